/*
 * Shows a top-anchored dialog with a title, a message and either two side buttons or one center
 * button, all from a single inflated layout. The constructor inflates the layout and creates the
 * Dialog that every other method works on. Each showDialog overload dismisses any visible
 * instance, fills in text and listeners, sets the cancel rules and shows the dialog. The separate
 * setters perform the same steps one at a time.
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

public class CustomDialog1 {
	private TextView mTitle, mMessage;
	private Button mLeft, mRight, mCenter;
	private Dialog mDialog;
	private Context mContext;
	/**
	 * This is one shared window-attributes object, so width, height and top offset edits all build
	 * on each other.
	 */
	private WindowManager.LayoutParams layout_parem;
	private View mDialogView;
	private LinearLayout ll_view;
	public CustomDialog1(Context context) {
		this.mContext = context;
		mDialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_custom1, null);
		mTitle = (TextView) mDialogView.findViewById(R.id.tv_dialog_title);
		mMessage = (TextView) mDialogView.findViewById(R.id.tv_dialog_message);
		mLeft = (Button) mDialogView.findViewById(R.id.btn_dialog_left);
		mRight = (Button) mDialogView.findViewById(R.id.btn_dialog_right);
		ll_view = (LinearLayout) mDialogView.findViewById(R.id.ll_view);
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
	public void setTitle(CharSequence msg) {
		mTitle.setText(msg);
	}

	public void setTitle(int msg) {
		mTitle.setText(msg);
	}

	/*设置提示信息*/
	public void setMessage(CharSequence msg) {
		mMessage.setText(msg);
	}

	public void setMessage(int msg) {
		mMessage.setText(msg);
	}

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
	 * This is the shared fallback for null listeners, so a button with no supplied action simply
	 * closes the dialog.
	 */
	private View.OnClickListener nullClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public void setBtnLeftClickListener(View.OnClickListener listener){
		if(listener != null){
			mLeft.setOnClickListener(listener);
		}else{
			mLeft.setOnClickListener(nullClick);
		}
	}

	public void setBtnRightClickListener(View.OnClickListener listener){
		if(listener != null){
			mRight.setOnClickListener(listener);	
		}else{
			mRight.setOnClickListener(nullClick);
		}
	}

	public void setBtnCenterClickListener(View.OnClickListener listener){
		if(listener != null){
			mCenter.setOnClickListener(listener);
		}else{
			mCenter.setOnClickListener(nullClick);
		}
	}

	/**
	 * 单一按钮现实
	 * 
	 * @param flag true现实居中按钮，false现实左右按钮
	 * */
	public void showSingleButton(boolean flag){
		// The two button layouts are always toggled opposite each other, so only one is visible.
		if(flag){
			ll_view.setVisibility(View.GONE);
			mCenter.setVisibility(View.VISIBLE);
		}else{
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
		// With TOP gravity, y is a pixel offset from the top edge. For example, setTop(80) moves
		// the window 80 px down.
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
		switch (type) {
		case 0://可取消
			// Mode 0 only clears the key listener. Outside-tap cancelling keeps whatever value an
			// earlier mode set.
			mDialog.setOnKeyListener(null);
			break;
		case 2://点击、返回按钮不可取消
			mDialog.setCanceledOnTouchOutside(false);
			// Consuming BACK and HOME means the back key cannot cancel the dialog.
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
		// Mode 1 and any unrecognised value only stop outside taps.
		default:
			mDialog.setCanceledOnTouchOutside(false);
			break;
		}
	}

	/**
	 * This is the single-button form. The center label and the visibility are set before any
	 * visible instance is dismissed and shown again.
	 */
	public void showDialog(String title, String msg, String centerStr, View.OnClickListener centerListener){
		ll_view.setVisibility(View.GONE);
		mCenter.setVisibility(View.VISIBLE);
		mCenter.setText(centerStr);
		if(isShowing()){
			dismiss();
		}
		setTitle(title);
		setMessage(msg);
		setBtnCenterClickListener(centerListener);
		// Mode 0 clears a key listener left by showDialog2, but outside-tap cancelling stays off
		// if an earlier call turned it off.
		setTouchType(0);
		show();
	}

	/**
	 * Keeps the current button labels. Null listeners fall back to nullClick.
	 */
	public void showDialog(String title, String msg, View.OnClickListener leftListener, View.OnClickListener rightListener){
		if(isShowing()){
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
	 * Also replaces both button labels before the listeners are attached.
	 */
	public void showDialog(String title, String msg, String leftStr, String rightStr, View.OnClickListener leftListener, View.OnClickListener rightListener){
		if(isShowing()){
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

	public void showDialog2(String title, String msg, String leftStr, String rightStr, View.OnClickListener leftListener, View.OnClickListener rightListener){
		if(isShowing()){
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
		// dialog. Null listeners still dismiss through nullClick.
		setTouchType(2);
		show();
	}
}
