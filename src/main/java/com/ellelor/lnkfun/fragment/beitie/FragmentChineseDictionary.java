/*
 * Shows a dictionary entry for one character passed in through newInstance's arguments. initView
 * reads the word, binds the views and click handling, and fetches the child fragment manager;
 * initData then requests the entry from MoQuApiNew using that word, so it depends on initView
 * having run first. On success the callback loads the character image, the stroke-order thumbnails
 * and the text fields, and opens tab 0. On failure, or when the entity is null, it hides the
 * content and shows the error layout with a message. The five tab TextViews share index positions
 * with createFragment's cases and the "fragmentTag"+index tags, which is how setItemChoice finds,
 * shows and hides child fragments.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.dictionary.DictionaryEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ConvertUtil;
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.TipsPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 中文字典
 */
public class FragmentChineseDictionary extends BaseMoquFragment implements View.OnClickListener {

    private ImageView imgWord, ivPlay;

    /**
     * word is the queried character from the arguments; mImgUrl holds the converted image URL so
     * the play button can reload it in the other mode.
     */
    private String word, mImgUrl;

    /**
     * Records the mode of the last image load; onClick passes its negation to switch between
     * animated and still display.
     */
    private boolean mIsGif = false;

    private TextView tvPinYin, tvBiShun, tvBuShou, tvFanTi, tvYiTiZi;
    private TextView itemDetailExp, itemKangXiZiDian, itemShuoWen, itemYanBian, itemZiTie;
    private TextView tvErrMessage;
    private FragmentManager fm;
    private GridLayout gridLayout;
    /**
     * Order must match createFragment's indices and the fragment tags; filled in initView.
     */
    private List<TextView> itemList = new ArrayList<>(5);
    private LinearLayout llContent;
    private RelativeLayout errLayout;


    // 词典数据对象
    private DictionaryEntity dictionaryBean;

    /**
     * @param word 需要查询的文字
     */
    public static FragmentChineseDictionary newInstance(String word) {
        FragmentChineseDictionary instance = new FragmentChineseDictionary();
        Bundle bundle = new Bundle();
        // Stored under "word", the key initView reads back.
        bundle.putString("word", word);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 使用格子来显示笔顺
     *
     * @param imgList 这个list是服务器返回的，代表一个汉字的笔画
     */
    private void setBiShunImg(List<String> imgList) {
        // Each stroke thumbnail is an 18dp square, converted to pixels for the current density.
        int imgWidth = DpUtil.dp2px(getContext(), 18);

        // 列数按宽度计算，行数多加一行，保证所有图片都能显示出来
        int columnNum = gridLayout.getWidth() / imgWidth;
        // Example: grid 300px wide and images 54px (18dp at 3x) gives 5 columns; 12 strokes give
        // 12/5+1 = 3 rows, and 10 strokes also give 3 rows, one more than strictly needed.
        int rowNum = imgList.size() / columnNum + 1;

        // Column count is set before adding children so auto-placement wraps rows at the right
        // width.
        gridLayout.setColumnCount(columnNum);
        gridLayout.setRowCount(rowNum);
        for (int i = 0; i < imgList.size(); i++) {
            // Each server path is turned into a loadable URL by the same helper used for the main
            // character image.
            String url = ConvertUtil.getDictionaryImageUrl(imgList.get(i));
            ImageView imageView = new ImageView(getContext());
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgWidth;
            imageView.setLayoutParams(layoutParams);
            Glide.with(getContext()).load(url).into(imageView);
            // With no row or column spec in the params, GridLayout places children in order,
            // filling each row left to right.
            gridLayout.addView(imageView);
        }
    }

    private void loadWordImage(boolean isGif, String url) {
        // An empty URL returns before mIsGif is touched, so the play toggle keeps its previous
        // state.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Skips loading once the host activity is gone or finishing, since the load is bound to
        // that activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A plain load lets Glide play an animated image, while asBitmap decodes only a still
        // frame.
        if (isGif) {
            // 播放动态图片
            Glide.with(getActivity()).load(url).into(imgWord);
        } else {
            // 播放静态图片
            Glide.with(getActivity()).asBitmap().load(url).into(imgWord);
        }
        // The mode is recorded only after a load has been started.
        mIsGif = isGif;
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_chinese_dictionary, null, false);
    }

