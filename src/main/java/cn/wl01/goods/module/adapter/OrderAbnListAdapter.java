/*
 * Binds each order payment item to a row showing its type, status, nature, amount and reason, plus
 * up to three action buttons chosen by the item's flags. Button taps go to the OnSubmitListener
 * set on the adapter: cancel and server pass the item id, and modify passes the whole item. An
 * item with status -1 and a non-null reason gets the reply highlighted after its remark.
 */
package cn.wl01.goods.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.entity.OrderAbn;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.util.ViewHolder;

import java.util.List;

/**
 * 货单款项适配器
 */
public class OrderAbnListAdapter extends GenericityMuAdapter<OrderAbn> {

	private OnSubmitListener onSubmitListener;

	public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
		this.onSubmitListener = onSubmitListener;
	}

	public interface OnSubmitListener {
		public void onCancel(String id);

		public void onServer(String abnId);

		public void onModify(OrderAbn abn);
	}

	/**
	 * @param context Activity上下文
	 * @param data 项目数据集合
	 */
	public OrderAbnListAdapter(Context context, List<OrderAbn> data) {
		super(context, data);
	}

	@Override
	public View getListItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_yundan_error, null);
		}
		TextView tv_type_name = ViewHolder.get(convertView, R.id.tv_type_name);
		TextView tv_status_name = ViewHolder.get(convertView, R.id.tv_status_name);
		TextView tv_mode_name = ViewHolder.get(convertView, R.id.tv_mode_name);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_remark = ViewHolder.get(convertView, R.id.tv_remark);
		TextView tv_Cancel = ViewHolder.get(convertView, R.id.tv_Cancel);
		TextView tv_Modify = ViewHolder.get(convertView, R.id.tv_Modify);
		TextView tv_Server = ViewHolder.get(convertView, R.id.tv_Server);
		View view_op = ViewHolder.get(convertView, R.id.view_op);
		View view_line1 = ViewHolder.get(convertView, R.id.view_line1);
		View view_line2 = ViewHolder.get(convertView, R.id.view_line2);

		final OrderAbn itme = mData.get(position);
		tv_type_name.setText("类型：" + itme.getType_name());
		tv_status_name.setText("状态：" + itme.getStatus_name());
		tv_mode_name.setText("款项性质：" + itme.getMode_name());
		tv_price.setText("金额：" + itme.getPrice() + "元");
		tv_remark.setText(getRemarkReson(itme));

		// index ends as the last shown action in Cancel, Modify, Server order (1, 2 or 3), or 0
		// when no action is shown. For example, with only Cancel and Server shown, index is 3, so
		// line1 shows and line2 stays hidden.
		int index = 0;
		if (itme.isCancel()) {
			index = 1;
			tv_Cancel.setVisibility(View.VISIBLE);
		} else {
			tv_Cancel.setVisibility(View.GONE);
		}
		if (itme.isModify()) {
			index = 2;
			tv_Modify.setVisibility(View.VISIBLE);
		} else {
			tv_Modify.setVisibility(View.GONE);
		}
		if (itme.isServer()) {
			index = 3;
			tv_Server.setVisibility(View.VISIBLE);
		} else {
			tv_Server.setVisibility(View.GONE);
		}
		// A divider shows only between two shown actions: line1 after Cancel, line2 after Modify.
		if (index == 1) {
			view_line1.setVisibility(View.GONE);
			view_line2.setVisibility(View.GONE);
		} else if (index == 2) {
			view_line1.setVisibility(itme.isCancel() ? View.VISIBLE : View.GONE);
			view_line2.setVisibility(View.GONE);
		} else if (index == 3) {
			view_line1.setVisibility(itme.isCancel() ? View.VISIBLE : View.GONE);
			view_line2.setVisibility(itme.isModify() ? View.VISIBLE : View.GONE);
		}
		// With no action shown, the whole operation bar is hidden.
		if (index == 0) {
			view_op.setVisibility(View.GONE);
		} else {
			view_op.setVisibility(View.VISIBLE);
		}

		// Listeners are set on every bind, so a recycled row's buttons act on the item it now
		// shows. Each click is dropped while no listener is set.
		tv_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onSubmitListener != null) {
					onSubmitListener.onCancel(itme.getId());
				}

			}
		});

		tv_Modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onSubmitListener != null) {
					onSubmitListener.onModify(itme);
				}

			}
		});
		tv_Server.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onSubmitListener != null) {
					onSubmitListener.onServer(itme.getId());
				}

			}
		});

		return convertView;
	}

	private CharSequence getRemarkReson(OrderAbn itme) {
		CharSequence content;

		// Example: remark "ab" and reason "c" give "原因：ab(回复：c)" with start 5 and end 11, so only
		// the "(回复：c)" part is coloured.
		if (itme.getStatus() == -1 && !StringUtils.isNull(itme.getReason())) {
			String str = "原因：" + itme.getRemark() + "(回复：" + itme.getReason() + ")";
			int start = ("原因：" + itme.getRemark()).length();
			int end = str.length();
			content = StringUtils.getHighLightText(str, R.color.color_ff8300, start, end);
		} else {
			// Other items get only the remark, passed with the empty range 0 to 0. A null remark
			// prints as "null" through string concatenation.
			content = StringUtils.getHighLightText("原因：" + itme.getRemark(), R.color.color_999999, 0, 0);
		}
		return content;
	}
}
