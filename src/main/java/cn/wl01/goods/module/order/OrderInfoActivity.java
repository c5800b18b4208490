/*
 * Shows one order in two tabs, info and events, swapped in and out of a single container. Both
 * fragments are built once in initData from the same intent extras and reused after that. Each tab
 * tap replaces whatever fragment the container holds. The title view is exposed so a fragment can
 * set the title.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;

/**
 * 运单信息：承载运单信息(OrderInfoFragment)和运单事件(OrderEventFragment)两个页签，参数 orderid
 */
public class OrderInfoActivity extends BaseActivity {
	private TextView tv_title_bar_title;
	private OrderInfoFragment infoFragment;
	private OrderEventFragment eventFragment;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_info);
	}

	@Override
	public void initUI() {
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
		findViewById(R.id.rbtn_order_info).setOnClickListener(this);
		findViewById(R.id.rbtn_order_event).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Both fragments get the launching intent's extras, so each reads the same order
		// arguments.
		infoFragment = new OrderInfoFragment();
		infoFragment.setArguments(getIntent().getExtras());
		eventFragment = new OrderEventFragment();
		eventFragment.setArguments(getIntent().getExtras());
		showFragment(infoFragment);
	}

	private void showFragment(Fragment fragment) {
		// replace removes the fragment now shown; the instances stay in the fields and are
		// attached again on the next tap.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_order_info_content, fragment).commit();
	}

	public void setTitleText(String title) {
		// Works only after initUI has found the title view; called earlier, the field is null and
		// this throws.
		tv_title_bar_title.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(this);
			break;
		case R.id.rbtn_order_info:
			showFragment(infoFragment);
			break;
		case R.id.rbtn_order_event:
			showFragment(eventFragment);
			break;
		}
	}
}
