/*
 * Opens a message from a tapped JPush notification. It parses the push extra into a MsgInfo and
 * asks the server to mark that message read. It then hands the returned MsgRead to
 * MsgListFragment.jumpTo and closes itself. Without a logged-in user it asks for login and
 * finishes. Missing push data, an unsuccessful response or a failed request shows a toast and
 * returns to a freshly started HomeActivity.
 */
package cn.wl01.goods.module.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.MsgInfo;
import cn.wl01.goods.base.entity.MsgRead;
import cn.wl01.goods.base.entity.PushInfo;
import cn.wl01.goods.base.fragment.MsgListFragment;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.PushMsgRequest;
import cn.wl01.goods.cm.util.GsonUtils;

/**
 * 消息打开页
 * 
 */
public class OpenMsgActivity extends BaseActivity {

    
    @Override
    public void createActivity(Bundle savedInstanceState) {
        this.setContentView(R.layout.frame_msg_list);
    }
    
    @Override
    public void initUI() {
        ((TextView)this.findViewById(R.id.tv_title_bar_title)).setText("消息");
        this.findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
    }
    
    @Override
    public void initData() {
        // With no logged-in user, the message is not opened at all.
        if(this.myuser == null) {
            needLogin();
            finish();
        } else {
            //处理推送打开的消息
            if(!doIntentPush()) {
                missJumpTo("不存在此消息");
            }
        }
    }
    
    /**
     * 判断点击推送消息
     */
    private boolean doIntentPush() {
        // Returns true once the read request has been sent, not when it succeeds; the callback
        // handles the outcome.
        boolean isPush = false;
        Bundle mbundle = getIntent().getExtras();
        if(mbundle != null) {
            String pushmsg = mbundle.getString(JPushInterface.EXTRA_EXTRA);
            mbundle.getString("object");
            if(!TextUtils.isEmpty(pushmsg)) {
                // The push extra is JSON; only id, code and msgId are copied over into the
                // MsgInfo.
                PushInfo pinfo = GsonUtils.fromJson(pushmsg, PushInfo.class);
                if(pinfo != null) {
                    MsgInfo info = new MsgInfo();
                    info.setId(pinfo.getId());
                    info.setCode(pinfo.getCode());
                    info.setMsgId(pinfo.getMsgId());
                    openHttp(info);
                    isPush = true;
                }
            }
        }
        return isPush;
    }
    
    
    private void openHttp(MsgInfo info) {
        // The read request carries only the msgId, passed as a string.
        PushMsgRequest.PushMsgReadRequest request = new PushMsgRequest.PushMsgReadRequest(info.getMsgId()+"");
        ClientAPI.requestAPIServer(OpenMsgActivity.this, request.getMap(),
                new OpenConnectServer(info));
    }


    /**
     * 获取服务端返回信息
     */
    private class OpenConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
        /**
         * Keeps the push's MsgInfo so that its code can be put onto the server's reply.
         */
        MsgInfo info;
        
        OpenConnectServer(MsgInfo info) {
            this.info = info;
        }

        @Override
        public void onStart() {
            // The loading dialog shown here is hidden again in onFinish.
            popDialog.show(OpenMsgActivity.this, 1);
        }

        @Override
        public void onFinish() {
            popDialog.hide();
        }

        @Override
        public void onSuccess(String response) {
            BaseResponse reobj = new BaseResponse(response);
            // Opens the message only if the flag is set, the code is HttpStatus.OK and the body
            // parses to a MsgRead; every other case falls through to missJumpTo with the server's
            // description.
            if (reobj.getFlag()) {
                if (reobj.getCode() == HttpStatus.OK) {
                    MsgRead rmsg = reobj.getObj(MsgRead.class);
                    if(rmsg != null) {
                        // Copies the code from the push onto the reply before handing it on.
                        rmsg.setCode(info.getCode());
                        jumpTo(rmsg);
                        return;
                    }
                }
            }
            missJumpTo(reobj.getDescription());
        }

        @Override
        public void onFailure(int statusCode, String Msg) {
            missJumpTo(Msg);
        }
    }
    
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_title_bar_cancel:
            iActManage.finishActivity(this);
            break;

        default:
            break;
        }
    }
    
    
    private void missJumpTo(String tishi) {
        this.showToastLong(tishi);
        iActManage.finishActivity(this);
        // Closes any existing HomeActivity before starting a new one, so the home screen is
        // started anew rather than reused.
        iActManage.finishActivity(HomeActivity.class);
        startActivity(HomeActivity.class);
    }
    
    private void jumpTo(MsgRead info) {
        MsgListFragment.jumpTo(this, info);
        iActManage.finishActivity(this);
    }
}
