package cc.zuv.dbs.provider.jpa;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 基于JPA实现的持久层
 *
 * @param <T>
 * @param <ID>
 */
@NoRepositoryBean
public interface DataRepository<T,ID extends Serializable> extends JpaRepository<T, ID>, JpaSpecificationExecutor<T>{

}
