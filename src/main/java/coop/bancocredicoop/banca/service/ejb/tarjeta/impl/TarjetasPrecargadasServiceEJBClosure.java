/*
 * A Commons Collections Predicate that accepts an ItemCargasOnLinePrecargadas only when its card,
 * rendered by asString, equals the card number given at construction.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemCargasOnLinePrecargadas;

import org.apache.commons.collections.Predicate;

class TarjetasPrecargadasServiceEJBClosure implements Predicate {
	
	final String nroTarjeta;
	final TarjetasPrecargadasServiceEJB ejb;
	
	TarjetasPrecargadasServiceEJBClosure(TarjetasPrecargadasServiceEJB ejb, String nroTarjeta) {
		this.ejb = ejb;
		this.nroTarjeta = nroTarjeta;
	}

	@Override
	public boolean evaluate(Object object) {
		// A non-matching object type fails here with ClassCastException. The comparison is an
		// exact, case-sensitive String.equals.
		final ItemCargasOnLinePrecargadas TD = (ItemCargasOnLinePrecargadas) object;
		return TD.getTarjeta().asString().equals(nroTarjeta);
	}

}
