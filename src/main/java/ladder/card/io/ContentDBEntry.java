/*
 * Maps one row of the ORMLite table entries, holding a content entry's generated row id, its local
 * id, its title and its creation time, with factories that build entries not yet saved.
 */
package ladder.card.io;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Locale;

import ladder.nahc.api.util.HashUtil;
import ladder.nahc.api.util.Random;

@DatabaseTable(tableName = "entries")
public class ContentDBEntry {
    /**
     * Column names for query builders; they match the field names because ORMLite uses the field
     * name as the column name when none is given.
     */
    public static final String LOCAL_ID = "localId";
    public static final String TITLE = "title";
    public static final String CREATE_TIME = "createTime";

    //normal internal database id
    public static final String _ID = "id";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String localId;

    @DatabaseField
    private String title;

    @DatabaseField
    private Date createTime;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Neither factory sets createTime, so it stays null until setCreateTime is called.
     */
    public static ContentDBEntry newInstance(String title, String localId) {
        ContentDBEntry contentDBEntry = new ContentDBEntry();
        contentDBEntry.setLocalId(localId);
        contentDBEntry.setTitle(title);
        return contentDBEntry;
    }

    public static ContentDBEntry newInstance(String title) {
        ContentDBEntry contentDBEntry = new ContentDBEntry();

        //local id is the md5 of the title plus a random number
        String localId = HashUtil.safeMd5String(String.format(Locale.getDefault(), "%s_%d", title, Random.nextInt(Integer.MAX_VALUE)));

        contentDBEntry.setLocalId(localId);
        contentDBEntry.setTitle(title);
        return contentDBEntry;
    }
}
