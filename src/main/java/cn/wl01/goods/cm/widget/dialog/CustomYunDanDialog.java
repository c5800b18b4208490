/*
 * Fills the BaseCustomDialog frame with two message labels and a ClearEditText, on which
 * setXiaoShu is called. setMessage fills both labels and can pre-fill the field, getEnterText
 * returns the trimmed input, and dismiss empties the field for the next opening.
 */
package cn.wl01.goods.cm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.cm.widget.ClearEditText;

public class CustomYunDanDialog extends BaseCustomDialog {

    private ClearEditText edt_enter;
    private TextView tv_message_1;
    private TextView tv_message_2;

    public CustomYunDanDialog(Context context) {
        super(context);
    }

    @Override
    public View addContentView(Context context) {
        View view = View.inflate(context, R.layout.dialog_item_yundan_baojia, null);
        tv_message_1 = (TextView) view.findViewById(R.id.tv_message_1);
        tv_message_2 = (TextView) view.findViewById(R.id.tv_message_2);
        edt_enter = (ClearEditText) view.findViewById(R.id.edt_enter);
        edt_enter.setXiaoShu();
        return view;
    }

    @Override
    public void setMessage(CharSequence... msg) {
        // Fewer than two values changes nothing. ("a","b") sets the two labels and leaves the
        // field alone; ("a","b","c") also puts "c" in the field; values after the third are
        // ignored.
        if (msg != null && msg.length >= 2) {
            tv_message_1.setText(msg[0]);
            tv_message_2.setText(msg[1]);
            if (msg.length > 2) {
                edt_enter.setText(msg[2]);
            }
        }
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
        // Cleared after closing, so getEnterText must be read before dismiss.
        edt_enter.setText("");
    }
}
