/*
 * Comparator that orders ClaseDeOperacionTesinDTO objects by description using String.compareTo,
 * so the order is case-sensitive and lexicographic.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import coop.bancocredicoop.dto.comex.tae.ClaseDeOperacionTesinDTO;

import java.util.Comparator;

/**
 * Ordena las clases de operación por descripción.
 */
class TransferenciasAlExteriorServiceEJBClosure6 implements Comparator<ClaseDeOperacionTesinDTO> {
	final TransferenciasAlExteriorServiceEJB ejb;

	TransferenciasAlExteriorServiceEJBClosure6(TransferenciasAlExteriorServiceEJB ejb) {
		this.ejb = ejb;
	}

	public int compare(ClaseDeOperacionTesinDTO clase1, ClaseDeOperacionTesinDTO clase2) {
		String descr1 = clase1.getDescripcion();
		String descr2 = clase2.getDescripcion();
		// String.compareTo compares character codes, so "Zeta" sorts before "alfa"; a null
		// description on either side throws NullPointerException.
		return descr1.compareTo(descr2);
	}
}
