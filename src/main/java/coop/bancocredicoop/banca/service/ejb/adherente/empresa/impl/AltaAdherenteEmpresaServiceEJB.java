/*
 * Batch service bean that turns pending enrollment records into stored Adherente graphs and later
 * completes their operators' onboarding. altaAutomaticaBancaEmpresa reads the pending record IDs
 * and re-enters this bean through its local proxy for each one, so each record runs in its own
 * REQUIRES_NEW transaction and rolls back on its own. A record must first pass a chain of
 * preconditions. Data-source lookups then yield its accounts, cards, contract, one operator per
 * signer and the signature schemes, which are stored with an audit log. Other entry points persist
 * incoming DTOs as pending records, send welcome and operator notices after an LDAP check, and
 * query records by filter or day.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.adherente.Preference;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.bank.Bank;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.component.contract.ContractPromotion;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;
import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;
import coop.bancocredicoop.banca.localtxds.impl.Firmante;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.component.impl.OperatorProfileService;
import coop.bancocredicoop.banca.service.ejb.component.impl.OperatorProfileServiceLocal;
import coop.bancocredicoop.banca.service.ejb.component.impl.PromotionService;
import coop.bancocredicoop.banca.service.ejb.component.impl.PromotionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoService;
import coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceService;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteEmpresaService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteEmpresaServiceLocal;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.XMLAdherenteHelperServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.adherente.empresa.AdherenteEmpresaDTO;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.dto.adherente.FiltroAltaAutomaticaDTO;
import coop.credicoop.banca.domain.location.Province;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.annotation.Resource;

import org.apache.commons.collections.Closure;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Implementa la logica de negocio para crear Adherentes de tipo EMPRESA.
 */
