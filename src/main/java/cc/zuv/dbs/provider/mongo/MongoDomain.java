/*
 * MongoDB document for collection tmp_mongo_domain. It holds typed fields plus a free-form data
 * map that add_data and del_data edit in memory. It is saved and queried through
 * MongoDomainService, which also searches the map by dotted path.
 */
package cc.zuv.dbs.provider.mongo;

import cc.zuv.dbs.entity.AbstractMongoEntity;
import cc.zuv.dbs.provider.DomainKind;
import cc.zuv.dbs.provider.DomainType;
import cc.zuv.utility.KeyGenUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "tmp_mongo_domain")
@Getter
@Setter
@ToString
@AllArgsConstructor
public class MongoDomain extends AbstractMongoEntity implements Serializable {
	private static final long serialVersionUID = 5896138458693853169L;

	private String code;
    
	private String name;
	
    private DomainType type;
    
    private DomainKind kind;
    
    private Date date;
    
    /**
     * Stored as an embedded document; MongoDomainService queries its entries by paths such as
     * data.teamid.
     */
    private Map<String,Object> data;
    
	/**
	 * Only this constructor fills code with a generated uuid, date with the current time and data
	 * with an empty map. The Lombok all-args constructor takes all of these from the caller.
	 */
	public MongoDomain() {
		this.code = KeyGenUtils.uuid();
		this.date = new Date();
		this.data = new HashMap<>();
	}
	
	/**
	 * Put replaces any value already held under the same key; nothing is stored until the document
	 * is saved.
	 */
	public void add_data(String key, Object val) {
		this.data.put(key, val);
	}
	
	public void del_data(String key) {
		this.data.remove(key);
	}
}
