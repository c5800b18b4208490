/*
 * Shows a small top-of-screen message dialog with an icon and text, by default the loading icon
 * with the waiting string. The show overloads record the context, touch mode, icon and text
 * through setDialog. showPoptDialog then either reuses the existing Dialog, when the context is
 * the same object as before, or builds a new one, and in both cases resets the icon, text, width
 * and cancelling rules before showing it. One instance can be shown many times; hide dismisses it
 * only when it is visible.
 */
package cn.wl01.goods.cm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.config.CommonConfig;

public class PopDialog {
	private Dialog dialog_pop;
	private String str_msg;
	private ImageView iv_pop_icon;
	private TextView tv_pop_tip;
	/**
	 * True when the latest context is the same object as the previous one, which lets
	 * showPoptDialog reuse dialog_pop and its views.
	 */
	private boolean bl_same;
	private int tHide=0;
	private final int LOGO_LOADING = R.drawable.dialog_loading;
	private final int LOADING_STRING = R.string.waiting;
	private  Context mcontext;
	private int dialog_logo=LOGO_LOADING;
	
	public PopDialog(Context context){
		str_msg="";
		bl_same=true;
		mcontext=context;
		tHide=0;
		dialog_pop=null;
		dialog_logo=LOGO_LOADING;
	}
	
	/**
	 * Builds nothing; the values take effect on the next showPoptDialog call, which may be made
	 * directly.
	 */
	public PopDialog(Context context,int touchHide,int logo,String tishi){
		str_msg="";
		bl_same=true;
		mcontext=context;
		tHide=touchHide;
		dialog_pop=null;
		dialog_logo=logo;
		str_msg=tishi;
	}
	
	private void setDialog(Context context,int touchHide,int logo,String tishi){
		if(context==mcontext){
			bl_same=true;
		}else{
			bl_same=false;
		}
		mcontext=context;
		tHide=touchHide;
		str_msg=tishi;  
		dialog_logo=logo;
	}
	
	/**
	 * A null context is skipped here. The message overloads do not check for null, but with a null
	 * context showPoptDialog returns without showing anything.
	 */
	public void show(Context context){
		if(context!=null){
		    setDialog(context,0,LOGO_LOADING,context.getString(LOADING_STRING));
		    showPoptDialog();
		}
	}  
	
	public void show(Context context,int touchHide){
		if(context!=null){
		    setDialog(context,touchHide,LOGO_LOADING,context.getString(LOADING_STRING));
		    showPoptDialog();
		}
	}
	
	public void show(Context context,int touchHide,String tishi){
		setDialog(context,touchHide,LOGO_LOADING,tishi);
		showPoptDialog();
	}
	
	public void show(Context context,int touchHide,int logo,String tishi){ 
		setDialog(context,touchHide,logo,tishi);
		showPoptDialog();
	}
	   
	public void showPoptDialog() {
		try {
			
			// A reused dialog is only dismissed here; its icon, text, width and touch rules are
			// set again below before it is shown.
			if (dialog_pop != null&&bl_same) {
				
					 dialog_pop.dismiss(); 
				 
			}else {
				if(mcontext==null){
					return;
				}
				dialog_pop = new Dialog(mcontext, R.style.TranslucentDialog);
				dialog_pop.setContentView(R.layout.dialog_pop);
				dialog_pop.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog_pop.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
				dialog_pop.getWindow().setGravity(Gravity.TOP);
				
				// An alpha of 153 out of 255 makes the background about 60 percent opaque.
				dialog_pop.findViewById(R.id.ll_pop_layout).getBackground().setAlpha(153);
				
				iv_pop_icon=(ImageView)dialog_pop.findViewById(R.id.tv_dialog_pop_icon);
				tv_pop_tip=(TextView)dialog_pop.findViewById(R.id.tv_dialog_pop_msg);
			}
			 
			iv_pop_icon.setBackgroundResource(dialog_logo);
			tv_pop_tip.setText(str_msg); 
			
			// Measures the text with no size limit to get its natural width; text measured at 900
			// px against a WIN_WIDTH of 720 gives a window width of 720.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			tv_pop_tip.measure(w, h);
			int width = tv_pop_tip.getMeasuredWidth();
			WindowManager.LayoutParams layout_parem = dialog_pop.getWindow().getAttributes();
			layout_parem.width=width>CommonConfig.WIN_WIDTH?CommonConfig.WIN_WIDTH:width;
			
			// Only the loading icon is animated.
			if(dialog_logo==LOGO_LOADING){
				Animation hyperspaceJumpAnimation =  
				        AnimationUtils.loadAnimation(mcontext, R.anim.loading_more_anim);  
				iv_pop_icon.startAnimation(hyperspaceJumpAnimation);  
			}
			
			dialog_pop.getWindow().setAttributes(layout_parem);
			// touchHide 0 restores the default cancelling. Any nonzero value blocks outside touches,
			// and 2 also swallows Back and Home.
			if(tHide!=0){
				dialog_pop.setCanceledOnTouchOutside(false);
			if(tHide==2){
				dialog_pop.setOnKeyListener(new DialogInterface.OnKeyListener(){
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent arg2) {
						switch (keyCode) { // 监听按键
						case KeyEvent.KEYCODE_BACK:
							return true;
						case KeyEvent.KEYCODE_HOME:
							return true;
						}
						return false;
					}	 
				});
			} else {
				dialog_pop.setOnKeyListener(null);
			}
			}else{
				// Set explicitly because a reused dialog keeps the settings from its last show.
				dialog_pop.setCanceledOnTouchOutside(true);
				dialog_pop.setOnKeyListener(null);
			} 			
			dialog_pop.show();
			
		} catch (Exception e) {
		}

	}
	
	/**
	 * Any exception thrown while dismissing is ignored.
	 */
	public void hide() {
		if (dialog_pop != null && dialog_pop.isShowing()) {
			try {
				 dialog_pop.dismiss();
			} catch (Exception e) {}
		}
	}
}
