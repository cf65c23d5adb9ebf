/*
 * Static access to the one talk table through DbRecord.getDatabase. Messages are stored through
 * insertWithDateDivider, which adds a date row whenever a channel's day changes. Pages are read
 * newest first by date, with ties broken by row id. Read receipts update rows up to a talk id.
 * Send results and date changes are keyed by the local row id that insertMessage sets.
 */
package com.naver.labs.watch.storage.talk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.home.chat.type.MessageType;
import com.naver.labs.watch.constant.SendStatus;
import com.naver.labs.watch.database.talk.DbRecord;
import com.naver.labs.watch.database.talk.TalkMessageTable;
import com.naver.labs.watch.database.talk.TalkMessageTable.TalkColumn;
import com.naver.labs.watch.model.TalkMessageLocalItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import watch.labs.naver.com.watchclient.model.talk.TalkLastReadUser;

/**
 * The talk messages kept on the phone, one table for all channels (TalkMessageTable). Pages are
 * read newest first, PAGE_SIZE rows at a time.
 */
public class TalkMessageDao {
    /**
     * Offset 0 gives the newest 20 rows, and offset 20 the 20 before them.
     */
    public static final int PAGE_SIZE = 20;
    private static final String TABLE = DbRecord.TABLE_TALK;

    private static SQLiteDatabase db() {
        // Each call asks DbRecord again; no handle is cached here.
        return DbRecord.getDatabase(WatchApp.getInstance());
    }

    /**
     * The id of the newest message the server has given or taken in the channel, "" when none.
     */
    public static String getLastMsgId(int channelId) {
        // Leaves out date and unread marker rows, and any row whose send_status is set to
        // something other than success; NULL counts, which covers received messages. Ordered
        // newest by date, ties by id, limit 1.
        Cursor cursor = db().query(TABLE, new String[]{TalkColumn.MSG_ID.getColumnName()},
                "channel_id = ? AND message_type NOT IN (?, ?) AND (send_status IS NULL OR send_status = ?)",
                new String[]{String.valueOf(channelId), String.valueOf(MessageType.DATE.getCode()),
                        String.valueOf(MessageType.UNREAD.getCode()), String.valueOf(SendStatus.SEND_SUCCESS.getValue())},
                null, null, "date DESC, id DESC", "1");
        try {
            // Returns "" both when there is no row and when msg_id is null, so callers always get
            // a non-null string.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the message and gives it the row id; -1 when its msg_id is already stored.
     */
    public static long insertMessage(TalkMessageLocalItem item) {
        // CONFLICT_IGNORE skips the row on a constraint conflict and returns -1 instead of
        // throwing. In that case the item's id is left unchanged.
        long id = db().insertWithOnConflict(TABLE, null, TalkMessageTable.toContentValues(item), SQLiteDatabase.CONFLICT_IGNORE);
        if (id != -1) {
            item.setId(id);
        }
        return id;
    }

    public static void insertMessages(Context context, List<TalkMessageLocalItem> items) {
        SQLiteDatabase db = DbRecord.getDatabase(context);
        // One transaction for the whole list. If any insert throws, setTransactionSuccessful is
        // never reached, and endTransaction rolls everything back.
        db.beginTransaction();
        try {
            for (TalkMessageLocalItem item : items) {
                insertWithDateDivider(item);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores a message, preceded by a date row when it is the channel's first on its day.
     */
    public static long insertWithDateDivider(TalkMessageLocalItem item) {
        // Read receipts are never stored as rows. The -1 returned is the same value a conflict
        // gives.
        if (item.getMessageType() == MessageType.TALK_RECEIVE) {
            return -1;
        }
        // The channel's newest row of any type, earlier date rows included.
        Cursor cursor = db().query(TABLE, new String[]{TalkColumn.DATE.getColumnName()}, "channel_id = ?",
                new String[]{String.valueOf(item.getChannelId())}, null, null, "date DESC, id DESC", "1");
        long lastDate;
        try {
            lastDate = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
        // For example, a last row at 23:50 on day 10 and a new message at 00:05 on day 11 give
        // different DAY_OF_YEAR values, so a divider goes in first. An empty channel (-1) always
        // gets one.
        if (lastDate == -1 || !sameDay(lastDate, item.getTimeStamp())) {
            TalkMessageLocalItem divider = TalkMessageLocalItem.createDateInstance(item.getTimeStamp(), item.getChannelId());
            // The divider's id is derived from the message's msg_id plus "_date", so the same
            // message always yields the same divider id.
            divider.setMsgId(item.getMsgId() + "_date");
            // The divider's result is not checked; the message is inserted either way.
            insertMessage(divider);
        }
        return insertMessage(item);
    }

    /**
     * Both times are read in the device's default time zone. Comparing the year as well keeps the
     * same day-of-year in different years apart.
     */
    private static boolean sameDay(long a, long b) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(a);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(b);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * One page of the channel, newest first, starting offset rows from the newest.
     */
    public static List<TalkMessageLocalItem> selectByChannel(int channelId, int offset) {
        List<TalkMessageLocalItem> items = new ArrayList<>();
        Cursor cursor = db().query(TABLE, null, "channel_id = ?", new String[]{String.valueOf(channelId)},
                null, null, "date DESC, id DESC", offset + "," + PAGE_SIZE);
        try {
            while (cursor.moveToNext()) {
                items.add(TalkMessageTable.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Each reader's last read talk marks the messages others sent up to it as read.
     */
    public static void markReadUpTo(int channelId, List<TalkLastReadUser> readers) {
        // A null list is ignored, and an empty one changes nothing.
        if (readers == null) {
            return;
        }
        for (TalkLastReadUser reader : readers) {
            markRead(channelId, reader.getUserId(), reader.getLastReadTalkId());
        }
    }

    /**
     * A read receipt (TALK_RECEIVE) from its sender.
     */
    public static void markReadUpToItem(TalkMessageLocalItem item) {
        // In a receipt the sender is the reader, so its sender id and last read talk id go to
        // markRead.
        markRead(item.getChannelId(), item.getSenderId(), item.getLastReadTalkId());
    }

    private static void markRead(int channelId, String readerId, String lastReadTalkId) {
        // With no reader or an empty talk id there is nothing to compare, so no row is touched.
        if (readerId == null || lastReadTalkId == null || lastReadTalkId.length() == 0) {
            return;
        }
        // Updates rows in the channel not sent by the reader whose msg_id is at or below the last
        // read id, using the values from createUnreadValues.
        db().update(TABLE, TalkMessageTable.createUnreadValues(), "channel_id = ? AND sender_id <> ? AND msg_id <= ?",
                new String[]{String.valueOf(channelId), readerId, lastReadTalkId});
    }

    public static void updateSendStatus(long id, SendStatus status, String talkId, long timeStamp) {
        // Targets the local row id from insertMessage, and also stores the server's talk id and
        // timestamp.
        db().update(TABLE, TalkMessageTable.createSendStatusValues(status, talkId, timeStamp), "id = ?",
                new String[]{String.valueOf(id)});
    }

    public static void updateDate(long id, long timeStamp) {
        // Only the date changes. Pages are ordered by date, so this can move the row to another
        // position.
        db().update(TABLE, TalkMessageTable.createDateValues(timeStamp), "id = ?", new String[]{String.valueOf(id)});
    }

    public static void deleteById(long id) {
        db().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public static void deleteByChannel(int channelId) {
        // Removes every row of the channel, date dividers included.
        db().delete(TABLE, "channel_id = ?", new String[]{String.valueOf(channelId)});
    }

    public static void deleteAll() {
        db().delete(TABLE, null, null);
    }
}
