/*
 * Wraps a top-anchored Dialog built from a fixed layout with a title, a message and either a
 * left/right button pair or one center button. The constructor inflates the layout, finds its
 * views and creates the Dialog, which the other methods use. Callers set the text, then pick the
 * button layout by choosing a setBtnClickListener overload, adjust size, position and cancel
 * rules, and finally call show. Title and message accept any object: an Integer is treated as a
 * string resource id, and anything else is shown through toString().
 */
package cn.wl01.goods.cm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;

public class CustomDialog {
    private TextView mTitle, mMessage;
    private Button mLeft, mRight, mCenter;
    private Dialog mDialog;
    private Context mContext;
    private WindowManager.LayoutParams layout_parem;
    private View mDialogView;
    private LinearLayout ll_view;
    public CustomDialog(Context context) {
        this.mContext = context;
        mDialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_custom, null);
        mTitle = (TextView) mDialogView.findViewById(R.id.tv_dialog_title);
        mMessage = (TextView) mDialogView.findViewById(R.id.tv_dialog_message);
        ll_view = (LinearLayout) mDialogView.findViewById(R.id.ll_view);
        mLeft = (Button) mDialogView.findViewById(R.id.btn_dialog_left);
        mRight = (Button) mDialogView.findViewById(R.id.btn_dialog_right);
        mCenter = (Button) mDialogView.findViewById(R.id.btn_dialog_center);
        initDialog();
    }

    /*激活窗体*/
    private void initDialog() {
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(mDialogView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // 位置顶部
        mDialog.getWindow().setGravity(Gravity.TOP);
        layout_parem = mDialog.getWindow().getAttributes();
    }

    /*设置标题*/
    public void setTitle(Object title) {
        // A null title clears the text. An Integer goes through setText(int), which resolves it as
        // a string resource id: R.string.ok shows that resource, while the String "5" shows the
        // character 5.
        if (title == null) {
            mTitle.setText("");
        } else if (title instanceof Integer) {
            int temp = 0;
            try {
                // Parsing the Integer's own toString() gives back the same int value.
                temp = Integer.parseInt(title.toString());
            } catch (NumberFormatException ignored) {
            }
            mTitle.setText(temp);
        } else {
            mTitle.setText(title.toString());
        }
    }

    /*设置提示信息*/
    public void setMessage(Object msg) {
        // The message follows the same rules as setTitle: null clears it, an Integer is a resource
        // id, and any other object shows its toString().
        if (msg == null) {
            mMessage.setText("");
        } else if (msg instanceof Integer) {
            int temp = 0;
            try {
                temp = Integer.parseInt(msg.toString());
            } catch (NumberFormatException ignored) {
            }
            mMessage.setText(temp);
        } else {
            mMessage.setText(msg.toString());
        }

    }

    /*设置标题和提示信息*/
    public void setTMessage(Object title, Object msg) {
        setTitle(title);
        setMessage(msg);
    }

    /*设置按钮文字*/
    public void setButtonLeft(CharSequence msg) {
        mLeft.setText(msg);
    }

    public void setButtonLeft(int msg) {
        mLeft.setText(msg);
    }

    /*设置按钮文字*/
    public void setButtonRight(CharSequence msg) {
        mRight.setText(msg);
    }

    public void setButtonRight(int msg) {
        mRight.setText(msg);
    }

    public void setButtonCenter(CharSequence msg) {
        mCenter.setText(msg);
    }

    public void setButtonCenter(int msg) {
        mCenter.setText(msg);
    }

    /*设置显示位置*/
    public void setGravity(int type) {
        mDialog.getWindow().setGravity(type);
    }

    /*设置对话框距离顶部的值*/
    public void setTop(int top) {
        // y is applied relative to the window gravity, which stays TOP unless setGravity changes
        // it. Edits to layout_parem accumulate across setTop, setWidth and setHeight.
        layout_parem.y = top;
        mDialog.getWindow().setAttributes(layout_parem);
    }

    /**
     * 设置主面板距离顶部距离
     *
     * @param top
     */
    public void setMainTop(int top) {
        // The panel is looked up in the dialog's content. Its layout params must be
        // LinearLayout.LayoutParams or the cast throws. The margin moves the inner panel, whereas
        // setTop moves the whole window.
        LinearLayout ll_main = (LinearLayout) mDialog.findViewById(R.id.ll_main);
        LinearLayout.LayoutParams  lp = (LinearLayout.LayoutParams ) ll_main.getLayoutParams();
        lp.topMargin = top;
        ll_main.setLayoutParams(lp);
    }

    /*设置宽度*/
    public void setWidth(int width) {
        layout_parem.width = width;
        mDialog.getWindow().setAttributes(layout_parem);
    }

    /*设置高度*/
    public void setHeight(int height) {
        layout_parem.height = height;
        mDialog.getWindow().setAttributes(layout_parem);
    }

    /*设置点击对话框外是否可以取消对话框处于显示状态*/
    public void setTouchType(int type) {
        switch (type) {
            case 0://可以取消
                // Mode 0 only removes the key listener and leaves outside-tap cancelling
                // unchanged. After mode 1 or 2, an outside tap still does not close the dialog.
                mDialog.setOnKeyListener(null);
                break;
            case 2://点击、返回按钮不可取消
                mDialog.setCanceledOnTouchOutside(false);
                // Consuming BACK and HOME stops the back key from cancelling the dialog. Other
                // keys get default handling.
                mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog,
                                         int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                            case KeyEvent.KEYCODE_HOME:
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                break;
            case 1://点击不可取消
            // Unknown modes behave like mode 1 and only block outside taps.
            default:
                mDialog.setCanceledOnTouchOutside(false);
                break;
        }
    }

    public void show() {
        // Any exception thrown while showing is caught and discarded, so a failed show leaves the
        // dialog hidden and the caller is not told.
        try {
            if (mDialog != null) {
                mDialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void dismiss() {
        // Checking isShowing first makes a dismiss on a hidden dialog do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
    
    /**
     * Switches to the two-button layout and attaches both listeners, leaving the labels unchanged.
     * A null listener becomes a handler that only dismisses the dialog.
     */
    public void setBtnClickListener(View.OnClickListener leftListener, View.OnClickListener rightListener){
    	ll_view.setVisibility(View.VISIBLE);
    	mCenter.setVisibility(View.GONE);
        if(leftListener != null){
            mLeft.setOnClickListener(leftListener);
        }else{
            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mDialog.dismiss();
                }
            });
        }
        if(rightListener!= null){
            mRight.setOnClickListener(rightListener);
        }else{
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mDialog.dismiss();
                }
            });
        }
    }

    /**
     * Switches to the single center button. With a null listener, the button only dismisses.
     */
    public void setBtnClickListener(View.OnClickListener listener){
        ll_view.setVisibility(View.GONE);
        mCenter.setVisibility(View.VISIBLE);
        if(listener != null){
            mCenter.setOnClickListener(listener);
        }else{
            mCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mDialog.dismiss();
                }
            });
        }
    }
}
