/*
 * Shows a pageable, searchable list of lessons for the signed-in user, with a list header that
 * holds a search box, a clear button, a course-type picker and an optional banner. Every load goes
 * through loadData, which asks MoquApi for one page and then either replaces the list (refresh,
 * search, filter) or appends to it (load more), keeping listBeen and the adapter in step. The page
 * counter, search text, category and isSearching flag are shared state, set by the click, picker
 * and pull handlers right before each load. EventBus events toggle the collect flag of a matching
 * lesson in place; registration happens in onViewCreated and is undone in onDestroyView.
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

public class OpenLessonFragment extends Fragment implements View.OnClickListener,CustomSpinnerAdapter.IOnItemSelectListener,XListView.IXListViewListener{
    private View view;
    private XListView listView;
    private EditText searchET;
    private ImageView searchTypeTv,searchBtn,searchClear;
    private SpinerPopWindow spinerPopWindow;
    private SlideShowView bannerView;
    /**
     * Mirror of the rows shown by the adapter; the collect events search it by id, so it must be
     * replaced or appended exactly as the adapter is.
     */
    private List<LessonListBean> listBeen = new ArrayList<>();
    private List<CourseTypeBean> courseTypeBeanList;
    private OpenLessonAdapter adapter;
    /**
     * 1-based page number sent to the server; it is set back to 1 before every replacing load and
     * goes up by one for each load-more.
     */
    private int page = 1;
    /**
     * Used only to detect the last page: a non-empty reply shorter than this turns off
     * pull-to-load-more.
     */
    private int pageSize = 20;
    private List<String> courseNameList = new ArrayList<>();
    private String searchTitle,searchCate;
    /**
     * True only between a user-started search or category pick and the next reply, so the
     * no-matching-lessons toast appears for those loads and not for plain refreshes or paging.
     */
    private boolean isSearching = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_open_lesson,null,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView(){
        listView = (XListView)view.findViewById(R.id.listView);
        // The search controls and banner live in a list header, so they scroll together with the
        // lessons.
        View headView = View.inflate(getActivity(), R.layout.header_view_teacher_lesson,null);
        searchET = (EditText)headView.findViewById(R.id.lesson_search_edit);
        searchClear = (ImageView)headView.findViewById(R.id.lesson_search_clear);
        searchBtn = (ImageView)headView.findViewById(R.id.lesson_search_btn);
        searchTypeTv = (ImageView)headView.findViewById(R.id.lesson_type);
        bannerView = (SlideShowView)headView.findViewById(R.id.lesson_banner);
        searchTypeTv.setVisibility(View.VISIBLE);
        // Banners come from an in-memory cache; with none cached the banner view is hidden rather
        // than left empty.
        List<Banner> listBanner = BannerCacheManager.getInstance().getLessonBanners();
        if (listBanner != null && listBanner.size() > 0){
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setFlag(true);
            bannerView.setImageData(listBanner);
        }else {
            bannerView.setVisibility(View.GONE);
        }
        listView.addHeaderView(headView);
    }

    private void initData(){
        searchTypeTv.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchClear.setOnClickListener(this);
        adapter = new OpenLessonAdapter(getActivity(),0);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Type names are copied in list order, so a picker position maps straight back to the same
        // index in courseTypeBeanList in onItemClick.
        courseTypeBeanList = LessonTypeManager.getInstance().getCourseTypeList();
        if (courseTypeBeanList != null && courseTypeBeanList.size() > 0){
            courseNameList.clear();
            for (int i = 0; i < courseTypeBeanList.size(); i ++){
                courseNameList.add(courseTypeBeanList.get(i).getTitle());
            }
        }
        spinerPopWindow = new SpinerPopWindow(getActivity());
        spinerPopWindow.initAdapter(getActivity(), courseNameList);
        spinerPopWindow.setItemListener(this);
        // The first load asks for page 1 with no title or category, since both fields are still
        // unset.
        loadData(false,1,page,searchTitle,searchCate);
    }

    /**
     * The title argument is replaced by whatever the search box holds, so the box text decides the
     * title filter on every call, including refresh and paging; every caller here passes 1 as
     * cacheType.
     */
    private void loadData(final boolean loadMore, final int cacheType, int page,String title, String cateId){
        searchTitle = searchET.getText().toString();
        title = searchTitle;
        MoquApi.getInstance().getTeacherLessonList((int) PhoneUtil.getUserData(getActivity()).getUid(),cacheType, page,title,cateId, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity response) {
                List<LessonListBean> lessonList = response.getEntityList(LessonListBean.class);
                // Load more appends the page: for example, 12 rows against a page size of 20 means
                // the end was reached and paging is switched off, while exactly 20 leaves it on
                // and an empty page only toasts during a search.
                if (loadMore){
                    if (lessonList != null) {
                        listBeen.addAll(lessonList);
                        adapter.addData(lessonList);
                        if (lessonList.isEmpty()){
                            if (isSearching){
                                ToastUtil.showShortToast("暂时还没有相关课程~");
                            }
                        }else if(lessonList.size() < pageSize){
                            listView.setPullLoadEnable(false);
                        }
                    }
                    listView.stopLoadMore();
                }else {
                    // Any other load replaces the whole list, both in listBeen and in the adapter.
                    if (lessonList != null) {
                        listBeen.clear();
                        listBeen.addAll(lessonList);
                        adapter.setData(lessonList);
                        if (lessonList.isEmpty()){
                            if (isSearching){
                                ToastUtil.showShortToast("暂时还没有相关课程~");
                            }
                        }else if(lessonList.size() < pageSize){
                            listView.setPullLoadEnable(false);
                        }
                    }
                    listView.stopRefresh();
                }
                // Cleared after every reply, so a later refresh that comes back empty stays
                // silent.
                isSearching = false;
            }

            @Override
            public void onFailure(Exception e) {
                if (loadMore){
                    // Undo the increment made in onLoadMore so the same page is asked for again on
                    // the next pull.
                    OpenLessonFragment.this.page--;
                    listView.stopLoadMore();
                }else {
                    listView.stopRefresh();
                }
                isSearching = false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // A previous short page may have turned paging off; a refresh starts over and turns it
        // back on.
        listView.setPullLoadEnable(true);
        page = 1;
        loadData(false,1,page,searchTitle,searchCate);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and rolled back if it fails.
        page ++;
        loadData(true,1,page,searchTitle,searchCate);
    }

    @Override
    public void onClick(View v) {
        if (v == searchTypeTv){
            // The picker opens below the type icon at a fixed width of 150 pixels.
            spinerPopWindow.setWidth(150);
            spinerPopWindow.showAsDropDown(v);
        }else if (v == searchBtn){
            // Searching keeps the current category filter and starts again from page 1.
            searchTitle = searchET.getText().toString();
            isSearching = true;
            hideInput();
            page = 1;
            loadData(false,1,page,searchTitle,searchCate);
        }else if (v == searchClear){
            // The box is emptied first because loadData reads the title from it; the category
            // filter stays in place.
            searchET.setText("");
            searchTitle = "";
            page = 1;
            loadData(false,1,page,searchTitle,searchCate);
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Positions past the end of the type list are ignored.
        if (pos < courseTypeBeanList.size()) {
            searchCate = String.valueOf(courseTypeBeanList.get(pos).getId());
            isSearching = true;
            page = 1;
            loadData(false,1,page,searchTitle,searchCate);
        }
    }

    private void hideInput(){
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Delivered on the main thread by EventBus; marks every lesson with the given id as collected
     * and pushes the whole list back into the adapter so the rows redraw.
     */
    public void onEventMainThread(MQEventBus.CollectLessonEvent event){
        if (event!= null){
            long id = event.getCollectLessonId();
            for (int i = 0; i< listBeen.size(); i++){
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
     * Same as the collect handler, but clears the flag instead of setting it.
     */
    public void onEventMainThread(MQEventBus.DisCollectLessonEvent event){
        if (event!= null){
            long id = event.getDisCollectLessonId();
            for (int i = 0; i< listBeen.size(); i++){
                if (id == listBeen.get(i).getId()){
                    listBeen.get(i).setIs_collect(0);
                    if (adapter != null){
                        adapter.setData(listBeen);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
