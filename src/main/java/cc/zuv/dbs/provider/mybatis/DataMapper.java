/*
 * Generic data-access contract for entity type T keyed by a serializable ID, with parallel update,
 * delete and lookup operations addressed by a string uniid.
 */
package cc.zuv.dbs.provider.mybatis;

import java.io.Serializable;
import java.util.List;

public interface DataMapper<T, ID extends Serializable> {

	public int insert(T entity);

	public int update(T entity);

	public int updateByUniid(T entity);

	public int delete(ID id);

	public int deleteByUniid(String uniid);

	public T find(ID id);

	public T findByUniid(String uniid);

	/** 统计数量 */
	public int count();

	/** 查询所有记录 */
	public List<T> findAll();
}
