/*
 * Lets a shipper pick a pickup area, a destination area, an optional vehicle length and a weight,
 * search for matching vehicles, page through them, tick some and go on to publishing with them.
 * Submitting validates the areas and calls search(0); ConnectServer fills arrays_from and switches
 * the screen to results mode through setAgainReserch(false). Pull and "more" gestures go through
 * GetDataTask, which waits briefly and then calls getData(boolean) to search again with a paging
 * id. Ticked vehicles live in both select_cars and hmCars, and the inputs are stored per user in
 * kvUser on destroy and restored in initData.
 */
package cn.wl01.goods.module.publish;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.engine.ImageManager;
import cn.wl01.goods.base.engine.MappingManager;
import cn.wl01.goods.base.entity.AllGoodTypes;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.CarObject;
import cn.wl01.goods.base.entity.Dict;
import cn.wl01.goods.base.entity.OrderChooseVhc;
import cn.wl01.goods.base.entity.PublishIni;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.PublishRequest;
import cn.wl01.goods.base.http.request.SearchCarRequest;
import cn.wl01.goods.cm.util.DeviceUtils;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.util.ViewHolder;
import cn.wl01.goods.cm.widget.CircleImageView;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.LayoutButton;
import cn.wl01.goods.cm.widget.MyRatingBar;
import cn.wl01.goods.cm.widget.SearchPopView;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索车辆
 */
public class PublishSearchCarActivity extends BaseActivity {
	
	/**
	 * Cache key for the saved inputs; initCash appends the user id once, so each logged-in user
	 * gets a separate entry, while logged-out use shares the bare class name.
	 */
	private String KEY = PublishSearchCarActivity.class.getSimpleName();	//缓存key
	private TextView tv_title_bar_title, tv_title_bar_cancel,tv_selects;
	private RelativeLayout rl_selects;
	private LayoutButton lbtn_length;		//车长度
	private ClearEditText et_price;
	private Button btn_submit, btn_research_again,btn_publish;			//提交按钮
	private PullToRefreshListView lv_list;
	
	/**
	 * Vehicle length types from BaseInfoManager, turned into typeDict for the length picker.
	 */
	private List<AllGoodTypes.GoodType> typeList;
	private SearchPopView sc1,sc2;
	/**
	 * Shared by submit, which fills it before search reads weight and lengthId, and by cash, which
	 * serializes it.
	 */
	private InputValue mInputValue = new InputValue();	//输入的数据
	/**
	 * Entry 0 is the "not selected" choice; each further entry uses the length type id and its
	 * name plus the unit suffix.
	 */
	private List<Dict> typeDict = new ArrayList<Dict>();
	private GoodsListAdapter goodsdapter;
	/**
	 * True from GetDataTask.onPreExecute until stopLoad; while set, refresh gestures only show a
	 * toast, so two page loads never overlap.
	 */
	private boolean is_get;
	
