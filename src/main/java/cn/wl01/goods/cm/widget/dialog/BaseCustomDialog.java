/*
 * Builds a top-anchored dialog shell from one inflated layout that holds a title, a content view
 * supplied by the subclass, and either a left/right button pair or a single center button. The
 * constructor inflates the shell, puts the view returned by addContentView into the content frame,
 * and then creates the Dialog that every other method uses. Subclasses fill in the message through
 * setMessage. Each showDialog variant sets the title, message, buttons and cancel rules in one
 * call and then shows the dialog.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;

public abstract class BaseCustomDialog {
    private TextView mTitle;
    private Button mLeft, mRight, mCenter;
    private Dialog mDialog;
    private Context mContext;
    /**
     * Window attributes are read once in initDialog. setTop, setWidth and setHeight all edit this
     * same object and write it back, so earlier edits stay in effect.
     */
    private WindowManager.LayoutParams layout_parem;
    private View mDialogView;
    private FrameLayout view_content;
    private LinearLayout ll_view;

    public BaseCustomDialog(Context context) {
        this.mContext = context;
        mDialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_custom_base, null);
        mTitle = (TextView) mDialogView.findViewById(R.id.tv_dialog_title);
        view_content = (FrameLayout) mDialogView.findViewById(R.id.view_content);
        mLeft = (Button) mDialogView.findViewById(R.id.btn_dialog_left);
        mRight = (Button) mDialogView.findViewById(R.id.btn_dialog_right);
        ll_view = (LinearLayout) mDialogView.findViewById(R.id.ll_view);
        mCenter = (Button) mDialogView.findViewById(R.id.btn_dialog_center);
        // addContentView runs inside this superclass constructor, so fields declared in the
        // subclass are not yet initialised. An implementation should rely only on the context
        // argument.
        view_content.addView(addContentView(context));
        initDialog();
    }

    /*激活窗体*/
    private void initDialog() {
        // The dialog starts out cancelable by an outside tap. Its window background is
        // transparent, so only the inflated layout draws, and the window is anchored to the top of
        // the screen.
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(mDialogView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // 位置顶部
        mDialog.getWindow().setGravity(Gravity.TOP);
        layout_parem = mDialog.getWindow().getAttributes();
    }

    /**
     * 添加内容视图
     *
     * @param context
     * @return
     */
    public abstract View addContentView(Context context);

    /*设置标题*/
    public void setTitle(CharSequence msg) {
        mTitle.setText(msg);
    }

    public void setTitle(int msg) {
        mTitle.setText(msg);
    }

    /*设置提示信息*/
    public abstract void setMessage(CharSequence... msg);

    /*设置提示信息*/
    public abstract void setMessage(int... msg);

    /*设置按钮文字*/
    public void setButtonCenter(CharSequence msg) {
        mCenter.setText(msg);
    }

    public void setButtonCenter(int msg) {
        mCenter.setText(msg);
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

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * This is the fallback the three listener setters use when given null, so a button with no
     * supplied action still closes the dialog.
     */
    private View.OnClickListener nullClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public void setBtnLeftClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mLeft.setOnClickListener(listener);
        } else {
            mLeft.setOnClickListener(nullClick);
        }
    }

    public void setBtnRightClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mRight.setOnClickListener(listener);
        } else {
            mRight.setOnClickListener(nullClick);
        }
    }

    public void setBtnCenterClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mCenter.setOnClickListener(listener);
        } else {
            mCenter.setOnClickListener(nullClick);
        }
    }

    /**
     * 单一按钮现实
     *
     * @param flag true现实居中按钮，false现实左右按钮
     */
    public void showSingleButton(boolean flag) {
        // The pair container and the center button are always toggled opposite each other, so only
        // one button layout is visible afterwards.
        if (flag) {
            ll_view.setVisibility(View.GONE);
            mCenter.setVisibility(View.VISIBLE);
        } else {
            ll_view.setVisibility(View.VISIBLE);
            mCenter.setVisibility(View.GONE);
        }
    }

    /*设置显示位置*/
    public void setGravity(int type) {
        mDialog.getWindow().setGravity(type);
    }

    /*设置对话框距离顶部的值*/
    public void setTop(int top) {
        // While gravity is TOP, y is a pixel offset down from the top edge. For example,
        // setTop(100) places the window 100 px below the top.
        layout_parem.y = top;
        mDialog.getWindow().setAttributes(layout_parem);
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
        // 0 removes the key listener and turns outside-tap cancelling back on after 1 or 2.
        switch (type) {
            case 0://可取消
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.setOnKeyListener(null);
                break;
            case 2://点击、返回按钮不可取消
                mDialog.setCanceledOnTouchOutside(false);
                // Returning true consumes BACK and HOME, so the default back-key cancel never
                // runs. Other keys return false and are handled normally.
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
            // Any value other than 0 or 2 lands here and only blocks outside taps. A key listener
            // attached earlier by mode 2 stays attached.
            default:
                mDialog.setCanceledOnTouchOutside(false);
                break;
        }
    }

    /**
     * This is the single-button form. It hides the left/right pair and keeps whatever label the
     * center button already has.
     */
    public void showDialog(String title, View.OnClickListener centerListener, String... msg) {
        ll_view.setVisibility(View.GONE);
        mCenter.setVisibility(View.VISIBLE);
        // A visible instance is dismissed before it is refilled and shown again, so the call
        // replaces the dialog rather than stacking a second one.
        if (isShowing()) {
            dismiss();
        }
        setTitle(title);
        setMessage(msg);
        setBtnCenterClickListener(centerListener);
        // Mode 0 undoes the cancel rules an earlier showDialog2 may have left, so the dialog is
        // again cancelable by an outside tap or the back key.
        setTouchType(0);
        show();
    }

    /**
     * This is the two-button form, and it keeps the current button labels. A null listener gives a
     * button that only dismisses.
     */
    public void showDialog(String title, View.OnClickListener leftListener, View.OnClickListener rightListener, String... msg) {
        if (isShowing()) {
            dismiss();
        }
        ll_view.setVisibility(View.VISIBLE);
        mCenter.setVisibility(View.GONE);
        setTitle(title);
        setMessage(msg);
        setBtnLeftClickListener(leftListener);
        setBtnRightClickListener(rightListener);
        setTouchType(0);
        show();
    }

    /**
     * This works like the previous form but also replaces both button labels before the listeners
     * are attached.
     */
    public void showDialog(String title, String leftStr, String rightStr, View.OnClickListener leftListener, View.OnClickListener rightListener, String... msg) {
        if (isShowing()) {
            dismiss();
        }
        ll_view.setVisibility(View.VISIBLE);
        mCenter.setVisibility(View.GONE);
        setTitle(title);
        setMessage(msg);
        setButtonLeft(leftStr);
        setButtonRight(rightStr);
        setBtnLeftClickListener(leftListener);
        setBtnRightClickListener(rightListener);
        setTouchType(0);
        show();
    }

    public void showDialog2(String title, String leftStr, String rightStr, View.OnClickListener leftListener, View.OnClickListener rightListener, String... msg) {
        if (isShowing()) {
            dismiss();
        }
        ll_view.setVisibility(View.VISIBLE);
        mCenter.setVisibility(View.GONE);
        setTitle(title);
        setMessage(msg);
        setButtonLeft(leftStr);
        setButtonRight(rightStr);
        setBtnLeftClickListener(leftListener);
        setBtnRightClickListener(rightListener);
        // Mode 2 blocks outside taps and the back key, so the buttons are the way to close the
        // dialog. A null listener still yields a dismiss-only button through nullClick.
        setTouchType(2);
        show();
    }
}
