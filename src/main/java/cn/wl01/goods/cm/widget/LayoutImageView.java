/*
 * Shows an inflated card with an image, a status label with an icon, and a hint text. The
 * constructor inflates and attaches the layout and keeps the Resources handle; callers then drive
 * the card through setStatus, which picks the label text, colour and icon from a status code.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;

public class LayoutImageView extends RelativeLayout {

	private RoundImageView iv_card;
	private ImageView iv_pass;
	private TextView tv_status, tv_tishi;
	private View view_tishi;

	private View convertView;

	public LayoutImageView(Context context) {
		this(context, null);
	}

	public LayoutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化
		this.initView(context);
		// Assigned after initView, but only setStatus reads it, so it is set before any caller can
		// reach that method.
		resources = context.getResources();

	}

	Resources resources;

	

	// 初始化
	private void initView(Context context) {
		// Inflated without a parent and then added whole, so the child views are looked up on
		// convertView.
		convertView = View.inflate(context, R.layout.item_yundan_huidan, null);

		iv_card = (RoundImageView) convertView.findViewById(R.id.iv_card);
		iv_pass = (ImageView) convertView.findViewById(R.id.iv_pass);
		tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		view_tishi = convertView.findViewById(R.id.view_tishi);
		tv_tishi = (TextView) convertView.findViewById(R.id.tv_tishi);

		addView(convertView);
	}

	// 设置信息
	public void setStatus(int status,String text) {
		// The hint is shown on every call. Status 0 or -1 sets the red label and the unauthorized
		// icon, 1 the green label and the certification icon; any other value leaves them as they were.
		view_tishi.setVisibility(View.VISIBLE);
		tv_tishi.setText(text);
		if (status==0) {
			iv_pass.setImageResource(R.drawable.unauthorized);
			tv_status.setTextColor(resources
					.getColorStateList(R.color.red_fc6165));
			tv_status.setText("未通过");
		} else if (status==-1) {
			iv_pass.setImageResource(R.drawable.unauthorized);
			tv_status.setTextColor(resources
					.getColorStateList(R.color.red_fc6165));
			tv_status.setText("未提交");
		} else if (status==1) {
			iv_pass.setImageResource(R.drawable.certification);
			tv_status.setTextColor(resources
					.getColorStateList(R.color.green_52c641));
			tv_status.setText("已确认");
		} 
	}
	
}
