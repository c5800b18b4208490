/*
 * Shows a titled row whose value is picked from a list dialog of Dict entries. Tapping opens the
 * dialog; choosing an item stores its id and name, marks the row changed and notifies the
 * listener. Callers fill the list with setData and read the choice through getValue and
 * getValueId. The shown text is the name followed by a unit.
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

public class LayoutLongDoalog extends RelativeLayout {
	private ImageView iv_icon;
	private TextView tv_title, tv_msg;
	private View line_top, line_bottom;
	private ListMsgDialog MsgDialog;
	private String str_tv_title = "";
	private String str_value = "";
	private String str_value_id = "";
	private boolean up_line = true;
	private boolean down_line = true;
	private boolean is_show_bottom = false;
	private boolean is_change = false;
	private String unit = "";
	public interface SelectListener {
		void onSelect();
	}

	public LayoutLongDoalog(Context context) {
		super(context);
		init(context);
	}

	public LayoutLongDoalog(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attrsArray = context.obtainStyledAttributes(attrs,
				R.styleable.LayoutButtonsAttrs, 0, 0);
		initAttributs(attrsArray);
		attrsArray.recycle();
		init(context);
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

	private void init(final Context context) {
		addView(View.inflate(context, R.layout.button_layout, null));
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_shtitle);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		line_top = findViewById(R.id.line_top);
		line_bottom = findViewById(R.id.line_bottom);
		tv_msg.setHint("请选择");
		if (!"".equals(str_tv_title)) {
			tv_title.setText(str_tv_title);
		}
		if (!"".equals(str_value)) {
			tv_msg.setText(str_value);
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
		setMsgDialog(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setShowBtm(context);
				MsgDialog.show();
			}
		});
	}

	private void setMsgDialog(final Context context) {
		MsgDialog = new ListMsgDialog(context, 0, "", "", null);
		MsgDialog.setTitle(str_tv_title);
		MsgDialog.setOnCarItemClickListener(new ListMsgDialog.OnCarItemClickListener() {
			@Override
			public void CarItemClickListener(String title, Dict data) {
				is_change = true;
				setValueId(data.getId() + "");
				setValue(data.getName());
				if(slistener!=null){
					slistener.onSelect();
				}
			}
		});
	}

	public void setShowBottom() {
		is_show_bottom = true;
	}

	/**
	 * One-shot placement armed by setShowBottom. The dialog opens below the row when the space
	 * from the row's bottom to the screen height fits it, otherwise above it. With getY 1500,
	 * height 100, screen 1920 and dialog height 600, only 320 remains, so the top becomes 900.
	 */
	private void setShowBtm(Context context) {
		if (is_show_bottom) {
			is_show_bottom = false;

			float XYZ_Y = getY() + getHeight();
			int mheight = DisplayUtils.getHeightPx((Activity) context);
			float left = mheight - XYZ_Y;
			float dheight = MsgDialog.getHeight();
			if (left >= dheight) {
				MsgDialog.setTop(XYZ_Y);
			} else {
				MsgDialog.setTop(getY() - dheight);
			}
		}
	}

	public void setData(List<Dict> data) {
		MsgDialog.setCarData(data);
	}

	/**
	 * Also stores danwei as the unit that setValue appends.
	 */
	public void setData(List<Dict> data, String danwei) {
		unit = danwei;
		MsgDialog.setCarData(data, unit);
	}

	/**
	 * Null or empty stores "" and leaves the hint visible. Otherwise the unit is added only on
	 * screen, so getValue returns the bare text.
	 */
	public void setValue(String text) {
		if (text != null && !"".equals(text)) {
			tv_msg.setText(text + unit);
		} else {
			text = "";
			tv_msg.setText("");
		}
		str_value = text;
	}

	/**
	 * The new unit is kept for later setValue calls too.
	 */
	public void setValue(String text, String unit) {
		this.unit = unit;
		if (text != null && !"".equals(text)) {
			tv_msg.setText(text + unit);
		} else {
			text = "";
			tv_msg.setText("");
		}
		str_value = text;
	}

	public void setValueId(String id) {
		str_value_id = id;
	}

	public String getValue() {
		return str_value;
	}

	public String getValueId() {
		return str_value_id;
	}

	/**
	 * Set only by a pick in the dialog, not by setValue or setValueId.
	 */
	public boolean getState() {
		return is_change;
	}
}
