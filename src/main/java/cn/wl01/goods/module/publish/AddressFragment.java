/*
 * Lists the user's saved addresses in a pull-to-refresh list and lets the user search them by unit
 * name or contact, delete one, or open one for editing. Every load goes through getData(boolean),
 * which reads the search type and text and picks a paging cursor, then research, which posts the
 * list request. ConnectServer then either replaces or appends the results and calls stopLoad. Pull
 * gestures and the load-more listener go through GetDataTask, and the shared is_get flag stops a
 * second pull from starting while one is pending. Deleting posts a separate request whose callback
 * removes the row from the adapter.
 */
package cn.wl01.goods.module.publish;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseFragment;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.TdAddr;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.AddressRequest;
import cn.wl01.goods.cm.util.ViewHolder;
import cn.wl01.goods.cm.widget.ButtonLeftDialog;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址列表，可按单位名称或联系人搜索
 *
 */
public class AddressFragment extends BaseFragment {
    private PullToRefreshListView lv_list;
    private MsgAdapter adapter;
    private boolean is_get;
    /**
     * Picks the list type sent to the server ("1" when true, "0" otherwise) and shows the loading
     * dialog on start. Kept in the arguments, so it survives the fragment's recreation.
     */
    private boolean is_tihou;

    private ButtonLeftDialog bldg_type;
    private EditText edt_reseach;

    public AddressFragment() {
    }

    public AddressFragment(boolean is_tihou) {
        // Stores the flag in the arguments rather than in the field; initView reads it back from
        // there into is_tihou.
        Bundle args = new Bundle();
        args.putBoolean("is_tihou", is_tihou);
        setArguments(args);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        is_tihou = getArguments().getBoolean("is_tihou");
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        bldg_type = (ButtonLeftDialog) view.findViewById(R.id.bldg_type);
        edt_reseach = (EditText) view.findViewById(R.id.edt_reseach);
        view.findViewById(R.id.btn_research).setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        initIndicator();
        bldg_type.setData(getTypeData());
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so coming back to the fragment (for example after editing an
        // address) reloads the first page with the current search settings. The dialog is shown
        // only for the is_tihou list, and ConnectServer.onFinish hides it.
        if (is_tihou) {
            popDialog.show(getActivity(), 1);
        }
        getData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_research:
                // An empty value id means no search type has been chosen in the picker, so the
                // search is refused before any request is sent.
                if (TextUtils.isEmpty(bldg_type.getValueId())) {
                    showToastLong(getString(R.string.address_search_wrong));
                    return;
                }
                popDialog.show(getActivity(), 1);
                // The rows are cleared and redrawn first so old results disappear while the new
                // first-page request (is_up false, cursor 0) runs.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                getData(false);
                break;
            case R.id.rl_me_feedback:
                if (myuser == null) {
                    needLogin();
                    return;
                }
                break;
        }
    }


    /**
     * Callback for one delete request. It keeps the address it was made for so that, on success,
     * exactly that row is removed locally instead of the list being reloaded.
     */
    private class DelConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
        TdAddr addr = null;

        DelConnectServer(TdAddr addr) {
            this.addr = addr;
        }

        @Override
        public void onStart() {
            popDialog.show(getActivity(), 1);
        }

        @Override
        public void onFinish() {
            popDialog.hide();
        }

        @Override
        public void onSuccess(String response) {
            BaseResponse reobj = new BaseResponse(response);
            // Success needs both the flag and an OK code. Otherwise the server's description is
            // shown and the list stays as it is.
            if (reobj.getFlag() && reobj.getCode() == HttpStatus.OK) {
                adapter.delete(addr);
                showToastLong(getString(R.string.address_del_suceed));
            } else {
                showToastShort(reobj.getDescription());
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            showToastLong(msg);
        }
    }

    private void delRequest(TdAddr add) {
        // The id is turned into a string by concatenation, so 42 becomes "42".
        AddressRequest.AddressDelRequest request = new AddressRequest.AddressDelRequest(add.getId() + "");
        ClientAPI.requestAPIServer(getActivity(), request.getMap(), new DelConnectServer(add));
    }

