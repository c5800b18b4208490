/*
 * On start, asks the server for a secret key, either as a guest or with the current user id. On a
 * flagged success it sets the raw key and a blurred copy into CommonConfig statics and saves both
 * through KVUsers. A false flag or a failed request posts message 0, which re-sends the request
 * after 3 seconds. Pending retries are cleared on destroy.
 */
package cn.wl01.goods.system.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.wl01.goods.base.config.CommonConfig;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.MyUser;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.GuestResponse;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.AppBlur;
import cn.wl01.goods.cm.util.GsonUtils;

import java.util.Map;

/**
 * 描述：取钥匙<br/>
 */

public class KeyService extends Service {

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
        initData();
        return super.onStartCommand(intent, flags, startId);
    }

    // 初始化
    private void initData() {
        // kv must exist before the request goes out, because the success callback saves through
        // it.
        kv = new KVUsers(this);
        myuser = MyUserManager.getInstance(this).getUser();
        getSk();
    }

    // 取SK
    private void getSk() {
        MyRequest.AppSecurityService request = new MyRequest.AppSecurityService();
        // A missing user or an id of zero or less is sent as a guest request with an empty id.
        if (myuser == null || myuser.getUserInfo().getUserId() <= 0) {
            ClientAPI.requestClientAPIServer(this, request.getGuestMap(""), new BaseInfoCallBack());
        } else {
            ClientAPI.requestClientAPIServer(this, request.getGuestMap(myuser.getUserInfo().getUserId() + ""),
                    new BaseInfoCallBack());
        }
    }

    // 取SK失败后重试
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getSk();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pending retries stop with the service.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class BaseInfoCallBack implements ClientAPIAbstract.MyHttpRequestCallback {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(String info) {
            GuestResponse res = new GuestResponse(info);
            if (res.getFlag()) {
                Map<String, String> map = GsonUtils.fromJsonMap(res.getData(), String.class);
                // If the data has no secretKey entry, sk is null and null is still written to
                // CommonConfig.SK.
                String sk = map.get("secretKey");
                // The raw key is set before blurring. If blurring throws, CommonConfig.SK holds
                // the new key while enSK and the stored keys keep their old values.
                CommonConfig.SK = sk;
                try {
                    String enSK;
                    // This repeats getSk's user check, so a guest key is blurred with 0L and a
                    // user's key with that user's id.
                    if (myuser != null && myuser.getUserInfo().getUserId() > 0) {
                        enSK = AppBlur.blur(CommonConfig.SK, myuser.getUserInfo().getUserId());
                    } else {
                        enSK = AppBlur.blur(CommonConfig.SK, 0L);
                    }
                    CommonConfig.enSK = enSK;
                    kv.saveSk(sk, enSK);
                } catch (Exception e) {
                    // A failure here is only printed and no retry is scheduled.
                    e.printStackTrace();
                }
            } else {
                // A reply whose flag is false is retried just like a transport failure, using the
                // same 3-second delay.
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    private MyUser myuser;
    private KVUsers kv;
}
