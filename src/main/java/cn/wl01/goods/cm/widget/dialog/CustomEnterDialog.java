/*
 * Puts one text field into the BaseCustomDialog frame through addContentView. Message setters are
 * overridden to do nothing, getEnterText returns the trimmed input, and dismiss empties the field
 * so each opening starts blank.
 */
package cn.wl01.goods.cm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.wl01.app.goods.R;

public class CustomEnterDialog extends BaseCustomDialog {

    private EditText edt_enter;

    public CustomEnterDialog(Context context) {
        super(context);
    }

    @Override
    public View addContentView(Context context) {
        View view = View.inflate(context, R.layout.dialog_item_enter, null);
        edt_enter = (EditText) view.findViewById(R.id.edt_enter);
        return view;
    }

    public void setTextHit(String str) {
        edt_enter.setHint(str);
    }

    @Override
    public void setMessage(CharSequence... msg) {
    }

    @Override
    public void setMessage(int... msg) {
    }

    public String getEnterText() {
        return edt_enter.getText().toString().trim();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The text is cleared after closing, so callers must read getEnterText before dismiss.
        edt_enter.setText("");
    }
}
