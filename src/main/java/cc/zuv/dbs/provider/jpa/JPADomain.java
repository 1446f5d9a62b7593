/*
 * JPA entity mapped to table tmp_jpa_domain, with Lombok generating accessors, builder and
 * constructors. Its fields are read and written through JPADomainRepository. getCredentialsSalt
 * derives a value from type and code without storing it.
 */
package cc.zuv.dbs.provider.jpa;

import cc.zuv.dbs.entity.AbstractJPAEntity;
import cc.zuv.dbs.provider.DomainKind;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "tmp_jpa_domain")
@Getter
@Setter
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class JPADomain extends AbstractJPAEntity implements Serializable {
	private static final long serialVersionUID = -3246704610158744288L;

	/**
	 * Non-null and unique, so saving a second row with the same code fails at the database
	 * constraint.
	 */
	@Column(nullable = false, unique = true)
    private String code;
	
	private String name;
	
    private int type;
    
    /**
     * Stored by constant name, not by the integer code, so renaming a DomainKind constant changes
     * the stored values and the code value plays no part.
     */
    @Enumerated(EnumType.STRING)
    @Column
    private DomainKind kind;
    
    /**
     * Transient marks this as derived, not a column. int plus String concatenates: type 1 and code
     * "A01" give "1A01", and a null code gives "1null".
     */
    @Transient
    public String getCredentialsSalt() {
        return this.type + this.code;
    }

}
