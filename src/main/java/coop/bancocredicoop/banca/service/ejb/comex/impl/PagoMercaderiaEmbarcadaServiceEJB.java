/*
 * Implements the stateless service that handles payments for goods already shipped. A form DTO
 * moves along three paths. It is mapped into a PagoMercaderiaEmbarcada entity with child sets and
 * persisted. It is mapped into a SolicitudPIBI and sent over SOAP to create a BPM instance, whose
 * id is written into the operation's TEF. A stored entity is read back into a display DTO, with
 * codes resolved against catalog lists. Attachments are written to disk under temporary names by
 * saveArchivos, which must run before storePagoMercaderiaEmbarcada because it rewrites the names
 * that store then persists. Activation reads the TEF fields "pmeId" and "bpmResult", activates a
 * pending BPM instance, sets the operation's dates and state, and renames the files by business
 * date.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.comex.Despacho;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.pagoMercaderiaEmbarcada.PagoMercaderiaEmbarcada;
import com.dorberio.cbank.domain.pagoMercaderiaEmbarcada.PmeCertificacionesRecibidas;
import com.dorberio.cbank.domain.pagoMercaderiaEmbarcada.PmeDapes;
import com.dorberio.cbank.domain.pagoMercaderiaEmbarcada.PmeDjais;
import com.dorberio.cbank.domain.pagoMercaderiaEmbarcada.PmeOportunidad;
import com.dorberio.cbank.domain.pagoMercaderiaEmbarcada.PmePagos;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.web.utils.delegates.CommonQueriesDelegate;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.comex.BancoTesinDTO;
import coop.bancocredicoop.dto.comex.ConsultaEstadoDJAIDTO;
import coop.bancocredicoop.dto.comex.CorredorTesinDTO;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;
import coop.bancocredicoop.dto.despachos.DespachoCertificacionPagoDTO;
import coop.bancocredicoop.dto.despachos.DespachoDTO;
import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.dto.despachos.PmePagosDTO;
import coop.bancocredicoop.esb.integration.djai.CodigoDescripcion;
import coop.bancocredicoop.gdp.monitor.pibi.facade.MonitorPibiDTO;
import coop.bancocredicoop.gdp.monitor.pibi.facade.MonitorPibiFacade;
import coop.bancocredicoop.gdp.monitor.pibi.facade.MonitorPibiFacadeImplService;
import coop.bancocredicoop.gdp.monitor.pibi.facade.MonitorPibiResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.CertificacionDTO;
import coop.bancocredicoop.gdp.pibi.facade.ClaveCuentaDTO;
import coop.bancocredicoop.gdp.pibi.facade.CrearInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.DapeDTO;
import coop.bancocredicoop.gdp.pibi.facade.DatosBancoBeneficiarioDTO;
import coop.bancocredicoop.gdp.pibi.facade.DatosBancoIntermediarioDTO;
import coop.bancocredicoop.gdp.pibi.facade.DatosBeneficiarioDTO;
import coop.bancocredicoop.gdp.pibi.facade.DatosComplementariosDTO;
import coop.bancocredicoop.gdp.pibi.facade.DjaiDTO;
import coop.bancocredicoop.gdp.pibi.facade.DocumentacionConDespachoDTO;
import coop.bancocredicoop.gdp.pibi.facade.DocumentacionSinDespachoDTO;
import coop.bancocredicoop.gdp.pibi.facade.GananciasDTO;
import coop.bancocredicoop.gdp.pibi.facade.IvaDTO;
import coop.bancocredicoop.gdp.pibi.facade.OperacionExportacionDTO;
import coop.bancocredicoop.gdp.pibi.facade.OtrosDocumentosRequeridosDTO;
import coop.bancocredicoop.gdp.pibi.facade.PendienteActivacionServiceResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.PibiFacade;
import coop.bancocredicoop.gdp.pibi.facade.PibiFacadeImplService;
import coop.bancocredicoop.gdp.pibi.facade.ResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.ServiceResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.SolicitudPIBI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Date;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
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
import javax.xml.namespace.QName;

import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * This class contains the EJB implementation of the PagoMercaderiaEmbarcada
 * service.
 *
 * @see PagoMercaderiaEmbarcadaService
 */
