/*
 * Wraps a list of ContactData under data alongside the inherited status code. The list stays null
 * if it is never set.
 */
package watch.labs.naver.com.watchclient.model.contact;

import java.util.List;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * Watches, contacts or parents of a watch.
 */
public class ContactListResponse extends CommonResponse {

    private List<ContactData> data;

    public List<ContactData> getData() {
        return data;
    }

    public void setData(List<ContactData> data) {
        this.data = data;
    }
}
