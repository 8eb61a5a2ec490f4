/*
 * Singleton wrapper around the user entity DAO. It runs inserts, deletes and raw queries, then
 * tells each registered observer, in registration order and on the calling thread, which sender
 * changed the table.
 */
package com.solnovio.commonproject.base.daooperater;

import android.content.Context;
import android.text.TextUtils;

import com.solnovio.commonproject.dao.DaoSession;
import com.solnovio.commonproject.dao.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class UserDaoOperater {
	private static ArrayList<IDBObserver> mListeners;
	private static DaoSession mDBSession;
	private static UserDaoOperater mUserOperater;
	
	private UserDaoOperater(){}
	
	public static UserDaoOperater getInstance(Context cxt){
		if(cxt != null){
			// All three statics are rebuilt together, so the first call with a non-null context
			// fixes the session. A null context returns whatever instance already exists, which
			// may be null.
			if(mUserOperater == null || mListeners == null){
				mUserOperater = new UserDaoOperater();
				mListeners = new ArrayList<IDBObserver>();
				mDBSession = GreenDaoHelper.getDaoSession(cxt);
			}
		}
		return mUserOperater;
	}
	
	public void registerObserver(IDBObserver listener){
		if(listener != null)
			mListeners.add(listener);
	}
	
	public void deleteUserEntity(UserEntity entity, Object sender){
		if(entity != null){
			mDBSession.getUserEntityDao().delete(entity);
			notityDBChanged(sender);
		}
	}
	
	public List<UserEntity> query(String where, String... selectionArg){
		// The where text goes to queryRaw with its arguments; an empty or null clause returns null
		// rather than an empty list.
		return !TextUtils.isEmpty(where) ? mDBSession.getUserEntityDao().queryRaw(where, selectionArg) : null;
	}
	
	public void insertUserEntity(UserEntity entity, Object sender){
		if(entity != null && sender != null){
			mDBSession.getUserEntityDao().insert(entity);
			notityDBChanged(sender);
		}
	}

	private void notityDBChanged(Object sender) {
		if(mListeners != null){
			int size = mListeners.size();
			for(int i = 0; i < size; i++){
				mListeners.get(i).onDBChanged(mDBSession.getUserEntityDao(), sender);
			}
		}
	}
	
}
