/*
 * Builds a vertical list with one MyServiceItemView per KpiService, delayed until the first
 * measure after setContents. getIds collects each row's service id and chosen item id into a map
 * that keeps row order.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.wl01.goods.base.entity.KpiService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyServiceView extends LinearLayout {
	private Context mContext;
	
	private TextView tv_shtitle;
	private RadioGroup rg;
	private RadioButton rbtn_1;
	private RadioButton rbtn_2;
	private RadioButton rbtn_3;
	
	private List<KpiService> contents;
	
	private List<MyServiceItemView> childViews = new ArrayList<MyServiceItemView>();
	
	
	public MyServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Rows are created once. Later setContents calls replace contents, but mNeedLayout stays
		// false, so no rows are added or replaced.
		if(contents!=null && mNeedLayout){
			mNeedLayout = false;
			
			for(int i=0;i<contents.size();i++){
				MyServiceItemView child = new MyServiceItemView(mContext);
				child.setInfo(contents.get(i));
				childViews.add(child);
				addView(child);
			}
			
		}
		
		// The new rows are added before super.onMeasure so they are measured in this same pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 获取选中的id  编号,id
	 * @return
	 * @throws Exception 
	 */
	public Map<Integer,Integer> getIds() throws Exception{
		// LinkedHashMap keeps row order. A repeated service id overwrites the earlier value, and
		// the first row without a choice stops the loop by throwing.
		Map<Integer,Integer> maps = new LinkedHashMap<Integer, Integer>();
		
		for(MyServiceItemView child:childViews){
			int[] ids = child.getIds();
			maps.put(ids[0], ids[1]);
		}
		
		return maps;
	}
	
	
	boolean mNeedLayout = true;
	
	public void setContents(List<KpiService> data){
		contents = data;
		// Triggers the measure pass in which onMeasure creates the rows.
		requestLayout();
	}
	
	private void initView(Context context) {
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		
	}
	
}
