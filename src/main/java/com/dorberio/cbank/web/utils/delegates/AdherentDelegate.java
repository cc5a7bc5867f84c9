/*
 * Wraps the adherent service so that web-layer code can call it through the same AdherenteService
 * interface without doing its own lookup. The constructor resolves the remote service once through
 * the ServiceLocator and keeps it in a single field that every forwarding method reads. Almost
 * every method passes its arguments, loggerMap included, straight to the same-named service method
 * and returns the result as it comes back. A few lookups handle failures locally instead of
 * throwing: the three document lookups return "N/A", and getAdherentTargetKeys returns null on a
 * RemoteException.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.DuplicateEntityException;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.adherente.CuentaTerceroDTO;
import coop.bancocredicoop.dto.banca.adherente.AdherenteDTO;
import coop.bancocredicoop.dto.cuenta.CuentaDTO;
import coop.bancocredicoop.dto.cuenta.CuentaTercerosDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AdherentDelegate implements AdherenteService {
	
	/**
	 * Shared by all instances; it logs the construction and the failures swallowed by the lenient
	 * lookups below.
	 */
	static Logger logger = Logger.getLogger(AdherentDelegate.class);
	/**
	 * Assigned only in the constructor. Every delegating method dereferences it, so a delegate is
	 * usable only once construction has completed.
	 */
	private AdherenteService adherenteEJB;

	/**
	 * Asks the ServiceLocator singleton for the implementation bound to the AdherenteService class
	 * and casts it. A ServiceException from the locator leaves the constructor, so no half-built
	 * delegate exists. The debug "[ OK ]" line is written only after the lookup and cast succeed.
	 */
	public AdherentDelegate() throws ServiceException {
		String logMessage="AdherenteEJB creation....";
		ServiceLocator locator = ServiceLocator.getInstance();		
		adherenteEJB= (AdherenteService)locator.getEJBInstance(AdherenteService.class);
		logger.debug(logMessage+"[ OK ]");
	}
	public void edit(Map component, Map loggerMap) throws RemoteException, Exception {
	}

	public void store(Map component, Map loggerMap) throws RemoteException, Exception {
	}

	public void delete(long componentId, Map loggerMap) throws RemoteException, Exception {
	}

	public List searchAll(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		return null;
	}

	/**
	 * The Map-based search. The DataTransferObject overload further down is a different service
	 * call, picked at compile time by the argument type.
	 */
	public Map search(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		return adherenteEJB.search(searchParameters, loggerMap);
	}
	public boolean canBeDeleted(long componentId, Map loggerMap) throws RemoteException, Exception {
		return false;
	}

	public List searchDatosGenerales(Map searchParameters, Map loggerMap) throws Exception, RemoteException {
		return adherenteEJB.searchDatosGenerales(searchParameters, loggerMap);
	}

	public Map getPrintableAdherent(String id, Map loggerMap) throws Exception, RemoteException {
		return adherenteEJB.getPrintableAdherent(id, loggerMap);
	}

	
	public List searchAllTipoEstadoOfAdherents(Map loggerMap) throws Exception, RemoteException {
		return adherenteEJB.searchAllTipoEstadoOfAdherents(loggerMap);
	}

	/**
	 * Declares no checked exceptions. Any Exception from the service, checked or runtime, is
	 * logged with the id and turned into the literal "N/A". Callers must therefore treat "N/A" as
	 * a failure marker, not as a real document type, while a successful call returns whatever the
	 * service returned.
	 */
	public String getDocType(String id, Map loggerMap) {
		try {
			return adherenteEJB.getDocType(id, loggerMap);
		}catch(Exception e) {
			logger.error("RemoteException raised in getDocType(" + id + "):" + e.getMessage());
			return "N/A";
		}
	}

	/**
	 * Uses the same fallback as getDocType: a failure in the SICA variant is logged and yields
	 * "N/A" instead of propagating.
	 */
	public String getDocTypeSica(String id, Map loggerMap) {
		try {
			return adherenteEJB.getDocTypeSica(id, loggerMap);
		}catch(Exception e) {
			logger.error("RemoteException raised in getDocType(" + id + "):" + e.getMessage());
			return "N/A";
		}
	}

	
	/**
	 * Same "N/A" fallback for the document number, so a display can still render when the service
	 * fails.
	 */
	public String getDocNumber(String id, Map loggerMap) {
		try {
			return adherenteEJB.getDocNumber(id, loggerMap);
		} catch (Exception ex) {
			logger.error("RemoteException in getDocNumber: "
					+ ex.getMessage());
			return "N/A";
		}
	}
	
	/**
	 * The null initialisation is overwritten at once, so the result is exactly the service's
	 * return value.
	 */
	public Map getSalesman(String id, Map loggerMap) throws Exception, RemoteException {
		Map salesman = null;
		salesman = adherenteEJB.getSalesman(id, loggerMap);
		return salesman;
	}

	/**
	 * Map-based overload keyed by the adherent id. DuplicateEntityException is declared on its own
	 * so callers can catch it before the generic Exception and report an account that is already
	 * registered.
	 */
	public void setThirdPartyAccount(Long idAdherente,
			Map mapThirdPartyAccount, Map loggerMap) throws RemoteException,
			Exception, DuplicateEntityException {
		adherenteEJB.setThirdPartyAccount(idAdherente, mapThirdPartyAccount, loggerMap);
	}
	
	/**
	 * Comex counterpart of setThirdPartyAccount, with the same exception contract but a separate
	 * service method.
	 */
	public void setThirdPartyComexAccount(Long idAdherente,
			Map mapThirdPartyComexAccount, Map loggerMap)
			throws RemoteException, Exception, DuplicateEntityException {
		adherenteEJB.setThirdPartyComexAccount(idAdherente,
				mapThirdPartyComexAccount, loggerMap);
	}

	/**
	 * Unfiltered overload. Each overload of getThirdPartyAccounts maps to a different service
	 * call, so picking an overload picks the remote query.
	 */
	public List getThirdPartyAccounts(Long idAdherente, Map loggerMap)
			throws RemoteException, Exception {
		List thirdPartyAccountLinst = null;
		thirdPartyAccountLinst = adherenteEJB.getThirdPartyAccounts(
				idAdherente, loggerMap);
		return thirdPartyAccountLinst;
	}

	/**
	 * Adds a bank argument that is passed through untouched; how it filters is decided by the
	 * service.
	 */
	public List getThirdPartyAccounts(Long idAdherente,String bank, Map loggerMap)
			throws RemoteException, Exception {
		List thirdPartyAccountLinst = null;
		thirdPartyAccountLinst = adherenteEJB.getThirdPartyAccounts(
				idAdherente, bank, loggerMap);
		return thirdPartyAccountLinst;
	}
	
	/**
	 * Each find* method here forwards to its same-named service method. The delegate does no
	 * merging, so combining CBU, document and alias results is up to the caller.
	 */
	public Collection findThirdPartyAccountsWithCBU(Long idAdherente, Map loggerMap)
			throws Exception, RemoteException {

		Collection thirdPartyAccountLinst = null;
		thirdPartyAccountLinst = adherenteEJB.findThirdPartyAccountsWithCBU(idAdherente, loggerMap);
		return thirdPartyAccountLinst;
	}
	public Collection findThirdPartyAccountsWithDocument(Long idAdherente,	Map loggerMap) throws Exception,	RemoteException{

		Collection thirdPartyAccounts = adherenteEJB.findThirdPartyAccountsWithDocument(idAdherente, loggerMap);
		return thirdPartyAccounts;
	}
	/**
	 * Alias-based lookup. The Dolar variant below is a separate service call rather than a filter
	 * applied here.
	 */
	public Collection findThirdPartyAccountsCBUAlias(Long idAdherente, Map loggerMap)throws Exception, RemoteException{
		
		Collection thirdPartyAccountLinst = null;
		thirdPartyAccountLinst = adherenteEJB.findThirdPartyAccountsCBUAlias(idAdherente, loggerMap);
		return thirdPartyAccountLinst;
	}
	public Collection findThirdPartyAccountsCBUAliasDolar(Long idAdherente, Map loggerMap)throws Exception, RemoteException{
		
		Collection thirdPartyAccountLinst = null;
		thirdPartyAccountLinst = adherenteEJB.findThirdPartyAccountsCBUAliasDolar(idAdherente, loggerMap);
		return thirdPartyAccountLinst;
	}
	
	/**
	 * Keyed by the third-party account's own id, not the adherent id, just as
	 * deleteThirdPartyAccount is.
	 */
	public Map getThirdPartyAccount(Long idThirdPartyAccount, Map loggerMap)throws RemoteException, Exception {
		Map thirdPartyAccountMap = adherenteEJB.getThirdPartyAccount(
				idThirdPartyAccount, loggerMap);
		return thirdPartyAccountMap;
	}

	/**
	 * fieldsToFilterMap reaches the service unchanged; an empty or null map is handled there, not
	 * here.
	 */
	public List getThirdPartyComexAccounts(Long idAdherente,
			Map fieldsToFilterMap, Map loggerMap) throws RemoteException,
			Exception {
		List thirdPartyComexAccountList = null;
		thirdPartyComexAccountList = adherenteEJB
				.getThirdPartyComexAccounts(idAdherente, fieldsToFilterMap,
						loggerMap);
		return thirdPartyComexAccountList;
	}

	/**
	 * Takes the id of the stored third-party account, as returned by the lookups above.
	 */
	public void deleteThirdPartyAccount(Long idThirdPartyAccount, Map loggerMap)
			throws RemoteException, Exception {
		adherenteEJB.deleteThirdPartyAccount(idThirdPartyAccount, loggerMap);
	}

	public void deleteThirdPartyComexAccount(Long idThirdPartyAccount,
			Map loggerMap) throws RemoteException, Exception {
		adherenteEJB
				.deleteThirdPartyComexAccount(idThirdPartyAccount, loggerMap);
	}

	public Map getType(String id, Map loggerMap) throws RemoteException,
			Exception {
		return adherenteEJB.getType(id, loggerMap);
	}
	/**
	 * esIndividuo and esEmpresa are separate remote calls, so checking both costs two round trips.
	 */
	public boolean esIndividuo(String adherenteID, Map loggerMap) throws RemoteException, Exception {
		return adherenteEJB.esIndividuo(adherenteID, loggerMap);
	}
	public boolean esEmpresa(String adherentID, Map loggerMap) throws RemoteException, Exception {
		return adherenteEJB.esEmpresa(adherentID, loggerMap);
	}

	/**
	 * Unlike most methods, takes no loggerMap. The five criteria go to the service in the same
	 * order, so arguments of the same String type must not be swapped.
	 */
	public List getAdherentes(String mainframe_id, String razon_social,
			String documento, String filial, Long tipoEstadoBusinessPK)
			throws RemoteException, Exception {
		return adherenteEJB.getAdherentes(mainframe_id, razon_social, documento, filial, tipoEstadoBusinessPK);
	}


	/**
	 * The date bounds stay Strings here; parsing and format checks belong to the service.
	 */
	public List getAdherentesConFechas(String mainframe_id, String razon_social,
			String documento, String filial, Long tipoEstadoBusinessPK,
			String ultIngresoBMDesde, String ultIngresoBMHasta)
			throws RemoteException, Exception {
		return adherenteEJB.getAdherentesConFechas(mainframe_id, razon_social, documento, filial, tipoEstadoBusinessPK, ultIngresoBMDesde, ultIngresoBMHasta);
	}	

	/**
	 * Declares only Exception, which still covers RemoteException from the remote call.
	 */
	public List searchAdherentesSchedule(String mainframe_id, String razon_social, 
			String documento, String filial, String region, String zona, 
			String paquete, Map loggerMap) throws Exception
	{
		return adherenteEJB.searchAdherentesSchedule(mainframe_id, razon_social, documento, filial, region, zona, paquete, loggerMap);
	}
	
	public Map getDatosAdherente(String adherente_id, Map loggerMap)
			throws RemoteException, Exception {
		return adherenteEJB.getDatosAdherente(adherente_id, loggerMap);
	}
	public Map getDatosContrato(String adherente_id, Map loggerMap)
			throws RemoteException, Exception {
		return adherenteEJB.getDatosContrato(adherente_id, loggerMap);
	}
	public boolean isCertificated(Long adherente_id, Map loggerMap)	throws RemoteException, Exception {
		return adherenteEJB.isCertificated(adherente_id, loggerMap);
	}

	public Long getAdherenteEstadoBaja(Map loggerMap) throws RemoteException,
			Exception {
		return adherenteEJB.getAdherenteEstadoBaja(loggerMap);
	}
	public List getAdherentCostGrid(String adherente_id, Map loggerMap)
			throws RemoteException, Exception {
		return adherenteEJB.getAdherentCostGrid(adherente_id, loggerMap);
	}
	public List getComponentesForCombo(String adherente_id, Map loggerMap)
			throws RemoteException, Exception {
		return adherenteEJB.getComponentesForCombo(adherente_id, loggerMap);
	}
	public Map getContractCommissionSection(String tramo_id, Map loggerMap)
			throws RemoteException, Exception {
		return adherenteEJB.getContractCommissionSection(tramo_id, loggerMap);
	}
	public String getAdherentPackageName(String adherentId, Map loggerMap) throws RemoteException, Exception {
		return adherenteEJB.getAdherentPackageName(adherentId, loggerMap);
	}

	/**
	 * ApplicationException is declared separately from the generic Exception so callers can tell
	 * it apart.
	 */
	public void guardarTramos(String adherente_id, Map datos, Map loggerMap) throws ApplicationException, RemoteException, Exception {
		adherenteEJB.guardarTramos(adherente_id, datos, loggerMap);
	}
	
	/**
	 * The tramos array is passed on as given; an empty array or duplicate entries are dealt with
	 * by the service.
	 */
	public void eliminarTramos(String adherente_id, String[] tramos, Map loggerMap) throws RemoteException, Exception {
		adherenteEJB.eliminarTramos(adherente_id, tramos, loggerMap);
	}
	

	
	public List getCertificados(String adherente_id, Map loggerMap)
			throws RemoteException, Exception {
		return adherenteEJB.getCertificados(adherente_id, loggerMap);
	}
	
	public List getComponentesContratados(String adherente_id, Map loggerMap) throws RemoteException, Exception {
		return adherenteEJB.getComponentesContratados(adherente_id, loggerMap);
	}
	
	public List getCuentasDebito(String adherente_id, Map loggerMap) throws RemoteException, Exception {
		return adherenteEJB.getCuentasDebito(adherente_id, loggerMap);
	}
	
	public List getCuentas(String id, Map loggerMap) throws RemoteException, Exception {
		return adherenteEJB.getCuentas(id, loggerMap);
	}
	public List getOperadoresAdherente(String id, Map loggerMap) throws RemoteException, Exception {
		return adherenteEJB.getOperadoresAdherente(id, loggerMap);
	}
	
	public List getComponentesContratadosYNoContratados(String adherente_id, Map loggerMap) throws Exception, RemoteException {
		return adherenteEJB.getComponentesContratadosYNoContratados(adherente_id, loggerMap);
	}
	
	public List getAdherentesHabilitados(Map loggerMap) throws RemoteException, Exception {
		return adherenteEJB.getAdherentesHabilitados(loggerMap);
	}

	public List getTarjetas(String id, Map loggerMap) throws RemoteException,Exception {
		return adherenteEJB.getTarjetas(id, loggerMap);
	}
	public List getCuentasExclusivas(String idAdherente, Map loggerMap) throws Exception, RemoteException {
		return adherenteEJB.getCuentasExclusivas(idAdherente, loggerMap);
	}

	public Map getWizardExclusiveAccounts(String idAdherente, Map loggerMap) throws Exception, RemoteException{
		return adherenteEJB.getWizardExclusiveAccounts(idAdherente, loggerMap);
	}
	public void guardarCuentasExclusivas(String idAdherente, Map datos, Map loggerMap) throws Exception, RemoteException {
		adherenteEJB.guardarCuentasExclusivas(idAdherente, datos, loggerMap);
	}

	/**
	 * The session id travels with the adherent id so the service can decide whether this session
	 * may modify the adherent.
	 */
	public boolean validarModificacion(String idAdherente, String sessionId, Map loggerMap) throws Exception, RemoteException {
		return  adherenteEJB.validarModificacion(idAdherente, sessionId, loggerMap);
	}
	
	public Map getComponentsFromPackageFromAdherente(String adherente_id, Map loggerMap) throws Exception {
		return adherenteEJB.getComponentsFromPackageFromAdherente(adherente_id, loggerMap);
	}

	public void saveComponentesOpcionales(String adherenteId, Map datos, Map loggerMap) throws RemoteException, Exception {
		adherenteEJB.saveComponentesOpcionales(adherenteId, datos, loggerMap);
	}

	/**
	 * Unlike most methods, loggerMap is the fifth argument, not the last. Five arguments are
	 * Strings, so a swapped order still compiles; keep the order identical to the service
	 * signature.
	 */
	public void saveContractComponentLimit(String idComponente, String componente, Long limiteId, Double newAmount, Map loggerMap, String idSession, String operadorInvolucrado, String idAdherente) throws Exception, RemoteException {
		adherenteEJB.saveContractComponentLimit(idComponente,componente,limiteId,newAmount,loggerMap,idSession,operadorInvolucrado,idAdherente);
	}
	
	/**
	 * Catches only RemoteException, logs it and returns null; every other Exception propagates. A
	 * null result can come from this fallback or from the service itself.
	 */
	public String getAdherentTargetKeys(String adhid) 
		throws Exception, RemoteException {
			try {
				return adherenteEJB.getAdherentTargetKeys(adhid);
			} catch (java.rmi.RemoteException e) {
				logger.error("RemoteException raised in getAdherentTargetKeys(" + adhid + "):" + e.getMessage());
				return null;
			}
	}
	
	
	public String getTarjetaAsset(String adherenteMainframeId, String tipoDoc,
			String operadorDoc, Map loggerMap) throws Exception, RemoteException {
		return adherenteEJB.getTarjetaAsset(adherenteMainframeId, tipoDoc, operadorDoc, loggerMap);
	}

	/**
	 * Overload taking three document-key strings and returning a single Adherente; the CUIT
	 * overload near the end returns a List instead.
	 */
	public Adherente obtenerAdherente(String tipoDocBPK, String nroDoc, String provDocBPK) throws RemoteException, Exception {
		return adherenteEJB.obtenerAdherente(tipoDocBPK, nroDoc, provDocBPK);
	}

	/**
	 * Lookup by the T24 id, with no loggerMap.
	 */
	public Adherente obtenerAdherenteByIdT24(Long idT24) throws RemoteException, Exception {
		return adherenteEJB.obtenerAdherenteByIdT24(idT24);
	}

	public boolean adherenteValido(Long adherenteId) 
	throws RemoteException, Exception {
		return adherenteEJB.adherenteValido(adherenteId);
	}
	
	/**
	 * Dollar counterpart of findThirdPartyAccountsWithCBU, forwarded unchanged.
	 */
	public Collection findThirdPartyAccountsWithCBUDolar(Long idAdherente, Map loggerMap)throws Exception, RemoteException{
		
		Collection thirdPartyAccountLinst = null;
		thirdPartyAccountLinst = adherenteEJB.findThirdPartyAccountsWithCBUDolar(idAdherente, loggerMap);
		return thirdPartyAccountLinst;
	}
	
	public PackageComponent obtainPackageComponent(Adherente adherente, Component componente) throws RemoteException, Exception {
		return adherenteEJB.obtainPackageComponent(adherente, componente);
	}
	
	public Map toHashMapFull(Adherente adherente) throws RemoteException, Exception{
		
		return adherenteEJB.toHashMapFull(adherente);
	}
	
	public List findThirdPartyAccountsWithTransferType(Long idAdherente, String bank, String transferType, Map loggerMap) throws Exception, RemoteException{
		return adherenteEJB.findThirdPartyAccountsWithTransferType(idAdherente, bank, transferType, loggerMap);
	}
	
	/**
	 * The mail and sexo methods declare only RemoteException and BusinessException, so callers
	 * need not catch the generic Exception.
	 */
	public String getMailAdherente(String idAdherente) throws RemoteException, BusinessException {
		return adherenteEJB.getMailAdherente(idAdherente);
	}


	public void saveMailAdherente(String idAdherente, String nuevoMail) throws RemoteException, BusinessException {
		adherenteEJB.saveMailAdherente(idAdherente, nuevoMail);		
	}
	public void setSexoAdherente(Long idAdherente, String sexo)
			throws RemoteException,BusinessException {
		adherenteEJB.setSexoAdherente(idAdherente,sexo);	
	}


	public String getSexoAdherente(Long idAdherente, Map loggerMap)
			throws RemoteException, BusinessException {
		return adherenteEJB.getSexoAdherente(idAdherente,loggerMap);
	}

	public void actualizarIdPersona(Long idAdherente, Long idPersonaT24) throws RemoteException, Exception{
		adherenteEJB.actualizarIdPersona(idAdherente, idPersonaT24);
	}
	
	public List<CuentaTerceroDTO> buscarCuentasTerceros(CuentaTerceroDTO cuentaTerceroDTO) throws RemoteException,BusinessException {
		return adherenteEJB.buscarCuentasTerceros(cuentaTerceroDTO);
	}
	
	public List<OperadorDTO> findOperadoresFirmantesActivos(Long adherenteId) throws Exception,RemoteException{
		return adherenteEJB.findOperadoresFirmantesActivos(adherenteId);
	}

	/**
	 * Declares only RemoteException. The cuentas list of maps is handed over as is, and the
	 * matching is done remotely.
	 */
	public List<String> obtenerCuentasPagoHaberes(Long idAdh,List<Map<String, String>> cuentas) throws RemoteException{
		return adherenteEJB.obtenerCuentasPagoHaberes(idAdh,cuentas);
	}

	/**
	 * Typed overload. Java picks it when the second argument is statically a Long, while a String
	 * selects the bank overload. A bare null literal there would not compile because the call
	 * would be ambiguous.
	 */
	public List<CuentaTercerosDTO> getThirdPartyAccounts(Long idAdherente, Long tipoTransfer, Map loggerMap)throws Exception, RemoteException {
		return adherenteEJB.getThirdPartyAccounts(idAdherente,tipoTransfer,loggerMap);
	}

	/**
	 * Same tipoTransfer convention as the typed getThirdPartyAccounts, but it queries CBUs.
	 */
	public List<CuentaTercerosDTO> getThirdPartyCBUs(Long idAdherente, Long tipoTransfer, Map loggerMap)throws Exception, RemoteException {
		return adherenteEJB.getThirdPartyCBUs(idAdherente,tipoTransfer,loggerMap);
	}
	
	/**
	 * Chosen over the Map-based search when the argument is a DataTransferObject.
	 */
	public DataTransferObject search(DataTransferObject searchParameters, Map<?,?> loggerMap)
			throws RemoteException, Exception {
		return adherenteEJB.search(searchParameters,loggerMap);
	}
	
	/**
	 * CBU overload keyed by a beneficiary id. RemoteException is not listed, but the declared
	 * Exception still lets it through.
	 */
	public void setThirdPartyAccount(Long idBeneficiario, CBU cbu, Map loggerMap)
	throws DuplicateEntityException, Exception {
		adherenteEJB.setThirdPartyAccount(idBeneficiario, cbu, loggerMap);
}

	/**
	 * The three getAdherenteBy* lookups return Lists, so a key matching no adherent or several
	 * adherents is represented by the list size.
	 */
	public List<AdherenteDTO> getAdherenteByDocumento(ClaveBup claveBup,
			Map<String, Object> loggerMap) throws Exception {
		return adherenteEJB.getAdherenteByDocumento(claveBup, loggerMap);
	}
	
	
	public List<AdherenteDTO> getAdherenteByIdMainframe(String idMainframe,
	Map<String, Object> loggerMap) throws Exception {
		return adherenteEJB.getAdherenteByIdMainframe(idMainframe, loggerMap);
	}
	public List<AdherenteDTO> getAdherenteByCUIT(
			String cuit, Map<String, Object> loggerMap) throws Exception {
		return adherenteEJB.getAdherenteByCUIT(cuit, loggerMap);
	
	}
	public String adherenteChatDTO(Long adherenteId, Long operadorId, Map loggerMap) throws Exception{
		return adherenteEJB.adherenteChatDTO(adherenteId, operadorId, loggerMap);
	}

	/**
	 * CUIT overload that returns every matching Adherente, unlike the document-key overload above.
	 */
	public List<Adherente> obtenerAdherente(String cuit, Map loggerMap)
			throws RemoteException, Exception {
		return this.adherenteEJB.obtenerAdherente(cuit,loggerMap);
	}

	@Override
	public List<CuentaDTO> getCuentasDTO(Map loggerMap)
			throws RemoteException, Exception {
		return this.adherenteEJB.getCuentasDTO(loggerMap);
	}
}
