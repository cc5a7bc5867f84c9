/*
 * Declares no field beyond serialVersionUID, so an instance holds no data.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import java.io.Serializable;

public class ConsultaPersonaAptaResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}
