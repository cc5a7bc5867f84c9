/*
 * Orders MovimientoTransferenciaMultipleDTO items in ascending id order.
 */
package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.banca.service.ejb.transferencia.impl.MovimientoTransferenciaMultipleDTO;

import java.util.Comparator;

public class TransferenciasMultiplesComparator implements Comparator<MovimientoTransferenciaMultipleDTO> {

	@Override
	public int compare(MovimientoTransferenciaMultipleDTO transferencia1, MovimientoTransferenciaMultipleDTO transferencia2) {
		// Delegates to the id's compareTo, so a null id on the first item throws
		// NullPointerException.
		return transferencia1.getId().compareTo(transferencia2.getId());
	}

}
