/*
 * Runs one insert, read, update and delete cycle through MyBatisDomainMapper against a table that
 * may already hold rows. Counts are therefore compared with the count taken at the start, and both
 * new rows are deleted by the end.
 */
package cc.zuv.dbs.provider.mybatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.zuv.dbs.provider.DomainKind;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = DbsMybatisStartupApplication.class)
public class MyBatisDomainMapperTests {

	@Autowired
	private MyBatisDomainMapper mapper;

	@Test
	public void mapper() {
		int count = mapper.count();
		// The millisecond part of this instant is 000, so a column without sub-second precision
		// still returns an equal date.
		Date date = new Date(1700000000000L);
		MyBatisDomain a = MyBatisDomain.builder().code("m1").name("Mia").type(3).kind(DomainKind.LIST).date(date).build();
		MyBatisDomain b = MyBatisDomain.builder().code("m2").name("Max").type(4).kind(DomainKind.ITEM).build();
		assertEquals(1, mapper.insert(a));
		assertEquals(1, mapper.insert(b));
		// The ids come back through useGeneratedKeys; b was inserted later, so its id is larger.
		assertTrue(a.getId() > 0 && b.getId() > a.getId());
		assertEquals(count + 2, mapper.count());
		assertEquals(count + 2, mapper.findAll().size());

		MyBatisDomain found = mapper.find(a.getId());
		assertEquals(a.getUniid(), found.getUniid());
		assertEquals("Mia", found.getName());
		assertEquals(DomainKind.LIST, found.getKind());
		assertEquals(date, found.getDate());
		// valid was not set through the builder, yet the row is expected to read back as valid.
		assertTrue(found.isValid());

		a.setName("Mira");
		a.setKind(DomainKind.ITEM);
		assertEquals(1, mapper.update(a));
		found = mapper.findByUniid(a.getUniid());
		assertEquals("Mira", found.getName());
		assertEquals(DomainKind.ITEM, found.getKind());
		// updateByUniid writes every mapped column from a, so type 5 is stored together with the
		// earlier name and kind changes.
		a.setType(5);
		assertEquals(1, mapper.updateByUniid(a));
		assertEquals(5, mapper.find(a.getId()).getType());

		assertEquals(1, mapper.delete(a.getId()));
		assertNull(mapper.find(a.getId()));
		assertEquals(1, mapper.deleteByUniid(b.getUniid()));
		assertNull(mapper.findByUniid(b.getUniid()));
		// Both inserted rows are gone, so the count is back to its starting value.
		assertEquals(count, mapper.count());
	}
}
