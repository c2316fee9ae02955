/*
 * Drives a comment section: it fills a ListView through CommentListAdapter page by page, sends new
 * comments and replies typed in an EditText, and files reports on comments. init() must run first,
 * since it builds the adapter, wires the scroll, click and keyboard listeners, derives mModel and
 * reportPosition from mType and loads page 1. Tapping a comment stores it as the reply target in
 * shared fields and opens a choice dialog that leads either to a reply or to a second dialog for
 * reports. publishComment and resetCommentInputView later clear that target, and destroy()
 * dismisses the dialogs and unregisters the keyboard listener.
 */
package com.ellelor.lnkfun.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.adapter.comment.CommentListAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.shequ.CommentEntity;
import com.ellelor.lnkfun.entity.shequ.CommentListEntity;
import com.ellelor.lnkfun.entity.shequ.SonCommentEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CommentChoiceDialog;

import java.util.List;

public class CommentListController implements View.OnClickListener {
    private ListView mListView;
    private EditText mEtInput;
    private View mSendView;
    private String mType;
    private String mId;
    /**
     * Page to request next, counting from 1. It is raised before a paging load and lowered again
     * if that load fails.
     */
    private int mPage = 1;
    /**
     * Section code sent with every list and publish request.
     */
    private int mModel;

    private CommentListAdapter mCommentAdapter;
    private String mOwnerUserId;
    /**
     * Comment being replied to; "0" means a new top-level comment.
     */
    private String mCommentIdToBeComment = "0";
    private String mReplayName;
    private Context mContext;
    private ControllerCallback mControllerCallback;
    /**
     * True from the moment the scroll listener starts a page load until the load ends. This stops
     * a second idle scroll event at the bottom from requesting the same page twice.
     */
    private volatile boolean isLoading;
    /**
     * Set once the server reports the last page; cleared when the list reloads from page 1 after
     * publishing.
     */
    private boolean noMoreData;
    private int totalNum;
    private CommentChoiceDialog mCommentChoiceDialog;
    /**
     * Id of the top-level comment a reply belongs to; for a reply to a sub comment it differs from
     * mCommentIdToBeComment.
     */
    private String mTopCommentId;
    /**
     * Section name sent with reports; init sets it for three of the four known types and leaves it
     * null otherwise.
     */
    private String reportPosition;
    /**
     * Text and author of the comment last tapped, used when the report dialog files a report.
     */
    private String reportContent;
    private List<String> mReportMsgs = StringUtils.getReportChoiceList();
    private String beReportUserId;
    private CommentChoiceDialog mReportCommentDialog;

    public CommentListController(Context context, ListView listView, EditText editText, View sendDanMuView, String type,
                                 String id, String ownerUserId, ControllerCallback callback) {
        mContext = context;
        mListView = listView;
        mEtInput = editText;
        mSendView = sendDanMuView;
        mType = type;
        mId = id;
        mOwnerUserId = ownerUserId;
        mControllerCallback = callback;
    }

