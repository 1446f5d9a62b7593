/*
 * Service over MongoDomain documents with two access paths. The repo_ methods delegate to
 * MongoDomainRepository's derived and JSON queries. The data_ methods build Criteria queries and
 * partial Update objects and pass them to MongoDataRepository. Boolean results mean that at least
 * one document was saved, updated or deleted.
 */
package cc.zuv.dbs.provider.mongo;

import cc.zuv.dbs.provider.DomainKind;
import cc.zuv.dbs.provider.DomainType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

@Service
public class MongoDomainService {
	@Autowired
	private MongoDomainRepository repository;
	@Autowired
	private MongoDataRepository<MongoDomain> dataRepository;

	/**
	 * Save inserts or replaces the whole document by id; true only when a non-null entity comes
	 * back.
	 */
	public boolean repo_save(MongoDomain domain) {
		return repository.save(domain) != null;
	}

	public List<MongoDomain> repo_list() {
		return repository.findByValidTrue();
	}

	public Page<MongoDomain> repo_page(Pageable pageable) {
		return repository.findByValidTrue(pageable);
	}

	/**
	 * True only when at least one document with this id was removed; an unknown id gives false.
	 */
	public boolean repo_delete(Long id) {
		return repository.deleteById(id) > 0;
	}

	public MongoDomain repo_first() {
		return repository.findFirstByValidTrueOrderByIdDesc();
	}

	/**
	 * Returns null when no document has this id.
	 */
	public MongoDomain repo_locate(Long id) {
		return repository.findOne(id);
	}

	public List<MongoDomain> repo_list_type(DomainType type) {
		return repository.listByType(type);
	}

	public Page<MongoDomain> repo_page_type(DomainType type, Pageable pageable) {
		return repository.listByType(type, pageable);
	}

	/**
	 * Partial update that sets only the valid field and leaves other fields as they are; true when
	 * the update reports a count above zero.
	 */
	public boolean data_update_valid_by_id(Boolean valid, Long id) {
		Query query = Query.query(Criteria.where("id").is(id));
		Update update = Update.update("valid", valid);
		return dataRepository.update(query, update, MongoDomain.class) > 0;
	}

	/**
	 * Both fields are set in one update, so kind and type change together for the matched
	 * document.
	 */
	public boolean data_update_kind_type_by_id(DomainKind kind, DomainType type, Long id) {
		Query query = Query.query(Criteria.where("id").is(id));
		Update update = Update.update("kind", kind).set("type", type);
		return dataRepository.update(query, update, MongoDomain.class) > 0;
	}

	/**
	 * Removes every document matching both kind and type; documents matching only one of them
	 * stay.
	 */
	public boolean data_delete_by_kind_type(DomainKind kind, DomainType type) {
		Query query = Query.query(Criteria.where("kind").is(kind).and("type").is(type));
		return dataRepository.delete(query, MongoDomain.class) > 0;
	}
	
	/**
	 * Matches the stored field uniid and returns whatever dataRepository.findOne yields for that
	 * query.
	 */
	public MongoDomain data_locate_uniid(String uniid) {
		Query query = Query.query(Criteria.where("uniid").is(uniid));
		return dataRepository.findOne(query, MongoDomain.class);
	}
	
	public List<MongoDomain> data_list_kind_type(DomainKind kind, DomainType type) {
		Query query = Query.query(Criteria.where("kind").is(kind).and("type").is(type));
		return dataRepository.find(query, MongoDomain.class);
	}

	/**
	 * Same filter as data_list_kind_type, with the Pageable limiting and ordering the results.
	 */
	public Page<MongoDomain> data_page_kind_type(DomainKind kind, DomainType type, Pageable pageable) {
		Query query = Query.query(Criteria.where("kind").is(kind).and("type").is(type));
		return dataRepository.find(query, pageable, MongoDomain.class);
	}

	/**
	 * The dotted path reaches inside the embedded data map, matching documents saved with
	 * add_data("teamid", value).
	 */
	public List<MongoDomain> data_list_data_teamid(Long teamid) {
		Query query = Query.query(Criteria.where("data.teamid").is(teamid));
		return dataRepository.find(query, MongoDomain.class);
	}
	
}
