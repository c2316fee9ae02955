/*
 * Shows a recognition result as an image above a fixed table of up to five ranked entries, each
 * with a name and a score, the first also with a pinyin line. It inflates one layout, keeps
 * references to its text views, and fills them from either an SZBean list or the deprecated
 * RecognitionBean list. Entries beyond the fifth are ignored, and rows without an entry keep
 * whatever text they held before.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.recognition.RecognitionBean;
import com.ellelor.lnkfun.entity.recognition.SZBean;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.DpUtil;

import java.util.List;

public class RecognitionFontResultView extends FrameLayout {
    private View view;
    private ImageView imgResult;
    private TextView onePingYing;
    private TextView oneName;
    private TextView oneScore;
    private TextView twoName;
    private TextView twoScore;
    private TextView threeName;
    private TextView threeScore;
    private TextView fourName;
    private TextView fourScore;
    private TextView fiveName;
    private TextView fiveScore;

    public RecognitionFontResultView(@NonNull Context context) {
        this(context,null);
    }

    public RecognitionFontResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecognitionFontResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Both shorter constructors delegate here, so initView runs once for whichever constructor
        // is used.
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflated without a parent and then added as the only child, so it gets FrameLayout's
        // default layout params, which setImageSrc later adjusts.
        view = View.inflate(getContext(), R.layout.layout_recognition_result_view, null);
        imgResult = view.findViewById(R.id.result_img);
        onePingYing = view.findViewById(R.id.one_pinyin);
        oneName = view.findViewById(R.id.one_name);
        oneScore = view.findViewById(R.id.one_score);
        twoName = view.findViewById(R.id.two_name);
        twoScore = view.findViewById(R.id.two_score);
        threeName = view.findViewById(R.id.three_name);
        threeScore = view.findViewById(R.id.three_score);
        fourName = view.findViewById(R.id.four_name);
        fourScore = view.findViewById(R.id.four_score);
        fiveName = view.findViewById(R.id.five_name);
        fiveScore = view.findViewById(R.id.five_score);
        addView(view);
    }


    // Keeps one digit after the decimal point and appends a percent sign
    private String sublimtStr(String predict){
        // Examples: "87.654" gives "87.6%", "87" has no point and gives "0%", and "87." has
        // nothing after the point and also gives "0%".
        if(TextUtils.isEmpty(predict)){
            return "0%";
        }
        int index = predict.indexOf(".");
        String result = "0%";
        // index + 2 <= length ensures at least one character follows the point before cutting.
        if(index > -1 && index + 2 <= predict.length()){
            result = predict.substring(0,index+2) +"%";
        }
        return result;
    }

    /**
     * Scores are shown exactly as the predict string holds them, without the percent formatting
     * used by setFontData, and the pinyin line is left untouched.
     */
    public void setData(List<SZBean> data){
        if(data != null && !data.isEmpty()){
            // The loop visits every entry, but only indices 0 to 4 match a row, so a list of seven
            // still fills just five rows.
            for (int i = 0; i < data.size(); i++) {
                if(i == 0){
                    SZBean szBean = data.get(0);
                    oneName.setText(szBean.getWord());
                    oneScore.setText(szBean.getPredict());
                }
                if(i == 1){
                    SZBean szBean = data.get(1);
                    twoName.setText(szBean.getWord());
                    twoScore.setText(szBean.getPredict());
                }
                if(i == 2){
                    SZBean szBean = data.get(2);
                    threeName.setText(szBean.getWord());
                    threeScore.setText(szBean.getPredict());
                }
                if(i == 3){
                    SZBean szBean = data.get(3);
                    fourName.setText(szBean.getWord());
                    fourScore.setText(szBean.getPredict());
                }
                if(i == 4){
                    SZBean szBean = data.get(4);
                    fiveName.setText(szBean.getWord());
                    fiveScore.setText(szBean.getPredict());
                }


            }
        }
    }
    /**
     * Fills the same five rows as setData, but also sets the first entry's pinyin and formats each
     * score through sublimtStr.
     */
    @Deprecated
    public void setFontData(List<RecognitionBean> data){
        if(data == null || data.isEmpty()){
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if(i == 0){
                RecognitionBean recognitionBean = data.get(0);
                onePingYing.setText(recognitionBean.getPinyin());
                oneName.setText(recognitionBean.getName());
                oneScore.setText(sublimtStr(recognitionBean.getScore()));
            }
            if(i == 1){
                RecognitionBean recognitionBean = data.get(1);
                twoName.setText(recognitionBean.getName());
                twoScore.setText(sublimtStr(recognitionBean.getScore()));
            }
            if(i == 2){
                RecognitionBean recognitionBean = data.get(2);
                threeName.setText(recognitionBean.getName());
                threeScore.setText(sublimtStr(recognitionBean.getScore()));
            }
            if(i == 3){
                RecognitionBean recognitionBean = data.get(3);
                fourName.setText(recognitionBean.getName());
                fourScore.setText(sublimtStr(recognitionBean.getScore()));
            }
            if(i == 4){
                RecognitionBean recognitionBean = data.get(4);
                fiveName.setText(recognitionBean.getName());
                fiveScore.setText(sublimtStr(recognitionBean.getScore()));
            }
        }
    }
    public void setImageSrc(Bitmap bitmap){
        if(imgResult != null && bitmap != null){
            // Sizes the inflated child to two fifths of Constants.screen_w plus 30 dp. Example:
            // with screen_w at 1080 px and 30 dp at 90 px, the height is 1080 * 2 / 5 + 90 = 522
            // px. A null bitmap leaves both the size and the image unchanged.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = Constants.screen_w * 2/5 + DpUtil.dp2px(getContext(),30);
            view.setLayoutParams(layoutParams);
            imgResult.setImageBitmap(bitmap);
        }

    }
}
