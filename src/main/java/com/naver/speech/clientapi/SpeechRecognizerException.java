/*
 * Checked exception for setup failures and rejected startListening calls, carrying the reason as
 * its message.
 */
package com.naver.speech.clientapi;

public class SpeechRecognizerException extends Exception {
	private static final long serialVersionUID = -7118283921758885661L;

	public SpeechRecognizerException(String message) {
		super(message);
	}
}
