/*
 * Looks up either a single Chinese character or a four-character idiom, depending on the "type"
 * argument ("汉字" or "成语") that getInstance stores. initView reads that argument and binds the
 * views, and initData wires the clear and search icons. onClick checks the input length and then
 * calls search, which asks MoquApi for "word" or "idiom" results. The success callback parses the
 * response as a JSON array with parseList and keeps only the first entry. It then switches between
 * the no-result tip and the result layout, and fills the shared result views through
 * setChineseWordView or setChineseIdiomView; failures are only logged.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoquApi;
import com.ellelor.lnkfun.entity.zitie.ChineseIdiom;
import com.ellelor.lnkfun.entity.zitie.ChineseWord;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉字/成语字典
 */

public class ChineseDictionaryFragment extends BaseMoquFragment implements View.OnClickListener {

    private View view;
    /**
     * Read from the "type" argument in initView and null without arguments; any value other than
     * "汉字" or "成语" matches neither branch in onClick or search, so the search button then does
     * nothing.
     */
    private String type;
    /**
     * Holds the first match of the latest character lookup and is replaced on each non-empty
     * result.
     */
    private ChineseWord chineseWord; //汉字解释Model
    private ChineseIdiom chineseIdiom;//成语解释Model


    //======================搜索结果========================
    private LinearLayout resultLayout;
    private TextView noResultTips;
    private TextView tvPinYin;//拼音
    private TextView tvWord;//汉字
    private TextView fontTips;//楷体提示
    private LinearLayout wordLayout;//笔画、部首等
    private TextView tvStrokesNum;//笔画
    private TextView tvRadicals;//部首
    private TextView tvDerivationTips;//出处
    private TextView tvDerivationTxt;
    private TextView tvExplanationTips;//解释
    private TextView tvExplanationTxt;
    private TextView tvExampleTips;//例子
    private TextView tvExampleTxt;


