package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * PCM playback of a device's sound through AudioTrack. The decoder gets the buffer from
 * getAudioBuffer (SW_DecodePlayerJNIAPI.setAudioPlayerHandle), writes decoded samples into it and
 * calls playAudio with their length; destroyAudio ends playback.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    /**
     * Length of the shared buffer in milliseconds of sound.
     */
    private static final int BUFFER_MS = 200;

    private AudioTrack audioTrack;
    private byte[] audioBuffer;

    /**
     * @param AVGBYTESPERSEC bytes of sound per second
     * @param channels       1 mono, 2 stereo
     * @param sampleSize     bits per sample, 8 or 16
     * @return 0 on success, -1 when the format is not usable
     */
    public int createAudio(int AVGBYTESPERSEC, int channels, int sampleSize) {
        if (AVGBYTESPERSEC <= 0 || channels <= 0 || (sampleSize != 8 && sampleSize != 16)) {
            Log.e(TAG, "bad format " + AVGBYTESPERSEC + "/" + channels + "/" + sampleSize);
            return -1;
        }
        int sampleRate = AVGBYTESPERSEC / (channels * sampleSize / 8);
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int encoding = sampleSize == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int minBuffer = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
        if (minBuffer <= 0) {
            Log.e(TAG, "getMinBufferSize " + minBuffer);
            return -1;
        }
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding,
                    minBuffer * 2, AudioTrack.MODE_STREAM);
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                Log.e(TAG, "AudioTrack not initialized");
                audioTrack.release();
                audioTrack = null;
                return -1;
            }
            audioTrack.play();
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "createAudio " + e);
            audioTrack = null;
            return -1;
        }
        audioBuffer = new byte[Math.max(minBuffer, AVGBYTESPERSEC * BUFFER_MS / 1000)];
        return 0;
    }

    /**
     * The buffer the decoder writes samples into.
     */
    public byte[] getAudioBuffer() {
        return audioBuffer;
    }

    /**
     * Plays the first length bytes of the buffer.
     */
    public int playAudio(int length) {
        if (audioTrack == null || audioBuffer == null || length <= 0) {
            return -1;
        }
        int written = audioTrack.write(audioBuffer, 0, Math.min(length, audioBuffer.length));
        return written < 0 ? -1 : 0;
    }

    public int destroyAudio() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "destroyAudio " + e);
            }
            audioTrack.release();
            audioTrack = null;
        }
        audioBuffer = null;
        return 0;
    }
}
