/*
 * Plain settings payload for the mobile side that describes paired watches: a count, their user
 * ids and their contacts. The count is stored separately, and nothing here keeps it equal to the
 * size of either list, so callers should not assume they agree.
 */
package watch.labs.naver.com.watchclient.model.settings;

import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

public class MobileSettingsData {

    // number of paired watches
    private int numWatch;

    // list of paired watches' userIds
    private List<String> watchUserIds;

    // contacts of paired watches
    private List<ContactData> watchContacts;

    public int getNumWatch() {
        return numWatch;
    }

    public List<ContactData> getWatchContacts() {
        return watchContacts;
    }

    public List<String> getWatchUserIds() {
        return watchUserIds;
    }

    public void setNumWatch(int numWatch) {
        this.numWatch = numWatch;
    }

    public void setWatchContacts(List<ContactData> watchContacts) {
        this.watchContacts = watchContacts;
    }

    public void setWatchUserIds(List<String> watchUserIds) {
        this.watchUserIds = watchUserIds;
    }
}
