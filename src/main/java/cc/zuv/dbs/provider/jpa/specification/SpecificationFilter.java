package cc.zuv.dbs.provider.jpa.specification;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 单个查询条件: 属性路径、路径类型、比较方式和比较值
 *
 */
@Getter
@AllArgsConstructor
public class SpecificationFilter {

	/**
	 * 路径类型: 普通(继承)属性, 关联属性, 集合属性
	 */
	public enum Type {
		inherit, tomany, collection
	}

	/**
	 * 比较方式: get为大于等于, let为小于等于, ept为空, nul为null
	 */
	public enum Comparison {
		eq, neq, like, gt, lt, get, let, ept, nept, nul, nnul, in
	}

	private String field;

	private Type type;

	private Comparison comparison;

	private Object value;
}
