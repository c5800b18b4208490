/*
 * Shows a title row with the current selection and opens a ListDialog of choices when tapped. It
 * stores both the chosen entry's key (str_value_id) and its display text (str_value). The
 * two-argument constructor reads styled attributes before init(), so the title, hint and divider
 * flags are in place when the views are filled. setData hands the list to the dialog and builds
 * dataMap, which setValueId uses to look up display text. A dialog item click sets the id and
 * text, switches the icon, and notifies the SelectListener. Clearing through the icon resets both
 * values and does not notify the listener.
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

/**
 *  车型选择按钮
 */
public class LayoutSelectButton2 extends RelativeLayout
{
	/**
	 * Icon drawables swapped onto iv_icon by setUpOrDown; the delete icon replaces the arrow
	 * whenever a value is set.
	 */
	private final Drawable pic_down = getResources().getDrawable(R.drawable.search_down);
	private final Drawable pic_up = getResources().getDrawable(R.drawable.search_up);
	private final Drawable pic_del = getResources().getDrawable(R.drawable.edt_delete);
	private TextView tv_title, tv_msg;
	private View line_top, line_bottom;
	private ImageView iv_icon;
	private String str_tv_title = "";
	private String hint_value = "";
	private String str_value = "";
	private String str_value_id = "";
	private boolean up_line = true;
	private boolean down_line = true;
	private boolean is_show_bottom = false;// 下次显示时是否按本控件位置定位对话框;
	private ListDialog MsgDialog;
	private SelectListener slistener;
	private String unit = "";
	/**
	 * Maps each option key to its display text, taken from the first entry of each list map in
	 * setData; setValueId reads it.
	 */
	HashMap<String, String> dataMap = new HashMap<String, String>();

	public interface SelectListener
	{
		void onSelect();
	}

	public void setSelectListener(SelectListener listener)
	{
		slistener = listener;
	}

