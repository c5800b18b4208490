/*
 * Binds each OrderChooseVhc in the list to a driver-and-vehicle row showing avatar, distance, deal
 * counts and rating, and lets the user pick that vehicle. Tapping a row's select label opens one
 * dialog that the adapter shares across rows. Only the confirm button forwards that row's vhc_id
 * to the listener registered with setOnSubmitListener. The listener is read when the user
 * confirms, so it can be set or replaced after rows are built.
 */
package cn.wl01.goods.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.engine.ImageManager;
import cn.wl01.goods.base.engine.MappingManager;
import cn.wl01.goods.base.entity.OrderChooseVhc;
import cn.wl01.goods.cm.util.ViewHolder;
import cn.wl01.goods.cm.widget.CircleImageView;
import cn.wl01.goods.cm.widget.MyRatingBar;
import cn.wl01.goods.cm.widget.dialog.CustomDialogLogin;

import java.util.List;

/**
 * 适配器
 * 
 */
public class OrderVhcListAdapter extends GenericityMuAdapter<OrderChooseVhc> {
    
    /**
     * Receives the chosen vehicle ID; it may stay null, in which case confirming just closes the
     * dialog.
     */
    private OnSubmitListener onSubmitListener;
    
    /**
     * A single dialog built in the constructor and reused by every row; each row's click passes
     * its own text and button handlers to showDialog.
     */
    private CustomDialogLogin dialog1;
    
    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }
	
	public OrderVhcListAdapter(Context context, List<OrderChooseVhc> data) {
		super(context, data);
		dialog1 = new CustomDialogLogin(context);
	}

	@Override
	public View getListItemView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so every value below is rebound on each call, not only when a
			// view is first inflated.
			convertView = View.inflate(mContext, R.layout.item_yundan_driver, null);
		}
		// 头像
		CircleImageView circlev_tx = ViewHolder.get(convertView,
				R.id.circlev_tx);
		// 运输距离
		TextView tv_distance = ViewHolder.get(convertView,
				R.id.tv_distance);
		// 司机名称
		TextView tv_driver_name = ViewHolder.get(convertView,
				R.id.tv_driver_name);
		// 用户等级
		TextView tv_level = ViewHolder.get(convertView,
				R.id.tv_level);
		// 星级
		final MyRatingBar rb_rat = ViewHolder.get(convertView,
				R.id.rb_rat);
		// 车牌号
		TextView tv_plate = ViewHolder.get(convertView,
				R.id.tv_plate);
		// 车型带车长
		TextView tv_lengBoa = ViewHolder.get(convertView,
				R.id.tv_lengBoa);
		// 成交
		TextView tv_dealNub = ViewHolder.get(convertView,
				R.id.tv_dealNub);
		// 违约
		TextView tv_fetishNub = ViewHolder.get(convertView,
				R.id.tv_fetishNub);
		// 合作
		TextView tv_coopNub = ViewHolder.get(convertView,
				R.id.tv_coopNub);
		// 金额
		TextView tv_amount = ViewHolder.get(convertView,
				R.id.tv_amount);
        TextView tv_select = ViewHolder.get(convertView,
                R.id.tv_select);

        final OrderChooseVhc vhc = mData.get(position);
        // The avatar URL is built from the host in system property wl01.host, with a fixed
        // fallback, and the driver's guid as the query value.
        ImageManager.displayImage(
                "http://" + System.getProperty("wl01.host", "files.example") + "/remoting/file/get?guid="+vhc.getGuid(), circlev_tx);

        tv_distance.setText(vhc.getDistance() + "km");
        tv_driver_name.setText(vhc.getDriver_name());
        tv_level.setText(MappingManager.getLevel(vhc.getLevel()));
        tv_plate.setText(vhc.getPlate());
        tv_lengBoa.setText(vhc.getLengBoa());

        tv_dealNub.setText("成交"+vhc.getDealNub()+"单");
        tv_fetishNub.setText("违约"+vhc.getFetishNub()+"次");
        tv_coopNub.setText("合作"+vhc.getCoopNub()+"次");
        // Appending "" makes the argument a String whatever type getAmount returns, so setText
        // takes its text overload.
        tv_amount.setText(vhc.getAmount()+"");
        rb_rat.setModel(vhc.getMode(), vhc.getMode_value());

        // 底部横线
        View view_bottom = ViewHolder.get(convertView,
                R.id.view_bottom);
        // Hides the divider under the last row only; the else branch is needed because a recycled
        // view may still carry the hidden state from an earlier last row.
        if ((mData.size() - 1) == position) {
            view_bottom.setVisibility(View.INVISIBLE);
        } else {
            view_bottom.setVisibility(View.VISIBLE);
        }

        // A fresh listener is set on each bind so that a recycled label captures the current row's
        // vhc, not the one it showed before.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.showDialog("确定用车", vhc.getDescriptions(),
                        "取消",
                        "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                                if (onSubmitListener != null) {
                                    onSubmitListener.onSubmit(vhc.getVhc_id());
                                }
                            }
                        });

            }
        });

		return convertView;
	}


    public interface OnSubmitListener {
        public void onSubmit(int vhc_id);
    }
}
