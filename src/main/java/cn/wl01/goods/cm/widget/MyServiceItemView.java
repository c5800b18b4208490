/*
 * Shows one KpiService as a title with three radio options, each labeled from its first three
 * items. setInfo must run before getIds. When a selection already exists it is checked and the
 * buttons are locked. getIds turns the checked button into a pair of service id and chosen item
 * id.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.entity.KpiService;

public class MyServiceItemView extends RelativeLayout {
	
	private Context mContext;
	
	private TextView tv_shtitle;
	private RadioGroup rg;
	private RadioButton rbtn_1;
	private RadioButton rbtn_2;
	private RadioButton rbtn_3;
	
	private KpiService mKpiService;
	
	public MyServiceItemView(Context context) {
		// Delegates with null attributes; MyServiceView creates rows this way.
		this(context, null);
		
	}

	public MyServiceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		
		mContext = context;
		
		View child = View.inflate(mContext, R.layout.item_yundan_service, this);
		
		tv_shtitle = (TextView) child.findViewById(R.id.tv_shtitle);
		rg = (RadioGroup) child.findViewById(R.id.rg);
		rbtn_1 = (RadioButton) child.findViewById(R.id.rbtn_1);
		rbtn_2 = (RadioButton) child.findViewById(R.id.rbtn_2);
		rbtn_3 = (RadioButton) child.findViewById(R.id.rbtn_3);
	}
	
	public void setInfo(KpiService kpiservice){
		mKpiService = kpiservice;
		
		tv_shtitle.setText(kpiservice.name);
		
		// item must hold at least three entries or get() throws.
		rbtn_1.setText(kpiservice.item.get(0).name);
		rbtn_2.setText(kpiservice.item.get(1).name);
		rbtn_3.setText(kpiservice.item.get(2).name);
		// A negative selectPosition leaves the options editable. Positions 0 to 2 check a button,
		// and any non-negative value locks all three, even one above 2 that checks none.
		if(kpiservice.selectPosition>=0){
			switch (kpiservice.selectPosition) {
			case 0:
				rbtn_1.setChecked(true);
				break;
			case 1:
				rbtn_2.setChecked(true);
				break;
			case 2:
				rbtn_3.setChecked(true);
				break;
			}
			rbtn_1.setClickable(false);
			rbtn_2.setClickable(false);
			rbtn_3.setClickable(false);
		}
		
		
	}
	
	/**
	 * 获取选中的id  编号,id
	 * @return
	 * @throws Exception 
	 */
	public int[] getIds() throws Exception{
		// ids[1] is always assigned below or an exception is thrown, so the -1 there is never
		// returned.
		int[] ids = new int[]{-1,-1};
		ids[0] = mKpiService.id;
		
		int radioButtonId = rg.getCheckedRadioButtonId();
		switch (radioButtonId) {
		case R.id.rbtn_1:
			ids[1] = mKpiService.item.get(0).id;
			break;
		case R.id.rbtn_2:
			ids[1] = mKpiService.item.get(1).id;
			break;
		case R.id.rbtn_3:
			ids[1] = mKpiService.item.get(2).id;
			break;
		default:
			// The message names the service so the caller can show which row still needs a choice.
			throw new Exception("["+mKpiService.name+"],请至少选择一个选项.");
		}
		return ids;
	}

	
}
