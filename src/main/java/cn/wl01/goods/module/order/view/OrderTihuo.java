/*
 * Builds the pick-up/location panel, which shows the vehicle's last GPS time and address or a
 * no-location message.
 */
package cn.wl01.goods.module.order.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.entity.OrderInfo;
import cn.wl01.goods.base.entity.OrderVhcLoc;

public class OrderTihuo {
	private View view;
	private Context mContext;
	private TextView tv_gpsTime;
	private TextView tv_gpsaddress;

	public OrderTihuo(Context context) {
		this.mContext = context;
		view = View.inflate(mContext, R.layout.item_yundan_tihuodingwei, null);
		tv_gpsTime = (TextView) view.findViewById(R.id.tv_gpsTime);
		tv_gpsaddress = (TextView) view.findViewById(R.id.tv_gpsaddress);
	}

	/**
	 * setInfo and refresh write the same two fields. refresh takes only a location, so a caller
	 * can update the position without a whole order.
	 */
	public void setInfo(OrderInfo order) {
		// A null location gives an empty time label and a no-location message instead of failing.
		if(order.getVhcLoc()!=null){
			tv_gpsTime.setText("当前位置：(" + order.getVhcLoc().getGpsTime() + ")");
			tv_gpsaddress.setText(order.getVhcLoc().getAddress());
		}else{
			tv_gpsTime.setText("当前位置：");
			tv_gpsaddress.setText("没有位置信息");
		}
	}
	public void refresh(OrderVhcLoc vhc) {
		if (vhc != null) {
			tv_gpsTime.setText("当前位置：(" + vhc.getGpsTime() + ")");
			tv_gpsaddress.setText(vhc.getAddress());
		} else {
			tv_gpsTime.setText("当前位置：");
			tv_gpsaddress.setText("没有位置信息");
		}
	}

	public View getView() {
		return view;
	}
}