	public LayoutSelectButton2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Attributes are read by index (0 title, 1 hint, 2 top line, 3 bottom line), so the order
		// of LayoutButtonsAttrs must match.
		TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.LayoutButtonsAttrs, 0, 0);
		initAttributs(attrsArray);
		attrsArray.recycle();
		init(context);
	}

	public LayoutSelectButton2(Context context)
	{
		super(context);
		init(context);
	}

	private void initAttributs(TypedArray attrsArray)
	{
		str_tv_title = attrsArray.getString(0);
		hint_value = attrsArray.getString(1);
		up_line = attrsArray.getBoolean(2, true);
		down_line = attrsArray.getBoolean(3, true);
	}

	private void init(final Context context)
	{
		addView(View.inflate(context, R.layout.button_layout_select2, null));
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_shtitle);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		line_top = findViewById(R.id.line_top);
		line_bottom = findViewById(R.id.line_bottom);
		if (!TextUtils.isEmpty(hint_value))
		{
			tv_msg.setHint(hint_value);
		}
		if (!"".equals(str_tv_title))
		{
			tv_title.setText(str_tv_title);
		}
		if (!"".equals(str_value))
		{
			tv_msg.setText(str_value);
		}
		if (up_line)
		{
			line_top.setVisibility(View.VISIBLE);
		} else
		{
			line_top.setVisibility(View.GONE);
		}
		if (down_line)
		{
			line_bottom.setVisibility(View.VISIBLE);
		} else
		{
			line_bottom.setVisibility(View.GONE);
		}
		// The dialog is built with an empty title, so setTitle falls back to the title text
		// already applied above.
		setMsgDialog(context, "");

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Position is worked out from the current layout just before showing, and only
				// when setShowBottom armed it.
				setShowBtm(context);
				MsgDialog.show();
			}
		});

		iv_icon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing calls setValue first so str_value is empty by the time setUpOrDown
				// picks the icon, giving the down arrow.
				if (!TextUtils.isEmpty(tv_msg.getText()))
				{
					setValue("");
					setValueId("");
					setUpOrDown(false);
				}
			}
		});

	}

	private void setMsgDialog(final Context context, String title)
	{
		MsgDialog = new ListDialog(context, 0, str_value, "", null);
		setTitle(title);
		MsgDialog.setOnListItemClickListener(new ListDialog.OnListItemClickListener()
		{
			@Override
			public void CarItemClickListener(String str_title, HashMap<String, String> data)
			{
				// The callback map holds the picked item; only the first entry its iterator
				// returns is used, and an empty map makes next() throw.
				Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
				Map.Entry<String, String> entry = iter.next();
				// setValueId first sets text from dataMap, then setValue overwrites it with the
				// clicked entry's text, so the display still comes from the item even if dataMap
				// lacks the key.
				setValueId(entry.getKey());
				setValue(entry.getValue());
				setUpOrDown(false);
				if (null != slistener)
				{
					slistener.onSelect();
				}

			}
		});
	}

	private void setUpOrDown(boolean isUp)
	{
		Drawable pic = null;
		if (isUp)
		{
			pic = pic_up;
		} else
		{
			pic = pic_down;
		}
		// Closed with a value, e.g. after a pick, shows the delete icon; with no value it shows
		// the down arrow.
		if (!isUp && !TextUtils.isEmpty(str_value))
		{
			pic = pic_del;
		}
		// setBackground exists from API 16; older devices take the bitmap path, whose cast needs
		// each drawable to be a BitmapDrawable.
		if (Build.VERSION.SDK_INT >= 16)
		{
			iv_icon.setBackground(pic);
		} else
		{
			BitmapDrawable imagebakground = new BitmapDrawable(getResources(), drawableToBitamp(pic));
			iv_icon.setBackgroundDrawable(imagebakground);
		}
	}

	private Bitmap drawableToBitamp(Drawable drawable)
	{
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * 设置对话框标题（一般为名称）
	 * 
	 * @param str_title
	 */
	public void setTitle(String str_title)
	{
		if (TextUtils.isEmpty(str_title))
		{
			MsgDialog.setTitle(tv_title.getText().toString());
		} else
		{
			MsgDialog.setTitle(str_title);
		}
	}

	public void setShowBottom()
	{
		is_show_bottom = true;
	}

	/**
	 * One-shot: the flag is cleared on use. Example: getY 300 and height 100 give a bottom of 400.
	 * On a 1920 px screen, 1520 px are left, so a 600 px dialog opens at 400. On an 800 px screen
	 * only 400 are left, so it opens at 300 - 600 = -300. getY() is relative to the parent, and
	 * the context must be an Activity.
	 */
	private void setShowBtm(Context context)
	{
		if (is_show_bottom)
		{
			is_show_bottom = false;
			float XYZ_Y = getY() + getHeight();
			int mheight = DisplayUtils.getHeightPx((Activity) context);
			float left = mheight - XYZ_Y;
			float dheight = MsgDialog.getHeight();
			if (left >= dheight)
			{
				MsgDialog.setTop(XYZ_Y);
			} else
			{
				MsgDialog.setTop(getY() - dheight);
			}
		}
	}

	public void setData(List<HashMap<String, String>> list)
	{
		setData(list, "");
	}

	public void setData(List<HashMap<String, String>> list, String danwei)
	{
		// The unit is appended to the shown text only; getValue() returns the value without it.
		this.unit = danwei;
		MsgDialog.setCarData(list, unit);
		// A fresh map replaces the old one, so ids from an earlier list no longer resolve. The
		// current value is not looked up again.
		dataMap = new HashMap<String, String>();
		if (null != list)
		{
			for (HashMap<String, String> map : list)
			{
				Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
				Map.Entry<String, String> entry = iter.next();
				dataMap.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Example: value "5" with unit "kg" shows "5kg" and stores "5"; null or "" clears both the
	 * text and str_value.
	 */
	private void setValue(String value)
	{
		if (null != value && !"".equals(value))
		{
			tv_msg.setText(value + unit);
		} else
		{
			value = "";
			tv_msg.setText("");
		}
		this.str_value = value;
	}

	public void setValueId(String id)
	{
		if (TextUtils.isEmpty(id))
		{
			setValue("");
			str_value_id = "";
		} else
		{
			// An id missing from dataMap gives null, so the text is cleared while str_value_id
			// keeps the id.
			str_value_id = id;
			setValue(dataMap.get(id));
		}
	}

	public String getValue()
	{
		return str_value;
	}

	public String getValueId()
	{
		return str_value_id;
	}
}
