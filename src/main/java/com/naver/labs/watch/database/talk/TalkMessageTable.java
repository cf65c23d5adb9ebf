/*
 * Converts chat messages between TalkMessageLocalItem objects and rows of the TBL_TALK_INFO SQLite
 * table, and builds that table's CREATE statement from the TalkColumn enum. toContentValues writes
 * only the fields that are set, treating null and -1 as "unset", so one call works for inserts and
 * partial updates. fromCursor reads only the columns the cursor actually contains, so queries with
 * narrow projections still work. BOT messages are stored differently: their whole content list
 * goes into the message column as JSON instead of the per-field content columns. TalkColumn
 * supplies the column names and types for writing, reading and the schema alike.
 */
package com.naver.labs.watch.database.talk;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.home.chat.type.MessageType;
import com.naver.labs.watch.component.home.chat.type.SenderType;
import com.naver.labs.watch.constant.CallState;
import com.naver.labs.watch.constant.SendStatus;
import com.naver.labs.watch.model.TalkContentLocalItem;
import com.naver.labs.watch.model.TalkMessageLocalItem;

import java.util.List;

public class TalkMessageTable extends DbRecord {

    /**
     * Builds an update payload that sets only the unread column to 0 and leaves every other column
     * unchanged.
     */
    public static ContentValues createUnreadValues() {
        ContentValues values = new ContentValues();

        values.put(TalkColumn.UNREAD.getColumnName(), 0);

        return values;
    }
    /**
     * A timestamp of -1 means "no date", and in that case the returned ContentValues is empty.
     */
    public static ContentValues createDateValues(long timeStamp) {
        ContentValues values = new ContentValues();

        if (timeStamp != -1)
            values.put(TalkColumn.DATE.getColumnName(), timeStamp);

        return values;
    }

    /**
     * Builds a send-status update. send_status is always set. msg_id is added only when the status
     * value equals SEND_SUCCESS, so a failed or pending update never overwrites an existing
     * msg_id. The date is skipped when timeStamp is -1. Example: a non-success status with msgId
     * "a1" and timeStamp -1 yields only send_status.
     */
    public static ContentValues createSendStatusValues(SendStatus status, String msgId, long timeStamp) {
        ContentValues values = new ContentValues();

        values.put(TalkColumn.SEND_STATUS.getColumnName(), status.getValue());

        // Statuses are compared by their numeric value rather than by enum identity.
        if (status.getValue() == SendStatus.SEND_SUCCESS.getValue()) {
            values.put(TalkColumn.MSG_ID.getColumnName(), msgId);
        }

        if (timeStamp != -1)
            values.put(TalkColumn.DATE.getColumnName(), timeStamp);

        return values;
    }

