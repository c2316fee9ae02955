/*
 * Lets the user create, rename or delete a personal character library and pick one font for it.
 * initView reads the launch extras and wires the views, and initData sets the create or edit title
 * and starts loadFontData. loadFontData fills the font list that SelectFontAdapter shows in a
 * five-column grid. On confirm, the name is checked and the first checked font id is taken. Then
 * addPersonalLbs or editPersonalLbs runs, depending on whether a library id was passed; delete
 * goes through a confirmation dialog. Each successful request closes the screen and posts an
 * AddPersonalLbsEvent so the library list reloads.
 */
package com.ellelor.lnkfun.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.SelectFontAdapter;
import com.ellelor.lnkfun.callback.FontDataCallback;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.entity.zitie.mingjia.PersonalFontBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.RegexUtil;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddPersonalLibName extends BaseMoquActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tvTitle;
    private TextView tvConfirm;
    private String mTitle;
    private String mBeiTieId;
    private EditText etName;
    private RecyclerView recyclerView;
    /**
     * This same list instance is handed to the adapter, so changing checked flags here and
     * notifying the adapter is enough to redraw the selection; the adapter has to keep being built
     * from this field.
     */
    private List<PersonalFontBean> selectFontBeans = new ArrayList<>();
    private SelectFontAdapter adapter = new SelectFontAdapter(R.layout.item_select_font_personal, selectFontBeans);
    private TextView tvDelete;
    private String mFontId;//默认选中的字体id

    /**
     * Creates a library with the given name and font id, which is an empty string when no font is
     * checked. Both callbacks return early once the activity is finishing, so a closing screen
     * gets no dialog or toast calls. A failed request toasts the error message. A response whose
     * isSuccess is false closes the progress dialog and leaves the screen open with no message. On
     * success the event carries false, which makes the list screen jump to its last tab after
     * reloading.
     */
    private void addPersonalLbs(String name, String statueLib) {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().addPersonalLib(name, statueLib, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity.isSuccess()) {
                    finish();
                    MQEventBus.AddPersonalLbsEvent addPersonalLbsEvent = new MQEventBus.AddPersonalLbsEvent(false);
                    EventBus.getDefault().post(addPersonalLbsEvent);
                }
            }
        });
    }

    /**
     * Deletes the library whose id came in the "beiTieId" extra, with the same finishing guard and
     * result handling as addPersonalLbs. The event also carries false, so the list screen selects
     * its last tab after the reload.
     */
    private void deletePersonalLbs() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().deletePersonalLib(mBeiTieId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity.isSuccess()) {
                    finish();
                    MQEventBus.AddPersonalLbsEvent addPersonalLbsEvent = new MQEventBus.AddPersonalLbsEvent(false);
                    EventBus.getDefault().post(addPersonalLbsEvent);
                }
            }
        });
    }

    /**
     * Updates the name and font of the library identified by mBeiTieId. Unlike add and delete, the
     * event carries true, so the list screen reloads without moving to the last tab.
     */
    private void editPersonalLbs(String name, String statueLib) {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().editPersonalLib(name, statueLib, mBeiTieId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity.isSuccess()) {
                    finish();
                    MQEventBus.AddPersonalLbsEvent addPersonalLbsEvent = new MQEventBus.AddPersonalLbsEvent(true);
                    EventBus.getDefault().post(addPersonalLbsEvent);
                }
            }
        });
    }

    /**
     * Fetches the fonts through TransactionDataManager and rebuilds selectFontBeans from them.
     * Each JZFont becomes a PersonalFontBean whose id is the font id turned into text. A font with
     * id 7 gives "7" and is pre-checked only if the "fontId" extra is exactly "7"; with no extra,
     * nothing is checked. A null or empty result leaves the list and the name field untouched.
     */
    private void loadFontData(){
        TransactionDataManager.getInstance().loadFontData(new FontDataCallback() {
            @Override
            public void getData(List<JZFont> data) {
                if (CollectionUtils.isNotEmpty(data)) {
                    selectFontBeans.clear();
                    for (int i = 0;i< data.size();i++){
                        // The entry named "全部" is left out of the selectable fonts.
                        if (data.get(i).getName().equals("全部")){
                            continue;
                        }
                        PersonalFontBean bean = new PersonalFontBean();
                        bean.id = data.get(i).getId()+"";
                        bean.name = data.get(i).getName();
                        if (bean.id.equals(mFontId)) {
                            bean.checked = true;
                        } else {
                            bean.checked = false;
                        }
                        selectFontBeans.add(bean);
                    }
                    // The name field is prefilled only after the fonts arrive, with the cursor
                    // placed after the last character.
                    if (!TextUtils.isEmpty(mTitle)){
                        etName.setText(mTitle);
                        etName.setSelection(mTitle.length());
                    }
                    adapter.setNewData(selectFontBeans);

                }
            }
        });

    }

    /**
     * Opens the screen in edit mode; statueLib travels under the "fontId" key and becomes the
     * pre-checked font.
     */
    public static void toActivity(Context context, String title, String beiTieId, String statueLib) {
        Intent intent = new Intent(context, ActivityAddPersonalLibName.class);
        intent.putExtra("title", title);
        intent.putExtra("beiTieId", beiTieId);
        intent.putExtra("fontId", statueLib);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in create mode: with no extras, mTitle, mBeiTieId and mFontId are all null.
     */
    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, ActivityAddPersonalLibName.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_personal_lib_name;
    }

    /**
     * Relies on initView having set mTitle and the views. The mode shown here is chosen from the
     * title, while onClick chooses add or edit from mBeiTieId.
     */
    @Override
    protected void initData() {
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setText("新建字库");
        } else {
            tvTitle.setText("编辑本字库");
            tvDelete.setVisibility(View.VISIBLE);
        }
        loadFontData();

    }

    @Override
    protected void initView() {
        mTitle = getIntent().getStringExtra("title");
        mBeiTieId = getIntent().getStringExtra("beiTieId");
        mFontId = getIntent().getStringExtra("fontId");
        back = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        etName = (EditText) findViewById(R.id.edit_name);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(manager);
        // Keeps a single selection: tapping a cell marks only that position as checked and clears
        // every other bean.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < selectFontBeans.size(); i++) {
                    if (i == position) {
                        selectFontBeans.get(i).checked = true;
                    } else {
                        selectFontBeans.get(i).checked = false;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        back.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == tvConfirm) {
            // The name must be non-empty and pass RegexUtil's sensitive-word check before any
            // request is made.
            String name = etName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort("请输入字库名称");
                return;
            }
            if (RegexUtil.hasSensitiveWord(name)) {
                ToastUtil.showShortToast("有侵权风险，请更换名称");
                return;
            }
            // Stays empty when no font is checked; otherwise it takes the id of the first checked
            // bean, which under the single-selection click handler is the only one.
            String statue = "";
            for (int i = 0; i < selectFontBeans.size(); i++) {
                if (selectFontBeans.get(i).checked) {
                    statue = selectFontBeans.get(i).id;
                    break;
                }

            }

            if (TextUtils.isEmpty(mBeiTieId)) {
                addPersonalLbs(name, statue);
            } else {
                editPersonalLbs(name, statue);
            }
        } else if (v == tvDelete) {
            // Deletion runs only from the positive button; the negative handler does nothing.
            MoquAlertDialog alertDialog = MoquAlertDialog.newInstance(this, "确认删除吗?", "",
                    "取消", "确定")
                    .setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                        @Override
                        public void onDialogPositiveClick(MoquAlertDialog dialog) {
                            deletePersonalLbs();
                        }

                        @Override
                        public void onDialogNegativeClick(MoquAlertDialog dialog) {

                        }
                    });
            alertDialog.show();
        }
    }

}
