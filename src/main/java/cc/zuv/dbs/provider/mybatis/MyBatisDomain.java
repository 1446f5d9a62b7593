/*
 * Holds one domain record as a serializable bean: a code, a name, a numeric type, a kind and a
 * date, built through Lombok builder or constructors.
 */
package cc.zuv.dbs.provider.mybatis;

import cc.zuv.dbs.entity.AbstractMybatisEntity;
import cc.zuv.dbs.provider.DomainKind;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The ConstructorProperties names must follow the field declaration order, since Lombok orders the
 * all-args constructor parameters that way.
 */
@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({ "code", "name", "type", "kind", "date" })))
public class MyBatisDomain extends AbstractMybatisEntity implements Serializable {
    private static final long serialVersionUID = 6575205034040105135L;

    private String code;

    private String name;

    private int type;

    private DomainKind kind;

    private Date date;

}
