/*
 * Keeps the history of waybill lookups in the query_records table behind one shared instance. The
 * instance opens its writable database once through DatabaseHelper and every data method works on
 * that one handle. insert removes any earlier row with the same company and number before adding
 * the new one, and query orders by descending _id, so a repeated lookup reappears as the newest
 * entry. Row ids handed back by insert are what delete(long) later takes.
 */
package la.dxxd.dxxd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.joda.time.LocalDateTime;

import java.util.ArrayList;
import java.util.List;

import la.dxxd.dxxd.models.courier.QueryedCourier;

import static la.dxxd.dxxd.utils.ExpressQueryDBManager.TABLE_ATTR.*;

/**
 * Singleton over the query_records table: the waybills the user has looked up, one row per
 * express company and waybill number. The data methods are synchronized on the instance.
 */
public class ExpressQueryDBManager {
    /**
     * Set by the first getInstance call; no shown code replaces or clears it.
     */
    private static ExpressQueryDBManager instance;
    private static final String tableName = "query_records";
    /**
     * Opened once in the constructor and shared by every method; no method here closes it.
     */
    private final SQLiteDatabase database;

    private ExpressQueryDBManager(Context context) {
        database = new DatabaseHelper(context).getWritableDatabase();
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner one stops two
     * threads that both saw null from each building an instance.
     */
    public static ExpressQueryDBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ExpressQueryDBManager.class) {
                if (instance == null) {
                    // Only the context from the first call is used.
                    instance = new ExpressQueryDBManager(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /**
     * Records a lookup. A courier without a time gets the current one ("yyyy-MM-dd HH:mm"). An
     * earlier row for the same company and number is replaced, so the lookup moves to the top of
     * query(). The courier's id is set to the new row's id.
     */
    public synchronized void insert(QueryedCourier courier) {
        String time = courier.getTime();
        if (time == null) {
            time = LocalDateTime.now().toString("yyyy-MM-dd HH:mm");
            // The generated time is written back so the caller's object matches the stored row.
            courier.setTime(time);
        }
        // Android does not bind null selection args, so with either key null the delete is skipped
        // and the new row is added beside any earlier one.
        if (courier.getCourierNum() != null && courier.getExpressName() != null) {
            database.delete(tableName, COURIER_NUM + " = ? AND " + EXPRESS_NAME + " = ?",
                    new String[]{courier.getCourierNum(), courier.getExpressName()});
        }
        ContentValues values = new ContentValues();
        values.put(EXPRESS_NAME, courier.getExpressName());
        values.put(TIME, time);
        values.put(COURIER_NUM, courier.getCourierNum());
        values.put(EXPRESS_IMAGE, courier.getExpressImage());
        // Stored as 1 or 0; query reads any non-zero value back as true.
        values.put(COMPLETED, courier.isCompleted() ? 1 : 0);
        // SQLiteDatabase.insert reports failure as -1 rather than throwing; the courier's id is
        // then left as it was.
        long rowId = database.insert(tableName, null, values);
        if (rowId != -1) {
            courier.setId(rowId);
        }
    }

    /**
     * Every recorded lookup, the latest first.
     */
    public synchronized List<QueryedCourier> query() {
        List<QueryedCourier> list = new ArrayList<>();
        // Sorting by _id rather than by the time text: a row re-inserted by insert gets a higher
        // id than every existing row, e.g. ids 3 and 5 present, looking up row 3 again deletes it
        // and the new row sorts above 5.
        Cursor cursor = database.query(tableName, null, null, null, null, null, ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                QueryedCourier courier = new QueryedCourier();
                courier.setId(cursor.getLong(cursor.getColumnIndex(ID)));
                courier.setExpressName(cursor.getString(cursor.getColumnIndex(EXPRESS_NAME)));
                courier.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
                courier.setCourierNum(cursor.getString(cursor.getColumnIndex(COURIER_NUM)));
                courier.setExpressImage(cursor.getString(cursor.getColumnIndex(EXPRESS_IMAGE)));
                courier.setCompleted(cursor.getInt(cursor.getColumnIndex(COMPLETED)) != 0);
                list.add(courier);
            }
        } finally {
            // Closed in finally so a failing column read still releases the cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes the row with this id (QueryedCourier.getId()).
     */
    public synchronized void delete(long id) {
        // An id not present in the table deletes nothing and raises no error.
        database.delete(tableName, ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes every row.
     */
    public synchronized void delete() {
        database.delete(tableName, null, null);
    }

    /**
     * These names must match the columns created in DatabaseHelper.
     */
    public interface TABLE_ATTR {
        /**
         * The SQLite row id; insert copies it into the courier and delete(long) matches on it.
         */
        String ID = "_id";
        String EXPRESS_NAME = "express_name";
        String TIME = "time";
        String COURIER_NUM = "courier_num";
        String EXPRESS_IMAGE = "express_image";
        String COMPLETED = "completed";
    }
}
