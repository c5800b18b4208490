/*
 * Builds the goods-publishing form from three lists: cargo items, required vehicle types (a length
 * plus a board) and chosen vehicles. It then hands them to the next publishing step. On start,
 * initUI binds views, initData wires adapters and dialogs, and getSaveData restores state, after
 * getDraftData may rewrite the per-user store from a draft kept under Constant.PUBLISH_PRE. Edits
 * flow through text watchers and dialog listeners straight into the TdGoods objects the adapters
 * hold, and getSum keeps the totals that the vehicle-type match request needs. saveData writes the
 * per-user draft on cancel and back; savePublish writes the payload before PublishRequireActivity
 * starts.
 */
package cn.wl01.goods.module.publish;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.config.Constant;
import cn.wl01.goods.base.db.dao.SavaFillMsgDao;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.engine.ImageManager;
import cn.wl01.goods.base.entity.AllGoodTypes;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.CarObject;
import cn.wl01.goods.base.entity.Dict;
import cn.wl01.goods.base.entity.DraftMsg;
import cn.wl01.goods.base.entity.PublishIni;
import cn.wl01.goods.base.entity.PublishMatchCar;
import cn.wl01.goods.base.entity.TdAddr;
import cn.wl01.goods.base.entity.TdGoods;
import cn.wl01.goods.base.entity.TdVhcModel;
import cn.wl01.goods.base.entity.VhcMode;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.base.http.request.GetCarWithCardNoRequest;
import cn.wl01.goods.base.http.request.GetMatchCarsRequest;
import cn.wl01.goods.base.http.request.MyUsedRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.ViewHolder;
import cn.wl01.goods.cm.widget.ButtonUpDialog;
import cn.wl01.goods.cm.widget.CircleImageView;
import cn.wl01.goods.cm.widget.MyGridView;
import cn.wl01.goods.cm.widget.MyListView;
import cn.wl01.goods.cm.widget.dialog.ListCarDialog;
import cn.wl01.goods.cm.widget.dialog.ListDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 编辑商品页面
 */
public class PublishGoodActivity extends BaseActivity {
    private TextView tv_select_car, tv_sum;
    private LinearLayout ll_research_car;
    private MyListView lv_good_list, lv_list_car;
    private Button btn_next;
    private EditText edt_used, edt_good_beizhu;
    private MyGridView gv_list_type;

