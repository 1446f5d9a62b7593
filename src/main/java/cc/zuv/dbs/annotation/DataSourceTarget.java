/*
 * Runtime method annotation that DataSourceAnnoAspect reads to pick which data source name the
 * annotated call uses.
 */
package cc.zuv.dbs.annotation;

import cc.zuv.dbs.datasource.DataSourceNames;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  <br/>
 *	Description : 数据源注解
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DataSourceTarget {

	DataSourceNames name() default DataSourceNames.MASTER;	

	// If this is not blank after trimming, it is used instead of name().
	String strname() default "";
}
