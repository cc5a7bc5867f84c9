/*
 * Wraps two remote SOAP services: a home-banking service reached through ServicioHomeBankingSoap
 * proxies, which getService builds anew on each call, and an AFIP access service that only
 * generarToken uses. Each operation fills a header with the fixed BANCO and PRODUCTO and calls the
 * remote method. A validarResultado variant then turns any error code in the response header into
 * a fresh LinkResultDTO, and only after that is a payload stored as its resultado. Paged queries
 * ask for ten items per page until the service answers with the page just requested. Static
 * helpers convert amounts to and from strings with two implied decimals, and payment-agenda work
 * goes to LinkPagosServiceWrapper.
 */
package coop.bancocredicoop.service.ws.pas;

import ar.com.link.coreservices.ws.services.PasswordCallback;
import ar.com.redlink.afipservices.accesoafip.ws.services.ObjectFactory;
import ar.com.redlink.afipservices.accesoafip.ws.services.WSAccesoAfipService;
import ar.com.redlink.afipservices.accesoafip.ws.services.WsAfipHeaderRequest;
import ar.com.redlink.afipservices.accesoafip.ws.services.WsAfipHeaderResponse;
import ar.com.redlink.afipservices.accesoafip.ws.services.WsGenerateTokenRequest;
import ar.com.redlink.afipservices.accesoafip.ws.services.WsGenerateTokenResponse;
import ar.com.redlink.afipservices.accesoafip.ws.services.impl.WSAccesoAfipServiceImplService;

import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.domain.dto.afip.ContribuyenteDTO;
import com.dorberio.cbank.domain.dto.afip.VolanteDTO;
import com.dorberio.cbank.domain.dto.link.HeaderLinkDTO;
import com.dorberio.cbank.domain.dto.link.PagarVepDTO;
import com.dorberio.cbank.domain.dto.link.RequestLinkDTO;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.security.AccesoAfipConfigService;
import com.dorberio.cbank.framework.security.LinkCXFConfig;

import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.client.UTF8Interceptor;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.NumberUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.pas.TokenDTO;
import coop.bancocredicoop.dto.serviciosadheridos.DetalleVencimientoConBaseDTO;
import coop.bancocredicoop.dto.serviciosadheridos.DetalleVencimientoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.DetalleVencimientoSinBaseDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.PagoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.PagoRealizadoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ParamPagoServiciosDTO;
import coop.bancocredicoop.service.load.ServiceProvider;

import https.extranet1_redlink_com_ar.trxnet.AbstractDTO;
import https.extranet1_redlink_com_ar.trxnet.BajaVepDTO;
import https.extranet1_redlink_com_ar.trxnet.ConsultaContribuyentesAdhDTO;
import https.extranet1_redlink_com_ar.trxnet.ConsultaResultadoPagoDTO;
import https.extranet1_redlink_com_ar.trxnet.ConsultaVepsPagadosDTO;
import https.extranet1_redlink_com_ar.trxnet.ConsultaVepsPendientesDTO;
import https.extranet1_redlink_com_ar.trxnet.ContAdhDTO;
import https.extranet1_redlink_com_ar.trxnet.ContribuyenteAdh;
import https.extranet1_redlink_com_ar.trxnet.ContribuyentesAdh;
import https.extranet1_redlink_com_ar.trxnet.Cuenta;
import https.extranet1_redlink_com_ar.trxnet.HeaderRequest;
import https.extranet1_redlink_com_ar.trxnet.HeaderRequestAFIP;
import https.extranet1_redlink_com_ar.trxnet.HeaderResponseAFIP;
import https.extranet1_redlink_com_ar.trxnet.PagoRealizado;
import https.extranet1_redlink_com_ar.trxnet.PagoVEPDTO;
import https.extranet1_redlink_com_ar.trxnet.ParamAltaContAdh;
import https.extranet1_redlink_com_ar.trxnet.ParamConsultaContsAdh;
import https.extranet1_redlink_com_ar.trxnet.ParamConsultaVeps;
import https.extranet1_redlink_com_ar.trxnet.ParamPagoVep;
import https.extranet1_redlink_com_ar.trxnet.RecuperoPagoVep;
import https.extranet1_redlink_com_ar.trxnet.ServicioHomeBanking;
import https.extranet1_redlink_com_ar.trxnet.ServicioHomeBankingSoap;
import https.extranet1_redlink_com_ar.trxnet.VEP;
import https.extranet1_redlink_com_ar.trxnet.VEPs;

import java.math.BigDecimal;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.namespace.QName;

import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.apache.cxf.ws.security.wss4j.WSS4JOutInterceptor;

/**
 * Clase encargada de exportar la funcionalidad del servicio web del servicio de
 * Link expuesta en el PAS.
 * 
 */
@Deprecated
public class LinkServiceWrapper {

	public static final String TIPO_ENTE_ADHESION = "adhesion";

	/**
	 * Date pattern with day, month and two-digit year in that order; FORMATO_FECHA_LINK below
	 * holds the same three two-digit fields reversed, year first.
	 */
	public static final String FORMATO_FECHA_LINK_AGENDA_PAGOS = "ddMMyy";

	public static final String FORMATO_FECHA_LINK = "yyMMdd";

	public static final String TIPO_PAGO_MAYOR = ">";

	public static final String TIPO_PAGO_MENOR = "<";

	public static final String TIPO_PAGO_IGUAL = "=";

	public static final String TIPO_PAGO_PREGUNTA = "?";

	/**
	 * CON_BASE is true and SIN_BASE is false, the two values isConBase can take; in
	 * consultaDetalleDeVencimientos true selects DetalleVencimientoConBaseDTO and false selects
	 * DetalleVencimientoSinBaseDTO.
	 */
	public static final boolean CON_BASE = true;

	public static final boolean SIN_BASE = false;

	/**
	 * Shared by all instances and the static helpers; it is assigned once, in the static
	 * initializer, when the class loads.
	 */
	private static LoggerBI logger;
	static {
		logger = LoggerBI.getLogger(LinkServiceWrapper.class);
	}

	/** Banco */
	public static final String BANCO = "3121";// FIXME REVISAR VALOR
	/**
	 * Sent as the product in every header this class builds; cargarWsAfipHeaderRequest turns it
	 * into text left-padded to two digits.
	 */
	public static final int PRODUCTO = 50; // FIXME REVISAR VALOR

	/** Nro req para token de contrib */
	public static final int NRO_REQUERIMIENTO_SOLICITUD_TOKEN_AFIP = 11;

	/**
	 * Consulta el estado del pago del servicio.
	 * 
	 * @param tarjeta
	 *            No. tarjeta
	 * @param idOperacion
	 *            Id operacion de CoreSuite
	 * @return {@link LinkResultDTO}
	 */
	public LinkResultDTO consultaPagoServicio(String tarjeta, Long idOperacion) throws ServiceException {

		// The PIN fields go out empty and the request number null; the operation id is instead
		// passed as a separate int argument to consultaResultadoPago.
		HeaderRequest headerRequest = cargarHeader(tarjeta, "", "", null);
		ConsultaResultadoPagoDTO consultaResultadoPagoResponse = null;
		// FIXME Ver si desacoplamos el logging del CXF
		long tInicial = System.currentTimeMillis();
		// Every exception raised inside, including one from building the proxy in getService and
		// the NullPointerException a null idOperacion gives when unboxed, is logged and rethrown
		// as a RuntimeException that keeps the original message and cause.
		try {
			ServicioHomeBankingSoap service = getService();
			logger.info("consultaPagoServicios: tarjeta [" + tarjeta + "], " + "idRequerimiento [" + idOperacion + "]");
			consultaResultadoPagoResponse = service.consultaResultadoPago(headerRequest,
					idOperacion.intValue());
			long tFinal = System.currentTimeMillis();
			long total = tFinal - tInicial;
			logger.debug("Pago consultaPagoServicios: Tiempo del request [" + total + "]ms");
		} catch (Exception e) {
			logger.error("", e);
			logger.debug("ERROR LINK - consultaPagoServicios: [" + tarjeta + "]" + " Tiempo del request ["
					+ (System.currentTimeMillis() - tInicial) + "]ms");
			throw new RuntimeException(e.getMessage(), e);
		}

		// Outcome, traced: a null response gives code "LINK-999"; an error header gives that code
		// with no description; no error but no PagoServicios gives "LINK-RESPUESTA-VACIA" with a
		// description; otherwise resultado holds a PagoRealizadoDTO.
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (consultaResultadoPagoResponse != null) {
			// validarResultado returns a new DTO, which replaces the empty one created just above.
			linkResultDTO = validarResultado(headerRequest, consultaResultadoPagoResponse);
			if (!linkResultDTO.hasErrors()) {
				if ((consultaResultadoPagoResponse != null)
						&& (consultaResultadoPagoResponse.getPagoServicios() != null)) {
					PagoRealizado pagoRealizado = consultaResultadoPagoResponse.getPagoServicios();
					setResultadoPagoRealizado(linkResultDTO, pagoRealizado);
				} else {
					resultadoVacio();
					linkResultDTO.setCodigo("LINK-RESPUESTA-VACIA");
					linkResultDTO.setDescripcion("Respuesta vacia desde Link");
				}
			}
		}

		else
			linkResultDTO.setCodigo("LINK-999");
		return linkResultDTO;
	}

