/*
 * Predicate over DivisaDto elements that accepts a currency only if its id is neither 12 nor 80
 * and isConvenio() returns false.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import coop.bancocredicoop.xt.dtos.modulos.DivisaDto;

import org.apache.commons.collections.Predicate;

/**
 * Descarta las divisas con id 12 y 80 y las divisas de convenio.
 */
class TransferenciasAlExteriorServiceEJBClosure5 implements Predicate {
	final TransferenciasAlExteriorServiceEJB ejb;

	TransferenciasAlExteriorServiceEJBClosure5(TransferenciasAlExteriorServiceEJB ejb) {
		this.ejb = ejb;
	}

	public boolean evaluate(Object objeto) {
		DivisaDto dto = (DivisaDto) objeto;
		// All three conditions must hold: id 7 with isConvenio false passes, while id 80, or any
		// id with isConvenio true, is rejected.
		return 
			dto.getId() != 12L 
				&& dto.getId() != 80L 
				&& !dto.isConvenio();
	}
}
