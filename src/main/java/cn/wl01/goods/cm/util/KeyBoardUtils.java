/*
 * Shows or hides the soft keyboard through InputMethodManager.
 */
package cn.wl01.goods.cm.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyBoardUtils {

	public static void openKeybord(EditText editText, Context context) {
		// The focus request comes first because the input method shows only for the focused view.
		// SHOW_IMPLICIT is a request the system may decline.
		editText.requestFocus();
		imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void closeKeybord(View view, Context context) {
		// Hiding goes by window token, so any attached view in the window works.
		imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
