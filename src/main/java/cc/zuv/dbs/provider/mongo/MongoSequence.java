/*
 * Counter document in the 'sequence' collection. objkey names the counter, one per collection name
 * in MongoAutoIncEventListener, and objval holds the last number it issued.
 */
package cc.zuv.dbs.provider.mongo;

import javax.persistence.Id;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 基于MongoDB实现的分布式自增ID
 *
 */
@Document(collection="sequence")
public class MongoSequence {
	
	/**
	 * 默认主键
	 */
	@Id
	private String id;
	
	/**
	 * 自增键值
	 */
	@Field
	private String objkey;
	
	/**
	 * 自增枚举
	 */
	@Field
	private Long objval;
	
	
	public String getId() {
		return id;
	}
	public String getObjkey() {
		return objkey;
	}
	public Long getObjval() {
		return objval;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setObjkey(String objkey) {
		this.objkey = objkey;
	}
	public void setObjval(Long objval) {
		this.objval = objval;
	}
}
