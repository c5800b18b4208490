/*
 * Shows a titled row whose value is edited in a text-entry dialog. Tapping the row opens the
 * dialog; confirming stores the dialog's text, shows it with an optional prefix, unit and currency
 * formatting, marks the row as changed and notifies the listener. setValue passes each raw value
 * back into the dialog. A second label can show an earlier value next to the arrow view.
 */
package cn.wl01.goods.cm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.widget.dialog.EnterDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LayoutEnterButton extends RelativeLayout {
	private ImageView iv_icon;
	private TextView tv_title, tv_msg;
	private View line_top, line_bottom;
	private EnterDialog MsgDialog;
	private String str_tv_title = "";
	private String str_value = "";
	private boolean up_line = true;
	private boolean down_line = true;
	private boolean is_show_bottom = false;
	private boolean is_change = false;
	private boolean is_format_money = false;
	private String unit = "";
	private String str_pre_value = "";
	private TextView tv_old_msg;
	public interface SelectListener {
		void onSelect();
	}

	public LayoutEnterButton(Context context) {
		super(context);
		init(context, "", "");
	}

	public LayoutEnterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads indices 0 to 3 as title, value, top line and bottom line before init runs, because
		// init builds the dialog title and initial text from them.
		TypedArray attrsArray = context.obtainStyledAttributes(attrs,
				R.styleable.LayoutButtonsAttrs, 0, 0);
		initAttributs(attrsArray);
		attrsArray.recycle();
		init(context, "", "");
	}
	public LayoutEnterButton(Context context,String pre,String danwei) {
		super(context);
		init(context,pre,danwei);
	}
	
	private SelectListener slistener;
	public void setSelectListener(SelectListener listener){
		slistener = listener;
	}
	private void initAttributs(TypedArray attrsArray) {
		str_tv_title = attrsArray.getString(0);
		str_value = attrsArray.getString(1);
		up_line = attrsArray.getBoolean(2, true);
		down_line = attrsArray.getBoolean(3, true);
	}

	private void init(final Context context,String pre,String danwei) {
		// Must come before setValue below, which passes the value into the dialog.
		setMsgDialog(context);
		if(!TextUtils.isEmpty(danwei)){
			unit = danwei;
		}
		if(!TextUtils.isEmpty(pre)){
			str_pre_value = pre;
		}
		addView(View.inflate(context, R.layout.button_layout, null));
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_shtitle);
		tv_msg = (TextView) findViewById(R.id.tv_msg);		
		tv_old_msg=(TextView) findViewById(R.id.tv_old_msg);		
		tv_to_icon = (TextView) findViewById(R.id.tv_to_icon);
		line_top = findViewById(R.id.line_top);
		line_bottom = findViewById(R.id.line_bottom);
		
		tv_msg.setHint("请选择");
		setValue(str_value);

		if (!"".equals(str_tv_title)) {
			tv_title.setText(str_tv_title);
		}
		if (up_line) {
			line_top.setVisibility(View.VISIBLE);
		} else {
			line_top.setVisibility(View.GONE);
		}
		if (down_line) {
			line_bottom.setVisibility(View.VISIBLE);
		} else {
			line_bottom.setVisibility(View.GONE);
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setShowBtm(context);
				MsgDialog.show();
			}
		});
	}
	private TextView tv_to_icon;
	private void setMsgDialog(final Context context) {
		MsgDialog = new EnterDialog(context);
		MsgDialog.setTitle("修改" + str_tv_title);
		// Confirming closes the dialog and takes its text as the new value. is_change then stays
		// true, and the listener fires only after the row is updated.
		MsgDialog.setBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MsgDialog.dismiss();
				is_change = true;
				setValue(MsgDialog.getValue());
				if(slistener!=null){
					slistener.onSelect();
				}
			}
		});
	}
	/**
	 * Empty or null resets the prefix or unit to blank. The shown text is not redrawn until the
	 * next setValue.
	 */
	public void setPreUnit(String pre,String danwei){
		if(TextUtils.isEmpty(danwei)){
			unit = "";
		}else{
			unit = danwei;			
		}
		if(TextUtils.isEmpty(pre)){
			str_pre_value = "";
		}else{
			str_pre_value = pre;			
		}
	}
	public void setMoneyFormat(boolean yes){
		is_format_money = yes;
	}
	public void setShowBottom() {
		is_show_bottom = true;
	}

	public void setInputType(int type) {
		MsgDialog.setInputType(type);
	}

	public void setDKeyListeners(char[] mychar) {
		MsgDialog.setKeyListeners(mychar);
	}

	public void setDMaxLen(int max) {
		MsgDialog.setMaxLen(max);
	}

	/**
	 * Runs once per setShowBottom call and clears the flag. It pins the dialog top to this row's
	 * bottom edge, getY plus height. The context must be an Activity for the cast.
	 */
	private void setShowBtm(Context context) {
		if (is_show_bottom) {
			is_show_bottom = false;

			float XYZ_Y = getY() + getHeight();
			int mheight = DisplayUtils.getWidthPx((Activity) context);
			float left = mheight - XYZ_Y;
			float dheight = MsgDialog.getHeight();
			MsgDialog.setTop((int)XYZ_Y);
		}
	}
	public void setOldValue(String text) {
		if (text != null && !"".equals(text)) {
			tv_old_msg.setVisibility(View.VISIBLE);
			tv_to_icon.setVisibility(View.VISIBLE);
			setFormatValue(tv_old_msg,text);
		} else {
			tv_old_msg.setText("");
		}
	}
	/**
	 * Stores the raw text, not the formatted one. Null or empty stores "" and leaves the hint
	 * visible.
	 */
	public void setValue(String text) {
		if (text != null && !"".equals(text)) {
			setFormatValue(tv_msg,text);
		} else {
			text = "";
			tv_msg.setText("");
		}
		str_value = text;
		MsgDialog.setvalue(str_value);
	}
	/**
	 * With money format on, numeric text is rounded half-up to two places and formatted as
	 * currency in the default locale, so "3.456" becomes 3.46 first. Non-numeric text passes
	 * unchanged. The prefix and unit wrap the result either way, so setPreUnit("", "kg") and "12"
	 * show "12kg".
	 */
	private void setFormatValue(TextView tv_msg,String text){
		String temp = text;
		if(is_format_money){
			if(StringUtils.isNumber(text)){
				BigDecimal bdecimal = new BigDecimal(text).setScale(2, BigDecimal.ROUND_HALF_UP);				
				NumberFormat nf=DecimalFormat.getCurrencyInstance();
		        temp = nf.format(bdecimal);	
			}
			tv_msg.setText(str_pre_value+temp+unit);
		}else{
			tv_msg.setText(str_pre_value+text+unit);
		}
	}

	public String getValue() {
		return str_value;
	}
	
	public boolean getState(){
		return is_change;
	}
}
