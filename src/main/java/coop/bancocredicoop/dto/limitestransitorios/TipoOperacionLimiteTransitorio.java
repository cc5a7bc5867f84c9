package coop.bancocredicoop.dto.limitestransitorios;

import java.io.Serializable;

/**
 * Operation type on which a transitory (upper) limit may be requested.
 */
public class TipoOperacionLimiteTransitorio implements Serializable {

	private static final long serialVersionUID = 1L;
}
