/*
 * Builds the settlement panel and sets its one text line, which is the order's status name for a
 * cancelled order and otherwise a fixed prompt to settle on the web version.
 */
package cn.wl01.goods.module.order.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.entity.OrderInfo;

public class OrderJiefu {
	private View view;
	private Context mContext;
	private TextView tv_content;
	public OrderJiefu(Context context){
			this.mContext = context;
			view = View.inflate(mContext, R.layout.item_yundan_jiefu, null);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
	}
	public View getView(){
		return view;
	}

	public void setInfo(OrderInfo order) {
		// A status below 1 is the cancelled path in OrderInfoStatusView; status 30 (unpaid) takes
		// the fixed text instead.
		if(order.getOrder().getStatus()<1){
			tv_content.setText(order.getOrder().getStatusName());
		}else{
			tv_content.setText("结付操作需登录网页版");
		}
	}
}
