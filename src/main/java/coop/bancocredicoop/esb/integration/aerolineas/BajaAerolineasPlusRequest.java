/*
 * Baja request carrying only the fields inherited from AbstractAerolineasPlusRequest.
 */
package coop.bancocredicoop.esb.integration.aerolineas;

import java.io.Serializable;

public class BajaAerolineasPlusRequest extends AbstractAerolineasPlusRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
