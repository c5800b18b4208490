package cn.wl01.goods.cm.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.engine.ImageManager;
import cn.wl01.goods.cm.photo.GalleryActivity;
import cn.wl01.goods.cm.photo.PhotoSelectActivity;
import cn.wl01.goods.cm.photo.util.PickPhotoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A bottom-anchored dialog that offers camera, gallery and cancel on behalf of a PictureButton. It
 * remembers which button asked. The camera starts through PickPhotoUtil with a timestamped file
 * name, and the gallery activities start with request code 202. setImageView and delImageView
 * later apply a chosen path, or a removal, to the remembered button. The context is cast to
 * Activity for every launch, so it must be one.
 */
public class GalleryDialog implements View.OnClickListener{

	private Context mContext;
	private Dialog mDialog;
	private View mDialogView;
	private ImageView mImageView;
	private Button photo;
	private Button camera;
	private String mCurrentPhotoPath;
	private Button btn_photo_msg;

	private PictureButton mPictureButton;
	private View ll_show;
	
	
	public String getCurrentPhotoPath() {
		return mCurrentPhotoPath;
	}

	public Context getContext() {
		return mContext;
	}

	public GalleryDialog(Context context) {
		mContext = context;
		// Inflated without a parent, then made the dialog's content in initDialog.
		mDialogView =  View.inflate(context, R.layout.item_popupwindows, null);
		mImageView = (ImageView) mDialogView.findViewById(R.id.iv_image);
		camera = (Button) mDialogView.findViewById(R.id.item_popupwindows_camera);
		ll_show = mDialogView.findViewById(R.id.ll_show);
		btn_photo_msg = (Button) mDialogView.findViewById(R.id.btn_photo_msg);
		photo = (Button) mDialogView.findViewById(R.id.item_popupwindows_photo);
		mDialogView.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		camera.setOnClickListener(this);
		photo.setOnClickListener(this);
		initDialog();
	}
	
	private void initDialog() {
		mDialog = new Dialog(mContext, R.style.TranslucentDialog);
		mDialog.setContentView(mDialogView);
		// Touching outside does not close it; only the cancel button or dismiss does.
		mDialog.setCanceledOnTouchOutside(false);
		WindowManager m = mDialog.getWindow().getWindowManager(); 
		mDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim); 
		Display d = m.getDefaultDisplay();  // 获取屏幕解析度
		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
		p.width = d.getWidth();    // 宽度为屏幕宽度
		mDialog.getWindow().setAttributes(p);     // 设置生效
		// 此处可以设置dialog显示的位置
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * Shows the example area again after show(view) hid it.
	 */
	public void show(PictureButton view, int imgId, int resId) {
		if (mDialog != null) {
			mPictureButton = view;
			// The example image is loaded at the ImageView's layout-param size, and resId is a
			// string resource for the message button.
			ll_show.setVisibility(View.VISIBLE);
			ImageManager.showImage(mContext, imgId, mImageView, mImageView.getLayoutParams().width, mImageView.getLayoutParams().height);
			btn_photo_msg.setText(resId);
			mDialog.show();
		}
	}

	public void show(PictureButton view) {
		if (mDialog != null) {
			// Only the three action buttons stay visible in this variant.
			ll_show.setVisibility(View.GONE);
			mPictureButton = view;
			mDialog.show();
		}
	}

	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	@SuppressLint("SimpleDateFormat")
	private String createImageFile(){
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "wlcar_"+timeStamp + ".jpg";
	    return imageFileName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_popupwindows_camera://摄像头
			// The dialog is closed before the camera or gallery takes over the screen.
			this.dismiss();
			// Whatever takePhoto returns is kept for getCurrentPhotoPath after the camera returns.
			mCurrentPhotoPath = PickPhotoUtil.getInstance().takePhoto((Activity) mContext, createImageFile());
			break;
		case R.id.item_popupwindows_photo://图库
			this.dismiss();
			Intent intent = new Intent();
			// Uses the same request code, 202, as both startGalleryActivity overloads.
			intent.setClass(mContext, GalleryActivity.class);
			((Activity) mContext).startActivityForResult(intent, 202);
			break;
		case R.id.item_popupwindows_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	public void setImageView(String selectPath) {
		// Only local paths are applied; http and https paths are ignored. The id is set to "0"
		// before the picture is set. selectPath must not be null.
		if (this.mPictureButton != null && !selectPath.toLowerCase().startsWith("http://") && !selectPath.toLowerCase().startsWith("https://")){
			this.mPictureButton.setPicId("0");
			this.mPictureButton.setPicture(selectPath);
		}
	}
	
	public void delImageView() {
		if (this.mPictureButton != null){
			this.mPictureButton.delPicture();
		}
	}

	public void startGalleryActivity(PictureButton view, String selectPath) {
		this.mPictureButton = view;
		Intent intent = new Intent();
		intent.setClass(mContext, PhotoSelectActivity.class);
		// Passes the current path to PhotoSelectActivity under the "pickphoto_local_tag" extra.
		intent.putExtra("pickphoto_local_tag", selectPath);
		((Activity) mContext).startActivityForResult(intent, 202);
	}

	public void startGalleryActivity(PictureButton view, String selectPath, boolean showdel) {
		this.mPictureButton = view;
		Intent intent = new Intent();
		intent.setClass(mContext, PhotoSelectActivity.class);
		intent.putExtra("pickphoto_local_tag", selectPath);
		// The overload also passes whether a delete option is shown, under "pickphoto_showdel".
		intent.putExtra("pickphoto_showdel", showdel);
		((Activity) mContext).startActivityForResult(intent, 202);
	}
	
	public void startTakePhone(PictureButton view) {
		// Goes straight to the camera without showing the dialog; the mDialog check only gates the
		// launch.
		if (mDialog != null) {
			mPictureButton = view;
			mCurrentPhotoPath = PickPhotoUtil.getInstance().takePhoto((Activity) mContext, createImageFile());
		}
	}
}
