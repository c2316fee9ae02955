/*
 * Converts between three forms of a grid line type: an int code, a LineTypeEnum constant and a
 * display name. It also maps each constant to a drawable resource, and it stores the selected code
 * in SPUtil under "mq_line_type". Red grids use codes 0 to 11 and white grids 100 to 110; 0 means
 * wu, with no grid. The usual path is name → getLineTypeByName → code → saveLineType; later,
 * getLineType → getResIdByLineType gives the drawable. Unknown codes and unknown names both
 * resolve to wu. The deprecated position methods read and write a separate key with its own
 * default.
 */
package com.ellelor.lnkfun.entity;

import android.text.TextUtils;
import android.util.Log;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class LineType {
    /**
     * Equals the first white code (whiteBorder is 100); every red code is below it.
     */
    public static final int OFFSET = 100;

    /**
     * Returns -1 when nothing has been saved. getLineTypeEnum maps -1 to wu, and getResId(wu)
     * returns -1, so an unset preference means no grid drawable.
     */
    public static int getLineType() {
        return SPUtil.getInstance().getInt("mq_line_type", -1);
    }

    /**
     * Writes to the same key that getLineType reads. Whatever int is stored here is what
     * getLineTypeEnum later receives.
     */
    public static void saveLineType(int position) {
        SPUtil.getInstance().put("mq_line_type", position);
    }

    /**
     * Inverse of LineTypeEnum.getType for every constant except redLine and whiteLine, which no
     * case returns. For example, 103 gives whiteHuiLine, whose getType is 103. Any code not
     * listed, including -1 and 12 to 99, falls to wu.
     */
    public static LineTypeEnum getLineTypeEnum(int lineType) {
        LineTypeEnum lineTypeEnum;
        switch (lineType) {
            case 0:
                lineTypeEnum = LineTypeEnum.wu;
                break;
            case 1:
                lineTypeEnum = LineTypeEnum.redBorder;
                break;
            case 2:
                lineTypeEnum = LineTypeEnum.redTianLine;
                break;
            case 3:
                lineTypeEnum = LineTypeEnum.redMiLine;
                break;
            case 4:
                lineTypeEnum = LineTypeEnum.redHuiLine;
                break;
            case 5:
                lineTypeEnum = LineTypeEnum.redMiHuiLine;
                break;
            case 6:
                lineTypeEnum = LineTypeEnum.redJiuLine;
                break;
            case 7:
                lineTypeEnum = LineTypeEnum.redJingCircleLine;
                break;
            case 8:
                lineTypeEnum = LineTypeEnum.redBaMiLine;
                break;
            case 9:
                lineTypeEnum = LineTypeEnum.redTianJingLine;
                break;
            case 10:
                lineTypeEnum = LineTypeEnum.redShenMiLine;
                break;
            case 11:
                lineTypeEnum = LineTypeEnum.redShenTianLine;
                break;


            // The white codes start here, at OFFSET. 100 + n does not match red code n: 101 is
            // whiteTianLine but 1 is redBorder.
            case 100:
                lineTypeEnum = LineTypeEnum.whiteBorder;
                break;
            case 101:
                lineTypeEnum = LineTypeEnum.whiteTianLine;
                break;
            case 102:
                lineTypeEnum = LineTypeEnum.whiteMiLine;
                break;
            case 103:
                lineTypeEnum = LineTypeEnum.whiteHuiLine;
                break;
            case 104:
                lineTypeEnum = LineTypeEnum.whiteMiHuiLine;
                break;
            case 105:
                lineTypeEnum = LineTypeEnum.whiteJiuLine;
                break;
            case 106:
                lineTypeEnum = LineTypeEnum.whiteJingCircleLine;
                break;
            case 107:
                lineTypeEnum = LineTypeEnum.whiteBaMiLine;
                break;
            case 108:
                lineTypeEnum = LineTypeEnum.whiteTianJingLine;
                break;
            case 109:
                lineTypeEnum = LineTypeEnum.whiteLightMiLine;
                break;
            case 110:
                lineTypeEnum = LineTypeEnum.whiteLightTianLine;
                break;
            // Unknown codes map to wu instead of throwing, so a stale or corrupt stored value
            // still renders as no grid.
            default:
                lineTypeEnum = LineTypeEnum.wu;
        }
        return lineTypeEnum;
    }

    /**
     * Composes the two lookups. For example, 105 → whiteJiuLine → R.drawable.border_white_jiu_big;
     * an unknown code such as 50 → wu → -1.
     */
    public static int getResIdByLineType(int lineType) {
        return getResId(getLineTypeEnum(lineType));
    }

    /**
     * Returns -1 when a constant has no drawable, which is the case for wu, redLine and whiteLine.
     * Callers must check for -1 before using the result as a resource id.
     */
    public static int getResId(LineTypeEnum lineTypeEnum) {
        // The cases for wu, redLine and whiteLine assign nothing, so this -1 is what they return.
        int resId = -1;
        switch (lineTypeEnum) {
            case wu:
                break;
            case redBorder:
                resId = R.drawable.border_red_big;
                break;
            case redLine:
                break;
            case redJiuLine:
                resId = R.drawable.border_red_jiu_big;
                break;
            case redMiLine:
                resId = R.drawable.border_red_mi_big;
                break;
            case redTianLine:
                resId = R.drawable.border_red_tian_big;
                break;
            case redHuiLine:
                resId = R.drawable.border_red_hui_big;
                break;
            case redBaMiLine:
                resId = R.drawable.border_red_ba_mi_big;
                break;
            case redJingCircleLine:
                resId = R.drawable.border_red_jing_circle_big;
                break;
            case redMiHuiLine:
                resId = R.drawable.border_red_mi_hui_big;
                break;
            case redTianJingLine:
                resId = R.drawable.border_red_tian_jing_big;
                break;
            case redShenMiLine:
                resId = R.drawable.border_red_shen_mi_big;
                break;
            case redShenTianLine:
                resId = R.drawable.border_red_shen_tian_big;
                break;

            case whiteBorder:
                resId = R.drawable.border_white_big;
                break;
            case whiteLine:
                break;
            case whiteJiuLine:
                resId = R.drawable.border_white_jiu_big;
                break;
            case whiteMiLine:
                resId = R.drawable.border_white_mi_big;
                break;
            case whiteTianLine:
                resId = R.drawable.border_white_tian_big;
                break;
            case whiteHuiLine:
                resId = R.drawable.border_white_hui_big;
                break;
            case whiteBaMiLine:
                resId = R.drawable.border_white_ba_mi_big;
                break;
            case whiteJingCircleLine:
                resId = R.drawable.border_white_jing_circle_big;
                break;
            case whiteMiHuiLine:
                resId = R.drawable.border_white_mi_hui_big;
                break;
            case whiteTianJingLine:
                resId = R.drawable.border_white_tian_jing_big;
                break;
            case whiteLightMiLine:
                resId = R.drawable.border_white_light_mi_big;
                break;
            case whiteLightTianLine:
                resId = R.drawable.border_white_light_tian_big;
                break;
        }
        return resId;
    }

    /**
     * Matches a display name exactly. Any name not listed here, such as one with extra whitespace,
     * maps to wu. A Java switch on a null String throws NullPointerException, so this private
     * helper is only reached through getLineTypeByName, which rejects null first.
     */
    private static LineTypeEnum getLineTypeEnumByName(String lineType) {
        LineTypeEnum lineTypeEnum;
        switch (lineType) {
            case "无格":
                lineTypeEnum = LineTypeEnum.wu;
                break;
            case "红色方格":
                lineTypeEnum = LineTypeEnum.redBorder;
                break;
            case "红色田字格":
                lineTypeEnum = LineTypeEnum.redTianLine;
                break;
            case "红色米字格":
                lineTypeEnum = LineTypeEnum.redMiLine;
                break;
            case "红色回宫格":
                lineTypeEnum = LineTypeEnum.redHuiLine;
                break;
            case "红色米回格":
                lineTypeEnum = LineTypeEnum.redMiHuiLine;
                break;
            case "红色九宫格":
                lineTypeEnum = LineTypeEnum.redJiuLine;
                break;
            case "红色井圆格":
                lineTypeEnum = LineTypeEnum.redJingCircleLine;
                break;
            case "红色多功能米字格":
                lineTypeEnum = LineTypeEnum.redBaMiLine;
                break;
            case "红色田井格":
                lineTypeEnum = LineTypeEnum.redTianJingLine;
                break;
            case "深红米字格":
                lineTypeEnum = LineTypeEnum.redShenMiLine;
                break;
            case "深红田字格":
                lineTypeEnum = LineTypeEnum.redShenTianLine;
                break;


            case "白色方格":
                lineTypeEnum = LineTypeEnum.whiteBorder;
                break;
            case "白色田字格":
                lineTypeEnum = LineTypeEnum.whiteTianLine;
                break;
            case "白色米字格":
                lineTypeEnum = LineTypeEnum.whiteMiLine;
                break;
            case "白色回宫格":
                lineTypeEnum = LineTypeEnum.whiteHuiLine;
                break;
            case "白色米回格":
                lineTypeEnum = LineTypeEnum.whiteMiHuiLine;
                break;
            case "白色九宫格":
                lineTypeEnum = LineTypeEnum.whiteJiuLine;
                break;
            case "白色井圆格":
                lineTypeEnum = LineTypeEnum.whiteJingCircleLine;
                break;
            case "白色多功能米字格":
                lineTypeEnum = LineTypeEnum.whiteBaMiLine;
                break;
            case "白色田井格":
                lineTypeEnum = LineTypeEnum.whiteTianJingLine;
                break;
            case "亮白米字格":
                lineTypeEnum = LineTypeEnum.whiteLightMiLine;
                break;
            case "亮白田字格":
                lineTypeEnum = LineTypeEnum.whiteLightTianLine;
                break;
            default:
                lineTypeEnum = LineTypeEnum.wu;
        }
        return lineTypeEnum;
    }

    /**
     * Gives two results when nothing matches: -1 for a null or empty name, and 0 for a non-empty
     * unknown name. getLineTypeEnum treats both as wu. For example, "白色九宫格" → whiteJiuLine → 105.
     */
    public static int getLineTypeByName(String lineType) {
        Log.d("ldf", "getLineTypeByName name=" + lineType);
        // TextUtils.isEmpty is true for both null and "", so the string switch below never sees
        // null.
        if (TextUtils.isEmpty(lineType)) {
            return -1;
        } else {
            return getLineTypeEnumByName(lineType).getType();
        }
    }

    /**
     * Builds a new list on each call: 无格 first, then ten red names, then nine white names, 20 in
     * all. A list index is not a code. Index 11 is "白色方格", whose code is 100. To get a code from
     * an index, pass that index's entry to getLineTypeByName.
     */
    public static List<String> getTypeNameList() {
        List<String> lineList = new ArrayList<>();
        lineList.add("无格");

        lineList.add("红色方格");
        lineList.add("红色田字格");
        lineList.add("红色米字格");
        lineList.add("红色回宫格");
        lineList.add("红色米回格");
        lineList.add("红色九宫格");
        lineList.add("红色井圆格");
        lineList.add("红色多功能米字格");
        lineList.add("红色田井格");
        lineList.add("深红米字格");

        lineList.add("白色方格");
        lineList.add("白色田字格");
        lineList.add("白色米字格");
        lineList.add("白色回宫格");
        lineList.add("白色米回格");
        lineList.add("白色九宫格");
        lineList.add("白色井圆格");
        lineList.add("白色多功能米字格");
        lineList.add("白色田井格");
        return lineList;
    }

    /**
     * Each constant's stored code comes from its constructor argument, not from ordinal(), so the
     * declaration order has no effect on stored values.
     */
    public enum LineTypeEnum {
        whiteBorder(100),
        /**
         * whiteLine and redLine have negative codes. getLineTypeEnum never returns them, and
         * getResId gives -1 for both.
         */
        whiteLine(-3),
        whiteJiuLine(105),
        whiteMiLine(102),
        whiteTianLine(101),
        whiteHuiLine(103),
        whiteBaMiLine(107),
        whiteJingCircleLine(106),
        whiteMiHuiLine(104),
        whiteTianJingLine(108),
        whiteLightMiLine(109),
        whiteLightTianLine(110),

        redBorder(1),
        redLine(-2),
        redJiuLine(6),
        redMiLine(3),
        redTianLine(2),
        redHuiLine(4),
        redBaMiLine(8),
        redJingCircleLine(7),
        redMiHuiLine(5),
        redTianJingLine(9),
        redShenMiLine(10),
        redShenTianLine(11),
        wu(0);

        /**
         * The int code that callers persist; getLineTypeEnum maps it back to this constant.
         */
        private final int type;

        LineTypeEnum(int i) {
            this.type = i;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 旧版本的方格 position
     */
    @Deprecated
    private static final String LINE_TYPE_POSITION = "line_type_position";

    /**
     * Reads the old key, which defaults to 0 (wu) rather than the -1 used by getLineType. The two
     * keys are separate, so writing one does not update the other.
     */
    @Deprecated
    public static int getLineTypePosition() {
        return SPUtil.getInstance().getInt(LINE_TYPE_POSITION, 0);
    }

    /**
     * Writes only the old key; getLineType does not read it.
     */
    @Deprecated
    public static void saveLineTypePosition(int position) {
        SPUtil.getInstance().put(LINE_TYPE_POSITION, position);
    }

    /**
     * Behaves exactly like getResIdByLineType: the argument is treated as a line-type code, not as
     * a list index.
     */
    @Deprecated
    public static int getResIdByPosition(int lineType) {
        return getResId(getLineTypeEnum(lineType));
    }
}
