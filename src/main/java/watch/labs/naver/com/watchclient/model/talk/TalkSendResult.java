/*
 * Mutable result of sending a talk: the new talk id as a string and a long timestamp, with plain
 * getters and setters.
 */
package watch.labs.naver.com.watchclient.model.talk;

public class TalkSendResult {

  private String talkId;
  private long timestamp;

  public String getTalkId() {
    return talkId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTalkId(String talkId) {
    this.talkId = talkId;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
