/*
 * Shows a paged list of entries filtered by a province and a city picked from two dropdowns, plus
 * a keyword search that temporarily replaces the filtered list. The province and city tree is read
 * from the area.json asset, and a single list header holds the banner gallery, the search box and
 * both dropdown anchors. getNetData and search each fetch a page on a new thread, parse the JSON
 * with Gson and hand list changes to handler, which refreshes the adapter, shows toasts and closes
 * the progress dialog. The fields page, isSearch and showToast are shared by scroll paging,
 * searching and dropdown picks, so each of these sets them before starting a request.
 */
package com.ellelor.lnkfun.fragment.jigou;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.jigou.ActivityJiGou;
import com.ellelor.lnkfun.adapter.jigou.JiGouListViewAdapter;
import com.ellelor.lnkfun.adapter.zhanghu.CustomSpinnerAdapter;
import com.ellelor.lnkfun.entity.Cityinfo;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.jigou.list.ListData;
import com.ellelor.lnkfun.entity.jigou.list.ListEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.CityPicker;
import com.ellelor.lnkfun.wedgit.SlideShowView;
import com.ellelor.lnkfun.wedgit.SpinerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JiGouRankFragment extends Fragment implements View.OnClickListener,
        CustomSpinnerAdapter.IOnItemSelectListener {

    private List<Banner> mBannerData;

    /**
     * Province list from the area0 entry of the asset; its indexes match mProvinceNames and the
     * positions in the province dropdown.
     */
    private List<Cityinfo> mProvinces = new ArrayList<>();
    /**
     * Cities of the selected province, index-aligned with mCityNames and the city dropdown;
     * rebuilt on each province pick.
     */
    private List<Cityinfo> mCities = new ArrayList<>();
    private List<String> mProvinceNames = new ArrayList<>();
    private List<String> mCityNames = new ArrayList<>();
    /**
     * Maps a province id to its city list, read from the area1 entry of the asset.
     */
    private HashMap<String, List<Cityinfo>> city_map = new HashMap<>();

    private CustomSpinnerAdapter mProvinceAdapter;
    private CustomSpinnerAdapter mCityAdapter;
    private ListView mListView;
    private JiGouListViewAdapter mListAdapter;

    /**
     * Rows the adapter shows; they are changed only in work run by handler and in onClick, never
     * directly from the request threads.
     */
    private List<ListData> lists = new ArrayList<>();
    /**
     * Snapshot of lists taken when a search starts and restored when the search is cleared;
     * tempPage holds the page that went with it.
     */
    private List<ListData> tempList = new ArrayList<>();

    private String mCurrProvinceId = "1";
    private String mCurrCityId = "1";

    private SlideShowView mGalleryView;
    private EditText mSearchInputView;
    private ImageView mSearchBtn;

    private RelativeLayout provinceView;
    private TextView provinceTipsView;
    private RelativeLayout cityView;
    private TextView cityTipsView;

    private SpinerPopWindow mProvinceListView;
    private SpinerPopWindow mCityListView;

    private ImageView mClearBtn;

    /**
     * True after a search, so scroll paging calls search instead of getNetData; a dropdown pick or
     * clearing the search sets it back to false.
     */
    private boolean isSearch = false;

    /**
     * Records which dropdown was opened last, because both popups report picks to the same
     * onItemClick.
     */
    private boolean isProvince = true;
    /**
     * Lets only the first failure after a user action carry a text: scroll paging sets it false,
     * and each failure handler clears it after use.
     */
    private boolean showToast;

    /**
     * Page to request next; scrolling to the bottom increments it before the request, and a new
     * filter or a new search resets it to 1.
     */
    private int page = 1;
    private int tempPage = 1;

    /**
     * Handles results on the thread that created the fragment. Codes 0 and 1 refresh after a
     * posted replace or append; codes 2 and 3 clear the list after a refused first page of the
     * region list or the search and show the server text; codes 20 and 30 only show text.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mListAdapter.notifyDataSetChanged();

                    break;
                case 1:
                    mListAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    lists.clear();
                    mListAdapter.notifyDataSetChanged();
                    if(getActivity()!=null) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    lists.clear();
                    mListAdapter.notifyDataSetChanged();
                    if(getActivity()!=null) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 20:        //加载数据失败
                    if(getActivity()!=null) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 30:
                    if(getActivity()!=null) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Runs for every message, whatever its code, so each reply that reaches handler ends
            // the progress dialog.
            ProcessDialogUtils.closeProgressDilog();
        }
    };
    private String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jigou_rank, container, false);
        mListView = (ListView) v.findViewById(R.id.lv);
        // Header inflated without a parent; it carries the banner, the search box and both
        // dropdown anchors.
        final View headerView = View.inflate(getActivity(), R.layout.fragment_jigou, null);
        mGalleryView = (SlideShowView) headerView.findViewById(R.id.jigou_banner);
        mSearchInputView = (EditText) headerView.findViewById(R.id.jigou_edit);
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

        if (mBannerData != null && mBannerData.size() != 0) {
            mGalleryView.setVisibility(View.VISIBLE);
            mGalleryView.setImageData(mBannerData);
        } else {
            mGalleryView.setVisibility(View.GONE);
        }

        // Added as non-selectable, so it never reaches the item click listener, but it still takes
        // list position 0.
        mListView.addHeaderView(headerView, null, false);
        mListAdapter = new JiGouListViewAdapter(getActivity(), lists);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(getActivity()!=null) {
                    // The single header takes position 0, so position - 1 is the index in lists.
                    ActivityJiGou.toActivityJiGou(getActivity(), lists.get(position - 1).getMessage_url(), lists.get(position - 1).getId());
                }
            }
        });

        //滑动加载分页
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // When the list settles with its last row showing, the next page is fetched in
                    // the current mode; showToast is cleared so a paging failure sends no text.
                    if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                        page++;
                        showToast = false;
                        if (isSearch) {
                            search(true, keyword);
                        } else {
                            getNetData(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        resolveGalleryViewLayoutParams();

        initCityData();
        // Preselects the first province and its first city so the first load filters by them;
        // initCityData must leave both lists non-empty, or get(0) throws.
        provinceTipsView.setText(mProvinces.get(0).getCity_name());
        mCurrProvinceId = mProvinces.get(0).getId();

        cityTipsView.setText(mCities.get(0).getCity_name());
        mCurrCityId = mCities.get(0).getId();

        mProvinceAdapter = new CustomSpinnerAdapter(getActivity());
        // Index 0 matches the preselection shown in the tip views.
        mProvinceAdapter.refreshData(mProvinceNames, 0);
        mProvinceListView = new SpinerPopWindow(getActivity());
        mProvinceListView.setAdatper(mProvinceAdapter);
        mProvinceListView.setItemListener(this);

        mCityAdapter = new CustomSpinnerAdapter(getActivity());
        mCityAdapter.refreshData(mCityNames, 0);
        mCityListView = new SpinerPopWindow(getActivity());
        mCityListView.setAdatper(mCityAdapter);
        mCityListView.setItemListener(this);

        return v;
    }

    /**
     * The banner sits in a RelativeLayout inside the header, so its params are cast to that type;
     * the height is 180/640 of screen_h, e.g. 1920 gives 540 pixels.
     */
    private void resolveGalleryViewLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGalleryView.getLayoutParams();
        params.height = 180 * Constants.screen_h / 640;
        mGalleryView.setLayoutParams(params);
    }

    private boolean isFirst = true;

    private void initCityData() {
        // A recreated view reads the file again, so the lists start empty.
        mProvinceNames.clear();
        mCities.clear();
        mCityNames.clear();
        CityPicker.JSONParser parser = new CityPicker.JSONParser();
        // Reads the bundled area.json text; area0 gives the provinces and area1 the city lists for
        // each province.
        String citycode = FileUtil.readAssets(getActivity(), "area.json", null);
        mProvinces = parser.getJSONParserResult(citycode, "area0");
        for (int i = 0; i < mProvinces.size(); i++) {
            mProvinceNames.add(mProvinces.get(i).getCity_name());
        }

        city_map = parser.getJSONParserResultArray(citycode, "area1");
        // Only the first province's cities are loaded here; city_map must have an entry for that
        // id, since addAll throws on null.
        mCities.addAll(city_map.get(mProvinces.get(0).getId()));

        for (int i = 0; i < mCities.size(); i++) {
            mCityNames.add(mCities.get(i).getCity_name());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the region list only the first time the fragment becomes visible; later visibility
        // changes keep the current list.
        if (isFirst && isVisibleToUser) {
            isFirst = false;
            showToast = true;
            getNetData(true);
        }
    }

    /**
     * flag true replaces lists with the returned page, and false appends it.
     */
    private void getNetData(final boolean flag) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        new Thread() {
            @Override
            public void run() {
                // An empty province or city id is sent as 0.
                String proId = TextUtils.isEmpty(mCurrProvinceId) ? "0" : mCurrProvinceId;
                String cityId = TextUtils.isEmpty(mCurrCityId) ? "0" : mCurrCityId;
                HttpUtil.getResponseString(HttpUtil.getJGListNVP(page, proId, cityId),
                        "http://api.appvendor.example/jgpxApi/lists", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String s) {
                        LogUtil.d(s);
                        Gson gson = new Gson();
                        final EntityBean<ListEntity> bean = gson.fromJson(s, new TypeToken<EntityBean<ListEntity>>() {
                        }.getType());
                        // isFlag tells whether the server accepted the request; on success the
                        // list change runs inside handler.post, so the data and the adapter
                        // refresh change on the same thread.
                        if (bean.isFlag()) {
                            if (flag) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        lists.clear();
                                        lists.addAll(bean.getData().getList());
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        lists.addAll(bean.getData().getList());
                                        handler.sendEmptyMessage(1);
                                    }
                                });
                            }
                        } else {
                            if (flag) {
                                // A refused first page clears lists and shows the server message
                                // through case 2.
                                handler.sendMessage(handler.obtainMessage(2, bean.getMsg()));
                            } else {
                                handler.sendMessage(handler.obtainMessage(30000, bean.getMsg()));
                            }
                        }
                    }

                    @Override
                    public void failure(String s) {
                        String msg = "";
                        // Only the first failure since showToast was set carries a text; later
                        // failures send an empty string, and each one still closes the dialog
                        // through handleMessage.
                        if (showToast) {
                            showToast = false;
                            msg = "加载数据失败！";
                        }
                        handler.sendMessage(handler.obtainMessage(20, msg));
                    }
                });
            }
        }.start();
    }

    /**
     * isDivide true appends the next result page for keyword, and false replaces lists; the caller
     * sets page beforehand.
     */
    private void search(final boolean isDivide, final String keyword) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        new Thread() {
            @Override
            public void run() {
                HttpUtil.getResponseString(HttpUtil.searchJGListNVP(page, keyword),
                        "http://api.appvendor.example/jgpxApi/search", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String s) {
                        LogUtil.d(s);
                        Gson gson = new Gson();
                        final EntityBean<ListEntity> bean = gson.fromJson(s, new TypeToken<EntityBean<ListEntity>>() {
                        }.getType());
                        if (bean.isFlag()) {
                            if (isDivide) {
                                // The append and its refresh are posted to the handler's thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        lists.addAll(bean.getData().getList());
                                        handler.sendEmptyMessage(1);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        lists.clear();
                                        lists.addAll(bean.getData().getList());
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            }
                        } else {
                            if (isDivide) {
                                handler.sendMessage(handler.obtainMessage(30000, bean.getMsg()));
                            } else {
                                // A refused first search page clears lists and shows the server
                                // message through case 3.
                                handler.sendMessage(handler.obtainMessage(3, bean.getMsg()));
                            }
                        }
                    }

                    @Override
                    public void failure(String s) {
                        String msg = "";
                        if (showToast) {
                            showToast = false;
                            msg = "加载数据失败！";
                        }
                        handler.sendMessage(handler.obtainMessage(20, msg));

                    }
                });
            }
        }.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jigou_spinner_sheng:
                isProvince = true;
                // The popup width is set to its anchor's width before it drops down under the
                // anchor.
                mProvinceListView.setWidth(provinceView.getWidth());
                mProvinceListView.showAsDropDown(provinceView);
                break;
            case R.id.jigou_spinner_diqu:
                isProvince = false;
                mCityListView.setWidth(cityView.getWidth());
                mCityListView.showAsDropDown(cityView);
                break;
            case R.id.jigou_search:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchInputView.getWindowToken(), 0);
                // Saves the current list and page before the first search page replaces them, so
                // clearing the search can bring them back.
                tempList.clear();
                tempList.addAll(lists);
                tempPage = page;

                page = 1;
                isSearch = true;
                showToast = true;
                // The keyword is kept in a field so scroll paging repeats the same search with
                // later pages.
                keyword = mSearchInputView.getText().toString();
                search(false, keyword);
                break;

            // Restores the list and page saved before the last search and leaves search mode, so
            // later scroll paging loads the region list.
            case R.id.jigou_search_clear:
                mSearchInputView.setText("");
                isSearch = false;
                // E.g. if the region list was at page 3 when the search began, page becomes 3
                // again, and the next scroll to the bottom asks for page 4.
                page = tempPage;
                lists.clear();
                lists.addAll(tempList);
                mListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // A province pick refills the city dropdown with that province's cities and reloads page 1
        // for its first city.
        if (isProvince) {
            String provinceName = mProvinces.get(position).getCity_name();
            String key = mProvinces.get(position).getId();
            mCurrProvinceId = key;

            provinceTipsView.setText(provinceName);

            // city_map must hold a non-empty list for the picked province id, or this lookup
            // throws.
            cityTipsView.setText(city_map.get(key).get(0).getCity_name());
            mCities.clear();
            mCities.addAll(city_map.get(key));

            mCityNames.clear();
            for (int i = 0; i < mCities.size(); i++) {
                mCityNames.add(mCities.get(i).getCity_name());
                // The i == 0 branch runs once per pick, selecting the first city and starting a
                // single request.
                if (i == 0) {
                    mCurrCityId = mCities.get(0).getId();
                    isSearch = false;
                    page = 1;
                    showToast = true;
                    getNetData(true);
                }
            }

            // The city dropdown is rebuilt with the first city marked as selected.
            mCityAdapter.refreshData(mCityNames, 0);
        } else {
            cityTipsView.setText(mCities.get(position).getCity_name());
            // Choosing a city leaves search mode and restarts from page 1 with flag true, so the
            // list is replaced.
            mCurrCityId = mCities.get(position).getId();

            isSearch = false;
            page = 1;
            showToast = true;
            getNetData(true);
        }
    }

    /**
     * Banners must be set before onCreateView, which decides the gallery's visibility from them.
     */
    public static JiGouRankFragment newInstance(List<Banner> datas) {
        JiGouRankFragment fragment = new JiGouRankFragment();
        fragment.setBannerData(datas);
        return fragment;
    }

    public void setBannerData(List<Banner> data) {
        mBannerData = data;
    }
}
