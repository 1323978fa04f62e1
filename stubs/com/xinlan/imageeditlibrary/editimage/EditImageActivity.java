/*
 * STAND-IN for the image editor library (com.xinlan.imageeditlibrary): the editor screen returns
 * the photo unedited at once, with the extras its callers read.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EditImageActivity extends Activity {

    /** Opens the editor on filePath; an edit would be written to outputPath. */
    public static void start(Activity activity, String filePath, String outputPath, int requestCode) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra("file_path", filePath);
        intent.putExtra("extra_output", outputPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("file_path", getIntent().getStringExtra("file_path"));
        result.putExtra("extra_output", getIntent().getStringExtra("extra_output"));
        result.putExtra("image_is_edit", false);
        result.putExtra("is_show", false);
        setResult(RESULT_OK, result);
        finish();
    }
}
