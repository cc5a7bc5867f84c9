package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * The family insurance quote request for an open quote (any tipo other than "1").
 */
public class SolicitudCotizacionFamiliarAbiertaDTO extends SolicitudCotizacionFamiliarDTO implements DataTransferObject {

	/**
	 * Adds no fields, so only the runtime type tells an open request from a closed one.
	 */
	private static final long serialVersionUID = 1L;
}
