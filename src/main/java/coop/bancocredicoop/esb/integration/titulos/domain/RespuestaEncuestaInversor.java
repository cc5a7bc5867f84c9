/*
 * One survey answer, a Numeric item order paired with a Numeric answer order, set only.
 * ActualizacionEncuestaInversorRequest sends a list of these. Its orders are Numerics, while
 * ItemEncuesta and OpcionItem hold orders as Strings.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class RespuestaEncuestaInversor implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric ordenItem;
	private Numeric ordenRespuesta;

	public void setOrdenItem(Numeric ordenItem) {
		this.ordenItem = ordenItem;
	}

	public void setOrdenRespuesta(Numeric ordenRespuesta) {
		this.ordenRespuesta = ordenRespuesta;
	}
}
