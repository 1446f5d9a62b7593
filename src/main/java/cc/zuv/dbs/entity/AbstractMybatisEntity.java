/*
 * Base for MyBatis-mapped entities with the same fields and constructor defaults as the JPA base
 * but no persistence annotations. Nothing in it generates the id or advances the version; they
 * change only through setId and setVersion.
 */
package cc.zuv.dbs.entity;

import java.util.UUID;

/**
 * 基于Mybatis实现的实体基类
 *
 */
public abstract class AbstractMybatisEntity implements Comparable<AbstractMybatisEntity>{
	
	/**
	 * 永久性ID
	 */
	private long id;
	
	/**
	 * 随机UUID
	 */
	private String uniid=UUID.randomUUID().toString().replaceAll("\\-", "");
	
	/**
	 * 创建时间
	 */
	private long ctime;

	/**
	 * 修改时间
	 */
	private long mtime;
	
	/**
	 * 有效性
	 */
	private boolean valid;
	
	/**
	 * 版本号
	 */
	private long version;

	/**
	 * 默认构造器
	 */
	public AbstractMybatisEntity() {
		super();
		// ctime and mtime come from separate clock reads, so they may differ by a millisecond.
		_ctime();
		_mtime();
		valid = true;
		// Starts at 0; no code here increments it on updates.
		version=0;
	}
	

	/**
	 * 设置创建时间
	 */
	public void _ctime() {
		this.ctime = System.currentTimeMillis();
	}
	
	/**
	 * 设置修改时间
	 */
	public void _mtime() {
		this.mtime = System.currentTimeMillis();
	}

    @Override
    public int compareTo(AbstractMybatisEntity entity) {
        // Narrowed id difference; ids 10 and 12 give -2, so id 10 sorts first.
        return (int)(this.getId()-entity.getId());
    }


    ///////////////////////////////////////////////////////////////////////
    //setter && getter
    
	public long getId() {
		return id;
	}

	public String getUniid() {
		return uniid;
	}

	public long getCtime() {
		return ctime;
	}

	public long getMtime() {
		return mtime;
	}

	public boolean isValid() {
		return valid;
	}

	public long getVersion() {
		return version;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUniid(String uniid) {
		// Replaces the random 32-character key that the field initializer generated.
		this.uniid = uniid;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setMtime(long mtime) {
		this.mtime = mtime;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setVersion(long version) {
		this.version = version;
	}
	
	
}
