/*
 * Builds one String-keyed RedisTemplate on the injected connection factory and publishes its
 * per-structure operation views as beans. Services can then inject ValueOperations, HashOperations
 * and the other views instead of the template. Every view shares the template's serializers.
 */
package cc.zuv.dbs.provider.redis;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.GeoOperations;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.SetOperations;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.data.redis.serializer.GenericToStringSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * RedisService所用的模板和各类操作. 键和值都以纯字符串保存, 所以INCR、APPEND、HINCRBY等命令可作用于写入的值
 */
@Configuration
public class RedisConfig {

	@Bean
	public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory factory) {
		RedisTemplate<String, Object> template = new RedisTemplate<String, Object>();
		template.setConnectionFactory(factory);
		// StringRedisSerializer writes keys as UTF-8 text, so KEYS patterns match the readable
		// names.
		template.setKeySerializer(new StringRedisSerializer());
		template.setHashKeySerializer(new StringRedisSerializer());
		// Values are converted to strings on write, and reading them back as Object yields those
		// strings, so a stored 10 is later read as "10".
		template.setValueSerializer(new GenericToStringSerializer<Object>(Object.class));
		// Hash values follow the same rule, so a field written as 5 reads back as "5".
		template.setHashValueSerializer(new GenericToStringSerializer<Object>(Object.class));
		// Spring calls afterPropertiesSet on the returned bean, which finishes setting up the
		// template.
		return template;
	}

	@Bean
	public ValueOperations<String, Object> valueOperations(RedisTemplate<String, Object> template) {
		return template.opsForValue();
	}

	@Bean
	public ListOperations<String, Object> listOperations(RedisTemplate<String, Object> template) {
		return template.opsForList();
	}

	@Bean
	public SetOperations<String, Object> setOperations(RedisTemplate<String, Object> template) {
		return template.opsForSet();
	}

	@Bean
	public ZSetOperations<String, Object> zsetOperations(RedisTemplate<String, Object> template) {
		return template.opsForZSet();
	}

	@Bean
	public HashOperations<String, String, Object> hashOperations(RedisTemplate<String, Object> template) {
		// The hash field type is String to match the hash key serializer set above.
		return template.opsForHash();
	}

	@Bean
	public GeoOperations<String, Object> geoOperations(RedisTemplate<String, Object> template) {
		return template.opsForGeo();
	}
}
