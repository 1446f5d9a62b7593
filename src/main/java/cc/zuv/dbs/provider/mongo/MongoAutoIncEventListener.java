/*
 * Before a document is converted for saving, fills each field marked with GeneratedMongoValue that
 * is still null with the next number from a per-collection counter. The counter is a MongoSequence
 * document whose objkey is the collection name, and it is advanced with one findAndModify call per
 * generated value.
 */
package cc.zuv.dbs.provider.mongo;

import cc.zuv.dbs.annotation.GeneratedMongoValue;

import java.lang.reflect.Field;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.mapping.event.AbstractMongoEventListener;
import org.springframework.data.mongodb.core.mapping.event.BeforeConvertEvent;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

/**
 * MongoDB自增主键事件监听
 *
 */
@Component
public class MongoAutoIncEventListener extends AbstractMongoEventListener<Object> {
	
	/**
	 * Used only to advance the counter documents.
	 */
	@Autowired
    private MongoTemplate mongoTemplate;  
	    
	    
	/**
	 * This runs before every conversion for saving; only an annotated field that is still empty
	 * gets a fresh number, so saving a stored domain again updates it.
	 */
	public void onBeforeConvert(BeforeConvertEvent<Object> event) {  
		final Object source = event.getSource();  
		if (source != null) {  
			// doWithFields also visits superclass fields, so annotated fields inherited from a
			// base class are filled too.
			ReflectionUtils.doWithFields(source.getClass(), new ReflectionUtils.FieldCallback() {  
			    public void doWith(Field field) throws IllegalArgumentException, IllegalAccessException {  
			        ReflectionUtils.makeAccessible(field);  
			        // Only null fields get a value, so primitive fields never do; the field type
			        // must accept a Long.
			        if (field.isAnnotationPresent(GeneratedMongoValue.class) && field.get(source) == null) {  
			        	field.set(source, getNextId(event.getCollectionName()));
			        }  
			    }  
			});  
		}  
	}  
	
	/**
	 * 获取下一个自增值
	 * @param collName
	 * @return
	 */
	private Long getNextId(String collName) { 
	  Query query = new Query(Criteria.where("objkey").is(collName));
	  Update update = new Update();
	  update.inc("objval", 1);
	  FindAndModifyOptions options = new FindAndModifyOptions();
	  // upsert creates the counter on first use, and the increment of the absent objval sets it to
	  // 1; returnNew returns the incremented value, so the first id is 1, then 2.
	  options.upsert(true);
	  options.returnNew(true);
	  
	  MongoSequence seqId = mongoTemplate.findAndModify(query, update, options, MongoSequence.class);
		  
	  return seqId.getObjval();
    } 

}
