/*
 * Lets the user reorder the main menu entries by long-press dragging them in a grid, then saves
 * the new order. initData loads the stored list from MainMenuUtil into AllMenuAdapter and attaches
 * an ItemTouchHelper whose callback acts on that adapter. The save button reads the adapter's
 * current list, stores it through MainMenuUtil, posts it on the default EventBus as an
 * EditSortEvent and closes the screen. The back button closes the screen without calling saveData.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.AllMenuAdapter;
import com.ellelor.lnkfun.callback.ItemTouchHelperCallback;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.util.MainMenuUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ActivityAllMenu extends BaseMoquActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvSave;
    private RecyclerView recyclerView;
    private AllMenuAdapter adapter;
    private ItemTouchHelperCallback itemTouchHelperCallback;

    /**
     * Needs no extras, because the menu list is read from MainMenuUtil in initData.
     */
    public static void toAllMenu(Context context) {
        context.startActivity(new Intent(context, ActivityAllMenu.class));
    }

    @Override
    protected void initData() {
        // Uses the recyclerView found in initView, so this must run after initView, with four
        // entries per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new AllMenuAdapter(this);
        recyclerView.setAdapter(adapter);
        // The callback holds the same adapter whose list the save button later reads, so a drag
        // changes what gets saved.
        itemTouchHelperCallback = new ItemTouchHelperCallback(adapter, -1);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
        // Dragging starts on a long press anywhere on an item.
        itemTouchHelperCallback.setLongPressDragEnabled(true);

        adapter.setData(MainMenuUtil.getDataList());
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) getViewById(R.id.iv_back);
        tvTitle = (TextView) getViewById(R.id.tv_title);
        tvSave = (TextView) getViewById(R.id.tv_save);
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);

        imgBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_all_meun;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // This list reflects every drag made so far, and the same list is both stored and
                // sent in the event.
                List<String> saveList = adapter.getDataList();
                MainMenuUtil.saveData(saveList);
                // The saved list travels with the event, so any EditSortEvent subscriber receives
                // the new order directly.
                MQEventBus.EditSortEvent editSortEvent = new MQEventBus.EditSortEvent("", saveList);
                EventBus.getDefault().post(editSortEvent);
                finish();
                break;
        }
    }
}
