/*
 * Loads the image named by the "path" extra at a reduced sample size and shows it. On confirm it
 * cuts the centred square, shrinks it to at most 720 pixels a side, writes it as a JPEG and
 * returns the new file's absolute path in "path" with RESULT_OK. Cancel, or an image that cannot
 * be read, finishes without a result.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪头像：取图片中间的正方形，保存后把新文件的 path 返回
 */
public class PhotoClipActivity extends BaseActivity {
    /**
     * Largest side of the saved square; decoding also uses twice this as its limit for the short
     * side.
     */
    private static final int MAX_SIZE = 720;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_clip);
        bitmap = decode(getIntent().getStringExtra("path"));
        if (bitmap == null) {
            CommonUtils.showToast(this, "图片读取失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(bitmap);
        findViewById(R.id.clip_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.clip_ok).setOnClickListener(v -> clip());
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode.
        decode(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the short side is at most 1440; for 4000x3000 it goes
        // 3000, 1500, 750 and stops at 4, decoding about 1000x750.
        while (Math.min(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private void clip() {
        // For 1000x750 the side is 750 and the square starts at x 125, y 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // Only shrinks; a square of 720 or less is saved at its own size.
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        File out = FileUtils.createImageFile();
        try (FileOutputStream os = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            // On a write error the page stays open and no result is set.
            CommonUtils.showToast(this, "图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", out.getAbsolutePath()));
        finish();
    }
}
