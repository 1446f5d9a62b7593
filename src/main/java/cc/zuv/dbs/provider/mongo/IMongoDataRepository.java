package cc.zuv.dbs.provider.mongo;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.geo.GeoResults;
import org.springframework.data.mongodb.core.query.NearQuery;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

/**
 * 基于MongoDB实现的持久层接口
 *
 */
public interface IMongoDataRepository<T> {
		
	
	//////////////////////////////////////////////////////////////////////////
	//SELECT
	
	/**
	 * 根据"_id"属性,实例化类
	 * @param id
	 * @param cls
	 * @return
	 */
	public T findById(Object id,Class<T> cls);
	
	
	/**
	 * 查询一个文档,转化为类
	 * @param query
	 * @param cls
	 * @return
	 */
	public T findOne(Query query,Class<T> cls);
	
	
	/**
	 * 查询文档列表,转化为类列表
	 * @param query
	 * @param cls
	 * @return
	 */
	public List<T> find(Query query,Class<T> cls);
	
	/**
	 * 分页查询文档集合,转化为类列表,分页信息于生成的Page
	 * @param query
	 * @param pageable
	 * @param cls
	 * @return
	 */
	public Page<T> find(Query query,Pageable pageable,Class<T> cls);
	
	/**
	 * 根据条件更新，更新文档
	 * @param query
	 * @param update
	 * @param cls
	 * @return
	 */
	public T findAndModify(Query query,Update update,Class<T> cls);
	
	/**
	 * 根据条件删除,返回文档
	 * @param query
	 * @param cls
	 * @return
	 */
	public T findAndRemove(Query query,Class<T> cls);
	
	/**
	 * 计算个数
	 * @param query
	 * @param cls
	 * @return
	 */
	public long count(Query query,Class<T> cls);
	
	/**
	 * 判断存在
	 * @param query
	 * @param cls
	 * @return
	 */
	public boolean exists(Query query,Class<T> cls);
	
	
	//////////////////////////////////////////////////////////////////////////
	//DELETE
	
	/**
	 * 删除符合条件
	 * @param query
	 * @param cls
	 * @return
	 */
	public int delete(Query query,Class<T> cls);
	
	
	
	//////////////////////////////////////////////////////////////////////////
	//UPDATE
	
	/**
	 * 符合条件,更新文档
	 * @param query
	 * @param update
	 * @param cls
	 * @return
	 */
	public int update(Query query,Update update,Class<T> cls);
	
	//////////////////////////////////////////////////////////////////////////
	//INSERT
	
	/**
	 * 保存,无则添加,有则更新
	 * @param obj
	 */
	public void save(T obj);
	
	/**
	 * 插入
	 * @param obj
	 */
	public void insert(T obj);
	
	
	
	/**
	 * 根据地理运算符函数来定位
	 * @param near
	 * @param cls
	 * @return
	 */
	public GeoResults<T> geoNear(NearQuery near,Class<T> cls);
	
	/**
	 * 搜索指定圆心指定半径(英里)内的数据
	 * @param centerX 经度
	 * @param centerY 纬度
	 * @param maxDistance 最大搜索距离
	 * @param query 搜索附加条件
	 * @param num 最大搜索数量
	 * @param cls 数据对象
	 * @return
	 */
	public GeoResults<T> geoNearMile(double centerX,double centerY,double maxDistance,Query query,int num,Class<T> cls);
	
	
	/**
	 * 搜索指定圆心指定半径(公里)内的数据
	 * @param centerX 经度
	 * @param centerY 纬度
	 * @param maxDistance 最大搜索距离
	 * @param query 搜索附加条件
	 * @param num 最大搜索数量
	 * @param cls 数据对象
	 * @return
	 */
	public GeoResults<T> geoNearKilometer(double centerX,double centerY,double maxDistance,Query query,int num,Class<T> cls);
	
	
	
	/**
	 * 搜索指定圆心指定半径(英里)内的数据
	 * @param centerX 经度
	 * @param centerY 纬度
	 * @param maxDistance 最大搜索距离
	 * @param spherical 面还是穹顶搜索
	 * @param query 搜索附加条件
	 * @param pageable 分页信息查询条件
	 * @param cls 数据对象
	 * @return
	 */
	public GeoResults<T> geoNearMile(double centerX,double centerY,double maxDistance,boolean spherical,Query query,Pageable pageable,Class<T> cls);
	
	
	/**
	 * 搜索指定圆心指定半径(公里)内的数据
	 * @param centerX 经度
	 * @param centerY 纬度
	 * @param maxDistance 最大搜索距离
	 * @param spherical 面还是穹顶搜索
	 * @param query 搜索附加条件
	 * @param pageable 分页信息查询条件
	 * @param cls 数据对象
	 * @return
	 */
	public GeoResults<T> geoNearKilometer(double centerX,double centerY,double maxDistance,boolean spherical,Query query,Pageable pageable,Class<T> cls);

}
