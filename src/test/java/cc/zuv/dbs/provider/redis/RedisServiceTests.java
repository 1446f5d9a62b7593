/*
 * Checks RedisService's key, string, list, hash, set, sorted set and geo commands against a
 * running Redis. Every key starts with P, and clean() deletes all keys under that prefix after
 * each test, so each test begins with its keys absent. Values read back as strings, as the
 * expected "12" and "5" below show.
 */
package cc.zuv.dbs.provider.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.zuv.dbs.DbsStartupApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.geo.Point;
import org.springframework.data.redis.connection.DataType;
import org.springframework.data.redis.core.GeoOperations;
import org.springframework.data.redis.core.ZSetOperations.TypedTuple;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = DbsStartupApplication.class)
public class RedisServiceTests {

	/**
	 * Prefix shared by every key in these tests, so the pattern P* finds them for cleanup.
	 */
	private static final String P = "redis-service-tests:";

	@Autowired
	private RedisService redis;
	@Autowired
	private GeoOperations<String, Object> geoOperations;

	@After
	public void clean() {
		Set<String> keys = redis.keys(P + "*");
		if (!keys.isEmpty()) {
			redis.del(keys.toArray(new String[keys.size()]));
		}
	}

	private static Set<Object> set(Object... values) {
		return new HashSet<Object>(Arrays.asList(values));
	}

	private static List<Object> list(Collection<?> values) {
		return new ArrayList<Object>(values);
	}

