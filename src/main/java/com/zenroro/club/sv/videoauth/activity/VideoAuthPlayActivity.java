/*
 * Full-screen player page for a video path passed in the intent, built on KSYTextureView. onCreate
 * wires the views and a set of listener objects that each hold this activity and read or change
 * its package-private fields, such as player, mHandler, seekBar and scaleClickCount. Timed
 * messages drive the page through mHandler: message 1 is queued three seconds ahead and is
 * re-armed by clicks and by toggleControls, and each updateProgress call queues message 0 one
 * second ahead. releaseAndFinish and onDestroy release the player and null the shared references,
 * and the methods here check them for null before use.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.utils.NetStateUtil;
import com.luck.picture.lib.tools.DateUtils;

import java.io.IOException;

/**
 * 视频认证的视频播放页
 */
public class VideoAuthPlayActivity extends BaseActivity implements View.OnClickListener {

    private Context        appContext;
    private String         videoPath;
    private TextView       timeText;
    View                   topBar,panel;
    ImageView              startButton,scaleButton;
    SeekBar                seekBar;
    /**
     * Set from the layout in onCreate and nulled on release; a null player makes updateProgress
     * and the lifecycle calls skip their work.
     */
    KSYTextureView         player       = null;

    private View           backButton;
    private boolean        autoLoop;
    boolean                panelVisible = false;
    boolean                showPanel;
    boolean                fullScreen = false;
    /**
     * The parity of scaleClickCount picks the scaling mode in ScaleClickListener: even counts give
     * mode 1, odd counts give mode 2.
     */
    int                    bufferPercent = 0,seekPending = 0, scaleClickCount = 0;
    float                  lastScale = -1, lastScaleY = -1;
    Handler                mHandler;

