/*
 * Bottom-anchored dialog that lists vehicles in a pull-to-refresh list and reports a chosen
 * vehicle, with the current title text, to an OnCarItemClickListener. A pull down, a pull up or
 * the list's more callback starts a short GetDataTask. That task, back on the UI thread, works out
 * a paging id and hands it to the OnPushListener. The owner then loads the rows, calls setCarData
 * and must call stopLoad. The is_get flag ties these steps together: it is set when a task starts
 * and cleared only by stopLoad, and no new task starts while it is set. Tapping a row's body opens
 * a details screen for that vehicle.
 */
package cn.wl01.goods.cm.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.wl01.goods.base.engine.ImageManager;
import cn.wl01.goods.base.entity.CarObject;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.cm.util.ViewHolder;
import cn.wl01.goods.cm.widget.CircleImageView;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.module.publish.PublishCarMsgActivity;

import java.util.List;

/**
 * 从下面弹出列表框
 *
 */
public class ListCarDialog  implements AdapterView.OnItemClickListener {
	private Dialog dialog_pop;
	private Context mcontext;
	private OnCarItemClickListener listener;
	private PullToRefreshListView lv_list;
	private TextView tv_title;
	private CarMsgAdapter caradapter;
	/**
	 * Every refresh callback checks this before starting a task, so pulls made during a load are
	 * ignored.
	 */
	private boolean is_get;
	private String unit = "";
	private int tHide = 0;//0 默认，非0 点击外部不关闭，2 同时禁用返回键和Home键
	/**
	 * Full constructor; the shorter ones pass touchHide 0 and an empty unit. The context must be
	 * an Activity, because the screen width is read through a cast.
	 */
	public  ListCarDialog(Context context,int touchHide, String title,String danwei,List<CarObject> data){
		iniDialog(context,touchHide,title,danwei,data);
		
	}
	public  ListCarDialog(Context context,String title){
		iniDialog(context,0,title,"",null);		
	}
	public  ListCarDialog(Context context,String title,List<CarObject> data){
		iniDialog(context,0,title,"",data);		
	}
	
