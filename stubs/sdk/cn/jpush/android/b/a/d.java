// Stand-in for the JPush SDK's web-view JS bridge (cn.jpush.android.b.a.d) used by c.java: no Java methods exposed to JS.
package cn.jpush.android.b.a;

import android.webkit.WebView;

public class d {

	private final String name;
	private final Class cls;

	public d(String name, Class cls) {
		this.name = name;
		this.cls = cls;
	}

	/** 应答 JS prompt 调用:无桥接方法,无结果 */
	public String a(WebView view, String message) {
		return null;
	}

	/** 页面预加载的桥接脚本:无 */
	public String a() {
		return "";
	}
}
