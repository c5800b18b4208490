/*
 * Holds three dictionaries, each a public list of plain inner-class records. The only behaviour is
 * the display label built by Driver.getName.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.cm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AbnDict {
	// 自然灾害
	public List<Type> type = new ArrayList<Type>();
	// 找司机
	public List<Driver> driver = new ArrayList<Driver>();
	public List<Mode> mode = new ArrayList<Mode>();

	public class Type {
		public int id; // 自然灾害类型
		public String name;
		public String code;
	}

	public class Driver {
		public int id;
		public String driver_name;
		public String mobile;

		/**
		 * A driver_name that StringUtils.isNull accepts is replaced by 无昵称 and written back to the
		 * field. The name and mobile are then joined with one space, and a null mobile prints as
		 * "null".
		 */
		public String getName() {
			if (StringUtils.isNull(driver_name)) {
				driver_name = "无昵称";
			}
			return driver_name + " " + mobile;
		}
	}

	public class Mode {
		public String name;
		public int value;
	}

}
