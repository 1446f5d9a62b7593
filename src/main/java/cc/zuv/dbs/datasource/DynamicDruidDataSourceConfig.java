/*
 * Active only when zuvboot.dbrouter.type is druid, this builds four fixed Druid pools from the
 * zuvboot.dbrouter.druid master and slave1 to slave3 properties, plus any outer pools listed under
 * zuvboot.dbrouter.druid.outer. The primary dataSource bean puts each pool into a map keyed by
 * name and records every name in DataSourceContextHolder's shared list. initOuterDataSources
 * checks that list to skip names already taken. The master pool and the map are then passed to
 * DynamicDataSource, so the name list and the map keys hold the same set.
 */
package cc.zuv.dbs.datasource;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.spring.boot.autoconfigure.DruidDataSourceBuilder;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 *  <br/>
 *	Description : Druid数据源配置
 */
@Configuration
@ConditionalOnProperty(name="zuvboot.dbrouter.type", havingValue="druid")
public class DynamicDruidDataSourceConfig {

	private static final Logger log = LoggerFactory.getLogger(DynamicDruidDataSourceConfig.class);
	
    @Bean("masterDataSource" )
    @ConfigurationProperties("zuvboot.dbrouter.druid.master" )
    public DataSource masterDataSource() {
        // The Druid builder returns an unconfigured pool, and Spring binds the properties under
        // the prefix onto it after the method returns.
        return DruidDataSourceBuilder.create().build();
    }

    @Bean("slave1DataSource" )
    @ConfigurationProperties("zuvboot.dbrouter.druid.slave1")
    public DataSource slave1DataSource() {
        return DruidDataSourceBuilder.create().build();
    }

    @Bean("slave2DataSource" )
    @ConfigurationProperties("zuvboot.dbrouter.druid.slave2")
    public DataSource slave2DataSource() {
        return DruidDataSourceBuilder.create().build();
    }

    @Bean("slave3DataSource" )
    @ConfigurationProperties("zuvboot.dbrouter.druid.slave3")
    public DataSource slave3DataSource() {
        return DruidDataSourceBuilder.create().build();
    }    
    
    /**
     * Marked primary, so injecting a plain DataSource gets this combined bean rather than one of
     * the four fixed pools.
     */
    @Primary
    @Bean("dataSource")
    public DataSource dataSource(
            @Qualifier( "masterDataSource" ) DataSource masterDataSource,
            @Qualifier( "slave1DataSource" ) DataSource  slave1DataSource,
            @Qualifier( "slave2DataSource" ) DataSource  slave2DataSource,
            @Qualifier( "slave3DataSource" ) DataSource  slave3DataSource,
    		@Qualifier( "outerConfig" )DynamicOuterDataSourceConfig config
    		){
        // The fixed names must be registered before the outer ones. This is what makes an outer
        // entry named MASTER or SLAVE1 get skipped. SLAVE4 has no fixed entry, so it resolves only
        // if an outer entry uses that name.
        // Names left by a context built earlier in this JVM are dropped first.
        DataSourceContextHolder.clearNames();
        // Keys are the name strings, the same strings that go into the shared name list.
        Map<Object, Object> targetDataSources = new HashMap<Object, Object>();
		putTargetDataSource(targetDataSources, DataSourceNames.MASTER.name(), masterDataSource);
		putTargetDataSource(targetDataSources, DataSourceNames.SLAVE1.name(), slave1DataSource);
		putTargetDataSource(targetDataSources, DataSourceNames.SLAVE2.name(), slave2DataSource);
		putTargetDataSource(targetDataSources, DataSourceNames.SLAVE3.name(), slave3DataSource);		
    	initOuterDataSources(targetDataSources, config);
        // The master pool goes in twice: once as its own argument and once under the MASTER key.
        return new DynamicDataSource(masterDataSource,targetDataSources);
    }

    /**
     * 外部配置数据源
     * @return
     */
    @Bean("outerConfig" )
    @ConfigurationProperties("zuvboot.dbrouter.druid.outer")
    public DynamicOuterDataSourceConfig outerDataSourceConfig() {
        // Starts empty; its configs map is filled from the properties under the outer prefix.
        return new DynamicOuterDataSourceConfig();
    }    
    
    /**
     * 初始化外部数据源
     * @param targetDataSources
     * @param outer
     */
    private void initOuterDataSources(Map<Object, Object> targetDataSources, DynamicOuterDataSourceConfig outer){
    	Map<String, DynamicOuterDataSourceConfig.Cfg> configs = outer.getConfigs();
    	// A missing or empty outer section leaves only the four fixed pools.
    	if(null == configs || configs.size()==0) return;
    	for (Map.Entry<String, DynamicOuterDataSourceConfig.Cfg> config : configs.entrySet()) {
    		String key = config.getKey();
    		DynamicOuterDataSourceConfig.Cfg value = config.getValue();
    		log.info(" {} {}", key, value.getUrl());
    		// names already registered are not overridden
    		if(!DataSourceContextHolder.containsName(key)) {
    			// Outer entries get a new DruidDataSource with only these four setters, so every
    			// other pool setting keeps its Druid default.
    			DruidDataSource ds = new DruidDataSource();
    			ds.setDriverClassName(value.getDriverClassName());
    			ds.setUrl(value.getUrl());
    			ds.setUsername(value.getUsername());
    			ds.setPassword(value.getPassword());
    			putTargetDataSource(targetDataSources, key, ds);
    		}
		}
    }
    
    /**
     * The map put and the name registration must stay paired, because the containsName check
     * relies on the list matching the map keys. For example, outer keys MASTER and audit give a
     * map of five entries: MASTER, SLAVE1, SLAVE2, SLAVE3 and audit.
     */
    private void putTargetDataSource(Map<Object, Object> targetDataSources, String dsname, DataSource ds) {
    	targetDataSources.put(dsname, ds);
    	DataSourceContextHolder.putName(dsname);
    }  
}
