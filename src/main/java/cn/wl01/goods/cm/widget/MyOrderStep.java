/*
 * Draws one point of the order-progress column: a title, a status image and two line segments. The
 * constructor inflates the layout first and then applies the StepBar attributes, because the
 * attributes are written into those views. setComplete marks the step done and setImg marks it in
 * progress. Neither method resets what the other changed.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;

public class MyOrderStep extends RelativeLayout{

/**
 *   进度中的点
 *   - 没完成
 *   - 正在完成
 *   - 完成
 */

	private TextView step_title;  // 对应title
	private ImageView step_img ; // 对应状态图片
	private ImageView step_line1 ; // 对应竖线1
	private ImageView step_line2 ; // 对应竖线2

	public MyOrderStep(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 1. 布局view
		initView(context);
		
		// 2.  获取属性 给view赋属性值
		initAttrs(context, attrs);
	}
	
	private void initView(Context context) {
		
		// Inflating with this as root attaches the layout's children to this view, so the lookups
		// below find them.
		View view  = View.inflate(context, R.layout.item_yundan_step, this);
		step_title = (TextView) view.findViewById(R.id.step_title);	
		step_img = (ImageView) view.findViewById(R.id.step_img);	
		step_line1 = (ImageView) view.findViewById(R.id.step_line1);
		step_line2 = (ImageView) view.findViewById(R.id.step_line2);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		// StepBar is read by index: 0 title, 1 first line visible, 2 second line visible, both
		// defaulting to hidden.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.StepBar);
		
		// 1.1 设置title
		step_title.setText(mTypedArray.getString(0));
		
		// 1.2 设置竖线1 默认状态
		boolean stepBar_step_line1 = mTypedArray.getBoolean(1, false);
		
		// INVISIBLE keeps the line's space, so hidden segments still leave the image and title in
		// place.
		step_line1.setVisibility(stepBar_step_line1 ? View.VISIBLE : View.INVISIBLE);
		
		// 1.3 设置竖线2 默认状态
		boolean stepBar_step_line2 = mTypedArray.getBoolean(2, false);
		step_line2.setVisibility(stepBar_step_line2 ? View.VISIBLE : View.INVISIBLE);	
		
		mTypedArray.recycle();
	}
	
	/**
	 *  设置 完成状态
	 */
	public void setComplete(){
		// All four parts take the color_52c641 resource or the complete icon; the title color is
		// changed only here.
		step_title.setTextColor(getResources().getColorStateList(R.color.color_52c641));
		step_line1.setImageResource(R.color.color_52c641);
		step_line2.setImageResource(R.color.color_52c641);
		step_img.setBackgroundResource(R.drawable.status_complete);
	}
	
	/**
	 * 设置 正在进行
	 */
	public void setImg(){
		// In progress: the upper line takes the completed color, the lower one line_view, and the
		// title color is left as is.
		step_line1.setImageResource(R.color.color_52c641);
		step_line2.setImageResource(R.color.line_view);
		step_img.setBackgroundResource(R.drawable.status_ongoing);
	}
	
}
