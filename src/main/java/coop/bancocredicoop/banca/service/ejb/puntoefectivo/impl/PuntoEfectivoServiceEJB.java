/*
 * Stateless EJB that creates and lists ODEs on the remote EST SOAP service, lists the configured
 * amounts and mails a notice built from a transfer's fields. generarODERequest reads a stored
 * Operacion and the attributes of its first Tef from the database and returns a
 * PuntoEfectivoRequestDTO of the same shape that generarODE(PuntoEfectivoRequestDTO) takes. Each
 * generate or query call builds a header with setHeader and a body, sends it through the port from
 * getService, and maps the SOAP response into a PuntoEfectivoDTO. getService builds the CXF port,
 * with a WS-Security UsernameToken and logging interceptors, once per bean instance and keeps it
 * in an instance field that every remote call shares. listaImportes reads amounts through a named
 * query, and enviarMail fills a mail template and hands it to the schedule service.
 */
package coop.bancocredicoop.banca.service.ejb.puntoefectivo.impl;

import ar.com.link.coreservices.ws.services.PasswordCallback;
import ar.com.link.linkpagos.ws.est.services.ObtenerDocumentos;
import ar.com.link.linkpagos.ws.est.services.ObtenerReferencias;
import ar.com.link.linkpagos.ws.est.services.ObtenerTiposDocumentos;
import ar.com.link.linkpagos.ws.est.services.WSESTService;
import ar.com.link.linkpagos.ws.est.services.WsCuenta;
import ar.com.link.linkpagos.ws.est.services.WsDocumento;
import ar.com.link.linkpagos.ws.est.services.WsGenerarODERequest;
import ar.com.link.linkpagos.ws.est.services.WsGenerarODEResponse;
import ar.com.link.linkpagos.ws.est.services.WsHeaderRequest;
import ar.com.link.linkpagos.ws.est.services.WsObtenerODEsRequest;
import ar.com.link.linkpagos.ws.est.services.WsObtenerODEsResponse;
import ar.com.link.linkpagos.ws.est.services.WsParametrosGenerarODEODERequest;
import ar.com.link.linkpagos.ws.est.services.WsParametrosObtenerODEsRequest;
import ar.com.link.linkpagos.ws.est.services.impl.WSESTServiceImplService;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.link.PuntoEfectivoRequestDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.punto.efectivo.PuntoEfectivo;
import com.dorberio.cbank.framework.security.BancaConfigService;
import com.dorberio.cbank.utils.formatter.DateFormatter;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.dto.puntoefectivo.CabeceraDTO;
import coop.bancocredicoop.dto.puntoefectivo.CuentaDTO;
import coop.bancocredicoop.dto.puntoefectivo.DocumentoDTO;
import coop.bancocredicoop.dto.puntoefectivo.ODEGeneradaDTO;
import coop.bancocredicoop.dto.puntoefectivo.PuntoEfectivoDTO;
import coop.bancocredicoop.dto.puntoefectivo.PuntoEfectivoValoresDTO;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoAdherenteDTO;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.service.tarjetadebito.TarjetaDebitoServiceLocal;

import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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
import org.apache.cxf.ws.security.wss4j.WSS4JOutInterceptor;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * EJB for PuntoEfectivo service
 * 
 */

