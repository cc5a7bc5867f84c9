package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import coop.bancocredicoop.esb.integration.titulos.specbuilder.TipoOperacion;

/**
 * DTO use it as a bridge between domain layer and connector layer.
 */
public class ConsultaEspeciesDTO extends ConsultaDTO {

	/** Long representing the serial version UID. */
	private static final long serialVersionUID = -6332017620764725800L;
	/**
	 * Account this species query is run against.
	 */
	private String cuentaComitente;
	private TipoOperacion tipoOperacion;

	public String getCuentaComitente() {
		return cuentaComitente;
	}

	public void setCuentaComitente(String cuentaComitente) {
		this.cuentaComitente = cuentaComitente;
	}

	/**
	 * There is no plain setter; the type is set only through compra() or venta(), and stays null
	 * if neither is called.
	 */
	public TipoOperacion getTipoOperacion() {
		return tipoOperacion;
	}

	/**
	 * Marks the query as a purchase, replacing any earlier venta() call.
	 */
	public void compra() {
		tipoOperacion = TipoOperacion.COMPRA;
	}

	/**
	 * Marks the query as a sale, replacing any earlier compra() call.
	 */
	public void venta() {
		tipoOperacion = TipoOperacion.VENTA;
	}


}
