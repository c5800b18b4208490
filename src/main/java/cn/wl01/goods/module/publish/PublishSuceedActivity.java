/*
 * Shows the last screen of the publish flow and closes that flow when the user leaves it. Both
 * buttons and the back key call finishPublishActivitys, which asks the shared IActivityManager to
 * finish the address, goods, requirement, preview and success screens. The continue button then
 * opens a new address screen.
 */
package cn.wl01.goods.module.publish;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.cm.util.IActivityManager;

public class PublishSuceedActivity extends BaseActivity {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_suceed);
    }

    @Override
    public void initUI() {
        findViewById(R.id.btn_continue).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_title_bar_cancel:
            finishPublishActivitys();
            break;
        case R.id.btn_close:
            finishPublishActivitys();
            break;
        case R.id.btn_continue:
            finishPublishActivitys();
            // This starts after the finish calls above, so they do not close the new address
            // screen.
            startActivity(PublishAddressActivity.class);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPublishActivitys();
        }
        // After the publish screens are closed, the back key still reaches the base handling, so
        // the default back behavior also runs.
        return super.onKeyDown(keyCode, event);
    }

    public static void finishPublishActivitys() {
        IActivityManager manageAct = IActivityManager.getInstance();
        manageAct.finishActivity(PublishAddressActivity.class);
        manageAct.finishActivity(PublishGoodActivity.class);
        manageAct.finishActivity(PublishRequireActivity.class);
        manageAct.finishActivity(PublishPreViewActivity.class);
        manageAct.finishActivity(PublishSuceedActivity.class);
    }
}
