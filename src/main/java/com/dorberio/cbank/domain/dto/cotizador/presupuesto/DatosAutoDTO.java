package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import java.util.List;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

/**
 * The answer of the car data service ("datosau"): the years ("anio") the insurer quotes for the model asked.
 */
public class DatosAutoDTO extends CotizadorResponseDTO {

	private static final long serialVersionUID = 1L;
	/**
	 * A raw List with no setter in this class; the getter hands out the stored list itself, not a
	 * copy.
	 */
	private List anios;

	public List getAnios() {
		return anios;
	}
}
