/*
 * Retrofit declarations for chat channels: listing channels, fetching messages, sending text,
 * sticker or voice messages, acknowledging a received message and downloading attached files.
 * Channel-scoped calls take a boxed Integer channelId, so a null value drops the parameter instead
 * of failing on unboxing. The send calls return a TalkSendResult wrapped in CommonItem.
 */
package app.network.api2;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.List;

import watch.labs.naver.com.watchclient.model.common.CommonItem;
import watch.labs.naver.com.watchclient.model.talk.TalkChannel;
import watch.labs.naver.com.watchclient.model.talk.TalkMessageResult;
import watch.labs.naver.com.watchclient.model.talk.TalkSendResult;

public interface TalkApi {
    @GET("api/talk/get_my_channels")
    Call<CommonItem<List<TalkChannel>>> getMyChannels();

    @GET("api/talk/get_talks")
    Call<TalkMessageResult> getTalks(@Query("channelId") Integer channelId);

    /**
     * Uses the same endpoint as getTalks with an extra sinceId query; a null sinceId makes it the
     * same request as getTalks.
     */
    @GET("api/talk/get_talks")
    Call<TalkMessageResult> getTalksSince(@Query("channelId") Integer channelId, @Query("sinceId") String sinceId);

    @POST("api/talk/send_voice")
    @Multipart
    Call<CommonItem<TalkSendResult>> sendVoice(@Query("channelId") Integer channelId, @Query("sttText") String sttText, @Query("duration") Double duration, @Part MultipartBody.Part bodyPart);

    @POST("api/talk/send_sticker")
    Call<CommonItem<TalkSendResult>> sendSticker(@Query("channelId") Integer channelId, @Query("bundleId") String bundleId, @Query("id") String stickerId);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @POST("api/talk/receive_talk")
    Call<CommonItem<TalkSendResult>> receiveTalk(@Query("channelId") Integer channelId, @Query("talkId") String talkId);

    /**
     * The text goes in a form-encoded body rather than the query string, unlike the sticker and
     * voice sends.
     */
    @POST("api/talk/send_text")
    @FormUrlEncoded
    Call<CommonItem<TalkSendResult>> sendText(@Query("channelId") Integer channelId, @Field("text") String text);
}
