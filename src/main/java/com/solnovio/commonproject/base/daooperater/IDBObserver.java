/*
 * Notified after a DAO write, and given the DAO and the caller's sender.
 */
package com.solnovio.commonproject.base.daooperater;

import de.greenrobot.dao.AbstractDao;

public interface IDBObserver {
	public void onDBChanged(AbstractDao db, Object sender);
}
