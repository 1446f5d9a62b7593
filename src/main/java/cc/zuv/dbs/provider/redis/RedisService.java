package cc.zuv.dbs.provider.redis;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.geo.Point;
import org.springframework.data.redis.connection.DataType;
import org.springframework.data.redis.connection.RedisZSetCommands;
import org.springframework.data.redis.core.GeoOperations;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.SetOperations;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Component;

/**
 * Each method maps to one Redis command through the injected template or operations. Keys are
 * Strings and values are Objects, stored through the template's serializers.
 */
@Component
public class RedisService {

  private static final Logger log = LoggerFactory.getLogger(RedisService.class);

  @Autowired
  private RedisTemplate<String, Object> stringTemplate;
  @Autowired
  private ValueOperations<String, Object> valueOperations;
  @Autowired
  private ListOperations<String, Object> listOperations;
  @Autowired
  private SetOperations<String, Object> setOperations;
  @Autowired
  private ZSetOperations<String, Object> zsetOperations;
  @Autowired
  private HashOperations<String,String, Object> hashOperations;
  @Autowired
  private GeoOperations<String, Object> geoOperations;
  
  /***************************************** Keys ****************************************************************/
  //Returns if key exists
  public boolean exists(String key) {
      return stringTemplate.hasKey(key);
  }
  //Return the type stored at key
  public DataType type(String key) {
      return stringTemplate.type(key);
  }

  //Removes the key
  public void del(String... keys) {
      log.debug("del");
      stringTemplate.delete(Arrays.asList(keys));
  }

  //iterate over the key namespace 
  //return keys names matching pattern
  //?	Matches one character. For example, "a?c" matches "abc" but not "ac".
  //*	Matches zero or more characters. For example, "a*c" matches "ac" and "abc".
  public Set<String> keys(String pattern) {
      // KEYS walks the whole keyspace in a single command.
      return stringTemplate.keys(pattern);
  }

  //Set an expire on key in seconds
  public boolean expire(String key, long seconds) {
      return stringTemplate.expire(key, seconds, TimeUnit.SECONDS);
  }

  //Set an expire at date
  public boolean expireAt(String key, long unixTime) {
      // java.util.Date reads unixTime as milliseconds since the epoch, so a time in epoch seconds
      // must be multiplied by 1000 before it is passed in.
      return stringTemplate.expireAt(key, new Date(unixTime));
  }

  //Clears the expire set on a key
  public boolean persist(String key) {
      return stringTemplate.persist(key);
  }

  //Returns the remaining time to live of a key that has an expire set
  public long ttl(String key) {
      // Redis reports -2 when the key does not exist and -1 when it exists without an expire.
      return stringTemplate.getExpire(key, TimeUnit.SECONDS);
  }


  /***************************************** String ****************************************************************/
  //Set the string value of a key
  public void set(String key, Object value) {
      valueOperations.set(key, value);
  }
  
  //Sets the value of a key only if the key does not exist
  public void setnx(String key, Object value) {
      // The Boolean from setIfAbsent is dropped, so callers cannot tell whether the value was
      // written.
      valueOperations.setIfAbsent(key, value);
  }

  //Returns the string value of a key
  public Object get(String key) {
      return valueOperations.get(key);
  }

  //Append string to existing string
  public int append(String key, String value) {
      // A missing key is created first; the result is the string length after appending.
      return valueOperations.append(key, value);
  }

  //Set key to hold the string value and expire time (in seconds)
  public void set(String key, long seconds, Object value) {
      // The expiry sits before the value, so set(k, 10, v) picks this overload while set(k, v)
      // keeps the key without expiry.
      valueOperations.set(key, value, seconds, TimeUnit.SECONDS);
  }

  //Increments the number stored at key by 1
  public long incr(String key) {
      // A missing key counts as 0, so the first call returns 1.
      return valueOperations.increment(key, 1);
  }

