/*
 * Lists messages for the logged-in user page by page and lets each row be answered with agree or
 * disagree. onActivityCreated first checks the login and stores the uid that loadData sends.
 * Without a login it opens the login screen and loads nothing. loadData appends each non-empty
 * page to mDatas, the list given to MyMessageAdapter, and scrolling to the last row asks for the
 * next page. The adapter's agree and disagree callbacks go to attachAccount, which sends the row's
 * mid and, on success, marks the row and disables its buttons.
 */
package com.ellelor.lnkfun.fragment.zhanghu;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.adapter.zhanghu.MyMessageAdapter;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.GetMessageResponse;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyMessage extends Fragment {

    private ListView mListView;
    private int uid;
    private List<GetMessageResponse.DataBean> mDatas = new ArrayList<>();
    private MyMessageAdapter mAdapter;
    private int mCurrPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout parameters are not resolved against
        // a container.
        View view = inflater.inflate(R.layout.fragment_my_messages, null);
        PhoneUtil.setTranslucentStatus(getActivity());
        PhoneUtil.setTitleBar((RelativeLayout) view.findViewById(R.id.rl_title_bar), getActivity());
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mListView = (ListView) view.findViewById(R.id.lv_msg_list);
        mListView.setEmptyView(view.findViewById(R.id.tv_empty));
        // Replaces the field's first list. This new list is the one passed to the adapter, and
        // loadData appends to it.
        mDatas = new ArrayList<>();
        mAdapter = new MyMessageAdapter(true, mDatas, null);
        mAdapter.setOnAgreeBtnClickListener(new MyMessageAdapter.OnAgreeBtnClickListener() {
            @Override
            public void onAgree(View agreeBtn, TextView disagreeBtn, int position) {
                attachAccount(position, true, agreeBtn, disagreeBtn);
            }

            @Override
            public void onDisagree(View agreeBtn, TextView disagreeBtn, int position) {
                attachAccount(position, false, agreeBtn, disagreeBtn);
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The request for the next page fires only when scrolling stops with the row
                    // at position mDatas.size() - 1 visible.
                    if (mListView.getLastVisiblePosition() == (mDatas.size() - 1)) {
                        loadMore();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }

    private void attachAccount(final int position, final boolean isAgree, final View agreeBtn, final TextView disagreeBtn) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        // The row's mid identifies the request, so position must still index mDatas when the
        // answer is sent.
        ApiEngine.getInstance().attachAccount(mDatas.get(position).getMid(), isAgree, new ApiEngine.IDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The row gets is_account 1 after either answer. Both buttons are disabled and
                // lose their listeners, so each row can be answered only once.
                mDatas.get(position).setIs_account(1);
                agreeBtn.setEnabled(false);
                disagreeBtn.setEnabled(false);
                agreeBtn.setOnClickListener(null);
                disagreeBtn.setOnClickListener(null);
                ProcessDialogUtils.closeProgressDilog();
                // A fragment left before the answer has no context for the toast.
                if (!isAdded()) {
                    return;
                }
                // Agree and disagree each have their own success and failure strings.
                String succMsg = isAgree ? getResources().getString(R.string.attach_account_succ) : getResources().getString(R.string.disagree_attach_account_succ);
                Toast.makeText(getActivity(), succMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(CustomException e) {
                ProcessDialogUtils.closeProgressDilog();
                if (!isAdded()) {
                    return;
                }
                String failMsg = isAgree ? getResources().getString(R.string.attach_account_fail) : getResources().getString(R.string.disagree_attach_account_fail);
                Toast.makeText(getActivity(), failMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing loads until a logged-in uid is known.
        if (checkLogin()) {
            loadData(mCurrPage);
        }
    }

    public static final int INDEX = 5;

    private void loadData(final int page) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        ApiEngine.getInstance().getMessages(uid, page, new ApiEngine.IDataCallback<List<GetMessageResponse.DataBean>>() {
            @Override
            public void onSuccess(List<GetMessageResponse.DataBean> response) {
                // Each non-empty page is appended and becomes mCurrPage. An empty or null page
                // leaves mCurrPage unchanged and shows a failure toast, so the next loadMore asks
                // for the same page again.
                if (response != null && response.size() != 0) {
                    mCurrPage = page;
                    mDatas.addAll(response);
                    mAdapter.notifyDataSetChanged();
                    ProcessDialogUtils.closeProgressDilog();
                } else {
                    ProcessDialogUtils.closeProgressDilog();
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), "请求数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(CustomException e) {
                // A failure only closes the dialog: no message appears and the page does not
                // change.
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    private void loadMore() {
        loadData((mCurrPage + 1));
    }

    private boolean checkLogin() {
        boolean ret = false;
        User user = PhoneUtil.getUserData(getActivity());
        // A uid of -1 means no user is logged in. A toast and the login screen are shown, and
        // false tells the caller not to load.
        if (user.getUid() == -1) {
            Toast.makeText(getActivity(), "请先登陆！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getActivity(), ActivityLogin.class));
        } else {
            // The stored id is narrowed to int for the message requests.
            uid = (int) user.getUid();
            ret = true;
        }
        return ret;
    }
}
