package com.tencent.liteav.demo.superplayer;

/**
 * Stand-in for the Tencent SuperPlayer demo module's SuperPlayerDef: player states and modes.
 */
public class SuperPlayerDef {
    public enum PlayerState {
        INIT,
        PLAYING,
        PAUSE,
        END
    }

    public enum PlayerMode {
        WINDOW,
        FULLSCREEN,
        FLOAT
    }
}
