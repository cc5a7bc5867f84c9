/*
 * Groups three raw Lists, autsPend, cuotasPend and movsProxRes, with no element type declared;
 * each getter returns the stored list reference or null.
 */
package coop.bancocredicoop.esb.integration.cabal;

import java.io.Serializable;
import java.util.List;

public class MovimientosCuentas implements Serializable {

	private static final long serialVersionUID = 1L;

	private List autsPend;
	private List cuotasPend;
	private List movsProxRes;

	public List getAutsPend() {
		return autsPend;
	}

	public List getCuotasPend() {
		return cuotasPend;
	}

	public List getMovsProxRes() {
		return movsProxRes;
	}
}
