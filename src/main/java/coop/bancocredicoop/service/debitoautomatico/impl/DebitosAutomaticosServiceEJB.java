/*
 * Implements the automatic-debit service as a stateless EJB with container-managed transactions,
 * exposed both remotely and locally. Lookups of rubros, empresas, conceptos and siglas read data
 * through JPA named queries and Hibernate criteria on one injected entity manager. Most public
 * lookups are thin wrappers that log any failure and rethrow it as a business exception, while the
 * find helpers do the querying. A debit import writes each uploaded file into a server folder
 * taken from a system property and then sends one notification mail through the schedule service.
 * Identifier validation sends a fixed-width message to the host through the message manager, and
 * the adhesion methods read an operation's first Tef to create or update an adhesion record.
 */
package coop.bancocredicoop.service.debitoautomatico.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.dto.KeyValueDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleService;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.FileUtils;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.domain.debitoautomatico.DebitoAutomaticoEmpresa;
import coop.bancocredicoop.domain.debitoautomatico.DebitoAutomaticoRubro;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.domain.tarjeta.cabal.AdhesionDebitoAutomaticoCabal;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;
import coop.bancocredicoop.dto.debitoautomatico.ConsultaDebitosAutomaticosDTO;
import coop.bancocredicoop.dto.debitoautomatico.DebitoautomaticoConceptoDTO;
import coop.bancocredicoop.dto.debitoautomatico.ImportacionDebitosDTO;
import coop.bancocredicoop.dto.debitoautomatico.VencimientoDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 *
 * Todos los comportamientos relacioandos con debitos automaticos para un
 * adherente
 *
 */

