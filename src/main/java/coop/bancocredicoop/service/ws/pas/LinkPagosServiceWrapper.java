package coop.bancocredicoop.service.ws.pas;

import ar.com.link.coreservices.ws.services.PasswordCallback;
import ar.com.link.linkpagos.ws.pagos.services.WSPagosService;
import ar.com.link.linkpagos.ws.pagos.services.WsAbstractResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsAdherirEnteSinBaseRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsAdherirEnteSinBaseResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsAdherirYObtenerDeudasEnteConBaseRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsAdherirYObtenerDeudasEnteConBaseResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsAdhesion;
import ar.com.link.linkpagos.ws.pagos.services.WsAgendaPago;
import ar.com.link.linkpagos.ws.pagos.services.WsBajaServiciosAdheridosRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsBajaServiciosAdheridosResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsConceptoEnte;
import ar.com.link.linkpagos.ws.pagos.services.WsCuenta;
import ar.com.link.linkpagos.ws.pagos.services.WsEnte;
import ar.com.link.linkpagos.ws.pagos.services.WsHeaderRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerAdhesionesRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerAdhesionesResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerAgendaPagoRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerAgentePadoResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerEntesRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerEntesResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerPagosEfectuadosRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerPagosEfectuadosResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerRubrosRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerRubrosResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerValidarCPERequest;
import ar.com.link.linkpagos.ws.pagos.services.WsObtenerValidarCPEResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsPago;
import ar.com.link.linkpagos.ws.pagos.services.WsPagoRealizado;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosAdherirEnteSinBase;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosAdherirYObtenerDeudasEnteConBase;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosBajaServiciosAdheridosRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosEntradaComunes;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosObtenerAdhesionesRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosObtenerAgendaPagoRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosObtenerEntesRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosObtenerPagosEfectuadosRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosObtenerRubrosRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosRealizarPagosRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsParametrosValidarCPERequest;
import ar.com.link.linkpagos.ws.pagos.services.WsRealizarPagosRequest;
import ar.com.link.linkpagos.ws.pagos.services.WsRealizarPagosResponse;
import ar.com.link.linkpagos.ws.pagos.services.WsResultadoPago;
import ar.com.link.linkpagos.ws.pagos.services.WsRubro;
import ar.com.link.linkpagos.ws.pagos.services.WsVencimientoPago;
import ar.com.link.linkpagos.ws.pagos.services.impl.WSPagosServiceImplService;

import com.dorberio.cbank.domain.dto.KeyValueDTO;
import com.dorberio.cbank.framework.security.BancaConfigService;
import com.dorberio.cbank.utils.formatter.DateFormatter;

import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.serviciosadheridos.ConceptoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.EnteDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.PagoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.PagoEfectuadoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.PagoRealizadoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ParamPagoServiciosDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ServicioAdheridoLinkDTO;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.ws.security.wss4j.WSS4JOutInterceptor;

/**
 * LinkPagosServiceWrapper implementa los servicios de la api de pagos del proveedor Link, abstrayendo el uso de
 * request, responses, headers, etc.
 * 
 */
public class LinkPagosServiceWrapper {

	private static final LoggerBI logger = LoggerBI.getLogger(LinkPagosServiceWrapper.class);
	public static final String FORMATO_FECHA_LINK_AGENDA_PAGOS = "yyMMdd";
	public static final String FORMATO_FECHA_LINK = "yyyyMMdd";
	private static final String ERROR_PREFIJO = "PAS";
	// LINK: Valor fijo
	private static final String FIID = "3121";
	private static final String CANAL = "HB-3121";
	private static final String PRODUCTO = "50";
	private static final String TIPO_TERMINAL = "74";
	private static final String ENTIDAD_EMISORA = "3121";
	// El codigo de rubro que indica que se pagan tarjetas
	private static final Integer CODIGO_RUBRO_TARJETA = 9;
	public static final String CORIDOG_RESULTADO_OK = "00";
	// valores que vienen en el campo tipoPago de WsConceptoEnte (que a su vez viene como respuesta de WsAgendaPago)
	public static final String PAGO_MAYOR_IGUAL = "PAGO_MAYOR_IGUAL";
	public static final String PAGO_MENOR_IGUAL = "PAGO_MENOR_IGUAL";
	public static final String PAGO_INDISTINTO = "PAGO_INDISTINTO";
	public static final String TIPO_PAGO_IGUAL = "PAGO_IGUAL";
	// stub del servicio WS de Link
	private WSPagosService wsPagosService = null;

