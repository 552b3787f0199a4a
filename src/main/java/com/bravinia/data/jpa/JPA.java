/*
 * Fills a public static map of Hibernate settings once, when the class loads: javassist bytecode
 * handling, UTF-8 connection encoding, connections held until close, new id generators, ordered
 * and batched writes, and JDBC fetch and batch sizes.
 */
package com.bravinia.data.jpa;

import java.util.HashMap;

/**
 * JPA constant class.
 *
 */
public final class JPA {

	// Hibernate properties.
	public static final HashMap<String, String> HIBERNATE_PROPERTIES = new HashMap<String, String>();
	static {
		HIBERNATE_PROPERTIES.put("hibernate.bytecode.provider", "javassist");
		HIBERNATE_PROPERTIES.put("hibernate.bytecode.use_reflection_optimizer", "true");
		HIBERNATE_PROPERTIES.put("hibernate.connection.useUnicode", "true");
		HIBERNATE_PROPERTIES.put("hibernate.connection.characterEncoding", "UTF-8");
		HIBERNATE_PROPERTIES.put("hibernate.connection.charSet", "UTF-8");
		HIBERNATE_PROPERTIES.put("hibernate.connection.release_mode", "on_close");
		HIBERNATE_PROPERTIES.put("hibernate.id.new_generator_mappings", "true");
		HIBERNATE_PROPERTIES.put("hibernate.order_updates", "true");
		HIBERNATE_PROPERTIES.put("hibernate.order_inserts", "true");
		HIBERNATE_PROPERTIES.put("hibernate.jdbc.fetch_size", "100");
		// Up to 30 statements share one JDBC batch, and the ordered inserts and updates above
		// group statements by entity so batches fill.
		HIBERNATE_PROPERTIES.put("hibernate.jdbc.batch_size", "30");
		HIBERNATE_PROPERTIES.put("hibernate.jdbc.batch_versioned_data", "true");
	}

	/**
	 * Private so this constants holder is never instantiated.
	 */
	private JPA() {
		// pas d'instanciation autorisée pour cette classe!!
	}
}
