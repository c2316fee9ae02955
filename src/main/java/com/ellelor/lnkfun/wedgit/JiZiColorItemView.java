/*
 * Selectable colour swatch that inflates a layout holding a title, a border view and a check icon.
 * It applies the styled attributes from XML, and refreshSelect shows or hides the icon and border
 * together to mark selection.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;

public class JiZiColorItemView extends FrameLayout {

    private Context   mContext;
    private TextView  tvTitle;
    private View      viewBorder;
    private ImageView ivSelect;
    private boolean   mIsSelect;
    private int       mViewSort;

    public JiZiColorItemView(@NonNull Context context) {
        this(context, null);
    }

    public JiZiColorItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        // Attributes are read by numeric index, so each index must match the attribute's position
        // in R.styleable.JiZiColorItemView.
        TypedArray ta           = context.obtainStyledAttributes(attrs, R.styleable.JiZiColorItemView);
        Drawable   tvBackground = ta.getDrawable(2);
        String     title        = (String) ta.getText(4);
        // When the attribute is absent, the default -1 (opaque white) passes the non-zero check
        // below, so the text turns white. Only an explicit 0 keeps the layout's own colour.
        int        titleColor   = ta.getColor(3, -1);
        Drawable   viewBg       = ta.getDrawable(0);
        // Defaults to true, so an item starts selected unless the XML says otherwise.
        Boolean    isSelect     = ta.getBoolean(1, true);
        Integer    viewSort     = ta.getInteger(5, 0);
        if (tvBackground != null) {
            tvTitle.setBackground(tvBackground);
        }
        if (title != null) {
            tvTitle.setText(title);
        }
        if (titleColor != 0) {
            tvTitle.setTextColor(titleColor);
        }
        if (viewBg != null) {
            viewBorder.setBackground(viewBg);
        }
        mIsSelect = isSelect;
        mViewSort = viewSort;
        // Applies the initial selection so the icon and border match mIsSelect from the start.
        refreshSelect(mIsSelect);
    }

    /**
     * Attaching to this FrameLayout makes the inflated views its children, so the lookups search
     * them.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext)
                                  .inflate(R.layout.layout_jizi_color_item_view, this, true);
        tvTitle = view.findViewById(R.id.tv_title);
        viewBorder = view.findViewById(R.id.view_border);
        ivSelect = view.findViewById(R.id.iv_select);
    }

    public void refreshSelect(boolean isSelect) {
        mIsSelect = isSelect;
        if (isSelect) {
            ivSelect.setVisibility(VISIBLE);
            viewBorder.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space reserved, so the swatch does not change
            // size when toggled.
            ivSelect.setVisibility(INVISIBLE);
            viewBorder.setVisibility(INVISIBLE);
        }
    }

}
