package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.mobile.jni.SW_DecodePlayerJNIAPI;

/**
 * Microphone capture for talking to a device. Once created, a thread reads PCM from AudioRecord in
 * 40 ms frames and hands each frame to the talk session: createAudioRecord sends through
 * SW_DecodePlayerJNIAPI.sendAudioRecordData, createAudioRecordEx through sendAudioRecordDataEx.
 * destroyAudioRecord stops the capture.
 */
public class AudioCollect {
    private static final String TAG = "AudioCollect";
    private static final int FRAMES_PER_SECOND = 25;

    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;

    /**
     * @param fd             talk session the frames go to
     * @param AVGBYTESPERSEC bytes of sound per second
     * @param channels       1 mono, 2 stereo
     * @param sampleSize     bits per sample, 8 or 16
     * @return 0 when capture started, -1 otherwise
     */
    public int createAudioRecord(final long fd, int AVGBYTESPERSEC, int channels, int sampleSize) {
        if (channels <= 0 || (sampleSize != 8 && sampleSize != 16)) {
            return -1;
        }
        int sampleRate = AVGBYTESPERSEC / (channels * sampleSize / 8);
        return start(sampleRate, channels, sampleSize, new FrameSink() {
            @Override
            public void send(byte[] data, int length) {
                SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordData(fd, data, length);
            }
        });
    }

    /**
     * @param handle     talk session the frames go to
     * @param datatype   audio type passed on with each frame
     * @param samplerate samples per second
     * @param channels   1 mono, 2 stereo
     * @param bitwidth   bits per sample, 8 or 16
     * @return 0 when capture started, -1 otherwise
     */
    public int createAudioRecordEx(final long handle, final int datatype, int samplerate, int channels, int bitwidth) {
        return start(samplerate, channels, bitwidth, new FrameSink() {
            @Override
            public void send(byte[] data, int length) {
                SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordDataEx(handle, datatype, data, length);
            }
        });
    }

    /**
     * Stops the capture and frees the microphone.
     */
    public int destroyAudioRecord() {
        recording = false;
        if (recordThread != null) {
            try {
                recordThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "destroyAudioRecord " + e);
            }
            audioRecord.release();
            audioRecord = null;
        }
        return 0;
    }

    private int start(int sampleRate, int channels, int sampleSize, final FrameSink sink) {
        if (sampleRate <= 0 || channels <= 0 || (sampleSize != 8 && sampleSize != 16) || recording) {
            Log.e(TAG, "bad format or already recording");
            return -1;
        }
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int encoding = sampleSize == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
        if (minBuffer <= 0) {
            Log.e(TAG, "getMinBufferSize " + minBuffer);
            return -1;
        }
        int bytesPerSecond = sampleRate * channels * sampleSize / 8;
        final int frameSize = Math.max(2, bytesPerSecond / FRAMES_PER_SECOND & ~1);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, encoding,
                    Math.max(minBuffer, frameSize * 4));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "AudioRecord not initialized");
                audioRecord.release();
                audioRecord = null;
                return -1;
            }
            audioRecord.startRecording();
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.e(TAG, "start " + e);
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            return -1;
        }
        recording = true;
        final AudioRecord record = audioRecord;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] frame = new byte[frameSize];
                while (recording) {
                    int read = record.read(frame, 0, frameSize);
                    if (read > 0) {
                        sink.send(frame, read);
                    } else if (read < 0) {
                        Log.e(TAG, "read " + read);
                        break;
                    }
                }
            }
        }, TAG);
        recordThread.start();
        return 0;
    }

    private interface FrameSink {
        void send(byte[] data, int length);
    }
}