@Stateless
@Remote(PuntoEfectivoService.class)
@Local(PuntoEfectivoLocal.class)
@RemoteBinding(jndiBinding = "PuntoEfectivoServiceEJB/remote")
@LocalBinding(jndiBinding = "PuntoEfectivoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PuntoEfectivoServiceEJB extends PersistenceService
		implements
			PuntoEfectivoService, PuntoEfectivoLocal {

	/**
	 * Used only by enviarMail to queue the filled template; the ODE calls never touch it.
	 */
	@EJB
	private ScheduleServiceLocal scheduleEJB;

	/**
	 * Used only by enviarMail to read single named fields of a Tef.
	 */
	@EJB
	private OperacionServiceLocal operacionEJB;

	/**
	 * Turns the source account's type into the equivalence code sent as tipoCuenta in
	 * generarODERequest.
	 */
	@EJB
	private AccountServiceLocal accountEJB;

	/**
	 * Supplies the debit card number that generarODERequest puts in the request, which later
	 * becomes both the header user id and the body card number.
	 */
	@EJB
	private TarjetaDebitoServiceLocal tarjetaDebitoEJB;

	/**
	 * Namespace and local name must match the service element of the WSDL at
	 * WSESTServiceImplService.WSDL_LOCATION, or the generated service cannot find its port.
	 */
	private static final QName SERVICE_NAME = new QName(
			"http://impl.services.est.ws.linkpagos.link.com.ar/",
			"WSESTServiceImplService");

	static Logger logger = Logger.getLogger(PuntoEfectivoServiceEJB.class);

	/**
	 * Entity manager for unit A0, passed to the inherited retrieveByPK and select helpers.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	/**
	 * Cached port proxy: null until getService first succeeds, reset to null when its setup fails,
	 * and reused by every later call on this bean instance.
	 */
	private WSESTService puntoEfectivos = null;

	/**
	 * Sent as idEntidad in every header and as idEntidadEmisora in every generate and query body,
	 * so the two always carry the same value.
	 */
	private static final String FIID = "3121";

	/**
	 * Terminal type placed in both the generate body and the query body.
	 */
	private static final String TIPO_TERMINAL = "74";

	private static final String CANAL_LINK = "HB-3121";

	/**
	 * Every caller passes a fresh random UUID as the request id and the current time formatted by
	 * DateFormatter.formatLinkTime, so no two requests share an id. The card number becomes the
	 * user id. The client IP comes from a config service that is looked up again on each call.
	 */
	private static WsHeaderRequest setHeader(String numeroTarjeta,
			String idRequerimiento, String fecha)
			throws UnknownHostException, ServiceException {
		WsHeaderRequest header = new WsHeaderRequest();

		BancaConfigService bancaConfig = (BancaConfigService) ServiceProvider
				.getInstance().lookupService("BancaConfigServiceLinkExtraccionSinTarjeta");

		header.setIdRequerimiento(idRequerimiento);
		header.setIpCliente(bancaConfig.getIpNateoLink());
		header.setTimeStamp(fecha);
		header.setIdEntidad(FIID); // entidad emisora
		header.setIdUsuario(numeroTarjeta);
		header.setCanal(CANAL_LINK);

		// Only the IP, time stamp and request id are logged here; the card number is left out of
		// this line.
		logger.debug("CU483 - Building Link Header ipCliente: "
				+ header.getIpCliente() + " timeStamp: "
				+ header.getTimeStamp() + " idRequerimiento: "
				+ header.getIdRequerimiento());

		return header;
	}

	private WSESTService getService() throws BusinessException {
		// The whole setup below runs only while no port is cached; once it has succeeded, later
		// calls skip straight to the return.
		if (puntoEfectivos == null) {
			try {
				URL wsdlURL = WSESTServiceImplService.WSDL_LOCATION;
				WSESTServiceImplService ss = new WSESTServiceImplService(
						wsdlURL, SERVICE_NAME);

				// The field is set before the interceptors are added, which is why the catch block
				// must clear it again.
				puntoEfectivos = ss.getWSESTServiceImplPort();
				Client cxfClient = ClientProxy.getClient(puntoEfectivos);

				BancaConfigService bancaConfig = (BancaConfigService) ServiceProvider
						.getInstance().lookupService("BancaConfigServiceLinkExtraccionSinTarjeta");
				String user = bancaConfig.getUserLink();
				String pass = bancaConfig.getPassLink();

				// The SAAJ interceptor goes in before the WSS4J one so that the security
				// interceptor has a SAAJ message to put the UsernameToken header into.
				cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());
				cxfClient.getOutInterceptors().add(
						createWss4jInConfiguration(user, pass));

				// Responses are pretty-printed as they arrive; outgoing messages are logged by
				// BancaLoggingInterceptor, added after the security interceptor in the list.
				LoggingInInterceptor bancaLogIn = new LoggingInInterceptor();
				bancaLogIn.setPrettyLogging(true);
				cxfClient.getInInterceptors().add(bancaLogIn);

				BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
				logOut.setPrettyLogging(true);
				cxfClient.getOutInterceptors().add(logOut);

			} catch (ServiceException e) {
				// Without this reset, a port that lacks its security interceptors would stay
				// cached and be reused by every later call.
				puntoEfectivos = null;
				logger.error("CU483 - ERROR: Exception rise on PuntoEfectivos.getService. Message exception: "
								+ e.getMessage(), e);
				// Callers only see a BusinessException that carries the original message and
				// cause.
				throw ExceptionFactory.createBusinessException(e.getMessage(),
						e);
			}
		}
		return puntoEfectivos;
	}

	/**
	 * With action UsernameToken and passwordType PasswordText, WSS4J writes the user and the plain
	 * password, not a digest, into the WS-Security header. The map holds only the user name; WSS4J
	 * gets the password from the callback object built from it.
	 */
	protected static WSS4JOutInterceptor createWss4jInConfiguration(
			String user, String password) {
		Map<String, Object> props = new HashMap<String, Object>();

		props.put("action", "UsernameToken");
		props.put("passwordType", "PasswordText");
		props.put("user", user);
		props.put("passwordCallbackRef", new PasswordCallback(password));

		return new WSS4JOutInterceptor(props);
	}

	/**
	 * Generate from raw fields: builds header and body, logs the request, calls the port and maps
	 * the answer. The response is logged only after it is mapped, so an exception while mapping
	 * leaves it unlogged.
	 */
	@Override
	public PuntoEfectivoDTO generarODE(String numeroTarjeta, String importe,
			String nroCuenta, String tipoCuenta, String nroDocumento,
			String tipoDoc, String referencia)
			throws Exception {

		// getService already caches the port in this field; storing it again here changes nothing.
		this.puntoEfectivos = getService();
		WsGenerarODERequest requestWS = new WsGenerarODERequest();
		requestWS.setCabecera(setHeader(numeroTarjeta,
				UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime())));
		requestWS.setDatosGenerarODE(setDatosGenerarODE(numeroTarjeta, importe,
				nroCuenta, tipoCuenta, nroDocumento, tipoDoc, referencia));

		// Logs the whole request body except the PIN, which setDatosGenerarODE always sends empty.
		mostrarRequestGenerarODEsConError(requestWS);

		WsGenerarODEResponse respuesta = this.puntoEfectivos
				.generarODE(requestWS);
		PuntoEfectivoDTO resultado = transformeToDTOGenerarODE(respuesta);

		mostrarRespuestaGenerarODEsConError(respuesta);

		return resultado;
	}

	/**
	 * Same call as the raw-field variant, fed from a DTO such as generarODERequest returns, but it
	 * logs neither request nor response. SUPPORTS joins the caller's transaction if there is one
	 * and runs without one otherwise.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public PuntoEfectivoDTO generarODE(PuntoEfectivoRequestDTO requestDTO)
			throws Exception {

		this.puntoEfectivos = getService();
		WsGenerarODERequest requestWS = new WsGenerarODERequest();
		requestWS.setCabecera(setHeader(requestDTO.getNumeroTarjeta(),
				UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime())));
		requestWS.setDatosGenerarODE(setDatosGenerarODE(
				requestDTO.getNumeroTarjeta(), requestDTO.getImporte(),
				requestDTO.getNroCuenta(), requestDTO.getTipoCuenta(),
				requestDTO.getNroDocumento(), requestDTO.getTipoDoc(),
				requestDTO.getReferencia()));

		WsGenerarODEResponse respuesta = this.puntoEfectivos
				.generarODE(requestWS);
		PuntoEfectivoDTO resultado = transformeToDTOGenerarODE(respuesta);

		return resultado;
	}

	/**
	 * Builds the generate request from stored data in a REQUIRED transaction. It loads the
	 * Operacion, its Adherente and the Operador by primary key, reads the document, reference and
	 * amount from the attributes of the operation's first Tef, formats account and amount, and
	 * looks up the operator's debit card.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PuntoEfectivoRequestDTO generarODERequest(Long operacionId,
			Long operadorId, Map loggerMap) throws Exception {

		PuntoEfectivoRequestDTO requestDTO = new PuntoEfectivoRequestDTO();
		Operacion operacion = this.retrieveByPK(this.manager,
				Operacion.class, operacionId);

		Adherente adherente = this.retrieveByPK(this.manager,
				Adherente.class, operacion.getAdherenteId());

		Operador operador = this.retrieveByPK(this.manager,
				Operador.class, operadorId);

		// Requires at least one Tef; only the first one the iterator returns is read, and an empty
		// set makes next() throw NoSuchElementException.
		Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();

		Set atributosTef = uniqueTef.getAtributos();
		// Each value starts as "", so an attribute that is missing, or a document type with no
		// mapping, reaches the DTO as an empty string.
		String tipoDocumento = "";
		String nroDocumento = "";
		String anotacionPersonal = "";
		String importe = "";
		Iterator it = atributosTef.iterator();
		while (it.hasNext()) {
			TefAtributoValue atributo = (TefAtributoValue) it.next();

			TefAtributoDef atrdef = atributo.getTipoAtributo();
			// Document types map DNI to "1", LE to "2", LC to "3" and PAS to "4"; any other value
			// leaves tipoDocumento as "".
			if ("tipoDocumento".equals(atrdef.getBeanField())) {
				if (atributo.getValue().equals("DNI")) {
					tipoDocumento = "1";
				} else if (atributo.getValue().equals("LE")) {
					tipoDocumento = "2";
				} else if (atributo.getValue().equals("LC")) {
					tipoDocumento = "3";
				} else if (atributo.getValue().equals("PAS")) {
					tipoDocumento = "4";
				}
			}
			if ("nroDocumento".equals(atrdef.getBeanField())) {
				nroDocumento = atributo.getValue();
				// The regex escapes the dot so that only literal dots are removed, e.g. "20.123"
				// becomes "20123".
				nroDocumento = nroDocumento.replaceAll("\\.", "");
			}
			if ("anotacionPersonal".equals(atrdef.getBeanField())) {
				anotacionPersonal = atributo.getValue();
			}
			if ("importeADebitar".equals(atrdef.getBeanField())) {
				importe = atributo.getValue();
			}
		}

		Account cuenta = operacion.getSourceAccount();
		// The account type is translated into the remote service's code through the equivalence
		// table.
		String tipoCuentaLink = accountEJB.retrieveEquivalenceCode(cuenta.getType(),"LINK");

		// Pads the code on the left with zeros to two characters, e.g. "1" becomes "01".
		String tipoCuenta = StringUtils.leftPad(tipoCuentaLink,2,"0");

        // Bank, branch and number are joined with no separator to form the cuentaPBF value.
        String cuentaPBF = cuenta.getBank()+cuenta.getSucursal()+cuenta.getNumber();

		// Turns the amount into a 12-character string with two implied decimals: "150.0" loses
		// ".0" to give "150", gains "00" to give "15000", and is padded to "000000015000".
		String importeString = importe.toString();
		importeString = importeString.replace(".0", "");
		importeString = importeString + "00";
		// Only pads; a value that is already 12 or more characters long passes through unchanged.
		while (importeString.length() < 12) {
			importeString = "0".concat(importeString);
		}

		String tarjetaDebito = "";
		// Card lookup is keyed by the adherente id plus the operator's document type key and
		// number.
		TarjetaDebitoAdherenteDTO tarjetaDto = tarjetaDebitoEJB.getNroTarjetaByAdherente(adherente.getId(), operador.getTipoDoc().getBusinessPK(),operador.getNroDoc(),loggerMap);
		// A null result or an empty card number leaves tarjetaDebito as "".
		if (tarjetaDto != null  && !"".equals(tarjetaDto.getNumeroTarjeta())){
			tarjetaDebito = tarjetaDto.getNumeroTarjeta();
		}
		
		requestDTO.setNumeroTarjeta(tarjetaDebito);
		requestDTO.setImporte(importeString);
		requestDTO.setNroCuenta(cuentaPBF);
		requestDTO.setTipoCuenta(tipoCuenta);
		requestDTO.setNroDocumento(nroDocumento);
		requestDTO.setTipoDoc(tipoDocumento);
		requestDTO.setReferencia(anotacionPersonal);

		return requestDTO;

	}

	/**
	 * Maps a generate response into a PuntoEfectivoDTO; missing string fields become "" rather
	 * than null.
	 */
	private PuntoEfectivoDTO transformeToDTOGenerarODE(
			WsGenerarODEResponse respuesta) {
		PuntoEfectivoDTO resultado = new PuntoEfectivoDTO();
		CabeceraDTO cabecera = new CabeceraDTO();

		// Only the code "00" takes the full branch; any other code, including a null one, since
		// "00".equals(null) is false, takes the short branch below.
		if ("00".equals(respuesta.getCodigoResultado())) { // SI SE GENERO
															// CORRECTAMENTE

			cabecera.setTimeStamp(respuesta.getCabecera().getTimeStamp());
			resultado.setCabecera(cabecera);
			resultado.setCodigoResultado(respuesta.getCodigoResultado() != null ? respuesta
					.getCodigoResultado() : "");
			resultado.setDescripcionResultado(respuesta
					.getDescripcionResultado() != null ? respuesta
					.getDescripcionResultado() : "");
			resultado.setPinODE(respuesta.getPinODE() != null ? respuesta
					.getPinODE() : "");
			resultado.setIdODE(respuesta.getIdODE() != null ? respuesta
					.getIdODE() : "");

			// The creation date arrives as six digits, yyMMdd. A parse failure is logged and
			// leaves fechaCreacion unset, while the remaining fields are still filled.
			SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
			try {
				resultado.setFechaCreacion(new Date(format.parse(
						respuesta.getFechaCreacion()).getTime()));
			} catch (ParseException e) {
				logger.error("CU483 - Error al parsear la fecha de Creacion", e);
			}

			resultado.setHoraCreacion(respuesta.getHoraCreacion() != null ? respuesta
					.getHoraCreacion() : "");
			resultado.setFechaVencimiento(respuesta.getFechaVencimiento() != null ? respuesta
					.getFechaVencimiento() : "");
			resultado.setNumeroSecuencia(respuesta.getNumeroSecuencia() != null ? respuesta
					.getNumeroSecuencia() : "");
		} else {
			// On any other code only the header time stamp, the code and the description are
			// copied; pin, id, dates and sequence stay unset.
			cabecera.setTimeStamp(respuesta.getCabecera().getTimeStamp());
			resultado.setCabecera(cabecera);
			resultado.setCodigoResultado(respuesta.getCodigoResultado() != null ? respuesta
					.getCodigoResultado() : "");
			resultado.setDescripcionResultado(respuesta
					.getDescripcionResultado() != null ? respuesta
					.getDescripcionResultado() : "");
		}

		return resultado;
	}

	/**
	 * Builds the generate body. Document description, hbnet and PIN are always sent empty; the
	 * reference and the account are sent as "" when null, while the other values pass through
	 * unchanged.
	 */
	private static WsParametrosGenerarODEODERequest setDatosGenerarODE(
			String numeroTarjeta, String importe, String nroCuenta,
			String tipoCuenta, String nroDocumento, String tipoDoc,
			String referencia) {
		WsParametrosGenerarODEODERequest datosConsulta = new WsParametrosGenerarODEODERequest();

		datosConsulta.setTipoTerminal(TIPO_TERMINAL);
		datosConsulta.setNumeroTarjeta(numeroTarjeta);
		datosConsulta.setIdEntidadEmisora(FIID);
		datosConsulta.setImporte(importe);
		datosConsulta.setHbnet("");
		datosConsulta.setPin("");
		datosConsulta.setReferencia(referencia != null ? referencia : "");

		WsDocumento documento = new WsDocumento();

		documento.setNumeroDocumento(nroDocumento);
		documento.setTipoDocumento(tipoDoc);
		documento.setDescripcionDocumento("");

		WsCuenta cuenta = new WsCuenta();

		cuenta.setTipoCuenta(tipoCuenta);
		cuenta.setCuentaPBF(nroCuenta != null ? nroCuenta : "");

		datosConsulta.setCuenta(cuenta);
		datosConsulta.setDocumento(documento);

		return datosConsulta;
	}

	@Override
	public PuntoEfectivoDTO obtenerDocumentos(ObtenerDocumentos request)
			throws RemoteException, Exception {
		return null;
	}

	/**
	 * Queries the ODEs for one card between the two dates: builds header and body, logs the
	 * request, calls the port obtained straight from getService, and then logs and maps the
	 * response.
	 */
	@Override
	public PuntoEfectivoDTO obtenerODE(String numeroTarjeta, String fechaDesde,
			String fechaHasta) throws Exception {
		logger.debug("Consultar a EST con fechaDesde " + fechaDesde
				+ " fechaHasta " + fechaHasta);
		PuntoEfectivoDTO respuesta = new PuntoEfectivoDTO();

		WsObtenerODEsRequest requerimientoObtenerODEs = new WsObtenerODEsRequest();

		requerimientoObtenerODEs.setCabecera(setHeader(numeroTarjeta, UUID
				.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime())));
		// Asks for page 1 with up to 1000 entries, no amount filter, an empty reference and an
		// empty document.
		requerimientoObtenerODEs.setDatosObtenerODEs( setDatosObtenerODEs(TIPO_TERMINAL, numeroTarjeta, FIID, 1, 1000, fechaDesde, fechaHasta, "", null, null));

		mostrarRequestObtenerODEs(requerimientoObtenerODEs);

		WsObtenerODEsResponse response = getService().obtenerODEs(requerimientoObtenerODEs);
		respuesta = transformeToDTOOperacionODE(response);

		return respuesta;
	}

	/**
	 * Builds the query body; a null reference becomes "" and a null document becomes an empty
	 * WsDocumento, so neither field is ever sent as null.
	 */
	private WsParametrosObtenerODEsRequest setDatosObtenerODEs(
			String tipoTerminal, String numeroTarjeta, String idEntidadEmisora,
			int paginaActual, int cantidadPorPagina, String fechaDesde,
			String fechaHasta, String importe, String referencia,
			WsDocumento documento) {
		WsParametrosObtenerODEsRequest body = new WsParametrosObtenerODEsRequest();

		body.setTipoTerminal(tipoTerminal);
		body.setNumeroTarjeta(numeroTarjeta);
		body.setIdEntidadEmisora(idEntidadEmisora);
		body.setPaginaActual(paginaActual);
		body.setCantidadPorPagina(cantidadPorPagina);
		body.setFechaDesde(fechaDesde);
		body.setFechaHasta(fechaHasta);
		body.setImporte(importe);
		body.setReferencia(referencia != null ? referencia : "");
		body.setDocumento(documento != null ? documento : new WsDocumento());

		return body;
	}

	/**
	 * Logs the raw response first and maps it afterwards.
	 */
	private PuntoEfectivoDTO transformeToDTOOperacionODE(WsObtenerODEsResponse response) {

		mostrarRespuestaObtenerODEsConError(response);

		return transformeToDTO(response);
	}

	/**
	 * Copies the paging and result fields and then every returned ODE in order. getOdesGeneradas()
	 * must not be null, since its list size is read straight away.
	 */
	private PuntoEfectivoDTO transformeToDTO(WsObtenerODEsResponse response) {
		PuntoEfectivoDTO respuesta = new PuntoEfectivoDTO();
		CabeceraDTO cabecera = new CabeceraDTO();

		cabecera.setTimeStamp(response.getCabecera().getTimeStamp());
		respuesta.setCantidadPorPagina(response.getCantidadPorPagina());
		respuesta.setCantidadTotal(response.getCantidadTotal());
		respuesta.setCodigoResultado(response.getCodigoResultado());
		respuesta.setDescripcionResultado(response.getDescripcionResultado());
		respuesta.setNumeroPagina(response.getNumeroPagina());

		// When the list is empty, odesGeneradas is left unset on the DTO rather than set to an
		// empty list.
		if (response.getOdesGeneradas().getOdeGenerada().size() > 0) {
			respuesta.setOdesGeneradas(new ArrayList<ODEGeneradaDTO>());
			for (int i = 0; i < response.getOdesGeneradas().getOdeGenerada()
					.size(); i++) {
				ODEGeneradaDTO provisorio = new ODEGeneradaDTO();

				// ODE creation dates in a query response are parsed as ddMMyyyy, unlike the yyMMdd
				// used for a generate response; a parse failure leaves only that date unset.
				SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
				try {
					provisorio.setFechaCreacion(new Date(format.parse(
							response.getOdesGeneradas().getOdeGenerada().get(i)
									.getFechaCreacion()).getTime()));
				} catch (ParseException e) {
					logger.error("CU483 - Error al parsear la fecha de Creacion", e);
				}
				provisorio.setFechaVencimiento(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getFechaVencimiento());
				provisorio.setHoraCreacion(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getHoraCreacion());
				provisorio.setReferencia(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getReferencia());
				provisorio.setImporte(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getImporte());
				provisorio.setNumeroSecuencia(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getNumeroSecuencia());

				DocumentoDTO documento = new DocumentoDTO();
				documento.setDescripcionDocumento(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getDocumento()
						.getDescripcionDocumento());
				documento.setNumeroDocumento(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getDocumento()
						.getNumeroDocumento());
				documento.setTipoDocumento(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getDocumento()
						.getTipoDocumento());
				provisorio.setDocumento(documento);

				CuentaDTO cuenta = new CuentaDTO();
				cuenta.setCuentaPBF(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getCuenta().getCuentaPBF());
				cuenta.setTipoCuenta(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getCuenta().getTipoCuenta());
				provisorio.setCuenta(cuenta);

				// The state is stored as the enum constant's name.
				provisorio.setEstado(response.getOdesGeneradas()
						.getOdeGenerada().get(i).getEstadoODE().name());
				// Index i always equals the current list size here, so this appends and keeps the
				// response order.
				respuesta.getOdesGeneradas().add(i, provisorio);
			}
		}
		respuesta.setCabecera(cabecera);

		return respuesta;
	}

	/**
	 * Logs the query request as indented pseudo-XML; the documento element is always written
	 * empty, whatever the request holds.
	 */
	private void mostrarRequestObtenerODEs(
			WsObtenerODEsRequest requestODEs) {
		logger.info("Mensaje enviado al servicio EST"
				+ "\n<requerimientoObtenerODEs>\n\t<cabecera>\n\t\t"
				+ "<idRequerimiento>"
				+ requestODEs.getCabecera().getIdRequerimiento()
				+ "</idRequerimiento>\n\t\t" + "<ipCliente>"
				+ requestODEs.getCabecera().getIpCliente()
				+ "</ipCliente>\n\t\t" + "<timeStamp>"
				+ requestODEs.getCabecera().getTimeStamp()
				+ "</timeStamp>\n\t\t" + "<idEntidad>"
				+ requestODEs.getCabecera().getIdEntidad()
				+ "</idEntidad>\n\t\t" + "<idUsuario>"
				+ requestODEs.getCabecera().getIdUsuario()
				+ "</idUsuario>\n\t\t" + "<canal>"
				+ requestODEs.getCabecera().getCanal() + "</canal>\n\t"
				+ "</cabecera>\n\t" + "<datosObtenerODEs>\n\t\t"
				+ "<tipoTerminal>" + requestODEs.getDatosObtenerODEs().getTipoTerminal()
				+ "</tipoTerminal>\n\t\t" + "<numeroTarjeta>"
				+ requestODEs.getDatosObtenerODEs().getNumeroTarjeta()
				+ "</numeroTarjeta>\n\t\t" + "<idEntidadEmisora>"
				+ requestODEs.getDatosObtenerODEs().getIdEntidadEmisora()
				+ "</idEntidadEmisora>\n\t\t" + "<paginaActual>"
				+ requestODEs.getDatosObtenerODEs().getPaginaActual()
				+ "</paginaActual>\n\t\t" + "<cantidadPorPagina>"
				+ requestODEs.getDatosObtenerODEs().getCantidadPorPagina()
				+ "</cantidadPorPagina>\n\t\t" + "<fechaDesde>"
				+ requestODEs.getDatosObtenerODEs().getFechaDesde()
				+ "</fechaDesde>\n\t\t" + "<fechaHasta>"
				+ requestODEs.getDatosObtenerODEs().getFechaHasta()
				+ "</fechaHasta>\n\t\t" + "<importe>"
				+ requestODEs.getDatosObtenerODEs().getImporte()
				+ "</importe>\n\t\t" + "<referencia>"
				+ requestODEs.getDatosObtenerODEs().getReferencia()
				+ "</referencia>\n\t\t" + "<documento>\n\t\t"
				+ "</documento>\n\t" + "</datosObtenerODEs>\n"
				+ "</requerimientoObtenerODEs>\n");
	}

	/**
	 * Logs the query response; the ODE list is appended through its toString only when it is
	 * non-empty.
	 */
	private void mostrarRespuestaObtenerODEsConError(
			WsObtenerODEsResponse response) {
		logger.info("Mensaje respuesta al servicio EST"
				+ "\n<respuestaObtenerODEs>\n\t<cabecera>\n\t\t"
				+ "<timeStamp>" + response.getCabecera().getTimeStamp()
				+ "</timeStamp>\n\t" + "<cabecera>\n\t" + "<cantidadPorPagina>"
				+ response.getCantidadPorPagina() + "<cantidadPorPagina>\n\t"
				+ "<cantidadTotal>" + response.getCantidadTotal()
				+ "<cantidadTotal>\n\t" + "<codigoResultado>"
				+ response.getCodigoResultado() + "<codigoResultado>\n\t"
				+ "<descripcionResultado>"
				+ response.getDescripcionResultado() + "<descripcionResultado>\n\t"
				+ "<numeroPagina>" + response.getNumeroPagina()
				+ "<numeroPagina>\n\t" + "<odesGeneradas>"
				+ (response.getOdesGeneradas().getOdeGenerada().size() > 0 ? response
						.getOdesGeneradas() : "") + "<odesGeneradas>\n"
				+ "</respuestaObtenerODEs>");
	}

	private void mostrarRespuestaGenerarODEsConError(
			WsGenerarODEResponse response) {
		// the ODE pin is masked so it never reaches the log
		logger.info("Mensaje respuesta al servicio EST"
				+ "\n<respuestaGenerarODEs>\n\t<cabecera>\n\t\t"
				+ "<timeStamp>" + response.getCabecera().getTimeStamp()
				+ "</timeStamp>\n\t" + "<cabecera>\n\t" + "<codigoResultado>"
				+ response.getCodigoResultado() + "<codigoResultado>\n\t"
				+ "<descripcionResultado>"
				+ response.getDescripcionResultado() + "<descripcionResultado>\n\t"
				+ "<pinODE>" + (response.getPinODE() != null ? "****" : null) + "</pinODE>\n\t"
				+ "<idODE>" + response.getIdODE() + "</idODE>\n\t"
				+ "<fechaCreacion>" + response.getFechaCreacion()
				+ "</fechaCreacion>\n\t" + "<horaCreacion>"
				+ response.getHoraCreacion() + "</horaCreacion>\n\t"
				+ "<fechaVencimiento>" + response.getFechaVencimiento()
				+ "</fechaVencimiento>\n\t" + "<numeroSecuencia>"
				+ response.getNumeroSecuencia() + "<numeroSecuencia>\n"
				+ "</respuestaGenerarODEs>");
	}

	/**
	 * Logs every header and body field of a generate request, including card number, document and
	 * account.
	 */
	private void mostrarRequestGenerarODEsConError(
			WsGenerarODERequest request) {
		logger.info("Mensaje enviado al servicio EST"
				+ "\n<requerimientoGenerarODEs>\n\t<cabecera>\n\t\t"
				+ "<idRequerimiento>"
				+ request.getCabecera().getIdRequerimiento()
				+ "</idRequerimiento>\n\t\t" + "<ipCliente>"
				+ request.getCabecera().getIpCliente() + "</ipCliente>\n\t\t"
				+ "<timeStamp>" + request.getCabecera().getTimeStamp()
				+ "</timeStamp>\n\t\t" + "<idEntidad>"
				+ request.getCabecera().getIdEntidad() + "</idEntidad>\n\t\t"
				+ "<idUsuario>" + request.getCabecera().getIdUsuario()
				+ "</idUsuario>\n\t\t" + "<canal>"
				+ request.getCabecera().getCanal() + "</canal>\n\t"
				+ "</cabecera>\n\t" + "<datosGenerarODE>\n\t\t"
				+ "<tipoTerminal>"
				+ request.getDatosGenerarODE().getTipoTerminal()
				+ "</tipoTerminal>\n\t\t" + "<numeroTarjeta>"
				+ request.getDatosGenerarODE().getNumeroTarjeta()
				+ "</numeroTarjeta>\n\t\t" + "<idEntidadEmisora>"
				+ request.getDatosGenerarODE().getIdEntidadEmisora()
				+ "</idEntidadEmisora>\n\t\t" + "<importe>"
				+ request.getDatosGenerarODE().getImporte()
				+ "</importe>\n\t\t" + "<pin>"
				+ request.getDatosGenerarODE().getPin() + "</pin>\n\t\t"
				+ "<hbnet>" + request.getDatosGenerarODE().getHbnet()
				+ "</hbnet>\n\t\t" + "<referencia>"
				+ request.getDatosGenerarODE().getReferencia()
				+ "</referencia>\n\t\t" + "<documento>\n\t\t\t"
				+ "<tipoDocumento>"
				+ request.getDatosGenerarODE().getDocumento()
						.getTipoDocumento() + "</tipoDocumento>\n\t\t\t"
				+ "<numeroDocumento>"
				+ request.getDatosGenerarODE().getDocumento()
						.getNumeroDocumento() + "</numeroDocumento>\n\t\t\t"
				+ "<descripcionDocumento>"
				+ request.getDatosGenerarODE().getDocumento()
						.getDescripcionDocumento() + "</descripcionDocumento>\n\t\t"
				+ "</documento>\n\t\t" + "<cuenta>\n\t\t\t" + "<tipoCuenta>"
				+ request.getDatosGenerarODE().getCuenta().getTipoCuenta()
				+ "</tipoCuenta>\n\t\t\t" + "<cuentaPBF>"
				+ request.getDatosGenerarODE().getCuenta().getCuentaPBF()
				+ "</cuentaPBF>\n\t\t" + "</cuenta>\n\t"
				+ "</datosGenerarODE>\t\n" + "</requerimientoGenerarODEs>");
	}

	@Override
	public PuntoEfectivoDTO obtenerTiposDocumentos(
			ObtenerTiposDocumentos request) throws RemoteException, Exception {
		return null;
	}

	@Override
	public PuntoEfectivoDTO obtenerReferencias(ObtenerReferencias request)
			throws Exception {
		return null;
	}

	/**
	 * Runs the named query punto.efect.importe, registered against Adherente, and returns its
	 * rows; any exception is logged and rethrown unchanged.
	 */
	@Override
	public List listaImportes() throws Exception {
		try {

			NamedQuery query = new NamedQuery(Adherente.class,
					"punto.efect.importe");

			List<PuntoEfectivo> resultado = this.select(manager, query);
			return resultado;

		} catch (Exception ex) {
			logger.error("CU483 - Excepcion en metodo listaImporte - "+ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * The amounts of listaImportes() as DTOs.
	 */
	@Override
	public List<PuntoEfectivoValoresDTO> listaImportes(Map parametros) throws Exception {
		List<PuntoEfectivoValoresDTO> importes = new ArrayList<PuntoEfectivoValoresDTO>();
		// The map argument is not read; each row is cast to PuntoEfectivo and only its amount is
		// copied into a new DTO.
		for (Object puntoEfectivo : listaImportes()) {
			PuntoEfectivoValoresDTO importe = new PuntoEfectivoValoresDTO();
			importe.setImporte(((PuntoEfectivo) puntoEfectivo).getImporte());
			importes.add(importe);
		}
		return importes;
	}

	/**
	 * Fills the mail template from the Tef's own fields and queues it through the schedule
	 * service. It returns true once the mail is queued; any failure while reading fields or
	 * sending is logged and rethrown as a BusinessException.
	 */
	public boolean enviarMail(Tef uniqueTef, Map loggerMap) throws BusinessException {
		
		// The template file and the fixed subject do not depend on the Tef.
		MailTemplate template = new CustomMailTemplate("modificacionBajaSeguros.html");

        Date currentDate = Calendar.getInstance().getTime();
        // MinSendDate is today in dd/MM/yyyy, while tag0 below carries the same instant in
        // DateUtils.LITERAL_FORMAT.
        template.setField("MinSendDate", DateUtils.getDateTimeFormat(currentDate, "dd/MM/yyyy"));
        template.setField("Subject","Punto Efectivo");

        try{
	            // Each value is read by the bean field name of a Tef attribute through
	            // getTefField.
	            String anotacionPersonal = operacionEJB.getTefField(uniqueTef, "anotacionPersonal");
	            String nroCuenta = operacionEJB.getTefField(uniqueTef, "nroCuenta");
	            String codigoArea = operacionEJB.getTefField(uniqueTef, "codigoArea");
	            String numeroTel = operacionEJB.getTefField(uniqueTef, "numeroTel");
	            String correoElectronico = operacionEJB.getTefField(uniqueTef, "correoElectronico");
	            // The destination is the Tef's own e-mail, which is also placed in tag6.
	            template.setField("ToAddress", correoElectronico);
	            String detalle = operacionEJB.getTefField(uniqueTef, "detalle");
	            
	            template.setField("tag0", DateUtils.getDateTimeFormat(currentDate, DateUtils.LITERAL_FORMAT));
	            template.setField("tag1", anotacionPersonal);
	            template.setField("tag2", nroCuenta);
	            // Both tag2 and tag3 are filled with nroCuenta.
	            template.setField("tag3", nroCuenta);
	            template.setField("tag4", codigoArea);
	            template.setField("tag5", numeroTel);
	            template.setField("tag6", correoElectronico);
	            template.setField("tag7", detalle);

	            scheduleEJB.sendMail(template, loggerMap);
	            
	    } catch (Exception e) {
      		logger.error("CU483 - Error al tratar de enviar Mail", e);
      		throw ExceptionFactory.createBusinessException(e.getMessage(), e);
      	}
	        
      	// Reached only when every field was read and sendMail returned without an exception.
      	return true;
   }
}
