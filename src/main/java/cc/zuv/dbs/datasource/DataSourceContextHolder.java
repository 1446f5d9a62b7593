/*
 * Keeps two separate stores. A ThreadLocal holds the name the current thread should use, and
 * DataSourceAnnoAspect sets and clears it around annotated calls. One static list, shared by all
 * threads, holds the names the config classes register.
 */
package cc.zuv.dbs.datasource;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current thread's data source name and the list of registered data source names.
 */
public class DataSourceContextHolder {

	private static final ThreadLocal<String> contextHolder = new ThreadLocal<String>();

	public static String getDataSourceName() {
		return contextHolder.get();
	}

	public static void setDataSourceName(String dsname) {
		contextHolder.set(dsname);
	}

	public static void clearDataSourceName() {
		contextHolder.remove();
	}
	
	public static final List<String> dataSourceNames = new ArrayList<String>();
	
	public static boolean containsName(String name) {
		return dataSourceNames.contains(name);
	}	
	
	public static void putName(String name) {
		dataSourceNames.add(name);
	}
	
	/**
	 * Removes only the first match, so a name added twice is still present after one call.
	 */
	public static void delName(String name) {
		dataSourceNames.remove(name);
	}	
	
	public static void clearNames() {
		dataSourceNames.clear();
	}
}
