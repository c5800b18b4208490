/*
 * Drop-down filter list of order statuses, shown in a full-screen PopupWindow below an anchor
 * view. The constructor inflates the layout and configures the window once; showPop then installs
 * a new StatusAdapter on each call and remembers the TextView it receives. Tapping a row passes
 * that row's item and the remembered TextView to OnStatusItemClickListener and closes the window,
 * tapping the root view only closes it, and each dismissal reports onPopDismiss through the
 * window's OnDismissListener.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.entity.TdIndexOrderItem;
import cn.wl01.goods.cm.util.ViewHolder;

import java.util.List;

/**
 * 状态筛选pop
 */
public class PopOrderStatusView implements PopupWindow.OnDismissListener {
	private PopupWindow pop;
	private Context mContext;
	private View popView,mParentView;
	private int[] location = null;
	private ListView lv_list;
	private StatusAdapter mAdapter;
	private OnStatusItemClickListener mListener;
	private TextView mtv;
	public PopOrderStatusView(Context context,View parentView) {
		mContext = context;
		mParentView = parentView;
		initPop(context);
	}

	/**
	 * 初始化Pop的界面和点击事件
	 */
	private void initPop(Context context) {
		popView = View.inflate(context, R.layout.popup_orderstatus_item, null);
		lv_list = (ListView) popView.findViewById(R.id.lv_list);
		// 生成PopupWindow
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置动画效果
		pop.setAnimationStyle(0);
		// 设置背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置焦点
		pop.setFocusable(true);
		// Row taps are handled by each row's TextView listener in StatusAdapter, so this listener
		// does nothing.
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
			}

		});
		pop.setOnDismissListener(this);
		// The window fills the screen, so taps outside the list land on this root view and close
		// it.
		popView.findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
                      public void onClick(View v) {
                	hiddenPop();
                      }
        });

	}

	public void showPop(List<TdIndexOrderItem> list,TextView tv) {
		// A null or empty list leaves the window closed and mtv unchanged.
		if (list == null||list.size()<=0) {
			return;
		}
		mtv = tv ;
		lv_list.setAdapter(mAdapter = new StatusAdapter(mContext,list));
		pop.showAsDropDown(mParentView);
	}



	public void hiddenPop() {
		if (pop.isShowing()) {
			pop.dismiss();
		}
	}

	public void setOnStatusItemClickListener(OnStatusItemClickListener listener) {
		this.mListener = listener;
	}

	public static interface OnStatusItemClickListener {
		public void onStatusItemClick(TdIndexOrderItem statusItem,TextView tv);
		public void onPopDismiss();
	}

	private class StatusAdapter extends GenericityMuAdapter<TdIndexOrderItem>{

		public StatusAdapter(Context context, List<TdIndexOrderItem> data) {
			super(context, data);
		}

		@Override
		public View getListItemView(int position, View convertView,
		                            ViewGroup parent) {
			if(null == convertView){
				convertView = View.inflate(mContext, R.layout.item_yundan_select,null);
			}

			final TdIndexOrderItem item = mData.get(position);

			final TextView tv = (TextView) ViewHolder.get(convertView, R.id.tv_status);
			// Label is the name followed by the amount in full-width parentheses: name A with
			// amount 3 shows A（3）.
			tv.setText(item.getName()+"（"+item.getAmt()+"）");
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						// mtv is read at click time, so it is the TextView from the latest showPop
						// call.
						mListener.onStatusItemClick(item, mtv);
					}
					// Closing the window also triggers onDismiss, so the listener gets
					// onPopDismiss right after onStatusItemClick.
					hiddenPop();


				}
			});
			return convertView;
		}
	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal, whether from a row, the root view or the system.
		if(mListener != null){
			mListener.onPopDismiss();
		}
	}
}
