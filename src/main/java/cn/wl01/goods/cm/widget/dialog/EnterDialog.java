/*
 * Builds one centered Dialog around a layout with a title, a message, a text field and left/right
 * buttons. The constructor finds the views and then creates the dialog; setters then shape the
 * field's hint, input type, accepted characters and maximum length. The inputtype field is shared
 * by setEdtHint, setInputType and the key listener from setKeyListeners, so the keyboard type
 * matches the character filter. Window position and size go through one LayoutParams object, and
 * setBtnClickListener makes each button close the dialog when it gets no listener of its own.
 */
package cn.wl01.goods.cm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;

public class EnterDialog {

    private Dialog mDialog;
    private Context mContext;
    private View mDialogView;
    private TextView mTitle;
    private TextView mMessage;
    private EditText edt_enter;
    private Button mLeft;
    private Button mRight;
    private WindowManager.LayoutParams layout_parem;
    /**
     * The key listener built in setKeyListeners returns this value as its input type, so any
     * change here also reaches that listener the next time the view asks for it.
     */
    private int inputtype = InputType.TYPE_CLASS_TEXT;

    public EnterDialog(Context context) {
        this.mContext = context;
        mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_enter, null);
        mTitle = (TextView) mDialogView.findViewById(R.id.tv_dialog_title);
        mMessage = (TextView) mDialogView.findViewById(R.id.tv_dialog_message);
        edt_enter = (EditText) mDialogView.findViewById(R.id.edt_enter);
        mLeft = (Button) mDialogView.findViewById(R.id.btn_dialog_left);
        mRight = (Button) mDialogView.findViewById(R.id.btn_dialog_right);
        initDialog();
    }

    /**
     * 初始化Dialog参数
     */
    private void initDialog() {
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(mDialogView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        layout_parem = mDialog.getWindow().getAttributes();// 获取对话框当前的参数值
        // The keyboard stays hidden when the dialog opens, and the window shrinks to fit once the
        // keyboard does appear.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public String getValue() {
        // Returns the text as typed, with no trimming.
        return edt_enter.getText().toString();
    }

    public void setvalue(String str) {
        edt_enter.setText(str);
    }

    /**
     * Sets hint and input type together and records the type for a later setKeyListeners call.
     */
    public void setEdtHint(String str, int format) {
        inputtype = format;
        edt_enter.setHint(str);
        edt_enter.setInputType(format);
    }

    /**
     * 设置dialog 的头 TITLE
     *
     * @param title
     */
    public void setTitle(Object title) {
        // An Integer is used as a string resource id; any other value goes through toString(), so
        // title must not be null.
        if (title instanceof Integer) {
            int temp = 0;
            try {
                temp = Integer.parseInt(title.toString());
            } catch (NumberFormatException e) {
            }
            mTitle.setText(temp);
        } else {
            mTitle.setText(title.toString());
        }
    }

    /**
     * 给dialog的内容主题 赋值
     *
     * @param msg
     */
    public void setMessage(Object msg) {
        // Same rule as setTitle: an Integer is a string resource id, anything else uses
        // toString(), so msg must not be null.
        if (msg instanceof Integer) {
            int temp = 0;
            try {
                temp = Integer.parseInt(msg.toString());
            } catch (NumberFormatException e) {
            }
            mMessage.setText(temp);
        } else {
            mMessage.setText(msg.toString());
        }
    }

    public void setTMessage(Object title, Object msg) {
        setTitle(title);
        setMessage(msg);
    }

    public void setButtonLeft(CharSequence msg) {
        mLeft.setText(msg);
    }

    public void setButtonLeft(int msg) {
        mLeft.setText(msg);
    }

    public void setButtonRight(CharSequence msg) {
        mRight.setText(msg);
    }

    public void setButtonRight(int msg) {
        mRight.setText(msg);
    }

    /**
     * 设置dialog在界面的 位置 具体参考 Gravity类
     *
     * @param type
     */
    public void setGravity(int type) {
        mDialog.getWindow().setGravity(type);
    }

    public void setInputType(final int type) {
        inputtype = type;
        edt_enter.setInputType(type);
    }

    /**
     * TextView.setInputType installs its own key listener, so call this after setInputType or
     * setEdtHint or the character filter is replaced.
     */
    public void setKeyListeners(final char[] mychar) {
        edt_enter.setKeyListener(new NumberKeyListener() {
            // Only characters in mychar are accepted; any other typed character is dropped.
            protected char[] getAcceptedChars() {
                return mychar;
            }

            public int getInputType() {
                return inputtype;
            }
        });
    }

    public void setMaxLen(int max) {
        // Replaces all earlier input filters with this single length limit; max counts characters.
        edt_enter.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * 设置dialog位于界面Y  的位置
     *
     * @param top dialog距离顶部 距离   0 的像素 数值
     */
    public void setTop(int top) {//TOP AND BOTTOM
        // Gravity becomes TOP first so y counts down from the top edge, with horizontal centering
        // kept; this overrides any earlier setGravity.
        mDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layout_parem.y = top;
        mDialog.getWindow().setAttributes(layout_parem);
    }

    /**
     * 设置对话框的 显示 宽
     *
     * @param width 显示 的像素值
     */
    public void setWidth(int width) {
        layout_parem.width = width;
        mDialog.getWindow().setAttributes(layout_parem);
    }

    /**
     * 设置对话框的显示  高
     *
     * @param height 显示高度的像素值
     */
    public void setHeight(int height) {
        layout_parem.height = height;
        mDialog.getWindow().setAttributes(layout_parem);
    }

    /**
     * Measures ll_dialog_layout with UNSPECIFIED specs on both axes, so the result is the layout's
     * natural height in pixels with no width limit, returned as a float.
     */
    public float getHeight() {
        LinearLayout ll_pop_layout = (LinearLayout) mDialog.findViewById(R.id.ll_dialog_layout);
        // 计算控件的宽，高
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ll_pop_layout.measure(w, h);
        int height = ll_pop_layout.getMeasuredHeight();
        return height;
    }


    /**
     * 设置点击外侧及按键时的响应方式
     *
     * @param type 为 0 表示都可以消失
     *             非 0 表示点击外侧不消失
     *             为 2 时同时屏蔽 BACK 和 HOME 按键
     */
    public void setTouchType(int type) {
        // Type 0 only removes the key listener and leaves the outside-touch setting as earlier
        // calls left it; a type other than 0 or 2 keeps any key listener already set.
        if (type != 0) {
            mDialog.setCanceledOnTouchOutside(false);
            if (type == 2) {
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // 屏蔽 BACK 和 HOME 按键
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                            case KeyEvent.KEYCODE_HOME:
                                return true;
                        }
                        return false;
                    }
                });
            }
        } else {
            //如果点击外部 和手机的BACK 按钮 都不想屏蔽 将OnKeyListener 设置为空
            mDialog.setOnKeyListener(null);
        }
    }

    /**
     * 显示弹出框
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    //获取对话框显示状态
    public boolean isShowing() {
        return mDialog.isShowing();
    }


    public void setBtnClickListener(View.OnClickListener rightListener) {
        // The left button gets no listener of its own, so it falls back to closing the dialog.
        setBtnClickListener(null, rightListener);
    }

    /**
     * 设置相应的 Button 点击事件
     *
     * @param leftListener
     * @param rightListener
     */
    public void setBtnClickListener(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // A null listener is not ignored: the button gets a listener that only closes the dialog,
        // replacing any earlier one.
        if (leftListener != null) {
            mLeft.setOnClickListener(leftListener);
        } else {
            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        if (rightListener != null) {
            mRight.setOnClickListener(rightListener);
        } else {
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
    }

}
