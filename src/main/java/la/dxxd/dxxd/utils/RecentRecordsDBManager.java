/*
 * Maintains the chat list table with one row per friend. Sent messages enter through the typed
 * insert overloads, which pick a preview and go through saveSent to save; received messages reach
 * save directly from MessageHandler. save updates the friend's row first and inserts only when
 * none matched, update later fills in avatar and nickname, and query returns rows newest first.
 * The static helpers userIdOf and millisOf are shared with MessageHandler so both directions
 * resolve friend ids and times the same way.
 */
package la.dxxd.dxxd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.models.contact.Chat;
import la.dxxd.dxxd.models.message.AVIMAwardMessage;
import la.dxxd.dxxd.models.message.AVIMLogiticsMessage;

import static la.dxxd.dxxd.utils.RecentRecordsDBManager.TABLE_ATTR.*;

/**
 * Singleton over the recent_records table: the chat list, one row per friend with the last
 * message's preview and time (in seconds), plus the friend's avatar and nickname once known. The
 * insert methods take messages this user sends (the friend is the receiver); MessageHandler
 * records the messages that arrive. The data methods are synchronized on the instance.
 */
public class RecentRecordsDBManager {
    /**
     * Previews for messages with no text of their own; MessageHandler uses the same strings, so
     * sent and received items look alike in the list.
     */
    static final String TEXT_AUDIO = "[语音信息]";
    static final String TEXT_IMAGE = "[图片]";
    static final String TEXT_AWARD = "[打赏]";
    static final String TEXT_LOGISTICS = "[快递]";

    /**
     * Set by the first getInstance call; no shown code replaces or clears it.
     */
    private static RecentRecordsDBManager instance;
    private static final String tableName = "recent_records";
    private final SQLiteDatabase database;

    private RecentRecordsDBManager(Context context) {
        database = new DatabaseHelper(context).getWritableDatabase();
    }

    /**
     * Double-checked: the outer check skips the lock once built, the inner one stops two threads
     * that both saw null from each building one.
     */
    public static RecentRecordsDBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecentRecordsDBManager.class) {
                if (instance == null) {
                    // Only the context from the first call is used.
                    instance = new RecentRecordsDBManager(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void insert(AVIMTextMessage message) {
        // The preview is the full message text and may be null.
        saveSent(message, message.getText());
    }

    public void insert(AVIMAudioMessage message) {
        saveSent(message, TEXT_AUDIO);
    }

    public void insert(AVIMImageMessage message) {
        saveSent(message, TEXT_IMAGE);
    }

    public void insert(AVIMAwardMessage message) {
        saveSent(message, TEXT_AWARD);
    }

    public void insert(AVIMLogiticsMessage message) {
        saveSent(message, TEXT_LOGISTICS);
    }

    private void saveSent(AVIMTypedMessage message, String content) {
        Map<String, Object> attrs = message.getAttrs();
        // For a sent message the receiver is the friend; missing attrs or a receiver not of the
        // form "chat-<n>" records nothing.
        long friendId = userIdOf(attrs == null ? null : attrs.get("receiver_id"));
        if (friendId < 0) {
            return;
        }
        // Integer division to seconds: 1999 ms becomes 1.
        save(friendId, millisOf(message) / 1000, content);
    }

    /**
     * Makes the friend's row show this message: updates the row's time and content, or adds a row
     * (avatar and nickname unknown) when the friend has none.
     */
    synchronized void save(long friendId, long timestampSeconds, String content) {
        ContentValues values = new ContentValues();
        values.put(TIMESTAMP, timestampSeconds);
        values.put(CONTENT, content);
        // Update first, insert only when no row matched, keeps one row per friend; the method lock
        // is the one MessageHandler's calls share, so two saves for a new friend cannot both
        // insert. The last call wins even when its message is older than the stored one.
        int updated = database.update(tableName, values, FRIEND_ID + " = ?",
                new String[]{String.valueOf(friendId)});
        if (updated == 0) {
            // friend_id is added only for the insert; avatar and nickname stay null until update
            // fills them.
            values.put(FRIEND_ID, friendId);
            database.insert(tableName, null, values);
        }
    }

    /**
     * One Chat per friend, the latest message first: user_id, timestamp (seconds), content,
     * avatar_url and sender_nickname (the friend's; null until update has stored them).
     */
    public synchronized List<Chat> query() {
        List<Chat> list = new ArrayList<>();
        // Rows in the same second are ordered by _id, so the row created later shows first.
        Cursor cursor = database.query(tableName, null, null, null, null, null,
                TIMESTAMP + " DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                Chat chat = new Chat();
                chat.setUser_id(cursor.getLong(cursor.getColumnIndex(FRIEND_ID)));
                chat.setTimestamp(cursor.getLong(cursor.getColumnIndex(TIMESTAMP)));
                chat.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
                chat.setAvatar_url(cursor.getString(cursor.getColumnIndex(AVATAR_URL)));
                // The friend_nickname column fills the Chat's sender_nickname field.
                chat.setSender_nickname(cursor.getString(cursor.getColumnIndex(FRIEND_NICKNAME)));
                list.add(chat);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Stores the friend's avatar and nickname on the friend's row.
     */
    public synchronized void update(long userId, String avatarUrl, String nickname) {
        ContentValues values = new ContentValues();
        values.put(AVATAR_URL, avatarUrl);
        values.put(FRIEND_NICKNAME, nickname);
        // Only an existing row changes; for a friend with no row nothing is stored.
        database.update(tableName, values, FRIEND_ID + " = ?", new String[]{String.valueOf(userId)});
    }

    /**
     * Deletes the friend's row.
     */
    public synchronized void delete(long userId) {
        database.delete(tableName, FRIEND_ID + " = ?", new String[]{String.valueOf(userId)});
    }

    /**
     * Deletes every row.
     */
    public synchronized void delete() {
        database.delete(tableName, null, null);
    }

    /**
     * The user id in a chat client id such as "chat-42" (42), or -1 when there is none.
     */
    static long userIdOf(Object chatId) {
        // Examples: "chat-42" gives 42, "chat-" and "user-42" give -1, "chat-+5" gives 5, and
        // "chat--5" gives -5, which callers treat as no user because they test for negatives.
        if (chatId == null) {
            return -1;
        }
        String id = chatId.toString();
        if (!id.startsWith("chat-")) {
            return -1;
        }
        try {
            return Long.parseLong(id.substring("chat-".length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The message's time in milliseconds: its "timestamp" attr (MessageAgent sets it), else the
     * time it was sent, else now.
     */
    static long millisOf(AVIMTypedMessage message) {
        Map<String, Object> attrs = message.getAttrs();
        Object timestamp = attrs == null ? null : attrs.get("timestamp");
        if (timestamp != null) {
            try {
                // toString then parse accepts both numeric and string attrs; text that is not a
                // plain integer, such as "12.0", falls through to the send time.
                return Long.parseLong(timestamp.toString());
            } catch (NumberFormatException e) {
                // fall through to the send time
            }
        }
        // A send time of zero or less counts as unset.
        if (message.getTimestamp() > 0) {
            return message.getTimestamp();
        }
        return System.currentTimeMillis();
    }

    /**
     * These names must match the columns created in DatabaseHelper.
     */
    public interface TABLE_ATTR {
        /**
         * friend_id holds the number from the friend's "chat-" client id, as userIdOf returns it.
         */
        String FRIEND_ID = "friend_id";
        String TIMESTAMP = "timestamp";
        String CONTENT = "content";
        String AVATAR_URL = "avatar_url";
        String FRIEND_NICKNAME = "friend_nickname";
    }
}
