/*
 * Shows the service-star ratings for one order whose id arrives as the "orderid" extra. initData
 * starts a chain: the InitKpi request (tag 13) loads the KPI categories into list, and if any
 * exist getKpiList (tag 11) fetches the ratings recorded for the order. For tag 11, handlerMsg
 * gives list to ser_view, marks in each category the item that matches a recorded rating, then
 * shows both sides' comments and hides the comment input. Every request shows popDialog from
 * onStart until onFinish.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.KpiInfo;
import cn.wl01.goods.base.entity.KpiService;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.widget.MyServiceView;

import java.util.List;

/**
 * @description：运单服务星级
 */

public class OrderServiceActivity extends BaseActivity {
	/**
	 * 评价内容
	 */
	private View layout_comment, layout_info;
	private EditText ed_comment;// 评价
	/**
	 * 服务星级
	 */
	private MyServiceView ser_view;
	private TextView tv_com,tv_rep;

	/**
	 * 运单ID
	 */
	private String orderId;
	private List<KpiService> list;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_yundan_service);
	}

	@Override
	public void initUI() {
		ser_view = (MyServiceView) findViewById(R.id.ser_view);
		layout_comment = findViewById(R.id.layout_comment);
		ed_comment = (EditText) findViewById(R.id.ed_comment);
		layout_info = findViewById(R.id.layout_info);
		tv_com = (TextView) findViewById(R.id.tv_com);
		tv_rep = (TextView) findViewById(R.id.tv_rep);
	}

	@Override
	public void initData() {
		Bundle bdata = getIntent().getExtras();
		if(bdata != null){
			// Without extras orderId stays null and is still sent with the later requests.
			orderId = bdata.getString("orderid");
		}
		initKpi();
	}
	/**
	 * 初始化kpi
	 */
	private void initKpi(){
		MyRequest.InitKpi nReq = new MyRequest.InitKpi();
		requestAPIServer(nReq,new RequestCallback(13));
	}
	/**
	 * 获取运单kpi
	 */
	private void getKpiList(){
		// Runs only after tag 13 has filled list, since the tag 11 case matches the reply against
		// list.
		MyRequest.GetKpiList nReq = new MyRequest.GetKpiList(orderId);
		requestAPIServer(nReq,new RequestCallback(11));
	}
	/**
	 * Sends the order id, the current user's id, an empty kpi string and the remark under tag 12.
	 */
	private void saveKpi(String remark){
		String kpi="";
		MyRequest.SaveKpi nReq = new MyRequest.SaveKpi(orderId,myuser.getUserInfo().getUserId()+"",kpi,remark);
		requestAPIServer(nReq,new RequestCallback(12));
	}
	/**
	 * 解析json
	 * @param json
	 * @param stauts
	 */
	public void handlerMsg(String json,int stauts){
		switch (stauts){
			case 11:
				if(!TextUtils.isEmpty(json)){
					KpiInfo info = GsonUtils.fromJson(json,KpiInfo.class);
					ser_view.setContents(list);
					// Matching example: a recorded entry with kid 3 and id 7 sets selectPosition
					// in the category whose id is 3 to the index of its item whose id is 7. These
					// positions are written into the same KpiService objects already handed to
					// ser_view.
					if(info != null && info.kpi.size() > 0){
						for(KpiService kpiService:list){
							for(int i=0;i<info.kpi.size();i++){
								if(kpiService.id == info.kpi.get(i).kid){
									for(KpiService.Item item:kpiService.item){
										if(item.id == info.kpi.get(i).id){
											kpiService.selectPosition=kpiService.item.indexOf(item);
										}
									}
								}
							}
						}
						// Reached only when at least one recorded rating exists; the input area is
						// then hidden and both comments shown.
						layout_info.setVisibility(View.VISIBLE);
						tv_com.setText("发货人对车主的评价："+info.com);
						tv_rep.setText("车主对发货人的评价："+info.rep);
						ed_comment.setVisibility(View.GONE);
						layout_comment.setVisibility(View.GONE);
					}
				}
				break;
			case 12:
				if(!TextUtils.isEmpty(json)){

				}
				// falls through
			case 13:
				// A reply here is read as the KPI category list, and a non-empty list triggers the
				// order-specific fetch.
				if(TextUtils.isEmpty(json)){
					showToastShort("初始化信息失败");
				}else{
					list = GsonUtils.fromJsonList(json,KpiService.class);
					if(list != null && list.size() >0){
						getKpiList();
					}
				}
				break;
				default:
					break;
		}
	}



	@Override
	public void onClick(View v) {

	}


	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		private int status;

		public RequestCallback(int status) {
			this.status = status;
		}

		@Override
		public void onStart() {
			popDialog.show(OrderServiceActivity.this);
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			if (res.getFlag()) {
				handlerMsg(res.getData(), status);
			} else {
				showToastShort(res.getDescription());
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}

	}

}
