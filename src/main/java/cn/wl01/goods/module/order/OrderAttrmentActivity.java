/*
 * Shows receipt photo attachments one at a time and, when the status extra is 25, lets the user
 * mark each one as passing or failing. initData puts the selected attachment first, followed by
 * the rest of the "objectlist" JSON list with that attachment removed. Each confirmation is sent
 * by tdAttementConfirm. On a true result the head of the queue is dropped and the next photo
 * shown, and the screen closes once the queue is empty. With any other status the photo is only
 * displayed. Requests show no progress dialog.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.engine.ImageManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.entity.OrderAttament;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.phone.zoom.PhotoView;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;

import java.util.ArrayList;
import java.util.List;

public class OrderAttrmentActivity extends BaseActivity {

	private TextView tv_title_bar_title, tv_title_bar_cancel;
	private PhotoView iv_selimg;
	private View layout_comment;
	private Button btn_left, btn_right;

	/**
	 * 25 is the only value that shows the comment area, builds the queue and lets the buttons send
	 * confirmations.
	 */
	private int status;
	private OrderAttament selectAttr;
	private String OK = "合格";
	private String NO = "不合格";
	private String CANCEL = "取消";
	private List<OrderAttament> list = new ArrayList<OrderAttament>();

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_yundan_queren);
	}

	@Override
	public void initUI() {
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);

		tv_title_bar_title.setText("回单照片确认");
		tv_title_bar_cancel.setOnClickListener(this);

		iv_selimg = (PhotoView) findViewById(R.id.iv_selimg);
		layout_comment = findViewById(R.id.layout_comment);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);

		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Bundle bdata = this.getIntent().getExtras();
		if (bdata != null) {
			status = bdata.getInt("status");
			OrderAttament att = (OrderAttament) bdata.getSerializable("object");
			list.add(att);

			if (status == 25) {
				layout_comment.setVisibility(View.VISIBLE);
				// queue the remaining attachments after the selected one
				List<OrderAttament> jsonList = GsonUtils.fromJsonList(bdata
						.getString("objectlist"), OrderAttament.class);
				if(jsonList != null){
					int position = -1;
					for(int i = 0; i< jsonList.size();i++){
						// Matching by id stops the selected attachment from appearing twice: with
						// selected id 7 and a list of ids 5, 7, 9, the queue becomes 7, 5, 9.
						if(att.getId() == jsonList.get(i).getId()){
							position = i;
							break;
						}
					}
					if(position >= 0){
						jsonList.remove(position);
					}
					list.addAll(jsonList);
				}
			} else {
				layout_comment.setVisibility(View.GONE);
			}

			// selectAttr always points to the head of the list, which is the item that
			// confirmations act on.
			selectAttr = list.get(0);
			showImg();
		}
	}

	private void showImg() {
		// The image is fetched by the attachment's guid, from a host read from the "wl01.host"
		// system property.
		ImageManager.displayNetImage(
				"http://" + System.getProperty("wl01.host", "files.example") + "/remoting/file/get?guid="
						+ selectAttr.getGuid(), iv_selimg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(IActivityManager.getCurrentAct());
			break;
		case R.id.btn_left:
			if (status == 25) {
				// The left button sends a pass and the right button a fail; both send an empty
				// remark.
				tdAttementConfirm(true, "");
			}
			break;
		case R.id.btn_right:
			if (status == 25) {
				 tdAttementConfirm(false, "");
			}
			break;
		}
	}

	// status 5: confirm result
	private void tdAttementConfirm(boolean is_confirm, String remark) {
		MyRequest.TdAttementConfirm nReq = new MyRequest.TdAttementConfirm(
				selectAttr.getId() + "", is_confirm, remark);
		requestAPIServer(nReq, new RequestCallback(5));
	}

	public void handlerMsg(String json, int stauts) {
		switch (stauts) {
		case 5:
			if (TextUtils.isEmpty(json)) {
				showToastShort("没有更多信息");
			} else {
				BooleanObject obj = GsonUtils.fromJson(json, BooleanObject.class);
				if (obj.getFlag()) {
					// The head is removed only when the server returns a true flag, so after a
					// failure the same photo stays up for a retry.
					list.remove(0);
					showToastShort(getString(R.string.huidan_success));
					if (list.size() > 0) {
						selectAttr = list.get(0);
						showImg();
					} else {
						iActManage.finishActivity(IActivityManager
								.getCurrentAct());
					}
				}
			}
			break;
		}
	};

	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		private int status;

		public RequestCallback(int status) {
			this.status = status;
		}

		@Override
		public void onStart() {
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
		}
	}
}
