/*
 * Shows a titled list of string maps in a top-aligned dialog whose center button only closes it.
 * The constructor builds the dialog and then sets the title and rows; tapping a row dismisses the
 * dialog and hands that row's map to the listener set by setOnListItemClickListener. Each row
 * shows the value of the first entry its map's iterator returns. Window size and offset go through
 * one shared LayoutParams object, and setTouchType decides whether outside touches and BACK/HOME
 * close the dialog.
 */
package cn.wl01.goods.cm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.cm.util.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomListDialog {

    private Dialog mDialog;
    private Context mContext;
    private View mDialogView;
    private TextView mTitle;
    private Button mCenter;
    private ListView lv_list;
    private WindowManager.LayoutParams layout_parem;
    /**
     * Read only when a row is tapped, not when setData runs, so it can be set after the
     * constructor has already loaded the data.
     */
    private OnListItemClickListener listener;

    private CarMsgAdapter adapter;

    public CustomListDialog(Context context, String title, List<HashMap<String, String>> data) {
        this.mContext = context;
        mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_list, null);
        mTitle = (TextView) mDialogView.findViewById(R.id.tv_dialog_title);
        lv_list = (ListView) mDialogView.findViewById(R.id.lv_list);
        mCenter = (Button) mDialogView.findViewById(R.id.btn_dialog_center);
        initDialog();
        setTitle(title);
        setData(data);
    }

    /**
     * 初始化Dialog参数
     */
    private void initDialog() {
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(mDialogView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // TOP gravity makes layout_parem.y in setTop an offset from the top edge of the screen.
        mDialog.getWindow().setGravity(Gravity.TOP);
        layout_parem = mDialog.getWindow().getAttributes();// 获取对话框当前的参数值
        // The center button always just closes the dialog; setButtonCenter changes only its label.
        mCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * null shows an empty title; an Integer is used as a string resource id; any other object is
     * shown through toString().
     */
    public void setTitle(Object title) {
        if (title == null) {
            mTitle.setText("");
        } else if (title instanceof Integer) {
            int temp = 0;
            try {
                // Parsing an Integer's own toString() gives back the same value, so temp equals
                // the boxed number, which setText(int) then reads as a string resource id.
                temp = Integer.parseInt(title.toString());
            } catch (NumberFormatException e) {
            }
            mTitle.setText(temp);
        } else {
            mTitle.setText(title.toString());
        }
    }


    public void setButtonCenter(CharSequence msg) {
        mCenter.setText(msg);
    }

    public void setButtonCenter(int msg) {
        mCenter.setText(msg);
    }

    /**
     * 设置dialog在界面的 位置 具体参考 Gravity类
     *
     * @param type
     */
    public void setGravity(int type) {
        mDialog.getWindow().setGravity(type);
    }

    /**
     * 设置dialog位于界面Y  的位置
     *
     * @param top dialog顶部 距离   0 的像素 数值
     */
    public void setTop(int top) {//TOP AND BOTTOM
        layout_parem.y = top;
        mDialog.getWindow().setAttributes(layout_parem);
    }

    public void setMainTop(int top) {
        // ll_main must sit directly inside a LinearLayout, because its params are cast to
        // LinearLayout.LayoutParams; topMargin is in pixels.
        LinearLayout ll_main = (LinearLayout) mDialog.findViewById(R.id.ll_main);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_main.getLayoutParams();
        lp.topMargin = top;
        ll_main.setLayoutParams(lp);
    }

    /**
     * 设置对话框的 显示 宽
     *
     * @param width 显示 的像素值
     */
    public void setWidth(int width) {
        layout_parem.width = width;
        mDialog.getWindow().setAttributes(layout_parem);
    }

    /**
     * 设置对话框的显示  高
     *
     * @param height 显示高度的像素值
     */
    public void setHeight(int height) {
        layout_parem.height = height;
        mDialog.getWindow().setAttributes(layout_parem);
    }

    public void setTouchType(int type) {
        // Non-zero stops outside touches from closing the dialog and 2 also swallows BACK and
        // HOME; 0 only removes the key listener and leaves the outside-touch setting as it was.
        if (type != 0) {
            mDialog.setCanceledOnTouchOutside(false);
            if (type == 2) {
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // 屏蔽 BACK 和 HOME 按键
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                            case KeyEvent.KEYCODE_HOME:
                                return true;
                        }
                        return false;
                    }
                });
            }
        } else {
            //如果点击外部 和手机的BACK 按钮 都不想屏蔽 将OnKeyListener 设置为空
            mDialog.setOnKeyListener(null);
        }
    }

    /**
     * 显示弹出框
     */
    public void show() {
        // Any exception from Dialog.show is caught and dropped, so show returns normally even when
        // the dialog does not appear.
        try {
            if (mDialog != null) {
                mDialog.show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * 隐藏
     */
    public void dismiss() {
        // Closing is skipped when the dialog is not on screen, so repeated calls are harmless.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    //获取对话框显示状态
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * 设置数据源
     *
     * @param data
     */
    public void setData(List<HashMap<String, String>> data) {
        // Each call builds a new adapter and item listener, so only the latest list is shown and
        // reported on taps.
        adapter = new CarMsgAdapter(mContext, data);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so the listener can open another
                // dialog without this one still showing.
                dismiss();
                if (listener != null)
                    listener.listItemClickListener(adapter.getData().get(position));
            }
        });
    }


    private class CarMsgAdapter extends GenericityMuAdapter<HashMap<String, String>> {

        public CarMsgAdapter(Context context, List<HashMap<String, String>> list) {
            super(context, list);
        }

        @Override
        public View getListItemView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; a new one is inflated only when none is passed in.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_car_list_msg, null);
            }
            TextView tv_list_msg = ViewHolder.get(convertView, R.id.tv_list_msg);

            HashMap<String, String> map = mData.get(position);
            // Each map needs at least one entry, or next() throws; with several entries the shown
            // value depends on HashMap iteration order, not insertion order.
            Map.Entry<String, String> entry = map.entrySet().iterator().next();

            // getDimension returns pixels and dividing by density gives dp, e.g. 70 px at density
            // 2.0 gives 35, which setTextSize then takes as sp.
            tv_list_msg.setTextSize(mContext.getResources().getDimension(R.dimen.dimen_35px_dp) / mContext.getResources().getDisplayMetrics().density);
            tv_list_msg.setText(entry.getValue());

            return convertView;
        }
    }

    public void setOnListItemClickListener(OnListItemClickListener itemListen) {
        this.listener = itemListen;
    }

    public interface OnListItemClickListener {
        void listItemClickListener(HashMap<String, String> str);
    }
}
