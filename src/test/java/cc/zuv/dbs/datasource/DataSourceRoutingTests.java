/*
 * Drives routing through a Caller bean whose annotated methods all run the same select database()
 * query, so the returned schema name shows which source served each call. The tests cover fixed
 * names, string names, outer entries, nesting and exceptions, and after a routed call they check
 * that the thread's name is null again. The properties line adds an outer source keyed MASTER that
 * points at test_outer1.
 */
package cc.zuv.dbs.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cc.zuv.dbs.DbsStartupApplication;
import cc.zuv.dbs.annotation.DataSourceTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * 路由数据源(jdbc): 调用方以@DataSourceTarget标注自己的方法
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = { DbsStartupApplication.class, DataSourceRoutingTests.Caller.class },
	properties = "zuvboot.dbrouter.jdbc.outer.configs.MASTER.url=jdbc:mariadb://127.0.0.1:3306/test_outer1")
public class DataSourceRoutingTests {

	@Component
	public static class Caller {
		@Autowired
		private JdbcTemplate jdbc;

		/**
		 * Nested annotated calls must go through this injected proxy, because a plain this-call
		 * would skip the annotation's advice.
		 */
		@Autowired
		private Caller self;

		/**
		 * Has no annotation, so it uses whatever name the thread already holds, or master when the
		 * thread holds none.
		 */
		public String plain() {
			return jdbc.queryForObject("select database()", String.class);
		}

		@DataSourceTarget(name = DataSourceNames.MASTER)
		public String master() { return plain(); }

		@DataSourceTarget(name = DataSourceNames.SLAVE1)
		public String slave1() { return plain(); }

		@DataSourceTarget(name = DataSourceNames.SLAVE2)
		public String slave2() { return plain(); }

		@DataSourceTarget(name = DataSourceNames.SLAVE3)
		public String slave3() { return plain(); }

		/**
		 * The test expects test_outer1 here, so a non-blank strname takes precedence over name.
		 */
		@DataSourceTarget(name = DataSourceNames.SLAVE1, strname = "OUTER1")
		public String outer() { return plain(); }

		/**
		 * A blank strname is ignored and name SLAVE2 applies.
		 */
		@DataSourceTarget(name = DataSourceNames.SLAVE2, strname = "  ")
		public String blank() { return plain(); }

		/**
		 * No source is called NONE, so routing falls back to master.
		 */
		@DataSourceTarget(strname = "NONE")
		public String unknown() { return plain(); }

		/**
		 * The inner slave1 call switches to SLAVE1 and must restore SLAVE2 on return; the second
		 * plain() then reports that restored name.
		 */
		@DataSourceTarget(name = DataSourceNames.SLAVE2)
		public String nested() { return self.slave1() + " " + plain(); }

		/**
		 * The message carries the schema seen inside the call, so the test can check both the
		 * routing and the cleanup after the throw.
		 */
		@DataSourceTarget(name = DataSourceNames.SLAVE1)
		public void fail() { throw new IllegalStateException(plain()); }
	}

	@Autowired
	private Caller caller;

	@Test
	public void fixed_sources() {
		assertEquals("test_slave1", caller.slave1());
		// This checks the name after a routed call has returned, not only at the start of the
		// test.
		assertNull(DataSourceContextHolder.getDataSourceName());
		assertEquals("test_slave2", caller.slave2());
		assertEquals("test_slave3", caller.slave3());
		assertEquals("test", caller.master());
		assertEquals("test", caller.plain());
	}

	@Test
	public void strname_and_outer() {
		assertEquals("test_outer1", caller.outer());
		assertEquals("test_slave2", caller.blank());
		// the outer entry named MASTER does not replace the fixed one
		assertEquals("test", caller.master());
		// a name no source has falls back to master
		assertEquals("test", caller.unknown());
	}

	@Test
	public void nested_restores_caller() {
		assertEquals("test_slave1 test_slave2", caller.nested());
		assertNull(DataSourceContextHolder.getDataSourceName());
	}

	@Test
	public void cleared_after_throw() {
		try {
			caller.fail();
		} catch (IllegalStateException e) {
			assertEquals("test_slave1", e.getMessage());
		}
		assertNull(DataSourceContextHolder.getDataSourceName());
	}
}
