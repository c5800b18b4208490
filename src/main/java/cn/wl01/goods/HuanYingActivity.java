/*
 * Launch screen that always forwards to StartAppActivity and finishes itself. When
 * kvAct.isFirstOpenAPP(false) returns true, it first starts BaseDataService, calls
 * isFirstOpenAPP(true) and calls exits() on the user manager; otherwise it forwards directly.
 * initUI starts KeyService and the proxy, sets the analytics channel and builds a one-page guide
 * whose begin button repeats those last steps. JPush is notified on resume and pause.
 */
package cn.wl01.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;
import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.db.sharedpreferences.KVActivitys;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.cm.util.DeviceUtils;
import cn.wl01.goods.system.services.BaseDataService;
import cn.wl01.goods.system.services.KeyService;

import com.mato.sdk.proxy.Proxy;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;

public class HuanYingActivity extends BaseActivity {
	/**
	 * This is the backing list GuideAdapter reads; here it holds only the guide4 page.
	 */
	private ArrayList<View> pageViewData;
	private KVActivitys kvAct;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		DeviceUtils.setFullScreen(this);
		setContentView(R.layout.activity_start_hy);

		kvAct = new KVActivitys(this);
		boolean isfirst = kvAct.isFirstOpenAPP(false);
		if (!isfirst) {
			startActivity(StartAppActivity.class);
			iActManage.finishActivity(this);
		} else {
			// 启动基础数据服务
			startService(new Intent(this, BaseDataService.class));// 初始化数据
			kvAct.isFirstOpenAPP(true);

			MyUserManager.getInstance(this).exits();
			startActivity(StartAppActivity.class);
			iActManage.finishActivity(this);
		}
	}

	/** 初始化View */
	@Override
	public void initUI() {
		startService(new Intent(this, KeyService.class));
		Proxy.supportWebview(getApplication());
		Proxy.start(getApplication());
		AnalyticsConfig.setChannel("mobilemi");
		inivPView();
	}

	/** 初始化数据 */
	@Override
	public void initData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_begin:// 进入
			// This repeats the first-run branch of createActivity, without starting
			// BaseDataService.
			kvAct.isFirstOpenAPP(true);
			MyUserManager.getInstance(this).exits();
			startActivity(StartAppActivity.class);
			iActManage.finishActivity(this);
			break;
		default:
			break;
		}
	}

	private void inivPView() {
		pageViewData = new ArrayList<View>();
		View guide4 = View.inflate(this, R.layout.guide4, null);
		pageViewData.add(guide4);
		// 2.设置ViewPager的数据适配器
		ViewPager mViewPager = (ViewPager) findViewById(R.id.myviewpager);
		mViewPager.setAdapter(new GuideAdapter());
		// 3.设置按钮的点击事件
		guide4.findViewById(R.id.btn_begin).setOnClickListener(this);
	}

	/**
	 * As an inner class it reads the outer pageViewData, so getCount is 1 with the single guide
	 * page.
	 */
	class GuideAdapter extends PagerAdapter {

		// 页面的个数
		@Override
		public int getCount() {
			return pageViewData.size();
		}

		// 容器中显示的view对象和instantiateItem返回值是否相同
		// 返回true可以复用，否则不能复用
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 移除page
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This removes the same view instance that instantiateItem added; the list still holds
			// it, so it can be added again.
			container.removeView((View) object);
		}

		// 把position位置的view添加到ViewPager
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViewData.get(position);
			container.addView(view);
			// The returned key is the view itself, which is why isViewFromObject can compare by
			// identity.
			return view;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // This is paired with JPushInterface.onPause below.
	    JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	    JPushInterface.onPause(this);
	}

}
