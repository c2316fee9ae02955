package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ellelor.lnkfun.adapter.zhanghu.CustomSpinnerAdapter;

import java.util.List;

/** Drop-down list under a filter button: reports the tapped row to the listener and closes. */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final ListView listView;
    private CustomSpinnerAdapter adapter;
    private CustomSpinnerAdapter.IOnItemSelectListener itemListener;

    public SpinerPopWindow(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside or the back key closes the window.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is needed for outside taps to dismiss on older platform versions.
        // Transparent, so only the list is seen.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setAdatper(CustomSpinnerAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    /**
     * Builds a fresh adapter from a plain string list and shows it.
     */
    public void initAdapter(Context context, List<String> items) {
        CustomSpinnerAdapter a = new CustomSpinnerAdapter(context);
        a.refreshData(items, 0);
        setAdatper(a);
    }

    public void setItemListener(CustomSpinnerAdapter.IOnItemSelectListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the callback, so the listener can open this window again.
        dismiss();
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }
}
