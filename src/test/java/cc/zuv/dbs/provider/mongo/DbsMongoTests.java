/*
 * Integration tests for MongoDomainService against the mongo context. Most tests only log their
 * result instead of asserting. Several expect documents with ids 1 and 2 already present, so
 * outcomes depend on what the database holds when they run.
 */
package cc.zuv.dbs.provider.mongo;

import cc.zuv.dbs.provider.DomainKind;
import cc.zuv.dbs.provider.DomainType;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = DbsMongoStartupApplication.class)
public class DbsMongoTests {
	private static final Logger log = LoggerFactory.getLogger(DbsMongoTests.class);

	@Autowired
	private MongoDomainService mongoDomainService;

	@Before
	public void initial() {
		log.info("[initial]");
	}

	@After
	public void destory() {
		log.info("[destory]");
	}

	@Test
	public void repo_save() {
		log.info("repo_save");
		// The no-arg constructor has already set a uuid code, the current date and an empty data
		// map.
		MongoDomain domain = new MongoDomain();
		domain.setName("Luther2");
		domain.setType(DomainType.ONE);
		domain.setKind(DomainKind.ITEM);
		// teamid 2L is the value data_list_data_teamid searches for.
		domain.add_data("teamid", 2L);
		mongoDomainService.repo_save(domain);

		domain = new MongoDomain();
		domain.setName("Marry2");
		domain.setType(DomainType.ONE);
		domain.setKind(DomainKind.LIST);
		domain.add_data("teamid", 2L);
		mongoDomainService.repo_save(domain);
	}

	@Test
	public void repo_update() {
		log.info("repo_update");
		// repo_locate returns null when id 1 is absent, and the next line would then throw a
		// NullPointerException.
		MongoDomain domain = mongoDomainService.repo_locate(1L);
		domain.add_data("teamid", 3L);
		mongoDomainService.repo_save(domain);
	}

	@Test
	public void repo_list() {
		log.info("repo_list");
		List<MongoDomain> list = mongoDomainService.repo_list();
		log.info("list {}", list != null);
	}

	@Test
	public void repo_delete() {
		log.info("repo_delete");
		boolean result = mongoDomainService.repo_delete(2L);
		log.info("delete {}", result);
	}

	@Test
	public void repo_first() {
		log.info("repo_first");
		MongoDomain result = mongoDomainService.repo_first();
		log.info("first {}", result != null);
	}

	@Test
	public void repo_page() {
		log.info("repo_page");
		int _page = 0, _size = 4;
		// First page of four, sorted by id descending; only documents with valid true are counted.
		PageRequest pageable = new PageRequest(_page, _size, new Sort(Sort.Direction.DESC, "id"));
		Page page = mongoDomainService.repo_page(pageable);
		log.info("{} {}", page.getTotalElements(), page.getTotalPages());
	}

	@Test
	public void repo_list_type() {
		log.info("repo_list_type");
		List<MongoDomain> list = mongoDomainService.repo_list_type(DomainType.ONE);
		log.info("list {}", list != null);
	}

	@Test
	public void repo_page_type() {
		log.info("repo_page_type");
		int _page = 0, _size = 4;
		PageRequest pageable = new PageRequest(_page, _size, new Sort(Sort.Direction.ASC, "id"));
		Page page = mongoDomainService.repo_page_type(DomainType.ONE, pageable);
		log.info("{} {}", page.getTotalElements(), page.getTotalPages());
	}

	@Test
	public void data_update_valid_by_id() {
		log.info("data_update_valid_by_id");
		// Setting valid to false for id 1 removes it from repo_list, repo_page and repo_first,
		// which all filter on valid true.
		boolean result = mongoDomainService.data_update_valid_by_id(false, 1L);
		log.info("update {}", result);
	}

	@Test
	public void data_update_kind_type_by_id() {
		log.info("data_update_kind_type_by_id");
		// Sets id 2 to LIST and TWO, the same pair that data_delete_by_kind_type removes.
		boolean result = mongoDomainService.data_update_kind_type_by_id(DomainKind.LIST, DomainType.TWO, 2L);
		log.info("update {}", result);
	}

	@Test
	public void data_delete_by_kind_type() {
		log.info("data_delete_by_kind_type");
		// Deletes every document with kind LIST and type TWO; false when none match.
		boolean result = mongoDomainService.data_delete_by_kind_type(DomainKind.LIST, DomainType.TWO);
		log.info("update {}", result);
	}

	@Test
	public void data_locate_uniid() {
		log.info("data_locate_uniid");
		// Looks up a fixed uniid and logs only whether a document was found.
		MongoDomain result = mongoDomainService.data_locate_uniid("e0fb069edca24538a5c891978dd71d37");
		log.info("locate_uniid {}", result != null);
	}

	@Test
	public void data_list_kind_type() {
		log.info("data_list_kind_type");
		List<MongoDomain> list = mongoDomainService.data_list_kind_type(DomainKind.ITEM, DomainType.ONE);
		log.info("list {}", list != null);
	}

	@Test
	public void data_list_data_teamid() {
		log.info("data_list_data_teamid");
		// Uses the same teamid 2L that repo_save stores in each document's data map.
		List<MongoDomain> list = mongoDomainService.data_list_data_teamid(2L);
		log.info("list {}", list != null);
	}

}
