/*
 * Checks that the enhanced Oracle dialect stores strings and character large objects as national
 * character types, and maps NVARCHAR back to Hibernate's string type.
 */
package com.bravinia.data.utils.dialect;

import static org.junit.Assert.assertEquals;

import java.sql.Types;

import org.hibernate.dialect.Dialect;
import org.hibernate.type.StandardBasicTypes;
import org.junit.Test;

public class Oracle10gEnhancedDialectTest {

	@Test
	public void mapsStringsToNationalCharacterTypes() {
		Dialect dialect = new Oracle10gEnhancedDialect();
		// The requested length 255 appears in the type name.
		assertEquals("nvarchar(255)", dialect.getTypeName(Types.VARCHAR, 255, 0, 0));
		assertEquals("nclob", dialect.getTypeName(Types.CLOB));
		assertEquals("nclob", dialect.getTypeName(Types.NCLOB));
		assertEquals(StandardBasicTypes.STRING.getName(), dialect.getHibernateTypeName(Types.NVARCHAR));
	}
}
