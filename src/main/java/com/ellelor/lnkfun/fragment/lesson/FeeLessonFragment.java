/*
 * Shows paid lessons as a paged list, with a search bar, an optional banner and a category
 * dropdown in its header. Every query goes through loadData, which reads the typed text, asks
 * MoquApi for one page and either replaces the rows or appends to them. Search, clear, category
 * pick, refresh and load-more each set the shared fields page, searchTitle, searchCate and
 * isSearching before calling it. EventBus collect and uncollect events update the matching rows'
 * collect flag in place.
 */
package com.ellelor.lnkfun.fragment.lesson;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.lesson.OpenLessonAdapter;
import com.ellelor.lnkfun.adapter.zhanghu.CustomSpinnerAdapter;
import com.ellelor.lnkfun.common.MoquApi;
import com.ellelor.lnkfun.entity.lesson.CourseTypeBean;
import com.ellelor.lnkfun.entity.lesson.LessonListBean;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.BannerCacheManager;
import com.ellelor.lnkfun.manager.LessonTypeManager;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.SlideShowView;
import com.ellelor.lnkfun.wedgit.SpinerPopWindow;
import com.ellelor.lnkfun.wedgit.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费课程页面
 */

public class FeeLessonFragment extends Fragment implements View.OnClickListener, CustomSpinnerAdapter.IOnItemSelectListener,XListView.IXListViewListener {

    /**
     * Mirrors the adapter's rows so the event handlers can find rows by id and hand the whole list
     * back to the adapter.
     */
    private List<LessonListBean> listBeen = new ArrayList<>();

    private OpenLessonAdapter adapter;
    private SpinerPopWindow spinerPopWindow;
    private View view;
    /**
     * One-based page sent with each request; search, clear, category pick and refresh reset it to
     * 1, and load-more raises it.
     */
    private int page = 1;
    /**
     * A response shorter than this, say 13 rows, turns pull-to-load-more off; exactly 20 rows
     * leaves it on.
     */
    private int pageSize = 20;
    private String searchTitle;//搜索的文字字段
    private String searchCate;//搜索的分类字段

    private EditText searchET;
    private ImageView searchClear, searchBtn, searchTypeTv;
    private SlideShowView bannerView;
    private XListView listView;

    /**
     * Index i here matches index i in courseNameList and in the dropdown, which onItemClick relies
     * on.
     */
    private List<CourseTypeBean> courseTypeBeanList;
    private List<String> courseNameList = new ArrayList<>();

    /**
     * True only while a search or category pick awaits its response, so only those show the "no
     * related lessons" toast on an empty result.
     */
    private boolean isSearching = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_open_lesson, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister in onDestroyView, so events reach the handlers only while the
        // view exists.
        EventBus.getDefault().register(this);
        // initView must run first, because initData sets listeners on the header views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView (){
        listView = (XListView) view.findViewById(R.id.listView);
        View headView = View.inflate(getActivity(), R.layout.header_view_teacher_lesson, null);
        searchET  = (EditText) headView.findViewById(R.id.lesson_search_edit);
        searchClear  = (ImageView) headView.findViewById(R.id.lesson_search_clear);
        searchBtn  = (ImageView) headView.findViewById(R.id.lesson_search_btn);
        searchTypeTv = (ImageView) headView.findViewById(R.id.lesson_type);
        bannerView = (SlideShowView) headView.findViewById(R.id.lesson_banner);
        searchTypeTv.setVisibility(View.VISIBLE);

        List<Banner> bannerList = BannerCacheManager.getInstance().getLessonBanners();
        // A null or empty cache hides the banner with GONE, so it takes no space.
        if (bannerList != null && bannerList.size() > 0){//广告栏
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setFlag(true);
            bannerView.setImageData(bannerList);
        }else{
            bannerView.setVisibility(View.GONE);
        }

