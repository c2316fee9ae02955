/*
 * Shows a bottom-anchored dialog with two grids of border styles, one fed by a red list and one by
 * a white list, plus close, confirm and no-border controls. setData fills both lists in place, and
 * the two BorderAdapter instances hold those same list objects, so refilling the lists and calling
 * notifyDataSetChanged is enough to redraw the grids. Tapping a grid cell records its type and
 * name and confirms at once. Confirming dismisses the dialog, stores the name in
 * TransactionDataManager and hands the type to the listener set through setItemListener. The
 * no-border control reports -1 instead.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.entity.zitie.mingjia.BorderLineBean;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectBorderDialog extends Dialog implements View.OnClickListener {
    private TextView tvConfirm;
    private ImageView ivClose;
    private TextView tvNoBorder;
    private NoScrollGridView gridViewRed;
    private NoScrollGridView gridViewWhite;
    /**
     * Type of the chosen border, where -1 means none. It starts at -1 and the no-border control
     * sets it back to -1. getView compares each cell's type to it to decide which cell gets the
     * highlight, so no cell is highlighted at first unless some type equals -1.
     */
    private int mSelectType = -1;
    /**
     * Name written to TransactionDataManager alongside the type. It stays null until a cell or the
     * no-border control is tapped, so pressing confirm before that stores null.
     */
    private String selectBorderName;
    private Context mContext;
    private BorderAdapter redAdapter;
    private BorderAdapter whiteAdapter;
    /**
     * Both lists are created once and never replaced. The adapters keep references to them, so
     * setData must clear and refill them rather than assign new lists, or the grids would keep
     * showing the old items.
     */
    private List<BorderLineBean> redBorderLineList = new ArrayList<>();
    private List<BorderLineBean> whiteBorderLineList = new ArrayList<>();

    public interface IOnItemSelectListener extends SpinnerPopWindow.IOnItemSelectListener {
        void onItemClick(int select);
    }

    /**
     * Receives the chosen type. It may stay null, in which case confirming only dismisses the
     * dialog.
     */
    private SpinnerPopWindow.IOnItemSelectListener mItemSelectListener;


    public SelectBorderDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * The window style is always R.style.dialog_bottom. The layout must be set before initView,
     * because its findViewById calls look inside that layout, and configDialog then sizes the
     * window that setContentView has just filled.
     */
    public SelectBorderDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_bottom);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_select_border, null));
        configDialog();
        initView();
    }

    /**
     * Stretches the window to the full display width and pins it to the bottom edge. On devices
     * where PhoneUtil.isTabletDevice returns true, the height is also set to the full display
     * height; otherwise the height keeps whatever the window attributes already held.
     */
    private void configDialog() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        if (PhoneUtil.isTabletDevice()) {
            attributes.height = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Binds the views, then loads the lists without the line entries (11 red, 11 white) before
     * building the adapters, so the grids have content on first show. The confirm, close and
     * no-border views all route to this dialog's onClick.
     */
    private void initView() {
        tvConfirm = findViewById(R.id.tv_confirm);
        ivClose = findViewById(R.id.iv_close);
        tvNoBorder = findViewById(R.id.tv_no_border);
        gridViewRed = findViewById(R.id.grid_red);
        gridViewWhite = findViewById(R.id.grid_white);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvNoBorder.setOnClickListener(this);
        setData(false);
        redAdapter = new BorderAdapter(redBorderLineList);
        gridViewRed.setAdapter(redAdapter);
        whiteAdapter = new BorderAdapter(whiteBorderLineList);
        gridViewWhite.setAdapter(whiteAdapter);
    }

    /**
     * Builder-style switch between the two list sets. It rebuilds both lists and refreshes both
     * grids, and it can be called at any time after construction because the adapters already
     * exist by then.
     */
    public SelectBorderDialog setContainLine(boolean containLine) {
        setData(containLine);
        notifyAllAdapter();
        return this;
    }

    private void notifyAllAdapter() {
        redAdapter.notifyDataSetChanged();
        whiteAdapter.notifyDataSetChanged();
    }

    /**
     * With containLine true each list gets 12 entries. With false it gets 11: the same entries
     * without the one typed redLine or whiteLine. Both lists are cleared first, so repeated calls
     * don't duplicate items, and the order of the add calls is the order shown in the grid.
     */
    private void setData(boolean containLine) {
        redBorderLineList.clear();
        whiteBorderLineList.clear();
        if (containLine) {
            redBorderLineList.add(new BorderLineBean("红色方格", R.drawable.border_red, LineType.LineTypeEnum.redBorder.getType()));
            redBorderLineList.add(new BorderLineBean("红色田字格", R.drawable.border_red_tian, LineType.LineTypeEnum.redTianLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色米字格", R.drawable.border_red_mi, LineType.LineTypeEnum.redMiLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色回宫格", R.drawable.border_red_hui, LineType.LineTypeEnum.redHuiLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色米回格", R.drawable.border_red_mi_hui, LineType.LineTypeEnum.redMiHuiLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色九宫格", R.drawable.border_red_jiu, LineType.LineTypeEnum.redJiuLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色井圆格", R.drawable.border_red_jing_circle, LineType.LineTypeEnum.redJingCircleLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色多功能米字格", R.drawable.border_red_ba_mi, LineType.LineTypeEnum.redBaMiLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色田井格", R.drawable.border_red_tian_jing, LineType.LineTypeEnum.redTianJingLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色竖格", R.drawable.border_red_line, LineType.LineTypeEnum.redLine.getType()));
            redBorderLineList.add(new BorderLineBean("深红米字格", R.drawable.border_red_shen_mi, LineType.LineTypeEnum.redShenMiLine.getType()));
            redBorderLineList.add(new BorderLineBean("深红田字格", R.drawable.border_red_shen_tian, LineType.LineTypeEnum.redShenTianLine.getType()));

            whiteBorderLineList.add(new BorderLineBean("白色方格", R.drawable.border_white, LineType.LineTypeEnum.whiteBorder.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色田字格", R.drawable.border_white_tian, LineType.LineTypeEnum.whiteTianLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色米字格", R.drawable.border_white_mi, LineType.LineTypeEnum.whiteMiLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色回宫格", R.drawable.border_white_hui, LineType.LineTypeEnum.whiteHuiLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色米回格", R.drawable.border_white_mi_hui, LineType.LineTypeEnum.whiteMiHuiLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色九宫格", R.drawable.border_white_jiu, LineType.LineTypeEnum.whiteJiuLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色井圆格", R.drawable.border_white_jing_circle, LineType.LineTypeEnum.whiteJingCircleLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色多功能米字格", R.drawable.border_white_ba_mi, LineType.LineTypeEnum.whiteBaMiLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色田井格", R.drawable.border_white_tian_jing, LineType.LineTypeEnum.whiteTianJingLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色竖格", R.drawable.border_white_line, LineType.LineTypeEnum.whiteLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("亮白米字格", R.drawable.border_white_light_mi, LineType.LineTypeEnum.whiteLightMiLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("亮白田字格", R.drawable.border_white_light_tian, LineType.LineTypeEnum.whiteLightTianLine.getType()));
        } else {
            redBorderLineList.add(new BorderLineBean("红色方格", R.drawable.border_red, LineType.LineTypeEnum.redBorder.getType()));
            redBorderLineList.add(new BorderLineBean("红色田字格", R.drawable.border_red_tian, LineType.LineTypeEnum.redTianLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色米字格", R.drawable.border_red_mi, LineType.LineTypeEnum.redMiLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色回宫格", R.drawable.border_red_hui, LineType.LineTypeEnum.redHuiLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色米回格", R.drawable.border_red_mi_hui, LineType.LineTypeEnum.redMiHuiLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色九宫格", R.drawable.border_red_jiu, LineType.LineTypeEnum.redJiuLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色井圆格", R.drawable.border_red_jing_circle, LineType.LineTypeEnum.redJingCircleLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色多功能米字格", R.drawable.border_red_ba_mi, LineType.LineTypeEnum.redBaMiLine.getType()));
            redBorderLineList.add(new BorderLineBean("红色田井格", R.drawable.border_red_tian_jing, LineType.LineTypeEnum.redTianJingLine.getType()));
            redBorderLineList.add(new BorderLineBean("深红米字格", R.drawable.border_red_shen_mi, LineType.LineTypeEnum.redShenMiLine.getType()));
            redBorderLineList.add(new BorderLineBean("深红田字格", R.drawable.border_red_shen_tian, LineType.LineTypeEnum.redShenTianLine.getType()));

            whiteBorderLineList.add(new BorderLineBean("白色方格", R.drawable.border_white, LineType.LineTypeEnum.whiteBorder.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色田字格", R.drawable.border_white_tian, LineType.LineTypeEnum.whiteTianLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色米字格", R.drawable.border_white_mi, LineType.LineTypeEnum.whiteMiLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色回宫格", R.drawable.border_white_hui, LineType.LineTypeEnum.whiteHuiLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色米回格", R.drawable.border_white_mi_hui, LineType.LineTypeEnum.whiteMiHuiLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色九宫格", R.drawable.border_white_jiu, LineType.LineTypeEnum.whiteJiuLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色井圆格", R.drawable.border_white_jing_circle, LineType.LineTypeEnum.whiteJingCircleLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色多功能米字格", R.drawable.border_white_ba_mi, LineType.LineTypeEnum.whiteBaMiLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("白色田井格", R.drawable.border_white_tian_jing, LineType.LineTypeEnum.whiteTianJingLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("亮白米字格", R.drawable.border_white_light_mi, LineType.LineTypeEnum.whiteLightMiLine.getType()));
            whiteBorderLineList.add(new BorderLineBean("亮白田字格", R.drawable.border_white_light_tian, LineType.LineTypeEnum.whiteLightTianLine.getType()));
        }
    }

    /**
     * Adapter over a list it shares with the dialog rather than a copy. Item ids are simply the
     * positions.
     */
    private class BorderAdapter extends BaseAdapter {
        private List<BorderLineBean> borderLineList = new ArrayList<>();

        public BorderAdapter(List<BorderLineBean> borderLineList) {
            // Replaces the field's own empty list with the shared one, so changes made by setData
            // show up here.
            this.borderLineList = borderLineList;
        }

        @Override
        public int getCount() {
            return borderLineList.size();
        }

        @Override
        public Object getItem(int i) {
            return borderLineList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled cell when the grid passes one, keeping its child views in a ViewHolder
         * tag so findViewById runs only when a cell is first inflated.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.adapter_select_border_item, null);
                holder.llItem = (LinearLayout) view.findViewById(R.id.ll_item);
                holder.imageView = (ImageView) view.findViewById(R.id.img);
                holder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final BorderLineBean borderLineBean = borderLineList.get(i);
            holder.title.setText(borderLineBean.name);
            holder.imageView.setImageResource(borderLineBean.resId);
            // Both branches set a background, which clears any highlight a recycled view may still
            // carry from another position.
            if (mSelectType == borderLineBean.type) {
                holder.llItem.setBackgroundResource(R.drawable.bg_round_ffffff_7dp_border);
            } else {
                holder.llItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tranparent));
            }
            // A new listener is attached on every bind. It reads the item again at click time and
            // confirms straight away, so a single tap both selects and closes the dialog. Example:
            // tapping position 2 in the red grid, in either mode, sets mSelectType to the type of
            // redMiLine.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BorderLineBean borderLineBean = borderLineList.get(i);
                    mSelectType = borderLineBean.type;
                    selectBorderName = borderLineBean.name;
                    confirmSelectBorder();
                }
            });
            return view;
        }

        private class ViewHolder {
            public LinearLayout llItem;
            public ImageView imageView;
            public TextView title;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvConfirm) {
            confirmSelectBorder();
        } else if (v == ivClose) {
            dismiss();
        } else if (v == tvNoBorder) {
            // The no-border case stores its fixed label in TransactionDataManager even when no
            // listener is set, unlike confirmSelectBorder. It then dismisses and reports type -1.
            mSelectType = -1;
            selectBorderName = "无格";
            TransactionDataManager.getInstance().setJiZiSelectBorderName(selectBorderName);
            dismiss();
            if (mItemSelectListener != null) {
                mItemSelectListener.onItemClick(mSelectType);
            }
        }
    }

    /**
     * Dismisses first. Only if a listener exists does it write selectBorderName to
     * TransactionDataManager and pass mSelectType on, so without a listener nothing is stored.
     */
    private void confirmSelectBorder() {
        dismiss();
        if (mItemSelectListener != null) {
            Log.d("ldf", "selectBorderName=" + selectBorderName + ",mSelectType=" + mSelectType);
            TransactionDataManager.getInstance().setJiZiSelectBorderName(selectBorderName);
            mItemSelectListener.onItemClick(mSelectType);
        }
    }

    /**
     * Returns this so it can be chained with setContainLine after construction.
     */
    public SelectBorderDialog setItemListener(SpinnerPopWindow.IOnItemSelectListener mItemSelectListener) {
        this.mItemSelectListener = mItemSelectListener;
        return this;
    }

}
