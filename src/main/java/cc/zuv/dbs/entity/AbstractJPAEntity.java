package cc.zuv.dbs.entity;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

/**
 * 基于JPA实现的实体基类
 *
 */
@MappedSuperclass
public abstract class AbstractJPAEntity implements Comparable<AbstractJPAEntity>{
	
	/**
	 * 永久性ID
	 */
	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	private long id;
	
	/**
	 * 随机UUID
	 */
	@Column(nullable=false,unique=true)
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
	@Version 
	private long version;

	/**
	 * 默认构造器
	 */
	public AbstractJPAEntity() {
		super();
		// Two separate clock reads, so ctime and mtime of a new entity can differ by a
		// millisecond.
		_ctime();
		_mtime();
		valid = true;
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
    public int compareTo(AbstractJPAEntity entity) {
        // Subtracts the ids and narrows the difference to int; ids 7 and 3 give 4, so id 7 sorts
        // after id 3.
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
		// The column is unique and non-null, so a replacement key must not repeat another row's
		// uniid.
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