    private IMediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);


    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new PlayerBufferingListener(this);

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PlayerVideoSizeListener(this);

    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new PlayerSeekCompleteListener(this);

    private IMediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);

    private IMediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);

    public IMediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);

    private View.OnClickListener scaleClickListener = new ScaleClickListener(this);

    private View.OnClickListener startClickListener = new StartClickListener(this);

    int                    seekTarget = 0;

    private SeekBar.OnSeekBarChangeListener seekBarListener    = new ProgressSeekListener(this);

    private View.OnTouchListener touchListener      = new PlayerTouchListener(this);

    float startX,startY;
    float startDistance,startCenterX,startCenterY;
    boolean pinching;
    float lastDistance;
    double  scaleDistance;

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations();
    }

    @Override
    public void onBackPressed() {
        releaseAndFinish();
    }

    /**
     * The player is released and nulled before mHandler is dropped; after that the null checks in
     * onClick, updateProgress and toggleControls skip every further message send.
     */
    final void releaseAndFinish() {
        if (player != null) {
            player.release();
            player = null;
        }
        mHandler = null;
        finish();
    }

    @Override
    public void onClick(View v) {
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        Message message = new Message();
        message.what = 1;
        if (mHandler != null) {
            mHandler.sendMessageDelayed(message, 3000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appContext = getApplicationContext();

        // Both flags come from the caller; missing extras give showPanel true and autoLoop false.
        showPanel = getIntent().getBooleanExtra("showPanel", true);
        autoLoop = getIntent().getBooleanExtra("autoLoop", false);

        setContentView(R.layout.activity_video_auth_play);

        topBar = findViewById(R.id.player_top);
        backButton = findViewById(R.id.player_top_back);
        backButton.setOnClickListener(new BackClickListener(this));
        panel = findViewById(R.id.player_panel);
        startButton = (ImageView)findViewById(R.id.player_start);
        player = (KSYTextureView) findViewById(R.id.texture_view);
        seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        scaleButton = (ImageView) findViewById(R.id.player_scale);
        timeText = (TextView) findViewById(R.id.player_time);

        scaleButton.setOnClickListener(scaleClickListener);
        startButton.setOnClickListener(startClickListener);

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setEnabled(true);
        seekBar.bringToFront();

        player.setOnTouchListener(touchListener);
        player.setKeepScreenOn(true);

        // 音量键控制媒体音量
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mHandler = new PlayerHandler(this);

        // Message 1 is first queued three seconds after creation, the same delay the click
        // handlers use.
        Message message = new Message();
        message.what = 1;
        if (mHandler != null) {
            mHandler.sendMessageDelayed(message, 3000);
        }

        videoPath = getIntent().getStringExtra("path");

        // The listeners are attached before prepareAsync, so preparation, buffering and error
        // events from that call reach them.
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnInfoListener(infoListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        player.setOnErrorListener(errorListener);
        player.setOnSeekCompleteListener(seekCompleteListener);

        player.setScreenOnWhilePlaying(true);

        // 设置超时时间
        player.setTimeout(5, 30);
        // 设置最大缓冲时长
        player.setBufferTimeMax(0);
        // 设置缓冲区大小
        player.setBufferSize(15);
        // 按参数决定是否循环播放
        player.setLooping(autoLoop);
        // 自动选择解码方式
        player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);

        try {
            player.setDataSource(videoPath);
        } catch (IOException e) {
            e.printStackTrace();
            // A source that cannot be set is handled as a playback error: toast and close.
            errorListener.onError(player, 1, IMediaPlayer.MEDIA_ERROR_IO);
            return;
        }

        // loading(true) shows the loading state during preparation, and DismissExitListener makes
        // a dismissal of that loading dialog release the player and close the page.
        player.prepareAsync();
        loading(true);
        addLoadingDismissListener(new DismissExitListener(this));
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the base class tears the activity down.
        dismissProgerssDialog();
        super.onDestroy();
        // A player not yet released by releaseAndFinish is released here. Nulling it makes
        // updateProgress return early, which ends its one-second self-rescheduling.
        if (player != null) {
            player.release();
        }
        player = null;
        try{
            // A failed network state check is swallowed, so it cannot interrupt destruction.
            NetStateUtil.checkNetState(getApplicationContext());
        }catch (Exception e){
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player != null){
            // The player is switched to background mode, not released, so onResume can bring the
            // same instance back to the foreground.
            player.runInBackground(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(player != null){
            player.runInForeground();
        }

    }

    /**
     * A pending value above 0 is a seek target that is shown in place of the live position while
     * the seek runs. Example: pending 15000 with duration 60000 gives progress 15000 of max 60000
     * and the text timeParse(15000)/timeParse(60000); pending 0 reads getCurrentPosition instead.
     */
    final void updateProgress(int pending) {
        if (player == null) {
            return;
        }
        long pos = 0;
        if (pending > 0) {
            pos = pending;
        } else {
            pos = player.getCurrentPosition();
        }
        long len = player.getDuration();
        // Duration and position are cast to int for the SeekBar, and the time text is skipped when
        // the position is negative.
        seekBar.setMax((int) len);
        seekBar.setProgress((int) pos);
        if (pos >= 0) {
            String timeStr = DateUtils.timeParse(pos) + "/" + DateUtils.timeParse(len);
            timeText.setText(timeStr);
        }
        // Each call queues one more message 0 a second later; once mHandler is null, nothing is
        // queued.
        Message message = new Message();
        message.what = 0;
        if (mHandler != null) {
            mHandler.sendMessageDelayed(message, 1000);
        }

    }

    /**
     * Euclidean distance between the first two pointers, so the event must hold at least two.
     * Example: points (0,0) and (3,4) give 5.
     */
    final double spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of the first two pointers on the x axis; for example, 100 and 300 give 200.
     */
    final float midpointX(MotionEvent event) {
        return (event.getX(0) + event.getX(1)) / 2;
    }

    /**
     * Same as midpointX, for the y axis.
     */
    final float midpointY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2;
    }

    /**
     * Flips the panel flag: showing both bars queues message 1 three seconds later, and hiding
     * them cancels any pending message 1.
     */
    final void toggleControls(View view, MotionEvent event) {
        panelVisible = !panelVisible;
        if (panelVisible) {
            topBar.setVisibility(View.VISIBLE);
            panel.setVisibility(View.VISIBLE);
            Message message = new Message();
            message.what = 1;
            if (mHandler != null) {
                mHandler.sendMessageDelayed(message, 3000);
            }

        } else {
            topBar.setVisibility(View.GONE);
            panel.setVisibility(View.GONE);
            if (mHandler != null) {
                mHandler.removeMessages(1);
            }

        }
    }
}