    //===========================搜索框==================
    private EditText editText;
    private ImageView clear;
    private ImageView search;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root view's own layout_ attributes from the XML are
        // not applied.
        view = inflater.inflate(R.layout.fragment_chinese_dictionary, null);
        return view;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }

        //=========搜索框==========
        editText = getViewById(R.id.search_edit);
        clear = getViewById(R.id.search_clear);
        search = getViewById(R.id.search_img);
        //=======搜索结果========
        noResultTips = getViewById(R.id.no_result_tips);//没有搜索结果提示
        resultLayout = getViewById(R.id.result_layout);//搜索结果布局
        tvPinYin = getViewById(R.id.pinyin);//拼音
        tvWord = getViewById(R.id.word);//汉字
        fontTips = getViewById(R.id.font_tips);//楷体提示
        wordLayout = getViewById(R.id.word_layout);//笔画、部首等
        tvStrokesNum = getViewById(R.id.strokes_num);//笔画
        tvRadicals = getViewById(R.id.radicals_txt);//部首
        tvDerivationTips = getViewById(R.id.derivation_tips);//出处
        tvDerivationTxt = getViewById(R.id.derivation_txt);
        tvExplanationTips = getViewById(R.id.explanation_tips);//解释
        tvExplanationTxt = getViewById(R.id.explanation_txt);
        tvExampleTips = getViewById(R.id.example_tips);//例子
        tvExampleTxt = getViewById(R.id.example_txt);
    }

    /**
     * Only listeners are registered here; nothing is loaded until the user taps the search icon.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        /**********搜索框部分*******/
        clear.setOnClickListener(this);
        search.setOnClickListener(this);


    }

    /**
     * content arrives already trimmed and length-checked by onClick, and type picks the query kind
     * passed to MoquApi.
     */
    private void search(final String content) {
        if ("汉字".equals(type)) {
            MoquApi.getInstance().getXinHuaCiDianResult("word", content, new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The callback object is cast to String; parseList returns an empty list for
                    // null or empty text, so an empty response shows the no-result tip.
                    List<ChineseWord> chineseWords = parseList((String) object, ChineseWord.class);
                    if (chineseWords != null && chineseWords.size() > 0) {//有结果
                        // Only the first element is shown; any further matches in the array are
                        // dropped.
                        chineseWord = chineseWords.get(0);
                        noResultTips.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        setChineseWordView();
                    } else { //无搜索结果

                        noResultTips.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure the previous visibility state and result text stay as they were,
                    // and the user sees no message.
                    Log.e("eeee", e.toString());
                }
            });
        } else if ("成语".equals(type)) {
            MoquApi.getInstance().getXinHuaCiDianResult("idiom", content, new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    List<ChineseIdiom> chineseIdioms = parseList((String) object, ChineseIdiom.class);
                    if (chineseIdioms != null && chineseIdioms.size() > 0) {//有结果
                        chineseIdiom = chineseIdioms.get(0);
                        noResultTips.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        setChineseIdiomView();
                    } else { //无搜索结果

                        noResultTips.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Log.e("eeee", e.toString());
                }
            });
        }
    }

    //根据返回的结果设置view
    private void setChineseWordView() {
        if (chineseWord != null) {
            tvPinYin.setText(chineseWord.getPinyin());
            // getWord and getOldword are joined by two spaces, e.g. "马" and "馬" give "马  馬".
            tvWord.setText(chineseWord.getWord() + "  " + chineseWord.getOldword());
            fontTips.setVisibility(View.VISIBLE);
            wordLayout.setVisibility(View.VISIBLE);
            // String.valueOf turns the stroke count into text; a bare int passed to setText would
            // be read as a string resource id.
            tvStrokesNum.setText(String.valueOf(chineseWord.getStrokes()));
            tvRadicals.setText(chineseWord.getRadicals());
            // Character results have no derivation, so its label and text are hidden;
            // setChineseIdiomView shows them again, so each setter must set the visibility of
            // every shared row it uses.
            tvDerivationTips.setVisibility(View.GONE);//出处隐藏
            tvDerivationTxt.setVisibility(View.GONE);
            // Labels are rewritten on each lookup because the same TextViews carry the idiom
            // labels after an idiom search.
            tvExplanationTips.setText("释义:");
            tvExplanationTxt.setText(chineseWord.getExplanation());
            tvExampleTips.setText("更多:");
            tvExampleTxt.setText(chineseWord.getMore());
        }
    }

    private void setChineseIdiomView() {
        if (chineseIdiom != null) {
            tvPinYin.setText(chineseIdiom.getPinyin());
            tvWord.setText(chineseIdiom.getWord());
            // The character-only rows (font tip, strokes, radicals) are hidden and the derivation
            // rows revealed, mirroring setChineseWordView.
            fontTips.setVisibility(View.GONE);  //楷体提示隐藏
            wordLayout.setVisibility(View.GONE);  //笔画等隐藏
            tvDerivationTips.setVisibility(View.VISIBLE);
            tvDerivationTips.setText("出处:");
            tvDerivationTxt.setVisibility(View.VISIBLE);
            tvDerivationTxt.setText(chineseIdiom.getDerivation());
            tvExplanationTips.setText("释义:");
            tvExplanationTxt.setText(chineseIdiom.getExplanation());
            tvExampleTips.setText("例子:");
            tvExampleTxt.setText(chineseIdiom.getExample());
        }
    }

    /**
     * The whole string must be a JSON array at the top level; each element is mapped to clazz with
     * Gson, and the result is never null.
     */
    private <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(json).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                T entity = gson.fromJson(jsonElement, clazz);
                list.add(entity);
            }
        }
        return list;
    }


    /**
     * 获取该类的实例
     *
     * @param type 汉字"汉字"或 成语"成语"
     */
    public static ChineseDictionaryFragment getInstance(String type) {
        // type should be "汉字" or "成语" and is kept in the arguments, so the fragment still has it
        // after the framework recreates it.
        ChineseDictionaryFragment fragment = new ChineseDictionaryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear: //清除搜索框
                editText.setText("");
                break;
            case R.id.search_img: //搜索
                // Trimming keeps surrounding spaces out of the length check: " 马 " becomes "马"
                // (length 1) and passes, while "马上" (length 2) shows the toast.
                String searchContent = editText.getText().toString().trim();
                if ("汉字".equals(type)) {
                    if (searchContent.length() == 1) {
                        search(searchContent);
                    } else {
                        ToastUtil.showShortToast("请输入正确的内容");
                    }
                } else if ("成语".equals(type)) {
                    // Idioms must be exactly four chars, e.g. "画龙点睛"; length counts UTF-16 units,
                    // and common CJK characters take one unit each.
                    if (searchContent.length() == 4) search(searchContent);
                    else ToastUtil.showShortToast("请输入正确的内容");
                }
                break;
        }
    }

}