  //Decrements the number stored at key by 1
  public long decr(String key) {
      return valueOperations.increment(key, -1);
  }

  //Increments the number stored at key by step
  public long incrBy(String key, long step) {
      return valueOperations.increment(key, step);
  }

  //Decrements the number stored at key by step
  public long decrBy(String key, long step) {
      // The step is negated before the call. Long.MIN_VALUE stays negative under negation, so that
      // one step adds instead of subtracting.
      return valueOperations.increment(key, -step);
  }

  /***********************************************list********************************************************/
  //Insert all the specified values at the head of the list stored at key
  public long list_lpush(String key, Object... values) {
      // Values are pushed one by one onto the head, so pushing a, b, c leaves the list as c, b, a.
      // The result is the list length after the push.
      return listOperations.leftPushAll(key, values);
  }
  //Insert all the specified values at the tail of the list stored at key
  public long list_rpush(String key, Object... values) {
      return listOperations.rightPushAll(key, values);
  }

  //Removes and returns the first element of the list stored at key
  public Object list_lpop(String key) {
      return listOperations.leftPop(key);
  }

  //Removes and returns the last element of the list stored at key
  public Object list_rpop(String key) {
      return listOperations.rightPop(key);
  }

  //Returns the specified elements of the list stored at key
  public List<Object> list_range(String key, long start, long end) {
      // Both ends are inclusive and negative indexes count from the tail, so 0 and -1 return the
      // whole list.
      return listOperations.range(key, start, end);
  }

  //Removes the first count occurrences of elements in the list
  public long list_del(String key, long count, Object value) {
      // A positive count removes from the head, a negative count removes from the tail, and 0
      // removes every match.
      return listOperations.remove(key, count, value);
  }

  //Returns the element at index index in the list stored at key
  public Object list_get(String key, long index) {
      // An index outside the list yields null.
      return listOperations.index(key, index);
  }

  //Sets the list element at index to value
  public void list_set(String key, long index, Object value) {
      // Redis answers an error when index lies outside the list.
      listOperations.set(key, index, value);
  }

  //Trim an existing list so that it will contain only the specified range of elements specified
  public void list_trim(String key, long start, long end) {
      // Both ends are inclusive; start 0 and end 9 keeps the first ten elements.
      listOperations.trim(key, start, end);
  }

  //Returns the length of the list stored at key
  public long list_len(String key) {
      return listOperations.size(key);
  }


  /*****************************************hash ****************************************************************/
  //Sets the specified fields to their respective values in the hash stored at key
  public void hmap_setmap(String key, Map<String,Object> map) {
      hashOperations.putAll(key, map);
  }
  
  //Returns the values associated with the specified fields in the hash stored at key
  public List<Object> hmap_getfields(String key, String... fields) {
      // Values come back in the order of fields, with null for each missing field.
      return hashOperations.multiGet(key, Arrays.asList(fields));
  }
  
  //Returns all fields and values of the hash stored at key
  public Map<String, Object> hmap_getmap(String key) {
      return hashOperations.entries(key);
  }
  
  //Sets field in the hash stored at key to value
  public void hmap_set(String key, String field, Object value) {
      hashOperations.put(key, field, value);
  }
  //Sets field in the hash stored at key to value only if the field does not exist
  public void hmap_set_nx(String key, String field, Object value) {
      // As with setnx, the result of putIfAbsent is dropped.
      hashOperations.putIfAbsent(key, field, value);
  }

  //Returns the value associated with field in the hash stored at key
  public Object hmap_get(String key, Object field) {
      return hashOperations.get(key, field);
  }

  //Removes the specified fields from the hash stored at key
  public long hmap_del(String key, Object... fileds) {
      return hashOperations.delete(key, fileds);
  }

  //Returns if field is an existing field in the hash stored at key
  public boolean hmap_exists(String key, Object filed) {
      return hashOperations.hasKey(key, filed);
  }

