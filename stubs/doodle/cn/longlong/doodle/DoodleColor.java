/*
 * Small working replacement for library Doodle (DoodleColor): the colour strokes are drawn in.
 */
package cn.longlong.doodle;

public class DoodleColor {

    private final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
