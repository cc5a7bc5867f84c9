/*
 * Bundles three sets for a card: upcoming movements, pending authorizations and pending
 * instalments. The getters hand back the same set objects the setters received, so outside changes
 * to those sets change this object too. All three sets are null until set.
 */
package coop.bancocredicoop.dto.tarjetas.credito.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Set;

public class MovimientoTarjetaCreditoCabalDTO implements DataTransferObject{

	private static final long serialVersionUID = 1L;	
	
	/**
	 * Elements are MovimientoCuentaTarjetaCreditoCabalDTO objects without their own equals. The
	 * set therefore keeps two movements with identical values as separate entries.
	 */
	private Set<MovimientoCuentaTarjetaCreditoCabalDTO> listaMovimientosProximosRestantesDTO;
	/**
	 * Both pending sets use AutorizacionTarjetaCreditoCabalDTO. Only the field an element is
	 * placed in, not its type, tells a pending authorization apart from a pending instalment.
	 */
	private Set<AutorizacionTarjetaCreditoCabalDTO> listaAutorizacionesPendientesDTO;
	private Set<AutorizacionTarjetaCreditoCabalDTO> listaCuotasPendientesDTO;	
	
	public Set<MovimientoCuentaTarjetaCreditoCabalDTO> getListaMovimientosProximosRestantesDTO() {
		return listaMovimientosProximosRestantesDTO;
	}
	public void setListaMovimientosProximosRestantesDTO(
			Set<MovimientoCuentaTarjetaCreditoCabalDTO> listaMovimientosProximosRestantesDTO) {
		this.listaMovimientosProximosRestantesDTO = listaMovimientosProximosRestantesDTO;
	}
	public Set<AutorizacionTarjetaCreditoCabalDTO> getListaAutorizacionesPendientesDTO() {
		return listaAutorizacionesPendientesDTO;
	}
	public void setListaAutorizacionesPendientesDTO(
			Set<AutorizacionTarjetaCreditoCabalDTO> listaAutorizacionesPendientesDTO) {
		this.listaAutorizacionesPendientesDTO = listaAutorizacionesPendientesDTO;
	}	
	public Set<AutorizacionTarjetaCreditoCabalDTO> getListaCuotasPendientesDTO() {
		return listaCuotasPendientesDTO;
	}
	public void setListaCuotasPendientesDTO(
			Set<AutorizacionTarjetaCreditoCabalDTO> listaCuotasPendientesDTO) {
		this.listaCuotasPendientesDTO = listaCuotasPendientesDTO;
	}	
	
}
