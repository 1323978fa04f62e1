/*
 * STAND-IN for the KSY media player SDK (com.ksyun.media.player): only the decode mode the app
 * names; KSYTextureView does the playing.
 */
package com.ksyun.media.player;

public class KSYMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }
}