@Stateless
@Remote(PagoMercaderiaEmbarcadaService.class)
@Local(PagoMercaderiaEmbarcadaServiceLocal.class)
@RemoteBinding(jndiBinding = "PagoMercaderiaEmbarcadaServiceEJB/remote")
@LocalBinding(jndiBinding = "PagoMercaderiaEmbarcadaServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class PagoMercaderiaEmbarcadaServiceEJB extends PersistenceService
		implements PagoMercaderiaEmbarcadaService, PagoMercaderiaEmbarcadaServiceLocal {

	/**
	 * Every entity read and write in this bean goes through this manager, passed to the inherited
	 * store, retrieveByPK and get helpers.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Injected operation service, used to write the "bpmResult" TEF field, read TEF fields and
	 * cancel an operation when the BPM send fails. The activation method looks up its own instance
	 * by JNDI name and uses that instead.
	 */
	@EJB
	private OperacionServiceLocal operacionEJB;
	/**
	 * Used only to load the Adherente when a payment is searched by operation id.
	 */
	@EJB
	private AdherenteServiceLocal adherenteEJB;
	/**
	 * Supplies the exception-motive catalog keyed by the customer's document (ClaveBupDTO) and
	 * performs the activation checks whose codes validarActivacion turns into message keys.
	 */
	@EJB
	private PagoAnticipadoServiceLocal pagoAnticipadoEJB;
	/**
	 * Source of the country, exchange broker, currency and bank catalogs that
	 * searchPagoMercaderiaEmbarcada uses to turn stored numeric codes into descriptions.
	 */
	@EJB
	private ComexServiceLocal comexEJB;
	/**
	 * Used to fetch the customer's basic data, from which only idPersona is sent to the BPM.
	 */
	@EJB
	private T24ServiceLocal t24EJB;

	/**
	 * One static log4j logger shared by all pooled instances of this bean.
	 */
	private static Logger logger = Logger.getLogger(PagoMercaderiaEmbarcadaServiceEJB.class);

	/**
	 * Prefix added to some log messages so the lines from this container can be told apart.
	 */
	private static String LOG_HEAD = "banca-container-ejb3 - ";

	/**
	 * Value of condicionIVA meaning "taxed". Store and BPM conversion compare the DTO string with
	 * it, and the read path writes it back when the entity flag is TRUE. NO_ESTA_GRAVADO_IVA is
	 * written back when the flag is FALSE.
	 */
	private static String ESTA_GRAVADO_IVA = "1";
	private static String NO_ESTA_GRAVADO_IVA = "2";
	/**
	 * On read, a stored gastosCorresponsal equal to 3 comes back as "3", and any other stored
	 * value comes back as "1". Values other than 1 and 3 therefore do not survive a store and
	 * search round trip.
	 */
	private static final Short TIENE_GASTOS_CORRESPONSAL = new Short("3");

	public static List divisas = null;

	/**
	 * Each tipologia becomes one underscore-separated segment of an attachment file name built in
	 * guardarArchivo. renombrarArchivo finds segments by position, so a tipologia must never
	 * contain "_".
	 */
	private static String TIPOLOGIA_DOCUMENTO_TRANSPORTE = "transporte";
	private static String TIPOLOGIA_FACTURA_COMERCIAL = "factura";
	private static String TIPOLOGIA_DESPACHO_IMPORTACION = "despacho";
	private static String TIPOLOGIA_CRONOGRAMA_PAGOS = "cronosPagos";
	private static String TIPOLOGIA_NOTA_NUMERO_CUOTA = "notaCuotas";
	private static String TIPOLOGIA_COMPROBANTE_PAGO_GANANCIAS = "pagoGcias";
	private static String TIPOLOGIA_CONVENIO_DOBLE_IMPOSICION = "convenio";
	private static String TIPOLOGIA_COM_A_3602_BCRA = "comA3602";
	private static String TIPOLOGIA_DOC_EXCEPCION_DJAI = "excepDjai";

	/**
	 * Asks the BPM to activate or deactivate an instance through a freshly built SOAP port and
	 * returns its raw response. The activation method calls this up to three times.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public ServiceResponseDTO activarInstanciaBPM(final Long instancia,
			final Boolean activarInstancia) throws Exception, RemoteException {

		return getPibiService().activarInstancia(instancia, activarInstancia);
	}

	/**
	 * Asks the BPM whether an instance still waits for activation. A null response becomes a
	 * business exception rather than a false result, so a communication gap stops activation
	 * instead of skipping it.
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	private Boolean isPendienteDeActivacion(final Long id) throws Exception,
			RemoteException {

		PendienteActivacionServiceResponseDTO pendienteDeActivacion = getPibiService().isPendienteDeActivacion(id);
		if (pendienteDeActivacion == null) {
			throw ExceptionFactory.createBusinessException(
					"Error al consultar si la instancia esta pendiente de activacion: ");
		}
		return pendienteDeActivacion.isPendiente();
	}

    /**
     * Builds a new CXF client for the PIBI facade on every call, from the generated WSDL location
     * and service QName, and caches nothing. Each remote call in this bean therefore pays for
     * building the client.
     */
    private PibiFacade getPibiService() {
        URL wsdlURL = PibiFacadeImplService.WSDL_LOCATION;
        QName SERVICE_NAME = PibiFacadeImplService.SERVICE;

        PibiFacadeImplService pibiFacadeImplService = new PibiFacadeImplService(wsdlURL, SERVICE_NAME);
        PibiFacade port = pibiFacadeImplService.getPibiFacadeImplPort();

        // ClientProxy.getClient returns the CXF client behind this port. Interceptors added to it
        // affect only calls made through this port instance.
        Client cxfClient = ClientProxy.getClient(port);
        cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());

        Client client = ClientProxy.getClient(port);
        // Logs inbound SOAP messages in indented form for this port.
        LoggingInInterceptor logIn = new LoggingInInterceptor();
        logIn.setPrettyLogging(true);
        client.getInInterceptors().add(logIn);

        BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
        logOut.setPrettyLogging(true);
        client.getInInterceptors().add(logIn);

        return port;
    }


	/**
	 * Obtiene una lista de PmePagos a partir de un dto.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO El pago dto.
	 * @return La lista de pagos de mercaderia embarcada.
	 * @throws NumberFormaterCBKException
	 */
	private Set<PmePagos> getPmePagos(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO)
			throws NumberFormaterCBKException {
		// Builds one PmePagos per DTO row. Clase, moneda and nroOperacion must be plain integers,
		// or Integer/Short.parseInt throws NumberFormatException. The amount goes through
		// NumberFormaterCBK.parse, which accepts the formatted string shown on the form. The
		// caller invokes this only when listaPagos is non-null and non-empty.
		Set<PmePagos> listaPMEPagos = CollectionFactory.createSet();

		PmePagos pmePagos;
		for (PmePagosDTO pagoDTO : pagoMercaderiaEmbarcadaDTO.getListaPagos()) {
			pmePagos = new PmePagos();
			pmePagos.setClase(Integer.parseInt(pagoDTO.getClase()));
			pmePagos.setMoneda(Short.parseShort(pagoDTO.getMoneda()));
			// NumberFormaterCBK.parse is also the parser used for amounts in getDjais, getDapes
			// and getListaDespacho. searchPagoMercaderiaEmbarcada formats the amounts back with
			// NumberFormaterCBK.format.
			pmePagos.setMonto((NumberFormaterCBK.parse(pagoDTO.getMonto())));
			pmePagos.setNroOperacion(Integer.parseInt(pagoDTO.getNroOperacion()));
			listaPMEPagos.add(pmePagos);
		}
		return listaPMEPagos;
	}

	/**
	 * Obtiene una lista de DJAIs a partir de un dto.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El pago dto.
	 * @return
	 */
	private Set<PmeDjais> getDjais(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO)
			throws NumberFormaterCBKException {
		// Called only when acompDJAI is true, and with no null check, so listaDJAIs must be
		// non-null whenever that flag is set. importeDJAI maps to montoAfectar and montoFOB maps
		// to montoFob.
		Set<PmeDjais> listaPMEDejais = CollectionFactory.createSet();
		PmeDjais pmeDjais;
		for (ConsultaEstadoDJAIDTO pmeDjaisDTO : pagoMercaderiaEmbarcadaDTO.getListaDJAIs()) {
			pmeDjais = new PmeDjais();
			pmeDjais.setCodDivisaTesin(Short.parseShort(pmeDjaisDTO.getCodigoMonedaTesin()));
			pmeDjais.setEstado(pmeDjaisDTO.getEstadoDJAI());
			pmeDjais.setMontoAfectar(NumberFormaterCBK.parse(pmeDjaisDTO.getImporteDJAI()));
			pmeDjais.setMontoFob(NumberFormaterCBK.parse(pmeDjaisDTO.getMontoFOB()));
			pmeDjais.setNroDjai(pmeDjaisDTO.getDjai());
			listaPMEDejais.add(pmeDjais);
		}
		return listaPMEDejais;
	}

	/**
	 * Obtiene una lista de Dapes a partir de un dto.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El pago dto.
	 * @return
	 */
	private Set<PmeDapes> getDapes(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO)
			throws NumberFormaterCBKException {
		// DAPE rows travel in the same ConsultaEstadoDJAIDTO type as DJAIs: the djai field carries
		// the DAPE number and montoFOB carries its amount. Called only when aplicaInteres is true,
		// without a null check on listaDAPEs.
		Set<PmeDapes> listaPMEDapes = CollectionFactory.createSet();
		PmeDapes pmeDapes;
		for (ConsultaEstadoDJAIDTO listaDapes : pagoMercaderiaEmbarcadaDTO.getListaDAPEs()) {
			pmeDapes = new PmeDapes();
			pmeDapes.setCodDivisaTesin(Short.parseShort(listaDapes.getCodigoMonedaTesin()));
			pmeDapes.setEstado(listaDapes.getEstadoDJAI());
			pmeDapes.setMonto(NumberFormaterCBK.parse(listaDapes.getMontoFOB()));
			pmeDapes.setNroDape(listaDapes.getDjai());
			listaPMEDapes.add(pmeDapes);
		}
		return listaPMEDapes;
	}

	/**
	 * Obtiene una lista de Despachos a partir de un dto.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El pago dto.
	 * @return
	 */
	private Set<Despacho> getListaDespacho(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) throws ParseException,
			NumberFormaterCBKException {
		// Only the attachment file names are kept on the Despacho, never the bytes. After
		// saveArchivos those names are the temporary names written to disk.
		Set<Despacho> listaDespachos = CollectionFactory.createSet();
		Despacho despacho;
		for (DespachoDTO despachoDTO : pagoMercaderiaEmbarcadaDTO.getListaDespachos()) {
			despacho = new Despacho();
			if (despachoDTO.getArchComercial() != null) {
				despacho.setArchComercial(despachoDTO.getArchComercial().getNombreArchivo());
			}
			if (despachoDTO.getArchImportacion() != null) {
				despacho.setArchImportacion(despachoDTO.getArchImportacion().getNombreArchivo());
			}
			if (despachoDTO.getArchTransporte() != null) {
				despacho.setArchTransporte(despachoDTO.getArchTransporte().getNombreArchivo());
			}
			// The AFIP exception code is optional. An empty or null string leaves it unset, while
			// any other value must parse as a short.
			if (!StringUtils.isEmpty(despachoDTO.getCodigoExceptionAfip())) {
				despacho.setCodigoExceptionAfip(Short.parseShort(despachoDTO.getCodigoExceptionAfip()));
			}
			// The currency code is mandatory here: a null or empty divisaCod makes
			// Short.parseShort throw and aborts the whole store.
			despacho.setDivisa(Short.parseShort(despachoDTO.getDivisaCod()));
			despacho.setEstado(despachoDTO.getEstado());
			despacho.setEstadoAFIP(despachoDTO.getEstadoAFIP());
			// The three dates are parsed with the DATE_FORMAT_KEY pattern. Empty strings become
			// null through parsearStringUtilASql.
			despacho.setFechaEmbarque(parsearStringUtilASql(despachoDTO.getFechaEmbarque()));
			despacho.setFechaOfic(parsearStringUtilASql(despachoDTO.getFechaOfic()));
			despacho.setFechaEntregaMercaderia(parsearStringUtilASql(despachoDTO.getFechaEntregaMercaderia()));
			despacho.setImporteAfectar(NumberFormaterCBK.parse(despachoDTO.getImporteAfectar()));
			despacho.setImporteEquivalente(NumberFormaterCBK.parse(despachoDTO.getImporteEquivalente()));
			despacho.setIncoterm(despachoDTO.getIncoterm());
			despacho.setMontoTotal(despachoDTO.getMontoTotal());
			despacho.setNroDespacho(despachoDTO.getNroDespacho());
			despacho.setNumeroDJAI(despachoDTO.getNroDJAI());
			despacho.setProveedor(despachoDTO.getProveedor());
			despacho.setSaldo(despachoDTO.getSaldo());
			listaDespachos.add(despacho);
		}

		return listaDespachos;
	}

	/**
	 * Obtiene una lista de CertificacionesRecibidas a partir de un dto.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El pago dto.
	 * @return
	 */
	private Set<PmeCertificacionesRecibidas> getListaPmeCertificacionesRecibidas(
			PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) throws ParseException {
		// Mirrors getListaDespacho for certifications received. Here codEntidadEmisora and
		// divisaCod are mandatory numbers, while the AFIP exception code and attachments are
		// optional.
		PmeCertificacionesRecibidas pmeCertificacionesRecibidas;
		Set<PmeCertificacionesRecibidas> listaCertificacionesRecibidas = CollectionFactory.createSet();
		for (DespachoCertificacionPagoDTO despachoCertiDTO : pagoMercaderiaEmbarcadaDTO.getListaCertificaciones()) {
			pmeCertificacionesRecibidas = new PmeCertificacionesRecibidas();
			pmeCertificacionesRecibidas.setBeneficiario(despachoCertiDTO.getBeneficiario());
			if (!StringUtils.isEmpty(despachoCertiDTO.getCodExc())) {
				pmeCertificacionesRecibidas.setCodigoExepcionAfip(Short.parseShort(despachoCertiDTO.getCodExc()));
			}
			if (despachoCertiDTO.getArchComercial() != null) {
				pmeCertificacionesRecibidas.setArchComercial(despachoCertiDTO.getArchComercial().getNombreArchivo());
			}
			if (despachoCertiDTO.getArchImportacion() != null) {
				pmeCertificacionesRecibidas.setArchImportacion(despachoCertiDTO.getArchImportacion().getNombreArchivo());
			}
			if (despachoCertiDTO.getArchTransporte() != null) {
				pmeCertificacionesRecibidas.setArchTransporte(despachoCertiDTO.getArchTransporte().getNombreArchivo());
			}
			pmeCertificacionesRecibidas.setDivisaCod(Short.parseShort(despachoCertiDTO.getDivisaCod()));
			// A missing or non-numeric issuing-entity code throws NumberFormatException here.
			pmeCertificacionesRecibidas.setEntidadEmisora(Integer.parseInt(despachoCertiDTO.getCodEntidadEmisora()));
			pmeCertificacionesRecibidas.setEstado(despachoCertiDTO.getEstado());
			pmeCertificacionesRecibidas.setEstadoAFIP(despachoCertiDTO.getEstAFIP());
			pmeCertificacionesRecibidas.setFechaEmbarque(parsearStringUtilASql(despachoCertiDTO.getFechaEmbarque()));
			pmeCertificacionesRecibidas.setFechaEmision(parsearStringUtilASql(despachoCertiDTO.getFechaEmision()));
			pmeCertificacionesRecibidas.setFechaVencimiento(parsearStringUtilASql(despachoCertiDTO.getFechaVencimiento()));
			pmeCertificacionesRecibidas.setMonto(despachoCertiDTO.getMonto());
			pmeCertificacionesRecibidas.setNroDespacho(despachoCertiDTO.getNroDespacho());
			pmeCertificacionesRecibidas.setNumeroDJAI(despachoCertiDTO.getNumeroDJAI());
			pmeCertificacionesRecibidas.setMontoAfectar(despachoCertiDTO.getMontoAfectar());
			pmeCertificacionesRecibidas.setFechaEntregaMercaderias(parsearStringUtilASql(despachoCertiDTO.getFechaEntregaMercaderia()));
			listaCertificacionesRecibidas.add(pmeCertificacionesRecibidas);
		}
		return listaCertificacionesRecibidas;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws Exception
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public Long storePagoMercaderiaEmbarcada(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) throws Exception {
		// REQUIRES_NEW suspends the caller's transaction and runs this one on its own, so the row
		// is written independently of the caller's transaction outcome.
		try {
			logger.debug(LOG_HEAD + PagoMercaderiaEmbarcadaServiceEJB.class + " metodo = storePagoMercaderiaEmbarcada "
					+ "parametros = [" + pagoMercaderiaEmbarcadaDTO.toString() + "]");

			PagoMercaderiaEmbarcada pagoMercaderiaEmbarcada = new PagoMercaderiaEmbarcada();

			pagoMercaderiaEmbarcada.setAcompaniaDjai(pagoMercaderiaEmbarcadaDTO.getAcompDJAI());
			pagoMercaderiaEmbarcada.setAfectaDespacho(pagoMercaderiaEmbarcadaDTO.getAfectaDespacho());
			pagoMercaderiaEmbarcada.setAplicaIntereses(pagoMercaderiaEmbarcadaDTO.getAplicaInteres());
			pagoMercaderiaEmbarcada.setExcepcionId(pagoMercaderiaEmbarcadaDTO.getExcepcionId());
			pagoMercaderiaEmbarcada.setEspecificarExcepcion(pagoMercaderiaEmbarcadaDTO.getEspecificarExcepcion());
			pagoMercaderiaEmbarcada.setFechaEntregaMercaderias(pagoMercaderiaEmbarcadaDTO.getFechaEntregaMercaderia());

			// An absent or empty collection leaves the matching entity set untouched. The three
			// DTO lists checked this way are certifications, despachos and pagos.
			if (pagoMercaderiaEmbarcadaDTO.getListaCertificaciones() != null
					&& !pagoMercaderiaEmbarcadaDTO.getListaCertificaciones().isEmpty()) {
				pagoMercaderiaEmbarcada.setListaCertificacionesRecibidas(getListaPmeCertificacionesRecibidas(pagoMercaderiaEmbarcadaDTO));
			}

			if (pagoMercaderiaEmbarcadaDTO.getListaDespachos() != null
					&& !pagoMercaderiaEmbarcadaDTO.getListaDespachos().isEmpty()) {
				pagoMercaderiaEmbarcada.setListaDespachos(getListaDespacho(pagoMercaderiaEmbarcadaDTO));
			}

			// DAPEs are stored only when interest applies, and DJAIs only when a DJAI accompanies
			// the payment. The flags decide, not whether the lists hold rows.
			if (pagoMercaderiaEmbarcadaDTO.getAplicaInteres()) {
				pagoMercaderiaEmbarcada.setListaPMEDapes(getDapes(pagoMercaderiaEmbarcadaDTO));
			}

			if (pagoMercaderiaEmbarcadaDTO.getAcompDJAI()) {
				pagoMercaderiaEmbarcada.setListaPMEDejais(getDjais(pagoMercaderiaEmbarcadaDTO));
			}

			if (pagoMercaderiaEmbarcadaDTO.getListaPagos() != null && !pagoMercaderiaEmbarcadaDTO.getListaPagos().isEmpty()) {
				pagoMercaderiaEmbarcada.setListaPMEPagos(getPmePagos(pagoMercaderiaEmbarcadaDTO));
			}

			pagoMercaderiaEmbarcada.setMontoInteres(pagoMercaderiaEmbarcadaDTO.getMontoInteres());
			pagoMercaderiaEmbarcada.setImporteEquivalente(pagoMercaderiaEmbarcadaDTO.getImporteEquivalente());

			// Both denominacion and domicilio must be non-null, because their length() is read
			// unconditionally in the split below.
			String denominacionBeneficiario = pagoMercaderiaEmbarcadaDTO.getDenominacionBeneficiario();
			String domicilioBeneficiario = pagoMercaderiaEmbarcadaDTO.getDomicilioBeneficiario();
			String ciudadBeneficiario = pagoMercaderiaEmbarcadaDTO.getCiudadBeneficiario();

			// Spills overflow into the next field so that name and address keep at most 35
			// characters each. Example: a 40-char name keeps its first 35 chars, and the last 5
			// are prefixed with a space to a 32-char address, making it 38 chars. The address then
			// keeps 35 chars, and its last 3 chars are prefixed with a space to the city. The city
			// is never truncated.
			if (denominacionBeneficiario.length() > 35) {
				domicilioBeneficiario = denominacionBeneficiario.substring(35) + " " + domicilioBeneficiario;
				denominacionBeneficiario = denominacionBeneficiario.substring(0, 35);
			}
			if (domicilioBeneficiario.length() > 35) {
				ciudadBeneficiario = domicilioBeneficiario.substring(35) + " " + ciudadBeneficiario;
				domicilioBeneficiario = domicilioBeneficiario.substring(0, 35);
			}

			pagoMercaderiaEmbarcada.setDenominacionBeneficiario(denominacionBeneficiario);
			pagoMercaderiaEmbarcada.setIbanBeneficiario(pagoMercaderiaEmbarcadaDTO.getIbanBeneficiario());
			pagoMercaderiaEmbarcada.setDomicilioBeneficiario(domicilioBeneficiario);
			pagoMercaderiaEmbarcada.setCiudadBeneficiario(ciudadBeneficiario);

			// Country codes for beneficiary, beneficiary bank and intermediary bank are optional.
			// When present they are stored as numeric TESIN ids, not descriptions.
			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getPaisBeneficiario())) {
				pagoMercaderiaEmbarcada.setIdTesinPaisBeneficiario(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getPaisBeneficiario()));
			}

			pagoMercaderiaEmbarcada.setCodSwiftBeneficiario(pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoBeneficiario());
			pagoMercaderiaEmbarcada.setNombreBancoBeneficiario(pagoMercaderiaEmbarcadaDTO.getNombreBancoBeneficiario());
			pagoMercaderiaEmbarcada.setCiudadBancoBeneficiario(pagoMercaderiaEmbarcadaDTO.getCiudadBancoBeneficiario());

			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getPaisBancoBeneficiario())) {
				pagoMercaderiaEmbarcada.setIdTesinPaisBancoBeneficiario(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getPaisBancoBeneficiario()));
			}

			pagoMercaderiaEmbarcada.setDomicilioBancoBeneficiario(pagoMercaderiaEmbarcadaDTO.getDomicBancoBeneficiario());
			pagoMercaderiaEmbarcada.setCuentaBancoIntermediario(pagoMercaderiaEmbarcadaDTO.getCuentaBancoIntermediario());
			pagoMercaderiaEmbarcada.setBranchBancoBeneficiario(pagoMercaderiaEmbarcadaDTO.getBranchBanco());
			pagoMercaderiaEmbarcada.setAbaBancoBeneficiario(pagoMercaderiaEmbarcadaDTO.getAbaBancoBeneficiario());
			pagoMercaderiaEmbarcada.setBlzBancoBeneficiario(pagoMercaderiaEmbarcadaDTO.getBlzBancoBeneficiario());
			pagoMercaderiaEmbarcada.setAbiBancoBeneficiario(pagoMercaderiaEmbarcadaDTO.getAbiBancoBeneficiario());
			pagoMercaderiaEmbarcada.setSortCodeBancoBeneficiario(pagoMercaderiaEmbarcadaDTO.getSortCodeBancoBeneficiario());
			pagoMercaderiaEmbarcada.setCodSwiftBancoIntermediario(pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoIntermediario());
			pagoMercaderiaEmbarcada.setNombreBancoIntermediario(pagoMercaderiaEmbarcadaDTO.getNombreBancoIntermediario());
			pagoMercaderiaEmbarcada.setCiudadBancoIntermediario(pagoMercaderiaEmbarcadaDTO.getCiudadBancoIntermediario());

			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getPaisBancoIntermediario())) {
				pagoMercaderiaEmbarcada.setIdPaisBancoIntermediario(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getPaisBancoIntermediario()));
			}

			pagoMercaderiaEmbarcada.setAbaBancoIntermediario(pagoMercaderiaEmbarcadaDTO.getAbaBancoIntermediario());
			// gastosCorresponsal and oportunidad are mandatory numeric strings. A null or empty
			// value throws from Short.parseShort and no row is written.
			pagoMercaderiaEmbarcada.setGastosCorresponsal(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getGastosCorresponsal()));
			pagoMercaderiaEmbarcada.setOportunidad(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getOportunidad()));

			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getCorredorOportunidad())) {
				pagoMercaderiaEmbarcada.setIdTesinCorredorOportunidad(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getCorredorOportunidad()));
			}

			// A condicionIVA of "1" stores TRUE plus the rate. Any other non-empty value stores
			// FALSE and drops the rate. An empty value leaves the flag null, which the read path
			// then skips.
			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getCondicionIVA())) {
				if (pagoMercaderiaEmbarcadaDTO.getCondicionIVA().equals(ESTA_GRAVADO_IVA)) {
					pagoMercaderiaEmbarcada.setEstaGravadoIVA(Boolean.TRUE);
					pagoMercaderiaEmbarcada.setAlicuotaIVA(pagoMercaderiaEmbarcadaDTO.getAlicuotaIVA());
				} else {
					pagoMercaderiaEmbarcada.setEstaGravadoIVA(Boolean.FALSE);
				}
			}

			pagoMercaderiaEmbarcada.setAlicuotaGanancias(pagoMercaderiaEmbarcadaDTO.getAlicuotaGanancias());
			pagoMercaderiaEmbarcada.setNifGanancias(pagoMercaderiaEmbarcadaDTO.getNifGanancias());

			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getCondicionGanancias())) {
				pagoMercaderiaEmbarcada.setIdCondGanancias(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getCondicionGanancias()));
			}

			pagoMercaderiaEmbarcada.setPresentaConvenio(pagoMercaderiaEmbarcadaDTO.getPresentaConvenio());

			// The whole complementary-person block is stored only when a person type is given.
			// Inside it, the country, nationality, birthplace and tax-residence ids are each
			// optional.
			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getTipoPersonaComplementario())) {
				pagoMercaderiaEmbarcada.setTipoPersonaComplementario(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getTipoPersonaComplementario()));
				pagoMercaderiaEmbarcada.setNifComplementario(pagoMercaderiaEmbarcadaDTO.getNifComplementario());
				pagoMercaderiaEmbarcada.setTipoDocComplementario(pagoMercaderiaEmbarcadaDTO.getTipoDocumentoComplementario());
				pagoMercaderiaEmbarcada.setNroDocComplementario(pagoMercaderiaEmbarcadaDTO.getNroDocumentoComplementario());

				if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getPaisDocComplementario())) {
					pagoMercaderiaEmbarcada.setIdPaisDocComplementario(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getPaisDocComplementario()));
				}
				if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getNacionalidadActualComplementario())) {
					pagoMercaderiaEmbarcada.setIdNacionActualComplementario(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getNacionalidadActualComplementario()));
				}
				if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getLugarNacComplementario())) {
					pagoMercaderiaEmbarcada.setIdLugarNacComplementario(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getLugarNacComplementario()));
				}

				// The birth date string is parsed with the same DATE_FORMAT_KEY pattern used for
				// all other form dates.
				pagoMercaderiaEmbarcada.setFechaNacComplementario(
						DateUtils.getDateFromString(pagoMercaderiaEmbarcadaDTO.getFechaNacComplementario(),
							DateUtils.DATE_FORMAT_KEY));

				if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getResidenciaTributariaComplementario())) {
					pagoMercaderiaEmbarcada.setIdResidenciaTributariaComplementario(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getResidenciaTributariaComplementario()));
				}

				pagoMercaderiaEmbarcada.setClaveIdentificacionComplementario(pagoMercaderiaEmbarcadaDTO.getCdiComplementario());
				pagoMercaderiaEmbarcada.setApeNomRepLegalComplementario(pagoMercaderiaEmbarcadaDTO.getDatosRepLegalComplementario());
				// The legal representative's CUIT is stored with its formatting stripped by
				// CuitFormatter.removeFormat. The BPM request sends it as entered.
				pagoMercaderiaEmbarcada.setCuitRepLegalComplementario(
						CuitFormatter.removeFormat(pagoMercaderiaEmbarcadaDTO.getCuitRepLegalComplementario()).toString());
			}

			// Only attachment names are persisted. They are whatever the DTO holds at this point,
			// which is the temporary name when saveArchivos ran first. Later, updateArchivos
			// parses and renames them.
			if (pagoMercaderiaEmbarcadaDTO.getArchCom3602BCRA() != null) {
				pagoMercaderiaEmbarcada.setArchCom3602BCRA(pagoMercaderiaEmbarcadaDTO.getArchCom3602BCRA().getNombreArchivo());
			}
			if (pagoMercaderiaEmbarcadaDTO.getArchComprobanteGanancias() != null) {
				pagoMercaderiaEmbarcada.setArchCompPagoGanancias(pagoMercaderiaEmbarcadaDTO.getArchComprobanteGanancias().getNombreArchivo());
			}
			if (pagoMercaderiaEmbarcadaDTO.getArchConvenioImposicion() != null) {
				pagoMercaderiaEmbarcada.setArchConvenioDobleImposicion(pagoMercaderiaEmbarcadaDTO.getArchConvenioImposicion().getNombreArchivo());
			}
			if (pagoMercaderiaEmbarcadaDTO.getArchCronogramaPagos() != null) {
				pagoMercaderiaEmbarcada.setArchCronogramaPagos(pagoMercaderiaEmbarcadaDTO.getArchCronogramaPagos().getNombreArchivo());
			}
			if (pagoMercaderiaEmbarcadaDTO.getArchDocExcepcionDJAI() != null) {
				pagoMercaderiaEmbarcada.setArchDocJustExcepcionDJAI(pagoMercaderiaEmbarcadaDTO.getArchDocExcepcionDJAI().getNombreArchivo());
			}
			if (pagoMercaderiaEmbarcadaDTO.getArchTransporte() != null) {
				pagoMercaderiaEmbarcada.setArchDocTransporte(pagoMercaderiaEmbarcadaDTO.getArchTransporte().getNombreArchivo());
			}
			if (pagoMercaderiaEmbarcadaDTO.getArchComercial() != null) {
				pagoMercaderiaEmbarcada.setArchFactComercial(pagoMercaderiaEmbarcadaDTO.getArchComercial().getNombreArchivo());
			}
			if (pagoMercaderiaEmbarcadaDTO.getArchNotaNumeroCuota() != null) {
				pagoMercaderiaEmbarcada.setArchNotaNumeroCuota(pagoMercaderiaEmbarcadaDTO.getArchNotaNumeroCuota().getNombreArchivo());
			}

			// concepto and comunicacion3602 are stored as shorts but sent to the BPM as strings,
			// so both must be numeric when present.
			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getConcepto())) {
				pagoMercaderiaEmbarcada.setConcepto(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getConcepto()));
			}

			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getComunicacion3602())) {
				pagoMercaderiaEmbarcada.setComunicacion3602(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getComunicacion3602()));
			}


			// The id is read before store runs, so the log shows whatever the new entity holds at
			// that point. The value returned below is read after store.
			logger.debug(LOG_HEAD
					+ "obteniendo id del registro almacenado en la tabla PAGO_MERC_EMB, pmeId=  "
					+ pagoMercaderiaEmbarcada.getId());

			store(entityManager, pagoMercaderiaEmbarcada);
			return pagoMercaderiaEmbarcada.getId();
		} catch (Exception e) {
			// Logs the failure with its stack trace and rethrows the same exception object, so
			// callers see the original type and message.
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws Exception
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Long sendToBPM(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO,
			Operacion operacion, Map loggerMap) throws Exception {
		// Builds the BPM request from the form DTO and the operation's id, then sends it. Any
		// failure is logged and rethrown unchanged to the caller.
		try {
			logger.debug(LOG_HEAD + PagoMercaderiaEmbarcadaServiceEJB.class + " metodo = sendToBPM "
					+ "parametros = [" + pagoMercaderiaEmbarcadaDTO.toString() + "]");

			SolicitudPIBI solicitudPIBI = convertirPMEaBPM(
					pagoMercaderiaEmbarcadaDTO, operacion.getId());
			Long idInstancia = enviarPMEaBPM(operacion, loggerMap, solicitudPIBI);

			return idInstancia;
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Metodo auxiliar para enviar solicitud de alta de instancia bpm.
	 *
	 * @param operacion
	 *            operacion
	 * @param loggerMap
	 *            loggerMap
	 * @param solicitudPIBI
	 *            solicitud
	 * @return Long id instancia
	 * @throws Exception
	 *             excepcion
	 */
	private Long enviarPMEaBPM(Operacion operacion, Map loggerMap,
			SolicitudPIBI solicitudPIBI) throws Exception {
		// Makes up to three crearInstancia attempts with retries 0, 1 and 2. An error response
		// waits one second and tries again. The third error response throws, and that throw, like
		// any other exception in the try, reaches the catch below. So the operation is cancelled
		// and a generic key is raised. Example: error, error, error means sleep, sleep, throw,
		// then cancelOperacion.
		Long instancia = null;
		try {
			int retries = 0;
			while (retries <= 2) {
				CrearInstanciaServiceResponseDTO crearInstanciaServiceResponseDTO = getPibiService().crearInstancia(solicitudPIBI);
				ResponseDTO responseDTO = crearInstanciaServiceResponseDTO.getResponse();

				// The response's isError flag, not an exception, marks a rejected request.
				// Transport exceptions skip the retries and go straight to the catch.
				if (responseDTO.isError()) {
					if (retries == 2) {
						String menesaje = "Error al intentar crearInstancia, GP responde con error";
						logger.error(menesaje);
						throw ExceptionFactory.createServiceException(menesaje);
					}
					// Blocks the container thread for one second between attempts.
					Thread.sleep(1000);
					retries++;
				} else {
					// On success the instance id is written into the first TEF's "bpmResult"
					// field, but only when it is non-null and non-zero. The activation method
					// later reads that field back. The id is returned even when it was not
					// recorded.
					instancia = crearInstanciaServiceResponseDTO.getIdInstancia();
					if (instancia != null && instancia != 0) {
						Tef tef = (Tef) CollectionUtils.get(operacion.getTefs(), 0);
						operacionEJB.actualizarTEF(tef, "bpmResult", instancia
								.toString());
					}
					return instancia;
				}
			}
		} catch (Exception e) {
			// Any failure cancels the operation. The cancelling operator is taken from the
			// operation's latest state, loaded by its stored id. The original exception is
			// replaced by a service exception carrying only a message key.
			EstadoOperacion ultimoEstadoOperacion =
				retrieveByPK(entityManager, EstadoOperacion.class, operacion.getUltimoEstadoId());
			Operador operador = ultimoEstadoOperacion.getOperadorInvolucrado();
			String mensaje = "No se pudo enviar correctamente el pago por mercaderias embarcadas";
			operacionEJB.cancelarOperacion(operacion, operador, mensaje,
					loggerMap);
			throw ExceptionFactory
					.createServiceException("errors.pago.mercaderia.embarcada.hay.instancia.bpm");
		}

		return instancia;
	}

	/**
	 * Convierte el dto que viene desde el form a otro entendible por el BPM.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El form de pago dto.
	 * @param idOperacion
	 *            El id de la operacion.
	 * @return
	 * @throws Exception
	 * @throws ParseException
	 */
	private SolicitudPIBI convertirPMEaBPM(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO,
			Long idOperacion) throws Exception, ParseException {

		// Looks up the customer in T24 by document type, number and issuer parsed from the DTO
		// strings. Only the resulting idPersona is used below. Non-numeric document fields throw
		// NumberFormatException before any request is built.
		DatosBasicosDTO datosBasicos = t24EJB.getDatosBasicos(
				new Integer(pagoMercaderiaEmbarcadaDTO.getAdherenteTipoDoc()),
				new Long(pagoMercaderiaEmbarcadaDTO.getAdherenteNroDoc()),
				new Integer(pagoMercaderiaEmbarcadaDTO.getAdherenteEmisorDoc()));

		SolicitudPIBI solicitudPIBI = new SolicitudPIBI();

		// The debit account key is built from bank, branch, currency and number, all of which must
		// be numeric strings.
		solicitudPIBI.setCuenta(getClaveCuenta(pagoMercaderiaEmbarcadaDTO));

		solicitudPIBI.setDatosBancoBeneficiario(getDatosBancoBeneficiario(pagoMercaderiaEmbarcadaDTO));

		solicitudPIBI.setDatosBancoIntermediario(getDatosBancoIntermediario(pagoMercaderiaEmbarcadaDTO));

		solicitudPIBI.setCodigoExcepcion(pagoMercaderiaEmbarcadaDTO.getExcepcionId());

		solicitudPIBI.setDatosBeneficiario(getDatosBeneficiario(pagoMercaderiaEmbarcadaDTO));

		// The operation currency is parsed from monedaOperacion, which is separate from the
		// account currency used in the account key.
		solicitudPIBI.setDivisa(
			Short.parseShort(pagoMercaderiaEmbarcadaDTO.getMonedaOperacion()));

		solicitudPIBI.setMonto(pagoMercaderiaEmbarcadaDTO.getMontoOperacion());

		// fechaEntregaMercaderia is a java.util.Date on the DTO and is converted to a Calendar
		// only when present.
		if (pagoMercaderiaEmbarcadaDTO.getFechaEntregaMercaderia() != null) {
			solicitudPIBI.setFechaEntregaMercaderia(parsearDateUtilACalendar(pagoMercaderiaEmbarcadaDTO.getFechaEntregaMercaderia()));
		}

		solicitudPIBI.setIdOperacionBanca(idOperacion);
		solicitudPIBI.setIdPersona(datosBasicos.getIdPersona());
		solicitudPIBI.setInteresOperacion(pagoMercaderiaEmbarcadaDTO.getMontoInteres());
		// The reference branch reuses the account's branch, filialCuenta.
		solicitudPIBI.setSucursalReferencia(
				Short.parseShort(pagoMercaderiaEmbarcadaDTO.getFilialCuenta()));

		if (pagoMercaderiaEmbarcadaDTO.getAplicaInteres()) { // si se paga
																// intereses
																// viene la lista...
			solicitudPIBI.setDape(getListaDapeDTOservice(pagoMercaderiaEmbarcadaDTO));
		}

		if (pagoMercaderiaEmbarcadaDTO.getListaDespachos() != null
				&& !pagoMercaderiaEmbarcadaDTO.getListaDespachos().isEmpty()) {
			solicitudPIBI.setDespachos(getListaDespachoDTOService(pagoMercaderiaEmbarcadaDTO));
		}

		if (pagoMercaderiaEmbarcadaDTO.getListaCertificaciones() != null
				&& !pagoMercaderiaEmbarcadaDTO.getListaCertificaciones().isEmpty()) {
			solicitudPIBI.setCertificaciones(getListaCertificacionDTOService(pagoMercaderiaEmbarcadaDTO));
		}

		if (pagoMercaderiaEmbarcadaDTO.getAcompDJAI()) { // si acompania el
															// djai viene la
															// lista...
			solicitudPIBI.setDjai(getListaDjaiDTOService(pagoMercaderiaEmbarcadaDTO));
		}

		if (pagoMercaderiaEmbarcadaDTO.getListaPagos() != null
				&& !pagoMercaderiaEmbarcadaDTO.getListaPagos().isEmpty()) {
			solicitudPIBI.setOperacionExportacion(getListaOperacionExportacion(pagoMercaderiaEmbarcadaDTO));
		}

		// Exactly one documentation list is sent, chosen by afectaDespacho. The "con despacho"
		// list covers despachos and certifications together, while the "sin despacho" list covers
		// only the top-level transport and invoice attachments.
		if (pagoMercaderiaEmbarcadaDTO.getAfectaDespacho()) {
			solicitudPIBI.setDocumentacionConDespacho(getListaDocumentacionConDespachoService(pagoMercaderiaEmbarcadaDTO));
		} else {
			solicitudPIBI.setDocumentacionSinDespacho(getListaDocumentacionSinDespachoService(pagoMercaderiaEmbarcadaDTO));
		}

		// Always sent as a one-element list of presence flags, even when no extra documents were
		// attached.
		solicitudPIBI.setOtrosDocumentosRequeridos(getListaOtrosDocumentosRequeridos(pagoMercaderiaEmbarcadaDTO));
		solicitudPIBI.setComunicacion3602(pagoMercaderiaEmbarcadaDTO.getComunicacion3602());

		solicitudPIBI.setConcepto(pagoMercaderiaEmbarcadaDTO.getConcepto());

		// Income tax data is sent only when a condition is chosen. Condition must be numeric,
		// while the rate and NIF pass through as they are.
		if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getCondicionGanancias())) {
			GananciasDTO ganancias = new GananciasDTO();
			ganancias.setAlicuotaGanancias(pagoMercaderiaEmbarcadaDTO.getAlicuotaGanancias());
			ganancias.setCondicionGanancias(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getCondicionGanancias()));
			ganancias.setNifGanancias(pagoMercaderiaEmbarcadaDTO.getNifGanancias());
			solicitudPIBI.setGanancias(ganancias);
		}

		// Unlike the entity, which keeps a boolean, the BPM receives the numeric IVA condition.
		// The rate is added only for condition "1".
		if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getCondicionIVA())) {
			IvaDTO iva = new IvaDTO();
			iva.setCondicionIVA(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getCondicionIVA()));
			if (pagoMercaderiaEmbarcadaDTO.getCondicionIVA().equals(ESTA_GRAVADO_IVA)) {
				iva.setAlicuotaIVA(pagoMercaderiaEmbarcadaDTO.getAlicuotaIVA());
			}
			solicitudPIBI.setIva(iva);
		}

		solicitudPIBI.setPresentaConvenio(pagoMercaderiaEmbarcadaDTO.getPresentaConvenio());
		// The same mandatory fields as in store: both throw on null or empty input, so the request
		// is never built without them.
		solicitudPIBI.setCorresponsal(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getGastosCorresponsal()));
		solicitudPIBI.setOportunidad(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getOportunidad()));

		if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getCorredorOportunidad())) {
			solicitudPIBI.setCorredorOportunidad(Short
					.parseShort(pagoMercaderiaEmbarcadaDTO.getCorredorOportunidad()));
		}

		// The complementary block is sent only when a person type is given. Unlike the entity,
		// countries, nationality, birthplace and tax residence are passed as the raw strings.
		// Document type must parse as an int.
		if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getTipoPersonaComplementario())) {
			DatosComplementariosDTO datosComplementario = new DatosComplementariosDTO();
			datosComplementario.setTipoPersona(Short.parseShort(
					pagoMercaderiaEmbarcadaDTO.getTipoPersonaComplementario()));
			datosComplementario
					.setNifComplementario(pagoMercaderiaEmbarcadaDTO.getNifComplementario());
			datosComplementario.setTipoDocumento(Integer.parseInt(
					pagoMercaderiaEmbarcadaDTO.getTipoDocumentoComplementario()));
			datosComplementario.setNroDocumento(
					pagoMercaderiaEmbarcadaDTO.getNroDocumentoComplementario());

			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getPaisDocComplementario())) {
				datosComplementario.setPais(pagoMercaderiaEmbarcadaDTO.getPaisDocComplementario());
			}
			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getNacionalidadActualComplementario())) {
				datosComplementario
						.setNacionalidadActual(pagoMercaderiaEmbarcadaDTO.getNacionalidadActualComplementario());
			}
			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getLugarNacComplementario())) {
				datosComplementario.setLugarNacimiento(pagoMercaderiaEmbarcadaDTO.getLugarNacComplementario());
			}

			// An empty birth date becomes a null Calendar instead of failing, because
			// parsearStringACalendar returns null for empty input.
			datosComplementario.setFechaNacimiento(parsearStringACalendar(pagoMercaderiaEmbarcadaDTO
					.getFechaNacComplementario()));

			if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getResidenciaTributariaComplementario())) {
				datosComplementario.setResidenciaTributaria(pagoMercaderiaEmbarcadaDTO
						.getResidenciaTributariaComplementario());
			}

			datosComplementario.setClaveIdentificacion(
					pagoMercaderiaEmbarcadaDTO.getCdiComplementario());
			datosComplementario.setNombreRepresentanteLegal(
					pagoMercaderiaEmbarcadaDTO.getDatosRepLegalComplementario());
			datosComplementario.setCuitRepresentanteLegal(
					pagoMercaderiaEmbarcadaDTO.getCuitRepLegalComplementario());

			solicitudPIBI.setDatosComplementarios(datosComplementario);
		}

		return solicitudPIBI;
	}

	/**
	 * Obtiene una lista de CertificacionesDTO a partir de un
	 * PagoMercaderiaEmbarcadaDTO.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El PagoMercaderiaEmbarcadaDTO.
	 * @return La lista de CertificacionDTO correspondiente.
	 * @throws Exception
	 */
	private List<CertificacionDTO> getListaCertificacionDTOService(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO)
			throws Exception {
		// The BPM's estadoDJAI field is filled from the AFIP state (estAFIP), not from the
		// certification's own estado. The delivery date is optional, and the other dates become
		// null when empty.
		List<CertificacionDTO> listaCertificaciones = CollectionFactory.createList();

		CertificacionDTO certificacion;

		for (DespachoCertificacionPagoDTO certDTO : pagoMercaderiaEmbarcadaDTO.getListaCertificaciones()) {
			certificacion = new CertificacionDTO();

			certificacion.setBeneficiario(certDTO.getBeneficiario());

			if (!StringUtils.isEmpty(certDTO.getCodExc())) {
				certificacion.setCodExcepcionDJAI(Integer.parseInt(certDTO.getCodExc()));
			}

			// Issuing entity and currency are mandatory integers here, as in the entity mapping.
			certificacion.setEntidadEmisora(Integer.parseInt(certDTO.getCodEntidadEmisora()));
			certificacion.setEstadoDJAI(certDTO.getEstAFIP());
			certificacion.setFechaEmbarque(parsearStringACalendar(certDTO.getFechaEmbarque()));
			certificacion.setFechaEmision(parsearStringACalendar(certDTO.getFechaEmision()));

			if (!StringUtils.isEmpty(certDTO.getFechaEntregaMercaderia())) {
				certificacion.setFechaEntregaMercaderias(parsearStringACalendar(certDTO.getFechaEntregaMercaderia()));
			}

			certificacion.setFechaVencimiento(parsearStringACalendar(certDTO.getFechaVencimiento()));
			certificacion.setImporteAfectar(certDTO.getMontoAfectar());
			certificacion.setMoneda(Integer.parseInt(certDTO.getDivisaCod()));
			certificacion.setMonto(certDTO.getMonto());
			certificacion.setNumeroDespacho(certDTO.getNroDespacho());
			certificacion.setNumeroDJAI(certDTO.getNumeroDJAI());

			listaCertificaciones.add(certificacion);
		}

		return listaCertificaciones;
	}

	/**
	 * Obtiene una lista de OperacionExportacionDTO a partir de un
	 * PagoMercaderiaEmbarcadaDTO.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El PagoMercaderiaEmbarcadaDTO.
	 * @return La lista de OperacionExportacionDTO correspondiente.
	 */
	private List<OperacionExportacionDTO> getListaOperacionExportacion(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) {
		// The amount uses Double.parseDouble, which accepts only plain Java number syntax such as
		// "1234.56". The entity mapping of the same rows uses NumberFormaterCBK.parse instead.
		List<OperacionExportacionDTO> listaOperacionesExportacion = CollectionFactory.createList();

		OperacionExportacionDTO opExportacion;

		for (PmePagosDTO pagoDTO : pagoMercaderiaEmbarcadaDTO.getListaPagos()) {
			opExportacion = new OperacionExportacionDTO();
			opExportacion.setClase(Integer.parseInt(pagoDTO.getClase()));
			opExportacion.setMoneda(Integer.parseInt(pagoDTO.getMoneda()));
			opExportacion.setMonto(Double.parseDouble(pagoDTO.getMonto()));
			opExportacion.setNumero(Integer.parseInt(pagoDTO.getNroOperacion()));

			listaOperacionesExportacion.add(opExportacion);
		}

		return listaOperacionesExportacion;
	}

	/**
	 * Obtiene una lista de OtrosDocumentosRequeridosDTO a partir de un
	 * PagoMercaderiaEmbarcadaDTO.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El PagoMercaderiaEmbarcadaDTO.
	 * @return La lista de OtrosDocumentosRequeridosDTO correspondiente.
	 */
	private List<OtrosDocumentosRequeridosDTO> getListaOtrosDocumentosRequeridos(
			PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) {
		// Each flag reflects only whether the attachment object is non-null, not whether it has
		// bytes or a name.
		List<OtrosDocumentosRequeridosDTO> listaOtrosDocumentosRequeridosDTO = CollectionFactory.createList();

		OtrosDocumentosRequeridosDTO otrosDocs = new OtrosDocumentosRequeridosDTO();

		if (pagoMercaderiaEmbarcadaDTO.getArchCom3602BCRA() != null) {
			otrosDocs.setComA3602(true);
		} else {
			otrosDocs.setComA3602(false);
		}
		if (pagoMercaderiaEmbarcadaDTO.getArchComprobanteGanancias() != null) {
			otrosDocs.setCbtePagoGcias(true);
		} else {
			otrosDocs.setCbtePagoGcias(false);
		}
        if (pagoMercaderiaEmbarcadaDTO.getArchConvenioImposicion() != null) {
            otrosDocs.setConvDbleImpo(true);
        } else {
            otrosDocs.setConvDbleImpo(false);
        }
		if (pagoMercaderiaEmbarcadaDTO.getArchCronogramaPagos() != null) {
			otrosDocs.setCronogramaPagos(true);
		} else {
			otrosDocs.setCronogramaPagos(false);
		}
		if (pagoMercaderiaEmbarcadaDTO.getArchDocExcepcionDJAI() != null) {
			otrosDocs.setJustifExcepDjai(true);
		} else {
			otrosDocs.setJustifExcepDjai(false);
		}
		if (pagoMercaderiaEmbarcadaDTO.getArchNotaNumeroCuota() != null) {
			otrosDocs.setNotaNumeroCuota(true);
		} else {
			otrosDocs.setNotaNumeroCuota(false);
		}

		listaOtrosDocumentosRequeridosDTO.add(otrosDocs);
		return listaOtrosDocumentosRequeridosDTO;
	}

	/**
	 * Obtiene una lista de DocumentacionSinDespacho a partir de un
	 * PagoMercaderiaEmbarcadaDTO.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El PagoMercaderiaEmbarcadaDTO.
	 * @return La lista de DocumentacionSinDespachoDTO correspondiente.
	 */
	private List<DocumentacionSinDespachoDTO> getListaDocumentacionSinDespachoService(
			PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) {
		// Builds a single entry from the top-level transport document and commercial invoice
		// attachments.
		List<DocumentacionSinDespachoDTO> listaDocumentacionDespachoDTO = CollectionFactory.createList();

		DocumentacionSinDespachoDTO documentacionSinDespachoDTO = new DocumentacionSinDespachoDTO();

		if (pagoMercaderiaEmbarcadaDTO.getArchTransporte() != null) {
			documentacionSinDespachoDTO.setDocTransporte(Boolean.TRUE);
		} else {
			documentacionSinDespachoDTO.setDocTransporte(Boolean.FALSE);
		}
		if (pagoMercaderiaEmbarcadaDTO.getArchComercial() != null) {
			documentacionSinDespachoDTO.setFacturaCom(Boolean.TRUE);
		} else {
			documentacionSinDespachoDTO.setFacturaCom(Boolean.FALSE);
		}

		listaDocumentacionDespachoDTO.add(documentacionSinDespachoDTO);

		return listaDocumentacionDespachoDTO;
	}

	/**
	 * Obtiene una lista de DocumentacionConDespacho a partir de un
	 * PagoMercaderiaEmbarcadaDTO.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El PagoMercaderiaEmbarcadaDTO.
	 * @return La lista de DocumentacionConDespachoDTO correspondiente.
	 */
	private List<DocumentacionConDespachoDTO> getListaDocumentacionConDespachoService(
			PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) {
		// Builds one entry per despacho followed by one per certification, in list order, each
		// flagging which of its three attachments exist. A null list is skipped, so two null lists
		// give an empty result rather than null.
		List<DocumentacionConDespachoDTO> listaDocumentacionConDespachoDTO = CollectionFactory.createList();

		if (pagoMercaderiaEmbarcadaDTO.getListaDespachos() != null) {
			for (DespachoDTO despachoDTO : pagoMercaderiaEmbarcadaDTO.getListaDespachos()) {

				DocumentacionConDespachoDTO documentacionConDespachoDTO = new DocumentacionConDespachoDTO();

				if (despachoDTO.getArchImportacion() != null) {
					documentacionConDespachoDTO.setDespachoImpo(Boolean.TRUE);
				} else {
					documentacionConDespachoDTO.setDespachoImpo(Boolean.FALSE);
				}
				if (despachoDTO.getArchTransporte() != null) {
					documentacionConDespachoDTO.setDocTransporte(Boolean.TRUE);
				} else {
					documentacionConDespachoDTO.setDocTransporte(Boolean.FALSE);
				}
				if (despachoDTO.getArchComercial() != null) {
					documentacionConDespachoDTO.setFacturaCom(Boolean.TRUE);
				} else {
					documentacionConDespachoDTO.setFacturaCom(Boolean.FALSE);
				}
				documentacionConDespachoDTO.setNumeroDespacho(despachoDTO.getNroDespacho());

				listaDocumentacionConDespachoDTO.add(documentacionConDespachoDTO);
			}
		}

		if (pagoMercaderiaEmbarcadaDTO.getListaCertificaciones() != null) {
			for (DespachoCertificacionPagoDTO certificacionDTO : pagoMercaderiaEmbarcadaDTO.getListaCertificaciones()) {

				DocumentacionConDespachoDTO documentacionConDespachoDTO = new DocumentacionConDespachoDTO();

				if (certificacionDTO.getArchImportacion() != null) {
					documentacionConDespachoDTO.setDespachoImpo(Boolean.TRUE);
				} else {
					documentacionConDespachoDTO.setDespachoImpo(Boolean.FALSE);
				}
				if (certificacionDTO.getArchTransporte() != null) {
					documentacionConDespachoDTO.setDocTransporte(Boolean.TRUE);
				} else {
					documentacionConDespachoDTO.setDocTransporte(Boolean.FALSE);
				}
				if (certificacionDTO.getArchComercial() != null) {
					documentacionConDespachoDTO.setFacturaCom(Boolean.TRUE);
				} else {
					documentacionConDespachoDTO.setFacturaCom(Boolean.FALSE);
				}
				documentacionConDespachoDTO.setNumeroDespacho(certificacionDTO.getNroDespacho());

				listaDocumentacionConDespachoDTO.add(documentacionConDespachoDTO);
			}
		}

		return listaDocumentacionConDespachoDTO;
	}

	/**
	 * Obtiene una lista de DJAIsDTO a partir de un PagoMercaderiaEmbarcadaDTO.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO
	 *            El PagoMercaderiaEmbarcadaDTO.
	 * @return La lista de DjaiDTO correspondiente.
	 * @throws NumberFormaterCBKException
	 */
	private List<DjaiDTO> getListaDjaiDTOService(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO)
			throws NumberFormaterCBKException {
		// Here montoFOB becomes the DJAI amount and importeDJAI becomes the amount to apply, the
		// same pairing as in getDjais. The currency code must be a plain integer.
		List<DjaiDTO> listaDejaisDTO = CollectionFactory.createList();

		for (ConsultaEstadoDJAIDTO pmeDjaisDTO : pagoMercaderiaEmbarcadaDTO.getListaDJAIs()) {
			DjaiDTO djaiDTOService = new DjaiDTO();

			djaiDTOService.setEstado(pmeDjaisDTO.getEstadoDJAI());
			djaiDTOService.setMoneda(Integer.parseInt(pmeDjaisDTO.getCodigoMonedaTesin()));
			djaiDTOService.setMonto(NumberFormaterCBK.parse(pmeDjaisDTO.getMontoFOB()));
			djaiDTOService.setMontoAfectarDjai(NumberFormaterCBK.parse(pmeDjaisDTO.getImporteDJAI()));
			djaiDTOService.setNumero(pmeDjaisDTO.getDjai());

			listaDejaisDTO.add(djaiDTOService);
		}
		return listaDejaisDTO;
	}

	/**
	 * Obtiene una lista de DespachoDTO a partir de un
	 * PagoMercaderiaEmbarcadaDTO.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO El PagoMercaderiaEmbarcadaDTO.
	 * @return La lista de DespachoDTO correspondiente.
	 * @throws NumberFormaterCBKException
	 */
	private List<coop.bancocredicoop.gdp.pibi.facade.DespachoDTO> getListaDespachoDTOService(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO)
			throws ParseException, NumberFormaterCBKException {
		// The BPM's own DespachoDTO type is written fully qualified because the form DTO imported
		// in this file shares the simple name.
		List<coop.bancocredicoop.gdp.pibi.facade.DespachoDTO> listaDespachosDTO = CollectionFactory.createList();

		for (DespachoDTO despachoDTO : pagoMercaderiaEmbarcadaDTO.getListaDespachos()) {
			coop.bancocredicoop.gdp.pibi.facade.DespachoDTO despachoService = new coop.bancocredicoop.gdp.pibi.facade.DespachoDTO();

			despachoService.setMoneda(Integer.parseInt(despachoDTO.getDivisaCod()));
			despachoService.setFechaEmbarque(parsearStringACalendar(despachoDTO.getFechaEmbarque()));
			despachoService.setFechaEntrega(parsearStringACalendar(despachoDTO.getFechaEntregaMercaderia()));
			despachoService.setFechaOficializacion(parsearStringACalendar(despachoDTO.getFechaOfic()));
			despachoService.setImporteAfectado(NumberFormaterCBK.parse(despachoDTO.getImporteAfectar()));
			despachoService.setINCOTERM(despachoDTO.getIncoterm());
			despachoService.setMontoTotal(despachoDTO.getMontoTotal());
			despachoService.setNumeroDespacho(despachoDTO.getNroDespacho());
			despachoService.setNumeroDjai(despachoDTO.getNroDJAI());
			despachoService.setProveedor(despachoDTO.getProveedor());
			despachoService.setSaldo(despachoDTO.getSaldo());
			// Null and empty strings both leave the exception code unset. Any other value must
			// parse as an int.
			if (despachoDTO.getCodigoExceptionAfip() != null
					&& despachoDTO.getCodigoExceptionAfip().length() != 0) {
				despachoService.setCodExcepcionDJAI(Integer.parseInt(despachoDTO.getCodigoExceptionAfip()));
			}

			listaDespachosDTO.add(despachoService);
		}

		return listaDespachosDTO;
	}

	/**
	 * Obtiene una lista de DapeDTO a partir de un
	 * PagoMercaderiaEmbarcadaDTO.
	 *
	 * @param pagoMercaderiaEmbarcadaDTO El PagoMercaderiaEmbarcadaDTO.
	 * @return La lista de DapeDTO correspondiente.
	 */
	private List<DapeDTO> getListaDapeDTOservice(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO)
			throws NumberFormaterCBKException {
		// DAPE rows reuse the DJAI DTO fields: codigoMonedaTesin gives the currency, montoFOB the
		// amount and djai the DAPE number.
		List<DapeDTO> listaDapesDTO = CollectionFactory.createList();
		for (ConsultaEstadoDJAIDTO dape : pagoMercaderiaEmbarcadaDTO.getListaDAPEs()) {
			DapeDTO dapeDTO = new DapeDTO();
			dapeDTO.setMoneda(Integer.parseInt(dape.getCodigoMonedaTesin()));
			dapeDTO.setEstado(dape.getEstadoDJAI());
			dapeDTO.setMonto(NumberFormaterCBK.parse(dape.getMontoFOB()));
			dapeDTO.setNumero(dape.getDjai());

			listaDapesDTO.add(dapeDTO);
		}
		return listaDapesDTO;
	}

	/**
	 * Parsea un String de una fecha a un SQL date.
	 *
	 * @param fecha
	 *            La fecha en formato String.
	 * @return El SQL Date correspondiente a la fecha String.
	 */
	private Date parsearStringUtilASql(String fecha) throws ParseException {
		// Returns null for a null or empty string. Otherwise the string is parsed with the
		// DATE_FORMAT_KEY pattern and the resulting millisecond value is wrapped in a
		// java.sql.Date.
		if (!StringUtils.isEmpty(fecha)) {
			return new Date(DateUtils.getDateFromString(fecha,
				DateUtils.DATE_FORMAT_KEY).getTime());
		} else {
			return null;
		}
	}

	private Date parsearDateUtilASqlDate(java.util.Date fecha) throws ParseException {
		return new Date(fecha.getTime());
	}

	/**
	 * Uses the default time zone and locale. A null argument fails in setTime, so callers check
	 * for null first.
	 */
	private Calendar parsearDateUtilACalendar(java.util.Date fecha) throws ParseException {

		Calendar tCalendar = Calendar.getInstance();
		tCalendar.setTime(fecha);

		return tCalendar;
	}

	/**
	 * Parsea un String de fecha a tipo calendar.
	 *
	 * @param fecha
	 *            La fecha en formato String.
	 * @return El Calendar correspondiente a la fecha String.
	 */
	private Calendar parsearStringACalendar(String fecha) throws ParseException {
		// Returns null for a null or empty string. Otherwise DateUtils builds the Calendar from
		// the DATE_FORMAT_KEY pattern.
		if (!StringUtils.isEmpty(fecha)) {
			return DateUtils.getCalendarFromPattern(fecha,
				DateUtils.DATE_FORMAT_KEY);
		} else {
			return null;
		}
	}

	/**
	 * Sends the beneficiary name, address and city exactly as entered, without the 35-character
	 * spill that store applies before persisting.
	 */
	private DatosBeneficiarioDTO getDatosBeneficiario(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) {
		DatosBeneficiarioDTO datosBeneficiarioDTO = new DatosBeneficiarioDTO();
		datosBeneficiarioDTO.setCiudad(pagoMercaderiaEmbarcadaDTO.getCiudadBeneficiario());
		datosBeneficiarioDTO.setDenominacion(pagoMercaderiaEmbarcadaDTO.getDenominacionBeneficiario());
		datosBeneficiarioDTO.setDomicilio(pagoMercaderiaEmbarcadaDTO.getDomicilioBeneficiario());
		datosBeneficiarioDTO.setIban(pagoMercaderiaEmbarcadaDTO.getIbanBeneficiario());
		if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getPaisBeneficiario())) {
			datosBeneficiarioDTO.setPais(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getPaisBeneficiario()));
		}

		return datosBeneficiarioDTO;
	}

	/**
	 * Only the intermediary bank's SWIFT code and name are sent, although store also persists its
	 * city, country and ABA.
	 */
	private DatosBancoIntermediarioDTO getDatosBancoIntermediario(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) {
		DatosBancoIntermediarioDTO datosBancoIntermediarioDTO = new DatosBancoIntermediarioDTO();

		datosBancoIntermediarioDTO.setCodigoSwift(pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoIntermediario());
		datosBancoIntermediarioDTO.setNombreBanco(pagoMercaderiaEmbarcadaDTO.getNombreBancoIntermediario());

		return datosBancoIntermediarioDTO;
	}

	/**
	 * The intermediary bank account travels inside the beneficiary bank block of the request.
	 */
	private DatosBancoBeneficiarioDTO getDatosBancoBeneficiario(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) {
		DatosBancoBeneficiarioDTO datosBancoBeneficiarioDTO = new DatosBancoBeneficiarioDTO();

		datosBancoBeneficiarioDTO.setCiudad(pagoMercaderiaEmbarcadaDTO.getCiudadBancoBeneficiario());
		datosBancoBeneficiarioDTO.setCodigoSwift(pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoBeneficiario());
		datosBancoBeneficiarioDTO.setDomicilio(pagoMercaderiaEmbarcadaDTO.getDomicBancoBeneficiario());
		datosBancoBeneficiarioDTO.setNombre(pagoMercaderiaEmbarcadaDTO.getNombreBancoBeneficiario());

		datosBancoBeneficiarioDTO.setCuentaBancoIntermediario(pagoMercaderiaEmbarcadaDTO.getCuentaBancoIntermediario());

		if (!StringUtils.isEmpty(pagoMercaderiaEmbarcadaDTO.getPaisBancoBeneficiario())) {
			datosBancoBeneficiarioDTO.setPais(
					Short.parseShort(pagoMercaderiaEmbarcadaDTO.getPaisBancoBeneficiario()));
		}

		return datosBancoBeneficiarioDTO;
	}

	/**
	 * Every part of the account key is mandatory. Bank, branch and currency must fit in a short
	 * and the account number in an int, or parsing throws.
	 */
	private ClaveCuentaDTO getClaveCuenta(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) {

		ClaveCuentaDTO claveCuentaDTO = new ClaveCuentaDTO();

		claveCuentaDTO.setBanco(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getBancoCuenta()));
		claveCuentaDTO.setFilial(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getFilialCuenta()));
		claveCuentaDTO.setMoneda(Short.parseShort(pagoMercaderiaEmbarcadaDTO.getMonedaCuenta()));
		claveCuentaDTO.setNumeroCuenta(Integer.parseInt(pagoMercaderiaEmbarcadaDTO.getNroCuenta()));
		claveCuentaDTO.setTipoCuenta(pagoMercaderiaEmbarcadaDTO.getTipoCuenta());

		return claveCuentaDTO;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws Exception
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public String getInstanceId(Long idOperacion) throws Exception {
		// NOT_SUPPORTED runs this query outside any transaction. It filters the BPM monitor by
		// banking operation id and returns the first element's id as a string. The result is null
		// when the response is null, flagged as an error, or has no elements.
		String instanceId = null;
		MonitorPibiResponseDTO responseDTO = null;
		logger.info("Obteniendo BPM instance name para operacion "
				+ idOperacion.toString() + "...");
		MonitorPibiDTO monitorPibiDTO = new MonitorPibiDTO();
		monitorPibiDTO.setIdOperacionBanca(idOperacion);
		// The monitor port is rebuilt on every call, like the PIBI port.
		responseDTO = getServiceMonitor().listSort(monitorPibiDTO, 0, 0,
				null, null, null, null, null, null);
		if (responseDTO != null && !responseDTO.getResponse().isError()) {
			final List elementos = responseDTO.getElementos();
			if (elementos != null && !elementos.isEmpty()) {
				instanceId = responseDTO.getElementos().get(0).getId().toString();
			}
		}
		logger.info("BPM instance name para operacion "
				+ idOperacion.toString() + " " + instanceId);
		return instanceId;
	}

    /**
     * Builds a new CXF client for the monitor facade on each call, with the same SAAJ outbound
     * interceptor and indented inbound logging as getPibiService.
     */
    private MonitorPibiFacade getServiceMonitor() {
        URL wsdlURL = MonitorPibiFacadeImplService.WSDL_LOCATION;
        QName SERVICE_NAME = MonitorPibiFacadeImplService.SERVICE;
        MonitorPibiFacadeImplService monitorPibiFacadeImplService = new MonitorPibiFacadeImplService(wsdlURL, SERVICE_NAME);
        MonitorPibiFacade port = monitorPibiFacadeImplService.getMonitorPibiFacadeImplPort();

        Client cxfClient = ClientProxy.getClient(port);
        cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());

        Client client = ClientProxy.getClient(port);
        LoggingInInterceptor logIn = new LoggingInInterceptor();
        logIn.setPrettyLogging(true);
        client.getInInterceptors().add(logIn);

        BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
        logOut.setPrettyLogging(true);
        client.getInInterceptors().add(logIn);

        return port;
    }

	/**
	 * {@inheritDoc}
	 *
	 * @return
	 * @throws Exception
	 */
	@Override
	public PagoMercaderiaEmbarcadaDTO searchPagoMercaderiaEmbarcada(final Long pmeId,
			final Adherente adherente) throws Exception {

		// Returns null when no entity exists for pmeId. Otherwise it returns a display DTO whose
		// code fields often hold descriptions instead of codes, such as countries, broker,
		// opportunity and exception. Such a DTO cannot be fed back into store, which expects
		// numeric strings.
		PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO = null;
		try {
			logger.debug(LOG_HEAD + PagoMercaderiaEmbarcadaServiceEJB.class + " metodo = searchPagoMercaderiaEmbarcada "
					+ "parametros = [" + pmeId.toString() + "]");

			final PagoMercaderiaEmbarcada pagoMercaderiaEmbarcada =
				retrieveByPK(
					entityManager, PagoMercaderiaEmbarcada.class, pmeId);

			if (pagoMercaderiaEmbarcada != null) {
				logger.debug(LOG_HEAD
						+ "obteniendo id del registro almacenado en la tabla PAGO_MERC_EMB, pmeId=  "
						+ pmeId);
				// All four catalogs are loaded on every found search, before any mapping, so one
				// lookup costs four catalog calls plus any exception-motive calls below.
				List listaPaises = comexEJB.getPaisesTesin();
				Collection listaCorredores = comexEJB.getCorredoresDeCambioTesin();
				List listaDivisas = comexEJB.getDivisasTesin();
				List listaBancos = comexEJB.getBancosTesin();

				// The adherente must have a document type and an issuing province, since both
				// business keys are read unconditionally. The same three values feed the DTO and
				// the exception-motive lookup.
				String docTipo = adherente.getTipoDoc().getBusinessPK();
				String docNro = adherente.getNroDoc();
				String docEmisor = adherente.getProvDoc().getBusinessPK();

				ClaveBupDTO claveBUP = new ClaveBupDTO(docTipo, docNro, docEmisor);

				pagoMercaderiaEmbarcadaDTO = new PagoMercaderiaEmbarcadaDTO();

				pagoMercaderiaEmbarcadaDTO.setImporteEquivalente(pagoMercaderiaEmbarcada.getImporteEquivalente());
				pagoMercaderiaEmbarcadaDTO.setAdherenteTipoDoc(docTipo);
				pagoMercaderiaEmbarcadaDTO.setAdherenteNroDoc(docNro);
				pagoMercaderiaEmbarcadaDTO.setAdherenteEmisorDoc(docEmisor);
				pagoMercaderiaEmbarcadaDTO.setAdherenteCuit(adherente.getCuit());
				pagoMercaderiaEmbarcadaDTO.setAdherenteRazonSocial(adherente.getRazonSocial());
				pagoMercaderiaEmbarcadaDTO.setAcompDJAI(pagoMercaderiaEmbarcada.getAcompaniaDjai());
				pagoMercaderiaEmbarcadaDTO.setAfectaDespacho(pagoMercaderiaEmbarcada.getAfectaDespacho());
				pagoMercaderiaEmbarcadaDTO.setAlicuotaGanancias(pagoMercaderiaEmbarcada.getAlicuotaGanancias());
				pagoMercaderiaEmbarcadaDTO.setAplicaInteres(pagoMercaderiaEmbarcada.getAplicaIntereses());
				// Attachments are rebuilt with null content and only the stored name. A searched
				// DTO can show file names but holds no bytes to save again.
				if(!StringUtils.isEmpty(pagoMercaderiaEmbarcada.getArchCom3602BCRA())){
					pagoMercaderiaEmbarcadaDTO.setArchCom3602BCRA(new ArchivoImportacionDTO(null,
							pagoMercaderiaEmbarcada.getArchCom3602BCRA()));
				}
				if(!StringUtils.isEmpty(pagoMercaderiaEmbarcada.getArchCompPagoGanancias())){
					pagoMercaderiaEmbarcadaDTO.setArchComprobanteGanancias(new ArchivoImportacionDTO(null,
						pagoMercaderiaEmbarcada.getArchCompPagoGanancias()));
				}
				if(!StringUtils.isEmpty(pagoMercaderiaEmbarcada.getArchConvenioDobleImposicion())){
					pagoMercaderiaEmbarcadaDTO.setArchConvenioImposicion(new ArchivoImportacionDTO(null,
						pagoMercaderiaEmbarcada.getArchConvenioDobleImposicion()));
				}
				if(!StringUtils.isEmpty(pagoMercaderiaEmbarcada.getArchCronogramaPagos())){
					pagoMercaderiaEmbarcadaDTO.setArchCronogramaPagos(new ArchivoImportacionDTO(null,
						pagoMercaderiaEmbarcada.getArchCronogramaPagos()));
				}
				if(!StringUtils.isEmpty(pagoMercaderiaEmbarcada.getArchDocJustExcepcionDJAI())){
					pagoMercaderiaEmbarcadaDTO.setArchDocExcepcionDJAI(new ArchivoImportacionDTO(null,
						pagoMercaderiaEmbarcada.getArchDocJustExcepcionDJAI()));
				}
				if(!StringUtils.isEmpty(pagoMercaderiaEmbarcada.getArchDocTransporte())){
					pagoMercaderiaEmbarcadaDTO.setArchTransporte(new ArchivoImportacionDTO(null,
						pagoMercaderiaEmbarcada.getArchDocTransporte()));
				}
				if(!StringUtils.isEmpty(pagoMercaderiaEmbarcada.getArchFactComercial())){
					pagoMercaderiaEmbarcadaDTO.setArchComercial(new ArchivoImportacionDTO(null,
						pagoMercaderiaEmbarcada.getArchFactComercial()));
				}
				if(!StringUtils.isEmpty(pagoMercaderiaEmbarcada.getArchNotaNumeroCuota())){
					pagoMercaderiaEmbarcadaDTO.setArchNotaNumeroCuota(new ArchivoImportacionDTO(null,
						pagoMercaderiaEmbarcada.getArchNotaNumeroCuota()));
				}
				pagoMercaderiaEmbarcadaDTO.setDenominacionBeneficiario(pagoMercaderiaEmbarcada.getDenominacionBeneficiario());
				pagoMercaderiaEmbarcadaDTO.setDomicilioBeneficiario(pagoMercaderiaEmbarcada.getDomicilioBeneficiario());
				// Country ids are resolved to descriptions by comparing their string forms with
				// the catalog. An id missing from the catalog yields an empty string.
				if (pagoMercaderiaEmbarcada.getIdTesinPaisBeneficiario() != null) {
					pagoMercaderiaEmbarcadaDTO.setPaisBeneficiario(buscarDescripcionPais(
						pagoMercaderiaEmbarcada.getIdTesinPaisBeneficiario(), listaPaises));
				}
				pagoMercaderiaEmbarcadaDTO.setIbanBeneficiario(
					pagoMercaderiaEmbarcada.getIbanBeneficiario());
				if (pagoMercaderiaEmbarcada.getIdCondGanancias() != null) {
					pagoMercaderiaEmbarcadaDTO.setCondicionGanancias(
						pagoMercaderiaEmbarcada.getIdCondGanancias().toString());
				}
				pagoMercaderiaEmbarcadaDTO.setCiudadBeneficiario(
					pagoMercaderiaEmbarcada.getCiudadBeneficiario());
				if (pagoMercaderiaEmbarcada.getIdTesinPaisBancoBeneficiario() != null) {
					pagoMercaderiaEmbarcadaDTO.setPaisBancoBeneficiario(buscarDescripcionPais(
						pagoMercaderiaEmbarcada.getIdTesinPaisBancoBeneficiario(), listaPaises));
				}
				pagoMercaderiaEmbarcadaDTO.setCodSwiftBancoBeneficiario(
					pagoMercaderiaEmbarcada.getCodSwiftBeneficiario());
				pagoMercaderiaEmbarcadaDTO.setCiudadBancoBeneficiario(
					pagoMercaderiaEmbarcada.getCiudadBancoBeneficiario());
				pagoMercaderiaEmbarcadaDTO.setDomicBancoBeneficiario(
					pagoMercaderiaEmbarcada.getDomicilioBancoBeneficiario());
				pagoMercaderiaEmbarcadaDTO.setNombreBancoBeneficiario(
					pagoMercaderiaEmbarcada.getNombreBancoBeneficiario());
				if (pagoMercaderiaEmbarcada.getIdTesinPaisBancoBeneficiario() != null) {
					pagoMercaderiaEmbarcadaDTO.setPaisBancoBeneficiario(buscarDescripcionPais(
						pagoMercaderiaEmbarcada.getIdTesinPaisBancoBeneficiario(), listaPaises));
				}
				pagoMercaderiaEmbarcadaDTO.setBranchBanco(
					pagoMercaderiaEmbarcada.getBranchBancoBeneficiario());
				pagoMercaderiaEmbarcadaDTO.setAbaBancoBeneficiario(
					pagoMercaderiaEmbarcada.getAbaBancoBeneficiario());
				pagoMercaderiaEmbarcadaDTO.setBlzBancoBeneficiario(
					pagoMercaderiaEmbarcada.getBlzBancoBeneficiario());
				pagoMercaderiaEmbarcadaDTO.setAbiBancoBeneficiario(
					pagoMercaderiaEmbarcada.getAbiBancoBeneficiario());
				pagoMercaderiaEmbarcadaDTO.setSortCodeBancoBeneficiario(
					pagoMercaderiaEmbarcada.getSortCodeBancoBeneficiario());
				pagoMercaderiaEmbarcadaDTO.setCiudadBancoIntermediario(
					pagoMercaderiaEmbarcada.getCiudadBancoIntermediario());
				pagoMercaderiaEmbarcadaDTO.setCodSwiftBancoIntermediario(
					pagoMercaderiaEmbarcada.getCodSwiftBancoIntermediario());
				pagoMercaderiaEmbarcadaDTO.setEspecificarExcepcion(
					pagoMercaderiaEmbarcada.getEspecificarExcepcion());
				pagoMercaderiaEmbarcadaDTO.setAbaBancoIntermediario(
					pagoMercaderiaEmbarcada.getAbaBancoIntermediario());

				// Restores condicionIVA from the boolean: TRUE gives "1" plus the rate, FALSE
				// gives "2", and null leaves the condition unset.
				if (pagoMercaderiaEmbarcada.getEstaGravadoIVA() != null) {
					if (pagoMercaderiaEmbarcada.getEstaGravadoIVA()) {
						pagoMercaderiaEmbarcadaDTO.setCondicionIVA(
							ESTA_GRAVADO_IVA);
						pagoMercaderiaEmbarcadaDTO.setAlicuotaIVA(pagoMercaderiaEmbarcada.getAlicuotaIVA());
					} else {
						pagoMercaderiaEmbarcadaDTO.setCondicionIVA(NO_ESTA_GRAVADO_IVA);
					}
				}
				if (pagoMercaderiaEmbarcada.getGastosCorresponsal().equals(TIENE_GASTOS_CORRESPONSAL)) {
					pagoMercaderiaEmbarcadaDTO.setGastosCorresponsal("3");
				} else {
					pagoMercaderiaEmbarcadaDTO.setGastosCorresponsal("1");
				}
				pagoMercaderiaEmbarcadaDTO.setExcepcionId(pagoMercaderiaEmbarcada.getExcepcionId());
				// The raw exception id is kept, and its description is looked up only when an id
				// exists. This costs one catalog call.
				if (pagoMercaderiaEmbarcada.getExcepcionId() != null) {
					List listaExcepciones = pagoAnticipadoEJB.obtenerMotivosExcepcion(claveBUP);
					pagoMercaderiaEmbarcadaDTO.setDescripcionExcepcion(buscarDescripcionExcepcion(
						pagoMercaderiaEmbarcada.getExcepcionId().toString(), listaExcepciones));
				}
				pagoMercaderiaEmbarcadaDTO.setFechaEntregaMercaderia(pagoMercaderiaEmbarcada.getFechaEntregaMercaderias());
				if (pagoMercaderiaEmbarcada.getIdPaisBancoIntermediario() != null) {
					pagoMercaderiaEmbarcadaDTO.setPaisBancoIntermediario(buscarDescripcionPais(
						pagoMercaderiaEmbarcada.getIdPaisBancoIntermediario(), listaPaises));
				}
				if (pagoMercaderiaEmbarcada.getIdTesinCorredorOportunidad() != null) {
					pagoMercaderiaEmbarcadaDTO.setCorredorOportunidad(buscarNombreCorredor(
						pagoMercaderiaEmbarcada.getIdTesinCorredorOportunidad(), listaCorredores));
				}

				// The certification, despacho, DAPE, DJAI and pagos lists on the returned DTO are
				// always non-null, and are empty when the entity has no children.
				final List<DespachoCertificacionPagoDTO> listaCertificaciones = new ArrayList<DespachoCertificacionPagoDTO>();
				if (pagoMercaderiaEmbarcada.getListaCertificacionesRecibidas() != null) {
					for (Object object : pagoMercaderiaEmbarcada.getListaCertificacionesRecibidas()) {
						PmeCertificacionesRecibidas certificacion = (PmeCertificacionesRecibidas) object;
						final DespachoCertificacionPagoDTO certDTO = new DespachoCertificacionPagoDTO();
						certDTO.setBeneficiario(certificacion.getBeneficiario());
						// entidadEmisora must be non-null, since its string form and the bank
						// lookup both use it. Store always sets it from a parsed integer.
						certDTO.setCodEntidadEmisora(certificacion.getEntidadEmisora().toString());
						certDTO.setDescripcionEntidadEmisora(buscarDescripcionEntidad(listaBancos,
							certificacion.getEntidadEmisora()));
						// The exception-motive catalog is fetched again for each certification
						// that has a code. The codExc field then receives the description, not the
						// numeric code.
						if (certificacion.getCodigoExepcionAfip() != null) {
							final List listaExcepciones = pagoAnticipadoEJB.obtenerMotivosExcepcion(claveBUP);
							certDTO.setCodExc(
								buscarDescripcionExcepcion(
									certificacion.getCodigoExepcionAfip().toString(), listaExcepciones)
								);
						}
						certDTO.setDivisa(buscarDescripcionMoneda(certificacion.getDivisaCod(), listaDivisas));
						certDTO.setDivisaCod(certificacion.getDivisaCod().toString());
						certDTO.setEstado(certificacion.getEstado());
						certDTO.setEstAFIP(certificacion.getEstadoAFIP());
						// Dates are formatted back into DATE_FORMAT_KEY strings, the same pattern
						// store parses them with. The delivery date is the only optional one.
						certDTO.setFechaEmbarque(
							DateUtils.getDateTimeFormat(certificacion.getFechaEmbarque(),
								DateUtils.DATE_FORMAT_KEY));
						certDTO.setFechaEmision(
							DateUtils.getDateTimeFormat(certificacion.getFechaEmision(),
								DateUtils.DATE_FORMAT_KEY));
						if (certificacion.getFechaEntregaMercaderias() != null) {
							certDTO.setFechaEntregaMercaderia(
								DateUtils.getDateTimeFormat(certificacion.getFechaEntregaMercaderias(),
									DateUtils.DATE_FORMAT_KEY));
						}
						certDTO.setFechaVencimiento(
							DateUtils.getDateTimeFormat(certificacion.getFechaVencimiento(),
								DateUtils.DATE_FORMAT_KEY));
						certDTO.setMonto(certificacion.getMonto());
						certDTO.setMontoAfectar(certificacion.getMontoAfectar());
						certDTO.setNroDespacho(certificacion.getNroDespacho());
						certDTO.setNumeroDJAI(certificacion.getNumeroDJAI());
					    if (!StringUtils.isEmpty(certificacion.getArchComercial())) {
					        certDTO.setArchComercial(new ArchivoImportacionDTO(null, certificacion.getArchComercial()));
                        }
					    if (!StringUtils.isEmpty(certificacion.getArchImportacion())) {
                            certDTO.setArchImportacion(new ArchivoImportacionDTO(null, certificacion.getArchImportacion()));
                        }
					    if (!StringUtils.isEmpty(certificacion.getArchTransporte())) {
                            certDTO.setArchTransporte(new ArchivoImportacionDTO(null, certificacion.getArchTransporte()));
                        }

						listaCertificaciones.add(certDTO);
					}
				}
				pagoMercaderiaEmbarcadaDTO.setListaCertificaciones(listaCertificaciones);

				final List<DespachoDTO> listaDespachos = new ArrayList<DespachoDTO>();
				if (pagoMercaderiaEmbarcada.getListaDespachos() != null) {
					for (Object object : pagoMercaderiaEmbarcada.getListaDespachos()) {
						Despacho despacho = (Despacho) object;
						final DespachoDTO despachoDTO = new DespachoDTO();
						if (!StringUtils.isEmpty(despacho.getArchComercial())) {
						    despachoDTO.setArchComercial(new ArchivoImportacionDTO(null, despacho.getArchComercial()));
                        }
						if (!StringUtils.isEmpty(despacho.getArchImportacion())) {
						    despachoDTO.setArchImportacion(new ArchivoImportacionDTO(null, despacho.getArchImportacion()));
                        }
						if (!StringUtils.isEmpty(despacho.getArchTransporte())) {
						    despachoDTO.setArchTransporte(new ArchivoImportacionDTO(null, despacho.getArchTransporte()));
                        }
						// The currency description and the numeric code are both filled, so the
						// view can show one and keep the other.
						despachoDTO.setDivisa(buscarDescripcionMoneda(despacho.getDivisa(), listaDivisas));
						despachoDTO.setDivisaCod(despacho.getDivisa().toString());
						despachoDTO.setEstado(despacho.getEstado());
						despachoDTO.setEstadoAFIP(despacho.getEstadoAFIP());
						despachoDTO.setFechaEmbarque(
							DateUtils.getDateTimeFormat(despacho.getFechaEmbarque(), DateUtils.DATE_FORMAT_KEY));
						if (despacho.getFechaEntregaMercaderia() != null) {
							despachoDTO.setFechaEntregaMercaderia(DateUtils.getDateTimeFormat(
								despacho.getFechaEntregaMercaderia(), DateUtils.DATE_FORMAT_KEY));
						}
						despachoDTO.setFechaOfic(
							DateUtils.getDateTimeFormat(despacho.getFechaOfic(), DateUtils.DATE_FORMAT_KEY));
						// Amounts are formatted with NumberFormaterCBK.format, the counterpart of
						// the parse used when storing.
						despachoDTO.setImporteAfectar(NumberFormaterCBK.format(despacho.getImporteAfectar()));
						despachoDTO.setImporteEquivalente(NumberFormaterCBK.format(despacho.getImporteEquivalente()));
						despachoDTO.setIncoterm(despacho.getIncoterm());
						despachoDTO.setMontoTotal(despacho.getMontoTotal());
						despachoDTO.setNroDespacho(despacho.getNroDespacho());
						despachoDTO.setNroDJAI(despacho.getNumeroDJAI());
						despachoDTO.setProveedor(despacho.getProveedor());
						despachoDTO.setSaldo(despacho.getSaldo());
						if (despacho.getCodigoExceptionAfip() != null) {
							// As with certifications, the exception catalog is fetched once per
							// despacho that has a code, and the description replaces the code.
							final List listaExcepciones = pagoAnticipadoEJB.obtenerMotivosExcepcion(claveBUP);
							despachoDTO.setCodigoExceptionAfip(buscarDescripcionExcepcion(
								despacho.getCodigoExceptionAfip().toString(), listaExcepciones));
						}
						listaDespachos.add(despachoDTO);
					}
				}
				pagoMercaderiaEmbarcadaDTO.setListaDespachos(listaDespachos);

				final List<ConsultaEstadoDJAIDTO> listaDAPEs = new ArrayList<ConsultaEstadoDJAIDTO>();
				if (pagoMercaderiaEmbarcada.getListaPMEDapes() != null) {
					for (Object object : pagoMercaderiaEmbarcada.getListaPMEDapes()) {
						PmeDapes dape = (PmeDapes) object;
						final ConsultaEstadoDJAIDTO dapeDTO = new ConsultaEstadoDJAIDTO();
						// Only the currency description is set on DAPE and DJAI rows.
						// codigoMonedaTesin stays empty on the returned DTO.
						dapeDTO.setDescripcionMoneda(
							buscarDescripcionMoneda(dape.getCodDivisaTesin(), listaDivisas));
						dapeDTO.setEstadoDJAI(dape.getEstado());
						dapeDTO.setMontoFOB(NumberFormaterCBK.format(dape.getMonto()));
						dapeDTO.setDjai(dape.getNroDape());

						listaDAPEs.add(dapeDTO);
					}
				}
				pagoMercaderiaEmbarcadaDTO.setListaDAPEs(listaDAPEs);

				final List<ConsultaEstadoDJAIDTO> listaDJAIs = new ArrayList<ConsultaEstadoDJAIDTO>();
				if (pagoMercaderiaEmbarcada.getListaPMEDejais() != null) {
					for (Object object : pagoMercaderiaEmbarcada.getListaPMEDejais()) {
						PmeDjais djai = (PmeDjais) object;
						final ConsultaEstadoDJAIDTO djaiDTO = new ConsultaEstadoDJAIDTO();
						djaiDTO.setDescripcionMoneda(buscarDescripcionMoneda(djai.getCodDivisaTesin(), listaDivisas));
						djaiDTO.setEstadoDJAI(djai.getEstado());
						djaiDTO.setImporteDJAI(NumberFormaterCBK.format(djai.getMontoAfectar()));
						djaiDTO.setMontoFOB(NumberFormaterCBK.format(djai.getMontoFob()));
						djaiDTO.setDjai(djai.getNroDjai());

						listaDJAIs.add(djaiDTO);
					}
				}
				pagoMercaderiaEmbarcadaDTO.setListaDJAIs(listaDJAIs);

				final List<PmePagosDTO> listaPagos = new ArrayList<PmePagosDTO>();
				if (pagoMercaderiaEmbarcada.getListaPMEPagos() != null) {
					for (Object object : pagoMercaderiaEmbarcada.getListaPMEPagos()) {
						PmePagos pago = (PmePagos) object;
						final PmePagosDTO pagoDTO = new PmePagosDTO();
						// On read the moneda field carries the currency description, whereas on
						// input it carried the numeric code.
						pagoDTO.setMoneda(buscarDescripcionMoneda(pago.getMoneda(), listaDivisas));
						pagoDTO.setClase(pago.getClase().toString());
						pagoDTO.setMonto(NumberFormaterCBK.format(pago.getMonto()));
						pagoDTO.setNroOperacion(pago.getNroOperacion().toString());

						listaPagos.add(pagoDTO);
					}
				}
				cargarDatosComplementarios(pagoMercaderiaEmbarcadaDTO, pagoMercaderiaEmbarcada, listaPaises);

				pagoMercaderiaEmbarcadaDTO.setListaPagos(listaPagos);
				pagoMercaderiaEmbarcadaDTO.setMontoInteres(pagoMercaderiaEmbarcada.getMontoInteres());
				pagoMercaderiaEmbarcadaDTO.setNifGanancias(pagoMercaderiaEmbarcada.getNifGanancias());
				pagoMercaderiaEmbarcadaDTO.setNombreBancoIntermediario(pagoMercaderiaEmbarcada.getNombreBancoIntermediario());

				// Opportunity is resolved by primary key. Its description goes into the
				// oportunidad field and its id into idOportunidad.
				final PmeOportunidad oportunidad = getOportunidadById(pagoMercaderiaEmbarcada.getOportunidad());
				pagoMercaderiaEmbarcadaDTO.setOportunidad(oportunidad.getDescripcion());
				pagoMercaderiaEmbarcadaDTO.setIdOportunidad(oportunidad.getId());
				pagoMercaderiaEmbarcadaDTO.setPresentaConvenio(pagoMercaderiaEmbarcada.getPresentaConvenio());

				if (pagoMercaderiaEmbarcada.getConcepto() != null) {
				    pagoMercaderiaEmbarcadaDTO.setConcepto(pagoMercaderiaEmbarcada.getConcepto().toString());
                }
				if (pagoMercaderiaEmbarcada.getComunicacion3602() != null) {
				    pagoMercaderiaEmbarcadaDTO.setComunicacion3602(pagoMercaderiaEmbarcada.getComunicacion3602().toString());
                }
			}
		} catch (Exception e) {
			// Logs the pmeId with the stack trace and rethrows the original exception.
			logger.error("Error al buscar el PagoMercaderiaEmbarcada con id=" + pmeId, e);
			throw e;
		}

		return pagoMercaderiaEmbarcadaDTO;
	}

	/**
	 * Copies the complementary-person fields only when present on the entity. Document type is
	 * resolved through a remote catalog lookup, while countries, birthplace, nationality and tax
	 * residence are resolved to descriptions from the country list already loaded by the caller.
	 */
	private void cargarDatosComplementarios(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO,
			PagoMercaderiaEmbarcada pagoMercaderiaEmbarcada, List listaPaises) throws RemoteException, Exception {
		if (pagoMercaderiaEmbarcada.getTipoPersonaComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setTipoPersonaComplementario(
				pagoMercaderiaEmbarcada.getTipoPersonaComplementario().toString());
		}
		if (pagoMercaderiaEmbarcada.getTipoDocComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setTipoDocumentoComplementario(
				buscarTipoDocumento(pagoMercaderiaEmbarcada.getTipoDocComplementario()));
		}
		if (pagoMercaderiaEmbarcada.getIdPaisDocComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setPaisDocComplementario(
				buscarDescripcionPais(pagoMercaderiaEmbarcada.getIdPaisDocComplementario(), listaPaises));
		}
		if (pagoMercaderiaEmbarcada.getIdLugarNacComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setLugarNacComplementario(
				buscarDescripcionPais(pagoMercaderiaEmbarcada.getIdLugarNacComplementario(), listaPaises));
		}
		if (pagoMercaderiaEmbarcada.getIdResidenciaTributariaComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setResidenciaTributariaComplementario(
				buscarDescripcionPais(pagoMercaderiaEmbarcada.getIdResidenciaTributariaComplementario(), listaPaises));
		}
		if (pagoMercaderiaEmbarcada.getApeNomRepLegalComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setDatosRepLegalComplementario(pagoMercaderiaEmbarcada.getApeNomRepLegalComplementario());
		}
		if (pagoMercaderiaEmbarcada.getNifComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setNifComplementario(pagoMercaderiaEmbarcada.getNifComplementario());
		}
		if (pagoMercaderiaEmbarcada.getNroDocComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setNroDocumentoComplementario(pagoMercaderiaEmbarcada.getNroDocComplementario());
		}
		if (pagoMercaderiaEmbarcada.getIdNacionActualComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setNacionalidadActualComplementario(
				buscarDescripcionPais(pagoMercaderiaEmbarcada.getIdNacionActualComplementario(), listaPaises));
		}
		if (pagoMercaderiaEmbarcada.getFechaNacComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setFechaNacComplementario(
				DateUtils.getDateTimeFormat(pagoMercaderiaEmbarcada.getFechaNacComplementario(), DateUtils.DATE_FORMAT_KEY));
		}
		if (pagoMercaderiaEmbarcada.getClaveIdentificacionComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setCdiComplementario(pagoMercaderiaEmbarcada.getClaveIdentificacionComplementario());
		}
		if (pagoMercaderiaEmbarcada.getCuitRepLegalComplementario() != null) {
			pagoMercaderiaEmbarcadaDTO.setCuitRepLegalComplementario(pagoMercaderiaEmbarcada.getCuitRepLegalComplementario());
		}
	}

	/**
	 * Scans the motives list and returns the first description whose code, in string form, equals
	 * the given id. It returns an empty string when nothing matches or the list is empty.
	 */
	private String buscarDescripcionExcepcion(String excepcionId, List listaMotivosExcepciones) {
		String descripcionExcepcion = "";
		for (Object object : listaMotivosExcepciones) {
			CodigoDescripcion excepcion = (CodigoDescripcion) object;
			if (excepcion.getCodigo().toString().equals(excepcionId)) {
				descripcionExcepcion = excepcion.getDescripcion();
				break;
			}
		}
		return descripcionExcepcion;
	}

	/**
	 * Compares each bank code with equals against the Integer entity id and returns the first
	 * match's description, or an empty string when there is none.
	 */
	private String buscarDescripcionEntidad(List listaBancos, Integer entidadEmisora) {
		String descripcionEntidad = "";
		Iterator itBancosE = listaBancos.iterator();
		while (itBancosE.hasNext()) {
			BancoTesinDTO banco = (BancoTesinDTO)itBancosE.next();
			if (banco.getCodigo().equals(entidadEmisora)) {
				descripcionEntidad = banco.getDescripcion();
				break;
			}
		}
		return descripcionEntidad;
	}

	/**
	 * Catalog rows are maps with keys "codPais" and "desPais". Matching uses string forms, so a
	 * Short id 32 matches a stored code 32 whatever its numeric type. A row without "codPais"
	 * throws a NullPointerException on toString.
	 */
	private String buscarDescripcionPais(Short idPais, List listaPaises) {
		String descripcionPais = "";
		for (Object object : listaPaises) {
			Map pais = (Map)object;
			String codPais = pais.get("codPais").toString();
			if (idPais.toString().equals(codPais)) {
				descripcionPais = (String)pais.get("desPais");
				break;
			}
		}
		return descripcionPais;
	}

	/**
	 * Returns the broker as "(code)name". For example code 15 with name "Norte" gives "(15)Norte",
	 * and an empty string is returned when the id is not in the collection.
	 */
	private String buscarNombreCorredor(Short idCorredorOportunidad, Collection listaCorredores) {
		String nombreCorredor = "";
		for (Object object : listaCorredores) {
			CorredorTesinDTO corredor = (CorredorTesinDTO) object;
			String codCorredor = corredor.getCodigo().toString();
			if (idCorredorOportunidad.toString().equals(codCorredor)) {
				nombreCorredor = "(" + codCorredor + ")" + corredor.getNombre();
				break;
			}
		}
		return nombreCorredor;
	}

	/**
	 * Catalog rows are maps keyed "codDivisa" and "desDivisa", matched by string form. An empty
	 * string is returned when no currency matches.
	 */
	private String buscarDescripcionMoneda(Short idDivisa, List listaMonedas) {
		String descripcionMoneda = "";
		for (Object object : listaMonedas) {
			Map divisa = (Map)object;
			if (divisa.get("codDivisa").toString().equals(idDivisa.toString())) {
				descripcionMoneda = divisa.get("desDivisa").toString();
				break;
			}
		}
		return descripcionMoneda;
	}

	/**
	 * Creates a new delegate and fetches the full document-type list on every call. Unlike the
	 * other lookups it returns null, not an empty string, when no "businessPK" matches.
	 */
	private String buscarTipoDocumento(String idTipoDocumento) throws RemoteException, Exception {
		final CommonQueriesDelegate delegate = new CommonQueriesDelegate();
		final List documentTypes = delegate.getDocumentTypes();
		String descripcionTipoDocumento = null;

		for (Object object : documentTypes) {
			Map mapTipoDocumento = (Map)object;
			if (mapTipoDocumento.get("businessPK").toString().equals(idTipoDocumento)) {
				descripcionTipoDocumento = mapTipoDocumento.get("description").toString();
				break;
			}
		}
		return descripcionTipoDocumento;
	}

	/**
	 * Guarda en disco los archivos adjuntos del pago y actualiza sus nombres en el dto.
	 */
	@Override
	public void saveArchivos(final PagoMercaderiaEmbarcadaDTO dto, final Long idOperacion)
			throws Exception {

		// Writes each attachment to disk and then replaces its name in the DTO in place, so the
		// store that follows persists the temporary names. The despachos and the top-level files
		// all use file number 1. Their names differ by despacho number and tipologia.
		try {
			Integer nroArchivo = 1;

			// Despachos de importacion
			if (dto.getListaDespachos() != null && !dto.getListaDespachos().isEmpty()) {
				for (final DespachoDTO despachoDTO : dto.getListaDespachos()) {
					guardarArchivo(dto, idOperacion, nroArchivo,
							despachoDTO.getArchImportacion(), despachoDTO.getNroDespacho(),
							TIPOLOGIA_DESPACHO_IMPORTACION);
					guardarArchivo(dto, idOperacion, nroArchivo,
							despachoDTO.getArchComercial(), despachoDTO.getNroDespacho(),
							TIPOLOGIA_FACTURA_COMERCIAL);
					guardarArchivo(dto, idOperacion, nroArchivo,
							despachoDTO.getArchTransporte(), despachoDTO.getNroDespacho(),
							TIPOLOGIA_DOCUMENTO_TRANSPORTE);
				}
			}

			// Certifications are numbered per despacho number. Two certifications for despacho
			// "D1" get 1 and 2, and a following one for "D2" gets 1.
			if (dto.getListaCertificaciones() != null && !dto.getListaCertificaciones().isEmpty()) {
				// lleva el numero de archivo siguiente para cada numero de despacho
				final Map mapaNrosArchivos = CollectionFactory.createMap();
				for (final DespachoCertificacionPagoDTO certificacionDTO : dto.getListaCertificaciones()) {
					Integer nroArchivoCertificaciones = (Integer) mapaNrosArchivos.get(certificacionDTO.getNroDespacho());
					if (nroArchivoCertificaciones == null) {
						nroArchivoCertificaciones = new Integer(1);
						mapaNrosArchivos.put(certificacionDTO.getNroDespacho(), nroArchivoCertificaciones);
					}
					// All three attachments of one certification share the same number, because
					// the counter advances only after the three writes.
					guardarArchivo(dto, idOperacion, nroArchivoCertificaciones,
							certificacionDTO.getArchImportacion(),
							certificacionDTO.getNroDespacho(), TIPOLOGIA_DESPACHO_IMPORTACION);
					guardarArchivo(dto, idOperacion, nroArchivoCertificaciones,
							certificacionDTO.getArchComercial(), certificacionDTO.getNroDespacho(),
							TIPOLOGIA_FACTURA_COMERCIAL);
					guardarArchivo(dto, idOperacion, nroArchivoCertificaciones,
							certificacionDTO.getArchTransporte(), certificacionDTO.getNroDespacho(),
							TIPOLOGIA_DOCUMENTO_TRANSPORTE);
					// The assignment inside the call advances both the local counter and the map
					// entry for this despacho.
					mapaNrosArchivos.put(certificacionDTO.getNroDespacho(),
							nroArchivoCertificaciones = nroArchivoCertificaciones + 1);
				}
			}

			// Comunicacion A-3602
			guardarArchivo(dto, idOperacion, nroArchivo, dto.getArchCom3602BCRA(),
				null, TIPOLOGIA_COM_A_3602_BCRA);
			// Comprobante de pago de ganancias
			guardarArchivo(dto, idOperacion, nroArchivo, dto.getArchComprobanteGanancias(),
				null, TIPOLOGIA_COMPROBANTE_PAGO_GANANCIAS);
			// Factura comercial
			guardarArchivo(dto, idOperacion, nroArchivo, dto.getArchComercial(),
				null, TIPOLOGIA_FACTURA_COMERCIAL);
			// Convenio de doble imposicion
			guardarArchivo(dto, idOperacion, nroArchivo, dto.getArchConvenioImposicion(),
				null, TIPOLOGIA_CONVENIO_DOBLE_IMPOSICION);
			// Cronograma de pagos
			guardarArchivo(dto, idOperacion, nroArchivo, dto.getArchCronogramaPagos(),
				null, TIPOLOGIA_CRONOGRAMA_PAGOS);
			// Doc. de excepciones DJAI
			guardarArchivo(dto, idOperacion, nroArchivo, dto.getArchDocExcepcionDJAI(),
				null, TIPOLOGIA_DOC_EXCEPCION_DJAI);
			//Nota Numero de cuota
			guardarArchivo(dto, idOperacion, nroArchivo, dto.getArchNotaNumeroCuota(),
				null, TIPOLOGIA_NOTA_NUMERO_CUOTA);
			// Doc. de transporte
			guardarArchivo(dto, idOperacion, nroArchivo, dto.getArchTransporte(),
				null, TIPOLOGIA_DOCUMENTO_TRANSPORTE);
		} catch (Exception e) {
			// Any write failure is logged with the operation id and rethrown. Files already
			// written stay on disk and their DTO names stay replaced.
			logger.error("Error al guardar los archivos de Pago por Mercaderia Embarcada con " +
					"idOperacion=" + idOperacion, e);
			throw e;
		}
	}

	/**
	 * Guarda un archivo en disco con un nombre temporal y actualiza el nombre
	 * en el <code>ArchivoImportacionDTO</code>.
	 *
	 * @param dto El pago por mercaderia embarcada dto.
	 * @param idOperacion El id operacion.
	 * @param nroArchivo El numero de archivo.
	 * @param archivoImportacion El objeto de tipo <code>ArchivoImportacionDTO</code>.
	 * @param nroDespacho El numero de despacho.
	 * @param tipologia La tipologia.
	 * @throws Exception
	 */
	private void guardarArchivo(final PagoMercaderiaEmbarcadaDTO dto, final Long idOperacion,
			final Integer nroArchivo, final ArchivoImportacionDTO
			archivoImportacion, final String nroDespacho, final String tipologia) throws Exception {
		// Does nothing for a null attachment. Otherwise it builds a name of nine
		// underscore-separated segments plus an optional extension: tmp, idOperacion, despacho
		// number or 0, tipologia, document type, document number, issuer, today's date, file
		// number. Example: operation 500 with no despacho and tipologia "factura" gives
		// "tmp_500_0_factura_<doc>_<nro>_<emisor>_<fecha>_1.pdf". renombrarArchivo depends on this
		// segment order.
		String nombreArchivo;
		if (archivoImportacion != null) {
			final String archPrefijo = "tmp_" + idOperacion.toString();
			if (!StringUtils.isEmpty(nroDespacho)) {
				nombreArchivo = archPrefijo + "_" + nroDespacho + "_" + tipologia + "_" +
						dto.getAdherenteTipoDoc() + "_" +
						dto.getAdherenteNroDoc() + "_" +
						dto.getAdherenteEmisorDoc() + "_" +
						DateUtils.getDateTimeFormat(DateUtils.getToday(),
								DateUtils.DATE_FORMAT_PLAIN_INVERSE) + "_" +
								nroArchivo;
			} else {
				nombreArchivo = archPrefijo + "_0_" + tipologia + "_" +
						dto.getAdherenteTipoDoc() + "_" +
						dto.getAdherenteNroDoc() + "_" +
						dto.getAdherenteEmisorDoc() + "_" +
						DateUtils.getDateTimeFormat(DateUtils.getToday(),
								DateUtils.DATE_FORMAT_PLAIN_INVERSE) + "_" +
								nroArchivo;
			}

			// Keeps only the text after the last dot as extension. "scan.v2.pdf" gives ".pdf", and
			// a name without a dot gives no extension.
			final String[] extension = archivoImportacion.getNombreArchivo().split("\\.");
			if (extension.length > 1) {
				nombreArchivo += "." + extension[(extension.length - 1)];
			}

			// The base folder comes from the bi.datos.dir system property, or its default, plus
			// "/PIME/". renombrarArchivo builds the same path, so the two expressions must change
			// together.
			guardarArchivoEnDisco(System.getProperty("bi.datos.dir", "/BI_DATOS") + "/PIME/", nombreArchivo, archivoImportacion.getArchivo());
			// The name is replaced only after the bytes were written. If the write throws, the DTO
			// keeps the user's original file name.
			archivoImportacion.setNombreArchivo(nombreArchivo);
		}
	}

	/**
	 * Renombra los archivos temporales del pago usando la fecha habil indicada.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public void updateArchivos(final Long pmeId, final String fechaHabil) throws Exception {

		// Renames every non-null attachment name on the stored despachos (including the three
		// "otros" slots), on the certifications and on the entity itself, then stores the entity.
		// All renames use the same business date.
		PagoMercaderiaEmbarcada pagoMercaderiaEmbarcada = retrieveByPK(entityManager, PagoMercaderiaEmbarcada.class, pmeId);
		String nombreNuevo;
		if (pagoMercaderiaEmbarcada != null) {
			if (pagoMercaderiaEmbarcada.getListaDespachos() != null && !pagoMercaderiaEmbarcada.getListaDespachos().isEmpty()) {
				Set<Despacho> listaDespachos=pagoMercaderiaEmbarcada.getListaDespachos();
				for (final Despacho despacho : listaDespachos) {
					if (despacho.getArchComercial() != null) {
						nombreNuevo = renombrarArchivo(fechaHabil, despacho.getArchComercial());
						despacho.setArchComercial(nombreNuevo);
						nombreNuevo = null;
					}
					if (despacho.getArchImportacion() != null) {
						nombreNuevo = renombrarArchivo(fechaHabil, despacho.getArchImportacion());
						despacho.setArchImportacion(nombreNuevo);
						nombreNuevo = null;
					}
					if (despacho.getArchOtros1() != null) {
						nombreNuevo = renombrarArchivo(fechaHabil, despacho.getArchOtros1());
						despacho.setArchOtros1(nombreNuevo);
						nombreNuevo = null;
					}
					if (despacho.getArchOtros2() != null) {
						nombreNuevo = renombrarArchivo(fechaHabil, despacho.getArchOtros2());
						despacho.setArchOtros2(nombreNuevo);
						nombreNuevo = null;
					}
					if (despacho.getArchOtros3() != null) {
						nombreNuevo = renombrarArchivo(fechaHabil, despacho.getArchOtros3());
						despacho.setArchOtros3(nombreNuevo);
						nombreNuevo = null;
					}
					if (despacho.getArchTransporte() != null) {
						nombreNuevo = renombrarArchivo(fechaHabil, despacho.getArchTransporte());
						despacho.setArchTransporte(nombreNuevo);
						nombreNuevo = null;
					}
				}
			}
			if (pagoMercaderiaEmbarcada.getListaCertificacionesRecibidas() != null && !pagoMercaderiaEmbarcada.getListaCertificacionesRecibidas().isEmpty()) {
				Set<PmeCertificacionesRecibidas> listaCertificacionesRecibidas =pagoMercaderiaEmbarcada.getListaCertificacionesRecibidas();
				for (final PmeCertificacionesRecibidas pmeCertificacionesRecibidas : listaCertificacionesRecibidas) {
					if (pmeCertificacionesRecibidas.getArchComercial() != null) {
						nombreNuevo = renombrarArchivo(fechaHabil, pmeCertificacionesRecibidas.getArchComercial());
						pmeCertificacionesRecibidas.setArchComercial(nombreNuevo);
						nombreNuevo = null;
					}
					if (pmeCertificacionesRecibidas.getArchImportacion() != null) {
						nombreNuevo = renombrarArchivo(fechaHabil, pmeCertificacionesRecibidas.getArchImportacion());
						pmeCertificacionesRecibidas.setArchImportacion(nombreNuevo);
						nombreNuevo = null;
					}
					if (pmeCertificacionesRecibidas.getArchTransporte() != null) {
						nombreNuevo = renombrarArchivo(fechaHabil, pmeCertificacionesRecibidas.getArchTransporte());
						pmeCertificacionesRecibidas.setArchTransporte(nombreNuevo);
						nombreNuevo = null;
					}
				}
			}
			if (pagoMercaderiaEmbarcada.getArchCom3602BCRA() != null) {
				nombreNuevo = renombrarArchivo(fechaHabil, pagoMercaderiaEmbarcada.getArchCom3602BCRA());
				pagoMercaderiaEmbarcada.setArchCom3602BCRA(nombreNuevo);
				nombreNuevo = null;
			}
			if (pagoMercaderiaEmbarcada.getArchCompPagoGanancias() != null) {
				nombreNuevo = renombrarArchivo(fechaHabil, pagoMercaderiaEmbarcada.getArchCompPagoGanancias());
				pagoMercaderiaEmbarcada.setArchCompPagoGanancias(nombreNuevo);
				nombreNuevo = null;
			}
			if (pagoMercaderiaEmbarcada.getArchConvenioDobleImposicion() != null) {
				nombreNuevo = renombrarArchivo(fechaHabil, pagoMercaderiaEmbarcada.getArchConvenioDobleImposicion());
				pagoMercaderiaEmbarcada.setArchConvenioDobleImposicion(nombreNuevo);
				nombreNuevo = null;
			}
			if (pagoMercaderiaEmbarcada.getArchCronogramaPagos() != null) {
				nombreNuevo = renombrarArchivo(fechaHabil, pagoMercaderiaEmbarcada.getArchCronogramaPagos());
				pagoMercaderiaEmbarcada.setArchCronogramaPagos(nombreNuevo);
				nombreNuevo = null;
			}
			if (pagoMercaderiaEmbarcada.getArchDocJustExcepcionDJAI() != null) {
				nombreNuevo = renombrarArchivo(fechaHabil, pagoMercaderiaEmbarcada.getArchDocJustExcepcionDJAI());
				pagoMercaderiaEmbarcada.setArchDocJustExcepcionDJAI(nombreNuevo);
				nombreNuevo = null;
			}
			if (pagoMercaderiaEmbarcada.getArchDocTransporte() != null) {
				nombreNuevo = renombrarArchivo(fechaHabil, pagoMercaderiaEmbarcada.getArchDocTransporte());
				pagoMercaderiaEmbarcada.setArchDocTransporte(nombreNuevo);
				nombreNuevo = null;
			}
			if (pagoMercaderiaEmbarcada.getArchFactComercial() != null) {
				nombreNuevo = renombrarArchivo(fechaHabil, pagoMercaderiaEmbarcada.getArchFactComercial());
				pagoMercaderiaEmbarcada.setArchFactComercial(nombreNuevo);
				nombreNuevo = null;
			}
			if (pagoMercaderiaEmbarcada.getArchNotaNumeroCuota() != null) {
				nombreNuevo = renombrarArchivo(fechaHabil, pagoMercaderiaEmbarcada.getArchNotaNumeroCuota());
				pagoMercaderiaEmbarcada.setArchNotaNumeroCuota(nombreNuevo);
				nombreNuevo = null;
			}
		}
		store(entityManager, pagoMercaderiaEmbarcada);

	}


	/**
	 * Writes the bytes to the folder under the given name and overwrites an existing file with
	 * that name. A name whose canonical path falls outside the folder, such as one containing
	 * "../", is refused with an IOException before anything is opened.
	 */
	private void guardarArchivoEnDisco(final String ruta, final String nombreArchivo,
			final byte[] archivo) throws IOException {
		final File carpeta = new File(ruta);
		final File destino = new File(carpeta, nombreArchivo);
		if (!estaDentroDeCarpeta(carpeta, destino)) {
			throw new IOException("Nombre de archivo invalido: " + nombreArchivo);
		}
		FileOutputStream fos;
		fos = new FileOutputStream(destino);
		fos.write(archivo);
		fos.close();
	}

	/**
	 * Compares canonical paths, which resolve "..", "." and symbolic links. The separator appended
	 * to the folder path means a sibling such as "/data/PIMEX/f" does not count as inside
	 * "/data/PIME". Any IOException during resolution counts as outside.
	 */
	private boolean estaDentroDeCarpeta(final File carpeta, final File archivo) {
		try {
			final String rutaCarpeta = carpeta.getCanonicalPath();
			return archivo.getCanonicalPath().startsWith(rutaCarpeta + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

   /**
    * Renombra un archivo temporal de pago de mercaderia embarcada,
    * quitando el prefijo temporal y reemplazando la fecha por la de activacion.
    *
    * @param  fechaHabil La fecha de activacion.
    * @param  nombreViejo El nombre actual del archivo.
    * @return El nuevo nombre del archivo.
    */
	private String renombrarArchivo(String fechaHabil, String nombreViejo) {

	     // Drops the "tmp" segment, keeps segments 1 to 6, replaces the date segment 7 with
	     // fechaHabil and keeps the file number in segment 8 with its extension. Example:
	     // "tmp_500_0_factura_<doc>_<nro>_<emisor>_<fecha>_1.pdf" becomes
	     // "500_0_factura_<doc>_<nro>_<emisor>_<fechaHabil>_1.pdf". The name needs at least nine
	     // segments, so an underscore inside a despacho or document field shifts every later
	     // segment.
	     String[] aux = null;
	     String nombreArchivo = nombreViejo;
	     File carpeta = new File(System.getProperty("bi.datos.dir", "/BI_DATOS") + "/PIME/");
	     File archFile = new File(carpeta, nombreArchivo);
	     String nuevoNombre;
	     String[] nombreSplit=nombreArchivo.split("_");
	     if(nombreSplit[8]!=null){
	        // Splits "1.pdf" into "1" and "pdf", so the number and the extension can be rejoined
	        // around the new name.
	        aux = nombreSplit[8].split("\\.");
	     }
         if (aux!=null && aux[0]!=null){
	        nombreSplit[8]=aux[0];
	     }
	     nuevoNombre=nombreSplit[1]+"_"+nombreSplit[2]+"_"+nombreSplit[3]+"_"+nombreSplit[4]+"_"+nombreSplit[5]+"_"+nombreSplit[6]+"_"+fechaHabil+"_"+nombreSplit[8];
	     if(aux!=null && aux.length>1){
	        nuevoNombre=nuevoNombre+"."+aux[1];
      	 }
	    // The disk rename happens only when both old and new paths resolve inside the folder. The
	    // new name is returned whether or not renameTo reports success.
	    File newFile = new File(carpeta, nuevoNombre);
	    if (estaDentroDeCarpeta(carpeta, archFile) && estaDentroDeCarpeta(carpeta, newFile)) {
	        archFile.renameTo(newFile);
	    }
	    return nuevoNombre;
	}


	@Override
	public void activarOperacionPagoMercaderiaEmbarcadaByIdOPeracionIdOperador(final Map loggerMap,
			final Long idOperacion, final Long idOperador) throws Exception {
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, used to start the working-day search one day later.
		final long ONE_DAY_MILLIS = 24*60*60*1000;

		try {
			// This local instance, looked up by JNDI name, shadows the injected operacionEJB field
			// for the rest of this method.
			final OperacionServiceLocal operacionEJB= (OperacionServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");
			final OperacionSettingsServiceLocal operacionSettingsEJB = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
			  																		.getEJBInstanceByName("OperacionSettingsServiceEJB/local");

			final Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
			final Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);

			// el TEF de este tipo de operaciones es uno solo
			final Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();

			final OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance()
	 	    														   .getEJBInstanceByName("OperationUtilitiesServiceEJB/local");

			// The business date starts from the creation time of the operation's most advanced
			// state.
			final EstadoOperacion enviadaAProcesoEstado = operacionSettingsEJB.getMostAdvancedOperationState(operacion);

			final Calendar fechaNegocio = Calendar.getInstance();
			fechaNegocio.setTime(enviadaAProcesoEstado.getFechaCreacion());

			// When that moment falls outside the operation type's allowed hours or on a
			// non-working day, the date moves to the first working day found from the next day
			// onward. Example: a creation at night on a working day is searched from the following
			// day. The found date replaces the whole time value.
			if (!operacion.getTipoOperacion().horarioValido(fechaNegocio)
				|| !operationUtilitiesEJB.isWorkableDay(fechaNegocio.getTime())) {

				java.util.Date fechaHabil = operationUtilitiesEJB.getFirstWorkableDay(
						new java.util.Date(fechaNegocio.getTimeInMillis() + ONE_DAY_MILLIS));
				fechaNegocio.setTime(fechaHabil);
			}

			// Both TEF fields were written earlier: "pmeId" when the payment was registered and
			// "bpmResult" by enviarPMEaBPM. Each must hold decimal digits, or the Long conversion
			// throws.
			final Long PmeId = new Long(operacionEJB.getTefField(uniqueTef, "pmeId"));
			final String instanciaStr = operacionEJB.getTefField(uniqueTef, "bpmResult");
			Long instancia = Long.valueOf(instanciaStr);

			// Activation is attempted only while the BPM reports the instance as pending. There
			// are up to three tries, and the loop stops at the first response without error. A
			// thrown exception is logged and counts as a failed try. Example: exception, error
			// response, success still proceeds.
			if (isPendienteDeActivacion(instancia)) {
				boolean isError = true;
				ResponseDTO response = null;
				for (int i = 0 ; i < 3 && isError; i++) {
					try {
						ServiceResponseDTO estadoInstancia = activarInstanciaBPM(instancia, Boolean.TRUE);
		    	    	response = estadoInstancia.getResponse();
		    	    	isError = response.isError();
					} catch (Exception e) {
						logger.error(e);
						response = null;
					}
				}
				// A null final response means the last try threw, and an error flag means the BPM
				// refused. Both stop activation with a business exception before any date or state
				// changes.
				if (response == null || response.isError()) {
					logger.error(LOG_HEAD + (response != null ? response.getMensaje() : null));
					throw ExceptionFactory.createBusinessException("errors.pago.mercaderia.embarcada.hay.instancia.bpm");
				}
			}

			try {
				// Payment date and business date both receive the adjusted business date, then the
				// operation is stored.
				actualizarFechaOperacion(fechaNegocio.getTime(), fechaNegocio.getTime(), operacion);

				operacionSettingsEJB.setOperationStateInProcessingByHost(operacion, operador, "", loggerMap);

				//mueve los archivos temporales
				this.moverArchivosPagoMercaderiaEmbarcada(operacion, fechaNegocio, operationUtilitiesEJB, PmeId, ONE_DAY_MILLIS);
			} catch (Exception e) {
				logger.error(LOG_HEAD + "Error al poner estado En procesamiento por Host a la operacion id="
						+ operacion.getId(), e);
				throw e;
			}
		} catch (Exception e) {
			// Logs the operation id and the exception class and message, then rethrows the
			// original exception.
			logger.error(LOG_HEAD + "No se pudo activar la operacion: " + idOperacion);
			logger.error(LOG_HEAD + "Message Exception ["+e.getClass()+"]: "+ e.getMessage(), e);
			throw e;
		}

	}

	/**
	 * Metodo para mover los archivos temporales de PME.
	 * @param operacion.
	 * @return void.
	 */
	private void moverArchivosPagoMercaderiaEmbarcada(final Operacion operacion, final Calendar today,
			final OperationUtilitiesServiceLocal operationUtilitiesEJB, final Long PmeId, final long ONE_DAY_MILLIS)
			throws Exception {

		// Uses horarioActivacionValido, not the horarioValido check above. When the business date
		// passes it and is a working day, that date names the files. Otherwise the first working
		// day after the current clock plus one day is used, not after the business date.
		if (operacion.getTipoOperacion().horarioActivacionValido(today) &&
				operationUtilitiesEJB.isWorkableDay(today.getTime())) {
			// Called directly on this, so the container does not apply updateArchivos' own
			// transaction attribute. The rename joins the current transaction.
			this.updateArchivos(PmeId,
					DateUtils.getDateTimeFormat(today.getTime(), DateUtils.DATE_FORMAT_PLAIN_INVERSE));
		} else {
			final java.util.Date fechaHabil = operationUtilitiesEJB.getFirstWorkableDay(new java.util.Date(System.currentTimeMillis()
					+ ONE_DAY_MILLIS));
			this.updateArchivos(PmeId, DateUtils.getDateTimeFormat(fechaHabil, DateUtils.DATE_FORMAT_PLAIN_INVERSE));
		}

	}

	@Override
	public PagoMercaderiaEmbarcadaDTO searchPagoMercaderiaEmbarcadaByOperationId(
			final Long id) throws Exception {

		try {
			// Resolves the payment through the operation's first TEF and its "pmeId" field, then
			// fills in account, currency, amount and business date from the operation. These
			// overlays apply only when the search found an entity.
			final Operacion operacion = retrieveByPK(entityManager, Operacion.class, id);
			final Tef tef = (Tef) operacion.getTefs().iterator().next();
			final Long pmeId = Long.parseLong(operacionEJB.getTefField(tef, "pmeId"));
			final Adherente adherente = adherenteEJB.getAdherente(operacion.getAdherenteId());
			final PagoMercaderiaEmbarcadaDTO dto = this.searchPagoMercaderiaEmbarcada(pmeId, adherente);
			if (dto != null) {
				dto.setTipoCuenta(operacion.getSourceAccount().getDescription());
				dto.setNroCuenta(operacion.getSourceAccount().getNumeroCuenta());
				// The operation currency comes from the TEF's "moneda" field as a raw string, not
				// as a catalog description.
				dto.setMonedaOperacion(tef.getTefField("moneda"));
				dto.setMontoOperacion(operacion.getImporteTotal());
				dto.setFechaNegocio(operacion.getFechaNegocio());
			}
			return dto;
		} catch (Exception e) {
			logger.error("Error al intentar recuperar el Pago por Mercaderia " +
					"Embarcada de la operacion id=" + id, e);
			throw e;
		}
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public String validarActivacion(final Long idOperacion, final Map loggerMap) throws Exception {
		// Loads the operation with get and delegates to the overload that takes the entity.
		final Operacion operacion	= (Operacion) get(entityManager, Operacion.class, idOperacion);

		return validarActivacion(operacion, loggerMap);
	}

	@Override
	public String validarActivacion(final Operacion operacion, final Map loggerMap) throws Exception {
		// Translates the numeric result of the advance-payment validation into a message key:
		// outside the allowed hours, user not allowed, blocked current accounts, or no current
		// account. Any other code returns an empty string.
		String msgKey = "";
		final int codigo = pagoAnticipadoEJB.validarActivacion(operacion, loggerMap);
		switch (codigo) {
		case PagoAnticipadoEJB.VALIDACION_FECHA_PAGO_INVALIDA:
			msgKey = "errors.orden.pago.activacion.fuera.horario";
			break;
		case PagoAnticipadoEJB.VALIDACION_USUARIO_NO_HABIL:
			msgKey = "operation.anticipatedPayment.userError";
			break;
		case PagoAnticipadoEJB.VALIDACION_CTAS_CTES_BLOQ:
			msgKey = "operation.anticipatedPayment.ctasBloqError";
			break;
		case PagoAnticipadoEJB.VALIDACION_NO_CTA_CTE:
			msgKey = "operation.anticipatedPayment.sinCtaCteError";
			break;
		default:
			break;
		}
		return msgKey;
	}

    /**
     * Loads the opportunity catalog row by its short id.
     */
    private PmeOportunidad getOportunidadById(Short id) {
        PmeOportunidad pmeOportunidad = retrieveByPK(entityManager, PmeOportunidad.class, id);
        return pmeOportunidad;
    }

    /**
     * Converts both java.util.Date values through their millisecond value into java.sql.Date, then
     * stores the operation so the new dates are written.
     */
    private void actualizarFechaOperacion(final java.util.Date fechaPago, final java.util.Date fechaNegocio,
    		final Operacion operacion) throws Exception {

    	operacion.setPaymentDate(new Date(fechaPago.getTime()));
    	operacion.setFechaNegocio(new Date(fechaNegocio.getTime()));

    	store(entityManager, operacion);

    }

}
