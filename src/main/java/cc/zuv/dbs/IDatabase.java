package cc.zuv.dbs;

/**
 *  <br/>
 *	Description : 数据库配置
 */
public interface IDatabase {

}
