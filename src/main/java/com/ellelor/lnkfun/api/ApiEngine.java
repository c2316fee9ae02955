/*
 * Sends the app's community, comment, follow, message and institution requests to one HTTP backend
 * and hands each parsed result back through a single callback type. Every request method follows
 * the same path: it packs its arguments into a JSON string, signs that exact string with a key
 * chosen per feature area, and then hands both to a Retrofit interface, which is run
 * asynchronously. Each response is turned into exactly one onSuccess or onFail call. All requests
 * share one Retrofit instance, which the singleton constructor builds, so callers must go through
 * getInstance before any request method can be reached. The static signData and MD5 helpers
 * produce the lowercase hex digest used as the signature.
 */
package com.ellelor.lnkfun.api;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.ellelor.lnkfun.api.entity.BaseResponse;
import com.ellelor.lnkfun.api.entity.CommentResponse;
import com.ellelor.lnkfun.api.entity.CommentToResponse;
import com.ellelor.lnkfun.api.entity.GeRenJiGouCommentResponse;
import com.ellelor.lnkfun.api.entity.GetDynamicsResponse;
import com.ellelor.lnkfun.api.entity.GetFansResponse;
import com.ellelor.lnkfun.api.entity.GetMessageResponse;
import com.ellelor.lnkfun.api.entity.GetTeachersResponse;
import com.ellelor.lnkfun.api.entity.GetUnReadNumResponse;
import com.ellelor.lnkfun.api.entity.GetUserInfoResponse;
import com.ellelor.lnkfun.api.entity.LikeCommentResponse;
import com.ellelor.lnkfun.api.entity.PostResponse;
import com.ellelor.lnkfun.api.entity.SubCommentResponse;
import com.ellelor.lnkfun.api.worker.IAttachAccount;
import com.ellelor.lnkfun.api.worker.IDisconnectJiGou;
import com.ellelor.lnkfun.api.worker.IFollow;
import com.ellelor.lnkfun.api.worker.IFollowCancel;
import com.ellelor.lnkfun.api.worker.IGetCommentsToMe;
import com.ellelor.lnkfun.api.worker.IGetCommentsToOther;
import com.ellelor.lnkfun.api.worker.IGetCommunityFollows;
import com.ellelor.lnkfun.api.worker.IGetDynamics;
import com.ellelor.lnkfun.api.worker.IGetFansList;
import com.ellelor.lnkfun.api.worker.IGetGerenComments;
import com.ellelor.lnkfun.api.worker.IGetJiGouComments;
import com.ellelor.lnkfun.api.worker.IGetMessages;
import com.ellelor.lnkfun.api.worker.IGetMoreComments;
import com.ellelor.lnkfun.api.worker.IGetNewComments;
import com.ellelor.lnkfun.api.worker.IGetTeachers;
import com.ellelor.lnkfun.api.worker.IGetUnReadNum;
import com.ellelor.lnkfun.api.worker.IGetUserInfo;
import com.ellelor.lnkfun.api.worker.IGetWonderfulComments;
import com.ellelor.lnkfun.api.worker.ILikeComment;
import com.ellelor.lnkfun.api.worker.IReportLikeComment;
import com.ellelor.lnkfun.api.worker.ISubmitComment;

import java.security.MessageDigest;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holder for the configured Retrofit client. Request methods keep no per-call state on
 * the object, so one instance can serve every screen, and the constructor runs at most once.
 */
public class ApiEngine {
    /**
     * Static, but assigned only in the private constructor. Request methods can reach it only
     * through an instance, which means it is always built before it is read.
     */
    private static Retrofit retrofit;

    /**
     * Builds the OkHttp client and the Retrofit instance once. It is private so that getInstance
     * is the only way to trigger it.
     */
    private ApiEngine() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs full request and response headers and bodies for every call, including
        // the signed JSON parameters.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The logging interceptor is the only interceptor added. No timeouts or headers are set
        // here, so OkHttp defaults apply.
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .addInterceptor(logging)
                .build();

