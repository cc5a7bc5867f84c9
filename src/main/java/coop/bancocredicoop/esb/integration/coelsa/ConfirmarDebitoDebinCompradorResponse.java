/*
 * Response that carries only an ErrorNegocio and implements the Response interface from the common
 * annotation package; errorNegocio is null when unset.
 */
package coop.bancocredicoop.esb.integration.coelsa;

import coop.bancocredicoop.common.annotation.Response;
import java.io.Serializable;

public class ConfirmarDebitoDebinCompradorResponse implements Response, Serializable {

	private static final long serialVersionUID = 1L;

	private ErrorNegocio errorNegocio;

	public ErrorNegocio getErrorNegocio() {
		return errorNegocio;
	}
}
