package com.youku.download;

/**
 * Stand-in for the Youku download SDK's DownInfo: one cached (downloaded) video. The stand-in
 * downloads nothing, so there are none.
 */
public class DownInfo {
}
