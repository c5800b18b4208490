/*
 * Main screen: a FragmentTabHost with home, message and profile tabs, each drawn by a TabIndicator
 * whose icon-font glyph and colour mark the selected tab. initUI builds the host, indicators and
 * tabs, then highlights tab 0. onTabChanged re-highlights on each switch and sends a logged-out
 * user back to home. initData starts the periodic ack broadcast, cancels previously posted
 * notifications and prompts for login when there is no user. The back key exits only on a second
 * press within two seconds.
 */
package cn.wl01.goods;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.db.sharedpreferences.KVActivitys;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.fragment.IndexFragment;
import cn.wl01.goods.base.fragment.MeFragment;
import cn.wl01.goods.base.fragment.MsgListFragment;
import cn.wl01.goods.cm.util.AckAlarm;
import cn.wl01.goods.cm.util.DeviceUtils;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.widget.TabIndicator;
import cn.wl01.goods.cm.widget.dialog.CustomDialog1;
import cn.wl01.goods.module.im.Notifications;
import cn.wl01.goods.system.receiver.AckReceiver;

/**
 * 主界面
 * 
 */
public class HomeActivity extends BaseActivity implements TabHost.OnTabChangeListener {

	/** The m tab host. */
	private FragmentTabHost mTabHost;

	/** The tab indicators. */
	private TabIndicator indexTabIndicator, msgTabIndicator, meTabIndicator;

	private int lastIndex = 0;
	private CustomDialog1 dialog1;

