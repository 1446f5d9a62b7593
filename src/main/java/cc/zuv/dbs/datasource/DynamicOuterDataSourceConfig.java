/*
 * Holds bound settings for external data sources: each map key names a source, and its Cfg carries
 * the driver class, URL and credentials.
 */
package cc.zuv.dbs.datasource;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 *  <br/>
 *	Description : 外部数据源配置, 名称到连接参数
 */
@Getter
@Setter
public class DynamicOuterDataSourceConfig {

	private Map<String, Cfg> configs;

	@Getter
	@Setter
	public static class Cfg {
		private String driverClassName;
		private String url;
		private String username;
		private String password;
	}
}
