/*
 * Shows the detail page for one item named by an id. The page is a list view whose header holds
 * the title, time, read count, an HTML body in a web view and a comment count, while
 * CommentListController fills the list below and handles comment input. onCreateView reads the id
 * from the "id" argument and calls initView. initView builds the header, creates and starts the
 * controller, then requests the item through MoQuApiNew. The callback fills the header fields when
 * the result arrives.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.yizi.YiZiBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.CommentListController;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FanJianDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the item id, not a web address; it keys both the comment controller and the detail
     * request.
     */
    private String url;
    private View view;
    private ImageView back;
    private WebView webView;
    private View headView;
    private EditText editText;
    private TextView smile;
    private ListView listView;
    private TextView tvCommentNum;
    private CommentListController mCommentListController;
    private TextView tvHeaderTitle, tvHeaderTime, tvHeaderNum;

    private void getFanJianInfo(String id) {
        MoQuApiNew.getInstance().getFanJianDetail(id, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity object) {
                // The header text and web view are filled only when both the result and the parsed
                // YiZiBean are non-null; otherwise the header stays as inflated.
                if (object != null) {
                    YiZiBean yiZiBean = object.getEntity(YiZiBean.class);
                    if (yiZiBean != null) {
                        tvHeaderTitle.setText(yiZiBean.title);
                        tvHeaderTime.setText(yiZiBean.addtime);
                        tvHeaderNum.setText("阅读" + yiZiBean.readnum);
                        // The content goes through StringUtils.convertWebContent before loading;
                        // with a null base URL it is loaded as inline HTML data decoded as UTF-8.
                        webView.loadDataWithBaseURL(null, StringUtils.convertWebContent(yiZiBean.content), "text/html", "utf-8", null);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * The id is stored both in the field and in the arguments bundle; after the framework
     * recreates the fragment only the bundle survives, and onCreateView reads it back.
     */
    public static FanJianDetailFragment getInstance(String id) {
        FanJianDetailFragment mFragment = new FanJianDetailFragment();
        mFragment.url = id;
        Bundle args = new Bundle();
        args.putString("id", id);
        mFragment.setArguments(args);
        return mFragment;
    }

    private void initView() {
        back = (ImageView) view.findViewById(R.id.iv_back);
        // Inflated without a parent so it can be attached to the list through addHeaderView.
        headView = View.inflate(getActivity(), R.layout.header_fan_jian_detail, null);
        tvHeaderTitle = headView.findViewById(R.id.tv_title);
        tvHeaderTime = headView.findViewById(R.id.tv_time);
        tvHeaderNum = headView.findViewById(R.id.tv_read_num);
        webView = (WebView) headView.findViewById(R.id.zixun_webview);
        // Color 0 is fully transparent ARGB, and the background drawable's alpha is also zeroed so
        // the list background shows through the page.
        webView.setBackgroundColor(0); // 设置背景色
        webView.getBackground().setAlpha(0);
        initWebview();
        back.setOnClickListener(this);
        tvCommentNum = (TextView) headView.findViewById(R.id.tv_comment_num);
        listView = view.findViewById(R.id.listview);
        // Passing false for isSelectable means taps on the header are not treated as list item
        // clicks.
        listView.addHeaderView(headView, null, false);
        smile = (TextView) view.findViewById(R.id.zixun_smile);
        editText = view.findViewById(R.id.zixun_comment);

        // The id is concatenated with an empty string, so a null id reaches the controller as the
        // text "null". The callback labels 0 comments as "评论" and, for example, 5 comments as
        // "评论(5)".
        mCommentListController = new CommentListController(getActivity(), listView, editText, smile, "type_fan_jian",  url + "", "0", new CommentListController.ControllerCallback() {
            @Override
            public void refreshTotalCommentNumber(int total) {
                if (total == 0) {
                    tvCommentNum.setText("评论");
                } else {
                    tvCommentNum.setText("评论" + "(" + total + ")");
                }
            }
        });

        // The controller is started before the detail request, so comment loading and header
        // loading run independently.
        mCommentListController.init();

        getFanJianInfo(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
    }


    /**
     * The cast requires callers to pass an ArrayList, or a ClassCastException is thrown. position
     * becomes the starting page index in ImagePagerActivity.
     */
    protected void imageBrower(int position, List<String> urls2) {
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fan_jian_detail, null);
        // A value in the arguments overrides the field set directly by getInstance.
        if (getArguments() != null) {
            url = getArguments().getString("id");
        }
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        // Closes a progress dialog shown through ProcessDialogUtils, if one is open, before the
        // fragment is destroyed.
        ProcessDialogUtils.closeProgressDilog();
        super.onDestroy();
    }
}
