/*
 * Exercises the JPA domain repository inside a Spring Boot context: one test builds and saves a
 * domain entity, the other reads back the entities whose valid flag is true. Neither test asserts
 * anything, so results show only in the log.
 */
package cc.zuv.dbs.provider.jpa;

import cc.zuv.dbs.provider.DomainKind;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The application class starts the context that supplies the repository injected below.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = DbsJPAStartupApplication.class)
public class DbsJPATests {
	private static final Logger log = LoggerFactory.getLogger(DbsJPATests.class);

	@Autowired
	private JPADomainRepository jpaDomainRepository;

	@Before
	public void initial() {
		log.info("[initial]");
	}

	@After
	public void destory() {
		log.info("[destory]");
	}

	/**
	 * JUnit 4 fixes no order between save and find, so find may run before this row exists.
	 */
	@Test
	public void save() {
		log.info("save");
		// Code is declared unique, so each run saves its own code.
		JPADomain domain = JPADomain.builder()
				.type(10)
				.code("1001-" + System.currentTimeMillis())
				.name("Luther")
				.kind(DomainKind.ITEM)
				.build();
		jpaDomainRepository.save(domain);
	}

	@Test
	public void find() {
		log.info("find");

		// Only the presence of the list is logged; its contents are not checked.
		List<JPADomain> list = jpaDomainRepository.findByValidTrue();
		log.info("list {}", list != null);

	}

}