        listView.addHeaderView(headView);
    }

    private void initData (){
        searchTypeTv.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchClear.setOnClickListener(this);
        adapter = new OpenLessonAdapter(getActivity(),1);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);


        // Dropdown labels are the category titles in list order; a null or empty category list
        // leaves the dropdown empty.
        courseTypeBeanList = LessonTypeManager.getInstance().getCourseTypeList();
        if (courseTypeBeanList != null && courseTypeBeanList.size() > 0){
            courseNameList.clear();
            for (int i = 0;i < courseTypeBeanList.size();i++){
                courseNameList.add(courseTypeBeanList.get(i).getTitle());
            }
        }
        spinerPopWindow = new SpinerPopWindow(getActivity());
        spinerPopWindow.initAdapter(getActivity(),courseNameList);
        spinerPopWindow.setItemListener(this);

        // First load asks for page 1 with no category.
        loadData(false,2,page,searchTitle,searchCate);
    }

    /**
     * The name argument is overwritten with the edit field's current text, so each request uses
     * whatever is typed now.
     */
    private void loadData (final boolean isLoadMore, int gotype, int page , String name,String course_id){//加载收费课程
        searchTitle = searchET.getText().toString();
        name = searchTitle;
        MoquApi.getInstance().getTeacherLessonList((int) PhoneUtil.getUserData(getActivity()).getUid(), gotype, page,name,course_id, new ResultCallback<ResultEntity>() {

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                List<LessonListBean> list = resultEntity.getEntityList(LessonListBean.class);
                // Load-more appends to both the local list and the adapter; a null list changes
                // neither but still stops the footer.
                if (isLoadMore){
                    if (list != null){
                        listBeen.addAll(list);
                        adapter.addData(list);
                        if (list.isEmpty()){
                            if (isSearching){
                                ToastUtil.showShortToast("暂时还没有相关课程~");
                            }
                        }else if (list.size() < pageSize){
                            listView.setPullLoadEnable(false);
                        }
                    }
                    listView.stopLoadMore();
                }else{
                    // A fresh load replaces the rows; an empty list clears the screen, while null
                    // keeps the old rows.
                    if (list != null){
                        listBeen.clear();
                        listBeen.addAll(list);
                        adapter.setData(list);
                        if (list.isEmpty()){
                            if (isSearching){
                                ToastUtil.showShortToast("暂时还没有相关课程~");
                            }
                        }else if (list.size() < pageSize){
                            listView.setPullLoadEnable(false);
                        }
                    }
                    listView.stopRefresh();
                }
                // Cleared after every response, so a later refresh or page shows no search toast.
                isSearching = false;

            }

            @Override
            public void onFailure(Exception e) {
                // A failed load-more steps page back, so the next one asks for it again.
                if (isLoadMore){
                    FeeLessonFragment.this.page--;
                    listView.stopLoadMore();
                }else{
                    listView.stopRefresh();
                }
                isSearching = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == searchTypeTv){
            spinerPopWindow.setWidth(150);
            spinerPopWindow.showAsDropDown(v);
        }else if (v == searchBtn){//搜索
            // Marking this as a search means an empty answer shows a toast.
            searchTitle = searchET.getText().toString();
            isSearching = true;
            hideInput();

            // Starts again from page 1, since the list is replaced.
            page = 1;
            loadData(false,2,page,searchTitle,searchCate);
        }else if (v == searchClear){//删除搜索文字
            // Reloads without setting isSearching, so an empty result here shows no toast.
            searchET.setText("");
            searchTitle = "";
            // Starts again from page 1.
            page = 1;
            loadData(false,2,page,searchTitle,searchCate);
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Positions past the category list are ignored; the chosen id, as text, filters every
        // later load.
        if (pos < courseTypeBeanList.size()){
            searchCate = String.valueOf(courseTypeBeanList.get(pos).getId());
            isSearching = true;
            page = 1;
            loadData (false,2,page,searchTitle,searchCate);
        }
    }

    @Override
    public void onRefresh() {
        // Turns pull-to-load back on, since a short page may have switched it off.
        listView.setPullLoadEnable(true);
        page = 1;
        loadData(false,2,page,searchTitle,searchCate);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request and stepped back if it fails.
        page++;
        loadData(true,2,page,searchTitle,searchCate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void hideInput (){
        // Uses the decor view's window token; if there is no input service, nothing happens.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * EventBus calls this on the main thread for each collect event. Every row whose getId equals
     * the event id gets is_collect set to 1, and the adapter receives the whole list again.
     */
    public void onEventMainThread(MQEventBus.CollectLessonEvent collectLessonEvent){
        if (collectLessonEvent != null){
            long id = collectLessonEvent.getCollectLessonId();
            for (int i = 0;i < listBeen.size();i++){
                if (id == listBeen.get(i).getId()){
                    listBeen.get(i).setIs_collect(1);
                    if (adapter != null){
                        adapter.setData(listBeen);
                    }
                }
            }
        }
    }

    /**
     * Same as the collect handler but sets is_collect to 0.
     */
    public void onEventMainThread(MQEventBus.DisCollectLessonEvent disCollectLessonEvent){
        if (disCollectLessonEvent != null){
            long id = disCollectLessonEvent.getDisCollectLessonId();
            for (int i = 0;i < listBeen.size();i++){
                if (id == listBeen.get(i).getId()){
                    listBeen.get(i).setIs_collect(0);
                    if (adapter != null){
                        adapter.setData(listBeen);
                    }
                }
            }
        }
    }
}
