/*
 * Lists the paid lessons the user has collected, paging as the user scrolls and letting rows be
 * removed by swiping. initData installs a one-button swipe menu, a scroll listener that asks for
 * the next page at the last row, and the adapter, then loads page 1. loadData fetches one page
 * from MoquApi, replaces or appends rows, and sets canLoaderMore from the page size. Deleting
 * calls delCollectCourse and, on success, drops the row and posts a DisCollectLessonEvent carrying
 * the course id.
 */
package com.ellelor.lnkfun.fragment.lesson;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.lesson.OpenLessonAdapter;
import com.ellelor.lnkfun.common.MoquApi;
import com.ellelor.lnkfun.entity.lesson.LessonListBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的收费课程
 */

public class MyFeeLessonFragment extends Fragment {

    private SwipeMenuListView listView;


    /**
     * Mirrors the adapter's rows so a swipe position can be mapped back to a bean.
     */
    private List<LessonListBean> listBeen = new ArrayList<>();

    private OpenLessonAdapter adapter;
    private View view;
    private int page = 1;
    private int pageSize = 20;
    /**
     * Starts false, so no paging happens until some page returns at least pageSize rows.
     */
    private boolean canLoaderMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_open_lesson, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        listView = (SwipeMenuListView) view.findViewById(R.id.listView);
    }

    private void initData (){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // Each row's menu holds one red delete button, 70dp wide, converted to pixels.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x00, 0x00)));

                deleteItem.setWidth(PhoneUtil.dp2px(getActivity(), 70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Positions past the local list are ignored, and no request is sent without a user
                // id (-1).
                if (listBeen.size() > position) {
                    final int uid = (int) PhoneUtil.getUserData(getActivity()).getUid();
                    if (uid != -1) {
                        // Captures the bean and its course id now, since the list may change
                        // before the server answers.
                        final LessonListBean item = listBeen.get(position);
                        final long id = item.getCid();

                        MoquApi.getInstance().delCollectCourse(uid, id, new ResultCallback<ResultEntity>() {
                            @Override
                            public void onSuccess(ResultEntity resultEntity) {
                                String msg = resultEntity.getMsg();
                                // Only a code of "0" counts as success; any other code, or a
                                // failure, leaves the row in place with no message.
                                if (resultEntity != null && "0".equals(resultEntity.getCode())) {
                                    ToastUtil.showShortToast("取消收藏");

                                    // Removes the row captured at swipe time, wherever it now sits.
                                    listBeen.remove(item);
                                    adapter.setData(listBeen);

                                    // Tells other listening screens this course is no longer
                                    // collected, keyed by its course id.
                                    EventBus.getDefault().post(new MQEventBus.DisCollectLessonEvent(id));
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {

                            }
                        });
                    }

                }
                // Returning false lets the swipe menu close after the tap.
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once scrolling stops while the last position, getCount() - 1, is visible.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1){//加载更多
                    if (canLoaderMore) {
                        // Page is raised before the request and lowered again in onFailure.
                        page++;
                        loadData(true, 2, page);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        adapter = new OpenLessonAdapter(getActivity(),3);
        listView.setAdapter(adapter);
        // The initial load asks for page 1 with gotype 2.
        loadData(false,2,page);
    }

    private void loadData (final boolean isLoadMore , int gotype, int page){//加载收藏的收费课程
        final int uid = (int) PhoneUtil.getUserData(getActivity()).getUid();
        // Without a user id (-1), no request is sent and the list stays as it is.
        if (uid != -1) {
            MoquApi.getInstance().getMyCollectedCourse(uid, gotype, page, new ResultCallback<ResultEntity>() {

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    List<LessonListBean> list = resultEntity.getEntityList(LessonListBean.class);

                    if (isLoadMore){
                        // An empty or null page changes nothing, not even canLoaderMore. For
                        // example, 20 rows keep paging on and 7 rows turn it off.
                        if (list != null && list.size() > 0) {
                            listBeen.addAll(list);
                            adapter.addData(list);
                            if (list.size() >= pageSize){
                                canLoaderMore = true;
                            }else{
                                canLoaderMore = false;
                            }
                        }
                    }else{
                        // A fresh load replaces the rows only when the page has data, so an empty
                        // answer keeps what was shown.
                        if (list != null && list.size() > 0) {
                            listBeen.clear();
                            listBeen.addAll(list);
                            adapter.setData(list);

                            if (list.size() >= pageSize){
                                canLoaderMore = true;
                            }else{
                                canLoaderMore = false;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (isLoadMore) {
                        MyFeeLessonFragment.this.page--;
                    }
                }
            });
        }
    }
}
