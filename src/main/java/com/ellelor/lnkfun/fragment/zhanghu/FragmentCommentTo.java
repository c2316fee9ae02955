/*
 * Shows a paged list of comments for the current user, either comments made to them or comments
 * they made, picked by the page type in the arguments. The first time the tab is both visible and
 * attached, setUserVisibleHint reads the uid and loads page 1; later pages load when scrolling
 * stops with the last row showing. Both loaders append to mCommentsToData, the list the adapter
 * holds, and set isLoading so scrolling starts no second request while one is pending. Tapping a
 * voice comment plays it through a static MediaPlayer and animates the icon found by using the
 * voice URL as a view tag. The player is stopped in onStop and released in onDestroy.
 */
package com.ellelor.lnkfun.fragment.zhanghu;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyCommentsListViewAdapter;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.CommentToResponse;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FragmentCommentTo extends Fragment {
    private static final String TAG = "FragmentCommentTo";

    /**
     * Arguments key for the page type; when it is absent, both places that read it fall back to
     * PAGE_TYPE_COMMENT_TO_ME.
     */
    public static final String BUNDLE_KEY_PAGE_TYPE = "pageType";

    public static final int PAGE_TYPE_COMMENT_TO_ME     = 1;//评论(回复)我的
    public static final int PAGE_TYPE_COMMENT_TO_OTHERS = 2;//我评论(回复)的

    private ListView                      mListView;
    private List<CommentToResponse.DataBean> mCommentsToData = new ArrayList<>();
    private MyCommentsListViewAdapter mAdapter;
    /**
     * Last page that returned rows. Scroll loads ask for mCurrPage + 1, and the value moves only
     * on a non-empty result: after page 1 a scroll asks for 2, and if 2 is empty mCurrPage stays 1
     * and the next scroll asks for 2 again.
     */
    private int     mCurrPage = 1;
    /**
     * True from the start of a request until its success or failure callback; the scroll listener
     * starts no load while it is set.
     */
    private boolean isLoading;
    /**
     * Makes the setup in setUserVisibleHint happen once per instance.
     */
    private       boolean isFirst           = true;
    private       int     mPageType;
    private int uid;

    /**
     * Static, so one player is shared by every instance of this fragment; whichever instance is
     * destroyed first releases it and sets it to null, and playVoiceComment makes a new one when
     * needed.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * URL of the voice being prepared or played, or null; it also serves as the view tag for
     * finding that row's icon.
     */
    private String  mPlayingVoiceUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_to, container, false);
        mListView = (ListView) view.findViewById(R.id.lv_list);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_empty_tips);
        // The empty view shows while the adapter has no rows, which includes the time before the
        // first page arrives.
        mListView.setEmptyView(emptyView);
        // The view can be built before the first visible hint reads the arguments, so the page
        // type is read here too and the adapter gets the same type as the one used for loading.
        mPageType = getArguments().getInt(BUNDLE_KEY_PAGE_TYPE, PAGE_TYPE_COMMENT_TO_ME);
        mAdapter = new MyCommentsListViewAdapter(mCommentsToData, mPageType);
        mAdapter.setOnVoiceItemClickListener(new MyCommentsListViewAdapter.OnVoiceItemClickListener() {
            @Override
            public void onVoiceCommentClick(String voiceUrl) {
                if (!TextUtils.isEmpty(mPlayingVoiceUrl) && mPlayingVoiceUrl.equals(voiceUrl)) {
                    //播放和暂停的声音是同一条，直接停止播放
                    stopPlayVoiceComment();
                } else {
                    //播放和暂停的声音不是同一条，播放新的声音
                    playVoiceComment(voiceUrl);
                }
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // A load starts only when scrolling has stopped, no request is pending and the
                // last data row is visible.
                if (!isLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mListView.getLastVisiblePosition() == mCommentsToData.size() - 1) {
                        loadData(mCurrPage + 1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // The pager marks its first page visible before it attaches it; ask again now.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs once, on the first time the tab is visible and attached: it reads the arguments
        // and the uid, loads page 1 and makes the player.
        if (isFirst && isVisibleToUser && getActivity() != null) {
            isFirst = false;
            mPageType = getArguments().getInt(BUNDLE_KEY_PAGE_TYPE, PAGE_TYPE_COMMENT_TO_ME);
            // The uid is narrowed to int for the API calls.
            uid = (int) PhoneUtil.getUserData(getActivity()).getUid();
            loadData(mCurrPage);
            // The player is made only on this first visible pass; onDestroy later releases it.
            mMediaPlayer = new MediaPlayer();
        }

    }

    @Override
    public void onStop() {
        // After stop the player cannot play again until it is reset; playVoiceComment resets it
        // before setting the next source.
        if (mMediaPlayer != null) mMediaPlayer.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 播放音频
     */
    private void playVoiceComment(final String voiceUrl) {
        // reset returns an existing player to the idle state, which setDataSource requires.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        Log.i(TAG, "playVoiceComment: " + voiceUrl);
        //停止上次语音播放--->播放新的语音
        playVoiceAnim(mPlayingVoiceUrl, false); //结东之前的动画停止动画
        mPlayingVoiceUrl = voiceUrl;
        try {
            mMediaPlayer.setDataSource(voiceUrl);
            // prepareAsync returns at once; playback and the animation start only in onPrepared.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    playVoiceAnim(mPlayingVoiceUrl, true);//开始播时候动画开始
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    playVoiceAnim(mPlayingVoiceUrl, false);
                    // Returning true marks the error as handled, so the completion listener is not
                    // called and mPlayingVoiceUrl stays set; a later tap on that item therefore
                    // takes the stop path.
                    return true;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playVoiceAnim(mPlayingVoiceUrl, false);
                    // Clearing the URL means the next tap on the same item plays it again instead
                    // of stopping it.
                    mPlayingVoiceUrl = null;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止当亲那语音播放
     */
    public void stopPlayVoiceComment() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
        // The animation is stopped while the URL still identifies the row.
        playVoiceAnim(mPlayingVoiceUrl, false);
        mPlayingVoiceUrl = null;
    }

    /**
     * 播放音频动画
     *
     * @param voiceUrl 哪条音频
     * @param isPlay   开启动画或者停止动画
     */
    private void playVoiceAnim(String voiceUrl, boolean isPlay) {
        // Only rows on screen have views, so an item that has scrolled out of view is skipped.
        View itemView = mListView.findViewWithTag(voiceUrl);
        if (itemView == null || (!(itemView instanceof ImageView))) return;
        Drawable drawable = ((ImageView) itemView).getDrawable();
        if (drawable == null || (!(drawable instanceof AnimationDrawable))) return;
        AnimationDrawable animation = (AnimationDrawable) drawable;
        if (isPlay) {
            animation.start();
        } else {
            animation.stop();
            //动画停止–>还原到第一张图
            AnimationDrawable animationDrawable = new AnimationDrawable();
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                Drawable frame = animation.getFrame(i);
                int duration = animation.getDuration(i);
                animationDrawable.addFrame(frame, duration);
            }
            animationDrawable.setOneShot(false);// 控制动画是否执行一次如果为true则不会重复执行动画
            ((ImageView) itemView).setImageDrawable(animationDrawable);
            animationDrawable.stop();
        }
    }

    /**
     * Any other page type loads nothing.
     */
    private void loadData(int page) {
        if (mPageType == PAGE_TYPE_COMMENT_TO_ME) {
            getCommentToMe(page);
        } else if (mPageType == PAGE_TYPE_COMMENT_TO_OTHERS) {
            getMyCommentToOthers(page);
        }
    }

    private void getMyCommentToOthers(final int page) {
        isLoading = true;
        ProcessDialogUtils.showProcessDialog(getActivity());
        Log.e(TAG, "getMyCommentToOthers: page = "+page);
        ApiEngine.getInstance().getCommentsToOther(uid, page, new ApiEngine.IDataCallback<List<CommentToResponse.DataBean>>() {
            @Override
            public void onSuccess(List<CommentToResponse.DataBean> data) {
                isLoading = false;
                // An empty page leaves the list and mCurrPage as they are, so it only ends this
                // request.
                if (data == null || data.size() == 0) {
                    ProcessDialogUtils.closeProgressDilog();
                    return;
                }
                // The page counter moves only here, after rows arrive.
                mCurrPage = page;
                mCommentsToData.addAll(data);
                mAdapter.notifyDataSetChanged();
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFail(CustomException error) {
                isLoading = false;
                // A failed page is not retried; the next idle scroll at the bottom asks for the
                // same page number again.
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    private void getCommentToMe(final int page) {
        isLoading = true;
        ProcessDialogUtils.showProcessDialog(getActivity());
        // Same flow as getMyCommentToOthers, but calling the comments-to-me API.
        ApiEngine.getInstance().getCommentsToMe(uid, page, new ApiEngine.IDataCallback<List<CommentToResponse.DataBean>>() {
            @Override
            public void onSuccess(List<CommentToResponse.DataBean> data) {
                isLoading = false;
                if (data == null || data.size() == 0) {
                    ProcessDialogUtils.closeProgressDilog();
                    return;
                }
                mCurrPage = page;
                mCommentsToData.addAll(data);
                mAdapter.notifyDataSetChanged();
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFail(CustomException error) {
                isLoading = false;
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }
}
