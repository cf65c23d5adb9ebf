/*
 * Polls a traffic version service and notifies one listener when the reported version number
 * changes. addListener posts a delayed check on the Handler; the check sends an HTTP request
 * through VersionCheckTask, whose result returns as a Message to handleMessage and applyVersion.
 * applyVersion updates the timing state and schedules the next check for as long as a listener is
 * set, so the polling repeats itself. removeListener stops it by cancelling the pending runnable
 * and the request.
 */
package com.nhn.android.maps;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONObject;

import app.db.HttpSender;
import app.util.StreamUtils;

public class TrafficVersionChecker
  implements Handler.Callback
{
  private static TrafficVersionChecker instance;
  private OnTrafficChangeListener listener;
  private Handler handler;
  private VersionCheckTask versionCheckTask;
  /**
   * Becomes true on the second version change seen without a reset. It then switches scheduling to
   * five-minute cycles from lastUpdateTime, and it is cleared when a check finds no change.
   */
  private boolean hasVersionHistory = false;
  /**
   * Prevents double posting; run only proceeds if this is still set, and cancelCheck clears it.
   */
  private boolean checkScheduled;
  private int version = 0;
  private long lastUpdateTime = 0L;
  private long lastCheckTime = 0L;
  private boolean enabled = false;
  private final Runnable checkRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      // A run whose schedule was cancelled in the meantime is ignored.
      if (TrafficVersionChecker.this.checkScheduled)
      {
        TrafficVersionChecker.this.checkScheduled = false;
        TrafficVersionChecker.this.lastCheckTime = Calendar.getInstance().getTime().getTime();
        // Created lazily and reused, so cancelCheck can cancel the one sender.
        if (TrafficVersionChecker.this.versionCheckTask == null)
          TrafficVersionChecker.this.versionCheckTask = new VersionCheckTask(TrafficVersionChecker.this.handler);
        TrafficVersionChecker.this.versionCheckTask.get("http://rts1.map.naver.net/rts/wms?request=GetLastVersion");
      }
    }
  };

  private TrafficVersionChecker()
  {
    // Handler(Callback) binds to the calling thread's Looper, so the first getInstance call fixes
    // which thread runs checks and results.
    this.handler = new Handler(this);
  }

  // Waits out the rest of the five-minute update cycle, or one minute since the last check.
  private void scheduleCheck(long extraDelay)
  {
    long now = Calendar.getInstance().getTime().getTime();
    // This default also covers a negative elapsed time, so after a clock jump back the wait is
    // five minutes even in one-minute mode.
    long delay = 300000L;
    if (this.hasVersionHistory)
    {
      long elapsed = now - this.lastUpdateTime;
      if (elapsed <= 300000L)
      {
        if (elapsed >= 0L)
          delay = 300000L - elapsed;
      }
      else
      {
        delay = 0L;
      }
    }
    else
    {
      long elapsed = now - this.lastCheckTime;
      if (elapsed <= 60000L)
      {
        if (elapsed >= 0L)
          delay = 60000L - elapsed;
      }
      else
      {
        delay = 0L;
      }
    }
    long totalDelay = delay + extraDelay;
    this.checkScheduled = true;
    this.handler.postDelayed(this.checkRunnable, totalDelay);
  }

  private void applyVersion(String versionText)
  {
    // Extra wait added on top of scheduleCheck's normal delay; only set when no version text
    // arrived.
    long retryDelay = 0L;
    if ((versionText != null) && (!TextUtils.isEmpty(versionText)))
    {
      try
      {
        int newVersion = Integer.parseInt(versionText);
        if ((newVersion > 0) && (newVersion != this.version))
        {
          long now = Calendar.getInstance().getTime().getTime();
          if (!this.hasVersionHistory)
          {
            if (this.lastUpdateTime > 0L)
              this.hasVersionHistory = true;
            this.lastUpdateTime = now;
          }
          else
          {
            long elapsed = now - this.lastUpdateTime;
            // keep the update time aligned to the five-minute cycle
            if ((this.lastUpdateTime > 0L) && (elapsed > 300000L))
              this.lastUpdateTime = now - elapsed % 300000L;
            else
              this.lastUpdateTime = now;
          }
          this.version = newVersion;
          setEnabled(true);
          if (this.listener != null)
            this.listener.onTrafficChanged();
        }
        else if (this.hasVersionHistory)
        {
          this.hasVersionHistory = false;
          this.lastUpdateTime = 0L;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      if (!this.hasVersionHistory)
        this.lastUpdateTime = 0L;
      // Missing text counts as a failed check and delays the next one by a further 30 seconds.
      retryDelay = 30000L;
    }
    // Without a listener nothing is scheduled, which ends the polling chain.
    if (this.listener != null)
      scheduleCheck(retryDelay);
  }

  public static TrafficVersionChecker getInstance()
  {
    // Lazy creation on first call.
    if (instance == null)
      instance = new TrafficVersionChecker();
    return instance;
  }

  private void cancelCheck()
  {
    if (this.checkScheduled)
    {
      this.checkScheduled = false;
      this.handler.removeCallbacks(this.checkRunnable);
    }
    if (this.versionCheckTask != null)
      this.versionCheckTask.cancel();
    // Without history the update time is cleared, so the next addListener starts from check-based
    // timing.
    if (!this.hasVersionHistory)
      this.lastUpdateTime = 0L;
  }

  public int getVersion()
  {
    return this.version;
  }

  public void addListener(OnTrafficChangeListener newListener)
  {
    // Single slot: replaces any earlier listener, and schedules only if no check is already
    // pending.
    this.listener = newListener;
    if (this.checkScheduled)
      return;
    scheduleCheck(0L);
  }

  public void setEnabled(boolean value)
  {
    this.enabled = value;
  }

  public void removeListener(OnTrafficChangeListener oldListener)
  {
    // Ignored unless oldListener is the current one.
    if (this.listener == oldListener)
    {
      this.listener = null;
      cancelCheck();
    }
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  @Override
  public boolean handleMessage(Message message)
  {
    Object obj = message.obj;
    // Any non-String payload is passed as null and handled as a failed check.
    applyVersion(obj instanceof String ? (String)obj : null);
    return true;
  }

  public static abstract interface OnTrafficChangeListener
  {
    public abstract void onTrafficChanged();
  }

  private class VersionCheckTask
    implements HttpSender.Listener
  {
    private Handler handler;
    private HttpSender sender;

    public VersionCheckTask(Handler resultHandler)
    {
      this.handler = resultHandler;
      this.sender = new HttpSender(1, this, "TrafficVersionChecker");
    }

    public void cancel()
    {
      this.sender.cancel();
    }

    @Override
    public void onFailure(String url)
    {
      // Failures post a null payload, which applyVersion treats as missing text.
      Message.obtain(this.handler, 0, null).sendToTarget();
    }

    @Override
    public void onSuccess(String url, InputStream stream)
    {
      // A null stream posts no message.
      if (stream != null)
      {
        try
        {
          String body = StreamUtils.readStream(stream);
          if (!TextUtils.isEmpty(body))
          {
            JSONObject json = new JSONObject(body);
            String versionText = json.getString("version");
            // The value is not kept, but getString throws if the key is missing, and the catch
            // reports that as a failure.
            json.getString("updateDate");
            Message.obtain(this.handler, 0, versionText).sendToTarget();
          }
          else
          {
            Message.obtain(this.handler, 0, null).sendToTarget();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          Message.obtain(this.handler, 0, null).sendToTarget();
        }
      }
    }

    public void get(String url)
    {
      this.sender.send(url);
    }
  }
}
