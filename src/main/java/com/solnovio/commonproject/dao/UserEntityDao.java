/*
 * Maps UserEntity objects to the USER_ENTITY table through greenDAO, storing uid, uname and utype
 * as three NOT NULL text columns with no primary key, which is why the key type is Void. The
 * static createTable and dropTable manage the schema. bindValues writes an entity into a prepared
 * statement, and both readEntity methods rebuild one from a cursor row. The column order must stay
 * the same across the Properties ordinals, the CREATE statement, the bind indexes and the cursor
 * offsets.
 */
package com.solnovio.commonproject.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table USER_ENTITY.
 */
public class UserEntityDao extends AbstractDao<UserEntity, Void> {

    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the cursor offsets used in readEntity and, plus one, the bind
         * indexes in bindValues; false marks each property as not being the primary key.
         */
        public final static Property Uid = new Property(0, String.class, "uid", false, "UID");
        public final static Property Uname = new Property(1, String.class, "uname", false, "UNAME");
        public final static Property Utype = new Property(2, String.class, "utype", false, "UTYPE");
    };


    public UserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept and the statement does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_ENTITY' (" + //
                "'UID' TEXT NOT NULL ," + // 0: uid
                "'UNAME' TEXT NOT NULL ," + // 1: uname
                "'UTYPE' TEXT NOT NULL );"); // 2: utype
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Clears any earlier bindings first; SQLite bind indexes start at 1, so uid goes to index
        // 1 and utype to index 3, and bindString rejects null just as the columns do.
        stmt.clearBindings();
        stmt.bindString(1, entity.getUid());
        stmt.bindString(2, entity.getUname());
        stmt.bindString(3, entity.getUtype());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is never a key to read and null is returned.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 3 uid comes from
        // column 3 and utype from column 5.
        UserEntity entity = new UserEntity( //
            cursor.getString(offset + 0), // uid
            cursor.getString(offset + 1), // uname
            cursor.getString(offset + 2) // utype
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.setUid(cursor.getString(offset + 0));
        entity.setUname(cursor.getString(offset + 1));
        entity.setUtype(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(UserEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UserEntity entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