	/**
	 * Copies the paid-service fields into a PagoRealizadoDTO and stores it as the result. Each
	 * text field is trimmed, and a blank one becomes null. For example, ticket " 4711 " becomes
	 * 4711 and a blank ticket becomes 0. A ticket that is not a plain integer makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	@Deprecated
	private void setResultadoPagoRealizado(LinkResultDTO linkResultDTO, PagoRealizado pagoRealizado) {
		PagoRealizadoDTO pagoRealizadoDTO = null;
		String importe = null;
		if (!StringUtils.isBlank(pagoRealizado.getImporte()))
			importe = pagoRealizado.getImporte().trim();
		String usuarioId = null;
		if (!StringUtils.isBlank(pagoRealizado.getUsuarioId()))
			usuarioId = pagoRealizado.getUsuarioId().trim();
		String codigoAbreviado = null;
		if (!StringUtils.isBlank(pagoRealizado.getCodigoAbreviado()))
			codigoAbreviado = pagoRealizado.getCodigoAbreviado().trim();
		String codigoEnte = null;
		if (!StringUtils.isBlank(pagoRealizado.getCodigoEnte()))
			codigoEnte = pagoRealizado.getCodigoEnte().trim();
		String ticket = null;
		if (!StringUtils.isBlank(pagoRealizado.getTicket()))
			ticket = pagoRealizado.getTicket().trim();
		// Link's ticket is the payment's security code.
		pagoRealizadoDTO = new PagoRealizadoDTO(importe, usuarioId, ticket == null ? 0 : Integer.valueOf(ticket), codigoEnte);

		linkResultDTO.setResultado(pagoRealizadoDTO);
	}

	/**
	 * Reports whether the text holds at least one '*'; empty text gives false without searching.
	 * Trimming cannot change the answer, since only the presence of the character is tested.
	 */
	@Deprecated
	public static boolean contieneAsteriscos(String cadena) {
		boolean contieneAstericos = false;
		if (!StringUtils.isEmpty(cadena)) {
			StringBuffer cadenaBuffer = new StringBuffer(cadena.trim());
			contieneAstericos = ((cadenaBuffer.indexOf("*") != -1));
		}
		return contieneAstericos;
	}

	/**
	 * Reads an amount whose last two characters are the decimals, by inserting a point before
	 * them. For example, "12345" becomes "123.45", i.e. 123.45, and "12" becomes ".12", i.e. 0.12.
	 * Blank text or text with an asterisk gives null. A one-character string makes insert throw
	 * StringIndexOutOfBoundsException, and non-numeric text makes the BigDecimal constructor throw
	 * NumberFormatException.
	 */
	public static BigDecimal convertirImporteFromLink(String importe) {
		BigDecimal importeFormateado = null;
		if ((!StringUtils.isBlank(importe)) && (!contieneAsteriscos(importe))) {

			StringBuffer cadena;
			cadena = new StringBuffer(importe);
			int longitudSinDecimales = cadena.length() - 2;
			cadena.insert(longitudSinDecimales, '.');
			importeFormateado = new BigDecimal(cadena.toString());
		}

		return importeFormateado;
	}

	/**
	 * Turns an amount into bare digits by taking the text from NumberUtils.formatMonto, deleting
	 * every '.' and then the first ','. For example, if the formatted text is "1.234,56", the
	 * result is "123456", which convertirImporteFromLink reads back as 1234.56. A null amount
	 * gives null.
	 */
	public static String convertirImporteToLink(BigDecimal importe) {
		String importeFormateado = null;
		if (importe != null) {
			String importeCadena = NumberUtils.formatMonto(importe);
			StringBuffer cadena = new StringBuffer(importeCadena);
			int indicePunto = cadena.indexOf(".");
			// deleteCharAt drops only one position, so the loop searches again after each removal
			// until no '.' is left.
			while (indicePunto != -1) {
				cadena = cadena.deleteCharAt(indicePunto);
				indicePunto = cadena.indexOf(".");
			}
			int indiceComa = cadena.indexOf(",");
			if (indiceComa != -1)
				cadena = cadena.deleteCharAt(indiceComa);
			importeFormateado = cadena.toString();
		}
		return importeFormateado;
	}

	/**
	 * Only logs a warning and changes no result; it is called both when a response carried no
	 * payload and when the response header held an error.
	 */
	private void resultadoVacio() {
		logger.warn("El resultado de Link es vacio.");
	}

	/**
	 * Builds a fresh result from a home-banking response. Only when the response header carries a
	 * non-blank error code is that code copied, with no description, and logged with the card,
	 * bank and product from the request header. A null response or a null header yields an empty
	 * result.
	 */
	private LinkResultDTO validarResultado(HeaderRequest headerRequest, AbstractDTO abstractDTO) {
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if ((abstractDTO != null) && (abstractDTO.getHeaderResponse() != null)
				&& (!StringUtils.isBlank(abstractDTO.getHeaderResponse().getErrorCodigo()))) {
			String codigoError = abstractDTO.getHeaderResponse().getErrorCodigo();
			String descripcionError = abstractDTO.getHeaderResponse().getErrorDescripcion();
			/* error en la respuesta del Link. */
			linkResultDTO.setCodigo(codigoError);
			logger.error("Se produjo un error proveniente de Link con codigo [" + codigoError + "]" + " y descripcion ["
					+ descripcionError + "] -  Parametros de entrada: tarjeta [" + headerRequest.getTarjeta()
					+ "] - banco [" + headerRequest.getBanco() + "] - producto [" + headerRequest.getProducto() + "]");
		}
		return linkResultDTO;
	}

	/**
	 * Fills the plain home-banking header that consultaPagoServicio uses. Bank and product always
	 * come from the constants, the two free header fields, the sequence and the terminal value are
	 * set to empty strings, and idOperacion may be null.
	 */
	private HeaderRequest cargarHeader(String tarjeta, String pin, String pinEncriptado, Integer idOperacion) {
		HeaderRequest headerRequest = new HeaderRequest();
		headerRequest.setBanco(BANCO);
		headerRequest.setProducto(PRODUCTO);
		headerRequest.setTarjeta(tarjeta);
		headerRequest.setPin(pin);
		headerRequest.setPinEncriptado(pinEncriptado);
		headerRequest.setHeader1("");
		headerRequest.setHeader2("");
		headerRequest.setSecuencia("");
		headerRequest.setTermIdValor("");
		headerRequest.setNroRequerimiento(idOperacion);
		return headerRequest;
	}

