/*
 * Binds personal font items into a list row with a name and a check icon; the caller supplies the
 * row layout and the data through BaseQuickAdapter.
 */
package com.ellelor.lnkfun.adapter.beitie;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.mingjia.PersonalFontBean;

import java.util.List;

public class SelectFontAdapter extends BaseQuickAdapter<PersonalFontBean, com.chad.library.adapter.base.BaseViewHolder> {

    public SelectFontAdapter(int res, @Nullable List<PersonalFontBean> data) {
        super(res, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, PersonalFontBean item) {
        helper.setText(R.id.tv_name, item.name);

        // Both branches set the icon, so a recycled row shows the state of its new item; a changed
        // checked flag appears only after the row is bound again.
        if (item.checked) {
            helper.setImageResource(R.id.checkbox, R.drawable.icon_red_selected);
        } else {
            helper.setImageResource(R.id.checkbox, R.drawable.icon_red_unselected);
        }
    }
}
