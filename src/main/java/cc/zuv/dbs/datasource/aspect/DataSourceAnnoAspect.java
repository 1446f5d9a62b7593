package cc.zuv.dbs.datasource.aspect;

import cc.zuv.dbs.annotation.DataSourceTarget;
import cc.zuv.dbs.datasource.DataSourceContextHolder;

import java.util.Deque;
import java.util.LinkedList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 *  <br/>
 *	Description : 数据源注解切面
 */
@Aspect
@Order(-1)
@Component
public class DataSourceAnnoAspect {
	
	private static final Logger log = LoggerFactory.getLogger(DataSourceAnnoAspect.class);

	/**
	 * The callers' selections (null for none) of this thread's annotated calls in progress.
	 */
	private static final ThreadLocal<Deque<String>> callers = ThreadLocal.withInitial(LinkedList::new);

	/**
	 * Order(-1) gives this advice precedence over aspects with the default, lower-priority order.
	 */
	@Before("@annotation(ds)")
	public void changeDataSource(JoinPoint point, DataSourceTarget ds) throws Throwable {
		// a non-blank strname takes precedence over the enum name
		String strdsname = ds.strname();
		String enumdsname = ds.name().name();
		// A strname of only spaces counts as blank and falls back to the enum name.
		String dsname = strdsname.trim().length()>0 ? strdsname : enumdsname ;
		log.info("Use DataSourceTarget : {} > {}", dsname, point.getSignature());
		callers.get().push(DataSourceContextHolder.getDataSourceName());
		DataSourceContextHolder.setDataSourceName(dsname);
	}

	@After("@annotation(ds)")
	public void restoreDataSource(JoinPoint point, DataSourceTarget ds) {
		String strdsname = ds.strname();
		String enumdsname = ds.name().name();
		// The name is worked out here only for the log line.
		String dsname = strdsname.trim().length()>0 ? strdsname : enumdsname ;
		log.debug("Restore DataSourceTarget : {} > {}", dsname, point.getSignature());
		// @After runs on both return and exception. The caller's selection is restored, so after
		// the outermost call the selection is cleared.
		String caller = callers.get().pop();
		if (caller == null) DataSourceContextHolder.clearDataSourceName();
		else DataSourceContextHolder.setDataSourceName(caller);
		if (callers.get().isEmpty()) callers.remove();
	}
}
