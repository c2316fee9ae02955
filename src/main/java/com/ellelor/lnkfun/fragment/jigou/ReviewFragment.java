/*
 * Shows a paged list of comments for one id, either the personal list or the institution list
 * depending on the page type read from the fragment arguments, and plays voice comments from that
 * list. Each page is fetched on a new worker thread through ApiEngine, and its callback posts a
 * Message to the handler, which updates datas and the ListView on the handler's thread. The scroll
 * listener asks for page + 1 whenever the list settles with its last row visible, and page only
 * advances when a response arrives. One shared MediaPlayer plays the voice URL chosen in the
 * adapter, and playVoiceAnim starts or stops the animated icon of the row tagged with that URL;
 * onDestroy releases the player.
 */
package com.ellelor.lnkfun.fragment.jigou;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.jigou.ActivityJiGou;
import com.ellelor.lnkfun.activity.jigou.JiGouFragmentActivity;
import com.ellelor.lnkfun.adapter.jigou.ReviewListViewAdapter;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.GeRenJiGouCommentResponse;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReviewFragment extends Fragment {

    private static final String TAG = "ReviewFragment";


    /**
     * Value that actionStart puts into the FRAGMENT_INDEX extra for JiGouFragmentActivity.
     */
    public static final int INDEX = 1;

    /**
     * 个人点评列表
     */
    public static final int PAGE_TYPE_GEREN_COMMENTS = 1;
    /**
     * 机构评论列表
     */
    public static final int PAGE_TYPE_JIGOU_COMMENTS = 2;

    /**
     * actionStart uses these same keys for its intent extras, and onCreateView reads them from
     * getArguments.
     */
    public static final String BUNDLE_KEY_PAGE_TYPE = "pageType";
    public static final String BUNDLE_KEY_ID = "id";

    /**
     * 当前 fragment 的页面类型
     * 是点评列表，还是机构评论列表
     */
    private int pageType;

    /**
     * Owner id whose comments are loaded; it is passed unchanged to both ApiEngine calls.
     */
    private int id;

    private ListView listView;

    private ReviewListViewAdapter adapter;

    /**
     * Collects every loaded page in arrival order; rows are only appended, never removed.
     */
    private List<GeRenJiGouCommentResponse.GeRenJiGouComment> datas = new ArrayList<GeRenJiGouCommentResponse.GeRenJiGouComment>();
    /**
     * Last page number delivered to the handler; it starts at 1, which is also the first page
     * requested from onCreateView.
     */
    private int page = 1;

    /**
     * Messages from the request threads: what 0 is the first page, what 1 a later page, and what
     * 20 a failure carrying the server message; arg1 holds the page number.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ProcessDialogUtils.closeProgressDilog();

            // Once the fragment is detached there is no context for the adapter or a toast, so the
            // message is dropped; the dialog was already closed above, so it does not stay open.
            if (getActivity() == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        page = msg.arg1;
                        if (datas != null)
                            datas.addAll((List<GeRenJiGouCommentResponse.GeRenJiGouComment>) msg.obj);
                        // The adapter is only created here, so the scroll listener and case 1
                        // depend on page 1 having arrived; the voice listener sends row clicks to
                        // playVoiceComment.
                        adapter = new ReviewListViewAdapter(getActivity(), datas);
                        adapter.setOnVoiceItemClickListener(new ReviewListViewAdapter.OnVoiceItemListener() {
                            @Override
                            public void onClick(String url) {
                                playVoiceComment(url);
                            }
                        });
                        listView.setAdapter(adapter);
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    break;

                case 1: // 加载更多
                    // page advances even when the returned list is empty: an empty page 3 sets
                    // page to 3, so the next scroll asks for page 4.
                    page = msg.arg1;
                    List<GeRenJiGouCommentResponse.GeRenJiGouComment> morelist = (List<GeRenJiGouCommentResponse.GeRenJiGouComment>) msg.obj;
                    // Only non-empty pages change datas and refresh the adapter.
                    if (null != morelist && morelist.size() > 0) {
                        datas.addAll(morelist);
                        adapter.notifyDataSetChanged();
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    break;

                case 20:
                    ProcessDialogUtils.closeProgressDilog();
                    // A failure with a missing or empty server message just closes the dialog and
                    // shows nothing.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        ;
    };

    /**
     * 跳转到评论列表页面
     *
     * @param pageType 页面类型
     */
    public static void actionStart(Context context, int pageType, int id) {
        // Example: actionStart(ctx, PAGE_TYPE_GEREN_COMMENTS, 7) opens JiGouFragmentActivity with
        // FRAGMENT_INDEX 1, pageType 1 and id 7.
        Intent intent = new Intent(context, JiGouFragmentActivity.class);
        intent.putExtra("FRAGMENT_INDEX", INDEX);
        intent.putExtra(BUNDLE_KEY_PAGE_TYPE, pageType);
        intent.putExtra(BUNDLE_KEY_ID, id);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing page type defaults to the institution list, and a missing id falls back to
        // ActivityJiGou.id.
        pageType = getArguments().getInt(BUNDLE_KEY_PAGE_TYPE, PAGE_TYPE_JIGOU_COMMENTS);
        id = getArguments().getInt(BUNDLE_KEY_ID, ActivityJiGou.id);
        View view = initView(inflater);


        // The first load starts only after initView has set listView, because the handler puts the
        // adapter on it.
        requestComments(page);
        return view;
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy, so no clip keeps playing after the
        // fragment is destroyed.
        stopPlayVoiceComment();
        super.onDestroy();
    }

    private View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_review, null);
        TextView title = (TextView) view.findViewById(R.id.mycomments_title);
        title.setText("已点评作品");
        view.findViewById(R.id.mycomments_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        listView = (ListView) view.findViewById(R.id.mycomments_listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows loaded and page 2, stopping with row 19 as the last
                // visible row requests page 3, and page stays 2 until the reply is handled.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && listView.getLastVisiblePosition() == (adapter.getCount() - 1)) {
                    int nextpage = page + 1;
                    requestComments(nextpage);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }

    /**
     * An unknown page type only logs a warning; no dialog is shown and nothing is requested.
     */
    private void requestComments(int page) {
        if (pageType == PAGE_TYPE_GEREN_COMMENTS) {
            requestGeRenComments(page);
        } else if (pageType == PAGE_TYPE_JIGOU_COMMENTS) {
            requestJiGouComments(page);
        } else {
            Log.w(TAG, "requestComments: 未知的页面类型");
        }
    }

    /**
     * 获取机构点评列表
     *
     * @param page 分页页码
     */
    private void requestJiGouComments(final int page) {
        // The dialog is shown on the calling thread before the worker starts; the handler closes
        // it for every outcome.
        ProcessDialogUtils.showProcessDialog(getActivity());
        new Thread() {
            @Override
            public void run() {
                final ApiEngine.IDataCallback<List<GeRenJiGouCommentResponse.GeRenJiGouComment>> callback = new ApiEngine.IDataCallback<List<GeRenJiGouCommentResponse.GeRenJiGouComment>>() {
                    @Override
                    public void onSuccess(List<GeRenJiGouCommentResponse.GeRenJiGouComment> response) {
                        // A null result becomes an empty list, so case 0 still builds the adapter
                        // and the first page always gets one, even when it is empty.
                        if (response == null) {
                            response = new ArrayList<GeRenJiGouCommentResponse.GeRenJiGouComment>();
                        }
                        if (handler != null) {
                            // Page 1 maps to what 0, which builds the adapter; later pages map to
                            // what 1, which only appends.
                            handler.sendMessage(handler.obtainMessage(page == 1 ? 0 : 1, page, 0, response));
                        }
                    }

                    @Override
                    public void onFail(CustomException e) {
                        if (handler != null) {
                            // page is left unchanged on failure, so the next scroll to the bottom
                            // retries the same page.
                            handler.sendMessage(handler.obtainMessage(20, e.getServerMsg()));
                        }
                    }
                };
                ApiEngine.getInstance().getJiGouComments(id, page, callback);
            }
        }.start();

    }

    /**
     * 获取个人点评列表
     *
     * @param page 分页页码
     */
    private void requestGeRenComments(final int page) {
        // Same flow as requestJiGouComments; only the ApiEngine call differs.
        ProcessDialogUtils.showProcessDialog(getActivity());
        new Thread() {
            @Override
            public void run() {
                final ApiEngine.IDataCallback<List<GeRenJiGouCommentResponse.GeRenJiGouComment>> callback = new ApiEngine.IDataCallback<List<GeRenJiGouCommentResponse.GeRenJiGouComment>>() {
                    @Override
                    public void onSuccess(List<GeRenJiGouCommentResponse.GeRenJiGouComment> response) {
                        if (response == null) {
                            response = new ArrayList<GeRenJiGouCommentResponse.GeRenJiGouComment>();
                        }
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(page == 1 ? 0 : 1, page, 0, response));
                        }
                    }

                    @Override
                    public void onFail(CustomException e) {
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(20, e.getServerMsg()));
                        }
                    }
                };
                ApiEngine.getInstance().getGeRenComments(id, page, callback);
            }
        }.start();

    }

    /**
     * One shared player, plus the URL of the row that is currently animated; that URL is also the
     * view tag that playVoiceAnim looks up.
     */
    private MediaPlayer mMediaPlayer;
    private String mPlayingVoiceCommentUrl;

    private void playVoiceComment(final String voiceUrl) {
        // The player is reused: reset returns it to the idle state, so a new data source can be
        // set even while another clip is playing.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        Log.i(TAG, "playVoiceComment: " + voiceUrl);
        // The previous row's icon is stopped before the URL is switched, so only one row animates
        // at a time.
        playVoiceAnim(mPlayingVoiceCommentUrl, false);
        mPlayingVoiceCommentUrl = voiceUrl;
        try {
            mMediaPlayer.setDataSource(voiceUrl);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The animation and playback start together, and only once asynchronous
                    // preparation has finished.
                    playVoiceAnim(voiceUrl, true);
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playVoiceAnim(mPlayingVoiceCommentUrl, false);
                    // Returning true marks the error as handled, so the completion listener is not
                    // also called; the icon is stopped here instead.
                    return true;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playVoiceAnim(mPlayingVoiceCommentUrl, false);
                }
            });
        } catch (IOException e) {
            // If setDataSource throws, mPlayingVoiceCommentUrl already holds the new URL even
            // though nothing plays.
            e.printStackTrace();
        }
    }

    /**
     * Called from onDestroy. It releases the player, and clears the playing
     * URL so no row stays animated.
     */
    private void stopPlayVoiceComment() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        playVoiceAnim(mPlayingVoiceCommentUrl, false);
        mPlayingVoiceCommentUrl = "";

    }

    private void playVoiceAnim(String tag, boolean start) {
        // The row is found by a tag equal to the voice URL; if no view has that tag, or it is not
        // an ImageView holding an AnimationDrawable, nothing happens.
        View view = listView.findViewWithTag(tag);
        if (view != null && view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (start) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                    // To stop, the drawable is replaced with a new, stopped copy built from the
                    // same frames and durations, set to loop so that a later start repeats.
                    AnimationDrawable anim = new AnimationDrawable();
                    for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                        anim.addFrame(animationDrawable.getFrame(i), animationDrawable.getDuration(i));
                    }
                    anim.setOneShot(false);
                    ((ImageView) view).setImageDrawable(anim);
                    anim.stop();
                }
            }
        }
    }
}
