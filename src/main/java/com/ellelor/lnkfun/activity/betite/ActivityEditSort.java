/*
 * Lets the user reorder a calligrapher's copybooks by long-press dragging in a three-column grid,
 * and then saves the new order. toEditSort passes ids, names and thumbnail paths as parallel lists
 * in the intent. If ids or names are missing, empty or of unequal length, the screen closes.
 * Saving stores the ids comma-joined through SPUtil under the calligrapher id and posts an
 * EditSortEvent with the ordered ids and names.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.EditSortAdapter;
import com.ellelor.lnkfun.callback.ItemTouchHelperCallback;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：编辑字帖
 * <p>
 */
public class ActivityEditSort extends BaseMoquActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvSave;
    private RecyclerView recyclerView;

    /**
     * Key under which the order is stored; when it is empty, tapping save does nothing and the
     * screen stays open.
     */
    private String calligrapherId;
    private ItemTouchHelperCallback itemTouchHelperCallback;
    private EditSortAdapter adapter;

    /**
     * The three lists are read as parallel: entry i of each list describes the same copybook.
     */
    public static void toEditSort(Context context, String title, String calligrapherId, ArrayList<String> ids, ArrayList<String> names, ArrayList<String> imagePaths) {
        Intent intent = new Intent(context, ActivityEditSort.class);
        intent.putExtra("title", title);
        intent.putExtra("calligrapherId", calligrapherId);
        intent.putStringArrayListExtra("ziTieIds", ids);
        intent.putStringArrayListExtra("ziTieNames", names);
        intent.putStringArrayListExtra("thumbImages", imagePaths);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_sort;
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) getViewById(R.id.img_back);
        tvTitle = (TextView) getViewById(R.id.tv_title);
        tvSave = (TextView) getViewById(R.id.tv_save);
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);

        imgBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);

        calligrapherId = getIntent().getStringExtra("calligrapherId");
        ArrayList<String> ids = getIntent().getStringArrayListExtra("ziTieIds");
        ArrayList<String> names = getIntent().getStringArrayListExtra("ziTieNames");
        ArrayList<String> thumbImages = getIntent().getStringArrayListExtra("thumbImages");
        // Each failed check shows the same toast and closes the screen; the thumbnail list is not
        // checked.
        if (ids == null || ids.isEmpty()) {
            ToastUtil.showShortToast("数据错误");
            finish();
            return;
        }
        if (names == null || names.isEmpty()) {
            ToastUtil.showShortToast("数据错误");
            finish();
            return;
        }
        if (ids.size() != names.size()) {
            ToastUtil.showShortToast("数据错误");
            finish();
            return;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EditSortAdapter(this);
        recyclerView.setAdapter(adapter);

        // The adapter receives the moves that ItemTouchHelper reports, and dragging is enabled on
        // long press.
        itemTouchHelperCallback = new ItemTouchHelperCallback(adapter, -1);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        itemTouchHelperCallback.setLongPressDragEnabled(true);
        adapter.setData(ids, names, thumbImages);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // The ids in the adapter's current order, after any drags.
                List<String> ziTieIds = adapter.getZiTieIds();
                //存数据
                if (!TextUtils.isEmpty(calligrapherId)) {
                    // The ids are joined with commas and no trailing comma, so [12, 7, 30] becomes
                    // 12,7,30.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < ziTieIds.size(); i++) {
                        if (i != ziTieIds.size() - 1) {
                            stringBuilder.append(ziTieIds.get(i));
                            stringBuilder.append(",");
                        } else {
                            stringBuilder.append(ziTieIds.get(i));
                        }
                    }
                    SPUtil.getInstance("edit_sort_sp").put(calligrapherId, stringBuilder.toString());
                    finish();
                    // Listeners receive the ordered ids and names through this event, in addition
                    // to the stored string.
                    MQEventBus.EditSortEvent event = new MQEventBus.EditSortEvent(calligrapherId, ziTieIds);
                    event.setNames(adapter.getZiTieNames());
                    EventBus.getDefault().post(event);
                }
                break;
        }
    }
}
