package com.bravinia.core.constants.engine;

/**
 * Engine status, stored by its integer code.
 *
 */
public enum EngineStatus {

	/** Engine waiting to be run. */
	QUEUED(0);

	private final Integer	value;

	private EngineStatus(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	/**
	 * Gives the status stored under the code, or null when no status has it.
	 */
	public static EngineStatus getEngineStatus(Integer value) {
		for (EngineStatus engineStatus : values()) {
			// A null code matches no status, because equals(null) is false, so the lookup returns
			// null instead of throwing.
			if (engineStatus.value.equals(value)) return engineStatus;
		}
		return null;
	}
}
