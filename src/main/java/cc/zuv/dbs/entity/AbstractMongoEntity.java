/*
 * Base for Mongo documents. Only getters are exposed, so id is filled in from outside at save
 * time, uniid is fixed when the object is constructed, and valid starts true.
 */
package cc.zuv.dbs.entity;

import cc.zuv.dbs.annotation.GeneratedMongoValue;
import cc.zuv.utility.KeyGenUtils;

import org.springframework.data.annotation.Id;

/**
 * 基于MongoDB实现的实体基类
 *
 */
public abstract class AbstractMongoEntity {

	/**
	 * 永久性ID, 由MongoAutoIncEventListener自增生成
	 */
	@Id @GeneratedMongoValue
	private Long id;

	/**
	 * 随机UUID
	 */
	private String uniid=KeyGenUtils.uuid();

	/**
	 * 有效性
	 */
	private boolean valid;

	/**
	 * 默认构造器
	 */
	public AbstractMongoEntity() {
		super();
		valid = true;
	}


    ///////////////////////////////////////////////////////////////////////
    //setter && getter

	public Long getId() {
		return id;
	}

	public String getUniid() {
		return uniid;
	}

	public boolean isValid() {
		return valid;
	}
}
