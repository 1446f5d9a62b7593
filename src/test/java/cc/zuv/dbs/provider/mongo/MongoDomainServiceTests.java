/*
 * Tests the repo_ and data_ methods of MongoDomainService. Because both collections are emptied,
 * the sequence restarts, and the three domains saved in each test get ids 1, 2 and 3, which the
 * assertions use directly. ids() sorts its result, so list assertions ignore query order.
 */
package cc.zuv.dbs.provider.mongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.zuv.dbs.provider.DomainKind;
import cc.zuv.dbs.provider.DomainType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Each test starts and ends with no domains and no sequence.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = DbsMongoStartupApplication.class)
public class MongoDomainServiceTests {

	@Autowired
	private MongoDomainService service;
	@Autowired
	private MongoTemplate mongoTemplate;

	@Before
	@After
	public void clean() {
		mongoTemplate.remove(new Query(), MongoDomain.class);
		// Removing the sequence documents as well as the domains is what makes the ids restart at
		// 1.
		mongoTemplate.remove(new Query(), MongoSequence.class);
	}

	/**
	 * Stores teamid inside the domain's data map, which data_list_data_teamid later queries;
	 * repo_save must report success.
	 */
	private MongoDomain save(DomainType type, DomainKind kind, long teamid) {
		MongoDomain domain = new MongoDomain();
		domain.setType(type);
		domain.setKind(kind);
		domain.add_data("teamid", teamid);
		assertTrue(service.repo_save(domain));
		return domain;
	}

	/**
	 * Sorts ascending, so a page's internal order is not checked, only which ids it contains.
	 */
	private List<Long> ids(List<MongoDomain> list) {
		List<Long> ids = new ArrayList<Long>();
		for (MongoDomain domain : list) {
			ids.add(domain.getId());
		}
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void repo() {
		MongoDomain a = save(DomainType.ONE, DomainKind.ITEM, 7L);
		MongoDomain b = save(DomainType.TWO, DomainKind.LIST, 7L);
		MongoDomain c = save(DomainType.ONE, DomainKind.LIST, 7L);
		assertEquals(Arrays.asList(1L, 2L, 3L), Arrays.asList(a.getId(), b.getId(), c.getId()));
		assertEquals(Arrays.asList(1L, 2L, 3L), ids(service.repo_list()));
		// Sorted by id descending with page size 2, page 0 holds ids 3 and 2 (shown sorted as 2,
		// 3), and three rows make two pages.
		Page<MongoDomain> page = service.repo_page(new PageRequest(0, 2, new Sort(Sort.Direction.DESC, "id")));
		assertEquals(3, page.getTotalElements());
		assertEquals(2, page.getTotalPages());
		assertEquals(Arrays.asList(2L, 3L), ids(page.getContent()));
		assertEquals(c.getId(), service.repo_first().getId());

		// Saving the located domain keeps its id at 1, so it replaces the document instead of
		// adding a fourth; the list size stays 3.
		MongoDomain located = service.repo_locate(1L);
		assertEquals(a.getUniid(), located.getUniid());
		located.add_data("teamid", 8L);
		service.repo_save(located);
		assertEquals(Long.valueOf(1L), located.getId());
		assertEquals(8L, service.repo_locate(1L).getData().get("teamid"));
		assertEquals(3, service.repo_list().size());

		assertEquals(Arrays.asList(1L, 3L), ids(service.repo_list_type(DomainType.ONE)));
		// Filtered to type ONE (ids 1 and 3), ascending, one per page: the first page holds id 1
		// and the total is 2.
		page = service.repo_page_type(DomainType.ONE, new PageRequest(0, 1, new Sort(Sort.Direction.ASC, "id")));
		assertEquals(2, page.getTotalElements());
		assertEquals(Arrays.asList(1L), ids(page.getContent()));

		// A second delete of the same id returns false, so the boolean reports whether a document
		// was removed.
		assertTrue(service.repo_delete(2L));
		assertFalse(service.repo_delete(2L));
		assertNull(service.repo_locate(2L));
	}

	@Test
	public void data() {
		MongoDomain a = save(DomainType.ONE, DomainKind.ITEM, 2L);
		MongoDomain b = save(DomainType.ONE, DomainKind.LIST, 2L);
		save(DomainType.TWO, DomainKind.LIST, 3L);

		// Marking id 1 invalid drops it from repo_list, so that list holds only valid domains. Id
		// 9 does not exist, so that update returns false.
		assertTrue(service.data_update_valid_by_id(false, 1L));
		assertFalse(service.data_update_valid_by_id(false, 9L));
		assertEquals(Arrays.asList(2L, 3L), ids(service.repo_list()));

		// Turns domain 2 into LIST/TWO, the same as domain 3, so both ids now satisfy the
		// kind-and-type queries.
		assertTrue(service.data_update_kind_type_by_id(DomainKind.LIST, DomainType.TWO, 2L));
		assertEquals(Arrays.asList(2L, 3L), ids(service.data_list_kind_type(DomainKind.LIST, DomainType.TWO)));
		Page<MongoDomain> page = service.data_page_kind_type(DomainKind.LIST, DomainType.TWO, new PageRequest(0, 1));
		assertEquals(2, page.getTotalElements());
		assertEquals(1, page.getContent().size());
		assertEquals(b.getId(), service.data_locate_uniid(b.getUniid()).getId());
		// Domain 1 is still found by teamid 2 even though it is invalid, so this query does not
		// filter on valid.
		assertEquals(Arrays.asList(1L, 2L), ids(service.data_list_data_teamid(2L)));

		// Removes ids 2 and 3. Running it again finds nothing and returns false, which leaves
		// domain 1 as the only one with teamid 2.
		assertTrue(service.data_delete_by_kind_type(DomainKind.LIST, DomainType.TWO));
		assertFalse(service.data_delete_by_kind_type(DomainKind.LIST, DomainType.TWO));
		assertEquals(Arrays.asList(a.getId()), ids(service.data_list_data_teamid(2L)));
		assertNull(service.repo_locate(3L));
	}
}
