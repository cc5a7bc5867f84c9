/*
 * Exposes the operator, account, permission, credential and card queries of a remote operator
 * service to the web layer. The constructor resolves the service through the service locator and
 * stores it in a protected field. Every method except updatePasswordFromIVR then forwards its
 * arguments in the same order and returns the service's result unchanged, so exceptions reach the
 * caller untouched. Many calls carry a loggerData map that this class passes along without
 * reading.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.domain.general.FilterAccountDTO;
import coop.bancocredicoop.domain.tarjeta.cabal.AdhesionDebitoAutomaticoCabalDTO;
import coop.bancocredicoop.dto.funciones.FuncionDTO;
import coop.bancocredicoop.dto.operaciones.ActualizacionClaveBcaTelefonicaDTO;
import coop.bancocredicoop.dto.operator.AtributosOperadorDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class OperatorDelegate implements OperatorService {
    /**
     * Protected, so subclasses share this reference or may reassign it; init sets it in the
     * constructor before any method can run.
     */
    protected OperatorService operatorService = null;

    /**
     * Construction fails with ServiceException when the locator lookup fails, so callers must
     * handle that before they can use the delegate.
     */
    public OperatorDelegate() throws ServiceException {
        init();
    }

    private void init() throws ServiceException {
        operatorService = (OperatorService) ServiceLocator.getInstance().getEJBInstance(OperatorService.class);
    }

    /**
     * The operator id is a String here, while many account methods take a Long id, so callers must
     * supply whichever type each method declares.
     */
    public Map getAdherent(String operatorId, Map loggerData) throws RemoteException, Exception {
        return operatorService.getAdherent(operatorId, loggerData);
    }

    /**
     * All six arguments are passed in the same order; nothing is returned, so a successful add
     * shows only as the absence of an exception.
     */
    public void addAccount(Long idOperador, Long idCuenta, String tipoCuenta, String alias,
                String destino, Map loggerData) throws RemoteException, Exception {

        operatorService.addAccount(idOperador, idCuenta, tipoCuenta, alias, destino, loggerData);

    }

    /**
     * Pairs with setPreference below, which takes the preferences map first and the operator id
     * second, the reverse of the id-first order used here.
     */
    public Map getPreference(Long operadorID, Map loggerData) throws RemoteException, Exception {
        return operatorService.getPreference(operadorID, loggerData);
    }

    public void setPreference(Map preferences, Long operadorID, Map loggerData) throws RemoteException,
                Exception {
        operatorService.setPreference(preferences, operadorID, loggerData);

    }

    /**
     * Neither edit nor store inspects or validates the keys of the map; the map goes to the
     * service exactly as the caller built it.
     */
    public void edit(Map map, Map loggerData) throws RemoteException, Exception {
        operatorService.edit(map, loggerData);
    }

    public void store(Map map, Map loggerData) throws RemoteException, Exception {
        operatorService.store(map, loggerData);
    }

    /**
     * The id is a primitive long, as it is for canBeDeleted, so a null id cannot reach the service
     * through either method.
     */
    public void delete(long detailComponentTableId, Map loggerData) throws RemoteException, Exception {
        this.operatorService.delete(detailComponentTableId, loggerData);
    }

    public List searchAll(Map searchParameters, Map loggerData) throws RemoteException, Exception {
        return this.operatorService.searchAll(searchParameters, loggerData);
    }

    public Map search(Map params, Map loggerData) throws RemoteException, Exception {
        return this.operatorService.search(params, loggerData);
    }

    public boolean canBeDeleted(long componentId, Map loggerData) throws RemoteException,
                Exception {
        return this.operatorService.canBeDeleted(componentId, loggerData);
    }

    public List getMenu(Long operatorId) throws RemoteException, Exception {
        return this.operatorService.getMenu(operatorId);
    }

    /**
     * The two flags are Boolean objects, so a null flag is forwarded to the service unchanged; the
     * result comes back as the service's Hashtable.
     */
    public Hashtable getFunctionsPermissions(Long operatorID, Boolean sinAgruparCuentas, Boolean filterByCompanyId)
        throws RemoteException, Exception {

        return operatorService.getFunctionsPermissions(operatorID, sinAgruparCuentas, filterByCompanyId);
    }

    /**
     * Busca operadores por numero y tipo de documento.
     */
    public List searchByDocumentAndType(String documentNumber, String ndoi) throws Exception {
        return operatorService.searchByDocumentAndType(documentNumber, ndoi);
    }

    /**
     * Both filter flags are boxed Booleans and are passed through as given, including null,
     * together with the two ids in the same order.
     */
    public Map searchOperatorAccountsById(Long adherenteID, Long operadorID, Boolean withBlock,
                Boolean withActive, Map loggerData) throws RemoteException, Exception {

        return operatorService.searchOperatorAccountsById(adherenteID, operadorID, withBlock, withActive,
            loggerData);
    }

    public Boolean isOperatorAccountReadable(Long adherenteID, Long operadorID, Map loggerData)
        throws RemoteException, Exception {
        return operatorService.isOperatorAccountReadable(adherenteID, operadorID, loggerData);
    }

    /**
     * This overload has five arguments; the next one adds returnInactives. Each targets the
     * matching service overload, and this class supplies no default value for the missing flag.
     */
    public Collection getAccounts(Long operatorID, String stateCode, Boolean blocksRequired,
                Boolean activesRequired, Map loggerData) throws ApplicationException, RemoteException,
                Exception {
        return operatorService.getAccounts(operatorID, stateCode, blocksRequired, activesRequired, loggerData);
    }
    
    public Collection getAccounts(Long operatorID, String stateCode, Boolean blocksRequired,
            Boolean activesRequired, Boolean returnInactives, Map loggerData) throws ApplicationException, RemoteException,
            Exception {
    	return operatorService.getAccounts(operatorID, stateCode, blocksRequired, activesRequired, returnInactives, loggerData);
    }

    /**
     * Has the same parameter list as the six-argument getAccounts but calls a different service
     * query.
     */
    public Collection getAccountsByMonetaryType(Long operatorID, String stateCode,
                Boolean blocksRequired, Boolean activesRequired, Boolean returnInactives, Map loggerData)
                throws ApplicationException, RemoteException, Exception {
        return operatorService.getAccountsByMonetaryType(operatorID, stateCode, blocksRequired,
            activesRequired, returnInactives, loggerData);
    }

    public Map getAccountById(Long accountID, Long operatorID, Map loggerData)
        throws ApplicationException, RemoteException, Exception {
        return operatorService.getAccountById(accountID, operatorID, loggerData);
    }

    public List getTargets(String operatorID) throws RemoteException, Exception {
        return operatorService.getTargets(operatorID);
    }

    public List getAtributos(String adherenteID, Boolean ivr, Map loggerData) throws RemoteException,
                Exception {
        return operatorService.getAtributos(adherenteID, ivr, loggerData);
    }

    public Map getDatosGenerales(String operadorID, Map loggerData) throws RemoteException, Exception {
        return operatorService.getDatosGenerales(operadorID, loggerData);
    }

    public List getCuentas(String operadorID, Map loggerData) throws RemoteException, Exception {
        return operatorService.getCuentas(operadorID, loggerData);
    }

    public List getAllCuentas(String operadorID, Map loggerData) throws RemoteException, Exception {
        return operatorService.getAllCuentas(operadorID, loggerData);
    }

    public void updatePasswordFromTAS(Map datos, Map loggerData) throws RemoteException, Exception {
        operatorService.updatePasswordFromTAS(datos, loggerData);
    }

    /**
     * Shares its exact parameter list with desbloquearOperador below; both return the service's
     * String unchanged. Because three leading Strings sit next to each other, swapped arguments
     * would not be caught by the compiler.
     */
    public String bloquearOperador(String nroAdherente, String nroOperador, String tipoDoc,
                Map loggerData, String serialId, Long idFuncion) throws Exception,
                RemoteException {
        return operatorService.bloquearOperador(nroAdherente, nroOperador, tipoDoc, loggerData,
            serialId, idFuncion);
    }

    public String desbloquearOperador(String nroAdherente, String nroOperador, String tipoDoc,
                Map loggerData, String serialId, Long idFuncion) throws Exception,
                RemoteException {
        return operatorService.desbloquearOperador(nroAdherente, nroOperador, tipoDoc, loggerData,
            serialId, idFuncion);
    }

    /**
     * Takes eight positional parameters, six of them Strings, so argument order matters and a
     * misordered call still compiles; they are forwarded in the order received.
     */
    public String solicitarNuevoPIN(String idAdherente, String idOperadorInvolucrado, String mensaje,
                String editor, String authorizer, String message1, Map loggerData, Long idFuncion)
                throws Exception, RemoteException {
        return operatorService.solicitarNuevoPIN(idAdherente, idOperadorInvolucrado, mensaje, editor,
            authorizer, message1, loggerData, idFuncion);
    }

    /**
     * Has the same parameter shape as getFunctionsPermissions but calls a separate service method,
     * and it also returns a Hashtable.
     */
    public Hashtable getFunctionsPermissionsSimulacion(Long operadorID, Boolean filtrarCuentas,
                Boolean filtrarPorIdEmpresa) throws Exception, RemoteException {
        return operatorService.getFunctionsPermissionsSimulacion(operadorID, filtrarCuentas,
            filtrarPorIdEmpresa);
    }

    public Collection getCreditCards(Long operadorID, Map loggerData) throws ApplicationException,
                Exception, RemoteException {

        return operatorService.getCreditCards(operadorID, loggerData);
    }

    public List getDeblockCounter(String idOperador, Map loggerData) throws Exception,
                RemoteException {

        return operatorService.getDeblockCounter(idOperador, loggerData);
    }

    public List getFailedLoginAttemps(String idOperador, Map loggerData) throws Exception,
                RemoteException {

        return operatorService.getFailedLoginAttemps(idOperador, loggerData);
    }

    public Map getLimitesOperadorServicio(String idOperador, Map loggerData)
        throws Exception, RemoteException {
        return operatorService.getLimitesOperadorServicio(idOperador, loggerData);
    }

    public void guardarLimitesOperadorServicio(Map datosOperador, Map loggerData)
        throws Exception, RemoteException {
        operatorService.guardarLimitesOperadorServicio(datosOperador, loggerData);
    }

    public List getBlockCounter(String idOperador, Map loggerData) throws Exception,
                RemoteException {

        return operatorService.getBlockCounter(idOperador, loggerData);
    }

    public List getPerfiles(String idOperador, Map loggerData) throws Exception, RemoteException {

        return operatorService.getPerfiles(idOperador, loggerData);
    }

    /**
     * getCuentasSoloEnPesos and getCuentasSoloEnDolares take identical parameters and differ only
     * in the service method they call. Their three Boolean flags are forwarded as given, including
     * null.
     */
    public Collection getCuentasSoloEnPesos(Long operadorID, String CTS,
                Boolean registrosCuentaSinAccesoDebenRetornarse,
                Boolean todosRegistrosCuentaDebenIncluirTodasLasFunciones,
                Boolean cuentasSinEsquemaDebenRetornarse, Map loggerData) throws RemoteException, Exception {
        return operatorService.getCuentasSoloEnPesos(operadorID, CTS,
                registrosCuentaSinAccesoDebenRetornarse,
                todosRegistrosCuentaDebenIncluirTodasLasFunciones,
                cuentasSinEsquemaDebenRetornarse, loggerData);
    }

    public Collection getCuentasSoloEnDolares(Long operadorID, String CTS,
                Boolean registrosCuentaSinAccesoDebenRetornarse,
                Boolean todosRegistrosCuentaDebenIncluirTodasLasFunciones,
                Boolean cuentasSinEsquemaDebenRetornarse,Map loggerData) throws RemoteException, Exception {
        return operatorService.getCuentasSoloEnDolares(operadorID, CTS,
                registrosCuentaSinAccesoDebenRetornarse,
                todosRegistrosCuentaDebenIncluirTodasLasFunciones,
                cuentasSinEsquemaDebenRetornarse,loggerData);
    }

    /**
     * Declares only BusinessException and RemoteException, so the service method it reaches can
     * throw no other checked exceptions.
     */
    public Long obtenerCuentaParaFirmar(Long idAdherente) throws BusinessException, RemoteException {

        return this.operatorService.obtenerCuentaParaFirmar(idAdherente);
    }

    public Hashtable getFunctionsPermissionsBPI(Long idAdherente, Boolean filtrarPorIdEmpresa)
        throws Exception {
        return operatorService.getFunctionsPermissionsBPI(idAdherente, filtrarPorIdEmpresa);
    }

    /**
     * Returns nothing and declares only RemoteException; the six identifiers are passed on in the
     * order received.
     */
    public void habilitar(Long idAdherente, Long serialIdPk, String idOperadorInvolucrado,
                String idOperadorInvolucradoSecundario, String loginTAS, Long idFuncionalidad)
                throws RemoteException {
         operatorService.habilitar(idAdherente, serialIdPk, idOperadorInvolucrado,
            idOperadorInvolucradoSecundario, loginTAS, idFuncionalidad);
    }

    /**
     * @param datosFiltro Filtros de seleccion de cuentas
     * @return Collection de cuentas segun filtros.
     */
    public Collection getAccountsByType(FilterAccountDTO datosFiltro,Map loggerData) throws RemoteException, Exception {
        return operatorService.getAccountsByType(datosFiltro,loggerData);
    }
    
	public void cambiarEstadoOperadorNormal(Long idOperador) throws RemoteException, Exception {
		operatorService.cambiarEstadoOperadorNormal(idOperador);
	}
	
	public AdhesionDebitoAutomaticoCabalDTO getAdhesionDebitoAutomaticoCabal(String nroCuenta) throws Exception {
		return operatorService.getAdhesionDebitoAutomaticoCabal(nroCuenta);
	}

	/**
	 * Returns a typed list of DTOs straight from the service, whereas several older methods here
	 * return raw collections.
	 */
	public List<AdhesionDebitoAutomaticoCabalDTO> getCuentasTarjetaCredito(Long operadorId) 
		throws RemoteException, Exception {
		return operatorService.getCuentasTarjetaCredito(operadorId);
	}
	
	/**
	 * The element type is the raw HashMap the service produces; its keys are not checked here.
	 */
	public List<HashMap> getListaTarjetasByOperadorID(Long idOperador, Map loggerData)
			throws ApplicationException, Exception {
		return operatorService.getListaTarjetasByOperadorID(idOperador, loggerData);
	}

	public List<FuncionDTO> getFunciones(Long idAdherente, Map loggerData)
			throws RemoteException {
		return operatorService.getFunciones(idAdherente, loggerData);
	}
	
	public Integer getCantOperacionesPendDeFirma(Long adherenteID,
			Map loggerData) throws RemoteException, Exception {
		return operatorService.getCantOperacionesPendDeFirma(adherenteID,loggerData);
	}	

	/**
	 * The map named logger plays the same role as loggerData in the other methods and is forwarded
	 * unchanged.
	 */
	@Override
	public List<FuncionDTO> getFuncionesBcaMovil(Long operadorId,
			Map logger) throws RemoteException, Exception {
		return operatorService.getFuncionesBcaMovil(operadorId, logger);
	}

	public OperadorDTO obtenerOperadorDTO(Long operadorId, Map loggerData) throws Exception {
		return this.operatorService.obtenerOperadorDTO(operadorId,loggerData);
	}
	
	public List getListadoGeneracionClave(String operadorId, Map loggerData) throws Exception, RemoteException {
		return operatorService.getListadoGeneracionClave(operadorId, loggerData);
	}
	
	public List<FuncionDTO> getFuncionesBcaTelefonica(Long idAdherente, Map loggerData)
			throws RemoteException, Exception {
		return operatorService.getFuncionesBcaTelefonica(idAdherente, loggerData);
	}	
	
	public AtributosOperadorDTO getPermisosBcaTelefonica(Numeric idMain, ClaveBup clave, Map loggerData)
			throws RemoteException, Exception {
		return operatorService.getPermisosBcaTelefonica(idMain, clave, loggerData);
	}

	/**
	 * Nine parameters are forwarded positionally. idFuncion is a String while idFuncionACrear is a
	 * Long, so the two cannot be swapped silently, but the String arguments can. The boolean
	 * result comes straight from the service.
	 */
	public boolean generarNuevaClave(String idOperador, String idOperadorGeneraCLave,
            String idFuncion, String numeroCuenta, String observaciones,
            String accion, Map loggerData, Long idFuncionACrear, String flagCliente)
            throws Exception, RemoteException {
		return operatorService.generarNuevaClave(idOperador, idOperadorGeneraCLave, idFuncion, numeroCuenta, observaciones, accion, loggerData, idFuncionACrear, flagCliente);
	}
	
	/**
	 * Returns a boxed Boolean, so a null from the service reaches callers, who must not unbox it
	 * blindly.
	 */
	public Boolean esOperadorFirmante(Long idAdherente, Map loggerData)
            throws RemoteException, Exception {
		return operatorService.esOperadorFirmante(idAdherente, loggerData);
		
	}

	@Override
	public ActualizacionClaveBcaTelefonicaDTO updatePasswordFromIVR(
			ActualizacionClaveBcaTelefonicaDTO actualizacionClaveDTO,
			Map loggerData) throws Exception {
		// Sin implementacion en este delegado: siempre devuelve null.
		return null;
	}
}
