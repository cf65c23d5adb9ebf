/*
 * Supplies shared comparators for sorting contacts, login account items and location history
 * entries. The contact comparator maps each entry to a short rank string and orders those strings
 * with a Collator. The login comparator orders items by a numeric index. The two location
 * comparators parse each entry's timestamp and sort newest first. The public comparators are
 * static instances, so their date formatters are shared by every caller.
 */
package com.naver.labs.watch.util;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.home.setting.login.SnsAccountAdapter;

import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryData;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryV2Data;

public class ContactComparators {

    /**
     * 연락처 정렬
     */
    public static final Comparator<ContactData> contactComparator = new Comparator<ContactData>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(ContactData contactData1, ContactData contactData2) {

            String sort1 = sortKey(contactData1);
            String sort2 = sortKey(contactData2);
            return collator.compare(sort1, sort2);
        }

        // Maps a contact to a rank key. The key is "1" when its user id matches the logged-in user
        // ignoring case, "2" for type LP, "3" for type NP and "99" otherwise. The collator puts
        // "99" after "3" because its first character sorts later; for example, self against an NP
        // contact compares "1" with "3" and puts self first. When no user is logged in, nobody
        // ranks as self. getType must be non-null for contacts that are not the current user.
        private String sortKey(ContactData contactData) {
            //우선순위: 자신 > LP > NP > 그 외
            String myUserId = WatchApp.getInstance().getAuthManager().getUserId();
            return (myUserId != null && myUserId.equalsIgnoreCase(contactData.getUserId())
                    ? "1" : (contactData.getType().equalsIgnoreCase("LP")
                    ? "2" : (contactData.getType().equalsIgnoreCase("NP")) ? "3" : "99"));
        }
    };

    public static final Comparator<SnsAccountAdapter.SnsAccountItem> loginItemComparator = new Comparator<SnsAccountAdapter.SnsAccountItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(SnsAccountAdapter.SnsAccountItem loginItem1, SnsAccountAdapter.SnsAccountItem loginItem2) {

            // getEvenOnceIdx is turned into text and parsed back, so a value whose text is not a
            // plain integer throws NumberFormatException; smaller indexes sort first.
            int sort1 = Integer.valueOf(String.valueOf(loginItem1.getEvenOnceIdx()));
            int sort2 = Integer.valueOf(String.valueOf(loginItem2.getEvenOnceIdx()));
            return Integer.compare(sort1, sort2);
        }
    };

    public static final Comparator<LocationHistoryData> locationHistoryComparator = new Comparator<LocationHistoryData>() {

        private final Collator collator = Collator.getInstance();
        // Pattern Z parses numeric offsets such as +0900. SimpleDateFormat keeps state while
        // parsing, so this shared formatter should not be used by two sorts on different threads
        // at once.
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        @Override
        public int compare(LocationHistoryData locationHistoryData1, LocationHistoryData locationHistoryData2) {
            // Entries whose type is group, ignoring case, are dated by their end time and all
            // others by their position time; getType must be non-null.
            String date1 = locationHistoryData1.getType().equalsIgnoreCase("group") ? locationHistoryData1.getEndTime() : locationHistoryData1.getPosAt();
            String date2 = locationHistoryData2.getType().equalsIgnoreCase("group") ? locationHistoryData2.getEndTime() : locationHistoryData2.getPosAt();


            try {
                Date result1 = dateFormat.parse(date1);
                Date result2 = dateFormat.parse(date2);
                // Comparing the second date to the first reverses natural order, so later
                // timestamps come first.
                return result2.compareTo(result1);
            } catch (ParseException e) {
                // If either string fails to parse, the pair is reported equal and keeps its
                // relative order under a stable sort.
                e.printStackTrace();
            }

            return 0;
        }
    };

    static {
        // 오름차순 비교자, 생성만 되고 사용되지 않음
        new Comparator<LocationHistoryData>() {

            private final Collator collator = Collator.getInstance();
            private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            @Override
            public int compare(LocationHistoryData locationHistoryData1, LocationHistoryData locationHistoryData2) {
                String date1 = locationHistoryData1.getType().equalsIgnoreCase("group") ? locationHistoryData1.getEndTime() : locationHistoryData1.getPosAt();
                String date2 = locationHistoryData2.getType().equalsIgnoreCase("group") ? locationHistoryData2.getEndTime() : locationHistoryData2.getPosAt();


                try {
                    Date result1 = dateFormat.parse(date1);
                    Date result2 = dateFormat.parse(date2);
                    return result1.compareTo(result2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return 0;
            }
        };
    }

    /**
     * Applies the same ordering as locationHistoryComparator to the V2 data type. Group entries
     * use their end time and the rest their position time, sorted newest first, and pairs that
     * cannot be parsed compare equal.
     */
    public static final Comparator<LocationHistoryV2Data> locationHistoryV2Comparator = new Comparator<LocationHistoryV2Data>() {

        private final Collator collator = Collator.getInstance();
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        @Override
        public int compare(LocationHistoryV2Data locationHistoryData1, LocationHistoryV2Data locationHistoryData2) {
            String date1 = locationHistoryData1.getType().equalsIgnoreCase("group") ? locationHistoryData1.getEndTime() : locationHistoryData1.getPosAt();
            String date2 = locationHistoryData2.getType().equalsIgnoreCase("group") ? locationHistoryData2.getEndTime() : locationHistoryData2.getPosAt();


            try {
                Date result1 = dateFormat.parse(date1);
                Date result2 = dateFormat.parse(date2);
                return result2.compareTo(result1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return 0;
        }
    };

}
