/*
 * Shows one order's details and drives the actions the user can take on it while the order moves
 * through numbered steps. Every server call goes through act.requestAPIServer with a
 * RequestCallback that carries a request code, and handlerMsg later dispatches the returned data
 * on that code. Loading the order fills the text views. setInfo then reads the current step from
 * the status view, and the step decides the labels and enabled state of the two bottom buttons and
 * the three info rows. Every action call except the location refresh reloads the order on success,
 * so the screen settles back on the server's new state. A background thread also turns the order's
 * index-1 address into a JSON string, which the step-1 vehicle selection passes on.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseFragment;
import cn.wl01.goods.base.engine.ProvinceManager;
import cn.wl01.goods.base.entity.AddressInfo;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.entity.OrderAddr;
import cn.wl01.goods.base.entity.OrderInfo;
import cn.wl01.goods.base.entity.OrderNextOffer;
import cn.wl01.goods.base.entity.OrderVhcLoc;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.util.TelephonyUtils;
import cn.wl01.goods.cm.widget.MyOrderStepStatus;
import cn.wl01.goods.cm.widget.dialog.CustomDialog1;
import cn.wl01.goods.cm.widget.dialog.CustomEnterDialog;
import cn.wl01.goods.cm.widget.dialog.CustomYunDanDialog;
import cn.wl01.goods.module.order.view.OrderInfoStatusView;

public class OrderInfoFragment extends BaseFragment {
    /**
     * Read from the fragment arguments in initData and sent with every request, so it must be set
     * before onStart runs.
     */
    public String orderId;
    /**
     * Stays null until the first order response parses, which is why the click handlers check it
     * before using it.
     */
    private OrderInfo order;
    private OrderVhcLoc vhcLoc;
    private String address;//发货地省市区ID及地址（JSON）

    private TextView tv_fahuo_address, tv_shuohuo_address, tv_board, tv_leng, tv_type, tv_weight, tv_volume, tv_see_detail, tv_driver, tv_location, tv_errormsg;
    private Button btn_left, btn_right;
    private LinearLayout layout_errormsg, layout_location, layout_driver;
    private OrderInfoActivity activity;
    private CustomDialog1 dialog1;
    private CustomYunDanDialog dialogYunDan;
    private CustomEnterDialog diaLogEnter;
    private MyOrderStepStatus view_status;
    /**
     * Kept after the next-offer response so the dialog's click listener can check the minimum
     * price when the user taps later.
     */
    private OrderNextOffer orderNextOffer;
    private OrderInfoStatusView mStatusView;
    private String allOk = "全部确认";
    /**
     * Shared between the confirm and reject flow and the attSave response: it is set just before
     * tdOrderConfirm and read again when the reply arrives, to pick the toast text.
     */
    private boolean is_confirm;

    /**
     * Request codes passed to RequestCallback and matched in handlerMsg and in the callback's own
     * switches; together with attSave they must stay distinct and must not equal 20, which
     * handlerMsg uses for a direct message.
     */
    private final int GETORDERINFO = 0, GETVHCLOC = 1, CANCELTDO = 2, GETORDERNEXTOFFER = 3, SAVEORDEROFFER = 4;

    @Override
    public void initData() {
        // The cast ties this fragment to OrderInfoActivity as its host; the activity is needed
        // later to set the title.
        activity = (OrderInfoActivity) act;
        dialog1 = new CustomDialog1(act);
        dialogYunDan = new CustomYunDanDialog(act);
        diaLogEnter = new CustomEnterDialog(act);
        // getArguments() returns null when no arguments were set, so the fragment must be created
        // with a bundle that holds "orderid".
        orderId = getArguments().getString("orderid");
    }

    public void getOrderInfo() {
        MyRequest.GetOrderInfo nReq = new MyRequest.GetOrderInfo(orderId);
        act.requestAPIServer(nReq, new RequestCallback(GETORDERINFO));
    }

    private void getVhcLoc() {
        MyRequest.GetVhcLoc nReq = new MyRequest.GetVhcLoc(orderId);
        act.requestAPIServer(nReq, new RequestCallback(GETVHCLOC));
    }

    private void cancelTdo(String desc) {
        // The user id is joined with "" to turn it into a String for the request.
        MyRequest.CancelTdo req = new MyRequest.CancelTdo(myuser.getUserInfo().getUserId() + "", orderId, desc);
        act.requestAPIServer(req, new RequestCallback(CANCELTDO));
    }

    private String attNo = "您有未完成确认的电子回单照，请先确定每项电子回单，再点击确认全部";
    private String attOk = "您的所有电子回单照均已通过确认，如还需等待其它电子回单，请稍后再做全部确定。";
    /**
     * Request code for the return-receipt confirm or reject call; it shares the numbering space
     * with the codes above.
     */
    private final static int attSave = 6;

    private void tdOrderConfirm(String desc) {
        // is_confirm has to be assigned before this call, because the request sends it and the
        // response handler reads it again.
        MyRequest.TdOrderConfirm nReq = new MyRequest.TdOrderConfirm(myuser.getUserInfo().getUserId() + "", orderId, is_confirm, desc);
        act.requestAPIServer(nReq, new RequestCallback(attSave));
    }

    private void getOrderNextOffer() {
        MyRequest.GetOrderNextOffer nReq = new MyRequest.GetOrderNextOffer(orderId);
        act.requestAPIServer(nReq, new RequestCallback(GETORDERNEXTOFFER));
    }

    private void saveOrderOffer(String price) {
        MyRequest.SaveOrderOffer nReq = new MyRequest.SaveOrderOffer(orderId, price);
        act.requestAPIServer(nReq, new RequestCallback(SAVEORDEROFFER));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The order reloads on every onStart, so coming back from a screen opened here shows the
        // order's updated state.
        getOrderInfo();
    }

    /**
     * The payload comes from BaseResponse.getData() after the response flag was true. An empty
     * payload is ignored for the order load, but most other codes treat it as a failure.
     */
    public void handlerMsg(String jStr, int msgWhat) {
        switch (msgWhat) {
            case GETORDERINFO:
                if (!TextUtils.isEmpty(jStr)) {
                    order = GsonUtils.fromJson(jStr, OrderInfo.class);

                    if (order != null) {
                        // The first entry of the index-1 address list fills the fahuo field, and
                        // the first entry of the index-0 list fills the shouhuo field; an order
                        // with an empty list at either index would fail here.
                        tv_fahuo_address.setText(order.getOrderAddr(1).get(0).getAddrName());
                        tv_shuohuo_address.setText(order.getOrderAddr(0).get(0).getAddrName());
                        tv_board.setText(order.getVhc().getBoard());
                        tv_leng.setText(order.getVhc().getLeng() + "米");
                        tv_type.setText(order.getGood().getType());
                        tv_weight.setText(order.getOrder().getWeight() + "吨");
                        tv_volume.setText(order.getOrder().getVolume() + "方");

                        setInfo();
                        // The "\r\n" puts the order number on its own line under the label in the
                        // activity title.
                        activity.setTitleText("运单号\r\n" + order.getOrder().getNo());
                        // This starts after the order is assigned, because the thread reads order,
                        // and before a step-1 vehicle selection can use address.
                        getAddress();
                    }
                }
                break;
            case GETVHCLOC:
                if (!TextUtils.isEmpty(jStr)) {
                    vhcLoc = GsonUtils.fromJson(jStr, OrderVhcLoc.class);
                    if (vhcLoc != null) {
                        // Only the view returned by getOrderTihuoView is refreshed with the
                        // vehicle location; the rest of the screen keeps the last loaded order.
                        mStatusView.getOrderTihuoView().refresh(vhcLoc);
                    }
                } else {
                    showToastShort(getString(R.string.caozuo_falied));
                }
                break;
            case CANCELTDO:
                // A true flag shows the success toast and returns early. An empty payload or a
                // false flag falls through to the shared failure toast below, and SAVEORDEROFFER
                // and attSave follow the same pattern.
                if (!TextUtils.isEmpty(jStr)) {
                    BooleanObject bobject = GsonUtils.fromJson(jStr, BooleanObject.class);
                    if (bobject.getFlag()) {
                        showToastShort(getString(R.string.cexiao_success));
                        return;
                    }
                }
                showToastShort(getString(R.string.caozuo_falied));
                break;
            case GETORDERNEXTOFFER:
                if (!TextUtils.isEmpty(jStr)) {
                    orderNextOffer = GsonUtils.fromJson(jStr, OrderNextOffer.class);
                    // The current charge is also passed to the queche view before the price dialog
                    // opens.
                    mStatusView.getOrderQuecheView().setMinCost(orderNextOffer.currentCharge);

                    dialogYunDan.showDialog("修改报价", "取消", "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String mPirce = dialogYunDan.getEnterText();
                            if (TextUtils.isEmpty(mPirce)) {
                                showToastShort("请填写报价");
                            } else if (Double.parseDouble(mPirce) < Double.parseDouble(orderNextOffer.orderOfferMin)) {
                                showToastShort("本次修改不能低于：" + orderNextOffer.orderOfferMin + "元");
                            } else {
                                saveOrderOffer(mPirce);
                                dialogYunDan.dismiss();
                            }
                        }
                    }, "当前价格：" + orderNextOffer.currentCharge + "元", "本次修改不能低于：" + orderNextOffer.orderOfferMin + "元",
                            orderNextOffer.orderOfferMin);

                } else {
                    // This only shows a toast; onSuccess has already started a reload of the
                    // order.
                    showToastShort("获取报价失败");
                }
                break;
            case SAVEORDEROFFER:
                if (!TextUtils.isEmpty(jStr)) {
                    BooleanObject bobject = GsonUtils.fromJson(jStr, BooleanObject.class);
                    if (bobject.getFlag()) {
                        showToastShort(getString(R.string.new_price));
                        return;
                    }
                }
                showToastShort(getString(R.string.caozuo_falied));
                break;
            // The toast depends on is_confirm, which was set when the user tapped confirm or
            // reject.
            case attSave:
                if (!TextUtils.isEmpty(jStr)) {
                    BooleanObject bobject = GsonUtils.fromJson(jStr, BooleanObject.class);
                    if (bobject.getFlag()) {
                        if (is_confirm)
                            showToastShort(getString(R.string.huidan_confirm));
                        else
                            showToastShort(getString(R.string.huidan_jujue));
                        return;
                    }
                }
                showToastShort(getString(R.string.caozuo_falied));
                break;
            // Shows the payload string itself as the toast. None of the request codes in this
            // class equals 20.
            case 20:
                showToastShort(jStr);
                break;
        }
    }

    //转换省市区的ID
    private void getAddress() {
        // Runs off the main thread. address stays null until the thread finishes, so a vehicle
        // selection made before that passes a null "typeId".
        new Thread() {
            @Override
            public void run() {
                OrderAddr orderAddr = order.getOrderAddr(1).get(0);//发货地
                // ProvinceManager maps the names to ids, and the first three array entries are
                // used in the order province, city, district.
                int[] mIds = ProvinceManager.getProvince(act, orderAddr.getProvince(), orderAddr.getCity(), orderAddr.getDistrict());
                AddressInfo addrInfo = new AddressInfo();
                addrInfo.setProvince(mIds[0] + "");
                addrInfo.setCity(mIds[1] + "");
                addrInfo.setDistrict(mIds[2] + "");
                addrInfo.setAddr(orderAddr.getAddress());
                // The province, city and district ids are stored as strings, together with the
                // street address, in one JSON object.
                address = GsonUtils.createGsonString(addrInfo);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made on each click and filled only by the branch that opens another
        // screen.
        Bundle data = new Bundle();
        switch (v.getId()) {
            case R.id.btn_left:
                if (order != null) {
                    btnLeftClick(data);
                }
                break;
            case R.id.btn_right:
                if (order != null) {
                    btnRightClick(data);
                }
                break;
            case R.id.tv_see_detail:
                if (order != null) {
                    data.putString("orderid", order.getOrder().getId() + "");
                    startActivity(OrderDetailActivity.class, data);
                }
                break;
            case R.id.layout_driver:
                if (order != null) {
                    if (!StringUtils.isNull(order.getVhc().getDriverId())) {
                        data.putString("objectId", order.getVhc().getDriverId());
                        data.putString("vhcid", order.getVhc().getVhcId());
                        data.putInt("status", order.getOrder().getStatus());
                        startActivity(OrderDriverInfoActivity.class, data);
                    }
                }
                break;
            case R.id.layout_location:
                // No null check on order is needed here because step stays 0 until an order has
                // loaded, so the location request only fires in steps 2 and 3.
                if (step == 2 || step == 3)
                    getVhcLoc();
                break;
            case R.id.layout_errormsg:
                if (order != null) {
                    data.putString("orderid", order.getOrder().getId() + "");
                    // The abnormal flag is passed as an int under "objectId".
                    data.putInt("objectId", order.getRight().getIsAbnormal());
                    startActivity(OrderAbnListActivity.class, data);
                }
                break;
        }
    }

    private void btnLeftClick(final Bundle data) {
        switch (step) {
            case 1:
                // In step 1, an order of type 0 opens vehicle selection with the whole order and
                // the address JSON. Other types open the offer edit only while offers are allowed
                // and the remaining count is above zero.
                if (order.getOrder().getType() == 0) {
                    data.putSerializable("object", order);
                    data.putString("typeId", address);
                    startActivity(OrderVhcListActivity.class, data);
                } else {
                    if (order.getRight().getIsTdOffer() == 1 && order.getRight().getRemianTime() > 0)
                        getOrderNextOffer();
                }
                break;
            case 2:
            case 3:
                getVhcLoc();
                break;
            case 4:
                // The checks run in order: status 26 only shows a toast, a pending price change
                // must be handled first on OrderModActivity, and any waiting attachment blocks the
                // final confirmation.
                if (order.getOrder().getStatus() == 26) {
                    showToastShort(getString(R.string.huidan_hascaozuo));
                } else if (order.getRight().getIsChg() == 1) {
                    dialog1.showDialog(allOk, "请先确认或者驳回改价,然后再确认回单.", "取消", "查看", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            data.putString("orderid", orderId);
                            startActivity(OrderModActivity.class, data);
                        }
                    });
                } else {
                    if (order.getWaitAttrs().size() > 0) {
                        dialog1.showDialog(allOk, attNo, "返回", null);
                    } else {
                        // Choosing "已完成" opens a second dialog. Reject needs a non-empty note,
                        // while confirm sends whatever note was typed, empty included.
                        dialog1.showDialog(allOk, attOk, "再等等", "已完成", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog1.dismiss();
                                diaLogEnter.setTextHit("拒绝时请在备注中填写原因");
                                diaLogEnter.showDialog("回单照片确认", "拒绝", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String desc = diaLogEnter.getEnterText();
                                        if (TextUtils.isEmpty(desc)) {
                                            showToastShort(getString(R.string.input_jujue));
                                        } else {
                                            diaLogEnter.dismiss();
                                            // Set before the request so that the response handler
                                            // shows the reject toast.
                                            is_confirm = false;
                                            tdOrderConfirm(desc);
                                        }
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String desc = diaLogEnter.getEnterText();
                                        diaLogEnter.dismiss();
                                        is_confirm = true;
                                        tdOrderConfirm(desc);
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            case 5:
            case 6:
                // Steps 5 and 6 open the service screen for this order id.
                data.putString("orderid", orderId);
                startActivity(OrderServiceActivity.class, data);
                break;
        }
    }

    private void btnRightClick(Bundle data) {
        switch (step) {
            case 1:
                // In step 1 the right button cancels the order, and a reason must be entered
                // before the cancel request is sent.
                diaLogEnter.setTextHit(getString(R.string.input_cexiao));
                diaLogEnter.showDialog("运单撤销", "取消", "确定", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String desc = diaLogEnter.getEnterText();
                        if (TextUtils.isEmpty(desc)) {
                            showToastShort(getString(R.string.input_cexiao));
                        } else {
                            cancelTdo(desc);
                            diaLogEnter.dismiss();
                        }
                    }
                });
                break;
            default:
                // In every other step the right button calls the driver, after a confirmation
                // dialog that shows the number.
                final String driverMobile = order.getVhc().getDriverMobile();
                if (TextUtils.isEmpty(driverMobile)) {
                    showToastShort("司机电话为空");
                } else {
                    // The phone call is placed through whichever activity IActivityManager reports
                    // as current when the user taps the button.
                    dialog1.showDialog(getActivity().getString(R.string.teldriver), "司机电话：" + driverMobile, "取消", "好", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            TelephonyUtils.callPhone(IActivityManager.getCurrentAct(), driverMobile);
                            dialog1.dismiss();
                        }
                    });
                }
                break;
        }
    }

    private void setDiBuTwoStatus() {
        // The location row is disabled again here, after setThreeButtonStatus enabled it in
        // setInfo. Because this method runs second, only steps 2 and 3 end with the location row
        // enabled.
        layout_comment.setVisibility(View.VISIBLE);
        layout_location.setEnabled(false);
        tv_location.setEnabled(false);
        switch (step) {
            case 0:
                layout_comment.setVisibility(View.GONE);
                break;
            case 1:
                if (order.getOrder().getType() == 0) {
                    btn_left.setText("选择车辆");
                    btn_right.setText("撤销运单");

                    // For type 0 in step 1, the left button is enabled only when the
                    // right-to-select-vehicle flag is 1.
                    if (order.getRight().getIsSeleVhc() == 1) {
                        btn_left.setEnabled(true);
                    } else {
                        btn_left.setEnabled(false);
                    }
                } else {
                    if (order.getRight().getIsTdOffer() == 1) {
                        // The remaining count is shown in the label. If it is 0 while offers are
                        // allowed, the button stays enabled, but btnLeftClick does nothing.
                        btn_left.setText("修改报价（" + order.getRight().getRemianTime() + "）");
                        btn_left.setEnabled(true);
                    } else {
                        btn_left.setText("修改报价（0）");
                        btn_left.setEnabled(false);
                    }
                    btn_right.setText("撤销运单");
                }

                break;
            case 2:
            case 3:
                //提货中 定位 和联系司机
                layout_location.setEnabled(true);
                tv_location.setEnabled(true);
                setLeftButton(getString(R.string.refreshlocation), true);
                btn_right.setText(R.string.teldriver);
                break;
            case 4:
                setLeftButton(allOk, true);
                btn_right.setText(R.string.teldriver);
                break;
            case 5:
            case 6:
                //联系司机
                setLeftButton("服务评价", false);
                btn_right.setText(R.string.teldriver);
                break;
            // Steps outside 0 to 6 only relabel the right button, and the left button keeps its
            // earlier text and state.
            default:
                //联系司机
                btn_right.setText(R.string.teldriver);
                break;
        }
    }

    private View layout_comment;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // The views are bound once here. The order-driven methods above assume this ran before the
        // first response arrives.
        View view = inflater.inflate(R.layout.fragment_order_yundan_info, container, false);
        tv_fahuo_address = (TextView) view.findViewById(R.id.tv_fahuo_address);
        tv_shuohuo_address = (TextView) view.findViewById(R.id.tv_shuohuo_address);
        tv_board = (TextView) view.findViewById(R.id.tv_board);
        tv_leng = (TextView) view.findViewById(R.id.tv_leng);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        tv_volume = (TextView) view.findViewById(R.id.tv_volume);
        tv_see_detail = (TextView) view.findViewById(R.id.tv_see_detail);
        tv_see_detail.setOnClickListener(this);
        view_status = (MyOrderStepStatus) view.findViewById(R.id.view_status);

        layout_driver = (LinearLayout) view.findViewById(R.id.layout_driver);
        layout_location = (LinearLayout) view.findViewById(R.id.layout_location);
        layout_errormsg = (LinearLayout) view.findViewById(R.id.layout_errormsg);
        tv_driver = (TextView) view.findViewById(R.id.tv_driver);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_errormsg = (TextView) view.findViewById(R.id.tv_errormsg);
        layout_driver.setOnClickListener(this);
        layout_location.setOnClickListener(this);
        layout_errormsg.setOnClickListener(this);

        layout_comment = view.findViewById(R.id.layout_comment);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        btn_right = (Button) view.findViewById(R.id.btn_right);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        // The status view works out the step from the order, and setInfo reads it back from here.
        mStatusView = (OrderInfoStatusView) view.findViewById(R.id.ms_view);
        return view;
    }

    /**
     * Starts at 0 before any order loads, so the click handlers that branch on it do nothing
     * useful until the first order response.
     */
    private int step = 0;

    private void setInfo() {
        // show must run before getStep, because the step is computed from the order that was just
        // passed in.
        mStatusView.show(order);
        step = mStatusView.getStep();
        //运单异常信息关闭或者没有发布运单不能点
        if (step <= 1) {
            setThreeButtonStatus(false, false, false);
        } else {
            setThreeButtonStatus(true, true, order.getRight().getIsAbnormal() == 1);
        }

        view_status.setStep(step);
        // This runs last so that its changes to the location row and the buttons override the ones
        // made just above.
        setDiBuTwoStatus();
    }

    private void setLeftButton(String text, boolean enable) {
        btn_left.setText(text);
        btn_left.setEnabled(enable);
    }


    /**
     * Each flag enables a row layout together with its text view, so both show the same enabled
     * state.
     */
    private void setThreeButtonStatus(boolean isDriverClick, boolean isLocClick, boolean isAbnClick) {
        layout_driver.setEnabled(isDriverClick);
        tv_driver.setEnabled(isDriverClick);

        layout_location.setEnabled(isLocClick);
        tv_location.setEnabled(isLocClick);

        layout_errormsg.setEnabled(isAbnClick);
        tv_errormsg.setEnabled(isAbnClick);
    }

    /**
     * One instance is made for each request. status holds the request code, which chooses the
     * progress UI in onStart and onFinish and the handler branch in handlerMsg.
     */
    class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {
        private int status;

        public RequestCallback(int status) {
            this.status = status;
        }

        @Override
        public void onStart() {
            // Requests without a case here, such as cancel and next-offer, show no progress UI
            // when they start.
            switch (status) {
                case GETORDERINFO:
                    popDialog.show(act);
                    break;
                case GETVHCLOC:
                    // The left button and the location row are disabled while locating; onFinish
                    // restores them for every outcome.
                    setLeftButton("定位中…", false);
                    layout_location.setEnabled(false);
                    tv_location.setEnabled(false);
                    break;
                case SAVEORDEROFFER:
                case attSave:
                    // The left button is disabled so the offer save or receipt confirmation cannot
                    // be sent twice while the request is running.
                    popDialog.show(act, 2);
                    btn_left.setEnabled(false);
                    break;
            }
        }

        @Override
        public void onSuccess(String jsonStr) {
            BaseResponse res = new BaseResponse(jsonStr);
            //操作后刷新运单信息
            if (status != GETORDERINFO && status != GETVHCLOC) {
                getOrderInfo();
            }
            // A false flag shows the server's description and skips handlerMsg.
            if (res.getFlag()) {
                handlerMsg(res.getData(), status);
            } else {
                showToastShort(res.getDescription());
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            showToastShort(msg);
        }

        @Override
        public void onFinish() {
            // The progress dialog is hidden for every request code, including the ones that never
            // showed it.
            popDialog.hide();

            switch (status) {
                case GETVHCLOC:
                    setLeftButton("刷新定位", true);
                    layout_location.setEnabled(true);
                    tv_location.setEnabled(true);
                    break;
                case SAVEORDEROFFER:
                case attSave:
                    // Enabled again whatever the outcome; after a success the order reload started
                    // in onSuccess sets its state again.
                    btn_left.setEnabled(true);
                    break;
            }
        }
    }
}
