// Stand-in for Umeng analytics' AnalyticsConfig: keeps the channel name.
package com.umeng.analytics;

public class AnalyticsConfig {

	private static String channel;

	public static void setChannel(String channel) {
		AnalyticsConfig.channel = channel;
	}
}