	/**
	 * The content view must be set before any findViewById call, and initIndicator needs lv_list,
	 * so it runs only after the list is found.
	 */
	private  void  iniDialog(Context context,int touchHide,String title,String danwei,List<CarObject> data){
		mcontext = context;
		tHide = touchHide;
		dialog_pop = null;
		unit = danwei;
		dialog_pop = new Dialog(mcontext, R.style.TranslucentDialog);
		dialog_pop.setContentView(R.layout.dialog_list_bottom);		
		dialog_pop.getWindow().setGravity(Gravity.BOTTOM);		
		dialog_pop.getWindow().setWindowAnimations(R.style.dialog_pop_btm_updown);
		tv_title = (TextView)dialog_pop.findViewById(R.id.tv_shtitle);		
		lv_list = (PullToRefreshListView)dialog_pop.findViewById(R.id.lv_list);
		tv_title.setText(title);
		initIndicator(data);
		WindowManager.LayoutParams layout_parem = dialog_pop.getWindow().getAttributes();
	   layout_parem.width = DisplayUtils.getWidthPx((Activity) context);
	   dialog_pop.getWindow().setAttributes(layout_parem);
	   // Any non-zero value other than 2 only stops outside taps from closing the dialog. With 2,
	   // the key listener also consumes Back and Home by returning true, so only code such as hide
	   // or a row choice closes it.
	   if(tHide != 0 ){
		   dialog_pop.setCanceledOnTouchOutside(false);// Dialog以外的其他地方不可点击
		   if(tHide == 2  ){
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
		   // With 0, no key listener is installed, so Back closes the dialog in the normal way.
		   dialog_pop.setOnKeyListener(null);	
		}
	}
	private void initIndicator(List<CarObject> data) {
		// getLoadingLayoutProxy(true, false) sets the header labels for a pull down, and (false,
		// true) sets the footer labels for a pull up.
		ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(mcontext.getString(R.string.research_goods_pull_down));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(mcontext.getString(R.string.research_goods_pull_on));// 刷新时
		startLabels.setReleaseLabel(mcontext.getString(R.string.research_goods_pull_release));// 下拉达到一定距离时，显示的提示
		ILoadingLayout endLabels = lv_list.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(mcontext.getString(R.string.research_goods_pull_up));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(mcontext.getString(R.string.research_goods_pull_on));// 刷新时
		endLabels.setReleaseLabel(mcontext.getString(R.string.research_goods_pull_release_more));// 上拉达到一定距离时，显示的提示
		// A pull down passes false, meaning reload from the start; a pull up and the more callback
		// pass true, meaning the next page.
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					if(!is_get){
						 new GetDataTask().execute(false);
					}
					
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if(!is_get){
						 new GetDataTask().execute(true);
					}
				}
			});
			lv_list.setOnPMoreListener(new PullToRefreshListView.PMoreListener() {
				@Override
				public void onMoreListener() {
					if(!is_get){
						 new GetDataTask().execute(true);
					}
				}
			});
			// data may be null when the two-argument constructor is used; rows arrive later
			// through setCarData.
			caradapter  = new CarMsgAdapter(mcontext,data);
			lv_list.setAdapter(caradapter);
			lv_list.setOnItemClickListener(this);
	}
	/**
	 * Example: rows with ids 5, 9 and 12 give 12 on a pull up and 0 on a pull down.
	 */
	private void getData(boolean is_up) {
		isUp = is_up;
		long id = 0;
		// Null or empty data leaves id at 0, even on a pull up.
		if(isUp && caradapter.getData() != null && caradapter.getData().size() != 0){
			id =caradapter.getData().get(caradapter.getData().size() -1).getId();
		}
		if(pushlistener !=null ){
			pushlistener.PushListener(id);
		}
	}
	/**
	 * Exists only to delay: the background thread sleeps 200 ms and returns the direction flag
	 * unchanged, and getData then runs on the UI thread. An interrupt just cuts the wait short.
	 */
	private class GetDataTask extends AsyncTask<Boolean, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// Set on the UI thread before the task runs. This flag is cleared only by stopLoad, so
			// the push listener must call stopLoad once its load ends, or every later pull is ignored.
			is_get = true;
		}
		@Override
		protected  Boolean doInBackground(Boolean... params) {		
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			return params[0];
		}
		@Override
		protected void onPostExecute(Boolean result) {		
			getData(result);
		}
	}
	private boolean isUp;
	private int lastNum;
	public CarMsgAdapter getCarAdapter(){
		return caradapter;
	}
    /**
     * Pass true to redraw rows from the adapter's current data. Either way, the refresh animation
     * ends and pulls are accepted again.
     */
    public void  stopLoad(boolean yes ){
    	if(yes ){
    		caradapter.notifyDataSetChanged();
    	}
    	lv_list.onRefreshComplete();
    	is_get = false;
    }
	public class  CarMsgAdapter extends GenericityMuAdapter<CarObject>{

		public CarMsgAdapter(Context context,List<CarObject> data) {
			super(context,data);
		}
		@Override
		public View getListItemView(int position, View convertView,ViewGroup parent) {		
			// Positions past the data return convertView untouched, which may be null.
			if(position < mData.size()){
				if(convertView == null){
					convertView = View.inflate(mContext, R.layout.item_order_car, null);
				}
				Button btn_del = ViewHolder.get(convertView, R.id.btn_del);
				TextView tv_distance = ViewHolder.get(convertView, R.id.tv_distance);
				TextView tv_below_distance = ViewHolder.get(convertView, R.id.tv_below_distance);
				TextView tv_car_no = ViewHolder.get(convertView, R.id.tv_car_no);
				TextView tv_car_msg = ViewHolder.get(convertView, R.id.tv_car_msg);
				CircleImageView circlev_tx = ViewHolder.get(convertView, R.id.circlev_tx);
				btn_del.setText("添加");
				final CarObject car = mData.get(position);
				tv_distance.setText(car.getDistance() + "km");
				// Distance text is set first with a "km" suffix; the value "无" then hides both
				// distance views instead.
				if(("无").equals(car.getDistance())){
					tv_distance.setVisibility(View.GONE);
					tv_below_distance.setVisibility(View.GONE);
				}else{
					tv_distance.setVisibility(View.VISIBLE);
					tv_below_distance.setVisibility(View.VISIBLE);
				}
				tv_car_no.setText(car.getPlate());
				tv_car_msg.setText("司机：  "+car.getDriverName()+"\n车辆："+car.getLengBoa()+"\n手机："+car.getENMobile());
				if(!TextUtils.isEmpty(car.getDriverImg())){
					// Builds an http URL from the wl01.host system property (with the default
					// shown) and the driver image guid. An empty guid loads "", so the default
					// portrait shows.
					ImageManager.showImage(mcontext,"http://" + System.getProperty("wl01.host", "files.example") + "/remoting/file/get?guid="+car.getDriverImg(),circlev_tx,R.drawable.portrait_default);
				}else{
					ImageManager.showImage(mcontext,"",circlev_tx,R.drawable.portrait_default);
				}
				// The 添加 button closes the dialog before reporting the vehicle, so the listener
				// runs with the dialog already gone.
				btn_del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ListCarDialog.this.hide();
						if(listener != null){
							listener.CarItemClickListener(tv_title.getText().toString(), car);
						}
					}
				});
				// A tap on the row body keeps the dialog open and starts PublishCarMsgActivity,
				// passing the driver id under "objectId" and the vehicle id as a string under
				// "vhcid".
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 Bundle data = new Bundle();
						 data.putString("objectId", car.getDrv_id());
						 data.putString("vhcid", car.getId()+"");
						 Intent intent = new Intent();
						 intent.putExtras(data);
						 intent.setClass(mcontext,PublishCarMsgActivity.class);
						 mcontext.startActivity(intent);
					}
				});
				
			}
			return convertView;
		}
	}

	/**
	 * Zero centres the dialog; any other value pins it to the top with a y offset cut to an int,
	 * so 120.7 becomes 120.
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
	
	public interface OnCarItemClickListener {
	     public void CarItemClickListener(String  msg ,CarObject car);
	}
	
     public void setOnCarItemClickListener(OnCarItemClickListener itemListen) {
		this.listener = itemListen;
	}
     /**
      * Receives the paging id from getData: 0 for a pull down or an empty list, otherwise the id
      * of the last row.
      */
     public interface OnPushListener {
	     public void PushListener(long id);
	}
     private OnPushListener pushlistener;
     
     public void setOnPushListener(OnPushListener pushlistener) {
		 this.pushlistener = pushlistener;
	}
	/**
	 * Replaces the adapter's rows and redraws at once; it does not clear is_get, so stopLoad is
	 * still needed after a pull.
	 */
	public void setCarData(List<CarObject> data, String danwei) {
		unit = danwei;
		caradapter.setData(data);
		caradapter.notifyDataSetChanged();
	}
	
	public  void  setCarData( List<CarObject> data){
		setCarData( data,"");
	}
	
	public  void  setTitle( String data){
		tv_title.setText(data);
		
	}
	
	 
	/**
	 * 返回弹出层的高度
	 * 
	 * @return
	 */
	public float getHeight() {
		// A fixed dimension resource, not the measured height of the dialog.
		return mcontext.getResources().getDimension(
				R.dimen.dimen_630px_dp);
	}

	 /**
		 * 显示Dailog
		 */
		public void show() {
			// Acts only when the dialog is not already showing, so a repeated call leaves a
			// visible dialog alone.
			if (dialog_pop != null && !dialog_pop.isShowing()) {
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
				  // The list position is reduced by one, so position 1 maps to data index 0. The
				  // dialog closes before the listener runs.
				  listener.CarItemClickListener(this.tv_title.getText().toString(), caradapter.getData().get(position -1));
			}
		}
}