    /**
     * Loads page mPage of the list for mId and does nothing while the comment switch in
     * ConfigManager is off. Only pages after the first show a progress dialog. A page is final
     * when entity.page equals entity.total; for example, page 3 of 3 sets noMoreData. A non-empty
     * page 1 replaces the adapter data and later pages append. An empty page 1 clears the adapter,
     * while an empty later page leaves it untouched.
     */
    private void loadCommentData() {
        if (!ConfigManager.getInstance().isCommentOpen()) {
            return;
        }
        if (mPage > 1) {
            ProcessDialogUtils.showProcessDialog(mContext);
        }
        MoQuApiNew.getInstance().getCommentList(mPage + "", "1", mModel + "", mId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                isLoading = false;
                // Undoes the increment made by the scroll listener, so the next scroll asks for
                // the same page again.
                if (mPage > 1) {
                    mPage--;
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity t) {
                isLoading = false;
                ProcessDialogUtils.closeProgressDilog();
                if (t != null) {
                    CommentListEntity entity = t.getEntity(CommentListEntity.class);
                    if (entity != null && !CollectionUtils.isEmpty(entity.list)) {
                        if (entity.page == entity.total) {
                            noMoreData = true;
                        }
                        if (mControllerCallback != null) {
                            // Reports the server's total count on every non-empty page so the host
                            // can display it.
                            mControllerCallback.refreshTotalCommentNumber(entity.count);
                        }
                        if (mPage == 1) {
                            mCommentAdapter.setData(entity.list);
                        } else {
                            mCommentAdapter.addData(entity.list);
                        }
                    } else if (mPage == 1) {
                        mCommentAdapter.setData(null);
                    }
                }
            }
        });
    }


    /**
     * Sends a comment or reply; an empty commentId becomes "0", the top-level marker. Both
     * callbacks return early if the Activity is finishing, so the views of a closing screen are
     * not touched. On success the input and reply target are cleared and the list reloads from
     * page 1 with paging re-enabled, so the new comment shows up.
     */
    private void publishComment(String fromType, String targetId, final String commentId, final String content, final
    String topCommentId) {
        ProcessDialogUtils.showProcessDialog(mContext);
        String replayCommentId = "0";
        if (!TextUtils.isEmpty(commentId)) {
            replayCommentId = commentId;
        }
        MoQuApiNew.getInstance().publishComment(fromType, mModel + "", targetId, replayCommentId, content,
                topCommentId, new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        if (mContext instanceof Activity) {
                            if (((Activity) mContext).isFinishing()) {
                                return;
                            }
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShort(e.getMessage());

                    }

                    @Override
                    public void onSuccess(ResultEntity t) {
                        if (mContext instanceof Activity) {
                            if (((Activity) mContext).isFinishing()) {
                                return;
                            }
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShort(t.getMsg());
                        if (t.isSuccess()) {
                            mEtInput.setText("");
                            mEtInput.setHint(mContext.getString(R.string.she_qu_input_hint));
                            mCommentIdToBeComment = "0";
                            mPage = 1;
                            noMoreData = false;
                            loadCommentData();
                        }

                    }
                });
    }

    /**
     * Files a report as the logged-in user from getUserId_2. Without a login it returns silently,
     * although the report dialog already checks login before calling. On success the toast is a
     * fixed message; otherwise it shows the server message, if there is one.
     */
    private void reportComment(String reportId, String reportContent, String reportMsg, String reportPosition) {
        if (!MoquContext.getInstance().isLogin()) {

            return;
        }
        String userId = MoquContext.getInstance().getUserId_2();
        MoQuApiNew.getInstance().sendReport(reportId, reportContent, reportMsg, reportPosition,
                userId, "", new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        if (mContext instanceof Activity) {
                            if (((Activity) mContext).isFinishing()) {
                                return;
                            }
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShort(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResultEntity t) {
                        if (t != null) {
                            if (t.isSuccess()) {
                                ToastUtil.showShort("举报成功");
                            } else {
                                if (!TextUtils.isEmpty(t.getMsg())) {
                                    ToastUtil.showShort(t.getMsg());
                                }
                            }
                        }

                    }
                });
    }


    /**
     * Drops any reply target: the hint goes back to the default, the target to "0" and the top id
     * to empty. init calls it, and so does the keyboard listener each time the keyboard closes, so
     * hiding the keyboard cancels a pending reply.
     */
    private void resetCommentInputView() {
        mReplayName = "";
        mEtInput.setText("");
        mEtInput.setHint(mContext.getString(R.string.she_qu_input_hint));
        mCommentIdToBeComment = "0";
        mTopCommentId = "";
    }

    /**
     * Refuses empty text with a toast. Otherwise it sends as type "1" to the current reply target,
     * which is "0" unless a comment was chosen.
     */
    private void sendWordsComment() {
        String content = mEtInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("内容不能为空!");
            return;
        }
        publishComment("1", mId, mCommentIdToBeComment, content, mTopCommentId);
    }


    /**
     * Stores the tapped comment as the reply target before the dialog opens, so the reply item can
     * use mReplayName as its hint.
     */
    private void setCommentData(String nickName, String beReportUid, String replayCommentId, String topCommentId) {
        mCommentIdToBeComment = replayCommentId;
        mReplayName = nickName;
        mTopCommentId = topCommentId;
        showCommentChoiceDialog();
    }

    /**
     * Built once and reused. Its listener reads the fields at click time, so each show acts on the
     * comment tapped last. Item 0 starts a reply, item 1 opens the report dialog, and other items
     * do nothing.
     */
    private void showCommentChoiceDialog() {
        if (mCommentChoiceDialog == null) {
            mCommentChoiceDialog = new CommentChoiceDialog(mContext, StringUtils.getCommentChoiceList(), new CommentChoiceDialog.ClickItemListener() {
                @Override
                public void onItemClick(int position, String msg) {
                    if (position == 0) {
                        if (!TextUtils.isEmpty(mReplayName)) {
                            mEtInput.setHint("回复：" + mReplayName);
                        }
                        mEtInput.requestFocus();
                        // The keyboard is requested 300 ms later on the main looper, after the
                        // field has taken focus.
                        Handler handler = new Handler(mContext.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mContext instanceof Activity) {
                                    KeyboardUtils.showSoftInput((Activity) mContext);
                                }
                            }
                        }, 300);
                    } else if (position == 1) {
                        showReportCommentDialog();
                    }
                }
            });
        }
        mCommentChoiceDialog.show();
    }

    /**
     * Built once from mReportMsgs and requires a login. The last item files nothing; for example,
     * with five messages, position 4 sends no report. Any other item reports beReportUserId and
     * reportContent with the chosen message and reportPosition.
     */
    private void showReportCommentDialog() {
        if (mReportCommentDialog == null) {
            mReportCommentDialog = new CommentChoiceDialog(mContext, mReportMsgs, new CommentChoiceDialog.ClickItemListener() {
                @Override
                public void onItemClick(int position, String msg) {
                    if (!MoquContext.getInstance().isLogin()) {
                        ToastUtil.showShort("请先登录!");
                        return;
                    }
                    if (position != mReportMsgs.size() - 1) {
                        reportComment(beReportUserId, reportContent, mReportMsgs.get(position), reportPosition);
                    }
                }
            });
        }
        mReportCommentDialog.show();
    }


    /**
     * Dismisses and drops both dialogs so they are rebuilt if shown again. The keyboard listener
     * registered in init is unregistered only while the Activity is not finishing.
     */
    public void destroy() {
        if (mCommentChoiceDialog != null) {
            mCommentChoiceDialog.dismiss();
            mCommentChoiceDialog = null;
        }
        if (mReportCommentDialog != null) {
            mReportCommentDialog.dismiss();
            mReportCommentDialog = null;
        }
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            KeyboardUtils.unregisterSoftInputChangedListener(((Activity) mContext).getWindow());
        }
    }

    /**
     * Must be called once before use. mContext must be an Activity here, since the keyboard calls
     * below cast it without a check.
     */
    public void init() {
        resetCommentInputView();

        mCommentAdapter = new CommentListAdapter(mContext);
        mCommentAdapter.setOnContentClickListener(new CommentListAdapter.OnContentClickListener() {
            @Override
            public void onVoiceCommentClick(int position, CommentEntity voiceComment) {
            }

            @Override
            public void onWordsCommentClick(int position, CommentEntity wordsComment) {
                // A top-level comment: its own id serves as both the reply target and the top
                // comment id.
                reportContent = wordsComment.content;
                beReportUserId = wordsComment.uid;
                setCommentData(wordsComment.nickname, wordsComment.uid, wordsComment.id, wordsComment.id);
            }


            @Override
            public void onVoiceItemClick(int position, CommentEntity voiceComment) {
            }

            @Override
            public void onSubWordsCommentClick(int position, CommentEntity mainComment, SonCommentEntity
                    sonCommentEntity) {
                // A sub comment: the reply goes to its id but keeps the main comment's id as the
                // top id, and a report names the sub comment's author and text.
                reportContent = sonCommentEntity.content;
                beReportUserId = sonCommentEntity.uid;
                setCommentData(sonCommentEntity.nickname, mainComment.uid, sonCommentEntity.id, mainComment.id);

            }

            @Override
            public void onSubVoiceItemClick(int position, CommentEntity mainComment, SonCommentEntity
                    sonCommentEntity) {
            }

            @Override
            public void onSubVoiceCommentClick(int position, CommentEntity mainComment, SonCommentEntity
                    sonCommentEntity) {
            }

            @Override
            public void onWordsCommentDirect(int position, CommentEntity wordsComment) {
                // Same target setup as onWordsCommentClick, but it skips the choice dialog and
                // starts the reply at once.
                reportContent = wordsComment.content;
                beReportUserId = wordsComment.uid;
                mCommentIdToBeComment = wordsComment.id;
                mReplayName = wordsComment.nickname;
                mTopCommentId = wordsComment.id;
                if (!TextUtils.isEmpty(mReplayName)) {
                    mEtInput.setHint("回复：" + mReplayName);
                }
                mEtInput.requestFocus();
                Handler handler = new Handler(mContext.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext instanceof Activity) {
                            KeyboardUtils.showSoftInput((Activity) mContext);
                        }
                    }
                }, 300);

            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 滑动到最底部加载更多
                if (i == SCROLL_STATE_IDLE) {
                    // Pages only when the list is idle with its last row visible, no load is
                    // running and more pages remain. The count above 5 keeps a short first page
                    // from triggering a load.
                    if (mListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        if (isLoading) {
                            return;
                        }
                        if (!noMoreData && absListView.getCount() > 5) {
                            isLoading = true;
                            mPage++;
                            loadCommentData();
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        mSendView.setOnClickListener(this);
        mListView.setAdapter(mCommentAdapter);

        KeyboardUtils.fixAndroidBug5497((Activity) mContext);
        KeyboardUtils.registerSoftInputChangedListener(((Activity) mContext), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // A reported height below 100 counts as the keyboard closing, which discards the
                // reply target.
                if (i < 100) {
                    resetCommentInputView();
                }
            }
        });
        // Maps the host type to a section code and report label; an unknown type leaves mModel at
        // 0 and reportPosition null.
        if ("type_word".equals(mType)) {
            mModel = 1;
        } else if ("type_she_qu".equals(mType)) {
            mModel = 2;
            reportPosition = "社区";
        } else if ("type_update_progress".equals(mType)) {
            mModel = 3;
            reportPosition = "碑帖更新进度";
        } else if ("type_fan_jian".equals(mType)) {
            mModel = 4;
            reportPosition = "繁简辨析";
        }
        loadCommentData();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first. A logged-out user is sent to login, and nothing is sent
        // while comments are switched off.
        if (v == mSendView) {
            KeyboardUtils.hideSoftInput(v);
            if (!MoquContext.getInstance().isLogin()) {
                ActivityLogin.toLogin(mContext);
                return;
            }
            if (!ConfigManager.getInstance().isCommentOpen()) {
                return;
            }
            sendWordsComment();

        }
    }

    /**
     * Lets the host show the total comment count received with each loaded page.
     */
    public interface ControllerCallback {
        void refreshTotalCommentNumber(int totalCommentNum);
    }

}