        // Gson maps each JSON response body onto the entity class that the Retrofit interface
        // method declares, such as PostResponse or BaseResponse.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

    }

    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * object, which the double-checked locking below depends on.
     */
    private static volatile ApiEngine instance;
    /**
     * As a static final String initialized with a literal, this is a compile-time constant. It is
     * therefore available to the constructor even though it is declared after it.
     */
    private static final String baseUrl = "http://api.calligraphy-app.example";

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a client.
     */
    public static ApiEngine getInstance() {
        if (instance == null) {
            synchronized (ApiEngine.class) {
                if (instance == null) {
                    instance = new ApiEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Requests one page of community posts for uid. On code 0 it delivers only the post list from
     * the response, not the wrapper.
     */
    public void getCommunityFollows(int uid, int page, final IDataCallback<List<PostResponse.PostEntity>> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
            // Code 258 marks a failure to build the JSON body locally. The return keeps an
            // unsigned or partial request from being sent.
            callback.onFail(new CustomException(258));
            return;
        }
        // The signature must cover exactly this string, because the same string goes out as the
        // post parameter. Re-serializing the JSON after signing would make the two disagree.
        String post = json.toString();
        // The follow-feed key. The comment methods, fan methods, user methods and teacher methods
        // each use their own key constant.
        String sign = signData("FOLLOW_SIGN_KEY_PLACEHOLDER", post);

        // Retrofit builds a proxy for the interface on each call. The proxy turns
        // getResponse(sign, post) into the HTTP request it declares.
        IGetCommunityFollows getCommunityFollows = retrofit.create(IGetCommunityFollows.class);
        Call<PostResponse> call = getCommunityFollows.getResponse(sign, post);
        // enqueue runs the request asynchronously and returns at once. Results arrive only through
        // the two callback methods below.
        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                // Retrofit gives a null body for non-2xx HTTP responses, or when there is nothing
                // to convert. Both cases become the local code 257.
                PostResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                // The server reports success with code 0. Any other code is passed through to the
                // caller along with the server's message.
                if (model.getCode() == 0) {
                    callback.onSuccess(model.getData());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                // Transport errors and conversion exceptions end up here. The Throwable is wrapped
                // rather than mapped to a numeric code.
                callback.onFail(new CustomException(t));
            }
        });
    }

    /**
     * Message type values. They share the numbers 0 to 2 with other constant groups below, so only
     * the constant's name tells which group a value belongs to.
     */
    public static final int MSG_TYPE_NORMAL = 0;//普通信息
    public static final int MSG_TYPE_REPLY = 1;//回复信息
    public static final int MSG_TYPE_ATTACH_ACCOUNT = 2;//是否打开绑定弹窗
    /**
     * Content model identifiers, spread across this line and the lines below. Ordered by value
     * they run 1 to 8 with no gaps: DAILY_WORD is 1, THEORY 2, ACTIVITY 3, BEITIE 4, VIDEO 5,
     * COMMUNITY 6, NOTICE 7, UPDATE 8.
     */
    public static final int MODEL_TYPE_ACTIVITY = 3;
    public static final int MODEL_TYPE_BEITIE = 4;
    public static final int MODEL_TYPE_COMMUNITY = 6;
    public static final int MODEL_TYPE_NOTICE = 7;
    public static final int MODEL_TYPE_UPDATE = 8;
    /**
     * MODEL_TYPE_DAILY_WORD has the same value, 1, as MSG_TYPE_REPLY. Only the parameter a value
     * is passed in tells which meaning applies.
     */
    public static final int MODEL_TYPE_DAILY_WORD = 1;
    public static final int MODEL_TYPE_THEORY = 2;
    public static final int MODEL_TYPE_VIDEO = 5;

    /**
     * Institution-related model identifiers start at 11, leaving them outside the 1 to 8 range
     * used by the content models above.
     */
    public static final int MODEL_JIGOU_DETAIL = 11;
    public static final int MODEL_JIGOU_DYNAMICS_DETAIL = 12;

    /**
     * Posts a comment or reply. model, cid and mid identify the target and pid the parent comment;
     * type is a COMMENT_TYPE_* value. On success the caller receives the server's message text,
     * since the call returns no data.
     */
    public void submitComment(int user_id, int uid, int pid, int model, int cid, int mid, int is_memo, int type, String content, final IDataCallback<String> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", user_id);
            json.put("uid", uid);
            json.put("pid", pid);
            json.put("model", model);
            json.put("cid", cid);
            json.put("mid", mid);
            json.put("is_memo", is_memo);
            json.put("type", type);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        // Writes the full signed JSON, including the comment content, to logcat under the given
        // tag before sending.
        Log.i("ShaiShaiActivity", "submitComment = " + post);
        String sign = signData("COMMENTS_SIGN_KEY_PLACEHOLDER", post);

        ISubmitComment iSubmitComment = retrofit.create(ISubmitComment.class);
        Call<BaseResponse> call = iSubmitComment.getResponse(sign, post);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    // With BaseResponse there is no data payload, so the success message string is
                    // what reaches onSuccess.
                    callback.onSuccess(model.getMsg());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //最新评论
    public void getNewComments(int uid, int model, int cid, int mid, int is_memo, int page, final IDataCallback<CommentResponse> callback) {
        // A negative uid is sent as 0. For example, uid -1 becomes 0 in the JSON, so the request
        // still goes out and is signed like any other.
        if (uid < 0) uid = 0;//未登录
        // Pages the latest comments for the item named by model, cid and mid. The query parameters
        // are identical to getWonderfulComments, and only the Retrofit interface differs.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("model", model);
            json.put("cid", cid);
            json.put("mid", mid);
            json.put("is_memo", is_memo);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("COMMENTS_SIGN_KEY_PLACEHOLDER", post);

        IGetNewComments iGetNewComments = retrofit.create(IGetNewComments.class);
        Call<CommentResponse> call = iGetNewComments.getResponse(sign, post);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    // Delivers the whole CommentResponse rather than just its data, so the caller
                    // can read any paging or count fields it carries.
                    callback.onSuccess(model);
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //精彩评论
    public void getWonderfulComments(int uid, int model, int cid, int mid, int is_memo, int page, final IDataCallback<CommentResponse> callback) {
        // Same negative-uid clamp and parameters as getNewComments. The call goes through
        // IGetWonderfulComments instead.
        if (uid < 0) uid = 0;//未登录
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("model", model);
            json.put("cid", cid);
            json.put("mid", mid);
            json.put("is_memo", is_memo);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("COMMENTS_SIGN_KEY_PLACEHOLDER", post);

        IGetWonderfulComments iGetWonderfulComments = retrofit.create(IGetWonderfulComments.class);
        Call<CommentResponse> call = iGetWonderfulComments.getResponse(sign, post);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    callback.onSuccess(model);
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //更多跟帖
    public void getMoreComments(int uid, int comment_id, final IDataCallback<List<CommentResponse.CommentEntity.SubCommentEntity>> callback) {
        // Fetches the replies under one comment. The same negative-uid clamp as the listing
        // methods applies.
        if (uid < 0) uid = 0;//未登录
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            // The comment id travels under the JSON key "id", not "comment_id". Renaming the key
            // would change both the body and its signature.
            json.put("id", comment_id);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("COMMENTS_SIGN_KEY_PLACEHOLDER", post);

        IGetMoreComments iGetMoreComments = retrofit.create(IGetMoreComments.class);
        Call<SubCommentResponse> call = iGetMoreComments.getResponse(sign, post);
        call.enqueue(new Callback<SubCommentResponse>() {
            @Override
            public void onResponse(Call<SubCommentResponse> call, Response<SubCommentResponse> response) {
                SubCommentResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    // On success only the list of sub-comments is passed on, not the
                    // SubCommentResponse wrapper.
                    callback.onSuccess(model.getData());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<SubCommentResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //点赞评论接口
    public void likeComment(int uid, int cid, final IDataCallback<String> callback) {
        // Likes the comment whose id is cid, sent under the key "id". No uid clamp is applied
        // here, so a negative uid is sent as given.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("id", cid);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("COMMENTS_SIGN_KEY_PLACEHOLDER", post);

        ILikeComment iLikeComment = retrofit.create(ILikeComment.class);
        Call<LikeCommentResponse> call = iLikeComment.getResponse(sign, post);
        call.enqueue(new Callback<LikeCommentResponse>() {
            @Override
            public void onResponse(Call<LikeCommentResponse> call, Response<LikeCommentResponse> response) {
                LikeCommentResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    // LikeCommentResponse carries a String payload, which is delivered as-is
                    // instead of the message.
                    callback.onSuccess(model.getData());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<LikeCommentResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }


    //举报评论接口
    public void reportComment(int uid, int comid, int reportid, final IDataCallback<String> callback) {
        // Reports comment comid with reason reportid. On success it returns the server message,
        // like the other BaseResponse calls.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("comid", comid);
            json.put("reportid", reportid);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("COMMENTS_SIGN_KEY_PLACEHOLDER", post);

        IReportLikeComment iReportLikeComment = retrofit.create(IReportLikeComment.class);
        Call<BaseResponse> call = iReportLikeComment.getResponse(sign, post);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    callback.onSuccess(model.getMsg());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //获取个人信息
    public void getUserInfo(int userid, int type, final IDataCallback<GetUserInfoResponse> callback) {
        // Unlike most methods here, this one sends no JSON body and no signature. The arguments go
        // straight to the interface, with a fixed third argument of 1.
        IGetUserInfo iGetUserInfo = retrofit.create(IGetUserInfo.class);
        Call<GetUserInfoResponse> call = iGetUserInfo.getResponse(userid, type, 1);
        call.enqueue(new Callback<GetUserInfoResponse>() {
            @Override
            public void onResponse(Call<GetUserInfoResponse> call, Response<GetUserInfoResponse> response) {
                GetUserInfoResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                // Success here comes from a boolean flag rather than from code 0. Changing the
                // response entity's format would have to keep this check in step.
                if (model.isFlag()) {
                    callback.onSuccess(model);
                } else {
                    // The server gives no numeric code on this path, so the exception carries 0
                    // together with the message.
                    callback.onFail(new CustomException(0, model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<GetUserInfoResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //关注
    public void follow(int uid, int fans_id, final IDataCallback<String> callback) {
        // Follows fans_id on behalf of uid. The request is signed with the fan-area key, which it
        // shares with followCancel and getFansList.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("fans_id", fans_id);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("FANS_SIGN_KEY_PLACEHOLDER", post);

        IFollow iFollow = retrofit.create(IFollow.class);
        Call<BaseResponse> call = iFollow.getResponse(sign, post);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    callback.onSuccess(model.getMsg());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //取消关注
    public void followCancel(int uid, int fans_id, final IDataCallback<String> callback) {
        // Mirror of follow with identical JSON and key. Only the interface used, IFollowCancel,
        // differs.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("fans_id", fans_id);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("FANS_SIGN_KEY_PLACEHOLDER", post);

        IFollowCancel iFollowCancel = retrofit.create(IFollowCancel.class);
        Call<BaseResponse> call = iFollowCancel.getResponse(sign, post);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    callback.onSuccess(model.getMsg());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //获取未读消息
    public void getUnReadNumber(int uid, final IDataCallback<GetUnReadNumResponse.DataBean> callback) {
        // Fetches the unread counts for uid. Only the DataBean inside the response reaches the
        // caller.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        // The user-area key, also used by getMessages and attachAccount.
        String sign = signData("USERS_SIGN_KEY_PLACEHOLDER", post);

        IGetUnReadNum iGetUnReadNum = retrofit.create(IGetUnReadNum.class);
        Call<GetUnReadNumResponse> call = iGetUnReadNum.getResponse(sign, post);
        call.enqueue(new Callback<GetUnReadNumResponse>() {
            @Override
            public void onResponse(Call<GetUnReadNumResponse> call, Response<GetUnReadNumResponse> response) {
                GetUnReadNumResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    callback.onSuccess(model.getData());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<GetUnReadNumResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    /**
     * Comment content kinds, passed as the type argument of submitComment.
     */
    public static final int COMMENT_TYPE_WORDS = 1;//文字
    public static final int COMMENT_TYPE_VOICE = 2;//语音
    /**
     * User categories. The values 1 to 3 overlap with COMMENT_TYPE_* and with the model ids, so
     * the name decides which meaning applies.
     */
    public static final int USER_TYPE_NORMAL = 1;//普通用户
    public static final int USER_TYPE_DAREN = 2;//达人用户
    public static final int USER_TYPE_TEACHER = 3;//机构用户

    //获取评论给我的数据列表
    public void getCommentsToMe(int uid, int page, final IDataCallback<List<CommentToResponse.DataBean>> callback) {
        // Pages the comments other users left for uid. The request shape is the same as
        // getCommentsToOther; only the interface differs.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("COMMENTS_SIGN_KEY_PLACEHOLDER", post);

        IGetCommentsToMe iGetCommentsToMe = retrofit.create(IGetCommentsToMe.class);
        Call<CommentToResponse> call = iGetCommentsToMe.getResponse(sign, post);
        call.enqueue(new Callback<CommentToResponse>() {
            @Override
            public void onResponse(Call<CommentToResponse> call, Response<CommentToResponse> response) {
                CommentToResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    callback.onSuccess(model.getData());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<CommentToResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //获取我给的评论数据列表
    public void getCommentsToOther(int uid, int page, final IDataCallback<List<CommentToResponse.DataBean>> callback) {
        // Pages the comments uid left on others. It uses the same CommentToResponse entity as
        // getCommentsToMe.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("COMMENTS_SIGN_KEY_PLACEHOLDER", post);

        IGetCommentsToOther iGetCommentsToOther = retrofit.create(IGetCommentsToOther.class);
        Call<CommentToResponse> call = iGetCommentsToOther.getResponse(sign, post);
        call.enqueue(new Callback<CommentToResponse>() {
            @Override
            public void onResponse(Call<CommentToResponse> call, Response<CommentToResponse> response) {
                CommentToResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    callback.onSuccess(model.getData());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<CommentToResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //关注列表(搜索用)
    public void getFansList(int uid, String search, int page, int is, final IDataCallback<GetFansResponse> callback) {
        // Sends search and the is flag without checking them. A null search makes org.json drop
        // the key, which also changes the signed string.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("search", search);
            json.put("page", page);
            json.put("is", is);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("FANS_SIGN_KEY_PLACEHOLDER", post);

        IGetFansList iGetFansList = retrofit.create(IGetFansList.class);
        Call<GetFansResponse> call = iGetFansList.getResponse(sign, post);
        call.enqueue(new Callback<GetFansResponse>() {
            @Override
            public void onResponse(Call<GetFansResponse> call, Response<GetFansResponse> response) {
                GetFansResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    // Delivers the full GetFansResponse rather than only its list.
                    callback.onSuccess(model);
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<GetFansResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //消息列表
    public void getMessages(int uid, int page, final IDataCallback<List<GetMessageResponse.DataBean>> callback) {
        // Pages the message list for uid. On code 0 the caller receives only the DataBean list.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("USERS_SIGN_KEY_PLACEHOLDER", post);

        IGetMessages iGetMessages = retrofit.create(IGetMessages.class);
        Call<GetMessageResponse> call = iGetMessages.getResponse(sign, post);
        call.enqueue(new Callback<GetMessageResponse>() {
            @Override
            public void onResponse(Call<GetMessageResponse> call, Response<GetMessageResponse> response) {
                GetMessageResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    callback.onSuccess(model.getData());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<GetMessageResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }

    //绑定账号或取消绑定
    public void attachAccount(int id, boolean is, final IDataCallback<String> callback) {
        // Binds or unbinds account id. The boolean is sent as the integer 1 or 0.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("is", is ? 1 : 0);//1:绑定,0:取消绑定
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("USERS_SIGN_KEY_PLACEHOLDER", post);

        IAttachAccount iAttachAccount = retrofit.create(IAttachAccount.class);
        Call<BaseResponse> call = iAttachAccount.getResponse(sign, post);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse model = response.body();
                if (model == null) {
                    callback.onFail(new CustomException(257));
                    return;
                }
                if (model.getCode() == 0) {
                    callback.onSuccess(model.getMsg());
                } else {
                    callback.onFail(new CustomException(model.getCode(), model.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onFail(new CustomException(t));
            }
        });
    }


    /**
     * Pages institutions, optionally filtered by region. p and c are region ids given as strings.
     * An empty or null string counts as 0, and any other text must parse as an int, otherwise
     * parseInt throws before any request or callback.
     */
    public void getTeacherList(String search, String p, String c, int page, final IDataCallback<List<GetTeachersResponse.DataBean>> iDataCallback) {
        int province = TextUtils.isEmpty(p) ? 0 : Integer.parseInt(p);
        // Choosing a region clears the search term. For example, p "12" with c "" gives province
        // 12 and city 0, so search is sent as "". With both empty, the search text is kept.
        int city = TextUtils.isEmpty(c) ? 0 : Integer.parseInt(c);
        // 按地区筛选时不带搜索词
        search = (province != 0 || city != 0) ? "" : search;

        JSONObject json = new JSONObject();
        try {
            json.put("search", search);
            json.put("province", province);
            json.put("city", city);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
            iDataCallback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        // All the institution calls (getTeacherList, getDynamics, disconnectJiGou) sign with the
        // teacher-area key.
        String sign = signData("TEACHER_SIGN_KEY_PLACEHOLDER", post);

        IGetTeachers teachers = retrofit.create(IGetTeachers.class);
        Call<GetTeachersResponse> call = teachers.getResponse(sign, post);
        call.enqueue(new Callback<GetTeachersResponse>() {
            @Override
            public void onResponse(Call<GetTeachersResponse> call, Response<GetTeachersResponse> response) {
                GetTeachersResponse body = response.body();
                if (body == null) {
                    iDataCallback.onFail(new CustomException(257));
                    return;
                }
                if (body.getCode() == 0) {
                    iDataCallback.onSuccess(body.getData());
                } else {
                    iDataCallback.onFail(new CustomException(body.getCode(), body.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<GetTeachersResponse> call, Throwable t) {
                iDataCallback.onFail(new CustomException(t));
            }
        });
    }

    //机构动态
    public void getDynamics(int page, final IDataCallback<List<GetDynamicsResponse.DataBean>> iDataCallback) {
        // Pages the institution activity feed. Only the page number is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
            iDataCallback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("TEACHER_SIGN_KEY_PLACEHOLDER", post);

        IGetDynamics teachers = retrofit.create(IGetDynamics.class);
        Call<GetDynamicsResponse> call = teachers.getResponse(sign, post);
        call.enqueue(new Callback<GetDynamicsResponse>() {
            @Override
            public void onResponse(Call<GetDynamicsResponse> call, Response<GetDynamicsResponse> response) {
                GetDynamicsResponse body = response.body();
                if (body == null) {
                    iDataCallback.onFail(new CustomException(257));
                    return;
                }
                if (body.getCode() == 0) {
                    iDataCallback.onSuccess(body.getData());
                } else {
                    // A server-side failure is reported with -1 rather than the server's code, so
                    // callers cannot tell server codes apart on this path.
                    iDataCallback.onFail(new CustomException(-1, body.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<GetDynamicsResponse> call, Throwable t) {
                iDataCallback.onFail(new CustomException(t));
            }
        });
    }

    //取消关联机构
    public void disconnectJiGou(int id, final IDataCallback<String> iDataCallback) {
        // Removes the institution link identified by id. On success it passes back the server
        // message.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
            iDataCallback.onFail(new CustomException(258));
            return;
        }
        String post = json.toString();
        String sign = signData("TEACHER_SIGN_KEY_PLACEHOLDER", post);

        IDisconnectJiGou disconnectJiGou = retrofit.create(IDisconnectJiGou.class);
        Call<BaseResponse> call = disconnectJiGou.getResponse(sign, post);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse body = response.body();
                if (body == null) {
                    iDataCallback.onFail(new CustomException(257));
                    return;
                }
                if (body.getCode() == 0) {
                    iDataCallback.onSuccess(body.getMsg());
                } else {
                    // As in getDynamics, server errors are reported with -1 plus the message.
                    iDataCallback.onFail(new CustomException(-1, body.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                iDataCallback.onFail(new CustomException(t));
            }
        });
    }

    //个人评论
    public void getGeRenComments(int id, int page, final IDataCallback<List<GeRenJiGouCommentResponse.GeRenJiGouComment>> iDataCallback) {
        // Pages the personal comments for id. As in getUserInfo, no JSON body or signature is
        // built; id and page go directly to the interface.
        IGetGerenComments getComments = retrofit.create(IGetGerenComments.class);
        Call<GeRenJiGouCommentResponse> call = getComments.getResponse(id, page);
        call.enqueue(new Callback<GeRenJiGouCommentResponse>() {
            @Override
            public void onResponse(Call<GeRenJiGouCommentResponse> call, Response<GeRenJiGouCommentResponse> response) {
                GeRenJiGouCommentResponse body = response.body();
                if (body == null) {
                    iDataCallback.onFail(new CustomException(257));
                    return;
                }
                // Success comes from the flag field, and failures carry -1 with the server
                // message.
                if (body.isFlag()) {
                    iDataCallback.onSuccess(body.getData());
                } else {
                    iDataCallback.onFail(new CustomException(-1, body.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<GeRenJiGouCommentResponse> call, Throwable t) {
                iDataCallback.onFail(new CustomException(t));
            }
        });
    }

    //机构评论
    public void getJiGouComments(int id, int page, final IDataCallback<List<GeRenJiGouCommentResponse.GeRenJiGouComment>> iDataCallback) {
        // Same flow and entity as getGeRenComments, through IGetJiGouComments. The caller cannot
        // tell the two result lists apart by type.
        IGetJiGouComments getComments = retrofit.create(IGetJiGouComments.class);
        Call<GeRenJiGouCommentResponse> call = getComments.getResponse(id, page);
        call.enqueue(new Callback<GeRenJiGouCommentResponse>() {
            @Override
            public void onResponse(Call<GeRenJiGouCommentResponse> call, Response<GeRenJiGouCommentResponse> response) {
                GeRenJiGouCommentResponse body = response.body();
                if (body == null) {
                    iDataCallback.onFail(new CustomException(257));
                    return;
                }
                if (body.isFlag()) {
                    iDataCallback.onSuccess(body.getData());
                } else {
                    iDataCallback.onFail(new CustomException(-1, body.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<GeRenJiGouCommentResponse> call, Throwable t) {
                iDataCallback.onFail(new CustomException(t));
            }
        });
    }


    /**
     * Result sink for every request method. For each attempted request, exactly one of onSuccess
     * or onFail is called, either from the JSON-building catch or from the Retrofit callback.
     */
    public interface IDataCallback<T> {
        void onSuccess(T data);

        void onFail(CustomException exception);
    }

    /**
     * 用密钥对data数据签名
     */
    public static String signData(String password, String data) {
        // The signature is the MD5 of the key text followed directly by the data, then lowercased.
        // For example, key K and data {"uid":5} hash the string K{"uid":5}, and a hex form such as
        // "AB…" becomes "ab…".
        return MD5(password + data).toLowerCase();
    }

    /**
     * Returns the uppercase hexadecimal MD5 of the string's bytes: 16 digest bytes become 32
     * characters. Any exception is caught and printed, and the method then returns null.
     */
    public final static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes with no argument encodes using the platform default charset, so the digest
            // depends on that encoding for non-ASCII text.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            // Two hex characters per digest byte. MD5 always yields 16 bytes, so this array holds
            // 32 characters.
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The byte is sign-extended to int, shifted right without sign, then masked to its
                // high nibble. For example, byte 0xAB (-85) becomes 0xFFFFFFAB, shifting gives
                // 0x0FFFFFFA, and masking gives 10, which maps to 'A'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // The low nibble needs only the mask. For 0xAB that is 11, which maps to 'B', so
                // the pair written is "AB".
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the digest lookup or computation threw inside the try block.
        return null;
    }
}
