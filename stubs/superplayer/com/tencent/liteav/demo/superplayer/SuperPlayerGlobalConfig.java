package com.tencent.liteav.demo.superplayer;

/**
 * Stand-in for the Tencent SuperPlayer demo module's SuperPlayerGlobalConfig: player settings the
 * app writes. The stand-in player keeps them but plays through android.widget.VideoView.
 */
public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    public boolean enableFloatWindow;
    public TXRect floatViewRect;
    public boolean enableHWAcceleration;
    public int renderMode;
    public String playShiftDomain;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }

    public static class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