	private WSPagosService getService(Map<String, Object> loggerMap) throws BusinessException {
		// devuelve el servicio previamente instanciada su referencia
		if (wsPagosService == null) {
			// si aun no se instancio el objeto del servicio WS, se realizan todos los pasos necesarios para lograrlo
			try {
				// se instancia el servicio
				WSPagosServiceImplService ss = new WSPagosServiceImplService();
				// The field is assigned before the interceptors are added; if a later step throws,
				// the catch clears it, so the next call builds the stub again.
				wsPagosService = ss.getWSPagosServiceImplPort();
				// se agregan interceptores y configuracion de seguridad para el servicio
				Client cxfClient = ClientProxy.getClient(wsPagosService);
				// carga la configuracion
				BancaConfigService bancaConfig =
						(BancaConfigService) ServiceProvider.getInstance().lookupService("BancaConfigServiceLink");
				String user = bancaConfig.getUserLink();
				String pass = bancaConfig.getPassLink();
				// out
				cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());
				// SAAJOutInterceptor is added before the WSS4J interceptor here. The UsernameToken
				// header is built from the configured Link user and password.
				cxfClient.getOutInterceptors().add(createWss4jInConfiguration(user, pass));

				// log
				Client client = ClientProxy.getClient(wsPagosService);
				LoggingInInterceptor logIn = new LoggingInInterceptor();
				logIn.setPrettyLogging(true);
				client.getInInterceptors().add(logIn);
				BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
				logOut.setPrettyLogging(true);
				client.getOutInterceptors().add(logOut);
			} catch (Exception e) {
				wsPagosService = null;
				// en caso que exista alguna excepcion, se agrega un mensaje de error
				logger.error("", loggerMap, e);
				// se relanza la excepcion a modo de indicador de error
				throw ExceptionFactory.createBusinessException(e.getMessage(), e);
			}
		}
		return wsPagosService;
	}

	private WSS4JOutInterceptor createWss4jInConfiguration(String user, String password) {
		Map<String, Object> props = new HashMap<String, Object>();
		// WSS4J config: a UsernameToken with a plain-text password. The callback supplies the
		// password when the header is signed.
		props.put("action", "UsernameToken");
		props.put("passwordType", "PasswordText");
		props.put("user", user);
		props.put("passwordCallbackRef", new PasswordCallback(password));
		return new WSS4JOutInterceptor(props);
	}

	/**
	 * Devuelve un &oacute;bjeto WsHeaderRequest con el contenido para la cabecera del Request que necesita el
	 * proveedor.
	 * 
	 * @param numeroTarjeta
	 *            el numero de tarjeta.
	 * @param idRequerimiento
	 *            el idRequerimiento generado.
	 * @param fecha
	 *            la fecha formateada para LInK. ver DateFormatter.formatLinkTime.
	 * @return el objeto WsHeaderRequest cargado con todos los campos necesarios.
	 * @throws ServiceException si ocurre exception en el acceso al service provider o al caragr/buscar la config.
	 */
	private WsHeaderRequest getHeader(String numeroTarjeta, String idRequerimiento, String fecha)
			throws ServiceException {
		WsHeaderRequest header = new WsHeaderRequest();
		header.setIdRequerimiento(idRequerimiento);
		BancaConfigService bancaConfig =
				(BancaConfigService) ServiceProvider.getInstance().lookupService("BancaConfigServiceLink");
		header.setIpCliente(bancaConfig.getIpNateoLink());
		header.setTimeStamp(fecha);
		header.setIdEntidad(FIID);
		header.setIdUsuario(numeroTarjeta);
		header.setCanal(CANAL);
		return header;
	}

	/**
	 * Setea a <i>parametros</i> con la informacion necesaria: idEntidadEmisora, tipoTerminal y numeroTarjeta.
	 * 
	 * @param <T>
	 *            los tipos que extienden de WsParametrosEntradaComunes.
	 * @param parametros
	 *            el tipo generico de WsParametrosEntradaComunes en el que se desean cargar los parametros.
	 * @param tarjeta
	 *            el numero de tarjeta.
	 * @return los parametros con la informacion procesada.
	 */
	private <T extends WsParametrosEntradaComunes> T getParametrosEntradaComunes(T parametros, String tarjeta) {
		parametros.setIdEntidadEmisora(ENTIDAD_EMISORA);
		parametros.setTipoTerminal(TIPO_TERMINAL);
		parametros.setNumeroTarjeta(tarjeta);
		return parametros;
	}

	/**
	 * Valida si los parametros cumplieron un buen resultado. Este valor es el atributo codigoResultado, contenido en
	 * WsAbstractResponse. Devuelve un objeto LinkResultDTO con el campo <i>codigo</i> cargado si ocurre alguna excepcion
	 * que se necesite gestionar. En caso opuesto, el objeto devuelto se encuentra vacio.
	 * 
	 * @param response
	 *            el resultado de la operacion con el servicio web.
	 * @return un objeto con todos los errores si es que ocurrieron.
	 */
	private LinkResultDTO validarResultado(WsAbstractResponse response) {
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		// se comprueban los posibles errores
		if (response != null && !StringUtils.isBlank(response.getCodigoResultado())
				&& !CORIDOG_RESULTADO_OK.equals(response.getCodigoResultado())) {
			// ********** hubo errores
			String codigoError = response.getCodigoResultado();
			// Error codes are namespaced with the PAS prefix so they are kept apart from LINK-999
			// and other sources.
			linkResultDTO.setCodigo(ERROR_PREFIJO + codigoError);
		}
		return linkResultDTO;
	}

	/**
	 * Valida si los datos devueltos por un resultado de una consulta a Link son correctos y estan de acuerdo a lo
	 * esperado. Si ocurre algun codigo, lo agrega en <b>linkResultDTO</b>.
	 * 
	 * @param linkResultDTO
	 *            el linkResultDTO.
	 * @param resultadoPago
	 *            el resultado a comprobar.
	 */
	private void validarResultadoPago(LinkResultDTO linkResultDTO, WsResultadoPago resultadoPago) {
		// se comprueban los posibles errores
		if (!StringUtils.isBlank(resultadoPago.getCodigoResultadoPago())
				&& !CORIDOG_RESULTADO_OK.equals(resultadoPago.getCodigoResultadoPago())) {
			// ********** hubo errores
			String codigoError = resultadoPago.getCodigoResultadoPago();
			// se indica el error
			linkResultDTO.setCodigo(ERROR_PREFIJO + codigoError);
		}
	}

	/**
	 * obtenerCalendarFromLink.
	 * @param fecha el string dato de la fecha.
	 * @param patron donde se encuentra el formato de la fecha.
	 * @return el calendar que representa la fecha de 'fecha'.
	 * @throws ServiceException cuando hubo problema con el parseo de la fecha.
	 */
	public static Calendar obtenerCalendarFromLink(String fecha, String patron) throws ServiceException {
		Calendar calendar = null;
		// Blank dates and dates holding '*' give a null Calendar instead of a parse error. Only a
		// non-blank value that fails the pattern throws, as a ServiceException.
		if (!StringUtils.isBlank(fecha) && !contieneAsteriscos(fecha)) {
			try {
				calendar = DateUtils.getCalendarFromPattern(fecha, patron);
			} catch (ParseException e) {
				logger.error("Se recibio de Link, un formato de fecha que no"
						+ " coincide con la especificacion [" + fecha + "]", null, e);
				throw ExceptionFactory.createServiceException("", e);
			}
		}
		return calendar;
	}

	/**
	 * contieneAsteriscos.
	 * @param cadena la cadena a verificar si tiene asteriscos.
	 * @return <code>Boolean.TRUE</code> si contiene *, <code>Boolean.FALSE</code> caso contrario.
	 */
	public static boolean contieneAsteriscos(String cadena) {
		boolean contieneAstericos = false;
		if (!StringUtils.isEmpty(cadena)) {
			StringBuffer cadenaBuffer = new StringBuffer(cadena.trim());
			contieneAstericos = cadenaBuffer.indexOf("*") != -1;
		}
		return contieneAstericos;
	}

	/**
	 * Consulta y devuelve los rubros de los entes que nos pueden consultar y pagar. retorna los rubros dentro de una
	 * lista de KeyValueDTO, donde el atributo <i>key</i> tiene el <b>Codigo</b> y <i>value</i> tiene el
	 * <b>Descripcion</b>. El codigo de rubro se completa con ceros a la izquierda hasta 2 digitos.
	 * 
	 * @param tarjeta
	 *            el numero de tarjeta.
	 * @param loggerMap map con datos para loguear.
	 * @return un lista de objetos KeyValueDTO con los pares [codigoRubro, descripcionRubro].
	 * @throws ServiceException cuando algun resultado no halla sido el esperado.
	 */
	public LinkResultDTO consultaRubros(String tarjeta, Map<String, Object> loggerMap) throws ServiceException {
		// se obtiene el header especifico para el pedido
		WsHeaderRequest wsHeaderRequest = getHeader(tarjeta,
				UUID.randomUUID().toString(), DateFormatter.formatLinkTime(Calendar.getInstance().getTime()));
		// se instancia el request para realizar la llamada al servicio
		WsObtenerRubrosRequest request = new WsObtenerRubrosRequest();
		request.setCabecera(wsHeaderRequest);
		WsParametrosObtenerRubrosRequest parametrosRequest =
				getParametrosEntradaComunes(new WsParametrosObtenerRubrosRequest(), tarjeta);
		request.setDatosObtenerRubros(parametrosRequest);
		WsObtenerRubrosResponse response = null;
		// se hace el pedido al servicio Web
		try {
			response = getService(loggerMap).obtenerRubros(request);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			// Any transport, configuration or SOAP failure is rethrown unchecked, bypassing the
			// declared ServiceException. Only a response that was actually received is turned into
			// a LinkResultDTO. All service methods below follow the same pattern.
			throw new RuntimeException(e.getMessage(), e);
		}
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (response != null) {
			// se analiza la respuesta
			linkResultDTO = validarResultado(response);
			if (!linkResultDTO.hasErrors() && response.getRubros() != null
					&& response.getRubros().getRubro() != null) {
				// se convirtio la respuesta del servicio en una lista de objectoss WsRubro.
				List<WsRubro> rubrosLink = response.getRubros().getRubro();
				List<KeyValueDTO> rubros = new ArrayList<KeyValueDTO>();
				for (WsRubro rubroLink : rubrosLink) {
					// Entries missing a code or a description are dropped rather than sent as
					// blank options.
					if (!StringUtils.isBlank(rubroLink.getCodigo()) && !StringUtils.isBlank(rubroLink.getDescripcion())) {
						// se crea un nuevo objeto KeyValueDTO y agrega a la lista antes mencionada
						rubros.add(new KeyValueDTO(StringUtils.leftPad(rubroLink.getCodigo().trim(), 2, "0"),
								rubroLink.getDescripcion().trim()));
					}
				}
				// se ordena la lista por orden alfabetico para poder mostrarla con combos
				CollectionUtils.sort(rubros, new Comparator<KeyValueDTO>() {
					public int compare(KeyValueDTO o1, KeyValueDTO o2) {
						// Sorting by description assumes every description is non-null. That holds
						// here because blank entries were filtered out above.
						return o1.getDescription().compareTo(o2.getDescription());
					}
				});
				// se setea la lista con la informacion
				linkResultDTO.setResultado(rubros);
			}
		} else {
			// LINK-999 marks a null response from the service. It is different from a PAS code,
			// which means Link itself reported an error.
			linkResultDTO.setCodigo("LINK-999");
		}
		return linkResultDTO;
	}

	/**
	 * Consulta los entes que nos pueden pagar un rubro.
	 * @param tarjeta nro de tarjeta del usuario que realiza la consulta.
	 * @param codigoRubro codigo del rubro al cual solicitamos los entes.
	 * @param loggerMap map con datos para loguear.
	 * @return un LinkResultDTO que contiene un 'resultado' en caso de ejecucion correcta del servicio.
	 * @throws ServiceException si ocurre excepcion al obtener la configuracion.
	 */
	public LinkResultDTO consultaEntes(String tarjeta, String codigoRubro, Map<String, Object> loggerMap)
			throws ServiceException {
		// se obtiene el header especifico para el pedido
		WsHeaderRequest wsHeaderRequest = getHeader(tarjeta, UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime()));
		WsObtenerEntesRequest request = new WsObtenerEntesRequest();
		request.setCabecera(wsHeaderRequest);
		WsParametrosObtenerEntesRequest parametrosRequest =
				getParametrosEntradaComunes(new WsParametrosObtenerEntesRequest(), tarjeta);
		parametrosRequest.setCodigoRubro(codigoRubro);
		request.setDatosObtenerEntes(parametrosRequest);
		WsObtenerEntesResponse response = null;
		try {
			response = getService(loggerMap).obtenerEntes(request);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw new RuntimeException(e.getMessage(), e);
		}
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (response != null) {
			linkResultDTO = validarResultado(response);
			if (!linkResultDTO.hasErrors() && response.getEntes() != null && response.getEntes().getEnte() != null) {
				// se convirtio la respuesta del servicio en una lista de objectoss WsEnte.
				List<WsEnte> entesLink = response.getEntes().getEnte();
				List<EnteDTO> entes = new ArrayList<EnteDTO>();
				for (WsEnte enteLink : entesLink) {
					// Disabled entes are left out. The code and description of an enabled ente are
					// trimmed without a null check, so a missing value throws
					// NullPointerException.
					if (enteLink.isHabilitado()) {
						entes.add(new EnteDTO(enteLink.getCodigo().trim(), enteLink.getDescripcion().trim(),
								enteLink.isManejaBaseDeudas()));
					}
				}
				// se ordena la lista por orden alfabetico para poder mostrarla con combos
				CollectionUtils.sort(entes, new Comparator<EnteDTO>() {
					public int compare(EnteDTO o1, EnteDTO o2) {
						// The comparator calls compareTo on the description with no null guard.
						return o1.getDescripcion().compareTo(o2.getDescripcion());
					}
				});
				// se setea la lista con la informacion
				linkResultDTO.setResultado(entes);
			}
		} else {
			linkResultDTO.setCodigo("LINK-999");
		}
		return linkResultDTO;
	}

	/**
	 * Obtiene el usuarioLP y luego se adhiere el servicio. Depende de conBase se ejecuta <i>adherirServicioConBase</i>
	 * o <i>adherirServicioSinBase</i>.
	 * 
	 * @param tarjeta nro de tarjeta del usuario que realiza la consulta.
	 * @param codigoEnte el codigo de ente al que se deasea adherir.
	 * @param conBase true si es ente maneja base de datos.
	 * @param codigoPago c&oacute;digo de pago para identificar al usuario en el ente.
	 * @return el c&oacute;digo de adherici&oacute;n
	 * @param loggerMap map con datos para loguear.
	 * @throws ServiceException si ocurre excepcion al llamar al proveedor.
	 */
	public LinkResultDTO adherirServicio(String tarjeta, String codigoEnte, Boolean conBase, String codigoPago,
			Map<String, Object> loggerMap) throws ServiceException {
		// el resultado con la validarCPE
		LinkResultDTO resultado = validarCPE(tarjeta, codigoEnte, codigoPago, loggerMap);
		// la validacion es OK?
		if (!resultado.hasErrors()) {
			// si, seguir con la adhesion
			if (conBase) {
				// adherirYObtenerDeudasConBase
				resultado = adherirServicioConBase(tarjeta, codigoEnte, conBase, (String) resultado.getResultado(),
						loggerMap);
			} else {
				// The result is a String whenever validation reports no error. It can still be
				// null if Link sent a blank usuarioLP, and that null is then passed along as
				// usuarioLP.
				resultado = adherirServicioSinBase(tarjeta, codigoEnte, conBase, (String) resultado.getResultado(),
						loggerMap);
			}
		}
		return resultado;
	}

	/**
	 * Adhiere un servicio para consultar deudas sin tener base de datos en el proveedor.
	 * 
	 * @param tarjeta nro tarjeta
	 * @param codigoEnte codigo del ente.
	 * @param conBase true si es ente maneja base de datos.
	 * @param codigoPago codigo de pago del usuario.
	 * @param loggerMap map con datos para loguear.
	 * @return el codigo de adhesion.
	 * @throws ServiceException si ocurre excepcion al llamar al proveedor.
	 */
	private LinkResultDTO adherirServicioSinBase(String tarjeta, String codigoEnte, Boolean conBase,
			String codigoPago, Map<String, Object> loggerMap) throws ServiceException {
		// se obtiene el header especifico para el pedido
		WsHeaderRequest wsHeaderRequest = getHeader(tarjeta, UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime()));
		WsAdherirEnteSinBaseRequest request = new WsAdherirEnteSinBaseRequest();
		request.setCabecera(wsHeaderRequest);
		WsParametrosAdherirEnteSinBase parametrosRequest =
				getParametrosEntradaComunes(new WsParametrosAdherirEnteSinBase(), tarjeta);
		parametrosRequest.setCodigoEnte(codigoEnte);
		parametrosRequest.setUsuarioLP(codigoPago);
		request.setDatosAdherirEnteSinBase(parametrosRequest);
		WsAdherirEnteSinBaseResponse response = null;
		try {
			response = getService(loggerMap).adherirEnteSinBase(request);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw new RuntimeException(e.getMessage(), e);
		}
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (response != null) {
			linkResultDTO = validarResultado(response);
			if (!linkResultDTO.hasErrors() && !StringUtils.isBlank(response.getCodigoAdhesion())) {
				// el codigo numerico que se devuelve de la adhesion
				// se lo asigna al resultado
				linkResultDTO.setResultado(response.getCodigoAdhesion().trim());
			}
		} else {
			linkResultDTO.setCodigo("LINK-999");
		}
		return linkResultDTO;
	}

	/**
	 * Adhiere un servicio para consultar deudas con base de datos en el proveedor.
	 * 
	 * @param tarjeta nro tarjeta
	 * @param codigoEnte codigo del ente.
	 * @param conBase true si es ente maneja base de datos.
	 * @param codigoPago codigo de pago del usuario.
	 * @param loggerMap map con datos para loguear.
	 * @return el codigo de adhesion.
	 * @throws ServiceException si ocurre exception en la ejecucion del servicio.
	 */
	private LinkResultDTO adherirServicioConBase(String tarjeta, String codigoEnte, Boolean conBase,
			String codigoPago, Map<String, Object> loggerMap) throws ServiceException {
		// se obtiene el header especifico para el pedido
		WsHeaderRequest wsHeaderRequest = getHeader(tarjeta, UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime()));
		// se instancia el request para realizar la llamada al servicio
		WsAdherirYObtenerDeudasEnteConBaseRequest request = new WsAdherirYObtenerDeudasEnteConBaseRequest();
		request.setCabecera(wsHeaderRequest);
		WsParametrosAdherirYObtenerDeudasEnteConBase parametrosRequest =
				getParametrosEntradaComunes(new WsParametrosAdherirYObtenerDeudasEnteConBase(), tarjeta);
		parametrosRequest.setCodigoEnte(codigoEnte);
		parametrosRequest.setUsuarioLP(codigoPago);
		// Desadherir=false makes this call adhere and fetch debts, not unsubscribe.
		parametrosRequest.setDesadherir(Boolean.FALSE);
		request.setDatosAdherirYObtenerDeudasEnteConBase(parametrosRequest);
		WsAdherirYObtenerDeudasEnteConBaseResponse response = null;
		try {
			response = getService(loggerMap).adherirYobtenerDeudasEnteConBase(request);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw new RuntimeException(e.getMessage(), e);
		}
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (response != null) {
			// se analiza la respuesta
			linkResultDTO = validarResultado(response);
			// se obtuvo una buena respuesta?
			if (!linkResultDTO.hasErrors() && !StringUtils.isBlank(response.getCodigoAdhesion())) {
				// el codigo numerico que se devuelve de la adhesion
				// se lo asigna al resultado
				linkResultDTO.setResultado(response.getCodigoAdhesion().trim());
			}
		} else {
			linkResultDTO.setCodigo("LINK-999");
		}
		return linkResultDTO;
	}

	/**
	 * M&eacute;todo que obtiene todos los servicios adheridos por el usuario en base a la tarjeta dada. Si la
	 * operaci&oacute;n es exitosa, en el LinkResultDTO se devuelve, con el atributo <i>resultado</i> cargado, una lista
	 * de objetos de tipo ServicioAdheridoLinkDTO.
	 * @param tarjeta la tarjeta del usuario.
	 * @param loggerMap map con datos para loguear.
	 * @return el objeto LinkResultDTO con el resultado.
	 * @throws ServiceException si ocurre excepcion en el acceso al proveedor.
	 */
	public LinkResultDTO consultaServiciosAdheridos(String tarjeta, Map<String, Object> loggerMap)
			throws ServiceException {
		// se obtiene el header especifico para el pedido
		WsHeaderRequest wsHeaderRequest = getHeader(tarjeta, UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime()));
		WsObtenerAdhesionesRequest request = new WsObtenerAdhesionesRequest();
		// se setea la cabecera en la peticion
		request.setCabecera(wsHeaderRequest);
		WsParametrosObtenerAdhesionesRequest parametrosRequest =
				getParametrosEntradaComunes(new WsParametrosObtenerAdhesionesRequest(), tarjeta);
		request.setDatosObtenerAdhesiones(parametrosRequest);
		WsObtenerAdhesionesResponse response = null;
		try {
			response = getService(loggerMap).obtenerAdhesiones(request);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw new RuntimeException(e.getMessage(), e);
		}
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (response != null) {
			linkResultDTO = validarResultado(response);
			if (!linkResultDTO.hasErrors() && response.getAdhesiones() != null
					&& response.getAdhesiones().getAdhesion() != null) {
				// se convirtio la respuesta del servicio en una lista de objectoss WsAdhesion
				List<WsAdhesion> serviciosLink = response.getAdhesiones().getAdhesion();
				List<ServicioAdheridoLinkDTO> servicios = new ArrayList<ServicioAdheridoLinkDTO>();
				for (WsAdhesion servicioAdherido : serviciosLink) {
					String descripcionEnte = null;
					// getEnte() is dereferenced without a null check, so an adhesion with no ente
					// throws.
					if (!StringUtils.isBlank(servicioAdherido.getEnte().getDescripcion())) {
						descripcionEnte = servicioAdherido.getEnte().getDescripcion().trim();
					}
					// si existe la informacion requerida, se agrega el servicio
					if (!StringUtils.isBlank(servicioAdherido.getEnte().getCodigo())
							&& !StringUtils.isBlank(servicioAdherido.getCodigoAdhesion())
							&& !StringUtils.isBlank(servicioAdherido.getUsusarioLP())) {
						// se crea un nuevo objeto ServicioAdheridoLinkDTO y agrega en la lista previamente creada
						servicios.add(new ServicioAdheridoLinkDTO(null, null, servicioAdherido.getEnte().getCodigo()
								.trim(), servicioAdherido.getCodigoAdhesion().trim(), descripcionEnte,
								servicioAdherido.getUsusarioLP().trim(), null, null, null, null));
					}
				}
				// se ordena la lista por orden alfabetico para poder mostrarla con combos
				CollectionUtils.sort(servicios, new Comparator<ServicioAdheridoLinkDTO>() {
					public int compare(ServicioAdheridoLinkDTO o1, ServicioAdheridoLinkDTO o2) {
						// getNombreEnte is expected to hold the ente description. When that
						// description was blank it is null, and this comparator throws
						// NullPointerException.
						return o1.getNombreEnte().compareTo(o2.getNombreEnte());
					}
				});
				linkResultDTO.setResultado(servicios);
			}
		} else {
			linkResultDTO.setCodigo("LINK-999");
		}
		return linkResultDTO;
	}

	/**
	 * obtiene el listado de pagos realizados, en un lapso determinado, tanto para servicios con base y sin base. Si la
	 * operaci&oacute;n es exitosa, contenido dentro del LinkResultDTO se encuentra una lista de
	 * <code>PagoEfectuadoDTO</code>, configurado en el atributo <i>resultado</i>.
	 * @param tarjeta el nro de la tarjeta del usuario.
	 * @param ente el ente al cual se consultan los pagos realizados.
	 * @param codigoIdentificacion codigo que identifica al pagador.
	 * @param fechaDesde fecha desde la cual se consultan los pagos.
	 * @param fechaHasta fecha hasta (menor o igual) la cual se consultan los pagos.
	 * @param loggerMap map con datos para loguear.
	 * @return un LinkResultDTO con los pagos realizados.
	 * @throws ServiceException si se produjo alguna excepcion en el acceso a los servicios del proveedor.
	 */
	public LinkResultDTO consultaPagosEfectuados(String tarjeta, String ente, String codigoIdentificacion,
			DateUnit fechaDesde, DateUnit fechaHasta, Map<String, Object> loggerMap) throws ServiceException {
		// se obtiene el header especifico para el pedido
		WsHeaderRequest wsHeaderRequest = getHeader(tarjeta, UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime()));
		WsObtenerPagosEfectuadosRequest request = new WsObtenerPagosEfectuadosRequest();
		request.setCabecera(wsHeaderRequest);
		WsParametrosObtenerPagosEfectuadosRequest parametrosRequest =
				getParametrosEntradaComunes(new WsParametrosObtenerPagosEfectuadosRequest(), tarjeta);
		parametrosRequest.setUsuarioLP(codigoIdentificacion);
		parametrosRequest.setCodigoEnte(ente);
		// The request sends dates as DDMMYYYY, but the payment dates in the response are parsed as
		// yyyyMMdd (FORMATO_FECHA_LINK).
		parametrosRequest.setFechaDesde(fechaDesde.getString(DateTimeFormat.DDMMYYYY));
		parametrosRequest.setFechaHasta(fechaHasta.getString(DateTimeFormat.DDMMYYYY));
		// Only the first page of up to 99 payments is requested. Any payments beyond that are not
		// fetched.
		parametrosRequest.setPaginaActual(1);
		parametrosRequest.setCantidadPorPagina(99);
		request.setDatosObtenerPagosEfectuados(parametrosRequest);
		WsObtenerPagosEfectuadosResponse response = null;
		// se hace el pedido al servicio Web
		try {
			response = getService(loggerMap).obtenerPagosEfectuados(request);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw new RuntimeException(e.getMessage(), e);
		}
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (response != null) {
			linkResultDTO = validarResultado(response);
			if (!linkResultDTO.hasErrors() && response.getPagosRealizados() != null
					&& response.getPagosRealizados().getPagoRealizado() != null) {
				// se convirtio la respuesta del servicio en una lista de objectoss WsPagoRealizado
				List<WsPagoRealizado> pagosEfectuadosLink = response.getPagosRealizados().getPagoRealizado();
				List<PagoEfectuadoDTO> pagosEfectuados = new ArrayList<PagoEfectuadoDTO>();
				for (WsPagoRealizado pagoEfectuado : pagosEfectuadosLink) {
					String pagoEfecutado = null;
					if (!StringUtils.isBlank(pagoEfectuado.getFechaPago())) {
						pagoEfecutado = pagoEfectuado.getFechaPago().trim();
					}
					// cuota y anio del pago
					String cuotaAnio = null;
					if (!StringUtils.isBlank(pagoEfectuado.getIdDeuda())) {
						cuotaAnio = pagoEfectuado.getIdDeuda().trim();
					}
					String codigoSeguridad = null;
					if (!StringUtils.isBlank(pagoEfectuado.getCodigoSeguridad())) {
						codigoSeguridad = pagoEfectuado.getCodigoSeguridad().trim();
					}
					String cajero = null;
					if (!StringUtils.isBlank(pagoEfectuado.getNumeroTerminal())) {
						cajero = pagoEfectuado.getNumeroTerminal().trim();
					}
					String referencia = null;
					if (!StringUtils.isBlank(pagoEfectuado.getReferencia())) {
						referencia = pagoEfectuado.getReferencia().trim();
					}
					// se crea un nuevo objeto PagoEfectuadoDTO y agrega en la lista previamente creada
					pagosEfectuados.add(new PagoEfectuadoDTO(obtenerCalendarFromLink(pagoEfecutado, FORMATO_FECHA_LINK),
							convertirImporteFromLink(pagoEfectuado.getImporte()), cuotaAnio, codigoSeguridad, cajero,
							referencia));
				}
				// se setea la lista con la informacion
				linkResultDTO.setResultado(pagosEfectuados);
			}
		} else {
			linkResultDTO.setCodigo("LINK-999");
		}
		return linkResultDTO;
	}

	/**
	 * bajaServicio realiza la baja del servicio adherido. No devuelve datos de salida.
	 * 
	 * @param tarjeta tarjeta del usuario.
	 * @param codigoAbreviado obtenido al dar de alta el servicio.
	 * @param loggerMap map con datos para loguear.
	 * @return si ocurrio alguna excepcion, el objeto LinkResultDTO contendra el codigo de la excepcion. Caso contrario,
	 *         no tendra el codigo cargado seran nulos.
	 * @throws ServiceException si ocurre alguna excepcion en el acceso al proveedor.
	 */
	public LinkResultDTO bajaServicio(String tarjeta, String codigoAbreviado, Map<String, Object> loggerMap)
			throws ServiceException {
		// se obtiene el header especifico para el pedido
		WsHeaderRequest wsHeaderRequest = getHeader(tarjeta, UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime()));
		// se instancia el request donde se realizara la llamada al servicio
		WsBajaServiciosAdheridosRequest request = new WsBajaServiciosAdheridosRequest();
		request.setCabecera(wsHeaderRequest);
		// se desea cargar el tipo de terminal, la entidad emisora y el numero de la tarjeta
		WsParametrosBajaServiciosAdheridosRequest parametrosRequest =
				getParametrosEntradaComunes(new WsParametrosBajaServiciosAdheridosRequest(), tarjeta);
		// se setea el codigo Abreviado
		parametrosRequest.setCodigoAdhesion(codigoAbreviado);
		request.setDatosBajaServicioAdherido(parametrosRequest);
		WsBajaServiciosAdheridosResponse response = null;
		// se llama al servicio de WS
		try {
			response = getService(loggerMap).bajaServiciosAdheridos(request);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw new RuntimeException(e.getMessage(), e);
		}
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (response != null) {
			// A cancellation returns no data. Success is simply a result with no code set.
			linkResultDTO = validarResultado(response);
		} else {
			linkResultDTO.setCodigo("LINK-999");
		}
		return linkResultDTO;
	}

	/**
	 * Consulta el servicio de agenda de pagos y decide si consultar por las deudas o realizar un pago.
	 * @param tarjeta tarjeta del usuario.
	 * @param loggerMap map con datos para loguear.
	 * @return un LinkResultDTO con los pagos pendientes.
	 * @throws ServiceException si falla alguna llamada al proveedor.
	 */
	public LinkResultDTO consultaAgendaPagos(String tarjeta, Map<String, Object> loggerMap) throws ServiceException {
		// se obtiene el header especifico para el pedido
		WsHeaderRequest wsHeaderRequest = getHeader(tarjeta, UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime()));
		WsObtenerAgendaPagoRequest request = new WsObtenerAgendaPagoRequest();
		// se setea la cabecera que se utilizara para la llamada del servicio
		request.setCabecera(wsHeaderRequest);
		WsParametrosObtenerAgendaPagoRequest parametrosRequest =
				getParametrosEntradaComunes(new WsParametrosObtenerAgendaPagoRequest(), tarjeta);
		request.setDatosObtenerAgendaDePagos(parametrosRequest);
		WsObtenerAgentePadoResponse response = null;
		// se llama al servicio de WS
		try {
			response = getService(loggerMap).obtenerAgendaPago(request);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw new RuntimeException(e.getMessage(), e);
		}
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (response != null) {
			linkResultDTO = validarResultado(response);
			if (!linkResultDTO.hasErrors()) {
				// respuesta esperada
				List<PagoDTO> agendaPagosBanca = null;
				List<WsAgendaPago> agendaPagosLink = null;
				// When there is no agenda data, this only logs a warning, and the result has no
				// error and no resultado. Callers must treat a null resultado as an empty agenda.
				if (response.getDatosAgenda() != null && response.getDatosAgenda().getDatoAgenda() != null) {
					agendaPagosLink = response.getDatosAgenda().getDatoAgenda();
					agendaPagosBanca = new ArrayList<PagoDTO>();
					for (WsAgendaPago pagoLink : agendaPagosLink) {
						// procesa en forma distinta si el ente maneja base de datos o no
						if (pagoLink.getEnte().isManejaBaseDeudas()) {
							// si maneja base de datos, hay que anadir una cuota con pago de servicio adherido del link
							addPagoConBase(agendaPagosBanca, pagoLink, loggerMap);
						} else {
							// si no maneja base de datos, es un pago generico, se anade a la lista como una accion para
							// realizar el pago
							addPagoSinBase(agendaPagosBanca, pagoLink, loggerMap);
						}
					}
					// el resultado final es una lista de objetos PagoDTO
					linkResultDTO.setResultado(agendaPagosBanca);
				} else {
					logger.warn("El resultado de Link es vacio..............[ FAIL ]\n", loggerMap);
				}
			}
		} else {
			linkResultDTO.setCodigo("LINK-999");
		}
		return linkResultDTO;
	}

	/**
	 * addPagoConBase anade pagos que deban ser consultados a traves de base de datos.
	 * @param agendaPagosBanca lista donde se anaden los pagos.
	 * @param pagoLink el pago del tipo LInk.
	 * @param loggerMap map con datos para loguear.
	 * @throws ServiceException si ocurre error en el parseo de las fechas.
	 */
	private void addPagoConBase(List<PagoDTO> agendaPagosBanca, WsAgendaPago pagoLink, Map<String, Object> loggerMap)
			throws ServiceException {
		PagoDTO pagoDTO = null;
		try {
			// caracteristicas del ente
			boolean conBase = pagoLink.getEnte() != null ? pagoLink.getEnte().isManejaBaseDeudas() : false;
			boolean multiplesConceptos = pagoLink.getEnte() != null ? pagoLink.getEnte().isManejaMultiplesConceptos()
					: false;
			boolean ingresoImporte = pagoLink.getEnte() != null ? pagoLink.getEnte().isManejaIngresoImportes() : false;
			boolean ingresoReferencia =
					pagoLink.getEnte() != null ? pagoLink.getEnte().isManejaIngresoReferencia() : false;
			// para todos los pagos se repite la misma informacion
			String codigoEnte = pagoLink.getEnte().getCodigo().trim();
			String usuario = pagoLink.getUsusarioLP().trim();
			String descripcion = pagoLink.getEnte().getDescripcion().trim();
			String codigoAbreviado = pagoLink.getCodigoAdhesion().trim();
			// si posee mas de un vencimiento, mostrar en forma distinta a un servicio con un solo vencimiento
			// se crea una cuota por cada vencimiento
			List<WsVencimientoPago> vencimientos = pagoLink.getVencimientos().getVencimiento();
			// Every vencimiento of the service is flagged as multiple when there is more than one.
			// An empty vencimientos list adds no entries at all.
			boolean multipleDeudaVencimiento = vencimientos.size() > 1;
			for (WsVencimientoPago vencimiento : vencimientos) {
				pagoDTO = new PagoDTO();
				// cuota y anio del pago
				String cuotaAnio = null;
				if (!StringUtils.isBlank(vencimiento.getIdDeuda())) {
					cuotaAnio = vencimiento.getIdDeuda().trim();
				}
				// texto de ingreso a mostrar al usuario
				String textoIngreso = null;
				if (!StringUtils.isBlank(vencimiento.getTextoIngreso())) {
					textoIngreso = vencimiento.getTextoIngreso().trim();
				}
				// fecha de expiracion, es decir, luego de la cual ya no se puede pagar una cuota
				// formato de link YYMMDD
				String fechaVencimiento = null;
				if (!StringUtils.isBlank(vencimiento.getFechaVencimiento())) {
					fechaVencimiento = vencimiento.getFechaVencimiento().trim();
				}
				// importe a pagar
				// le faltan los puntos para separar la unidad con la fraccion
				// ejemplo: 0000000012345 son 123.45 pesos
				String importe = null;
				if (!StringUtils.isBlank(vencimiento.getImporte())) {
					importe = vencimiento.getImporte().trim();
				}
				// se rellenan los datos de la cuota a crear antes que lleguen los del concepto
				// orden, se usa para imprimir la lista y tiene formato yyMMdd, el formato de fecha de link
				pagoDTO.setId(agendaPagosBanca.size());
				// The order holds the raw yyMMdd due date, so a string sort gives chronological
				// order. Entries from addPagoSinBase use 999999 or 999991, which sort after any
				// real date.
				pagoDTO.setOrden(fechaVencimiento);
				pagoDTO.setCuotaAnio(cuotaAnio);
				// es el mismo dato que el cuotaAnio pero el nombre no confunde tan posible semanticamente
				pagoDTO.setCodigoDeuda(cuotaAnio);
				pagoDTO.setTextoIngreso(textoIngreso);
				pagoDTO.setCodigoEnte(codigoEnte);
				// Agenda due dates use yyMMdd, unlike the yyyyMMdd used for payments already made.
				// Both the parsed and the raw values are kept.
				pagoDTO.setVencimiento(obtenerCalendarFromLink(fechaVencimiento, FORMATO_FECHA_LINK_AGENDA_PAGOS));
				pagoDTO.setVencimientoOriginalLink(fechaVencimiento);
				pagoDTO.setUsuario(usuario);
				pagoDTO.setImporte(convertirImporteFromLink(importe));
				pagoDTO.setImporteOriginalLink(importe);
				pagoDTO.setDescripcion(descripcion);
				pagoDTO.setCodigoAbreviado(codigoAbreviado);
				pagoDTO.setAnotacionPersonal(null);
				pagoDTO.setConBase(conBase);
				// indica si el ente maneja mas de un concepto
				pagoDTO.setMultiplesConceptos(multiplesConceptos);
				pagoDTO.setIngresoImporte(ingresoImporte);
				pagoDTO.setIngresoReferencia(ingresoReferencia);
				// multipleDeudaVencimiento indica si este servicio (una vez ordenadas las cuotas) tiene mas de un
				// vencimiento diferente y para pagar se puede escoger solo un conjunto de deudas.
				pagoDTO.setMultipleDeudaVencimiento(multipleDeudaVencimiento);
				// se anade el concepto al Pago
				pagoDTO.setConcepto(conceptoToDTO(importe, vencimiento.getConcepto()));
				agendaPagosBanca.add(pagoDTO);
			}
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw ExceptionFactory.createServiceException("", e);
		}
	}

	/**
	 * addPagoSinBase anade pagos que no deban ser consultados a traves de base de datos, sino que se tenga que realizar
	 * su pago (al estar dado de alta).
	 * @param agendaPagosBanca lista donde se anaden los pagos.
	 * @param pagoLink el pago del tipo LInk.
	 * @param loggerMap map con datos para loguear.
	 * @throws ServiceException si ocurre algun error al procesar el pago.
	 */
	@SuppressWarnings("deprecation")
	private void addPagoSinBase(List<PagoDTO> agendaPagosBanca, WsAgendaPago pagoLink, Map<String, Object> loggerMap)
			throws ServiceException {
		PagoDTO pagoDTO = null;
		try {
			// caracteristicas del ente
			boolean conBase = pagoLink.getEnte() != null ? pagoLink.getEnte().isManejaBaseDeudas() : false;
			boolean multiplesConceptos = pagoLink.getEnte() != null ? pagoLink.getEnte().isManejaMultiplesConceptos()
					: false;
			boolean ingresoImporte = pagoLink.getEnte() != null ? pagoLink.getEnte().isManejaIngresoImportes() : false;
			boolean ingresoReferencia =
					pagoLink.getEnte() != null ? pagoLink.getEnte().isManejaIngresoReferencia() : false;
			// The rubro code is parsed as an integer, so a padded code like "09" still equals 9. A
			// non-numeric or null code throws and aborts the agenda.
			boolean esTarjeta = CODIGO_RUBRO_TARJETA.equals(Integer.valueOf(pagoLink.getEnte().getRubro().getCodigo()));
			// para todos los pagos se repite la misma informacion
			String codigoEnte = pagoLink.getEnte().getCodigo().trim();
			String usuario = pagoLink.getUsusarioLP().trim();
			String descripcion = pagoLink.getEnte().getDescripcion().trim();
			String codigoAbreviado = pagoLink.getCodigoAdhesion().trim();
			// como no posee un vencimiento con importe definido, se lo anade una unica cuota
			pagoDTO = new PagoDTO();
			// se supone que uno ya conoce los datos del pago, entonces solo se anade una cuota sin importe.
			// si el usuario es ingresado manualmente, el orden es 999999
			List<WsConceptoEnte> conceptos = pagoLink.getConceptos().getConcepto();
			// Only the first concept is used. Extra concepts are logged and ignored. An empty list
			// throws NoSuchElementException from next().
			if (conceptos.size() > 1) {
				logger.warn("************ EL ENTE " + descripcion + " INFORMA MAS DE UN CONCEPTO." + ".............[ FAIL ]\n",
						loggerMap);
			}
			WsConceptoEnte concepto = conceptos.iterator().next();
			pagoDTO.setId(agendaPagosBanca.size());
			// si el usuario es ingresado manualmente, el orden es 999999, si es tarjeta 999991
			pagoDTO.setOrden(esTarjeta ? "999991" : "999999");
			pagoDTO.setCuotaAnio(null);
			pagoDTO.setTextoIngreso(null);
			pagoDTO.setVencimientoOriginalLink(null);
			pagoDTO.setImporte(null);
			pagoDTO.setImporteOriginalLink(null);
			pagoDTO.setAnotacionPersonal(null);
			pagoDTO.setVencimiento(null);
			pagoDTO.setCodigoEnte(codigoEnte);
			pagoDTO.setUsuario(usuario);
			pagoDTO.setDescripcion(descripcion);
			pagoDTO.setCodigoAbreviado(codigoAbreviado);
			pagoDTO.setConBase(conBase);
			// indica si el ente maneja mas de un concepto
			pagoDTO.setMultiplesConceptos(multiplesConceptos);
			pagoDTO.setIngresoImporte(ingresoImporte);
			pagoDTO.setIngresoReferencia(ingresoReferencia);
			// multipleDeudaVencimiento indica si este servicio (una vez ordenadas las cuotas) tiene mas de un
			// vencimiento diferente y para pagar se puede escoger solo un conjunto de deudas.
			pagoDTO.setMultipleDeudaVencimiento(Boolean.FALSE);
			// se anade el concepto al Pago
			pagoDTO.setConcepto(conceptoToDTO(null, concepto));
			pagoDTO.setTarjeta(esTarjeta);
			agendaPagosBanca.add(pagoDTO);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw ExceptionFactory.createServiceException("", e);
		}
	}

	/**
	 * Convierte un objeto de tipo WsConceptoEnte en ConceptoDTO.
	 * @param importeFromLink el importe informado por Link para el pago, puede ser nulo.
	 * @param conceptoEnte el concepto a mapear en DTO.
	 * @return un objeto de tipo ConceptoDTO con los datos copiados del conceptoEnte.
	 */
	private ConceptoDTO conceptoToDTO(String importeFromLink, WsConceptoEnte conceptoEnte) {
		ConceptoDTO concepto = new ConceptoDTO();
		concepto.setCodigoConcepto(conceptoEnte.getCodigoConcepto());
		concepto.setDescripcion(conceptoEnte.getDescripcion());
		concepto.setTipoPago(conceptoEnte.getTipoPago());
		// el ingreso de referencia es para todo el ente
		concepto.setManejaIngresoReferencia(conceptoEnte.isManejaIngresoReferencia());
		concepto.setTextoIngresoReferencia(conceptoEnte.isTextoIngresoReferencia());
		concepto.setValidaLongitudReferencia(conceptoEnte.isValidaLongitudReferencia());
		concepto.setLongitudMinimaTextoReferencia(conceptoEnte.getLongitudMinimaTextoReferencia());
		concepto.setLongitudMaximaTextoReferencia(conceptoEnte.getLongitudMaximaTextoReferencia());
		concepto.setManejaIngresoImportes(conceptoEnte.isManejaIngresoImportes());
		concepto.setManejaRango(conceptoEnte.isManejaRango());
		// Se obtiene el importeFijo que viene de Link en el concepto. Si el importe del pago es nulo o vacio o el tipo
		// de pago no es igual entonces el importe es editable.
		concepto.setImporteFijo(conceptoEnte.getImporteFijo());
		concepto.setImporteMinimo(conceptoEnte.getImporteMinimo());
		concepto.setImporteMaximo(conceptoEnte.getImporteMaximo());
		concepto.setImporteEditable(isImporteEditable(importeFromLink, conceptoEnte));
		return concepto;
	}

	/**
	 * Realiza un pago en el ente dado.
	 * 
	 * @param tarjeta el numero de tarjeta.
	 * @param paramPagoServiciosDTO el objeto con los parametros de los pagos.
	 * @param idOperacion identificador de la operacion, se informa como identificador del pago.
	 * @param loggerMap map con datos para loguear.
	 * @return un LinkResultDTO con el resultado del pago efectuado.
	 * @throws ServiceException servicio si fallo el servicio de pagos de Link.
	 */
	public LinkResultDTO pagoServicios(String tarjeta, ParamPagoServiciosDTO paramPagoServiciosDTO, Long idOperacion,
			Map<String, Object> loggerMap) throws ServiceException {
		// se obtiene la cabecera necesaria para la llamada al servicio
		WsHeaderRequest wsHeaderRequest = getHeader(tarjeta, UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime()));
		WsRealizarPagosRequest request = new WsRealizarPagosRequest();
		request.setCabecera(wsHeaderRequest);
		WsParametrosRealizarPagosRequest parametrosRequest =
				getParametrosEntradaComunes(new WsParametrosRealizarPagosRequest(), tarjeta);
		// indico que es para pagar y no para desadherir.
		parametrosRequest.setDesadherir(Boolean.FALSE);
		WsPago pago = new WsPago();
		pago.setUsuarioLP(paramPagoServiciosDTO.getUsuario());
		pago.setCodigoEnte(paramPagoServiciosDTO.getCodigoEnte());
		pago.setImporte(paramPagoServiciosDTO.getImporte());
		// El id de la deuda solo es informado si el ente maneja base.
		if (paramPagoServiciosDTO.isConBase()) {
			pago.setIdDeuda(paramPagoServiciosDTO.getCodigoDeuda());
		}
		pago.setCodigoConcepto(paramPagoServiciosDTO.getCodigoConcepto());
		// Este identificador, es obligatorio.
		pago.setIdentificadorPago(idOperacion.toString());
		// Solo es informado si el concepto del ente lo requiere.
		if (paramPagoServiciosDTO.isIngresoReferencia()) {
			pago.setReferencia(paramPagoServiciosDTO.getReferencia());
		}
		// Se crea, carga y agrega la cuenta al pago.
		WsCuenta cuenta = new WsCuenta();
		cuenta.setTipoCuenta(paramPagoServiciosDTO.getCuentaTipo());
		cuenta.setCuentaPBF(paramPagoServiciosDTO.getCuentaNumero());
		pago.setCuenta(cuenta);
		// Exactly one payment is sent per request, which is why only the first result is read
		// below.
		WsParametrosRealizarPagosRequest.Pagos pagos = new WsParametrosRealizarPagosRequest.Pagos();
		pagos.getPago().add(pago);
		parametrosRequest.setPagos(pagos);
		request.setDatosRealizarPagos(parametrosRequest);
		WsRealizarPagosResponse response = null;
		// se hace el pedido al servicio Web
		try {
			response = getService(loggerMap).realizarPagos(request);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw new RuntimeException(e.getMessage(), e);
		}
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (response != null) {
			linkResultDTO = validarResultado(response);
			if (!linkResultDTO.hasErrors()) {
				WsRealizarPagosResponse.ResultadoPagos resultadoPagos = response.getResultadoPagos();
				// uno solo para cualquier caso. ver validarResultadoPago
				WsResultadoPago wsResultadoPago = resultadoPagos.getResultadoPago().iterator().next();
				// A general code of "00" can still come with a per-payment failure code. Both are
				// checked before the result is filled in.
				validarResultadoPago(linkResultDTO, wsResultadoPago);
				if (!linkResultDTO.hasErrors()) {
					setResultadoPagoRealizado(linkResultDTO, wsResultadoPago);
				}
			}
		} else {
			linkResultDTO.setCodigo("LINK-999");
		}
		return linkResultDTO;
	}

	/**
	 * obtiene un c&oacute;digo de pago esperado (CPE) para enviarle al proveedor. El usuario de Link para validar el
	 * pago.
	 * 
	 * @param tarjeta numero de tarjeta del usuario.
	 * @param codigoEnte el codigo de ente al que se realizar&aacute; el pago futuro.
	 * @param codigoPago el c&oacute;digo de pago para identificar al usuario en el ente.
	 * @param loggerMap map con datos para loguear.
	 * @return el CPE usuario.
	 * @throws ServiceException si ocurre excepcion en la invocacion al servicio.
	 */
	public LinkResultDTO validarCPE(String tarjeta, String codigoEnte, String codigoPago, Map<String, Object> loggerMap)
			throws ServiceException {
		// se obtiene el header especifico para el pedido
		WsHeaderRequest wsHeaderRequest = getHeader(tarjeta, UUID.randomUUID().toString(),
				DateFormatter.formatLinkTime(Calendar.getInstance().getTime()));
		WsObtenerValidarCPERequest request = new WsObtenerValidarCPERequest();
		request.setCabecera(wsHeaderRequest);
		WsParametrosValidarCPERequest parametrosRequest =
				getParametrosEntradaComunes(new WsParametrosValidarCPERequest(), tarjeta);
		parametrosRequest.setCodigoEnte(codigoEnte);
		parametrosRequest.setCpe(codigoPago);
		// This repeats the setCodigoEnte call a few lines above with the same value, so the
		// request is unchanged.
		parametrosRequest.setCodigoEnte(codigoEnte);
		request.setDatosValidarCPE(parametrosRequest);
		WsObtenerValidarCPEResponse response = null;
		try {
			response = getService(loggerMap).obtenerValidarCPE(request);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw new RuntimeException(e.getMessage(), e);
		}
		LinkResultDTO linkResultDTO = new LinkResultDTO();
		if (response != null) {
			// se analiza la respuesta
			linkResultDTO = validarResultado(response);
			if (!linkResultDTO.hasErrors() && !StringUtils.isBlank(response.getUsusarioLP())) {
				// el usuarioLP devuelto se asigna al resultado
				linkResultDTO.setResultado(response.getUsusarioLP().trim());
			}
		} else {
			linkResultDTO.setCodigo("LINK-999");
		}
		return linkResultDTO;
	}

	/**
	 * Setea el <i>resultado</i> de <i>linkResultDTO</i> con el nuevo <i>PagoRealizadoDTO</i>. El resultado que se de una
	 * llamada exitosa al m&eacute;todo <i>realizarPago</i> del servicio de Link.
	 * @param linkResultDTO el objeto contenedor del resultado del pago.
	 * @param pagoRealizado el objeto con los datos del pago realizado.
	 */
	private void setResultadoPagoRealizado(LinkResultDTO linkResultDTO, WsResultadoPago pagoRealizado) {
		PagoRealizadoDTO pagoRealizadoDTO = null;
		String importe = null;
		if (!StringUtils.isBlank(pagoRealizado.getImporte())) {
			importe = pagoRealizado.getImporte().trim();
		}
		String usuarioId = null;
		if (!StringUtils.isBlank(pagoRealizado.getUsuarioLP())) {
			usuarioId = pagoRealizado.getUsuarioLP().trim();
		}
		String codigoEnte = null;
		if (!StringUtils.isBlank(pagoRealizado.getEnte().getCodigo())) {
			codigoEnte = pagoRealizado.getEnte().getCodigo().trim();
		}
		int codigoSeguridad = 0;
		if (!StringUtils.isBlank(pagoRealizado.getCodigoSeguridad())) {
			codigoSeguridad = Integer.valueOf(pagoRealizado.getCodigoSeguridad().trim());
		}
		pagoRealizadoDTO =
				new PagoRealizadoDTO(importe, usuarioId, codigoSeguridad,
						codigoEnte);
		linkResultDTO.setResultado(pagoRealizadoDTO);
	}

	/**
	 * Convierte un String que representa un importe de Link en un BigDecimal. Si <i>importe</i> es vacio, se devuelve
	 * null.
	 * @param importe el dato de entrada a convertir.
	 * @return un BigDecimal con el importe.
	 */
	public static BigDecimal convertirImporteFromLink(String importe) {
		BigDecimal importeFormateado = null;
		// Blank input or input holding any '*' returns null, not zero. Callers must accept a null
		// importe for entries that carry no amount.
		if (!StringUtils.isBlank(importe) && !contieneAsteriscos(importe)) {
			StringBuffer cadena = new StringBuffer(importe);
			// los ultimos 2 digitos son decimales: la longitud menos 2 es la posicion donde se debe anadir el punto
			int longitudSinDecimales = cadena.length() - 2;
			// Inserts the decimal point two characters from the end, so the last two digits are
			// cents: "0000000012345" becomes "00000000123.45" and parses as 123.45. With a
			// one-character input the position is -1 and StringBuffer.insert throws
			// StringIndexOutOfBoundsException. A two-character input such as "45" becomes ".45",
			// which BigDecimal accepts as 0.45.
			cadena.insert(longitudSinDecimales, '.');
			importeFormateado = new BigDecimal(cadena.toString());
		}
		return importeFormateado;
	}

	/**
	 * Depedendiendo del tipo de pago, se retorna si el campo de importe tiene que ser editable o no.
	 * 
	 * @param importeFromLink el importe informado por Link, puede ser nulo.
	 * @param concepto el concepto del ente con el tipo de pago.
	 * @return True si debe ser editable. False en caso contrario.
	 */
	private boolean isImporteEditable(String importeFromLink, WsConceptoEnte concepto) {
		boolean ingresoImporte = false;
		// The amount is editable unless Link sent an amount and the concept's tipoPago is
		// PAGO_IGUAL, compared ignoring case. With no amount, as in every addPagoSinBase entry,
		// the result is always true.
		if (StringUtils.isBlank(importeFromLink) || !TIPO_PAGO_IGUAL.equalsIgnoreCase(concepto.getTipoPago())) {
			ingresoImporte = true;
		}
		return ingresoImporte;
	}
}
