/*
 * A Button with no background and one right arrow that opens a ListDialog of single-entry maps.
 * Picking an entry stores its key as the id, shows its value as text and passes both to the
 * listener. setData also builds dataMap from the dialog's list, a key-to-name lookup that
 * setValueId uses to show the name for an id. For that reason, setData must run before setValueId.
 * A one-shot flag set by setShowBottom makes the next click place the dialog below or above the
 * button, depending on the room left on screen.
 */
package cn.wl01.goods.cm.widget;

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

public class ButtonUpDialog extends Button {

	private ListDialog MsgDialog;
	private String str_value = "";
	private String str_value_id = "";
	private boolean is_show_bottom = false;
	private String unit = "";
	private BtnSelectListener slistener;
	private Drawable mArrowDrawable;

	public interface BtnSelectListener {
		public void onSelect(String id,String title);
	}
	
	public void setSelectListener(BtnSelectListener listener) {
		this.slistener = listener;
	}

	public ButtonUpDialog(Context context) {
		super(context);
		this.init(context,
				getResources().getString(R.string.research_goods_select));
	}

	public ButtonUpDialog(Context context, String title) {
		super(context);
		this.init(context, title);
	}

	public ButtonUpDialog(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public ButtonUpDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// str_value is still "" here, so the dialog title falls back to the button's hint.
		this.init(context, getValue());
	}

	@SuppressWarnings("deprecation") 
	private void init(final Context context, String title) {
		if(Build.VERSION.SDK_INT<16){
			// The background is removed outright, leaving only the text and arrow.
			setBackgroundDrawable(null);
		}else{
			setBackground(null);
		}
		str_value = getValue();

		this.setMsgDialog(context, title);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setIconUp(true);
				setShowBtm(context);
				MsgDialog.show();
			}
		});
		// A right drawable given in XML is kept; otherwise the arrow_a resource is used.
		mArrowDrawable = getCompoundDrawables()[2];
		if (mArrowDrawable == null) {
			mArrowDrawable = getResources().getDrawable(R.drawable.arrow_a);
		}
		mArrowDrawable.setBounds(0, 0, mArrowDrawable.getIntrinsicWidth(), mArrowDrawable.getIntrinsicHeight());
		this.setIconUp(false);
	}

	/**
	 * Always re-applies mArrowDrawable as the right drawable, keeping the other three.
	 */
	private void setIconUp(boolean is_up) {
		@SuppressWarnings("deprecation")
		Drawable right = mArrowDrawable;
		this.setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	private void setMsgDialog(final Context context, String title) {
		MsgDialog = new ListDialog(context, 0, str_value, "", null);
		this.setTitle(title);

		MsgDialog.setOnListItemClickListener(new ListDialog.OnListItemClickListener() {
			@Override
			public void CarItemClickListener(String title,
					HashMap<String, String> data) {
				setIconUp(false);
				// Only the first entry of the clicked map is read; an empty map makes it.next()
				// throw NoSuchElementException.
				Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
				Map.Entry<String, String> entry = it.next();
				setValueId(entry.getKey());
				// setValueId has just set the text from dataMap, and setValueName overwrites it
				// with the entry's value. The shown text is therefore correct even when the key is
				// missing from dataMap.
				setValueName(entry.getValue());
				if (slistener != null){
					slistener.onSelect(entry.getKey(), entry.getValue());
				}
			}
		});
	}
	
	public void setShowBottom() {
		this.is_show_bottom = true;
	}
	
	private void setShowBtm(Context context){
		if (this.is_show_bottom){
			this.is_show_bottom = false;
			
			int[] location = new int[2];
			this.getLocationInWindow(location);
			// Example: a button at window y 600 with height 80 gives location[1] 560 and XYZ_Y
			// 640. On a 1280 px screen, left is 640. A 500 px dialog gets top 640, and a 700 px
			// one gets 560 - 700 = -140. The context must be an Activity for the cast below.
			location[1] -= this.getHeight() / 2;
			
			float XYZ_Y = location[1] + this.getHeight();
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
		if (TextUtils.isEmpty(title)) {
			MsgDialog.setTitle(this.getHint() == null ? "" : this.getHint().toString());
		} else {
			MsgDialog.setTitle(title);
		}
	}
	
	public void setData(List<HashMap<String, String>> data) {
		// Delegates with an empty unit, so dataMap is rebuilt on this path too.
		this.setData(data, "");
	}

	public void setData(List<HashMap<String, String>> data, String danwei) {
		this.unit = danwei;
		MsgDialog.setCarData(data, unit);
		// dataMap is replaced on every call. It stays empty when the dialog returns null data, and
		// a key repeated across maps keeps the last value.
		dataMap = new HashMap<String,String>();
		if (MsgDialog.getData() != null){
			for (HashMap<String, String> map : MsgDialog.getData()) {
				Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
				// Each map contributes only its first entry; an empty map throws
				// NoSuchElementException.
				Map.Entry<String, String> entry = it.next();
				dataMap.put(entry.getKey(), entry.getValue());
			}
		}
	}
	
	/**
	 * Declared here but initialised at construction, so setValueId works even before any setData
	 * call.
	 */
	HashMap<String, String> dataMap = new HashMap<String, String>();

	private void setValueName(String text) {
		if (text == null || "".equals(text)) {
			text =  "";
			setText("");
		} else {
			setText(text);
		}
		this.str_value = text;
	}

	public void setValueId(String id) {
		// An empty or null id clears both the text and the id. str_value is not touched here, so
		// getValue keeps the previous name.
		if (TextUtils.isEmpty(id)){
			this.setText("");
			this.str_value_id = "";
		} else {
			this.str_value_id = id;
			// An id that is absent from dataMap passes null to setText.
			this.setText(dataMap.get(id));
		}
	}

	private String getValue() {
		return str_value;
	}

	public String getValueId() {
		return str_value_id;
	}
	
}
