/*
 * A RelativeLayout row with a title, a value text and optional top and bottom dividers that opens
 * a ListMsgDialog of Dict items when tapped. XML attributes supply the title, an initial value and
 * divider visibility, and these are read before init builds the views. Picking an item stores its
 * id and name, shows the name followed by the current unit, marks the row as changed and calls the
 * listener. A one-shot flag set by setShowBottom makes the next click place the dialog below or
 * above the row.
 */
package cn.wl01.goods.cm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.entity.Dict;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.cm.widget.dialog.ListMsgDialog;

import java.util.List;

public class LayoutButton extends RelativeLayout {

	private ImageView iv_icon;
	private TextView tv_title;
	private TextView tv_msg;
	private View line_top;
	private View line_bottom;
	private ListMsgDialog MsgDialog;
	private String str_tv_title = "";
	private String str_value = "";
	private String str_value_id = "";
	private boolean up_line = true;
	private boolean down_line = true;
	private boolean is_show_bottom = false;
	private boolean is_change = false;
	private String unit = "";
	private SelectListener slistener;

	public interface SelectListener {
		public void onSelect();
	}
	
	public void setSelectListener(SelectListener listener) {
		this.slistener = listener;
	}

	public LayoutButton(Context context) {
		super(context);
		init(context);
	}

	public LayoutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index 0 to 3, so their order must match the declaration order in
		// LayoutButtonsAttrs.
		TypedArray attrsArray = context.obtainStyledAttributes(attrs,
				R.styleable.LayoutButtonsAttrs, 0, 0);
		this.initAttributs(attrsArray);
		attrsArray.recycle();
		init(context);
	}

	private void initAttributs(TypedArray attrsArray) {
		// A missing string attribute yields null. Null passes the !"".equals checks in init and
		// reaches setText.
		this.str_tv_title = attrsArray.getString(0);
		this.str_value = attrsArray.getString(1);
		this.up_line = attrsArray.getBoolean(2, true);
		this.down_line = attrsArray.getBoolean(3, true);
	}

	private void init(final Context context) {
		// The layout is inflated without a root, then added, so findViewById below searches its
		// children.
		addView(View.inflate(context, R.layout.button_layout, null));
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_shtitle);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		line_top = findViewById(R.id.line_top);
		line_bottom = findViewById(R.id.line_bottom);
		
		// The hint shows while the value is empty.
		this.tv_msg.setHint("请选择");
		
		if (!"".equals(this.str_tv_title)){
			tv_title.setText(this.str_tv_title);
		}
		
		if (!"".equals(this.str_value)){
			tv_msg.setText(this.str_value);
		}
		
		if (this.up_line){
			line_top.setVisibility(View.VISIBLE);
		}else{
			line_top.setVisibility(View.GONE);
		}
		
		if (this.down_line){
			line_bottom.setVisibility(View.VISIBLE);
		}else{
			line_bottom.setVisibility(View.GONE);
		}

		this.setMsgDialog(context);
		
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setShowBtm(context);
				MsgDialog.show();
			}
		});
	}

	private void setMsgDialog(final Context context) {
		// In the no-attribute constructor, str_tv_title is still "", so the dialog title is empty.
		MsgDialog = new ListMsgDialog(context, 0, "", "", null);
		this.MsgDialog.setTitle(str_tv_title);

		MsgDialog.setOnCarItemClickListener(new ListMsgDialog.OnCarItemClickListener() {
			@Override 
			public void CarItemClickListener(String title, Dict data) {
				// Set only here and never reset, so getState reports whether any pick happened
				// since construction.
				is_change = true;
				// The numeric id is turned into a string, so getValueId returns it as text.
				setValueId(data.getId() + "");
				setValue(data.getName());
				if (slistener != null){
					slistener.onSelect();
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
			
			// getY is relative to the parent, not the screen, but it is compared with the screen
			// height. Example: getY 400 and height 80 give 480. On a 1280 px screen, left is 800.
			// A 600 px dialog gets top 480, and a 900 px one gets 400 - 900 = -500.
			float XYZ_Y = this.getY() + this.getHeight();
			int mheight = DisplayUtils.getHeightPx((Activity) context);
			float left = mheight - XYZ_Y;
			float dheight = MsgDialog.getHeight();
			if (left >= dheight) {
				MsgDialog.setTop(XYZ_Y);
			} else {
				MsgDialog.setTop(this.getY() - dheight);
			}
		}
	}

	public void setData(List<Dict> data) {
		MsgDialog.setCarData(data);
	}

	public void setDataAddtitle(List<Dict> data ,String addTitle) {
		if (data != null){
			// Mutates the caller's list by inserting a Dict with id 0 at the front. A null list is
			// still passed to the dialog.
			data.add(0, new Dict(0, addTitle));
		}
		MsgDialog.setCarData(data);
	}
	
	public void setData(List<Dict> data, String danwei) {
		this.unit = danwei;
		// The unit is kept for later setValue calls as well as passed to the dialog.
		MsgDialog.setCarData(data, unit);
	}

	public void setValue(String text) {
		if (text == null || "".equals(text)) {
			text =  "";
			tv_msg.setText("");
		} else {
			// Example: text "5" with unit "m" shows "5m", while getValue returns "5".
			tv_msg.setText(text + unit);
		}
		this.str_value = text;
	}
	
	public void setValue(String text, String unit) {
		// Replaces the stored unit, which then also applies to later single-argument setValue
		// calls.
		this.unit = unit;
		if (text == null || "".equals(text)) {
			text =  "";
			tv_msg.setText("");
		} else {
			tv_msg.setText(text + unit);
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
	
	public boolean getState() {
		return is_change;
	}

}
