/*
 * Collects a new account's avatar, nickname, birthday and sex, then posts them to the passport
 * update endpoint. An avatar from the gallery, or from the camera result (request code 0), goes
 * through the clip screen (request 2) and the image editor (request 10026). Its bytes are then
 * kept in photoBytes for a later upload through ImageUploader, whose callbacks become Handler
 * messages. The birthday comes from three scroll pickers and is stored as a "year-month-day" tag
 * on birthdayEdit, which checkInput and submitProfile both read. When fromThird is set, a shorter
 * layout is shown in which tapping a sex submits straight away.
 */
package com.zenroro.club.sv.login.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonLib.glide.GlideUtil;
import com.google.gson.Gson;
import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityNavigator;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.PickerScrollView;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.Pickers;
import com.zenroro.club.sv.bean.http.UserCenterResponse;
import com.zenroro.club.sv.bean.http.my.UserPhotoResponse;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.my.activity.PhotoClipActivity;
import com.zenroro.club.sv.util.CameraFileHelper;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.util.FileBytesReader;
import com.zenroro.club.sv.util.FileUtils;
import com.zenroro.club.sv.util.ImageUploader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * 完善信息界面
 */

public class PerfectDataActivity extends BaseActivity implements View.OnClickListener, ImageUploader.UploadListener {
    private View wechatLayout;
    private View wechatSexBoy;
    private View wechatSexGirl;
    private View normalLayout;
    private LinearLayout photoLayout;
    private ImageView photoView;
    private TextView photoTips;
    private EditText nicknameEdit;
    private TextView birthdayEdit;
    private LinearLayout birthdayLayout;
    private LinearLayout sexManLayout;
    private LinearLayout sexWomanLayout;
    private ImageView sexManImage;
    private ImageView sexWomanImage;
    private TextView monthView;
    private TextView dayView;
    private TextView yearView;
    private RelativeLayout pickerLayout;
    private TextView okButton;
    private PickerScrollView yearPicker;
    private PickerScrollView monthPicker;
    private PickerScrollView dayPicker;
    private TextView pickerOkButton;

    // 头像上传过程
    final void buildUploadParams() {
        // The three keys added below make the map hold at least three entries, so uploadPhoto's
        // size check passes for maps built here; the upload then depends only on photoBytes being
        // non-empty.
        HashMap<String, String> params = CommonUtils.newParams();
        params.put("deviceSystemName", "android");
        params.put("version_code", "" + LoginManager.getInstance().getVersionCode());
        params.put("index", "0");
        uploadPhoto(params);
    }

    /**
     * Read from the "fromThird" intent extra; chooses between the short third-party layout and the
     * full form.
     */
    boolean fromThird;
    /**
     * 0 means no sex chosen yet, which checkInput rejects; the man option sets 1 and the woman
     * option sets 2.
     */
    private int sex = 0;
    private String nickname;
    CommonDialog noticeDialog;
    boolean submitting = false;
    /**
     * Avatar URL passed in the "appface" extra. It is cleared once a local photo is accepted, so
     * from then on the avatar check relies on photoBytes.
     */
    String appFace;
    private byte[] photoBytes;
    private String fromUid;
    private CommonDialog tipDialog;
    /**
     * Set in onDestroy so that dialog callbacks arriving later neither show nor dismiss dialogs on
     * a destroyed screen.
     */
    private boolean destroyed;

    // 上传头像时的临时文件
    CameraFileHelper cameraHelper;

    // 图片路径
    private String photoPath;

    /**
     * Asks again for storage and camera permissions, taking the same route as the image editor's
     * "is_show" result.
     */
    public void onPermissionRetry() {
        requestMediaPermissions();
    }

