/*
 * Write-only member record: seven setters store contact strings, sistSolicitante, a DatosInteres
 * and nroCuentaPuntos, and nothing here reads them back. The values leave the object only through
 * reflection or serialization.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.domain;

import java.io.Serializable;

public class Socio implements Serializable {

	private static final long serialVersionUID = 1L;

	private String celular;
	private String codAreaCelular;
	private String sistSolicitante;
	private DatosInteres datosInteres;
	private String email;
	/**
	 * A String here, while AltaSocioResponse returns nroCuentaPuntos as Long and BajaSocio takes
	 * it as Numeric.
	 */
	private String nroCuentaPuntos;
	/**
	 * A String rather than a Boolean, so this class does not fix its accepted values.
	 */
	private String recibirComunicacion;

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public void setCodAreaCelular(String codAreaCelular) {
		this.codAreaCelular = codAreaCelular;
	}

	public void setSistSolicitante(String sistSolicitante) {
		this.sistSolicitante = sistSolicitante;
	}

	public void setDatosInteres(DatosInteres datosInteres) {
		this.datosInteres = datosInteres;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setNroCuentaPuntos(String nroCuentaPuntos) {
		this.nroCuentaPuntos = nroCuentaPuntos;
	}

	public void setRecibirComunicacion(String recibirComunicacion) {
		this.recibirComunicacion = recibirComunicacion;
	}
}
