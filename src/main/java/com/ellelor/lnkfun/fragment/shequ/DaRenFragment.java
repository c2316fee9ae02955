/*
 * Shows a list of featured users under a header that holds an introduction card and a banner
 * slideshow, loading its data once the fragment is visible. getNetData fetches and parses the list
 * on a background thread, then hands the outcome to a main-thread Handler by message code: 0 draws
 * the header and list, 30 reports an empty list or a server message, 20 reports a network failure.
 * Until the first draw has happened, errors still go through code 0, so the page is laid out
 * instead of only showing a toast. Tapping the header opens an introduction page that receives the
 * comma-joined user ids collected during parsing.
 */
package com.ellelor.lnkfun.fragment.shequ;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZiXun;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.adapter.shequ.DaRenAdapter;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.shequ.DaRen;
import com.ellelor.lnkfun.entity.shequ.DaRenData;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.entity.zitie.yizi.CategoryYZ;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.wedgit.SlideShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人
 */
public class DaRenFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView date, yuedu, title, content;
    private ListView listview;
    private RelativeLayout titleBar;
    /**
     * Replaced on the loader thread and read by the Handler; each draw captures the current list
     * for its click listener.
     */
    private List<DaRen> daRens = new ArrayList<>();
    private View headView;
    private SlideShowView slideShowView;
    private List<Banner> banners;
    /**
     * Introduction card data; null until a load sets it, which hides the header card and makes
     * header taps do nothing.
     */
    private CategoryYZ category;
    /**
     * True until the first code-0 draw; while true, failures draw the page instead of showing a
     * toast.
     */
    private boolean isFirstLoad = true;
    private DaRenAdapter adapter;
    /**
     * Comma-separated uids of the loaded users, passed on to the introduction page.
     */
    public String DRs;
    /**
     * Type code passed to the introduction page.
     */
    public static final int TYPE = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shaishai, null);
        headView = View.inflate(getActivity(), R.layout.layout_listview_head_huodong, null);
        view.findViewById(R.id.shaishai_line).setVisibility(View.INVISIBLE);
        slideShowView = (SlideShowView) headView.findViewById(R.id.shequ_hd_banner);
        slideShowView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideShowView.getLayoutParams();
        // Banner height scales with screen height at a 180:640 ratio; for example, a
        // 1280-pixel-tall screen gives 360 pixels.
        layoutParams.height = Constants.screen_h * 180 / 640;
        slideShowView.setLayoutParams(layoutParams);
        titleBar  = (RelativeLayout) headView.findViewById(R.id.huodong_titleBar);
        titleBar .setOnClickListener(this);
        title = (TextView) headView.findViewById(R.id.huodong_text_title);
        content = (TextView) headView.findViewById(R.id.huodong_text_content);
        date = (TextView) headView.findViewById(R.id.huodong_text_date);
        yuedu = (TextView) headView.findViewById(R.id.huodong_text_yuedu);
        listview = (ListView) view.findViewById(R.id.shaishai_listview);
        // The header is added as not selectable and takes list position 0, so the user rows start
        // at position 1.
        listview.addHeaderView(headView, null, false);
        // Loads here when the fragment is already visible at creation; setUserVisibleHint covers
        // later visibility, so a load can run each time the fragment is shown.
        if (getUserVisibleHint()) {
            getNetData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            // Before onCreateView has run, the load is started from onCreateView instead.
            getNetData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The slideshow plays only while the fragment is resumed.
        if (slideShowView != null) {
            slideShowView.startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (slideShowView != null) {
            slideShowView.stopPlay();
        }
    }

    private void getNetData() {
        // The progress dialog is shown on the calling thread, and each branch of the Handler
        // closes it again.
        ProcessDialogUtils.showProcessDialog(getActivity());
        // Networking runs on a new plain thread, and results reach the views only through handler
        // messages.
        new Thread() {
            public void run() {
                HttpUtil.getResponseString(null, "http://api.company.example/usersApi/getMaster", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String result) {
                        try {
                        // Malformed JSON or a missing data object throws a RuntimeException, which
                        // is caught below and handled like a network failure.
                        EntityBean<DaRenData> bean = new Gson().fromJson(result, new TypeToken<EntityBean<DaRenData>>() {
                        }.getType());
                        if (bean.isFlag()) {
                            List<DaRen> list = bean.getData().getList();
                            // A null list becomes an empty one, which is then reported as empty.
                            daRens = list != null ? list : new ArrayList<DaRen>();
                            category = bean.getData().getCategory();
                            if (daRens.size() < 1) {
                                handler.sendMessage(handler.obtainMessage(30, "数据为空"));
                            } else {
                                // Builds the uid list: uids 3 and 7 give "3,7," and then "3,7"
                                // once the last character is cut; the list is non-empty here, so
                                // the cut always removes a comma.
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < daRens.size(); i++) {
                                    sb.append(daRens.get(i).getUid() + "").append(",");
                                }
                                DRs = sb.toString();
                               DRs = DRs.substring(0,DRs.length()-1);
                                handler.sendEmptyMessage(0);
                            }
                        } else {
                            // When the server reports failure on the very first load, the page is
                            // drawn with whatever data is already held.
                            if (isFirstLoad) {
                                handler.sendEmptyMessage(0);
                            } else {
                                handler.sendMessage(handler.obtainMessage(30, bean.getMsg()));
                            }
                        }
                        } catch (RuntimeException e) {
                            failure(e.toString());
                        }
                    }

                    @Override
                    public void failure(String erro) {
                        if (isFirstLoad) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendMessage(handler.obtainMessage(20, erro));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 数据返回结果处理类
     */
    private Handler handler = new Handler() {
        // Built without a Looper, the Handler uses the creating thread's looper, so messages are
        // handled on the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply may arrive after the fragment has left its activity; then only the dialog
            // is closed and nothing is drawn.
            if (getActivity() == null) {
                ProcessDialogUtils.closeProgressDilog();
                return;
            }
            switch (msg.what) {
                case 0:
                    if (category == null) {
                        headView.setVisibility(View.GONE);
                    } else {
                        title.setText(category.getTitle());
                        content.setText(category.getMemo());
                        date.setText(category.getTime());
                        yuedu.setText(StringUtils.formatReadCount(category.getRead_count())+ "次阅读");
                    }
                    isFirstLoad = false;
                    if (banners != null && banners.size() > 0) {
                        slideShowView.setFlag(true);
                        slideShowView.setImageData(banners);
                    } else {
                        slideShowView.setVisibility(View.GONE);
                    }
                    // Keeps this reference so clicks map to the rows this adapter shows, even if a
                    // later load replaces daRens.
                    final List<DaRen> shown = daRens;
                    adapter = new DaRenAdapter(getActivity(), shown);
                    listview.setAdapter(adapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView,
                                                int position, long id) {
                            Intent intent = new Intent(getActivity(),
                                    DaRenActivity.class);
                            // Positions are offset by one for the header row: position 1 opens the
                            // first user.
                            intent.putExtra("uid", shown.get(position - 1).getUid());
                            intent.putExtra("gid", shown.get(position - 1).getGid());
                            intent.putExtra("headImg", shown.get(position - 1)
                                    .getHeadImg());
                            intent.putExtra("userName", shown.get(position - 1)
                                    .getUserName());
                            intent.putExtra("memo", shown.get(position - 1)
                                    .getMemo());
                            intent.putExtra("title","个人主页");
                            startActivity(intent);
                        }
                    });
                    ProcessDialogUtils.closeProgressDilog();
                    break;
                case 30:
                // Both codes carry their message text in msg.obj.
                case 20:
                    ProcessDialogUtils.closeProgressDilog();
                    Toast.makeText(getActivity(), msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (category == null) {
            return;
        }
        // Opens the introduction page with the type code, the uid list and the category's message
        // URL.
        Intent intent = new Intent(getActivity(), ActivityZiXun.class);
        intent.putExtra("title", "达人榜介绍");
        intent.putExtra("type", TYPE);
        intent.putExtra("DRs", DRs);
        intent.putExtra("TID", "category");
        intent.putExtra("CID",0);
        // The category is null if data has not loaded yet or none was returned; in that case the
        // tap is ignored above.
        intent.putExtra("url", category.getMessage_url());
        startActivity(intent);
    }

    /**
     * Banners are set straight on the new instance rather than in its arguments and are read when
     * the list is drawn; a null or empty list hides the slideshow.
     */
    public static DaRenFragment getInstance(List<Banner> banners) {
        DaRenFragment fragment = new DaRenFragment();
        fragment.banners = banners;
        return fragment;
    }
}
