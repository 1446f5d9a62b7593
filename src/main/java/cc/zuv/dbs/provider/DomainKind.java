/*
 * Two-valued kind tag; each constant carries an integer code that intValue returns.
 */
package cc.zuv.dbs.provider;

public enum DomainKind {

	ITEM(0),
	LIST(1);
	
	private int code;
	private DomainKind(int code) {
		this.code = code;
	}

	public int intValue() {
		return this.code;
	}
}
