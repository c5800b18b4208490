/*
 * When started, fires four base-data requests (company types, regions, goods categories, vehicle
 * modes), each tagged with a number from 1 to 4. A success whose flag is set hands the payload to
 * BaseInfoManager, keyed by that number as a string. A transport failure posts a handler message
 * whose code is the same number, which re-sends only that request after 1.5 seconds. Pending
 * retries are dropped when the service is destroyed.
 */
package cn.wl01.goods.system.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.MyUser;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;

/**
 * 描述：启动APP后接下去获取其他所需数据<br/>
 */

public class BaseDataService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command re-runs all four requests, so starting the service twice fetches
        // everything twice.
        initData();
        return super.onStartCommand(intent, flags, startId);
    }

    // 初始化
    private void initData() {
        // The user is read once per start. Retries reuse this value, even if the logged-in user
        // changes in the meantime.
        myuser = MyUserManager.getInstance(this).getUser();
        getListCompanyType();
        getListRegion();
        getGoodAlltype();
        getVhcmode();
    }

    // 公司类型
    private void getListCompanyType() {
        MyRequest.ListCompanyType request = new MyRequest.ListCompanyType();
        // Sends the user id as a string, or "" when there is no user. The same rule applies in all
        // four requests.
        ClientAPI.requestAPIServer(this, request.getMap(myuser == null ? "" : "" + myuser.getUserInfo().getUserId()),
                new BaseInfoCallBack(1));
    }

    // 区域列表
    private void getListRegion() {
        MyRequest.ListRegion request = new MyRequest.ListRegion();
        ClientAPI.requestAPIServer(this, request.getMap(myuser == null ? "" : "" + myuser.getUserInfo().getUserId()),
                new BaseInfoCallBack(2));
    }

    // 货物分类
    private void getGoodAlltype() {
        MyRequest.GetGoodAllType request = new MyRequest.GetGoodAllType();
        ClientAPI.requestAPIServer(this, request.getMap(myuser == null ? "" : "" + myuser.getUserInfo().getUserId()),
                new BaseInfoCallBack(3));
    }

    // 车类别
    private void getVhcmode() {
        MyRequest.GetVhcMode request = new MyRequest.GetVhcMode();
        ClientAPI.requestAPIServer(this, request.getMap(myuser == null ? "" : "" + myuser.getUserInfo().getUserId()),
                new BaseInfoCallBack(4));
    }

    // 请求失败后按类型重试
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message codes match the callback types 1 to 4, so a failure on type 2 re-runs only
            // getListRegion.
            if (msg.what == 1) {
                getListCompanyType();
            }
            if (msg.what == 2) {
                getListRegion();
            }
            if (msg.what == 3) {
                getGoodAlltype();
            }
            if (msg.what == 4) {
                getVhcmode();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pending retries stop with the service.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The type number links a response to its storage key and to its retry message code. It must
     * stay in the range 1 to 4 that the handler checks.
     */
    class BaseInfoCallBack implements ClientAPIAbstract.MyHttpRequestCallback {

        private int type;

        public BaseInfoCallBack(int type) {
            this.type = type;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(String info) {
            BaseResponse res = new BaseResponse(info);
            // A reply whose flag is false is neither saved nor retried. Only onFailure schedules a
            // retry.
            if (res.getFlag()) {
                BaseInfoManager.save(BaseDataService.this, res.getData(), type + "");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Retries have no limit and repeat every 1500 ms until a request succeeds or the
            // service is destroyed.
            handler.sendEmptyMessageDelayed(type, 1500);
        }
    }

    private MyUser myuser;
}
