package app.network.api2;

import f.d0;
import f.w;

import i.q.s;
import i.q.v;

import java.util.List;

import watch.labs.naver.com.watchclient.model.common.CommonItem;
import watch.labs.naver.com.watchclient.model.talk.TalkChannel;
import watch.labs.naver.com.watchclient.model.talk.TalkMessageResult;
import watch.labs.naver.com.watchclient.model.talk.TalkSendResult;

public interface TalkApi {
    @i.q.f_2("api/talk/get_my_channels")
    i.b_2<CommonItem<List<TalkChannel>>> getMyChannels();

    /**
     * getTalksSince uses the same path and adds sinceId, which is a String even though channelId
     * is an Integer.
     */
    @i.q.f_2("api/talk/get_talks")
    i.b_2<TalkMessageResult> getTalks(@s("channelId") Integer channelId);

    @i.q.f_2("api/talk/get_talks")
    i.b_2<TalkMessageResult> getTalksSince(@s("channelId") Integer channelId, @s("sinceId") String sinceId);

    /**
     * duration is a boxed Double, and the audio goes in a separate body part.
     */
    @i.q.n("api/talk/send_voice")
    @i.q.k
    i.b_2<CommonItem<TalkSendResult>> sendVoice(@s("channelId") Integer channelId, @s("sttText") String sttText, @s("duration") Double duration, @i.q.p w.b_2 bodyPart);

    @i.q.n("api/talk/send_sticker")
    i.b_2<CommonItem<TalkSendResult>> sendSticker(@s("channelId") Integer channelId, @s("bundleId") String bundleId, @s("id") String stickerId);

    /**
     * There is no fixed path; the whole target comes from url.
     */
    @i.q.f_2
    @v
    i.b_2<d0> downloadFile(@i.q.w String url);

    @i.q.n("api/talk/receive_talk")
    i.b_2<CommonItem<TalkSendResult>> receiveTalk(@s("channelId") Integer channelId, @s("talkId") String talkId);

    /**
     * text uses a different annotation from channelId, unlike every other talk call.
     */
    @i.q.n("api/talk/send_text")
    @i.q.e_2
    i.b_2<CommonItem<TalkSendResult>> sendText(@s("channelId") Integer channelId, @i.q.c_2("text") String text);
}
