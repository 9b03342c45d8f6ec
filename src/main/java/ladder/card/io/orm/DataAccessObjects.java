/*
 * Creates the ORMLite DAOs for TreeStructObject and ContentDBEntry, both with String ids, from a
 * single connection source and hands them out through getters.
 */
package ladder.card.io.orm;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import ladder.card.io.ContentDBEntry;
import ladder.card.io.struct.TreeStructObject;

public class DataAccessObjects
{
    private ConnectionSource connectionSource;

    private Dao<TreeStructObject, String> treeStructObjectDao;
    private Dao<ContentDBEntry, String> contentDBEntryDao;

    public DataAccessObjects(ConnectionSource connectionSource)
    {
        this.connectionSource = connectionSource;

        // A failure is only printed: the DAO that failed and any created after it stay null, so
        // the getters can return null.
        try
        {
            treeStructObjectDao = DaoManager.createDao(connectionSource, TreeStructObject.class);
            contentDBEntryDao = DaoManager.createDao(connectionSource, ContentDBEntry.class);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public ConnectionSource getConnectionSource()
    {
        return connectionSource;
    }

    /**
     * Only stores the new source; the DAOs already built keep the source given to the constructor.
     */
    public void setConnectionSource(ConnectionSource connectionSource)
    {
        this.connectionSource = connectionSource;
    }

    public Dao<TreeStructObject, String> getTreeStructObjectDao()
    {
        return treeStructObjectDao;
    }

    public void setTreeStructObjectDao(Dao<TreeStructObject, String> treeStructObjectDao)
    {
        this.treeStructObjectDao = treeStructObjectDao;
    }

    public Dao<ContentDBEntry, String> getContentDBEntryDao()
    {
        return contentDBEntryDao;
    }

    public void setContentDBEntryDao(Dao<ContentDBEntry, String> contentDBEntryDao)
    {
        this.contentDBEntryDao = contentDBEntryDao;
    }

    /**
     * Same as calling the constructor.
     */
    public static DataAccessObjects newInstance(ConnectionSource connectionSource)
    {
        return new DataAccessObjects(connectionSource);
    }
}
