/*
 * Integration tests against the jOOQ context. Before each test, jooq-users.sql loads rows. The
 * tests run raw SQL through the DSLContext, log values, then assert on the captured console output
 * rather than on the returned records.
 */
package cc.zuv.dbs.provider.jooq;

import static org.assertj.core.api.Assertions.assertThat;

import org.jooq.DSLContext;
import org.jooq.Record;
import org.jooq.Result;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = DbsJooqStartupApplication.class)
@Sql("/jooq-users.sql")
public class DbsJooqTests {
	private static final Logger log = LoggerFactory.getLogger(DbsJooqTests.class);

	@Autowired
	private DSLContext dsl;

	/**
	 * Captures stdout, so the assertions see the lines written by log.info, provided the logger
	 * writes to the console.
	 */
	@Rule
	public OutputCapture output = new OutputCapture();

	@Test
	public void query_user() throws Exception {
		log.info("query_user");
		// HAVING count(ucid) > 0 keeps every group, so each distinct ucid is logged once; the
		// assertion expects U9001 and U9003 exactly once.
		Result<Record> records = dsl.fetch("select id,ucid,count(ucid) cnt from t_sys_user group by ucid having count(ucid) > 0");
		for (Record record : records) {
			String r_ucid = record.getValue("ucid").toString();
			log.info("ucid {}", r_ucid);
		}
		assertThat(output.toString()).containsOnlyOnce("ucid U9001").containsOnlyOnce("ucid U9003");
	}

	/**
	 * Finds usernames held by more than one sys_user row. For each such id it checks
	 * school_user_student for children. Ids without children get delete statements, ids with
	 * children get "id username".
	 */
	@Test
	public void create() throws Exception {
		log.info("create");
		// i numbers duplicate usernames and j numbers ids that would be deleted; both appear only
		// in the log.
		int i = 1, j=1;
		Result<Record> records = dsl.fetch("select id,username,count(username) cnt from sys_user group by username having count(username) > 1");
		for (Record record : records) {
			String record_username = record.getValue("username").toString();
			log.info("1. {} username {}",i++, record_username);
			Result<Record> users = dsl.fetch("select id from sys_user where username = ?", record_username);
			for (Record user : users) {
				Object user_id = user.getValue("id");
				log.info("2.  id {}", user_id);
				Result<Record> students = dsl.fetch("select * from school_user_student where parentuserid = ?", user_id);
				if (students == null || students.isEmpty()) {
					log.info("{}", j++);
					// The delete SQL is only built and logged, never sent to dsl, so the test
					// leaves the tables unchanged.
					String sql1 = "delete from sys_user_apptype where userid="+user_id.toString()+";";
					log.info(sql1);
					String sql2 = "delete from sys_user where id="+user_id.toString()+";";
					log.info(sql2);
				} else {
					log.info(user_id +" "+record_username);
				}
			}
		}
		// With the seeded data, ids 9001 and 9003 have no students, 9002 (username dup9001) has
		// some, and 9004 never reaches a delete line.
		assertThat(output.toString()).contains("delete from sys_user_apptype where userid=9001;", "delete from sys_user where id=9001;",
				"delete from sys_user_apptype where userid=9003;", "delete from sys_user where id=9003;", "9002 dup9001")
				.doesNotContain("id=9002;").doesNotContain("id=9004;");
	}
}
