/*
 * Creates a directory with its parents only when it is absent, and checks the extension
 * case-insensitively, so "A.PNG" counts and null does not.
 */
package cn.wl01.goods.cm.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/** 创建目录（含上级目录） */
	public static void createDirs(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static boolean isPng(String fileName) {
		return fileName != null && fileName.toLowerCase().endsWith(".png");
	}
}
