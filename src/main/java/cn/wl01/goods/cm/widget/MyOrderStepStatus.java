/*
 * Groups the six MyOrderStep views of item_yundan_step_status and drives them from a single step
 * number. The list order view_step0 to view_step5 is the index that setStep uses.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.wl01.app.goods.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  step的组合   一共六个step
 */
public class MyOrderStepStatus extends RelativeLayout {
	
	
	/**
	 * Index i holds view_stepi, in the order the views are added below.
	 */
	private List<MyOrderStep> view_stepList  = new ArrayList<MyOrderStep>(6);
	
	public MyOrderStepStatus(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 1.  获取并设置六个step
		initView(context);
		
	
	}
	
	private void initView(Context context) {
		View view  = View.inflate(context, R.layout.item_yundan_step_status, this);
		
		// Each id must be a MyOrderStep in the layout or the cast fails.
		view_stepList.add((MyOrderStep) view.findViewById(R.id.view_step0));
		view_stepList.add((MyOrderStep) view.findViewById(R.id.view_step1));
		view_stepList.add((MyOrderStep) view.findViewById(R.id.view_step2));
		view_stepList.add((MyOrderStep) view.findViewById(R.id.view_step3));
		view_stepList.add((MyOrderStep) view.findViewById(R.id.view_step4));
		view_stepList.add((MyOrderStep) view.findViewById(R.id.view_step5));

		
		
	}
	
	/**
	 * 修改页面进度条
	 * @param step  0 到 6
	 */
	public void setStep(int step){
		// Steps below index step are completed and the step itself is marked ongoing. Example: 3
		// completes 0 to 2 and marks 3; 6 completes all six with none ongoing; 0 changes nothing.
		// Values above 6 make get() throw. Earlier marks are never reset, so a lower step leaves
		// later views completed.
		for (int i=0;i<step;i++) {
			view_stepList.get(i).setComplete();
		}
		if(step<6 && step>0){
			view_stepList.get(step).setImg();	
		}
	}

	

}
