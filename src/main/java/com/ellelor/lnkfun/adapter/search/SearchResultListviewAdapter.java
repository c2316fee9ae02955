/*
 * Shows search results as a list in which each row is a formatted group title over a grid of that
 * group's items. The constructor flattens every item's thumbnail URL across all groups into one
 * list. Each bind builds a new SearchResultGridviewAdapter and hands it that full list, the
 * group's data, the font, the row position, and the listener, replace flag and origin type set
 * through the setters. Those setters reach only grids bound afterwards. updateView forwards a
 * checked-state change from a row view to the grid adapter cached in its holder.
 */
package com.ellelor.lnkfun.adapter.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.ItemChangeListener;
import com.ellelor.lnkfun.entity.search.SEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListviewAdapter extends BaseAdapter {
    private Context context;
    private List<SEntity> sEntities;
    private String font;
    private ItemChangeListener listener;
    /**
     * Flat list of thumbnail URLs in group-then-item order, passed to every grid adapter; the
     * constructor fills it and setUrls can replace it.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private boolean isReplace = false;
    private String fromType;

    public SearchResultListviewAdapter(Context context, List<SEntity> sEntities) {
        this.context = context;
        this.sEntities = sEntities;
        for (SEntity sEntity : sEntities) {
            List<BeiTie> data = sEntity.getData();
            for (BeiTie beit : data) {
                urls.add(beit.getPicture_thumb());
            }
        }
    }


    @Override
    public int getCount() {
        return sEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return sEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_searchresult_litsview_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.title);
            holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String title = sEntities.get(position).getTitle();
        // A title containing '>' is handled as three segments: "A > B > C" splits into "A ", " B "
        // and " C", and the row shows "B > C > " followed by font, dropping the first segment.
        if (title.contains(">")) {
            String[] split = title.split(">");
            if (split.length == 3) {
                StringBuilder sb = new StringBuilder();
                sb.append(split[1].trim()).append(" > ").append(split[2].trim()).append(" > ").append(font);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sb.toString());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFD54D24);
                // Colors the last two characters, so with font "ab" the span covers exactly "ab";
                // with a longer font, only its final two characters are colored.
                spannableStringBuilder.setSpan(foregroundColorSpan, sb.length() - 2, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.textView.setText(spannableStringBuilder);
            }
        } else {
            holder.textView.setText(title);
        }
        // Tablets get four columns; other devices keep the column count set by the layout.
        if (PhoneUtil.isTabletDevice()){
            holder.gridView.setNumColumns(4);
        }
        // Passes the raw title rather than the formatted text, and the full URL list rather than
        // only this group's URLs.
        SearchResultGridviewAdapter adapter = new SearchResultGridviewAdapter(context, sEntities.get(position).getData(), font, sEntities.get(position).getTitle(), urls);
        adapter.setListPosition(position);
        adapter.setListener(listener);
        adapter.setReplace(isReplace);
        adapter.setFromType(fromType);
        holder.adapter = adapter;
        holder.gridView.setAdapter(adapter);
        return convertView;
    }

    class ViewHolder {
        public TextView textView;
        public GridView gridView;
        public SearchResultGridviewAdapter adapter;
    }

    /**
     * Null or empty input is ignored, so this cannot empty the list; otherwise the list passed to
     * the constructor is refilled in place. urls is not rebuilt here; setUrls does that.
     */
    public void setData(List<SEntity> data) {
        if (data != null && (!data.isEmpty())) {
            sEntities.clear();
            sEntities.addAll(data);
        }
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setFont(String font) {
        this.font = font;
    }

    /**
     * view must be a row view produced by getView, since its tag is cast to ViewHolder; childPos
     * indexes the grid's current child views, which include only those laid out.
     */
    public void updateView(View view, int idx, int childPos, boolean isChecked) {
        if (view == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        View childAt = holder.gridView.getChildAt(childPos);
        holder.adapter.updateView(childAt, idx, childPos, isChecked);
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    public void setReplace(boolean replace) {
        isReplace = replace;
    }

    /**
     * Null or empty input is ignored and keeps the existing URLs; otherwise the list is cleared
     * and refilled in place, so every holder of this list object sees the new contents.
     */
    public void setUrls(List<String> urls) {
        if (urls != null && (!urls.isEmpty())) {
            this.urls.clear();
            this.urls.addAll(urls);
        }
    }
}
