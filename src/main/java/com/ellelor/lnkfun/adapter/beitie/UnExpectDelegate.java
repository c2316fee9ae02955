/*
 * Adapter delegate that renders STZiXunBean items with a fixed layout and binds no item data into
 * it. Its view holder only wraps the inflated view, so every row of this type looks the same
 * whatever the bean holds.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunBean;
import com.ellelor.lnkfun.widget.adapter.BaseAdapterDelegate;

import java.util.List;

public class UnExpectDelegate extends BaseAdapterDelegate<STZiXunBean, UnExpectDelegate.UnExpectViewHolder> {

    private Context mContext;

    public UnExpectDelegate(Context context) {
        super(STZiXunBean.class);
        this.mContext = context;
    }

    @NonNull
    @Override
    protected UnExpectViewHolder createViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the parent's layout params are not applied to the
        // root view of item_unexpect_delegate.
        return new UnExpectViewHolder(View.inflate(mContext, R.layout.item_unexpect_delegate, null));
    }

    @Override
    protected boolean isViewType(@NonNull STZiXunBean item, int position) {
        // Returning true unconditionally makes this delegate accept every STZiXunBean it is asked
        // about, regardless of position or content.
        return true;
    }

    @Override
    protected void bindViewHolder(@NonNull STZiXunBean item, @NonNull UnExpectViewHolder viewHolder, @NonNull List<Object> payloads) {

    }

    class UnExpectViewHolder extends ViewHolder {

        public UnExpectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
