package com.ellelor.lnkfun.adapter.zhanghu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.api.entity.GetFansResponse;

import java.util.List;

/** ListView rows of FragmentMyFans (avatar and name), on the row layout of MyFansAdapter. */
public class FansListAdapter extends BaseAdapter {

    private List<GetFansResponse.DataBean> mDatas;

    public FansListAdapter(List<GetFansResponse.DataBean> datas) {
        // The list is kept, not copied, and must not be null, since getCount calls size() on it.
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row's layout params from
            // its XML; the list attaches it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_fans, parent, false);
        }
        GetFansResponse.DataBean bean = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_nick_name)).setText(bean.getUser_name());
        // Glide ties the load to the parent's context lifecycle; the avatar is reloaded on every
        // bind of a reused row.
        Glide.with(parent.getContext()).load(bean.getHead_img()).into((ImageView) convertView.findViewById(R.id.iv_header));
        return convertView;
    }
}
