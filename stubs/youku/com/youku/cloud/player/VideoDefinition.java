package com.youku.cloud.player;

/**
 * Stand-in for the Youku cloud player's VideoDefinition: the preferred picture quality.
 */
public enum VideoDefinition {
    VIDEO_HD
}
