/*
 * Query request that extends HeaderConsultaXmlRequest with a DescripcionCabal selector and a
 * Numeric value. Both fields have setters only and stay null until set.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaDatosTarjetaPrecargadaRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes one of the three DescripcionCabal constants. The class does not check that numero
	 * suits the chosen constant.
	 */
	private DescripcionCabal descripcion;
	private Numeric numero;

	public void setDescripcion(DescripcionCabal descripcion) {
		this.descripcion = descripcion;
	}

	public void setNumero(Numeric numero) {
		this.numero = numero;
	}
}
