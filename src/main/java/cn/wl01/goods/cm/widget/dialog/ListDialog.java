/*
 * Centred dialog that shows one text line per map in a plain ListView, each line being a map value
 * followed by a unit suffix. Tapping a row closes the dialog and passes the title text and that
 * row's map to the OnListItemClickListener. The centre button only closes the dialog;
 * setButtonCenter sets its label and makes it visible. The context must be an Activity, because
 * the dialog width is read through a cast.
 */
package cn.wl01.goods.cm.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.cm.util.ViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *列表框
 *
 */
public class ListDialog  implements AdapterView.OnItemClickListener {
	private Dialog dialog_pop;
	private Context mcontext;
	private OnListItemClickListener listener;
	private ListView lv_list;
	private TextView tv_title;
	private CarMsgAdapter caradapter;
	/**
	 * Appended to every row's text. setCarData(data) keeps it, and setCarData(data, danwei)
	 * replaces it.
	 */
	private String unit = "";
	private int tHide = 0;//0 默认，非0 点击外部不关闭，2 同时禁用返回键和Home键
	private Button mCenter;
	
	public  ListDialog(Context context,int touchHide, String title,String danwei,List<HashMap<String,String>> data){
		iniDialog(context,touchHide,title,danwei,data);
	}
	public  ListDialog(Context context,String title){
		iniDialog(context,0,title,"",null);		
	}
	public  ListDialog(Context context,String title,String danwei){
		iniDialog(context,0,title,danwei,null);		
	}
	public  ListDialog(Context context,String title,List<HashMap<String,String>> data){
		iniDialog(context,0,title,"",data);		
	}
	public void setOnListItemClickListener(OnListItemClickListener itemListen) {
		this.listener = itemListen;
	}
	/**
	 * The adapter is built and bound before the window width is set; data may be null when a
	 * shorter constructor is used.
	 */
	private   void   iniDialog(Context context,int touchHide,String title,String danwei,List<HashMap<String,String>> data){
		mcontext = context;
		tHide = touchHide;
		dialog_pop = null;
		unit = danwei;
		dialog_pop = new Dialog(mcontext, R.style.TranslucentDialog);
		dialog_pop.setContentView(R.layout.dialog_list_msg);		
		dialog_pop.getWindow().setGravity(Gravity.CENTER);		
		tv_title = (TextView)dialog_pop.findViewById(R.id.tv_shtitle);	
		mCenter = (Button)dialog_pop.findViewById(R.id.btn_dialog_center);
		mCenter.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListDialog.this.hide();
			}
		});
		lv_list = (ListView)dialog_pop.findViewById(R.id.lv_list);
		tv_title.setText(title);
  	    caradapter  = new CarMsgAdapter(mcontext,data);
		lv_list.setAdapter(caradapter);
		lv_list.setOnItemClickListener(this);
	   WindowManager.LayoutParams layout_parem = dialog_pop.getWindow().getAttributes();
	   layout_parem.width = DisplayUtils.getWidthPx((Activity) context);
	   dialog_pop.getWindow().setAttributes(layout_parem);
	   // Any non-zero value other than 2 only ignores outside taps. With 2, the key listener also
	   // consumes Back and Home, so only the centre button, a row tap or hide closes the dialog.
	   if(touchHide != 0 ){
		  dialog_pop.setCanceledOnTouchOutside(false);// Dialog以外的其他地方不可点击
		   if(touchHide == 2  ){
			   dialog_pop.setOnKeyListener(new Dialog.OnKeyListener() {								
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_HOME:
					case KeyEvent.KEYCODE_BACK:			
						return true;
					default:
						return false;
					}
					}
		   });
		   }
		}else{
		   dialog_pop.setOnKeyListener(null);	
		}
	}
    
	private class  CarMsgAdapter extends GenericityMuAdapter<HashMap<String,String>>{

		public CarMsgAdapter(Context context,List<HashMap<String,String>> data) {
			super(context,data);
		}
		@Override
		public View getListItemView(int position, View convertView,ViewGroup parent) {		
			if(position < mData.size()){
				if(convertView == null){
					convertView = View.inflate(mContext, R.layout.item_car_list_msg, null);
				}
				// Only the first entry the map's iterator yields is shown. Because HashMap order
				// is unspecified, each map should hold a single entry, and an empty map makes
				// next() throw NoSuchElementException.
				HashMap<String,String> temp = mData.get(position);
				Iterator<Map.Entry<String,String>> iter = temp.entrySet().iterator();
				Map.Entry<String,String> entry = iter.next();
				TextView tv_list_msg = ViewHolder.get(convertView, R.id.tv_list_msg);
				// Example: value "5" with unit "吨" shows "5吨"; with the default unit it shows "5".
				tv_list_msg.setText(entry.getValue() + unit);

			}
			return convertView;
		}
	}

	/**
	 * Zero centres the dialog; any other value pins it to the top with a y offset cut to an int,
	 * so 80.9 becomes 80.
	 */
	public void setTop(float xyz_y){
		if(xyz_y == 0){
			dialog_pop.getWindow().setGravity(Gravity.CENTER);
		}else{
			dialog_pop.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		    android.view.WindowManager.LayoutParams params = dialog_pop.getWindow().getAttributes();
		    params.y=(int) xyz_y;  
		    dialog_pop.getWindow().setAttributes(params);  
		}	
	}
	
	public interface OnListItemClickListener {
	     public void CarItemClickListener(String  msg ,HashMap<String,String> car);
	}
	

	public void setCarData(List<HashMap<String,String>> data, String danwei) {
		unit = danwei;
		caradapter.setData(data);
		caradapter.notifyDataSetChanged();
	}
	             
	/**
	 * Keeps the unit set earlier, so a later data refresh does not drop the suffix.
	 */
	public  void  setCarData( List<HashMap<String,String>> data){
		setCarData( data,unit);
	}
	
	public  void  setTitle( String data){
		tv_title.setText(data);
		
	}
	 public void setButtonCenter(CharSequence msg) {
			mCenter.setText(msg);
			mCenter.setVisibility(View.VISIBLE);
	}
	/**
	 * 返回弹出层的高度
	 * 
	 * @return
	 */
	public float getHeight() {
		return mcontext.getResources().getDimension(
				R.dimen.dimen_630px_dp);
	}

	 /**
		 * 显示Dailog
		 */
	public void show() {
			// Dismisses and then shows even when the dialog is already visible, so every call
			// re-shows it.
			if (dialog_pop != null) {
				dialog_pop.dismiss();	
				dialog_pop.show();
			}
		}
		/**
		 * 隐藏Dailog
		 */
		public void hide() {
				if (dialog_pop != null) 
				dialog_pop.dismiss();
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			this.hide();
			if(listener != null){
				  // The list position is used directly as the data index; the dialog closes before
				  // the listener runs.
				  listener.CarItemClickListener(this.tv_title.getText().toString(), caradapter.getData().get(position));
			}
		}
		public List<HashMap<String, String>> getData() {
			return caradapter.getData();
		}
}
