/*
 * Answers document queries for a member by loading its Adherente, taking the CUIT and forwarding
 * the request to a remote service proxy. Each of the three operations logs its arguments and
 * fetches AdherenteServiceLocal through ServiceLocator on every call. It then calls the proxy that
 * getService builds on first use and keeps for the life of this bean instance. The tarjeta and
 * tipoInforme codes arrive as strings and are parsed to Integer before the remote call. Any
 * lookup, parsing or remote failure is logged with a per-operation prefix and rethrown as a
 * BusinessException carrying the original message and cause.
 */
package coop.bancocredicoop.banca.service.ws.comercios.impl;

import com.dorberio.cbank.domain.adherente.Adherente;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.cbank.domain.dto.comercios.DocumentoComerciosCountResultDTO;
import coop.bancocredicoop.cbank.domain.dto.comercios.DocumentoComerciosResultDTO;
import coop.bancocredicoop.service.integration.buzon.ResumenesComerciosWSService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.util.Calendar;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless session bean reachable both remotely and locally under the two JNDI names below; the
 * container may pool several instances, and each one keeps its own cached proxy.
 */
@Stateless
@Remote(value = ResumenesComerciosService.class)
@Local(value = ResumenesComerciosServiceLocal.class)
@RemoteBinding(jndiBinding = "ResumenesComerciosServiceEJB/remote")
@LocalBinding(jndiBinding = "ResumenesComerciosServiceEJB/local")
public class ResumenesComerciosServiceEJB extends PersistenceService
        implements ResumenesComerciosService, ResumenesComerciosServiceLocal {

    /**
     * Log prefixes, one per operation; the exception message is appended, so each error line names
     * both the failing method and the cause.
     */
    private static final String ERROR_RESUMEN_TARJETA = "ERROR: Exception rise on ResumenesComerciosServiceEJB." +
            "getResumenTarjetaTipoInforme. Message exception: ";

    private static final String ERROR_GEN_PDF = "ERROR: Exception rise on ResumenesComerciosServiceEJB.generarPDFResumenesComercios." +
            " Message exception: ";

    private static final String ERROR_DOC_CUIT = "ERROR: Exception rise on ResumenesComerciosServiceEJB.getCountDocumentosPorCuit." +
            " Message exception: ";

    private static final String GET_SERVICE_ERROR_MSG = "ERROR: Exception rise on ResumenesComerciosServiceEJB.getService." +
            " Message exception: ";

    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;

    /**
     * Null until getService first runs; after that the same proxy is reused by all later calls on
     * this instance.
     */
    private ResumenesComerciosWSService resumenesComerciosWSService = null;
    private Logger logger = Logger.getLogger(ResumenesComerciosServiceEJB.class);

    @Override
    public DocumentoComerciosResultDTO getResumenTarjetaTipoInforme (Long adherenteId, String tarjeta,
            String tipoInforme, Calendar fechaDesde, Calendar fechaHasta) throws BusinessException {

        logGetResumenTarjeta(adherenteId, tarjeta, tipoInforme, fechaDesde, fechaHasta);

        try {
            // If retrieve yields null, the getCuit call below throws NullPointerException, which
            // the catch turns into a BusinessException like any other failure.
            Adherente adherente = getAdherenteService().retrieve(adherenteId);
            // Both string codes are parsed before the remote call, so a null or non-numeric
            // tarjeta or tipoInforme fails with NumberFormatException without reaching the
            // service.
            return getService().getDocumentosPorCuit(adherente.getCuit(),
                                                     buildInteger(tarjeta),
                                                     buildInteger(tipoInforme),
                                                     fechaDesde,
                                                     fechaHasta);
        } catch (Exception e) {
            this.logger.error(ERROR_RESUMEN_TARJETA + e.getMessage(), e);
            // The original exception is kept as the cause, so callers see only BusinessException
            // whatever went wrong.
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }

    } // end - getResumenTarjetaTipoInforme.

    /**
     * Creates the proxy lazily; if creation fails, nothing is cached, the error is logged and
     * wrapped, and the next call tries again. When one of the operations below triggers such a
     * failure, their own catch logs and wraps it a second time.
     */
    public ResumenesComerciosWSService getService() throws BusinessException {
        if (this.resumenesComerciosWSService == null) {
            try {
                this.resumenesComerciosWSService = createWS();
            } catch (Exception e) {
                this.logger.error(GET_SERVICE_ERROR_MSG  + e.getMessage(), e);
                throw ExceptionFactory.createBusinessException(e.getMessage(), e);
            }

        }

        return this.resumenesComerciosWSService;
    } // end - getService.

    private ResumenesComerciosWSService createWS() {
        return (ResumenesComerciosWSService) ProxyFactory.createProxy(
                ResumenesComerciosWSService.class, "buzonInvocationHandler", false);
    }

    @Override
    public byte[] generarPDFResumenesComercios(Long adherenteId, Integer idDoc, boolean imprimible) throws BusinessException {
        this.logger.info("adherenteId [" + adherenteId + "], idDoc [" + idDoc + "], " +
                    "imprimible [" + imprimible + "]");
        try {
            Adherente adherente = getAdherenteService().retrieve(adherenteId);
            // The document id goes through unchanged alongside the CUIT, and the byte array from
            // the service is returned as given.
            return getService().getPDF(adherente.getCuit(), idDoc, imprimible);
        } catch (Exception e) {
            this.logger.error(ERROR_GEN_PDF + e.getMessage(), e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }

    } // end - generarPDFResumenesComercios.

    @Override
    public DocumentoComerciosCountResultDTO getCountDocumentosPorCuit (Long adherenteId, String tarjeta, String tipoInforme,
            Calendar fechaDesde, Calendar fechaHasta) throws BusinessException {

        // Uses the same logging helper as getResumenTarjetaTipoInforme, since both take the same
        // five arguments.
        logGetResumenTarjeta(adherenteId, tarjeta, tipoInforme, fechaDesde, fechaHasta);

        try {
            Adherente adherente = getAdherenteService().retrieve(adherenteId);

            // Uses the same CUIT lookup and code parsing as getResumenTarjetaTipoInforme, but asks
            // the service for the count result instead of the documents.
            return getService().getCountDocumentosPorCuit(adherente.getCuit(),
                    buildInteger(tarjeta), buildInteger(tipoInforme), fechaDesde,  fechaHasta);
        } catch (Exception e) {
            this.logger.error(ERROR_DOC_CUIT + e.getMessage(), e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }

    }

    /**
     * Builds one info line with all five arguments; StringBuilder prints null arguments as "null"
     * and Calendar values through their toString, so dates appear in the full object form rather
     * than formatted.
     */
    private void logGetResumenTarjeta(Long adherenteId, String tarjeta, String tipoInforme, Calendar fechaDesde, Calendar fechaHasta) {
        
        this.logger.info(new StringBuilder().append("adherenteId [")
                                            .append(adherenteId)
                                            .append("], tarjeta")
                                            .append(" [")
                                            .append(tarjeta)
                                            .append("], tipoInforme")
                                            .append(" [")
                                            .append(tipoInforme)
                                            .append("]")
                                            .append(", fechaDesde [")
                                            .append(fechaDesde)
                                            .append("], fechaDesde [")
                                            .append(fechaHasta)
                                            .append("]")
                                            .toString());
    }

    /**
     * Convierte un String en un objeto Integer.<br>
     * 
     * @param string, String a covertir.
     * @return Integer, resultado de la conversion.
     */
    private Integer buildInteger(final String string) {
        // parseInt accepts an optional sign, so "07" gives 7 and "-3" gives -3; null or text such
        // as "A1" throws NumberFormatException, which the callers' catch wraps.
        return new Integer(Integer.parseInt(string));
    } // end - buildInteger.

    /**
     * Looks up the local AdherenteService EJB anew on each call instead of caching it; a lookup
     * ServiceException is caught by the caller's catch and rethrown as BusinessException.
     */
    private AdherenteServiceLocal getAdherenteService() throws ServiceException {
        return (AdherenteServiceLocal) ServiceLocator.getInstance()
                                                     .getLocalEJBInstance(AdherenteService.class);
    }

} // end - ResumenesComerciosServiceEJB.
