/*
 * Shows a full-width, titled list of Dict rows in a translucent dialog, where pulling down,
 * pulling up or reaching the load-more trigger asks the owner for data instead of fetching it.
 * Each pull starts a GetDataTask that waits briefly and then, on the UI thread, hands the push
 * listener an id: 0 for a refresh, or the last row's id for paging. The owner answers by filling
 * the adapter through getListAdapter or setCarData, and must then call stopLoad, because the
 * is_get flag blocks every further pull until it does. Tapping a row closes the dialog and reports
 * the title and that row.
 */
package cn.wl01.goods.cm.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class ListFreshMsgDialog implements AdapterView.OnItemClickListener{
	private Dialog dialog_pop;
	private PullToRefreshListView lv_list;
	private Context mcontext;
	private TextView tv_title;
	private String unit;
	private OnListItemClickListener listener;
	private OnPushListener pushlistener;
	private ListMsgAdapter adapter;
	/**
	 * Touch mode: 0 keeps the dialog's default cancelling, any nonzero value blocks outside
	 * touches, and 2 also swallows Back and Home.
	 */
	private int tHide=0;
	/**
	 * True from the moment a GetDataTask starts until stopLoad runs; while it is set, pull and
	 * load-more events start no new task.
	 */
	private boolean is_get;
	/**
	 * Direction of the latest request: true for paging, false for a refresh.
	 */
	private boolean isUp;
	private int lastNum;
	
	/**
	 * Receives the id worked out by getData, either 0 or the last row's id; the request stays open
	 * until stopLoad is called.
	 */
	public interface OnPushListener {
		public abstract void PushListener(int nums);
    }
	
	public ListFreshMsgDialog(Context context,String title){
		unit="";
		iniDialog(context,0,title,unit,null);
	}
	public ListFreshMsgDialog(Context context,String title,List<Dict> data){
		unit="";
		iniDialog(context,0,title,unit,data);
	}
	public ListFreshMsgDialog(Context context,int touchHide,String title,String danwei,List<Dict> data){
		iniDialog(context,touchHide,title,danwei,data);
	}
	
	/**
	 * The context must be an Activity, because the window width is read from it through a cast;
	 * data may be null and is passed straight to the adapter.
	 */
	private void iniDialog(Context context,int touchHide,String title,String danwei,List<Dict> data){
		mcontext=context;
		tHide=touchHide;
		dialog_pop=null;
		unit=danwei;
		 
		 dialog_pop = new Dialog(mcontext,R.style.TranslucentDialog);
		 dialog_pop.setContentView(R.layout.dialog_list_fresh);
		 dialog_pop.getWindow().setGravity(Gravity.CENTER);
		 tv_title=(TextView)dialog_pop.findViewById(R.id.tv_shtitle);
		 lv_list = (PullToRefreshListView)dialog_pop.findViewById(R.id.lv_list);
		 tv_title.setText(title);
		 // Runs after the list view is looked up, because the labels, listeners and adapter are
		 // all attached to it.
		 initIndicator(data);
		 WindowManager.LayoutParams layout_parem = dialog_pop.getWindow().getAttributes();
			layout_parem.width=DisplayUtils.getWidthPx((Activity)context);
			dialog_pop.getWindow().setAttributes(layout_parem);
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
				// With touchHide 0 any key listener is cleared; with 1 outside touches are blocked
				// but no key listener is set.
				dialog_pop.setOnKeyListener(null);
			} 
	}
	
	private void initIndicator(List<Dict> data) {
		ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(mcontext.getString(R.string.research_goods_pull_down));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(mcontext.getString(R.string.research_goods_pull_on));// 刷新时
		startLabels.setReleaseLabel(mcontext.getString(R.string.research_goods_pull_release));// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = lv_list.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(mcontext.getString(R.string.research_goods_pull_up));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(mcontext.getString(R.string.research_goods_pull_on));// 刷新时
		endLabels.setReleaseLabel(mcontext.getString(R.string.research_goods_pull_release_more));// 上拉达到一定距离时，显示的提示
		
		// Both directions go through a GetDataTask, false for a refresh and true for paging; the
		// is_get check drops pulls that arrive while a request is still open.
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新操作
				if(!is_get){
					 new GetDataTask().execute(false);
				}
			}
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉刷新操作
				if(!is_get){
					  new GetDataTask().execute(true);
				} 
			}
		});
		
		// Load more counts as paging, the same as a pull up.
		lv_list.setOnPMoreListener(new cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView.PMoreListener() {
			@Override
			public void onMoreListener() {
				if(!is_get){
					  new GetDataTask().execute(true);
				}
			} 
		});
		
		adapter = new ListMsgAdapter(mcontext,data);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(this);
	}
	
	/**
	 * Waits 200 ms off the UI thread and returns its direction flag unchanged, so getData always
	 * runs on the UI thread in onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Boolean, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// Set on the UI thread before the task runs, so a second pull sees it at once.
			is_get=true;
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			try {
				// An interrupt only shortens the wait; the direction is returned either way.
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
	
	/**
	 * Example: with rows of ids 5, 9 and 14, a pull up sends 14, while a pull down sends 0
	 * whatever the rows. With no push listener set, nothing answers the request and is_get stays
	 * true.
	 */
	private void getData(boolean is_up){
		isUp=is_up; 
		int id = 0;
		// A pull up or load more sends the id of the last row, a refresh or an empty list sends 0.
		if(isUp && adapter.getData() != null && adapter.getData().size() != 0){
			id = adapter.getData().get(adapter.getData().size() - 1).getId();
		}
		if(pushlistener!=null){
			pushlistener.PushListener(id);
		}
	}
	
	public ListMsgAdapter getListAdapter(){
		return adapter;
	}
	
	/**
	 * Must follow every push request: it ends the list's refresh state and clears is_get. Pass
	 * true to redraw the rows after the adapter data has changed.
	 */
	public void stopLoad(boolean yes){
		if(yes){
			adapter.notifyDataSetChanged();
		}
		lv_list.onRefreshComplete(); 
		is_get=false;
	}
	
	/**
	 * 0 centers the dialog; any other value pins it to the top, centered horizontally, with the
	 * value truncated to whole pixels as the y offset, so 120.7 gives 120.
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
	
    public void setOnListItemClickListener(OnListItemClickListener itemListen) {
        listener = itemListen;
    }
    
    public void setOnPushListener(OnPushListener pushlistener){
    	this.pushlistener=pushlistener;
    }
    
    /**
     * unit is read each time a row is bound, so the new suffix applies to every row after this
     * redraw.
     */
    public void setCarData(List<Dict> data, String danwei) {
        unit = danwei;
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    public void setCarData(List<Dict> data) {
        setCarData(data, "");
    }
    
    public void setTitle(String data){
    	tv_title.setText(data);
    }
	
    /**
     * getDimension returns the value already converted to pixels for the current screen.
     */
    public float getHeight(){
		return mcontext.getResources().getDimension(R.dimen.dimen_630px_dp);
	}
    
    /**
     * Does nothing while the dialog is already showing.
     */
    public void show() {
    	 if (dialog_pop != null&&!dialog_pop.isShowing()) {
			 dialog_pop.dismiss();
    		 dialog_pop.show();
       }
    }
    
    public void hide() {
    	 if (dialog_pop != null) {
    		 dialog_pop.dismiss();
       }
    }
    
    public interface OnListItemClickListener {
        public abstract void listItemClickListener(String title, Dict item);
    }
	/**
	 * The tapped position is reduced by one before indexing the data, so position 1 picks the
	 * first Dict; the dialog is hidden before the listener runs.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		hide();
        if (listener != null) {
            listener.listItemClickListener(tv_title.getText().toString(), adapter.getData().get(position-1));
        }
	}	
    
	
		/**
		 * Each row shows the Dict name followed by the dialog's current unit, so name abc with
		 * unit x reads abcx.
		 */
		public class ListMsgAdapter extends GenericityMuAdapter<Dict> {

				public ListMsgAdapter(Context context,
						List<Dict> data) {
					super(context, data);
				}
				@Override
				public View getListItemView(int position, View convertView,
						ViewGroup parent) {
					// A position at or past the end of mData leaves convertView untouched, which
					// may be null.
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
