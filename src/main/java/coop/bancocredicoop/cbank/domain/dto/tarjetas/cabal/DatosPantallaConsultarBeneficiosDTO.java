/*
 * Bundles three untyped collections for a benefits-query screen.
 */
package coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.Collection;

public class DatosPantallaConsultarBeneficiosDTO implements DataTransferObject{
	
	/**
	 * Each collection starts as an empty ArrayList, so the getters return a non-null value on a
	 * new object. The setters store the given reference as is, null included, and the getters
	 * return the live collection, so changes made through it show in this object.
	 */
	private Collection promociones = new ArrayList();
	private Collection alicuotaGral = new ArrayList();
	private Collection alicuotaRed = new ArrayList();

	public Collection getPromociones() {
		return promociones;
	}

	public void setPromociones(Collection promociones) {
		this.promociones = promociones;
	}

	public Collection getAlicuotaGral() {
		return alicuotaGral;
	}

	public void setAlicuotaGral(Collection alicuotaGral) {
		this.alicuotaGral = alicuotaGral;
	}

	public Collection getAlicuotaRed() {
		return alicuotaRed;
	}

	public void setAlicuotaRed(Collection alicuotaRed) {
		this.alicuotaRed = alicuotaRed;
	}
	
}
