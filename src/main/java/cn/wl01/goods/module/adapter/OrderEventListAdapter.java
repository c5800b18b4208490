/*
 * Binds each order event to a row showing its name in brackets, its remark with tags removed, and
 * its creation time. The divider under the last row is hidden.
 */
package cn.wl01.goods.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.entity.OrderEvent;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.util.ViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 货单处理事件
 */
public class OrderEventListAdapter extends GenericityMuAdapter<OrderEvent> {

	/**
	 * Removes anything between angle brackets. Entities such as &amp; stay as they are.
	 */
	Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);

	public OrderEventListAdapter(Context context, List<OrderEvent> data) {
		super(context, data);
	}

	@Override
	public View getListItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_yundan_event, null);
		}

		TextView tv_des = ViewHolder.get(convertView, R.id.tv_des);
		TextView tv_creat_time = ViewHolder.get(convertView, R.id.tv_creat_time);
		View view_bottom = ViewHolder.get(convertView, R.id.view_bottom);

		OrderEvent itme = mData.get(position);
		tv_des.setText("【" + itme.getName() + "】" + getTextFromHtml(itme.getRemark()));
		tv_creat_time.setText(itme.getCreat_time());
		// INVISIBLE hides the last row's divider but keeps its space, and other rows set it back
		// to visible because rows are recycled.
		if (mData.size() - 1 == position) {
			view_bottom.setVisibility(View.INVISIBLE);
		} else {
			view_bottom.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Returns "" when StringUtils.isEmpty accepts the input. Otherwise it strips tags and trims,
	 * so " <b>到达</b> 仓库 " becomes "到达 仓库".
	 */
	public String getTextFromHtml(String htmlStr) {
		if (!StringUtils.isEmpty(htmlStr)) {
			Matcher m_html = p_html.matcher(htmlStr);
			htmlStr = m_html.replaceAll("");
			return htmlStr.trim();
		}
		return "";
	}
}
