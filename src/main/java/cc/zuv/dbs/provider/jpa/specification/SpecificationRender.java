/*
 * Builds Spring Data JPA Specifications from SpecificationFilter collections. Each render method
 * returns an anonymous Specification whose toPredicate marks the query distinct, then combines
 * filters with bldAndPredicate or bldOrPredicate; those resolve every filter's field to a criteria
 * Path through bldPath and turn it into one Predicate through bldPredicate. The captured
 * collections are read when the query runs, not when render is called, so changes made to them
 * before execution take effect. A null or empty top-level filter input collapses to
 * builder.conjunction(), which matches every row.
 */
package cc.zuv.dbs.provider.jpa.specification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.jpa.domain.Specification;

/**
 * 基于Specification实现复杂动态查询
 *
 */
public class SpecificationRender {
	
	/**
	 * Reports filters whose comparison produced no predicate; such filters are dropped rather than
	 * failing the query.
	 */
	private static final Logger log = LoggerFactory.getLogger(SpecificationRender.class);
	
	
	/**
	 * 解析单个specfilter,以普通属性解析
	 * @param filter
	 * @return
	 */
	public static <T> Specification<T> render(final SpecificationFilter filter) {
		return new Specification<T>(){  
	        public Predicate toPredicate(Root<T> root,CriteriaQuery<?> query, CriteriaBuilder builder) {
	        	// Set on every call, including the match-all branch below.
	        	query.distinct(true);
	        	if (filter != null) {
	        		List<SpecificationFilter> filters = new ArrayList<SpecificationFilter>();
	        		// Wrapped in a one-element list to reuse bldAndPredicate; an AND of one
	        		// predicate is that predicate.
	        		filters.add(filter);
					return bldAndPredicate(filters,root,builder);
				}
				else {
					return builder.conjunction();
				}
	        }  
		};
	}
	
	
	/**
	 * 解析多个AND filter,顶层间以AND合并
	 * @param filters
	 * @return
	 */
	public static <T> Specification<T> render_and(final Collection<SpecificationFilter> filters) {
		return new Specification<T>(){  
	        public Predicate toPredicate(Root<T> root,CriteriaQuery<?> query, CriteriaBuilder builder) {
	        	query.distinct(true);
	        	// Null and empty both fall through to the match-all conjunction.
	        	if (filters != null && filters.size() > 0) {
					return bldAndPredicate(filters,root,builder);
				}
				else {
					return builder.conjunction();
				}
	        }  
		};
	}
	
	
	/**
	 * 解析多个OR filter,顶层间以OR合并
	 * @param filters
	 * @return
	 */
	public static <T> Specification<T> render_or(final Collection<SpecificationFilter> filters) {
		return new Specification<T>(){  
	        public Predicate toPredicate(Root<T> root,CriteriaQuery<?> query, CriteriaBuilder builder) {
	        	query.distinct(true);
	        	if (filters != null && filters.size() > 0) {
					return bldOrPredicate(filters,root,builder);
				}
				else {
					// An empty OR list also yields conjunction, so it matches every row instead of
					// none.
					return builder.conjunction();
				}
	        }  
		};
	}
	
	
	/**
	 * 解析filter,顶层间以AND合并,其中一个explicit_or自动转化为OR子句
	 * @param filters
	 * @param subOrfilters
	 * @return
	 */
	public static <T> Specification<T> render_andsubor(final List<SpecificationFilter> filters,final List<SpecificationFilter> subOrfilters) {
		return new Specification<T>(){  
	        public Predicate toPredicate(Root<T> root,CriteriaQuery<?> query, CriteriaBuilder builder) {
	        	query.distinct(true);
	        	// filters goes to bldAndPredicate without a null check, so it must not be null; an
	        	// empty list gives conjunction.
	        	Predicate p1 = bldAndPredicate(filters,root,builder);
				if (subOrfilters != null && subOrfilters.size() > 0) {
					Predicate p2 = bldOrPredicate(subOrfilters,root,builder);
					// Example: filters a=1, subOrfilters b=2 and c=3 give a=1 AND (b=2 OR c=3).
					return builder.and(p1, p2);
				} else {
					return p1;
				}
	        }  
		};
	}
	
	
	
