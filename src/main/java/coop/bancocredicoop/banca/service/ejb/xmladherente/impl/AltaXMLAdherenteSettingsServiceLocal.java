/*
 * Declares three lookups, each turning a TipoAccion into one kind of state: EstadoXMLAdherente,
 * EstadoAdherente or EstadoOperador. Only the EstadoXMLAdherente lookup also takes an idSession.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.operaciones.TipoAccion;

import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;

public interface AltaXMLAdherenteSettingsServiceLocal {

	EstadoXMLAdherente obtenerEstado(TipoAccion tipoAccion, String idSession);
	
	EstadoAdherente obtenerEstadoAdherente(TipoAccion tipoAccion);
	
	EstadoOperador obtenerEstadoOperador(TipoAccion tipoAccion);

}
