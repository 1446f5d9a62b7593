/*
 * Checks that getName maps each constant's intValue back to that constant, and that out-of-range
 * numbers such as 5 and -1 give MASTER.
 */
package cc.zuv.dbs.datasource;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataSourceNamesTests {

	@Test
	public void get_name() {
		for (DataSourceNames name : DataSourceNames.values()) {
			assertEquals(name, DataSourceNames.getName(name.intValue()));
		}
		assertEquals(DataSourceNames.MASTER, DataSourceNames.getName(5));
		assertEquals(DataSourceNames.MASTER, DataSourceNames.getName(-1));
	}
}
