/*
 * Connects Banca operations to the Documentos Diferidos web service. Most methods call getService
 * for a fresh proxy and fresh session data, then pass the call on with that session data. Some
 * methods turn the returned WarningMessage arrays into ResultDTO errors. getNroOperacionDodi loads
 * a Banca operation and its adherent, finds the suboperation and its rate, inserts a cheque
 * purchase operation remotely, and builds a BIDocDifCompraMessage with one cheque per Tef.
 * analizarResultadoDeCompra matches the errors in a ResultDTO back to those Tefs and rejects them
 * through OperacionServiceLocal, failing the purchase when the number of errors equals the number
 * of Tefs.
 */
package coop.credicoop.banca.service.ws.docdif.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.dto.diferidos.ErrorDTO;
import com.dorberio.cbank.domain.dto.diferidos.ResultDTO;
import com.dorberio.cbank.domain.dto.diferidos.SubOperacionDTO;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.security.ConsultDodiConfig;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.entrepids.dodi.webservice.dto.ComponenteCambioSaldo;
import com.entrepids.dodi.webservice.dto.ComponenteCambioSaldoSC;
import com.entrepids.dodi.webservice.dto.ConceptoOperacion;
import com.entrepids.dodi.webservice.dto.ConfirmacionOperacion;
import com.entrepids.dodi.webservice.dto.DatosSocio;
import com.entrepids.dodi.webservice.dto.OperCheque;
import com.entrepids.dodi.webservice.dto.OperChequeSC;
import com.entrepids.dodi.webservice.dto.OperCondicion;
import com.entrepids.dodi.webservice.dto.Operacion;
import com.entrepids.dodi.webservice.dto.OperacionEstadoBANCA;
import com.entrepids.dodi.webservice.dto.OperacionSC;
import com.entrepids.dodi.webservice.dto.Operacion_impresion;
import com.entrepids.dodi.webservice.dto.SessionData;
import com.entrepids.dodi.webservice.dto.SubOperacion;
import com.entrepids.dodi.webservice.dto.SubOperacionSC;
import com.entrepids.dodi.webservice.dto.TasaSubOp;
import com.entrepids.dodi.webservice.dto.WarningMessage;

import coop.bancocredicoop.banca.connector.message.BIDocDifCompraMessage;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.service.integration.dodi.DocDifWSService;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang.ArrayUtils;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean with container-managed transactions, REQUIRED by default. The methods marked
 * REQUIRES_NEW override that default when the container invokes them through the bean's local or
 * remote interface.
 */
