/*
 * ClearEditText variant whose constructors switch input to masked password text.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 密码输入框：内容以密码形式显示，其余同 ClearEditText
 */
public class PassWordEditText extends ClearEditText {

	public PassWordEditText(Context context) {
		this(context, null);
	}

	public PassWordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after super, so it replaces any inputType given in the XML attributes.
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
