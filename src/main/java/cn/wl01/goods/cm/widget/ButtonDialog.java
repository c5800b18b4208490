/*
 * Turns a Button into a picker. A click opens a ListDialog, and choosing an entry stores its id
 * and text on the button, shows a clear icon at the right and notifies the optional
 * BtnSelectListener. Tapping the icon clears id and text, and the del_touch flag makes the click
 * from that same touch skip the dialog. setShowBottom asks the next opening to place the dialog
 * below or above the button, depending on the room left on screen.
 */
package cn.wl01.goods.cm.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.wl01.app.goods.R;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.cm.widget.dialog.ListDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ButtonDialog extends Button
{
	/**
	 * Called after a list choice has been stored on the button.
	 */
	public interface  BtnSelectListener{
		public void onSelect();
	}
	private ListDialog MsgDialog;
	private Drawable mClearDrawable;
	private BtnSelectListener slistener;
	/**
	 * Set when an up event lands on the clear icon, so the click from that touch does not open the
	 * dialog.
	 */
	private boolean del_touch;
	private String str_value="";
	private String str_value_id="";
	private boolean is_show_bottom = false;
	private String unit = "";

	public void setSelectListener(BtnSelectListener listener){
		this.slistener = listener;
	}
	
	public ButtonDialog(final Context context) {
		super(context);
		init(context, getResources().getString(R.string.research_goods_select));
	}
	public ButtonDialog(final Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}
	public ButtonDialog(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Field initializers have already run, so getValue() returns "" and setTitle falls back to
		// the hint.
		init(context, getValue());
	}
	
	public ButtonDialog(final Context context, String title) {
		super(context);
		init(context, title);
	}

	
	private void init(final Context context, String title) {
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			this.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.shade_round_border_grey));
		}
		else
		{
			this.setBackground(this.getResources().getDrawable(
					R.drawable.shade_round_border_grey));
		}
		str_value = getValue();
		setMsgDialog(context, title);
		
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 刚点过清除图标时不弹出对话框
				if(del_touch&&getCompoundDrawables()[2] == null){
					// Consumes the flag so the next click opens the dialog again.
					del_touch=false;
				}else{
					setShowBtm(context);
					MsgDialog.show();
				}
			}
		});
		
		// A right drawable from the layout becomes the clear icon, else edt_delete; bounds are set
		// because setCompoundDrawables draws with the drawable's own bounds.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.edt_delete);
		}
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}
	

	
	//设置清除图标的显示与隐藏
	private void setClearIconVisible(boolean visible) {
		// Only the right slot changes; the left, top and bottom drawables are kept.
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// The icon fills the strip between width minus total right padding and width minus
				// plain right padding, e.g. width 300, padding 10, a 40 px icon and no drawable
				// padding give x from 250 to 290.
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
									&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {//事件点击范围在清除图片内
					this.setClearIconVisible(false);
					this.setValueId("");
					setValue("");
					del_touch=true;
				}
			}
		}
		// super still runs, so the click fires afterwards and finds del_touch set.
		return super.onTouchEvent(event);
	}
	
	
	

	private void setMsgDialog(final Context context,String title) {
		// Built once, with the value held at construction.
		MsgDialog = new ListDialog(context, 0,str_value,"", null);
		setTitle(title);
		
		MsgDialog.setOnListItemClickListener(new ListDialog.OnListItemClickListener() {
			
			@Override
			public void CarItemClickListener(String title, HashMap<String, String> data) {
				ButtonDialog.this.setClearIconVisible(true);
				// Only the first entry the iterator returns is used, and for a HashMap with
				// several entries which one that is is unspecified; an empty map throws
				// NoSuchElementException.
				Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
				Map.Entry<String, String> entry = iter.next();
				setValueId(entry.getKey());
				setValue(entry.getValue());
				if(slistener!=null){
					slistener.onSelect();
				}
			}
		});
	}
	
	/**
	 * 下次弹出时根据按钮位置定位对话框
	 */
	public void setShowBottom(){
		
		// One-shot: setShowBtm clears it after one positioning.
		is_show_bottom=true;
	}
	
	private void setShowBtm(Context context){
		if(is_show_bottom){
			is_show_bottom=false;
			  int[] location = new int[2];  
			  getLocationInWindow(location); 
			  // Moving the top up half a height makes XYZ_Y the button's middle, e.g. screen 1920,
			  // top 1500, height 100: XYZ_Y 1550 leaves 370, so a 600 tall dialog goes at 1450 -
			  // 600 = 850.
			  location[1]=location[1]-getHeight()/2;
		      float XYZ_Y = location[1] + getHeight();  
		      // The context must be an Activity to read the screen height.
		      int mheight=DisplayUtils.getHeightPx((Activity)context);
		      float left=mheight-XYZ_Y;
		      float dheight=MsgDialog.getHeight();
		      if(left>=dheight){//如果剩余高度够调用下部高度
		    	  MsgDialog.setTop(XYZ_Y);
		      }else{
		    	  MsgDialog.setTop(location[1]-dheight);
		      }
		      
		}
	} 
	
	
	public void setTitle(String title){
		// An empty title falls back to the hint, which must then not be null.
		if(TextUtils.isEmpty(title)){
			MsgDialog.setTitle(getHint().toString());
		}else{
			MsgDialog.setTitle(title);
		}
	}
	
	
	public void setData(List<HashMap<String,String>> data){
		MsgDialog.setCarData(data);
	}
	
	/**
	 * danwei is kept in unit and passed to the dialog with the rows.
	 */
	public void setData(List<HashMap<String,String>> data,String danwei){
		unit = danwei;
		MsgDialog.setCarData(data,unit);
	}
	
	public void setValue(String text){
		// Null becomes "", so getValue never returns null; this does not hide the clear icon.
		if(text==null||"".equals(text)){
			text="";
			setText("");
		}else{
			setText(text);
		}
		str_value=text;
	}
	
	public void setValueId(String id){
		str_value_id=id;
		
		// A non-empty id shows the clear icon; an empty one leaves the icon as it is.
		if(!TextUtils.isEmpty(str_value_id)){
			this.setClearIconVisible(true);
		}
	}
	
	public String  getValue(){
		return str_value;
	}
	
	public String getValueId(){
		return str_value_id;
	}
	
}
