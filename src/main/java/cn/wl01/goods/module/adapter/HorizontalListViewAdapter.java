/*
 * Binds each order attachment to a row. The row's image is loaded by guid from a file URL on the
 * configured host, and the row's status picks the badge icon, label and colour.
 */
package cn.wl01.goods.module.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.engine.ImageManager;
import cn.wl01.goods.base.entity.OrderAttament;
import cn.wl01.goods.cm.util.ViewHolder;
import cn.wl01.goods.cm.widget.RoundImageView;

import java.util.List;

/**
 * 货单回单适配器
 */
public class HorizontalListViewAdapter extends GenericityMuAdapter<OrderAttament> {

	/**
	 * Instance initializers run after the superclass constructor, so this reads mContext as that
	 * constructor left it.
	 */
	Resources resources = mContext.getResources();

	public HorizontalListViewAdapter(Context context, List<OrderAttament> data) {
		super(context, data);
	}

	@Override
	public View getListItemView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_yundan_huidan, null);
		}

		RoundImageView iv_card = ViewHolder.get(convertView, R.id.iv_card);
		ImageView iv_pass = ViewHolder.get(convertView, R.id.iv_pass);
		TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);

		OrderAttament itme = mData.get(position);

		// The host comes from the system property wl01.host, falling back to the given default,
		// and the guid is appended as it is.
		ImageManager.displayNetImage("http://" + System.getProperty("wl01.host", "goods-server.example") + "/remoting/file/get?guid=" + itme.getGuid(), iv_card);

		setStatus(iv_pass, tv_status, itme.getStatus());

		return convertView;
	}

	// 0.未确认 1.已确认 -1.已驳回
	private void setStatus(ImageView iv_pass, TextView tv_status, int status) {
		// Status 0 hides both views. Any value other than -1 or 1 shows them without changing the
		// image or text, so a recycled row keeps what it last showed.
		if (status == 0) {
			iv_pass.setVisibility(View.GONE);
			tv_status.setVisibility(View.GONE);
		} else {
			iv_pass.setVisibility(View.VISIBLE);
			tv_status.setVisibility(View.VISIBLE);
			if (status == -1) {
				iv_pass.setImageResource(R.drawable.unauthorized);
				tv_status.setTextColor(resources.getColorStateList(R.color.red_fc6165));
				tv_status.setText("已驳回");
			} else if (status == 1) {
				iv_pass.setImageResource(R.drawable.certification);
				tv_status.setTextColor(resources.getColorStateList(R.color.green_52c641));
				tv_status.setText("已确认");
			}

		}
	}
}