    private GoodAdapter good_adapter;
    private TypeAdapter type_adapter;
    private CarAdapter car_adapter;
    /**
     * Running totals over all goods items, recomputed from zero by getSum; getMatchCarsRequest
     * sends volume and weight and skips the request while either total is 0.
     */
    double weight = 0, volume = 0, value = 0;
    /**
     * Vehicle models grouped by length name, loaded in getSaveData; the length dialog lists its
     * keys and the board dialog lists one key's models by position, so both dialogs and
     * getMdlgValue must see the same list order.
     */
    private Map<String, List<VhcMode>> dictMap;
    private AllGoodTypes all_types;
    /**
     * Scratch model filled across the two-step pick: carLDialog sets its length, getMdlgValue
     * reads that length's name to find the model list and then overwrites both length and board.
     */
    private TdVhcModel typeMode = new TdVhcModel();
    /**
     * carUsedDialog shows the user's regular vehicles and carDialog shows results of a plate
     * search; picking in either adds the vehicle to car_adapter.
     */
    private ListCarDialog carUsedDialog, carDialog;
    private ListDialog carLDialog, carHDialog;
    private SavaFillMsgDao sdbObject;
    /**
     * Key namespace for the per-user local draft in SavaFillMsgDao; initData appends the user id,
     * so that must happen before any save or read.
     */
    private String LOCALSAVE = getClass().getSimpleName();
    private DecimalFormat dformat = new DecimalFormat("#0.00");
    /**
     * When present, its vehicle list replaces the one stored in the local draft during
     * getSaveData.
     */
    private PublishIni.FindCarObject findCarObject;
    /**
     * Service permission table; item 2002 gates both vehicle lists and the restored vehicles.
     */
    private PublishIni.PublishServer serverLimit;
    /**
     * True only when getDraftData found a draft object; then restored goods keep their ids so
     * listIds can protect them from deletion.
     */
    boolean is_Draft = false;
    // 起点地址 三项
    String[] fromCity = {"", "", ""};
    // 草稿关联的不可删除货物id
    long[] listIds;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_good);
    }

    @Override
    public void initUI() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
        tv_title.setText(getString(R.string.publish_title));
        btn_next = (Button) findViewById(R.id.btn_next);

        findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
        findViewById(R.id.btn_add_good).setOnClickListener(this);
        findViewById(R.id.rl_select_cartype).setOnClickListener(this);
        findViewById(R.id.rl_select_car).setOnClickListener(this);
        findViewById(R.id.btn_used).setOnClickListener(this);
        findViewById(R.id.btn_research_car).setOnClickListener(this);
        findViewById(R.id.tv_goods).setOnClickListener(this);
        findViewById(R.id.btn_select_cartype).setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        ll_research_car = (LinearLayout) findViewById(R.id.ll_research_car);
        edt_used = (EditText) findViewById(R.id.edt_used);
        edt_good_beizhu = (EditText) findViewById(R.id.edt_good_beizhu);
        tv_select_car = (TextView) findViewById(R.id.tv_select_car);
        lv_good_list = (MyListView) findViewById(R.id.lv_good_list);
        lv_list_car = (MyListView) findViewById(R.id.lv_list_car);
        gv_list_type = (MyGridView) findViewById(R.id.gv_list_type);
        // Both the vehicle panel and the type grid start hidden; getSaveData shows them only when
        // restored data fills them.
        ll_research_car.setVisibility(View.GONE);
        gv_list_type.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Keeps the keyboard closed on entry and resizes the window when it opens, so the long
        // form can still scroll above it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Makes the draft per user: for user id 42 the namespace becomes the simple class name
        // followed by 42, e.g. PublishGoodActivity42.
        LOCALSAVE = LOCALSAVE + myuser.getUserInfo().getUserId();

        // Adapters start on empty lists that the rest of the class fills in place through
        // getData(), each change followed by notifyDataSetChanged.
        good_adapter = new GoodAdapter(this, new ArrayList<TdGoods>());
        lv_good_list.setAdapter(good_adapter);
        type_adapter = new TypeAdapter(this, new ArrayList<PublishMatchCar>());
        gv_list_type.setAdapter(type_adapter);
        car_adapter = new CarAdapter(this, new ArrayList<CarObject>());
        lv_list_car.setAdapter(car_adapter);
        carUsedDialog = new ListCarDialog(this, getString(R.string.publish_good_traded_car), new ArrayList<CarObject>());
        carUsedDialog.setOnPushListener(new ListCarDialog.OnPushListener() {
            @Override
            public void PushListener(long id) {
                // Loads a further page: the id handed over by the dialog goes to researchUsed, and
                // a non-zero id makes ResearchServer append to the list instead of replacing it.
                researchUsed(id);
            }
        });
        carUsedDialog.setOnCarItemClickListener(new ListCarDialog.OnCarItemClickListener() {
            @Override
            public void CarItemClickListener(String title, CarObject data) {
                // A vehicle whose id is already in the chosen list is refused with a toast, so the
                // chosen list never holds two entries with the same id.
                for (CarObject tmp : car_adapter.getData()) {
                    if (tmp.getId() == data.getId()) {
                        showToastLong(getString(R.string.publish_good_car_done));
                        return;
                    }
                }
                car_adapter.getData().add(data);
                car_adapter.notifyDataSetChanged();
                showToastLong(getString(R.string.address_add_suceed));
            }
        });
        carDialog = new ListCarDialog(this, getString(R.string.publish_good_car), new ArrayList<CarObject>());
        carDialog.setOnPushListener(new ListCarDialog.OnPushListener() {
            @Override
            public void PushListener(long id) {
                // Paging re-reads edt_used each time, so editing the plate text between pages
                // changes the query for the next page.
                research(id, edt_used.getText().toString());
            }
        });
        carDialog.setOnCarItemClickListener(new ListCarDialog.OnCarItemClickListener() {
            @Override
            public void CarItemClickListener(String title, CarObject data) {
                for (CarObject tmp : car_adapter.getData()) {
                    if (tmp.getId() == data.getId()) {
                        showToastLong(getString(R.string.publish_good_car_done));
                        return;
                    }
                }
                car_adapter.getData().add(data);
                car_adapter.notifyDataSetChanged();
                showToastLong(getString(R.string.address_add_suceed));
            }
        });
        // Two-step type picker: carLDialog lists lengths and carHDialog lists the boards of the
        // length just picked.
        carLDialog = new ListDialog(this, getString(R.string.publish_good_wrong_length), getString(R.string.car_msg_lunit));
        carHDialog = new ListDialog(this, getString(R.string.publish_good_wrong_ctype));

        carLDialog.setOnListItemClickListener(new ListDialog.OnListItemClickListener() {
            @Override
            public void CarItemClickListener(String title, HashMap<String, String> data) {
                // The length dialog's maps use the length name as both key and value, so the Dict
                // id here is 0 unless the name is all digits; only the name is used later, as the
                // key into dictMap.
                typeMode.setLength(HMChangetoDict(data));
                Dict tmp = HMChangetoDict(data);
                // The board list is rebuilt for each chosen length before the board dialog opens,
                // so it never shows boards of an earlier length.
                carHDialog.setCarData(getDate2(tmp.getName()));
                carLDialog.hide();
                carHDialog.show();
            }
        });
        carHDialog.setOnListItemClickListener(new ListDialog.OnListItemClickListener() {
            @Override
            public void CarItemClickListener(String title, HashMap<String, String> data) {
                carHDialog.hide();
                // Board entries are keyed by position, so tmp.getId() is the index into the
                // current length's model list that getMdlgValue uses.
                Dict tmp = HMChangetoDict(data);
                getMdlgValue(tmp);
            }
        });
        sdbObject = new SavaFillMsgDao(this);
        // Runs last because restoring fills the adapters and reads the dialogs and dao created
        // above.
        getSaveData();
    }

    /**
     * Map转换成Dict
     *
     * @param data
     * @return
     */
    public Dict HMChangetoDict(HashMap<String, String> data) {
        // Uses only the first entry the iterator returns; the dialogs pass one-entry maps, and an
        // empty map makes iter.next throw. Example: {"3": "A"} gives Dict(3, "A"), while {"4.2":
        // "4.2"} gives Dict(0, "4.2") because the key is not digits only.
        String value, key;
        Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
        Map.Entry entry = iter.next();
        value = entry.getValue().toString();
        key = entry.getKey().toString();
        return new Dict(TextUtils.isDigitsOnly(key) ? Integer.parseInt(key) : 0, value);
    }

    /**
     * 保存草稿信息
     */
    private void saveData() {
        // Stores the whole in-memory form as JSON under LOCALSAVE: goods with their ids, types
        // with their selection flags, and full vehicle objects; getSaveData reads the same four
        // keys back.
        sdbObject.save(LOCALSAVE, "edt_good_beizhu", edt_good_beizhu.getText().toString());
        sdbObject.save(LOCALSAVE, "goods", GsonUtils.createGsonString(good_adapter.getData()));
        sdbObject.save(LOCALSAVE, "vhcMode", GsonUtils.createGsonString(type_adapter.getData()));
        sdbObject.save(LOCALSAVE, "vhcs", GsonUtils.createGsonString(car_adapter.getData()));

    }

    /**
     * 保存发布临时信息
     */
    private void savePublish() {
        // Writes the payload for the next step under Constant.PUBLISH_PRE in a reduced form: goods
        // JSON passed through Request.clearId0 with the key id, types turned into TdVhcModel, and
        // vehicles turned into id strings.
        sdbObject.save(Constant.PUBLISH_PRE, "beizhu", edt_good_beizhu.getText().toString());
        sdbObject.save(Constant.PUBLISH_PRE, "goods", Request.clearId0("id", GsonUtils.createGsonString(good_adapter.getData())));
        ArrayList<TdVhcModel> listMode = new ArrayList<TdVhcModel>();
        if (type_adapter.getData() != null) {
            for (PublishMatchCar type : type_adapter.getData()) {
                TdVhcModel model = new TdVhcModel();
                model.setLength(new Dict((int) type.getLid(), type.getLength()));
                // A board id of -1 or 0 means no board was picked, so that model carries only its
                // length and a null board; example, bid 0 gives board null.
                if (type.getBid() == -1 || type.getBid() == 0) {
                    model.setBoard(null);
                } else {
                    model.setBoard(new Dict((int) type.getBid(), type.getBoard()));
                }
                listMode.add(model);
            }
        }
        sdbObject.save(Constant.PUBLISH_PRE, "vhcMode", Request.clearId0("id", GsonUtils.createGsonString(listMode)));
        ArrayList<String> tmp = new ArrayList<String>();
        if (car_adapter.getData() != null) {
            for (CarObject car : car_adapter.getData()) {
                // Only vehicle ids travel on; vehicles with ids 12 and 30 become the JSON list
                // ["12","30"].
                tmp.add(car.getId() + "");
            }
        }
        sdbObject.save(Constant.PUBLISH_PRE, "vhcs", GsonUtils.createGsonString(tmp));
    }

    /**
     * 获得草稿信息
     */
    private void getDraftData() {
        // Reads the publish namespace: addrs gives the start place for vehicle searches, and
        // draftobject, when present, replaces the per-user local draft.
        HashMap<String, String> draftmap = sdbObject
                .getWidgetValue(Constant.PUBLISH_PRE);
        ArrayList<TdAddr> addrs = null;
        if (draftmap != null) {
            addrs = (ArrayList<TdAddr>) GsonUtils.fromJsonList(
                    draftmap.get("addrs"), TdAddr.class);
        }
        // Only the first address is used; its province, city and district ids fill fromCity in
        // that order, and both vehicle search requests send that array.
        if (addrs != null && addrs.size() > 0) {
            fromCity[0] = addrs.get(0).getProvince().getId();
            fromCity[1] = addrs.get(0).getCity().getId();
            fromCity[2] = addrs.get(0).getDistrict().getId();
        }
        DraftMsg draft = null;
        if (draftmap != null) {
            draft = GsonUtils.fromJson(draftmap.get("draftobject"), DraftMsg.class);
        }
        if (draft != null) {
            is_Draft = true;
            // Goods tied to the draft; the delete handler in GoodAdapter refuses any item whose
            // non-zero id is listed here.
            listIds = draft.getRelationGoods();

            // 获取商品信息
            ArrayList<TdGoods> listgd = new ArrayList<TdGoods>();
            // Goods and types are rebuilt only when the draft has an address; without one the
            // local goods and types are overwritten with empty lists below.
            if (draft.getAddr() != null) {
                for (DraftMsg.DrGoods good : draft.getGoods()) {
                    // Rebuilt Dicts carry ids only, with null names; the row selectors are set by
                    // id through setValueId, so the name is not read when the row is shown.
                    TdGoods tmp = new TdGoods(good.getId().longValue(), good.getName(),
                            new Dict((int) good.getType(), null),
                            new Dict((int) good.getPack(), null),
                            new Dict((int) good.getGoodsStatus(), null),
                            new Dict((int) good.getUnit(), null),
                            good.getAmt(),
                            good.getGoodsValue(),
                            good.getVolume(), good.getWeight());
                    listgd.add(tmp);
                }
            }
            ArrayList<PublishMatchCar> listmd = new ArrayList<PublishMatchCar>();
            // 获取车辆类型信息
            if (draft.getAddr() != null) {
                for (DraftMsg.DrVhcModel mode : draft.getMode()) {
                    // Draft types that the local base data cannot resolve are dropped without
                    // notice, so they do not appear in the type grid.
                    VhcMode cmode = BaseInfoManager.getVhcMode(this, (int) mode.getLength(), (int) mode.getBoard(), null);
                    if (cmode != null) {
                        PublishMatchCar tmp = new PublishMatchCar(cmode.getLid().intValue(), cmode.getLname(), cmode.getBid().intValue(), cmode.getBname());
                        listmd.add(tmp);
                    }
                }
            }
            // 清空 重新保存
            sdbObject.save(LOCALSAVE, "budlg_tgood", "");
            sdbObject.save(LOCALSAVE, "budlg_tpack", "");
            sdbObject.save(LOCALSAVE, "budlg_tquality", "");
            sdbObject.save(LOCALSAVE, "budlg_tunit", "");
            sdbObject.save(LOCALSAVE, "edt_name", "");
            sdbObject.save(LOCALSAVE, "edt_no", "");
            sdbObject.save(LOCALSAVE, "edt_volume", "");
            sdbObject.save(LOCALSAVE, "edt_weight", "");
            sdbObject.save(LOCALSAVE, "edt_value", "");
            sdbObject.save(LOCALSAVE, "edt_good_beizhu", draft.getTdo().getRemark());
            sdbObject.save(LOCALSAVE, "goods", GsonUtils.createGsonString(listgd));
            sdbObject.save(LOCALSAVE, "vhcMode", GsonUtils.createGsonString(listmd));
            sdbObject.save(LOCALSAVE, "vhcs", "");

        }
    }

    /**
     * 页面数据赋值
     */
    private void getSaveData() {
        // Order matters: base data and server settings load first, the length dialog is filled
        // from dictMap, and getDraftData may rewrite the local store before it is read back below.
        setCarsShow(false);
        dictMap = BaseInfoManager.getVhcModeMap(this, getString(R.string.publish_good_not_sel));

        all_types = BaseInfoManager.getAllGoodTypes(this);
        // 获取搜车服务器地址 以及发布请求发布服务限制信息
        findCarObject = kvUser.getPublishIni().getFindOject();
        serverLimit = kvUser.getPublishIni().getServer();

        carLDialog.setCarData(getDate1());
        // Reset before getDraftData so that only a draft found in this pass marks the form as a
        // draft.
        is_Draft = false;
        getDraftData();

        HashMap<String, String> map = sdbObject.getWidgetValue(LOCALSAVE);
        if (map != null && map.size() != 0) {
            String temp_map = map.get("edt_good_beizhu");
            edt_good_beizhu.setText(temp_map == null ? "" : temp_map);

            ArrayList<TdGoods> tmp = null;
            if (map.get("goods") != null) {
                tmp = (ArrayList<TdGoods>) GsonUtils.fromJsonList(map.get("goods"), TdGoods.class);
            }
            if (tmp != null) {
                // Goods restored from a plain local draft get id 0, so none of them can match a
                // locked id from listIds.
                if (!is_Draft) {
                    for (TdGoods goods : tmp) {
                        goods.setId(0L);
                    }
                }
                good_adapter.getData().addAll(tmp);
            }

            ArrayList<PublishMatchCar> tmp2 = null;
            if (map.get("vhcMode") != null) {
                tmp2 = (ArrayList<PublishMatchCar>) GsonUtils.fromJsonList(map.get("vhcMode"), PublishMatchCar.class);
            }
            if (tmp2 != null) {
                // The grid is made visible as soon as the saved type list parses; getSum(true)
                // below hides it again and the final check re-shows it only when types exist.
                gv_list_type.setVisibility(View.VISIBLE);
                type_adapter.getData().addAll(tmp2);
                type_adapter.notifyDataSetChanged();
            }

        }
            ArrayList<CarObject> tmp3;
            // A vehicle list from the publish settings takes priority over the one stored in the
            // local draft.
            if (findCarObject != null) {
                tmp3 = findCarObject.getListCar();
            } else {
                tmp3 = (ArrayList<CarObject>) GsonUtils.fromJsonList(map.get("vhcs"), CarObject.class);
            }
            if (tmp3 != null && tmp3.size() > 0) {
                car_adapter.getData().addAll(tmp3);
                setCarsShow(true);
            }

        if (good_adapter.getData().size() == 0) {
            // The form always holds at least one goods item, so a fresh page opens with one empty
            // entry.
            good_adapter.getData().add(new TdGoods());
        }

        // 获取购货车权限
        PublishIni.ServerItem flag = serverLimit.getServerItem(2002L);// 有无权限 返回为1为有减为没有
        // Permission item 2002 with flag 1 allows vehicle lists; any other flag drops every
        // restored vehicle.
        if (flag.getFlag() != 1) {
            car_adapter.getData().clear();
        }
        car_adapter.notifyDataSetChanged();
        setAllUp();
        // A single item is shown expanded; with several, all stay collapsed since setAllUp just
        // ran.
        if (good_adapter.getData().size() == 1) {
            good_adapter.getData().get(0).setIsSpread(true);
        }
        good_adapter.notifyDataSetChanged();
        // Passing true keeps restored types that are not flagged selected, which the non-init call
        // would drop.
        getSum(true);
        if (type_adapter.getData().size() > 0) {
            gv_list_type.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Validation comes first. With no vehicle type chosen, the match request runs with
            // type 1, and its callback saves the payload and opens the next step only after the
            // server replies.
            case R.id.btn_next:
                if (!check()) {
                    return;
                }
                if (type_adapter.getData().size() == 0) {
                    getMatchCarsRequest(1);
                    return;
                }
                saveData();
                savePublish();
                startActivity(PublishRequireActivity.class);
                break;
            case R.id.tv_title_bar_cancel:
                // Cancel keeps a local draft before closing the page.
                saveData();
                iActManage.finishActivity(this);
                break;
            case R.id.tv_goods:
                LinearLayout ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
                if (ll_goods.getVisibility() == View.GONE) {
                    ll_goods.setVisibility(View.VISIBLE);
                } else {
                    ll_goods.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_add_good:
                // A new item opens expanded while all others collapse; getSum(false) then
                // refreshes totals and drops unpicked suggested types.
                setAllUp();
                TdGoods tgood = new TdGoods();
                tgood.setIsSpread(true);
                good_adapter.getData().add(tgood);
                good_adapter.notifyDataSetChanged();
                getSum(false);
                break;
            case R.id.rl_select_cartype:
                // Opening the grid also requests fresh matches from the current totals; with type
                // 0 a zero total sends nothing and shows no toast.
                if (gv_list_type.getVisibility() != View.GONE) {
                    gv_list_type.setVisibility(View.GONE);
                } else {
                    getMatchCarsRequest(0);
                    gv_list_type.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_select_cartype:
                carLDialog.show();
                break;
            case R.id.rl_select_car:
                if (ll_research_car.getVisibility() == View.GONE) {
                    setCarsShow(true);
                } else {
                    setCarsShow(false);
                }
                break;
            case R.id.btn_used:
                // Both vehicle lists need permission item 2002 with flag 1; the loading popup
                // shown here is hidden again by ResearchServer.
                PublishIni.ServerItem flag = serverLimit.getServerItem(2002L);// 有无权限 返回为1为有减为没有
                if (flag.getFlag() != 1) {
                    showToastLong(getString(R.string.publish_good_wrong_nopower));
                    return;
                }
                popDialog.show(this, 1);
                // Id 0 asks for the first page, which replaces the dialog's current list.
                researchUsed(0L);
                break;
            case R.id.btn_research_car:
                PublishIni.ServerItem flag1 = serverLimit.getServerItem(2002L);// 有无权限 返回为1为有减为没有
                if (flag1.getFlag() != 1) {
                    showToastLong(getString(R.string.publish_good_wrong_nopower));
                    return;
                }
                popDialog.show(this, 1);
                research(0L, edt_used.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the local draft and still passes the key on, so the default handling runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveData();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the vehicle panel and its header label together, so the label always matches the
     * panel state.
     */
    private void setCarsShow(boolean is_show) {
        if (is_show) {
            tv_select_car.setText(R.string.publish_addr_callapse);
            ll_research_car.setVisibility(View.VISIBLE);
        } else {
            tv_select_car.setText(R.string.publish_addr_expand);
            ll_research_car.setVisibility(View.GONE);
        }
    }

    /**
     * 提交信息检查
     *
     * @return boolean 返回类型
     */
    private boolean check(int k, String budlg_tgoods, String budlg_tpacks,
                          String budlg_tqualitys, String budlg_tunits, String edt_names,
                          String edt_nos, String edt_volumes, String edt_weights,
                          String edt_values) {
        // k arrives as a 0-based index and is shown 1-based, so k 0 appears as "1"; a negative k
        // is shown unchanged. Checks run in a fixed order and only the first failure is toasted.
        // Dict ids must be digits only and not "0", so a missing or negative id fails; numeric
        // fields need only be non-empty, so an amount of 0.0 passes.
        k = (k >= 0 ? k + 1 : k);
        if (TextUtils.isEmpty(budlg_tgoods) || !TextUtils.isDigitsOnly(budlg_tgoods) || "0".equals(budlg_tgoods)) {
            showToastLong(String.format(getString(R.string.publish_good_wrong_gtype), String.valueOf(k)));
        } else if (TextUtils.isEmpty(budlg_tpacks) || !TextUtils.isDigitsOnly(budlg_tpacks) || "0".equals(budlg_tpacks)) {
            showToastLong(String.format(getString(R.string.publish_good_wrong_packtype), String.valueOf(k)));
        } else if (TextUtils.isEmpty(budlg_tqualitys) || !TextUtils.isDigitsOnly(budlg_tqualitys) || "0".equals(budlg_tqualitys)) {
            showToastLong(String.format(getString(R.string.publish_good_wrong_quality), String.valueOf(k)));
        } else if (TextUtils.isEmpty(edt_names)) {
            showToastLong(String.format(getString(R.string.publish_good_wrong_gdname), String.valueOf(k)));
        } else if (TextUtils.isEmpty(edt_nos)) {
            showToastLong(String.format(getString(R.string.publish_good_wrong_gdno), String.valueOf(k)));
        } else if (TextUtils.isEmpty(budlg_tunits) || !TextUtils.isDigitsOnly(budlg_tunits) || "0".equals(budlg_tunits)) {
            showToastLong(String.format(getString(R.string.publish_good_wrong_unit), String.valueOf(k)));
        } else if (TextUtils.isEmpty(edt_volumes)) {
            showToastLong(String.format(getString(R.string.publish_good_wrong_volume), String.valueOf(k)));
        } else if (TextUtils.isEmpty(edt_weights)) {
            showToastLong(String.format(getString(R.string.publish_good_wrong_weight), String.valueOf(k)));
        } else if (TextUtils.isEmpty(edt_values)) {
            showToastLong(String.format(getString(R.string.publish_good_wrong_money), String.valueOf(k)));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 提交判断
     *
     * @return boolean 返回类型
     */
    private boolean check() {
        // Checks items in list order and stops at the first bad one, so the toast names that
        // item's position; an empty list is rejected before any item check.
        if (good_adapter.getData().size() < 1) {
            showToastLong(getString(R.string.publish_good_wrong_nogd));
            return false;
        } else {
            int k = 0;
            for (TdGoods good : good_adapter.getData()) {
                // Example: a type Dict with id 5 becomes "5" and passes; a null type becomes "0"
                // and fails, as does a null number, which becomes "".
                String tid = good.getType() == null ? "0" : (good.getType().getId() + "");
                String packid = good.getPack() == null ? "0" : (good.getPack().getId() + "");
                String stid = good.getGoodsStatus() == null ? "0" : (good.getGoodsStatus().getId() + "");
                String unid = good.getUnit() == null ? "0" : (good.getUnit().getId() + "");
                if (!check(k, tid, packid, stid, unid,
                        good.getName(), good.getAmt() == null ? "" : (good.getAmt() + ""),
                        good.getVolume() == null ? "" : (good.getVolume() + ""),
                        good.getWeight() == null ? "" : (good.getWeight() + ""),
                        good.getGoodsValue() == null ? "" : (good.getGoodsValue() + ""))) {
                    return false;
                }
                k++;
            }
        }
        return true;
    }

    /**
     * Turns one base-data category into one-entry maps keyed by id string, the shape
     * ButtonUpDialog takes; without base data an empty list comes back. New maps are built on each
     * call, four times per row bind.
     */
    private List<HashMap<String, String>> getTypeDate(int key) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        List<AllGoodTypes.GoodType> tlist = null;
        if (all_types != null) {
            switch (key) {
                case TeamType.BUDLG_TGOOD:
                    tlist = all_types.getGOODS_TYPE();
                    break;
                case TeamType.BUDLG_TPACK:
                    tlist = all_types.getGOODS_PACK();
                    break;
                case TeamType.BUDLG_TQUALITY:
                    tlist = all_types.getGOODS_STATUS();
                    break;
                case TeamType.BUDLG_TUNIT:
                    tlist = all_types.getGOODS_UNIT();
                    break;
            }
            for (AllGoodTypes.GoodType type : tlist) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(type.getId() + "", type.getName());
                list.add(map);
            }
        }
        return list;
    }


    /**
     * 替换指定位置的货物
     *
     * @return boolean 返回类型
     */
    private boolean setAdressText(boolean is_fresh, TdGoods tmp, int k) {
        // Replaces the item at index k and refreshes only when is_fresh is true; an index at or
        // past the end leaves the list unchanged, shows a toast and returns false.
        if (k < good_adapter.getData().size()) {
            good_adapter.getData().set(k, tmp);
            if (is_fresh) {
                good_adapter.notifyDataSetChanged();
            }
        } else {
            showToastLong(getString(R.string.publish_good_exit_not));
            return false;
        }
        return true;
    }

    /**
     * 统计重量信息
     *
     * @param is_ini 是否为初始化
     */
    private void getSum(boolean is_ini) {
        // Sums every item, counting a null field as 0; example, weights 1.5 and 2 give 3.50
        // through the "#0.00" format. Every call hides the type grid.
        weight = 0;
        volume = 0;
        value = 0;
        for (TdGoods good : good_adapter.getData()) {
            weight += (good.getWeight() == null ? 0 : good.getWeight());
            volume += (good.getVolume() == null ? 0 : good.getVolume());
            value += (good.getGoodsValue() == null ? 0 : good.getGoodsValue());
        }
        tv_sum.setText(String.format(getString(R.string.publish_goods_sum),
                dformat.format(volume), dformat.format(weight),
                dformat.format(value)));
        gv_list_type.setVisibility(View.GONE);
        // Changed totals make server suggestions stale, so the non-init call keeps only types
        // flagged selected; the loop runs backwards so a removal does not shift unvisited indexes.
        if (!is_ini) {
            for (int i = type_adapter.getData().size() - 1; i >= 0; i--) {
                if (!type_adapter.getData().get(i).getIsSelect()) {
                    type_adapter.getData().remove(i);
                }
            }
            type_adapter.notifyDataSetChanged();
        }
    }

    /**
     * 全部关闭
     */
    private void setAllUp() {
        // Collapses every item; callers expand one afterwards if needed and then notify the
        // adapter.
        List<TdGoods> list = good_adapter.getData();
        for (TdGoods goods : list) {
            goods.setIsSpread(false);
        }
    }

    /**
     * Values 1 to 5 tell textListen which goods field an edit goes to; 6 to 9 choose the category
     * list in getTypeDate.
     */
    private interface TeamType {
        public static final int BUDLG_TGOOD = 6, BUDLG_TPACK = 7, BUDLG_TUNIT = 9, BUDLG_TQUALITY = 8, EDT_NAME = 1,
                EDT_NO = 2, EDT_VOLUME = 3, EDT_WEIGHT = 4, EDT_VALUE = 5;
    }

    /**
     * 货物输入框监听
     */
    class textListen implements TextWatcher {
        /**
         * Each watcher is bound to one goods object; the adapter swaps watchers on every bind so a
         * recycled row writes to the item it now shows.
         */
        TdGoods good;
        int type;
        EditText edt;

        textListen(TdGoods good, int type, EditText edt) {
            this.good = good;
            this.type = type;
            this.edt = edt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Name edits go straight through; every other field is first clamped to 9 characters
            // before the point and 2 digits after it.
            if (good != null) {
                if (type != TeamType.EDT_NAME) {
                    // Example: "1234567890" has no point and becomes "123456789"; "12345678901.5"
                    // has its point at index 11 and is also cut to "123456789". setText calls this
                    // watcher again with the short text, which stores it, and the return keeps the
                    // long value from being stored.
                    if (s.toString().trim().length() > 9) {
                        int index = s.toString().indexOf(".");
                        if (index > 9) {
                            CharSequence sequence = s.toString().substring(0, 9);
                            edt.setText(sequence);
                            edt.setSelection(sequence.length());
                            return;
                        } else if (index == -1) {
                            CharSequence sequence = s.toString().substring(0, 9);
                            edt.setText(sequence);
                            edt.setSelection(sequence.length());
                            return;
                        }
                    }
                    if (s.toString().contains(".")) {
                        // Example: "12.345" has 3 digits after the point at index 2, so it is cut
                        // to "12.34" and the cursor moves to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            CharSequence sequence = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            edt.setText(sequence);
                            edt.setSelection(sequence.length());
                            return;
                        }
                    }
                }

                switch (type) {
                    case TeamType.EDT_NAME:
                        good.setName(s.toString());
                        break;
                    case TeamType.EDT_NO:
                        // Text that does not parse stores null, which check then reports as
                        // missing. Amount leaves the totals alone, while volume, weight and value
                        // recompute them and drop unpicked suggested types.
                        good.setAmt(parseNumber(s.toString()));
                        break;
                    case TeamType.EDT_VOLUME:
                        good.setVolume(parseNumber(s.toString()));
                        getSum(false);
                        break;
                    case TeamType.EDT_WEIGHT:
                        good.setWeight(parseNumber(s.toString()));
                        getSum(false);
                        break;
                    case TeamType.EDT_VALUE:
                        good.setgoodsValue(parseNumber(s.toString()));
                        getSum(false);
                        break;
                }
            }
        }

        // 空串或非数字（如单独的"."）返回null
        private Double parseNumber(String text) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            try {
                return new Double(text);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 货物列表适配器
     */
    class GoodAdapter extends GenericityMuAdapter<TdGoods> {
        public boolean sflag;

        public GoodAdapter(Context context, List<TdGoods> data) {
            super(context, data);
        }

        @Override
        public View getListItemView(final int position, View convertView,
                                    ViewGroup parent) {
            // The whole bind runs inside a catch-all that prints the error and still returns the
            // row, so a failing bind leaves a partly filled row on screen.
            VHolder holder = null;
            try {
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_order_good, null);
                    holder = new VHolder();
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_good_title);
                    holder.ll_good_msg = (LinearLayout) convertView.findViewById(R.id.ll_good_msg);
                    holder.iv_del_good = (ImageView) convertView.findViewById(R.id.iv_del_good);

                    holder.edt_name = (EditText) convertView.findViewById(R.id.edt_name);
                    holder.edt_no = (EditText) convertView.findViewById(R.id.edt_no);
                    holder.edt_volume = (EditText) convertView.findViewById(R.id.edt_volume);
                    holder.edt_weight = (EditText) convertView.findViewById(R.id.edt_weight);
                    holder.edt_value = (EditText) convertView.findViewById(R.id.edt_value);
                    holder.budlg_tgood = (ButtonUpDialog) convertView.findViewById(R.id.budlg_tgood);
                    holder.budlg_tpack = (ButtonUpDialog) convertView.findViewById(R.id.budlg_tpack);
                    holder.budlg_tquality = (ButtonUpDialog) convertView.findViewById(R.id.budlg_tquality);
                    holder.budlg_tunit = (ButtonUpDialog) convertView.findViewById(R.id.budlg_tunit);
                    convertView.setTag(holder);
                } else {
                    holder = (VHolder) convertView.getTag();
                }
                final TdGoods good = getData().get(position);
                sflag = true;

                // Old watchers come off before setText; otherwise filling a recycled row would
                // write its new values into the item it showed before.
                if (holder.listen1 != null) {
                    holder.edt_name.removeTextChangedListener(holder.listen1);
                    holder.edt_no.removeTextChangedListener(holder.listen2);
                    holder.edt_volume.removeTextChangedListener(holder.listen3);
                    holder.edt_weight.removeTextChangedListener(holder.listen4);
                    holder.edt_value.removeTextChangedListener(holder.listen5);
                }
                holder.edt_name.setText(good.getName());
                holder.edt_no.setText(good.getAmt() == null ? "" : (good.getAmt() + ""));
                holder.edt_volume.setText(good.getVolume() == null ? "" : (good.getVolume() + ""));
                holder.edt_weight.setText(good.getWeight() == null ? "" : (good.getWeight() + ""));
                holder.edt_value.setText(good.getGoodsValue() == null ? "" : (good.getGoodsValue() + ""));

                // New watchers are attached only after the fields are filled, so setting the text
                // does not write back into the item.
                holder.listen1 = new textListen(good, TeamType.EDT_NAME, holder.edt_name);
                holder.listen2 = new textListen(good, TeamType.EDT_NO, holder.edt_no);
                holder.listen3 = new textListen(good, TeamType.EDT_VOLUME, holder.edt_volume);
                holder.listen4 = new textListen(good, TeamType.EDT_WEIGHT, holder.edt_weight);
                holder.listen5 = new textListen(good, TeamType.EDT_VALUE, holder.edt_value);
                holder.edt_name.addTextChangedListener(holder.listen1);
                holder.edt_no.addTextChangedListener(holder.listen2);
                holder.edt_volume.addTextChangedListener(holder.listen3);
                holder.edt_weight.addTextChangedListener(holder.listen4);
                holder.edt_value.addTextChangedListener(holder.listen5);

                // Titles are numbered from 1 by position, so deleting an item renumbers every row
                // after it.
                holder.tv_title.setText(getString(R.string.publish_good)
                        + (position + 1));
                if (good.getIsSpread()) {
                    holder.ll_good_msg.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_good_msg.setVisibility(View.GONE);
                }

                // Only a positive id preselects a category; 0 or a missing Dict clears the
                // selector.
                if (good.getType() != null && good.getType().getId() > 0) {
                    holder.budlg_tgood.setValueId(good.getType().getId() + "");
                } else {
                    holder.budlg_tgood.setValueId("");
                }

                if (good.getPack() != null && good.getPack().getId() > 0) {
                    holder.budlg_tpack.setValueId(good.getPack().getId() + "");
                } else {
                    holder.budlg_tpack.setValueId("");
                }

                if (good.getGoodsStatus() != null && good.getGoodsStatus().getId() > 0) {
                    holder.budlg_tquality.setValueId(good.getGoodsStatus()
                            .getId()
                            + "");
                } else {
                    holder.budlg_tquality.setValueId("");
                }

                if (good.getUnit() != null && good.getUnit().getId() > 0) {
                    holder.budlg_tunit
                            .setValueId(good.getUnit().getId() + "");
                } else {
                    holder.budlg_tunit.setValueId("");
                }

                holder.budlg_tgood.setData(getTypeDate(TeamType.BUDLG_TGOOD));
                holder.budlg_tpack.setData(getTypeDate(TeamType.BUDLG_TPACK));
                holder.budlg_tquality.setData(getTypeDate(TeamType.BUDLG_TQUALITY));
                holder.budlg_tunit.setData(getTypeDate(TeamType.BUDLG_TUNIT));

                // The chosen category is written into the item's existing Dict in place, or into a
                // new one; an empty key stores id 0, which check later rejects.
                holder.budlg_tgood.setSelectListener(new ButtonUpDialog.BtnSelectListener() {
                    @Override
                    public void onSelect(String Key, String value) {
                        Dict tmp;
                        if (good.getType() == null) {
                            tmp = new Dict();
                        } else {
                            tmp = good.getType();
                        }
                        tmp.setId(TextUtils.isEmpty(Key) ? 0 : Integer.parseInt(Key));
                        tmp.setName(value);
                        good.setType(tmp);
                    }
                });
                holder.budlg_tpack.setSelectListener(new ButtonUpDialog.BtnSelectListener() {
                    @Override
                    public void onSelect(String Key, String value) {
                        Dict tmp;
                        if (good.getPack() == null) {
                            tmp = new Dict();
                        } else {
                            tmp = good.getPack();
                        }
                        tmp.setId(TextUtils.isEmpty(Key) ? 0 : Integer.parseInt(Key));
                        tmp.setName(value);
                        good.setPack(tmp);
                    }
                });
                holder.budlg_tquality.setSelectListener(new ButtonUpDialog.BtnSelectListener() {
                    @Override
                    public void onSelect(String Key, String value) {
                        Dict tmp;
                        if (good.getGoodsStatus() == null) {
                            tmp = new Dict();
                        } else {
                            tmp = good.getGoodsStatus();
                        }
                        tmp.setId(TextUtils.isEmpty(Key) ? 0 : Integer.parseInt(Key));
                        tmp.setName(value);
                        good.setGoodsStatus(tmp);
                    }
                });
                holder.budlg_tunit.setSelectListener(new ButtonUpDialog.BtnSelectListener() {
                    @Override
                    public void onSelect(String Key, String value) {
                        Dict tmp;
                        if (good.getUnit() == null) {
                            tmp = new Dict();
                        } else {
                            tmp = good.getUnit();
                        }
                        tmp.setId(TextUtils.isEmpty(Key) ? 0 : Integer.parseInt(Key));
                        tmp.setName(value);
                        good.setUnit(tmp);
                    }
                });
                holder.iv_del_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Items whose id is in listIds cannot be removed; id 0, as on every new
                        // item, never matches. A delete recomputes totals and drops unpicked
                        // suggested types.
                        if (listIds != null) {
                            for (long id : listIds) {
                                if (id != 0 && id == good.getId()) {
                                    showToastLong("系统固定货物不可删除");
                                    return;
                                }
                            }
                        }
                        sflag = true;
                        good_adapter.getData().remove(good);
                        good_adapter.notifyDataSetChanged();
                        getSum(false);
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Accordion behaviour: opening one item collapses all others, and tapping
                        // an open item closes it.
                        if (good.getIsSpread()) {
                            good.setIsSpread(false);
                        } else {
                            setAllUp();
                            good.setIsSpread(true);
                        }
                        good_adapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Keeps the row's views plus its five current watchers, so the next bind of a recycled row
         * can detach them.
         */
        class VHolder {
            TextView tv_title;
            LinearLayout ll_good_msg;
            EditText edt_name;
            EditText edt_no;
            EditText edt_volume;
            EditText edt_weight;
            EditText edt_value;
            ButtonUpDialog budlg_tgood;
            ButtonUpDialog budlg_tpack;
            ButtonUpDialog budlg_tquality;
            ButtonUpDialog budlg_tunit;
            ImageView iv_del_good;
            textListen listen1;
            textListen listen2;
            textListen listen3;
            textListen listen4;
            textListen listen5;
        }
    }

    /**
     * 车型列表适配器
     */
    class TypeAdapter extends GenericityMuAdapter<PublishMatchCar> {
        public TypeAdapter(Context context, List<PublishMatchCar> data) {
            super(context, data);
        }

        @Override
        public View getListItemView(final int position, View convertView,
                                    ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_car_type,
                        null);
            }
            ImageView iv_del = ViewHolder.get(convertView,
                    R.id.iv_del);
            TextView tv_title = ViewHolder.get(convertView,
                    R.id.tv_title);
            final PublishMatchCar type = getData().get(position);
            // Shown as the length, the length unit string, then the board name.
            tv_title.setText(type.getLength()
                    + getString(R.string.car_msg_lunit) + type.getBoard());
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured at bind time; the notify that follows
                    // rebinds every row, so positions match the list again.
                    type_adapter.getData().remove(position);
                    type_adapter.notifyDataSetChanged();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return convertView;
        }
    }

    /**
     * 车辆列表适配器
     */
    class CarAdapter extends GenericityMuAdapter<CarObject> {
        public CarAdapter(Context context, List<CarObject> data) {
            super(context, data);
        }

        @Override
        public View getListItemView(final int position, View convertView,
                                    ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_order_car,
                        null);
            }
            Button btn_del = ViewHolder.get(convertView, R.id.btn_del);
            TextView tv_distance = ViewHolder.get(convertView,
                    R.id.tv_distance);
            TextView tv_below_distance = ViewHolder.get(convertView,
                    R.id.tv_below_distance);
            TextView tv_car_no = ViewHolder.get(convertView,
                    R.id.tv_car_no);
            TextView tv_car_msg = ViewHolder.get(convertView,
                    R.id.tv_car_msg);
            CircleImageView circlev_tx = ViewHolder.get(
                    convertView, R.id.circlev_tx);
            final CarObject car = mData.get(position);
            // The distance gets a "km" suffix; when it equals the marker literal checked below,
            // both distance views are hidden instead.
            tv_distance.setText(car.getDistance() + "km");
            if ("无".equals(car.getDistance())) {
                tv_distance.setVisibility(View.GONE);
                tv_below_distance.setVisibility(View.GONE);
            } else {
                tv_distance.setVisibility(View.VISIBLE);
                tv_below_distance.setVisibility(View.VISIBLE);
            }
            tv_car_no.setText(car.getPlate());
            tv_car_msg.setText(String.format(
                    getString(R.string.publish_good_carmsg),
                    car.getDriverName(), car.getLengBoa(), car.getENMobile()));
            // With a driver image id, the portrait is loaded from a file service address whose
            // host is read from the wl01.host system property; otherwise an empty address is
            // passed, with the default portrait as placeholder in both cases.
            if (!TextUtils.isEmpty(car.getDriverImg())) {
                ImageManager.showImage(mContext, "http://" + System.getProperty("wl01.host", "files.example") + "/remoting/file/get?guid="
                        + car.getDriverImg(), circlev_tx,
                        R.drawable.portrait_default);
            } else {
                ImageManager.showImage(mContext, "", circlev_tx,
                        R.drawable.portrait_default);
            }

            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by object rather than position, so a stale position cannot remove
                    // the wrong vehicle.
                    car_adapter.getData().remove(car);
                    car_adapter.notifyDataSetChanged();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a vehicle opens its detail page with the driver id and the vehicle
                    // id, both as strings.
                    Bundle data = new Bundle();
                    data.putString("objectId", car.getDrv_id());
                    data.putString("vhcid", car.getId() + "");
                    startActivity(PublishCarMsgActivity.class, data);
                }
            });
            return convertView;
        }
    }

    /**
     * 得到车长集合
     *
     * @return
     */
    private List<HashMap<String, String>> getDate1() {
        // One one-entry map per length name, with key and value both the name, in dictMap's
        // iteration order; a null dictMap gives an empty list.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (dictMap != null) {
            Iterator<Map.Entry<String, List<VhcMode>>> iter = dictMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, List<VhcMode>> entry = iter.next();
                String key = entry.getKey();
                HashMap<String, String> temp = new HashMap<String, String>();
                temp.put(key, key);
                list.add(temp);
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * 得到下一级目录集合
     *
     * @param key
     * @return
     */
    private List<HashMap<String, String>> getDate2(String key) {
        // Board entries are keyed by their index in the length's model list, so the third model
        // gets key "2"; getMdlgValue uses that index to find the model again. An unknown key or
        // null dictMap gives an empty list.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        List<VhcMode> listv = null;
        if (dictMap != null) {
            listv = dictMap.get(key);
        }
        if (listv != null) {
            int k = 0;
            for (VhcMode vmode : listv) {
                HashMap<String, String> temp = new HashMap<String, String>();
                temp.put(String.valueOf(k),
                        vmode.getBname());
                list.add(temp);
                k++;
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Maps the board index picked in carHDialog back to a model of the current length, builds a
     * PublishMatchCar flagged selected and merges it into the type list.
     */
    private void getMdlgValue(Dict tmp) {
        List<VhcMode> listv = null;
        if (dictMap != null) {
            listv = dictMap.get(typeMode.getLength().getName());
        }
        // An index past the list end, or a length with no models, shows the missing-type toast and
        // changes nothing.
        if (listv != null && tmp.getId() < listv.size()) {
            VhcMode cmode = listv.get(tmp.getId());
            // The entry whose board name equals the same label passed to getVhcModeMap is stored
            // with board id 0, and its length is taken from the model at index 1.
            if (cmode.getBname().equals(getString(R.string.publish_good_not_sel))) {
                VhcMode cmode1 = listv.get(1);
                typeMode.setBoard(new Dict(0, getString(R.string.publish_good_not_sel)));
                typeMode.setLength(new Dict(cmode1.getLid().intValue(), cmode1.getLname()));
            } else {
                typeMode.setBoard(new Dict(cmode.getBid().intValue(), cmode.getBname()));
                typeMode.setLength(new Dict(cmode.getLid().intValue(), cmode.getLname()));
            }

            PublishMatchCar tem = new PublishMatchCar();
            tem.setLength(typeMode.getLength().getName());
            tem.setLid(typeMode.getLength().getId());
            tem.setBoard(typeMode.getBoard().getName());
            tem.setBid(typeMode.getBoard().getId());
            tem.setIsSelect(true);
            // A length-only type replaces every type of that length, whatever its board; the loop
            // runs backwards so removals do not skip entries.
            if (typeMode.getBoard().getId() == -1 || typeMode.getBoard().getId() == 0) {
                for (int i = type_adapter.getData().size() - 1; i >= 0; i--) {
                    PublishMatchCar ctype = type_adapter.getData().get(i);
                    if (typeMode.getLength().getId() == ctype.getLid()) {
                        type_adapter.getData().remove(ctype);
                    }
                }
            } else {
                // With a board, an exact duplicate is refused with a toast after being flagged
                // selected, while a length-only type of that length is removed first.
                int k = addCarType(false, tem);
                if (k == 1) {
                    showToastLong(getString(R.string.publish_good_wrong_double_ctype));
                    return;
                }
            }
            type_adapter.add(tem);
        } else {
            showToastLong(getString(R.string.publish_good_exit_not_ctype));
        }

    }

    /**
     * 判断是否重复添加类型
     *
     * @param isauto 是否自动添加
     * @param tem    添加类型
     * @return
     */
    private int addCarType(boolean isauto, PublishMatchCar tem) {
        // Scans from the end. An exact length and board match flags the existing entry selected
        // and returns 1. A length-only entry of the same length makes an automatic add return 1 at
        // once, while a manual add removes it and returns 2 unless an exact match turns up later
        // in the scan. 0 means nothing related exists. Example: with [4.2 length-only], a manual
        // add of 4.2 with a board removes it and returns 2, and an automatic one returns 1.
        int type = 0;
        for (int i = type_adapter.getData().size() - 1; i >= 0; i--) {
            PublishMatchCar ctype = type_adapter.getData().get(i);
            if (tem.getLid() == ctype.getLid() && tem.getBid() == ctype.getBid()) {
                ctype.setIsSelect(true);
                type = 1;
                break;
            } else if (tem.getLid() == ctype.getLid() && (ctype.getBid() == -1 || ctype.getBid() == 0)) {
                if (isauto) {
                    return 1;
                } else {
                    type_adapter.getData().remove(ctype);
                    type = 2;
                }
            }
        }
        return type;
    }

    /**
     * 搜车
     **/
    private class ResearchServer implements ClientAPIAbstract.MyHttpRequestCallback {
        /**
         * Type 0 feeds carDialog (plate search) and type 1 feeds carUsedDialog (regular vehicles);
         * id 0 marks a first page.
         */
        long id;
        int type;

        ResearchServer(int type, long id) {
            this.type = type;
            this.id = id;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(String response) {
            // The loading popup is closed here and in onFailure, since onFinish does nothing.
            popDialog.hide();
            BaseResponse res = new BaseResponse(response);
            if (res.getFlag() && res.getCode() == HttpStatus.OK) {
                ArrayList<CarObject> temp = (ArrayList<CarObject>) GsonUtils.fromJsonList(res.getData(), CarObject.class);
                if (type == 0) {
                    if (carDialog != null) {
                        carDialog.stopLoad(true);
                    }
                    // No results: a first page gives the long no-results toast, a later page the
                    // short no-more toast, and the dialog keeps its list.
                    if (temp == null || temp.size() <= 0) {
                        if (id == 0) {
                            showToastLong(getString(R.string.address_search_no));
                        } else {
                            showToastShort(getString(R.string.address_search_nomore));
                        }
                    } else {
                        // A first page replaces the dialog list and later pages append to it; the
                        // dialog is shown in both cases.
                        if (id == 0) {
                            carDialog.getCarAdapter().getData().clear();
                        }
                        carDialog.getCarAdapter().getData().addAll(temp);
                        carDialog.getCarAdapter().notifyDataSetChanged();
                        carDialog.show();
                    }
                } else {
                    if (carUsedDialog != null) {
                        carUsedDialog.stopLoad(true);
                    }
                    if (temp == null || temp.size() <= 0) {
                        if (id == 0) {
                            showToastLong(getString(R.string.address_search_no));
                        } else {
                            showToastShort(getString(R.string.address_search_nomore));
                        }
                    } else {
                        if (id == 0) {
                            carUsedDialog.getCarAdapter().getData().clear();
                        }
                        carUsedDialog.getCarAdapter().getData().addAll(temp);
                        carUsedDialog.getCarAdapter().notifyDataSetChanged();
                        carUsedDialog.show();
                    }
                }

            } else {
                // On an error response both dialogs stop loading with false, whichever one made
                // the request.
                showToastShort(res.getDescription());
                if (carDialog != null) {
                    carDialog.stopLoad(false);
                }
                if (carUsedDialog != null) {
                    carUsedDialog.stopLoad(false);
                }
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            showToastShort(msg);
            popDialog.hide();
            if (carDialog != null) {
                carDialog.stopLoad(false);
            }
            if (carUsedDialog != null) {
                carUsedDialog.stopLoad(false);
            }
        }
    }

    /**
     * 按录入的车辆信息搜车
     */
    private void research(long id, String car) {
        // Searches by the entered plate text from the fromCity start place; id goes into the
        // request and to the callback for paging.
        GetCarWithCardNoRequest request = new GetCarWithCardNoRequest(fromCity, car, id);
        ClientAPI.requestAPIServer(this, request.getMap(), new ResearchServer(0, id));
    }

    /**
     * 获得常用调度车列表
     */
    private void researchUsed(long id) {
        // Same paging as the plate search, but for the user's regular vehicles, sent with the user
        // id.
        MyUsedRequest.MyUsedGetRequest request = new MyUsedRequest.MyUsedGetRequest(fromCity, myuser.getUserInfo().getUserId(), id);
        ClientAPI.requestAPIServer(this, request.getMap(), new ResearchServer(1, id));
    }

    /**
     * 获取匹配车型集合
     */
    private void getMatchCarsRequest(int type) {
        // Both totals must be non-zero: with volume 3 and weight 0 nothing is sent, and only the
        // Next path (type 1) tells the user why.
        if (0 == volume || 0 == weight) {
            if (type == 1) {
                showToastLong(getString(R.string.publish_good_wrong_volume_weight));
            }
        } else {
            GetMatchCarsRequest request = new GetMatchCarsRequest(volume, weight);
            ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer(type));
        }
    }

    /**
     * 获取匹配车型请求返回
     */
    private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
        /**
         * Type 1 means the request came from Next and must continue to the next step; type 0 only
         * refreshes the grid.
         */
        int type = 0;

        ConnectServer(int type) {
            this.type = type;
        }

        @Override
        public void onStart() {
            popDialog.show(PublishGoodActivity.this, 1);
        }

        @Override
        public void onFinish() {
            popDialog.hide();
        }

        @Override
        public void onSuccess(String response) {
            BaseResponse res = new BaseResponse(response);
            if (res.getFlag() && res.getCode() == HttpStatus.OK) {
                ArrayList<PublishMatchCar> temp = (ArrayList<PublishMatchCar>) GsonUtils.fromJsonList(res.getData(), PublishMatchCar.class);
                // Unpicked types are dropped before merging, so the grid ends up with the picked
                // types plus the fresh suggestions.
                for (int i = type_adapter.getData().size() - 1; i >= 0; i--) {
                    if (!type_adapter.getData().get(i).getIsSelect()) {
                        type_adapter.getData().remove(i);
                    }
                }
                if (temp != null) {

                    for (PublishMatchCar types : temp) {
                        // A suggestion is added only when addCarType returns 0, so exact matches
                        // and lengths already chosen without a board are skipped; exact matches
                        // end up flagged selected.
                        if (addCarType(true, types) == 0) {
                            type_adapter.getData().add(types);
                        }
                    }
                    type_adapter.notifyDataSetChanged();
                }
                // From Next, the flow proceeds even with no matches, after a toast, and the
                // payload is saved before the next page opens.
                if (type == 1) {
                    if (temp == null || temp.size() == 0) {
                        showToastLong(getString(R.string.publish_good_exit_not_type));
                    }
                    savePublish();
                    startActivity(PublishRequireActivity.class);
                }
            } else {
                showToastShort(res.getDescription());
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // On failure the Next flow stops here, so nothing is saved and no page opens.
            showToastShort(msg);
        }
    }
}
