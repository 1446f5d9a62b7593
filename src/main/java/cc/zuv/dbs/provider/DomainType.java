/*
 * Two-valued type tag whose constants carry the codes 1 and 2, exposed through intValue.
 */
package cc.zuv.dbs.provider;

public enum DomainType {

	ONE(1),
	TWO(2);
	
	private int code;
	private DomainType(int code) {
		this.code = code;
	}

	public int intValue() {
		return this.code;
	}
}
