package cc.zuv.dbs.datasource;

import cc.zuv.dbs.DbsStartupApplication;

import org.springframework.boot.test.context.SpringBootTest;

/**
 * 同样的路由, Druid连接池
 */
@SpringBootTest(classes = { DbsStartupApplication.class, DataSourceRoutingTests.Caller.class }, properties = { "zuvboot.dbrouter.type=druid",
	"zuvboot.dbrouter.druid.outer.configs.MASTER.url=jdbc:mariadb://127.0.0.1:3306/test_outer1" })
public class DruidRoutingTests extends DataSourceRoutingTests {
}
