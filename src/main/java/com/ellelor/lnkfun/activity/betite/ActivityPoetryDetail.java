/*
 * Shows one poem passed in through an Intent extra, and lets the user send its text on to a jizi
 * screen. toActivity packs the Poetry under the "poetry" key. initView binds the views and click
 * handlers. initData reads the same key back and fills in the title, name, dynasty, author, word
 * count, body, and the optional translation and comment sections. The poem is held in the poetry
 * field, which both initData and the jizi click handler read.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.Poetry;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.StringUtils;

public class ActivityPoetryDetail extends BaseMoquActivity {


    /**
     * Starts the screen from any Context; the extra key must stay "poetry" because initData reads
     * it back under that name.
     */
    public static void toActivity(Context context, Poetry poem){
        Intent intent=new Intent(context,ActivityPoetryDetail.class);
        intent.putExtra("poetry",poem);
        context.startActivity(intent);
    }

    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvWordNum;
    private TextView tvJiZi;
    private TextView tvDynasty,tvAuthor;
    private TextView tvContent;
    private LinearLayout layoutTranslation,layoutComment;
    private TextView tvTranslation,tvComment;

    /**
     * Null until initData finds the extra; both uses check for null, so a missing extra leaves the
     * layout's default texts and makes a jizi tap do nothing.
     */
    private Poetry poetry;

    /**
     * Writes to the views looked up in initView, so it only works once initView has assigned them.
     */
    @Override
    protected void initData() {
        if (getIntent() != null) {
            // The extra is read as Serializable and cast, so Poetry must reach this screen as a
            // Serializable object under the same key.
            poetry=(Poetry) getIntent().getSerializableExtra("poetry");
        }
        if (poetry!=null){
            tvTitle.setText(poetry.getName());
            tvName.setText(poetry.getName());
            tvDynasty.setText(poetry.getDynasty());
            tvAuthor.setText(poetry.getWriter());
            // Builds the word-count label from the public wordNum field; for example, a value of
            // 28 gives the label text, then 28, then the unit character.
            tvWordNum.setText("正文字数："+poetry.wordNum+"字");
            tvContent.setText(poetry.getContent());
            // Each optional section is set to hidden or visible explicitly, so its visibility
            // follows the current poem whatever the layout default is.
            if (StringUtils.isNull(poetry.getTranslation())){
                layoutTranslation.setVisibility(View.GONE);
            }else {
                layoutTranslation.setVisibility(View.VISIBLE);
                tvTranslation.setText(poetry.getTranslation());
            }
            if (StringUtils.isNull(poetry.getComment())){
                layoutComment.setVisibility(View.GONE);
            }else {
                layoutComment.setVisibility(View.VISIBLE);
                tvComment.setText(poetry.getComment());
            }
        }
    }

    @Override
    protected void initView() {
        imgBack=findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle= findViewById(R.id.tv_title);
        tvName= findViewById(R.id.tv_name);
        tvWordNum= findViewById(R.id.tv_word_num);
        tvJiZi= findViewById(R.id.tv_jizi);
        // Decides where the poem text goes. When TransactionDataManager reports the new-jizi flow,
        // the text is posted on the default EventBus for a subscriber and this screen closes.
        // Otherwise ActivityJiZi opens with the poem name and text.
        tvJiZi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poetry!=null) {
                    if (TransactionDataManager.getInstance().isFromNewJiZi() ) {
                        org.greenrobot.eventbus.EventBus.getDefault()
                                .post(new MQEventBus.SelectPoemForNewJiZiEvent(poetry.getContent()));
                        finish();
                    } else {
                        ActivityJiZi.toJiZi(ActivityPoetryDetail.this, poetry.getName(), poetry.getContent());
                    }
                }
            }
        });
        tvDynasty= findViewById(R.id.tv_dynasty);
        tvAuthor= findViewById(R.id.tv_author);
        tvContent= findViewById(R.id.tv_content);
        layoutTranslation= findViewById(R.id.layout_translation);
        tvTranslation= findViewById(R.id.tv_translation);
        layoutComment= findViewById(R.id.layout_comment);
        tvComment= findViewById(R.id.tv_comment);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_poetry_detail;
    }
}