	/**
	 * Joins value=score pairs in the set's iteration order, for example "b=2.0 c=3.0".
	 */
	private static String scores(Set<TypedTuple<Object>> tuples) {
		StringBuilder text = new StringBuilder();
		for (TypedTuple<Object> tuple : tuples) {
			text.append(tuple.getValue()).append('=').append(tuple.getScore()).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	public void keys() {
		String k = P + "k";
		// A TTL of -2 means the key does not exist; -1 below means the key exists with no expiry.
		assertEquals(-2, redis.ttl(k));
		redis.set(k, "v");
		assertTrue(redis.exists(k));
		assertEquals(DataType.STRING, redis.type(k));
		// ? matches exactly one character, so P+"?" finds the one-letter key k.
		assertEquals(set(k), set(redis.keys(P + "?").toArray()));
		assertEquals(-1, redis.ttl(k));
		assertTrue(redis.expire(k, 100));
		assertTrue(redis.ttl(k) > 90);
		assertTrue(redis.persist(k));
		assertEquals(-1, redis.ttl(k));
		// expireAt takes an absolute time in milliseconds; 50 seconds ahead leaves a TTL between
		// 40 and 50.
		assertTrue(redis.expireAt(k, System.currentTimeMillis() + 50000));
		assertTrue(redis.ttl(k) > 40 && redis.ttl(k) <= 50);
		redis.del(k);
		assertFalse(redis.exists(k));
	}

	@Test
	public void strings() {
		String k = P + "s", n = P + "n";
		redis.set(k, "a");
		// setnx leaves the existing value in place, so get still returns "a".
		redis.setnx(k, "b");
		assertEquals("a", redis.get(k));
		// append returns the new length: "a" plus "bc" is 3.
		assertEquals(3, redis.append(k, "bc"));
		assertEquals("abc", redis.get(k));
		// The middle argument is the expiry in seconds, which the TTL check above 90 confirms.
		redis.set(P + "e", 100, "x");
		assertEquals("x", redis.get(P + "e"));
		assertTrue(redis.ttl(P + "e") > 90);
		// The number is stored as text that INCR accepts: 10, then 11, 10, 15 and 12, read back as
		// "12".
		redis.set(n, 10);
		assertEquals(11, redis.incr(n));
		assertEquals(10, redis.decr(n));
		assertEquals(15, redis.incrBy(n, 5));
		assertEquals(12, redis.decrBy(n, 3));
		assertEquals("12", redis.get(n));
		// INCR on a missing key starts from 0.
		assertEquals(1, redis.incr(P + "new"));
	}

	@Test
	public void lists() {
		String k = P + "l";
		// lpush puts each value at the head in turn, so a, b, c reads c b a; rpush then appends d
		// and b.
		assertEquals(3, redis.list_lpush(k, "a", "b", "c"));
		assertEquals(5, redis.list_rpush(k, "d", "b"));
		assertEquals(Arrays.asList("c", "b", "a", "d", "b"), redis.list_range(k, 0, -1));
		assertEquals("c", redis.list_lpop(k));
		assertEquals("b", redis.list_rpop(k));
		// Puts the popped b back at the tail, giving b a d b before the removal below.
		redis.list_rpush(k, "b");
		// b a d b: a negative count removes from the tail
		assertEquals(1, redis.list_del(k, -1, "b"));
		// After the last b is removed the list is b a d: index 1 is "a", and the out-of-range
		// index 9 gives null.
		assertEquals("a", redis.list_get(k, 1));
		assertNull(redis.list_get(k, 9));
		redis.list_set(k, 1, "x");
		// With x replacing a, the list b x d trimmed to indexes 1..2 leaves x d.
		redis.list_trim(k, 1, 2);
		assertEquals(Arrays.asList("x", "d"), redis.list_range(k, 0, -1));
		assertEquals(2, redis.list_len(k));
	}

	@Test
	public void hashes() {
		String k = P + "h";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("a", "1");
		map.put("b", "x");
		redis.hmap_setmap(k, map);
		// A missing field comes back as null in its position.
		assertEquals(Arrays.asList("1", null), redis.hmap_getfields(k, "a", "z"));
		assertEquals(map, redis.hmap_getmap(k));
		redis.hmap_set(k, "b", "y");
		// set_nx skips the existing field b but adds c; the number 5 reads back as the string "5".
		redis.hmap_set_nx(k, "b", "z");
		redis.hmap_set_nx(k, "c", 5);
		assertEquals("y", redis.hmap_get(k, "b"));
		assertEquals("5", redis.hmap_get(k, "c"));
		assertTrue(redis.hmap_exists(k, "c"));
		assertEquals(3, redis.hmap_fieldlen(k));
		assertEquals(set("a", "b", "c"), set(redis.hmap_fileds(k).toArray()));
		assertEquals(set("1", "y", "5"), set(redis.hmap_values(k).toArray()));
		// a starts as "1": +3 gives 4, -2 gives 2, +1 gives 3, -1 gives 2.
		assertEquals(4, redis.hmap_incrby(k, "a", 3));
		assertEquals(2, redis.hmap_decrby(k, "a", 2));
		assertEquals(3, redis.hmap_incr(k, "a"));
		assertEquals(2, redis.hmap_decr(k, "a"));
		// Counts only fields that existed: c is removed, and z never existed.
		assertEquals(1, redis.hmap_del(k, "c", "z"));
		assertFalse(redis.hmap_exists(k, "c"));
	}

	@Test
	public void sets() {
		String a = P + "a", b = P + "b";
		// set_add returns how many members were new: 3 here, then 1 because "3" is already
		// present.
		assertEquals(3, redis.set_add(a, "1", "2", "3"));
		assertEquals(1, redis.set_add(a, "3", "4"));
		assertEquals(1, redis.set_del(a, "4", "9"));
		redis.set_add(b, "2", "3", "5");
		// Here a is {1,2,3} and b is {2,3,5}.
		assertEquals(set("1", "2", "3", "5"), redis.set_union(a, b));
		assertEquals(set("2", "3"), redis.set_inter(a, b));
		assertEquals(set("1"), redis.set_diff(a, b));
		assertEquals(set("1", "2", "3"), redis.set_members(a));
		assertTrue(redis.set_ismember(a, "1"));
		assertTrue(redis.set_members(a).contains(redis.set_randmember(a)));
		// Asking for 5 distinct members of a 3-member set returns all 3, while set_randmembers may
		// repeat members and returns exactly 5.
		assertEquals(set("1", "2", "3"), redis.set_distinctrandmembers(a, 5));
		List<Object> random = redis.set_randmembers(a, 5);
		assertEquals(5, random.size());
		assertTrue(redis.set_members(a).containsAll(random));
		// pop removes one random member, leaving 2.
		Object popped = redis.set_pop(a);
		assertEquals(2, redis.set_size(a));
		assertFalse(redis.set_ismember(a, popped));
	}

	@Test
	public void zsets() {
		String k = P + "z", l = P + "lex";
		// zset_add returns true only for a new member. Re-adding a returns false but still sets
		// its score to 5, which the increment below starts from.
		assertTrue(redis.zset_add(k, 1, "a"));
		assertFalse(redis.zset_add(k, 5, "a"));
		redis.zset_add(k, 2, "b");
		redis.zset_add(k, 3, "c");
		// Starting from 5: +2 gives 7, -3 gives 4, +1 gives 5, -1 gives 4, so a ends with the
		// highest score, after b=2 and c=3.
		assertEquals(7, redis.zset_incrscoreby(k, "a", 2), 0);
		assertEquals(4, redis.zset_decrscoreby(k, "a", 3), 0);
		assertEquals(5, redis.zset_incrscore(k, "a"), 0);
		assertEquals(4, redis.zset_decrscore(k, "a"), 0);
		assertEquals(Arrays.asList("b", "c", "a"), list(redis.zset_range(k, 0, -1)));
		// revrange reads from the highest score down: a (4), then c (3).
		assertEquals(Arrays.asList("a", "c"), list(redis.zset_revrange(k, 0, 1)));
		assertEquals(Arrays.asList("c", "a"), list(redis.zset_range_by_score(k, 3, 4)));
		// Scores 2..4 give b, c, a; offset 1 with count 1 picks c.
		assertEquals(Arrays.asList("c"), list(redis.zset_range_by_score(k, 2, 4, 1, 1)));
		assertEquals("b=2.0 c=3.0", scores(redis.zset_range_with_scores(k, 0, 1)));
		assertEquals("c=3.0 a=4.0", scores(redis.zset_range_by_score_with_scores(k, 3, 9)));
		// Offset 2 with count 5 over b, c, a leaves only a.
		assertEquals("a=4.0", scores(redis.zset_range_by_score_with_scores(k, 0, 9, 2, 5)));
		// Counts only existing members: c is removed, and x was never present.
		assertEquals(1, redis.zset_del(k, "c", "x"));
		assertEquals(Arrays.asList("b", "a"), list(redis.zset_range(k, 0, -1)));

		// Equal scores order members by their text, which lex ranges rely on. The expected results
		// show the lower bound included and the upper bound excluded.
		for (String member : Arrays.asList("d", "c", "b", "a")) {
			redis.zset_add(l, 0, member);
		}
		assertEquals(Arrays.asList("a", "b"), list(redis.zset_range_by_lex(l, "a", "c")));
		// a..d yields a, b, c; offset 1 with count 1 picks b.
		assertEquals(Arrays.asList("b"), list(redis.zset_range_by_lex(l, "a", "d", 1, 1)));
	}

	@Test
	public void geo() {
		String k = P + "g";
		// Longitude comes before latitude, matching the Point x and y read back below. Redis
		// stores positions as a geohash, so the values come back slightly off, hence the 0.0001
		// tolerance.
		redis.geo_add(k, 13.361389, 38.115556, "Palermo");
		Point point = geoOperations.geoPos(k, "Palermo").get(0);
		assertEquals(13.361389, point.getX(), 0.0001);
		assertEquals(38.115556, point.getY(), 0.0001);
	}
}