	/**
	 * 解析filter,顶层间以AND合并,其中多个explicit_or自动转化为多个OR子句
	 * @param filters
	 * @param subOrfiltersList
	 * @return
	 */
	public static <T> Specification<T> render_andsubors(final Collection<SpecificationFilter> filters,final Collection<List<SpecificationFilter>> subOrfiltersList) {
		return new Specification<T>(){  
	        public Predicate toPredicate(Root<T> root,CriteriaQuery<?> query, CriteriaBuilder builder) {
	        	query.distinct(true);
	        	Predicate rsp = bldAndPredicate(filters,root,builder);
	        	if (subOrfiltersList != null && subOrfiltersList.size() > 0) {
					// Each non-empty inner list becomes its own OR group ANDed onto the result,
					// and empty lists are skipped; lists [b,c] and [d,e] give base AND (b OR c)
					// AND (d OR e).
					for (Collection<SpecificationFilter> subOrfilters : subOrfiltersList) {
						if (subOrfilters.size() > 0) {
		        			Predicate p2 = bldOrPredicate(subOrfilters,root,builder);
		        			rsp = builder.and(rsp, p2);
	        			}
					}
				}
				return rsp;
	        }  
		};
	}
	
	
	/**
	 * 解析filter,顶层间以OR合并,其中一多个explicit_and自动转化为多个AND子句
	 * @param filters
	 * @param subAndfilters
	 * @return
	 */
	public static <T> Specification<T> render_orsuband(final Collection<SpecificationFilter> filters,final Collection<SpecificationFilter> subAndfilters) {
		return new Specification<T>(){  
	        public Predicate toPredicate(Root<T> root,CriteriaQuery<?> query, CriteriaBuilder builder) {
	        	query.distinct(true);
	        	// The AND group is one more alternative of the OR group. subAndfilters must not be
	        	// null.
	        	Predicate p1 = bldOrPredicate(filters,root,builder);
	        	// Example: filters x, y and subAndfilters z, w give (x OR y) OR (z AND w). An
	        	// empty filters collection yields conjunction, which makes the whole OR match
	        	// every row.
	        	if (subAndfilters.size() > 0) {
					Predicate p2 = bldAndPredicate(subAndfilters,root,builder);
					return builder.or(p1, p2);
				} else {
					return p1;
				}
	        }  
		};
	}
	