    /**
     * Each optional field is copied only when it differs from its "unset" marker: null for
     * objects, -1 for numbers. Leaving ID out when it is -1 lets the AUTOINCREMENT key assign one
     * on insert. For non-BOT messages, getContent() and its getDownload() are dereferenced without
     * null checks, so both must exist.
     */
    public static ContentValues toContentValues(TalkMessageLocalItem send) {
        ContentValues values = new ContentValues();
        if (send.getId() != -1) {
            values.put(TalkColumn.ID.getColumnName(), send.getId());
        }
        if (send.getMsgId() != null) {
            values.put(TalkColumn.MSG_ID.getColumnName(), send.getMsgId());
        }

        if (send.getTypeServer() != null) {
            values.put(TalkColumn.TYPE.getColumnName(), send.getTypeServer());
        }

        if (send.getChannelId() != -1) {
            values.put(TalkColumn.CHANNEL_ID.getColumnName(), send.getChannelId());
        }

        if (send.getSenderId() != null) {
            values.put(TalkColumn.SENDER_ID.getColumnName(), send.getSenderId());
        }

        if (send.getUnRead() != -1) {
            values.put(TalkColumn.UNREAD.getColumnName(), send.getUnRead());
        }

        if (send.getCreatedAt() != null) {
            values.put(TalkColumn.CREATED_AT.getColumnName(), send.getCreatedAt());
        }
        if (send.getUserType() != null) {
            // The stored value is read back in fromCursor through SenderType.fromOrdinal, so
            // getValue and fromOrdinal must stay consistent.
            values.put(TalkColumn.USER_TYPE.getColumnName(), send.getUserType().getValue());
        }
        if (send.getMessageType() != null) {
            // The message type is stored as its code and decoded with MessageType.fromCode when
            // read.
            values.put(TalkColumn.MESSAGE_TYPE.getColumnName(), send.getMessageType().getCode());
        }
        if (send.getCallType() != null) {
            values.put(TalkColumn.CALL_TYPE.getColumnName(), send.getCallType().getValue());
        }

        if (send.getSendStatusType() != null) {
            values.put(TalkColumn.SEND_STATUS.getColumnName(), send.getSendStatusType().getValue());
        }
        // Unlike the other columns, the date is written unconditionally, even when the timestamp
        // is -1.
        values.put(TalkColumn.DATE.getColumnName(), send.getTimeStamp());

        // A null message type also takes this per-field branch, because only BOT is sent to the
        // JSON path.
        if (send.getMessageType() != MessageType.BOT) {
            if (send.getContent().getText() != null) {
                values.put(TalkColumn.MESSAGE.getColumnName(), send.getContent().getText());
            }
            if (send.getContent().getSttText() != null) {
                values.put(TalkColumn.STT_MESSAGE.getColumnName(), send.getContent().getSttText());
            }
            if (send.getContent().getLabel() != null) {
                values.put(TalkColumn.LABEL.getColumnName(), send.getContent().getLabel());
            }
            // The duration uses -1 as its "unset" value and lands in a double column.
            if (send.getContent().getDuration() != -1) {
                values.put(TalkColumn.STT_DURATION.getColumnName(), send.getContent().getDuration());
            }
            if (send.getContent().getDownload().getUrl() != null) {
                values.put(TalkColumn.STT_VOICE_FILE_PATH.getColumnName(), send.getContent().getDownload().getUrl());
            }
            if (send.getContent().getInteranlFilePath() != null) {
                values.put(TalkColumn.STT_VOICE_INTERNAL.getColumnName(), send.getContent().getInteranlFilePath());
            }

            // The protected flag is always written. fromCursor turns it back into true only when
            // the stored value is 1.
            values.put(TalkColumn.ISPROTECTED.getColumnName(), send.getContent().getDownload().isProtected());

            if (send.getContent().getBundleId() != null) {
                values.put(TalkColumn.STICKER_BUNDLE_ID.getColumnName(), send.getContent().getBundleId());
            }
            if (send.getContent().getStickerId() != null) {
                values.put(TalkColumn.STICKER_ID.getColumnName(), send.getContent().getStickerId());
            }

            // The connected flag is stored explicitly as 1 or 0 so that the == 1 check in
            // fromCursor round-trips it.
            values.put(TalkColumn.CALL_CONNECTED.getColumnName(), send.getContent().isConnected() ? 1 : 0);
        } else {
            // BOT messages hold a list of contents. Gson serializes the whole list into the
            // message column, and none of the other content columns are filled.
            String content = new Gson().toJson(send.getContents());
            values.put(TalkColumn.MESSAGE.getColumnName(), content);
        }

        return values;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must position the cursor first. Each
     * field is guarded by getColumnIndex returning -1, so columns missing from the projection
     * leave the item's defaults in place. The message type must be read before the content
     * section, because that section branches on it.
     */
    public static TalkMessageLocalItem fromCursor(Cursor cursor) {
        TalkMessageLocalItem talkItem = new TalkMessageLocalItem();

        if (-1 != cursor.getColumnIndex(TalkColumn.ID.getColumnName())) {
            talkItem.setId(cursor.getInt(cursor.getColumnIndex(TalkColumn.ID.getColumnName())));
        }

        if (-1 != cursor.getColumnIndex(TalkColumn.MSG_ID.getColumnName())) {
            talkItem.setMsgId(cursor.getString(cursor.getColumnIndex(TalkColumn.MSG_ID.getColumnName())));
        }

        if (-1 != cursor.getColumnIndex(TalkColumn.TYPE.getColumnName())) {
            talkItem.setTypeServer(cursor.getString(cursor.getColumnIndex(TalkColumn.TYPE.getColumnName())));
        }

        if (-1 != cursor.getColumnIndex(TalkColumn.CHANNEL_ID.getColumnName())) {
            talkItem.setChannelId(cursor.getInt(cursor.getColumnIndex(TalkColumn.CHANNEL_ID.getColumnName())));
        }
        if (-1 != cursor.getColumnIndex(TalkColumn.SENDER_ID.getColumnName())) {
            talkItem.setSenderId(cursor.getString(cursor.getColumnIndex(TalkColumn.SENDER_ID.getColumnName())));
        }

        if (-1 != cursor.getColumnIndex(TalkColumn.UNREAD.getColumnName())) {
            talkItem.setUnRead(cursor.getInt(cursor.getColumnIndex(TalkColumn.UNREAD.getColumnName())));
        }
        if (-1 != cursor.getColumnIndex(TalkColumn.CREATED_AT.getColumnName())) {
            talkItem.setCreatedAt(cursor.getString(cursor.getColumnIndex(TalkColumn.CREATED_AT.getColumnName())));
        }

        if (-1 != cursor.getColumnIndex(TalkColumn.USER_TYPE.getColumnName())) {
            // The sender type is decoded through fromOrdinal, the inverse of the getValue stored
            // by toContentValues.
            talkItem.setUserType(SenderType.fromOrdinal((cursor.getInt(cursor.getColumnIndex(TalkColumn.USER_TYPE.getColumnName())))));
        }

        if (-1 != cursor.getColumnIndex(TalkColumn.MESSAGE_TYPE.getColumnName())) {
            talkItem.setMessageType(MessageType.fromCode((cursor.getInt(cursor.getColumnIndex(TalkColumn.MESSAGE_TYPE.getColumnName())))));
        }
        if (-1 != cursor.getColumnIndex(TalkColumn.CALL_TYPE.getColumnName())) {
            talkItem.setCallType(CallState.fromOrdinal((cursor.getInt(cursor.getColumnIndex(TalkColumn.CALL_TYPE.getColumnName())))));
        }

        if (-1 != cursor.getColumnIndex(TalkColumn.SEND_STATUS.getColumnName())) {
            talkItem.setSendStatusType(SendStatus.fromOrdinal((cursor.getInt(cursor.getColumnIndex(TalkColumn.SEND_STATUS.getColumnName())))));
        }

        // This branch depends on the message type set above. If the cursor lacks message_type, the
        // item's default type decides which path is taken.
        if (talkItem.getMessageType() != MessageType.BOT) {
            if (-1 != cursor.getColumnIndex(TalkColumn.MESSAGE.getColumnName())) {
                talkItem.getContent().setText(cursor.getString(cursor.getColumnIndex(TalkColumn.MESSAGE.getColumnName())));
            }
            if (-1 != cursor.getColumnIndex(TalkColumn.STT_MESSAGE.getColumnName())) {
                talkItem.getContent().setSttText(cursor.getString(cursor.getColumnIndex(TalkColumn.STT_MESSAGE.getColumnName())));
            }
            if (-1 != cursor.getColumnIndex(TalkColumn.STT_DURATION.getColumnName())) {
                // Read as a double to match the STT_DURATION column type.
                talkItem.getContent().setDuration(cursor.getDouble(cursor.getColumnIndex(TalkColumn.STT_DURATION.getColumnName())));
            }
            if (-1 != cursor.getColumnIndex(TalkColumn.LABEL.getColumnName())) {
                talkItem.getContent().setLabel(cursor.getString(cursor.getColumnIndex(TalkColumn.LABEL.getColumnName())));
            }
            if (-1 != cursor.getColumnIndex(TalkColumn.STT_VOICE_FILE_PATH.getColumnName())) {
                talkItem.getContent().getDownload().setUrl(cursor.getString(cursor.getColumnIndex(TalkColumn.STT_VOICE_FILE_PATH.getColumnName())));
            }
            if (-1 != cursor.getColumnIndex(TalkColumn.ISPROTECTED.getColumnName())) {
                // Only a stored 1 becomes true; 0 or any other integer becomes false.
                talkItem.getContent().getDownload().setProtected(cursor.getInt(cursor.getColumnIndex(TalkColumn.ISPROTECTED.getColumnName())) == 1);
            }
            if (-1 != cursor.getColumnIndex(TalkColumn.STT_VOICE_INTERNAL.getColumnName())) {
                talkItem.getContent().setInteranlFilePath(cursor.getString(cursor.getColumnIndex(TalkColumn.STT_VOICE_INTERNAL.getColumnName())));
            }
            if (-1 != cursor.getColumnIndex(TalkColumn.STICKER_BUNDLE_ID.getColumnName())) {
                talkItem.getContent().setBundleId(cursor.getString(cursor.getColumnIndex(TalkColumn.STICKER_BUNDLE_ID.getColumnName())));

            }
            if (-1 != cursor.getColumnIndex(TalkColumn.STICKER_ID.getColumnName())) {
                talkItem.getContent().setStickerId(cursor.getString(cursor.getColumnIndex(TalkColumn.STICKER_ID.getColumnName())));
            }
            if (-1 != cursor.getColumnIndex(TalkColumn.CALL_CONNECTED.getColumnName())) {
                talkItem.getContent().setConnected(cursor.getInt(cursor.getColumnIndex(TalkColumn.CALL_CONNECTED.getColumnName())) == 1);
            }
        } else {
            if (-1 != cursor.getColumnIndex(TalkColumn.MESSAGE.getColumnName())) {
                // The anonymous TypeToken subclass captures the generic type
                // List<TalkContentLocalItem>, so Gson builds TalkContentLocalItem elements from
                // the JSON written by toContentValues.
                List<TalkContentLocalItem> contentList = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(TalkColumn.MESSAGE.getColumnName())), new TypeToken<List<TalkContentLocalItem>>(){}.getType());
                talkItem.setContents(contentList);
                // setContents runs first, and the bot subtype is then taken from getContent().
                talkItem.setBotSubType(talkItem.getContent().getBotSubtype());
            }
        }

