/*
 * Builds, sends and interprets service-bus messages for prepaid cards, and keeps the local records
 * that go with them. Every outgoing request gets a header from getESBRequestHeader, which draws a
 * fresh number from the mainframe sequence and resolves the operator key either from an Operador
 * or from the loggerMap. Each request is sent through callConnector, which turns transport
 * problems into ConnectionException and lets BackendErrorException through; backend error codes
 * become text through getMensajeError. Card loads are driven by activarCargaOnline, which builds
 * the message via getCargaOnlineRequest and moves the stored Operacion and its TEFs through their
 * states. Queries, card creation, removal and class changes each send one request; enrollment
 * requests and affinity groups are stored and read through the entity manager.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.dto.KeyValueDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.host.ExternalSystemMessage;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.tarjetas.precargadas.GrupoAfinidadDomicilio;
import com.dorberio.cbank.domain.tarjetas.precargadas.TarjetaPrecargadaAlta;
import com.dorberio.cbank.domain.tarjetas.precargadas.TipoAnexoCausaTarjetaPrecargada;
import com.dorberio.cbank.domain.tarjetas.precargadas.TipoMovimientoTjPrecargadaCabal;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.framework.exceptions.esb.BIServiceException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.operation.activation.impl.OperationActivationSynchronizer;
import com.dorberio.cbank.services.operation.activation.impl.OperationAlreadySentException;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.connector.impl.ConnectorService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.ConnectorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.domain.util.DomainUtils;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.domain.tarjeta.debito.TarjetaDebitoClase;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.AltaPrecargadaDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.CuentaCabalDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.MovimientoPrecargadaDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.TarjetaPrecargadaDTO;
import coop.bancocredicoop.esb.integration.cabal.domain.ActualizacionClaseCabecera;
import coop.bancocredicoop.esb.integration.cabal.domain.ActualizacionClaseTrailer;
import coop.bancocredicoop.esb.integration.cabal.domain.ItemClaseDetalle;
import coop.bancocredicoop.esb.integration.cabal.domain.MensajeActualizacionClasePrecargada;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ActualizacionClaseTarjetaPrecargadaRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ActualizacionClaseTarjetaPrecargadaResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.AltaTarjetasPrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.AltaTarjetasPrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.AltaTarjetasPrecargadasResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.BajaTarjetasPrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.BajaTarjetasPrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CabeceraAltaTarjetasPrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CabeceraBajaTarjetasPrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CabeceraCargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaCargasDescargasPrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaCargasDescargasPrecargadasResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaDatosTarjetaPrecargadaRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaDatosTarjetaPrecargadaResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaMovimientosPrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaMovimientosPrecargadasResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaTarjetasPrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaTarjetasPrecargadasResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CuentaCuit;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.DescripcionCabal;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.DomicilioEspecialTarjetaPrecargada;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemAltaTarjetaPrecargada;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemBajaTarjetasPrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemCargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.MovimientosC24Precargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ProductoDatoPrecargada;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.TrailerCargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.TrailerTarjetasPrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.TransaccionPrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.UsuarioDatoPrecargada;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.Province;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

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
import org.apache.commons.collections.Predicate;
import org.apache.cxf.common.util.StringUtils;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Container-managed stateless bean exposed both locally and remotely under fixed JNDI names. It
 * inherits the persistence helpers (get, retrieveByPK, retrieveByBusinessPK, select, store,
 * persist) from PersistenceService and always passes them its own entityManager. Methods marked
 * REQUIRED join the caller's transaction, so the state changes made in activarCargaOnline commit
 * or roll back together with the caller's work.
 */
