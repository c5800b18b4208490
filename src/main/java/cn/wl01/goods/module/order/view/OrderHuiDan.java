/*
 * Wraps an inflated receipt panel that shows an order's attachments in a horizontal list. setInfo
 * stores the order, fills or refreshes the adapter and updates the count label. It also starts a
 * thread that serializes the order's waiting attachments into attrStr. Tapping a row opens the
 * attachment screen with the tapped attachment, that JSON and the order status, so setInfo must be
 * called before any tap.
 */
package cn.wl01.goods.module.order.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.OrderAttament;
import cn.wl01.goods.base.entity.OrderInfo;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.widget.HorizontalListView;
import cn.wl01.goods.module.adapter.HorizontalListViewAdapter;
import cn.wl01.goods.module.order.OrderAttrmentActivity;

import java.util.List;

public class OrderHuiDan {
	private Context mContext;
	private View view;

	// 回单
	private TextView tv_huidan;
	private HorizontalListView hlistview;
	private HorizontalListViewAdapter adapter;
	private List<OrderAttament> attaments;
	private BaseActivity baseActivity;
	OrderInfo mOrder;
	private String attrStr;

	public OrderHuiDan(Context context) {
		mContext = context;
		baseActivity = (BaseActivity)mContext;
		view = View.inflate(mContext, R.layout.item_yundan_huidan_list, null);
		hlistview = (HorizontalListView) view.findViewById(R.id.hlistview);
		tv_huidan = (TextView) view.findViewById(R.id.tv_huidan);
		// Reads mOrder and attrStr, both of which are set through setInfo.
		hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderAttament att =(OrderAttament) parent.getItemAtPosition(position);
				if(att!=null){
					Bundle data = new Bundle();
					data.putSerializable("object", att);
					data.putString("objectlist", attrStr);
					data.putInt("status", mOrder.getOrder().getStatus());
					baseActivity.startActivity(OrderAttrmentActivity.class, data);
				}
			}

		});
	}

	public View getView() {
		return view;
	}

	public void setInfo(OrderInfo order) {
		mOrder = order;
		attaments = order.getAttaments();// 拿到所有回单图片
		// With no attachments the label goes back to its plain caption and the list empties.
		if (attaments.size() > 0 ) {
			// Serialization runs on a separate thread and writes attrStr when it is done.
			new Thread(){
				@Override
				public void run() {
					 attrStr = GsonUtils.createGsonString(mOrder.getWaitAttrs());
				}
			}.start();
			tv_huidan.setText("回单确认：共" + attaments.size() + "张");
			// The first non-empty set creates the adapter; later sets replace its data.
			if (adapter == null) {
				adapter = new HorizontalListViewAdapter(mContext, attaments);
				hlistview.setAdapter(adapter);
			} else {
				adapter.setData(attaments);
				adapter.notifyDataSetChanged();
			}
		} else if (adapter != null) {
			tv_huidan.setText("回单确认");
			adapter.setData(attaments);
			adapter.notifyDataSetChanged();
		}
	}

}
