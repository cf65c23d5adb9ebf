/*
 * Records 16 kHz mono 16-bit PCM from the voice-recognition audio source and hands it out in
 * fixed-size chunks. start must run before read or stop. start creates a new recorder each time
 * and stop releases it, so a stopped capture needs start again before reading.
 */
package com.naver.speech.clientapi;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

class AudioCapture {
	private final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	private final static int AUDIO_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	private final static int SAMPLE_RATE = 16000;

	/**
	 * Holds 3200 samples (16000 / 10 * 2), which is 200 ms of audio at 16 kHz; read returns this
	 * same array every time, so the next call overwrites its contents.
	 */
	private short[] buffer = new short[SAMPLE_RATE / 10 * 2];
	private AudioRecord recorder;
	
    void stop() throws Exception {
    	recorder.stop();
    	recorder.release();
    }
    
    void start() throws Exception {
    	// Sizes the recorder's internal buffer in bytes: at least 32000, which is one second of
    	// 16-bit samples at 16 kHz, or the platform minimum if that is larger.
    	int buffSize = Math.max(SAMPLE_RATE * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE, AUDIO_CHANNELS, AUDIO_FORMAT));
        recorder = new AudioRecord(
                MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE,
                AUDIO_CHANNELS, AUDIO_FORMAT, buffSize);
        recorder.startRecording();
    }

	short[] read() throws Exception {
		int length = recorder.read(this.buffer, 0, buffer.length);
		// Negative values are AudioRecord error codes; known codes are named in the message, and
		// any other is appended as its number.
		if (length < 0) {
			String message = "AudioRecord.read didn't work : ";
			switch (length) {
				case AudioRecord.ERROR:
					message += "AudioRecord.ERROR";
					break;
				case AudioRecord.ERROR_BAD_VALUE:
					message += "AudioRecord.ERROR_BAD_VALUE";
					break;
				case AudioRecord.ERROR_INVALID_OPERATION:
					message += "AudioRecord.ERROR_INVALID_OPERATION";
					break;
				default:
					message += length;
			}
			throw new AudioCaptureException(message);
		}
		return buffer;
	}
}