	/**
	 * Overload for AFIP-style headers. It works like the other one but also copies the error
	 * description, so an error result carries both codigo and descripcion; headerRequest is read
	 * only for the log line.
	 */
	private LinkResultDTO validarResultado(HeaderRequestAFIP headerRequest, HeaderResponseAFIP headerResponseAFIP) {
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if ((headerResponseAFIP != null) && (!StringUtils.isBlank(headerResponseAFIP.getErrorCodigo()))) {
			String codigoError = headerResponseAFIP.getErrorCodigo();
			String descripcionError = headerResponseAFIP.getErrorDescripcion();

			/* error en la respuesta del Link. */
			linkResultDTO.setCodigo(codigoError);
			linkResultDTO.setDescripcion(descripcionError);
			logger.error("Se produjo un error proveniente de Link con codigo [" + codigoError + "]" + " y descripcion ["
					+ descripcionError + "] -  Parametros de entrada: tarjeta [" + headerRequest.getTarjeta()
					+ "] - banco [" + headerRequest.getBanco() + "] - producto [" + headerRequest.getProducto() + "]");
		}
		return linkResultDTO;
	}

	/**
	 * Builds the header for the VEP and taxpayer operations, and canal decides the CUIT roles. For
	 * example, canal "HB" with cuitAdh A and cuitOp B gives user A and company B, while any other
	 * channel, such as "AUTO", gives user B and company A. canal must not be null, because equals
	 * is called on it.
	 */
	private HeaderRequestAFIP cargarHeaderAFIP(Integer idOperacion, String tarjeta, String canal, String cuitAdh,
			String cuitOp) {
		logger.info("idOperacion = " + idOperacion);
		HeaderRequestAFIP headerRequestAFIP = new HeaderRequestAFIP();
		headerRequestAFIP.setBanco(BANCO);
		headerRequestAFIP.setProducto(PRODUCTO);
		headerRequestAFIP.setTarjeta(tarjeta);
		headerRequestAFIP.setPin("");
		headerRequestAFIP.setSecuencia("");
		headerRequestAFIP.setNroRequerimiento(idOperacion);
		if (canal.equals("HB")) {
			headerRequestAFIP.setCuitusuario(cuitAdh);
			headerRequestAFIP.setCuitempresa(cuitOp);
		} else {
			headerRequestAFIP.setCuitusuario(cuitOp);
			headerRequestAFIP.setCuitempresa(cuitAdh);
		}
		headerRequestAFIP.setCanal(canal);
		// Fecha uses DateUtils.DATE_FORMAT_PLAIN_INVERSE; the date and the time come from two
		// separate new Date() calls.
		headerRequestAFIP.setFecha(DateUtils.getStringFromPattern(new Date(),
				DateUtils.DATE_FORMAT_PLAIN_INVERSE));
		// "HH" is the 24-hour field.
		headerRequestAFIP.setHora(DateUtils.getStringFromPattern(new Date(), new String("HH:mm:ss")));
		return headerRequestAFIP;
	}

	/**
	 * Invoca al componente de Link para obtener el token
	 * 
	 * @param nroRequerimiento
	 *            Nro requerimiento
	 * @param tarjeta
	 *            Tarjeta de debito
	 * @param cuitAdh
	 *            Cuit del adherente
	 * @param canal
	 *            HB o AUTO
	 * @param cuitOp
	 *            Cuit del operador
	 * @throws ServiceException,
	 *             RemoteException
	 * 
	 */
	public LinkResultDTO generarToken(Long nroRequerimiento, String tarjeta, String cuitAdh, String canal,
			String cuitOp) throws ServiceException, RemoteException {
		// The token header comes from cargarWsAfipHeaderRequest, not cargarHeaderAFIP: its request
		// number is a zero-padded string, and for "HB" the company CUIT is left empty.
		WsAfipHeaderRequest headerRequest = cargarWsAfipHeaderRequest(nroRequerimiento, tarjeta, canal, cuitAdh,
				cuitOp);

		ObjectFactory objectFactory = new ObjectFactory();
		WsGenerateTokenRequest wsGenerateTokenRequest = objectFactory.createWsGenerateTokenRequest();
		wsGenerateTokenRequest.setHeaderRequest(headerRequest);

		WsGenerateTokenResponse generateTokenResponse = null;
		// The QName parts and the username come from AccesoAfipConfigService, and the password
		// from AfipCipherService.decode; a decoding failure becomes a ServiceException before any
		// remote call is made.
		AccesoAfipConfigService accesoAfipConfigService = (AccesoAfipConfigService) ServiceProvider.getInstance()
				.lookupService("AccesoAfipConfigService");
		CipherService cipherService = (CipherService) ServiceProvider.getInstance().lookupService(
				"AfipCipherService");
		String password;
		try {
			password = cipherService.decode();
		} catch (Exception e) {
			throw ExceptionFactory.createServiceException("Error al desencriptar clave.", e);
		}

		// ##WS obtenerTokenAFIP
		long tInicial = System.currentTimeMillis();
		// A new service and port are created on every call, from the generated WSDL location and
		// the configured namespace and local part.
		URL wsdlURL = WSAccesoAfipServiceImplService.WSDL_LOCATION;
		QName SERVICE_NAME = new QName(accesoAfipConfigService.getQnameNamespaceURI(),
				accesoAfipConfigService.getQnameLocalPart());

		WSAccesoAfipServiceImplService wsService = new WSAccesoAfipServiceImplService(wsdlURL,
				SERVICE_NAME);
		WSAccesoAfipService port = wsService.getWSAccesoAfipServiceImplPort();

		// WS-Security settings: a UsernameToken whose password goes as clear text (PasswordText),
		// the configured user, and a PasswordCallback that hands the decoded password to WSS4J.
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("action", "UsernameToken");
		props.put("passwordType", "PasswordText");
		props.put("user", accesoAfipConfigService.getUsername());
		props.put("passwordCallbackRef", new PasswordCallback(password));
		WSS4JOutInterceptor wss4jOutInterceptor = new WSS4JOutInterceptor(props);
		Client cxfClient = ClientProxy.getClient(port);
		// SAAJOutInterceptor is added to the same outbound chain as the WSS4J interceptor, which
		// works on the SAAJ form of the outgoing message.
		cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());
		cxfClient.getOutInterceptors().add(wss4jOutInterceptor);

		// El interceptor de entrada tiene que volver a leer la respuesta para
		// que lo pueda mostrar por pantalla
		Client client = ClientProxy.getClient(port);
		LoggingInInterceptor logIn = new LoggingInInterceptor();
		logIn.setPrettyLogging(true);
		client.getInInterceptors().add(logIn);

		// el interceptor de salida muestra el request
		BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
		logOut.setPrettyLogging(true);
		client.getOutInterceptors().add(logOut);

		// The remote call that follows is not inside a try, so a SOAP fault or transport error
		// reaches the caller as thrown.
		logger.info("GenerarToken: tarjeta [" + tarjeta + "] - adherente [" + cuitAdh + "] - operador [" + cuitOp
				+ "] - canal [" + canal + "]");
		// ##Respuesta de obtenerTokenAFIP
		generateTokenResponse = port.obtenerTokenAFIP(wsGenerateTokenRequest);

		long tFinal = System.currentTimeMillis();
		long total = tFinal - tInicial;
		logger.debug("GenerarToken: Tiempo del request [" + total + "]ms");

		// This stays null when the port returns null, so in that case the method returns null
		// rather than a LinkResultDTO.
		LinkResultDTO linkResultDTO = null;
		if (generateTokenResponse != null) {
			linkResultDTO = validarResultadoAccesoAfipService(headerRequest,
					generateTokenResponse.getHeaderResponse());
			// On success a TokenDTO is stored only if a token came back, and the action, AFIP URL
			// and signature are copied when present. A missing token leaves resultado unset after
			// logging a warning.
			if (!linkResultDTO.hasErrors()) {
				TokenDTO token = new TokenDTO();
				if (generateTokenResponse.getToken() != null) {
					token.setToken(generateTokenResponse.getToken());
					if (generateTokenResponse.getAccion() != null)
						token.setAccion(generateTokenResponse.getAccion());
					if (generateTokenResponse.getURLAFIP() != null)
						token.setUrlAfip(generateTokenResponse.getURLAFIP());
					if (generateTokenResponse.getFirma() != null)
						token.setFirma(generateTokenResponse.getFirma());

					linkResultDTO.setResultado(token);
				} else
					resultadoVacio();
			}
		}

