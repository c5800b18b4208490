/*
 * Lets the user pick a province, city and area through three tabs, each of which opens a popup
 * grid of the choices at that level. Clicking a tab calls showPop, which builds a SearchAdapter
 * from getList for the current page and then either centres the popup with a height fitted to its
 * rows or drops it below the widget. Picking a grid item stores its id, position and name for that
 * level, clears the deeper levels and opens the next level, so choices go province, then city,
 * then area. The arrays selectIds, positions and selectNames are shared by the click handlers, the
 * adapter and the public getters, and setSelectIds fills them from ids given from outside.
 */
package cn.wl01.goods.cm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.config.CommonConfig;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.engine.ProvinceManager;
import cn.wl01.goods.base.entity.AbsProvince;
import cn.wl01.goods.base.entity.Area;
import cn.wl01.goods.base.entity.City;
import cn.wl01.goods.base.entity.Province;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.cm.util.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级地址选择控件，点击后弹出网格列表供选择
 */
public class SearchPopView extends RelativeLayout implements
		android.view.View.OnClickListener {

	private View parentView;

	private TextView tv_content;

	private TextView tv_province;

	private TextView tv_city;

	private TextView tv_area;

	private ImageButton deleteButton;

	private View layout_province;

	private View layout_city;

	private View layout_area;

	private View popView;

	private PopupWindow pop;

	private GridView gv_city_pop;

	/**
	 * Maximum grid height in pixels: initPop replaces the initial 380 with 380dp converted to
	 * pixels, and showPop caps the grid at it.
	 */
	private int gv_height = 380;

	int win_height = CommonConfig.WIN_HEIGHT;

	private City noCity = new City(-1, "全部");

	private Area noArea = new Area(-1, "全部");

	private SearchAdapter mAdapter;

	/**
	 * Level the popup shows (0 province, 1 city, 2 area); showPop sets it, and getList, getView
	 * and the item click read it to choose the list, the highlight and the slot to write.
	 */
	private int page = 0;

	private SelectCityListener selectCityListener;

	private ClearListener clearListener;

	private int checkColor = R.color.black_333333;

	private int uncheckColor = R.color.grey_cacaca;

	private List<Province> list;

	/**
	 * Index 0 is the province, 1 the city and 2 the area. A value of 0 means nothing is chosen at
	 * that level, and onClick blocks the deeper levels on that value or on a position of -1.
	 */
	private int[] selectIds = new int[3];

	/**
	 * Index of the chosen item within its level's list, -1 when none; getList follows positions[0]
	 * and positions[1] down the nested lists, so each must be valid before the next level opens.
	 */
	private int[] positions = new int[] { -1, -1, -1 };

	private String[] selectNames = new String[] { "", "", "" };

	private View layout_searchpopview;

	/**
	 * True centres the popup on the root view with a fitted grid height; false shows it as a
	 * drop-down below this widget.
	 */
	private boolean isCenter = true;

	public int getSelectProvinceId() {
		return selectIds[0];
	}

	public int getCityId() {
		return selectIds[1];
	}

	public int getAreaId() {
		return selectIds[2];
	}

	/**
	 * Returns the internal array itself, so a caller that writes to it changes the widget's state.
	 */
	public int[] getSelectIds() {
		return selectIds;
	}

	public String[] getSelectNames() {
		return selectNames;
	}

	private Toast mToast;

	/**
	 * Cancels the previous toast first, so quick repeated messages replace each other instead of
	 * queueing; a null or empty message shows nothing.
	 */
	public void showToastShort(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (mToast != null) {
				mToast.cancel();
			}
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	/**
	 * Joins the three ids with commas and cuts the trailing one, e.g. {12, 34, 0} builds
	 * "12,34,0," and returns "12,34,0".
	 */
	public String getSelectSplitIds() {

		String separators = "";

		for (int i = 0; i < selectIds.length; i++) {
			separators = separators + selectIds[i] + ",";
		}

		return separators.substring(0, separators.length() - 1);
	}

	/**
	 * Returns the deepest chosen id: area if positive, else city if positive, else province; e.g.
	 * {12, 34, 0} gives 34 and {12, 0, 0} gives 12.
	 */
	public int getValId() {

		return selectIds[2] > 0 ? selectIds[2]
				: selectIds[1] > 0 ? selectIds[1] : selectIds[0];
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text, before any state
	 * has changed.
	 */
	public void setSelectIds(String provinceId, String cityId, String areaId) {
		int intProvinceId = Integer.parseInt(provinceId);
		int intCityId = Integer.parseInt(cityId);
		int intAreaId = Integer.parseInt(areaId);

		setSelectIds(intProvinceId, intCityId, intAreaId);
	}

	public void setSelectIds(int provinceId, int cityId, int areaId) {
		selectIds[0] = provinceId;
		selectIds[1] = cityId;
		selectIds[2] = areaId;
		// ProvinceManager maps the ids to indexes in list; a negative entry leaves that level
		// unchosen, with its placeholder text and an empty name.
		positions = ProvinceManager.getPosition(mContext, list, provinceId,
				cityId, areaId);
		if (positions[0] >= 0) {
			tv_province.setText(list.get(positions[0]).getName());
			setTextColor(tv_province, true);
			selectNames[0] = tv_province.getText().toString();
		} else {
			tv_province.setText("选择省");
			setTextColor(tv_province, false);
			selectNames[0] = "";
		}

		// The city and area names are read through positions[0] and positions[1], so these lookups
		// rely on the parent levels having been found as well.
		if (positions[1] >= 0) {
			tv_city.setText(list.get(positions[0]).getC().get(positions[1])
					.getName());
			setTextColor(tv_city, true);
			selectNames[1] = tv_city.getText().toString();
		} else {
			tv_city.setText("选择市");
			setTextColor(tv_city, false);
			selectNames[1] = "";
		}

		if (positions[2] >= 0) {
			setTextColor(tv_area, true);
			tv_area.setText(list.get(positions[0]).getC().get(positions[1])
					.getC().get(positions[2]).getName());
			selectNames[2] = tv_area.getText().toString();
		} else {
			tv_area.setText("选择区");
			setTextColor(tv_area, false);
			selectNames[2] = "";
		}
	}

	public void setCenter(boolean isCenter) {
		this.isCenter = isCenter;
	}

	// 清除按钮监听
	public interface ClearListener {
		public void onClear();
	}

	// 选择地址后回调
	public interface SelectCityListener {
		/**
		 * Receives the widget's own selectIds and selectNames arrays after each level is picked,
		 * so deeper entries can still be 0 and empty.
		 */
		public void onSelectCity(int[] selectIds, String[] selectNames);
	}

	private Context mContext;

	public SearchPopView(Context context) {
		this(context, null);
	}

	/**
	 * Order matters: initView must inflate tv_content before initAttributs writes to it, and the
	 * TypedArray is recycled only after it has been read.
	 */
	public SearchPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initList(context);
		initView(context);
		TypedArray attrsArray = context.obtainStyledAttributes(attrs,
				R.styleable.SearchView, 0, 0);
		initAttributs(attrsArray);
		attrsArray.recycle();
		initPop(context);
	}

	/**
	 * Loads provinces only while the list is empty, so each tab click retries a load that returned
	 * nothing without reloading a filled list.
	 */
	private void initList(Context context) {
		if (list == null) {
			list = new ArrayList<Province>();
		}
		if (list.size() == 0) {
			list.addAll(BaseInfoManager.getProvinceList(context));
		}
	}

	private void setTextColor(TextView tv, boolean isCheck) {
		tv.setTextColor(getResources().getColorStateList(
				isCheck ? checkColor : uncheckColor));
	}

	private void initPop(Context context) {

		popView = View.inflate(context, R.layout.popup_city_item, null);
		layout_searchpopview = popView.findViewById(R.id.layout_searchpopview);
		gv_city_pop = (GridView) popView.findViewById(R.id.gv_city_pop);
		// Full width and wrapped height; with a background set and focusable true, the popup takes
		// input and can be dismissed by touching outside it or pressing back.
		pop = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop.setAnimationStyle(0);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);

		gv_height = DisplayUtils.dip2px(context, 380.0F);

		gv_city_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or beyond getSize are blank padding cells added by getCount, so
				// clicks on them are ignored.
				if (position < mAdapter.getSize()) {
					AbsProvince item = (AbsProvince) parent
							.getItemAtPosition(position);
					// Stores the pick in the slot for the level shown, then dismisses the popup
					// before the branch below may reopen it for the next level.
					positions[page] = position;
					String text = item.getName();
					selectIds[page] = item.getId();
					hiddenPop();

					// A province pick clears the city and area ids and names and opens the city
					// level; a city pick clears the area and opens the area level; an area pick
					// ends the chain.
					if (page == 0) {
						tv_province.setText(text);
						tv_city.setText("选择市");
						tv_area.setText("选择区");
						selectIds[1] = 0;
						selectIds[2] = 0;
						setTextColor(tv_province, true);
						setTextColor(tv_city, false);
						setTextColor(tv_area, false);
						showPop(1);
						selectNames[0] = text;
						selectNames[1] = "";
						selectNames[2] = "";
					} else if (page == 1) {
						tv_city.setText(text);
						tv_area.setText("选择区");
						selectIds[2] = 0;
						setTextColor(tv_province, true);
						setTextColor(tv_city, true);
						setTextColor(tv_area, false);
						showPop(2);
						selectNames[1] = text;
						selectNames[2] = "";
					} else {
						tv_area.setText(text);

						setTextColor(tv_province, true);
						setTextColor(tv_city, true);
						setTextColor(tv_area, true);
						selectNames[2] = text;
					}

					// Fires after every level, not only the last.
					if (selectCityListener != null) {
						selectCityListener.onSelectCity(selectIds, selectNames);
					}
				}
			}
		});
	}

	/**
	 * Builds a fresh list for the current page: all provinces, the cities of positions[0], or the
	 * areas of the city at positions[1].
	 */
	private List<AbsProvince> getList() {

		List<AbsProvince> selectList = new ArrayList<AbsProvince>();
		if (page == 0) {
			selectList.addAll(list);
		} else if (page == 1) {
			selectList.addAll(list.get(positions[0]).getC());
		} else {
			selectList.addAll(list.get(positions[0]).getC().get(positions[1])
					.getC());
		}
		return selectList;
	}

	@SuppressLint("NewApi")
	private void showPop(int page) {
		// page is set before getList and the new adapter run, since both read it.
		this.page = page;
		KeyBoardUtils.closeKeybord(this, getContext());
		// A new adapter each time, so the highlight follows the current selectIds[page].
		mAdapter = new SearchAdapter(mContext);
		mAdapter.setData(getList());
		gv_city_pop.setAdapter(mAdapter);
		if (isCenter) {
			if (mAdapter != null) {
				int totalHeight = 0;
				// Sums the unconstrained measured heights of the first count/3 items, one per row,
				// as the grid height, capped at gv_height; e.g. 34 items pad to 36 cells, so 12
				// items are measured.
				for (int i = 0; i < mAdapter.getCount() / 3; i++) {
					View listItem = mAdapter.getView(i, null, gv_city_pop);
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 计算总高度
				}
				// The cast requires the grid's parent in popup_city_item to be a LinearLayout.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_city_pop
						.getLayoutParams(); // 取得GridView的参数
				if (totalHeight > gv_height) {
					linearParams.height = gv_height; // 设置GridView高度
				} else {
					linearParams.height = totalHeight;
				}
				gv_city_pop.setLayoutParams(linearParams); // 设置GridView布局参数
			}
			try {
				pop.showAtLocation(this.getRootView(), Gravity.CENTER, 0, 0);
			} catch (IllegalStateException e) {
			}
		} else {
			pop.showAsDropDown(this);
		}
	}

	/**
	 * INVISIBLE keeps the button's space in the layout, unlike GONE.
	 */
	public void setDeleteVisibility(boolean visible) {
		this.deleteButton.setVisibility(visible ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * Feeds the popup grid and pads the data with blank cells, so the last row has three cells.
	 */
	private class SearchAdapter extends BaseAdapter {

		private List<AbsProvince> mData;

		private Context mContext;

		public void setData(List<AbsProvince> mData) {
			this.mData = mData;
		}

		public int getSize() {
			return mData.size();
		}

		public SearchAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// Rounds the count up to a multiple of three, e.g. 34 items give 34 % 3 = 1, so 34 + 2
			// = 36 cells.
			int ys = mData.size() % 3;
			return ys == 0 ? mData.size() : (3 - ys) + mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Padding cells return null, which is why the item click checks getSize before using
			// the item.
			return position < mData.size() ? mData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			public TextView pro;

			/**
			 * After layout, the third cell of each row sets its row to the tallest height among
			 * its three cells. The listener reads the tag on every pass, so a recycled view uses
			 * its current position; the grid's children start at its first visible position, and
			 * a cell whose row is not on screen is skipped.
			 */
			public void update() {
				pro.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								// Converts the adapter position to a child index, e.g. tag 8 with
								// first visible position 3 gives 5, so children 3, 4 and 5 are
								// compared.
								int position = (Integer) pro.getTag() - gv_city_pop.getFirstVisiblePosition();
								if (position > 0 && (position + 1) % 3 == 0 && position < gv_city_pop.getChildCount()) {
									int lastheight = pro.getHeight();
									View item = gv_city_pop
											.getChildAt(position);
									View item1 = gv_city_pop
											.getChildAt(position - 2);
									View item2 = gv_city_pop
											.getChildAt(position - 1);
									int startheight;
									// startheight is the taller of the row's first two cells; with
									// heights 40, 60 and 50 it is 60 and the third cell is raised
									// to 60, while a taller third cell stretches the other two
									// instead.
									if ((item1.getHeight() - item2.getHeight()) > 0) {
										startheight = item1.getHeight();
									} else {
										startheight = item2.getHeight();
									}

									if (lastheight > startheight) {
										item1.setLayoutParams(new AbsListView.LayoutParams(
												LayoutParams.MATCH_PARENT,
												lastheight));
										item2.setLayoutParams(new AbsListView.LayoutParams(
												LayoutParams.MATCH_PARENT,
												lastheight));
									} else if (lastheight < startheight) {
										item.setLayoutParams(new AbsListView.LayoutParams(
												LayoutParams.MATCH_PARENT,
												startheight));
									}
								}

							}
						});
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a view newly inflated at a row's third position gets the layout listener; a
			// recycled view keeps whatever listener it already had.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_search_city,
						null);
				holder = new ViewHolder();
				holder.pro = (TextView) convertView.findViewById(R.id.tv_pro);
				convertView.setTag(holder);
				if ((position > 0) && ((position + 1) % 3 == 0)) {
					holder.update();
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position < mData.size()) {
				holder.pro.setText(mData.get(position).getName());
				// The item whose id equals the id chosen at this level is drawn in blue.
				if (selectIds[page] == mData.get(position).getId()) {
					holder.pro.setTextColor(getResources()
							.getColorStateList(R.color.blue_0AA5F8));
				} else {
					holder.pro.setTextColor(getResources().getColorStateList(
							R.color.black_333333));
				}
			} else {
				holder.pro.setText("");
				holder.pro.setTextColor(getResources().getColorStateList(
						R.color.black_333333));
			}

			// Set last; the layout listener reads this tag to learn which position the view now
			// shows.
			holder.pro.setTag(position);

			return convertView;
		}
	}

	private void hiddenPop() {
		if (pop.isShowing()) {
			pop.dismiss();
		}
	}

	private void initView(Context context) {
		// Inflates widget_search_city into this view and routes the three tabs and the delete
		// button to onClick.
		parentView = View.inflate(context, R.layout.widget_search_city, this);
		tv_content = (TextView) parentView.findViewById(R.id.tv_content);
		layout_province = parentView.findViewById(R.id.layout_province);
		tv_province = (TextView) layout_province
				.findViewById(R.id.tv_province);
		layout_city = parentView.findViewById(R.id.layout_city);
		tv_city = (TextView) layout_city.findViewById(R.id.tv_city);
		layout_area = parentView.findViewById(R.id.layout_area);
		tv_area = (TextView) layout_area.findViewById(R.id.tv_area);
		deleteButton = (ImageButton) parentView
				.findViewById(R.id.deleteButton);
		layout_province.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		layout_area.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	private void initAttributs(TypedArray attrsArray) {
		// Takes the label text from index 15 of the SearchView styleable array; the constructor
		// recycles the array afterwards.
		tv_content.setText(attrsArray.getString(15));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteButton:
			clearStatus();
			break;
		// The province tab has no precondition and opens level 0 after dismissing any open popup.
		case R.id.layout_province:
			initList(mContext);
			hiddenPop();
			showPop(0);
			break;
		case R.id.layout_city:
			initList(mContext);
			// The city tab needs a chosen province with a valid position; otherwise a toast asks
			// for one and no popup opens.
			if (selectIds[0] == 0 || positions[0] < 0) {
				showToastShort("请先选择省");
				break;
			}
			page = 1;
			hiddenPop();
			showPop(1);
			break;
		case R.id.layout_area:
			initList(mContext);
			// The area tab likewise needs a chosen city.
			if (selectIds[1] == 0 || positions[1] < 0) {
				showToastShort("请先选择市");
				break;
			}
			hiddenPop();
			showPop(2);
			break;
		}
	}

	/**
	 * Resets ids to 0, positions to -1 and names to "", restores the placeholder texts, then
	 * notifies clearListener.
	 */
	private void clearStatus() {
		for (int i = 0; i < selectIds.length; i++) {
			selectIds[i] = 0;
		}
		for (int i = 0; i < positions.length; i++) {
			positions[i] = -1;
			selectNames[i] = "";
		}
		tv_province.setText("选择省");
		tv_city.setText("选择市");
		tv_area.setText("选择区");
		setTextColor(tv_province, false);
		setTextColor(tv_city, false);
		setTextColor(tv_area, false);
		if (clearListener != null) {
			clearListener.onClear();
		}
	}

	public void setOnClearListener(ClearListener listener) {
		this.clearListener = listener;
	}

	public void setOnSelectCityListener(SelectCityListener listener) {
		this.selectCityListener = listener;
	}
}