    private void requestMediaPermissions() {
        // Unlike the photo tap in onClick, this request also includes the camera permission.
        AndPermissionCheck.requestPermission(new PhotoCameraPermissionListener(this), this,
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
    }

    /**
     * 根据服务器返回的 key 拉取头像信息
     */
    public void requestServerPhoto(String key) {
        // The key comes from a successful response handled in onRegisterResult, and
        // ServerPhotoCallback handles the reply.
        HashMap<String, String> params = CommonUtils.newParams();
        params.put("keys", key);
        HttpClient.post(ApiUrls.getUrl("/photo/server_photo"), new RequestParams(params),
                new ServerPhotoCallback(this, UserPhotoResponse.class));
    }

    final void goToSkillSelect() {
        // Login-flow screens are closed before the next screen starts, so back from
        // SkillSelectActivity does not return to them.
        ActivityNavigator.closeLoginPages(PerfectDataActivity.this);
        Intent intent = new Intent(PerfectDataActivity.this, SkillSelectActivity.class);
        startActivity(intent);
        PerfectDataActivity.this.finish();
    }

    protected void onRegisterResult(String response) {
        LogUtil.getInstance().log(response);
        try {
            UserCenterResponse user = new Gson().fromJson(response, UserCenterResponse.class);
            // A null parse result, like a thrown exception below, shows a dialog saying
            // registration succeeded but the avatar failed. Its OK button still moves on to skill
            // selection.
            if (user == null) {
                tipDialog = new CommonDialog(this);
                tipDialog.setCanceledOnTouchOutside(true);
                tipDialog.setContent("注册成功，但是头像上传出了点问题，请在个人中心完善头像~");
                tipDialog.setOkButton(getResources().getString(R.string.btn_ok),
                        view -> {
                                if (!destroyed) {
                                    tipDialog.dismiss();
                                    goToSkillSelect();
                                }
                        });

                if (!destroyed) {
                    tipDialog.show();
                }
                return;
            }
            // Only a result of 1 counts as success. Any other result shows the server message and
            // leaves the user on this screen.
            if (user.getResult() == 1) {
                dismissProgerssDialog();
                requestServerPhoto(user.getData().getKey());

            } else {
                CommonUtils.toast(this, user.getMsg());
            }
        } catch (Exception e) {
            tipDialog = new CommonDialog(this);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.setContent("注册成功，但是头像上传出了点问题，请在个人中心完善头像~");
            tipDialog.setOkButton(getResources().getString(R.string.btn_ok),
                    view -> {
                            if (!destroyed) {
                                tipDialog.dismiss();
                                goToSkillSelect();
                            }
                    });

            if (!destroyed) {
                tipDialog.show();
            }
        }
    }

    public void startPhotoClip(String path) {
        Intent intent = new Intent(this, PhotoClipActivity.class);
        intent.putExtra("path", path);
        // Request code 2 routes the clipped image to the matching branch in onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The avatar path runs picker or camera, then clip (2), then editor (10026), then
        // onUploadResult. Each step starts the next one from here, and results other than
        // RESULT_OK stop the chain.
        if(resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){
            List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
            if(mSelectList == null || mSelectList.size() == 0){
                return;
            }
            // Only the first selected item is used.
            startPhotoClip(mSelectList.get(0).getPath());
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            File dest = FileUtils.createImageFile();
            // photoPath records the editor's output file before the editor starts.
            photoPath = dest.getAbsolutePath();
            EditImageActivity.start(PerfectDataActivity.this, path, dest.getAbsolutePath(), 10026);
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            startPhotoClip(cameraHelper.getPhotoPath());
        } else if (requestCode == 10026 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("extra_output");
            boolean isEdit = data.getBooleanExtra("image_is_edit", false);
            boolean isShow = data.getBooleanExtra("is_show", false);
            // An edited image is read from "extra_output". An unedited one comes from "file_path",
            // unless "is_show" is set, in which case permissions are requested again instead.
            if(isEdit){
                onUploadResult(resultCode, path);
            }else{
                if(isShow){
                    requestMediaPermissions();
                }else{
                    path=data.getStringExtra("file_path");
                    onUploadResult(resultCode, path);
                }
            }
        }
    }

    private void onUploadResult(int resultCode, String path){
        if (resultCode == RESULT_OK) {
            try {
                // A failed read is only logged, and photoBytes keeps its previous value; the
                // preview below still loads from path.
                photoBytes = FileBytesReader.readBytes(path);
            } catch (Exception e) {
                LogUtil.getInstance().logError(e);
            }
            GlideUtil.with(PerfectDataActivity.this)
                    .load(path)
                    .placeholder(0)
                    .centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .into(photoView);
            // Clearing appFace makes the local bytes, not the incoming URL, the avatar that
            // checkInput accepts.
            appFace = null;
        } else if (resultCode == 404) {
            CommonUtils.showToast("上传头像失败,请重新上传");
        }
    }

    @Override
    public void onBackPressed() {
        // Back from this screen closes every activity and then kills the process, so the app exits
        // instead of returning to an earlier login step.
        super.onBackPressed();
        ActivityNavigator.finishAllActivities();
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_ok:
                // Confirming the pickers hides them and refreshes both the text and the birthday
                // tag from the current selections.
                pickerLayout.setVisibility(View.GONE);
                updateBirthdayDisplay();
                break;
            case R.id.birthdayEditLl:
                pickerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.birthday_edit:
                pickerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.perfect_data_ok:
                // The main form submits only after checkInput passes. The third-party sex buttons
                // below skip checkInput and submit straight away.
                if (checkInput()) {
                    submitProfile();
                }
                break;
            case R.id.perfect_data_photo:
            case R.id.perfect_data_photo_layout:
                AndPermissionCheck.requestPermission(new PhotoPermissionListener(this), this,
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case R.id.sex_select_man:
                // showSexNotice creates and shows its dialog only on the first call, so the
                // warning appears only once per screen.
                showSexNotice();
                sex = 1;
                if (LoginManager.getInstance().isNewStyle()) {
                    sexManImage.setImageResource(R.drawable.male_select);
                    sexWomanImage.setImageResource(R.drawable.female_normal);
                } else {
                    sexManImage.setImageResource(R.drawable.choice_yes);
                    sexWomanImage.setImageResource(R.drawable.choice_no);
                }
                break;
            case R.id.sex_select_woman:
                showSexNotice();
                sex = 2;
                if (LoginManager.getInstance().isNewStyle()) {
                    sexManImage.setImageResource(R.drawable.male_normal);
                    sexWomanImage.setImageResource(R.drawable.female_select);
                } else {
                    sexWomanImage.setImageResource(R.drawable.choice_yes);
                    sexManImage.setImageResource(R.drawable.choice_no);
                }
                break;
            case R.id.perfect_data_wechat_sex_boy:
                sex = 1;
                submitProfile();
                break;
            case R.id.perfect_data_wechat_sex_girl:
                sex = 2;
                submitProfile();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfectdata);
        fromThird = getIntent().getBooleanExtra("fromThird", false);
        appFace = getIntent().getStringExtra("appface");
        nickname = getIntent().getStringExtra("nickname");
        initView();
        bindClickListeners();
        cameraHelper = new CameraFileHelper(this);
        initPickers();

        // Reads the clipboard for an inviter id; the text is split on "=". For "fromuid=123", strs
        // is ["fromuid", "123"] and fromUid becomes "123"; any other text leaves fromUid null.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if(cmb != null && cmb.getText() != null){
            String text = cmb.getText().toString();
            String[] strs = text.split("=");
            // 剪贴板内容为 "fromuid=xxx" 时记录邀请人
            if(strs.length > 1){
                if("fromuid".equals(strs[0])){
                    fromUid = strs[1];
                }
            }
        }

        // An avatar URL from the intent is shown as the starting photo, with the add-photo image
        // used if loading fails.
        if(!TextUtils.isEmpty(appFace)){
            GlideUtil.with(this)
                    .load(appFace)
                    .placeholder(0)
                    .centerCrop()
                    .error(R.drawable.perfect_data_add_photo)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .into(photoView);
        }
        if(!TextUtils.isEmpty(nickname)){
            nicknameEdit.setText(nickname);
            nicknameEdit.setSelection(nickname.length());
        }

        // Called before any tap so that the birthday tag already holds the picker defaults;
        // checkInput and submitProfile read that tag.
        updateBirthdayDisplay();

        if (fromThird) {
            wechatLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);

            wechatSexBoy.setOnClickListener(this);
            wechatSexGirl.setOnClickListener(this);
        } else {
            wechatLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    // picker 默认选中的日期
    private int defaultYear = 1993;
    /**
     * Month and day defaults are 1-based and become picker indexes by subtracting one.
     */
    private int defaultMonth = 1;
    private int defaultDay = 1;

    private void initPickers(){
        Calendar c= Calendar.getInstance();
        int month=c.get(Calendar.MONTH);
        // The year list starts 18 years before the current year and holds 35 entries in descending
        // order. If that start is Y, index Y-1993 holds Y-(Y-1993) = 1993, which is why
        // setSelected uses year - defaultYear.
        int year=c.get(Calendar.YEAR) - 18;
        int day=c.get(Calendar.DATE);
        List<Pickers> yearList=new ArrayList<Pickers>();
        for(int i=0;i<35;i++){
            int y=year-i;
            yearList.add(new Pickers(y+"年",""+(y)));
        }
        yearPicker.setData(yearList);
        yearPicker.setSelected(year - defaultYear);
        List<Pickers> monthList=new ArrayList<Pickers>();
        for(int i=0;i<12;i++){
            int y=i+1;
            monthList.add(new Pickers(y+"月",""+(y)));
        }
        monthPicker.setData(monthList);
        monthPicker.setSelected(defaultMonth - 1);
        List<Pickers> dayList=new ArrayList<Pickers>();
        // The day list always has 31 entries; updateBirthdayDisplay clamps days that do not exist
        // in the chosen month.
        for(int i=0;i<31;i++){
            int y=i+1;
            dayList.add(new Pickers(y+"日",""+(y)));
        }
        dayPicker.setData(dayList);
        dayPicker.setSelected(defaultDay - 1);
    }


    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so dialog callbacks that arrive during or after teardown see
        // it.
        destroyed = true;
        super.onDestroy();
    }