    /**
     * Builds the picker entries as single-pair maps of value id to label: "0" for unit name and
     * "1" for contact, matching the ids that getData tests.
     */
    private List<HashMap<String, String>> getTypeData() {
        List<HashMap<String, String>> tmp = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("0", getString(R.string.address_search_unitename));
        tmp.add(map);

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("1", getString(R.string.address_search_linkman));
        tmp.add(map1);
        return tmp;
    }

    private void initIndicator() {
        ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.research_goods_pull_down));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
        startLabels.setReleaseLabel(getString(R.string.research_goods_pull_release));// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = lv_list.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.research_goods_pull_up));// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
        endLabels.setReleaseLabel(getString(R.string.research_goods_pull_release_more));// 上拉达到一定距离时，显示的提示
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down passes false, so the load restarts from cursor 0 and replaces the
                // list. is_get is checked here and set by GetDataTask, so repeated pulls do not
                // stack overlapping requests.
                if (!is_get) {
                    new GetDataTask().execute(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!is_get) {
                    new GetDataTask().execute(true);
                }
            }
        });

        // The load-more hook does the same as a pull-up: it appends the next page.
        lv_list.setOnPMoreListener(new PullToRefreshListView.PMoreListener() {
            public void onMoreListener() {
                if (!is_get) {
                    new GetDataTask().execute(true);
                }
            }
        });
        // The adapter starts with an empty list, which later loads fill or clear through
        // adapter.getData().
        adapter = new MsgAdapter(getActivity(), new ArrayList<TdAddr>());
        lv_list.setAdapter(adapter);
    }

    private void getData(boolean is_up) {
        // 加载地址数据
        long id = 0;
        String company = "";
        String man = "";
        // Only "1" searches by contact. Any other value, including the empty id before a type is
        // picked, puts the text into the unit-name filter, so on start both filters are sent from
        // an empty box.
        if ("1".equals(bldg_type.getValueId())) {
            man = edt_reseach.getText().toString();
        } else {
            company = edt_reseach.getText().toString();
        }

        // For a pull-up the cursor is the id of the last loaded row; for example, rows with ids
        // 90, 75 and 61 give 61. A first load or an empty list keeps 0, which ConnectServer reads
        // as replacing the list.
        if (is_up && adapter.getData() != null && adapter.getData().size() != 0) {
            id = adapter.getData().get(adapter.getData().size() - 1).getId();
        }
        research(id, man, company);
    }

    private void research(long id, String man, String company) {
        // Sends the user id, the list type, both filters and the cursor, all as strings. The
        // cursor is also passed to the callback so it knows which kind of load the reply belongs
        // to.
        String type = "";
        if (is_tihou) {
            type = "1";
        } else {
            type = "0";
        }
        AddressRequest.AddressListRequest request = new AddressRequest.AddressListRequest(myuser.getUserInfo().getUserId() + "",
                type, man, company, id + "");
        ClientAPI.requestAPIServer(getActivity(), request.getMap(), new ConnectServer(id));
    }

    /**
     * Handles list replies. It shows no dialog of its own and only hides the one the caller
     * showed. Every outcome ends in stopLoad, so the pull indicator stops and is_get is cleared.
     */
    private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
        long id = 0;

        private ConnectServer(long id) {
            this.id = id;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            popDialog.hide();
        }

        @Override
        public void onSuccess(String response) {
            BaseResponse reobj = new BaseResponse(response);
            if (reobj.getFlag() && reobj.getCode() == HttpStatus.OK) {
                List<TdAddr> temp = reobj.getObjList(TdAddr.class);
                if (temp != null && temp.size() > 0) {
                    // Cursor 0 means a fresh search, so the list is replaced. Any other cursor
                    // becomes a nonzero start (61 gives 62), which makes getData append.
                    if (id == 0) {
                        getData(0, temp);
                    } else {
                        getData(id + 1, temp);
                    }
                    stopLoad(true);
                } else {
                    // An empty first page clears the rows and reports no match. An empty later
                    // page keeps the rows and reports that nothing more is available.
                    if (id == 0) {
                        adapter.clean();
                        showToastShort(getString(R.string.address_search_none));
                    } else {
                        showToastShort(getString(R.string.address_search_nomore));
                    }
                    stopLoad(false);
                }
            } else {
                stopLoad(false);
                showToastShort(reobj.getDescription());
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            showToastLong(msg);
            stopLoad(false);
        }
    }

    private void getData(long start, List<TdAddr> list) {
        // Only a start of 0 clears the rows; other start values are used only in this test. The
        // list is redrawn later, by stopLoad(true).
        if (start == 0) {
            adapter.getData().clear();
        }
        adapter.getData().addAll(list);
        lv_list.setVisibility(View.VISIBLE);
    }

    private void stopLoad(boolean yes) {
        // Redraws only when rows changed. In every case it ends the pull animation and clears
        // is_get so the next pull can run.
        if (yes) {
            adapter.notifyDataSetChanged();
        }
        lv_list.onRefreshComplete();
        is_get = false;
    }

    // 异步请求数据
    private class GetDataTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Runs on the main thread inside execute(), so is_get is set before a second gesture can
         * check it.
         */
        @Override
        protected void onPreExecute() {
            is_get = true;
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            try {
                // The short pause only delays the request; an interruption just ends the wait
                // early.
                Thread.sleep(200); // 体验等待
            } catch (InterruptedException e) {
            }
            // The task's only work is to pass the pull direction on to onPostExecute, where
            // getData runs on the main thread.
            return params[0]; // 是否为上拉加载更多
        }

        @Override
        protected void onPostExecute(Boolean result) {
            getData(result);
        }
    }

    @SuppressWarnings("rawtypes")
    class MsgAdapter extends GenericityMuAdapter<TdAddr> {

        @SuppressWarnings("unchecked")
        public MsgAdapter(Context context, List<TdAddr> data) {
            super(context, data);
        }

        @Override
        public View getListItemView(int position, View convertView,
                                    ViewGroup parent) {

            // Recycled rows are reused and their child views fetched through ViewHolder, so every
            // field below is set again for the current item rather than left over from an earlier
            // one.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_address, null);
            }
            TextView tv_company = ViewHolder.get(convertView, R.id.tv_company);// 单位名称
            TextView tv_link_men = ViewHolder.get(convertView, R.id.tv_link_men);// 联系人
            TextView tv_mobile = ViewHolder.get(convertView, R.id.tv_mobile);// 手机
            TextView tv_tel = ViewHolder.get(convertView, R.id.tv_tel);// 电话
            TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);// 地址

            Button btn_del = ViewHolder.get(convertView, R.id.btn_delsh);// 删除按钮
            Button btn_mod = ViewHolder.get(convertView, R.id.btn_mod);// 编辑按钮

            final TdAddr address = getData().get(position);
            tv_company.setText(address.getName());
            tv_link_men.setText(address.getLinkMan());
            tv_mobile.setText(address.getMobile());
            tv_tel.setText(address.getTel());
            String province = "";
            String city = "";
            String district = "";
            // Missing province, city or district objects become empty strings, and the parts are
            // joined with no separators: province A, city B, no district and street C give "ABC".
            if (address.getProvince() == null) {
                province = "";
            } else {
                province = address.getProvince().getName();
            }

            if (address.getCity() == null) {
                city = "";
            } else {
                city = address.getCity().getName();
            }

            if (address.getDistrict() == null) {
                district = "";
            } else {
                district = address.getDistrict().getName();
            }

            tv_address.setText(province + city + district + address.getAddress());
            // Listeners are set again on every bind so a recycled row acts on the address it now
            // shows, not the one it held before.
            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delRequest(address);
                }

            });
            btn_mod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // The editor gets only the id, under the key objectId, not the address object.
                    data.putLong("objectId", address.getId());
                    AddressFragment.this.startActivity(AddressModActivity.class, data);
                }
            });

            return convertView;

        }
    }
}
