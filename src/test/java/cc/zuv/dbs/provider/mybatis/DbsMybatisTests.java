/*
 * Integration tests start the whole application context, then call the injected
 * MyBatisDomainMapper to insert one record and to call findByUniid; neither test asserts anything,
 * so a test passes unless a call throws.
 */
package cc.zuv.dbs.provider.mybatis;

import cc.zuv.dbs.provider.DomainKind;

import java.util.Date;

import lombok.extern.slf4j.Slf4j;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

@Slf4j
@RunWith(SpringRunner.class)
@SpringBootTest(classes = { DbsMybatisStartupApplication.class })
public class DbsMybatisTests {

    @Autowired
    private MyBatisDomainMapper myBatisDomainMapper;

    @Before
    public void initial() {
        log.info("[initial]");
    }

    @After
    public void destory() {
        log.info("[destory]");
    }

    @Test
    public void save() {
        log.info("save");
        // The code 1002 differs from the 1001 that find asks for, so the two tests do not rely on
        // each other's data.
        MyBatisDomain domain = MyBatisDomain.builder().type(10).code("1002").name("Jordan")
            .kind(DomainKind.ITEM).date(new Date()).build();
        myBatisDomainMapper.insert(domain);
    }

    @Test
    public void find() {
        log.info("find");
        MyBatisDomain item = myBatisDomainMapper.findByUniid("1001");
        // Only logs whether a result came back, so a missing record leaves the test passing.
        log.info("item {}", item != null);
    }
}
