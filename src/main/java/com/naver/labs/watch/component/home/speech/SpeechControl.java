/*
 * Contract for starting, stopping and cancelling voice recording and reading back its texts.
 */
package com.naver.labs.watch.component.home.speech;

public interface SpeechControl {
    boolean checkRecordPermission();
    void cancelRecording();
    void	startSpeech();
    void	stopSpeech();
    String  getFinalText();
    String  getResultText();
}
