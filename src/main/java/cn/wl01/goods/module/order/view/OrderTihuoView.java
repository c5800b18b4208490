/*
 * Inflates the same location layout as OrderTihuo, but fills it each time getView is called with
 * an order instead of through a separate setInfo.
 */
package cn.wl01.goods.module.order.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.entity.OrderInfo;

public class OrderTihuoView {
	private View view;
	private Context mContext;
	private TextView tv_gpsTime;
	private TextView tv_gpsaddress;

	public OrderTihuoView(Context context) {
		this.mContext = context;
		view = View.inflate(mContext, R.layout.item_yundan_tihuodingwei, null);
		tv_gpsTime = (TextView) view.findViewById(R.id.tv_gpsTime);
		tv_gpsaddress = (TextView) view.findViewById(R.id.tv_gpsaddress);
	}

	/**
	 * Every call rewrites both text fields and returns the same view instance.
	 */
	public View getView(OrderInfo order) {
		
		if(order.getVhcLoc()!=null){
			tv_gpsTime.setText("当前位置：(" + order.getVhcLoc().getGpsTime() + ")");
			tv_gpsaddress.setText(order.getVhcLoc().getAddress());
		}else{
			tv_gpsTime.setText("当前位置：");
			tv_gpsaddress.setText("没有位置信息");
		}
		
		return view;
	}
}
