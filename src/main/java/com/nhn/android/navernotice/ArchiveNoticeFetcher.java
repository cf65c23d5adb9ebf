/*
 * Fetches archived notices through the inherited NoticeManager flow, marks each notice by its
 * target-OS check, and hands the list to one registered listener. getInstance creates a fetcher
 * when none exists. buildUrl adds archive parameters to the inherited URL. setNotices stores the
 * list and marks it. The override of showNextPopup passes the list to the listener instead of
 * showing a popup, then drops both the listener and the shared instance.
 */
package com.nhn.android.navernotice;

import java.util.List;

public class ArchiveNoticeFetcher extends NoticeManager {
    /**
     * Shared fetcher; set back to null after one delivery, so the next getInstance builds a new
     * one.
     */
    private static ArchiveNoticeFetcher instance;
    private ArchiveListener archiveListener;

    public interface ArchiveListener {
        void onArchiveLoaded(Long l, List<NoticeItem> list);
    }

    private static ArchiveNoticeFetcher createInstance() {
        instance = new ArchiveNoticeFetcher();
        instance.setPersistent(false);
        // Sets a JVM-wide system property naming the SAX driver class, which SAX's
        // XMLReaderFactory reads when no class is passed to it.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
        return instance;
    }

    public void setArchiveListener(ArchiveListener archiveListener) {
        this.archiveListener = archiveListener;
    }

    @Override
    public void setNotices(List<NoticeItem> notices) {
        this.notices = notices;
        filterNotices();
    }

    public static ArchiveNoticeFetcher getInstance() {
        return instance == null ? createInstance() : instance;
    }

    @Override
    protected void showNextPopup() {
        if (this.archiveListener != null) {
            // The id passed is always 0, and the listener receives the same list object the
            // fetcher holds.
            this.archiveListener.onArchiveLoaded(Long.valueOf(0), this.notices);
            this.archiveListener = null;
            // Delivery happens once per listener: later calls find no listener and do nothing.
            instance = null;
        }
    }

    @Override
    protected String buildUrl() {
        return new StringBuilder(super.buildUrl()).append("&archive=Y&includeBody=Y").toString();
    }

    private void filterNotices() {
        // A null or empty list is left as it is.
        if (this.notices != null && this.notices.size() > 0) {
            for (int i = 0; i < this.notices.size(); i++) {
                NoticeItem notice = this.notices.get(i);
                // After the loop, read equals isTargetOs(notice) for every item, so any earlier
                // read state is overwritten.
                notice.setRead(false);
                if (isTargetOs(notice)) {
                    notice.setRead(true);
                }
            }
        }
    }
}
