/*
 * A Button that opens a ListDialog of single-entry maps when tapped and shows the picked entry's
 * value as its text, keeping the entry's key as an id. Each constructor runs init, which sets a
 * grey left-style background, builds the dialog with a title, installs the click handler and
 * prepares the right-side arrow. Opening the dialog shows the "up" arrow and picking an item
 * restores the other one. A one-shot flag set by setShowBottom makes the next click place the
 * dialog below or above the button, depending on the room left on screen.
 */
package cn.wl01.goods.cm.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cn.wl01.app.goods.R;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.cm.widget.dialog.ListDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ButtonLeftDialog extends Button {

	private ListDialog MsgDialog;
	private String str_value = "";
	private String str_value_id = "";
	private boolean is_show_bottom = false;
	private String unit = "";
	private BtnSelectListener slistener;
	private Drawable icon_a;
	private Drawable icon_b;

	public interface BtnSelectListener {
		public void onSelect();
	}
	
	public void setSelectListener(BtnSelectListener listener) {
		this.slistener = listener;
	}

	public ButtonLeftDialog(Context context) {
		super(context);
		this.init(context,
				getResources().getString(R.string.research_goods_select));
	}

	public ButtonLeftDialog(Context context, String title) {
		super(context);
		this.init(context, title);
	}

	public ButtonLeftDialog(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public ButtonLeftDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// At this point str_value still holds its initial "", so setTitle falls back to the hint
		// that the XML gave the button.
		this.init(context, getValue());
	}

	@SuppressLint("NewApi")
	private void init(final Context context, String title) {
		// setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable.
		if(Build.VERSION.SDK_INT<16){
			setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left_grey_selector));
		}else{
			setBackground(getResources().getDrawable(R.drawable.btn_left_grey_selector));
		}
		str_value = getValue();

		this.setMsgDialog(context, title);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The arrow flips and the dialog is positioned before show, so the dialog opens at
				// its new top.
				setIconUp(true);
				setShowBtm(context);
				MsgDialog.show();
			}
		});
		// Index 2 is the right compound drawable; one given in XML is kept for both states,
		// otherwise the arrow resources are loaded.
		Drawable icon = icon_a = icon_b = getCompoundDrawables()[2];
		if (icon == null) {
			icon_a = getResources().getDrawable(R.drawable.arrow_a);
			icon_b = getResources().getDrawable(R.drawable.arrow_b);
			// icon_b needs its own bounds because the shared line below sizes only icon, which is
			// icon_a here; setCompoundDrawables draws nothing without bounds.
			icon_b.setBounds(0, 0, icon_b.getIntrinsicWidth(), icon_b.getIntrinsicHeight());
			icon = icon_a;
		}
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		this.setIconUp(false);
	}

	private void setIconUp(boolean is_up) {
		@SuppressWarnings("deprecation")
		Drawable right = is_up ? icon_b : icon_a;
		this.setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	private void setMsgDialog(final Context context, String title) {
		MsgDialog = new ListDialog(context, 0, str_value, "", null);
		// setTitle writes into MsgDialog, so it must run after the dialog exists.
		this.setTitle(title);

		MsgDialog.setOnListItemClickListener(new ListDialog.OnListItemClickListener() {
			@Override
			public void CarItemClickListener(String title,
					HashMap<String, String> data) {
				setIconUp(false);
				// Only the first entry of the clicked map is used; an empty map makes it.next()
				// throw NoSuchElementException.
				Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
				Map.Entry<String, String> entry = it.next();
				// Id and value are stored before the listener fires, so onSelect can read both
				// through getValueId and getValue.
				setValueId(entry.getKey());
				setValue(entry.getValue());
				if (slistener != null){
					slistener.onSelect();
				}
			}
		});
	}
	
	/**
	 * The flag is cleared on the next click, so it must be set again before each positioned
	 * opening.
	 */
	public void setShowBottom() {
		this.is_show_bottom = true;
	}
	
	private void setShowBtm(Context context){
		if (this.is_show_bottom){
			this.is_show_bottom = false;
			
			int[] location = new int[2];
			this.getLocationInWindow(location);
			// location[1] ends at the button's vertical middle minus half its height again.
			// Example: a button at window y 800, height 100 gives 750, so XYZ_Y is 850. On a 1920
			// px screen, left is 1070. A 600 px dialog then gets top 850, and a 1200 px one gets
			// 750 - 1200 = -450.
			location[1] -= this.getHeight() / 2;
			
			float XYZ_Y = location[1] + this.getHeight();
			// The context must be an Activity, or this cast throws ClassCastException.
			int mheight = DisplayUtils.getHeightPx((Activity) context);
			float left = mheight - XYZ_Y;
			float dheight = MsgDialog.getHeight();
			if (left >= dheight) {
				MsgDialog.setTop(XYZ_Y);
			} else {
				MsgDialog.setTop(location[1] - dheight);
			}
		}
	}

	public void setTitle(String title){
		// A null or empty title uses the hint, or "" when there is none.
		if (TextUtils.isEmpty(title)) {
			MsgDialog.setTitle(this.getHint() == null ? "" : this.getHint().toString());
		} else {
			MsgDialog.setTitle(title);
		}
	}
	
	public void setData(List<HashMap<String, String>> data) {
		MsgDialog.setCarData(data);
	}

	public void setData(List<HashMap<String, String>> data, String danwei) {
		this.unit = danwei;
		MsgDialog.setCarData(data, unit);
	}

	public void setValue(String text) {
		// Null or empty input is stored as "", so getValue never returns null after this call.
		if (text == null || "".equals(text)) {
			text =  "";
			setText("");
		} else {
			setText(text);
		}
		this.str_value = text;
	}

	public void setValueId(String id) {
		this.str_value_id = id;
	}

	public String getValue() {
		return str_value;
	}

	public String getValueId() {
		return str_value_id;
	}
	
}
