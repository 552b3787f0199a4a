package com.bravinia.data.utils.dialect;

import java.sql.Types;
import org.hibernate.dialect.Oracle10gDialect;
import org.hibernate.type.StandardBasicTypes;

/**
 * Oracle dialect that stores strings as national character types, so VARCHAR and CLOB columns are
 * generated as nvarchar and nclob.
 */
public final class Oracle10gEnhancedDialect extends Oracle10gDialect {

	public Oracle10gEnhancedDialect() {
		// Lets native queries returning NVARCHAR columns map to String instead of failing with an
		// unknown JDBC type.
		this.registerHibernateType(java.sql.Types.NVARCHAR, StandardBasicTypes.STRING.getName());
		// $l is replaced by the column length, e.g. length 255 yields nvarchar(255); registered up to
		// 4000 so that it replaces the varchar2 of Oracle9iDialect for every ordinary length.
		this.registerColumnType(java.sql.Types.VARCHAR, 4000, "nvarchar($l)");
		this.registerColumnType( Types.CLOB, "nclob" );
		this.registerColumnType( Types.NCLOB, "nclob" );
	}
}
