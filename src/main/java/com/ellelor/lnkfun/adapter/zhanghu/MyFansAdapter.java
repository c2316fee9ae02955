/*
 * Shows a list of users in a RecyclerView, either as the current user's fans or as the users they
 * follow, depending on the mode string set through setType. Rows come from an internal list that
 * addData appends to and setData replaces. Each row shows avatar, nickname, fan count and an
 * action label chosen by the mode. Tapping the label calls MoQuApiNew to follow back in fans mode
 * or to unfollow in follow mode, keeping a progress dialog up until the callback, then updates the
 * list and redraws. Tapping the avatar opens DaRenActivity for that user.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyFans;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zhanghu.FansBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.BeiTieViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list, but getDataList hands out the same object, so a caller that
     * changes it must call a notify method itself.
     */
    private List<FansBean> dataList = new ArrayList<>();

    /**
     * bindData and the click handler act only on "type_my_fans" and "type_my_follow". With any
     * other value the label keeps whatever it last showed and taps do nothing.
     */
    private String mType = "type_my_fans";

    public MyFansAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends a page of rows. Null or empty input adds nothing but still triggers a full redraw.
     */
    public void addData(List<FansBean> data) {
        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<FansBean> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces all rows; null or an empty list simply clears the adapter.
     */
    public void setData(List<FansBean> data) {
        dataList.clear();
        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * bindData reads the mode when drawing, and the click listener reads it again at tap time. A
     * change here therefore alters taps at once, but labels only after the next redraw.
     */
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public void onBindViewHolder(@NonNull BeiTieViewHolder viewHolder, int i) {
        viewHolder.bindData(i);
    }

    @NonNull
    @Override
    public BeiTieViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_fans, viewGroup, false);
        return new BeiTieViewHolder(view);
    }

    public class BeiTieViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivHeader;
        TextView tvNickName;
        TextView tvFansNumber;
        TextView tvFollow;
        View llFollow;
        ImageView ivFollow;

        public BeiTieViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);

            tvFansNumber = itemView.findViewById(R.id.tv_fans_number);
            tvFollow = itemView.findViewById(R.id.tv_follow);
            llFollow = itemView.findViewById(R.id.ll_follow);
            ivFollow = itemView.findViewById(R.id.iv_follow);
        }

        /**
         * Unfollows the user at position. The bean is fetched before the request, so the callback
         * acts on that user even if rows have shifted meanwhile. A null result only closes the
         * dialog. A non-empty message is toasted whether or not the call succeeded.
         */
        private void cancelFollow(int position) {
            FansBean fansBean = dataList.get(position);
            ProcessDialogUtils.showProcessDialog(mContext);
            // The API takes the uid as text, built by concatenating it with an empty string.
            MoQuApiNew.getInstance().cancelFan(fansBean.uid + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception exception) {
                    // The dialog is closed on both paths, so a failed request does not leave it
                    // blocking the screen.
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShort(exception.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity result) {
                    ProcessDialogUtils.closeProgressDilog();
                    if (result != null) {
                        if (result.isSuccess()) {
                            // The bean captured when the unfollow was tapped is removed, wherever
                            // it sits now.
                            dataList.remove(fansBean);
                            notifyDataSetChanged();
                            // The count passed is the size after removal, e.g. 10 rows become 9.
                            if (mContext instanceof ActivityMyFans) {
                                ((ActivityMyFans) mContext).updateFollowNumber(dataList.size());
                            }
                        }
                        if (!TextUtils.isEmpty(result.getMsg())) {
                            ToastUtil.showShort(result.getMsg());
                        }
                    }
                }
            });
        }

        /**
         * Follows the user back. Unlike cancelFollow, the success path looks the row up again by
         * the position captured at tap time and sets its is_fans to "1". It then redraws every row
         * so bindData can show the new state.
         */
        private void doFollow(int position) {
            FansBean fansBean = dataList.get(position);
            ProcessDialogUtils.showProcessDialog(mContext);
            MoQuApiNew.getInstance().checkFan(fansBean.uid, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception exception) {
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShort(exception.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity result) {
                    ProcessDialogUtils.closeProgressDilog();
                    if (result != null) {
                        if (result.isSuccess()) {
                            dataList.get(position).is_fans = "1";
                            notifyDataSetChanged();
                        }
                        if (!TextUtils.isEmpty(result.getMsg())) {
                            ToastUtil.showShort(result.getMsg());
                        }
                    }
                }
            });
        }

        /**
         * Listeners are set anew on every bind, so a recycled holder acts on its current position
         * rather than on the one it was first bound to.
         */
        public void bindData(final int position) {
            final FansBean item = dataList.get(position);
            tvNickName.setText(item.nickname);
            // The fan count is joined to a fixed suffix, e.g. fans_num 12 shows as "12粉丝".
            tvFansNumber.setText(item.fans_num+"粉丝");

            ImageLoader.with(mContext)
                    .load(item.avatar)
                    .placeholder(R.drawable.ic_error)
                    .into(ivHeader);

            // In fans mode the label depends on isMutualFans. Mutual rows get grey text, no icon
            // and a transparent background; other rows get dark text, the icon and a rounded
            // outline.
            if (mType.equals("type_my_fans")) {
                if (item.isMutualFans()) {
                    //显示互相关注
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    tvFollow.setText("互相关注");
                    ivFollow.setVisibility(View.GONE);
                    llFollow.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    tvFollow.setText("关注");
                    ivFollow.setVisibility(View.VISIBLE);
                    llFollow.setBackgroundResource(R.drawable.bg_round_ffffff_15dp_333333);
                }
            } else if (mType.equals("type_my_follow")) {
                tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                tvFollow.setText("取消");
                ivFollow.setVisibility(View.GONE);
                llFollow.setBackgroundResource(R.drawable.bg_round_ffffff_15dp_999999);
            }

            // The tap handler does not check isMutualFans, so in fans mode a mutual-fan row still
            // calls doFollow.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mType.equals("type_my_fans")) {
                        doFollow(position);
                    } else if (mType.equals("type_my_follow")) {
                        cancelFollow(position);
                    }
                }
            });

            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FansBean fansBean = dataList.get(position);
                    DaRenActivity.toDaRenActivity(mContext, fansBean.uid+"",fansBean.avatar,fansBean.nickname,"");

                }
            });

        }
    }
}