	/**
	 * Created in initUI but read in onStart, so it must be set before the first onStart.
	 */
	private KVActivitys kvAct;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home);
	}

	@Override
	public void initUI() {
		// Order matters: the host must be set up before tabs are added, and the indicators must
		// exist before initTab attaches them and the icon methods recolour them.
		initTabHost();
		initIndicator();
		initTab();
		setTxIcon();
		showTxIcon(0);
		kvAct = new KVActivitys(this);
		dialog1 = new CustomDialog1(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// count[0] is a flag and count[1] passes through unchanged. For example, {1, 3} with
		// checkNetworkConnection returning 0 shows the dialog and saves {0, 3}; otherwise it stays
		// {1, 3} and is checked again on the next onStart.
		int[] count = kvAct.getTOHOME();
		if (count[0] == 1) {
			if (DeviceUtils.checkNetworkConnection(this) == 0) {
				showNetDialog();
				kvAct.saveTOHOME(0, count[1]);
			}
		}
	}

	@Override
	public void initData() {
		AckAlarm.startAckBroadcast(this, AckReceiver.TIME, AckReceiver.REGULARACK, AckReceiver.REQUESTCODE);
		// On the first login the flag is cleared and getVhcStatus is skipped; on later logins it
		// runs; with no user, neither branch runs.
		if (myuser != null && myuser.isFirstLogin()) {
			myuser.setFirstLogin(false);
		} else if (myuser != null && !myuser.isFirstLogin()) {
			getVhcStatus();
		}
		clearNoticse();
		checkLogin();
	}

	private void checkLogin() {
		if (myuser == null) {
			tish_dialog.setButtonRight("");
			showConfirmDialog("", "登录后即可发布运单，是否现在登录？", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					needLogin();
					hideDialog();
				}
			});
		}
	}

	private void clearNoticse() {
		if (myuser != null) {
			// 清理之前已通知了的消息
			KVUsers kvuse = new KVUsers(this);
			// The stored notice list is a comma-separated string of ids; for example, "3,x,7"
			// cancels notifications 3 and 7 and skips x as non-numeric.
			String temp = kvuse.getNoticeS();

			if (!temp.equals("")) {
				String[] ids = temp.split(",");
				if (ids != null) {
					for (String id : ids) {
						if (StringUtils.isNumber(id)) {
							// 删除对应通知id的通知条消息
							Notifications.cancelNotifyId(this,
									Integer.parseInt(id));
						}
					}
				}
			}

			// The list is cleared whether or not any ids were cancelled, so each stored id is
			// handled once.
			kvuse.delNoticeS();
		}
	}

	private void getVhcStatus() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, a press at 1000 ms shows the toast and records the time, a press at
			// 2500 finishes every activity, and a press at 3500 shows the toast again instead.
			// Because exit_time starts at 0, the first press never exits.
			if (exit_time > 0
					&& System.currentTimeMillis() - exit_time < 2000) {
				iActManage.finishAll();
			} else {
				Toast.makeText(HomeActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exit_time = System.currentTimeMillis();
				// Returning without calling super skips the default back handling for this press.
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private long exit_time = 0;

	/**
	 * Inits the tab host.
	 */
	private void initTabHost() {
		mTabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
		mTabHost.setup(this, this.getSupportFragmentManager(),
				R.id.homeTabContent);
		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Inits the indicator.
	 */
	private void initIndicator() {

		indexTabIndicator = new TabIndicator(this);
		indexTabIndicator.setMyText(getString(R.string.ficon_tab1_b), "");

		msgTabIndicator = new TabIndicator(this);
		msgTabIndicator.setMyText(getString(R.string.ficon_tab2_b), "");

		meTabIndicator = new TabIndicator(this);
		meTabIndicator.setMyText(getString(R.string.ficon_tab3_b), "");

		setTxIcon();
	}

	/**
	 * Inits the tab.
	 */
	private void initTab() {

		// 首页
		TabHost.TabSpec indexSpec = mTabHost.newTabSpec(IndexFragment.class.getSimpleName());
		indexSpec.setIndicator(indexTabIndicator);
		mTabHost.addTab(indexSpec, IndexFragment.class, null);
				
		// 消息
		TabHost.TabSpec msgSpec = mTabHost.newTabSpec(MsgListFragment.class.getSimpleName());
		msgSpec.setIndicator(msgTabIndicator);
		mTabHost.addTab(msgSpec, MsgListFragment.class, null);

		// 我
		TabHost.TabSpec meSpec = mTabHost.newTabSpec(MeFragment.class.getSimpleName());
		meSpec.setIndicator(meTabIndicator);
		mTabHost.addTab(meSpec, MeFragment.class, null);		

	}

	public void showTxIcon(int no) {
		lastIndex = no;
		// All three are first reset to grey with their a glyphs; then only the chosen tab gets
		// blue and its b glyph. Any value other than 0, 1 or 2 leaves all three grey.
		closeTxIcon();
		int colors = getResources().getColor(R.color.blue_0AA5F8);
		switch (no) {
		case 0:
			indexTabIndicator.setMyColors(colors);
			indexTabIndicator.setMyIconText(getString(R.string.ficon_tab1_b));
			break;
		case 1:
			msgTabIndicator.setMyColors(colors);
			msgTabIndicator.setMyIconText(getString(R.string.ficon_tab2_b));
			break;
		case 2:
			meTabIndicator.setMyColors(colors);
			meTabIndicator.setMyIconText(getString(R.string.ficon_tab3_b));
			break;

		default:
			break;
		}
	}

	public void closeTxIcon() {
		int colors = getResources().getColor(R.color.grey_bababa);
		indexTabIndicator.setMyColors(colors);
		msgTabIndicator.setMyColors(colors);
		meTabIndicator.setMyColors(colors);
		setIconTextA();
	}

	public void setTxIcon() {
		// 图标字体
		Typeface iconfont = Typeface.createFromAsset(getAssets(),
				"iconfonts/iconfont.ttf");
		indexTabIndicator.setMyTypeface(iconfont);
		msgTabIndicator.setMyTypeface(iconfont);
		meTabIndicator.setMyTypeface(iconfont);
		setIconTextA();
	}

	private void setIconTextA() {
		indexTabIndicator.setMyIconText(getString(R.string.ficon_tab1_a));
		msgTabIndicator.setMyIconText(getString(R.string.ficon_tab2_a));
		meTabIndicator.setMyIconText(getString(R.string.ficon_tab3_a));
	}

	/**
	 * Without the super call, neither view nor fragment state is written, so a recreated activity
	 * rebuilds its tabs from scratch.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存界面状态
	}

	@Override
	public void onTabChanged(String tabId) {
		if (IndexFragment.class.getSimpleName().equals(
				tabId)) {
			showTxIcon(0);
		} else if (MsgListFragment.class.getSimpleName()
				.equals(tabId)) {
			// Switching back to tab 0 fires onTabChanged again, which highlights the home tab; the
			// profile tab below is handled the same way.
			if (myuser == null) {
				needLogin();
				mTabHost.setCurrentTab(0);
			} else {
				showTxIcon(1);
			}
		} else if (MeFragment.class.getSimpleName().equals(
				tabId)) {
			if (myuser == null) {
				needLogin();
				mTabHost.setCurrentTab(0);
			} else {
				showTxIcon(2);
			}
		}
	}

	private void showNetDialog() {
		dialog1.showDialog("", "请在 设置 > 移动网络 中开启网络",
				getString(R.string.know), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DeviceUtils.openWifi(HomeActivity.this);
						dialog1.dismiss();
					}
				});
	}

}
