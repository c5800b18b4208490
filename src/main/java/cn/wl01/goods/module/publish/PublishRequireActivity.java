/*
 * Collects a shipper's publishing requirements: trade style (one price or competition), insurance,
 * payment mode, and optional invoice and electronic-receipt entries. It then records them for the
 * preview screen. initData loads the publish settings and restores the form from a draft and a
 * per-user local store via getSaveData. It then applies the server permission flags in emptySet
 * and builds the two list dialogs, with is_ini kept true throughout so that listener toasts stay
 * silent while widgets are set by code. On next, saveData writes widget state under LOCALSAVE and
 * savePublish writes order, charge and receipt JSON under Constant.PUBLISH_PRE. Invoice and
 * receipt lists come from two HTTP callbacks that fill the dialogs one page at a time.
 */
package cn.wl01.goods.module.publish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.config.Constant;
import cn.wl01.goods.base.db.dao.SavaFillMsgDao;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.Dict;
import cn.wl01.goods.base.entity.DraftMsg;
import cn.wl01.goods.base.entity.ElectBack;
import cn.wl01.goods.base.entity.PublishIni;
import cn.wl01.goods.base.entity.TdCharge;
import cn.wl01.goods.base.entity.TdOrder;
import cn.wl01.goods.base.entity.TdRECIVO;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.base.http.request.GetElectBackAdrRequest;
import cn.wl01.goods.base.http.request.GetInvoiceRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.dialog.ListFreshMsgDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/***
 * 选择要求
 */
