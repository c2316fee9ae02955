/*
 * Shows lesson rows in a list, with layout and click behaviour chosen by an integer type passed at
 * construction. setData and addData fill a private list, which getView reads through a ViewHolder
 * cached on each recycled row. Each row opens its lesson URL when tapped and records a play count.
 * Depending on the type, a row also shows a favourite star, a date and time, and buttons for
 * course details and a trial view. Tapping the star or the avatar runs collect, which sends a
 * favourite request for a logged-in user or opens the login screen.
 */
package com.ellelor.lnkfun.adapter.lesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.activity.lesson.LessonWebActivity;
import com.ellelor.lnkfun.common.MoquApi;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.lesson.LessonListBean;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youzan.androidsdk.tool.WebUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OpenLessonAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, start activities and pass to the static web-activity launchers.
     */
    private Context context;

    /**
     * Owned by the adapter; callers' lists are copied into it, so later changes to their lists do
     * not reach the rows.
     */
    private List<LessonListBean> lessons;

    /**
     * Shared by every row's avatar load.
     */
    private DisplayImageOptions options;

    /**
     * 布局类型：0 普通，1 精品课程，2 历史，3 课程中心
     */
    private int adapterType;

    /**
     * Defaults to type 0, the plain layout with favourite star and date.
     */
    public OpenLessonAdapter(Context context) {
        this(context, 0);
    }

    public OpenLessonAdapter(Context context, int type) {
        this.context = context;
        this.adapterType = type;
        lessons = new ArrayList<>();
        // The error drawable covers the loading, empty-URI and failed cases. Images are cached in
        // memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
    }


    /**
     * 设置新的数据
     */
    public void setData(List<LessonListBean> lessons) {
        // A null list is ignored and the current rows stay. Otherwise the old rows are cleared
        // before the new ones are added, so this replaces the data rather than appending.
        if (null != lessons) {
            this.lessons.clear();
            this.lessons.addAll(lessons);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加新的数据到原有数据
     */
    public void addData(List<LessonListBean> lessons) {
        // Appends after the existing rows; null is ignored.
        if (null != lessons) {
            this.lessons.addAll(lessons);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setData reorders or replaces rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LessonListBean bean = lessons.get(position);
        ViewHolder holder;
        // Only a fresh row inflates and looks up its child views. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_teacher_lesson, null);
            holder.header = (CircleImage) convertView.findViewById(R.id.teacher_header);
            holder.feeCollect = (ImageView) convertView.findViewById(R.id.fee_collect);
            holder.content = (TextView) convertView.findViewById(R.id.introduce_content);
            holder.album = (TextView) convertView.findViewById(R.id.album_and_played);
            holder.dateLayout = convertView.findViewById(R.id.lesson_date_layout);
            holder.date = (TextView) convertView.findViewById(R.id.lesson_date);
            holder.time = (TextView) convertView.findViewById(R.id.lesson_time);
            holder.collect = (TextView) convertView.findViewById(R.id.open_collect);
            holder.detail = (TextView) convertView.findViewById(R.id.view_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows keep the visibility of their previous use, so the star is hidden first.
        // Types 0 and 1 show it again; types 2 and 3 leave it hidden.
        holder.feeCollect.setVisibility(View.INVISIBLE);
        if (adapterType == 0) {
            holder.feeCollect.setVisibility(View.VISIBLE);
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.collect.setVisibility(View.INVISIBLE);
            holder.detail.setVisibility(View.INVISIBLE);
            // The star's selected state reflects is_collect: 1 selects it and any other value
            // clears it.
            if (bean.getIs_collect() == 1) {
                holder.feeCollect.setSelected(true);
            } else {
                holder.feeCollect.setSelected(false);
            }
            holder.feeCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect(bean);
                }
            });
            // The avatar acts as a second favourite button.
            holder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect(bean);
                }
            });
        } else if (adapterType == 1) {
            // Type 1 hides the date and shows the details and trial buttons alongside the star.
            holder.feeCollect.setVisibility(View.VISIBLE);
            holder.dateLayout.setVisibility(View.INVISIBLE);
            holder.collect.setVisibility(View.VISIBLE);
            holder.detail.setVisibility(View.VISIBLE);
            holder.detail.setText("课程详情");
            holder.collect.setText("课程试看");
            if (bean.getIs_collect() == 1) {
                holder.feeCollect.setSelected(true);
            } else {
                holder.feeCollect.setSelected(false);
            }
            holder.feeCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect(bean);
                }
            });
            holder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect(bean);
                }
            });
            //查看有赞 课程 详情
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty purchase URL only shows a toast; no page opens.
                    if (!TextUtils.isEmpty(bean.getBuy_url())) {
                        ActivityYouzanWeb.toYouZanWeb(context, bean.getBuy_url());
                    } else {
                        ToastUtil.showShortToast("购买地址为空");
                    }
                }
            });

            //进入试看页面
            holder.collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play count is recorded only when a trial URL exists, just before the
                    // trial page opens.
                    if (!TextUtils.isEmpty(bean.getS_url())) {
                        MoquApi.getInstance().coursePlayedTimes(bean.getId());
                        LessonWebActivity.toLessonWeb(context, bean.getTitle(), bean.getS_url());
                    } else {
                        ToastUtil.showShortToast("试听课程地址为空");
                    }
                }
            });
        } else if (adapterType == 2) {
            // Type 2 shows only the date area and attaches no star, details or trial listeners.
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.collect.setVisibility(View.INVISIBLE);
            holder.detail.setVisibility(View.INVISIBLE);
        } else if (adapterType == 3) {
            // Type 3 has the details and trial buttons of type 1 but no star.
            holder.dateLayout.setVisibility(View.INVISIBLE);
            holder.collect.setVisibility(View.VISIBLE);
            holder.detail.setVisibility(View.VISIBLE);
            holder.detail.setText("课程详情");
            holder.collect.setText("课程试看");

            //查看有赞 课程 详情
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.getBuy_url())) {
                        ActivityYouzanWeb.toYouZanWeb(context, bean.getBuy_url());
                    } else {
                        ToastUtil.showShortToast("购买地址为空");
                    }
                }
            });

            //进入试看页面
            holder.collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.getS_url())) {
                        MoquApi.getInstance().coursePlayedTimes(bean.getId());
                        LessonWebActivity.toLessonWeb(context, bean.getTitle(), bean.getS_url());
                    } else {
                        ToastUtil.showShortToast("试听课程地址为空");
                    }
                }
            });

        }
        //给每个item添加点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play count is recorded before the URL check, so a row with an empty URL
                // still counts a play but opens nothing. URLs the SDK's WebUtil recognises open in
                // ActivityYouzanWeb; all others open in LessonWebActivity.
                MoquApi.getInstance().coursePlayedTimes(bean.getId());
                String url = bean.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (WebUtil.isYouzanPage(url)) {
                        ActivityYouzanWeb.toYouZanWeb(context, bean.getUrl());
                    } else {
                        LessonWebActivity.toLessonWeb(context, bean.getTitle(), bean.getUrl());
                    }
                }
            }
        });
        //headUrl
        ImageLoader.getInstance().displayImage(bean.getPicture(), holder.header, options);
        // Text is set on every call so a recycled row never shows the previous lesson.
        holder.content.setText(bean.getTitle());
        // A row with num 12 reads as updated to episode 12, followed by bo formatted by
        // StringUtils.formatReadCount and the plays suffix.
        holder.album.setText(String.format("已更新至第%d集/%s次播放", bean.getNum(), StringUtils.formatReadCount(bean.getBo())));
        // The time field is expected as date and time separated by a space; the first two parts
        // fill the date and time views.
        String[] datetimes = formatDateTime(bean.getTime());
        if (null != datetimes && datetimes.length > 1) {
            holder.date.setText(datetimes[0]);
            holder.time.setText(datetimes[1]);
        } else {
            // If the value is empty or has no space, the date area is hidden. Types 0 and 2 set it
            // visible again on the next bind.
            holder.dateLayout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Only adds a favourite: a lesson whose is_collect is not 0 is left alone, and there is no
     * path here that removes one.
     */
    private void collect(final LessonListBean bean) {
        if (bean.getIs_collect() == 0) {
            User user = PhoneUtil.getUserData(MoquContext.getInstance());
            // A missing stored user or a uid of -1 is treated as logged out and opens
            // ActivityLogin instead of sending the request.
            if (user != null && user.getUid() != -1) {
                // The uid is narrowed to int for the API call.
                MoquApi.getInstance().collectCourse((int) user.getUid(), bean.getId(), new ResultCallback<ResultEntity>() {
                    @Override
                    public void onSuccess(ResultEntity resultEntity) {
                        // Only a result with code "0" counts as success. It shows a toast and
                        // posts a CollectLessonEvent with the lesson id on the default EventBus.
                        // This method does not change the bean's is_collect itself.
                        if (resultEntity != null && "0".equals(resultEntity.getCode())) {
                            ToastUtil.showShortToast("收藏成功");
                            EventBus.getDefault().post(new MQEventBus.CollectLessonEvent(bean.getId()));
                        }
                    }

                    // Failures are ignored without any message to the user.
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
            } else {
                context.startActivity(new Intent(context, ActivityLogin.class));
            }
        }
    }

    /**
     * 格式化时间
     *
     * @param datetime 以空格分隔的日期和时间
     */
    private String[] formatDateTime(String datetime) {
        // Returns null for null or empty input so the caller can hide the date area.
        if (TextUtils.isEmpty(datetime)) {
            return null;
        }
        // The split is on single spaces, so two spaces in a row produce an empty middle part that
        // ends up as the time text.
        return datetime.split(" ");
    }

    private String formatDate(String datetime) {
        String date = "";
        if (TextUtils.isEmpty(datetime)) {
            date = "";
        } else {
            String[] datetimes = datetime.split(" ");
            if (datetimes.length > 1) {
                date = datetimes[0] + "\n" + datetimes[1];
            } else {
                date = datetime.substring(0, datetime.length() - 5) + "\n" + datetime.substring(datetime.length()
                        - 5);
            }
        }
        return date;
    }

    /**
     * Caches the child views of one row so that getView avoids repeated findViewById lookups.
     */
    class ViewHolder {
        public CircleImage header;
        public ImageView feeCollect;
        public TextView content;
        public TextView album;
        public View dateLayout;
        public TextView date;
        public TextView time;
        public TextView collect;
        public TextView detail;
    }

}