    private void initView() {
        wechatLayout = findViewById(R.id.perfect_data_wechat_layout);
        wechatSexBoy = findViewById(R.id.perfect_data_wechat_sex_boy);
        wechatSexGirl = findViewById(R.id.perfect_data_wechat_sex_girl);

        normalLayout = findViewById(R.id.perfect_data_normal_layout);
        photoView = (ImageView) findViewById(R.id.perfect_data_photo);
        photoLayout = (LinearLayout) findViewById(R.id.perfect_data_photo_layout);
        photoTips = (TextView) findViewById(R.id.perfect_data_photo_tips);
        sexManLayout = (LinearLayout) findViewById(R.id.sex_select_man);
        sexWomanLayout = (LinearLayout) findViewById(R.id.sex_select_woman);
        sexManImage = (ImageView) findViewById(R.id.sex_select_man_img);
        sexWomanImage = (ImageView) findViewById(R.id.sex_select_woman_img);
        // The year, month and day text views and the birthday row are looked up only in the new
        // style; updateBirthdayDisplay and bindClickListeners use them under the same check.
        if (LoginManager.getInstance().isNewStyle()) {
            photoTips.setText(Html.fromHtml("点击上传本人高清/美颜头像，<font color='#ff5676' >优先获得推荐</font>"));
        } else {
            photoTips.setText(Html.fromHtml("上传<font color='#ff5676' >本人高清/美颜</font>头像,优先获得<font color='#ff5676' >推荐</font>"));
        }
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        birthdayEdit = (TextView) findViewById(R.id.birthday_edit);
        if (LoginManager.getInstance().isNewStyle()){
            monthView=(TextView)findViewById(R.id.monthTv);
            dayView=(TextView)findViewById(R.id.dayTv);
            yearView=(TextView)findViewById(R.id.yearTv);
            birthdayLayout=(LinearLayout)findViewById(R.id.birthdayEditLl);
        }
        okButton = (TextView) findViewById(R.id.perfect_data_ok);
        pickerLayout = (RelativeLayout) findViewById(R.id.picker_layout);
        yearPicker = (PickerScrollView) findViewById(R.id.picker_year);
        monthPicker = (PickerScrollView) findViewById(R.id.picker_month);
        dayPicker = (PickerScrollView) findViewById(R.id.picker_day);
        pickerOkButton = (TextView) findViewById(R.id.picker_ok);
    }

