/*
 * Base screen that opens an ORMLite-backed database helper when created and wraps its DAOs in a
 * DBInterface, then closes the helper when the screen is destroyed. Subclasses reach both through
 * the getters. The two delete methods each build a delete query matching one column against the
 * given id. A SQLException is printed and swallowed, so callers get no signal when nothing was
 * removed.
 */
package ladder.card.activities.database;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ladder.card.io.ContentDBEntry;
import ladder.card.io.DBInterface;
import ladder.card.io.sqlite.ORMDatabase;
import ladder.card.io.struct.TreeStructObject;

public abstract class DatabaseActivity extends AppCompatActivity {
    protected ORMDatabase ormDatabaseHelper;
    protected DBInterface dbInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper must exist before dbInterface, because the interface is built from the
        // helper's DAOs.
        ormDatabaseHelper = new ORMDatabase(this);
        dbInterface = new DBInterface( ormDatabaseHelper.getDaos() );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each screen opens its own helper, so each closes it when it goes.
        ormDatabaseHelper.close();
    }


    public ORMDatabase getHelper() {
        return ormDatabaseHelper;
    }

    public DBInterface getInterface() {
        return dbInterface;
    }


    protected void deleteContentDBEntry( String targetId ) {
        try {
            Dao<ContentDBEntry, Integer> dao = getHelper().getDao( ContentDBEntry.class );

            DeleteBuilder<ContentDBEntry, Integer> deleteBuilder = dao.deleteBuilder();
            // Removes every ContentDBEntry row whose localId column equals targetId; an id with no
            // match deletes nothing.
            deleteBuilder.where().eq( "localId", targetId );
            deleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected void deleteTreeStructObj( String targetId ) {
        try {
            Dao<TreeStructObject, Integer> dao = getHelper().getDao( TreeStructObject.class );

            DeleteBuilder<TreeStructObject, Integer> deleteBuilder = dao.deleteBuilder();
            // This matches the targetId column, not localId, so it removes the struct objects that
            // point at the content.
            deleteBuilder.where().eq( "targetId", targetId );
            deleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
