/*
 * Shows the detail of one waybill, using the order id passed in the launching intent under
 * "orderid". Each onStart sends a GetOrderDetail request. RequestCallback shows the loading
 * dialog, checks the response flag and hands the data string to handlerMsg. handlerMsg parses the
 * string into OrderDetail, fills the status, time, mileage, vehicle, remark and charge fields, and
 * shows or hides the receipt, invoice and abPay rows with their divider lines. The scroll content
 * stays hidden until that fill succeeds. initUI must run before initData and handlerMsg, because
 * both write to views that initUI looks up.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.OrderDetail;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.module.order.view.OrderDetailView;

public class OrderDetailActivity extends BaseActivity {

	private TextView tv_title_bar_title, tv_title_bar_cancel;

	private View scl_content;
	private TextView tv_status;
	private TextView tv_pubTime;
	private TextView tv_mileage_overMileage_waitTime;
	private TextView tv_vhcModel;//车辆要求
	private TextView tv_remark;//备注
	private TextView tv_mainCharge;
	private TextView tv_orderInsurance;
	private TextView tv_insuranceCharge;
	private TextView tv_orderReceipt;
	private TextView tv_receiptCharge;
	private TextView tv_orderInvoiceRate;
	private TextView tv_invoiceCharge;
	private View view_receipt;
	private View view_invoice;
	private TextView tv_allCharge;//合计
	private View view_line1;
	private View view_line2;
	private View view_line3;
	private OrderDetailView detail_view;
	private View view_abPay;
	private TextView view_abPay_status;
	private TextView view_abPay_amount;
	/**
	 * Read from the "orderid" extra in initData; it stays null when the intent has no extras, and
	 * is passed to the request as it is.
	 */
	public String orderId;
	/**
	 * Holds the most recently parsed detail; each successful load replaces it.
	 */
	private OrderDetail orderDetail;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_title_bar_cancel:
				//结束当前页
				iActManage.finishActivity(IActivityManager.getCurrentAct());
				break;
			default:
				break;
		}
	}

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_yundan_detail);
	}

	@Override
	public void initUI() {
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
		tv_title_bar_title.setText(getString(R.string.yundan_detail));

		tv_title_bar_cancel.setOnClickListener(this);

		scl_content = findViewById(R.id.scl_content);//内容主布局
		// Kept hidden so the user never sees empty labels; handlerMsg makes it visible only after
		// every field has been filled.
		scl_content.setVisibility(View.GONE);
		tv_status = (TextView) findViewById(R.id.tv_status);//状态
		tv_pubTime = (TextView) findViewById(R.id.tv_pubTime);//时间
		tv_mileage_overMileage_waitTime = (TextView) findViewById(R.id.tv_mileage_overMileage_waitTime);//总里程，超公里，总耗时
		tv_vhcModel = (TextView) findViewById(R.id.tv_vhcModel);//车辆要求
		tv_remark = (TextView) findViewById(R.id.tv_remark);//备注
		tv_mainCharge = (TextView) findViewById(R.id.tv_mainCharge);
		tv_orderInsurance = (TextView) findViewById(R.id.tv_orderInsurance);
		tv_insuranceCharge = (TextView) findViewById(R.id.tv_insuranceCharge);
		tv_orderReceipt = (TextView) findViewById(R.id.tv_orderReceipt);
		tv_receiptCharge = (TextView) findViewById(R.id.tv_receiptCharge);
		tv_orderInvoiceRate = (TextView) findViewById(R.id.tv_orderInvoiceRate);
		tv_invoiceCharge = (TextView) findViewById(R.id.tv_invoiceCharge);
		view_receipt = findViewById(R.id.view_receipt);//回单
		view_invoice = findViewById(R.id.view_invoice);//发票
		tv_allCharge = (TextView) findViewById(R.id.tv_allCharge);//合计
		view_line1 = findViewById(R.id.view_line1);
		view_line2 = findViewById(R.id.view_line2);
		//事件
		detail_view = (OrderDetailView) findViewById(R.id.detail_view);
		//赔付
		view_abPay = findViewById(R.id.view_abPay);
		view_abPay_status = (TextView) findViewById(R.id.view_abPay_status);
		view_abPay_amount = (TextView) findViewById(R.id.view_abPay_amount);
		view_line3 = findViewById(R.id.view_line3);
	}

	@Override
	public void initData() {
		Bundle bdata = getIntent().getExtras();
		if (null != bdata) {
			orderId =bdata.getString("orderid");
			// Sets only the "waybill number" label plus a line break; the number itself is
			// appended in handlerMsg once the server replies.
			tv_title_bar_title.setText("运单号\r\n");
		}
	}

	@Override
	protected void onStart() {
		// onStart runs every time the page comes back to the foreground, so the detail is fetched
		// again each time, not just on first creation.
		super.onStart();
		//开始获取信息
		getOrderDetail();
	}

	/**
	 * request
	 */
	private void getOrderDetail() {
		MyRequest.GetOrderDetail nReq = new MyRequest.GetOrderDetail(orderId);
		requestAPIServer(nReq, new RequestCallback());
	}

	/**
	 * request callback
	 */
	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {


		@Override
		public void onStart() {
			// Shown here and hidden in onFinish, so the dialog spans the whole request whether it
			// succeeds or fails.
			popDialog.show(IActivityManager.getCurrentAct());
		}

		@Override
		public void onSuccess(String response) {
			// A true flag means the call succeeded and getData carries the JSON body; otherwise
			// the server's description is shown and the content stays hidden.
			BaseResponse res = new BaseResponse(response);
			if (res.getFlag()){
				//获取成功
				handlerMsg(res.getData());
			}else{
				//获取失败
				showToastShort(res.getDescription());
			}

		}

		@Override
		public void onFailure(int code, String msg) {
			// On a transport failure only a toast appears; the content from any earlier load stays
			// as it was.
			showToastShort(msg);
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}
	}

	/**
	 * handler msg
	 * @param json
	 */
	public  void   handlerMsg(String json){
		// An empty payload counts as "no more information", and no view is changed.
		if (TextUtils.isEmpty(json)){
			//get null
			showToastShort("没有更多信息");
		}else{
			// If parsing gives null, the whole block is skipped and the content keeps its previous
			// visibility.
			orderDetail = GsonUtils.fromJson(json, OrderDetail.class);
			if (null != orderDetail){
				tv_title_bar_title.setText("运单号\r\n"+ orderDetail.getOrder().no);
				tv_status.setText(orderDetail.getOrder().getStatusName());
				tv_pubTime.setText(orderDetail.getOrder().pubTime);//发布时间
				//耗时
				tv_mileage_overMileage_waitTime.setText("总里程: "+orderDetail.getOrder().mileage+"公里，"
						+ " 超距: "+orderDetail.getOrder().overMileage +" 公里 ，"
						+" 总耗时： "+orderDetail.getOrder().waitTime +" 小时");
				//车辆要求
				tv_vhcModel.setText("车辆要求：" + orderDetail.getVhcModelDes());

				//备注
				tv_remark.setText("备注：" + orderDetail.GetRemark());


				//主运费
				tv_mainCharge.setText(orderDetail.getOrder().getMainCharge()+"元");
				//保险
				tv_orderInsurance.setText("货值的"+orderDetail.getRate().getOrderInsurance()+"%");
				//保险费
				tv_insuranceCharge.setText(orderDetail.getOrder().getInsuranceCharge()+"元");
				//回单
				if (orderDetail.getOrder().is_receipt) {
					//回单
					tv_orderReceipt.setText(orderDetail.getRate().getOrderReceipt()+"元每笔业务");
					//回单费用
					tv_receiptCharge.setText(orderDetail.getOrder().getReceiptCharge()+"元");
					// The receipt row and its divider always change together; both branches set
					// visibility, so a reload follows the current is_receipt flag.
					view_line1.setVisibility(View.VISIBLE);
					view_receipt.setVisibility(View.VISIBLE);
				}else{
					view_line1.setVisibility(View.GONE);
					view_receipt.setVisibility(View.GONE);
				}
				//发票
				if (orderDetail.getOrder().is_invoice) {
					// The invoice rate is a percentage of the total freight; the row and divider
					// line2 follow is_invoice just as the receipt row does.
					tv_orderInvoiceRate.setText("总运费的"+orderDetail.getRate().getOrderInvoiceRate()+"%");
					//发票费用
					tv_invoiceCharge.setText(orderDetail.getOrder().getInvoiceCharge()+"元");
					view_invoice.setVisibility(View.VISIBLE);
					view_line2.setVisibility(View.VISIBLE);
				}else{
					view_invoice.setVisibility(View.GONE);
					view_line2.setVisibility(View.GONE);
				}

				//赔付
				if (orderDetail.abPay != null){
					// A status of 0 shows "top-up payment", and any other value shows "deduction".
					view_abPay_status.setText(orderDetail.abPay.status == 0 ? "补款" : "扣款");
					view_abPay_amount.setText(orderDetail.abPay.getAmount()+"元");
					view_abPay.setVisibility(View.VISIBLE);
					view_line3.setVisibility(View.VISIBLE);
				}else{
					view_abPay.setVisibility(View.GONE);
					view_line3.setVisibility(View.GONE);
				}

				//合计
				tv_allCharge.setText("合计："+orderDetail.getAllMainCharge()+"元");


				//状态事件
				detail_view.setContents(orderDetail);

				// Made visible only after every field and the event view have been set.
				scl_content.setVisibility(View.VISIBLE);
			}
		}
	}
}