  //Returns the number of fields contained in the hash stored at key
  public long hmap_fieldlen(String key) {
      return hashOperations.size(key);
  }

  //Returns all field names in the hash stored at key
  public Set<String> hmap_fileds(String key) {
      return hashOperations.keys(key);
  }

  //Returns all values in the hash stored at key
  public List<Object> hmap_values(String key) {
      return hashOperations.values(key);
  }

  //Increments the number stored at field in the hash stored at key by increment
  public long hmap_incrby(String key, String field, long value) {
      // A missing field starts at 0 before value is added.
      return hashOperations.increment(key, field, value);
  }

  //Decrements the number stored at field in the hash stored at key by increment
  public long hmap_decrby(String key, String field, long value) {
      return hashOperations.increment(key, field,-value);
  }

  //Increments the number stored at field plus 1
  public long hmap_incr(String key, String field) {
      return hashOperations.increment(key, field, 1);
  }

  //Decrements the number stored at field
  public long hmap_decr(String key, String field) {
      return hashOperations.increment(key, field, -1);
  }

  /*****************************************set ***********************************************************/
  //Add the specified members to the set stored at key
  public long set_add(String key, Object... values) {
      return setOperations.add(key, values);
  }

  //Remove the specified members from the set stored at key
  public long set_del(String key, Object... values) {
      return setOperations.remove(key, values);
  }

  //Removes and returns a random element from the set value stored at key
  public Object set_pop(String key) {
      // An empty or missing set yields null.
      return setOperations.pop(key);
  }

  //Returns the set cardinality (number of elements) of the set stored at key
  public long set_size(String key) {
      return setOperations.size(key);
  }

  //Returns all the members of the set value stored at key
  public Set<Object> set_members(String key) {
      return setOperations.members(key);
  }

  //Returns if member is a member of the set stored at key
  public boolean set_ismember(String key, Object member) {
      return setOperations.isMember(key, member);
  }

  //Return a random element from set at key
  public Object set_randmember(String key) {
      return setOperations.randomMember(key);
  }

  //Return a set of distinct random elements from set at key
  public Set<Object> set_distinctrandmembers(String key,long count) {
      // Returns at most count members, fewer when the set is smaller.
      return setOperations.distinctRandomMembers(key,count);
  }

  //When called with just the key argument, return a random element from the set value stored at key.
  //If the provided count argument is positive, return an array of distinct elements. The array's length
  //is either count or the set's cardinality (SCARD), whichever is lower.
  //If called with a negative count, the behavior changes and the command is allowed to return the same
  //element multiple times. In this case, the numbers of returned elements is the absolute value of the
  //specified count.
  public List<Object> set_randmembers(String key,long count) {
      return setOperations.randomMembers(key,count);
  }

  //Returns the members of the set resulting from the union of all the given sets
  public Set<Object> set_union(String key, String... keys) {
      // key is the first set and keys are the others; all are read in one command.
      return setOperations.union(key, Arrays.asList(keys));
  }

  //Returns the members of the set resulting from the intersection of all the given sets
  public Set<Object> set_inter(String key, String... keys) {
      return setOperations.intersect(key, Arrays.asList(keys));
  }

  //Returns the members of the set resulting from the difference between the first set and all the successive sets
  public Set<Object> set_diff(String key, String... keys) {
      // Order matters: members of key that appear in any of keys are removed.
      return setOperations.difference(key, Arrays.asList(keys));
  }

  /***************************************** zset********************************************************/
  //Adds the member with the specified score to the sorted set stored at key
  public boolean zset_add(String key, double score, Object value) {
      // The score comes before the value here, but the template takes value then score. The result
      // is true only when the member is new; for an existing member the score is replaced and
      // false comes back.
      return zsetOperations.add(key, value, score);
  }
  
  //Removes the specified members from the sorted set stored at key. Non existing members are ignored
  public long zset_del(String key, Object... values) {
      return zsetOperations.remove(key, values);
  }