    private void updateBirthdayDisplay(){
        // Each picker's show id holds the plain number, for example "1993" or "2", which is parsed
        // back to an int.
        int year = Integer.valueOf(yearPicker.getCurrentPickers().getShowId());
        int month = Integer.valueOf(monthPicker.getCurrentPickers().getShowId());
        int day = Integer.valueOf(dayPicker.getCurrentPickers().getShowId());
        // A day past the end of the month, such as 31 February, becomes the month's last day.
        day = Math.min(day, new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        if (LoginManager.getInstance().isNewStyle()){
            yearView.setText("" + year);
            // In the new style, months and days are zero-padded to two digits: 3 becomes "03" and
            // 12 stays "12".
            if (month < 10){
                monthView.setText("0" + month);
            }else{
                monthView.setText(month + "");
            }

            if (day < 10){
                dayView.setText("0" + day);
            }else {
                dayView.setText(day+"");
            }

        }else{
            // In the old style, the text reads like "1993/1/1" followed by the constellation for
            // that month and day.
            String birthday = year + "/" + month + "/" + day
                    + "  " + CommonUtils.getConstellation(month, day);
            birthdayEdit.setText(birthday);
        }

        // The tag is not padded, for example "1993-2-28", and this is the value sent as
        // "birthday".
        birthdayEdit.setTag(year + "-" + month + "-" + day);
    }

    private void bindClickListeners() {
        photoView.setOnClickListener(this);
        sexManLayout.setOnClickListener(this);
        sexWomanLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        pickerOkButton.setOnClickListener(this);
        birthdayEdit.setOnClickListener(this);

        // birthdayLayout is only found in the new style, so its listener is bound only then.
        if (LoginManager.getInstance().isNewStyle()){
            birthdayLayout.setOnClickListener(this);
        }
    }

    private void showSexNotice() {
        // The dialog is built and shown only while noticeDialog is null, and it is never reset, so
        // later sex taps skip the warning.
        if (noticeDialog == null) {
            noticeDialog = new CommonDialog(this);
            noticeDialog.setTitle("注意");
            noticeDialog.setContent("注册成功后性别不能修改!");
            noticeDialog.setOkButton("好的", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.dismiss();
                }
            });
            noticeDialog.show();
        }
    }

    /**
     * 上传头像
     */
    private void uploadPhoto(HashMap<String, String> params) {
        // Uploads only when there are more than two parameters and the avatar bytes are non-empty;
        // otherwise a "nothing changed" toast is shown.
        if (params.size() > 2 && photoBytes != null && photoBytes.length != 0) {
            ImageUploader imageUploader = ImageUploader.getInstance();
            imageUploader.setListener(this);
            // The file name joins the current millisecond time and the session uid, placed in the
            // "album" category.
            imageUploader.upload(photoBytes, System.currentTimeMillis() + String.valueOf(UserSession.getInstance().getUid()), "album", ApiUrls.getUrl("/photo/upload_photo"), params);
        } else {
            CommonUtils.toast(PerfectDataActivity.this, "未作任何修改！！！");
        }
    }

    @Override
    public void onUploadFailed(int requestId, String failMsg) {
        dismissProgerssDialog();
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = requestId;
        message.obj = failMsg;

        handler.sendMessage(message);
    }

    @Override
    public void onUploadSucceeded(int requestId) {
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = requestId;

        handler.sendMessage(message);
    }

    @Override
    public void onUploadProgress(int count) {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = count;

        handler.sendMessage(message);
    }

    /**
     * Upload callbacks reach the activity through this handler as messages: 2 for failure, 3 for
     * success and 4 for progress.
     */
    private Handler handler = new UploadHandler(this);

    /**
     * 提交信息
     */
    private void submitProfile() {
        // After the first call sets submitting, later calls return at once, so repeated taps do
        // not send a second update.
        if (submitting) {
            return;
        }

        submitting=true;
        String nickname = nicknameEdit.getText().toString();
        // The chosen sex and the trimmed-free nickname text are captured here and passed to
        // ProfileUpdateCallback together with the request.
        int sex = this.sex;
        String birthday = birthdayEdit.getTag().toString();

        loading();
        HashMap<String, String> map = CommonUtils.newParams();
        map.put("nickname", nickname);
        map.put("sex", sex + "");
        map.put("birthday", birthday);
        // fromUid stays null unless onCreate found a "fromuid=" clipboard entry.
        map.put("fromuid", fromUid);

        HttpClient.post(ApiUrls.getUrl("/passport/update"),
                new RequestParams(map),
                new ProfileUpdateCallback(this, HttpBaseResponse.class, sex, nickname));
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        // An avatar is present if either the intent URL remains or local bytes were read;
        // onUploadResult clears the URL whenever a local photo is accepted.
        if (TextUtils.isEmpty(appFace) && (photoBytes == null || photoBytes.length == 0)) {
            CommonUtils.toast(PerfectDataActivity.this, "请选择头像");
            return false;
        }
        String nickname = nicknameEdit.getText().toString();
        // After updateBirthdayDisplay has run, the tag always contains "-" separators, so the
        // empty check below does not fail on it.
        String birthday = birthdayEdit.getTag().toString();

        if (TextUtils.isEmpty(nickname)) {
            CommonUtils.toast(PerfectDataActivity.this, "请输入昵称");
            return false;
        }
        if (TextUtils.isEmpty(birthday)) {
            CommonUtils.toast(PerfectDataActivity.this, "请输入生日");
            return false;
        }
        // Sex stays 0 until one of the sex options is tapped.
        if (sex == 0) {
            CommonUtils.toast(PerfectDataActivity.this, "请输择性别");
            return false;
        }
        return true;
    }
}
