/*
 * Lets the user manage saved addresses in two tabs, shipping and receiving, each an
 * AddressFragment told by its constructor flag which one it is. Both fragments are created once in
 * initData and the shipping one is shown first. The radio buttons swap them into the same
 * container with replace.
 */
package cn.wl01.goods.module.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;

/**
 * 常用地址管理：发货地址(AddressFragment(true))和收货地址(AddressFragment(false))两个页签
 */
public class AddressTabActivity extends BaseActivity {
	private AddressFragment fhFragment;
	private AddressFragment shFragment;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_tab);
	}

	@Override
	public void initUI() {
		((TextView) findViewById(R.id.tv_title_bar_title)).setText("常用地址");
		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
		findViewById(R.id.rbtn_fh).setOnClickListener(this);
		findViewById(R.id.rbtn_sh).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// true gives the shipping list and false the receiving one; both instances are kept and
		// reused on every tab switch.
		fhFragment = new AddressFragment(true);
		shFragment = new AddressFragment(false);
		showFragment(fhFragment);
	}

	private void showFragment(AddressFragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_address_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(this);
			break;
		case R.id.rbtn_fh:
			showFragment(fhFragment);
			break;
		case R.id.rbtn_sh:
			showFragment(shFragment);
			break;
		}
	}
}
