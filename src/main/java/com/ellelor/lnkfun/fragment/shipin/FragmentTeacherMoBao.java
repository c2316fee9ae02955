/*
 * Shows one teacher's server-supplied HTML in a WebView and chooses between two endpoints using a
 * type argument. newInstance stores the type and teacher id in the fragment arguments. initView
 * reads them back and configures the WebView, and initData then makes the request. Type 1 calls
 * getTeacherZuoPin and type 2 calls getTeacherMoBao; any other type loads nothing. Both paths run
 * the returned HTML through StringUtils.convertWebContent before loading it.
 */
package com.ellelor.lnkfun.fragment.shipin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;

/**
 * @类名描述：作品风采/墨宝展示
 */
public class FragmentTeacherMoBao extends BaseMoquFragment {

    private WebView webView;

    /**
     * Both of these are filled from the arguments in initView and read by initData and the
     * requests.
     */
    private String mTeacherId;
    private int mType;


    /**
     * 作品风采详情
     */
    private void getTeacherZuoPin() {
        // On failure the exception message is shown as a toast and the WebView keeps whatever it
        // showed before.
        MoQuApiNew.getInstance().getTeacherZuoPin(mTeacherId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The payload is read as a plain HTML string; a null or empty string leaves the
                // page unchanged.
                String html = data.getEntity(String.class);
                if (!TextUtils.isEmpty(html)) {
                    // With a null base URL, relative links in the HTML have nothing to resolve
                    // against; the text is decoded as UTF-8.
                    webView.loadDataWithBaseURL(null, StringUtils.convertWebContent(html),
                            "text/html", "utf-8", null);
                }
            }
        });
    }

    /**
     * 墨宝展示
     */
    private void getTeacherMoBao() {
        MoQuApiNew.getInstance().getTeacherMoBao(mTeacherId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                String html = data.getEntity(String.class);
                if (!TextUtils.isEmpty(html)) {
                    webView.loadDataWithBaseURL(null, StringUtils.convertWebContent(html),
                            "text/html", "utf-8", null);
                }
            }
        });
    }

    /**
     * Keeping the values in the arguments Bundle rather than in fields lets them be read again if
     * the system recreates the fragment.
     */
    public static FragmentTeacherMoBao newInstance(int type, String teacherId) {
        FragmentTeacherMoBao fragment = new FragmentTeacherMoBao();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("teacher_id", teacherId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_teacher_info, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Any type other than 1 or 2 triggers no request, and the WebView stays empty.
        if (mType == 1) {
            getTeacherZuoPin();
        } else if (mType == 2) {
            getTeacherMoBao();
        }
    }

    @Override
    protected void initView(View layoutView, Bundle savedInstanceState) {
        // getArguments() is null unless the fragment was built through newInstance, so this line
        // depends on it.
        mTeacherId = getArguments().getString("teacher_id");
        mType = getArguments().getInt("type");

        webView = (WebView) getViewById(R.id.webview);
        initWebView();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webView.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小
    }
}
