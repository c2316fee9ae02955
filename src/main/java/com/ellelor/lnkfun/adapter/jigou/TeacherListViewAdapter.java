/*
 * Shows a ranked list of teachers, each with an avatar, name, city, organisation and review count.
 * Tapping a row opens that teacher's profile through DaRenActivity. Rows are inflated once, their
 * views are cached in a holder on the tag, and every bind refills them and reattaches the click
 * listener.
 */
package com.ellelor.lnkfun.adapter.jigou;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.api.entity.GetTeachersResponse;
import com.ellelor.lnkfun.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 老师列表
 */
public class TeacherListViewAdapter extends BaseAdapter {

    /**
     * Display options for avatars; images come from the singleton loader inside getView.
     */
    private DisplayImageOptions options;

    private List<GetTeachersResponse.DataBean> lists;


    /**
     * The list is kept by reference; the parent's context is used whenever a context is needed.
     */
    public TeacherListViewAdapter(List<GetTeachersResponse.DataBean> lists) {
        this.lists = lists;
        // ic_error covers loading, empty URL and failure; images are cached in memory and on disk
        // as RGB_565.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (view == null) {
            // The view is inflated with the parent's context but no root, so layout params from
            // the XML root are not applied.
            view = View.inflate(viewGroup.getContext(), R.layout.adapter_jigou_teacher_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.head = (ImageView) view.findViewById(R.id.jigou_item_head);
            viewHolder.title = (TextView) view.findViewById(R.id.jigou_item_name);
            viewHolder.addr = (TextView) view.findViewById(R.id.jigou_item_addr);
            viewHolder.acces = (TextView) view.findViewById(R.id.jigou_item_access);
            viewHolder.comment = (TextView) view.findViewById(R.id.jigou_item_comment);
            viewHolder.rank = (TextView) view.findViewById(R.id.jigou_item_rank);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Final so the click listener below uses this row's teacher.
        final GetTeachersResponse.DataBean teacherInfo = lists.get(i);
        viewHolder.title.setText(teacherInfo.getUser_name());
        viewHolder.addr.setText(teacherInfo.getCity());
        // The access field is reused to show the teacher's organisation name.
        viewHolder.acces.setText(teacherInfo.getJg_name());
        // The formatted count is followed by a suffix meaning "reviews".
        viewHolder.comment.setText(StringUtils.formatReadCount(teacherInfo.getComment()) + "次点评");
        // The rank is the 1-based position, so the list must already be in ranking order; position
        // 0 shows "1".
        viewHolder.rank.setText((i + 1) + "");
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                teacherInfo.getHead_img(), viewHolder.head, options);

        // The listener is replaced on each bind so a recycled row opens the current teacher's
        // profile by uid.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaRenActivity.actionStart(viewGroup.getContext(), teacherInfo.getUid());
            }
        });

        return view;
    }

    /**
     * Caches the row's child views; the field names match the organisation list layout ids.
     */
    class ViewHolder {
        public ImageView head;
        public TextView title, addr, acces, comment, rank;
    }

}
