/*
 * Carries only the id of an uploaded file, read through getId.
 */
package cn.wl01.goods.base.entity;

/**
 * 上传后的文件
 */
public class SysFile {
	String id;

	public String getId() {
		return id;
	}
}
