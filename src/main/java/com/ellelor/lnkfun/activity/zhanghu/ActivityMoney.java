package com.ellelor.lnkfun.activity.zhanghu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.BuyEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.util.PayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad-free time for sale (the older screens' "support us" and "shield ads" entry): lists the
 * offers and pays the chosen one by Alipay; a login is needed first.
 */
public class ActivityMoney extends BaseMoquActivity {

    /**
     * offers and the adapter's strings are filled in the same order, so a list position indexes
     * both.
     */
    private final List<BuyEntity> offers = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected int getContentView() {
        return R.layout.activity_money;
    }

    @Override
    protected void initView() {
        findViewById(R.id.money_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.money_empty);
        ListView listView = findViewById(R.id.money_listview);
        adapter = new ArrayAdapter<>(this, R.layout.adapter_money_item, R.id.money_item_text);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity is registered with PayUtil before each payment starts.
                PayUtil.get().setAliPayActivity(ActivityMoney.this);
                PayUtil.get().doPayLogic(ActivityMoney.this, offers.get(position), PayUtil.ADV_TYPE, 2);
            }
        });
    }

    @Override
    protected void initData() {
        // Without a login the screen opens the login page and closes without asking for offers; it
        // has to be reopened after logging in.
        if (!MoquContext.getInstance().isLogin()) {
            ActivityLogin.toLogin(this);
            finish();
            return;
        }
        MoQuApiNew.getInstance().getBuyList("moquAdv", "1", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                List<BuyEntity> list = entity == null ? null : entity.getEntityList(BuyEntity.class);
                // Both lists are cleared together, so a null result leaves an empty list instead
                // of stale offers.
                offers.clear();
                adapter.clear();
                if (list != null) {
                    offers.addAll(list);
                    for (BuyEntity b : list) {
                        adapter.add(b.getTitle() + "  ¥" + b.getFee());
                    }
                }
                // The empty text is set only once a reply arrives, so "no offers" cannot show
                // before loading ends.
                emptyView.setText(R.string.money_empty);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the list is left as it was and only the empty message changes.
                emptyView.setText(R.string.money_failed);
            }
        });
    }
}
