/*
 * Builds the vehicle-shortage panel, which shows a vehicle count, a price line and the closing
 * time. The wording and price source depend on the order type.
 */
package cn.wl01.goods.module.order.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.entity.OrderInfo;

public class OrderQueche {
	private View view;
	private Context mContext;
	private TextView tv_qVai;
	private TextView tv_minCost;
	private TextView tv_closeTime;
	private TextView tv_body1;
  	private TextView tv_body2;
	public OrderQueche(Context context){
			this.mContext = context;
			view = View.inflate(mContext, R.layout.item_yundan_queche, null);
			tv_qVai = (TextView) view.findViewById(R.id.tv_qVai);
			tv_minCost = (TextView) view.findViewById(R.id.tv_minCost);
			tv_closeTime = (TextView) view.findViewById(R.id.tv_closeTime);
			tv_body1 = (TextView) view.findViewById(R.id.tv_body1);
			tv_body2 = (TextView) view.findViewById(R.id.tv_body2);
	}
	public View getView(){
		return view;
	}
	/**
	 * A later setInfo call overwrites this text, because setInfo always writes tv_minCost.
	 */
	public void setMinCost(String minCost){
		tv_minCost.setText("当前运单一口价： "+minCost+"元");
	}
	
	public void setInfo(OrderInfo order) {

		//设置缺车
		int count = order.getQuote().getqVai();
		// Counts above 999 get a trailing plus sign. For example, 1500 becomes "1500+", while 0,
		// negative values and 1 to 999 print as they are.
		if(count>0){
			if(count>999){
				tv_qVai.setText(order.getQuote().getqVai()+"+" );
			}else{
				tv_qVai.setText(order.getQuote().getqVai()+"" );
			}
		}else{
			tv_qVai.setText(order.getQuote().getqVai()+"" );
		}
		// Type 0 is labelled as received quotes with the lowest quote. Any other type is labelled
		// as pushed vehicles with the fixed all-in charge.
		if(order.getOrder().getType()==0){
			tv_body1.setText("已收到");
			tv_body2.setText("个报价");
			tv_minCost.setText("当前最低报价： "+order.getQuote().getMinVaiCost()+"元");
		}else{
			tv_body1.setText("已推送");
			tv_body2.setText("个车辆");
			tv_minCost.setText("当前运单一口价： "+order.getQuote().getAllCharge()+"元");
		}
		tv_closeTime.setText("最后确车时间："+order.getOrder().getCloseTime());
	}
}
