/*
 * Annotated SQL mapping between tmp_mybatis_domain rows and MyBatisDomain. Each write returns the
 * number of rows it affected, and a row can be addressed either by its numeric id or by its uniid
 * string.
 */
package cc.zuv.dbs.provider.mybatis;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * tmp_mybatis_domain的MyBatis映射, insert回填自增id
 */
@Mapper
public interface MyBatisDomainMapper extends DataMapper<MyBatisDomain, Long> {

	/**
	 * id is not in the column list, so the database generates it. useGeneratedKeys then copies
	 * that value back into entity.id, which callers read right after insert.
	 */
	@Insert("insert into tmp_mybatis_domain (uniid,ctime,mtime,valid,version,code,name,type,kind,date) "
			+ "values (#{uniid},#{ctime},#{mtime},#{valid},#{version},#{code},#{name},#{type},#{kind},#{date})")
	@Options(useGeneratedKeys = true, keyProperty = "id")
	public int insert(MyBatisDomain entity);

	/**
	 * ctime and uniid are not set here, so an update never changes them. The call returns 0 when
	 * no row has that id.
	 */
	@Update("update tmp_mybatis_domain set mtime=#{mtime},valid=#{valid},version=#{version},code=#{code},"
			+ "name=#{name},type=#{type},kind=#{kind},date=#{date} where id=#{id}")
	public int update(MyBatisDomain entity);

	/**
	 * Sets the same columns as update but matches on uniid, so entity.id is not used here.
	 */
	@Update("update tmp_mybatis_domain set mtime=#{mtime},valid=#{valid},version=#{version},code=#{code},"
			+ "name=#{name},type=#{type},kind=#{kind},date=#{date} where uniid=#{uniid}")
	public int updateByUniid(MyBatisDomain entity);

	@Delete("delete from tmp_mybatis_domain where id=#{id}")
	public int delete(Long id);

	@Delete("delete from tmp_mybatis_domain where uniid=#{uniid}")
	public int deleteByUniid(String uniid);

	/**
	 * Returns null when no row matches; select * depends on column names matching entity
	 * properties.
	 */
	@Select("select * from tmp_mybatis_domain where id=#{id}")
	public MyBatisDomain find(Long id);

	@Select("select * from tmp_mybatis_domain where uniid=#{uniid}")
	public MyBatisDomain findByUniid(String uniid);

	@Select("select count(*) from tmp_mybatis_domain")
	public int count();

	@Select("select * from tmp_mybatis_domain")
	public List<MyBatisDomain> findAll();
}
