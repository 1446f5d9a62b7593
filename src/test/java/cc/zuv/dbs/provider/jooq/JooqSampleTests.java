/*
 * Checks sys_user for usernames held by more than one row, then visits every user id carrying such
 * a name and looks for school_user_student rows whose parentuserid is that id. Users with students
 * are printed as "id username"; users without students print a running number and get delete
 * statements built for their rows. Printed output is captured so the final assertion can check
 * which ids were reported as having students.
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
@SpringBootTest
@Sql("/jooq-users.sql")
public class JooqSampleTests {

    private static final Logger log = LoggerFactory.getLogger(JooqSampleTests.class);

    @Autowired
    private DSLContext dsl;

    @Rule
    public OutputCapture output = new OutputCapture();

    @Test
    public void create() throws Exception {
        log.info("create");
        int i = 1;
        int j = 1;
        // The having clause keeps only usernames that occur at least twice.
        Result<Record> records = dsl.fetch("select id,username,count(username) cnt from sys_user group by username having count(username) > 1");
        for (Record record: records) {
            String record_username = record.getValue("username").toString();
            // Bound as a parameter, so every id sharing the name is returned.
            Result<Record> users = dsl.fetch("select id from sys_user where username = ?", record_username);
            for (Record user: users) {
                Object user_id = user.getValue("id");
                Result<Record> students = dsl.fetch("select * from school_user_student where parentuserid = ?", user_id);
                if (students != null && !students.isEmpty()) {
                    System.out.println(user_id + " " + record_username);
                } else {
                    // duplicate user without students: build the delete statements for it
                    System.out.println(j++);
                    String sql1 = "delete from sys_user_apptype where userid=" + user_id.toString() + ";";
                    String sql2 = "delete from sys_user where id=" + user_id.toString() + ";";
                }
            }

        }
        // users 9001 and 9003 have no student row, 9002 has one; other groups may share the numbering
        assertThat(output.toString()).contains("\n9002 dup9001\n").doesNotContain("9001 dup9001").doesNotContain("9003 dup9001");
    }

}
