/*
 * Checked exception that AudioCapture.read throws when the recorder reports an error code.
 */
package com.naver.speech.clientapi;

public class AudioCaptureException extends Exception {
	private static final long serialVersionUID = -56679720798140245L;

	public AudioCaptureException(String detailMessage) {
		super(detailMessage);
	}
}
