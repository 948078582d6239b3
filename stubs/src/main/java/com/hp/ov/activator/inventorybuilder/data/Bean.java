/*
 * Stand-in for the base class of the engine's inventory framework, which can't be had here:
 * only the members that this project calls. The beans of this project extend it.
 */
package com.hp.ov.activator.inventorybuilder.data;

import com.hp.ov.activator.mwfm.engine.module.dataload.util.Beans;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Bean {

	private boolean fetchedFromDB = false;

	/** The field names of the bean, parallel to get_Types(). */
	public abstract String[] get_Keys();

	/** The field type names of the bean (int, long, float, double, boolean, String, Date, Clob, Blob). */
	public abstract String[] get_Types();

	/** True when the bean was read from the database, so saving it is an update. */
	public boolean isFetchedFromDB() {
		return fetchedFromDB;
	}

	public void setFetchedFromDB(boolean fetchedFromDB) {
		this.fetchedFromDB = fetchedFromDB;
	}

	/** The field values by field name, read through the getters, for logs. */
	public Map<String, Object> getInternalMapData() {
		String[] keys = get_Keys();
		String[] types = get_Types();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keys.length; i++) {
			String getter = Beans.fromIBFieldNameToGetterName(keys[i], Beans.fromIBTypeToJavaClass(types[i]));
			try {
				data.put(keys[i], getClass().getMethod(getter).invoke(this));
			} catch (ReflectiveOperationException e) {
				data.put(keys[i], e.toString());
			}
		}
		return data;
	}

	/** Search criteria over the bean's fields. */
	public abstract class SearchBean {

		/** The criteria that are set, for logs. */
		public abstract String getInternSearchBeanData();
	}
}