@Stateless
@Remote(TarjetasPrecargadasService.class)
@Local(TarjetasPrecargadasServiceLocal.class)
@RemoteBinding(jndiBinding = "TarjetasPrecargadasServiceEJB/remote")
@LocalBinding(jndiBinding = "TarjetasPrecargadasServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TarjetasPrecargadasServiceEJB extends PersistenceService implements TarjetasPrecargadasService, TarjetasPrecargadasServiceLocal {
    static LoggerBI logger = LoggerBI.getLogger(TarjetasPrecargadasServiceEJB.class);

    /**
     * Name of the sender configuration handed to the connector on every call, so all traffic from
     * this bean takes the same route.
     */
    private static String CABAL_MESSAGE_SENDER="cabalMessageSender";
    /**
     * Cause code put on every removal item built by borrarTarjetaPrecargada; it is the only cause
     * this bean ever sends.
     */
    private static String MOTIVO_BAJA_DECISION_USU="03";
    /**
     * Header message type for read-only requests (card, account and movement lookups);
     * TIPO_MENSAJE_OPERACION below marks requests that change data (loads, creation, removal,
     * class update).
     */
    private static String TIPO_MENSAJE_CONSULTA="CO";
    private static String TIPO_MENSAJE_OPERACION="TR";
    /**
     * Channel id written into every request header by getESBRequestHeader.
     */
    private static String ID_ESB_CANAL="BI"; 
    
    /**
     * Every persistence call in this bean goes through this context, including the saves of
     * TransactionLogEvent objects in the finally blocks.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;

    MessageSender sender = null;
    
    //CABAL - Tarjetas Precargadas
    
    /**
     * Obtiene una solicitud de consulta o de operacion y la completa 
     * con todo lo necesario para agregar cabecera a un request de ESB 
     * para servicios de CABAL
     * 
     * @param request HeaderConsultaXmlRequest solicitud de consulta o de operciones a completar con cabecera 
     * @param tipoMensaje String indicador si es solicitud de operacion o de consulta para servicios de CABAL
     * @param operador Operador Operador que solicita la consulta o la operacion a servicios de CABAL
     * @return T HeaderConsultaXmlRequest devuelve la solicitud agregada con cabecere de ESB
     */
    public <T extends HeaderConsultaXmlRequest> T getESBRequestHeader(T request, String tipoMensaje, 
            Operador operador, List<FirmanteImpl> firmantes, Map loggerMap) {
        // Business date and process date are both set to the current day, and
        // getCargaOnlineRequest later copies the business date into the load message header, so
        // the two headers carry the same day.
        request.setFechaNegocio(new DateUnit());  
        request.setFechaProceso(new DateUnit());
        request.setHoraProceso(new TimeUnit(DateTimeFormat.TIME_SHORT));
        request.setTipoMensaje(tipoMensaje);  
        
        // Each call consumes one value of the shared sequence; callers copy this number into their
        // message headers as the transaction number, and activarCargaOnline also stores it on the
        // Operacion, so the number must be read from the request and never drawn again.
        request.setNroSecuencia(getMainFrameSequenceNextValue());
        
        // With an operator the 24-digit key comes from the persisted entities; without one it
        // comes from the session values in loggerMap, and if loggerMap is also null the key is the
        // empty string.
        if (operador!=null){ 
        	request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(operador)));
        } else {
        	request.setIdOperador( new Numeric(getAdhMainframe_ClaveBup(loggerMap)));
        }
        request.setIdCanal(ID_ESB_CANAL);
                             
        // A null signer list is replaced by an empty list, so the header always has a non-null
        // collection; the query and card-management methods all pass null here.
        request.setFirmantes(firmantes==null? new ArrayList<FirmanteImpl>():firmantes);
        
        return request;
        
    }
    
    /**
    * Obtiene los operadores firmantes de un esquema de firmas y devuelve el conjunto de FirmanteImpl
    * @param  esquema SignatureScheme esquema de firma de una operacion. 
    * @return List<FirmanteImpl> coleccion de firmantes 
    */
    private List<FirmanteImpl> getFirmantes(SignatureScheme esquema) {
    	List<FirmanteImpl> firmantes= new ArrayList<FirmanteImpl>();
    	FirmanteImpl firmante = null;
    	// A single ClaveBupDTO is refilled on every pass; the signer id is taken from its
    	// toString() inside the same pass, before the next operator overwrites the fields. Signers
    	// come out in the iteration order of the scheme's operator set.
    	ClaveBupDTO claveBup = new ClaveBupDTO();
    	Operador operador = null;
    	Set operadores = esquema.getSignatoryOperators();
    	for(Object elem: operadores) {
    		operador = (Operador)elem;
			// Generar BUP completando con vacios los campos de codigo de tipo doc y provincia documento
    		claveBup.setCodTipoDoc("");
    		claveBup.setTipoDoc(operador.getTipoDoc().getBusinessPK());
    		claveBup.setNumeroDoc(operador.getNroDoc());
    		claveBup.setProvincia("");
    		claveBup.setCodProvincia(operador.getProvinciaEmisora().getBusinessPK());
    		
    		firmante = new FirmanteImpl();
    		// The key text is wrapped as a Numeric, so whatever toString() produces for the
    		// document type, number and province must be digits only.
    		firmante.setIdFirmante( new Numeric(claveBup.toString()) );
    		firmante.setNombreFirmante(operador.getName());
    		firmantes.add(firmante);
    		
        }
    	return firmantes;
    }

    private String getTipoCuentaESB(String tipo) {
        // Maps the stored numeric account type to the code the bus expects: 0 gives "CC", 1 gives
        // "CA", 2 gives "CAD" and 5 gives "CCD". Any other number gives an empty string, and a
        // null or non-numeric type throws NumberFormatException from Integer.parseInt.
        switch (Integer.parseInt(tipo)) {
            case 0: {
                return "CC";
            }
            case 1: {
                return "CA";
            }
            case 2: {
                return "CAD";
            }
            case 5: {
                return "CCD";
            }
        }
        return "";
    }

    /**
     * Id-based entry point: loads the Operacion by primary key and delegates to the overload
     * below, which fills the given message in place.
     */
    @Override
    @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
    public void setCargaOnlineTraspasoMensaje(Long idOperacion, CargasOnLinePrecargadas mensaje) throws Exception {
        Operacion operacion = super.retrieveByPK(entityManager, Operacion.class, idOperacion);
        setCargaOnlineTraspasoMensaje(operacion, mensaje);
    }

    @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
    public void setCargaOnlineTraspasoMensaje(Operacion operacion, CargasOnLinePrecargadas mensaje) throws Exception {
        OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
        MessageConstructor messageConstructor = MessageConstructor.getInstance(false);
        ItemCargasOnLinePrecargadas itemTarjeta = null;
        // The TEFs are copied into a TreeSet ordered by TefComparator so that "first" is well
        // defined; only that first TEF is used for a transfer. An operation with no TEFs makes
        // next() throw NoSuchElementException.
        Set tefsSet = operacion.getTefs();
        TreeSet tefTreeSet = new TreeSet<>(new TefComparator());
        tefTreeSet.addAll(tefsSet);
        Tef tefItem = null;
        String monto = null;
        Iterator tefIterator = tefTreeSet.iterator();
        tefItem = (Tef) tefIterator.next();
        // The raw amount is kept as a Double because the trailer total at the end is formatted
        // from it only when a target account exists.
        Double montoTotal = new Double(operacionEJB.getTefField(tefItem, "amount"));
        // The amount goes through formatNumber and then formatField with width 19 and filler "0",
        // the same width as the nineteen-zero literal used for amounts that are empty.
        monto = messageConstructor.formatField(messageConstructor.formatNumber(new Double(operacionEJB.getTefField(tefItem, "amount"))), 19, "0");
        itemTarjeta = new ItemCargasOnLinePrecargadas();
        // The first detail item always debits the source card of the TEF, with operation code 62.
        itemTarjeta.setTarjeta(new Numeric(new String(operacionEJB.getTefField(tefItem, "sourceCreditNumberWithFormat"))));
        itemTarjeta.setImpCarga(new Numeric(monto));
        itemTarjeta.setImpCargaRetiro(new Numeric("0000000000000000000"));
        itemTarjeta.setCodOperacion(new Numeric(62));
        itemTarjeta.setCodError("");
        // Only the first target account id is used, and the set must not be empty or next() throws
        // NoSuchElementException; a non-empty id means the transfer goes from the card to an
        // account.
        Set cuentaDestinoId = operacionEJB.getTargetAccountIds(operacion);
        String targetAccountId = "";
        targetAccountId = cuentaDestinoId.iterator().next().toString();
        Account targetAccount = null;
        // Account branch: one detail item with sub-code 29, and the message account number and
        // type come from the target Account. Card branch: the source item gets sub-code 70 and a
        // second item credits the target card with code 63 and the same amount.
        if (!targetAccountId.equals("")) {
            itemTarjeta.setSubCodOperacion(new Numeric(29));
            mensaje.getCargaDetalle().add(itemTarjeta);
            // The id is parsed with new Long, so it must be a plain decimal number; the Account
            // found supplies both the mainframe account number and the type code from
            // getTipoCuentaESB.
            targetAccount = (Account) super.get(entityManager, Account.class, new Long(targetAccountId));
            mensaje.setCuenta(new Numeric(targetAccount.getNroCuentaASSET()));
            mensaje.setTipoCuenta(this.getTipoCuentaESB(targetAccount.getType()));
        } else {
            itemTarjeta.setSubCodOperacion(new Numeric(70));
            mensaje.getCargaDetalle().add(itemTarjeta);
            monto = messageConstructor.formatField(messageConstructor.formatNumber(new Double(operacionEJB.getTefField(tefItem, "amount"))), 19, "0");
            itemTarjeta = new ItemCargasOnLinePrecargadas();
            itemTarjeta.setTarjeta(new Numeric(new String(operacionEJB.getTefField(tefItem, "targetCreditNumber"))));
            itemTarjeta.setImpCarga(new Numeric(monto));
            itemTarjeta.setImpCargaRetiro(new Numeric("0000000000000000000"));
            itemTarjeta.setCodOperacion(new Numeric(63));
            itemTarjeta.setSubCodOperacion(new Numeric(70));
            itemTarjeta.setCodError("");
            mensaje.getCargaDetalle().add(itemTarjeta);
        }
        // Trailer example: a 1500.00 transfer to an account gives one card and the formatted
        // 1500.00 as total; a transfer between cards gives two cards and a total of nineteen
        // zeros, since targetAccount stays null on that path.
        monto = targetAccount == null ? "0000000000000000000" : messageConstructor.formatField(messageConstructor.formatNumber(montoTotal), 19, "0");
        mensaje.getCargaTrailer().setCanTarjetas(new Numeric(targetAccount == null ? "2" : "1"));
        mensaje.getCargaTrailer().setImpCargaTotal(new Numeric(monto));
        mensaje.getCargaTrailer().setImpCargaTotalRetiro(new Numeric("0000000000000000000"));
    }

    /**
     * Id-based entry point for deposits: loads the Operacion by primary key and delegates to the
     * overload that fills the message.
     */
    @Override
    @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
    public void setCargaOnlineDepositoMensaje(Long idOperacion, CargasOnLinePrecargadas mensaje) throws Exception {
        Operacion operacion = super.retrieveByPK(entityManager, Operacion.class, idOperacion);
        setCargaOnlineDepositoMensaje(operacion, mensaje);
    }

    @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
    public void setCargaOnlineDepositoMensaje(Operacion operacion, CargasOnLinePrecargadas mensaje) throws Exception {
        OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
        MessageConstructor messageConstructor = MessageConstructor.getInstance(false);
        // For a deposit the debited account is the operation's source account; its mainframe
        // number and mapped type are written once, at message level, before any detail item.
        Account sourceAccount = operacion.getSourceAccount();
        mensaje.setCuenta(new Numeric(sourceAccount.getNroCuentaASSET()));
        mensaje.setTipoCuenta(this.getTipoCuentaESB(sourceAccount.getType()));
        ItemCargasOnLinePrecargadas itemTarjeta = null;
        Set tefsSet = operacion.getTefs();
        // The trailer count is taken from the original TEF set before it is copied into the
        // TreeSet, while the detail items come from the sorted copy.
        int numberOfTEFs = tefsSet.size();
        TreeSet tefTreeSet = new TreeSet<>(new TefComparator());
        tefTreeSet.addAll(tefsSet);
        Tef tefItem = null;
        String monto = null;
        Iterator tefIterator = tefTreeSet.iterator();
        // One detail item per TEF, in TefComparator order: the card comes from the TEF's
        // "nroTarjeta" field, the amount from "amount", and every item carries code 63 and
        // sub-code 29.
        while (tefIterator.hasNext()) {
            tefItem = (Tef) tefIterator.next();
            monto = messageConstructor.formatField(messageConstructor.formatNumber(new Double(operacionEJB.getTefField(tefItem, "amount"))), 19, "0");
            itemTarjeta = new ItemCargasOnLinePrecargadas();
            itemTarjeta.setTarjeta(new Numeric(new String(operacionEJB.getTefField(tefItem, "nroTarjeta"))));
            itemTarjeta.setImpCarga(new Numeric(monto));
            itemTarjeta.setImpCargaRetiro(new Numeric("0000000000000000000"));
            itemTarjeta.setCodOperacion(new Numeric(63));
            itemTarjeta.setSubCodOperacion(new Numeric(29));
            itemTarjeta.setCodError("");
            mensaje.getCargaDetalle().add(itemTarjeta);
        }
        // The trailer total is the operation's stored total, not a sum of the items, so it only
        // matches the detail lines if the stored total equals the sum of the TEF amounts.
        monto = messageConstructor.formatField(messageConstructor.formatNumber(operacion.getImporteTotal()), 19, "0");
        mensaje.getCargaTrailer().setCanTarjetas(new Numeric(numberOfTEFs));
        mensaje.getCargaTrailer().setImpCargaTotal(new Numeric(monto));
        mensaje.getCargaTrailer().setImpCargaTotalRetiro(new Numeric("0000000000000000000"));
    }

    private CargasOnLinePrecargadasRequest getCargaOnlineRequest(Operacion operacion, Operador operador, SignatureScheme esquema, Map loggerMap) throws Exception {
        // Loads are operations, so the header uses the operation message type, and the signers of
        // the operation's signature scheme are attached as firmantes.
        CargasOnLinePrecargadasRequest request = getESBRequestHeader(new CargasOnLinePrecargadasRequest(),TIPO_MENSAJE_OPERACION,operador,getFirmantes(esquema),loggerMap);
        request.setMensaje(new CargasOnLinePrecargadas());
        request.getMensaje().setCargaCabecera(new CabeceraCargasOnLinePrecargadas());
        try {
            // The load header's business date is rebuilt from the string form of the request
            // header's date; if parsing fails the error is only logged and the header date is left
            // unset.
            request.getMensaje().getCargaCabecera().setFechaNegocio(new DateUnit(request.getFechaNegocio().getString()));
        }
        catch (ParseException e) {
            logger.error("", operacion, loggerMap, e);
        }
        // The load header's transaction number is the same sequence value that was placed in the
        // request header.
        request.getMensaje().getCargaCabecera().setNroTransaccion(request.getNroSecuencia());
        request.getMensaje().getCargaCabecera().setTipoMensaje(new Numeric("1"));
        request.getMensaje().setCargaDetalle(new ArrayList<>());
        request.getMensaje().setCargaTrailer(new TrailerCargasOnLinePrecargadas());
        // Only the deposit operation type is built as a deposit; every other type goes through the
        // transfer builder. The header sub-code is 29 for deposits; for transfers it is copied
        // from the first detail item, so it is 29 toward an account and 70 toward a card.
        if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO)) {
            this.setCargaOnlineDepositoMensaje(operacion, request.getMensaje());
            request.getMensaje().getCargaCabecera().setSubCodOperacion(new Numeric(29));
        } else {
            this.setCargaOnlineTraspasoMensaje(operacion, request.getMensaje());
            Numeric subcodigo = ((ItemCargasOnLinePrecargadas)request.getMensaje().getCargaDetalle().get(0)).getSubCodOperacion();
            request.getMensaje().getCargaCabecera().setSubCodOperacion(subcodigo);
        }
        return request;
    }

    private Object buscarTarjeta(Collection tarjetas, final String nroTarjeta) {
        // Returns the first item whose card number, as a string, equals nroTarjeta, or null when
        // none matches (CollectionUtils.find). Every element must be an
        // ItemCargasOnLinePrecargadas or the cast in the predicate fails.
        return CollectionUtils.find(tarjetas, new Predicate(){

            @Override
            public boolean evaluate(Object tarjeta) {
                ItemCargasOnLinePrecargadas tarjetaItem = (ItemCargasOnLinePrecargadas)tarjeta;
                return tarjetaItem.getTarjeta().asString().equals(nroTarjeta);
            }
        });
    }

    /**
     * Sends one load operation and records the outcome on the Operacion and its TEFs. On success
     * the operation ends accepted; on backend or connection errors it ends rejected or back in
     * sent-to-process, as handled in the catch blocks below.
     */
    @Override
    @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
    public void activarCargaOnline(Long operationId, Long operatorId, Map loggerMap, TransactionLogEvent event) throws Exception {
        OperacionSettingsServiceLocal ossl = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
        OperacionActivacionServiceLocal oasl = (OperacionActivacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);
        OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
        String message = "";
        Operacion operacion = null;
        Operador operador = null;
        SignatureScheme esquema = null;
        boolean registrada = false;
        try {
            // get() is read before the operation is registered, so a failure here reaches the
            // generic catch with registrada still false.
            operacion = (Operacion) super.get(entityManager, Operacion.class, operationId);
            // The operation is registered before anything is sent, and the finally block
            // unregisters it only if this call registered it. A concurrent activation of the same
            // operation is expected to surface as OperationAlreadySentException, which is rethrown
            // as "already sent" without changing the state.
            OperationActivationSynchronizer.getInstance().addOperation(operacion,"ENVIADO_activarCargaOnline");
            registrada = true;
            esquema = (SignatureScheme) super.get(entityManager, SignatureScheme.class, operacion.getEsquemaFirmaId());
            operador = (Operador) super.get(entityManager, Operador.class, operatorId);
            TipoOperacion tipoOperacion = operacion.getTipoOperacion();
            message = "Enviando mensaje de activacion de " + tipoOperacion.getShortDescription() + " ";
            logger.debug(message, operacion, loggerMap);
            message = "Construyendo mensajes";
            // The request is built first so that its sequence number exists before anything is
            // sent.
            CargasOnLinePrecargadasRequest request = getCargaOnlineRequest(operacion, operador, esquema,loggerMap);
            logger.debug(message + ".............[ OK ]\n", operacion, loggerMap);
            // The sequence number is stored and the operation persisted before sending, so the
            // number used in the request is already recorded on the operation whatever the send
            // returns.
            operacion.setSequenceNumber(request.getNroSecuencia().longValue());
            super.persist(entityManager, operacion);
            message = "Enviando mensaje a Cabal";
            // A null or failed reply never reaches the lines below: callConnector either returns
            // or throws one of the exceptions handled in the catch blocks.
            this.callConnector(request, event);
            logger.debug(message + ".............[ OK ]\n", operacion, loggerMap);
            // Success moves the operation through sent-to-process, then marks every TEF accepted
            // and finally the operation accepted, using the message code built from "0".
            ossl.setOperationStateSentToProcess(operacion, operador, "", loggerMap);
            String messageCodeForState = SystemsMessagesCodes.makeCabalTPCode("0");
            oasl.setOperationTefsAccepted(operacion, operador, messageCodeForState, loggerMap);
            ossl.setOperationStateAccepted(operacion, operador, messageCodeForState, loggerMap);
        }
        catch (ASSETBackendErrorException assetException) {
            logger.error("Operacion carga online tarjetas precargadas rechazada por ASSET", operacion, loggerMap, assetException);
            // All TEFs are rejected with the generic code for TEFs rejected by the host, while the
            // operation itself takes the host's own error code.
            String messageCodeForStateOperation = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_RECHAZADA_TODAS_TEFS_RECHAZADAS_POR_HOST);
            oasl.setOperationTefsRejected(operacion, operador, messageCodeForStateOperation, loggerMap);
            ossl.setOperationStateRejected(operacion,operador,assetException.getErrorCode(),loggerMap);

			String codigoErrorAssetDesc = getMensajeError(assetException.getErrorCode());
			throw new OperationRejectedByHostException(assetException.getErrorCode(),codigoErrorAssetDesc);
        }
        catch (BackendErrorException backendError) {
            logger.error("Operacion carga online tarjetas precargadas rechazada por Cabal", operacion, loggerMap, backendError);
            String msgRechazada = "";
            // getErrorCode() is parsed as an Integer, so a non-numeric code throws
            // NumberFormatException from inside this catch.
            if (Integer.valueOf(backendError.getErrorCode()) != 21) {
                String messageCodeForStateOperation = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_RECHAZADA_TODAS_TEFS_RECHAZADAS_POR_HOST);
                oasl.setOperationTefsRejected(operacion, operador, messageCodeForStateOperation, loggerMap);
                msgRechazada = SystemsMessagesCodes.makeCabalTPCode(Integer.valueOf(backendError.getErrorCode()).toString());
                ossl.setOperationStateRejected(operacion, operador,msgRechazada,loggerMap);

				String codigoErrorDesc = getMensajeError(msgRechazada);
				throw new OperationRejectedByHostException(msgRechazada,"".equals(codigoErrorDesc)?"Rechazada":codigoErrorDesc);
            }
            // Every entry of the error list is expected to be an ItemCargasOnLinePrecargadas; the
            // list is walked against the TEFs in their plain Set order, not the TefComparator
            // order used when building the message.
            List<ItemCargasOnLinePrecargadas> tarjetas = (ArrayList) backendError.getErrorList();
            Tef tefItem = null;
            Set tefsSet = operacion.getTefs();
            Iterator tefIterator = tefsSet.iterator();
            // Deposit: each TEF is matched to its item by card number. An item with error 0 is
            // still marked rejected, with "Cancelada"; a non-zero error rejects the TEF with the
            // mapped code. For example, items 0 and 14 for two cards give "Cancelada" and the code
            // built from "14".
            if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO)) {
                String nroTarjeta = null;
                while (tefIterator.hasNext()) {
                    tefItem = (Tef) tefIterator.next();
                    nroTarjeta = operacionEJB.getTefField(tefItem, "nroTarjeta");
                    ItemCargasOnLinePrecargadas item = (ItemCargasOnLinePrecargadas)this.buscarTarjeta(tarjetas, nroTarjeta);
                    if ((Integer.valueOf(item.getCodError())).intValue() == 0) {
                        oasl.setOperationTefRejected(operacion, tefItem, operador, "Cancelada", loggerMap);
                        continue;
                    }
                    msgRechazada = SystemsMessagesCodes.makeCabalTPCode(Integer.valueOf(item.getCodError()).toString());
                    oasl.setOperationTefRejected(operacion, tefItem, operador, "".equals(msgRechazada) ? "Rechazada" : msgRechazada, loggerMap);
                }

            } else {
                                // Transfer: the highest error code in the list is chosen, for
                                // example 0, 5 and 14 give 14, and that code rejects the single
                                // TEF taken as the set's first element.
                                int codigoBackendError=0;               
                                Iterator backendErrorIterator = backendError.getErrorList().iterator();
                                while (backendErrorIterator.hasNext()) {
                                    ItemCargasOnLinePrecargadas item = (ItemCargasOnLinePrecargadas)backendErrorIterator.next();
                                    codigoBackendError=(Integer.valueOf(item.getCodError())>codigoBackendError)?Integer.valueOf(item.getCodError()):codigoBackendError;

                                }
                                msgRechazada = SystemsMessagesCodes.makeCabalTPCode(Integer.valueOf(codigoBackendError).toString());
                                
                                
                                tefItem = (Tef) tefIterator.next();
                                oasl.setOperationTefRejected(operacion, tefItem, operador, "".equals(msgRechazada) ? "Rechazada" : msgRechazada, loggerMap);
            }

            // After code 21 the operation always ends rejected with the code for all TEFs rejected
            // by the host, and the method returns normally instead of throwing.
            msgRechazada = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_RECHAZADA_TODAS_TEFS_RECHAZADAS_POR_HOST);
            ossl.setOperationStateRejected(operacion, operador,msgRechazada,loggerMap);

            return;
        }
        catch (ConnectionException connectionException) {
            logger.error("Operacion carga online tarjetas precargadas errores de conexion", operacion, loggerMap, connectionException);
            ossl.setOperationStateSentToProcess(operacion, operador, SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_ERROR_DE_COMUNICACION), loggerMap);
            throw new Exception("operation.activation.error");
        }
        catch (OperationAlreadySentException e) {
            logger.error(e.getMessage(), operacion, loggerMap, e);
            throw new Exception("operation.activation.already.sent");
        }
        catch (Exception e) {
            logger.error("Message Exception [" + e.getClass() + "]:", operacion, loggerMap, e);
            ossl.setOperationStateSentToProcess(operacion, operador, SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_ERROR_DE_COMUNICACION), loggerMap);
            throw e;
        }
        finally {
            if (registrada) {
                OperationActivationSynchronizer.getInstance().removeOperation(operacion);
            }
        }
    }

    /**
     * Removes one card with a single-item removal message. The operator key comes from loggerMap
     * because no Operador is passed, and the transaction log event is saved whatever the outcome.
     */
    @Override
    public void borrarTarjetaPrecargada(Map loggerMap, String nroTarjeta) throws Exception {
        LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        try {
            logger.debug("Llamando al servicio de tarjetas precargadas ESB -> borrarTarjetaPrecargada " + nroTarjeta, loggerMap);
            BajaTarjetasPrecargadasRequest request = this.getESBRequestHeader(new BajaTarjetasPrecargadasRequest(),TIPO_MENSAJE_OPERACION,null,null,loggerMap);
            request.setMensaje(new BajaTarjetasPrecargadas());
            request.getMensaje().setBajaonlinecabecera(new CabeceraBajaTarjetasPrecargadas());
            request.getMensaje().getBajaonlinecabecera().setNrotransaccion(request.getNroSecuencia());
            ItemBajaTarjetasPrecargadas itemBaja = new ItemBajaTarjetasPrecargadas();
            // The cause is always MOTIVO_BAJA_DECISION_USU.
            itemBaja.setCausa(new Numeric(MOTIVO_BAJA_DECISION_USU));
            itemBaja.setNrotarjeta(new Numeric(nroTarjeta));
            request.getMensaje().setBajasonlinedetalle(new ArrayList<>());
            request.getMensaje().getBajasonlinedetalle().add(itemBaja);
            // Trailer: one card, with the accepted and rejected counters left as empty Numeric
            // values.
            request.getMensaje().setBajaonlinetrailer(new TrailerTarjetasPrecargadas());
            request.getMensaje().getBajaonlinetrailer().setCantarjetas(new Numeric(1));
            request.getMensaje().getBajaonlinetrailer().setCantarjacep(new Numeric());
            request.getMensaje().getBajaonlinetrailer().setCantarjrecha(new Numeric());
            this.callConnector(request, event);
        }
        catch (BackendErrorException e) {
            logger.error("Servicio de tarjetas precargadas ESB -> getTarjetas; Error Code: " + e.getErrorCode(), loggerMap, e);
            // Only the first error item is read; its numeric error code is turned into a
            // card-service message code, described through getMensajeError and rethrown as a new
            // backend error whose text is that description, or the code itself when none is found.
            ItemBajaTarjetasPrecargadas bajaitem = (ItemBajaTarjetasPrecargadas)e.getErrorList().get(0);
            String descErrorCode = this.getMensajeError(SystemsMessagesCodes.makeCabalTPCode(String.valueOf(bajaitem.getCoderror().intValue())));
            throw ExceptionFactory.createBackendErrorException(descErrorCode);
        }
        catch (ConnectionException e) {
            logger.error("Error de comunicacion, estado de la operacion desconocida: borrarTarjetaPrecargada.", loggerMap, e);
            throw e;
        }
        finally {
            // A failure while saving the event is logged and swallowed so it cannot replace the
            // exception already in flight.
            try {
                if (event != null) {
                    event.save(this.entityManager);
                }
            }
            catch (Exception e) {
                logger.error("TransactionLogEvent", loggerMap, e);
            }
        }
    }

    /**
     * Returns the adherent as a map, or an empty map when no adherent has that id. The
     * "adherenteID" key must be present or toString() throws NullPointerException.
     */
    @Override
    public Map getAdherente(Map loggerMap) throws Exception {
        String adherenteId = loggerMap.get("adherenteID").toString();
        Map datosAdherente = CollectionFactory.createMap();
        try {
            // Long.decode reads a leading 0 as octal and a leading 0x or # as hexadecimal, so the
            // id must be written in plain decimal without leading zeros to load the intended
            // adherent.
            Adherente adherente = (Adherente) super.get(this.entityManager, Adherente.class, Long.decode(adherenteId));
            if (adherente != null) {
                datosAdherente = adherente.toHashMap();
            }
        }
        catch (Exception e) {
            logger.error("Message Exception: " + e.getMessage(), loggerMap, e);
            throw e;
        }
        return datosAdherente;
    }

    @Override
    public void storeFile(String file, String name, String adhIdMaingrame, String docOperador) throws Exception {
        DateFormat df = null;
        String filePath = null;
        KeyValueDTO archivosProperties = null;
        try {
            // A failed properties lookup is only logged; archivosProperties then stays null and no
            // file is written.
            archivosProperties = this.getArchivosImportadorsPropierties();
        }
        catch (Exception e) {
            logger.error("", e);
        }
        // Writing is switched on only when the property code is "SI", in any case; the description
        // is used as a path prefix and is joined to the file name with no separator added.
        if (archivosProperties != null && "SI".equalsIgnoreCase(archivosProperties.getCode())) {
            File nuevoArchivo = null;
            df = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String hoy = df.format(Calendar.getInstance().getTime());
            String nombreCompleto = hoy + "_adh_" + adhIdMaingrame + "_docope_" + docOperador;
            // File name layout: timestamp yyyyMMdd_HHmmss, "_adh_", the adherent id, "_docope_",
            // the operator document, "_", and the given name, all appended to the configured
            // prefix.
            filePath = archivosProperties.getDescription() + nombreCompleto + "_" + name;
            nuevoArchivo = new File(filePath);
            // The parent folder of the canonical prefix plus "_" is compared with the parent of
            // the canonical target; a name whose separators or ".." lead to another folder makes
            // them differ and throws IllegalArgumentException before anything is created.
            File directorio = new File(archivosProperties.getDescription() + "_").getCanonicalFile().getParentFile();
            if (directorio == null || !directorio.equals(nuevoArchivo.getCanonicalFile().getParentFile())) {
                throw new IllegalArgumentException("Nombre de archivo invalido: " + name);
            }
            // createNewFile does nothing when the file already exists, and FileWriter then
            // truncates it; the text is written in the platform default charset.
            nuevoArchivo.createNewFile();
            PrintWriter out = new PrintWriter(new FileWriter(nuevoArchivo));
            out.write(file);
            out.close();
        } 
    }

    @Override
    public Long sendToSign(List depositosList, Map loggerMap) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Stores a transfer operation from the submitted rows and sends it for signature, returning
     * the new operation id. The rows are logged and the event saved before anything else, so the
     * event from loggerMap must not be null.
     */
    @Override
    public Long sendToSignTraspaso(List traspasoList, Map loggerMap) throws Exception {
        LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("datos-confeccion-operacion", traspasoList);
        event.save(this.entityManager);
        String message = "";
        long profileTime = 0L;
        if (traspasoList != null) {
            // The operator id is read from the first row's "operatorId", which must be a numeric
            // String; an empty, non-null list makes next() throw NoSuchElementException.
            Map anElement = (Map) traspasoList.iterator().next();
            Long idOperador = new Long((String)anElement.get("operatorId"));
            Float costo = new Float(0.0f);
            Map frecuencia = null;
            Date fechaActivacion = new Date(System.currentTimeMillis());
            message = "Storing operation";
            profileTime = System.currentTimeMillis();
            OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
            // The operation is stored with type code 23, zero cost, activation set to now and no
            // frequency, and only then receives the send-to-signature action.
            Long operacionId = operacionEJB.storeTransferencia(traspasoList, 23, costo, fechaActivacion, frecuencia, loggerMap);
            logger.info(message, operacionId, loggerMap);
            profileTime = System.currentTimeMillis() - profileTime;
            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n", operacionId, loggerMap);
            message = "Changing Operation's State to \"Enviada a la Firma\"";
            profileTime = System.currentTimeMillis() - profileTime;
            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n", operacionId, loggerMap);
            String messageCodeForStateOperation = "Enviada a la firma";
            // A single action, ACCION_OPERACION_ENVIAR_A_FIRMA, is pushed with the state text
            // "Enviada a la firma" for the operator taken from the first row.
            Long[] acciones = new Long[]{PKConstants.ACCION_OPERACION_ENVIAR_A_FIRMA};
            String[] messageCodesForStateOperations = new String[]{messageCodeForStateOperation};
            operacionEJB.pushAccionsToOper(operacionId, acciones, messageCodesForStateOperations, idOperador, loggerMap);
            profileTime = System.currentTimeMillis() - profileTime;
            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n", operacionId, loggerMap);
            return operacionId;
        }
        // Only a null list reaches this point.
        throw new Exception("no elements in list");
    }

    @Override
    public void confirm(List depositosList, Map loggerMap) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Same store as sendToSignTraspaso but pushes the confirm action instead of send-to-signature.
     * A null list returns silently here, where sendToSignTraspaso throws.
     */
    @Override
    public void confirmTraspaso(List traspasoList, Map loggerMap) throws Exception {
        LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("datos-confeccion-operacion", traspasoList);
        event.save(this.entityManager);
        if (traspasoList != null) {
            String message = "";
            long profileTime = System.currentTimeMillis();
            Map frecuencia = null;
            Float costo = new Float(0.0f);
            Date fechaActivacion = new Date(System.currentTimeMillis());
            logger.info(message, loggerMap);
            Map anElement = (Map) traspasoList.iterator().next();
            Long idOperador = new Long((String)anElement.get("operatorId"));
            OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
            // Stored with the same type code 23, zero cost and immediate activation as
            // sendToSignTraspaso.
            Long operacionId = operacionEJB.storeTransferencia(traspasoList, 23, costo, fechaActivacion, frecuencia, loggerMap);
            profileTime = System.currentTimeMillis() - profileTime;
            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n", operacionId, loggerMap);
            String messageCodeForStateOperation = "Confirmar";
            Long[] acciones = new Long[]{PKConstants.ACCION_OPERACION_CONFIRMAR};
            String[] messageCodesForStateOperations = new String[]{messageCodeForStateOperation};
            operacionEJB.pushAccionsToOper(operacionId, acciones, messageCodesForStateOperations, idOperador, loggerMap);
        }
    }

    @Override
    public List getAllGroups(Map loggerMap) throws Exception {
        List gruposList = CollectionFactory.createList();
        logger.debug("Buscando grupos de afinidad");
        try {
            // Reads every GrupoAfinidadDomicilio with an empty filter and returns one map per
            // group.
            List select = this.select(this.entityManager, new Query(GrupoAfinidadDomicilio.class, CollectionFactory.createMap()));
            Iterator it = select.iterator();
            while (it.hasNext()) {
                Map grupoMap = null;
                GrupoAfinidadDomicilio grupo = (GrupoAfinidadDomicilio) it.next();
                Province prov = grupo.getProvinciaEntrega();
                grupoMap = grupo.toHashMap();
                // The delivery province is flattened into idProv, businessPKProv and
                // descriptionProv, and the nested "provinciaEntrega" entry is removed; a group
                // without a province throws NullPointerException here.
                grupoMap.put("idProv", prov.getId());
                grupoMap.put("businessPKProv", prov.getBusinessPK());
                grupoMap.put("descriptionProv", prov.getDescription());
                grupoMap.remove("provinciaEntrega");
                gruposList.add(grupoMap);
            }
        }
        catch (Exception e) {
            logger.error("Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return gruposList;
    }
        
    private Numeric getMainFrameSequenceNextValue() {
        // Each call advances the named sequence "mainframe_sequence" by one.
        Numeric nroSecuencia= new Numeric(Sequencer.nextValue("mainframe_sequence"));
        return nroSecuencia;
    }
    

    /**
     * Builds a fixed 24-digit key: adherent 9 + document type 2 + document number 11 + issuing
     * province 2. For example, 123, 1, 20123456 and 2 become "000000123" "01" "00020123456" "02".
     * The document number is read as a long, the other parts as int; a null or non-numeric value throws.
     */
    private String getAdhMainframe_ClaveBup(Map loggerMap) {
        //ADHERENTE_ID varchar(9) + TIPO_DOCUMENTO char(2) +  NRO_DOCUMENTO char(11) + EMISOR_TAJETA (provincia) char(2)
        StringBuffer sb = new StringBuffer();
        if (loggerMap!=null) {
	        sb.append(String.format("%09d", Integer.valueOf((String)loggerMap.get("nroAdherente"))))
	          .append(String.format("%02d", Integer.valueOf((String)loggerMap.get("tipoDocumento")))) 
	          .append(String.format("%011d", Long.valueOf((String)loggerMap.get("nroDocumento")))) 
	          .append(String.format("%02d", Integer.valueOf((String)loggerMap.get("emisorDocumento"))));
        }
        return sb.toString();
    }
    /**
     * Operator form of the key: adherent mainframe id, document type business key, document number
     * and issuing-province business key, padded the same way as the map form above; any null or
     * non-numeric part throws.
     */
    private String getAdhMainframe_ClaveBup(Operador operador) {
        //ADHERENTE_ID varchar(9) + TIPO_DOCUMENTO char(2) +  NRO_DOCUMENTO char(11) + EMISOR_TAJETA (provincia) char(2)
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%09d", Integer.valueOf(operador.getAdherente().getIdMainframe())))
          .append(String.format("%02d", Integer.valueOf(operador.getTipoDoc().getBusinessPK()))) 
          .append(String.format("%011d", Long.valueOf(operador.getNroDoc()))) 
          .append(String.format("%02d", Integer.valueOf(operador.getProvinciaEmisora().getBusinessPK())));
        return sb.toString();
    }

	@Override
	public List<CuentaCabalDTO> getCuentasCabal(Map loggerMap, String cuit) throws Exception, RemoteException {
    	// The CUIT is logged in the event and the event saved before the query, so it is recorded
    	// even if the call fails.
    	LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("datos-confeccion-operacion", cuit);
        event.save(this.entityManager);
        logger.info("Llamando al servicio de tarjetas precargadas ESB->getCuentasCabal", loggerMap);
        List<CuentaCabalDTO> cuentas = new ArrayList<CuentaCabalDTO>();

        logger.debug("Procesando ESB->getCuentasCabal para CUIT: " + cuit, loggerMap);

        // Accounts are looked up by CUIT with a query message and no operator, so the operator key
        // comes from loggerMap.
        ConsultaTarjetasPrecargadasRequest request = this.getESBRequestHeader(new ConsultaTarjetasPrecargadasRequest(),TIPO_MENSAJE_CONSULTA,null,null,loggerMap);
        request.setDescripcion(DescripcionCabal.NCUIT);
        request.setNumero(new Numeric(cuit));

        try {
        	// No transaction logger is passed, so this query is not attached to an event.
        	ResponseTO responseTo = this.callConnector(request, null);
            ConsultaTarjetasPrecargadasResponse response = (ConsultaTarjetasPrecargadasResponse)responseTo.dataFromXML();
            List itemsCuentas = response.getRespmsg().getRespxml().getCtascuit();
            CuentaCabalDTO cuenta = null;
            for(Iterator iterator = itemsCuentas.iterator(); iterator.hasNext() ; ) {
            	CuentaCuit item = (CuentaCuit)iterator.next();
            	//El servicio de ESB devuelve todas las cuentas, sin filtrar por nro de CUIT
            	//La siguiente condical elige unicamente las cuentas que realmente tienen el nro de CUIT solicitado
            	if ( (0 == Integer.valueOf(item.getCausacta()).intValue()) && ((item.getNrocuit().asString()).equals(cuit)) ) {
            		cuenta = new CuentaCabalDTO();
            		cuenta.setNumeroCuenta(item.getNrocuenta().asString());
            		cuenta.setNombreCuenta(item.getNombrecta());
            		cuenta.setCausaEstado(item.getCausacta());
            		cuentas.add(cuenta);
            	}
            }
        } catch (BackendErrorException e) {
            logger.error("Servicio de tarjetas precargadas ESB -> getTarjetas; Error Code: " + e.getErrorCode(), loggerMap, e);
			// Code 32 is not rethrown: the method returns the accounts collected so far, which is
			// an empty list because the error comes from the call itself. Any other code is
			// described and rethrown as a new backend error.
			if (Integer.valueOf(e.getErrorCode()) != 32) {
                String descErrorCode = this.getMensajeError(SystemsMessagesCodes.makeCabalTPCode(String.valueOf(Integer.valueOf(e.getErrorCode()))));
                throw ExceptionFactory.createBackendErrorException(descErrorCode);
            }
        } catch (ConnectionException e) {
            logger.error("Error de comunicacion, estado de la operacion desconocida (consulta): getCuentasCabal.", loggerMap, e);
            throw e;
        }

        return cuentas;
    }
	
    /**
     * Lists the cards of one account; only the first user in the response is read. Code 32 returns
     * an empty list, other backend codes are rethrown as described errors.
     */
    @Override
    public List<TarjetaPrecargadaDTO> getTarjetas(Map loggerMap, String nroCuentaCabal) throws Exception, RemoteException {
    	List<TarjetaPrecargadaDTO> tarjetas = new ArrayList<TarjetaPrecargadaDTO>(); 
    	try {
	    	logger.info("Llamando al servicio de tarjetas precargadas ESB->getTarjetas", loggerMap);
	
	        logger.info("Procesando ESB->getTarjetas para cuenta: " + nroCuentaCabal, loggerMap);

	        ConsultaDatosTarjetaPrecargadaRequest request = this.getESBRequestHeader(new ConsultaDatosTarjetaPrecargadaRequest(),TIPO_MENSAJE_CONSULTA,null,null,loggerMap);
            request.setDescripcion(DescripcionCabal.NCUEN);
            request.setNumero(new Numeric(nroCuentaCabal));
            
            ResponseTO responseTo = this.callConnector(request, null);
            ConsultaDatosTarjetaPrecargadaResponse response = (ConsultaDatosTarjetaPrecargadaResponse)responseTo.dataFromXML();
            List<ProductoDatoPrecargada> productos = ((UsuarioDatoPrecargada) response.getRespmsg().getUsuarios().get(0)).getProductos();
            TarjetaPrecargadaDTO tarjeta;
            for (ProductoDatoPrecargada producto : productos)
            {
            	tarjeta = new TarjetaPrecargadaDTO();
            	// Response fields map as follows: td043 account, td001 card number, td002 name,
            	// td007 state cause, td044 class.
            	tarjeta.setNumeroCuenta(producto.getItem().getTd043());
            	tarjeta.setNumeroTarjeta(producto.getItem().getTd001());
            	tarjeta.setNombreApellido(producto.getItem().getTd002());
            	tarjeta.setCausaEstado(producto.getItem().getTd007());
            	tarjeta.setClase(producto.getItem().getTd044());
            	
            	// The cause is looked up by business key; an unknown cause is logged and shown as
            	// "OTROS" instead of failing the whole list.
            	TipoAnexoCausaTarjetaPrecargada anexoCausa = retrieveByBusinessPK(entityManager, TipoAnexoCausaTarjetaPrecargada.class, tarjeta.getCausaEstado());
                if (anexoCausa == null) {
                	logger.error("Causa de bloqueo tarjeta no existe, data = " + tarjeta.getCausaEstado(), loggerMap);
					tarjeta.setDescripcionEstado("OTROS");
				} else {
					tarjeta.setDescripcionEstado(anexoCausa.getDescripcionBCCL());
				}
            	
				Map<String, Object> parameters = CollectionFactory.createMap();
				parameters.put("codigoClase", tarjeta.getClase());
				// The prepaid amount of the card's class comes from the first row of the named
				// query; with no match it stays unset.
				List resultado = select(entityManager, "tarjeta.debito.clase.especifica", parameters);
				if (resultado!=null && !resultado.isEmpty()) {
					TarjetaDebitoClase td = (TarjetaDebitoClase) resultado.get(0); 
				    tarjeta.setImportePrecargada ( td.getImporteCabalPrecargada());
				}

            	// A card whose cause is not current gets its block date from td009 (yyyyMMdd); a
            	// current one gets its purchase and cash-advance balances from td006 and td015
            	// through DomainUtils.withDecimals with 2 decimals. Each card carries one group of
            	// values or the other, never both.
            	if (!tarjeta.isCausaEstadoVigente()) {
					tarjeta.setFechaBloqueo(DateUtils.getDateFromString(producto.getItem().getTd009(), "yyyyMMdd"));
				} else {
					BigDecimal dispCompra = DomainUtils.withDecimals(new BigDecimal(producto.getItem().getTd006()), 2);
					BigDecimal dispAdelanto = DomainUtils.withDecimals(new BigDecimal(producto.getItem().getTd015()), 2);
					tarjeta.setDisponibleCompra(dispCompra.doubleValue());
					tarjeta.setDisponibleAdelanto(dispAdelanto.doubleValue());
				}
            	
            	tarjetas.add(tarjeta);
            }
        } catch (BackendErrorException e) {
            logger.error("Servicio de tarjetas precargadas ESB -> getTarjetas; Error Code: " + e.getErrorCode(), loggerMap, e);
			if (Integer.valueOf(e.getErrorCode()) != 32) {
                String descErrorCode = this.getMensajeError(SystemsMessagesCodes.makeCabalTPCode(String.valueOf(Integer.valueOf(e.getErrorCode()))));
                throw ExceptionFactory.createBackendErrorException(descErrorCode);
            }
        } catch (ConnectionException e) {
            logger.error("Error de comunicacion, estado de la operacion desconocida (consulta): getTarjeta.", loggerMap, e);
            throw e;
        }

        return tarjetas;
    }
    
    /**
     * Changes the class of one card. A non-zero response code is turned into a backend error built
     * from the described card-service code.
     */
    @Override
    public void actualizarClase(Map loggerMap, String nroTarjeta, String clase) throws Exception, RemoteException {
    	try {
    		logger.info("Llamando al servicio de tarjetas precargadas ESB->actualizarClase", loggerMap);
	        logger.info("Procesando ESB->actualizarClase para la tarjeta: " + nroTarjeta + " con la nueva clase " + clase, loggerMap);
	        ActualizacionClaseTarjetaPrecargadaRequest request = this.getESBRequestHeader(new ActualizacionClaseTarjetaPrecargadaRequest(),TIPO_MENSAJE_OPERACION,null,null,loggerMap);
	        MensajeActualizacionClasePrecargada mensaje = new MensajeActualizacionClasePrecargada();
	        ActualizacionClaseCabecera actualizacionClaseCabecera = new ActualizacionClaseCabecera();
	        actualizacionClaseCabecera.setFechaNegocio(new DateUnit());
	        actualizacionClaseCabecera.setNroTransaccion(request.getNroSecuencia());
	        mensaje.setActualizacionClaseCabecera(actualizacionClaseCabecera);
	        List<ItemClaseDetalle> actualizacionClaseDetalle = new ArrayList<ItemClaseDetalle>();
	        ItemClaseDetalle item = new ItemClaseDetalle();
	        // The class is trimmed, so a null class throws NullPointerException before anything is
	        // sent.
	        item.setClase(clase.trim());
	        item.setTarjeta(nroTarjeta);
	        actualizacionClaseDetalle.add(item);
	        mensaje.setActualizacionClaseDetalle(actualizacionClaseDetalle);
	        ActualizacionClaseTrailer actualizacionClaseTrailer = new ActualizacionClaseTrailer();
	        // Trailer: one card, with zero accepted and zero rejected.
	        actualizacionClaseTrailer.setCanTarjAcep(new Numeric(0));
	        actualizacionClaseTrailer.setCanTarjetas(new Numeric(1));
	        actualizacionClaseTrailer.setCanTarjRecha(new Numeric(0));
	        mensaje.setActualizacionClaseTrailer(actualizacionClaseTrailer);
	        request.setMensaje(mensaje);
	        ResponseTO responseTo = this.callConnector(request, null);
	        ActualizacionClaseTarjetaPrecargadaResponse response = (ActualizacionClaseTarjetaPrecargadaResponse)responseTo.dataFromXML();
	        if(response.getRespmsg().getCodrespmsg().intValue()!=0) {
	        	throw ExceptionFactory.createBackendErrorException(this.getMensajeError(SystemsMessagesCodes.makeCabalTPCode(String.valueOf(response.getRespmsg().getCodrespmsg()))));
	        }
        } catch (BackendErrorException e) {
            logger.error("Servicio de tarjetas precargadas ESB -> getTarjetas; Error Code: " + e.getErrorCode(), loggerMap, e);
			if (Integer.valueOf(e.getErrorCode()) != 32) {
                String descErrorCode = this.getMensajeError(SystemsMessagesCodes.makeCabalTPCode(String.valueOf(Integer.valueOf(e.getErrorCode()))));
                throw ExceptionFactory.createBackendErrorException(descErrorCode);
            }
        } catch (ConnectionException e) {
            logger.error("Error de comunicacion, estado de la operacion desconocida (consulta): getTarjeta.", loggerMap, e);
            throw e;
        }

        return;
    }

	/**
	 * Concatenates getTarjetas for each account in list order, one request per account; a backend
	 * error other than 32 on any account aborts the whole call. A null list gives an empty result.
	 */
	@Override
	public List<TarjetaPrecargadaDTO> getTarjetas(Map loggerMap, List<CuentaCabalDTO> cuentas) throws Exception, RemoteException {
    	logger.info("Llamando al servicio de tarjetas precargadas ESB->getTarjetasTodas", loggerMap);
        List<TarjetaPrecargadaDTO> tarjetas = new ArrayList<TarjetaPrecargadaDTO>();
        if (cuentas!=null) {
        	for (CuentaCabalDTO cuenta : cuentas) {
        		tarjetas.addAll(getTarjetas(loggerMap, cuenta.getNumeroCuenta()));
        	}    		
        }
        return tarjetas;
    }

	/**
	 * Reads a single card by card number; only the first product of the first user is used. Code
	 * 32 returns an empty TarjetaPrecargadaDTO rather than null.
	 */
	@Override
	public TarjetaPrecargadaDTO getTarjeta(Map loggerMap, String nroTarjeta) throws Exception, RemoteException {
		TarjetaPrecargadaDTO tarjeta = new TarjetaPrecargadaDTO();
		try {
	    	logger.info("Procesando ESB - > getTarjeta para cuenta: " + nroTarjeta, loggerMap);

	        ConsultaDatosTarjetaPrecargadaRequest request = this.getESBRequestHeader(new ConsultaDatosTarjetaPrecargadaRequest(),TIPO_MENSAJE_CONSULTA,null,null,loggerMap);
            request.setDescripcion(DescripcionCabal.NTARJ);
            request.setNumero(new Numeric(nroTarjeta));
            
            ResponseTO responseTo = this.callConnector(request, null);
            ConsultaDatosTarjetaPrecargadaResponse response = (ConsultaDatosTarjetaPrecargadaResponse)responseTo.dataFromXML();
            List<ProductoDatoPrecargada> productos = ((UsuarioDatoPrecargada) response.getRespmsg().getUsuarios().get(0)).getProductos();
            ProductoDatoPrecargada producto = productos.get(0);
            if (producto!=null) {
            	tarjeta.setNumeroCuenta(producto.getItem().getTd043());
            	tarjeta.setNumeroTarjeta(producto.getItem().getTd001());
            	tarjeta.setNombreApellido(producto.getItem().getTd002());
            	tarjeta.setCausaEstado(producto.getItem().getTd007());
            	tarjeta.setClase(producto.getItem().getTd044());
            	
            	// Cause, class amount and the balance or block-date choice follow the same rules
            	// as in getTarjetas above.
            	TipoAnexoCausaTarjetaPrecargada anexoCausa = retrieveByBusinessPK(entityManager, TipoAnexoCausaTarjetaPrecargada.class, tarjeta.getCausaEstado());
                if (anexoCausa == null) {
                	logger.error("Causa de bloqueo tarjeta no existe, data = " + tarjeta.getCausaEstado(), loggerMap);
					tarjeta.setDescripcionEstado("OTROS");
				} else {
					tarjeta.setDescripcionEstado(anexoCausa.getDescripcionBCCL());
				}
            	
				Map<String, Object> parameters = CollectionFactory.createMap();
				parameters.put("codigoClase", tarjeta.getClase());
				List resultado = select(entityManager, "tarjeta.debito.clase.especifica", parameters);
				if (resultado!=null && !resultado.isEmpty()) {
					TarjetaDebitoClase td = (TarjetaDebitoClase) resultado.get(0); 
				    tarjeta.setImportePrecargada ( td.getImporteCabalPrecargada());
				}

            	if (!tarjeta.isCausaEstadoVigente()) {
					tarjeta.setFechaBloqueo(DateUtils.getDateFromString(producto.getItem().getTd009(), "yyyyMMdd"));
				} else {
					BigDecimal dispCompra = DomainUtils.withDecimals(new BigDecimal(producto.getItem().getTd006()), 2);
					BigDecimal dispAdelanto = DomainUtils.withDecimals(new BigDecimal(producto.getItem().getTd015()), 2);
					tarjeta.setDisponibleCompra(dispCompra.doubleValue());
					tarjeta.setDisponibleAdelanto(dispAdelanto.doubleValue());
				}
            }
        } catch (BackendErrorException e) {
            logger.error("Servicio de tarjetas precargadas ESB -> getTarjetas; Error Code: " + e.getErrorCode(), loggerMap, e);
			if (Integer.valueOf(e.getErrorCode()) != 32) {
                String descErrorCode = this.getMensajeError(SystemsMessagesCodes.makeCabalTPCode(String.valueOf(Integer.valueOf(e.getErrorCode()))));
                throw ExceptionFactory.createBackendErrorException(descErrorCode);
            }
        } catch (ConnectionException e) {
            logger.error("Error de comunicacion, estado de la operacion desconocida (consulta): getTarjeta.", loggerMap, e);
            throw e;
        }

        return tarjeta;
    }
    
    /**
     * Merges the two movement queries: authorizations first, then loads and unloads, with no
     * sorting between them. Both queries are always sent, and a failure in either aborts the call.
     */
    @Override
    public List<MovimientoPrecargadaDTO> getMovimientos(Map loggerMap, String nroTarjeta) throws Exception, RemoteException {
    	logger.debug("Llamando al servicio de tarjetas precargadas ESB->getMovimientos, tarjeta=" + nroTarjeta, loggerMap);
        List<MovimientoPrecargadaDTO> movimientos = new ArrayList<MovimientoPrecargadaDTO>();

        List<MovimientoPrecargadaDTO> cargaDescarga = getCargasDescargas(loggerMap, nroTarjeta);
        List<MovimientoPrecargadaDTO> autorizaciones = getAutorizaciones(loggerMap, nroTarjeta);
        
        if (autorizaciones!=null) {
        	movimientos.addAll( autorizaciones );
        }
        if (cargaDescarga!=null) {
        	movimientos.addAll( cargaDescarga );
        }
        
        return movimientos;
    }

	/**
	 * Turns the authorization movements of one card into DTOs; an empty or missing list gives an
	 * empty result, and code 32 also gives an empty result.
	 */
	private List<MovimientoPrecargadaDTO> getAutorizaciones(Map loggerMap, String nroTarjeta) throws Exception {
    	List<MovimientoPrecargadaDTO> autorizaciones = new ArrayList<MovimientoPrecargadaDTO>();
    	try {
	    	logger.info("Procesando ESB -> getAutorizaciones para tarjeta: " + nroTarjeta, loggerMap);

	        ConsultaMovimientosPrecargadasRequest request = this.getESBRequestHeader(new ConsultaMovimientosPrecargadasRequest(),TIPO_MENSAJE_CONSULTA,null,null,loggerMap);
            request.setDescripcion(DescripcionCabal.NTARJ);
            request.setNumero(new Numeric(nroTarjeta));
            
            ResponseTO responseTo = this.callConnector(request, null);
            ConsultaMovimientosPrecargadasResponse response = (ConsultaMovimientosPrecargadasResponse)responseTo.dataFromXML();
            
            List<MovimientosC24Precargadas> movLst = response.getRespmsg().getRespxml().getMovimientosc24();           
            if (movLst!=null && movLst.size()>0) {
            	MovimientoPrecargadaDTO movimiento = null;
            	for (MovimientosC24Precargadas item : movLst) {
            		movimiento = new MovimientoPrecargadaDTO();
            		// M2408 is the movement type (parsed as a Long), M2409 the currency, M2403 the
            		// amount (2 decimals), M2405 the date and M2407 the operation number.
            		movimiento.setaTipoMovimiento(Long.valueOf(item.getM2408()));
            		movimiento.setaMoneda(item.getM2409());
            		BigDecimal importeMov = DomainUtils.withDecimals(new BigDecimal(item.getM2403()), 2);
            		
	            	// The type is looked up by business key and is used without a null check, so
	            	// an unknown type code fails on the next line.
	            	TipoMovimientoTjPrecargadaCabal tipoMovimiento = retrieveByBusinessPK(entityManager, TipoMovimientoTjPrecargadaCabal.class, movimiento.getaTipoMovimiento());
					
	            	// The amount goes in the debit or the credit column depending on the type's
	            	// flags, with 0.0 in the other; a type that is neither aborts the whole list
	            	// with a service exception.
	            	if (tipoMovimiento.isDebito()) {
						movimiento.setDebito(importeMov.doubleValue());
						movimiento.setCredito(0.0);
					} else if (tipoMovimiento.isCrebito()) {
						movimiento.setDebito(0.0);
						movimiento.setCredito(importeMov.doubleValue());
					} else {
						logger.error("Error en la respuesta del servicio, Tipo movimiento = " + item.getM2408(), loggerMap);
						throw ExceptionFactory.createServiceException("Error en la respuesta del servicio, Tipo movimiento = " + item.getM2408());
					}
					
            		// An unparsable date aborts the whole list with a service exception, unlike
            		// getCargasDescargas, which keeps the row with a null date.
            		try {
						movimiento.setFecha(DateTimeFormat.YYYYMMDD.parse(item.getM2405()));
					} catch (ParseException e) {
						movimiento.setFecha(null);
						logger.error("", loggerMap, e);
						throw ExceptionFactory.createServiceException("Error en la respuesta del servicio, Fecha invalida = " + item.getM2405());
					}
            		movimiento.setDescripcion(tipoMovimiento.getDescripcion());
            		movimiento.setNroOperacion(item.getM2407());
            		
            		autorizaciones.add(movimiento);
            	}
            }
        } catch (BackendErrorException e) {
            logger.error("Servicio de tarjetas precargadas ESB -> getAutorizaciones; Error Code: " + e.getErrorCode(), loggerMap, e);
			if (Integer.valueOf(e.getErrorCode()) != 32) {
                String descErrorCode = this.getMensajeError(SystemsMessagesCodes.makeCabalTPCode(String.valueOf(Integer.valueOf(e.getErrorCode()))));
                throw ExceptionFactory.createBackendErrorException(descErrorCode);
            }
        } catch (ConnectionException e) {
            logger.error("Error de comunicacion, estado de la operacion desconocida (consulta): getAutorizaciones.", loggerMap, e);
            throw e;
        }

    	return autorizaciones;
	}

	/**
	 * Turns the load and unload transactions of one card into DTOs, keeping only rows whose state
	 * description is "NORMAL", in any case; code 32 gives an empty list.
	 */
	private List<MovimientoPrecargadaDTO> getCargasDescargas(Map loggerMap, String nroTarjeta) throws Exception {
    	List<MovimientoPrecargadaDTO> autorizaciones = new ArrayList<MovimientoPrecargadaDTO>();
    	try {
	    	logger.info("Procesando ESB -> getCargasDescargas para tarjeta=" + nroTarjeta, loggerMap);

	        ConsultaCargasDescargasPrecargadasRequest request = this.getESBRequestHeader(new ConsultaCargasDescargasPrecargadasRequest(),TIPO_MENSAJE_CONSULTA,null,null,loggerMap);
            request.setDescripcion(DescripcionCabal.NTARJ);
            request.setNumero(new Numeric(nroTarjeta));
            
            ResponseTO responseTo = this.callConnector(request, null);
            ConsultaCargasDescargasPrecargadasResponse response = (ConsultaCargasDescargasPrecargadasResponse)responseTo.dataFromXML();
            
            List<TransaccionPrecargadas> cargaDescargaLst = response.getRespmsg().getRespxml().getTransacciones();           
            if (cargaDescargaLst!=null && cargaDescargaLst.size()>0) {
            	MovimientoPrecargadaDTO cargaDescarga = null;
            	for (TransaccionPrecargadas item : cargaDescargaLst) {
	                cargaDescarga = new MovimientoPrecargadaDTO();
	                if (item.getDescestado().equalsIgnoreCase("NORMAL")) {
		                try {
		                    // A date that does not parse is logged and left null, and the row is
		                    // still kept.
		                    cargaDescarga.setFecha(DateTimeFormat.YYYYMMDD.parse(item.getFechatransaccion()));
		                }
		                catch (ParseException e) {
		                    cargaDescarga.setFecha(null);
		                    logger.error("", loggerMap, e);
		                }
		                cargaDescarga.setDescripcion(item.getDescajuste());
		                cargaDescarga.setNroOperacion("");
		                // Adjustment code 63 is booked as a credit; every other code as a debit.
		                // For example, an amount of 2500 with code 63 gives credit 25.00 only if
		                // DomainUtils.withDecimals divides by 100; the split between columns holds
		                // either way.
		                if (item.getCodajuste().intValue() == 63) {
		                	BigDecimal importeMov = DomainUtils.withDecimals(new BigDecimal(item.getImptransaccion().asString()), 2);
		                    cargaDescarga.setDebito(0.0);
		                    cargaDescarga.setCredito(importeMov.doubleValue());
		                } else {
		                	BigDecimal importeMov = DomainUtils.withDecimals(new BigDecimal(item.getImptransaccion().asString()), 2);
		                    cargaDescarga.setDebito(importeMov.doubleValue());
		                    cargaDescarga.setCredito(0.0);
		                }
		                cargaDescarga.setCdDescAjuste(item.getDescajuste());
		                cargaDescarga.setCdCodigoEstado(item.getCodestado().asString());
		                cargaDescarga.setCdDescEstado(item.getDescestado());
		                cargaDescarga.setCdCodigoRech(item.getCodrechazo().asString());
		                cargaDescarga.setCdMotivoRech(item.getMotrechazo());
		                autorizaciones.add(cargaDescarga);
	                }
            	}
            }
        }
        catch (BackendErrorException e) {
            logger.error("Precargadas -> getCargasDescargas; Error Code: " + e.getErrorCode(), loggerMap, e);
			if (Integer.valueOf(e.getErrorCode()) != 32) {
                String descErrorCode = this.getMensajeError(SystemsMessagesCodes.makeCabalTPCode(String.valueOf(Integer.valueOf(e.getErrorCode()))));
                throw ExceptionFactory.createBackendErrorException(descErrorCode);
            }
        }
        catch (ConnectionException e) {
            logger.error("Error de comunicacion, estado de la operacion desconocida (consulta): getCargasDescargas.", loggerMap, e);
            throw e;
        }
    	
    	return autorizaciones;
	}
    
    /**
     * Creates one card for an existing account and returns the result converted by
     * crearAltaPrecargadaDTO. Code 21 also returns a DTO, built from the error list; other backend
     * errors propagate unchanged.
     */
    @Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public AltaPrecargadaDTO crearTarjeta(Map loggerMap, AltaPrecargadaDTO tarjeta) throws Exception {
    	AltaPrecargadaDTO altaPrecargadaDTO = null;
    	LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("ApellidoYNombre", tarjeta.getApellidoYNombre());
    	// Building the request happens before the try, so a failure here, such as a birth date
    	// that does not parse, propagates without the event being saved in the finally block.
    	AltaTarjetasPrecargadasRequest request = this.getESBRequestHeader(new AltaTarjetasPrecargadasRequest(),TIPO_MENSAJE_OPERACION,null,null,loggerMap);
        
        request.setMensaje(new AltaTarjetasPrecargadas());
        request.getMensaje().setAltasonlinecabecera(new CabeceraAltaTarjetasPrecargadas());
        request.getMensaje().getAltasonlinecabecera().setFechaalta(new DateUnit());
        request.getMensaje().getAltasonlinecabecera().setNrotransaccion(request.getNroSecuencia());
        request.getMensaje().setAltasonlinedetalle(new ArrayList<>());
        ItemAltaTarjetaPrecargada itemTarjeta = new ItemAltaTarjetaPrecargada();
        itemTarjeta.setApellynom(tarjeta.getApellidoYNombre());
        itemTarjeta.setSexo(tarjeta.getSexo());
        itemTarjeta.setEstadocivil(tarjeta.getEstadoCivil());
        // The birth date is parsed from the DTO's string form by DateUnit, and every Numeric field
        // below must be numeric.
        itemTarjeta.setFechanac(new DateUnit(tarjeta.getFechaNacimientoStr()));
        itemTarjeta.setTipodoc(new Numeric(tarjeta.getTipoDocumento()));
        itemTarjeta.setNrodoc(new Numeric(tarjeta.getNumeroDocumento()));
        itemTarjeta.setProvnrodoc(new Numeric(tarjeta.getProvDocumento()));
        itemTarjeta.setNrocuit(new Numeric(tarjeta.getCuitSinGuiones()));
        itemTarjeta.setMsg4talinea(tarjeta.getMsg4taLinea());
        itemTarjeta.setProfesion(new Numeric(tarjeta.getProfesion()));
        itemTarjeta.setClase(tarjeta.getClase());
        itemTarjeta.setNrocuenta(new Numeric(tarjeta.getNroCuentaCabal()));
        
        // sin cargar
        itemTarjeta.setSenialpremision(new Numeric("0"));
        itemTarjeta.setGrabadoposdatado(new Numeric("0"));
        itemTarjeta.setSenialretencion(new Numeric(" "));
        itemTarjeta.setCodactivaciontelefonica(new Numeric("1"));  
        itemTarjeta.setDomicilioespecial(new DomicilioEspecialTarjetaPrecargada());
        
        request.getMensaje().getAltasonlinedetalle().add(itemTarjeta);
        
        request.getMensaje().setAltasonlinetrailer(new TrailerTarjetasPrecargadas());
        request.getMensaje().getAltasonlinetrailer().setCantarjetas(new Numeric("1"));  
        
        try {
        	// The event is passed to the connector so the request and reply are logged against it.
        	ResponseTO responseTo = this.callConnector(request, event);
            AltaTarjetasPrecargadasResponse response = (AltaTarjetasPrecargadasResponse)responseTo.dataFromXML();
            // Only the first item of the reply detail is converted.
            ItemAltaTarjetaPrecargada tarjetaResponse = (ItemAltaTarjetaPrecargada) response.getRespmsg().getRespxml().getAltasonline().getAltasonlinedetalle().get(0);
            
            altaPrecargadaDTO = crearAltaPrecargadaDTO(tarjetaResponse);
            
        } catch (BackendErrorException e) {
            logger.error("Servicio de tarjetas precargadas ESB -> getTarjetas; Error Code: " + e.getErrorCode(), loggerMap, e);
			// Code 21 carries a result per item; the first one is converted, so the caller gets a
			// DTO whose altaOk is false and whose messages describe the item errors.
			if (Integer.valueOf(e.getErrorCode()) == 21) {
				ItemAltaTarjetaPrecargada tarjetaResponse = (ItemAltaTarjetaPrecargada) e.getErrorList().get(0);
				altaPrecargadaDTO = crearAltaPrecargadaDTO(tarjetaResponse);
			} else {
				throw e;
			}
        } catch (ConnectionException e) {
            logger.error("Error de comunicacion, estado de la operacion desconocida (alta): getCuentasCabal.", loggerMap, e);
            throw e;
        } finally {
			try {
				if (event != null) {
					event.save(this.entityManager);
				}
			} catch (Exception e1) {
				logger.error("TransactionLogEvent", loggerMap, e1);
			}
		}
        
		return altaPrecargadaDTO;
	}
    
    /**
     * Stores a card-creation request unless the same account and document already have one for
     * today. Any failure is wrapped as a "global.notavailable" backend error, and a duplicate
     * raises a business exception.
     */
    @Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
    public void storeTarjetasPrecargadas(Map loggerMap, AltaPrecargadaDTO tarjeta) throws Exception {
        boolean solicitudDuplicada = false;
    	try {
    		Calendar cal;
            // The full current time is kept for the record, then the same Calendar is cut to
            // midnight for the duplicate check; 11, 12, 13 and 14 are Calendar's HOUR_OF_DAY,
            // MINUTE, SECOND and MILLISECOND field numbers.
            Date fechaAlta = (cal = Calendar.getInstance()).getTime();
    		cal.set(11, 0);
            cal.clear(12);
            cal.clear(13);
            cal.clear(14);
            Date fechaSinHora = cal.getTime();
    		solicitudDuplicada = existeSolicitudPrevia(fechaSinHora, tarjeta);
    		if (!solicitudDuplicada) {
    			// The "adherenteID" key must be present and numeric; it is parsed with new Long
    			// for the record's owner.
    			String adherenteId = loggerMap.get("adherenteID").toString();
    			
    			//Almacena la solicitud de la tarjeta
    			TarjetaPrecargadaAlta tarjetaAlta = prepararTarjeta(tarjeta, adherenteId);
    			tarjetaAlta.setAdherentePK( new Long(adherenteId) );
    			tarjetaAlta.setFechaAlta(fechaAlta);
    			store(entityManager, tarjetaAlta);
    		}
    	} catch (Exception e) {
    		logger.error("CU368 - Alta Tarjetas Precargadas", loggerMap, e);
            throw ExceptionFactory.createBackendErrorException("global.notavailable", e);
    	}
    	
    	// The duplicate check sits after the try, so the business exception reaches the caller as
    	// is instead of being wrapped by the catch above.
    	if (solicitudDuplicada) {
    		throw ExceptionFactory.createBusinessException("errors.tarjetas.precargadas.alta.solicitud.duplicada");
    	}
    }
    
    /**
	 * Verifica si existe solicitud previa en la fecha para la cuenta Cabal y el tipo, numero y provincia de documento
	 */
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	private boolean existeSolicitudPrevia(Date fecha, AltaPrecargadaDTO tarjeta) throws Exception {
		boolean existe = false;
		Map<String, Object> filtro = new HashMap<String, Object>();
		// The date filter is the midnight value from storeTarjetasPrecargadas; how the named query
		// compares it with the stored timestamp is up to that query.
		filtro.put("fechaAlta", fecha);
		filtro.put("cuentaCabal", tarjeta.getNroCuentaCabal());
		filtro.put("tipoDocumento", tarjeta.getTipoDocumento());
		filtro.put("nroDocumento", tarjeta.getNumeroDocumento());
		filtro.put("provDocumento", tarjeta.getProvDocumento());
		
		try {
			List list = select(entityManager, "tarjeta.precargada.alta.find.by.doc.fecha", filtro);
			existe = list!=null && !list.isEmpty();
		} catch (Exception e) {
			logger.error("CU368 - Alta Tarjetas Precargadas", e);
			throw e;
		}
		return existe;
	}

	/**
     * Completa los datos de la tarjeta
     * @param tarjetaDTO datos de la solicitud de alta
     * @param adherentePK id del adherente
     * @return la solicitud de alta a almacenar
     */
    public TarjetaPrecargadaAlta prepararTarjeta(AltaPrecargadaDTO tarjetaDTO, String adherentePK) throws Exception {
    	TarjetaPrecargadaAlta tarjeta = new TarjetaPrecargadaAlta();
        // The record starts with id 0, which store() receives as is.
        tarjeta.setId(new Long(0));
        TipoDocumento tipoDocumento = retrieveByBusinessPK(this.entityManager, TipoDocumento.class, tarjetaDTO.getTipoDocumento());
        Province prov_Doc  = retrieveByBusinessPK(this.entityManager, Province.class, tarjetaDTO.getProvDocumento());
        // The account must have an affinity group; when getGrupoAfinidadDomicilio returns null the
        // next line throws NullPointerException, which storeTarjetasPrecargadas wraps as
        // "global.notavailable".
        GrupoAfinidadDomicilio gad = getGrupoAfinidadDomicilio(tarjetaDTO.getNroCuentaCabal());
        Long grupoAfinidad = gad.getBusinessPK();
        String calleEntrega = gad.getCalleEntrega();
        Long numeroEntrega = gad.getNroEntrega();
        // A missing delivery floor becomes 0 and a missing delivery department becomes "".
        Long pisoEntrega = gad.getPisoEntrega()==null?new Long(0):gad.getPisoEntrega();
        String departamentoEntrega = gad.getDptoentrega()==null?"":gad.getDptoentrega();
        String localidadEntrega = gad.getLocalidadEntrega();
        // The delivery locality is cut to its first 13 characters; for example a 20-character
        // locality keeps only its first 13 and a 10-character one is unchanged.
        if(localidadEntrega!= null && localidadEntrega.length()>13){
        	localidadEntrega= localidadEntrega.substring(0, 13);
        }   
        Province prov_Entrega  = gad.getProvinciaEntrega();
        Long codigoPostalEntrega = gad.getCpEntrega();

        String apellido = tarjetaDTO.getApellido();
        String nombre = tarjetaDTO.getNombre();
        String documentoNro = tarjetaDTO.getNumeroDocumento();
        String calle = tarjetaDTO.getDireccionCalle();
        // Street number, postal code, area code and phone are parsed with new Long, so each must
        // be present and numeric or NumberFormatException is thrown.
        Long numero = new Long(tarjetaDTO.getDireccionNro());
        // The applicant's floor is optional: null or "" gives null, anything else is parsed as a
        // Long.
        Long piso = (tarjetaDTO.getDireccionPiso()==null || "".equals(tarjetaDTO.getDireccionPiso())?null: new Long(tarjetaDTO.getDireccionPiso()));
        String direccionDepto = tarjetaDTO.getDireccionDepto();
        String localidad = tarjetaDTO.getDireccionLocalidad();
        Province prov = retrieveByBusinessPK(this.entityManager, Province.class, tarjetaDTO.getDireccionPcia());
        Long codPostal = new Long(tarjetaDTO.getDireccionCodPostal());
        Long codArea = new Long(tarjetaDTO.getTelefonoCodArea());
        Long telefono = new Long(tarjetaDTO.getTelefonoNro());
        String nroCuentaCabal = tarjetaDTO.getNroCuentaCabal();

        // Every record stored here gets source "T" and country "000", and its user number is the
        // account number.
        String source = "T";

        String estadoCivil = tarjetaDTO.getEstadoCivil();
        String sexo = tarjetaDTO.getSexo();
        Date fechaNacimiento = tarjetaDTO.getFechaNacimiento();
        
        String cuit = tarjetaDTO.getCuitSinGuiones();
        String mensaje = tarjetaDTO.getMsg4taLinea();
        
        tarjeta.setTipoDocumento(tipoDocumento);
        tarjeta.setNroDocumento(documentoNro);
        tarjeta.setProvDocumento(prov_Doc);
        tarjeta.setSource(source);
        tarjeta.setApellido(apellido);
        tarjeta.setNombre(nombre);
        
        tarjeta.setPiso(piso);
        tarjeta.setPais("000");
        tarjeta.setTelefono(telefono);
        tarjeta.setCodArea(codArea);
        tarjeta.setNroUsuario(nroCuentaCabal);
        tarjeta.setMensaje(mensaje==null?"":mensaje);
        tarjeta.setFechaNacimiento(fechaNacimiento);
        tarjeta.setCuit(cuit);
        tarjeta.setSexo(sexo);
        tarjeta.setEstadoCivil(estadoCivil);
        tarjeta.setCodPostal(codPostal);
        tarjeta.setProvincia(prov);
        tarjeta.setCalle(calle);
        tarjeta.setNumero(numero);
        tarjeta.setLocalidad(localidad);
        tarjeta.setDepartamento(direccionDepto);
        tarjeta.setGrupoAfinidad(new Long(grupoAfinidad.longValue()));
        
        tarjeta.setProvinciaEntrega(prov_Entrega);
        tarjeta.setCalleEntrega(calleEntrega);
        tarjeta.setNumeroEntrega(numeroEntrega);
        tarjeta.setPisoEntrega(pisoEntrega);
        tarjeta.setDepartamentoEntrega(departamentoEntrega);
        tarjeta.setLocalidadEntrega(localidadEntrega);
        tarjeta.setCodigoPostalEntrega(codigoPostalEntrega);
        
        return tarjeta;
    }
    
    /**
     * Devuelve los datos del grupo de afinidad y domicilio de entrega relacionados a la cuenta Cabal 
     * @param cuentaCabal numero de cuenta Cabal
     * @return el grupo de afinidad y domicilio, o null si no existe o falla la consulta
     */
    private GrupoAfinidadDomicilio getGrupoAfinidadDomicilio(String cuentaCabal) {
    	GrupoAfinidadDomicilio result = null;

    	Map<String, Object> filtro = new HashMap<String, Object>();
		filtro.put("cuenta_cabal", cuentaCabal);
		
		try {
			List list = select(entityManager, "grupo.afinidad.por.cuenta.cabal", filtro);
			if (list!=null && !list.isEmpty()) {
				result = (GrupoAfinidadDomicilio)list.iterator().next();
			}
		} catch (Exception e) {
			logger.error("CU368 - Alta Tarjetas Precargadas", e);
			result = null;
		}

    	return result;
    }
    
    /**
     * Determina si existen domicilios y grupos de afinidad todas las cuentas cabal del adherente 
     * @param cuentasCabalList cuentas Cabal del adherente
     * @return false si alguna cuenta no tiene grupo de afinidad y domicilio
     */
    @Override
    public boolean existeDomicilioCuentaCabal(List<CuentaCabalDTO> cuentasCabalList) {
    	// A null or empty list counts as all present; one query is run per account until the first
    	// account without a group.
    	boolean existenDomicilios = true;
    	if (cuentasCabalList !=null && !cuentasCabalList.isEmpty()) {
    		CuentaCabalDTO cuenta;
    		for (Iterator cuentasIterator = cuentasCabalList.iterator(); cuentasIterator.hasNext();) {
    			cuenta = (CuentaCabalDTO) cuentasIterator.next();
    			if (getGrupoAfinidadDomicilio(cuenta.getNumeroCuenta())==null) {
    				existenDomicilios = false;
    				break;
    			}
			}
    	}

    	return existenDomicilios;
    }
    
    private AltaPrecargadaDTO crearAltaPrecargadaDTO(ItemAltaTarjetaPrecargada tarjetaResponse) {
    	AltaPrecargadaDTO altaPrecargadaDTO = new AltaPrecargadaDTO();
        altaPrecargadaDTO.setApellidoYNombre(tarjetaResponse.getApellynom());
        altaPrecargadaDTO.setSexo(tarjetaResponse.getSexo());
        altaPrecargadaDTO.setEstadoCivil(tarjetaResponse.getEstadocivil());
    	try {
			altaPrecargadaDTO.setFechaNacimiento(tarjetaResponse.getFechanac().getString());
		} catch (ParseException e) {
			logger.error(TarjetasPrecargadasServiceEJB.class + " - crearAltaPrecargadaDTO() - Fecha de nacimiento: " + tarjetaResponse.getFechanac().getString(), e);
		}
    	altaPrecargadaDTO.setTipoDocumento(tarjetaResponse.getTipodoc().asString());
        altaPrecargadaDTO.setNumeroDocumento(tarjetaResponse.getNrodoc().asString());
        altaPrecargadaDTO.setProvDocumento(tarjetaResponse.getProvnrodoc().asString());
        altaPrecargadaDTO.setCuit(tarjetaResponse.getNrocuit().asString());
        altaPrecargadaDTO.setMsg4taLinea(tarjetaResponse.getMsg4talinea());
        altaPrecargadaDTO.setProfesion(tarjetaResponse.getProfesion().asString());
        altaPrecargadaDTO.setClase(tarjetaResponse.getClase());
        altaPrecargadaDTO.setNroCuentaCabal(tarjetaResponse.getNrotarjeta().asString());
        altaPrecargadaDTO.setNroTarjeta(tarjetaResponse.getNrotarjeta().asString());
        altaPrecargadaDTO.setCodigoError(tarjetaResponse.getCoderror());
        
        // The creation counts as successful only when the error field splits into exactly one code
        // and that code, trimmed, parses to 0. For example "00" succeeds, while "05" fails and
        // adds the description of code 05.
        altaPrecargadaDTO.setAltaOk(
        		altaPrecargadaDTO.getCodigoErrorArray().length==1? (Integer.valueOf(tarjetaResponse.getCoderror().trim())==0):false
        		);
		if (!altaPrecargadaDTO.isAltaOk()) {
			for (String codigo : altaPrecargadaDTO.getCodigoErrorArray()) {
				altaPrecargadaDTO.getMsgErrorArray().add(this.getMensajeError(SystemsMessagesCodes.makeCabalTPCode(codigo)));
			}
		}
        
        return altaPrecargadaDTO;
    }
    
    /**
     * Looks up the "archivoEnServidor" service entry; storeFile reads its code as the on/off
     * switch and its description as the path prefix. Lookup failures are wrapped in a
     * BusinessException that keeps the original message.
     */
    public KeyValueDTO getArchivosImportadorsPropierties() throws BusinessException {
        KeyValueDTO archivosProperties = null;
        try {
            archivosProperties = (KeyValueDTO)ServiceProvider.getInstance().lookupService("archivoEnServidor");
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
        return archivosProperties;
    }
    
    /**
     * Finds the stored message for the code by business key, preferring the message text and
     * falling back to the commentary. When the code is empty, not found, has blank text or the
     * lookup fails, the code itself is returned; for example an unknown code comes back unchanged.
     */
    private String getMensajeError(String codigoMensaje) {
        String result = "";
        if (!StringUtils.isEmpty(codigoMensaje)) {
            try {
                ExternalSystemMessage externalSystemMessage = retrieveByBusinessPK(this.entityManager, ExternalSystemMessage.class, codigoMensaje);
                if (externalSystemMessage != null) {
                    if (!StringUtils.isEmpty(externalSystemMessage.getMessage())) {
                        result = externalSystemMessage.getMessage();
                    } else {
                        result = externalSystemMessage.getCommentary();
                    }
                }
            } catch (Exception e) {
                logger.error("getMensajeError()", e);
            }
        }
        return "".equals(result) ? codigoMensaje : result;
    }
    
    /**
     * Sends one message through the connector bean with the shared sender name and returns the raw
     * reply. BackendErrorException is not caught here and reaches the caller unchanged.
     */
    @Override
    public <T extends Message> ResponseTO callConnector(T messageToSend, TransactionLogEvent transactionLogger)
            throws BackendErrorException, ConnectionException, ASSETBackendErrorException {
        ConnectorServiceLocal connector = null;
        try {
            connector = (ConnectorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(ConnectorService.class);
        }
        catch (Exception e) {
            logger.error("Error obteniendo la instancia de ConnectorServiceEJB  ", e);
            // Failing to obtain the connector means nothing was sent: the ConnectionException
            // carries send status 1 and the no-connection flag.
            ConnectionException connectionException = new ConnectionException(null, false, e);
            connectionException.setSendStatus(1);
            connectionException.setNoConnectionToHost(true);
            throw connectionException;
        }
        try {
            return connector.sendMessageESB(messageToSend, CABAL_MESSAGE_SENDER, transactionLogger);
        }
        catch (ASSETBackendErrorException assetServiceException) {
            logger.error("", assetServiceException);
            throw assetServiceException;
        }
        catch (BackendWarningException be) {
            // Backend warnings and bus service errors are both turned into ConnectionException
            // with send status 2, marking a request that may have reached the backend but whose
            // outcome is unknown.
            ConnectionException e = new ConnectionException(null, false, be);
            e.setSendStatus(2);
            logger.error("Problema de recepcion de la respuesta de backend. Estado de la transaccion desconocido  ", be);
            throw e;
        }
        catch (BIServiceException biServiceException) {
            ConnectionException e = new ConnectionException(null, false, biServiceException);
            e.setSendStatus(2);
            logger.error("Problema de recepcion de la respuesta de backend. Estado de la transaccion desconocido  ", biServiceException);
            throw e;
        }
    }
    
    /**
     * Applies the per-card results of a deposit's backend error to its TEFs, with the same rules
     * as the deposit branch of activarCargaOnline, but leaves the operation's own state unchanged.
     */
    @Override
    @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void tratarBackendErrorExceptionDeposito(BackendErrorException exception, Long operacionId, Operador operador, Map loggerMap) throws Exception {
		OperacionActivacionServiceLocal operacionActivacionEJB = (OperacionActivacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
		
		List<ItemCargasOnLinePrecargadas> tarjetas = (ArrayList) exception.getErrorList();
		Operacion operacion= (Operacion) super.get(entityManager, Operacion.class, operacionId);
		
		String msgRechazada = "";
		Tef tefItem = null;
		Set tefsSet = operacion.getTefs();
		Iterator tefIterator = tefsSet.iterator();
		String nroTarjeta = null;
		while (tefIterator.hasNext()) {
			tefItem = (Tef) tefIterator.next();
			nroTarjeta = operacionEJB.getTefField(tefItem, "nroTarjeta");
			ItemCargasOnLinePrecargadas item = (ItemCargasOnLinePrecargadas)buscarTarjeta(tarjetas, nroTarjeta);
			// An item with error 0 still marks its TEF rejected, with "Cancelada"; any other code
			// rejects it with the mapped card-service code.
			if ((Integer.valueOf(item.getCodError())) == 0) {
				operacionActivacionEJB.setOperationTefRejected(operacion, tefItem, operador, "Cancelada", loggerMap);
			} else {
				msgRechazada = SystemsMessagesCodes.makeCabalTPCode(Integer.valueOf(item.getCodError()).toString());
				operacionActivacionEJB.setOperationTefRejected(operacion, tefItem, operador, "".equals(msgRechazada) ? "Rechazada" : msgRechazada, loggerMap);
			}
		}
	}

     /**
      * Applies a transfer's backend error to its TEF, with the same rules as the transfer branch
      * of activarCargaOnline, without changing the operation's own state.
      */
     @Override
     @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
    public void tratarBackendErrorExceptionTraspaso(BackendErrorException exception, Long operacionId, Operador operador, Map loggerMap) throws Exception {
        OperacionActivacionServiceLocal operacionActivacionEJB = (OperacionActivacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);
        
        List<ItemCargasOnLinePrecargadas> tarjetas = (ArrayList) exception.getErrorList();
        Operacion operacion= (Operacion) super.get(entityManager, Operacion.class, operacionId);
        
		String msgRechazada = "";
		Tef tefItem = null;
		Set tefsSet = operacion.getTefs();
		Iterator tefIterator = tefsSet.iterator();
		                
                        // Starts at 0 and keeps the highest error code in the list; for example
                        // items 3 and 12 give 12. An empty list leaves 0.
                        int codigoBackendError=0;               
		Iterator backendErrorIterator = exception.getErrorList().iterator();
		while (backendErrorIterator.hasNext()) {
		    ItemCargasOnLinePrecargadas item = (ItemCargasOnLinePrecargadas)backendErrorIterator.next();
            codigoBackendError=(Integer.valueOf(item.getCodError())>codigoBackendError)?Integer.valueOf(item.getCodError()):codigoBackendError;
                                    
		}
				  
		msgRechazada = SystemsMessagesCodes.makeCabalTPCode(Integer.valueOf(codigoBackendError).toString());
		// Only the first TEF in the set's iteration order is rejected, which matches a transfer
		// built from a single TEF.
		tefItem = (Tef) tefIterator.next();
		operacionActivacionEJB.setOperationTefRejected(operacion, tefItem, operador, "".equals(msgRechazada) ? "Rechazada" : msgRechazada, loggerMap);
     }

}
