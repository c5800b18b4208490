/*
 * Shows the about screen: a title, a cancel button that closes the screen, and a version line
 * built from the app name and the installed version name.
 */
package cn.wl01.goods.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.cm.util.ApkUtils;

public class AboutUsActivity extends BaseActivity {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initUI() {
        findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(R.string.about_title);

        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        String temp = ApkUtils.getVersionName(this);
        // An empty version name leaves the line blank instead of showing a lone V.
        if (!TextUtils.isEmpty(temp)) {
            String s = "";
            // The literal is added only when the app_name_test string equals that same literal.
            // For example, app_name "Goods" with no match and version "2.1" gives "GoodsV2.1".
            if("版本".equals(getString(R.string.app_name_test))){
                s = "版本";
            }else {
                s = "";
            }
            tv_version.setText(getString(R.string.app_name) + s + "V" + temp);
        } else {
            tv_version.setText("");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.tv_title_bar_cancel:
            iActManage.finishActivity(this);
            break;
        }
    }
}
