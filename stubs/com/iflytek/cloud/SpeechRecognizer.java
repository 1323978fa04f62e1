/*
 * STAND-IN for iFlytek's speech SDK (com.iflytek.cloud): the cloud recogniser can't be had here.
 * This one records from the microphone (AudioRecord, 16 kHz mono 16 bit) to the wav file named by
 * ASR_AUDIO_PATH, and "hears" the text of the setting speech.input (system property), which it
 * delivers in the recogniser's JSON form ({"sn","ls","ws":[{"cw":[{"w"}]}]}) through the listener
 * on the main thread once listening stops. No setting text means no speech: error 10118.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SpeechRecognizer {
    private static final int RATE = 16000;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Of all stored parameters only ASR_AUDIO_PATH is ever read; engine, language, accent,
     * punctuation, audio format and VAD timeouts change nothing here, and the file written is
     * always wav.
     */
    private final HashMap<String, String> params = new HashMap<>();
    private volatile Session session;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.main.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    /** PARAMS with null clears every parameter. */
    public void setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
    }

    public int startListening(RecognizerListener listener) {
        if (session != null) {
            return 20017; // busy: a session is running
        }
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return 20006; // no recording device
        }
        session = new Session(record, listener, params.get(SpeechConstant.ASR_AUDIO_PATH));
        session.start();
        listener.onBeginOfSpeech();
        return ErrorCode.SUCCESS;
    }

    /** Stops recording; the result follows. */
    public void stopListening() {
        Session s = session;
        session = null;
        if (s != null) {
            s.finish(true);
        }
    }

    /** Ends the session without a result. */
    public void cancel() {
        Session s = session;
        session = null;
        if (s != null) {
            s.finish(false);
        }
    }

    private class Session extends Thread {
        final AudioRecord record;
        final RecognizerListener listener;
        final String path;
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        volatile boolean running = true;
        volatile boolean deliver;

        Session(AudioRecord record, RecognizerListener listener, String path) {
            this.record = record;
            this.listener = listener;
            this.path = path;
        }

        void finish(boolean deliver) {
            this.deliver = deliver;
            running = false;
        }

        @Override
        public void run() {
            record.startRecording();
            byte[] buffer = new byte[RATE / 5]; // 100 ms
            long begin = System.currentTimeMillis();
            // Records until stopListening or cancel is called; unlike iFlytek's recogniser,
            // silence longer than VAD_EOS never ends the session by itself.
            while (running) {
                int n = record.read(buffer, 0, buffer.length);
                if (n > 0) {
                    pcm.write(buffer, 0, n);
                }
                // keeps to real time where read does not block
                long ahead = pcm.size() * 1000L / (RATE * 2) - (System.currentTimeMillis() - begin);
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            record.stop();
            record.release();
            if (!deliver) {
                return;
            }
            SpeechError error = null;
            try {
                writeWav(pcm.toByteArray());
            } catch (IOException e) {
                error = new SpeechError(20006, "录音失败");
            }
            String text = System.getProperty("speech.input", "");
            if (error == null && text.isEmpty()) {
                error = new SpeechError(10118, "您好像没有说话哦");
            }
            final SpeechError failure = error;
            main.post(() -> {
                listener.onEndOfSpeech();
                if (failure != null) {
                    listener.onError(failure);
                } else {
                    listener.onResult(new RecognizerResult(toJson(text)), true);
                }
            });
        }

        private void writeWav(byte[] data) throws IOException {
            if (path == null) {
                return;
            }
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                out.writeBytes("RIFF");
                out.writeInt(Integer.reverseBytes(36 + data.length));
                out.writeBytes("WAVEfmt ");
                out.writeInt(Integer.reverseBytes(16));
                out.writeShort(Short.reverseBytes((short) 1)); // PCM
                out.writeShort(Short.reverseBytes((short) 1)); // mono
                out.writeInt(Integer.reverseBytes(RATE));
                out.writeInt(Integer.reverseBytes(RATE * 2));
                out.writeShort(Short.reverseBytes((short) 2));
                out.writeShort(Short.reverseBytes((short) 16));
                out.writeBytes("data");
                out.writeInt(Integer.reverseBytes(data.length));
                out.write(data);
            }
        }
    }

    /** The recogniser's JSON form of one last result holding the text as one word. */
    static String toJson(String text) {
        try {
            JSONArray cw = new JSONArray().put(new JSONObject().put("sc", 0).put("w", text));
            JSONArray ws = new JSONArray().put(new JSONObject().put("bg", 0).put("cw", cw));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