	/**
	 * 根据filter生成path,即表达式左值
	 * @param root
	 * @param filter
	 * @return
	 */
	private static <T> Path bldPath(Root<T> root,SpecificationFilter filter) {
		// tomany joins every segment but the last, collection joins every segment, and any other
		// type walks plain get calls. A join on a to-many association repeats the root once per
		// matching child, which is why every render sets distinct.
		if (filter.getType() == SpecificationFilter.Type.tomany) {
			return bldJoinPath(root,filter);
		}
		else if (filter.getType() == SpecificationFilter.Type.collection) {
			return bldCollectionPath(root,filter);
		}
		else {
			return bldInheritPath(root,filter);
		}
	}
	
	
	/**
	 * 解析继承属性路径
	 * @param root
	 * @param filter
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static <T> Path bldInheritPath(Root<T> root,SpecificationFilter filter) {
		// Dot-separated field walked with get only, so 'address.city' becomes
		// root.get("address").get("city") and adds no join.
		String[] names = filter.getField().split("\\.");
		Path expression = root.get(names[0]);
		for (int i = 1; i < names.length; i++) {
			expression = expression.get(names[i]);
		}
		return expression;
	}
	
	/**
	 * 解析集合属性路径
	 * @param root
	 * @param filter
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static <T> Path bldCollectionPath(Root<T> root,SpecificationFilter filter) {
		String[] names = filter.getField().split("\\.");
		// Every segment is joined, including the last, so 'tags' alone compares against the joined
		// entity and 'a.b' joins a, then b.
		Join expression = root.join(names[0]);
		for (int i = 1; i < names.length; i++) {
			expression = expression.join(names[i]);
		}
		return expression;
	}
	
	
	/**
	 * 解析关联属性路径
	 * @param root
	 * @param filter
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static <T> Path bldJoinPath(Root<T> root,SpecificationFilter filter) {
		String[] names = filter.getField().split("\\.");
		// A single segment has nothing to join and is read straight from the root.
		if (names.length == 1) {
			return root.get(names[0]);
		}
		Join j = root.join(names[0]);
		for (int i = 1; i < names.length-1; i++) {
			j = j.join(names[i]);
		}
		// Example 'orders.items.price': joins orders, then items, then gets price from the items
		// join.
		return j.get(names[names.length-1]);
	}
	
	
	/**
	 * 完成单个filter的predicate表达式
	 * @param expression
	 * @param filter
	 * @param builder
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static Predicate bldPredicate(Path expression,SpecificationFilter filter,CriteriaBuilder builder) {
		
		// The filter value is used as given: gt, lt, get and let cast it to Comparable, and in
		// casts it to a Collection.
		switch (filter.getComparison()) {
			case eq:{
				return builder.equal(expression, filter.getValue());
			}
			case neq:{
				return builder.notEqual(expression, filter.getValue());
			}
			case like:{
				// Wraps the value for a substring match, so 'abc' becomes '%abc%'; any % or _
				// inside the value still acts as a LIKE wildcard.
				return builder.like(expression,"%"+filter.getValue()+"%");
			}
			case gt:{
				return builder.greaterThan(expression, (Comparable)filter.getValue());
			}
			case lt:{
				return builder.lessThan(expression, (Comparable)filter.getValue());
			}
			case get:{
				return builder.greaterThanOrEqualTo(expression, (Comparable)filter.getValue());
			}
			case let:{
				return builder.lessThanOrEqualTo(expression, (Comparable)filter.getValue());
			}
			case ept:{
				// ept matches null or empty string; nept below requires both non-null and
				// non-empty.
				return builder.or(builder.isNull(expression),builder.equal(expression, ""));
			}
			case nept:{
				return builder.and(builder.isNotNull(expression),builder.notEqual(expression, ""));
			}
			case nul:{
				return builder.isNull(expression);
			}
			case nnul:{
				return builder.isNotNull(expression);
			}
			case in:{
				// Each element of the collection value is added to the IN list.
				CriteriaBuilder.In<Object> in = builder.in(expression);
				Collection<Object> values = (Collection<Object>)filter.getValue();
				for(Object v:values) {
					in.value(v);
				}
				return in;
			}
		}
		// Reached for a comparison with no case above; callers log the field and skip that filter.
		return null;
	}
	
	
	/**
	 * 解析单个AND filters,自顶到底合并,顶层间AND连接
	 */
	private static <T> Predicate bldAndPredicate(Collection<SpecificationFilter> filters,Root<T> root,CriteriaBuilder builder) {
		// Failed predicates are skipped, so a list in which every filter fails still yields
		// conjunction and matches every row.
		List<Predicate> predicates = new ArrayList<Predicate>();
		for (SpecificationFilter filter : filters) {
			Path expression = bldPath(root,filter);
			Predicate p = bldPredicate(expression,filter,builder);
			if (p != null) {
				predicates.add(p);
			}
			else {
				log.error("fail to build one predicate. field={}",filter.getField());
			}
		}
		if (predicates.size() > 0) {
			return builder.and(predicates.toArray(new Predicate[predicates.size()]));
		}
		else {
			return builder.conjunction();
		}
	}
	
	
	/**
	 * 解析单个OR filters,自顶到底合并,顶层间OR连接
	 */
	private static <T> Predicate bldOrPredicate(Collection<SpecificationFilter> filters,Root<T> root,CriteriaBuilder builder) {
		List<Predicate> predicates = new ArrayList<Predicate>();
		for (SpecificationFilter filter : filters) {
			Path expression = bldPath(root,filter);
			Predicate p = bldPredicate(expression,filter,builder);
			if (p != null) {
				predicates.add(p);
			}
			else {
				log.error("fail to build one predicate. field={}",filter.getField());
			}
		}
		if (predicates.size() > 0) {
			// Same loop as the AND builder, but joined with OR; an empty result still gives
			// conjunction, not a false predicate.
			return builder.or(predicates.toArray(new Predicate[predicates.size()]));
		}
		else {
			return builder.conjunction();
		}
	}
	
}
