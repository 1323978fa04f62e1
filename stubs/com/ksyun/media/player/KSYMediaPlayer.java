/*
 * STAND-IN for the KSY media player SDK (com.ksyun.media.player): only the decode modes the app
 * names; KSYTextureView does the playing.
 */
package com.ksyun.media.player;

public class KSYMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE,
        KSY_DECODE_MODE_HARDWARE,
        KSY_DECODE_MODE_AUTO
    }
}
