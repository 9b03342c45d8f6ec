/*
 * Opens the SQLite file through OrmLite, creates the two tables on first open, and hands out the
 * DAO bundle over the same connection source.
 */
package ladder.card.io.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ladder.card.io.ContentDBEntry;
import ladder.card.io.orm.DataAccessObjects;
import ladder.card.io.struct.TreeStructObject;

/**
 * The app's database: the content entries and the home tree.
 */
public class ORMDatabase extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "card.db";
    /**
     * Stored in the database file. Raising it makes the helper call onUpgrade on installs that
     * already have the file, while onCreate runs only when the file is new.
     */
    private static final int DATABASE_VERSION = 1;

    public ORMDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // IfNotExists leaves a table that is already there untouched, rows included.
            TableUtils.createTableIfNotExists(connectionSource, ContentDBEntry.class);
            TableUtils.createTableIfNotExists(connectionSource, TreeStructObject.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public DataAccessObjects getDaos() {
        return DataAccessObjects.newInstance(getConnectionSource());
    }
}
