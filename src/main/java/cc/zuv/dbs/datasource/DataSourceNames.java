/*
 * Five fixed data source names, each with an int code from 0 to 4; the config classes use their
 * name() strings as map keys.
 */
package cc.zuv.dbs.datasource;

/**
 *  <br/>
 *	Description : 数据源枚举定义
 */
public enum DataSourceNames {

	MASTER(0),
	
	SLAVE1(1),
	
	SLAVE2(2),
	
	SLAVE3(3),
	
	SLAVE4(4);
	
	private DataSourceNames(int code){
		this.code = code;
	}
	
	private int code;
	
	public int intValue(){
		return code;
	}
	
	/**
	 * Any unmatched code, such as 7 or -1, falls through to MASTER, as 0 does.
	 */
	public static DataSourceNames getName(int value){
		if(value==SLAVE1.intValue()) return SLAVE1;
		if(value==SLAVE2.intValue()) return SLAVE2;
		if(value==SLAVE3.intValue()) return SLAVE3;
		if(value==SLAVE4.intValue()) return SLAVE4;
		return MASTER;
	}
}
