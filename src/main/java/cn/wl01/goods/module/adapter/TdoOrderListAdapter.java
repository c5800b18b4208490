/*
 * Binds each TdoOrder to an order summary row showing times, regions, status, highlighted total
 * charge and pickup/unload counts. Status text containing 取消 switches the status badge to the
 * error background.
 */
package cn.wl01.goods.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.entity.TdoOrder;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.util.ViewHolder;

import java.util.List;

/**
 * 适配器
 *
 */
public class TdoOrderListAdapter extends GenericityMuAdapter<TdoOrder> {

	public TdoOrderListAdapter(Context context, List<TdoOrder> data) {
		super(context, data);
	}

	@Override
	public View getListItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_yundan, null);
		}
		// 发布时间
		TextView tv_pub_time = ViewHolder.get(convertView,
				R.id.tv_pub_time);
		// 发货地
		TextView tv_deli_region = ViewHolder.get(convertView,
				R.id.tv_deli_region);
		// 目的地
		TextView tv_arri_region = ViewHolder.get(convertView,
				R.id.tv_arri_region);
		// 状态
		TextView tv_status = ViewHolder.get(convertView,
				R.id.tv_status);
		// 提货时间
		TextView tv_deli_time = ViewHolder.get(convertView,
				R.id.tv_deli_time);
		// 卸货时间
		TextView tv_arri_time = ViewHolder.get(convertView,
				R.id.tv_arri_time);
		// 价格
		TextView tv_all_charge = ViewHolder.get(convertView,
				R.id.tv_all_charge);
		// 提卸信息
		TextView tv_cnt = ViewHolder.get(convertView, R.id.tv_cnt);

		TdoOrder order = mData.get(position);
		tv_pub_time.setText(order.getPub_time());
		tv_deli_region.setText(order.getDeli_region());
		tv_arri_region.setText(order.getArri_region());
		tv_status.setText(order.getStatus_name());
		// substring(5) drops the first five characters of both time strings; a time string shorter
		// than five characters makes substring throw StringIndexOutOfBoundsException.
		tv_deli_time.setText("要求提货：" + order.getDeli_time().substring(5));
		tv_arri_time.setText("要求到货：" + order.getArri_time().substring(5));

		// The range runs from the charge's length to one past it, so it covers only the appended
		// 元; for "1200" the text is "1200元" and the range is 4 to 5.
		tv_all_charge.setText(StringUtils.getHighLightText(
				order.getAll_charge() + "元", R.color.color_ff8300, order
						.getAll_charge().length(),
				order.getAll_charge().length() + 1));
		// Shows the pickup and unload counts together, for example 2提3卸 for 2 and 3.
		tv_cnt.setText(order.getDeli_cnt() + "提" + order.getArri_cnt() + "卸");
		// Both branches set a background because a recycled view otherwise keeps the previous
		// row's badge.
		if (order.getStatus_name().contains("取消")) {
			tv_status.setBackgroundResource(R.drawable.order_state_error);
		} else {
			tv_status.setBackgroundResource(R.drawable.order_state_normal);
		}

		return convertView;
	}
}
