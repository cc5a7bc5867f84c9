/*
 * Local counterpart of the remote servicios adheridos contract: its shared operations declare only
 * BusinessException, with no RemoteException. It adds lookups of one servicio adherido by
 * adherente plus three codes, a listing by adherente, save, and retrieval of a DTO by key. The
 * lookup, listing, save and retrieval methods declare plain Exception, so callers must catch it
 * broadly. In crearAdhesion the third parameter is named codigoEnte here but nombreAdherente in
 * the remote interface.
 */
package coop.bancocredicoop.service.ws.serviciosadheridos.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.servicioadheridolink.ServicioAdheridoLink;
import coop.bancocredicoop.dto.serviciosadheridos.EnteDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ServicioAdheridoLinkDTO;

import java.util.List;
import java.util.Map;

public interface ServiciosAdheridosServiceLocal
{
	public LinkResultDTO getServiciosAdheridos(String canal, Long idAdherente, Map instanceServiceParamsMap)
			throws BusinessException;

	public void updateAnotacionPersonal(Long id, Long idAdherente, String anotacionPersonal,
			Map instanceServiceParamsMap) throws BusinessException;

	public LinkResultDTO borrarAdhesion(String canal, Long idAdherente, Long idServicioAdherido,
			Map instanceServiceParamsMap) throws BusinessException;

	public LinkResultDTO crearAdhesion(String canal, Long idAdherente, String codigoEnte, EnteDTO datosEntidad,
			String idMoneda, String numeroCliente, Map instanceServiceParamsMap)
			throws BusinessException;

	public LinkResultDTO getRubros(String canal, Map instanceServiceParamsMap) throws BusinessException;

	public LinkResultDTO getEmpresasPorRubro(String canal, String idRubro, Map instanceServiceParamsMap)
			throws BusinessException;

	/**
	 * Finds the active servicio adherido whose adherente, ente, servicio and cliente codes all
	 * match, and returns it as a DTO; it is the only code lookup that takes the parameter map.
	 */
	public ServicioAdheridoLinkDTO getServicioAdheridoDTOActivoByCodigos(Long idAdherente, String codigoEnte,
			String codigoServicio, String codigoServicioCliente, Map instanceServiceParamsMap)
			throws BusinessException;

	public List findServiciosAdheridosByAdherenteIdDTO(Long adherenteId) throws BusinessException;

	/**
	 * Same four-key lookup as the DTO variant above, but returns the domain entity and needs no
	 * parameter map.
	 */
	ServicioAdheridoLink getServicioAdheridoActivoByCodigos(Long idAdherente, String codigoEnte,
			String codigoServicio, String codigoServicioCliente)
			throws Exception;

	/**
	 * Four-key lookup that targets a desactivo reciente record instead of an active one.
	 */
	ServicioAdheridoLink getServicioAdheridoDesactivoRecienteByCodigos(Long idAdherente, String codigoEnte,
			String codigoServicio, String codigoServicioCliente) throws Exception;

	List findByAdherenteId(Long id) throws Exception;

	/**
	 * Persists the given entity and returns a Long; the signature does not say which value.
	 */
	Long save(ServicioAdheridoLink servicioAdherido) throws Exception;

	/**
	 * The key is named businessPK but typed Long, matching the ids used elsewhere in this
	 * interface.
	 */
	ServicioAdheridoLinkDTO retrieveDTOById(Long businessPK) throws Exception;

}