public class PublishRequireActivity extends BaseActivity {
	/**
	 * Store key for widget state. It starts as the simple class name, and initData appends the
	 * user id, so user 42 reads and writes under "PublishRequireActivity42" and each user's saved
	 * choices stay apart.
	 */
	private String LOCALSAVE = this.getClass().getSimpleName();
	private RadioButton rbtn_once, rbtn_competition, rbtn_insurance_platform, rbtn_insurance_gooder, rbtn_insurance_none, rbtn_pay_out, rbtn_pay_elect, rbtn_pay_pre, rbtn_pay_yzr;
	private RelativeLayout rl_invoice, rl_elec_back, rl_price, rl_prepay;
	private CheckBox st_invoice, st_elec_back;
	private TextView tv_invoice, tv_elec_back;
	private ClearEditText edt_price;
	private Button btn_next;
	// 表货方式：1 一车一货；2 竞价交易
	private int tran_type = 0;
	/**
	 * True while initData restores state. The listeners below see it and skip their toasts,
	 * because the setChecked calls made during restoration fire them too.
	 */
	private boolean is_ini = true;
	/**
	 * Parsed from the "draftobject" entry in getDraftData. When it is non-null, tran_type no
	 * longer overrides the trade style, draft-loaded dicts marked "-1" are kept, and savePublish
	 * reuses the draft's order and charge ids.
	 */
	DraftMsg draft;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publish_require);
	}

	@Override
	public void initUI() {
		TextView tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_title.setText(getString(R.string.publish_require_title));
		tv_invoice = (TextView) findViewById(R.id.tv_invoice);
		tv_elec_back = (TextView) findViewById(R.id.tv_elec_back);

		st_invoice = (CheckBox) findViewById(R.id.st_invoice);
		st_elec_back = (CheckBox) findViewById(R.id.st_elec_back);

		rl_elec_back = (RelativeLayout) findViewById(R.id.rl_elec_back);
		rl_invoice = (RelativeLayout) findViewById(R.id.rl_invoice);
		rbtn_once = (RadioButton) findViewById(R.id.rbtn_once);
		rbtn_competition = (RadioButton) findViewById(R.id.rbtn_competition);
		rl_price = (RelativeLayout) findViewById(R.id.rl_price);

		edt_price = (ClearEditText) findViewById(R.id.edt_price);
		btn_next = (Button) findViewById(R.id.btn_next);
		edt_price.setXiaoShu();

		rbtn_insurance_platform = (RadioButton) findViewById(R.id.rbtn_insurance_platform);
		rbtn_insurance_gooder = (RadioButton) findViewById(R.id.rbtn_insurance_gooder);
		rbtn_insurance_none = (RadioButton) findViewById(R.id.rbtn_insurance_none);

		rl_prepay = (RelativeLayout) findViewById(R.id.rl_prepay);
		rbtn_pay_out = (RadioButton) findViewById(R.id.rbtn_pay_out);
		rbtn_pay_elect = (RadioButton) findViewById(R.id.rbtn_pay_elect);
		rbtn_pay_pre = (RadioButton) findViewById(R.id.rbtn_pay_pre);
		rbtn_pay_yzr = (RadioButton) findViewById(R.id.rbtn_pay_yzr);

		// The activity itself handles these clicks, and onClick dispatches on the view id.
		rl_invoice.setOnClickListener(this);
		rl_elec_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);

		// initData sets widgets found here, so it needs initUI to have run first. The listeners
		// registered here then fire during that restoration, which is why is_ini exists.
		initCheckedChangeListener();
	}

	/**
	 * 初始化限制项
	 */
	private void initCheckedChangeListener() {
		// These are click listeners, not checked-change listeners, so they react only to taps.
		// Choosing platform or shipper insurance while pay-out is selected is reverted to no
		// insurance.
		rbtn_insurance_platform.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rbtn_insurance_platform.isChecked() && rbtn_pay_out.isChecked()) {
					if (!is_ini) {
						showToastLong(getString(R.string.publish_require_wrong_out_insurance));
					}
					rbtn_insurance_none.setChecked(true);
				}
			}
		});
		rbtn_insurance_gooder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rbtn_insurance_gooder.isChecked() && rbtn_pay_out.isChecked()) {
					if (!is_ini) {
						showToastLong(getString(R.string.publish_require_wrong_out_insurance));
					}
					rbtn_insurance_none.setChecked(true);
				}
			}

		});
		// Selecting pay-out clears both toggles, forces no insurance and hides both detail rows.
		// Unchecking does nothing, so the rows reappear only when a toggle is turned on again.
		rbtn_pay_out.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					st_invoice.setChecked(false);
					st_elec_back.setChecked(false);
					rbtn_insurance_none.setChecked(true);
					rl_invoice.setVisibility(View.GONE);
					rl_elec_back.setVisibility(View.GONE);
				}
			}
		});
		// The price field is shown only for the one-price style, and next then requires it to be
		// non-empty.
		rbtn_once.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rl_price.setVisibility(View.VISIBLE);
				}
			}
		});
		rbtn_competition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rl_price.setVisibility(View.GONE);
				}
			}
		});
		// Invoice may only be on when pay-out is off and server item 181, if present, has a non-zero
		// flag. Any rejected tick is undone with setChecked(false).
		st_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (rbtn_pay_out.isChecked()) {
					if (!is_ini) {
						showToastLong(getString(R.string.publish_require_wrong_out_no_invoice_elec));
					}
					st_invoice.setChecked(false);
				} else {
					// Absent server limits or a missing item leave the option available, as in
					// emptySet.
					PublishIni.ServerItem item = serverLimit == null ? null : serverLimit.getServerItem(181L);
					if (isChecked && item != null && item.getFlag() == 0) {
						if (!is_ini) {
							showToastLong(getString(R.string.publish_good_wrong_nopower));
						}
						st_invoice.setChecked(false);
					} else if (isChecked) {
						rl_invoice.setVisibility(View.VISIBLE);
					} else {
						rl_invoice.setVisibility(View.GONE);
					}
				}
			}
		});
		// Same rule as the invoice toggle, driven by server item 184 and the receipt row.
		st_elec_back.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (rbtn_pay_out.isChecked()) {
					if (!is_ini) {
						showToastLong(getString(R.string.publish_require_wrong_out_no_invoice_elec));
					}
					st_elec_back.setChecked(false);
				} else {
					PublishIni.ServerItem item = serverLimit == null ? null : serverLimit.getServerItem(184L);
					if (isChecked && item != null && item.getFlag() == 0) {
						if (!is_ini) {
							showToastLong(getString(R.string.publish_good_wrong_nopower));
						}
						st_elec_back.setChecked(false);
					} else if (isChecked) {
						rl_elec_back.setVisibility(View.VISIBLE);
					} else {
						rl_elec_back.setVisibility(View.GONE);
					}
				}

			}
		});
	}

	@Override
	public void initData() {
		// Must run before getSaveData so that every read and write uses the per-user key.
		LOCALSAVE += myuser.getUserInfo().getUserId();
		PublishIni iniObject = kvUser.getPublishIni();
		// The stored trade type is used by getSaveData to force a style, but only when no draft is
		// loaded.
		tran_type = iniObject.getTranType();
		serverLimit = iniObject.getServer();
		// Without server limits, the next button is hidden and both emptySet and savePublish do
		// nothing, so the user can only cancel or go back.
		if (serverLimit == null) {
			btn_next.setVisibility(View.GONE);
			showToastLong(getString(R.string.publish_require_wrong_basedata));
		}
		sdbObject = new SavaFillMsgDao(this);
		// Order matters here: saved and draft state is restored first, and emptySet then overrides
		// forbidden choices and fills empty groups. Dialogs are built last, and only then is
		// is_ini cleared, so later user actions show toasts again.
		is_ini = true;
		getSaveData();
		emptySet();
		iniDialog();
		is_ini = false;
	}

	/**
	 * 不允许使用的功能置为空
	 */
	private void emptySet() {
		// For each server item that is present with flag 0, the matching option is disabled and
		// hidden; a missing item leaves the option as it is. Each group that ends up with nothing
		// checked then receives a default.
		if (serverLimit != null) {
			PublishIni.ServerItem item = serverLimit.getServerItem(51L);
			if (item != null && item.getFlag() == 0) {
				rbtn_once.setEnabled(false);
				setVisibs("rbtn_once", View.GONE);
			}

			item = serverLimit.getServerItem(50L);
			if (item != null && item.getFlag() == 0) {
				rbtn_competition.setEnabled(false);
				setVisibs("rbtn_competition", View.GONE);
			}
			item = serverLimit.getServerItem(57L);
			if (item != null && item.getFlag() == 0) {
				rbtn_insurance_platform.setEnabled(false);
				setVisibs("rbtn_insurance_platform", View.GONE);
			}
			item = serverLimit.getServerItem(58L);
			if (item != null && item.getFlag() == 0) {
				rbtn_insurance_gooder.setEnabled(false);
				setVisibs("rbtn_insurance_gooder", View.GONE);
			}
			item = serverLimit.getServerItem(59L);
			if (item != null && item.getFlag() == 0) {
				rbtn_insurance_none.setEnabled(false);
				setVisibs("rbtn_insurance_none", View.GONE);
			}

			item = serverLimit.getServerItem(2050L);
			if (item != null && item.getFlag() == 0) {
				rbtn_pay_out.setEnabled(false);
				setVisibs("rbtn_pay_out", View.GONE);
			}
			item = serverLimit.getServerItem(54L);
			if (item != null && item.getFlag() == 0) {
				rbtn_pay_elect.setEnabled(false);
				setVisibs("rbtn_pay_elect", View.GONE);
			}
			item = serverLimit.getServerItem(55L);
			if (item != null && item.getFlag() == 0) {
				rbtn_pay_pre.setEnabled(false);
				setVisibs("rbtn_pay_pre", View.GONE);
			}
			item = serverLimit.getServerItem(2058L);
			if (item != null && item.getFlag() == 0) {
				rbtn_pay_yzr.setEnabled(false);
				setVisibs("rbtn_pay_yzr", View.GONE);
			}

			item = serverLimit.getServerItem(181L);
			if (item != null && item.getFlag() == 0) {
				st_invoice.setChecked(false);
			}
			item = serverLimit.getServerItem(184L);
			if (item != null && item.getFlag() == 0) {
				st_elec_back.setChecked(false);
			}

			// Defaults are competition for the trade style, no insurance, and pay-out for payment.
			if (!rbtn_once.isChecked() && !rbtn_competition.isChecked()) {
				rbtn_competition.setChecked(true);
			}

			if (!rbtn_insurance_platform.isChecked() && !rbtn_insurance_gooder.isChecked() && !rbtn_insurance_none.isChecked()) {
				rbtn_insurance_none.setChecked(true);
			}

			if (!rbtn_pay_out.isChecked() && !rbtn_pay_elect.isChecked() && !rbtn_pay_pre.isChecked() && !rbtn_pay_yzr.isChecked()) {
				// Checking pay-out here fires its listener, which also unticks invoice and receipt
				// and forces no insurance.
				rbtn_pay_out.setChecked(true);
			}

			// 预付款与运折弱不展示
			setVisibs("rbtn_pay_pre", View.GONE);
			setVisibs("rbtn_pay_yzr", View.GONE);

		}
	}

	/**
	 * Maps a widget name to its radio button and separator line, and gives both the requested
	 * visibility. An unknown name changes nothing, and rbtn_once has no line.
	 */
	public void setVisibs(String type, int visibility) {
		RadioButton trbtn = null;
		View line = null;
		if ("rbtn_insurance_gooder".equals(type)) {
			trbtn = rbtn_insurance_gooder;
			line = findViewById(R.id.rbtn_insurance_gooder_line);
		} else if ("rbtn_insurance_platform".equals(type)) {
			trbtn = rbtn_insurance_platform;
			line = findViewById(R.id.rbtn_insurance_platform_line);
		} else if ("rbtn_insurance_none".equals(type)) {
			trbtn = rbtn_insurance_none;
			line = findViewById(R.id.rbtn_insurance_gooder_line);
		} else if ("rbtn_pay_elect".equals(type)) {
			trbtn = rbtn_pay_elect;
			line = findViewById(R.id.rbtn_pay_elect_line);
		} else if ("rbtn_pay_pre".equals(type)) {
			trbtn = rbtn_pay_pre;
			line = findViewById(R.id.rbtn_pay_pre_line);
			// Choosing this name also hides the separator under the electronic-payment option,
			// whatever visibility was passed.
			findViewById(R.id.rbtn_pay_elect_line).setVisibility(View.GONE);
		} else if ("rbtn_pay_out".equals(type)) {
			trbtn = rbtn_pay_out;
			line = findViewById(R.id.rbtn_pay_out_line);
		} else if ("rbtn_pay_yzr".equals(type)) {
			trbtn = rbtn_pay_yzr;
			line = findViewById(R.id.rbtn_pay_pre_line);
		}
		// 表货方式
		else if ("rbtn_competition".equals(type)) {
			trbtn = rbtn_competition;
			line = findViewById(R.id.rbtn_competition_line);
		} else if ("rbtn_once".equals(type)) {
			trbtn = rbtn_once;
		}

		if (trbtn != null) {
			trbtn.setVisibility(visibility);
		}
		if (line != null) {
			line.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order and only the first failing one is reported. An invoice or receipt
		// that is ticked needs a chosen entry with id of at least 1, and the default empty Dict
		// fails this test.
		case R.id.btn_next:
			if (rbtn_once.isChecked() && TextUtils.isEmpty(edt_price.getText())) {
				showToastLong(getString(R.string.publish_require_wrong_price));
			} else if (st_invoice.isChecked() && invoiceDict.getId() < 1) {
				showToastLong(getString(R.string.publish_require_wrong_invoice));
			} else if (st_elec_back.isChecked() && ebackDict.getId() < 1) {
				showToastLong(getString(R.string.publish_require_wrong_elec));
			} else {
				// saveData runs before savePublish so that the local widget state matches what is
				// sent to the preview.
				saveData();
				savePublish();
				startActivity(PublishPreViewActivity.class);
			}
			break;
		case R.id.tv_title_bar_cancel:
			// Cancel keeps the widget state but writes no publish records, then closes the screen.
			saveData();
			iActManage.finishActivity(this);
			break;
		case R.id.rl_invoice:
			// popDialog is shown here and hidden by the callback's onFinish. A msgId of 0 requests
			// the first page and replaces the dialog's list.
			popDialog.show(this);
			researchInvoice(0L);
			break;
		case R.id.rl_elec_back:
			popDialog.show(this);
			researchElectBack(0L);
			break;
		default:
			break;
		}

	}

	/**
	 * 监听后退按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the widget state, then defers to the base class so the normal back handling
		// still happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveData();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 数据存储
	 */
	private void saveData() {
		// Each widget is stored as "1" or "0" under its own name. getSaveData reads the same keys,
		// so a renamed key here stops that value from being restored.
		sdbObject.save(LOCALSAVE, "rbtn_once", rbtn_once.isChecked() ? "1" : "0");
		sdbObject.save(LOCALSAVE, "rbtn_competition", rbtn_competition.isChecked() ? "1" : "0");
		sdbObject.save(LOCALSAVE, "rbtn_insurance_platform", rbtn_insurance_platform.isChecked() ? "1" : "0");
		sdbObject.save(LOCALSAVE, "rbtn_insurance_gooder", rbtn_insurance_gooder.isChecked() ? "1" : "0");
		sdbObject.save(LOCALSAVE, "rbtn_insurance_none", rbtn_insurance_none.isChecked() ? "1" : "0");
		sdbObject.save(LOCALSAVE, "rbtn_pay_out", rbtn_pay_out.isChecked() ? "1" : "0");
		sdbObject.save(LOCALSAVE, "rbtn_pay_elect", rbtn_pay_elect.isChecked() ? "1" : "0");
		sdbObject.save(LOCALSAVE, "rbtn_pay_pre", rbtn_pay_pre.isChecked() ? "1" : "0");
		sdbObject.save(LOCALSAVE, "rbtn_pay_yzr", rbtn_pay_yzr.isChecked() ? "1" : "0");

		sdbObject.save(LOCALSAVE, "st_invoice", st_invoice.isChecked() ? "1" : "0");
		sdbObject.save(LOCALSAVE, "st_elec_back", st_elec_back.isChecked() ? "1" : "0");

		// Selected dicts are stored as JSON, including the "-1" code marking draft-loaded entries.
		sdbObject.save(LOCALSAVE, "ebackDict", GsonUtils.createGsonString(ebackDict));
		sdbObject.save(LOCALSAVE, "invoiceDict", GsonUtils.createGsonString(invoiceDict));
		sdbObject.save(LOCALSAVE, "edt_price", edt_price.getText().toString());
	}

	/***
	 * 存储发货信息
	 */
	private void savePublish() {
		// Builds the order, charge and receipt records from the checked options. Each Dict takes
		// the id of the server item behind the option, and stays null when that item is absent.
		Dict type = null;
		Dict mode = null;
		Dict insuranceType = null;
		long receipt = 0L;
		long invoice = 0L;
		BigDecimal allCharge = null;
		if (serverLimit != null) {
			PublishIni.ServerItem item = null;
			if (rbtn_once.isChecked()) {
				item = serverLimit.getServerItem(51L);
				if (item != null) {
					type = new Dict((int) item.getId(), null);
				}
				// The price is read only in the one-price style; competition leaves allCharge
				// null.
				if (!TextUtils.isEmpty(edt_price.getText())) {
					allCharge = new BigDecimal(edt_price.getText().toString());
				}
			} else {
				item = serverLimit.getServerItem(50L);
				if (item != null) {
					type = new Dict((int) item.getId(), null);
				}
			}

			// The checks are independent, so if several options were checked, the last matching
			// block would win.
			if (rbtn_insurance_platform.isChecked()) {
				item = serverLimit.getServerItem(57L);
				if (item != null) {
					insuranceType = new Dict((int) item.getId(), null);
				}
			}
			if (rbtn_insurance_gooder.isChecked()) {
				item = serverLimit.getServerItem(58L);
				if (item != null) {
					insuranceType = new Dict((int) item.getId(), null);
				}
			}
			if (rbtn_insurance_none.isChecked()) {
				item = serverLimit.getServerItem(59L);
				if (item != null) {
					insuranceType = new Dict((int) item.getId(), null);
				}
			}

			TdCharge charge = new TdCharge(insuranceType, allCharge);

			if (rbtn_pay_out.isChecked()) {
				item = serverLimit.getServerItem(2050L);
				if (item != null) {
					mode = new Dict((int) item.getId(), null);
				}
			}
			if (rbtn_pay_elect.isChecked()) {
				item = serverLimit.getServerItem(54L);
				if (item != null) {
					mode = new Dict((int) item.getId(), null);
				}
			}
			if (rbtn_pay_pre.isChecked()) {
				item = serverLimit.getServerItem(55L);
				if (item != null) {
					mode = new Dict((int) item.getId(), null);
				}
			}
			if (rbtn_pay_yzr.isChecked()) {
				item = serverLimit.getServerItem(2058L);
				if (item != null) {
					mode = new Dict((int) item.getId(), null);
				}
			}
			String remark = "";
			// The remark comes from the "beizhu" entry of the PUBLISH_PRE store and stays empty
			// when that store is empty.
			HashMap<String, String> map = sdbObject.getWidgetValue(Constant.PUBLISH_PRE);
			if (map != null && map.size() != 0) {
				remark = map.get("beizhu");
			}
			TdOrder torder = new TdOrder(1, type, mode, remark);

			if (st_invoice.isChecked()) {
				invoice = invoiceDict.getId();
			}
			if (st_elec_back.isChecked()) {
				receipt = ebackDict.getId();
			}

			// All four ids start at 0. A new order fills only the two shipper fields, while the
			// branch below handles editing a draft.
			TdRECIVO recivo = new TdRECIVO(0L, 0L, 0L, 0L);

			// Editing a saved order keeps its id and number. The draft's invoice and receipt ids
			// are compared with the current choices to fill the four receipt fields.
			if (draft != null && draft.getTdo().getId() > 0L) {
				torder.setId(draft.getTdo().getId());
				torder.setNo(draft.getTdo().getNo());

				long invoId = draft.getTdo().getInvo() == null ? 0 : draft.getTdo().getInvo().getId();
				long recivoId = draft.getTdo().getRecp() == null ? 0 : draft.getTdo().getRecp().getId();
				// Example: draft invoice 7 and chosen invoice 9 give shpInv 9 and tdoInv 7. If 7
				// is kept unchanged with the "-1" code from getDraftData, the result is shpInv 0
				// and tdoInv 7. Unticking the invoice gives invoice 0, so tdoInv becomes 0.
				if (invoId != invoice) {
					recivo.setShpInv(invoice);
				} else if (invoId == invoice && "-1".startsWith(invoiceDict.getCode())) {
					recivo.setShpInv(0L);
				} else {
					recivo.setShpInv(invoice);
				}

				if (invoice == 0L) {
					recivo.setTdoInv(0L);
				} else {
					recivo.setTdoInv(invoId);
				}

				// Same comparison for the receipt address, using ebackDict and the draft's receipt
				// id.
				if (recivoId != receipt) {
					recivo.setShpRec(receipt);
				} else if (recivoId == receipt && "-1".startsWith(ebackDict.getCode())) {
					recivo.setShpRec(0L);
				} else {
					recivo.setShpRec(receipt);
				}

				if (receipt == 0L) {
					recivo.setTdoRec(0L);
				} else {
					recivo.setTdoRec(recivoId);
				}

				// The charge keeps the draft's charge id so that the existing charge is addressed.
				charge.setId(draft.getChr().getId());
			} else {
				recivo.setShpInv(invoice);
				recivo.setShpRec(receipt);
			}
			// The three records are written to the same PUBLISH_PRE store that holds the draft and
			// the remark.
			sdbObject.save(Constant.PUBLISH_PRE, "tdo", Request.clearId0("id", GsonUtils.createGsonString(torder)));
			sdbObject.save(Constant.PUBLISH_PRE, "charge", Request.clearId0("id", GsonUtils.createGsonString(charge)));
			sdbObject.save(Constant.PUBLISH_PRE, "recIvo", GsonUtils.createGsonString(recivo));
		}
	}

	// 草稿数据填充
	private void getDraftData() {
		// Reads the draft JSON from the "draftobject" entry of the PUBLISH_PRE store.
		HashMap<String, String> draftmap;
		draftmap = sdbObject.getWidgetValue(Constant.PUBLISH_PRE);
		if (draftmap != null) {
			draft = GsonUtils.fromJson(draftmap.get("draftobject"), DraftMsg.class);
		}

		// Converts the draft's type, mode and flag values into "1"/"0" entries under LOCALSAVE, so
		// getSaveData then restores them like ordinary saved state. A draft's values therefore
		// replace any earlier local choices.
		if (draft != null) {
			DraftMsg.DrOrder temp = draft.getTdo();
			if (temp != null) {
				sdbObject.save(LOCALSAVE, "rbtn_once", temp.getType() == 51L ? "1" : "0");
				sdbObject.save(LOCALSAVE, "rbtn_competition", temp.getType() == 50L ? "1" : "0");
				sdbObject.save(LOCALSAVE, "rbtn_pay_out", temp.getMode() == 2050L ? "1" : "0");
				sdbObject.save(LOCALSAVE, "rbtn_pay_elect", temp.getMode() == 54L ? "1" : "0");
				sdbObject.save(LOCALSAVE, "rbtn_pay_pre", temp.getMode() == 55L ? "1" : "0");
				sdbObject.save(LOCALSAVE, "rbtn_pay_yzr", temp.getMode() == 2058L ? "1" : "0");
				sdbObject.save(LOCALSAVE, "st_invoice", temp.getIsInvo() ? "1" : "0");
				sdbObject.save(LOCALSAVE, "st_elec_back", temp.getIsRecp() ? "1" : "0");
				if (temp.getInvo() != null) {
					invoiceDict = temp.getInvo();
					// The "-1" code marks a dict as loaded from the draft. getSaveData keeps such
					// dicts only while a draft exists, and savePublish uses the code to detect an
					// unchanged selection.
					invoiceDict.setCode("-1");
				}
				ElectBack teback = temp.getRecp();
				if (teback != null) {
					// The name is built as "linkman,company,address" with the mobile in the
					// remark. changeToDict uses the same form, so setIni can split entries from
					// either source.
					ebackDict = new Dict(teback.getId(), teback.getLinkMan() + "," + teback.getCompnay() + "," + teback.getAddress());
					ebackDict.setRemark(teback.getMobile());
					ebackDict.setCode("-1");
				}
				// Both dicts are saved even when the draft had none; in that case the current
				// dict, initially empty, is stored.
				sdbObject.save(LOCALSAVE, "ebackDict", GsonUtils.createGsonString(ebackDict));
				sdbObject.save(LOCALSAVE, "invoiceDict", GsonUtils.createGsonString(invoiceDict));
			}

			DraftMsg.DrCharge temp_charge = draft.getChr();
			if (temp_charge != null) {
				sdbObject.save(LOCALSAVE, "rbtn_insurance_platform", temp_charge.getType() == 57L ? "1" : "0");
				sdbObject.save(LOCALSAVE, "rbtn_insurance_gooder", temp_charge.getType() == 58L ? "1" : "0");
				sdbObject.save(LOCALSAVE, "rbtn_insurance_none", temp_charge.getType() == 59L ? "1" : "0");
				// A charge of 0 is saved as an empty string, so the price field shows blank
				// instead of "0.0".
				sdbObject.save(LOCALSAVE, "edt_price", temp_charge.getAllCharge() == 0d ? "" : temp_charge.getAllCharge() + "");
			}

		}
	}

	/**
	 * 获取数据重置UI
	 */
	private void getSaveData() {
		// getDraftData runs first so that draft values are already written into the LOCALSAVE
		// entries read below. If that store is empty, nothing is restored and emptySet supplies
		// the defaults.
		getDraftData();
		HashMap<String, String> map = sdbObject.getWidgetValue(LOCALSAVE);
		if (map != null && map.size() != 0) {
			String tmp = map.get("rbtn_once");
			if (tmp != null && "1".equals(tmp)) {
				rbtn_once.setChecked(true);
			} else {
				rbtn_once.setChecked(false);
			}

			String tmp1 = map.get("rbtn_competition");
			if (tmp1 != null && "1".equals(tmp1)) {
				rbtn_competition.setChecked(true);
			} else {
				rbtn_competition.setChecked(false);
			}
			// Without a draft, tran_type 1 forces the one-price style and 2 forces competition,
			// overriding the stored choice. Any other value keeps the stored choice.
			if (draft == null && tran_type == 1) {
				rbtn_once.setChecked(true);
				rbtn_competition.setChecked(false);
			}

			else if (draft == null && tran_type == 2) {
				rbtn_once.setChecked(false);
				rbtn_competition.setChecked(true);
			}

			String tmp2 = map.get("rbtn_insurance_platform");
			if (tmp2 != null && "1".equals(tmp2)) {
				rbtn_insurance_platform.setChecked(true);
			} else {
				rbtn_insurance_platform.setChecked(false);
			}
			String tmp3 = map.get("rbtn_insurance_gooder");
			if (tmp3 != null && "1".equals(tmp3)) {
				rbtn_insurance_gooder.setChecked(true);
			} else {
				rbtn_insurance_gooder.setChecked(false);
			}
			String tmp4 = map.get("rbtn_insurance_none");
			if (tmp4 != null && "1".equals(tmp4)) {
				rbtn_insurance_none.setChecked(true);
			} else {
				rbtn_insurance_none.setChecked(false);
			}

			// Pay-out is restored before the toggles, so its listener, and the toggles' own
			// listeners, can turn a stored invoice or receipt back off.
			String tmp5 = map.get("rbtn_pay_out");
			if (tmp5 != null && "1".equals(tmp5)) {
				rbtn_pay_out.setChecked(true);
			} else {
				rbtn_pay_out.setChecked(false);
			}
			String tmp6 = map.get("rbtn_pay_elect");
			if (tmp6 != null && "1".equals(tmp6)) {
				rbtn_pay_elect.setChecked(true);
			} else {
				rbtn_pay_elect.setChecked(false);
			}
			String tmp7 = map.get("rbtn_pay_pre");
			if (tmp7 != null && "1".equals(tmp7)) {
				rbtn_pay_pre.setChecked(true);
			} else {
				rbtn_pay_pre.setChecked(false);
			}
			String tmp8 = map.get("rbtn_pay_yzr");
			if (tmp8 != null && "1".equals(tmp8)) {
				rbtn_pay_yzr.setChecked(true);
			} else {
				rbtn_pay_yzr.setChecked(false);
			}

			String tmp9 = map.get("st_invoice");
			if (tmp9 != null && "1".equals(tmp9)) {
				st_invoice.setChecked(true);
			} else {
				st_invoice.setChecked(false);
			}

			String tmp10 = map.get("st_elec_back");
			if (tmp10 != null && "1".equals(tmp10)) {
				st_elec_back.setChecked(true);
			} else {
				st_elec_back.setChecked(false);
			}

			String tmp11 = map.get("invoiceDict");
			if (tmp11 != null) {
				invoiceDict = GsonUtils.fromJson(tmp11, Dict.class);
				// A dict is kept if it is not marked "-1", or if it is marked and a draft is
				// loaded. A "-1" dict left over from an earlier draft session is replaced by an
				// empty Dict, so that session's selection is dropped.
				if (invoiceDict != null && (!"-1".equals(invoiceDict.getCode()) || ("-1".equals(invoiceDict.getCode()) && draft != null))) {
					tv_invoice.setText(invoiceDict.getName());
				} else {
					invoiceDict = new Dict();
				}
			}

			String tmp12 = map.get("ebackDict");
			if (tmp12 != null) {
				ebackDict = GsonUtils.fromJson(tmp12, Dict.class);
				if (ebackDict != null && (!"-1".equals(ebackDict.getCode()) || ("-1".equals(ebackDict.getCode()) && draft != null))) {
					setIni(ebackDict);
				} else {
					ebackDict = new Dict();
				}
			}

			String tmp13 = map.get("edt_price");
			if (tmp13 != null) {
				edt_price.setText(tmp13);
			}
		}
	}

	/**
	 * ebackDict and invoiceDict hold the current selections. The next button treats an id below 1
	 * as no selection.
	 */
	private ListFreshMsgDialog invoiceDialog, ebackDialog;
	private SavaFillMsgDao sdbObject;
	private PublishIni.PublishServer serverLimit;
	private Dict ebackDict = new Dict();
	private Dict invoiceDict = new Dict();

	/**
	 * Both dialogs start with empty lists and are filled by the HTTP callbacks. A push passes the
	 * dialog's id as msgId, and any non-zero value appends a page instead of replacing the list.
	 */
	private void iniDialog() {
		invoiceDialog = new ListFreshMsgDialog(this, getString(R.string.publish_require_invoice_title), new ArrayList<Dict>());
		invoiceDialog.setOnPushListener(new ListFreshMsgDialog.OnPushListener() {
			@Override
			public void PushListener(int id) {
				researchInvoice(id);
			}
		});
		invoiceDialog.setOnListItemClickListener(new ListFreshMsgDialog.OnListItemClickListener() {
			@Override
			public void listItemClickListener(String title, Dict data) {
				// The selection is taken as-is, so a fresh pick carries no "-1" code and
				// savePublish treats it as a new choice.
				invoiceDict = data;
				tv_invoice.setText(data.getName());
			}
		});

		ebackDialog = new ListFreshMsgDialog(this, getString(R.string.publish_require_elec_title), new ArrayList<Dict>());
		ebackDialog.setOnPushListener(new ListFreshMsgDialog.OnPushListener() {
			@Override
			public void PushListener(int id) {
				researchElectBack(id);
			}
		});
		ebackDialog.setOnListItemClickListener(new ListFreshMsgDialog.OnListItemClickListener() {
			@Override
			public void listItemClickListener(String title, Dict data) {
				ebackDict = data;
				setIni(data);
			}
		});
	}

	/**
	 * 设置选择后的值
	 * 
	 * @param data
	 */
	private void setIni(Dict data) {
		// Splits the name on commas and needs at least two parts. The optional third part fills
		// the address, and the mobile comes from the remark.
		if (data != null) {
			String[] list = data.getName().split(",");
			if (list.length >= 2) {
				tv_elec_back.setText(String.format(getString(R.string.publish_require_eback_text), list[0] == null ? "" : list[0], data.getRemark(), list[1] == null ? "" : list[1],
						list.length > 2 && list[2] != null ? list[2] : ""));
			}
		}
	}

	/**
	 * 查询发票信息
	 * 
	 * @param msgId
	 *            0:查询所有
	 */
	private void researchInvoice(long msgId) {
		// The id passed here is carried into the callback so it knows whether to replace the list
		// or append to it.
		GetInvoiceRequest request = new GetInvoiceRequest(myuser.getUserInfo().getUserId(), msgId);
		ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer(msgId));
	}

	/**
	 * 接收发票信息
	 */
	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
		long id;

		public ConnectServer(long msgId) {
			this.id = msgId;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			// Hides the dialog shown by the row tap, whatever the result.
			popDialog.hide();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			// Success requires both the response flag and HttpStatus.OK; any other case shows the
			// server's description and stops loading as failed.
			if (res.getFlag() && res.getCode() == HttpStatus.OK) {
				ArrayList<Dict> temp = (ArrayList<Dict>) GsonUtils.fromJsonList(res.getData(), Dict.class);
				if (invoiceDialog != null) {
					invoiceDialog.stopLoad(true);
				}

				if (temp != null && temp.size() > 0) {
					// The first page replaces the list and later pages append. The adapter is used
					// without a null check because the rows can only be tapped after initData has
					// built the dialogs.
					if (id == 0L) {
						invoiceDialog.getListAdapter().getData().clear();
					}
					invoiceDialog.getListAdapter().getData().addAll(temp);
					invoiceDialog.show();
				} else {
					// An empty first page means there are no entries at all, so the current
					// selection and its text are cleared. An empty later page only reports that
					// there is nothing more.
					if (id == 0L) {
						invoiceDict = new Dict();
						tv_invoice.setText("");
						showToastLong(getString(R.string.address_search_no));
					} else {
						showToastShort(getString(R.string.address_search_nomore));
					}
				}
			} else {
				showToastShort(res.getDescription());
				if (invoiceDialog != null) {
					invoiceDialog.stopLoad(false);
				}

			}
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
			if (invoiceDialog != null) {
				invoiceDialog.stopLoad(false);
			}
		}
	}

	/**
	 * 查询电子单信息
	 * 
	 * @param msgId
	 *            0:查询所有
	 */
	private void researchElectBack(long msgId) {
		// Mirrors researchInvoice, for receipt addresses.
		GetElectBackAdrRequest request = new GetElectBackAdrRequest(myuser.getUserInfo().getUserId(), msgId);
		ClientAPI.requestAPIServer(this, request.getMap(), new getServer(msgId));
	}

	/**
	 * 接收电子单信息
	 */
	private class getServer implements ClientAPIAbstract.MyHttpRequestCallback {
		long id;

		public getServer(long msgId) {
			this.id = msgId;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			if (res.getFlag() && res.getCode() == HttpStatus.OK) {
				ArrayList<ElectBack> list = (ArrayList<ElectBack>) GsonUtils.fromJsonList(res.getData(), ElectBack.class);
				// Addresses are converted to Dicts first, so the shared dialog and the setIni
				// parsing work on one format.
				ArrayList<Dict> temp = changeToDict(list);
				if (ebackDialog != null) {
					ebackDialog.stopLoad(true);
				}

				if (temp != null && temp.size() > 0) {
					if (id == 0L) {
						ebackDialog.getListAdapter().getData().clear();
					}
					ebackDialog.getListAdapter().getData().addAll(temp);
					ebackDialog.show();
				} else {
					// Clears the receipt selection and text when the first page is empty, the same
					// as the invoice flow.
					if (id == 0L) {
						ebackDict = new Dict();
						tv_elec_back.setText("");
						showToastLong(getString(R.string.address_search_no));
					} else {
						showToastShort(getString(R.string.address_search_nomore));
					}
				}
			} else {
				showToastShort(res.getDescription());
				if (ebackDialog != null) {
					ebackDialog.stopLoad(false);
				}

			}
		}

		/**
		 * A null list gives an empty one, so the caller takes its empty-result branch instead of
		 * failing.
		 */
		private ArrayList<Dict> changeToDict(ArrayList<ElectBack> list) {
			ArrayList<Dict> lists = new ArrayList<Dict>();
			if (list != null) {
				for (ElectBack eback : list) {
					Dict temp = new Dict(eback.getId(), eback.getLinkMan() + "," + eback.getCompnay() + "," + eback.getAddress());
					temp.setRemark(eback.getMobile());
					lists.add(temp);
				}
				return lists;
			} else {
				return lists;
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
			if (ebackDialog != null) {
				ebackDialog.stopLoad(false);
			}
		}
	}
}
