/*
 * Stores chat messages in the chat_records table through one shared instance holding a writable
 * database from DatabaseHelper. The chat type decides where a message's payload goes: types 0 and
 * 1 put money in content, 2 and 3 put text in content, 4 and 5 pack four express fields into
 * content with SEPRATOR, 6 and 7 put the image url in url, 8 and 9 put the audio path in url.
 * query reads rows back through getCursor and rebuilds Chat objects with the same mapping, so
 * insert and query must change together. Each method that touches the database except
 * isDatabaseOpen is synchronized on the instance.
 */
package la.dxxd.dxxd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import la.dxxd.dxxd.models.chat.Chat;
import la.dxxd.dxxd.models.message.AVIMReturnedMessage;

import static la.dxxd.dxxd.utils.ChatRecordsDBManager.TABLE_ATTR.*;
import static la.dxxd.dxxd.utils.Constant.SEPRATOR;

public class ChatRecordsDBManager {
    private static ChatRecordsDBManager instance;
    private SQLiteDatabase database;
    /**
     * Must match the table created in DatabaseHelper.onCreate.
     */
    private static String tableName = "chat_records";
    private ChatRecordsDBManager(Context context) {
        // Opening a writable database runs DatabaseHelper.onCreate when the file does not yet
        // exist.
        database = new DatabaseHelper(context).getWritableDatabase();
    }