    /**
     * 定义一个工厂方法，根据TextView列表的index来构造相应的fragment
     * @param index 表示的角标
     */
    private Fragment createFragment(int index) {
        // Indices 1 and 2 reuse FragmentShuoWen with different fields; cases 0 to 3 read
        // dictionaryBean, so it must be non-null, while any other index needs only word.
        Fragment fragment;
        if (index == 0) {
            fragment = FragmentDetailExpl.newInstance(dictionaryBean.xxjs);
        } else if (index == 1){
            fragment = FragmentShuoWen.newInstance(dictionaryBean.kxzd);
        }
        else if(index == 2) {
            fragment = FragmentShuoWen.newInstance(dictionaryBean.swjz);
        } else if (index == 3) {
            // Raw cast to ArrayList; it succeeds only when zyzx is an ArrayList at runtime.
            fragment = FragmentYanBian.newInstance((ArrayList) dictionaryBean.zyzx, word);
        } else {
            fragment = FragmentZiTie.newInstance(word);
        }
        return fragment;
    }

    private void setItemChoice(int choice) {
        // 首先设置五个TextView的状态
        for (int i = 0; i < itemList.size(); i++) {
            // Only the chosen tab is marked selected, so exactly one of the five shows as active.
            if (i == choice) {
                itemList.get(i).setSelected(true);
            } else {
                itemList.get(i).setSelected(false);
            }
        }
        // 然后开启Fragment
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments are created lazily on first selection and afterwards only shown or hidden, so
        // each tab keeps its state; choosing 0 then 2 adds fragmentTag0, then hides it and adds
        // fragmentTag2.
        Fragment curFragment;

        // 遍历所有的fragment，把不需显示的隐藏，把需要显示的显示
        for(int i = 0; i < itemList.size(); ++i) {
            // 寻找有没有已经添加过的Fragment
            curFragment = fm.findFragmentByTag("fragmentTag" + i);
            // 没有就新创建一个Fragment
            if (curFragment == null) {
                // 如果是针对当前选择的这个index，就创建Fragment
                if(i == choice) {
                    // An unchosen tab with no fragment yet is left alone, so nothing is created
                    // for tabs never opened.
                    curFragment = createFragment(choice);
                    ft.add(R.id.fragment_container, curFragment, "fragmentTag" + choice);
                }

            } else {
                // 有了就显示或隐藏
                if(i == choice) {
                    ft.show(curFragment);
                } else {
                    ft.hide(curFragment);
                }
            }
        }
        // Uses commitAllowingStateLoss, so calling this after the state has been saved does not
        // throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The callback may arrive after the screen is closed, so both branches check the activity
        // first.
        MoQuApiNew.getInstance().getChineseDictionary(word, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Shows the exception message as a toast, then swaps the content for the error
                // layout.
                ToastUtil.showShortToast("error " + e.getMessage());

                llContent.setVisibility(View.GONE);
                errLayout.setVisibility(View.VISIBLE);
                tvErrMessage.setText("接口访问失败");
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // A null result from getEntity is treated as a data error rather than a network
                // failure.
                dictionaryBean = resultEntity.getEntity(DictionaryEntity.class);
                if(dictionaryBean != null) {
                    // 设置汉字的样式
                    mImgUrl = ConvertUtil.getDictionaryImageUrl(dictionaryBean.img);
                    // Checks the converted URL, since conversion of the raw img field may yield an
                    // empty string.
                    if (!TextUtils.isEmpty(mImgUrl)) {
                        loadWordImage(false, mImgUrl);
                    }

                    // 设置笔顺
                    if (!CollectionUtils.isEmpty(dictionaryBean.imgs)) {
                        // Column count is derived from the grid's current width, so this relies on
                        // the grid having been measured by the time the response arrives.
                        setBiShunImg(dictionaryBean.imgs);
                    }

                    // 设置拼音
                    tvPinYin.setText(StringUtils.replaceRN(dictionaryBean.pinyin));

                    // 设置笔顺文字
                    tvBiShun.setText(StringUtils.replaceRN(dictionaryBean.bishun));

                    // 设置部首
                    tvBuShou.setText(dictionaryBean.bushou);

                    // 设置繁体字
                    tvFanTi.setText(dictionaryBean.fanti);

                    // 设置异体字
                    tvYiTiZi.setText(dictionaryBean.ytz);
                    //设置底部
                    setItemChoice(0);
                }else {
                    llContent.setVisibility(View.GONE);
                    errLayout.setVisibility(View.VISIBLE);
                    tvErrMessage.setText("数据错误");
                }

            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The request in initData uses this value, so it must be read here first.
        word = getArguments().getString("word");

        imgWord = (ImageView) getViewById(R.id.img_word);
        ivPlay = (ImageView) getViewById(R.id.iv_play);
        tvPinYin = (TextView) getViewById(R.id.tv_pinyin);
        tvBiShun = (TextView) getViewById(R.id.tv_bishun);
        tvBuShou = (TextView) getViewById(R.id.tv_bushou);
        tvFanTi = (TextView) getViewById(R.id.tv_fanti);
        tvYiTiZi = (TextView) getViewById(R.id.tv_yi_ti_zi);
        gridLayout = (GridLayout) getViewById(R.id.grid_layout);
        itemDetailExp = (TextView) getViewById(R.id.tv_detail_exp);
        itemKangXiZiDian = (TextView) getViewById(R.id.tv_kang_xi_zi_dian);
        itemShuoWen = (TextView) getViewById(R.id.tv_shuowen);
        itemYanBian = (TextView) getViewById(R.id.tv_yanbian);
        itemZiTie = (TextView) getViewById(R.id.tv_zitie);

        llContent = (LinearLayout) getViewById(R.id.ll_content);
        errLayout = (RelativeLayout)getViewById(R.id.err_layout);
        tvErrMessage = (TextView) getViewById(R.id.tv_err_message);

        // Adding order fixes the tab indices 0 to 4 used by setItemChoice and createFragment.
        itemList.add(itemDetailExp);
        itemList.add(itemKangXiZiDian);
        itemList.add(itemShuoWen);
        itemList.add(itemYanBian);
        itemList.add(itemZiTie);

        ivPlay.setOnClickListener(this);
        tvBiShun.setOnClickListener(this);
        itemDetailExp.setOnClickListener(this);
        itemKangXiZiDian.setOnClickListener(this);
        itemShuoWen.setOnClickListener(this);
        itemYanBian.setOnClickListener(this);
        itemZiTie.setOnClickListener(this);

        // Child fragment manager, so tab fragments are nested inside this fragment and share its
        // lifecycle.
        fm = getChildFragmentManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Toggles animated and still display of the same URL; if mImgUrl is null or empty
                // nothing changes.
                loadWordImage(!mIsGif, mImgUrl);
                break;
            case R.id.tv_bishun:
                // The stroke popup and tabs 0 to 3 need the loaded entity; before the response or
                // after a failure they only show a toast.
                if (dictionaryBean == null) {
                    ToastUtil.showShortToast("数据异常");
                    return;
                }
                // 这里是显示提示框，显示详细笔顺
                TipsPopWindow popWindow = new TipsPopWindow(getActivity());
                // Shows the raw bishun text, not the replaceRN version shown in tvBiShun.
                popWindow.setText(dictionaryBean.bishun);
                // Popup width matches the tapped label so it drops down aligned beneath it.
                popWindow.setWidth(v.getWidth());
                popWindow.showAsDropDown(v);
                break;
            case R.id.tv_detail_exp:
                if (dictionaryBean == null) {
                    ToastUtil.showShortToast("数据异常");
                    return;
                }
                setItemChoice(0);
                break;
            case R.id.tv_kang_xi_zi_dian:
                if (dictionaryBean == null) {
                    ToastUtil.showShortToast("数据异常");
                    return;
                }
                setItemChoice(1);
                break;
            case R.id.tv_shuowen:
                if (dictionaryBean == null) {
                    ToastUtil.showShortToast("数据异常");
                    return;
                }
                setItemChoice(2);
                break;
            case R.id.tv_yanbian:
                if (dictionaryBean == null) {
                    ToastUtil.showShortToast("数据异常");
                    return;
                }
                setItemChoice(3);
                break;
            case R.id.tv_zitie:
                // No null check here because index 4 builds its fragment from word alone.
                setItemChoice(4);
                break;
        }
    }
}
