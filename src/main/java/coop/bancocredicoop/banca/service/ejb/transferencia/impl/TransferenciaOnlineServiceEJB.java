/*
 * Talks to the Link interbank SOAP service to look up a destination CBU and to send online
 * transfers, and builds the transfer request from a stored operation. getTransferenciaDTORequest
 * reads the Operacion, its first Tef and the Adherente into a TransferenciaDTO.
 * realizarTransferencia turns that DTO into a Link request through setHeader and
 * setDatosTransferencia, then maps the reply in setResult. consultaCBU checks a destination
 * account and rejects it when its currency differs from the requested one. Each bean instance
 * caches its SOAP port in transferenciaService, which getService builds on first use.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import ar.com.link.coreservices.ws.request.CuentaDestino;
import ar.com.link.coreservices.ws.request.CuentaOrigen;
import ar.com.link.coreservices.ws.request.DatosTransferencia;
import ar.com.link.coreservices.ws.request.Header;
import ar.com.link.coreservices.ws.request.ParametrosObtenerResultadoTransferencia;
import ar.com.link.coreservices.ws.request.RequerimientoTransferencia;
import ar.com.link.coreservices.ws.request.TitularDestinatario;
import ar.com.link.coreservices.ws.response.RespuestaTransferencia;
import ar.com.link.coreservices.ws.services.ConsultaCBUReq;
import ar.com.link.coreservices.ws.services.ConsultaCBURes;
import ar.com.link.coreservices.ws.services.Cuenta;
import ar.com.link.coreservices.ws.services.ParametrosConsultaCBU;
import ar.com.link.coreservices.ws.services.PasswordCallback;
import ar.com.link.coreservices.ws.services.Titular;
import ar.com.link.coreservices.ws.services.TransferenciasServices;
import ar.com.link.coreservices.ws.services.impl.TransferenciasServicesImplService;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.host.LinkSystemMessage;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.security.BancaConfigService;
import com.dorberio.cbank.utils.formatter.DateFormatter;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.transferencias.DetalleCbuDTO;
import coop.bancocredicoop.dto.transferencias.TitularDTO;
import coop.bancocredicoop.dto.transferencias.TransferenciaDTO;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * 
 * @see		TransferenciaOnlineService
 * @see		TransferenciaOnlineServiceLocal
 */