@Stateless
@Remote(DocumentosDiferidosService.class)
@Local(DocumentosDiferidosServiceLocal.class)
@RemoteBinding(jndiBinding = "DocumentosDiferidosServiceEJB/remote")
@LocalBinding(jndiBinding = "DocumentosDiferidosServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DocumentosDiferidosServiceEJB extends PersistenceService
        implements DocumentosDiferidosService, DocumentosDiferidosServiceLocal {
    
    private static LoggerBI logger = LoggerBI.getLogger(DocumentosDiferidosServiceEJB.class);
    
    /**
     * Held per bean instance, which the container gives to one call at a time. getService()
     * overwrites it on each call, so each delegating method must call getService() before it
     * reads sessionData.
     */
    private SessionData sessionData=null;

    /**
     * Persistence context that retrieveByPK uses to load Banca operations and adherents in
     * getNroOperacionDodi and analizarResultadoDeCompra.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;
    
    /**
     * Reads Tef fields such as "idOperCheque" and marks Tefs as rejected, so purchase results can
     * be mapped back to Banca transfers.
     */
    @EJB
    private OperacionServiceLocal operacionEJB;

    /**
     * Creates the proxy to the Documentos Diferidos web service and refreshes the session data.
     *
     * @return the proxy to the Documentos Diferidos web service.
     */
    public DocDifWSService getService() throws BusinessException {
        try {
            // This refreshes the instance's session data before every remote call. A ServiceException
            // here becomes a BusinessException.
            sessionData = (SessionData) ServiceProvider.getInstance().lookupService(SessionData.class);
            // A new proxy is built on every call, bound to the invocation handler named
            // "dodiInvocationHandler".
            DocDifWSService serv = (DocDifWSService) ProxyFactory.createProxy(DocDifWSService.class,
                "dodiInvocationHandler", false);
            return serv;
        } 
        catch (ServiceException e) {
        	logger.error("",e);
            throw ExceptionFactory.createBusinessException("Error al instanciar el servicio de documentos diferidos",
                    e);
        }
    }

    @Override
    public Operacion[] searchOperacion(OperacionSC filtro) throws RemoteException, Exception {
        logger.info("DocumentosDiferidosServiceEJB - Entrando al metodo searchOperacion");
        // Java evaluates the target expression this.getService() before the argument sessionData,
        // so the session data passed here is the one just refreshed.
        Operacion[] operaciones = this.getService().searchOperacion(sessionData, filtro);
        return operaciones;
    }

    @Override
    public OperCheque[] searchCheque(OperChequeSC filtro) throws RemoteException, Exception {
        logger.info("DocumentosDiferidosServiceEJB - Entrando al metodo searchCheque");
        // Same pattern as searchOperacion: getService runs first, so sessionData is current when
        // the argument is read.
        OperCheque[] cheques = this.getService().searchCheque(sessionData, filtro);
        return cheques;

    }

    @Override
    public Operacion_impresion getDatosOperacionImpresion(Long nroOperacion, String tipoImpresion)
            throws RemoteException, Exception {
        logger.info("Ejecutando: DocumentosDiferidosServiceEJB->getDatosOperacionImpresion()");
        // The proxy is taken first so that sessionData is refreshed before the remote call reads
        // it.
        DocDifWSService serv = this.getService();
        return serv.getDatosOperacion_Impresion(sessionData, nroOperacion, tipoImpresion);
    }

    @Override
    public OperCheque[] searchChequeImpresion(Long nroOperacion, String tipoImpresion)
            throws RemoteException, Exception {
        logger.info("Ejecutando: DocumentosDiferidosServiceEJB->searchChequeImpresion()");
        return this.getService().searchCheque_impresion(sessionData, nroOperacion, tipoImpresion);
    }

    @Override
    public ConceptoOperacion[] getTotalesOperacionImpresion(Long nroOperacion, String tipoImpresion)
            throws RemoteException, Exception {
        logger.info("Ejecutando: DocumentosDiferidosServiceEJB->getTotalesOperacionImpresion()");
        ConceptoOperacion[] ret = this.getService().getTotalesOperacion_impresion(sessionData, nroOperacion,
                tipoImpresion);
        return ret;
    }

    @Override
    public OperCondicion[] getCondicionesOperacion(Long nroOperacion) throws RemoteException, Exception {
        logger.info("Ejecutando: DocumentosDiferidosServiceEJB->getCondicionesOperacion()");
        // Condition lookups for one operation number are passed straight to the web service with
        // the current session data.
        return this.getService().getCondicionesOperacion(sessionData, nroOperacion);
    }

    @Override
    public ComponenteCambioSaldo[] searchComponenteCambioSaldo(ComponenteCambioSaldoSC compoSC)
            throws RemoteException, Exception {
        logger.info("Ejecutando: DocumentosDiferidosServiceEJB->searchComponenteCambioSaldo()");
        // Search criteria are passed through unchanged and the web service's array is returned as
        // is.
        return this.getService().searchComponenteCambioSaldo(sessionData, compoSC);
    }

    @Override
    public ConceptoOperacion[] getTotalesCompoCambioSaldo(ComponenteCambioSaldoSC compoSC)
            throws RemoteException, Exception {
        logger.info("Ejecutando: DocumentosDiferidosServiceEJB->getTotalesCompoCambioSaldo()");
        return this.getService().getTotalesCompoCambioSaldo(sessionData, compoSC);
    }

    @Override
    public DatosSocio getDatosSocio(String cdNroSocio) throws RemoteException, Exception {
        logger.info("Ejecutando: DocumentosDiferidosServiceEJB->getTotalesCompoCambioSaldo()");
        // The member number is passed unchanged as a String and the web service's DatosSocio is
        // returned without further checks.
        DatosSocio ds = this.getService().getDatosSocio(sessionData, cdNroSocio);
        return ds;
    }

    /**
     * Recupera en Documentos Diferidos el id de suboperacion y la tasa correspondientes a un socio
     * @param idSocio el numero de socio que lleva a cabo la operacion
     * @return un objeto SubOperacionDTO con los datos de la suboperacion, o null si no se encontro ninguna
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SubOperacionDTO searchSubOperacion(Long idSocio) throws RemoteException, Exception {
        try {
            logger.info("Ejecutando: DocumentosDiferidosServiceEJB->searchSubOperacion()");
            SubOperacionDTO subOperacion = null;
            SubOperacionSC sc = new SubOperacionSC();
            ConsultDodiConfig dodiConf = (ConsultDodiConfig) 
                ServiceProvider.getInstance().lookupService(ConsultDodiConfig.class);
            // The suboperation code comes from ConsultDodiConfig; the search also asks only for
            // suboperations that can be settled online and originated in a transfer ("Y" flags).
            sc.setCdSuboperacion(dodiConf.getCdSuboperacion());
            sc.setIdSocio(idSocio);
            sc.setIcLiquidableEnLinea("Y");
            sc.setIcOriginableEnPase("Y");
            SubOperacion[] result = this.getService().searchSubOperacion(sessionData, sc);
            // Only the first suboperation returned is used. A null or empty result makes the
            // method return null, which getNroOperacionDodi treats as failure.
            if (result != null && result.length != 0) {
                TasaSubOp[] tasas = result[0].getTasas();
                Double tasa = null;
                // Takes the rate of the first TasaSubOp whose mnemonic is "TASA A". For rates
                // [TASA B 30.5, TASA A 42.0] the result is 42.0. If none matches, the DTO is still
                // built with a null rate.
                for (TasaSubOp tasaSubOp : tasas) {
                    if (tasaSubOp.getCdMnemonico().equals("TASA A")) {
                        tasa = tasaSubOp.getVlPctTasa().doubleValue();
                        break;
                    }
                }
                subOperacion = new SubOperacionDTO(result[0].getIdSuboperacion(), tasa);
            return subOperacion;
            }
            return subOperacion;
        }
        catch (Exception e) {
        	logger.error("",e);
            logger.info("DocumentosDiferidosServiceEJB->searchSubOperacion() Falla al recuperar la operacion en Diferidos para el socio " + idSocio);
            // The failing member id is logged before the original exception is rethrown unchanged.
            throw e;
        }
    }

    /**
     * Inserta una operacion en Documentos Diferidos
     * @param op la operacion que se desea insertar
     * @return el numero de la operacion insertada en Documentos Diferidos, o null si fallo la insercion
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public Long insertOperacion(Operacion op) throws RemoteException, Exception {
        try {
            logger.info("Ejecutando: DocumentosDiferidosServiceEJB->insertOperacion()");
            // The operation number comes from the object the web service returns. Any exception on
            // this path is caught below and turned into a null result, which getNroOperacionDodi
            // checks.
            return this.getService().insertOperacion(sessionData, op).getCnNroOperacion();
        }
        catch (Exception e) {
        	logger.error("",e);
            logger.info("DocumentosDiferidosServiceEJB->insertOperacion() Falla al insertar la operacion en diferidos");
            // Callers receive null instead of an exception, so they must test the result.
            return null;
        }
    }

    /**
     * Asocia cheques a una operacion existente en Documentos Diferidos
     * @param nroOperacion el numero de operacion a la cual se desea asociar los cheques
     * @param cheques la lista de cheques que se desean asociar
     * @param operacionId el id de la operacion de Banca Empresa
     * @param loggerMap el mapa de parametros para logging
     * @return un objeto ResultDTO con informacion sobre los cheques que fallaron en su atachado
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public ResultDTO attachChequeOperacion(Long nroOperacion, OperCheque[] cheques, Long operacionId, Map loggerMap) 
    throws RemoteException, Exception {
        try {
            logger.info("Ejecutando: DocumentosDiferidosServiceEJB->attachChequeOperacion()", nroOperacion, loggerMap);
            WarningMessage[] errores = this.getService().attachChequeOperacion(sessionData, nroOperacion, cheques);
            ResultDTO result = new ResultDTO();
            // Only warnings whose critical flag is "Y" (any case) become errors; non-critical
            // warnings are dropped. An empty ResultDTO means no critical failure.
            for (WarningMessage wm : errores) {
                if (wm.getIcCritical().equalsIgnoreCase("Y")) {
                    // The cheque id is found by locating "IDOPERCHEQUEORI" in the parameter names
                    // and reading the value at the same index. With names [X, IDOPERCHEQUEORI] and
                    // values [a, "123"], idError becomes "123".
                    int pos = ArrayUtils.indexOf(wm.getParamNames(), "idOperChequeOri".toUpperCase());
                    String idOperChequeOri = wm.getParamValues()[pos];
                    ErrorDTO error = new ErrorDTO();
                    error.setIdError(idOperChequeOri);
                    error.setCodError(wm.getCdError());
                    error.setDetalle(wm.getDsError());
                    result.addError(error);
                }
            }
            return result;
        }
        catch (Exception e) {
            // The error log carries both the Documentos Diferidos operation number and the Banca
            // operation id, and the original exception is then rethrown.
            logger.error("Operacion del sistema de Documentos Diferidos = "+nroOperacion, operacionId, loggerMap, e);
            ConnectionException connException = new ConnectionException("Falla al atachar cheques para la operacion", false, e);
            connException.setSendStatus(2);
            throw e;
        }
    }

    /**
     * Cancela una operacion en Documentos Diferidos
     * @param nroOperDodi el numero de operacion a cancelar en la interfaz de Documentos Diferidos
     * @return un objeto ResultDTO con los errores criticos devueltos por la cancelacion
     */
    @Override
    public ResultDTO cancelarOperacion(Long nroOperDodi) throws RemoteException, Exception {
        logger.info("Ejecutando: DocumentosDiferidosServiceEJB->cancelarOperacion()");
        DocDifWSService serv = this.getService();
        ConfirmacionOperacion co = new ConfirmacionOperacion();
        co.setCnNroOperacion(nroOperDodi);
        WarningMessage[] errores = serv.cancelarOperacion(sessionData, co);
        ResultDTO result = new ResultDTO();
        // As in attachChequeOperacion, only critical warnings become errors, but these carry no
        // cheque id: only the code and the detail are set.
        for (WarningMessage wm : errores) {
            if (wm.getIcCritical().equalsIgnoreCase("Y")) {
                ErrorDTO error = new ErrorDTO();
                error.setCodError(wm.getCdError());
                error.setDetalle(wm.getDsError());
                result.addError(error);
            }
        }
        return result;
    }

    /**
     * Recupera informacion sobre la operacion en curso en Documentos Diferidos
     * @param nroOperDodi el numero de operacion de la cual se desea recuperar informacion
     * @return un objeto ResultDTO con informacion sobre el estado general de la operacion, y de los cheques de la misma en particular
     */
    @Override
    public ResultDTO getOperEstado_BANCA(Long nroOperDodi) throws RemoteException, Exception {
        logger.info("Ejecutando: DocumentosDiferidosServiceEJB->getOperEstado_BANCA("+nroOperDodi+")");
        DocDifWSService serv = this.getService();
        OperacionEstadoBANCA estado = serv.getOperEstado_BANCA(sessionData, nroOperDodi);
        ResultDTO result = new ResultDTO();
        // Se obtienen los datos principales de la operacion
        Operacion operacion = estado.getOp();
        // Determinamos cuales cheques fueron borrados
        OperCheque[] chequesBorrados = estado.getChequesDel();
        // Each deleted cheque becomes an error whose id is its idOperChequeOri.
        // analizarResultadoDeCompra later compares that id with each Tef's "idOperCheque" field.
        if (chequesBorrados != null) {
            for (OperCheque cheque : chequesBorrados) {
                ErrorDTO error = new ErrorDTO();
                error.setIdError(new Long(cheque.getIdOperChequeOri()).toString());
                result.addError(error);
            }
        }
        
        // APROB sets the approved flag to true, RECH_SUC or RECH_COM set it to false. A null state
        // or any other value leaves the flag at ResultDTO's default.
        if(operacion.getCdEstadoAprob() != null){
	        if(operacion.getCdEstadoAprob().equals("APROB")){
	        	result.setEstadoAprobado(true);
	        }else if((operacion.getCdEstadoAprob().equals("RECH_SUC") ||
	        		  operacion.getCdEstadoAprob().equals("RECH_COM"))){
	        	result.setEstadoAprobado(false);
	        }
        }
     	
        return result;
    }

 
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public BIDocDifCompraMessage getNroOperacionDodi(Long operacionId, Map loggerMap) throws NumberFormatException, Exception{
        com.dorberio.cbank.domain.operaciones.Operacion operacion = this.retrieveByPK(entityManager,
                com.dorberio.cbank.domain.operaciones.Operacion.class, operacionId);
        BIDocDifCompraMessage request = null;
        Adherente adherente = this.retrieveByPK(entityManager, Adherente.class, 
        operacion.getAdherenteId());
        // Obtencion del suboperacionId y la tasa correspondiente
        SubOperacionDTO resultSubOp = searchSubOperacion(adherente.getIdPersonaT24());
        Long nroOperDodi = null;
        if (resultSubOp != null) {
            Operacion operDodi = new Operacion();
            operDodi.setIdSocio(adherente.getIdPersonaT24());
            Account cuenta = operacion.getSourceAccount();
            // The cheques are credited to the Banca operation's source account. Its branch, type
            // and number become the destination fields.
            operDodi.setCnSucursalDestino(new Long(cuenta.getSucursal()));
            // The account type is left-padded with "0" to two characters, so "1" becomes "01".
            operDodi.setCdTipoCuentaDestino(StringUtils.leftPad(cuenta.getType(), 2, "0"));
            operDodi.setCnNroCuentaDestino(new Long(cuenta.getNumber()));
            operDodi.setDtFechaOper(Calendar.getInstance());
            // Type "CO", origin system "BANCA" and the Banca operation id let the remote operation
            // be traced back. The rate mnemonic "TASA A" is the same one searchSubOperacion looks
            // for.
            operDodi.setCdTipoOperacion("CO");
            operDodi.setIdSuboperacion(resultSubOp.getIdSubOperacion());
            operDodi.setCdSistemaOrigen("BANCA");
            operDodi.setCdIdentifSistemaOrigen(operacion.getId().toString());
            operDodi.setCdNemonicoTasa("TASA A");
            // Ya se puede generar la operacion en Documentos Diferidos
            nroOperDodi = insertOperacion(operDodi);
            if (nroOperDodi != null) {
                request = new BIDocDifCompraMessage();
                request.setNroOperDodi(nroOperDodi);
                // Cheques a partir de las tefs de la operacion
                request.setCheques(getCheques(nroOperDodi, operacion.getTefs()));
            }
            else{
                logger.error("No se logro generar la operacion en Documentos Diferidos. Objeto nroOperDodi resulto NULL", operacionId, loggerMap);
            }
        }
        else{
            logger.error("No se logro generar la operacion en Documentos Diferidos. Objeto SubOperacionDTO resulto NULL", operacionId, loggerMap);
        }
        // Reached with a null request when either the suboperation search or the insert failed.
        // Both cases were logged above and end in the same ConnectionException with send status 2.
        if(request == null){
            ConnectionException connectionException = new ConnectionException("No se logro generar " +
                "la operacion en Documentos Diferidos. Objeto BIDocDifCompraMessage resulto NULL", false, null);
            connectionException.setSendStatus(2);
            throw connectionException;
        }
        return request;
    }
    
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private OperCheque[] getCheques(Long nroOperDodi, Set<Tef> tefs) throws Exception{
        // Starts from an empty array and grows it one element per Tef, so an empty Tef set yields
        // an empty array. The order follows the set's iteration order.
        OperCheque[] cheques = new OperCheque[0];
        for (Tef tef : tefs) {
            OperCheque cheque = new OperCheque();
            String nroChequeTef = operacionEJB.getTefField(tef, "idOperCheque");
            // The "idOperCheque" field must hold a decimal number; new Long throws
            // NumberFormatException for anything else, including null.
            cheque.setIdOperCheque(new Long(nroChequeTef));
            cheque.setCnNroOperacion(nroOperDodi);
            cheques = (OperCheque[]) ArrayUtils.add(cheques, cheque);
        }
        return cheques;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void analizarResultadoDeCompra(Long operacionId, Long operadorId, ResultDTO result, Map loggerMap)
            throws Exception {
                com.dorberio.cbank.domain.operaciones.Operacion operacion = this.retrieveByPK(entityManager,
                        com.dorberio.cbank.domain.operaciones.Operacion.class, operacionId);
                // The operation's Tefs are loaded once and used both for matching errors and for
                // the count check at the end.
                Set<Tef> tefs = operacion.getTefs();
                // A null result skips all processing, so no Tef is rejected and no exception is
                // thrown.
                if(result != null){
                    if(result.hasError()){
                        for (ErrorDTO error : result.getErrors()) {
                            String chequeId = error.getIdError();
                            Long tefId = null;
                                // Finds the first Tef whose "idOperCheque" field equals the error
                                // id. If none matches, tefId stays null and is still passed to
                                // setOperationTefRejected.
                                for (Tef tef : tefs) {
                                    if (operacionEJB.getTefField(tef, "idOperCheque").equals(chequeId)) {
                                        tefId = tef.getId();
                                        break;
                                    }
                                }
                            // Each error rejects one Tef, with the error detail as the reason and
                            // the given operator recorded.
                            operacionEJB.setOperationTefRejected(operacionId, tefId, operadorId, error.getDetalle(), loggerMap);
                        }
                    }
                    // Compares counts only: with 3 Tefs and 3 errors the whole purchase is
                    // rejected after all three rejections above, even if two errors point to the
                    // same cheque.
                    if(result.getErrors() != null && tefs.size() == result.getErrors().size())
                        throw ExceptionFactory.createBackendErrorException("Se rechaza la operacion de Compra de Cheques en Custodia por rechazo de todas las tefs.");
                }
    }
}
