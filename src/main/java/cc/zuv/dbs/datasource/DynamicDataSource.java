/*
 * Sends each JDBC connection request to the target source whose key equals the name the current
 * thread set in DataSourceContextHolder. AbstractRoutingDataSource falls back to the default
 * target when that name is null or matches no key.
 */
package cc.zuv.dbs.datasource;

import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 *  <br/>
 *	Description : 动态路由数据源, 按当前线程选定的名称取数据源, 未选定时用主数据源
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

	public DynamicDataSource(DataSource defaultTargetDataSource, Map<Object, Object> targetDataSources) {
		super.setDefaultTargetDataSource(defaultTargetDataSource);
		super.setTargetDataSources(targetDataSources);
	}

	@Override
	protected Object determineCurrentLookupKey() {
		return DataSourceContextHolder.getDataSourceName();
	}
}
