/*
 * Renders news items whose type is empty as a card with title, source, date, an optional picture
 * and a summary, and opens a detail screen on tap. isViewType claims the items, createViewHolder
 * inflates the card, and bindViewHolder fills it. A tap first checks the login state through
 * MoquContext and sends logged-out users to the login screen instead of the detail.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.ShuTanZiXunDetailActivity;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.widget.adapter.BaseAdapterDelegate;

import java.util.List;

public class ShuTanZiXunDelegate extends BaseAdapterDelegate<STZiXunBean, ShuTanZiXunDelegate.ZiXunViewHolder> {
    private Context mContext;

    public ShuTanZiXunDelegate(Context context) {
        super(STZiXunBean.class);
        this.mContext = context;
    }

    @Override
    protected boolean isViewType(@NonNull STZiXunBean item, int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so any item with a non-empty type is
        // not claimed here.
        return TextUtils.isEmpty(item.getType());
    }

    @NonNull
    @Override
    protected ZiXunViewHolder createViewHolder(ViewGroup parent) {
        // The card is inflated with no parent, so the layout attributes on its XML root are not
        // applied.
        return new ZiXunViewHolder(View.inflate(mContext, R.layout.adapter_shutan_zixun, null));
    }

    @Override
    protected void bindViewHolder(@NonNull STZiXunBean item, @NonNull ZiXunViewHolder holder, @NonNull List<Object> payloads) {
        holder.bindData(item);
    }

    class ZiXunViewHolder extends ViewHolder {
        public TextView tvTitle;
        public TextView tvSource;
        public TextView tvDate;
        public ImageView img;
        public TextView tvContent;
        /**
         * The item bound most recently, read by the click handler.
         */
        private STZiXunBean bean;

        public ZiXunViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            img = (ImageView) itemView.findViewById(R.id.image);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }

        public void bindData(STZiXunBean data) {
            this.bean = data;
            this.tvTitle.setText(data.title);
            this.tvSource.setText(data.source);
            this.tvDate.setText(data.addtime);
            String imgSrc = data.picture;
            // Without a picture the image is hidden and the summary gets five lines; with a
            // picture the summary gets three. Both branches set visibility and line count, so a
            // recycled card never keeps the layout of the previous item.
            if (TextUtils.isEmpty(imgSrc)) {
                this.img.setVisibility(View.GONE);

                this.tvContent.setMaxLines(5);
                this.tvContent.setText(data.memo);
            } else {
                this.img.setVisibility(View.VISIBLE);

                ImageLoader.with(mContext).load(imgSrc)
                        .placeholder(R.drawable.ic_error).into(this.img);

                this.tvContent.setMaxLines(3);
                this.tvContent.setText(data.memo);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData(bean);
                }
            });

            // Returning true consumes the long press, so it does nothing and no further long-click
            // handling runs.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        private void getData(STZiXunBean bean) {
            if (bean == null) {
                return;
            }

            // The login state comes from the shared MoquContext instance; a logged-out user is
            // sent to login and the detail is not opened.
            MoquContext context= MoquContext.getInstance();

            if (!context.isLogin()) {
                ActivityLogin.toLogin(mContext);
                return;
            }

            // Passes a fixed list-type tag, a fixed title string and the bean to the detail
            // screen.
            ShuTanZiXunDetailActivity.toZiXunDetail(mContext, "type_zi_xun_list", "详情", bean);
        }
    }
}
