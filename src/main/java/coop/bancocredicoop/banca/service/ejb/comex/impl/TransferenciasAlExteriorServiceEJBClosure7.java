/*
 * Comparator that orders ConceptoDeBoletoTesinDTO objects by their BCRA code string, compared with
 * String.compareTo.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import coop.bancocredicoop.dto.comex.tae.ConceptoDeBoletoTesinDTO;

import java.util.Comparator;

/**
 * Ordena los conceptos de boleto por código BCRA.
 */
class TransferenciasAlExteriorServiceEJBClosure7 implements Comparator<ConceptoDeBoletoTesinDTO> {
	final TransferenciasAlExteriorServiceEJB ejb;

	TransferenciasAlExteriorServiceEJBClosure7(TransferenciasAlExteriorServiceEJB ejb) {
		this.ejb = ejb;
	}

	public int compare(ConceptoDeBoletoTesinDTO concepto1, ConceptoDeBoletoTesinDTO concepto2) {
		String codBcra1 = concepto1.getCodBCRA();
		String codBcra2 = concepto2.getCodBCRA();
		// The codes are compared as text, not as numbers, so "10" sorts before "9"; a null code on
		// either side throws NullPointerException.
		return codBcra1.compareTo(codBcra2);
	}
}
