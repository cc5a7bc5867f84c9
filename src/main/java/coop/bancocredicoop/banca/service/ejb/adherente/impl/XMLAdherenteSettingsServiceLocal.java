/*
 * Declares lookups that map an action type to a status: one for the XML request, one for the
 * adherent and one for the operator.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.operaciones.TipoAccion;

import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;

public interface XMLAdherenteSettingsServiceLocal {
	
	/**
	 * Unlike the other two lookups, this one also takes a type string alongside the action.
	 */
	public EstadoXMLAdherente obtenerEstado(final TipoAccion tipoAccion, final String tipo);
	
	public EstadoAdherente obtenerEstadoAdherente(final TipoAccion tipoAccion);
	
	public EstadoOperador obtenerEstadoOperador(final TipoAccion tipoAccion);
}