        // The timestamp is read last, for both BOT and non-BOT rows.
        if (-1 != cursor.getColumnIndex(TalkColumn.DATE.getColumnName())) {
            talkItem.setTimeStamp(cursor.getLong(cursor.getColumnIndex(TalkColumn.DATE.getColumnName())));
        }

        return talkItem;
    }

    /**
     * Emits each TalkColumn in declaration order as its name, a space and its type string,
     * separated by commas. ID gets PRIMARY KEY AUTOINCREMENT and MSG_ID gets UNIQUE. Because of IF
     * NOT EXISTS, an existing table is left as it is, so adding a constant later does not add that
     * column to a table that already exists.
     */
    static String createTableSql() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("CREATE TABLE IF NOT EXISTS TBL_TALK_INFO(");

        for (TalkColumn columnName : TalkColumn.values()) {
            buffer.append(columnName.getColumnName());
            buffer.append(" ");
            buffer.append(columnName.getColumnType());

            if (columnName == TalkColumn.ID) {
                buffer.append(" PRIMARY KEY AUTOINCREMENT");
            }

            // With UNIQUE, SQLite rejects a second row with the same msg_id but still allows
            // several rows whose msg_id is NULL.
            if (columnName == TalkColumn.MSG_ID) {
                buffer.append(" UNIQUE");
            }

            buffer.append(",");
        }

        // Removes the comma left after the last column. For example, "...protected <type>,"
        // becomes "...protected <type>);" once the closing parenthesis is appended.
        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append(");");

        // Logs the full generated statement.
        Logger.info(buffer.toString());

        return buffer.toString();
    }

    /**
     * Defines every column of the talk table. Declaration order sets the column order in the
     * CREATE statement, and getColumnName is the key used both for ContentValues and for cursor
     * lookups.
     */
    public enum TalkColumn {
        ID(1, "id", ColumnType.TYPE_INTEGER),
        /**
         * Added to ContentValues only when not null, and by createSendStatusValues only on a
         * successful send.
         */
        MSG_ID(2, "msg_id", ColumnType.TYPE_TEXT),                                         //id
        TYPE(3, "type", ColumnType.TYPE_TEXT),                                             //타입
        CHANNEL_ID(4, "channel_id", ColumnType.TYPE_INTEGER),                              //채널 ID
        SENDER_ID(5, "sender_id", ColumnType.TYPE_TEXT),                                   //발신자 ID
        UNREAD(6, "unread", ColumnType.TYPE_INTEGER),                                      //읽음 확인
        CREATED_AT(7, "created_at", ColumnType.TYPE_TEXT),                                 //Created time
        USER_TYPE(8, "user_type", ColumnType.TYPE_INTEGER),                                //유저 타입

        MESSAGE_TYPE(9, "message_type", ColumnType.TYPE_INTEGER),                           //메시지 타입
        CALL_TYPE(10, "call_type", ColumnType.TYPE_INTEGER),                                 //통화 타입

        SEND_STATUS(11, "send_status", ColumnType.TYPE_INTEGER),                             //메시지 전송상태
        MESSAGE(12, "message", ColumnType.TYPE_TEXT),                                      //메시지
        STT_MESSAGE(13, "stt_message", ColumnType.TYPE_TEXT),                              //STT 변환메시지
        STT_DURATION(14, "stt_duration", ColumnType.TYPE_DOUBLE),                          //음성시간
        STT_VOICE_FILE_PATH(15, "stt_voice_file_path", ColumnType.TYPE_TEXT),              //음성경로
        STT_VOICE_INTERNAL(16, "stt_voice_internal_file_path", ColumnType.TYPE_TEXT),      //내부파일경로
        STICKER_BUNDLE_ID(17, "sticker_bundle_id", ColumnType.TYPE_TEXT),                  //스티커 id(패키지)
        STICKER_ID(18, "sticker_id", ColumnType.TYPE_TEXT),                                //스티커 id
        CALL_CONNECTED(19, "call_connected", ColumnType.TYPE_INTEGER),                     //음성/영상 통화 연결 성공/실패

        /**
         * Written unconditionally by toContentValues, and read as a long in fromCursor.
         */
        DATE(20, "date", ColumnType.TYPE_LONG),                                         //날짜
        LABEL(21, "label", ColumnType.TYPE_TEXT),                                       //라벨
        /**
         * The enum constant and its SQL column name differ here: ISPROTECTED maps to the column
         * "protected".
         */
        ISPROTECTED(22, "protected", ColumnType.TYPE_BOOL);                             //보호 여부

        private String columnName;
        private ColumnType columnType;
        /**
         * Only the name and type are kept; the numeric first argument is not stored.
         */
        TalkColumn(int id, String columnName, ColumnType columnType) {
            this.columnName = columnName;
            this.columnType = columnType;
        }

        public String getColumnName() {
            return columnName;
        }

        public ColumnType getColumnType() {
            return columnType;
        }

        /**
         * Returns the SQL column name, so a constant can be concatenated straight into SQL text.
         */
        @Override
        public String toString() {
            return this.columnName;
        }
    }
}
