package app.network.api2;

import f.w;

import i.q.s;

import java.util.ArrayList;
import java.util.Map;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.pairing.DeletedWatchResponse;
import watch.labs.naver.com.watchclient.model.pairing.PairingResponse;
import watch.labs.naver.com.watchclient.model.pairing.PairingStartResponse;
import watch.labs.naver.com.watchclient.model.previous.checkPreviousResponse;

public interface PairingApi {
    /**
     * Starts with "/", unlike most paths here. Under standard URL resolution it is resolved from
     * the host root.
     */
    @i.q.f_2("/api/pairing/get_disconnected_watches")
    i.b_2<DeletedWatchResponse> getDisconnectedWatches();

    @i.q.f_2("api/pairing/mobile/check_previous_relation")
    i.b_2<checkPreviousResponse> checkPreviousRelation(@s("id") long id, @s("transactionId") String transactionId);

    /**
     * recover is sent as a boolean here. doPairingAsLawParent also carries it, alongside
     * transactionId, nn and cc.
     */
    @i.q.n("api/pairing/mobile/do_pairing_as_normalparent")
    i.b_2<PairingResponse> doPairingAsNormalParent(@s("id") long id, @s("name") String name, @s("birth") String birth, @s("relationName") String relationName, @s("recover") boolean recover);

    /**
     * This path also starts with "/", like get_disconnected_watches.
     */
    @i.q.n("/api/pairing/disconnect_pairing_all")
    i.b_2<CommonResponse> disconnectAllPairing(@s("watchUserId") String watchUserId);

    /**
     * transactionId, nn and cc recur in doPairingAsLawParent and in checkLocation, which takes the
     * same transactionId.
     */
    @i.q.n("api/pairing/mobile/start_pairing")
    i.b_2<PairingStartResponse> startPairing(@s("transactionId") String transactionId, @s("nn") String nn, @s("cc") String cc);

    @i.q.n("api/pairing/mobile/do_pairing_as_lawparent")
    @i.q.k
    i.b_2<PairingResponse> doPairingAsLawParent(@s("transactionId") String transactionId, @s("nn") String nn, @s("cc") String cc, @s("lawParentTicketId") long lawParentTicketId, @s("relationName") String relationName, @s("name") String name, @s("birth") String birth, @s("recover") boolean recover, @i.q.p w.b_2 bodyPart);

    /**
     * parents goes as a list of maps with no fixed keys, so the compiler checks nothing inside
     * them.
     */
    @i.q.n("api/pairing/mobile/invite_parents")
    i.b_2<CommonResponse> inviteParents(@s("watchUserId") String watchUserId, @i.q.a_2 ArrayList<Map<String, Object>> parents);

    @i.q.n("api/pairing/mobile/check_location")
    i.b_2<CommonResponse> checkLocation(@s("transactionId") String transactionId, @s("latitude") String latitude, @s("longitude") String longitude);
}
