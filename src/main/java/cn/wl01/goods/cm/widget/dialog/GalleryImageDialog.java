/*
 * Bottom sheet that lets the user take a photo with the camera or open a gallery screen, then
 * draws the chosen image into whichever ImageView the last show or startGalleryActivity call
 * named. The constructor inflates the layout, wires the three buttons to onClick and builds a
 * full-width dialog anchored to the bottom. A caller first calls a show overload or
 * startGalleryActivity to set the target view. The user's choice starts the camera or an activity
 * for result, and the caller passes the returned path to setImageView. The context must be an
 * Activity, because it is cast for every launch.
 */
package cn.wl01.goods.cm.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
 * 相册弹出框
 *
 */
public class GalleryImageDialog implements View.OnClickListener {

	private Dialog mDialog;
	private Context mContext;
	private View mDialogView;
	private ImageView mImageView;
	private Button camera;
	private Button photo ;
	/**
	 * Target view set by both show overloads and both startGalleryActivity overloads; setImageView
	 * and delImageView draw into it and do nothing while it is null.
	 */
	private ImageView mView;
	/**
	 * Set to the path takePhoto returns on a camera capture, and overwritten by any non-empty path
	 * passed to setImageView.
	 */
	private String mCurrentPhotoPath;
	public String getCurrentPhotoPath() {
		return mCurrentPhotoPath;
	}

	private Button btn_photo_msg;
	private View ll_show;
	/**
	 * Placeholder drawn for an empty path and after delImageView, and passed as the fallback when
	 * a remote or local image loads.
	 */
	private int  int_default_pic  = R.drawable.btn_upload_picture_selector;
	
	 public  Context getContext(){
		 return this.mContext;
	 }

	/**
	 * 构造函数
	 * @param context
	 */
	public GalleryImageDialog(Context context ) {
		this.mContext = context;
		mDialogView = View.inflate(context, R.layout.item_popupwindows, null);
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

	/**
	 * The width is set to the display width so the sheet spans the screen, and Gravity.BOTTOM
	 * anchors it; with outside touches ignored, only a button closes it.
	 */
	private void initDialog() {
		mDialog = new Dialog(mContext, R.style.TranslucentDialog);
		mDialog.setContentView(mDialogView);
		mDialog.setCanceledOnTouchOutside(false);
		WindowManager m = mDialog.getWindow().getWindowManager();
		mDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Display d = m.getDefaultDisplay(); //获取屏幕宽、高度
        android.view.WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth();  //宽度设置为屏幕宽度
        mDialog.getWindow().setAttributes(p); //设置生效
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
	}
	
   
	 /**
	  * Shows the dialog with the example area visible: imgId is drawn into the preview at the
	  * preview's layout width and height, and resId is a string resource for the hint button.
	  */
	 public void show(ImageView view , int imgId ,int resId) {
		if (mDialog != null  ) {
			mView = view;
			ll_show.setVisibility(View.VISIBLE);
			ImageManager.showImage(mContext, imgId, mImageView,mImageView.getLayoutParams().width,mImageView.getLayoutParams().height);
			btn_photo_msg.setText(resId);
			 mDialog.show();
		}
	}
	/**
	 *显示Dailog，隐藏示例图片区域
	 */
	public void show(ImageView view ) {
		if (mDialog != null ) {
			// Hidden until the next show with an example picture.
			ll_show.setVisibility(View.GONE);
			mView = view;
			mDialog.show();
		}
	}
	
 
	/**
	 * 关闭Dailog
	 */
	public void dismiss() {
			if (mDialog != null) 
				mDialog.dismiss();
	}
	
	/**
	 * 判断是否显示
	 * @return
	 */
	public boolean isShowing() {
		return (mDialog != null && mDialog.isShowing());
	}
	/**
	 * 创建图片文件名称
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String createImageFile() {
		// Builds a name of the form wlcar_<date>_<time>.jpg at one-second resolution, using the
		// default time zone.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "wlcar_" + timeStamp + ".jpg";
		return imageFileName;

	}

	@Override
	public void onClick(View v) {
		// Each branch dismisses the dialog first, so it is gone before the camera or the next
		// screen opens.
		switch (v.getId()) {
		case R.id.item_popupwindows_camera:
			dismiss();
			mCurrentPhotoPath = PickPhotoUtil.getInstance().takePhoto(
					(Activity) mContext, createImageFile());
			break;
		case R.id.item_popupwindows_photo:
			dismiss();
			Intent intent = new Intent();
			intent.setClass(mContext, GalleryActivity.class);
			((Activity) (mContext)).startActivityForResult(intent,
					202);
			break;
		case R.id.item_popupwindows_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	public void setImageView(String selectPath) {
		if (mView != null) {
			// A null or empty path draws the placeholder and leaves mCurrentPhotoPath as it was.
			if (TextUtils.isEmpty(selectPath)) {
				ImageManager.showImage(mContext, mView,int_default_pic);
			} else {
				mCurrentPhotoPath = selectPath;
				if (mCurrentPhotoPath.toLowerCase().startsWith("http://")
						|| mCurrentPhotoPath.toLowerCase().startsWith("https://")) {//网络图片地址
					ImageManager.showImage(mContext, mCurrentPhotoPath, mView,
							int_default_pic, mContext.getResources().getDimension(
									R.dimen.button_shape_radius));
				} else {
					ImageManager.showImage(mContext,
							"file://" + mCurrentPhotoPath, mView,
							int_default_pic, mContext .getResources()
									.getDimension(R.dimen.button_shape_radius));
				}
			}
		}
	}
	
	/**
	 * Resets the target view to the placeholder, but mCurrentPhotoPath keeps the last path.
	 */
	public void delImageView() {
		if (mView != null) {
				ImageManager.showImage(mContext, mView,int_default_pic);
		}
	}
	/**
	 * Retargets mView and opens the photo selection screen, passing the current path under the
	 * "pickphoto_local_tag" extra.
	 */
	public void startGalleryActivity(ImageView view,String selectPath) {
		mView = view;
		Intent intent = new Intent();
		intent.setClass(mContext, PhotoSelectActivity.class);
		intent.putExtra("pickphoto_local_tag", selectPath);
		((Activity) mContext).startActivityForResult(intent,
				202);
	}
	
	public void startGalleryActivity(ImageView view,String selectPath,boolean showdel) {
		mView = view;
		Intent intent = new Intent();
		intent.setClass(mContext, PhotoSelectActivity.class);
		intent.putExtra("pickphoto_local_tag", selectPath);
		// Adds the "pickphoto_showdel" flag; otherwise this is the same as the two-argument
		// overload.
		intent.putExtra("pickphoto_showdel", showdel);
		((Activity) mContext).startActivityForResult(intent,
				202);
	}
}