@Stateless
@Remote({AltaAdherenteEmpresaService.class})
@RemoteBinding(jndiBinding = "AltaAdherenteEmpresaServiceEJB/remote")
@Local({AltaAdherenteEmpresaServiceLocal.class})
@LocalBinding(jndiBinding = "AltaAdherenteEmpresaServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class AltaAdherenteEmpresaServiceEJB extends AltaAutomaticaAdherente implements AltaAdherenteEmpresaService, AltaAdherenteEmpresaServiceLocal {

    /**
     * Logeador de la clase
     */
    static Logger logger = Logger.getLogger(AltaAdherenteEmpresaServiceEJB.class);

    /**
     * Contexto de persistencia de esta entidad
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    /**
     * Contexto del EJB para el control de la transaccion
     */
    @Resource
    private SessionContext sessionContext;

    /**
     * EJB para datos en BUP y en la base de firmas
     */
    @EJB(mappedName = "DataSourceServiceEJB/local")
    DataSourceServiceLocal dataSourceServiceEJB;

    /**
     * EJB para XMLAdherenteHelpers
     */
    @EJB(mappedName = "XMLAdherenteHelperServiceEJB/local")
    private XMLAdherenteHelperServiceLocal xmlAdherenteHelperEJB;

    // Returned by the batch entry point whenever the loop over contracts ends without an outer
    // exception, even if individual contracts failed or were skipped. Per-contract outcomes show
    // up only in the log and in the stored records.
    private static final int SUCCESSFUL_PROCESS = 0;

    /**
     * El servicio principal para procesar las altas automáticas de banca empresa.
     *
     * @param fecha Fecha a partir de la cual se buscan los contratos a procesar
     * @return {@link #SUCCESSFUL_PROCESS} si se procesa correctamente
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public int altaAutomaticaBancaEmpresa(Date fecha) throws Exception {

        String msgException = "";
        List<Long> idsContratosAProcesar = null;

        // Epoch milliseconds taken before any work, used at the end to log how long the whole
        // batch took.
        long momentoComienzo = getMomentoComienzo();
        logger.info(MensajesProcesoAltaAutomaticaEmpresa.MENSAJE_COMIENZO_PROCESO_ALTA);

        try {

            ArchivoRechazo archivoRechazo = new ArchivoRechazo();
            // The precondition objects are built once here, and the same instances are checked
            // against every contract of the batch. They are therefore shared across the separate
            // per-contract transactions.
            List<? extends Precondicion> precondiciones = generarListaPrecondiciones();

            // Called on this instance directly rather than through the container proxy, so it runs
            // in the caller's context. Because this method is NOT_SUPPORTED, that context has no
            // transaction.
            idsContratosAProcesar = this.findIDsContratosPorProcesar(fecha);

            // An empty ID list only logs a message; the rejection file is still closed and the
            // method still returns success.
            if (!CollectionUtils.isEmpty(idsContratosAProcesar)) {

                for (Long idContratoAProcesar : idsContratosAProcesar) {
                    try {

                        // The bean looks itself up as a local EJB on each pass instead of calling
                        // this.procesarAlta, because only a call through the container proxy
                        // applies procesarAlta's REQUIRES_NEW attribute. A direct call would run
                        // every contract in one shared context.
                        AltaAdherenteEmpresaServiceLocal aaesl = (AltaAdherenteEmpresaServiceLocal) ServiceLocator.getInstance()
                                .getLocalEJBInstance(AltaAdherenteEmpresaService.class);

                        // The boolean result is ignored, so this loop cannot tell a rolled-back
                        // contract (false) from one skipped by a failed precondition (true).
                        aaesl.procesarAlta(idContratoAProcesar, precondiciones, msgException);
                    }
                    catch (Exception ex) {
                        // Exceptions escaping the proxy are logged and the loop moves on to the
                        // next ID, so one bad contract does not stop the batch. A commit failure
                        // of the per-contract transaction is one such exception.
                        logger.error("Contrato NO procesado: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
            else {
                logger.info("NO SE ENCONTRARON CONTRATOS PARA PROCESAR");
            }

            archivoRechazo.cerrar();
        }
        catch (Exception ex) {
            // Failures outside the per-contract loop, for example in the ID search or the
            // rejection file, are logged here. They reach the caller as a new Exception that
            // carries neither message nor cause.
            logger.error("", ex);
            throw new Exception();
        }

        logger.info(MensajesProcesoAltaAutomaticaEmpresa.MENSAJE_FIN_PROCESO_ALTA);
        logMensajeTiempoTotal(momentoComienzo);

        return SUCCESSFUL_PROCESS;

    }

    /**
     * Busca los IDs de los contratos a procesar en una nueva transaccion.
     *
     * @param fecha Fecha a partir de la cual se buscan los contratos
     * @return
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<Long> findIDsContratosPorProcesar(Date fecha) throws Exception {
        // Thin wrapper whose REQUIRES_NEW attribute takes effect only when it is invoked through
        // the bean's proxy; the query itself lives in searchIDContratosPorProcesar.
        return searchIDContratosPorProcesar(fecha);
    }

    /**
     * Registra el tiempo total
     *
     * @param momentoComienzo
     */
    private void logMensajeTiempoTotal(long momentoComienzo) {
        // The Calendar returned here holds an elapsed duration rather than a wall-clock instant,
        // and its minute and second fields are printed as the total.
        Calendar calendar = getMomentoFinalizacion(momentoComienzo);
        logger.info("Tiempo total de procesamiento: " + calendar.getTime().getMinutes() + ":" + calendar.getTime().getSeconds());
    }

    /**
     * Procesa el alta del adherente. Cada vez que este metodo sea invocado creara una nueva transaccion.
     * El flujo:<br/>
     *     - Obtiene los datos del contrato<br/>
     *     - Verifica el cumplimiento de las precondiciones<br/>
     *     - Obtiene de BUP los datos de la empresa y crea el adherente con su contrato<br/>
     *     - Crea los operadores y los esquemas de firma del adherente<br/>
     *     - Persiste el adherente y registra el resultado del proceso y la auditoria<br/>
     *
     *
     * @param idContratoAProcesar
     * @param precondiciones
     * @param msgException
     * @return
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean procesarAlta(Long idContratoAProcesar, List<? extends Precondicion> precondiciones, String msgException) {

        // Stays null when the lookup throws or finds nothing. Both cases take the else branch
        // below, which logs a data-inconsistency message and returns true.
        AltaAutomaticaAdherenteEmpresa adherenteEmpresa = null;

        try {
            // Called on this directly, so the lookup shares the new transaction that the container
            // opened for this method.
            adherenteEmpresa = this.getContratoAdherenteEmpresa(idContratoAProcesar);
        }
        catch (Exception ex) {
            logger.error("", ex);
        }

        if (adherenteEmpresa != null) {
            try {

                // When any precondition fails, the whole creation block is skipped and the method
                // still returns true. The pending record is left without a process date or
                // message.
                if (this.cumpleCondiciones(precondiciones, adherenteEmpresa)) {

                    long momentoComienzo = getMomentoComienzo();

                    // Company data comes from BUP, keyed by document type, number and issuer.
                    // crearAdherente reads the nombre, apellido and cuit entries from this map and
                    // also hands it to crearDomicilioAdherente.
                    Map<String, String> datosEmpresaBUP = dataSourceServiceEJB.obtenerDatosPersonalesEnBUP(adherenteEmpresa.getTipoDocumento()
                            .getBusinessPK(), adherenteEmpresa.getNumeroDocumento(), adherenteEmpresa.getEmisorDocumento().getBusinessPK());

                    Adherente adherente = this.crearAdherente(adherenteEmpresa, datosEmpresaBUP, adherenteEmpresa.getTipoDocumento().getBusinessPK(),
                            adherenteEmpresa.getNumeroDocumento(), adherenteEmpresa.getEmisorDocumento().getBusinessPK());
                    // crearAdherente as shown never returns null: it either returns the adherent
                    // it built or throws, and a throw lands in the catch below.
                    if (adherente != null) {

                        // Operators can only be built once the accounts exist, because one
                        // operator is made per signer returned for the adherent's accounts.
                        adherente.setOperadores(this.crearOperadores(adherente, adherenteEmpresa.getSucursalCuenta().getBusinessPK(), adherenteEmpresa
                                .getTipoCuenta().getCbankCode(), adherenteEmpresa.getNumeroCuenta()));
                        // With no signers, the adherent built above is not stored by this method,
                        // and the method still returns true.
                        if (!adherente.getOperadores().isEmpty()) {
                            logger.info(MensajesProcesoAltaAutomaticaEmpresa.MENSAJE_FIN_OPERADORES);

                            // Signature schemes need both the accounts and the attached operators,
                            // so this step follows operator creation. An account that fails inside
                            // it is logged and skipped rather than rolling back the enrollment.
                            this.crearEsquemasFirma(adherente.getAccounts(), adherente.getOperadores());
                            logger.info(MensajesProcesoAltaAutomaticaEmpresa.MENSAJE_FIN_ESQUEMAS_FIRMA);

                            // Storing happens only after the whole graph of accounts, contract,
                            // operators and schemes is built. Any exception from here through the
                            // audit log is caught below and rolls back everything, including this
                            // store.
                            this.store(manager, adherente);
                            super.registrarSegundoFactor(adherente);

                            // The process date and the mainframe ID are written onto the pending
                            // record, and registrarProcesoAlta stores it with the completion
                            // message in this same transaction.
                            adherenteEmpresa.setFechaProcesoAlta(DateUtils.getToday());
                            adherenteEmpresa.setIdAdhMF(adherente.getIdMainframe());
                            this.registrarProcesoAlta(adherenteEmpresa, MensajesProcesoAltaAutomaticaEmpresa.MENSAJE_FIN_PROCESO);

                            // Collects one audit detail for the secure e-mail, one per operator
                            // and one per non-null signature scheme of each account. For example,
                            // 2 operators and one account with 3 schemes give 6 details, as long
                            // as none compare equal in the HashSet.
                            Set<LogAuditoriaDetalle> detalles = new HashSet<LogAuditoriaDetalle>();
                            Map<String, Object> detalleCorreo = new HashMap<String, Object>();
                            detalleCorreo.put("email", adherente.getMail());
                            detalles.add(crearLogAuditoriaDetalle(manager, PKConstants.ACCION_ALTA, PKConstants.DESCRIPCION_DIRECCION_CORREO_SEGURA,
                                    detalleCorreo, ""));

                            for (Operador operador : (Set<Operador>) adherente.getOperadores()) {

                                detalles.add(crearLogAuditoriaDetalleOperador(manager, PKConstants.ACCION_ALTA, operador));
                            }

                            for (Account cuenta : (Set<Account>) adherente.getAccounts()) {

                                for (SignatureScheme esquema : (Set<SignatureScheme>) cuenta.getSignatureSchemes()) {

                                    if (esquema != null) {

                                        detalles.add(crearLogAuditoriaDetalleEsquema(manager, cuenta, esquema, PKConstants.ACCION_ALTA,
                                                PKConstants.DESCRIPCION_ESQUEMA_FIRMA, ""));
                                    }

                                }
                            }

                            // The set holds at least the e-mail detail at this point, so an audit
                            // header is written for every enrollment that reaches here.
                            if (!detalles.isEmpty()) {

                                LogAuditoria logAuditoria = crearLogAuditoria(manager, "00000400 - BancaAutomaticaEmpresa",
                                        "00000400 - BancaAutomaticaEmpresa", PKConstants.FUNCIONALIDAD_PROCESO_ALTA_AUTOMATICA,
                                        adherente.getId(), "");

                                logAuditoria.setDetalles(detalles);
                                this.store(manager, logAuditoria);
                            }

                            logger.info(new StringBuilder().append("SE COMPLETA EL PROCESO DE ALTA PARA: ").append(adherente.getRazonSocial())
                                    .append(" - DOCUMENTO: ").append(adherenteEmpresa.getTipoDocumento().getBusinessPK().trim()).append("-")
                                    .append(adherenteEmpresa.getNumeroDocumento().trim()).append("-")
                                    .append(adherenteEmpresa.getEmisorDocumento().getBusinessPK()).append(" - ADHERENTE BANCA:[").append(adherente.getId())
                                    .append("]").append(" - ADHERENTE MAINFRAME:[").append(adherente.getIdMainframe()).append("]").toString());

                            // The per-adherent time is measured from after the preconditions
                            // passed, so the precondition checks are not included in it.
                            logMensajeTiempoAdherente(momentoComienzo, adherente.getId());
                        }
                    }
                }
                // True is returned both for a completed enrollment and for one skipped by a failed
                // precondition or an empty operator set. Only an exception yields false.
                return true;

            }
            catch (Exception ex) {
                // Returning false instead of rethrowing means the container does not see an
                // application exception; the REQUIRES_NEW transaction is marked for rollback so
                // no partial data is committed.
                logger.error("Error en el procesamiento del alta de uno de los adherentes. Causado por: " + ex.getMessage(), ex);
                sessionContext.setRollbackOnly();
                return false;
            }
        }
        else {
            logger.error("AAE-ID[" + idContratoAProcesar + "] SE PRODUJO UNA FALLA AL INTENTAR OBTENER EL CONTRATO => NO PUDO PROCESARSE - VERIFICAR INCONSISTENCIA DE DATOS");
            // A missing contract counts as handled: true is returned and nothing is rolled back,
            // since nothing was changed.
            return true;
        }

    }

    // Same elapsed-time logging as the batch total, tagged with the adherent's banking ID.
    private void logMensajeTiempoAdherente(long momentoComienzo, long adhID) {
        Calendar calendar = getMomentoFinalizacion(momentoComienzo);
        logger.info("Tiempo de alta adherente [" + adhID + "] : " + calendar.getTime().getMinutes() + ":" + calendar.getTime().getSeconds());
    }

    /**
     * Obtiene el momento en milis de comienzo.
     *
     * @return
     */
    private long getMomentoComienzo() {
        // Amounts to the current epoch milliseconds; the Calendar round-trip adds nothing to that
        // value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.getTimeInMillis();
    }

    /**
     * Obtiene el tiempo transcurrido desde el comienzo.
     *
     * @param momentoComienzo milis al momento de inicializarse
     * @return calendario con los milis transcurridos
     */
    private Calendar getMomentoFinalizacion(long momentoComienzo) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The Calendar's time is replaced by the elapsed duration. For example, a start 125000 ms
        // ago gives a Calendar whose getTimeInMillis() is 125000, which callers then read as
        // minutes and seconds.
        calendar.setTimeInMillis((calendar.getTimeInMillis() - momentoComienzo));
        return calendar;
    }

    /**
     * Crea un adherente de tipo empresa con los datos entregados como entrada.
     *
     * @param adherenteEmpresa Adherente entrante para el alta
     * @param datosEmpresa Datos personales de la empresa
     * @param tipoDocumento Tipo de documento
     * @param numeroDoc Numero de documento
     * @param provinciaDoc Provincia emisora del documento
     * @return
     * @throws ProgramException
     * @throws Exception
     */
    private Adherente crearAdherente(AltaAutomaticaAdherenteEmpresa adherenteEmpresa, Map<String, String> datosEmpresa, String tipoDocumento,
            String numeroDoc, String provinciaDoc) throws ProgramException, Exception {

        Adherente adherente = new Adherente(true);
        adherente.setTipoDoc(adherenteEmpresa.getTipoDocumento());
        adherente.setNroDoc(adherenteEmpresa.getNumeroDocumento());
        adherente.setProvDoc(adherenteEmpresa.getEmisorDocumento());

        // If BUP returned no nombre or apellido entry, get yields null and the trim below throws.
        // procesarAlta catches that and rolls the enrollment back.
        String nombre = datosEmpresa.get("nombre");
        String apellido = datosEmpresa.get("apellido");

        // The company name puts the surname first: apellido " ACME " and nombre "SA " give "ACME
        // SA".
        String razonSocial = apellido.trim() + " " + nombre.trim();

        adherente.setRazonSocial(razonSocial);

        logger.info("Creando Adherente Empresa para: " + razonSocial + " con documuento: " + adherenteEmpresa.getTipoDocumento().getBusinessPK() + "-"
                + adherenteEmpresa.getNumeroDocumento() + "-" + adherenteEmpresa.getEmisorDocumento().getBusinessPK());

        adherente.setCuit(datosEmpresa.get("cuit"));

        // The address is built by the inherited helper from the same BUP map.
        adherente.setDomicilio(super.crearDomicilioAdherente(manager, datosEmpresa));

        // The adherent's branch is the branch of the contract account, not one taken from BUP.
        adherente.setSucursal(adherenteEmpresa.getSucursalCuenta());

        // The adherent type is resolved by business key, not primary key.
        AdherentType tipoAdh = this.retrieveByBusinessPK(manager, AdherentType.class, Long.decode("2"));
        adherente.setAdherentType(tipoAdh);

        // The contract must be added before operators are created, because crearOperador reads the
        // package through adherente.getContract().
        Contract contrato = this.crearContrato(adherenteEmpresa.getPaqueteBanca().getId(), adherenteEmpresa.getSucursalCuenta(), adherenteEmpresa
                .getCampania(), adherenteEmpresa.getVendedor());
        adherente.addContract(contrato);

        adherente.setMail(adherenteEmpresa.getEmailSeguro());
        adherente.setSegment(adherenteEmpresa.getSegmentoVenta());
        adherente.setChannel(adherenteEmpresa.getCanalVenta());
        adherente.setMaxCertifiablePcs(PKConstants.CANTIDAD_CERTIFICADOS_EMPRESA_DEFAULT);

        NonLocalId target = new NonLocalId();
        target.setApplicationDescription("CDCS Database");
        target.setTable("CDCS_TARGETS");
        target.setNonLocalKey("ADHERENTEBE");
        adherente.addTarget(target);

        // Cabal cards are created here, and crearOperador later adds every card in
        // adherente.getTarjetas() as an operator account for each signer.
        List<Map<String, Object>> tarjetasBUP = dataSourceServiceEJB.obtenerTarjetasCabal(adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc(),
                adherente.getProvDoc().getBusinessPK());
        super.crearTarjetasCabal(manager, adherente, tarjetasBUP);

        // BUP accounts, the person's enablement status, and the contract's branch, type and number
        // go to the inherited crearCuentas. Its outcome is read back below through
        // adherente.getAccounts().
        List<Map<String, Object>> cuentasBUP = dataSourceServiceEJB.obtenerCuentasPersona(adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc(),
                adherente.getProvDoc().getBusinessPK());

        String estadoHabilitacionAdherente = dataSourceServiceEJB.obtenerEstadoHabilitacionPersona(adherente.getTipoDoc().getBusinessPK(), adherente
                .getNroDoc(), adherente.getProvDoc().getBusinessPK());

        super.crearCuentas(manager, cuentasBUP, adherente, estadoHabilitacionAdherente, adherenteEmpresa.getSucursalCuenta(), adherenteEmpresa
                .getTipoCuenta(), adherenteEmpresa.getNumeroCuenta());

        // An adherent with no accounts is rejected with a ProgramException, which procesarAlta
        // catches, logs and rolls back, returning false.
        if (adherente.getAccounts().isEmpty()) {
            throw ExceptionFactory.createProgramException("Adherente [" + adherenteEmpresa.getTipoDocumento().getBusinessPK() + "-"
                    + adherenteEmpresa.getNumeroDocumento() + "-" + adherenteEmpresa.getEmisorDocumento().getBusinessPK() + "] sin cuentas disponibles para dar de alta");
        }

        // One shared set of contract components, built from all package components, is assigned to
        // every account of an allowed type. Accounts of other types get no components here but are
        // still kept.
        Set<ContractComponent> contractComponents = crearComponentesEnContrato(adherente.getAccounts(), adherenteEmpresa.getPaqueteBanca()
                .getPackageComponents());

        for (Account cuenta : (Set<Account>) adherente.getAccounts()) {
            if (super.cuentaPerteneceATiposPermitidos(cuenta)) {
                cuenta.setComponents(contractComponents);
            }
            adherente.addAccount(cuenta);
        }

        // The mainframe ID is the next value of adherent_sequence rendered as a decimal string, so
        // 1234 becomes "1234". procesarAlta later copies it onto the pending record.
        adherente.setIdMainframe(String.valueOf(((SequenceServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(SequenceService.class))
                .getNextSequenceNumber("adherent_sequence")));
        adherente.setStatus(super.crearEstadoAdherente(manager));
        adherente.setCreationDate(new Timestamp(DateUtils.getToday().getTime()));

        return adherente;
    }

    /**
     * Crea un componente de contrato por cada componente del paquete contratado.<br/>
     * Cada componente queda asociado a todas las cuentas del adherente.
     *
     * @param cuentasAdherente Cuentas dadas de alta en el sistema
     * @param packageComponents Componentes del paquete contratado
     * @return
     */
    private Set<ContractComponent> crearComponentesEnContrato(Set<Account> cuentasAdherente, Set<PackageComponent> packageComponents) {
        // For example, 3 package components and 2 accounts give 3 contract components. Each holds
        // its own copy of the 2-account set, price 0, today's purchase date and is not optional.
        // No package components give an empty set.
        Set<ContractComponent> contractComponents = new HashSet<ContractComponent>();

        for (PackageComponent packageComponent : packageComponents) {
            ContractComponent contractComponent = new ContractComponent();

            // Copying the set keeps each component's account set independent, so changing one
            // component's set does not touch the others or the adherent's own set.
            contractComponent.setAccounts(new HashSet<Account>(cuentasAdherente));
            contractComponent.setPrice(new Double(0.0));
            contractComponent.setPurchaseDate(DateUtils.getToday());
            contractComponent.setOptional(Boolean.FALSE);
            contractComponent.setPackageComponent(packageComponent);
            contractComponents.add(contractComponent);
        }

        return contractComponents;
    }

    /**
     * Persiste los DTO que tienen los datos de la adhesion conteniendo los adherentes para alta en banca.
     *
     * @param contratos Datos de entrada para los adherentes
     * @return int Cantidad de contratos que se persistieron
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public int persistirContratosNuevosEmpresa(List<AdherenteEmpresaDTO> contratos) throws ServiceLocatorException {
        // Counts only DTOs whose own transaction returned true without the proxy call throwing.
        // For example, 5 DTOs where one returns false and one throws give 3.
        int contratosPersistidos = 0;
        boolean contratoPersistido = false;

        logger.info("COMIENZA LA PERSISTENCIA DE CONTRATOS NUEVOS PARA CREAR ADHERENTES EN BANCA");
        for (AdherenteEmpresaDTO adhEmpresaDTO : contratos) {
            try {

                // Each DTO goes through the local proxy, so procesarPersistenciaContratosNuevos
                // gets its own REQUIRES_NEW transaction. A commit failure there surfaces as an
                // exception, which is caught below and not counted.
                AltaAdherenteEmpresaServiceLocal aaesl = (AltaAdherenteEmpresaServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                        AltaAdherenteEmpresaService.class);

                contratoPersistido = aaesl.procesarPersistenciaContratosNuevos(adhEmpresaDTO);

                if (contratoPersistido) {
                    logger.info("Contrato persistido.......................[OK]");
                    contratosPersistidos++;
                }

            }
            catch (Exception ex) {
                logger.error("Contrato NO persistido", ex);
            }
        }

        logger.info("FINALIZA LA PERSISTENCIA DE CONTRATOS NUEVOS PARA CREAR ADHERENTES EN BANCA");
        return contratosPersistidos;
    }

    /**
     * Persiste los datos de un contrato entrante para ser dado de alta.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean procesarPersistenciaContratosNuevos(AdherenteEmpresaDTO aeDTO) {

        AltaAutomaticaAdherenteEmpresa altaAdherenteEmpresa = null;

        try {

            logger.info("Persistiendo un contrato nuevo a procesar: " + aeDTO.getBancoCta() + " " + aeDTO.getSucCta() + " " + aeDTO.getTipoCta() + " " + aeDTO.getNroCta() + " " + aeDTO.getTipoDoc() + " "
                    + aeDTO.getNroDoc() + " " + aeDTO.getProvDoc() + " " + aeDTO.getProvDoc() + " " + aeDTO.getVendedor() + " " + aeDTO.getCanalVenta()
                    + " " + aeDTO.getSegmentoVenta() + " " + aeDTO.getFechaAltaCta() + " " + aeDTO.getEmailSeguro() + " " + aeDTO.getCampania() + " "
                    + aeDTO.getPaqBancaName());

            // Conversion throws a ProgramException on any lookup or parse problem; that exception
            // and store failures are both caught below.
            altaAdherenteEmpresa = this.crearAltaAdherenteEmpresa(aeDTO);
            this.store(manager, altaAdherenteEmpresa);

            return true;
        }
        catch (Exception ex) {
            logger.error("Falla al persistir contrato nuevo a procesar: " + ex.getMessage() + "[FAIL]", ex);
            // Failures are returned as false rather than thrown, so the batch loop counts the DTO
            // as not persisted and continues with the next one.
            return false;
        }

    }

    /**
     * Transforma un DTO en un AltaAdherenteEmpresa
     *
     * @param aaeDTO
     * @return Alta de adherente para un AdheranteEmpresa
     */
    @SuppressWarnings({"unchecked"})
    private AltaAutomaticaAdherenteEmpresa crearAltaAdherenteEmpresa(AdherenteEmpresaDTO aaeDTO) {

        AltaAutomaticaAdherenteEmpresa altaAdherenteEmpresa = new AltaAutomaticaAdherenteEmpresa();

        try {

            // The promotion EJB is looked up before any field is converted, so a locator failure
            // also ends up wrapped in a ProgramException.
            PromotionServiceLocal promotionEJB = (PromotionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PromotionService.class);

            altaAdherenteEmpresa.setTipoDocumento(this.retrieveByBusinessPK(manager, TipoDocumento.class, aaeDTO.getTipoDoc()));

            // Leading zeros are stripped from the document number, so "00012345" becomes "12345".
            // crearOperador applies the same stripping to signer document numbers.
            altaAdherenteEmpresa.setNumeroDocumento(StringUtils.stripStart(aaeDTO.getNroDoc(), "0"));

            altaAdherenteEmpresa.setEmisorDocumento(this.retrieveByBusinessPK(manager, Province.class, aaeDTO.getProvDoc()));

            // The secure e-mail is required: a null value throws on trim and the whole conversion
            // fails.
            altaAdherenteEmpresa.setEmailSeguro(aaeDTO.getEmailSeguro().trim());

            altaAdherenteEmpresa.setBancoCuenta(this.retrieveByBusinessPK(manager, Bank.class, aaeDTO.getBancoCta()));

            altaAdherenteEmpresa.setSucursalCuenta(this.retrieveByBusinessPK(manager, Sucursal.class, aaeDTO.getSucCta()));

            // The account type is translated through the equivalence query using the DTO's code
            // under system name SBL. The first match wins, and with no match the record keeps no
            // account type.
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("systemCode", aaeDTO.getTipoCta());
            parameters.put("systemName", "SBL");
            List<AccountTypeEquivalence> tiposCuenta = this.select(manager, "equivalence.output", parameters);

            if (tiposCuenta != null && !tiposCuenta.isEmpty()) {
                altaAdherenteEmpresa.setTipoCuenta(tiposCuenta.iterator().next());
            }

            altaAdherenteEmpresa.setNumeroCuenta(aaeDTO.getNroCta());
            // A missing account opening date defaults to today; any other value must follow
            // DateUtils.DATE_FORMAT_KEY_INVERSE.
            if (aaeDTO.getFechaAltaCta() == null) {
                altaAdherenteEmpresa.setFechaAltaCuenta(DateUtils.getToday());
            }
            else {
                altaAdherenteEmpresa.setFechaAltaCuenta(DateUtils.getDateFromString(aaeDTO.getFechaAltaCta(), DateUtils.DATE_FORMAT_KEY_INVERSE));
            }

            // Parsing through Integer normalises the segment, so "007" becomes "7". A non-numeric
            // or null segment throws NumberFormatException and fails the conversion.
            altaAdherenteEmpresa.setSegmentoVenta(String.valueOf(new Integer(aaeDTO.getSegmentoVenta())));
            altaAdherenteEmpresa.setCanalVenta(aaeDTO.getCanalVenta());
            altaAdherenteEmpresa.setVendedor(aaeDTO.getVendedor());

            Map<String, Object> params = new HashMap<String, Object>();
            // The package name is upper-cased before the query. Only the first match is used, and
            // no match leaves the package unset.
            params.put("name", aaeDTO.getPaqBancaName().toUpperCase());
            List<com.dorberio.cbank.domain.component.Package> paquetes = this.select(manager, "package.search.by.upper.name", params);
            if (paquetes != null && !paquetes.isEmpty()) {
                altaAdherenteEmpresa.setPaqueteBanca(paquetes.iterator().next());
            }

            // The campaign is optional: a null or empty code skips the promotion lookup, and a
            // non-empty code is trimmed first.
            if (aaeDTO.getCampania() != null && !aaeDTO.getCampania().equals("")) {
                altaAdherenteEmpresa.setCampania(promotionEJB.obtenerCampaniaPorCodigo(aaeDTO.getCampania().trim()));
            }

            return altaAdherenteEmpresa;
        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ExceptionFactory.createProgramException("Se produjo un error al transformar XmlAdherenteDTO en XmlAdherente", ex);
        }
    }

    /**
     * Crea un contrato para poder asociarlo luego a un adherente.
     *
     * @param idPaq Id del paquete
     * @param sucursal Sucursal a la que pertenece el Adherente
     * @param campania Promocion que le corresponde al adherente
     * @param vendedor Vendedor que atendio al adherente
     * @return
     */
    @SuppressWarnings({"unchecked"})
    private Contract crearContrato(Long idPaq, Sucursal sucursal, Promotion campania, String vendedor) throws Exception {

        try {

            Contract contrato = new Contract();

            // The package is reloaded by primary key and supplies the contract's price, bonus
            // deadline, bonus package and default components.
            com.dorberio.cbank.domain.component.Package paquete = this.retrieveByPK(manager,
                    com.dorberio.cbank.domain.component.Package.class, idPaq);
            contrato.setPackage(paquete);
            contrato.setPrice(paquete.getPrice());
            // Bonus expiry is today plus bonusDeadline days. For example, a deadline of 30 gives a
            // date 30 days after DateUtils.getToday().
            contrato.setBonusDeadline(paquete.getBonusDeadline());
            // 86400000L: milisegundos de un dia
            contrato.setBonusExpirationDate(DateUtils.addTimeMillisecond(DateUtils.getToday(), paquete.getBonusDeadline() * PKConstants.DIA_EN_MILIS_UNIT));
            contrato.setPurchaseDate(Calendar.getInstance().getTime());

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String vtoBonif = "";

            if (vtoBonif != null && !vtoBonif.trim().equals("")) {
                Date vencimientoBonificacion = sdf.parse(vtoBonif);

                contrato.setBonusExpirationDate(vencimientoBonificacion);

                Calendar calendar = Calendar.getInstance();
                calendar.setLenient(false);
                long bonusDeadlineDaysInMillis = vencimientoBonificacion.getTime() - calendar.getTimeInMillis();
                contrato.setBonusDeadline(new Long(bonusDeadlineDaysInMillis / PKConstants.DIA_EN_MILIS_UNIT));
            }

            super.crearAdhesion(manager, contrato, "G");

            contrato.setBonusPackage(contrato.getPackage().getBonusPackage());
            contrato.setBonusOptionalsComponents(new Boolean(false));
            // A seller of exactly eight spaces is replaced by "CRFLS" plus the branch code, so
            // branch code 57 gives "CRFLS57". Any other value, including null or an empty string,
            // is stored unchanged.
            if (vendedor != null && vendedor.equals("        ")) {
                contrato.setSalesman("CRFLS" + sucursal.getCode());
            }
            else {
                contrato.setSalesman(vendedor);
            }

            // Contract components come only from the package's default components, each with
            // copied limits. The account components from crearComponentesEnContrato instead use
            // all package components.
            contrato.setContractComponents(asignarComponentesDelPaqueteContratado(paquete.getId()));

            ContratoServiceLocal csl = (ContratoServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(ContratoService.class);
            // Commissions are produced by the contract service from the package.
            contrato.setComisiones(csl.crearComisionesContrato(paquete));
            // A promotion is attached only when the pending record had a campaign resolved during
            // conversion.
            if (campania != null) {
                contrato.setPromotion(this.crearCampania(campania));
            }

            return contrato;
        }
        catch (Exception ex) {
            // Failures are logged and rethrown unchanged, so procesarAlta's catch rolls the
            // enrollment back.
            logger.error("Excepcion en metodo crearContrato - " + ex.getMessage(), ex);
            throw ex;
        }

    }

    /**
     * Una promocion para contrato
     *
     * @param promotion campanias
     * @return
     */
    private ContractPromotion crearCampania(Promotion promotion) {
        ContractPromotion contractPromotion = new ContractPromotion();
        // Promotion expiry is today plus the promotion's validity in days. For example, validity
        // 90 adds 90 × DIA_EN_MILIS_UNIT milliseconds to today.
        contractPromotion.setExpirationDate(DateUtils.addTimeMillisecond(DateUtils.getToday(), promotion.getValidity() * PKConstants.DIA_EN_MILIS_UNIT));
        contractPromotion.setPromotion(promotion);
        contractPromotion.setBonusPercentage(promotion.getBonusPercent());
        return contractPromotion;
    }

    /**
     * Crea los ContracComponents que definen a los Components incluidos dentro del paquete incluido como parametro.
     *
     * @param paqueteID ID del paquete contratado
     * @return
     * @throws Exception
     */
    private Set<ContractComponent> asignarComponentesDelPaqueteContratado(Long paqueteID) throws Exception {

        Set<ContractComponent> componentesContrato = new HashSet<ContractComponent>();

        try {

            com.dorberio.cbank.domain.component.Package paquete = super.retrieveByPK(manager,
                    com.dorberio.cbank.domain.component.Package.class, paqueteID);

            // Only default package components become contract components; a package without
            // defaults yields an empty set.
            for (PackageComponent componentePaquete : paquete.getDefaultPackageComponents()) {

                ContractComponent componenteContrato = this.crearComponenteContrato(componentePaquete);

                this.crearLimitesComponenteContrato(componenteContrato, componentePaquete.getBankLimits());

                componentesContrato.add(componenteContrato);
            }

            return componentesContrato;
        }
        catch (Exception ex) {

            logger.error("Excepcion en metodo asignarComponentesDelPaqueteContratado - " + ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Crea un contract COmpoent de acuerdo con el componente de un paquete incluido como parametro.
     *
     * @param componentePaquete Componente del paquete contratado
     * @return
     */
    private ContractComponent crearComponenteContrato(PackageComponent componentePaquete) {

        ContractComponent contractComponent = new ContractComponent();

        contractComponent.setPackageComponent(componentePaquete);
        // Components created here take the package component's price, whereas those built in
        // crearComponentesEnContrato are priced at 0.
        contractComponent.setOptional(false);
        contractComponent.setPrice(componentePaquete.getPrice());
        contractComponent.setPurchaseDate(Calendar.getInstance().getTime());
        return contractComponent;
    }

    /**
     * Crea los limites a asignar en los componentes de un contrato
     *
     * @param componenteContrato Componente del contrato
     * @param limitesComponentePaquete Limites a asignarle al componentes de un contrato
     */
    private void crearLimitesComponenteContrato(ContractComponent componenteContrato, Set<Limit> limitesComponentePaquete) {

        for (Limit limite : limitesComponentePaquete) {

            // New Limit instances keep the contract's limits separate from the package's bank
            // limits. Only amount, currency and limit type are copied.
            Limit limiteComponenteContrato = new Limit();

            limiteComponenteContrato.setAmount(limite.getAmount());
            limiteComponenteContrato.setCurrency(limite.getCurrency());
            limiteComponenteContrato.setLimitType(limite.getLimitType());
            componenteContrato.addLimit(limiteComponenteContrato);
        }
    }

    /**
     * Le asocia los Operadores al adherente entrante.
     *
     * @param adherente Adherente entrante
     * @param sucCta Codigo de sucursal
     * @param tipoCta Tipo de cuenta
     * @param nroCta Numero de cuenta
     * @return Conjunto de operadores asociados al adherente entrante
     * @throws ApplicationException
     */
    @SuppressWarnings({"unchecked"})
    private Set<Operador> crearOperadores(Adherente adherente, Long sucCta, String tipoCta, String nroCta) throws ApplicationException {

        // Position counter for the signers. It is passed to crearOperador before being
        // incremented, so the first signer sees 0.
        int iCantOpe = 0;

        Set<Operador> operadores = new HashSet<Operador>();
        try {

            if ((!adherente.getAccounts().isEmpty()) && (adherente.getAccounts() != null)) {

                // One operator is created per signer, in the order this list returns them. That
                // order decides which signers get administration profiles.
                List<Firmante> firmantes = dataSourceServiceEJB.obtenerFirmantes(adherente.getAccounts());
                logger.info("Cantidad de operadores a crear: " + firmantes.size());

                for (Firmante firmante : firmantes) {

                    Operador operador = crearOperador(adherente, firmante, iCantOpe);
                    // The back reference to the adherent is set here, after crearOperador, which
                    // only reads the adherent.
                    operador.setAdherente(adherente);
                    operadores.add(operador);
                    iCantOpe++;
                }
            }

            // An adherent with no accounts yields an empty set, which makes procesarAlta skip
            // storing.
            return operadores;
        }
        catch (SQLException sqle) {
            logger.error("Se producjo una SQLException en AltaAdherenteEmpresa.crearOperadores(): " + sqle.getMessage(), sqle);
            // SQL and other failures are wrapped in ApplicationException so procesarAlta rolls the
            // enrollment back; no partial operator set is returned.
            throw new ApplicationException("Error al crear la lista de operadores", sqle);
        }
        catch (Exception e) {
            logger.error("Se producjo una Exception en AltaAdherenteEmpresa.crearOperadores(): " + e.getMessage(), e);
            throw new ApplicationException("Error al crear la lista de operadores", e);
        }
    }

    /**
     * Crea el operador para un firmante con sus perfiles, funciones, cuentas y componentes operativos
     * ( {@link #crearComponentesOperador(com.dorberio.cbank.domain.component.Package)})
     *
     * @param adherente
     * @param firmante Firmante para el operador
     * @param iCantOpe Cantidad de operadores ya creados; a partir del tercero no se asignan perfiles de administracion
     * @return Operador con datos completos y listo para persistir
     * @throws Exception
     */
    @SuppressWarnings({"unchecked"})
    private Operador crearOperador(Adherente adherente, Firmante firmante, int iCantOpe) throws Exception {

        Operador operador = new Operador();

        operador.setTipoDoc(this.retrieveByBusinessPK(manager, TipoDocumento.class, firmante.getTipoDoc()));
        // Leading zeros are stripped as in crearAltaAdherenteEmpresa, so "0020345" becomes
        // "20345".
        operador.setNroDoc(StringUtils.stripStart(firmante.getNroDoc(), "0"));
        operador.setProvinciaEmisora(this.retrieveByBusinessPK(manager, Province.class, firmante.getEmiDoc()));
        operador.setCuilt(null);
        operador.setName(firmante.getNombre());
        operador.setLastName(firmante.getApellido());
        logger.info("   Creando operador para: " + operador.getTipoDoc().getBusinessPK() + "-" + operador.getNroDoc() + "-"
                + operador.getProvinciaEmisora().getBusinessPK() + "- " + operador.getName() + " " + operador.getLastName());
        operador.setPassword(null);
        operador.setIsSignatory(new Boolean(true));
        // Each operator starts in the pending-first-login state from crearEstadoOperador, with
        // zero failed password attempts and a password request dated now.
        operador.setStatus(crearEstadoOperador());
        operador.setCreationDate(new Date());
        operador.setPreference(this.crearPreferenciaParaOperador());
        operador.setIsSecure(new Boolean(false));
        operador.setPedidoGeneracionClave(new Date());
        operador.setOrigenClave(PKConstants.ORIGEN_CLAVE_OPERADOR_DEFAULT);
        operador.setCantIntentosClaveFallida(new Long(0));

        OperatorProfileServiceLocal operatorProfileServiceEJB = (OperatorProfileServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperatorProfileService.class);

        Set<OperatorProfile> perfilesOperadorEnBanca;

        // Operators at positions 0, 1 and 2 get the full profile list, and from the fourth on the
        // list excludes administrators. For example, with 5 signers the last 2 get no
        // administrator profiles.
        if (iCantOpe < 3) {
            perfilesOperadorEnBanca = new HashSet<OperatorProfile>(operatorProfileServiceEJB.obtenerPerfilesOperador());
        }
        else {
            perfilesOperadorEnBanca = new HashSet<OperatorProfile>(operatorProfileServiceEJB.obtenerPerfilesOperadoresSinAdministradores());
        }

        // The chosen profiles are passed with OPERATOR_PROFILE_CAJA to the profile service, and
        // its result replaces the set. Both the operator's profiles and its functions come from
        // this final set.
        perfilesOperadorEnBanca = new HashSet<OperatorProfile>(operatorProfileServiceEJB.obtenerPerfilesOperador(perfilesOperadorEnBanca, PKConstants.OPERATOR_PROFILE_CAJA));

        operador.setPerfilesEnOperador(crearPerfilesOperador(perfilesOperadorEnBanca));
        operador.setFunctionsOperator(operatorProfileServiceEJB.obtenerFuncionesOperador(perfilesOperadorEnBanca));
        // Components come from the package of the adherent's contract, so crearAdherente must have
        // added the contract before operators are created.
        operador.setComponents(this.crearComponentesOperador(adherente.getContract().get_package()));
        operador.setDailyAmountLimits(null);

        Set<OperatorAccounts> cuentasOperador = new HashSet<OperatorAccounts>();
        // Each signer account becomes a new operator account with every permission enabled. After
        // that, each Cabal card of the adherent is added the same way.
        for (OperatorAccounts oa : (Set<OperatorAccounts>) firmante.getCuentas()) {
            this.agregarCuentasOperador(cuentasOperador, operador, oa);
        }

        operador.setOperatorAccounts(cuentasOperador);

        for (Account tarjeta : adherente.getTarjetas()) {
            this.agregarCuentasOperador(cuentasOperador, operador, tarjeta);
        }

        // GregorianCalendar months start at 0, so this date is 1 January 1900.
        operador.setFechaUltCambioClave(new GregorianCalendar(1900, 0, 1).getTime());

        return operador;
    }

    /**
     * Le registra un perfil de operador a el operador entrante.
     *
     * @param perfilesOperadorEnBanca
     * @return
     */
    private Set<PerfilEnOperador> crearPerfilesOperador(Set<OperatorProfile> perfilesOperadorEnBanca) {

        // One PerfilEnOperador per profile, copying only its ID and administration flag; an empty
        // profile set gives an empty result.
        Set<PerfilEnOperador> perfilesPorOperador = new HashSet<PerfilEnOperador>();

        for (OperatorProfile operatorProfile : perfilesOperadorEnBanca) {

            PerfilEnOperador perOpe = new PerfilEnOperador();

            perOpe.setIdProfile(operatorProfile.getId());
            perOpe.setEsAdministracion(operatorProfile.getAdministration());

            perfilesPorOperador.add(perOpe);
        }

        return perfilesPorOperador;
    }

    /**
     * Crea el vinculo los componentes del paquete contratado y el operador entrante.
     *
     * @param paqueteContratado
     * @return
     */
    private Set<ComponentOperator> crearComponentesOperador(com.dorberio.cbank.domain.component.Package paqueteContratado) {

        Set<ComponentOperator> componentesOperador = new HashSet<ComponentOperator>();

        // Every package component, not only the defaults, gives one enabled ComponentOperator.
        for (PackageComponent packageComponent : (Set<PackageComponent>) paqueteContratado.getPackageComponents()) {
            Component component = packageComponent.getComponent();
            ComponentOperator compOp = new ComponentOperator();
            compOp.setEnabled(new Boolean(true));
            compOp.setComponent(component);
            componentesOperador.add(compOp);
        }

        return componentesOperador;
    }

    /**
     * Crea el estado inicial del operador, pendiente de primer ingreso.
     *
     * @return
     */
    @SuppressWarnings({"unchecked"})
    private EstadoOperador crearEstadoOperador() {

        EstadoOperador estadoOperador = new EstadoOperador();
        // The same constant serves as business key for both the state type and the action type.
        estadoOperador.setTipoEstado(this.retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO));
        estadoOperador.setFechaCreacion(new Date());
        estadoOperador.setTipoAccion(this.retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO));

        return estadoOperador;
    }

    /**
     * Crea las preferencias por defecto del operador.
     *
     * @return
     */
    private Preference crearPreferenciaParaOperador() {

        Preference preference = new Preference();
        // Defaults are zero days before, agenda and mail notices on, and no preference e-mail.
        preference.setDaysBefore(new Integer(0));
        preference.setMail(null);
        preference.setOnAgenda(new Boolean(true));
        preference.setOnMail(new Boolean(true));

        return preference;
    }

    /**
     * Agrega al conjunto una cuenta del operador habilitada para la cuenta indicada.
     *
     * @param cuentasOperador
     * @param operador
     * @param oa
     */
    private void agregarCuentasOperador(Set<OperatorAccounts> cuentasOperador, Operador operador, OperatorAccounts oa) {
        // Builds a read, write and sign-enabled operator account with no expiry or schema
        // composition for the account held in oa. The overload below does the same for a bare
        // Account.
        OperatorAccounts cuentaOperador = new OperatorAccounts();
        cuentaOperador.setIsReadable(new Boolean(true));
        cuentaOperador.setIsWritable(new Boolean(true));
        cuentaOperador.setIsSignatory(new Boolean(true));
        cuentaOperador.setEnabled(new Boolean(true));
        cuentaOperador.setExpirationDate(null);
        cuentaOperador.setSchemaComposition(null);
        cuentaOperador.setOperator(null);
        cuentaOperador.setOperator(operador);
        cuentaOperador.setAccount(oa.getAccount());
        cuentasOperador.add(cuentaOperador);
    }

    /**
     * Agrega al conjunto una cuenta del operador habilitada para la cuenta indicada.
     *
     * @param cuentasOperador
     * @param operador
     * @param ac
     */
    private void agregarCuentasOperador(Set<OperatorAccounts> cuentasOperador, Operador operador, Account ac) {
        // Same settings as the OperatorAccounts overload, used for the adherent's cards.
        OperatorAccounts cuentaOperador = new OperatorAccounts();
        cuentaOperador.setIsReadable(new Boolean(true));
        cuentaOperador.setIsWritable(new Boolean(true));
        cuentaOperador.setIsSignatory(new Boolean(true));
        cuentaOperador.setEnabled(new Boolean(true));
        cuentaOperador.setExpirationDate(null);
        cuentaOperador.setSchemaComposition(null);
        cuentaOperador.setOperator(null);
        cuentaOperador.setOperator(operador);
        cuentaOperador.setAccount(ac);
        cuentasOperador.add(cuentaOperador);
    }

    /**
     * Crea los esquemas de firmas
     *
     * @param cuentas Cuentas del adherente para la creacion de los esquemas
     * @param operadoresFirmantesDelAdherente
     * @throws Exception
     */
    public void crearEsquemasFirma(Set<Account> cuentas, Set<Operador> operadoresFirmantesDelAdherente) throws Exception {

        // Converts the operator set to a list and passes null as the new-operators argument; the
        // set's iteration order becomes the list order.
        this.crearEsquemasFirma(cuentas, new ArrayList<Operador>(operadoresFirmantesDelAdherente), null);
    }

    /**
     * Crea los esquemas de firmas
     *
     * @param cuentas Cuentas del adherente para la creacion de los esquemas
     * @param operadoresFirmantesDelAdherente
     *
     * @param operadoresFirmantesNuevos
     */
    @Override
    public void crearEsquemasFirma(Set<Account> cuentas, List<Operador> operadoresFirmantesDelAdherente, List<Operador> operadoresFirmantesNuevos)
            throws Exception {

        logger.info("Realizando la creacion de Esquemas de Firma");

        // A null or empty account set creates nothing.
        if (cuentas != null && !cuentas.isEmpty()) {

            // Each account is handled inside its own try, so a failure on one account is logged
            // and the others are still processed. No exception reaches the caller from this loop.
            CollectionUtils.forAllDo(cuentas, new Closure() {
                public void execute(Object anAccount) {

                    Account cuenta = (Account) anAccount;

                    try {

                        // Schemes are created only for accounts found in both BUP and the
                        // signature base. BUP is queried with the type prefixed by "000", so type
                        // "5" becomes "0005", while the signature base gets the plain type.
                        if (dataSourceServiceEJB.existeCuentaEnBUP(cuenta.getSucursal(), "000" + cuenta.getType(), cuenta.getNumber())
                                && dataSourceServiceEJB.existeCuentaBaseFirmas(cuenta.getSucursal(), cuenta.getType(), cuenta.getNumber())) {

                            // Accounts of type TIPO_CUENTA_TC_CABAL get no signature schemes even
                            // when both lookups succeed.
                            if (!cuenta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL)) {

                                crearEsquemasFirmasParaCuenta(cuenta, operadoresFirmantesDelAdherente);
                            }
                        }
                    }

                    catch (Exception e) {
                        logger.error("No se pueden agregar los esquemas de firma a la cuenta [" + cuenta.getNumeroCuenta() + "]", e);
                    }
                }
            });
        }
    }

    // Picks the scheme template by whether the account has a rule matrix: an empty segment list
    // selects the no-rule template, and any segment selects the rule template. Both templates
    // receive the same account, operators, segments and data source.
    void crearEsquemasFirmasParaCuenta(Account cuenta, List<Operador> operadoresFirmantesDelAdherente) throws SQLException, Exception {

        List<String> segmentos;

        segmentos = dataSourceServiceEJB.obtenerSegmentosMatriz(cuenta.getSucursal(), cuenta.getType(), cuenta.getNumber());

        if (segmentos.isEmpty()) {
            EsquemaFirmaServiceTemplate efst = new EsquemaFirmaCuentaSinRegla();
            logger.info("  Cuenta [" + cuenta.getDatosPrincipales() + "]: Sin matriz de regla definida.");
            efst.crearEsquemasFirma(cuenta, operadoresFirmantesDelAdherente, segmentos, dataSourceServiceEJB);
        }
        else {
            EsquemaFirmaServiceTemplate efst = new EsquemaFirmaCuentaConRegla();
            logger.info("  Cuenta [" + cuenta.getDatosPrincipales() + "]: Con matriz de regla definida.");
            loguearMatrizCuenta(segmentos);
            efst.crearEsquemasFirma(cuenta, operadoresFirmantesDelAdherente, segmentos, dataSourceServiceEJB);
        }
    }

    private void loguearMatrizCuenta(List<String> segmentos) {
        // For example, segments "A" and "B" produce "      Matriz => {[A][B]}". The only caller
        // passes a non-empty list.
        StringBuffer sb = new StringBuffer();

        sb.append("      Matriz => {");
        for (String segmento : segmentos) {
            sb.append("[").append(segmento).append("]");
        }

        sb.append("}");

        logger.info(sb.toString());
    }

    /**
     * Crea las precondiciones para el alta automatica de operadores por alta automatica de Adherente.
     *
     * @return Lista de precondiciones
     */
    private List<? extends Precondicion> generarListaPrecondiciones() {

        // Order matters: cumpleCondiciones stops at the first failing check. Later checks, several
        // of which query the data source, run only when the earlier ones pass.
        List<Precondicion> precondiciones = new ArrayList<Precondicion>();

        Precondicion analisisStatelessAttributes = new AnalisisStatelessAttributes();
        precondiciones.add(analisisStatelessAttributes);

        Precondicion analisisTipoCuenta = new AnalisisTipoCuenta();
        precondiciones.add(analisisTipoCuenta);

        Precondicion analisisExistenciaCuentaEnBaseFirmas = new AnalisisExistenciaCuentaEnBaseFirmas(dataSourceServiceEJB);
        precondiciones.add(analisisExistenciaCuentaEnBaseFirmas);

        Precondicion analisisExistenciaPersonaEnBUP = new AnalisisExistenciaPersonaEnBUP(dataSourceServiceEJB);
        precondiciones.add(analisisExistenciaPersonaEnBUP);

        Precondicion analisisCuentaContratosEnBUP = new AnalisisCuentaContratosEnBUP(dataSourceServiceEJB);
        precondiciones.add(analisisCuentaContratosEnBUP);

        Precondicion analisisExistenciaCuentasEnBUP = new AnalisisExistenciaCuentasEnBUP(dataSourceServiceEJB);
        precondiciones.add(analisisExistenciaCuentasEnBUP);

        Precondicion analisisExistenciaBancaActiva = new AnalisisExistenciaBancaActiva();
        precondiciones.add(analisisExistenciaBancaActiva);

        Precondicion analisisPersonaFisicaCredicuenta = new AnalisisPersonaFisicaCredicuenta();
        precondiciones.add(analisisPersonaFisicaCredicuenta);

        Precondicion analisisPersonaInhabilitadaBCRA = new AnalisisPersonaInhabilitadaBCRA(dataSourceServiceEJB);
        precondiciones.add(analisisPersonaInhabilitadaBCRA);

        return precondiciones;
    }

    /**
     * Verifica el cumplimiento de las precondiciones para el alta del Adherente.
     *
     * @param precondiciones
     * @param adherenteEmpresa
     * @return
     * @throws Exception
     */
    private boolean cumpleCondiciones(List<? extends Precondicion> precondiciones, AltaAutomaticaAdherenteEmpresa adherenteEmpresa) throws Exception {

        // Short-circuits on the first false, and an empty list passes. An exception from any check
        // propagates to procesarAlta, which rolls back and returns false.
        for (Precondicion precondicion : precondiciones) {
            if (!precondicion.check(adherenteEmpresa)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Registra las claves de acceso de los operadores de los adherentes nuevos,
     * previa verificacion de la comunicacion con LDAP.
     *
     * @param fecha
     * @param tipoAdh
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void procesarClavesAdherentesNuevos(Date fecha, Long tipoAdh) throws Exception {

        LdapUtils ldapUtils = new LdapUtils();
        List<Long> idAdherentes = new ArrayList<Long>();

        logger.info(MensajesProcesoAltaAutomaticaEmpresa.MENSAJE_COMIENZO_REGISTRO_CLAVES);
        try {

            // If LDAP cannot be reached, nothing is processed and only an error is logged. The
            // method still returns normally and logs the end message.
            if (ldapUtils.verificarComunicacionLDAP()) {

                // Obtenemos los adherentes de la fecha indicada.
                idAdherentes = this.obtenerAdhIdNuevos(fecha, tipoAdh);

                try {

                    // Each adherent runs through the proxy in its own REQUIRES_NEW transaction.
                    // Unlike the enrollment batch, the first exception stops the loop and is
                    // rethrown, so adherents already handled stay committed and later ones are not
                    // processed.
                    for (Long idAdherente : idAdherentes) {
                        AltaAdherenteEmpresaServiceLocal aaesl = (AltaAdherenteEmpresaServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                                AltaAdherenteEmpresaService.class);
                        aaesl.registrarClavesOperadores(idAdherente);
                    }

                }
                catch (ServiceException se) {
                    logger.error("Falla de comunicacion al intentar conectarse con el servicio de LDAP durante el registro de un operador", se);
                    throw se;
                }
                catch (Exception e) {
                    logger.error("", e);
                    throw e;
                }
            }
            else {
                logger.error("Falla de comunicacion al intentar conectarse con el servicio de LDAP");
            }
        }
        catch (Exception e) {
            logger.error("", e);
            throw e;
        }

        logger.info(MensajesProcesoAltaAutomaticaEmpresa.MENSAJE_FIN_REGISTRO_CLAVES);
    }

    /**
     * Obtiene el ID de los nuevos adherentes.
     *
     * @param fecha
     * @param tipoAdh
     * @return
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<Long> obtenerAdhIdNuevos(Date fecha, Long tipoAdh) throws Exception {
        // Delegates to the adherent service with the date and adherent type; the list order sets
        // the processing order in procesarClavesAdherentesNuevos.
        return ((AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class)).obtenerAdherentes(fecha, tipoAdh);
    }

    /**
     * Envia el correo de bienvenida al adherente y notifica a sus operadores.
     *
     * @param idAdh
     * @throws ServiceException
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void registrarClavesOperadores(Long idAdh) throws ServiceException, Exception {

        // The logger map from the helper bean is passed to both the welcome e-mail and the
        // operator notification.
        Map<String, Object> loggerMap = xmlAdherenteHelperEJB.buildLoggerMap();

        // XMLAdherenteService para enviar el correo de bienvenida y notificar a los operadores
        AltaXMLAdherenteEmpresaServiceLocal axmlEJB = (AltaXMLAdherenteEmpresaServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                AltaXMLAdherenteEmpresaService.class);

        // The adherent is reloaded by ID inside this method's new transaction, and its mail and
        // IDs drive the calls below.
        Adherente adherente = ((AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class)).retrieve(idAdh);

        logger.info(new StringBuilder().append("ADHERENTE: ADH-ID[").append(adherente.getId()).append("").append(" - ADH-IDMF[")
                .append(adherente.getIdMainframe()).append("] - Enviando el correo de bienvenida a la Banca").toString());
        // The welcome mail goes to the address that procesarAlta copied from the pending record's
        // secure e-mail.
        axmlEJB.enviarCorreoBienvenida(adherente.getMail(), loggerMap);

        // Operators are notified with an empty set and an empty string as the second and third
        // arguments. The same ALTA action and automatic-enrollment functionality constants used in
        // procesarAlta's audit log are passed here too.
        axmlEJB.notificarOperadores(adherente.getId(), new HashSet<>(), "", loggerMap, "CRBIXD32 - Alta Automatica Empresa",
                "00000400 - BancaAutomaticaEmpresa", true, PKConstants.ACCION_ALTA, PKConstants.FUNCIONALIDAD_PROCESO_ALTA_AUTOMATICA);

    }

    /**
     * Busca los adherentes empresa pendientes de procesar.
     *
     * @param fecha fecha de referencia para la busqueda
     * @see #searchIDContratosPorProcesar(Date)
     */
    @Override
    public List<Long> searchAdherentesEmpresasPorProcesar(Date fecha) throws RemoteException, Exception {
        try {

            // Same lookup pattern as searchIDContratosPorProcesar, but with the named query
            // lacking the .id suffix; both bind only the fecha parameter.
            NamedQuery query = new NamedQuery(AltaAutomaticaAdherenteEmpresa.class, "alta.automatica.empresa.search.no.procesados");

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("fecha", fecha);

            query.setParameters(parameters);

            List<Long> resultado = this.select(manager, query);

            return resultado;
        }
        catch (Exception ex) {
            logger.error("Excepcion en metodo searchAdherentesEmpresaPorProcesar - " + ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Busca los IDs de los contratos a procesar.
     *
     * @see #searchAdherentesEmpresasPorProcesar(Date)
     * @param fecha fecha de referencia para la busqueda
     */
    @Override
    public List<Long> searchIDContratosPorProcesar(Date fecha) throws Exception {
        try {
            // This .id named query supplies the contract IDs that altaAutomaticaBancaEmpresa
            // iterates. Errors are logged and rethrown unchanged.
            NamedQuery query = new NamedQuery(AltaAutomaticaAdherenteEmpresa.class, "alta.automatica.empresa.search.no.procesados.id");

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("fecha", fecha);

            query.setParameters(parameters);

            List<Long> resultado = this.select(manager, query);

            return resultado;
        }
        catch (Exception ex) {
            logger.error("Excepcion en metodo searchAdherentesEmpresaPorProcesar - " + ex.getMessage(), ex);
            throw ex;
        }

    }

    /**
     * Devuelve el contrato a procesar en un alta automatica de banca empresa.
     *
     * @param idContratoAProcesar ID del contrato
     * @see #procesarAlta(java.lang.Long, java.util.List, java.lang.String)
     * @return Contrato para el proceso
     */
    @Override
    public AltaAutomaticaAdherenteEmpresa getContratoAdherenteEmpresa(Long idContratoAProcesar) {
        // Returns whatever retrieveByPK yields; procesarAlta treats a null result and an exception
        // the same way.
        return this.retrieveByPK(manager, AltaAutomaticaAdherenteEmpresa.class, idContratoAProcesar);
    }

    /**
     * Obtiene los datos de un adherente para procesar el ALTA en base a su ID.
     *
     * @param adhEmpId
     * @return el registro encontrado, o null si no existe
     * @throws Exception
     */
    @Override
    public AltaAutomaticaAdherenteEmpresa obtenerAdherenteEmpresa(long adhEmpId) throws Exception {

        AltaAutomaticaAdherenteEmpresa aae = null;

        try {

            NamedQuery query = new NamedQuery(AltaAutomaticaAdherenteEmpresa.class, "alta.automatica.empresa.buscar.por.id");

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("adhEmpId", adhEmpId);

            query.setParameters(parameters);

            List<AltaAutomaticaAdherenteEmpresa> resultado = this.select(manager, query);

            // No match returns null, and several matches return the first in query order.
            if (resultado == null || resultado.isEmpty()) {
                return aae;
            }

            aae = resultado.get(0);

            return aae;
        }
        catch (Exception ex) {
            logger.error("Excepcion en metodo obtenerAdherenteEmpresa - " + ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Registra el resultado del proceso de Alta por cada contrato.<br/>
     * Se utiliza el contexto de la transaccion creada en {@link #procesarAlta(java.lang.Long, java.util.List, java.lang.String)}
     *
     * @param altaAutEmp
     * @param causa
     * @see #procesarAlta(java.lang.Long, java.util.List, java.lang.String)
     */
    @Override
    public void registrarProcesoAlta(AltaAutomaticaAdherenteEmpresa altaAutEmp, String causa) {
        String executorName = "registrarProcesoAlta";
        try {
            // Called directly from procesarAlta, so the store runs in that caller's transaction.
            // Failures here are only logged and never rethrown to the caller.
            altaAutEmp.setMsgProcesoAlta(causa);
            this.store(manager, altaAutEmp);
        }
        catch (Exception ex) {
            logger.error("Excepcion en " + executorName + " :" + ex.getMessage(), ex);
        }
    }

    /**
     * Obtiene la consulta de altas automaticas.
     *
     * @param filtro
     * @return
     * @throws BusinessException
     */
    @Override
    public Collection find(FiltroAltaAutomaticaDTO filtro) throws BusinessException {
        String message = "consultando altas automaticas";
        logger.info("AltaAdherenteEmpresaEJB: " + message);
        List altas = CollectionFactory.createList();

        try {
            NamedQuery query = new NamedQuery(AltaAutomaticaAdherenteEmpresa.class, "alta.automatica.empresa.filter");

            Map parameters = CollectionFactory.createMap();
            // Both filter dates must be dd/MM/yyyy strings and are converted to java.sql.Date for
            // the query.
            Date fechaDesde = new java.sql.Date(DateUtils.getDateFromString(filtro.getFechaDesde(), "dd/MM/yyyy").getTime());
            Date fechaHasta = new java.sql.Date(DateUtils.getDateFromString(filtro.getFechaHasta(), "dd/MM/yyyy").getTime());
            parameters.put("fechaDesde", fechaDesde);
            parameters.put("fechaHasta", fechaHasta);

            // The named query's text is extended with AND clauses, so its base text must accept an
            // appended condition. Each non-empty filter field adds one clause and one parameter.
            String stringQuery = getQueryString(manager, query);

            // The document number uses LIKE, so callers may pass wildcards, while the other
            // filters use equality. A null filter field throws here and ends as a
            // BusinessException.
            if (!filtro.getNroDoc().equals("")) {
                parameters.put("nroDoc", filtro.getNroDoc());
                stringQuery = stringQuery + " AND alta.numeroDocumento LIKE :nroDoc";
            }

            if (!filtro.getNroCta().equals("")) {
                parameters.put("nroCta", filtro.getNroCta());
                stringQuery = stringQuery + " AND alta.numeroCuenta = :nroCta";
            }

            if (!filtro.getVendedor().equals("")) {
                parameters.put("vendedor", filtro.getVendedor());
                stringQuery = stringQuery + " AND alta.vendedor = :vendedor";
            }

            // For example, nroDoc "20%" and sucursal "45" append " AND alta.numeroDocumento LIKE
            // :nroDoc AND alta.sucursalCuenta.code = :sucCta" to the base text.
            if (!filtro.getSucursal().equals("")) {
                parameters.put("sucCta", filtro.getSucursal());
                stringQuery = stringQuery + " AND alta.sucursalCuenta.code = :sucCta";
            }

            // Run as a manual query because its text is built at runtime; the parameter map holds
            // the two dates plus only the filters that were added.
            ManualQuery manualQuery = new ManualQuery(AltaAutomaticaAdherenteEmpresa.class, stringQuery, parameters);

            message = "Executing ManualQuery =" + manualQuery.getQuery() + "\nParameters =" + parameters.toString();

            List select = this.select(manager, manualQuery);

            logger.info("AltaAdherenteEmpresaEJB " + message + ".............[ OK ]\n");

            if (select != null && !select.isEmpty()) {
                Iterator iter = select.iterator();
                while (iter.hasNext()) {
                    AltaAutomaticaAdherenteEmpresa alta = (AltaAutomaticaAdherenteEmpresa) iter.next();
                    // Each result is converted to a DTO. An empty or null result returns the empty
                    // list created at the top.
                    altas.add(BancaPersistible2DTO.convertToAltaAdherenteEmpresaDTO(alta));
                }
            }
        }
        catch (Exception e) {
            message = "Error al consultar altas automaticas";
            logger.error("AltaAdherenteEmpresaEJB " + message + ".............[ FAIL ]\n", e);
            // Any failure, including a bad date string, is logged and replaced by a
            // BusinessException that carries no cause.
            throw new BusinessException();
        }
        return altas;
    }

    // Returns the IDs of records processed on the given day, binding that day and the following
    // one as java.sql.Date parameters. Each ID is logged, and an empty result only logs a warning.
    @Override
    public List<Long> obtenerAdherentesCreados(Date fecha) throws Exception {
        try {
            NamedQuery query = new NamedQuery(AltaAutomaticaAdherenteEmpresa.class, "alta.automatica.empresa.search.procesados.fecha.id");

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("fechaDiaIndicado", new java.sql.Date(fecha.getTime()));
            parameters.put("fechaDiaSiguiente", new java.sql.Date(DateUtils.increase(fecha, 1).getTime()));
            query.setParameters(parameters);

            List<Long> resultado = this.select(manager, query);

            if (resultado.isEmpty()) {
                logger.warn("No se encuentran registros de adherentes creados con la fecha de procesamiento indicada en la tabla de BC_ALTA_ADHERENTE_EMPRESA");
            }
            else {
                for (Iterator<Long> idMFit = resultado.iterator(); idMFit.hasNext();) {
                    logger.info(idMFit.next());
                }
            }

            return resultado;
        }
        catch (Exception ex) {
            logger.error("Excepcion en metodo obtenerAdherentesCreados - " + ex.getMessage(), ex);
            throw ex;
        }
    }
}
