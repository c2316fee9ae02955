/*
 * Shows a paged list of teachers under a header that holds an optional banner, a search box and
 * province and city dropdowns, and fills the list from a server call. Every way of querying ends
 * in getNetData: first visibility, the Enter key, the search and clear buttons, a dropdown pick,
 * or scrolling to the bottom. getNetData shows a progress dialog and calls ApiEngine on a new
 * thread. The callbacks update mTeachers and the remembered query, then post messages to a
 * main-thread Handler that refreshes the adapter, closes the dialog and shows toasts. Province and
 * city choices come from an asset JSON file, which must be parsed before onCreateView reads the
 * first entries.
 */
package com.ellelor.lnkfun.fragment.jigou;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.jigou.TeacherListViewAdapter;
import com.ellelor.lnkfun.adapter.zhanghu.CustomSpinnerAdapter;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.GetTeachersResponse;
import com.ellelor.lnkfun.entity.Cityinfo;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.CityPicker;
import com.ellelor.lnkfun.wedgit.SlideShowView;
import com.ellelor.lnkfun.wedgit.SpinerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick handles the search button, the clear button and both dropdown triggers in the
 * header.
 */
public class TeacherRankFragment extends Fragment implements View.OnClickListener {

    private ListView mListView;

    private List<Banner> mBannerData;

    private TextView provinceTipsView;
    private TextView cityTipsView;

    private RelativeLayout provinceView;
    private RelativeLayout cityView;

    private List<Cityinfo> mProvinces = new ArrayList<Cityinfo>();
    private List<Cityinfo> mCities = new ArrayList<Cityinfo>();
    private List<String> mProvinceNames = new ArrayList<String>();
    private List<String> mCityNames = new ArrayList<String>();
    /**
     * Maps a province id to its list of cities. The province pick reads get(0) of the entry, so
     * each province id needs a non-empty list here.
     */
    private HashMap<String, List<Cityinfo>> city_map = new HashMap<String, List<Cityinfo>>();

    private SpinerPopWindow mProvinceListView;
    private SpinerPopWindow mCityListView;

    private CustomSpinnerAdapter mProvinceAdapter;
    private CustomSpinnerAdapter mCityAdapter;

    private SlideShowView mGalleryView;

    private EditText mSearchInputView;

    private ImageView mSearchBtn;

    private ImageView mClearBtn;

    /**
     * Backing list of the adapter. It is cleared on page 1 and appended on later pages, and the
     * adapter is told afterwards through MSG_REFRESH_LIST.
     */
    private List<GetTeachersResponse.DataBean> mTeachers = new ArrayList<GetTeachersResponse.DataBean>();

    private TeacherListViewAdapter mListAdapter;

    private static final int MSG_REFRESH_LIST = 0x101;
    /**
     * Last page that returned rows. Only onSuccess with non-empty data moves it forward; the user
     * actions reset it to 1.
     */
    private int mCurrPage = 1;
    /**
     * These defaults are overwritten in onCreateView by the first province and its first city.
     */
    private String mCurrProvinceId = "1";
    private String mCurrCityId = "1";

