package com.ellelor.lnkfun.activity.zhanghu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;

/**
 * 修改个人资料的一项: ActivityUserInfo opens it for result with "type", "title" and "text"; the
 * edited text comes back as "text". Type 12 (性别) chooses 男/女 instead of typing.
 */
public class ActivityUpdateUserinfo extends BaseMoquActivity implements View.OnClickListener {

    private int type;
    private EditText etText;
    private RadioGroup rgSex;

    @Override
    protected int getContentView() {
        return R.layout.activity_update_userinfo;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        String text = getIntent().getStringExtra("text");
        ((TextView) findViewById(R.id.update_title)).setText(getIntent().getStringExtra("title"));
        etText = findViewById(R.id.update_edit);
        rgSex = findViewById(R.id.update_sex);
        // Type 12 is the sex field: the text box hides and a radio group is used instead.
        if (type == 12) {
            etText.setVisibility(View.GONE);
            rgSex.setVisibility(View.VISIBLE);
            ((RadioButton) findViewById("女".equals(text) ? R.id.update_female : R.id.update_male)).setChecked(true);
        } else if (text != null) {
            // The text is trimmed before editing, and the cursor goes to its end.
            etText.setText(text.trim());
            etText.setSelection(etText.getText().length());
        }
        findViewById(R.id.update_back).setOnClickListener(this);
        findViewById(R.id.update_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_save) {
            // Sex always returns exactly "男" or "女"; other fields return the trimmed text, which
            // may be empty.
            String text = type == 12
                    ? (rgSex.getCheckedRadioButtonId() == R.id.update_female ? "女" : "男")
                    : etText.getText().toString().trim();
            setResult(RESULT_OK, new Intent().putExtra("text", text));
        }
        // Back finishes without setResult, so the caller gets RESULT_CANCELED and no "text".
        finish();
    }
}
