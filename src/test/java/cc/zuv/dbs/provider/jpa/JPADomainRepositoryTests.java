/*
 * Runs the derived queries of JPADomainRepository and the SpecificationRender builders against
 * real rows. Each instance gets a random tag that is prefixed to every code and also used in
 * names, so a like filter on the tag selects only the rows this test created, even when the table
 * holds others. The specification test saves three rows a, b and c and compares the sorted code
 * suffixes each filter returns.
 */
package cc.zuv.dbs.provider.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cc.zuv.dbs.provider.DomainKind;
import cc.zuv.dbs.provider.jpa.specification.SpecificationFilter;
import cc.zuv.dbs.provider.jpa.specification.SpecificationFilter.Comparison;
import cc.zuv.dbs.provider.jpa.specification.SpecificationFilter.Type;
import cc.zuv.dbs.provider.jpa.specification.SpecificationRender;
import cc.zuv.utility.KeyGenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Tests roll back, except repository, which deletes outside a transaction and removes its own rows;
 * rows of this run share a random code prefix.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = DbsJPAStartupApplication.class)
@Transactional
public class JPADomainRepositoryTests {

	@Autowired
	private JPADomainRepository repository;

	/**
	 * JUnit 4 creates a new instance for each test method, so each test gets its own tag.
	 */
	private final String tag = KeyGenUtils.uuid();

	/**
	 * Prefixes the code with the tag and saves; the returned entity carries the generated id that
	 * assertions use.
	 */
	private JPADomain save(String code, String name, int type, DomainKind kind, boolean valid) {
		JPADomain domain = JPADomain.builder().code(tag + code).name(name).type(type).kind(kind).build();
		domain.setValid(valid);
		return repository.save(domain);
	}

	/**
	 * Keeps the repository's order, unlike codes(), so assertions on the result also check
	 * ordering.
	 */
	private List<Long> ids(List<JPADomain> list) {
		List<Long> ids = new ArrayList<Long>();
		for (JPADomain domain : list) {
			ids.add(domain.getId());
		}
		return ids;
	}

	/**
	 * NOT_SUPPORTED runs this test outside the class-level transaction, so each save commits and
	 * the method has to delete a, b and c itself at the end.
	 */
	@Test
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public void repository() {
		JPADomain a = save("a", tag + "Anna", 1, DomainKind.ITEM, true);
		JPADomain b = save("b", tag + "Bert", 2, DomainKind.LIST, true);
		JPADomain c = save("c", tag + "Cleo", 3, DomainKind.LIST, false);

		// Other rows in the table may be valid too, so the test checks membership of a, b and c
		// rather than the whole list.
		List<Long> valid = ids(repository.findByValidTrue());
		assertEquals(Arrays.asList(true, true, false),
				Arrays.asList(valid.contains(a.getId()), valid.contains(b.getId()), valid.contains(c.getId())));
		// The page holds one row, but totalElements counts every valid row, so it equals the size
		// of the full list.
		Page<JPADomain> page = repository.findByValidTrue(new PageRequest(0, 1));
		assertEquals(valid.size(), page.getTotalElements());
		// c was saved after b but is invalid, so the newest valid row is expected to be b.
		assertEquals(b.getId(), repository.findFirstByValidTrueOrderByIdDesc().getId());
		// The stored code is tag+"a". Upper-casing the whole string, tag included, still finds it
		// because the lookup ignores case.
		assertEquals(a.getId(), repository.findFirstByCodeIgnoreCase((tag + "A").toUpperCase()).getId());
		// Names start with the tag, so the pattern tag+"A%" matches only a's name.
		assertEquals(Arrays.asList(a.getId()), ids(repository.findByNameLike(tag + "A%")));
		// Sorted by code descending (tag+c, tag+b, tag+a), the first page of two holds c then b,
		// while the total counts all three.
		page = repository.findByNameLikeOrderByCodeDesc(tag + "%", new PageRequest(0, 2));
		assertEquals(3, page.getTotalElements());
		assertEquals(Arrays.asList(c.getId(), b.getId()), ids(page.getContent()));

		// deleteById returns a count: 1 for the single row removed.
		assertEquals(1, repository.deleteById(a.getId()));
		assertFalse(repository.exists(a.getId()));
		// Removes the remaining committed rows, since this test runs without a rollback.
		repository.delete(Arrays.asList(b, c));
	}