		return linkResultDTO;
	}

	/**
	 * Consulta los contribuyentes adheridos, recorriendo todas las paginas.
	 * 
	 * @param nroTarjeta
	 *            No. tarjeta
	 * @param cuitAdh
	 *            Cuit del adherente
	 * @param canal
	 *            HB o AUTO
	 * @param cuitOp
	 *            Cuit del operador
	 * @return {@link LinkResultDTO}
	 */
	public LinkResultDTO consultaContribuyentesAdh(String nroTarjeta, String cuitAdh, String canal, String cuitOp)
			throws ServiceException, RemoteException {

		LinkResultDTO linkResult = new LinkResultDTO();
		// Collects the taxpayers from every page; the list is stored as the result even when a
		// later page reports an error.
		List result = CollectionFactory.createList();

		// One header, with no request number, serves every page request.
		HeaderRequestAFIP headerRequest = cargarHeaderAFIP(null, nroTarjeta, canal, cuitAdh, cuitOp);

		ParamConsultaContsAdh param = new ParamConsultaContsAdh();
		// Asks for at most ten taxpayers per page; sizes and page numbers travel as two-digit
		// strings.
		param.setMaxcantidad("10");
		String pag = "00";
		String pagSig = "01";
		logger.info("consultaContribuyentesAdh: tarjeta [" + nroTarjeta + "] -" + " adherente [" + cuitAdh
				+ "] - operador [" + cuitOp + "] - canal [" + canal + "]");

		// Starting from pag "00" and pagSig "01", each turn asks for pagSig and stops once the
		// page the service returns equals the one just asked for. For example, ask "01" and get
		// "02", then ask "02" and get "02", so the loop stops.
		while (!pag.equals(pagSig)) {
			pag = pagSig;
			param.setPagina(pag);

			ConsultaContribuyentesAdhDTO consultaContribuyentesAdhResponse = null;
			long tInicial = System.currentTimeMillis();
			// A fresh proxy is built for each page.
			ServicioHomeBankingSoap service = getService();
			logger.info("consultaContribuyentesAdh: pagina - [" + pag + "]");
			consultaContribuyentesAdhResponse = service.consultaContribuyentesAdh(headerRequest, param);
			long tFinal = System.currentTimeMillis();
			long total = tFinal - tInicial;
			logger.debug("consultaContribuyentesAdh: Tiempo del request [" + total + "]ms");

			// A null response leaves pagSig equal to pag, which ends the loop. An error header
			// also sets pagSig to pag for the same effect, and linkResult then keeps that error
			// code.
			if (consultaContribuyentesAdhResponse != null) {
				linkResult = validarResultado(headerRequest,
						consultaContribuyentesAdhResponse.getHeaderResponse());
				if (!linkResult.hasErrors()) {
					List resultPage = getListaContribuyentes(consultaContribuyentesAdhResponse
							.getListaContsAdh());
					result.addAll(resultPage);
					pagSig = consultaContribuyentesAdhResponse.getListaContsAdh().getPagina();
				} else {
					pagSig = pag;
					resultadoVacio();
				}
			}
		}

		// resultado is set on whichever result came last: that of the final successful page, or
		// the error result together with the pages gathered before the error.
		linkResult.setResultado(result);
		return linkResult;
	}

	/**
	 * Maps each adhered taxpayer to a ContribuyenteDTO, passing the CUIT through
	 * CuitFormatter.format and copying the reference. A null list, container or inner list gives
	 * an empty list.
	 */
	private List getListaContribuyentes(ContribuyentesAdh lista_contsAdh) {
		List contribuyentes = CollectionFactory.createList();

		if ((lista_contsAdh != null) && (lista_contsAdh.getContAdhs() != null)) {
			List contribuyentesAdh = lista_contsAdh.getContAdhs().getContribuyenteAdh();

			if (contribuyentesAdh != null) {
				for (Iterator it = contribuyentesAdh.iterator(); it.hasNext();) {
					ContribuyenteAdh contribuyenteAfip = (ContribuyenteAdh) it.next();
					ContribuyenteDTO contribuyenteDTO = new ContribuyenteDTO();
					contribuyenteDTO.setCuit((String) CuitFormatter.format(contribuyenteAfip.getCuit()));
					contribuyenteDTO.setReferencia(contribuyenteAfip.getReferencia());
					contribuyentes.add(contribuyenteDTO);
				}
			}
		}
		return contribuyentes;
	}

	/**
	 * Lists pending VEPs across all pages. paramConsulta supplies cuitContribuyente,
	 * cuitOriginante, nroVep, fechaDesde and fechaHasta, plus the flags that getTipoConsulta
	 * reads, and is read without a null check.
	 */
	public LinkResultDTO consultaVepsPendientes(String nroTarjeta, String cuitAdh, String canal, String cuitOp,
			Map paramConsulta) throws ServiceException, RemoteException {

		LinkResultDTO linkResult = new LinkResultDTO();
		List result = CollectionFactory.createList();

		HeaderRequestAFIP headerRequest = cargarHeaderAFIP(null, nroTarjeta, canal, cuitAdh, cuitOp);

		ParamConsultaVeps param = new ParamConsultaVeps();
		param.setMaxcantidad("10");
		String cuitContribuyente = (String) paramConsulta.get("cuitContribuyente");
		String cuitOriginante = (String) paramConsulta.get("cuitOriginante");
		param.setNrovep((String) paramConsulta.get("nroVep"));
		param.setFechadesde((String) paramConsulta.get("fechaDesde"));
		param.setFechahasta((String) paramConsulta.get("fechaHasta"));
		String tipoConsulta = getTipoConsulta(cuitAdh, cuitOriginante, cuitContribuyente, paramConsulta);
		param.setTipoConsulta(tipoConsulta);
		// Query type "1" sends only the contributor CUIT; types "2" and "3" send only the
		// originator CUIT, with the other field empty.
		if (tipoConsulta.equals("1")) {
			param.setCuitcontribuyente(cuitContribuyente);
			param.setCuitoriginante("");
		} else {
			param.setCuitcontribuyente("");
			param.setCuitoriginante(cuitOriginante);
		}

		String pag = "00";
		String pagSig = "01";
		logger.info("ConsultaVepsPendientes: tarjeta [" + nroTarjeta + "]" + "  - adherente [" + cuitAdh
				+ "] - operador [" + cuitOp + "] - canal [" + canal + "]");
		// Taken once, before the loop, so each logged time is the total since the first page, not
		// the time of that page alone.
		long tInicial = System.currentTimeMillis();
		// Any exception from the loop, including one from proxy building, is logged and rethrown
		// as a RuntimeException that keeps the message and cause.
		try {
			while (!pag.equals(pagSig)) {
				pag = pagSig;
				param.setPagina(pag);

				ConsultaVepsPendientesDTO consultaVepsPendientesResponse = null;
				ServicioHomeBankingSoap service = getService();

				logger.info("ConsultaVepsPendientes: pagina - [" + pag + "]");
				consultaVepsPendientesResponse = service.consultaVepsPendientes(headerRequest, param);

				long tFinal = System.currentTimeMillis();
				long total = tFinal - tInicial;
				logger.debug("ConsultaVepsPendientes: Tiempo del request [" + total + "]ms");
				if (consultaVepsPendientesResponse != null) {
					linkResult = validarResultado(headerRequest,
							consultaVepsPendientesResponse.getHeaderResponse());
					if (!linkResult.hasErrors()) {
						// true selects the pending-VEP parser in getListaVeps.
						List resultPage = getListaVeps(consultaVepsPendientesResponse.getListaVeps(),
								true);
						result.addAll(resultPage);
						pagSig = consultaVepsPendientesResponse.getListaVeps().getPagina();
					} else {
						pagSig = pag;
						resultadoVacio();
					}
				}
			}

			linkResult.setResultado(result);
		} catch (Exception e) {
			logger.error("", e);
			logger.debug("ERROR LINK -  ConsultaVepsPendientes: [" + nroTarjeta + "]Tiempo del request ["
					+ (System.currentTimeMillis() - tInicial) + "]ms");
			throw new RuntimeException(e.getMessage(), e);
		}

		return linkResult;
	}

	/**
	 * Chooses the query type: "1" when the adherent is the originator, or "2" in that case if
	 * aplicaBugAFIP holds; "2" when the adherent is the contributor; "3" otherwise. A non-blank
	 * nroVep then forces "3". For example, cuitAdh X with originator X gives "1", and adding
	 * nroVep "123" gives "3". cuitAdh must not be null.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	private String getTipoConsulta(String cuitAdh, String cuitOriginante, String cuitContribuyente,
			Map paramConsulta) {
		String tipoConsulta = "";
		if (cuitAdh.equals(cuitOriginante)) {
			if (aplicaBugAFIP(paramConsulta))
				tipoConsulta = "2";
			else
				tipoConsulta = "1";
		} else if (cuitAdh.equals(cuitContribuyente))
			tipoConsulta = "2";
		else
			tipoConsulta = "3";

		if (paramConsulta != null) {
			Object nroVep = paramConsulta.get("nroVep");
			if ((!"3".equals(tipoConsulta))
					&& ((nroVep != null) && (!StringUtils.isBlank(nroVep.toString()))))
				tipoConsulta = "3";
		}
		return tipoConsulta;
	}

	/**
	 * True only when paraTerceros, esEmpresa and esPersonaFisica are all true; a null map or a
	 * missing paraTerceros gives false. Because && short-circuits, esEmpresa is unboxed only when
	 * paraTerceros is true, and a missing flag at that point throws NullPointerException.
	 */
	private Boolean aplicaBugAFIP(Map paramConsulta) {
		if (paramConsulta == null)
			return Boolean.valueOf(false);
		Boolean paraTerceros = paramConsulta.get("paraTerceros") == null ? Boolean.valueOf(false) : (Boolean) paramConsulta
				.get("paraTerceros");
		Boolean esEmpresa = (Boolean) paramConsulta.get("esEmpresa");
		Boolean esPersonaFisica = (Boolean) paramConsulta.get("esPersonaFisica");
		return Boolean.valueOf(paraTerceros.booleanValue()
				&& esEmpresa.booleanValue() && esPersonaFisica.booleanValue());
	}

	/**
	 * Turns each VEP's XML into a VolanteDTO through AfipFactory, using the pending or the paid
	 * parser according to pendientes and keeping the service's order. A null lista_veps gives an
	 * empty list; when it is present, its getVeps() container is expected as well.
	 */
	private List getListaVeps(VEPs lista_veps, boolean pendientes) {

		List vepsResult = CollectionFactory.createList();

		if (lista_veps != null) {

			List veps = lista_veps.getVeps().getVEP();

			if (veps != null) {
				AfipFactory afipFactory = new AfipFactory();
				for (Iterator it = veps.iterator(); it.hasNext();) {

					VEP vepAfip = (VEP) it.next();
					String xml = vepAfip.getXmlVep();
					VolanteDTO volanteDTO;
					if (pendientes)
						volanteDTO = afipFactory.getVolantePendienteFromXml(xml);
					else
						volanteDTO = afipFactory.getVolantePagadoFromXml(xml);
					vepsResult.add(volanteDTO);
				}
			}

		}

		return vepsResult;
	}

	/**
	 * Pays a VEP from a map. The debit account takes numeroCuenta, tipoCuenta and
	 * cuentaDescripcion, with currency PKConstants.MONEDA_PESOS_LINK, state "1" and "D". importe,
	 * cuitContribuyente and nroVep are passed as given. Unlike the query headers, this header
	 * carries idOperacion as its request number.
	 */
	@Deprecated
	public LinkResultDTO pagarVep(String nroTarjeta, String cuitAdh, String canal, String cuitOp,
			Map paramConsulta, int idOperacion) throws ServiceException, RemoteException {
		LinkResultDTO linkResult = new LinkResultDTO();

		HeaderRequestAFIP headerRequest = cargarHeaderAFIP(Integer.valueOf(idOperacion), nroTarjeta, canal,
				cuitAdh, cuitOp);
		ParamPagoVep param = new ParamPagoVep();

		Cuenta cuenta = new Cuenta();
		cuenta.setNumero((String) paramConsulta.get("numeroCuenta"));
		cuenta.setTipo((String) paramConsulta.get("tipoCuenta"));
		cuenta.setDescripcion((String) paramConsulta.get("cuentaDescripcion"));
		cuenta.setMoneda(PKConstants.MONEDA_PESOS_LINK);
		cuenta.setEstado("1");
		cuenta.setDebitoCredito("D");

		param.setImporte((String) paramConsulta.get("importe"));
		param.setCuitcontribuyente((String) paramConsulta.get("cuitContribuyente"));
		param.setNrovep((String) paramConsulta.get("nroVep"));
		param.setCuenta(cuenta);

		PagoVEPDTO pagoVepResponse = null;

		long tInicial = System.currentTimeMillis();
		// getService runs before the try, so a configuration failure escapes unwrapped, while
		// failures of the payment call itself become a RuntimeException.
		ServicioHomeBankingSoap service = getService();
		logger.info("PagoVep: tarjeta [" + nroTarjeta + "] -" + " adherente [" + cuitAdh + "] - operador ["
				+ cuitOp + "] - canal [" + canal + "]");
		try {

			pagoVepResponse = service.pagoVep(headerRequest, param);

			long tFinal = System.currentTimeMillis();
			long total = tFinal - tInicial;
			logger.debug("PagoVep: Tiempo del request [" + total + "]ms");
			if (pagoVepResponse != null) {

				linkResult = validarResultado(headerRequest, pagoVepResponse.getHeaderResponse());
				if (!linkResult.hasErrors()) {
					AfipFactory afipFactory = new AfipFactory();
					// On success the result is the security code that AfipFactory extracts from
					// the CP XML of the response. With an error header the result holds only the
					// code and description.
					String codSeguridad = afipFactory.getCodSeguridadFromXml(pagoVepResponse.getCP());
					linkResult.setResultado(codSeguridad);
				} else
					resultadoVacio();
			}
			return linkResult;
		} catch (Exception e) {
			logger.error("", e);
			logger.debug("ERROR LINK - PagoVep: [" + nroTarjeta + "]" + " Tiempo del request ["
					+ (System.currentTimeMillis() - tInicial) + "]ms");
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Da de baja un VEP.
	 */
	public LinkResultDTO eliminarVep(String nroTarjeta, String cuitAdh, String canal, String cuitOp,
			String nroVep) throws ServiceException, RemoteException {

		LinkResultDTO linkResult = new LinkResultDTO();

		HeaderRequestAFIP headerRequest = cargarHeaderAFIP(null, nroTarjeta, canal, cuitAdh, cuitOp);

		BajaVepDTO bajaVepResponse = null;

		long tInicial = System.currentTimeMillis();
		ServicioHomeBankingSoap service = getService();

		logger.info("BajaVep: tarjeta [" + nroTarjeta + "]" + " - adherente [" + cuitAdh + "] - operador ["
				+ cuitOp + "] - canal [" + canal + "] - nroVep [" + nroVep + "]");

		// Not inside a try: remote failures reach the caller as thrown.
		bajaVepResponse = service.bajaVep(headerRequest, nroVep);

		long tFinal = System.currentTimeMillis();
		long total = tFinal - tInicial;
		logger.debug("BajaVep: Tiempo del request [" + total + "]ms");

		// A null response returns the empty DTO created above; otherwise the result carries only
		// the error, if any, since no payload is read from this response.
		if (bajaVepResponse != null)
			linkResult = validarResultado(headerRequest, bajaVepResponse.getHeaderResponse());

		return linkResult;
	}

	/**
	 * Exporta la funcionalidad de eliminacion de datos de contribuyente para ser
	 * utilizado por el PAS
	 * 
	 * @param tarjeta
	 *            Tarjeta de debito
	 * @param cuitAdh
	 *            Cuit del adherente
	 * @param canal
	 *            HB o AUTO
	 * @param cuitOp
	 *            Cuit del operador
	 * @param contribuyente
	 *            Contribuyente
	 * @throws ServiceException,
	 *             RemoteException
	 * 
	 */
	public LinkResultDTO eliminarContribuyente(String tarjeta, String cuitAdh, String canal, String cuitOp,
			ContribuyenteDTO contribuyente) throws ServiceException, RemoteException {
		// Only the contributor's CUIT is sent; its reference appears only in the log line.
		HeaderRequestAFIP headerRequest = cargarHeaderAFIP(null, tarjeta, canal, cuitAdh, cuitOp);

		ContAdhDTO bajaContribuyenteAdhResponse = null;
		LinkResultDTO linkResultDTO = new LinkResultDTO();

		// ##WS bajaContribuyenteAdh
		long tInicial = System.currentTimeMillis();
		ServicioHomeBankingSoap service = getService();
		logger.info("EliminarContribuyente: tarjeta [" + tarjeta + "] - adherente [" + cuitAdh
				+ "] - operador [" + cuitOp + "] - canal [" + canal + "]" + " - contribuyente [CUIT: "
				+ contribuyente.getCuit() + " - Referencia: " + contribuyente.getReferencia() + "]");
		// Respuesta de bajaContribuyenteAdh

		bajaContribuyenteAdhResponse = service.bajaContribuyenteAdh(headerRequest, contribuyente.getCuit());
		long tFinal = System.currentTimeMillis();
		long total = tFinal - tInicial;
		logger.debug("Obtener Contribuyente: Tiempo del request [" + total + "]ms");

		if (bajaContribuyenteAdhResponse != null)
			linkResultDTO = validarResultado(headerRequest,
					bajaContribuyenteAdhResponse.getHeaderResponse());
		return linkResultDTO;
	}

	/**
	 * Exporta la funcionalidad de adherencion de contribuyentes para ser utilizado
	 * por el PAS
	 * 
	 * @param tarjeta
	 *            Tarjeta de debito
	 * @param cuitAdh
	 *            Cuit del adherente
	 * @param canal
	 *            HB o AUTO
	 * @param cuitOp
	 *            Cuit del operador
	 * @param contribuyente
	 *            Contribuyente
	 * @throws ServiceException,
	 *             RemoteException
	 * 
	 */
	public LinkResultDTO adherirContribuyente(String tarjeta, String cuitAdh, String canal, String cuitOp,
			ContribuyenteDTO contribuyente) throws ServiceException, RemoteException {

		ParamAltaContAdh param = new ParamAltaContAdh();
		param.setCuitcontribuyente(contribuyente.getCuit());
		param.setReferencia(contribuyente.getReferencia());
		HeaderRequestAFIP headerRequest = cargarHeaderAFIP(null, tarjeta, canal, cuitAdh, cuitOp);

		ContAdhDTO altaContribuyenteAdhResponse = null;
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		long tInicial = System.currentTimeMillis();
		ServicioHomeBankingSoap service = getService();
		logger.info("AdherirContribuyente: tarjeta [" + tarjeta + "]" + "  - adherente [" + cuitAdh
				+ "] - operador [" + cuitOp + "] - canal [" + canal + "]" + " - " + "contribuyente [CUIT: "
				+ contribuyente.getCuit() + " - Referencia: " + contribuyente.getReferencia() + "]");

		altaContribuyenteAdhResponse = service.altaContribuyenteAdh(headerRequest, param);
		long tFinal = System.currentTimeMillis();
		long total = tFinal - tInicial;
		logger.debug("Adherir Contribuyente: Tiempo del request [" + total + "]ms");
		// Success and a null response both return a result with no code, so the caller cannot tell
		// them apart.
		if (altaContribuyenteAdhResponse != null)
			linkResultDTO = validarResultado(headerRequest,
					altaContribuyenteAdhResponse.getHeaderResponse());
		return linkResultDTO;
	}

	/**
	 * Consulta los VEPs pagados, recorriendo todas las paginas.
	 */
	public LinkResultDTO consultaVepsPagados(String nroTarjeta, String cuitAdh, String canal, String cuitOp,
			Map paramConsulta) throws ServiceException, RemoteException {

		LinkResultDTO linkResult = new LinkResultDTO();
		List result = CollectionFactory.createList();

		HeaderRequestAFIP headerRequest = cargarHeaderAFIP(null, nroTarjeta, canal, cuitAdh, cuitOp);

		ParamConsultaVeps param = new ParamConsultaVeps();
		param.setPagina("");
		param.setMaxcantidad("10");
		// Both CUITs are always sent here, whereas consultaVepsPendientes blanks one of them
		// according to the query type.
		String cuitContribuyente = (String) paramConsulta.get("cuitContribuyente");
		param.setCuitcontribuyente(cuitContribuyente);
		String cuitOriginante = (String) paramConsulta.get("cuitOriginante");
		param.setCuitoriginante(cuitOriginante);
		param.setNrovep((String) paramConsulta.get("nroVep"));
		param.setFechadesde((String) paramConsulta.get("fechaDesde"));
		param.setFechahasta((String) paramConsulta.get("fechaHasta"));
		// getTipoConsulta gets a null map, so aplicaBugAFIP is false and nroVep cannot force "3";
		// the type depends only on which CUIT matches cuitAdh.
		param.setTipoConsulta(getTipoConsulta(cuitAdh, cuitOriginante, cuitContribuyente, null));

		String pag = "00";
		String pagSig = "01";
		logger.info("ConsultaVepsPagados: tarjeta [" + nroTarjeta + "]" + "  - adherente [" + cuitAdh
				+ "] - operador [" + cuitOp + "] - canal [" + canal + "]");
		while (!pag.equals(pagSig)) {
			pag = pagSig;
			param.setPagina(pag);

			ConsultaVepsPagadosDTO consultaVepsPagadosResponse = null;
			// Timing restarts for each page, so each logged time belongs to that page's request
			// alone.
			long tInicial = System.currentTimeMillis();
			ServicioHomeBankingSoap service = getService();

			logger.info("ConsultaVepsPagados: pagina - [" + pag + "]");
			consultaVepsPagadosResponse = service.consultaVepsPagados(headerRequest, param);

			long tFinal = System.currentTimeMillis();
			long total = tFinal - tInicial;
			logger.debug("ConsultaVepsPagados: Tiempo del request [" + total + "]ms");
			if (consultaVepsPagadosResponse != null) {
				linkResult = validarResultado(headerRequest,
						consultaVepsPagadosResponse.getHeaderResponse());
				if (!linkResult.hasErrors()) {
					List resultPage = getListaVeps(consultaVepsPagadosResponse.getListaVeps(), false);
					result.addAll(resultPage);
					pagSig = consultaVepsPagadosResponse.getListaVeps().getPagina();
				} else {
					pagSig = pag;
					resultadoVacio();
				}
			}
		}

		// As in the other paged queries, the gathered list is stored even when the last page
		// reported an error.
		linkResult.setResultado(result);

		return linkResult;
	}

	/**
	 * Recupera el pago de un VEP y devuelve su codigo de seguridad.
	 */
	public LinkResultDTO recuperarPagoVep(String nroTarjeta, String cuitAdh, String canal, String cuitOp,
			Map paramConsulta, int idOperacion) throws ServiceException, RemoteException {

		LinkResultDTO linkResult = new LinkResultDTO();

		HeaderRequestAFIP headerRequest = cargarHeaderAFIP(null, nroTarjeta, canal, cuitAdh, cuitOp);
		String nroVep = (String) paramConsulta.get("nroVep");
		RecuperoPagoVep pagoVep = new RecuperoPagoVep();
		pagoVep.setHeaderRequest(headerRequest);
		pagoVep.setNroVep(nroVep);

		PagoVEPDTO pagoVepResponse = null;

		long tInicial = System.currentTimeMillis();
		ServicioHomeBankingSoap service = getService();

		logger.info("RecuperoPagoVep: tarjeta [" + nroTarjeta + "]" + " - adherente [" + cuitAdh
				+ "] - operador [" + cuitOp + "] - canal [" + canal + "]");
		pagoVepResponse = service.recuperoPagoVep(headerRequest, nroVep);

		long tFinal = System.currentTimeMillis();
		long total = tFinal - tInicial;
		logger.debug("RecuperoPagoVep: Tiempo del request [" + total + "]ms");

		// Same outcome as pagarVep: the security code from the CP XML on success, the error code
		// and description otherwise, and an empty result when the response is null.
		if (pagoVepResponse != null) {
			linkResult = validarResultado(headerRequest, pagoVepResponse.getHeaderResponse());
			if (!linkResult.hasErrors()) {
				AfipFactory afipFactory = new AfipFactory();
				String codSeguridad = afipFactory.getCodSeguridadFromXml(pagoVepResponse.getCP());
				linkResult.setResultado(codSeguridad);
			} else
				resultadoVacio();
		}

		return linkResult;
	}

	/**
	 * Obtiene el proxy del servicio de Link.
	 * 
	 * @return {@link ServicioHomeBankingSoap}
	 */
	private ServicioHomeBankingSoap getService() {
		// Builds a new JAX-WS proxy on every call; the generated WSDL location also serves as the
		// endpoint address.
		try {

			URL wsdlURL = ServicioHomeBanking.WSDL_LOCATION;

			JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();

			factory.setServiceClass(ServicioHomeBankingSoap.class);
			String endpointUrl = wsdlURL.toString();
			factory.setAddress(endpointUrl);

			// Inbound interceptors run in the order they are added, so UTF8Interceptor comes
			// before the logging interceptor.
			factory.getInInterceptors().add(new UTF8Interceptor());

			// El interceptor de entrada tiene que volver a leer la respuesta para que lo
			// pueda mostrar por pantalla

			LoggingInInterceptor logIn = new LoggingInInterceptor();
			logIn.setPrettyLogging(true);
			factory.getInInterceptors().add(logIn);

			// el interceptor de salida muestra el request
			BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
			logOut.setPrettyLogging(true);
			factory.getOutInterceptors().add(logOut);

			// CXF proxy configuration parameters
			LinkCXFConfig linkCXFConfig = (LinkCXFConfig) ServiceProvider.getInstance().lookupService(
					"BancaConfigLinkCXF");
			// Create the proxy
			ServicioHomeBankingSoap runtimeService = (ServicioHomeBankingSoap) factory.create();

			// timeout
			Client client = ClientProxy.getClient(runtimeService);
			// Timeouts are set only when the configuration says not to use the default. The one
			// configured value sets both the connection and the receive timeout, which
			// HTTPClientPolicy reads as milliseconds.
			if (null != client) {
				HTTPConduit conduit = (HTTPConduit) client.getConduit();
				HTTPClientPolicy policy = new HTTPClientPolicy();
				if (!linkCXFConfig.isDefaultTimeout()) {
					long timeout = linkCXFConfig.getTimeout().intValue();
					policy.setConnectionTimeout(timeout);
					policy.setReceiveTimeout(timeout);
				}
				// With a threshold of one byte, any larger request body is sent chunked, since
				// HTTPClientPolicy allows chunking unless told otherwise.
				policy.setChunkingThreshold(1);
				policy.setAutoRedirect(linkCXFConfig.getAutoRedirect());
				// The new policy replaces the conduit's client settings, so any field not set here
				// keeps the HTTPClientPolicy default.
				conduit.setClient(policy);
			}

			return runtimeService;

		} catch (ServiceException e) {
			// A ServiceException from the configuration lookup is logged and rethrown as the
			// configuration exception that ExceptionFactory builds.
			logger.error("", e);
			throw ExceptionFactory.createConfigurationException(e);
		}

	}

	/**
	 * Paga un VEP con los datos del request de Link.
	 * 
	 * @param requestDTO
	 *            Header y datos del pago
	 * @param loggerMap
	 *            Datos adicionales para el log
	 * @return {@link LinkResultDTO}
	 */
	public LinkResultDTO pagarVep(RequestLinkDTO requestDTO, Map loggerMap) throws Exception {
		LinkResultDTO linkResult = new LinkResultDTO();

		HeaderLinkDTO requestHeader = requestDTO.getHeader();
		// The operation id, unboxed to an int, becomes the header's request number; requestData
		// must be a PagarVepDTO, or the cast below fails.
		HeaderRequestAFIP headerRequest = cargarHeaderAFIP(requestHeader.getIdOperacion().intValue(),
				requestHeader.getNroTarjeta(), requestHeader.getCanal(), requestHeader.getCuitAdh(),
				requestHeader.getCuitOp());
		PagarVepDTO pagoRequestDTO = (PagarVepDTO) requestDTO.getRequestData();

		// The account gets the same fixed currency, state and debit values as in the map-based
		// overload.
		Cuenta cuenta = new Cuenta();
		cuenta.setNumero(pagoRequestDTO.getNumeroCuenta());
		cuenta.setTipo(pagoRequestDTO.getTipoCuenta());
		cuenta.setDescripcion(pagoRequestDTO.getCuentaDescripcion());
		cuenta.setMoneda(PKConstants.MONEDA_PESOS_LINK);
		cuenta.setEstado("1");
		cuenta.setDebitoCredito("D");

		ParamPagoVep param = new ParamPagoVep();
		param.setImporte(pagoRequestDTO.getImporte());
		param.setCuitcontribuyente(pagoRequestDTO.getCuitContribuyente());
		param.setNrovep(pagoRequestDTO.getNroVep());
		param.setCuenta(cuenta);

		PagoVEPDTO pagoVepResponse = null;

		ServicioHomeBankingSoap service = getService();
		// The operation id and loggerMap go to LoggerBI together with the message; the map is not
		// read anywhere else.
		logger.info("PagoVep: tarjeta [" + requestHeader.getNroTarjeta() + "] -" + " adherente ["
				+ requestHeader.getCuitAdh() + "] - operador [" + requestHeader.getCuitOp() + "] - canal ["
				+ requestHeader.getCanal() + "]", requestHeader.getIdOperacion(), loggerMap);
		try {

			pagoVepResponse = service.pagoVep(headerRequest, param);

			if (pagoVepResponse != null) {

				linkResult = validarResultado(headerRequest, pagoVepResponse.getHeaderResponse());
				if (!linkResult.hasErrors()) {
					AfipFactory afipFactory = new AfipFactory();
					String codSeguridad = afipFactory.getCodSeguridadFromXml(pagoVepResponse.getCP());
					linkResult.setResultado(codSeguridad);
				} else
					resultadoVacio();
			}
			return linkResult;
		} catch (Exception e) {
			// Unlike the map-based overload, this one logs no timing and rethrows the exception
			// unchanged, which is why the method declares Exception.
			logger.error("ERROR LINK - PagoVep:", requestHeader.getIdOperacion(), loggerMap);
			throw e;
		}
	}

	/**
	 * Carga el header para el webservice obtenerTokenAFIP
	 * 
	 * @param idOperacion
	 * @param tarjeta
	 * @param canal
	 * @param cuitAdh
	 * @param cuitOp
	 * @return wsAfipHeaderRequest
	 * 
	 */
	private WsAfipHeaderRequest cargarWsAfipHeaderRequest(Long idOperacion, String tarjeta, String canal,
			String cuitAdh, String cuitOp) {

		ObjectFactory objectFactory = new ObjectFactory();
		logger.info("LinkServiceWrapper.cargarWsAfipHeaderRequest para operacion " + idOperacion);
		WsAfipHeaderRequest wsAfipHeaderRequest = objectFactory.createWsAfipHeaderRequest();
		// The request number is padded with zeros to eleven characters, so 123 becomes
		// "00000000123"; a null idOperacion throws NullPointerException here.
		wsAfipHeaderRequest.setNroRequerimiento(StringUtils.leftPad(idOperacion.toString(), 11, "0"));
		// For "HB" the adherent is the user and no company is sent; other channels send the
		// operator as user and the adherent as company.
		if (canal.equals("HB")) {
			wsAfipHeaderRequest.setCuitusuario(cuitAdh);
			wsAfipHeaderRequest.setCuitempresa("");
		} else {
			wsAfipHeaderRequest.setCuitusuario(cuitOp);
			wsAfipHeaderRequest.setCuitempresa(cuitAdh);
		}
		wsAfipHeaderRequest.setCanal(canal);
		wsAfipHeaderRequest.setBanco(BANCO);
		// The product goes as text left-padded with zeros to two digits.
		wsAfipHeaderRequest.setProducto(StringUtils.leftPad(Integer.valueOf(PRODUCTO).toString(), 2, "0"));
		wsAfipHeaderRequest.setFecha(DateUtils.getStringFromPattern(new Date(),
				DateUtils.DATE_FORMAT_PLAIN_INVERSE));
		wsAfipHeaderRequest.setHora(DateUtils.getStringFromPattern(new Date(), new String("HH:mm:ss")));
		wsAfipHeaderRequest.setTarjeta(tarjeta);
		wsAfipHeaderRequest.setPin("");
		wsAfipHeaderRequest.setPinEncriptado("");
		return wsAfipHeaderRequest;
	}

	/**
	 * Valida el header de respuesta del servicio de acceso a AFIP.
	 */
	private LinkResultDTO validarResultadoAccesoAfipService(WsAfipHeaderRequest requestHeader,
			WsAfipHeaderResponse responseHeader) {
		// Same rule as the other AFIP header check: the code and description are copied and logged
		// only for a non-blank error code, and a null header yields an empty result.
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if ((responseHeader != null) && (!StringUtils.isBlank(responseHeader.getErrorCodigo()))) {
			String codigoError = responseHeader.getErrorCodigo();
			String descripcionError = responseHeader.getErrorDescripcion();

			/* error en la respuesta del Link. */
			linkResultDTO.setCodigo(codigoError);
			linkResultDTO.setDescripcion(descripcionError);
			logger.error("Se produjo un error proveniente de Link con codigo [" + codigoError + "]" + " y descripcion ["
					+ descripcionError + "] -  Parametros de entrada: tarjeta [" + requestHeader.getTarjeta()
					+ "] - banco [" + requestHeader.getBanco() + "] - producto [" + requestHeader.getProducto() + "]");
		}
		return linkResultDTO;
	}

	/**
	 * Agenda de pagos de la tarjeta, consultada con LinkPagosServiceWrapper.
	 */
	public LinkResultDTO consultaAgendaPagos(String tarjeta) throws ServiceException {
		// Passes null as the second argument to LinkPagosServiceWrapper.consultaAgendaPagos.
		return new LinkPagosServiceWrapper().consultaAgendaPagos(tarjeta, null);
	}

	/**
	 * Vencimientos del servicio de pagoDTO: las cuotas de la agenda de pagos del mismo ente, usuario y
	 * codigo de adhesion.
	 */
	public LinkResultDTO consultaDetalleDeVencimientos(String tarjeta, PagoDTO pagoDTO) throws ServiceException {
		// Error results and results without a payload are returned unchanged.
		LinkResultDTO linkResultDTO = consultaAgendaPagos(tarjeta);
		if (linkResultDTO.hasErrors() || linkResultDTO.getResultado() == null) {
			return linkResultDTO;
		}
		List<DetalleVencimientoDTO> vencimientos = new ArrayList<DetalleVencimientoDTO>();
		// The agenda payload is treated as a list of PagoDTO; an element of any other type fails
		// the cast.
		for (Object elem : (List) linkResultDTO.getResultado()) {
			PagoDTO pago = (PagoDTO) elem;
			// An agenda entry is kept only if its ente code, user and abbreviated code all equal
			// those of pagoDTO.
			if (!(StringUtils.equals(pago.getCodigoEnte(), pagoDTO.getCodigoEnte()) && StringUtils.equals(pago.getUsuario(), pagoDTO.getUsuario())
					&& StringUtils.equals(pago.getCodigoAbreviado(), pagoDTO.getCodigoAbreviado()))) {
				continue;
			}
			DetalleVencimientoDTO vencimiento;
			// The concrete type follows isConBase. An entry with a base also carries its
			// abbreviated code, description, entry text and debt code; any other entry carries the
			// reference-entry flag.
			if (pago.isConBase()) {
				DetalleVencimientoConBaseDTO conBase = new DetalleVencimientoConBaseDTO();
				conBase.setCodigoAbreviado(pago.getCodigoAbreviado());
				conBase.setDescripcion(pago.getDescripcion());
				conBase.setTextoIngreso(pago.getTextoIngreso());
				conBase.setCodigoDeuda(pago.getCodigoDeuda());
				vencimiento = conBase;
			} else {
				DetalleVencimientoSinBaseDTO sinBase = new DetalleVencimientoSinBaseDTO();
				sinBase.setIngReferencia(pago.isIngresoReferencia());
				vencimiento = sinBase;
			}
			vencimiento.setId(pago.getId());
			vencimiento.setImporte(pago.getImporte());
			vencimiento.setImporteOrginalLink(pago.getImporteOriginalLink());
			vencimiento.setUsuario(pago.getUsuario());
			vencimiento.setCodigoEnte(pago.getCodigoEnte());
			vencimiento.setFechaVencimiento(pago.getVencimiento());
			vencimiento.setFechaVencimientoOrginalLink(pago.getVencimientoOriginalLink());
			vencimiento.setCuotaAnio(pago.getCuotaAnio());
			vencimiento.setConBase(pago.isConBase());
			vencimiento.setMultiplesConceptos(pago.isMultiplesConceptos());
			vencimiento.setIngresoImporte(pago.isIngresoImporte());
			vencimiento.setIngresoReferencia(pago.isIngresoReferencia());
			// Concept fields stay unset when the entry has no concept.
			if (pago.getConcepto() != null) {
				vencimiento.setCodigoConcepto(pago.getConcepto().getCodigoConcepto());
				vencimiento.setDescripcionConcepto(pago.getConcepto().getDescripcion());
				vencimiento.setTipoPago(pago.getConcepto().getTipoPago());
				vencimiento.setImporteEditable(pago.getConcepto().isImporteEditable());
			}
			vencimientos.add(vencimiento);
		}
		// The filtered list replaces the agenda in the same result object, so an agenda with no
		// matching entry gives an empty list.
		linkResultDTO.setResultado(vencimientos);
		return linkResultDTO;
	}

	/**
	 * Paga el vencimiento (nuevoImporte, si lo hay, o el importe del vencimiento) con
	 * LinkPagosServiceWrapper. Esta forma no recibe la operacion, asi que el pago se identifica con
	 * la hora del pedido.
	 */
	public LinkResultDTO pagoServicios(String tarjeta, PagoDTO pagoDTO, DetalleVencimientoDTO detalleVencimientoDTO, BigDecimal nuevoImporte,
			String referencia, String cuentaNumero, String cuentaTipo) throws ServiceException {
		ParamPagoServiciosDTO param = new ParamPagoServiciosDTO();
		// The user comes from the due item, while the ente code comes from pagoDTO.
		param.setUsuario(detalleVencimientoDTO.getUsuario());
		param.setCodigoEnte(pagoDTO.getCodigoEnte());
		// The amount is nuevoImporte when given, otherwise the due item's importe, converted by
		// convertirImporteToLink; if both are null, the importe sent is null.
		param.setImporte(convertirImporteToLink(nuevoImporte != null ? nuevoImporte : detalleVencimientoDTO.getImporte()));
		param.setConBase(detalleVencimientoDTO.isConBase());
		// The debt code sent is the due item's cuotaAnio.
		param.setCodigoDeuda(detalleVencimientoDTO.getCuotaAnio());
		param.setCodigoConcepto(detalleVencimientoDTO.getCodigoConcepto());
		param.setIngresoReferencia(detalleVencimientoDTO.isIngresoReferencia());
		param.setReferencia(referencia);
		param.setCuentaNumero(cuentaNumero);
		param.setCuentaTipo(cuentaTipo);
		return new LinkPagosServiceWrapper().pagoServicios(tarjeta, param, Long.valueOf(System.currentTimeMillis()), null);
	}

}
