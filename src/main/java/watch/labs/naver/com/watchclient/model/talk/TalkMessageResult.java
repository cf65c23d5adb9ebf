/*
 * Gson envelope for a talk history response: an eos flag, a statusCode and the TalkMessageList
 * under data, each mapped by SerializedName; only eos has a setter.
 */
package watch.labs.naver.com.watchclient.model.talk;

import com.google.gson.annotations.SerializedName;

public class TalkMessageResult {

  @SerializedName("eos")
  private boolean eos;

  @SerializedName("data")
  private TalkMessageList data;

  @SerializedName("statusCode")
  private int statusCode;

  public TalkMessageList getData() {
    return data;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public boolean isEos() {
    return eos;
  }

  public void setEos(boolean eos) {
    this.eos = eos;
  }

}