	/**
	 * Rows shown by the list; handed to the adapter in initIndicator, edited in place by
	 * getData(long, List), and redrawn by stopLoad(true).
	 */
	private ArrayList<OrderChooseVhc> arrays_from = new ArrayList<OrderChooseVhc>();
	/**
	 * Ticked vehicles in the order they were ticked; this is what publishing sends on.
	 */
	private ArrayList<OrderChooseVhc> select_cars = new ArrayList<OrderChooseVhc>();
	/**
	 * Same ticked vehicles keyed by id, used to redraw tick state on reused rows and as the count
	 * shown in tv_selects.
	 */
	private HashMap<Long,OrderChooseVhc> hmCars = new HashMap<Long,OrderChooseVhc>();
	
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_good_research);
	}

	@Override
	public void initUI() {
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
		
		tv_title_bar_title.setText(this.getString(R.string.search_car_title));
		tv_title_bar_cancel.setOnClickListener(this); //后退
		
		rl_selects = (RelativeLayout) findViewById(R.id.rl_selects);
		
		btn_research_again = (Button) findViewById(R.id.btn_research_again);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		tv_selects = (TextView) findViewById(R.id.tv_select);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		
		btn_publish.setOnClickListener(this);	
		btn_research_again.setOnClickListener(this);
		btn_research_again.setVisibility(View.GONE);
		
		lbtn_length = (LayoutButton) findViewById(R.id.lbtn_length);
		et_price = (ClearEditText) findViewById(R.id.et_price);
		et_price.setXiaoShu();
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
		sc1 = (SearchPopView) findViewById(R.id.sc1);
		sc2 = (SearchPopView) findViewById(R.id.sc2);
		sc1.setCenter(true);
		sc2.setCenter(true);
	}

	@Override
	public void initData() {
		typeList = BaseInfoManager.getAllGoodTypes(this).getVHC_LENGTH();
		// Id 0 marks "no length chosen", ahead of the real length types.
		typeDict.add(new Dict(0,getString(R.string.publish_good_not_sel)));
		for(AllGoodTypes.GoodType type : typeList){
				typeDict.add(new Dict(type.getId(), type.getName() + getString(R.string.car_msg_lunit)));
		}
		lbtn_length.setData(typeDict);
		
		// Runs after the length picker has its data, so the restored length name and id apply to a
		// filled picker.
		initCash();
		initIndicator();
	}
	
	/**
	 *  初始化缓存信息
	 */
	private void initCash(){
		if(myuser != null)
			KEY += myuser.getUserInfo().getUserId();
		
		// A null result means nothing usable was stored, and the form keeps its defaults.
		InputValue values = GsonUtils.fromJson(kvUser.getString(KEY, ""), InputValue.class);
		if(values != null){
			// et_price holds the value saved and read back as weight.
			et_price.setText(values.weight); //重量
			lbtn_length.setValue(values.lengthName);
			lbtn_length.setValueId(values.lengthId);
			if(!StringUtils.isNull(values.scname1)){
				// The saved string holds the three area ids joined by commas, as written by cash
				// from getSelectSplitIds; split expects three parts.
				String[] run_address = values.scname1.split(",");
				sc1.setSelectIds(run_address[0], run_address[1], run_address[2]);
			}
			if(!StringUtils.isNull(values.scname2)){
				String[] destin_address = values.scname2.split(",");
				sc2.setSelectIds(destin_address[0],destin_address[1],destin_address[2]);
			}
		}
	}
	
	/**
	 * 缓存
	 */
	private void cash(){
		// Unlike submit, this reads the areas with getValId rather than getCityId before saving.
		mInputValue.weight = et_price.getText().toString().trim();
		mInputValue.lengthId = lbtn_length.getValueId();
		mInputValue.lengthName = lbtn_length.getValue();
		mInputValue.sc1 = sc1.getValId();
		mInputValue.scname1 = sc1.getSelectSplitIds();
		mInputValue.sc2 = sc2.getValId();
		mInputValue.scname2 = sc2.getSelectSplitIds();
		kvUser.commit(KEY, GsonUtils.createGsonString(mInputValue));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Saves the latest inputs as the screen closes, so initCash can restore them next time.
		cash();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			// In results mode btn_research_again is visible, and cancel returns to the search form
			// instead of closing the screen.
			if (btn_research_again.getVisibility() == View.GONE) {
				iActManage.finishActivity(this);
			} else {
				setAgainReserch(true);
			}
			break;
		case R.id.btn_research_again:
			setAgainReserch(true);
			break;
		case R.id.btn_submit:
			mInputValue.weight = et_price.getText().toString().trim();
			mInputValue.lengthId = lbtn_length.getValueId();
			mInputValue.lengthName = lbtn_length.getValue();
			mInputValue.sc1 = sc1.getCityId();
			mInputValue.scname1 = sc1.getSelectSplitIds();
			mInputValue.sc2 = sc2.getCityId();
			mInputValue.scname2 = sc2.getSelectSplitIds();
			// Both areas must have a positive city id before any search is sent.
			if (mInputValue.sc1 > 0 && mInputValue.sc2 > 0) {
				// When the second and third selected ids of both areas match, pickup and
				// destination count as the same place and the search is refused with a toast.
				if (sc1.getSelectIds()[1] == sc2.getSelectIds()[1] && sc1.getSelectIds()[2] == sc2.getSelectIds()[2]) {
					showToastShort(getString(R.string.search_car_wrong_tixie_same));
					break;
				}
				popDialog.show(this,1);
				// A new search drops every earlier tick and resets the counter to 0 before loading
				// the first page with paging id 0.
				hmCars.clear();
				select_cars.clear();
				tv_selects.setText("0");
				search(0);
			} else
				showToastShort(getString(R.string.search_car_wrong_tixie_addr));
			break;
		case R.id.btn_publish:
			if(myuser == null)
				needLogin();
			else{
				// Publishing needs at least one ticked vehicle; getRightRequest then checks
				// permission with the server.
				if(select_cars.size() <= 0)
					showToastLong(getString(R.string.search_car_wrong_nocar));
				else
					getRightRequest();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 再次搜索控制
	 * 
	 * @param is_search
	 */
	private void setAgainReserch(boolean is_search) {
		// True shows the search form and hides results; false shows the results list, the tick
		// counter and the button to search again.
		if (is_search) {
			tv_title_bar_title.setText(R.string.search_car_title);
			btn_research_again.setVisibility(View.GONE);
			findViewById(R.id.ll_research_condition).setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
			rl_selects.setVisibility(View.GONE);
		} else {
			tv_title_bar_title.setText(R.string.search_car_title2);
			rl_selects.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_research_condition).setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
			btn_research_again.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * pullToRefresh
	 */
	private void initIndicator() {
		// The list stays hidden until the first page of results arrives.
		lv_list.setVisibility(View.GONE);
		ILoadingLayout startLabels;
		
		/** 设置刷新头部信息 */
		startLabels = lv_list.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.research_goods_pull_down)); // 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on)); // 刷新时
		startLabels.setReleaseLabel(getString(R.string.research_goods_pull_release)); // 下来达到一定距离时，显示的提示

		/** 设置刷新底部信息 */
		startLabels = lv_list.getLoadingLayoutProxy(false, true);
		startLabels.setPullLabel(getString(R.string.research_goods_pull_up)); // 刚上拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on)); // 刷新时
		startLabels.setReleaseLabel(getString(R.string.research_goods_pull_release_more)); // 上拉达到一定距离时，显示的提示
		
		// Pull-down runs GetDataTask with false to reload from the first page; pull-up runs it
		// with true to load the next page.
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(is_get)
					showToastShort(getString(R.string.research_goods_finding));
				else
					new GetDataTask().execute(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(is_get)
					showToastShort(getString(R.string.research_goods_finding));
				else
					new GetDataTask().execute(true);
			}
		});
		
		// The "more" trigger loads the next page, just as a pull-up does.
		lv_list.setOnPMoreListener(new PullToRefreshListView.PMoreListener() {
			@Override
			public void onMoreListener() {
				if(is_get)
					showToastShort(getString(R.string.research_goods_finding));
				else
					new GetDataTask().execute(true);
			}
		});
		
		goodsdapter = new GoodsListAdapter(this, arrays_from);
		lv_list.setAdapter(goodsdapter);
	}
	
	//********************************** search car ***********************************//
	
	/**
	 * 搜索车辆
	 */
	private void search(long vhcId) {
		// With no connection, the dialog is hidden and stopLoad(false) ends any running refresh,
		// so the list does not stay stuck refreshing.
		if (DeviceUtils.checkNetworkConnection(this) == 0) {
			popDialog.hide();
			stopLoad(false);
			showToastLong(getString(R.string.net_timeout_error));
		} else {
			// Logged-out searches send "0" as the user; otherwise the shipper id is sent.
			String userId = myuser == null? "0" : myuser.getUserInfo().getShipperId() + "";
			// vhcId is the paging cursor: 0 asks for the first page, otherwise it carries the id
			// of the last vehicle already listed.
			SearchCarRequest carRequest = new SearchCarRequest(userId, vhcId+"", sc1.getSelectIds(), 
							sc2.getSelectIds(), mInputValue.weight, mInputValue.lengthId);
			// ConnectServer keeps vhcId so the reply can tell a first page from a further one.
			ClientAPI.requestAPIServer(PublishSearchCarActivity.this, carRequest.getMap(), new ConnectServer(vhcId));
		}
	}
	
	/**
	 * 上拉、下啦的监听事件
	 * 
	 * @param is_pull_up
	 */
	private void getData(boolean is_pull_up) {
		// Pull-down always searches with 0; pull-up uses the id of the last listed vehicle, or 0
		// when the list is empty.
		long last_id = 0;
		if(is_pull_up){
			if(goodsdapter.getData() != null && goodsdapter.getData().size() != 0)
				last_id = goodsdapter.getData().get(goodsdapter.getData().size() - 1).getId();
			search(last_id);
		}
		else
			search(last_id);
	}
	
	/**
	 * Handles replies to search, deciding between replacing the list, appending to it and showing
	 * "no result" or "no more".
	 */
	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback{
		long id = 0;
		private ConnectServer(long id){
			this.id = id;
		}
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse reobj = new BaseResponse(response);
			if (reobj.getFlag() && reobj.getCode() == HttpStatus.OK) {
				List<OrderChooseVhc> temp = reobj.getObjList(OrderChooseVhc.class);
				if (temp != null && temp.size() > 0) {
					setAgainReserch(false);
					// Only zero versus nonzero matters to getData(long, List): with a cursor of 57
					// it gets 58, so the page is appended rather than replacing the list.
					if (id == 0) // 首次显示，分页id=0
						getData(0, temp);
					else
						// 后续分页
						getData(id + 1, temp);
					stopLoad(true);
				} else {
					// An empty first page means nothing matched, and an empty later page means the
					// results are used up.
					if (id == 0) {
						showToastShort(getString(R.string.address_search_no));
					} else {
						showToastShort(getString(R.string.address_search_nomore));
					}
					stopLoad(false);
				}
			} else {
				showToastShort(reobj.getDescription());
				stopLoad(false);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			showToastLong(strMsg);
			stopLoad(false);
		}
	}
	
	/**
	 * 获得车辆
	 * @param id
	 * @param list
	 */
	private void getData(long id, List<OrderChooseVhc> list) {
		// Id 0 clears the old rows so a new search replaces them; any other id appends the page.
		if (id == 0)
			arrays_from.clear();
		arrays_from.addAll(list);
		
		findViewById(R.id.ll_research_condition).setVisibility(View.GONE);
		lv_list.setVisibility(View.VISIBLE);
	}

	/**
	 * 结束刷新，需要时刷新列表
	 */
	private void stopLoad(boolean yes) {
		// The adapter is only told to redraw when rows changed; is_get is cleared in every case,
		// so gestures work again.
		if (yes)
			goodsdapter.notifyDataSetChanged();
		lv_list.onRefreshComplete();
		is_get = false;
	}

	/**
	 * 车辆列表适配器
	 */
	private class GoodsListAdapter extends GenericityMuAdapter<OrderChooseVhc> {

		public GoodsListAdapter(Context context, List<OrderChooseVhc> data) {
			super(context, data);
		}

		@Override
		public View getListItemView(int position, View convertView, ViewGroup parent) {
			// Reused rows keep their old views, so every field and visibility below is set again
			// on each bind.
			if (convertView == null)
				convertView = View.inflate(mContext, R.layout.item_yundan_driver, null);
			
			CircleImageView circlev_tx = ViewHolder.get(convertView, R.id.circlev_tx);
			final ImageView iv_select = ViewHolder.get(convertView, R.id.iv_select);
			final TextView tv_distance = ViewHolder.get(convertView, R.id.tv_distance);
			final TextView tv_weizhi = ViewHolder.get(convertView, R.id.tv_weizhi);
			final TextView tv_driver_name = ViewHolder.get(convertView, R.id.tv_driver_name);
			final TextView tv_level = ViewHolder.get(convertView, R.id.tv_level);
			final MyRatingBar rb_rat = ViewHolder.get(convertView, R.id.rb_rat);
			final TextView tv_plate = ViewHolder.get(convertView, R.id.tv_plate);
			final TextView tv_lengBoa = ViewHolder.get(convertView, R.id.tv_lengBoa);
			final TextView tv_dealNub = ViewHolder.get(convertView, R.id.tv_dealNub);	//成交
			final TextView tv_fetishNub = ViewHolder.get(convertView, R.id.tv_fetishNub);  //违约
			final TextView tv_coopNub = ViewHolder.get(convertView, R.id.tv_coopNub);		//配合
			final TextView tv_amount = ViewHolder.get(convertView, R.id.tv_amount);
			final TextView tv_select = ViewHolder.get(convertView, R.id.tv_select);	//选择
			
			// The charge and route sections of this row layout are not used on this screen.
			ViewHolder.get(convertView, R.id.rl_charge).setVisibility(View.GONE);
			ViewHolder.get(convertView, R.id.tv_xianlu).setVisibility(View.GONE);
			
			final OrderChooseVhc vhc = mData.get(position);
			// The avatar URL is built from the wl01.host system property, with a fallback host,
			// plus the vehicle's guid.
			ImageManager.displayImage("http://" + System.getProperty("wl01.host", "files.example") + "/remoting/file/get?guid=" + vhc.getGuid(), circlev_tx);
			// An empty distance hides both the distance and location labels; the text is still
			// set, but it stays hidden.
			if(TextUtils.isEmpty(vhc.getDistance())){
				tv_weizhi.setVisibility(View.GONE);
				tv_distance.setVisibility(View.GONE);
			} else {
				tv_weizhi.setVisibility(View.VISIBLE);
				tv_distance.setVisibility(View.VISIBLE);
			}
			tv_distance.setText(vhc.getDistance() + "km");
			tv_driver_name.setText(vhc.getDriver_name());
			tv_level.setText(MappingManager.getLevel(vhc.getLevel()));
			tv_plate.setText(vhc.getPlate());
			tv_lengBoa.setText(vhc.getLengBoa());
			tv_dealNub.setText(String.format(getString(R.string.car_msg_trade_no), vhc.getDealNub() + ""));
			tv_fetishNub.setText(String.format(getString(R.string.car_msg_breach_no),vhc.getFetishNub() + ""));
			tv_coopNub.setText(String.format(getString(R.string.car_msg_done_no),vhc.getCoopNub() + ""));	//配合次数
			tv_amount.setText(vhc.getAmount());
			rb_rat.setModel(vhc.getMode(), vhc.getMode_value());
			
			final View view_bottom = ViewHolder.get(convertView, R.id.view_bottom);
			// The last row hides its bottom divider.
			if(mData.size() - 1 == position)
				view_bottom.setVisibility(View.INVISIBLE);
			else
				view_bottom.setVisibility(View.VISIBLE);
			
			// Tick state comes from hmCars by vehicle id, so a reused row never shows the tick of
			// the vehicle it showed before.
			if(hmCars.get(vhc.getId()) != null)
				setSelect(true, tv_select, iv_select);
			else
				setSelect(false, tv_select, iv_select);
			
			//选车
			tv_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myuser == null)
						needLogin();
					else {
						// Tapping toggles the tick, updating the row, select_cars and hmCars
						// together, then shows the hmCars size as the count.
						if(hmCars.get(vhc.getId()) != null){ //已经有，则移除
							setSelect(false, tv_select, iv_select);
							select_cars.remove(vhc);
							hmCars.remove(vhc.getId());
						}
						else{
							setSelect(true, tv_select, iv_select);
							select_cars.add(vhc);
							hmCars.put(vhc.getId(),vhc);
						}
						tv_selects.setText(hmCars.size() + "");
					}
				}
			});
			
			// Tapping elsewhere on the row opens the vehicle details, passing the driver id and
			// vehicle id as strings.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myuser == null)
						needLogin();
					else {
						Bundle data = new Bundle();
						data.putString("objectId", vhc.getDrv_id());
						data.putString("vhcid", vhc.getId()+"");
						startActivity(PublishCarMsgActivity.class, data);
					}
				}
			});
			
			return convertView;
		}
		
		/**
		 * Shows the tick image and the "selected" label when is_select is true, and hides the
		 * image with the "select" label otherwise.
		 */
		private void setSelect(boolean is_select,TextView tv_select,ImageView iv_select){
			if(is_select){
				iv_select.setVisibility(View.VISIBLE);
				tv_select.setText(R.string.search_car_selected);
			}
			else{
				iv_select.setVisibility(View.GONE);
				tv_select.setText(R.string.search_car_select);
			}
		}
	}
	//********************************** search car end***********************************//
	
	private class GetDataTask extends AsyncTask<Boolean, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Set on the UI thread before the background wait, so a second gesture is refused at
			// once.
			is_get = true;
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			try {
				// A 500 ms pause, then the pull-up flag is passed unchanged to onPostExecute,
				// which calls getData(boolean) on the UI thread.
				Thread.sleep(500);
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
	 * 发布权限校验，有选车权限时进入发布地址页面
	 */
	private class getRight implements ClientAPIAbstract.MyHttpRequestCallback {
		@Override
		public void onStart() {
			popDialog.show(PublishSearchCarActivity.this);
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			if (res.getFlag() && res.getCode() == HttpStatus.OK) {
				PublishIni ini_temp = GsonUtils.fromJson(res.getData(), PublishIni.class);
				PublishIni.PublishServer serverLimit = ini_temp.getServer();
				// The server item with id 2002 must have flag 1 before vehicles can be handed on;
				// any other flag shows the no-permission toast.
				PublishIni.ServerItem serverItem = serverLimit.getServerItem(2002L);
				if(serverItem.getFlag() == 1){
					Bundle data = new Bundle();
					PublishIni.FindCarObject object = new PublishIni.FindCarObject();
					ArrayList<CarObject> list_car = new ArrayList<CarObject>();
					// Each ticked vehicle becomes a CarObject, and the list is sent on together
					// with both areas' selected ids under the key "object".
					for(OrderChooseVhc car : select_cars){
						CarObject c = new CarObject(car.getId(),car.getDrv_id(),car.getPlate(),car.getGuid(),car.getDriver_name(),car.getMobile(),car.getLengBoa(),car.getDistance());
						list_car.add(c);
					}
					object.setListCar(list_car);
					object.setPickAddress(sc1.getSelectIds());
					object.setArrAddress(sc2.getSelectIds());
					data.putSerializable("object", object);
					startActivity(PublishAddressActivity.class, data);
				}
				else
					showToastLong(getString(R.string.publish_good_wrong_nopower_selcar));
			
			} else
				showToastShort(res.getDescription());
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
		}
	}
	
	/**
	 * Reads myuser without a null check; onClick only calls it after confirming a user is logged
	 * in.
	 */
	private void getRightRequest() {
		PublishRequest.PublishIniRequest request = new PublishRequest.PublishIniRequest(
										myuser.getUserInfo().getUserId() + "");
		ClientAPI.requestAPIServer(this, request.getMap(),
				new getRight());
	}
	
	/**
	 * Serialized by Gson into the cache; sc1 and sc2 hold city ids, and scname1 and scname2 hold
	 * comma-joined area ids.
	 */
	private class InputValue {
		String weight;
		String lengthId;
		String lengthName;
		int sc1;
		String scname1;
		int sc2;
		String scname2;
	}
}