	/**
	 * Builds a plain property filter; only the in case below uses a different Type.
	 */
	private SpecificationFilter filter(String field, Comparison comparison, Object value) {
		return new SpecificationFilter(field, Type.inherit, comparison, value);
	}

	/** codes of the matching rows, without this run's prefix, in order */
	private String codes(Specification<JPADomain> spec) {
		List<String> codes = new ArrayList<String>();
		for (JPADomain domain : repository.findAll(spec)) {
			codes.add(domain.getCode().replace(tag, ""));
		}
		// Sorting makes the result independent of query order, so "abc" means all three rows
		// matched.
		Collections.sort(codes);
		return String.join("", codes);
	}

	/** this run's rows and one more filter */
	private String and(SpecificationFilter filter) {
		// The tag filter is ANDed in first, so only rows whose code contains this run's tag can
		// match.
		return codes(SpecificationRender.<JPADomain>render_and(Arrays.asList(filter("code", Comparison.like, tag), filter)));
	}

	@Test
	public void specification() {
		// b's name is empty and c's is null, which lets the tests tell the empty checks apart from
		// the null checks.
		save("a", "Anna", 1, DomainKind.ITEM, true);
		save("b", "", 2, DomainKind.LIST, true);
		save("c", null, 3, DomainKind.LIST, true);

		assertEquals("abc", codes(SpecificationRender.<JPADomain>render(filter("code", Comparison.like, tag))));
		assertEquals("b", and(filter("type", Comparison.eq, 2)));
		assertEquals("ac", and(filter("type", Comparison.neq, 2)));
		// like matches a substring: "nn" occurs inside a's name, which is stored here without the
		// tag.
		assertEquals("a", and(filter("name", Comparison.like, "nn")));
		assertEquals("bc", and(filter("type", Comparison.gt, 1)));
		assertEquals("a", and(filter("type", Comparison.lt, 2)));
		// gt and lt are strict, while get and let include the bound. With types 1, 2, 3 and bound
		// 2, get gives b, c and let gives a, b.
		assertEquals("bc", and(filter("type", Comparison.get, 2)));
		assertEquals("ab", and(filter("type", Comparison.let, 2)));
		// Per the expected results, ept also treats a null name as empty, while nept excludes it.
		assertEquals("bc", and(filter("name", Comparison.ept, null)));
		assertEquals("a", and(filter("name", Comparison.nept, null)));
		// nul matches only the null name c, while nnul also accepts b's empty name.
		assertEquals("c", and(filter("name", Comparison.nul, null)));
		assertEquals("ab", and(filter("name", Comparison.nnul, null)));
		// in takes a collection value; types 1 and 3 belong to a and c.
		assertEquals("ac", and(new SpecificationFilter("type", Type.tomany, Comparison.in, Arrays.asList(1, 3))));

		List<SpecificationFilter> ac = Arrays.asList(filter("code", Comparison.eq, tag + "a"), filter("code", Comparison.eq, tag + "c"));
		List<SpecificationFilter> run = Arrays.asList(filter("code", Comparison.like, tag));
		List<SpecificationFilter> type12 = Arrays.asList(filter("type", Comparison.eq, 1), filter("type", Comparison.eq, 2));
		List<SpecificationFilter> listOrNoName = Arrays.asList(filter("kind", Comparison.eq, DomainKind.LIST), filter("name", Comparison.nul, null));
		// The two equality filters are ORed, so rows matching either code are returned.
		assertEquals("ac", codes(SpecificationRender.<JPADomain>render_or(ac)));
		// The run filter is ANDed with an OR of type 1 and type 2, which gives a and b.
		assertEquals("ab", codes(SpecificationRender.<JPADomain>render_andsubor(run, type12)));
		// Each OR group is ANDed in turn: type 1 or 2 gives a, b; kind LIST or a null name gives
		// b, c; together only b remains.
		assertEquals("b", codes(SpecificationRender.<JPADomain>render_andsubors(run, Arrays.asList(type12, listOrNoName))));
		// the AND group is one more alternative: a, c, or this run's rows of type 2
		assertEquals("abc", codes(SpecificationRender.<JPADomain>render_orsuband(ac, Arrays.asList(run.get(0), filter("type", Comparison.eq, 2)))));
	}
}
