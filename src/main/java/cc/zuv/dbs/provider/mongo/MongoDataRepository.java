/*
 * MongoTemplate-backed implementation of IMongoDataRepository, plus extra geospatial finders. Each
 * method builds at most a Query, NearQuery or geometry and hands it to one or two template calls;
 * the class passed in selects the collection and the mapping.
 */
package cc.zuv.dbs.provider.mongo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.geo.Box;
import org.springframework.data.geo.Circle;
import org.springframework.data.geo.GeoResults;
import org.springframework.data.geo.Point;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.NearQuery;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Repository;

/**
 * 基于MongoDB实现的持久层
 *
 */
@Repository
public class MongoDataRepository<T> implements IMongoDataRepository<T> {
	
	
	/**
	 * Shared by every method; all reads and writes go through this one template.
	 */
	@Autowired
	private MongoTemplate mongoTemplate;
	
	
	//////////////////////////////////////////////////////////////////////////
	//SELECT
	
	@Override
	public T findById(Object id, Class<T> cls) {
		// Looks up by _id; no match gives null.
		return mongoTemplate.findById(id, cls);
	}
	
	@Override
	public T findOne(Query query,Class<T> cls) {
		return mongoTemplate.findOne(query, cls);
	}
	
	@Override
	public List<T> find(Query query, Class<T> cls) {
		return mongoTemplate.find(query, cls);
	}
	
	@Override
	public Page<T> find(Query query, Pageable pageable, Class<T> cls) {
		// Counted before with(pageable), which adds skip, limit and sort to this same Query
		// object, so the caller's query is changed by the call. Example: page 2 of size 10 skips
		// 20 and returns up to 10.
		long count = mongoTemplate.count(query, cls);
		List<T> list = mongoTemplate.find(query.with(pageable), cls);
		
		return new PageImpl<T>(list, pageable, count);
	}
	
	@Override
	public T findAndModify(Query query, Update update, Class<T> cls) {
		// Uses the default options, so it returns the matched document as it was before the
		// update.
		return mongoTemplate.findAndModify(query, update, cls);
	}
	
	@Override
	public T findAndRemove(Query query, Class<T> cls) {
		// Removes only the first match and returns it.
		return mongoTemplate.findAndRemove(query, cls);
	}
	
	@Override
	public long count(Query query, Class<T> cls) {
		return mongoTemplate.count(query, cls);
	}
	
	@Override
	public boolean exists(Query query, Class<T> cls) {
		return mongoTemplate.exists(query, cls);
	}
	
	
	//////////////////////////////////////////////////////////////////////////
	//DELETE
	
	@Override
	public int delete(Query query,Class<T> cls) {
		// Returns the number of removed documents.
		return mongoTemplate.remove(query, cls).getN();
	}
	
	
	
	//////////////////////////////////////////////////////////////////////////
	//UPDATE
	
	@Override
	public int update(Query query,Update update,Class<T> cls) {
		// updateMulti applies the update to every matching document, not just the first.
		return mongoTemplate.updateMulti(query, update, cls).getN();
	}
	
	
	//////////////////////////////////////////////////////////////////////////
	//INSERT
	@Override
	public void save(T obj) {
		// Inserts when no document has the object's id, otherwise replaces it.
		mongoTemplate.save(obj);
	}

	@Override
	public void insert(T obj) {
		// Unlike save, an existing id makes the insert fail with a duplicate-key error.
		mongoTemplate.insert(obj);
	}
	
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//GEO QUERY
	
	@Override
	public GeoResults<T> geoNear(NearQuery near, Class<T> cls) {
		return mongoTemplate.geoNear(near, cls);
	}
	
	@Override
	public GeoResults<T> geoNearMile(double centerX, double centerY,double maxDistance,Query query,int num,Class<T> cls) {
		Point point = new Point(centerX,centerY);
		// maxDistance is read in miles, query adds extra conditions, and num caps the result
		// count.
		NearQuery near = NearQuery.near(point).inMiles().maxDistance(maxDistance).query(query).num(num);
		return mongoTemplate.geoNear(near, cls);
	}
	