@Stateless
@Remote(DebitosAutomaticosService.class)
@Local(DebitosAutomaticosServiceLocal.class)
@RemoteBinding(jndiBinding = "DebitosAutomaticosServiceEJB/remote")
@LocalBinding(jndiBinding = "DebitosAutomaticosServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class DebitosAutomaticosServiceEJB extends PersistenceService
implements DebitosAutomaticosService, DebitosAutomaticosServiceLocal {

    /**
     * Container-injected persistence context for unit "A0". Every query and store in this bean
     * goes through it, and findEmpresas unwraps it to a Hibernate Session, so that cast only
     * succeeds while Hibernate is the provider behind this unit.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;

    /**
     * Sizes the block of vencimiento tags in enviarMail. The loop there writes tag5 up to
     * NUMERO_MAXIMO_VENCIMIENTOS + 3, so with 25 it fills tag5 to tag28, which is 24 slots.
     */
    private static int NUMERO_MAXIMO_VENCIMIENTOS = 25;

    private LoggerBI logger = LoggerBI
            .getLogger(DebitosAutomaticosServiceEJB.class);

    /*
     * (non-Javadoc)
     *
     * @see coop.bancocredicoop.service.debitoautomatico.DebitosAutomaticosService#getRubros()
     */

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Collection getRubros() throws BusinessException {
        final String executorName = "DebitoAutomaticoServiceEJB.getRubros";
        boolean wasClosedTransaction = false;
        Collection rubros = null;
        try {
            rubros = findAllKeyValues();
            wasClosedTransaction = true;
        } catch (Exception e) {
            // Any failure is logged here and rethrown as a business exception with the same
            // message, so callers only ever see BusinessException. This includes the program
            // exception raised by findAll.
            logger.error("", e);
            wasClosedTransaction = true;
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
        return rubros;
    }

    /**
     * Maps each rubro entity to a KeyValueDTO. The key is the numeric rubro code turned into a
     * string and the value is its denominación, so code 7 becomes key "7". The result keeps the
     * iteration order of findAll.
     */
    private Collection findAllKeyValues() {
        return CollectionUtils.collect(findAll(), new Transformer() {
            public Object transform(Object rubro) {
                return new KeyValueDTO(
                        String
                                .valueOf(((DebitoAutomaticoRubro) rubro)
                                        .getCodigoRubro()),
                        ((DebitoAutomaticoRubro) rubro).getDenominacion());
            }
        });
    }

    private List findAll() {
        // Runs the named query for all rubros with an empty parameter map. A query failure is
        // logged and turned into a program exception, which getRubros then rewraps.
        NamedQuery namedQuery = new NamedQuery(DebitoAutomaticoRubro.class,
                "debito.atomatico.all.rubros", CollectionFactory.createMap());
        try {
            List rubros = executeQuery(entityManager, namedQuery, true);
            return rubros;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw ExceptionFactory.createProgramException(
                    "Se produjo una falla al intentar recuperar los rubros del debito automatico - "
                            + ClassUtils
                            .getShortName(DebitosAutomaticosServiceLocal.class),
                    e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see coop.bancocredicoop.service.debitoautomatico.DebitosAutomaticosService#getConceptoPorCodigos(coop.bancocredicoop.dto.debitoautomatico.ConsultaDebitosAutomaticosDTO)
     */

    @Override
    public DebitoautomaticoConceptoDTO getConceptoPorCodigos(
            ConsultaDebitosAutomaticosDTO consultaDTO) throws BusinessException {
        final String executorName = "DebitoAutomaticoServiceEJB.getConceptosPorEmpresa";
        boolean wasClosedTransaction = false;
        DebitoautomaticoConceptoDTO conceptoDTO = null;
        try {
            // Both kinds of failure surface here and are rewrapped as a business exception: parse
            // errors in the compound concept string and query failures.
            conceptoDTO = findConceptoByCodigoPrestacionSiglaDTO(consultaDTO);
            wasClosedTransaction = true;
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
        return conceptoDTO;
    }

    /*
     * (non-Javadoc)
     *
     * @see coop.bancocredicoop.service.debitoautomatico.DebitosAutomaticosService#findConceptoByCodigoPrestacionSiglaDTO(coop.bancocredicoop.dto.debitoautomatico.ConsultaDebitosAutomaticosDTO)
     */

    @Override
    public DebitoautomaticoConceptoDTO findConceptoByCodigoPrestacionSiglaDTO(
            ConsultaDebitosAutomaticosDTO consultaDTO) {
        // Converts the entity found by findConceptoByCodigoPrestacionSigla, which is null when no
        // row matches, into its DTO form. This method adds no error handling of its own, so
        // program exceptions from the lookup pass through unchanged.
        DebitoautomaticoConceptoDTO conceptoDTO = BancaPersistible2DTO
                .convertDebitoAutomaticoConcepto(findConceptoByCodigoPrestacionSigla(consultaDTO));
        return conceptoDTO;
    }

    /**
     * Returns the first matching DebitoAutomaticoEmpresa, or null when the query finds nothing. If
     * several rows match, only the first in query order is kept.
     */
    public DebitoAutomaticoEmpresa findConceptoByCodigoPrestacionSigla(
            ConsultaDebitosAutomaticosDTO consultaDTO) {
        Collection conceptos = null;
        DebitoAutomaticoEmpresa debitoautomaticoConcepto = null;
        try {
            // find also parses the DTO into query parameters. A malformed compound concept is
            // therefore caught by this try together with database errors, and is reported with the
            // empresa code.
            conceptos = find(consultaDTO);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw ExceptionFactory.createProgramException(
                    "Se produjo una falla al intentar recuperar el concepto para el id de empresa: "
                            + consultaDTO.getCodEmpresa()
                            + " - "
                            + ClassUtils
                            .getShortName(DebitosAutomaticosServiceLocal.class),
                    e);
        }
        if (conceptos != null && !conceptos.isEmpty()) {
            debitoautomaticoConcepto = (DebitoAutomaticoEmpresa) conceptos
                    .iterator().next();
        }
        return debitoautomaticoConcepto;
    }

    protected List find(ConsultaDebitosAutomaticosDTO consultaDTO) {
        // The parameter map is built first because the named query needs all five parameters bound
        // before it runs.
        Map parameters = getParametersFromDTO(consultaDTO);
        IQuery iQuery = buildQuery(parameters);
        return executeQuery(entityManager, iQuery, true);
    }

    private IQuery buildQuery(Map parameters) {
        NamedQuery namedQuery = new NamedQuery(DebitoAutomaticoEmpresa.class,
                "debito.automatico.empresas.by.codigo.concepto.prestacion.sigla");
        namedQuery.setParameters(parameters);
        return namedQuery;
    }

    /**
     * Splits the compound concept on the literal separator "*-*"; the regex escapes the asterisks.
     * "12*-*ABC*-*XY" gives codigoConcepto 12, prestacion "ABC" and sigla "XY", while "12*-*ABC"
     * leaves sigla as an empty string. At least two parts are required, or an
     * ArrayIndexOutOfBoundsException is thrown. The first part and codRubro must parse as longs,
     * or a NumberFormatException is thrown.
     */
    private Map getParametersFromDTO(ConsultaDebitosAutomaticosDTO consultaDTO) {
        Map parameters = CollectionFactory.createMap();
        String codigoConceptoSeparado[] = consultaDTO.getConceptoCompuesto()
                .split("\\*-\\*");

        parameters.put("codigoEmpresa", consultaDTO.getCodEmpresa());
        parameters.put("codigoRubro", new Long(consultaDTO.getCodRubro()));
        parameters.put("codigoConcepto", new Long(codigoConceptoSeparado[0]));
        parameters.put("prestacion", codigoConceptoSeparado[1]);
        parameters.put("sigla",
                (codigoConceptoSeparado.length == 3) ? codigoConceptoSeparado[2]
                        : "");
        return parameters;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void importarDebitos(Long adherenteId,
                                ImportacionDebitosDTO importacionDebitosDTO, String asuntoMail,
                                Map loggerMap) throws BusinessException {
        try {
            // The destination folder comes from a JVM system property and must already exist. If
            // it does not, the business exception thrown below is caught by the outer catch and
            // wrapped again.
            String pathDestino = System
                    .getProperty(Constants.PATH_FILE_IMPORTACION_SYSTEM_PROPERTY_NAME);
            if (!new File(
                    System.getProperty(Constants.PATH_FILE_IMPORTACION_SYSTEM_PROPERTY_NAME))
                    .exists()) {
                String mensaje = "No existe la carpeta de destino: "
                        + pathDestino
                        + " para guardar la importacion de debitos";
                logger.error(mensaje);
                throw ExceptionFactory.createBusinessException(mensaje);

            }

            Iterator iterArchivos = importacionDebitosDTO.getArchivos()
                    .iterator();
            Collection nombresArchivos = new ArrayList();

            // Counter appended to each name so that files saved under the same timestamp still get
            // distinct names. It starts at 1 for every import.
            int contadorDeArchivos = 1;

            // The adherente is loaded once through the local AdherenteService. Its mainframe id
            // prefixes every saved file name and is reused in the mail.
            Adherente adherente = ((AdherenteServiceLocal) ServiceLocator
                    .getInstance()
                    .getLocalEJBInstance(AdherenteService.class))
                    .retrieve(adherenteId);

            while (iterArchivos.hasNext()) {
                ArchivoImportacionDTO archivoImportacionDTO = (ArchivoImportacionDTO) iterArchivos
                        .next();

                // The name is built as mainframe id, underscore, current date-time in
                // NOMBRE_ARCHIVO_FORMAT, underscore, counter, then the uploaded file's extension.
                // For id 4711 and a second file "deb.txt" this gives "4711_<timestamp>_2.txt". The
                // uploaded name is used only for its extension.
                String nuevoNombreArchivo = adherente.getIdMainframe()
                        + "_"
                        + DateUtils.getDateTimeFormat(new Date(),
                        DateUtils.NOMBRE_ARCHIVO_FORMAT)
                        + "_"
                        + contadorDeArchivos
                        + "."
                        + FileUtils.getExtension(archivoImportacionDTO
                        .getNombreArchivo());

                contadorDeArchivos++;
                nombresArchivos.add(nuevoNombreArchivo);
                // Each file is written as soon as it is named. If a later write or the mail fails,
                // files already written stay in the folder, since this method does not remove
                // them.
                FileUtils.saveFile(pathDestino, nuevoNombreArchivo,
                        new String(archivoImportacionDTO.getArchivo()));
            }
            // The mail is sent only after every file has been saved, and it lists the new names in
            // upload order.
            enviarMail(adherente, nombresArchivos,
                    importacionDebitosDTO.getVencimientos(),
                    importacionDebitosDTO.getMailAdherente(), asuntoMail,
                    loggerMap);

        } catch (Exception e) {
            // Every failure, including the missing-folder case, reaches the caller as a business
            // exception carrying the caught message.
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
    }

    /**
     * Fills the importacionDebitos.html template with a fixed tag numbering: tag0 is today's date
     * in literal format, tag1 the razón social, tag2 the mainframe id, tag3 the contact mail and
     * tag4 the joined file names. Tags from tag5 onward hold the vencimiento rows. The filled
     * template is then passed to ScheduleService.sendMail together with loggerMap.
     */
    private void enviarMail(Adherente adherente, Collection nombresArchivos,
                            Collection vencimientos, String mailContacto, String asuntoMail,
                            Map loggerMap) throws Exception {
        final String executorName = "DebitoAutomaticoServiceEJB.enviarMail";
        MailTemplate template = new CustomMailTemplate("importacionDebitos.html");
        // Both date fields below read this one captured instant, so they always show the same day.
        Date currentDate = Calendar.getInstance().getTime();

        template.setField("MinSendDate",
                DateUtils.getDateTimeFormat(currentDate, "dd/MM/yyyy"));
        template.setField("Subject", asuntoMail);
        template.setField("ToAddress", "debitos@mail.example");

        template.setField("tag0",
                DateUtils.getDateTimeFormat(currentDate, DateUtils.LITERAL_FORMAT));
        template.setField("tag1", adherente.getRazonSocial());
        template.setField("tag2", adherente.getIdMainframe());
        template.setField("tag3", mailContacto);

        // Joins the names with " ; " and no trailing separator: ["a.txt", "b.txt"] becomes "a.txt
        // ; b.txt", and an empty collection gives an empty string.
        Iterator iterNombresArchivos = nombresArchivos.iterator();
        String nombresArchivosConcatenados = "";
        boolean isPrimerNombre = true;
        while (iterNombresArchivos.hasNext()) {
            String nombreArchivo = (String) iterNombresArchivos.next();
            if (isPrimerNombre) {
                isPrimerNombre = false;
            } else {
                nombresArchivosConcatenados += " ; ";
            }
            nombresArchivosConcatenados += nombreArchivo;
        }
        template.setField("tag4", nombresArchivosConcatenados);
        // Los tags de vencimientos sin datos se completan con vacios.
        Iterator iter = vencimientos.iterator();
        // tagIndex runs from 5 while it is below NUMERO_MAXIMO_VENCIMIENTOS + 4, that is from 5 to
        // 28. At most 24 vencimientos are rendered; any further entries are never read from the
        // iterator.
        for (int tagIndex = 5; tagIndex < (NUMERO_MAXIMO_VENCIMIENTOS + 4); tagIndex++) {
            if (iter.hasNext()) {
                VencimientoDTO vencimiento = (VencimientoDTO) iter.next();
                template.setField("tag" + tagIndex,
                        transformVencimientoToHtml(vencimiento));
            } else {
                template.setField("tag" + tagIndex, "");
            }
        }
        ((ScheduleServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(ScheduleService.class)).sendMail(template,
                loggerMap);
    }

    /**
     * Returns false without contacting the host when the identifier is longer than 25 characters,
     * since the host field is 25 wide. Otherwise it sends a fixed-width message: code "25", a
     * 3-character empresa, the identifier and a filler block. It returns true only when both error
     * fields of the first reply row are blank, and a null or empty reply also yields false.
     */
    @Override
    public boolean isIdentificadorDebitoBienConstruido(String identificador,
                                                       String codigoEmpresa, Map loggerMap) throws BusinessException {
        if (identificador.length() > 25) {
            logger.error("Verificando que el identificador de debito esta bien construido ["
                    + identificador + "]........[FAIL] "
                    + "ERROR: El codigo identificador mas la sigla superan los 25 caracteres");
            return false;
        }

        try {

            TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator
                    .getInstance().getLocalEJBInstance(LoggerService.class))
                    .getTransactionLogEvent(loggerMap);
            logger.info("Verificando que el identificador de debito esta bien construido........");

            Hashtable input = new Hashtable();
            input.put("Codigo", "25");
            // Empresa codes longer than 3 characters lose their first two characters before
            // padding, so "00123" becomes "123" and "1234" becomes "034". Shorter codes are
            // zero-padded on the left, so "12" becomes "012".
            if (codigoEmpresa.length() > 3)
                input.put("Empresa", StringUtils.leftPad(codigoEmpresa.substring(2), 3, '0'));
            else
                input.put("Empresa", StringUtils.leftPad(codigoEmpresa, 3, '0'));
            // Right-padding with spaces keeps the field at exactly 25 characters; the length check
            // above guarantees it never exceeds that.
            input.put("Identificador", StringUtils.rightPad(identificador, 25, ' '));
            // leftPad of an empty string with the default space padding yields 60 spaces for the
            // remaining block.
            input.put("resto", StringUtils.leftPad("", 60));

            Collection output = null;
            try {

                // The message goes out under a fixed message name, together with the
                // TransactionLogEvent obtained from loggerMap.
                output = ((MessageManagerServiceLocal) ServiceLocator
                        .getInstance().getLocalEJBInstance(
                                MessageManagerService.class)).sendMessage(
                        new MessageToHost(input,
                                "ARCO.VALIDACION.IDENTIFICADOR.DEBITO"), event);

            } catch (Exception e) {
                // A send failure is logged and replaced by a business exception with the key
                // debito.automatico.error.conexion. Because it is thrown inside the outer try, the
                // outer catch logs it once more and wraps it again using its message.
                logger.error("Failed connection", e);
                throw ExceptionFactory
                        .createBusinessException("debito.automatico.error.conexion");
            }

            if ((output == null) || !output.iterator().hasNext())
                return false;

            // Only the first row of the reply is inspected; any further rows are ignored.
            Map resultado = (Map) output.iterator().next();

            String errorEncabezado = (String) resultado.get("MJE-ERROR");
            String errorContenido = (String) resultado.get("MensajeError");

            // The identifier counts as valid only when both the header and the content error
            // fields are blank after trimming. Text in either one means it is rejected.
            if (StringUtils.isEmpty(errorEncabezado.trim())
                    && StringUtils.isEmpty(errorContenido.trim()))
                return true;

            return false;
        } catch (Exception ex) {
            logger.error("Verificando que el identificador de debito esta bien construido ["
                    + identificador + "]........[FAIL] ERROR: "
                    + ex.getMessage(), ex);
            throw ExceptionFactory.createBusinessException(ex.getMessage(), ex);
        }
    }

    /**
     * Renders one vencimiento as an HTML table row of three centered cells: fecha, cantidad de
     * registros and importe total, in that order. Each cell uses the value's string form.
     */
    private String transformVencimientoToHtml(VencimientoDTO vencimiento) {
        StringBuilder builder = new StringBuilder();
        builder.append("<tr class='textDatos'>").append(
                "<td align='center'>" + vencimiento.getFechaVencimiento()
                        + "</td>");
        builder.append(
                "<td align='center'>" + vencimiento.getCantidadRegistros()
                        + "</td>").append(
                "<td align='center'>" + vencimiento.getImporteTotal()
                        + "</td></tr>");
        return builder.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see coop.bancocredicoop.service.debitoautomatico.DebitosAutomaticosService#obtenerEmpresasPorRubro(ConsultaDebitosAutomaticosDTO)
     */
    @SuppressWarnings("unchecked")
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List obtenerEmpresasPorRubro(ConsultaDebitosAutomaticosDTO consultaDTO)
            throws BusinessException {
        List listaEmpresas = null;
        final String executorName = "DebitoAutomaticoServiceEJB.obtenerEmpresas";
        boolean wasClosedTransaction = false;
        try {
            // Requests the distinct projection, so the returned entities carry only código,
            // denominación and sub-empresa; their other fields stay unset.
            listaEmpresas = findEmpresas(consultaDTO, true);
            wasClosedTransaction = true;
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
        return listaEmpresas;
    }

    /*
     * (non-Javadoc)
     *
     * @see coop.bancocredicoop.service.debitoautomatico.DebitosAutomaticosService#findEmpresas(ConsultaDebitosAutomaticosDTO, Boolean)
     */
    @SuppressWarnings("unchecked")
    @Override
    public List findEmpresas(ConsultaDebitosAutomaticosDTO consultaDTO,
                             Boolean esConsultaEmpresasPorRubro) {

        // Builds a Hibernate Criteria on DebitoAutomaticoEmpresa through the native session. Each
        // filter below is added only when its DTO field is non-empty, so a DTO with all fields
        // empty matches every row whose altaAdhesion is "S".
        Criteria crit = ((Session) entityManager.getDelegate())
                .createCriteria(DebitoAutomaticoEmpresa.class);
        List result = CollectionFactory.createList();


        if (!StringUtils.isEmpty(consultaDTO.getCodRubro())) {
            // codRubro and concepto must be numeric strings because they are parsed to Long. Note
            // that concepto is matched against codigoSubEmpresa.
            crit.add(Restrictions.eq("codigoRubro", new Long(consultaDTO.getCodRubro())));
        }

        if (!StringUtils.isEmpty(consultaDTO.getCodEmpresa())) {
            crit.add(Restrictions.eq("codigoEmpresa", consultaDTO.getCodEmpresa()));
        }

        if (!StringUtils.isEmpty(consultaDTO.getDenominacionEmpresa())) {
            crit.add(Restrictions.eq("denominacionEmpresa", consultaDTO.getDenominacionEmpresa()));
        }

        if (!StringUtils.isEmpty(consultaDTO.getConcepto())) {
            crit.add(Restrictions.eq("codigoSubEmpresa", new Long(consultaDTO.getConcepto())));
        }

        if (!StringUtils.isEmpty(consultaDTO.getSigla())) {
            crit.add(Restrictions.eq("sigla", consultaDTO.getSigla()));
        }

        if (!StringUtils.isEmpty(consultaDTO.getPrestacion())) {
            crit.add(Restrictions.eq("prestacion", consultaDTO.getPrestacion()));
        }

        // Always restricts to rows with altaAdhesion equal to "S", whatever other filters are set.
        crit.add(Restrictions.eq("altaAdhesion", "S"));


        if (esConsultaEmpresasPorRubro) {
            // The projection list is wrapped in distinct, so duplicate (codigoEmpresa,
            // denominacionEmpresa, codigoSubEmpresa) triples collapse into one row. Each row comes
            // back as an Object[] in that order.
            crit.setProjection(Projections.projectionList().add(
                    Projections.distinct(Projections.projectionList().add(Projections.property("codigoEmpresa").as("codigoEmpresa"))
                    .add(Projections.property("denominacionEmpresa").as("denominacionEmpresa"))
                    .add(Projections.property("codigoSubEmpresa").as("codigoSubEmpresa")))));

            crit.addOrder(Order.asc("denominacionEmpresa"));

            List lista = crit.list();
            Iterator iterator = lista.iterator();
            while (iterator.hasNext()) {
                Object[] array = (Object[]) iterator.next();
                // Creates new DebitoAutomaticoEmpresa instances only to carry the three projected
                // values. They are plain objects that the entity manager does not manage.
                DebitoAutomaticoEmpresa deb = new DebitoAutomaticoEmpresa();
                deb.setCodigoEmpresa(array[0].toString());
                deb.setDenominacionEmpresa(array[1].toString());
                deb.setCodigoSubEmpresa(new Long(array[2].toString()));
                result.add(deb);
            }
        } else {
            // Full entities are ordered by denominación and then by prestación, so all
            // prestaciones of one empresa appear together.
            crit.addOrder(Order.asc("denominacionEmpresa"));
            crit.addOrder(Order.asc("prestacion"));
            result = crit.list();
        }


        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List obtenerEmpresas(ConsultaDebitosAutomaticosDTO consultaDTO)
            throws BusinessException {
        List listaEmpresas = null;
        final String executorName = "DebitoAutomaticoServiceEJB.obtenerEmpresas";
        boolean wasClosedTransaction = false;
        try {
            // Runs the same query without projection, so full entities are returned; failures are
            // rewrapped as business exceptions.
            listaEmpresas = findEmpresas(consultaDTO, false);
            wasClosedTransaction = true;
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
        return listaEmpresas;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List obtenerConceptos(ConsultaDebitosAutomaticosDTO consultaDTO)
            throws BusinessException {
        List listaEmpresas = null;
        final String executorName = "DebitoAutomaticoServiceEJB.obtenerEmpresas";
        boolean wasClosedTransaction = false;
        try {
            // Converts the full entity list into concepto DTOs. A conversion or query failure is
            // logged and rewrapped as a business exception.
            listaEmpresas = BancaPersistible2DTO
                    .convertDebitosAutomaticoConcepto(findEmpresas(consultaDTO, false));
            wasClosedTransaction = true;
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
        return listaEmpresas;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String obtenerSigla(ConsultaDebitosAutomaticosDTO consultaDTO)
            throws BusinessException {
        String sigla = "";
        // obtenerEmpresas runs the non-projected query, and exactly one matching row is required.
        // Zero or several matches end in a business exception with an empty message.
        List listaEmpresas = obtenerEmpresas(consultaDTO);

        if (listaEmpresas.size() == 1) {
            DebitoAutomaticoEmpresa empresa = (DebitoAutomaticoEmpresa) listaEmpresas
                    .iterator().next();
            sigla = empresa.getSigla();
        } else {
            throw ExceptionFactory.createBusinessException("");
        }
        return sigla;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List findConceptos(ConsultaDebitosAutomaticosDTO consultaDTO) {
        // Performs the same conversion as obtenerConceptos but without error wrapping, so query
        // failures propagate as thrown.
        return BancaPersistible2DTO
                .convertDebitosAutomaticoConcepto(findEmpresas(consultaDTO, false));
    }

    /**
     * Busca en base la adhesion Cabal segun el nro de cuenta enviado
     *
     * @param cuentaTarjetaCabal
     * @param loggerMap
     * @return
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public AdhesionDebitoAutomaticoCabal getAdhesionDebitoAutomaticoCabal(
            String cuentaTarjetaCabal, Map loggerMap) throws Exception {
        AdhesionDebitoAutomaticoCabal adhesionDebitoAutomaticoCabal = null;
        try {
            // The account number is unformatted with unformatCuenta before binding;
            // updAdhesionDebitoAutomaticoCabal stores the number in that same unformatted form.
            // The method returns the first match, or null when there is none.
            NamedQuery query = new NamedQuery(AdhesionDebitoAutomaticoCabal.class,
                    "consulta.existencia.adhesion.general");
            Map parameters = CollectionFactory.createMap();
            parameters.put("numeroCuentaTarjetaCabal", AdhesionDebitoAutomaticoCabal.unformatCuenta(cuentaTarjetaCabal));

            query.setParameters(parameters);
            List resultado = executeQuery(entityManager, query, true);
            if ((resultado != null) && !resultado.isEmpty()) {
                adhesionDebitoAutomaticoCabal = (AdhesionDebitoAutomaticoCabal) resultado
                        .get(0);
            }
        } catch (Exception ex) {
            // Failures are logged with loggerMap and rethrown unchanged, not wrapped.
            logger.error("", loggerMap, ex);
            throw ex;

        }
        return adhesionDebitoAutomaticoCabal;
    }

    /**
     * Actualiza o inserta un adehsion debito Automatico Cabal
     *
     * @param operacionId
     * @param loggerMap
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updAdhesionDebitoAutomaticoCabal(Long operacionId, Map loggerMap)
            throws Exception {
        try {
            // Loads the operation by primary key and reads only its first Tef. That Tef's
            // tipoAccion, target account and codigoTipoDebito fields drive the update.
            Operacion operacion = retrieveByPK(entityManager,
                    Operacion.class, operacionId);
            Tef adhDebAutTef = (Tef) operacion.getTefs().iterator().next();
            String accion = adhDebAutTef.getTefField("tipoAccion");
            // The existing adhesion is looked up by the Tef's formatted target account;
            // getAdhesionDebitoAutomaticoCabal unformats it before querying.
            AdhesionDebitoAutomaticoCabal adhCabal = null;

            // busca si existe una adhesion

            adhCabal = getAdhesionDebitoAutomaticoCabal(adhDebAutTef
                    .getTefField("targetAccountNumberWithFormat"), loggerMap);

            // Only the first character of tipoAccion is checked, so it must be non-empty. "A"
            // creates the adhesion when none exists and sets its card account number. "M" and "E"
            // only change the action on the adhesion already found.
            if ("A".equals(accion.substring(0, 1))) { // si es alta

                if (adhCabal == null) {
                    adhCabal = new AdhesionDebitoAutomaticoCabal();
                }
                // setea los valores requeridos
                adhCabal.setNroCuentaCabal(AdhesionDebitoAutomaticoCabal.unformatCuenta(adhDebAutTef
                        .getTefField("targetAccountNumberWithFormat")));
                adhCabal.setAccion("A");

            } else if ("M".equals(accion.substring(0, 1))) {
                adhCabal.setAccion("M");
            } else if ("E".equals(accion.substring(0, 1))) {
                adhCabal.setAccion("E");
            }
            // These fields are set for every action. The debit account is the source account type
            // followed by its unformatted number, and the record also gets the tipo de débito, the
            // operation id and the payment date as request date.
            adhCabal.setNroCuentaDebito(operacion.getSourceAccount().getType()
                    + AdhesionDebitoAutomaticoCabal.unformatCuenta(operacion.getSourceAccount().getNumeroCuenta()));
            adhCabal.setTipoDebito(adhDebAutTef.getTefField("codigoTipoDebito"));
            adhCabal.setIdOperacion(operacion.getId());
            adhCabal.setFechaSolicitud(operacion.getPaymentDate());
            // The adhesion is passed to store on the same entity manager within the caller's
            // transaction. Any failure is logged with the operation id and loggerMap, then
            // rethrown as is.
            store(entityManager, adhCabal);
        } catch (Exception e) {
            logger.error("", operacionId, loggerMap, e);

            throw e;
        }
    }
}
