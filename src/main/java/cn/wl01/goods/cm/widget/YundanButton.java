/*
 * Behaves like TabIndicator: it inflates the same tab_indicator layout and offers the same setters
 * for the icon and label texts, their color and the icon typeface.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;

public class YundanButton extends RelativeLayout {

	private TextView tv_icon;

	private TextView tv_text;

	public YundanButton(Context context) {
		this(context, null);
	}

	public YundanButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.tab_indicator, this);
		tv_icon = (TextView) findViewById(R.id.tv_icon);
		tv_text = (TextView) findViewById(R.id.tv_text);
	}

	public void setMyText(int rid_icon, int rid_text) {
		tv_icon.setText(rid_icon);
		tv_text.setText(rid_text);
	}

	public void setMyText(String tag_desc, String tag_name) {
		tv_icon.setText(tag_desc);
		tv_text.setText(tag_name);
	}

	public void setMyIconText(String tag_desc) {
		tv_icon.setText(tag_desc);
	}

	/**
	 * Takes a color value, not a resource id, since TextView.setTextColor(int) applies it as a
	 * color.
	 */
	public void setMyColors(int rid_color) {
		tv_icon.setTextColor(rid_color);
		tv_text.setTextColor(rid_color);
	}

	/**
	 * Only the icon text gets the typeface; the label keeps its font.
	 */
	public void setMyTypeface(Typeface typeface) {
		tv_icon.setTypeface(typeface);
	}
}
