/*
 * Builds a collapsible, vertically stacked order detail page from one OrderDetail. setContents
 * stores the detail and asks for layout. The first measure afterwards adds, in order, the carrier
 * section, the required times, each pickup address and each unloading address, the goods with a
 * totals row, and the order requirements. Every section starts with a title row whose 1-based
 * child position is recorded in titleIndexs, followed by its content rows. Tapping a title's
 * message stores that position in clickIndex and requests layout, and the next measure toggles the
 * rows between that title and the next one.
 */
package cn.wl01.goods.module.order.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.OrderD;
import cn.wl01.goods.base.entity.OrderDetail;
import cn.wl01.goods.base.entity.OrderDetailAddr;
import cn.wl01.goods.base.entity.OrderGood;
import cn.wl01.goods.base.entity.OrderVhc;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.module.order.OrderDriverInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailView extends LinearLayout {

	private Context mContext;

	/**
	 * Cast from the constructor's context, so the view must be inflated inside a BaseActivity; it
	 * is used to open the driver screen from the carrier title.
	 */
	BaseActivity activity;

	private OrderDetail orderDetail;
	
	/**
	 * Set by addVhc, which runs first in the build, so every later section can read it.
	 */
	private OrderD order;
	private List<OrderDetailAddr> orderAddrList;// 地址列表
	private OrderVhc vhc;

	/**
	 * True until the first measure after setContents, which builds all children; after that the
	 * measure a title click asks for toggles that title's section instead.
	 */
	boolean mNeedLayout = true;

	/**
	 * Count of children added so far, which is also the 1-based position of the last one added;
	 * after the build it equals the child count.
	 */
	private int childIndex = 0;
	/**
	 * Ascending 1-based positions of the title rows, one per section.
	 */
	List<Integer> titleIndexs = new ArrayList<Integer>();

	public OrderDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		activity = (BaseActivity) context;
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sections are built once: mNeedLayout never becomes true again, so a later setContents
		// only requests layout and keeps the old rows.
		if(orderDetail!=null){
			if(mNeedLayout){
				mNeedLayout = false;
				addVhc();
				addTime();
				addHuo(1,"提货地址");
				addHuo(0,"卸货地址");
				addGood();
				addYaoQiu();
			}else if(clickIndex > 0){
				// Only the measure pass a title click asked for flips the section at clickIndex.
				changeUI();
				clickIndex = 0;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The publish type is the title message, and the insurance, payment, invoice and receipt lines
	 * all go into one requirements row.
	 */
	private void addYaoQiu() {
		String title = "运单要求";
		String msg1 = order.pubType;
		String msg2 = "保险：" + order.insuranceType;
		String msg3 = "结算：" + order.payType;
		String msg4 = "发票：";
		msg4 += order.is_invoice?"需要发票":"不需要发票";
		String msg5 = order.invoiceCmpName;
		String msg6 ="回单：";
		msg6 += order.is_receipt?"需要回单":"不需要回单";
		String msg7 = order.recCmpName;
		
		addTitleView(title, msg1);
		addYaoQiuView(msg2,msg3,msg4, msg5, msg6,msg7);
	}

	private void addGood() {
		List<OrderGood> goodList = orderDetail.getGood();
		String title = "货物信息";
		// The section caption is the first good's name, so the list must hold at least one entry;
		// each good then gets its own numbered row, and a totals row closes the section.
		String msg1 = goodList.get(0).getName();
		addTitleView(title, msg1);
		int index = 0;
		for(OrderGood orderGood:goodList){
			index++;
			String goodTile= "货物" + index;
			String goodMsg1 = "货物类型："+orderGood.getType();
			String goodMsg2 = "货物名称："+orderGood.getName();
			String goodMsg3 = "包装类型："+orderGood.getPack();
			String goodMsg4 = "质量状态："+orderGood.getStatusName();
			addGoodView(goodTile, goodMsg1,goodMsg2,goodMsg3,goodMsg4,false);
		}
		
		String goodMsg1 = "数量：" + order.amt;
		String goodMsg2 = "货值（元）：" + order.getGoodsValue();
		String goodMsg3 = "体积（方）：" + order.getVolume();
		String goodMsg4 = "重量（吨）：" + order.getWeight();

		
		addGoodView("合计",goodMsg1,goodMsg2,goodMsg3,goodMsg4,true);

	}

	/**
	 * For a title at 1-based position k, getChildAt(k) is the first row after it, and the loop
	 * stops before the next title, or after the last child for the final section. Example: with
	 * carrier title 1 and row 2, time title 3 and row 4, and pickup title 5, tapping the time
	 * message gives clickIndex 3 and endIndex 5 - 1 = 4, so only getChildAt(3), the time row,
	 * flips.
	 */
	private void changeUI() {
		int endIndex=0;
		for(int i=0;i<titleIndexs.size();i++){
			if(clickIndex==titleIndexs.get(i)){
				if(i==(titleIndexs.size()-1)){
					endIndex = childIndex;
				}else{
				 endIndex = titleIndexs.get(i+1)-1;
				}
				
			}
		}
		
		for(int i=clickIndex;i<endIndex;i++){
			View selectView = getChildAt(i);
			if(selectView.getVisibility() == View.VISIBLE){
				selectView.setVisibility(View.GONE);
			}else{
				selectView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void addHuo(int type,String title) {
		orderAddrList = orderDetail.getOrderAddr(type);
		int index =0;
		// Every address becomes its own section, titled with the caption plus a 1-based counter
		// and carrying the address name as its title message.
		for(OrderDetailAddr addr:orderAddrList){
			index++;
			
			String string = "手机号码：" + addr.getMobile();
			
			// The landline is appended to the mobile line only when present.
			if(!StringUtils.isNull(addr.getTel())){
				string+="    联系电话："+addr.getTel();
			}
			
			String addrTitle = title + index;
			String addrMsg1 = addr.getName();
			String addrMsg2 = "联系人："+addr.getLinkman();
			String addrMsg3 = string;
			String addrMsg4 = "所在地："+addr.getAddrName();
			addViewContent(addrTitle, addrMsg1, addrMsg2, addrMsg3, addrMsg4, "");
		}
		
	}

	private void addTime() {
		String title = "要求时间";
		String msg1 = order.pubishDay;
		
		String msg2 = "要求提货：" + order.deliDate + "    " + order.deliStartTime + "点-" + order.deliEndTime + "点";
		String msg3 = "要求到货：" + order.arriDate + "    " + order.arriTime + "前";
		
		addViewContent(title, msg1, msg2, msg3, "", "");
	}

	private void addVhc() {
		
		// Assigns order for the whole build, which is why this step must run first; when the
		// carrier section is skipped, numbering starts with the time title.
		vhc = orderDetail.getVhc();
		order = orderDetail.getOrder();
		if(vhc!=null&&order.statusValue>=5){//已经派车以后的状态才有车了
			String title = "承运人信息";
			// An empty title message makes addTitleView show the more link to the driver screen
			// instead of a toggling message.
			String msg1= "";
			String msg2= "司机："+vhc.getDriverName();
			String msg3="车牌号："+vhc.getPlate();
			String msg4="联系电话： " + vhc.getMobile();
			String msg5= "车型： "+vhc.getLength()
					+"米 ，"+vhc.getBoard() + " ，"
					+ vhc.getCategory()
					+" ，载重"+vhc.getMaxWight()
					+"吨，  "
					+vhc.getMaxVolume()
					+"方";
			addViewContent(title, msg1, msg2, msg3, msg4, msg5);
		}
		
	
	}

	private void addViewContent(String titile, String titleMsg, String msg1, String msg2, String msg3, String msg4) {

		addTitleView(titile, titleMsg);
		addMsgView(msg1, msg2, msg3, msg4);
	}

	private void addTitleView(String titile, String titleMsg) {

		View titleView = View.inflate(mContext, R.layout.item_yundan_detail_title, null);
		TextView tv_title = (TextView) titleView.findViewById(R.id.tv_title);
		tv_title.setText(titile);
		TextView tv_more = (TextView) titleView.findViewById(R.id.tv_more);
		TextView tv_msg = (TextView) titleView.findViewById(R.id.tv_msg);
		// Incrementing first makes the tag equal the 1-based position this title is about to take.
		childIndex++;
		titleIndexs.add(childIndex);
		tv_msg.setTag(childIndex);
		
		ImageView im_arrow = (ImageView) titleView.findViewById(R.id.im_arrow);
		if (TextUtils.isEmpty(titleMsg)) {
			tv_more.setVisibility(View.VISIBLE);
			tv_msg.setVisibility(View.GONE);
			im_arrow.setVisibility(View.GONE);
			// The link does nothing unless addVhc has stored a vehicle.
			tv_more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(vhc!=null){
						Bundle data = new Bundle();
						data.putString("objectId", vhc.getDriverId());
						data.putString("vhcid", vhc.getVhcId());
						data.putInt("status", order.statusValue);
						activity.startActivity(OrderDriverInfoActivity.class, data);
					}
				}
			});

		} else {
			tv_more.setVisibility(View.GONE);
			tv_msg.setText(titleMsg);
			tv_msg.setVisibility(View.VISIBLE);
			im_arrow.setVisibility(View.VISIBLE);
		}
		this.addView(titleView);
		
		// Registered even when tv_msg is hidden, so a section whose title message is empty has no
		// visible toggle.
		tv_msg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The measure pass requested here is where changeUI runs and clickIndex returns to
				// 0.
				clickIndex = (Integer)v.getTag();
				requestLayout();
			}
		});
	}

	private void addMsgView(String msg1, String msg2, String msg3, String msg4) {
		View msgView = View.inflate(mContext, R.layout.item_yundan_detail_content, null);

		setMsg(msg1, msgView, R.id.tv_message_1);
		setMsg(msg2, msgView, R.id.tv_message_2);
		setMsg(msg3, msgView, R.id.tv_message_3);
		setMsg(msg4, msgView, R.id.tv_message_4);
		childIndex++;
		msgView.setTag(childIndex+1);
		this.addView(msgView);
	}
	private void addGoodView(String msgTitle,String msg1, String msg2, String msg3, String msg4,boolean isLast) {
		View msgView = View.inflate(mContext, R.layout.item_yundan_detail_content_huowu, null);
		View line = msgView.findViewById(R.id.view_line);
		// The totals row has no separator below it.
		line.setVisibility(isLast?View.INVISIBLE:View.VISIBLE);
		setMsg(msgTitle, msgView, R.id.tv_message_title);
		setMsg(msg1, msgView, R.id.tv_message_1);
		setMsg(msg2, msgView, R.id.tv_message_2);
		setMsg(msg3, msgView, R.id.tv_message_3);
		setMsg(msg4, msgView, R.id.tv_message_4);
		childIndex++;
		msgView.setTag(childIndex+1);
		this.addView(msgView);
	}
	private void addYaoQiuView(String msg1, String msg2, String msg3, String msg4, String msg5,String msg6) {
		View msgView = View.inflate(mContext, R.layout.item_yundan_detail_content_yaoqiu, null);

		setMsg(msg1, msgView, R.id.tv_message_title1);
		setMsg(msg2, msgView, R.id.tv_message_title2);
		setMsg(msg3, msgView, R.id.tv_message_1);
		setMsg(msg4, msgView, R.id.tv_message_2);
		setMsg(msg5, msgView, R.id.tv_message_3);
		setMsg(msg6, msgView, R.id.tv_message_4);
		childIndex++;
		msgView.setTag(childIndex+1);
		this.addView(msgView);
	}

	private void setMsg(String msg, View msgView, int msgId) {
		TextView tv_message = (TextView) msgView.findViewById(msgId);
		// Empty text hides its TextView, so blank lines take no space.
		if (!TextUtils.isEmpty(msg)) {
			tv_message.setText(msg);
			tv_message.setVisibility(View.VISIBLE);
		} else {
			tv_message.setVisibility(View.GONE);
		}
	}

	public void setContents(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
		this.requestLayout();
	}

	/**
	 * Zero means no toggle is pending; otherwise it holds the 1-based position of the tapped
	 * title.
	 */
	private int clickIndex;

}
