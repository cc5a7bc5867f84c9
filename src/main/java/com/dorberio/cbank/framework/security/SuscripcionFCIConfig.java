package com.dorberio.cbank.framework.security;

import java.util.Map;

/**
 * Holds the configuration map as given, without copying it.
 */
public class SuscripcionFCIConfig {
	Map suscripcionFCIConfig;

	/**
	 * @return Returns the suscripcionFCIConfig.
	 */
	public Map getSuscripcionFCIConfig() {
		return suscripcionFCIConfig;
	}

	/**
	 * @param suscripcionFCIConfig
	 *            The suscripcionFCIConfig to set.
	 */
	public void setSuscripcionFCIConfig(Map suscripcionFCIConfig) {
		this.suscripcionFCIConfig = suscripcionFCIConfig;
	}
}
