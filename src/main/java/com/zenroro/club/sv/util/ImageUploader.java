/*
 * Sends one file and its form params as a multipart post through HttpClient, then turns the async
 * response into calls on an UploadListener. One shared instance keeps the listener, the last
 * response body and the last elapsed time. Callers therefore set the listener before calling
 * upload and read getResponse or getElapsedMillis after the callback. The listener's default
 * methods fan the three calls the uploader makes out to each screen's own set.
 */
package com.zenroro.club.sv.util;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenroro.club.sv.common.net.HttpClient;

import org.apache.http.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * 文件上传（头像、认证照片、语音回复）：参数与文件一起以 multipart 提交，
 * 文件放在 fileType 指定的表单字段里（如 "album"、"msg"）。
 */
public class ImageUploader {

    /**
     * 上传回调。三个界面各用一组方法：完善资料 onUploadSucceeded/onUploadFailed(id, msg)，
     * 视频认证 onUploadSuccess/onUploadFailed(id)，自动打招呼 onUploadFinished/onUploadError。
     * 上传器只调用 onUploadProgress、onUploadSuccess(id, 返回内容) 与 onUploadFailed(id, 错误信息)，
     * 未重写时转给其余几组。
     */
    public interface UploadListener {
        void onUploadProgress(int progress);

        /**
         * Here id carries the HTTP status code, and resCode 1 marks success for onUploadFinished.
         */
        default void onUploadSuccess(int id, String data) {
            onUploadSucceeded(id);
            onUploadFinished(1);
        }

        /**
         * A failure reaches all three sets: onUploadFailed(id), onUploadError with the same id and
         * message, and onUploadFinished with -1.
         */
        default void onUploadFailed(int id, String msg) {
            onUploadFailed(id);
            onUploadError(id, msg);
            onUploadFinished(-1);
        }

        default void onUploadSucceeded(int id) {
        }

        default void onUploadFailed(int id) {
        }

        default void onUploadFinished(int resCode) {
        }

        default void onUploadError(int code, String msg) {
        }
    }

    /**
     * Built eagerly, so every caller shares one listener slot and one set of timing fields.
     */
    private static final ImageUploader INSTANCE = new ImageUploader();

    private UploadListener listener;
    private String response;
    /**
     * Set when a post starts; both outcomes measure elapsedMillis from it.
     */
    private long startTime;
    private long elapsedMillis;

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setUploadListener(UploadListener listener) {
        setListener(listener);
    }

    /** 最近一次上传成功时服务器返回的内容 */
    public String getResponse() {
        return response;
    }

    /** 最近一次上传的耗时 */
    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public void upload(byte[] data, String fileName, String fileType, String url, HashMap<String, String> params) {
        RequestParams requestParams = new RequestParams(params);
        // The byte variant always labels the part image/jpeg, whatever the data holds.
        requestParams.put(fileType, new ByteArrayInputStream(data), fileName, "image/jpeg");
        post(url, requestParams);
    }

    public void upload(File file, String fileName, String fileType, String url, HashMap<String, String> params,
                       String contentType) {
        RequestParams requestParams = new RequestParams(params);
        try {
            // Argument order here is file, content type, then file name.
            requestParams.put(fileType, file, contentType, fileName);
        } catch (FileNotFoundException e) {
            // A missing file is reported with id 0 and the error message, and no request is sent.
            if (listener != null) {
                listener.onUploadFailed(0, e.getMessage());
            }
            return;
        }
        post(url, requestParams);
    }

    private void post(String url, RequestParams requestParams) {
        // The listener is captured now, so a setListener call while this upload runs affects only
        // later uploads.
        final UploadListener current = listener;
        startTime = System.currentTimeMillis();
        HttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // A totalSize of 0 or less is skipped so the division never hits zero.
                if (current != null && totalSize > 0) {
                    // The 100L makes the product a long, because 30,000,000 bytes times 100 would
                    // overflow int. For example, 512,000 of 1,024,000 bytes gives 50.
                    current.onUploadProgress((int) (bytesWritten * 100L / totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                elapsedMillis = System.currentTimeMillis() - startTime;
                // response changes only on success; a failure leaves the previous value in place.
                response = responseString;
                if (current != null) {
                    current.onUploadSuccess(statusCode, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                elapsedMillis = System.currentTimeMillis() - startTime;
                if (current != null) {
                    // The body is preferred as the message; with no body, the throwable's text is
                    // used.
                    current.onUploadFailed(statusCode,
                            responseString != null ? responseString : String.valueOf(throwable));
                }
            }
        });
    }
}