@Stateless
@Remote(TransferenciaOnlineService.class)
@Local(TransferenciaOnlineServiceLocal.class)
@RemoteBinding(jndiBinding = "TransferenciaOnlineServiceEJB/remote")
@LocalBinding(jndiBinding = "TransferenciaOnlineServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TransferenciaOnlineServiceEJB extends PersistenceService implements TransferenciaOnlineService, TransferenciaOnlineServiceLocal {
	
	/**
	 * Link's success response code, checked by both the CBU query and the transfer result
	 * handling.
	 */
	private static final String CODIGO_TRANSACCION_CORRECTA = "00";
	/**
	 * Error descriptions are looked up under the key "LINK-" + this prefix + Link's code, so code
	 * 51 is looked up as LINK-TIC51.
	 */
	private static final String CODIGO_PREFIJO_CONSULTA = "TIC";
	/**
	 * Link account types that the currency check in consultaCBU treats as peso accounts; any other
	 * type, including a null one, counts as a dollar account.
	 */
	private static final String CCPESOS = "01";
	private static final String CAPESOS = "11";
	/**
	 * Code returned in place of Link's answer when the CBU's account currency differs from the
	 * currency the caller asked for.
	 */
	private static final String CODIGO_BCCLBI = "BCCLBI-700";
	/**
	 * Sent as idEntidad in every header and as both issuer and payer FIID in CBU queries.
	 */
	private static final String FIID = "3121";
	/**
	 * Must match the service name declared in the WSDL, or the generated service class cannot
	 * locate the port.
	 */
	private static final QName SERVICE_NAME = new QName("http://impl.services.ws.coreservices.link.com.ar/", "TransferenciasServicesImplService");
	static LoggerBI logger = LoggerBI.getLogger(TransferenciaOnlineServiceEJB.class);

	/**
	 * Used only by getTransferenciaDTORequest to load the Operacion, inside its REQUIRED
	 * transaction.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	@EJB
	private OperacionServiceLocal operacionEJB;
	@EJB
	private AdherenteServiceLocal adherenteEJB;
	@EJB
	private OperacionActivacionServiceLocal operacionActivacionEJB;
	/**
	 * Stays null until the first getService call succeeds, and is reset to null when setup fails.
	 * Each pooled bean instance holds its own port.
	 */
	private TransferenciasServices transferenciaService = null;

	/**
	 * Builds the Link SOAP port once and caches it in the instance field. Later calls reuse it
	 * along with its security and logging interceptors. If setup fails, the field is cleared, so
	 * the next call builds the port again.
	 */
	private TransferenciasServices getService() throws BusinessException {
		// The port and its interceptors are configured only on this first build, so later calls do
		// not stack duplicate interceptors.
		if (transferenciaService == null){
			try{			
				//Crea implementacion del servicio
				URL wsdlURL = TransferenciasServicesImplService.WSDL_LOCATION;
				TransferenciasServicesImplService ss = new TransferenciasServicesImplService(wsdlURL, SERVICE_NAME);
				transferenciaService = ss.getTransferenciasServicesImplPort();
			
				Client cxfClient = ClientProxy.getClient(transferenciaService);
				
				// Link credentials are read once, when the port is built, and a change in
				// configuration does not reach a port that is already cached.
				BancaConfigService bancaConfig = (BancaConfigService) ServiceProvider.getInstance().lookupService(BancaConfigService.class.getSimpleName());
				String user = bancaConfig.getUserLink();
				String pass = bancaConfig.getPassLink();
				
				// SAAJOutInterceptor is added before the WSS4J interceptor so that WSS4J can write
				// its UsernameToken header into a SAAJ form of the outgoing message.
				cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());
				cxfClient.getOutInterceptors().add(createWss4jInConfiguration(user, pass));
				  
				/*Activamos interceptors para mostrar logs del stub del service(request xml y response xml)*/
				Client client = ClientProxy.getClient(transferenciaService);
				                
				// The inbound and outbound logging interceptors write the full request and reply
				// XML, pretty-printed, for every Link call made through this port.
				LoggingInInterceptor logIn = new LoggingInInterceptor();
				logIn.setPrettyLogging(true);
				client.getInInterceptors().add(logIn);

				BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
				logOut.setPrettyLogging(true);
				client.getOutInterceptors().add(logOut);
				
			}catch (Exception e) {
				// Clearing the half-configured port means the next call starts setup again instead
				// of reusing a port with no security interceptor.
				transferenciaService = null;
				logger.error("ERROR: Exception rise on TransferenciaOnlineEJB.getService. Message exception: " + e.getMessage(), e);
				throw ExceptionFactory.createBusinessException(e.getMessage(), e);
			}
		}
		return transferenciaService;
	}

	/**
	 * Builds a WS-Security interceptor that adds a UsernameToken to each request. With
	 * PasswordDigest the password travels as a digest rather than in plain text, and
	 * PasswordCallback supplies it to WSS4J when the token is built.
	 */
	protected static WSS4JOutInterceptor createWss4jInConfiguration(String user, String password) {
		Map<String, Object> props = new HashMap<String, Object>();

		props.put("action", "UsernameToken");
		props.put("passwordType", "PasswordDigest");
		props.put("user", user);
		props.put("passwordCallbackRef", new PasswordCallback(password));

		return new WSS4JOutInterceptor(props);
	}
	
	/**
	 * 
	 * @see		TransferenciaOnlineService#consultaCBU(String, String, String)
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public LinkResultDTO consultaCBU(String numeroTarjeta, String moneda, String cbu) throws Exception {
		
		// Also stores the port in the instance field, so both this method and
		// realizarTransferencia work on the same cached port.
		transferenciaService = getService();
		
		logger.info("Invoking consultaCBU with NumeroTarjeta: " + numeroTarjeta + " Moneda: " + moneda + " CBU: " + cbu);
        ConsultaCBUReq consultaCBU_requerimiento = new ConsultaCBUReq();

        // Each query uses a fresh random UUID as request id and the current time formatted for
        // Link, so repeated queries never share an id.
        String fecha = DateFormatter.formatLinkTime(Calendar.getInstance().getTime());
        consultaCBU_requerimiento.setCabecera(setHeader(numeroTarjeta, UUID.randomUUID().toString(), fecha));
        consultaCBU_requerimiento.setDatos(setDatosConsulta(numeroTarjeta, moneda, cbu));
        ConsultaCBURes _consultaCBU__return = transferenciaService.consultaCBU(consultaCBU_requerimiento);
        logger.info("consultaCBU.result=" + _consultaCBU__return);        
        
        DetalleCbuDTO datosCBU = null;
        
        // A reply with no datosCBU leaves the result null. The code and description are still
        // filled in below.
        Cuenta datosCBULink = _consultaCBU__return.getDatosCBU();
        if(datosCBULink!=null){
        	datosCBU = new DetalleCbuDTO();
            
	        datosCBU.setCuentaBancaria(datosCBULink.getCuentaBancaria());
	        datosCBU.setCuentaPBF(datosCBULink.getCuentaPBF());
	        datosCBU.setDescripcionBanco(datosCBULink.getNombreBancoDestino());
	        datosCBU.setEstado(datosCBULink.getEstado());
	        datosCBU.setTipoCuenta(datosCBULink.getTipoCuenta());
	        datosCBU.setTipoPersona(datosCBULink.getTipoPersona());
	       
	        // Link returns the account holders as a raw list, which is why the cast is unchecked.
	        // Each holder becomes a TitularDTO with its name and tax id as a Long.
	        @SuppressWarnings("unchecked")
			List<Titular> titularesLink = datosCBULink.getTitulares().getTitular();
	        List<TitularDTO> titulares = new ArrayList<TitularDTO>();
	        for (Iterator<Titular> itList = titularesLink.iterator(); itList.hasNext();) {
				Titular titularLink = itList.next();
				TitularDTO titularDTO = new TitularDTO();
				titularDTO.setDescripcion(titularLink.getDenominacion());
				titularDTO.setIdTributario(new Long(titularLink.getIdTributario()));
				titulares.add(titularDTO);
			}
	
	        datosCBU.setTitulares(titulares);
        }
        
        LinkResultDTO resultDTO = new LinkResultDTO();
        logger.info("Link Response code " + _consultaCBU__return.getCodigoRespuesta());
    	resultDTO.setCodigo(_consultaCBU__return.getCodigoRespuesta());
    	resultDTO.setResultado(datosCBU);
    	
    	// A null response code counts as success, just like "00". A success reply with no datosCBU
    	// skips the currency check.
    	if (resultDTO.getCodigo()== null || resultDTO.getCodigo().equals(CODIGO_TRANSACCION_CORRECTA)) {
    		// Check the CB account currency with the transaction currency
    		String tipoCuenta = resultDTO.getResultado() != null ? ((DetalleCbuDTO)resultDTO.getResultado()).getTipoCuenta() : null;
    		// Example: tipoCuenta "11" maps to the peso code, so a query made in dollars is
    		// rejected with BCCLBI-700. Type "02" maps to dollars, so a query made in pesos is
    		// rejected.
    		String monedaCuenta = CCPESOS.equals(tipoCuenta) || CAPESOS.equals(tipoCuenta) ? PKConstants.MONEDA_PESOS_LINK : PKConstants.MONEDA_DOLAR_LINK;
    		// On a mismatch the account detail is dropped, so callers get only the BCCLBI-700 code
    		// and its catalogue text, never the account.
    		if (resultDTO.getResultado() != null && !moneda.equals(monedaCuenta)){
    			resultDTO.setCodigo(CODIGO_BCCLBI);
    			resultDTO.setDescripcion(operacionEJB.getExternalSystemMessaje(CODIGO_BCCLBI));
    			resultDTO.setResultado(null);

    		}
    	}else{
    		// Any other code gets its text from the external message catalogue. The account
    		// detail, if Link sent one, is kept in the result.
    		resultDTO.setDescripcion(operacionEJB.getExternalSystemMessaje("LINK-" + CODIGO_PREFIJO_CONSULTA + resultDTO.getCodigo()));
    	}
        
    	return resultDTO;
	}
	
	/**
	 * Consulta de CBU con token, llamada como (moneda, cbu, alias, token, parametros): la tarjeta
	 * sale del adherente de los parametros y el CBU se consulta en Link como en
	 * consultaCBU(String, String, String). Si el destino vino como alias, el detalle lleva el alias
	 * y el token COELSA.
	 */
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public LinkResultDTO consultaCBU(String moneda, String cbu, String cbuAlias, TokenDTO token, Map parametros) throws Exception {
		// Builds the card number from the fixed prefix and the adherente id padded on the left
		// with zeros to 9 digits, so nroAdherente "12345" gives "3156000012345".
		// getTransferenciaDTORequest builds it the same way.
		String numeroTarjeta = "3156" + StringUtils.leftPad((String) parametros.get("nroAdherente"), 9, "0");
		LinkResultDTO resultDTO = consultaCBU(numeroTarjeta, moneda, cbu);
		// The alias and COELSA token are attached only when a detail survived the currency check
		// and an alias was given. A plain CBU query leaves both unset.
		if (resultDTO.getResultado() != null && StringUtils.isNotBlank(cbuAlias)) {
			((DetalleCbuDTO) resultDTO.getResultado()).setAlias(cbuAlias);
			((DetalleCbuDTO) resultDTO.getResultado()).setTokenCoelsa(token);
		}
		return resultDTO;
	}

	/**
	 * 
	 * @see TransferenciaOnlineService#realizarTransferencia(TransferenciaDTO, String)
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public LinkResultDTO realizarTransferencia(TransferenciaDTO datosTransferencia, String operacionId) throws Exception {
		// The request id is the operation id carried in the DTO, and the timestamp is the DTO's
		// fechaTransferencia, which getTransferenciaDTORequest does not set.
		transferenciaService = getService();
		
		logger.info("Invoking realizar transferencia with NumeroTarjeta: ");
        RequerimientoTransferencia transferencia_requerimiento = new RequerimientoTransferencia();
        
        Header header = setHeader(datosTransferencia.getNroTarjeta(),datosTransferencia.getIdOperacion(), datosTransferencia.getFechaTransferencia());
        transferencia_requerimiento.setCabecera(header);
        transferencia_requerimiento.setDatos(setDatosTransferencia(datosTransferencia));
        
        // The DTO's destination account must hold at least one titular, because
        // setDatosTransferencia reads the first one.
        RespuestaTransferencia transferencia_return = transferenciaService.realizarTransferencia(transferencia_requerimiento);
        logger.info("realizarTransferencia.result=" + transferencia_return);         
        
        LinkResultDTO resultDTO = setResult(transferencia_return);
        // A catalogue description is added only for a failure code whose reply had no mainframe
        // error text. Success, a null code, or an error description taken from Link is left as it
        // is.
        if (resultDTO.getCodigo() != null && !resultDTO.getCodigo().equals(CODIGO_TRANSACCION_CORRECTA) && resultDTO.getDescripcion() == null) {
			resultDTO.setDescripcion(operacionEJB.getExternalSystemMessaje("LINK-" + CODIGO_PREFIJO_CONSULTA + resultDTO.getCodigo()));
        }
        return resultDTO;		
	}
	
	/*
	 * Parametros de la consulta de CBU a Link.
	 */
	private static ParametrosConsultaCBU setDatosConsulta(String numeroTarjeta, String moneda, String cbu) {
		// The same FIID is sent as both issuer and payer. The card number becomes the query's
		// card, and the header sends it as the user id too.
		ParametrosConsultaCBU datosConsulta = new ParametrosConsultaCBU();
		datosConsulta.setCbu(cbu);
		datosConsulta.setFiidEmisor(FIID);
		datosConsulta.setFiidPagador(FIID);
		datosConsulta.setMonedaTransaccion(moneda);
        datosConsulta.setNumeroTarjeta(numeroTarjeta);
        return datosConsulta;
	}
	
	/*
	 * Cabecera de los requerimientos a Link:
	 * -ipCliente
	 * -timeStamp
	 * -idRequerimiento
	 * -idEntidad
     * -idUsuario
	 */
	private static Header setHeader(String numeroTarjeta, String idRequerimiento, String fecha) throws UnknownHostException, ServiceException {
		// The client IP comes from configuration rather than the caller's request, so every Link
		// header from this bean carries the same IP.
		Header header = new Header();
		header.setIdRequerimiento(idRequerimiento);
		BancaConfigService bancaConfig = (BancaConfigService) ServiceProvider.getInstance().lookupService(BancaConfigService.class.getSimpleName());
		String ip = bancaConfig.getIpNateoLink();
		header.setIpCliente(ip);  				
		header.setTimeStamp(fecha);
		header.setIdEntidad(FIID);
		// Link identifies the user by card number, so both the query and the transfer pass the
		// card built from the adherente id.
		header.setIdUsuario(numeroTarjeta);	
		logger.info("Building Link Header ipCliente: " + header.getIpCliente() + "timeStamp: " + header.getTimeStamp() + "idRequerimiento: " + header.getIdRequerimiento());
		return header;
	}
	
	/**
	 * A null response gives an empty result with a null code. The caller then treats that as
	 * neither success nor failure and leaves the description empty. Whether the code leaves the
	 * transfer in an inconsistent state comes from Link's catalogue (LINKSYSTEMMESSAGE): false for a
	 * code it has no row of.
	 */
	private LinkResultDTO setResult(RespuestaTransferencia transferenciaReturn) throws Exception {
		LinkResultDTO resultDTO = new LinkResultDTO();
		if(transferenciaReturn!=null){
			logger.info("Link Response code " + transferenciaReturn.getCodigoRespuesta());
			
			// Check Link mainframe error
			if (transferenciaReturn.getErrorDescripcion()!= null){
					resultDTO.setDescripcion(transferenciaReturn.getErrorDescripcion());
					resultDTO.setCodigo(transferenciaReturn.getErrorCodigo());
			}else   resultDTO.setCodigo(transferenciaReturn.getCodigoRespuesta());
			// The Link transaction number is stored as the result whether the transfer failed or
			// not.
			resultDTO.setResultado(transferenciaReturn.getNumeroTransaccion());
			logger.info("Link Nro transaccion en link " + transferenciaReturn.getNumeroTransaccion());
		}
		// The catalogue is queried even when the code is null, with no second key. The
		// inconsistent flag is true only when a row exists and is explicitly marked true.
		LinkSystemMessage mensaje = operacionEJB.getLinkSystemMessaje(resultDTO.getCodigo(), null);
		resultDTO.setEstadoInconsistente(Boolean.valueOf(mensaje != null && Boolean.TRUE.equals(mensaje.getInconsistente())));
		return resultDTO;
	}

	@SuppressWarnings("unused")
    private ParametrosObtenerResultadoTransferencia setDatosObtenerTransferencia(String nroOperacion, String fechaTransaccion) {		
		ParametrosObtenerResultadoTransferencia parametros = new ParametrosObtenerResultadoTransferencia();
		parametros.setTimeStampTransferencia(fechaTransaccion);
		parametros.setTipoTerminal("74");
		parametros.setIdRequerimientoTransferencia(nroOperacion);
		
		return parametros;
	}
	
	/**
	 * Maps the DTO onto Link's transfer structure. The fixed values are payer entity LINK,
	 * transfer type I, terminal type 74, an empty PIN and no email to the recipient. The amount
	 * and currency pass through unchanged, already formatted by getTransferenciaDTORequest.
	 */
	private DatosTransferencia setDatosTransferencia(TransferenciaDTO datos){		
		DatosTransferencia datosTransferencia = new DatosTransferencia();
		//<idEntidadPagador>LINK</idEntidadPagador>
		datosTransferencia.setIdEntidadPagador("LINK");
		datosTransferencia.setNumeroTarjeta(datos.getNroTarjeta());
		//<tipoTransferencia>I</tipoTransferencia>
		datosTransferencia.setTipoTransferencia("I");
		//<importe>000000000001</importe>
		datosTransferencia.setImporte(datos.getImporte());
		//<monedaTransaccion>032</monedaTransaccion>
		datosTransferencia.setMonedaTransaccion(datos.getMoneda());
		datosTransferencia.setMotivo(datos.getMotivo());
		datosTransferencia.setReferencia(datos.getReferencia());
		datosTransferencia.setEnviaMailDestinatario("N");
		//<tipoTerminal>74</tipoTerminal>
		datosTransferencia.setTipoTerminal("74");
		datosTransferencia.setPin("");
		CuentaOrigen cuentaOrigen = new CuentaOrigen();
		//<tipoCuenta>01</tipoCuenta>
		cuentaOrigen.setTipoCuenta(datos.getTipoCtaOrigen());
		cuentaOrigen.setCuentaPBF(datos.getCuentaPBF());
		cuentaOrigen.setIdTributario(datos.getIdTributarioCtaOrigen());
		cuentaOrigen.setDenominacion(datos.getDenominacionCtaOrigen());
		datosTransferencia.setCuentaOrigen(cuentaOrigen);
		
		CuentaDestino cuentaDestino = new CuentaDestino();
		cuentaDestino.setCbu(datos.getCbu());
		DetalleCbuDTO ctaDestinoDTO = datos.getCuentaDestino();
		cuentaDestino.setTipoCuenta(ctaDestinoDTO.getTipoCuenta());
		cuentaDestino.setCuentaPBF(ctaDestinoDTO.getCuentaPBF());
		cuentaDestino.setCuentaBancaria(ctaDestinoDTO.getCuentaBancaria());
		cuentaDestino.setEstado(ctaDestinoDTO.getEstado());
		// Only the first holder is sent as the recipient. An empty titular collection makes next()
		// throw NoSuchElementException, and a null tax id fails in toString.
		TitularDTO titular =  ctaDestinoDTO.getTitulares().iterator().next();
		TitularDestinatario titularDest = new TitularDestinatario();
		titularDest.setDenominacion(titular.getDescripcion());
		titularDest.setIdTributario(titular.getIdTributario().toString());
		titularDest.setTipoPersona(ctaDestinoDTO.getTipoPersona());
		titularDest.setMismoTitular(datos.getMismoTitular());
		cuentaDestino.setTitularDestinatario(titularDest);			
		datosTransferencia.setCuentaDestino(cuentaDestino);
		
		return datosTransferencia; 	
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public DataTransferObject getTransferenciaDTORequest(Long operacionId, Map loggerMap) throws Exception {
		// Loads the operation and uses only its first Tef. An operation with no Tef makes next()
		// throw NoSuchElementException.
		Operacion operacion = retrieveByPK(manager,Operacion.class,operacionId);
		Tef tef = (Tef)operacion.getTefs().iterator().next();
		
		DataTransferObject datosTransferenciaObject = new TransferenciaDTO();
		TransferenciaDTO datosTransferenciaDTO = (TransferenciaDTO)datosTransferenciaObject;
		
		// The stored CBU has its dashes removed before it is sent, so "0110-0000-12" becomes
		// "0110000012".
		String cbu = operacionEJB.getTefField(tef,"targetAccountCbu").toString().replaceAll("-", "");
		datosTransferenciaDTO.setCbu(cbu);
		
		Adherente adherente = adherenteEJB.retrieve(operacion.getAdherenteId());
		String adhMainf = adherente.getIdMainframe();
		String numeroTarjeta = "3156" + StringUtils.leftPad(adhMainf, 9, "0");
		datosTransferenciaDTO.setNroTarjeta(numeroTarjeta);
	
		datosTransferenciaDTO.setIdOperacion(operacion.getId().toString());
		
		Account cuenta = operacion.getSourceAccount();
		// The source account's PBF is the plain concatenation of bank, branch and account number,
		// with no separators or padding.
		String cuentaPBF  = cuenta.getBank() + cuenta.getSucursal() + cuenta.getNumber();
		datosTransferenciaDTO.setCuentaPBF(cuentaPBF);
		
		String adherenteCuit = adherente.getCuit();
		String denominacion = adherente.getRazonSocial();
		
		// Link needs the source holder's tax id and name, so a missing or empty one stops the
		// operation before anything is sent.
		if(adherenteCuit == null || adherenteCuit.equals("") || denominacion == null || denominacion.equals("")){
			logger.error("El adherente: "+adhMainf+" tiene idTributario="+adherenteCuit+" denominacion="+denominacion,operacion,loggerMap);
			throw ExceptionFactory.createBusinessException("El adherente contiene datos faltantes para efectuar la operacion");
		}
		datosTransferenciaDTO.setIdTributarioCtaOrigen(adherenteCuit);
		datosTransferenciaDTO.setDenominacionCtaOrigen(denominacion);
		
		Long moneda = cuenta.getCurrency().getBusinessPK();
		// Any currency other than the peso business id is sent as dollars.
		String monedaLink = moneda.equals(PKConstants.MONEDA_PESO_BUSINESS_ID)? PKConstants.MONEDA_PESOS_LINK : PKConstants.MONEDA_DOLAR_LINK;
		datosTransferenciaDTO.setMoneda(monedaLink);
		
		String importe = NumberFormaterCBK.format(operacion.getImporteTotal());
		// Dots and commas are stripped from the formatted amount, which is then left-padded with
		// zeros to 12 digits. A formatted 1.234,56 becomes 000000123456.
		datosTransferenciaDTO.setImporte(StringUtils.leftPad(importe.replaceAll("\\.","").replaceAll(",",""), 12, "0"));
		
		String mismoTitular = operacionEJB.getTefField(tef, "mismoTitular");
		datosTransferenciaDTO.setMismoTitular(mismoTitular);
		
		String codigoConcepto = operacionEJB.getTefField(tef, "transferConceptCode");
		datosTransferenciaDTO.setMotivo(codigoConcepto);
		
		
		String conceptoDesc = operacionEJB.getTefField(tef, "transferConceptObservation");
		datosTransferenciaDTO.setReferencia(conceptoDesc);
		
		
		String tipoCta = cuenta.getType();
		// The account type is translated to Link's code through the equivalence table, and that
		// code fills the source account's tipoCuenta.
		String tipoCuentaLink = operacionActivacionEJB.retrieveEquivalenceCode(tipoCta, "LINK");
		datosTransferenciaDTO.setTipoCtaOrigen(tipoCuentaLink);
		
		DetalleCbuDTO cuentaDestino = new DetalleCbuDTO();
		
		// The destination account fields are read back from the Tef, where they were stored from
		// the earlier CBU query.
		String ctaDestino = operacionEJB.getTefField(tef, "cuentaDestino");
		cuentaDestino.setCuentaBancaria(ctaDestino);
		
		String ctaDestinoPBF = operacionEJB.getTefField(tef, "cuentaDestinoPBF");
		cuentaDestino.setCuentaPBF(ctaDestinoPBF);
		
		String estado = operacionEJB.getTefField(tef, "estado");
		cuentaDestino.setEstado(estado);
		
		String tipoCtaDestino = operacionEJB.getTefField(tef, "tipoCuentaDestino");
		cuentaDestino.setTipoCuenta(tipoCtaDestino);
		
		String tipoPersona = operacionEJB.getTefField(tef, "tipoPersona");
		cuentaDestino.setTipoPersona(tipoPersona);

		TitularDTO titular = new TitularDTO();
		String descripcion = operacionEJB.getTefField(tef, "denominacion");
		titular.setDescripcion(descripcion);
		String idTributario = operacionEJB.getTefField(tef, "idTributario");
		// The stored tax id is parsed as a Long, so a missing or non-numeric value throws
		// NumberFormatException before the DTO is returned.
		titular.setIdTributario(new Long(idTributario));
		
		// A one-element collection satisfies the at-least-one-titular rule that
		// setDatosTransferencia depends on.
		Collection titulares = CollectionFactory.createCollection(titular);
		
		cuentaDestino.setTitulares(titulares);
		datosTransferenciaDTO.setCuentaDestino(cuentaDestino);
		
		return datosTransferenciaObject;
	}
}
