package app.network.api2;

import f.w;

import i.q.s;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;

public interface ContactApi {
    @i.q.f_2("api/contact/get_my_watches")
    i.b_2<ContactListResponse> getMyWatches();

    /**
     * getWatchParents below returns the same ContactListResponse type for the same watchUserId
     * argument.
     */
    @i.q.f_2("api/contact/get_watch_contacts")
    i.b_2<ContactListResponse> getWatchContacts(@s("watchUserId") String watchUserId);

    @i.q.b_2("api/contact/delete_contact")
    i.b_2<CommonResponse> deleteContact(@s("watchUserId") String watchUserId, @s("contactId") long contactId);

    /**
     * Takes the same values as addNormalContact plus contactId. contactId is a long here, as it is
     * in deleteContact.
     */
    @i.q.n("api/contact/modify_normal_contact")
    @i.q.k
    i.b_2<CommonResponse> modifyNormalContact(@s("watchUserId") String watchUserId, @s("contactId") long contactId, @s("name") String name, @s("phone") String phone, @i.q.p w.b_2 bodyPart);

    /**
     * locationViewPermission is a boolean. updateParentStatus in LocationApi sends its
     * viewPermission as an int.
     */
    @i.q.n("api/contact/set_location_privilege")
    i.b_2<CommonResponse> setLocationPrivilege(@s("watchUserId") String watchUserId, @s("contactId") long contactId, @s("locationViewPermission") boolean locationViewPermission);

    @i.q.n("api/contact/add_normal_contact")
    @i.q.k
    i.b_2<CommonResponse> addNormalContact(@s("watchUserId") String watchUserId, @s("name") String name, @s("phone") String phone, @i.q.p w.b_2 bodyPart);

    @i.q.f_2("api/contact/get_watch_parents")
    i.b_2<ContactListResponse> getWatchParents(@s("watchUserId") String watchUserId);
}
