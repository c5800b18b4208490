/*
 * Shows a titled row whose value is picked from a list dialog of maps; the first entry of each map
 * is used as id and label. An icon switches between a down arrow and a clear button. Choosing an
 * item stores the id and label, redraws the icon and notifies the listener. Tapping the icon while
 * text is shown clears both and restores the arrow. setUpOrDown reads str_value, so it must run
 * after setValue.
 */
package cn.wl01.goods.cm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.cm.widget.dialog.ListDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LayoutSelectButton extends RelativeLayout {
	private ImageView iv_icon;
	private TextView tv_title, tv_msg;
	private View line_top, line_bottom;
	/**
	 * Field initializers run after the superclass constructor, so getResources works here, before
	 * init.
	 */
	private final Drawable pic_down = getResources().getDrawable(
			R.drawable.search_down);
	private final Drawable pic_up = getResources().getDrawable(
			R.drawable.search_up);
	private final Drawable pic_del = getResources().getDrawable(R.drawable.edt_delete);
	private ListDialog MsgDialog;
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

	public LayoutSelectButton(Context context) {
		super(context);
		init(context);
	}

	public LayoutSelectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attrsArray = context.obtainStyledAttributes(attrs,
				R.styleable.LayoutButtonsAttrs, 0, 0);
		initAttributs(attrsArray);
		attrsArray.recycle();
		init(context);
	}

	private SelectListener slistener;

	public void setSelectListener(SelectListener listener) {
		slistener = listener;
	}

	private void initAttributs(TypedArray attrsArray) {
		str_tv_title = attrsArray.getString(0);
		str_value = attrsArray.getString(1);
		up_line = attrsArray.getBoolean(2, true);
		down_line = attrsArray.getBoolean(3, true);
	}

	private void init(final Context context) {
		addView(View.inflate(context, R.layout.button_layout_select, null));
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_shtitle);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		line_top = findViewById(R.id.line_top);
		line_bottom = findViewById(R.id.line_bottom);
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
		setMsgDialog(context, "");
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setShowBtm(context);
				MsgDialog.show();
			}
		});

		iv_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing notifies no listener, and with nothing shown the tap does nothing.
				if(!TextUtils.isEmpty(tv_msg.getText())){
					setValue("");
					setValueId("");
					setUpOrDown(false);
				}
				
			}
		});
	}

	private void setMsgDialog(final Context context, String title) {
		MsgDialog = new ListDialog(context, 0, str_value, "", null);
		// Passing "" makes the dialog title copy the title view's text as set by init.
		setTitle(title);
		MsgDialog
				.setOnListItemClickListener(new ListDialog.OnListItemClickListener() {
					@Override
					public void CarItemClickListener(String title,
							HashMap<String, String> data) {
						// With a single-entry map, that pair becomes the id and value. With more
						// entries, HashMap order decides which one is used; an empty map makes
						// next() throw NoSuchElementException.
						Iterator<Map.Entry<String, String>> iter = data.entrySet()
								.iterator();
						Map.Entry<String, String> entry = iter.next();
						setValueId(entry.getKey());
						setValue(entry.getValue());
						setUpOrDown(false);
						if (slistener != null) {
							slistener.onSelect();
						}
					}
				});
	}

	/**
	 * true picks the up arrow. false picks the down arrow, or the delete icon when a value is
	 * stored. Below API 16 the drawable is rewrapped as a BitmapDrawable for
	 * setBackgroundDrawable.
	 */
	private void setUpOrDown(boolean isUp) {
		Drawable pic =null;
		if (isUp) {
			pic = pic_up;					
		} else {
			pic = pic_down;
		}
		if(!isUp && !TextUtils.isEmpty(str_value)){
			pic = pic_del;
		}
		if (Build.VERSION.SDK_INT >= 16) {
			iv_icon.setBackground(pic);
		} else {
			Drawable imagebakground = new BitmapDrawable(getResources(),
					drawableToBitamp(pic));
			iv_icon.setBackgroundDrawable(imagebakground);
		}
	}

	private Bitmap drawableToBitamp(Drawable drawable) {
		// The cast works only for drawables that are BitmapDrawable instances.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	public void setTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			MsgDialog.setTitle(tv_title.getText().toString());
		} else {
			MsgDialog.setTitle(title);
		}
	}

	public void setShowBottom() {
		is_show_bottom = true;
	}

	/**
	 * One-shot, armed by setShowBottom. The dialog opens below the row if the rest of the screen
	 * height fits it; otherwise its top sits one dialog height above the row. A row top of 1500,
	 * height 100, screen 1920 and dialog height 600 give a top of 900.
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

	public void setData(List<HashMap<String, String>> data) {
		MsgDialog.setCarData(data);
	}

	public void setData(List<HashMap<String, String>> data, String danwei) {
		unit = danwei;
		MsgDialog.setCarData(data, unit);
	}

	/**
	 * Null or empty stores "". The unit shows on screen, but getValue returns the bare text.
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
	 * The given unit is kept for later setValue calls too.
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
}