    /**
     * The query last answered by onSuccess. Load-more repeats it with the next page number.
     */
    private String mSeachWords = "";
    private String mSeachProvinceId = "";
    private String mSeachCityId = "";
    /**
     * True for user-started loads and false for load-more. After one failure toast it is reset, so
     * only the first failure is shown.
     */
    private boolean showToast;

    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * fragment. Codes 20 and 30 carry toast text in obj, and MSG_REFRESH_LIST carries nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20:
                case 30:
                    ProcessDialogUtils.closeProgressDilog();
                    // onFail sends an empty string when no toast is wanted. That case returns here
                    // after the dialog is closed.
                    if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                        return;
                    }
                    // The reply can arrive after the fragment has left its activity, and then
                    // there is no context for a toast.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_REFRESH_LIST:
                    mListAdapter.notifyDataSetChanged();
                    ProcessDialogUtils.closeProgressDilog();
                    break;
            }
            ProcessDialogUtils.closeProgressDilog();
        }
    };
    /**
     * Makes the automatic load in setUserVisibleHint happen once, on the first time the fragment
     * is visible.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_rank, container, false);
        mListView = (ListView) view.findViewById(R.id.lv);

        // The header is a separate view added with addHeaderView, so every list position is
        // shifted by the header count.
        View headerView = View.inflate(getActivity(), R.layout.fragment_jigou, null);
        mGalleryView = (SlideShowView) headerView.findViewById(R.id.jigou_banner);

        mSearchInputView = (EditText) headerView.findViewById(R.id.jigou_edit);
        mSearchInputView.setHint("请输入老师名称");
        mSearchInputView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps one key press from loading twice. The search
                // uses the words alone: empty region ids drop the region filter.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {   //修改回车键功能
                    String content = mSearchInputView.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    ((InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Page 1 makes onSuccess replace the rows instead of appending.
                    mCurrPage = 1;
                    showToast = true;
                    getNetData(mCurrPage, content, "", "");
                    return true;
                }
                return false;
            }
        });

        mSearchBtn = (ImageView) headerView.findViewById(R.id.jigou_search);
        mSearchBtn.setOnClickListener(this);
        mClearBtn = (ImageView) headerView.findViewById(R.id.jigou_search_clear);
        mClearBtn.setOnClickListener(this);
        provinceView = (RelativeLayout) headerView.findViewById(R.id.jigou_spinner_sheng);
        provinceView.setOnClickListener(this);

        provinceTipsView = (TextView) headerView.findViewById(R.id.jigou_spinner_sheng_txt);

        cityView = (RelativeLayout) headerView.findViewById(R.id.jigou_spinner_diqu);
        cityView.setOnClickListener(this);
        cityTipsView = (TextView) headerView.findViewById(R.id.jigou_spinner_diqu_txt);

        // Banner data must be set before the view is built (see newInstance). A null or empty list
        // hides the banner.
        if (mBannerData == null || mBannerData.size() == 0) {
            mGalleryView.setVisibility(View.GONE);
        } else {
            mGalleryView.setVisibility(View.VISIBLE);
            mGalleryView.setImageData(mBannerData);
            resolveGalleryViewLayoutParams();
        }
        // With isSelectable false, taps on the header are not treated as list item clicks.
        mListView.addHeaderView(headerView, null, false);

        mListAdapter = new TeacherListViewAdapter(mTeachers);
        mListView.setAdapter(mListAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with one header and 10 rows, a last visible position of 10 gives
                // lastItem 9, which equals count - 1, so the next page loads. With no rows and
                // only the header showing, the values are -1 and -1, which also match.
                int lastItem = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
                //相减是因为有header了，所以要减掉header的个数  SCROLL_STATE_IDLE	值为0，屏幕停止滚动。
                if (scrollState == SCROLL_STATE_IDLE && lastItem == mListAdapter.getCount() - 1) {//判断滑动结束

                    showToast = false;
                    // If this page comes back empty, mCurrPage stays the same, so the next scroll
                    // to the bottom asks for the same page again.
                    getNetData(mCurrPage + 1, mSeachWords, mSeachProvinceId, mSeachCityId);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

        });

        // This must run before the lines below read index 0 of the province and city lists.
        initCityData();

        provinceTipsView.setText(mProvinces.get(0).getCity_name());
        mCurrProvinceId = mProvinces.get(0).getId();

        cityTipsView.setText(mCities.get(0).getCity_name());
        mCurrCityId = mCities.get(0).getId();

        //省份
        mProvinceAdapter = new CustomSpinnerAdapter(getActivity());
        mProvinceAdapter.refreshData(mProvinceNames, 0);
        mProvinceListView = new SpinerPopWindow(getActivity());
        mProvinceListView.setAdatper(mProvinceAdapter);
        mProvinceListView.setItemListener(new CustomSpinnerAdapter.IOnItemSelectListener() {
            public void onItemClick(int pos) {
                String province = mProvinces.get(pos).getCity_name();
                String provinceId = mProvinces.get(pos).getId();
                mCurrProvinceId = provinceId;
                provinceTipsView.setText(province);
                // A new province selects its first city. The city list and the names shown in the
                // city popup are rebuilt from city_map.
                cityTipsView.setText(city_map.get(provinceId).get(0).getCity_name());
                mCities.clear();
                mCities.addAll(city_map.get(provinceId));
                mCityNames.clear();
                for (int i = 0; i < mCities.size(); i++) {
                    mCityNames.add(mCities.get(i).getCity_name());
                    if (i == 0) {
                        mCurrCityId = mCities.get(0).getId();
                    }
                }
                mCityAdapter.refreshData(mCityNames, 0);

                mCurrPage = 1;
                showToast = true;
                // The search is by region with empty words, but the search box text is left as it
                // was. The city pick below clears it.
                getNetData(mCurrPage, "", mCurrProvinceId, mCurrCityId);
            }
        });

        //地区
        mCityAdapter = new CustomSpinnerAdapter(getActivity());
        mCityAdapter.refreshData(mCityNames, 0);
        mCityListView = new SpinerPopWindow(getActivity());
        mCityListView.setAdatper(mCityAdapter);
        mCityListView.setItemListener(new CustomSpinnerAdapter.IOnItemSelectListener() {
            public void onItemClick(int pos) {
                // Clears the box so the text shown matches the region-only query sent below.
                mSearchInputView.setText("");
                cityTipsView.setText(mCities.get(pos).getCity_name());
                mCurrCityId = mCities.get(pos).getId();

                mCurrPage = 1;
                showToast = true;
                getNetData(mCurrPage, "", mCurrProvinceId, mCurrCityId);
            }
        });

        return view;
    }

    private void resolveGalleryViewLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGalleryView.getLayoutParams();
        // The banner height is 180/640 of the screen height. For example, screen_h 1280 gives 1280
        // * 180 / 640 = 360. Multiplying before dividing keeps integer precision. The cast
        // requires the banner's parent to be a RelativeLayout.
        params.height = Constants.screen_h * 180 / 640;
        mGalleryView.setLayoutParams(params);
    }

    private void initCityData() {
        // A recreated view reads the file again, so the lists start empty.
        mProvinceNames.clear();
        mCities.clear();
        mCityNames.clear();
        CityPicker.JSONParser jp = new CityPicker.JSONParser();
        String json = FileUtil.readAssets(getActivity(), "area.json", null);
        // The "area0" array gives the province list. The "area1" data gives the map from province
        // id to cities used by the dropdowns.
        mProvinces = jp.getJSONParserResult(json, "area0"); //array名称
        for (int i = 0; i < mProvinces.size(); i++) {
            mProvinceNames.add(mProvinces.get(i).getCity_name());
        }
        city_map = jp.getJSONParserResultArray(json, "area1"); //array名称

        // Cities start as those of the first province, which matches the tip texts set in
        // onCreateView.
        mCities.addAll(city_map.get(mProvinces.get(0).getId()));
        for (int i = 0; i < mCities.size(); i++) {
            mCityNames.add(mCities.get(i).getCity_name());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirst && isVisibleToUser) {
            isFirst = false;
            showToast = true;
            // Uses the region ids onCreateView took from the first province and city.
            getNetData(mCurrPage, mSeachWords, mCurrProvinceId, mCurrCityId);
        }
    }

    private void getNetData(final int page, final String seachWords, final String provinceId, final String cityId) {
        // The dialog is shown on the calling thread before the worker starts. Each callback path
        // later posts a message whose handling closes it.
        ProcessDialogUtils.showProcessDialog(getActivity());
        new Thread() {
            @Override
            public void run() {
                // The request is made off the main thread. The callbacks reach the views only
                // through handler messages.
                ApiEngine.getInstance().getTeacherList(seachWords, provinceId, cityId, page, new ApiEngine.IDataCallback<List<GetTeachersResponse.DataBean>>() {
                    @Override
                    public void onSuccess(List<GetTeachersResponse.DataBean> data) {
                        // With rows returned, page 1 replaces the list, later pages append, and
                        // mCurrPage moves forward. With no rows, page 1 empties the list and later
                        // pages keep it. In both cases the no-results toast is sent whatever
                        // showToast is.
                        if (data != null && data.size() != 0) {
                            mCurrPage = page;
                            if (page == 1) {
                                mTeachers.clear();
                            }
                            mTeachers.addAll(data);
                        } else {
                            if (page == 1) {
                                mTeachers.clear();
                            }
                            handler.sendMessage(handler.obtainMessage(30, "未搜到相关信息"));
                        }
                        // The search words and region are remembered only after a successful reply.
                        // Load-more then pages the last query that the server actually answered.
                        mSeachWords = seachWords;
                        mSeachProvinceId = provinceId;
                        mSeachCityId = cityId;
                        handler.sendEmptyMessage(MSG_REFRESH_LIST);
                    }

                    @Override
                    public void onFail(CustomException e) {
                        // A failed first page empties the list, and a failed later page keeps the
                        // rows. The remembered query is not changed on failure.
                        if (page == 1) {
                            mTeachers.clear();
                        }
                        handler.sendEmptyMessage(MSG_REFRESH_LIST);

                        // The server message is preferred and the local error message is used if
                        // it is empty. With showToast false, toast stays empty and the handler
                        // drops it.
                        String toast = "";
                        if (showToast) {
                            showToast = false;
                            toast = e.getServerMsg();
                            if (TextUtils.isEmpty(toast)) {
                                toast = e.getErrMsg();
                            }
                        }
                        handler.sendMessage(handler.obtainMessage(30, toast));
                    }
                });
            }
        }.start();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.jigou_search:
                // Unlike the Enter key, the text here is not trimmed and may be empty. The region
                // filter is also dropped, because both ids are sent as empty strings.
                String seachWords = mSearchInputView.getText().toString();
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        mSearchInputView.getWindowToken(), 0);

                mCurrPage = 1;
                showToast = true;
                getNetData(1, seachWords, "", "");
                break;
            case R.id.jigou_search_clear:
                // Loads page 1 with no words and no region. showToast keeps whatever value it last
                // had.
                mSearchInputView.setText("");

                mCurrPage = 1;
                getNetData(mCurrPage, "", "", "");
                break;
            case R.id.jigou_spinner_sheng:
                // The popup width is set to the trigger view's current width each time it opens.
                mProvinceListView.setWidth(provinceView.getWidth());
                mProvinceListView.showAsDropDown(provinceView);
                break;
            case R.id.jigou_spinner_diqu:
                mCityListView.setWidth(cityView.getWidth());
                mCityListView.showAsDropDown(cityView);
                break;
        }
    }

    /**
     * The banner list is only stored in a field, and onCreateView reads it when the view is built.
     */
    public static TeacherRankFragment newInstance(List<Banner> mBannerData) {
        TeacherRankFragment fragment = new TeacherRankFragment();

        fragment.setBannerData(mBannerData);
        return fragment;
    }

    /**
     * Affects only views created after this call, because onCreateView reads the field once.
     */
    public void setBannerData(List<Banner> mBannerData) {
        this.mBannerData = mBannerData;
    }
}
