/*
 * Runs the screen that manages the user's automatic greeting reply: it loads the reply list from
 * the server, switches greeting on or off, and lets the user add a single reply as typed text or
 * as recorded voice. Adding opens a sliding panel whose input mode (hold-to-talk, text, or voice
 * preview) is swapped by setInputMode. Recording goes through the speech recognizer, and voice
 * uploads go through ImageUploader. The upload callbacks are posted to messageHandler, which
 * reloads the list on success. audioFile, recordDuration and remark are shared between recording,
 * preview and upload, and are cleared after a successful add.
 */
package com.zenroro.club.sv.settings.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.app.AppContext;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.zenroro.club.sv.bean.http.AutoReplyResponse;
import com.zenroro.club.sv.bean.http.AutoReplyResponse.AutoReply;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.util.ImageUploader;
import com.zenroro.club.sv.tools.RecognizerResultParser;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GreetActivity extends BaseActivity implements View.OnClickListener, ImageUploader.UploadListener {

	private RelativeLayout backButton;
	private TextView titleView;
	private RecyclerView replyList;
	private ImageView openButton;
	private ViewGroup successTips;
	private ReplyAdapter adapter;
	private TextView addButton;

	RelativeLayout addLayout;
	protected View recordingLayout;

	View addEmptyView;
	LinearLayout addContentLayout;
	private TextView inputTips;
	EditText inputEdit;
	ImageView inputVoiceIcon;
	TextView inputVoiceDuration;
	private ImageView inputBottomIcon;
	TextView inputBottomText;
	private TextView inputCancelButton;
	private TextView inputSaveButton;
	private RelativeLayout inputVoiceLayout;
	private LinearLayout inputBottomLayout;
	private LinearLayout inputBottomSave;

	private LayoutInflater inflater;
	/**
	 * Cached measured height of the sliding input panel; 0 means it has not been measured yet, and
	 * showAddLayout measures it once.
	 */
	private int addLayoutHeight;
	/**
	 * True while the panel is in voice input or voice preview; the bottom icon flips it and picks
	 * setInputMode 0 or 1 from the new value.
	 */
	private boolean voiceInputMode;
	/**
	 * Backing list for ReplyAdapter; showReplies clears and refills it, and its size enforces the
	 * one-reply limit in onClick.
	 */
	private List<AutoReply> replies = new ArrayList<AutoReply>();
	SharedPrefs preferences;

	/**
	 * Mirrors the stored "setting_popularize" flag, which defaults to true; updateGreetSetting
	 * sends it inverted, so enabled maps to status "0".
	 */
	boolean greetEnabled = true;
	/**
	 * startRecording returns without listening while this is false.
	 */
	boolean listening = false;
	/**
	 * Set only when the user ends recording normally rather than cancelling; prepareVoiceInput
	 * resets it for each new press.
	 */
	boolean recordingStopped = false;

	SpeechRecognizer recognizer;
	private LinearLayout recordingContainer;
	private TextView recordingTip;
	/**
	 * Last cancel state pushed to the recording overlay, so the overlay is only restyled when a
	 * move crosses the boundary.
	 */
	private boolean cancelZone = false;
	MediaPlayer mediaPlayer;
	/**
	 * Icon whose frame animation is running; startIconAnim sets it, stopIconAnim clears it, and
	 * the preview click compares against it to decide between play and stop.
	 */
	ImageView playingIcon;
	private ImageView recordingAnimView;
	private AnimationDrawable recordingAnim;

	String remark;
	File audioFile;
	long recordDuration = 0;
	private String engineType = "cloud";
	/**
	 * Recognition segments keyed by their "sn" field; insertion order is kept, and a later result
	 * with the same sn replaces the earlier text.
	 */
	HashMap<String, String> resultMap = new LinkedHashMap<>();
	/**
	 * Relative path that configureRecognizer appends to the app cache directory as the recorder's
	 * output file.
	 */
	String audioPath = "/msc/greet_iat.wav";

	class ReplyAdapter extends RecyclerView.Adapter<ReplyViewHolder> {
		final GreetActivity activity = GreetActivity.this;

		private ReplyAdapter() {
		}

		@Override
		public void onBindViewHolder(ReplyViewHolder holder, int position) {
			// Any exception while binding leaves the row as it was instead of crashing the list.
			try {
				final AutoReply reply = replies.get(position);
				// Type 1 is a text reply and anything else is shown as voice; the duration is
				// divided by 1000 with integer division, so 4500 renders as 4''.
				if (reply.getType() == 1) {
					holder.titleView.setVisibility(View.VISIBLE);
					holder.voiceLayout.setVisibility(View.GONE);
					holder.titleView.setText(reply.getMsg());
				} else {
					holder.titleView.setVisibility(View.GONE);
					holder.voiceLayout.setVisibility(View.VISIBLE);
					holder.durationView.setText((reply.getDuration() / 1000) + "''");
					// Resets a recycled holder's voice icon to its resting frame; when that icon
					// has an animated background, this also clears playingIcon.
					stopIconAnim(holder.voiceIcon);
					holder.voiceLayout.setOnClickListener(new ReplyClickListener(this, holder, reply));
				}

				// State 1 and state 0 each get their own label and colour; any other state hides
				// the label.
				if (reply.getState() == 1) {
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText("已通过");
					holder.statusView.setTextColor(getResources().getColor(R.color.color_1ece10));
				} else if (reply.getState() == 0) {
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText("审核中");
					holder.statusView.setTextColor(getResources().getColor(R.color.color_ff3333));
				} else {
					holder.statusView.setVisibility(View.GONE);
				}

				holder.itemRoot.setOnLongClickListener(new ReplyLongClickListener(this, reply));
			} catch (Exception e) {

			}
		}

		@Override
		public int getItemCount() {
			return replies.size();
		}

		@Override
		public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Relies on inflater, which onCreate assigns before initViews creates the adapter.
			View view = inflater.inflate(R.layout.greet_list_item_layout, parent, false);

			ReplyViewHolder holder = new ReplyViewHolder(view);
			holder.itemRoot = view;
			holder.titleView = view.findViewById(R.id.greet_list_item_title);
			holder.voiceLayout = view.findViewById(R.id.greet_list_item_voice_layout);
			holder.voiceIcon = view.findViewById(R.id.greet_list_item_voice_icon);
			holder.durationView = view.findViewById(R.id.greet_list_item_duration);
			holder.statusView = view.findViewById(R.id.greet_list_item_status);

			return holder;
		}

	}

	static class ReplyViewHolder extends RecyclerView.ViewHolder {
		View itemRoot;
		TextView titleView;
		RelativeLayout voiceLayout;
		ImageView voiceIcon;
		TextView durationView;
		TextView statusView;

		public ReplyViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_greet_layout);
		// preferences must exist before initViews, which reads the greeting flag from it.
		preferences = SharedPrefs.getInstance(this, "file_settings");
		inflater = LayoutInflater.from(this);
		initViews();
		loadReplies();
	}

	@Override
	protected void onDestroy() {
		// Releases the media player so playback does not outlive the screen.
		stopVoicePlayback();
		super.onDestroy();
	}

	/**
	 * Null or empty input hides both the list and the success tip but still notifies the adapter,
	 * so stale rows are cleared.
	 */
	void showReplies(List<AutoReply> replies) {
		this.replies.clear();
		if (replies != null && replies.size() > 0) {
			replyList.setVisibility(View.VISIBLE);
			this.replies.addAll(replies);
			successTips.setVisibility(View.VISIBLE);
		} else {
			replyList.setVisibility(View.GONE);
			successTips.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * State 0 is hold-to-talk, 1 is typing, and 2 is preview of a recorded clip; any other value
	 * changes nothing.
	 */
	final void setInputMode(int state) {
		if (state == 0) {// 语音模式
			inputTips.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.GONE);
			CommonUtils.toggleSoftInput(false, this, inputEdit);

			inputVoiceLayout.setVisibility(View.GONE);
			inputBottomSave.setVisibility(View.GONE);
			inputBottomLayout.setVisibility(View.VISIBLE);

			inputBottomIcon.setImageResource(R.drawable.greet_input_icon);
			voiceInputMode = true;
			inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
			inputBottomText.setText("按住说话");
			// The bottom text either records by touch or submits by click, never both, so the
			// unused listener is removed each time.
			inputBottomText.setOnClickListener(null);
			inputBottomText.setOnTouchListener(new VoiceTouchListener(this));
		} else if (state == 1) {// 文字模式
			inputTips.setVisibility(View.GONE);
			inputEdit.setVisibility(View.VISIBLE);
			inputEdit.requestFocus();
			CommonUtils.toggleSoftInput(true, this, inputEdit);

			inputVoiceLayout.setVisibility(View.GONE);
			inputBottomSave.setVisibility(View.GONE);
			inputBottomLayout.setVisibility(View.VISIBLE);

			inputBottomIcon.setImageResource(R.drawable.greet_voice_icon);
			voiceInputMode = false;
			inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
			inputBottomText.setText("确认添加");
			inputBottomText.setOnTouchListener(null);
			inputBottomText.setOnClickListener(this);
		} else if (state == 2) {// 语音预览
			inputTips.setVisibility(View.GONE);
			inputEdit.setVisibility(View.GONE);

			inputVoiceLayout.setVisibility(View.VISIBLE);
			stopIconAnim(inputVoiceIcon);
			inputBottomSave.setVisibility(View.VISIBLE);
			inputBottomLayout.setVisibility(View.GONE);

			inputBottomIcon.setImageResource(R.drawable.greet_input_icon);
			voiceInputMode = true;
			inputCancelButton.setOnClickListener(this);
			inputSaveButton.setOnClickListener(this);
		}
	}

	/**
	 * Frame 2 is used as the resting image after the animation stops; when the background is not
	 * an AnimationDrawable, nothing happens.
	 */
	void stopIconAnim(ImageView iv_voice) {
		if (iv_voice == null) {
			return;
		}
		Drawable drawable = iv_voice.getBackground();
		if (drawable instanceof AnimationDrawable) {
			playingIcon = null;
			AnimationDrawable anim = (AnimationDrawable) drawable;
			anim.stop();
			anim.selectDrawable(2);
		}
	}

	/**
	 * Down starts a recording and move tracks whether the finger left the button. Up stops or
	 * cancels depending on position, and a system cancel always discards. Returning true keeps the
	 * following events coming to this view.
	 */
	private View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				prepareVoiceInput();
				startRecording();
				break;
			case MotionEvent.ACTION_MOVE:
				setCancelZone(isTouchOutside(v, event));
				break;
			case MotionEvent.ACTION_UP:
				finishRecording(isTouchOutside(v, event));
				break;
			case MotionEvent.ACTION_CANCEL:
				finishRecording(true);
				break;
			}

			return true;
		}
	};

	/**
	 * Outside means left or right of the view, or more than 40 px above its top. For a view at x
	 * 100, width 200 and top 800, rawX 350 is outside, rawY 770 is inside and rawY 750 is outside;
	 * positions below the view count as inside.
	 */
	boolean isTouchOutside(View v, MotionEvent event) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return event.getRawX() < location[0]
				|| event.getRawX() > location[0] + v.getWidth()
				|| event.getRawY() < location[1] - 40;
	}

	/**
	 * Ignored until a recognizer exists, and ignored when the state has not changed.
	 */
	void setCancelZone(boolean cancel) {
		if (recognizer == null) {
			return;
		}
		if (cancelZone == cancel) {
			return;
		}
		cancelZone = cancel;
		updateRecordingUi(cancelZone);
	}

	/**
	 * 设置听写参数
	 */
	public void configureRecognizer() {
		// 清空参数
		recognizer.setParameter(SpeechConstant.PARAMS, null);

		recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
		recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");// 使用JSON格式
		recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
		recognizer.setParameter(SpeechConstant.VAD_BOS, "6000");
		recognizer.setParameter(SpeechConstant.VAD_EOS, "10000");
		recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
		// 录音保存格式与路径
		recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, getCacheDir()
				+ audioPath);
	}

	/**
	 * Created on the main thread, so upload callbacks posted here touch views on the UI thread.
	 * What 1 submits the clip, 2 reports failure, 3 (progress) is ignored, and 4 finishes the
	 * upload: arg1 1 resets the add state and reloads, -1 only closes the dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 提交语音
				if (audioFile != null && audioFile.exists()) {
					uploadVoiceReply();
				} else {
					CommonUtils.showToast(GreetActivity.this, "录音失败");
				}
				break;
			case 2:
				// 提交失败
				CommonUtils.showToast(GreetActivity.this, getString(R.string.fail_to_net));
				break;
			case 3:
				// 提交进度
				break;
			case 4:
				// 提交结果
				if (msg.arg1 == 1) {
					loadReplies();
					dismissProgerssDialog();
					recordDuration = 0;
					if (audioFile != null && audioFile.exists()) {
						audioFile.delete();
					}
					remark = null;
					hideAddLayout(addContentLayout);
				} else if (msg.arg1 == -1) {
					dismissProgerssDialog();
				}
				break;
			}
		}
	};

	/**
	 * Type "5" selects the greeting setting. The icon was already flipped by the caller, and the
	 * response goes to ToggleCallback.
	 */
	public void updateGreetSetting() {
		HashMap<String, String> params = CommonUtils.getBaseParams();
		params.put("type", "5");
		if (greetEnabled) {
			params.put("status", "0");
		} else {
			params.put("status", "1");
		}
		String url = ApiUrls.getUrl("/pushsetting/set");
		HttpClient.post(url, new RequestParams(params),
				new ToggleCallback(GreetActivity.this, HttpBaseResponse.class));
	}

	@Override
	public void onBackPressed() {
		// An open add panel is closed first, so back only leaves the screen when the panel is
		// hidden.
		if (addLayout.getVisibility() == View.VISIBLE) {
			hideAddLayout(addContentLayout);
		} else {
			super.onBackPressed();
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		titleView = findViewById(R.id.top_title);
		titleView.setText("自动打招呼");

		backButton = findViewById(R.id.top_back);
		backButton.setOnClickListener(this);

		openButton = findViewById(R.id.greet_open_btn);
		// The stored value is cast to Boolean, so the preference must hold a boolean under this
		// key.
		greetEnabled = (Boolean) preferences.get("setting_popularize", true);
		updateOpenIcon();

		successTips = findViewById(R.id.greet_success_tips);
		addButton = findViewById(R.id.greet_add_btn);
		replyList = findViewById(R.id.greet_list);
		SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		replyList.setLayoutManager(layoutManager);
		adapter = new ReplyAdapter();
		replyList.setAdapter(adapter);

		addLayout = findViewById(R.id.greet_add_layout);
		addEmptyView = findViewById(R.id.greet_add_empty_view);
		addContentLayout = findViewById(R.id.greet_add_content_layout);

		inputTips = findViewById(R.id.greet_input_tips);
		inputEdit = findViewById(R.id.greet_input_edit);
		inputVoiceLayout = findViewById(R.id.greet_input_voice);
		inputVoiceIcon = findViewById(R.id.greet_input_voice_icon);
		inputVoiceDuration = findViewById(R.id.greet_input_voice_duration);
		inputBottomLayout = findViewById(R.id.greet_input_bottom);
		inputBottomIcon = findViewById(R.id.greet_input_bottom_icon);
		inputBottomText = findViewById(R.id.greet_input_bottom_text);
		inputBottomSave = findViewById(R.id.greet_input_bottom_save);
		inputCancelButton = findViewById(R.id.greet_input_cancel_btn);
		inputSaveButton = findViewById(R.id.greet_input_save_btn);

		openButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		addEmptyView.setOnClickListener(this);

		inputBottomIcon.setOnClickListener(this);
		inputVoiceLayout.setOnClickListener(this);

		recordingLayout = findViewById(R.id.greed_recording_layout);
		recordingContainer = findViewById(R.id.greed_recording_container);
		recordingTip = findViewById(R.id.greed_recording_tip);
		recordingAnimView = findViewById(R.id.greed_recording_anim_view);
	}

	private void updateOpenIcon() {
		if (greetEnabled) {
			openButton.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else {
			openButton.setImageDrawable(getResources().getDrawable(R.drawable.off));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.greet_open_btn:
			greetEnabled = !greetEnabled;
			updateOpenIcon();
			updateGreetSetting();
			break;
		case R.id.greet_add_btn:
			// Only one reply is allowed, so any existing reply blocks opening the panel.
			if (replies.size() >= 1) {
				CommonUtils.showToast(this, "最多添加1条哦~");
				return;
			}
			setInputMode(0);
			showAddLayout(addContentLayout);
			break;
		case R.id.greet_add_empty_view:
			if (addLayout.getVisibility() == View.VISIBLE) {
				hideAddLayout(addContentLayout);
			}
			break;
		case R.id.greet_input_bottom_icon:
			voiceInputMode = !voiceInputMode;
			if (voiceInputMode) {
				setInputMode(0);
			} else {
				setInputMode(1);
			}
			break;
		case R.id.greet_input_bottom_text:
			// Empty text only shows a hint, and a non-empty message is posted as a type "1" reply.
			String msg = inputEdit.getText().toString();
			if (TextUtils.isEmpty(msg)) {
				CommonUtils.showToast(this, "请输入内容");
			} else {
				addReply(msg);
			}
			break;
		case R.id.greet_input_cancel_btn:
			// Cancelling a preview discards the clip and returns to hold-to-talk.
			if (audioFile != null && audioFile.exists()) {
				audioFile.delete();
			}
			setInputMode(0);
			break;
		case R.id.greet_input_save_btn:
			if (audioFile == null || !audioFile.exists()) {
				CommonUtils.showToast(this, "录音失败");
			} else {
				// 提交
				postUploadMessage();
				loading();
			}
			break;
		case R.id.greet_input_voice:
			if (audioFile == null || !audioFile.exists()) {
				CommonUtils.showToast(this, "录音失败");
			} else {
				// Tapping the preview plays the clip unless that same icon is already animating,
				// in which case playback stops.
				if (playingIcon == null || playingIcon != inputVoiceIcon) {
					playVoice(audioFile.getAbsolutePath());
					startIconAnim(inputVoiceIcon);
				} else {
					stopVoicePlayback();
				}
			}
			break;
		}
	}

	/**
	 * Defers the upload to messageHandler, which checks the file again and then calls
	 * uploadVoiceReply.
	 */
	private void postUploadMessage() {
		messageHandler.sendEmptyMessage(1);
	}

	/**
	 * Server response is handled by AutoReplyCallback; nothing is sent beyond the base parameters.
	 */
	final void loadReplies() {
		HashMap<String, String> map = CommonUtils.getBaseParams();
		String url = ApiUrls.getUrl("/social/autoreply/get");
		HttpClient.post(url, new RequestParams(map),
				new AutoReplyCallback(this, AutoReplyResponse.class));
	}

	/**
	 * Text replies use the same add endpoint as voice uploads, with type "1" instead of "2".
	 */
	private void addReply(String msg) {
		HashMap<String, String> params = CommonUtils.getBaseParams();
		params.put("type", "1");
		params.put("msg", msg);
		String url = ApiUrls.getUrl("/social/autoreply/add");
		HttpClient.post(url, new RequestParams(params),
				new AddCallback(this, HttpBaseResponse.class));
	}

	final void deleteReply(String id) {
		HashMap<String, String> params = CommonUtils.getBaseParams();
		params.put("id", id);
		String url = ApiUrls.getUrl("/social/autoreply/del");
		HttpClient.post(url, new RequestParams(params),
				new DeleteCallback(this, HttpBaseResponse.class));
	}

	/**
	 * measure(0, 0) measures with unspecified size, and the result is cached. With a height of
	 * 480, translationY runs from 480 to 0 over 200 ms, and the listener then focuses the edit box
	 * and opens the keyboard.
	 */
	private void showAddLayout(View contentLayout) {
		addLayout.setVisibility(View.VISIBLE);
		if (addLayoutHeight == 0) {
			contentLayout.measure(0, 0);
			addLayoutHeight = contentLayout.getMeasuredHeight();
		}

		ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", addLayoutHeight, 0.0f);
		animator.setInterpolator(new LinearInterpolator()); // 匀速
		animator.setDuration(200).addListener(new GreetAnimatorShowListener(GreetActivity.this));
		animator.start();
	}

	/**
	 * Reverses the show animation using the cached height; the listener hides addLayout whether
	 * the animation ends or is cancelled.
	 */
	void hideAddLayout(View contentLayout) {
		CommonUtils.toggleSoftInput(false, this, inputEdit);
		ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0.0f, addLayoutHeight);
		animator.setInterpolator(new LinearInterpolator()); // 匀速
		animator.setDuration(200).addListener(new GreetAnimatorHideListener(GreetActivity.this));
		animator.start();
	}

	/**
	 * Asks for storage and audio permissions through GreetPermissionListener, then resets the stop
	 * flag and clears old segments so a new press starts clean.
	 */
	final void prepareVoiceInput() {
		AndPermissionCheck.requestPermission(new GreetPermissionListener(this), this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO);
		recordingStopped = false;
		resultMap.clear();
	}

	/**
	 * With no recognizer, or while not listening, nothing is recorded. A non-success code from
	 * startListening is shown in a toast; on success the overlay appears and the button is shaded
	 * as pressed.
	 */
	final void startRecording() {
		if (recognizer == null) {
			inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
			return;
		}
		if (!listening) {
			return;
		}
		int ret = recognizer.startListening(recognizerListener);
		if (ret != ErrorCode.SUCCESS) {
			CommonUtils.showToast(this, "录音失败,错误码：" + ret);
			inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
		} else {
			showRecordingAnim();
			inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_cccccc);
		}
	}

	/**
	 * Cancel discards the recognizer session; a normal stop ends listening and marks the recording
	 * as stopped. Either way the button style resets and the overlay closes.
	 */
	final void finishRecording(boolean cancel) {
		if (recognizer == null) {
			inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
			return;
		}
		inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
		if (cancel) {
			recognizer.cancel();
		} else {
			recognizer.stopListening();
			recordingStopped = true;
		}
		hideRecordingAnim();
	}

	/**
	 * The animation resource is set as the background and read back as an AnimationDrawable so it
	 * can be started and later stopped.
	 */
	private void showRecordingAnim() {
		recordingLayout.setVisibility(View.VISIBLE);
		recordingAnimView.setBackgroundResource(R.drawable.anim_record_audio);
		recordingAnim = (AnimationDrawable) recordingAnimView.getBackground();
		if (recordingAnim != null) {
			recordingAnim.start();
		}
	}

	/**
	 * Entering the cancel zone shows the cancel tip, icon and red background. Leaving it clears
	 * those and restarts the recording animation.
	 */
	private void updateRecordingUi(boolean cancel) {
		if (cancel) {
			recordingTip.setText(R.string.recording_cancel_tip);
			recordingAnimView.setBackgroundResource(R.drawable.im_record_cancel);
			recordingContainer.setBackgroundResource(R.drawable.nim_cancel_record_red_bg);
		} else {
			recordingContainer.setBackgroundResource(0);
			recordingTip.setText(R.string.recording_cancel);
			recordingAnimView.setBackgroundResource(0);
			showRecordingAnim();
		}
	}

	/**
	 * The overlay is hidden and the icon set to its cancel image before the stored animation is
	 * stopped.
	 */
	private void hideRecordingAnim() {
		recordingLayout.setVisibility(View.GONE);
		recordingAnimView.setBackgroundResource(R.drawable.im_record_cancel);
		if (recordingAnim != null && recordingAnim.isRunning()) {
			recordingAnim.stop();
		}
	}

	/**
	 * Needs a non-null audioFile for its size; messageHandler checks that the file exists before
	 * calling this. Type "2" marks a voice reply.
	 */
	final void uploadVoiceReply() {
		HashMap<String, String> paramsMap = CommonUtils.getBaseParams();
		paramsMap.put("deviceSystemName", "android");
		paramsMap.put("version_code", LoginManager.getInstance().getVersionCode() + "");
		paramsMap.put("duration", recordDuration + "");
		paramsMap.put("size", audioFile.length() + "");
		paramsMap.put("remark", remark);
		paramsMap.put("type", "2");
		uploadVoice(paramsMap);
	}

	/**
	 * A null parse result shows the network error. Result 1 resets the recording state, reloads
	 * the list and closes the panel; any other result shows the server's message. Malformed JSON
	 * shows a retry toast.
	 */
	protected void handleAddResponse(String content) {
		dismissProgerssDialog();
		try {
			Gson gson = new Gson();
			HttpBaseResponse response = gson.fromJson(content, HttpBaseResponse.class);
			if (response == null) {
				CommonUtils.showToast(this,
						getResources().getString(R.string.fail_to_net));
			} else {
				if (response.getResult() == 1) {
					CommonUtils.showToast(this, "添加成功");
					recordDuration = 0;
					if (audioFile != null && audioFile.exists()) {
						audioFile.delete();
					}
					remark = null;
					loadReplies();
					hideAddLayout(addContentLayout);
				} else {
					CommonUtils.showToast(this, response.getMsg());
				}
			}
		} catch (JsonSyntaxException e) {
			CommonUtils.showToast(this, "更换失败，请重试");
		}
	}

	/**
	 * Only starts icons whose background is an AnimationDrawable, and only those become
	 * playingIcon.
	 */
	void startIconAnim(ImageView iv_voice) {
		if (iv_voice == null) {
			return;
		}
		Drawable drawable = iv_voice.getBackground();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable) drawable;
			anim.start();
			playingIcon = iv_voice;
		}
	}

	/**
	 * Creates the player lazily and attaches its listeners once per instance.
	 */
	private void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new GreetPreparedListener(this));
			mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
			mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
		}
	}

	/**
	 * Any current playback is released first, so each call builds a fresh player. An empty path
	 * returns after that, and preparation is asynchronous.
	 */
	final void playVoice(String playVoiceURL) {
		LogUtil.getInstance().log("playVoiceURL:" + playVoiceURL);
		stopVoicePlayback();
		initPlayer();
		if (TextUtils.isEmpty(playVoiceURL)) {
			return;
		}
		if (mediaPlayer != null) {
			try {
				mediaPlayer.setDataSource(AppContext.getContext(),
						Uri.parse(playVoiceURL));
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				LogUtil.getInstance().log(e);
			}
		}
	}

	/**
	 * Releasing and nulling the player forces initPlayer to build a new one next time, and the
	 * playing icon is reset.
	 */
	final void stopVoicePlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
		stopIconAnim(playingIcon);
	}

	InitListener initListener = new SpeechInitListener(this);

	/**
	 * 听写监听器。
	 */
	private RecognizerListener recognizerListener = new RecognizerCallback(this);

	/**
	 * Progress goes to messageHandler as what 3 with the percentage in arg1, where it is not acted
	 * on.
	 */
	@Override
	public void onUploadProgress(int progress) {
		Message msg = Message.obtain();
		msg.what = 3;
		msg.arg1 = progress;
		messageHandler.sendMessage(msg);
	}

	/**
	 * The file is sent as field "msg" with type "audio/wav" under a name built from the current
	 * time and user id; progress, error and finish come back through this activity's
	 * UploadListener methods.
	 */
	private void uploadVoice(HashMap<String, String> paramsMap) {
		loading();
		ImageUploader imageUploader = ImageUploader.getInstance();
		imageUploader.setUploadListener(this);
		imageUploader.upload(audioFile,
				System.currentTimeMillis() + UserSession.getInstance().getUserId() + ".wav", "msg",
				ApiUrls.getUrl("/social/autoreply/add"), paramsMap, "audio/wav");
	}

	@Override
	public void onUploadError(int code, String msg) {
		dismissProgerssDialog();
		Message msgInner = Message.obtain();
		msgInner.what = 2;
		msgInner.arg1 = code;
		msgInner.obj = msg;
		messageHandler.sendMessage(msgInner);
	}

	/**
	 * The server's reply to the upload goes to GreetHandler (what 2), which shows the new reply or
	 * the server's message.
	 */
	@Override
	public void onUploadSuccess(int id, String data) {
		replyHandler.obtainMessage(2, id, 0, data).sendToTarget();
	}

	/**
	 * Receives the upload reply data that onUploadSuccess posts.
	 */
	private final Handler replyHandler = new GreetHandler(this);

	@Override
	public void onUploadFinished(int resCode) {
		Message msgInner = Message.obtain();
		msgInner.what = 4;
		msgInner.arg1 = resCode;
		messageHandler.sendMessage(msgInner);
	}

	/**
	 * Text comes from RecognizerResultParser, and sn from the raw JSON. If the JSON fails to
	 * parse, sn stays null, so the text is stored under a null key.
	 */
	void parseRecognizerResult(RecognizerResult results) {
		String text = RecognizerResultParser.parse(results.getResultString());
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		resultMap.put(sn, text);
	}

	/**
	 * Holds the activity weakly so a running animation does not keep a finished screen alive.
	 */
	private static class GreetAnimatorHideListener implements AnimatorListener {

		private WeakReference<GreetActivity> reference;

		public GreetAnimatorHideListener(GreetActivity activity) {
			reference = new WeakReference<GreetActivity>(activity);
		}

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			GreetActivity activity = reference.get();
			if (activity != null) {
				activity.addLayout.setVisibility(View.GONE);
			}

		}

		@Override
		public void onAnimationCancel(Animator animation) {
			GreetActivity activity = reference.get();
			if (activity != null) {
				activity.addLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

	}

	/**
	 * Focusing the edit box and opening the keyboard happen whether the slide-in ends or is
	 * cancelled.
	 */
	private static class GreetAnimatorShowListener implements AnimatorListener {

		private WeakReference<GreetActivity> reference;

		public GreetAnimatorShowListener(GreetActivity activity) {
			reference = new WeakReference<GreetActivity>(activity);
		}

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			GreetActivity activity = reference.get();
			if (activity == null) {
				return;
			}
			activity.inputEdit.requestFocus();
			CommonUtils.toggleSoftInput(true, activity, activity.inputEdit);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			GreetActivity activity = reference.get();
			if (activity == null) {
				return;
			}
			activity.inputEdit.requestFocus();
			CommonUtils.toggleSoftInput(true, activity, activity.inputEdit);
		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

	}
}