    /**
     * The context is only used on the first call; later calls return the existing instance.
     */
    public static ChatRecordsDBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatRecordsDBManager.class) {
                if (instance == null) {
                    instance = new ChatRecordsDBManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 将消息回执插入数据库
     */

    public synchronized void insert(AVIMReturnedMessage returnedMessage) {
        // Unlike the Chat overload, this fills all seven columns without branching on chat type.
        ContentValues values = new ContentValues();
        values.put(CONTENT, returnedMessage.getContent());
        values.put(SENDER_ID, returnedMessage.getSenderId());
        values.put(RECEIVER_ID, returnedMessage.getReceiverId());
        values.put(TIMESTAMP, returnedMessage.getTimestamp());
        values.put(URL, returnedMessage.getUrl());
        values.put(MESSAGE_TYPE, returnedMessage.getMessage_type());
        values.put(CHAT_TYPE, returnedMessage.getChat_type());
        database.insert(tableName, null, values);
    }

    /**
     * 插入消息到本地
     */
    public synchronized void insert(Chat chat) {
        ContentValues values = new ContentValues();
        values.put(SENDER_ID, chat.getSender_id());
        values.put(RECEIVER_ID, chat.getReceiver_id());
        values.put(TIMESTAMP, chat.getTimeStamp());
        values.put(MESSAGE_TYPE, chat.getMessage_type());
        values.put(CHAT_TYPE, chat.getChat_type());
        // The switch is on chat type; message type is stored but never drives the layout.
        switch (chat.getChat_type()) {
            // 根据chat的message类型来进行content的赋值
            case 0:
                // The money value lands in the TEXT content column and query reads it back with
                // Double.parseDouble.
                values.put(CONTENT, chat.getMoney());
                break;
            case 1:
                values.put(CONTENT, chat.getMoney());
                break;
            case 2:
                values.put(CONTENT, chat.getContent());
                break;
            case 3:
                values.put(CONTENT, chat.getContent());
                break;
            case 4:
                // Fields are joined in the order id, name, content, icon url, and query reads all
                // four. A field that contains SEPRATOR would shift those parts.
                values.put(CONTENT, chat.getExpress_id() + SEPRATOR + chat.getExpress_name()
                        + SEPRATOR + chat.getExpress_content() + SEPRATOR + chat.getExpress_icon_url());
                break;
            case 5:
                values.put(CONTENT, chat.getExpress_id() + SEPRATOR + chat.getExpress_name() + SEPRATOR
                        + chat.getExpress_content() + SEPRATOR + chat.getExpress_icon_url());
                break;
            case 6:
            case 7:
                values.put(URL, chat.getImage_url());
                break;
            case 8:
            case 9:
                values.put(URL, chat.getAudio_file_path());

            default:
        }
        // A chat type outside 0 to 9 still inserts a row, with neither content nor url set.
        database.insert(tableName, null, values);
    }

    // 根据某个人的id来获取相对应的聊天记录以list的形式返回
    public synchronized List<Chat> query(String owner_id, String user_id) {
        List<Chat> list = new ArrayList<Chat>();
        // Matches rows where user_id is either the sender or the receiver.
        Cursor cursor = getCursor(owner_id, user_id);
        while (cursor.moveToNext()) {
            Chat chat = new Chat();
            chat.setSender_id(cursor.getString(cursor
                    .getColumnIndex(SENDER_ID)));
            chat.setReceiver_id(cursor.getString(cursor
                    .getColumnIndex(RECEIVER_ID)));
            chat.setTimeStamp(cursor.getLong(cursor.getColumnIndex(TIMESTAMP)));
            int chat_type = cursor.getInt(cursor.getColumnIndex(CHAT_TYPE));
            String content = cursor.getString(cursor.getColumnIndex(CONTENT));
            switch (chat_type) {
                case 0:
                    chat.setChat_type(0);
                    // Double.parseDouble throws if content is null or not numeric, which ends the
                    // whole query.
                    chat.setMoney(Double.parseDouble(content));
                    break;
                case 1:
                    chat.setChat_type(1);
                    chat.setMoney(Double.parseDouble(content));
                    break;
                case 2:
                    chat.setChat_type(2);
                    chat.setContent(content);
                    break;
                case 3:
                    chat.setChat_type(3);
                    chat.setContent(content);
                    break;
                case 4:
                    chat.setChat_type(4);
                    // split treats SEPRATOR as a regular expression; the limit -1 keeps trailing
                    // empty parts, so an empty icon url still gives four parts.
                    String[] receivedExpressParts = content.split(SEPRATOR, -1);
                    // Example: content "12<!#>Name<!#>Hi<!#>" splits to "12", "Name", "Hi" and "",
                    // so the id is 12 and the icon url is empty; fewer than four parts throws.
                    chat.setExpress_id(Long.parseLong(receivedExpressParts[0]));
                    chat.setExpress_content(receivedExpressParts[2]);
                    chat.setExpress_icon_url(receivedExpressParts[3]);
                    chat.setExpress_name(receivedExpressParts[1]);
                    break;
                case 5:
                    chat.setChat_type(5);
                    String[] sentExpressParts = content.split(SEPRATOR, -1);
                    chat.setExpress_id(Long.parseLong(sentExpressParts[0]));
                    chat.setExpress_content(sentExpressParts[2]);
                    chat.setExpress_icon_url(sentExpressParts[3]);
                    chat.setExpress_name(sentExpressParts[1]);
                    break;
                case 6:
                    chat.setChat_type(6);
                    chat.setImage_url(cursor.getString(cursor
                            .getColumnIndex(URL)));
                    break;
                case 7:
                    chat.setChat_type(7);
                    chat.setImage_url(cursor.getString(cursor
                            .getColumnIndex(URL)));
                    break;
                case 8:
                    chat.setChat_type(8);
                    chat.setAudio_file_path(cursor.getString(cursor
                            .getColumnIndex(URL)));
                    break;
                case 9:
                    chat.setChat_type(9);
                    chat.setAudio_file_path(cursor.getString(cursor
                            .getColumnIndex(URL)));
                    break;
            }
            // Prepending reverses the order rows come back in, and the SQL sets no ORDER BY.
            list.add(0, chat);
        }
        cursor.close();
        return list;
    }

    // 删除与某个人的所有聊天记录
    public synchronized void delete(String friendId) {
        // Removes every row where the friend is on either side of the conversation.
        database.delete(tableName, "receiver_id = ? OR sender_id = ?", new String[]{friendId, friendId});
    }

    // 删除一条聊天记录
    public synchronized void delete(Chat chat) {
        // A row is identified by sender, receiver and timestamp together, so rows sharing all
        // three are deleted together.
        database.delete(tableName, "sender_id = ? AND receiver_id = ? AND timestamp = ?",
                new String[]{chat.getSender_id(), chat.getReceiver_id(), String.valueOf(chat.getTimeStamp())});
    }

    public synchronized void delete() {
        database.delete(tableName, null, null);
    }


    public synchronized Cursor getCursor(String owner_id, String userid) {
        // The caller owns the returned cursor and must close it, as query does.
        String id = String.valueOf(userid);
        return database.rawQuery("SELECT * FROM " + tableName + " WHERE sender_id = ? OR receiver_id = ?", new String[]{id, id});
    }

    /**
     * After this the shared instance keeps a closed database and further calls on it throw;
     * isDatabaseOpen lets callers check first.
     */
    public synchronized void close() {
        database.close();
    }

    public boolean isDatabaseOpen() {
        return database.isOpen();
    }

    /**
     * Column names, statically imported above; they must match the CREATE TABLE in DatabaseHelper.
     */
    public interface TABLE_ATTR {
        String SENDER_ID = "sender_id";
        String RECEIVER_ID = "receiver_id";
        String CONTENT = "content";
        String TIMESTAMP = "timestamp";
        String URL = "url";
        String MESSAGE_TYPE = "message_type";
        String CHAT_TYPE = "chat_type";
    }
}
