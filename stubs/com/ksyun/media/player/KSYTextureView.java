/*
 * STAND-IN for the KSY media player SDK (com.ksyun.media.player): the player view. There is no
 * decoder here, so it plays on the clock: prepareAsync reads the MP4 file or URL and takes its
 * length from the movie header (mvhd) and its size from the track header (tkhd), then reports
 * prepared, buffering, size, position, seeks and completion as a player would. Pinch zoom scales
 * the view.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable endOfStream = new Runnable() {
        @Override
        public void run() {
            onEnd();
        }
    };
    private OnPreparedListener preparedListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnVideoSizeChangedListener sizeListener;
    private OnSeekCompleteListener seekListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private String path;
    private int timeoutMs = 30000;
    private boolean looping;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long duration;
    private long basePosition;
    private long startedAt;

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { bufferingListener = l; }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { sizeListener = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekListener = l; }

    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }

    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }

    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    /** Seconds allowed to prepare and to read. */
    public void setTimeout(int prepareTimeout, int readTimeout) {
        // The larger of the two, in milliseconds, serves as both connect and read timeout of the
        // one HTTP fetch, so prepareTimeout has no separate effect here.
        timeoutMs = Math.max(prepareTimeout, readTimeout) * 1000;
    }

    /** Buffering settings: the whole file is read before playing here. */
    public void setBufferTimeMax(float seconds) {
    }

    public void setBufferSize(int size) {
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IOException("no data source");
        }
        this.path = path;
    }

    public void prepareAsync() {
        final String source = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ByteBuffer movie = ByteBuffer.wrap(read(source));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onRead(movie);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released && errorListener != null) {
                                errorListener.onError(KSYTextureView.this, 1, MEDIA_ERROR_IO);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void onRead(ByteBuffer movie) {
        if (released) {
            return;
        }
        int mvhd = find(movie, 0, movie.limit(), "moov", "mvhd");
        if (mvhd < 0) {
            if (errorListener != null) {
                errorListener.onError(this, 1, MEDIA_ERROR_IO);
            }
            return;
        }
        boolean v1 = movie.get(mvhd) == 1;
        long timescale = movie.getInt(mvhd + (v1 ? 20 : 12)) & 0xffffffffL;
        long units = v1 ? movie.getLong(mvhd + 24) : movie.getInt(mvhd + 16) & 0xffffffffL;
        duration = timescale == 0 ? 0 : units * 1000 / timescale;
        prepared = true;
        // Buffering is reported once at 100 percent; no BUFFERING_START or BUFFERING_END info is
        // ever sent, since the whole file is already in memory.
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(this, 100);
        }
        int tkhd = find(movie, 0, movie.limit(), "moov", "trak", "tkhd");
        if (tkhd >= 0 && sizeListener != null) {
            int end = tkhd + (movie.get(tkhd) == 1 ? 88 : 76);
            // Width and height are the integer parts of the 16.16 fixed-point fields in the first
            // track header found, and the sample aspect is always reported as 1:1, where a
            // decoding player reports the decoded frame.
            sizeListener.onVideoSizeChanged(this, movie.getInt(end) >>> 16, movie.getInt(end + 4) >>> 16, 1, 1);
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
        if (infoListener != null) {
            infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    /** The content offset of the box at the end of the path, or -1. */
    private static int find(ByteBuffer buf, int from, int to, String... path) {
        for (int at = from; at + 8 <= to; ) {
            long size = buf.getInt(at) & 0xffffffffL;
            int header = 8;
            if (size == 1) {
                size = buf.getLong(at + 8);
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header) {
                return -1;
            }
            String type = new String(buf.array(), at + 4, 4, StandardCharsets.ISO_8859_1);
            if (type.equals(path[0])) {
                int end = (int) Math.min(to, at + size);
                return path.length == 1 ? at + header
                        : find(buf, at + header, end, java.util.Arrays.copyOfRange(path, 1, path.length));
            }
            at += size;
        }
        return -1;
    }

    private byte[] read(String source) throws IOException {
        InputStream in;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (conn.getResponseCode() != 200) {
                throw new IOException("status " + conn.getResponseCode());
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(source.startsWith("file://") ? source.substring(7) : source);
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (basePosition >= duration) {
            basePosition = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        main.postDelayed(endOfStream, duration - basePosition);
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            main.removeCallbacks(endOfStream);
        }
    }

    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        basePosition = Math.max(0, Math.min(msec, duration));
        startedAt = SystemClock.uptimeMillis();
        if (playing) {
            main.removeCallbacks(endOfStream);
            main.postDelayed(endOfStream, duration - basePosition);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!released && seekListener != null) {
                    seekListener.onSeekComplete(KSYTextureView.this);
                }
            }
        });
    }

    private void onEnd() {
        if (looping) {
            basePosition = duration;
            playing = false;
            start();
            return;
        }
        playing = false;
        basePosition = duration;
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public long getCurrentPosition() {
        return playing ? Math.min(duration, basePosition + SystemClock.uptimeMillis() - startedAt) : basePosition;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /** 1 fits the whole video in the view, 2 fills the view and crops: no picture is drawn here. */
    public void setVideoScalingMode(int mode) {
    }

    /** Zooms the video by ratio around the point (x, y) of the view. */
    public void setVideoScaleRatio(float ratio, float x, float y) {
        setPivotX(x);
        setPivotY(y);
        setScaleX(ratio);
        setScaleY(ratio);
    }

    /** Leaving and coming back to the screen: only the rendering stops, which has no effect here. */
    public void runInBackground(boolean keepAudio) {
    }

    public void runInForeground() {
    }

    public void release() {
        released = true;
        playing = false;
        prepared = false;
        main.removeCallbacksAndMessages(null);
    }
}
