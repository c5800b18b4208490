/*
 * Activity subclass whose BaseActivity hooks are all empty: it sets no layout, finds no views,
 * loads no data and ignores clicks.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.view.View;

import cn.wl01.goods.base.BaseActivity;

public class OrderDraftActivity extends BaseActivity {
	@Override
	public void onClick(View v) {

	}

	@Override
	public void createActivity(Bundle savedInstanceState) {

	}

	@Override
	public void initUI() {

	}

	@Override
	public void initData() {

	}

}