  //Increments the score of member in the sorted set stored at key by delta
  public double zset_incrscoreby(String key, Object value, double delta) {
      // A missing member is created with delta as its score.
      return zsetOperations.incrementScore(key, value, delta);
  }

  //Decrements the score of member in the sorted set stored at key by delta
  public double zset_decrscoreby(String key, Object value, double delta) {
      return zsetOperations.incrementScore(key, value,  -delta);
  }

  //Increments the score of member in the sorted set stored at key by 1
  public double zset_incrscore(String key, Object value) {
      return zsetOperations.incrementScore(key, value, 1);
  }

  //Decrements the score of member in the sorted set stored at key by 1
  public double zset_decrscore(String key, Object value) {
      return zsetOperations.incrementScore(key, value,  -1);
  }

  //Returns the specified range of elements in the sorted set stored at key
  public Set<Object> zset_range(String key, long start, long end) {
      // Ranks run from lowest score upward, both ends inclusive; 0 and -1 return all members.
      return zsetOperations.range(key, start, end);
  }

  //Returns the specified range of elements in the sorted set stored at key, ordered from high to low score
  public Set<Object> zset_revrange(String key, long start, long end) {
      return zsetOperations.reverseRange(key, start, end);
  }

  //Returns all the elements in the sorted set at key with a score between min and max
  public Set<Object> zset_range_by_score(String key, double min, double max) {
      // Both min and max are inclusive.
      return zsetOperations.rangeByScore(key, min, max);
  }

  //Returns the elements in the sorted set at key with a score between min and max, limited by offset and count
  public Set<Object> zset_range_by_score(String key, double min, double max, long offset, long count) {
      return zsetOperations.rangeByScore(key, min, max, offset, count);
  }

  /**
   * Same rank range as zset_range, with each member paired with its score.
   */
  public Set<ZSetOperations.TypedTuple<Object>> zset_range_with_scores(String key, long start, long end) {
      return zsetOperations.rangeWithScores(key, start, end);
  }

  /**
   * Same score range as zset_range_by_score, with each member paired with its score.
   */
  public Set<ZSetOperations.TypedTuple<Object>> zset_range_by_score_with_scores(String key, double min, double max) {
      return zsetOperations.rangeByScoreWithScores(key, min, max);
  }

  /**
   * Skips offset matches, then returns at most count members with their scores.
   */
  public Set<ZSetOperations.TypedTuple<Object>> zset_range_by_score_with_scores(String key, double min, double max,
          long offset, long count) {
      return zsetOperations.rangeByScoreWithScores(key, min, max, offset, count);
  }

  //Returns all the elements in the sorted set at key with a value between min and max
  public Set<Object> zset_range_by_lex(String key, Object min, Object max) {
      // min is inclusive and max exclusive, so min "a" and max "c" matches "a" and "b" but not
      // "c". Lexical ranges are only ordered when all members share one score.
      return zsetOperations.rangeByLex(key, new RedisZSetCommands.Range().gte(min).lt(max));
  }

  //Returns a range of elements from the sorted set stored at key, sorted by lexicographical ordering
  public Set<Object> zset_range_by_lex(String key, Object min, Object max, int offset, int count) {
      RedisZSetCommands.Range ranger = new RedisZSetCommands.Range().gte(min).lt(max);
      // Skips offset matches, then returns at most count members.
      RedisZSetCommands.Limit counter = new RedisZSetCommands.Limit().offset(offset).count(count);
      return zsetOperations.rangeByLex(key, ranger, counter);
  }

  /*****************************************geo********************************************************/
  //Adds a member at the given point (x, y) to the geo set stored at key
  public void geo_add(String key, double x, double y, Object value) {
      // Point takes x as longitude and y as latitude, matching GEOADD order. Redis rejects
      // latitudes beyond about 85.05 degrees north or south.
      geoOperations.geoAdd(key, new Point(x, y), value);
  }


}
