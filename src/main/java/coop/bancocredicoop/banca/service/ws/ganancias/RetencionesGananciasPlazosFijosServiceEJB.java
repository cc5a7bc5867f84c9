/*
 * Fetches document lists and printable PDFs from a remote service for a member given by id. Each
 * of the three operations logs its arguments and loads the Adherente through the inherited get
 * helper with the injected entity manager. It then derives an identification code: the CUIT when
 * isEmpresa holds, or the document number widened to 11 characters with zeros when isIndividuo or
 * isEmpleado holds. That code is passed to the proxy that getService creates on first use and
 * caches for this bean instance. Any failure is logged and rethrown as a BusinessException holding
 * the original message and cause.
 */
package coop.bancocredicoop.banca.service.ws.ganancias;

import com.dorberio.cbank.domain.adherente.Adherente;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.cbank.domain.dto.ganancias.DocumentoPlazosFijosResultDTO;
import coop.bancocredicoop.service.integration.buzon.RetencionesGananciasPlazosFijosWSService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.util.Calendar;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean with container-managed transactions, bound under the remote and local JNDI names
 * below.
 */
@Stateless
@Remote(value = RetencionesGananciasPlazosFijosService.class)
@Local(value = RetencionesGananciasPlazosFijosServiceLocal.class)
@RemoteBinding(jndiBinding = "RetencionesGananciasPlazosFijosServiceEJB/remote")
@LocalBinding(jndiBinding = "RetencionesGananciasPlazosFijosServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class RetencionesGananciasPlazosFijosServiceEJB extends
        PersistenceService implements RetencionesGananciasPlazosFijosServiceLocal {

    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;

    /**
     * Null until the first getService call; the proxy created then is shared by all later calls on
     * this instance.
     */
    private RetencionesGananciasPlazosFijosWSService retencionesGananciasPlazosFijosWSService = null;

    private static Logger logger = Logger
            .getLogger(RetencionesGananciasPlazosFijosServiceEJB.class);

    /**
     * Obtiene una colección de resúmenes de retenciones
     * para el cuit o identificationCode del adherente suministrado, en el
     * rango de fechas suministrado.
     * 
     * @param adherenteId
     * @param fechaDesde
     * @param fechaHasta
     * @return DocumentoPlazosFijosResultDTO, colección de DocumentoPlazosFijosDTO
     *         para el cuit , en el rango de fechas suministrado.
     */
    @Override
    public DocumentoPlazosFijosResultDTO getDocumentosPorCuit(Long adherenteId,
            Calendar fechaDesde, Calendar fechaHasta) throws BusinessException {
        DocumentoPlazosFijosResultDTO listaResumenes = null;
        
        logger.info("adherenteId [" + adherenteId + "]" +
        		", fechaDesde [" + fechaDesde + "]" +
        		", fechaDesde [" + fechaHasta + "]");

        // Stays empty when none of isEmpresa, isIndividuo or isEmpleado is true, and in that case
        // is sent to the service as is.
        String identificationCode = "";
        try {
            Adherente adherente = (Adherente) get(entityManager, Adherente.class, adherenteId);
            // The checks run in this order, so a member for which isEmpresa holds uses its CUIT
            // even if another flag is also set.
            if (adherente.isEmpresa()) {
                identificationCode = adherente.getCuit();
            } else if (adherente.isIndividuo()) {
                // Pads the document number on the left to 11 characters, then turns every
                // whitespace character into 0; with space padding, 12345678 becomes 00012345678.
                identificationCode = StringUtils.leftPad(adherente.getNroDoc(), 11).replaceAll("\\s", "0");
            } else if (adherente.isEmpleado()){
                identificationCode = StringUtils.leftPad(adherente.getNroDoc(), 11).replaceAll("\\s", "0");
            }

            // The Calendars are passed as received here, unlike getDocumentosPorCuitTipo, which
            // converts them to Date.
            listaResumenes = getService().getDocumentosPorCuit(identificationCode,fechaDesde, fechaHasta);

            return listaResumenes;

        } catch (Exception e) {
            // Logs the exception both as the message and as the throwable, then wraps it so
            // callers only see BusinessException.
            logger.error(e, e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
    }

    /**
     * Obtiene una colección de resúmenes de retenciones
     * para el cuit o identificationCode del adherente y tipo de comprobante
     * que se suministren como parámetro en el rango de fechas suministrado.
     * 
     * @param adherenteId
     * @param tipoComprobante
     * @param fechaDesde
     * @param fechaHasta
     * @return DocumentoPlazosFijosResultDTO, colección de documentos para el
     *         cuit o identificationCode y tipo de comprobante, en el rango de
     *         fechas suministrado.
     */
    public DocumentoPlazosFijosResultDTO getDocumentosPorCuitTipo(Long adherenteId,
            Integer tipoComprobante, Calendar fechaDesde, Calendar fechaHasta)
            throws BusinessException {
        // Logs only the member and the dates; tipoComprobante is not included in the line.
        logger.info("adherenteId [" + adherenteId + "]" +
                ", fechaDesde [" + fechaDesde + "]" +
                ", fechaDesde [" + fechaHasta + "]");
        DocumentoPlazosFijosResultDTO listaResumenes = null;

        try {
            Adherente adherente = (Adherente) get(entityManager, Adherente.class, adherenteId);

            String identificationCode = "";

            if (adherente.isEmpresa()) {
                identificationCode = adherente.getCuit();
            } else if (adherente.isIndividuo()) {
                identificationCode = StringUtils.leftPad(adherente.getNroDoc(), 11).replaceAll("\\s", "0");
            } else if (adherente.isEmpleado()){
                identificationCode = StringUtils.leftPad(adherente.getNroDoc(), 11).replaceAll("\\s", "0");
            }

            // getTime converts each Calendar to a Date, so a null fechaDesde or fechaHasta throws
            // NullPointerException here and is wrapped by the catch like any other error.
            listaResumenes = getService().getDocumentosPorCuitTipo(identificationCode,
                    tipoComprobante, fechaDesde.getTime(),  fechaHasta.getTime());

            return listaResumenes;

        } catch (Exception e) {
            logger.error(e, e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
    }

    /**
     * Builds the proxy lazily through ProxyFactory; on failure nothing is cached, the error is
     * logged and wrapped, and the next call retries. The calling operation's catch then logs the
     * same failure again.
     */
    public RetencionesGananciasPlazosFijosWSService getService()
            throws BusinessException {

        if (retencionesGananciasPlazosFijosWSService == null) {
            try {
                retencionesGananciasPlazosFijosWSService = (RetencionesGananciasPlazosFijosWSService) ProxyFactory
                        .createProxy(
                                RetencionesGananciasPlazosFijosWSService.class,
                                "buzonInvocationHandler", false);
            } catch (Exception e) {
                logger.error("", e);
                throw ExceptionFactory.createBusinessException(e.getMessage(),
                        e);
            }

        }

        return retencionesGananciasPlazosFijosWSService;
    }

    @Override
    public byte[] generarPDFRetencionesGananciasPlazosFijos(Long adherenteId,
            Integer docId, boolean imprimible) throws BusinessException {

        //obtiene una representación imprimible del documento de plazos fijos, según su id.

        logger.info("adherenteId [" + adherenteId + "]" +
                ", docId [" + docId + "]" +
                ", imprimible [" + imprimible + "]");

        String identificationCode = "";
        try {
            // Applies the same identification-code rules as the two query methods, so the PDF is
            // requested under the same code those methods send for this member.
            Adherente adherente = (Adherente) get(entityManager, Adherente.class, adherenteId);

            if (adherente.isEmpresa()) {
                identificationCode = adherente.getCuit();
            } else if (adherente.isIndividuo()) {
                identificationCode = StringUtils.leftPad(adherente.getNroDoc(), 11).replaceAll("\\s", "0");
            } else if (adherente.isEmpleado()){
                identificationCode = StringUtils.leftPad(adherente.getNroDoc(), 11).replaceAll("\\s", "0");
            }

            // The document id and the imprimible flag go through unchanged, and the byte array
            // from the service is returned as is.
            return getService().getPDF(identificationCode, docId, imprimible);

        } catch (Exception e) {
            logger.error(e, e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
    }


}
