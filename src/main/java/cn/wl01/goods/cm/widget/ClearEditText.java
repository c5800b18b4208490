/*
 * EditText that shows a clear icon as its right compound drawable only while it is focused and
 * non-empty, rechecking on every text and focus change. Releasing a touch in the right padding
 * area while the icon shows clears the text. afterTextChanged passes the view id to the optional
 * listener, so one listener can tell several fields apart. setXiaoShu adds a decimal filter on top
 * of the existing filters.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.Arrays;

import cn.wl01.app.goods.R;
import cn.wl01.goods.cm.widget.listener.TextChangedListener;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示删除图标，点击清空。
 * 文字变化后以本控件的 id 回调 TextChangedListener。
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;
	private TextChangedListener mListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mClearDrawable = getResources().getDrawable(R.drawable.edt_delete, null);
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The hasFocus check keeps text set in code on an unfocused field from showing the
				// icon.
				setClearIconVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mListener != null) {
					mListener.onTextChanged(getId());
				}
			}
		});
	}

	public void setTextChangedListener(TextChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 只能输入数字，小数点后最多两位
	 */
	public void setXiaoShu() {
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		InputFilter[] old = getFilters();
		// Existing filters, such as a length limit, are kept, and the decimal filter is appended
		// after them.
		InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Builds the text the edit would produce; returning null accepts the edit and
				// returning "" drops it. With "12.3", typing 4 gives "12.34", which is accepted,
				// while a further 5 gives "12.345", which is rejected. Deletions such as "12."
				// still match.
				String s = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
				return s.matches("\\d*(\\.\\d{0,2})?") ? null : "";
			}
		};
		setFilters(filters);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Index 2 is the right drawable; left, top and bottom are put back unchanged.
		setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}
}
