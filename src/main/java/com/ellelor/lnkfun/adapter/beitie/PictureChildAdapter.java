package com.ellelor.lnkfun.adapter.beitie;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.wedgit.MyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureChildAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so the grid shows the caller's list; positions in mSelectMap
     * are indexes into it.
     */
    private List<String> list;
    protected LayoutInflater mInflater;
    /**
     * Maps a position to its checked state; a position with no entry counts as unchecked.
     */
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<>();
    /**
     * Holds the size most recently reported by any cell's image view; each measurement overwrites
     * it.
     */
    private Point mPoint = new Point(0, 0);

    public PictureChildAdapter(Context context, List<String> paths) {
        mContext = context;
        list = paths;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        String path = list.get(position);
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.adapter_selectpicture_gridview_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.mLayout = (FrameLayout) convertView
                    .findViewById(R.id.framelayout);
            viewHolder.mImageView = (MyImageView) convertView
                    .findViewById(R.id.child_image);
            viewHolder.mCheckBox = (CheckBox) convertView
                    .findViewById(R.id.child_checkbox);
            viewHolder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mImageView.setTag(path);

        // The listener is replaced before setChecked below, so a state change caused by restoring
        // this position's value is recorded under this position and not under the one the recycled
        // view showed before.
        viewHolder.mCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Animates only when the position was unchecked or unknown before this
                        // change, so unchecking a checked box does not bounce.
                        if (!mSelectMap.containsKey(position) || !mSelectMap.get(position)) {
                            addAnimation(viewHolder.mCheckBox);
                        }
                        mSelectMap.put(position, isChecked);

                    }
                });
        // Restores the saved state, using false for positions never touched.
        viewHolder.mCheckBox.setChecked(mSelectMap.containsKey(position) ? mSelectMap.get(position) : false);
        ImageLoader.with(mContext).load("file://" + path)
                .into(viewHolder.mImageView);
        return convertView;
    }

    /**
     * Scales the view on both axes through 14 steps, from half size up to 1.3 and back to normal
     * size, over 150 ms.
     */
    private void addAnimation(View view) {
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
                1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
                ObjectAnimator.ofFloat(view, "scaleY", vaules));
        set.setDuration(150);
        set.start();
    }

    /**
     * Collects the positions whose saved value is true and leaves out unchecked ones; the order
     * follows HashMap iteration, not position order.
     */
    public List<Integer> getSelectItems() {
        List<Integer> selectItems = new ArrayList<Integer>();

        for (Map.Entry<Integer, Boolean> entry : mSelectMap
                .entrySet()) {
            if (entry.getValue()) {
                selectItems.add(entry.getKey());
            }
        }
        return selectItems;
    }

    class ViewHolder {
        public FrameLayout mLayout;
        public MyImageView mImageView;
        public CheckBox mCheckBox;
    }
}
