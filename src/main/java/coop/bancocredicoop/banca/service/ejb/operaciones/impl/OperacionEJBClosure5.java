/*
 * Orders EstadoOperacionDTO objects by id in ascending order, comparing the ids as BigDecimal
 * values.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import coop.bancocredicoop.dto.operaciones.EstadoOperacionDTO;

import java.util.Comparator;

class OperacionEJBClosure5 implements Comparator<EstadoOperacionDTO> {
	final OperacionEJB operacionEJB;
	OperacionEJBClosure5(OperacionEJB operacionEJB) {
		this.operacionEJB = operacionEJB;
	}
	public int compare(EstadoOperacionDTO detalle1, EstadoOperacionDTO detalle2) {
		// Comparing as BigDecimal puts an id of 9 before 10, an order that a text comparison of
		// "9" and "10" would reverse.
		return detalle1.getId().asBigDecimal().compareTo(detalle2.getId().asBigDecimal());
	}
}
