/*
 * Wraps one Android Dialog around a single inflated layout that holds a title, a message, a
 * left/right button pair inside ll_view, and a separate center button. The constructor looks up
 * each child view and then builds the dialog once, so every setter later acts on those same views.
 * The showDialog overloads are the usual entry point: they dismiss a showing dialog, switch
 * between the one-button and two-button layouts, fill in text and listeners, set the touch
 * behaviour and show again. Window size and position go through one shared LayoutParams object
 * that each setter edits and writes back.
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

public class CustomDialogLogin {
    private Dialog mDialog;
    private Context mContext;
    private View mDialogView;
    private TextView mTitle;
    private TextView mMessage;
    private Button mLeft;
    private Button mRight;
    private LinearLayout ll_view;
    private Button mCenter;
    /**
     * Fetched once in initDialog; setTop, setWidth and setHeight all edit this same object and
     * pass it back to the window, so a value set by one call stays in effect after the next.
     */
    private WindowManager.LayoutParams layout_parem;

    public CustomDialogLogin(Context context) {
        this.mContext = context;
        mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_login, null);
        mTitle = (TextView) mDialogView.findViewById(R.id.tv_dialog_title);
        mMessage = (TextView) mDialogView.findViewById(R.id.tv_dialog_message);
        mLeft = (Button) mDialogView.findViewById(R.id.btn_dialog_left);
        mRight = (Button) mDialogView.findViewById(R.id.btn_dialog_right);
        ll_view = (LinearLayout) mDialogView.findViewById(R.id.ll_view);
        mCenter = (Button) mDialogView.findViewById(R.id.btn_dialog_center);
        initDialog();
    }

    /**
     * 初始化Dialog参数
     */
    private void initDialog() {
        // The content view is set only here; later calls change text, visibility and listeners on
        // the same views and never rebuild the layout.
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(mDialogView);
        // Starts closable by a touch outside; only a non-zero setTouchType turns this off.
        mDialog.setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        layout_parem = mDialog.getWindow().getAttributes();// 获取对话框当前的参数值
    }

    public void setTitle(CharSequence msg) {
        mTitle.setText(msg);
    }
    public void setTitleLeft(){
    	mTitle.setGravity(Gravity.LEFT);
    }

    public void setTitle(int msg) {
        mTitle.setText(msg);
    }

    public void setMessage(CharSequence msg) {
        mMessage.setText(msg);
    }

    public void setMessage(int msg) {
        mMessage.setText(msg);
    }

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

    //获取对话框显示状态
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void setBtnLeftClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays on the button.
        if (listener != null) {
            mLeft.setOnClickListener(listener);
        }
    }

    public void setBtnRightClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mRight.setOnClickListener(listener);
        }
    }

    public void setBtnCenterClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mCenter.setOnClickListener(listener);
        }
    }

    /**
     * true hides ll_view, which holds the left and right buttons, and shows only the center
     * button; false shows the pair and hides the center button.
     */
    public void showSingleButton(boolean flag) {
        if (flag) {
            ll_view.setVisibility(View.GONE);
            mCenter.setVisibility(View.VISIBLE);
        } else {
            ll_view.setVisibility(View.VISIBLE);
            mCenter.setVisibility(View.GONE);
        }
    }

    /**
     * 设置dialog在界面的 位置 具体参考 Gravity类
     *
     * @param type
     */
    public void setGravity(int type) {
        mDialog.getWindow().setGravity(type);
    }

    /**
     * 设置dialog位于界面Y  的位置
     *
     * @param top dialog顶部 距离   0 的像素 数值
     */
    public void setTop(int top) {//TOP AND BOTTOM
        // With the CENTER_VERTICAL gravity from initDialog, y shifts the window from its centered
        // spot; it counts from the top edge only after setGravity(Gravity.TOP).
        layout_parem.y = top;
        mDialog.getWindow().setAttributes(layout_parem);
    }

    /**
     * 设置对话框的 显示 宽
     *
     * @param width 显示 的像素值
     */
    public void setWidth(int width) {
        // Pixels; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are also accepted as window sizes.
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
     * Type 0 only removes the key listener and leaves the outside-touch setting as earlier calls
     * left it; any non-zero type stops outside touches from closing the dialog, and type 2 also
     * adds a key listener. A type such as 1 keeps a key listener from an earlier type-2 call.
     */
    public void setTouchType(int type) {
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
                                // Returning true marks BACK and HOME as handled, so BACK does not
                                // cancel the dialog; every other key returns false and gets normal
                                // handling.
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
     * 封装的 Dialog 初始化的 方法
     *
     * @param title
     * @param listener
     */
    public void showDialog(String title, final String message, View.OnClickListener listener) {
        // One-button form: the left/right pair is hidden and the center button shown before the
        // text is filled in.
        ll_view.setVisibility(View.GONE);
        mCenter.setVisibility(View.VISIBLE);
        // Closing a dialog already on screen first means it reopens with the new title, message
        // and listener.
        if (this.isShowing()) this.dismiss();
        this.setTitle(title);
        this.setMessage(message);
        this.setBtnCenterClickListener(listener);
        // Touch type 0 drops any BACK/HOME blocking left by an earlier showDialog(2, ...) call.
        this.setTouchType(0);
        this.show();
    }

    /**
     * Two-button form; the button labels keep whatever setButtonLeft and setButtonRight last set.
     */
    public void showDialog(String title, final String message, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        if (this.isShowing()) this.dismiss();
        ll_view.setVisibility(View.VISIBLE);
        mCenter.setVisibility(View.GONE);
        this.setTitle(title);
        this.setMessage(message);
        this.setBtnLeftClickListener(leftListener);
        this.setBtnRightClickListener(rightListener);
        this.setTouchType(0);
        this.show();
    }

    public void showDialog(String title, String message, String left, String right, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Same as the full form with touch type 0, so BACK is not blocked.
        showDialog(0, title, message, left, right, leftListener, rightListener);
    }

    /**
     * touchType follows setTouchType: 0 removes the key listener, non-zero blocks outside touches,
     * 2 also swallows BACK and HOME.
     */
    public void showDialog(int touchType, String title, String message, String left, String right, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        //如果isShow == true 我们需要 dismiss 刷新 对话框
        if (this.isShowing()) this.dismiss();
        ll_view.setVisibility(View.VISIBLE);
        mCenter.setVisibility(View.GONE);
        this.setTitle(title);
        this.setMessage(message);
        this.setButtonLeft(left);
        this.setButtonRight(right);
        this.setBtnLeftClickListener(leftListener);
        this.setBtnRightClickListener(rightListener);
        this.setTouchType(touchType);
        this.show();
    }
}
