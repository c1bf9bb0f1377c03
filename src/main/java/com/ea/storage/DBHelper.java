/*
 * Stores bookkeeping data in a local SQLite database of three tables, tag, record and account,
 * through one shared helper whose open database, _db, backs the public reads and writes. When the
 * database is first created, the helper drops and recreates the tables, seeds default tags and one
 * default account, and saves that account's id in preferences. Writes build SQL text with
 * String.format and pass every caller-supplied value through escape so quotes stay inside the
 * literals. Reads run raw queries, copy each row into an EAMap under fixed keys, close the cursor,
 * and return null when nothing matches or an exception is caught. Record queries inner-join record
 * with tag and account, so a record whose tag or account row is gone drops out of them.
 */
package com.ea.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ea.utility.CollectionUtils;
import com.ea.utility.EAMap;
import com.ea.utility.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate the first time getWritableDatabase opens a database file that
 * has no version yet, which here happens inside the constructor.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "EA_DB";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file and calls
     * onUpgrade when the stored version is lower.
     */
    private static final int DB_VERSION = 1;

    /**
     * Both GROUP_BY_DAY and GROUP_BY_MONTH add a group by clause in queryAllRecordsSumType.
     * GROUP_BY_NOTHING, or any other value, leaves the clause out, so the query returns one
     * aggregate row over every matching record.
     */
    public static final int GROUP_BY_DAY = 1;
    public static final int GROUP_BY_MONTH = 2;
    public static final int GROUP_BY_NOTHING = 3;
    /**
     * The drop and create statements in onCreate and the create methods spell these table names
     * out literally, so changing a constant here does not rename the tables those statements
     * create.
     */
    private static final String TABLE_TAG = "tag";
    private static final String TABLE_RECORD = "record";
    private static final String TABLE_ACCOUNT = "account";

    /**
     * All three tables share the _id column name, so the joined queries prefix it with the table
     * name to say which table's _id they mean.
     */
    private static final String FIELD_ID = "_id";
    private static final String FIELD_TAG_NAME = "name";
    private static final String FIELD_TAG_TYPE = "type";
    private static final String FIELD_TAG_ICON = "icon";
    private static final String FIELD_TAG_COMMENT = "comment";

    /**
     * Every record column, amounts and ids included, is declared as text. The sums in
     * queryAllRecordsSumType depend on SQLite converting the amount text to numbers.
     */
    private static final String FIELD_RECORD_AMOUNT = "amount";
    private static final String FIELD_RECORD_TYPE = "type";
    private static final String FIELD_RECORD_TAGID = "tagId";
    private static final String FIELD_RECORD_DATETIME = "datetime";
    private static final String FIELD_RECORD_COMMENT = "comment";
    private static final String FIELD_RECORD_ACCOUNTID = "accountId";

    private static final String FIELD_ACCOUNT_TYPE = "type";
    private static final String FIELD_ACCOUNT_NAME = "name";
    private static final String FIELD_ACCOUNT_PASSWORD = "password";

    /**
     * This is assigned once, under the class lock in getInstance, and keeps the Context from the
     * first call.
     */
    private static DBHelper _instance;
    /**
     * This is opened in the constructor and is never closed or replaced in this class. Every
     * public method except insertDefaultRecords runs its SQL on it.
     */
    private SQLiteDatabase _db = null;
    private Context _context = null;

    public DBHelper(Context context) {
        super(context, DB_NAME, new DBCursorFactory(), DB_VERSION);
        // The context must be stored before getWritableDatabase runs, because that call can reach
        // onCreate, and insertDefaultAccount uses _context to write the preference.
        _context = context;

        try {
            // On a new file this call runs onCreate inside the framework's own transaction, so the
            // tables and seed rows exist by the time the constructor returns.
            _db = this.getWritableDatabase();
        } catch (SQLiteException e) {
            // The fallback opens the file at the app's database path directly in read-write mode.
            // It skips the helper's create and upgrade callbacks, so it relies on the tables
            // already existing.
            _db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(),
                    new DBCursorFactory(), SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * The first call builds the helper with its Context, and later calls return that same instance
     * whatever Context they pass.
     */
    public static DBHelper getInstance (Context context) {
        synchronized (DBHelper.class) {
            // The null check and the assignment share the class lock, so two threads calling at
            // once still create only one helper.
            if (_instance == null) {
                _instance = new DBHelper(context);
            }
        }
        return _instance;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escape(String value) {
        // For example, it's becomes it''s. A null value is returned unchanged, and String.format
        // then writes it as the four letters null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The framework passes in db here because _db is still unassigned while the constructor's
     * getWritableDatabase is running, so every step below must use db.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            // The drops clear any tables left from an earlier schema, which matters when onUpgrade
            // calls back into onCreate. A failing drop is printed and skipped so that table
            // creation is still attempted.
            String dropSql = "DROP TABLE IF EXISTS tag";
            db.execSQL(dropSql);

            dropSql = "DROP TABLE IF EXISTS record";
            db.execSQL(dropSql);

            dropSql = "DROP TABLE IF EXISTS account";
            db.execSQL(dropSql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tables have to exist before the seed inserts below run against them.
        createTagTable(db);
        createRecordTable(db);
        createAccountTable(db);

        // Seeding the account second matters for the preference: in a freshly created account
        // table the first autoincrement id is 1, which is the value insertDefaultAccount stores.
        insertDefaultTags(db);
        insertDefaultAccount(db);
    }

    private void upgradeTo(SQLiteDatabase db, int version) {
    }

    /**
     * The parameters take icon before type, but the values are emitted in the column order name,
     * type, icon, comment, each one escaped and single-quoted.
     */
    private String buildInsertTagSql(String name, String icon, String type, String comment) {
        return String.format("insert into %s ('%s', '%s', '%s', '%s') values ('%s', '%s', '%s', '%s')",
                TABLE_TAG,
                FIELD_TAG_NAME,
                FIELD_TAG_TYPE,
                FIELD_TAG_ICON,
                FIELD_TAG_COMMENT,

                escape(name),
                escape(type),
                escape(icon),
                escape(comment));
    }

    /**
     * The statements run all-or-nothing. If any statement throws, the loop stops, the transaction
     * is never marked successful, and endTransaction rolls back every earlier statement in the
     * list. A null or empty list does nothing.
     */
    private void batchExecSql(SQLiteDatabase db, List<String> sqlList) {
        if (sqlList != null && sqlList.size() > 0) {
            try {
                db.beginTransaction();

                for (String sql: sqlList) {
                    db.execSQL(sql);
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * The index-based reads in insertTagIfNotExist and queryAllTags depend on this column order,
     * _id, name, type, icon, comment, through select *.
     */
    private void createTagTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tag ( " +
                "_id integer primary key autoincrement, " +
                "name text, " +
                "type text, " +
                "icon text, " +
                "comment text)");
    }

    /**
     * Inserts name their columns, so this column order matters only to select * readers. The
     * joined queries name their columns explicitly.
     */
    private void createRecordTable (SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record ( " +
                "_id integer primary key autoincrement, " +
                "amount text, " +
                "tagId text, " +
                "datetime text, " +
                "comment text, " +
                "type text, " +
                "accountId text)");
    }

    /**
     * insertAccountIfNotExist reads select * by index and depends on this column order: _id, type,
     * name, password.
     */
    private void createAccountTable (SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account ( " +
                "_id integer primary key autoincrement, " +
                "type text, " +
                "name text, " +
                "password text)");
    }

    /**
     * The seed list holds thirteen tags of type "1" followed by six of type "2". Autoincrement
     * gives them _id values in list order, and the seeded record rows refer to those ids.
     */
    private void insertDefaultTags (SQLiteDatabase db) {
        List<String> insertIncomeSqlList = new ArrayList<String>();
        insertIncomeSqlList.add(buildInsertTagSql("餐饮", "cany", "1", "一定要吃好吃少，为减肥而战。"));
        insertIncomeSqlList.add(buildInsertTagSql("出行", "chux", "1", "能等1块钱的公交，绝对不座2块钱的。"));
        insertIncomeSqlList.add(buildInsertTagSql("购物", "gouw", "1", "控制，控制，控制。"));
        insertIncomeSqlList.add(buildInsertTagSql("烟酒", "yanj", "1", "不解释。。。"));
        insertIncomeSqlList.add(buildInsertTagSql("娱乐", "yul", "1", "多抽时间陪亲爱的，少出去玩。"));
        insertIncomeSqlList.add(buildInsertTagSql("电影", "diany", "1", ""));
        insertIncomeSqlList.add(buildInsertTagSql("打牌", "dap", "1", "不解释。。。"));
        insertIncomeSqlList.add(buildInsertTagSql("药", "yao", "1", "包括打针、吃药。"));
        insertIncomeSqlList.add(buildInsertTagSql("学习", "xuex", "1", "包含文具、资料。"));
        insertIncomeSqlList.add(buildInsertTagSql("避孕套", "biyt", "1", "你懂的。"));
        insertIncomeSqlList.add(buildInsertTagSql("麻将", "maj", "1", "必胜，偶也！"));
        insertIncomeSqlList.add(buildInsertTagSql("租买房", "zuf", "1", "屌丝也有逆袭日，我与你同在。"));
        insertIncomeSqlList.add(buildInsertTagSql("其他", "qit", "1", ""));

        insertIncomeSqlList.add(buildInsertTagSql("房产", "fangc", "2", ""));
        insertIncomeSqlList.add(buildInsertTagSql("工资", "gongz", "2", ""));
        insertIncomeSqlList.add(buildInsertTagSql("股票", "gup", "2", ""));
        insertIncomeSqlList.add(buildInsertTagSql("基金", "jij", "2", ""));
        insertIncomeSqlList.add(buildInsertTagSql("打牌", "dap", "2", ""));
        insertIncomeSqlList.add(buildInsertTagSql("其他", "qit", "2", ""));

        // Because all nineteen inserts go through one batch, a failure leaves none of the default
        // tags in place.
        batchExecSql(db, insertIncomeSqlList);
    }

    /**
     * The values are fixed constants, so escape is not applied to them. This runs on the creation
     * db rather than _db.
     */
    private void insertDefaultAccount (SQLiteDatabase db) {
        String sql = String.format("insert into %s ('%s', '%s', '%s') values ('%s', '%s', '%s')",
                TABLE_ACCOUNT,
                FIELD_ACCOUNT_TYPE,
                FIELD_ACCOUNT_NAME,
                FIELD_ACCOUNT_PASSWORD,

                "1",
                "默认帐套",
                "");

        db.execSQL(sql);

        // The stored "1" matches the _id the default account receives as the first row in the new
        // table.
        PrefUtils.putString(_context, "SP_DIR_SETTING", "SP_FIELD_ACCOUNTID", "1");
    }

    /**
     * No existence check is made here. insertAccountIfNotExist runs its lookup before calling
     * this.
     */
    private void insertAccount (String type, String name, String password) {
        String sql = String.format("insert into %s ('%s', '%s', '%s') values ('%s', '%s', '%s')",
                TABLE_ACCOUNT,
                FIELD_ACCOUNT_TYPE,
                FIELD_ACCOUNT_NAME,
                FIELD_ACCOUNT_PASSWORD,

                escape(type),
                escape(name),
                escape(password));

        _db.execSQL(sql);
    }

    /**
     * Each call passes its arguments in the order type, amount, datetime, tagId, comment,
     * accountId. The rows are written through the db argument, and their tagId values refer to
     * seeded tag _id values.
     */
    public void insertDefaultRecords (SQLiteDatabase db) {
        insertRecord("1", "30", "2014-01-01 00:00", "1", "aaaa", "1", db);
        insertRecord("1", "20", "2014-01-02 00:00", "3", "aaaa", "1", db);
        insertRecord("2", "1000", "2014-01-11 00:00", "4", "aaaa", "1", db);
        insertRecord("1", "100", "2014-01-01 00:00", "4", "aaaa", "1", db);
        insertRecord("2", "300", "2014-01-01 00:00", "1", "aaaa", "1", db);
    }

    /**
     * The column list follows this method's parameter order. Each value is escaped and stored as
     * quoted text, ids included.
     */
    private void insertRecord (String type, String amount, String datetime, String tagId, String comment, String accountId, SQLiteDatabase db) {
        db.execSQL(String.format("insert into %s ('%s', '%s', '%s', '%s', '%s', '%s') values ('%s', '%s', '%s', '%s', '%s', '%s')",
                TABLE_RECORD,
                FIELD_RECORD_TYPE,
                FIELD_RECORD_AMOUNT,
                FIELD_RECORD_DATETIME,
                FIELD_RECORD_TAGID,
                FIELD_RECORD_COMMENT,
                FIELD_RECORD_ACCOUNTID,

                escape(type),
                escape(amount),
                escape(datetime),
                escape(tagId),
                escape(comment),
                escape(accountId)));
    }

    /**
     * This is the public entry point and writes through the shared _db.
     */
    public void insertRecord (String type, String amount, String datetime, String tagId, String comment, String accountId) {
        insertRecord(type, amount, datetime, tagId, comment, accountId, _db);
    }

    /**
     * When the versions are equal, or when newVersion is higher, this returns without touching the
     * tables. Only when oldVersion exceeds newVersion does it run onCreate, which drops all three
     * tables and their rows and then reseeds them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) {
            return;
        }
        if (oldVersion < newVersion) {
            return;
        }

        onCreate(db);
    }

    /**
     * This adds a row even when an identical tag exists. Use insertTagIfNotExist to avoid
     * duplicates.
     */
    public void insertTag (String name, String icon, String type, String comment) {
        String sql = buildInsertTagSql(name, icon, type, comment);
        _db.execSQL(sql);
    }

    /**
     * A tag is matched on name and type only, so an existing tag with a different icon or comment
     * is returned as it is stored and is not updated. If no row matches, the tag is inserted and
     * the lookup is repeated to read the new row's _id. Only the first matching row is mapped. An
     * exception gives null.
     */
    public EAMap insertTagIfNotExist (String name, String icon, String type, String comment) {
        EAMap tag = null;

        Cursor cursor = null;

        try {
            String sql = String.format("select * from %s where %s = '%s' and %s = '%s' ",
                    TABLE_TAG,

                    FIELD_TAG_NAME,
                    escape(name),
                    FIELD_TAG_TYPE,
                    escape(type));

            cursor = _db.rawQuery(sql, null);

            // The first cursor is closed before it is replaced, so only one cursor is open at a
            // time and the finally block closes the last one.
            if (cursor == null || cursor.getCount() <= 0) {
                insertTag(name, icon, type, comment);
                if (cursor != null) {
                    cursor.close();
                }
                cursor = _db.rawQuery(sql, null);
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                if (!cursor.isAfterLast()) {
                    tag = new EAMap();
                    // The indices follow the tag table's column order under select *. The integer
                    // _id is turned into text to match the other string values.
                    tag.put("tagId", String.valueOf(cursor.getInt(0)));
                    tag.put("tagName", cursor.getString(1));
                    tag.put("tagType", cursor.getString(2));
                    tag.put("tagIcon", cursor.getString(3));
                    tag.put("tagComment", cursor.getString(4));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tag;
    }

    /**
     * This works like insertTagIfNotExist, matching on name and type. The password is written only
     * when a new row is inserted and is never compared.
     */
    public EAMap insertAccountIfNotExist (String type, String name, String password) {
        EAMap account = null;

        Cursor cursor = null;

        try {
            String sql = String.format("select * from %s where %s = '%s' and %s = '%s' ",
                    TABLE_ACCOUNT,

                    FIELD_ACCOUNT_NAME,
                    escape(name),
                    FIELD_ACCOUNT_TYPE,
                    escape(type));

            cursor = _db.rawQuery(sql, null);

            if (cursor == null || cursor.getCount() <= 0) {
                insertAccount(type, name, password);
                if (cursor != null) {
                    cursor.close();
                }
                cursor = _db.rawQuery(sql, null);
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                if (!cursor.isAfterLast()) {
                    account = new EAMap();
                    // The indices follow the account table's column order under select *: _id,
                    // type, name, password.
                    account.put("accountId", String.valueOf(cursor.getInt(0)));
                    account.put("accountType", cursor.getString(1));
                    account.put("accountName", cursor.getString(2));
                    account.put("accountPassword", cursor.getString(3));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return account;
    }

    /**
     * There is no order by, so rows come back in whatever order SQLite returns. No rows or a
     * caught exception gives null, not an empty list.
     */
    public List<EAMap> queryAllTags () {
        List<EAMap> tagList = null;

        Cursor cursor = null;

        try {
            String sql = String.format("select * from %s",
                    TABLE_TAG);

            cursor = _db.rawQuery(sql, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                tagList = new ArrayList<EAMap>();

                while (!cursor.isAfterLast()) {
                    EAMap tag = new EAMap();
                    tag.put("tagId", String.valueOf(cursor.getInt(0)));
                    tag.put("tagName", cursor.getString(1));
                    tag.put("tagType", cursor.getString(2));
                    tag.put("tagIcon", cursor.getString(3));
                    tag.put("tagComment", cursor.getString(4));

                    tagList.add(tag);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tagList;
    }

    /**
     * No rows or a caught exception gives null, and callers must check for it before iterating.
     */
    public List<EAMap> queryAllAccounts () {
        List<EAMap> accountList = null;

        Cursor cursor = null;

        try {
            String sql = String.format("select * from %s",
                    TABLE_ACCOUNT);

            cursor = _db.rawQuery(sql, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                accountList = new ArrayList<EAMap>();

                while (!cursor.isAfterLast()) {
                    EAMap tag = new EAMap();
                    tag.put("accountId", String.valueOf(cursor.getInt(0)));
                    // Column 1 (type) is read as an integer and turned back into text, while
                    // insertAccountIfNotExist reads the same column with getString.
                    tag.put("accountType", String.valueOf(cursor.getInt(1)));
                    tag.put("accountName", cursor.getString(2));
                    tag.put("accountPassword", cursor.getString(3));

                    accountList.add(tag);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return accountList;
    }

    /**
     * This rewrites amount, tagId, datetime, type and comment from the EAMap keys. The record's
     * accountId is never changed. The id is compared as quoted text against the integer _id.
     */
    public boolean modifyRecord(String recordId, EAMap newRecord) {
        boolean result = false;
        Cursor cursor = null;
        try {

            String sql = String.format("update %s set %s='%s', %s='%s', %s='%s', %s='%s', %s='%s' where %s='%s'",
                    TABLE_RECORD,

                    FIELD_RECORD_AMOUNT,
                    escape(newRecord.getString("recordAmount")),

                    FIELD_RECORD_TAGID,
                    escape(newRecord.getString("recordTagId")),

                    FIELD_RECORD_DATETIME,
                    escape(newRecord.getString("recordDatetime")),

                    FIELD_RECORD_TYPE,
                    escape(newRecord.getString("recordType")),

                    FIELD_RECORD_COMMENT,
                    escape(newRecord.getString("recordComment")),

                    FIELD_ID,
                    escape(recordId));

            // The update runs as a compiled statement. The method returns true only when it
            // changes at least one row, and an exception gives false.
            SQLiteStatement statement = _db.compileStatement(sql);
            try {
                result = statement.executeUpdateDelete() > 0;
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The target rows are found by all four old values: name, icon, type and comment. Every row
     * equal on all four is rewritten, and if any old value differs from the stored one, nothing is
     * updated and the method returns false.
     */
    public boolean modifyTag(EAMap oldTag, EAMap newTag) {
        boolean result = false;
        Cursor cursor = null;
        try {

            String sql = String.format("update %s set %s='%s', %s='%s', %s='%s', %s='%s' where %s='%s' and %s='%s' and %s='%s' and %s='%s'",
                    TABLE_TAG,

                    FIELD_TAG_NAME,
                    escape(newTag.getString("tagName")),

                    FIELD_TAG_ICON,
                    escape(newTag.getString("tagIcon")),

                    FIELD_TAG_TYPE,
                    escape(newTag.getString("tagType")),

                    FIELD_TAG_COMMENT,
                    escape(newTag.getString("tagComment")),

                    FIELD_TAG_NAME,
                    escape(oldTag.getString("tagName")),

                    FIELD_TAG_ICON,
                    escape(oldTag.getString("tagIcon")),

                    FIELD_TAG_TYPE,
                    escape(oldTag.getString("tagType")),

                    FIELD_TAG_COMMENT,
                    escape(oldTag.getString("tagComment")));

            // executeUpdateDelete returns the number of changed rows, so true means at least one
            // tag row matched the old values.
            SQLiteStatement statement = _db.compileStatement(sql);
            try {
                result = statement.executeUpdateDelete() > 0;
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * This deletes every tag row equal on all four fields. Records that point at those tags are
     * left in place but drop out of the joined record queries. deleteRecordsByTagId removes them
     * separately.
     */
    public void deleteTag(EAMap tag) {
        String sql = String.format("delete from %s where %s='%s' and %s='%s' and %s='%s' and %s='%s'",
                TABLE_TAG,

                FIELD_TAG_NAME,
                escape(tag.getString("tagName")),

                FIELD_TAG_ICON,
                escape(tag.getString("tagIcon")),

                FIELD_TAG_TYPE,
                escape(tag.getString("tagType")),

                FIELD_TAG_COMMENT,
                escape(tag.getString("tagComment")));

        _db.execSQL(sql);
    }

    /**
     * The id is matched as quoted text. A missing id deletes nothing and raises no error.
     */
    public void deleteRecord(String recordId) {
        String sql = String.format("delete from %s where %s = '%s'",
                TABLE_RECORD,

                FIELD_ID,
                escape(recordId));

        _db.execSQL(sql);
    }

    /**
     * tagId is matched against the record's text tagId column, so it must be spelled as it was
     * stored, for example "4".
     */
    public void deleteRecordsByTagId(String tagId) {
        String sql = String.format("delete from %s where %s = '%s'",
                TABLE_RECORD,

                FIELD_RECORD_TAGID,
                escape(tagId));

        _db.execSQL(sql);
    }

    /**
     * The record is returned together with its tag and account fields. The result is null when the
     * id matches nothing, when its tag or account row is missing (the join is inner), or when an
     * exception is caught.
     */
    public EAMap queryRecordById (String recordId) {
        EAMap record = null;

        Cursor cursor = null;

        try {
            // Besides the raw datetime, the select adds date() of it and strftime of its hours and
            // minutes, so callers get separate date and time strings.
            String sql = String.format("select %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, date(%s), strftime('%s', %s) from %s, %s, %s where %s = %s and %s = %s and %s = '%s'",
                    String.format("%s.%s", TABLE_RECORD, FIELD_ID),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_AMOUNT),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TYPE),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_COMMENT),

                    String.format("%s.%s", TABLE_TAG, FIELD_ID),
                    String.format("%s.%s", TABLE_TAG, FIELD_TAG_NAME),
                    String.format("%s.%s", TABLE_TAG, FIELD_TAG_ICON),
                    String.format("%s.%s", TABLE_TAG, FIELD_TAG_COMMENT),
                    String.format("%s.%s", TABLE_ACCOUNT, FIELD_ACCOUNT_NAME),

                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME),
                    "%H:%M",
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME),

                    TABLE_RECORD,
                    TABLE_TAG,
                    TABLE_ACCOUNT,

                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TAGID),
                    String.format("%s.%s", TABLE_TAG, FIELD_ID),

                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_ACCOUNTID),
                    String.format("%s.%s", TABLE_ACCOUNT, FIELD_ID),

                    String.format("%s.%s", TABLE_RECORD, FIELD_ID),
                    escape(recordId));

            cursor = _db.rawQuery(sql, null);

            if (cursor != null && cursor.getCount() > 0) {
                // A new cursor sits before the first row, so one moveToNext reaches the first and
                // only row for this id.
                cursor.moveToNext();

                record = new EAMap();
                record.put("recordId", String.valueOf(cursor.getInt(0)));
                record.put("recordAmount", cursor.getString(1));
                record.put("recordDatetime", cursor.getString(2));
                record.put("recordType", cursor.getString(3));
                record.put("recordComment", cursor.getString(4));

                // Column 5 is tag._id. The join makes it equal to record.tagId, and it is stored
                // under recordTagId.
                record.put("recordTagId", cursor.getString(5));
                record.put("tagName", cursor.getString(6));
                record.put("tagIcon", cursor.getString(7));
                record.put("tagComment", cursor.getString(8));
                record.put("accountName", cursor.getString(9));

                // A datetime in the form year-month-day hours:minutes gives its year-month-day
                // part as recordDate and its hours:minutes part as recordTime.
                record.put("recordDate", cursor.getString(10));
                record.put("recordTime", cursor.getString(11));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return record;
    }

    /**
     * The method returns one row per day or per month, or a single row, holding the record count
     * and the amount sums split by record type. Only record and tag are joined, so records whose
     * account row is missing still count here.
     */
    public List<EAMap> queryAllRecordsSumType (EAMap filter, int groupType){

        List<EAMap> recordList = null;

        Cursor cursor = null;

        try {
            StringBuffer sqlBuff = new StringBuffer();

            // GROUP_BY_MONTH uses strftime('%Y%m'), a six-digit year and month with no separator.
            // Every other groupType uses date(), year-month-day. The result is aliased as date,
            // which both the range filter and the group by use.
            String selectDate = groupType == GROUP_BY_MONTH
                    ?String.format("strftime('%s',%s.%s)", "%Y%m", TABLE_RECORD, FIELD_RECORD_DATETIME)
                    :String.format("date(%s.%s)", TABLE_RECORD, FIELD_RECORD_DATETIME);
            // A type "1" row adds its amount to the first sum and a type "2" row to the second,
            // while count(*) counts both. For example, one day holding type 1 amounts 30 and 20
            // and a type 2 amount of 300 gives a count of 3 and sums of 50 and 300.
            sqlBuff.append(String.format("select %s as date, count(*), " +
                    "sum(CASE WHEN %s.%s='%s' THEN %s.%s ELSE 0 END), " +
                    "sum(CASE WHEN %s.%s='%s' THEN %s.%s ELSE 0 END)" +
                    " from %s, %s where %s.%s = %s.%s ",

                    selectDate,

                    TABLE_RECORD,
                    FIELD_RECORD_TYPE,
                    "1",
                    TABLE_RECORD,
                    FIELD_RECORD_AMOUNT,

                    TABLE_RECORD,
                    FIELD_RECORD_TYPE,
                    "2",
                    TABLE_RECORD,
                    FIELD_RECORD_AMOUNT,

                    TABLE_RECORD,
                    TABLE_TAG,

                    TABLE_RECORD,
                    FIELD_RECORD_TAGID,
                    TABLE_TAG,
                    FIELD_ID));

            // Every filter part is optional. An empty or null filter, or one with only blank
            // values, leaves the query unfiltered.
            if (!CollectionUtils.isEmpty(filter)) {
                String keyword = filter.getString("recordFilterKeyword");
                String type = filter.getString("recordFilterType");
                String fromDate = filter.getString("recordFilterFromDate");
                String toDate = filter.getString("recordFilterToDate");
                List<EAMap> tags = filter.getArray("recordFilterTags");

                List<String> whereArray = new ArrayList<String>();

                if (!TextUtils.isEmpty(type)) {
                    whereArray.add(String.format("%s.%s = '%s' ",
                            TABLE_RECORD,
                            FIELD_RECORD_TYPE,
                            escape(type)));
                }

                // The keyword is wrapped in % on both sides, so it matches anywhere in the
                // comment.
                if (!TextUtils.isEmpty(keyword)) {
                    whereArray.add(String.format("%s.%s like '%s%s%s' ",
                            TABLE_RECORD,
                            FIELD_RECORD_COMMENT,
                            "%", escape(keyword), "%"));
                }

                // The range is applied only when both bounds are given and includes both ends. It
                // compares the computed date value as text, so the bounds must use the same format
                // as selectDate for the groupType in use.
                if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
                    whereArray.add(String.format("date <= '%s' and date >= '%s' ",
                            escape(toDate),
                            escape(fromDate)));
                }

                // Only tags whose check value is "1" take part. If none are checked, no tag
                // condition is added and every tag is included.
                if (!CollectionUtils.isEmpty(tags)) {
                    List<String> aTagCondition = new ArrayList<String>();
                    for (EAMap tag : tags) {
                        if ("1".equals(tag.getString("check"))) {
                            String tagId = tag.getString("tagId");
                            aTagCondition.add(String.format("%s.%s = '%s' ",
                                    TABLE_RECORD,
                                    FIELD_RECORD_TAGID,
                                    escape(tagId)));
                        }
                    }

                    if (!aTagCondition.isEmpty()) {
                        // The tag conditions are joined with or inside parentheses, so they bind
                        // as a single condition when they are later joined with and.
                        whereArray.add(String.format("(%s)", TextUtils.join(" or ", aTagCondition.toArray())));
                    }
                }

                if (!CollectionUtils.isEmpty(whereArray)) {
                    // The fragment starts with and because the base query already ends with the
                    // join condition and a trailing space.
                    sqlBuff.append((String.format("and %s", TextUtils.join(" and ", whereArray.toArray()))));
                }
            }

            // Without the group by, the aggregates cover all matching rows in one row. When
            // nothing matches, that row still comes back, with a count of 0 and null date and
            // sums.
            if (groupType == GROUP_BY_DAY || groupType == GROUP_BY_MONTH) {
                sqlBuff.append(" group by date");
            }

            cursor = _db.rawQuery(sqlBuff.toString(), null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                recordList = new ArrayList<EAMap>();

                while (!cursor.isAfterLast()) {

                    EAMap record = new EAMap();
                    // The sums are read with getString, so callers get the numeric results as
                    // text.
                    record.put("recordDate", cursor.getString(0));
                    record.put("recordCount", cursor.getString(1));
                    record.put("recordExpandSum", cursor.getString(2));
                    record.put("recordIncomeSum", cursor.getString(3));

                    recordList.add(record);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return recordList;
    }

    /**
     * The select and its row mapping match queryRecordById, with optional filter conditions
     * appended. No rows or a caught exception gives null. There is no order by.
     */
    public List<EAMap> queryAllRecords (EAMap filter){

        List<EAMap> recordList = null;

        Cursor cursor = null;

        try {
            StringBuffer sqlBuff = new StringBuffer();

            sqlBuff.append(String.format("select %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, date(%s) as date, strftime('%s', %s) from %s, %s, %s where %s = %s and %s = %s ",
                    String.format("%s.%s", TABLE_RECORD, FIELD_ID),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_AMOUNT),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TYPE),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_COMMENT),

                    String.format("%s.%s", TABLE_TAG, FIELD_ID),
                    String.format("%s.%s", TABLE_TAG, FIELD_TAG_NAME),
                    String.format("%s.%s", TABLE_TAG, FIELD_TAG_ICON),
                    String.format("%s.%s", TABLE_TAG, FIELD_TAG_COMMENT),
                    String.format("%s.%s", TABLE_ACCOUNT, FIELD_ACCOUNT_NAME),

                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME),
                    "%H:%M",
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME),

                    TABLE_RECORD,
                    TABLE_TAG,
                    TABLE_ACCOUNT,

                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TAGID),
                    String.format("%s.%s", TABLE_TAG, FIELD_ID),

                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_ACCOUNTID),
                    String.format("%s.%s", TABLE_ACCOUNT, FIELD_ID)));

            if (!CollectionUtils.isEmpty(filter)) {
                String keyword = filter.getString("recordFilterKeyword");
                String type = filter.getString("recordFilterType");
                String fromDate = filter.getString("recordFilterFromDate");
                String toDate = filter.getString("recordFilterToDate");
                List<EAMap> tags = filter.getArray("recordFilterTags");

                // Each condition carries its own leading and and is appended right after the join
                // conditions, which end with a space.
                if (!TextUtils.isEmpty(type)) {
                    sqlBuff.append(String.format("and %s = '%s' ",
                            String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TYPE),
                            escape(type)));
                }

                if (!TextUtils.isEmpty(keyword)) {
                    sqlBuff.append(String.format("and %s like '%s%s%s' ",
                            String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_COMMENT),
                            "%", escape(keyword), "%"));
                }

                // Here date is the date() alias, year-month-day, so the bounds compare as text in
                // that format and both ends are inclusive.
                if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
                    sqlBuff.append(String.format("and date <= '%s' and date >= '%s' ",
                            escape(toDate),
                            escape(fromDate)));
                }

                if (!CollectionUtils.isEmpty(tags)) {
                    List<String> aTagCondition = new ArrayList<String>();
                    for (EAMap tag : tags) {
                        if ("1".equals(tag.getString("check"))) {
                            String tagId = tag.getString("tagId");
                            // This compares tag._id, which the join makes equal to record.tagId.
                            aTagCondition.add(String.format("%s = '%s' ",
                                    String.format("%s.%s", TABLE_TAG, FIELD_ID),
                                    escape(tagId)));
                        }
                    }

                    if (!aTagCondition.isEmpty()) {
                        sqlBuff.append("and (");
                        sqlBuff.append(TextUtils.join(" or ", aTagCondition.toArray()));
                        sqlBuff.append(")");
                    }
                }
            }

            cursor = _db.rawQuery(sqlBuff.toString(), null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                recordList = new ArrayList<EAMap>();

                while (!cursor.isAfterLast()) {

                    EAMap record = new EAMap();
                    record.put("recordId", String.valueOf(cursor.getInt(0)));
                    record.put("recordAmount", cursor.getString(1));
                    record.put("recordDatetime", cursor.getString(2));
                    record.put("recordType", cursor.getString(3));
                    record.put("recordComment", cursor.getString(4));

                    record.put("recordTagId", cursor.getString(5));
                    record.put("tagName", cursor.getString(6));
                    record.put("tagIcon", cursor.getString(7));
                    record.put("tagComment", cursor.getString(8));
                    record.put("accountName", cursor.getString(9));

                    record.put("recordDate", cursor.getString(10));
                    record.put("recordTime", cursor.getString(11));

                    recordList.add(record);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return recordList;
    }

    /**
     * The caller receives an open Cursor and must close it. It is null if the query threw. The
     * columns are record _id, amount, datetime, comment, type, then tag name, icon, type, comment,
     * then account name, type, password.
     */
    public Cursor queryAllRecords () {
        Cursor cursor = null;

        try {
            StringBuffer sqlBuff = new StringBuffer();

            sqlBuff.append(String.format("select %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s from %s, %s, %s where %s = %s and %s = %s ",
                    String.format("%s.%s", TABLE_RECORD, FIELD_ID),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_AMOUNT),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_COMMENT),
                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TYPE),

                    String.format("%s.%s", TABLE_TAG, FIELD_TAG_NAME),
                    String.format("%s.%s", TABLE_TAG, FIELD_TAG_ICON),
                    String.format("%s.%s", TABLE_TAG, FIELD_TAG_TYPE),
                    String.format("%s.%s", TABLE_TAG, FIELD_TAG_COMMENT),

                    String.format("%s.%s", TABLE_ACCOUNT, FIELD_ACCOUNT_NAME),
                    String.format("%s.%s", TABLE_ACCOUNT, FIELD_ACCOUNT_TYPE),
                    String.format("%s.%s", TABLE_ACCOUNT, FIELD_ACCOUNT_PASSWORD),

                    TABLE_RECORD,
                    TABLE_TAG,
                    TABLE_ACCOUNT,

                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TAGID),
                    String.format("%s.%s", TABLE_TAG, FIELD_ID),

                    String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_ACCOUNTID),
                    String.format("%s.%s", TABLE_ACCOUNT, FIELD_ID)));

            cursor = _db.rawQuery(sqlBuff.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Exceptions are printed and swallowed, so a failed begin is not reported to the caller.
     * Writes made through _db before endTransaction on the same thread join this transaction.
     */
    public void beginTransaction () {
        try {
            _db.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The transaction is always marked successful before it ends, so everything since
     * beginTransaction is committed. Call this only after beginTransaction, because the
     * endTransaction in the finally block runs even if marking success fails.
     */
    public void endTransaction () {
        try {
            _db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            _db.endTransaction();
        }
    }

}