	@Override
	public GeoResults<T> geoNearKilometer(double centerX, double centerY,double maxDistance,Query query,int num,Class<T> cls) {
		Point point = new Point(centerX,centerY);
		NearQuery near = NearQuery.near(point).inKilometers().maxDistance(maxDistance).query(query).num(num);
		return mongoTemplate.geoNear(near, cls);
	}

	@Override
	public GeoResults<T> geoNearMile(double centerX, double centerY,double maxDistance,boolean spherical,Query query,Pageable pageable,Class<T> cls) {
		Point point = new Point(centerX,centerY);
		// Same as the num variant, but the Pageable decides which results are returned, and
		// spherical is set by the caller.
		NearQuery near = NearQuery.near(point).spherical(spherical).inMiles().maxDistance(maxDistance).query(query).with(pageable);
		return mongoTemplate.geoNear(near, cls);
	}
	
	@Override
	public GeoResults<T> geoNearKilometer(double centerX, double centerY,double maxDistance,boolean spherical,Query query,Pageable pageable,Class<T> cls) {
		Point point = new Point(centerX,centerY);
		NearQuery near = NearQuery.near(point).spherical(spherical).inKilometers().maxDistance(maxDistance).query(query).with(pageable);
		return mongoTemplate.geoNear(near, cls);
	}

	/**
	 * 用来确定是否某特定点在指定圆形范围内
	 * @param key
	 * @param centerX
	 * @param centerY
	 * @param radius 半径
	 * @param cls
	 * @return
	 */
	public List<T> geoCircleWithin(String key,double centerX,double centerY,double radius,Class<T> cls) {
		// Flat circle; the radius is in the same units as the coordinates.
		Circle circle = new Circle(centerX,centerY,radius);
		Query query = new Query(Criteria.where(key).within(circle));
		return mongoTemplate.find(query, cls);
	}
	
	
	/**
	 * 根据地球坐标系统(球形模式)返回结果
	 * @param key
	 * @param centerX
	 * @param centerY
	 * @param radius 半径
	 * @param cls
	 * @return
	 */
	public List<T> geoCircleWithinSphere(String key,double centerX,double centerY,double radius,Class<T> cls) {
		Circle circle = new Circle(centerX,centerY,radius);
		// Uses spherical geometry instead of a flat plane for the same center and radius.
		Query query = new Query(Criteria.where(key).withinSphere(circle));
		return mongoTemplate.find(query, cls);
	}
	
	/**
	 * 用来确定是否某特定点在指定矩形范围内
	 * @param key
	 * @param x1 左下角坐标
	 * @param y1
	 * @param x2 右上角坐标
	 * @param y2
	 * @param cls
	 * @return
	 */
	public List<T> geoBoxWithin(String key,double x1,double y1,double x2,double y2,Class<T> cls) {
		// Corners are lower-left (x1, y1) and upper-right (x2, y2).
		Box box = new Box(new Point(x1,y1),new Point(x2,y2));
		Query query = new Query(Criteria.where(key).within(box));
		return mongoTemplate.find(query, cls);
	}
	
	
	/**
	 * 做点邻近查询,返回结果,最近→最远
	 * @param key
	 * @param centerX
	 * @param centerY
	 * @param maxDistance 最大距离
	 * @param cls
	 * @return
	 */
	public List<T> geoPointNear(String key,double centerX,double centerY,double maxDistance,Class<T> cls) {
		Point point = new Point(centerX,centerY);
		// near returns results nearest first; maxDistance uses the coordinate units.
		Query query = new Query(Criteria.where(key).near(point).maxDistance(maxDistance));
		return mongoTemplate.find(query, cls);
	}
	
	/**
	 * 做点邻近查询,返回结果,根据地球坐标系统(球形模式)返回结果,最近→最远
	 * @param key
	 * @param centerX
	 * @param centerY
	 * @param maxDistance 最大距离
	 * @param cls
	 * @return
	 */
	public List<T> geoPointNearSphere(String key,double centerX,double centerY,double maxDistance,Class<T> cls) {
		Point point = new Point(centerX,centerY);
		// Spherical variant of geoPointNear, also ordered nearest first.
		Query query = new Query(Criteria.where(key).nearSphere(point).maxDistance(maxDistance));
		return mongoTemplate.find(query, cls);
	}
}
