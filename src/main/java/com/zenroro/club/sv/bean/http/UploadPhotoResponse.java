package com.zenroro.club.sv.bean.http;

/**
 * 上传照片的返回（/photo/upload_photo）：data.key
 */
public class UploadPhotoResponse extends UserCenterResponse {
}
