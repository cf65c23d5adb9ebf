/*
 * Callbacks for an encoding job's start, finish, mp4 list, progress percent, ready file with
 * duration, and errors.
 */
package com.naver.labs.watch.util.audio;

public interface EncodeCallback {
  void onStarted();

  void onFinished();

  void onListUpdated(String[] mp4List);

  void onProgress(int percent);

  void onFileReady(boolean success, String file, long duration);

  void onError(String message);

}
