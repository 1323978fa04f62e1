/*
 * STAND-IN for PictureSelector's PictureConfig (com.luck.picture.lib.config): its constants.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_IMAGE = 1;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
