/*
 * Plain settings payload for the watch side: counts of contacts, parents and my places, plus a
 * list of the parents' picture URIs.
 */
package watch.labs.naver.com.watchclient.model.settings;

import java.util.List;

public class WatchSettingsData {

    // number of contacts
    private int numContact;

    // number of parents
    private int numParent;

    // number of my places
    private int numMyPlace;

    // list of parents' picture uris
    private List<String> parentPictureUris;

    public int getNumContact() {
        return numContact;
    }

    public int getNumMyPlace() {
        return numMyPlace;
    }

    public int getNumParent() {
        return numParent;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible here; nothing
     * ties its size to numParent.
     */
    public List<String> getParentPictureUris() {
        return parentPictureUris;
    }

    public void setNumContact(int numContact) {
        this.numContact = numContact;
    }

    public void setNumMyPlace(int numMyPlace) {
        this.numMyPlace = numMyPlace;
    }

    public void setNumParent(int numParent) {
        this.numParent = numParent;
    }

    public void setParentPictureUris(List<String> parentPictureUris) {
        this.parentPictureUris = parentPictureUris;
    }
}
