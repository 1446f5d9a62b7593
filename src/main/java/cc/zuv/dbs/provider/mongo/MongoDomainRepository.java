/*
 * Spring Data MongoDB repository mixing name-derived queries on valid and id with JSON @Query
 * filters on type and name, each in list and paged form.
 */
package cc.zuv.dbs.provider.mongo;

import cc.zuv.dbs.provider.DomainType;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.mongodb.repository.Query;

public interface MongoDomainRepository extends MongoRepository<MongoDomain, Long> {

	MongoDomain findFirstByValidTrueOrderByIdDesc();
	
	List<MongoDomain> findByValidTrue();

	Page<MongoDomain> findByValidTrue(Pageable pageable);

    // Json Queries
	@Query("{'type' : ?0 }")
	List<MongoDomain> listByType(DomainType type);
	
	/**
	 * ?0 binds the first argument; the Pageable's paging and sort are applied on top of the JSON
	 * filter.
	 */
	@Query("{'type' : ?0 }")
	Page<MongoDomain> listByType(DomainType type, Pageable pageable);
	
	// SpEL Expressions 
	@Query("{'name': ?#{[0]} }")
	List<MongoDomain> listByName(String name);
	
	/**
	 * The SpEL ?#{[0]} also resolves to the first argument, so this filter matches name exactly,
	 * with no pattern.
	 */
	@Query("{'name': ?#{[0]} }")
	Page<MongoDomain> listByName(String name, Pageable pageable);
	
	/**
	 * Derived delete; the int is the count of removed documents, which repo_delete compares with
	 * zero.
	 */
	public int deleteById(Long id);
}
