/*
 * Shows a full-width, titled list of Dict rows in a translucent dialog and reports a tapped row,
 * together with the current title, to an OnCarItemClickListener after hiding the dialog. Rows are
 * bound by an inner adapter that appends the dialog's unit string to each name. The touchHide
 * value given at construction decides whether outside touches, Back and Home can close the dialog.
 * Data can be passed up front or replaced later with setCarData.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.entity.Dict;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.cm.util.ViewHolder;

import java.util.List;

public class ListMsgDialog implements AdapterView.OnItemClickListener{
	private Dialog dialog_pop;
	private ListView lv_list;
	private Context mcontext;
	private TextView tv_title;
	private String unit;
	private OnCarItemClickListener listener;
	private CarMsgAdapter caradapter;
	/**
	 * Touch mode: 0 keeps default cancelling, any nonzero value blocks outside touches, and 2 also
	 * swallows Back and Home.
	 */
	private int tHide=0;
	
	public ListMsgDialog(Context context,String title){
		unit="";
		iniDialog(context,0,title,unit,null);
	}
	public ListMsgDialog(Context context,String title,List<Dict> data){
		unit="";
		iniDialog(context,0,title,unit,data);
	}
	public ListMsgDialog(Context context,int touchHide,String title,String danwei,List<Dict> data){
		iniDialog(context,touchHide,title,danwei,data);
	}
	
	/**
	 * The context must be an Activity, because the window width is read from it through a cast;
	 * data may be null and goes straight to the adapter.
	 */
	private void iniDialog(Context context,int touchHide,String title,String danwei,List<Dict> data){
		mcontext=context;
		tHide=touchHide;
		dialog_pop=null;
		unit=danwei;
		 
		 dialog_pop = new Dialog(mcontext,R.style.TranslucentDialog);
		 dialog_pop.setContentView(R.layout.dialog_list_msg);
		 dialog_pop.getWindow().setGravity(Gravity.CENTER);
		 tv_title=(TextView)dialog_pop.findViewById(R.id.tv_shtitle);
		 lv_list = (ListView)dialog_pop.findViewById(R.id.lv_list);
		 tv_title.setText(title);
		 
		 caradapter=new CarMsgAdapter(mcontext,data);
		 lv_list.setAdapter(caradapter); 
		 lv_list.setOnItemClickListener(this);
		 WindowManager.LayoutParams layout_parem = dialog_pop.getWindow().getAttributes();
			layout_parem.width=DisplayUtils.getWidthPx((Activity)context);
			dialog_pop.getWindow().setAttributes(layout_parem);
			// With touchHide 1 only outside touches are blocked and no key listener is set; 0
			// clears any key listener.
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
			} 
			}else{
				dialog_pop.setOnKeyListener(null);
			} 
	}
	
	/**
	 * 0 centers the dialog; any other value pins it to the top, centered horizontally, with the
	 * value truncated to whole pixels as the y offset, so 80.9 gives 80.
	 */
	public void setTop(float xyz_y){
		 
		if(xyz_y==0){
			dialog_pop.getWindow().setGravity(Gravity.CENTER);
		}else{
			dialog_pop.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams layout_parem = dialog_pop.getWindow().getAttributes();
			layout_parem.y=(int)xyz_y;
			dialog_pop.getWindow().setAttributes(layout_parem);
		}
	}
	
    public void setOnCarItemClickListener(OnCarItemClickListener itemListen) {
        listener = itemListen;
    }
    
    /**
     * unit is read each time a row is bound, so the new suffix applies to every row after this
     * redraw.
     */
    public void setCarData(List<Dict> data, String danwei) {
        unit = danwei;
        caradapter.setData(data);
        caradapter.notifyDataSetChanged();
    }

    public void setCarData(List<Dict> data) {
        setCarData(data, "");
    }
    
    public void setTitle(String data){
    	tv_title.setText(data);
    }
	
    /**
     * getDimension returns the value already converted to pixels.
     */
    public float getHeight(){
		return mcontext.getResources().getDimension(R.dimen.dimen_630px_dp);
	}
    
    /**
     * Dismisses first, so a call made while the dialog is visible shows it again.
     */
    public void show() {
    	 if (dialog_pop != null) {
			 dialog_pop.dismiss();
    		 dialog_pop.show();
       }
    }
    
    public void hide() {
    	 if (dialog_pop != null) {
    		 dialog_pop.dismiss();
       }
    }
    
    public interface OnCarItemClickListener {
        public abstract void CarItemClickListener(String title, Dict item);
    }
	/**
	 * The position indexes the data directly, so position 0 picks the first Dict; the dialog is
	 * hidden before the listener runs.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		hide();
        if (listener != null) {
            listener.CarItemClickListener(tv_title.getText().toString(), caradapter.getData().get(position));
        }
	}	
    
	
	/**
	 * Each row shows the Dict name followed by the dialog's current unit, so name abc with unit x
	 * reads abcx.
	 */
	private class CarMsgAdapter extends GenericityMuAdapter<Dict> {

			public CarMsgAdapter(Context context,
					List<Dict> data) {
				super(context, data);
			}
			@Override
			public View getListItemView(int position, View convertView,
					ViewGroup parent) {
				// A position at or past the end of mData leaves convertView untouched, which may
				// be null.
				if (position < mData.size()) {
					if (convertView == null) {
						convertView = View.inflate(mContext, R.layout.item_car_list_msg, null);
					}
					Dict temp = mData.get(position);
					TextView tv_list_msg=ViewHolder.get(convertView, R.id.tv_list_msg);
					tv_list_msg.setText(temp.getName() + unit);
				}
				return convertView;
			}
	}
}
