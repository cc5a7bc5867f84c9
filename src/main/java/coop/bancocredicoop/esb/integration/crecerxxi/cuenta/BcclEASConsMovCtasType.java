/*
 * Holds one typed list of MBCCLEASConsMovCtasDetailType entries; the getter returns the stored
 * list reference, or null when unset.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cuenta;

import java.io.Serializable;
import java.util.List;

public class BcclEASConsMovCtasType implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MBCCLEASConsMovCtasDetailType> gBCCLEASConsMovCtasDetailType;

	public List<MBCCLEASConsMovCtasDetailType> getgBCCLEASConsMovCtasDetailType() {
		return gBCCLEASConsMovCtasDetailType;
	}
}
