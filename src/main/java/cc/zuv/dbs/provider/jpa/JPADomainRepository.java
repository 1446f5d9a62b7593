/*
 * Spring Data repository whose query methods are derived from their names, filtering on valid,
 * code and name and ordering by id or code.
 */
package cc.zuv.dbs.provider.jpa;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.transaction.annotation.Transactional;

public interface JPADomainRepository extends DataRepository<JPADomain, Long> {
	JPADomain findFirstByValidTrueOrderByIdDesc();
	List<JPADomain> findByValidTrue();
	Page<JPADomain> findByValidTrue(Pageable pageable);
	/**
	 * Case-insensitive match on code; First returns a single row or null when nothing matches.
	 */
	JPADomain findFirstByCodeIgnoreCase(String code);
	/**
	 * Like passes the argument unchanged, so callers add their own wildcards, for example "%abc%".
	 */
	List<JPADomain> findByNameLike(String name);
	Page<JPADomain> findByNameLikeOrderByCodeDesc(String name, Pageable pageable);
	/**
	 * A derived delete changes rows, so it needs the transaction opened here; the int is the
	 * number of rows removed.
	 */
	@Transactional
	int deleteById(Long id);
}
