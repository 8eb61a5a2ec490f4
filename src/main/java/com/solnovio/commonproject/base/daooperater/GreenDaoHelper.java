/*
 * Lazily opens the writable database and keeps one shared DaoMaster, handing out a fresh
 * DaoSession from it on each request.
 */
package com.solnovio.commonproject.base.daooperater;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solnovio.commonproject.dao.DaoMaster;
import com.solnovio.commonproject.dao.DaoSession;

public class GreenDaoHelper {

	public static DaoMaster master;
	
	public static void initDBMaster(Context cxt){
		if(cxt != null){
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(cxt, "fadai_db", null);
			SQLiteDatabase db = helper.getWritableDatabase();
			master = new DaoMaster(db);
		}
	}
	
	public static DaoSession getDaoSession(Context cxt){
		if(master == null){
			initDBMaster(cxt);
		}
		// Each call returns a new session, so callers never share one through this method.
		return master.newSession();
	}
}
