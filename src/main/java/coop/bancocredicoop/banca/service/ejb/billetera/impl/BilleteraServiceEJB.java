/*
 * Connects the banking channels to an external wallet service and to local reference tables. The
 * location and country finders run named queries through the inherited executeQuery and map the
 * entities to DTOs. Each wallet operation works the same way. A private get...Request builder
 * stamps a common header through getESBRequestHeader and fills the payload. The request is then
 * sent through the MessageSender registered as billeteraMessageSender. A null reply or a status
 * other than 00000 becomes a BusinessException whose text comes from getMensajeError. The
 * overloads that take idAdherente call the plain operation first and then keep the
 * BilleteraAdhesion row in step, so a failed remote call leaves that row untouched.
 */
package coop.bancocredicoop.banca.service.ejb.billetera.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.dto.billetera.AltaCuentaBilleteraDTO;
import com.dorberio.cbank.domain.dto.billetera.BilleteraCompraDTO;
import com.dorberio.cbank.domain.dto.billetera.BilleteraCuentaDTO;
import com.dorberio.cbank.domain.dto.billetera.ConsultaCuentaDTO;
import com.dorberio.cbank.domain.dto.billetera.MedioDePagoDTO;
import com.dorberio.cbank.domain.host.ExternalSystemMessage;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.domain.util.security.PasswordEncryptor;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.billetera.BilleteraAdhesion;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.domain.location.LocalidadBilleteraDTO;
import coop.bancocredicoop.domain.location.ProvinceDTO;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarCBUBancosRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarCBUBancosResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarClaveDeBancoRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarClaveDeBancoResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarMedioDePagoRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarMedioDePagoResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AltaCuentaRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AltaCuentaResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.CompraBilleteraResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ConsultaComprasRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ConsultaComprasResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ConsultaCuentaRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ConsultarCuentaResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.MailConfirmacionCuentaRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.MailConfirmacionCuentaResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.MedioDePagoRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.MedioPagoResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ModificarCuentaRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ModificarCuentaResponse;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.LocalidadBilletera;
import coop.credicoop.banca.domain.location.Pais;
import coop.credicoop.banca.domain.location.Province;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
 * Stateless session bean bound under a remote and a local JNDI name, with container-managed
 * transactions. It keeps no per-client state, so every method rebuilds its request and looks up
 * the sender again.
 */
@Stateless
@Remote(BilleteraService.class)
@Local(BilleteraServiceLocal.class)
@RemoteBinding(jndiBinding = "BilleteraServiceEJB/remote")
@LocalBinding(jndiBinding = "BilleteraServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class BilleteraServiceEJB extends PersistenceService implements BilleteraService, BilleteraServiceLocal {
    /** Logger */
    private static Logger logger = Logger.getLogger(BilleteraServiceEJB.class);

    /**
     * Injected for persistence unit A0 and passed to every inherited query, lookup, store and
     * remove call, including the error-text lookup in getMensajeError.
     */
    @PersistenceContext(unitName = "A0")
	EntityManager entityManager;

	/** BANCO DE CREDICOOP EN BILLETERA */
	private static final String BANCO_CREDICOOP ="191";

	/** TIPO DE CUENTA BILLETERA a Utilizar */
	private static final String TIPO_CUENTA_PARTICULAR = "CTA_PARTICULAR";

	/** CANAL IDENTIFICADOR DE BANCA PERSONAS EN BILLETERA */
	private static final String CANAL_BANCA_PERSONAL = "BPI";
	
	/** CANAL IDENTIFICADOR DE BANCA EMPRESAS EN BILLETERA */
	private static final String CANAL_BANCA_EMPRESA = "BEE";
	
	/** MESSAGESENDER PARA ENVIAR IF2 */
	private final static String BILLETERA_MESSAGE_SENDER = "billeteraMessageSender";

	/**
	 * Prefix joined to a wallet status code to form the business key of the ExternalSystemMessage
	 * that holds its text; for example, code 12345 gives BILLETERA-12345.
	 */
	private static final String MENSAJE_EXTERNO_INICIO = "BILLETERA-";
	
	/*------------------------------------------------*/
	/*------------------Metodos BasicOps--------------*/
	/*------------------------------------------------*/
		
	public List<LocalidadBilleteraDTO> findLocalidadesByCodigoProvincial(String codigoProvincia) throws BusinessException, RemoteException {
		// Starts empty, so callers get an empty list rather than null when no locality matches.
		List<LocalidadBilleteraDTO> localidadesBilletera = CollectionFactory.createList();

		Map<String, String> restrictions = CollectionFactory.createMap();
		restrictions.put("codigoProvincia", codigoProvincia);
		// Binds codigoProvincia as the raw String; unlike findDescripcionProvincia, no Long
		// conversion happens here.
		NamedQuery query = new NamedQuery(LocalidadBilletera.class, "localidades.por.codigoProvincia", restrictions);
		
		@SuppressWarnings("unchecked")
		List<LocalidadBilletera> localidades = (List<LocalidadBilletera>) executeQuery(entityManager, query, true);
		
		// Each entity is converted to its DTO in the order the query returned it.
		if ( !CollectionUtils.isEmpty(localidades) ) {
			Iterator iter = localidades.iterator();
			while (iter.hasNext()) {
				LocalidadBilletera localidad = (LocalidadBilletera)iter.next();
				localidadesBilletera.add(BancaPersistible2DTO.createLocalidadBilleteraDTOFor(localidad));
			}
		}
		
		return localidadesBilletera;
	}

	public String findDescripcionProvincia(String codigoProvincia) throws Exception {
		String descripcion = "";
		
		Map<String, Long> restrictions = CollectionFactory.createMap();
		// new Long throws NumberFormatException for a null or non-numeric code, before any query
		// runs.
		restrictions.put("codigoProvincia", new Long(codigoProvincia));
		NamedQuery query = new NamedQuery(Province.class, "provincia.billetera.codigo", restrictions);
		
		@SuppressWarnings("unchecked")
		List<Province> provinces = (List<Province>) executeQuery(entityManager, query, true);
		
		// If several provinces match, the loop overwrites descripcion each time and the last one
		// wins; no match leaves the empty string.
		if ( !CollectionUtils.isEmpty(provinces) ) {
			Iterator<Province> i = provinces.iterator();
			while (i.hasNext()) {
				Province province = i.next();
				descripcion = province.getDescription();
			}
		}
		return descripcion;
	}
	
	public String findDescripcionLocalidad(String codigoLocalidad) throws Exception {
		String descripcion = "";
		
		Map<String, String> restrictions = CollectionFactory.createMap();
		restrictions.put("codigoLocalidad", codigoLocalidad);
		NamedQuery query = new NamedQuery(LocalidadBilletera.class, "localidad.descripcion.por.codigoLocalidad", restrictions);
		
	    @SuppressWarnings("unchecked")
	    List<LocalidadBilletera> localidades = (List<LocalidadBilletera>) executeQuery(entityManager, query, true);
		
		// As with provinces, the last matching locality's description is kept, and an empty string
		// means none matched.
		if ( !CollectionUtils.isEmpty(localidades) ) {
			Iterator iter = localidades.iterator();
			while (iter.hasNext()) {
				LocalidadBilletera localidad = (LocalidadBilletera)iter.next();
				descripcion = localidad.getDescripcion();
			}
		}
		
		return descripcion;
	}

	public List<ProvinceDTO> findProvinciasBilletera() {
		NamedQuery query = new NamedQuery(Province.class, "provincias.billetera", CollectionFactory.createMap());
    	
		@SuppressWarnings("unchecked")
		List<Province> provinces = (List<Province>) executeQuery(entityManager, query, true);
    	
		// Stays null when the query returns nothing, so callers must check for null rather than
		// for an empty list.
		List<ProvinceDTO> result = null;
		if( !CollectionUtils.isEmpty(provinces)){
    		result = new ArrayList<ProvinceDTO>();
    		Iterator<Province> i = provinces.iterator();
    		while (i.hasNext()) {
    			Province province = i.next();
    			ProvinceDTO dto = BancaPersistible2DTO.createProvinceDTOFor(province);
    			result.add(dto);    			
    		}
		}
		return result;
	}
	
	/*------------------------------------------------*/
	/*------------------Metodos BILLETERA-------------*/
	/*------------------------------------------------*/
	
	public ConsultaCuentaDTO consultarCuenta(String tipoDoc, String nroDoc, String sexo, Boolean esEmpresa) throws Exception {
		ConsultaCuentaDTO consultaCuenta = null;
		/** Objeto para request de Consulta de Cuenta */
		ConsultaCuentaRequest request;

		// Building the request inside the try means a bad tipoDoc or nroDoc is logged by the catch
		// below before it propagates.
		try {
			/* Se prepara el request a Billetera */
			request = getConsultaCuentaRequest(tipoDoc, nroDoc, sexo, esEmpresa);
			/* Enviando mensaje */
			MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService(BILLETERA_MESSAGE_SENDER);
			// The sender is looked up by name on every call, and send maps the reply onto the
			// given response class.
			ConsultarCuentaResponse response = (ConsultarCuentaResponse) sender.send(request, ConsultarCuentaResponse.class);

			// There are three outcomes. No reply throws. A status other than 00000 throws with the
			// stored error text. Success wraps the whole response in the DTO.
			if(response == null){
				throw ExceptionFactory.createBusinessException("No se encontro respuesta del servicio de Billetera TodoPago");
			} else if(!response.getStatus().equals("00000")) {
				String mensajeDeError = getMensajeError(response.getStatus());
				throw ExceptionFactory.createBusinessException(mensajeDeError);
			} else {
				consultaCuenta = new ConsultaCuentaDTO(response);
			}

		} catch(Exception e) {
			// Every failure, including the BusinessExceptions thrown just above, is logged and
			// rethrown unchanged.
			logger.error("", e);
			throw e;
		}

		return consultaCuenta;
	}

	/**
	 * Creates the wallet account and returns its id as text. The request is built inside the try,
	 * so builder failures such as a malformed birth date are logged here too.
	 */
	public String altaCuenta(AltaCuentaBilleteraDTO dto, Boolean esEmpresa) throws Exception {

		String idCuenta = "";
		/** Objeto para request de Alta de Cuenta */
		AltaCuentaRequest request;

		try {
			/* Se prepara el request a Billetera */
			request = getAltaCuentaRequest(dto, esEmpresa);
			/* Enviando mensaje */
			MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService(BILLETERA_MESSAGE_SENDER);
			AltaCuentaResponse response = (AltaCuentaResponse) sender.send(request, AltaCuentaResponse.class);

			if(response == null){
				throw ExceptionFactory.createBusinessException("No se encontro respuesta del servicio de Billetera TodoPago");
			} else if( !response.getStatus().equals("00000") ){
				String mensajeDeError = getMensajeError(response.getStatus());
				throw ExceptionFactory.createBusinessException(mensajeDeError);
			} else {
				// Reached only on status 00000; on any failure nothing is returned and the
				// exception propagates instead.
				idCuenta = response.getIdCuenta().toString();
			}
			
		} catch(Exception e){
			logger.error("", e);
			throw e;
		}

		return idCuenta;
	}
	
	/**
	 * Sends a CBU change of the kind given by tipoNovedad. The request is built before the try, so
	 * exceptions from the builder escape without passing through the logging catch below.
	 */
	public void adminitrarCBU(String idCuenta, BilleteraCuentaDTO billeteraCuentaDTO, String tipoNovedad, String cuit, Boolean esEmpresa) throws Exception {

		/** Objeto para request de administracion de CBU */
		AdministrarCBUBancosRequest request = getAdministrarCBUBancosRequest(idCuenta, esEmpresa, tipoNovedad, billeteraCuentaDTO, cuit);

		try {
			/* Enviando mensaje */
			MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService(BILLETERA_MESSAGE_SENDER);
			AdministrarCBUBancosResponse response = (AdministrarCBUBancosResponse) sender.send(request, AdministrarCBUBancosResponse.class);

			if(response == null){
				throw ExceptionFactory.createBusinessException("No se encontro respuesta del servicio de Billetera TodoPago");
			} else if(!response.getStatus().equals("00000")){
				String mensajeDeError = getMensajeError(response.getStatus());
				throw ExceptionFactory.createBusinessException(mensajeDeError);
			}
		} catch(Exception e){
			logger.error("", e);
			throw e;
		}
	}
	
	/**
	 * Sends one payment-method change of the kind named by the DTO's novedad. As with the CBU
	 * call, builder errors escape unlogged because the request is built before the try.
	 */
	public void administrarMedioDePago(String idCuenta, MedioDePagoDTO medioDePago, Boolean esEmpresa) throws Exception {
		/** Objeto para request de administracion de Medio de Pago */
		AdministrarMedioDePagoRequest request = getAdministrarMedioDePagoRequest(idCuenta, medioDePago, esEmpresa);

		try {
			/* Enviando mensaje */
			MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService(BILLETERA_MESSAGE_SENDER);
			AdministrarMedioDePagoResponse response = (AdministrarMedioDePagoResponse) sender.send(request,
																									AdministrarMedioDePagoResponse.class);

			// A reply whose per-method result list is empty counts as no reply. Only the first
			// result's status is checked, which matches the single method the builder puts into
			// the request.
			if(response == null || response.getMediosPagoResponse().isEmpty()){
				throw ExceptionFactory.createBusinessException("No se encontro respuesta del servicio de Billetera TodoPago");
			} else if(!((MedioPagoResponse) response.getMediosPagoResponse().get(0)).getStatus().equals("00000")){
				String mensajeDeError = getMensajeError(((MedioPagoResponse) response.getMediosPagoResponse().get(0)).getStatus());
				throw ExceptionFactory.createBusinessException(mensajeDeError);
			}

		} catch(Exception e){
			logger.error("", e);
			throw e;
		}
	}
	
	public void administrarClave(String idCuenta, String pass, String respuestaSeguridad, String novedad, Boolean esEmpresa) throws Exception {

		// The password and the security answer are both hashed before the request is built, so the
		// message carries hex digests; blank values pass through unchanged.
		String passMD5 = hashToMD5(pass);
		String respuestaMD5 = hashToMD5(respuestaSeguridad);

		/** Objeto para request de administracion de Clave */
		AdministrarClaveDeBancoRequest request = getAdministrarClaveDeBancoRequest(idCuenta, passMD5, respuestaMD5, 
																						novedad, esEmpresa);

		try {
			/* Enviando mensaje */
			MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService(BILLETERA_MESSAGE_SENDER);
			AdministrarClaveDeBancoResponse response = (AdministrarClaveDeBancoResponse) sender.send(request,
					AdministrarClaveDeBancoResponse.class);

			if(response == null){
				throw ExceptionFactory.createBusinessException("No se encontro respuesta del servicio de Billetera TodoPago");
			} else if(!response.getStatus().equals("00000")){
				String mensajeDeError = getMensajeError(response.getStatus());
				throw ExceptionFactory.createBusinessException(mensajeDeError);
			}

		} catch(Exception e){
			logger.error("", e);
			throw e;
		}
	}
	
	/**
	 * Asks the service to send the account confirmation mail. idCuenta must be numeric text,
	 * because the builder wraps it in a Numeric.
	 */
	public void administrarMailConfirmacion(String idCuenta, Boolean esEmpresa) throws Exception {

		/** Objeto para request de Mail de Confirmacion de Cuenta */
		MailConfirmacionCuentaRequest request = getMailConfirmacionCuentaRequest(idCuenta, esEmpresa);

		try {
			/* Enviando mensaje */
			MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService(BILLETERA_MESSAGE_SENDER);
			MailConfirmacionCuentaResponse response = (MailConfirmacionCuentaResponse) sender.send(request,
					MailConfirmacionCuentaResponse.class);

			if(response == null){
				throw ExceptionFactory.createBusinessException("No se encontro respuesta del servicio de Billetera TodoPago");
			} else if(!response.getStatus().equals("00000")){
				String mensajeDeError = getMensajeError(response.getStatus());
				throw ExceptionFactory.createBusinessException(mensajeDeError);
			} 

		} catch(Exception e){
			logger.error("", e);
			throw e;
		}
	}
	
	/**
	 * Asks for the account's purchases in a state and date range. Both dates arrive as dd/MM/yyyy
	 * text and are reordered by the builder.
	 */
	public List<BilleteraCompraDTO> consultaCompra(String idCuenta, String estado, 
													String fechadesde, String fechaHasta, Boolean esEmpresa) throws Exception {

		/** LISTA DE COMPRAS */
		List<BilleteraCompraDTO> consultaCompras = new ArrayList<BilleteraCompraDTO>();
		/** MODELO PARA LA REQUEST */
		ConsultaComprasRequest request = getConsultaComprasRequest(idCuenta, estado, fechadesde, fechaHasta, esEmpresa);

		try {
			/* Enviando mensaje */
			MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService(BILLETERA_MESSAGE_SENDER);
			ConsultaComprasResponse response = (ConsultaComprasResponse) sender.send(request, ConsultaComprasResponse.class);

			if(response == null){
				throw ExceptionFactory.createBusinessException("No se encontro respuesta del servicio de Billetera TodoPago");
			} else if(!response.getStatus().equals("00000")){
				String mensajeDeError = getMensajeError(response.getStatus());
				throw ExceptionFactory.createBusinessException(mensajeDeError);
			} 

			BilleteraCompraDTO billeteraCompraDTO = null;
			// Reached only on status 00000; each purchase in the reply becomes one DTO, kept in
			// reply order.
			for(CompraBilleteraResponse compra : response.getCompras()) {
				billeteraCompraDTO = new BilleteraCompraDTO(compra);
				consultaCompras.add(billeteraCompraDTO);
			}

		} catch(Exception e){
			logger.error("", e);
			throw e;
		}

		return consultaCompras;
	}
	
	/**
	 * Sends the edited personal and address data. The request is built before the try, so builder
	 * exceptions skip the logging below.
	 */
	public void modificarCuenta(BilleteraCuentaDTO billeteraCuentaDTO, Boolean esEmpresa) throws Exception {

		/** Objeto para request de modificarCuenta */
		ModificarCuentaRequest request = getModificarCuentaRequest(billeteraCuentaDTO, esEmpresa);

		try {
			/* Enviando mensaje */
			MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService(BILLETERA_MESSAGE_SENDER);
			ModificarCuentaResponse response = (ModificarCuentaResponse) sender.send(request, ModificarCuentaResponse.class);

			if(response == null){
				throw ExceptionFactory.createBusinessException("No se encontro respuesta del servicio de Billetera TodoPago");
			} else if(!response.getStatus().equals("00000")){
				String mensajeDeError = getMensajeError(response.getStatus());
				throw ExceptionFactory.createBusinessException(mensajeDeError);
			}

		} catch(Exception e){
			logger.error("", e);
			throw e;
		}
	}

	/*------------------------------------------------*/
	/*------------------Metodos Locales---------------*/
	/*------------------------------------------------*/

	/**
	 * Genera un hash MD5 del texto recibido.
	 * Si el texto esta vacio se devuelve sin cambios.
	 */
	private String hashToMD5(String text) throws Exception {
		String hashedString;
		// StringUtils.isNotBlank screens out null, empty and whitespace-only text, which is
		// returned as is instead of hashed.
		if(StringUtils.isNotBlank(text)){
			/** Array de byte con el String del MD5 */
			byte[] hashedBytes = PasswordEncryptor.getinstance("MD5").encrypt(text);
			StringBuffer hashedString2 = new StringBuffer();
			for (byte b : hashedBytes) {
				// Each byte is masked to 0..255 and printed as two lowercase hex digits, so byte
				// -1 becomes ff and byte 10 becomes 0a; the result is twice as long as the byte
				// array.
				hashedString2.append(String.format("%02x", b & 0xff));
			}
			hashedString = hashedString2.toString();
		} else {
			hashedString = text;
		}
		
		return hashedString;
	}

	private  ConsultaCuentaRequest getConsultaCuentaRequest(String tipoDoc, String nroDoc, String genero, Boolean esEmpresa) throws Exception {

		/** MODELO PARA LA REQUEST */
		ConsultaCuentaRequest request = new ConsultaCuentaRequest();

		/* COMUN A TODOS LOS MENSAJES */
		request = getESBRequestHeader(request, "CO", esEmpresa);

		request.setBanco(new Numeric(BANCO_CREDICOOP));
		// getTipoDocBilletera turns the numeric document type into the wallet's letter code; for
		// example, 1 becomes DNI.
		request.setTipoDocumento(getTipoDocBilletera(tipoDoc));
		request.setNroDocumento(new Numeric(nroDoc));
		request.setGenero(genero);

		return request;
	}

	/**
	 * Builds the sign-up request from the form DTO. The password and the secret answer are hashed
	 * here, and fixed values set terms acceptance and the validation factor to S and canal to 1.
	 */
	private AltaCuentaRequest getAltaCuentaRequest(AltaCuentaBilleteraDTO dto, Boolean esEmpresa) throws Exception {

		/* COMUN A TODOS LOS MENSAJES */
		AltaCuentaRequest request = getESBRequestHeader(new AltaCuentaRequest(), "TR", esEmpresa);

		request.setBanco(new Numeric(BANCO_CREDICOOP));
		request.setTipoCuenta(TIPO_CUENTA_PARTICULAR);
		request.setMail(dto.getMail());
		request.setContrasenia(hashToMD5(dto.getPass()));
		request.setPreguntaSeguridad(new Numeric(dto.getPreguntaSecreta()));
		request.setRespPregSeguridad(hashToMD5(dto.getRespuestaSecreta()));
		request.setTipoDocumento(getTipoDocBilletera(dto.getTipoDoc()));
		request.setNroDocumento(new Numeric(dto.getNroDoc()));
		request.setGenero(dto.getSexo());
		request.setNombre(dto.getNombre());
		request.setApellido(dto.getApellido());
		// fechaNacimiento must be dd/MM/yyyy, and its three parts are reversed into yyyyMMdd. For
		// example, 07/11/1990 splits into 07, 11 and 1990 and becomes 19901107; fewer than three
		// parts throws ArrayIndexOutOfBoundsException.
		String[] dates = dto.getFechaNacimiento().split("/");
		request.setFechaNacimiento(new DateUnit(dates[2] + dates[1] + dates[0]));
		// The form's country code is translated into the wallet's own country code. When no
		// country matches, the lookup yields null, which is handed to Numeric as is.
		Long nacionalidad = findCodigoPaisBilletera(dto.getNacionalidad()); 
		request.setNacionalidad(new Numeric(nacionalidad));
		request.setCalle(dto.getCalle()); 
		request.setNumeroCalle(new Numeric(dto.getNumeroCalle()));
		request.setPiso(new Numeric(dto.getPiso()));
		request.setDepartamento(dto.getDepto());
		request.setCodPostal(new Numeric(dto.getCp()));
		request.setProvincia(new Numeric(dto.getProvinciaCod()));
		request.setLocalidad(new Numeric(dto.getLocalidad()));
		request.setTelefonoFijo(new Numeric(dto.getTelefono()));
		request.setCompaniaCelular(new Numeric(dto.getCompaniaCod()));
		request.setNumeroCelular(new Numeric(dto.getNumeroCel()));
		request.setAceptaTyC("S");
		request.setFactorValidacion("S");
		request.setCanal(new Numeric("1"));

		return request;
	}

	/**
	 * The argument order differs from adminitrarCBU: esEmpresa comes second and cuit last, so
	 * callers must keep the positions straight.
	 */
	private AdministrarCBUBancosRequest getAdministrarCBUBancosRequest(String idCuenta, Boolean esEmpresa,
			String tipoNovedad, BilleteraCuentaDTO billeteraCuentaDTO, String cuit) throws Exception {

		/* COMUN A TODOS LOS MENSAJES */
		AdministrarCBUBancosRequest request = getESBRequestHeader(new AdministrarCBUBancosRequest(), "TR", esEmpresa);

		request.setIdCuenta(idCuenta);
		request.setBanco(new Numeric(BANCO_CREDICOOP));
		request.setCanal(new Numeric("3"));
		request.setTipoAcreditacion(billeteraCuentaDTO.getTipoAcreditacion());
		request.setCbu(new Numeric(billeteraCuentaDTO.getNumeroCBU()));
		request.setTipoCuenta(billeteraCuentaDTO.getTipoCuenta());
		request.setMonedaCuenta(new Numeric(billeteraCuentaDTO.getMonedaCuenta()));
		request.setNroCuenta(new Numeric(billeteraCuentaDTO.getNumeroCuenta()));
		request.setTipoNovedad(tipoNovedad);
		request.setCuit(new Numeric(cuit));

		return request;
	}

	/**
	 * Wraps a single payment method into a one-element list, which is why administrarMedioDePago
	 * only needs to inspect the first result.
	 */
	private AdministrarMedioDePagoRequest getAdministrarMedioDePagoRequest(String idCuenta, MedioDePagoDTO medioDePago, Boolean esEmpresa) throws Exception {

		/* COMUN A TODOS LOS MENSAJES */
		AdministrarMedioDePagoRequest request = getESBRequestHeader(new AdministrarMedioDePagoRequest(), "CO", esEmpresa);

		request.setBanco(new Numeric(BANCO_CREDICOOP));
		request.setCanal(new Numeric("3"));
		request.setIdCuenta(idCuenta);

		MedioDePagoRequest medioDePagoRequest = new MedioDePagoRequest();
		// Dashes are stripped so the card number is purely numeric; for example, 4000-1234 becomes
		// 40001234. A null card number or expiry date throws NullPointerException.
		String nroTarjeta = medioDePago.getNroTarjeta().replace("-", "");
		medioDePagoRequest.setNumeroTarjeta(new Numeric(nroTarjeta));
		medioDePagoRequest.setIdMedioDePago(new Numeric(medioDePago.getIdMedioDePago()));
		medioDePagoRequest.setFavorito(medioDePago.getFavorito());
		// Slashes are removed from the expiry, so 12/25 becomes 1225; unlike the card number, it
		// is sent as a String.
		String fechaVen = medioDePago.getFechaVencimiento().replace("/", "");
		medioDePagoRequest.setFechaVencimiento(fechaVen);
		medioDePagoRequest.setTipoNovedad(medioDePago.getNovedad());

		List<MedioDePagoRequest> mediosDePago = new ArrayList<MedioDePagoRequest>();
		mediosDePago.add(medioDePagoRequest);

		request.setMediosDePago(mediosDePago);

		return request;
	}

	/**
	 * Receives values already hashed by administrarClave and copies them into the request
	 * unchanged.
	 */
	private AdministrarClaveDeBancoRequest getAdministrarClaveDeBancoRequest(String idCuenta,
			String pass, String respuestaSeguridad, String novedad, Boolean esEmpresa) throws Exception {

		/* COMUN A TODOS LOS MENSAJES */
		AdministrarClaveDeBancoRequest request = getESBRequestHeader(new AdministrarClaveDeBancoRequest(), "CO", esEmpresa);

		request.setBanco(new Numeric(BANCO_CREDICOOP));
		request.setCanal(new Numeric("3"));
		request.setIdCuenta(idCuenta);
		request.setContrasenia(pass);
		request.setRespPregSeguridad(respuestaSeguridad);
		request.setTipoNovedad(novedad);

		return request;
	}

	private MailConfirmacionCuentaRequest getMailConfirmacionCuentaRequest(String idCuenta, Boolean esEmpresa) throws Exception {

		/* COMUN A TODOS LOS MENSAJES */
		MailConfirmacionCuentaRequest request = getESBRequestHeader(new MailConfirmacionCuentaRequest(), "CO", esEmpresa);

		request.setBanco(new Numeric(BANCO_CREDICOOP));
		request.setCanal(new Numeric("3"));
		// Unlike the other builders, this one sends the account id as a Numeric, so idCuenta must
		// be numeric text.
		request.setIdCuenta(new Numeric(idCuenta));

		return request;
	}

	private ConsultaComprasRequest getConsultaComprasRequest(String idCuenta, 
			String estado, String fechaDesde, String fechaHasta, Boolean esEmpresa) throws Exception {

		/* COMUN A TODOS LOS MENSAJES */
		ConsultaComprasRequest request = getESBRequestHeader(new ConsultaComprasRequest(), "CO", esEmpresa);

		request.setBanco(new Numeric(BANCO_CREDICOOP));
		request.setCanal(new Numeric("3"));
		// Both dates must be dd/MM/yyyy and are reversed to yyyyMMdd, the same way as the birth
		// date in getAltaCuentaRequest.
		String[] fechaDesdeArray = fechaDesde.split("/");
		String[] fechaHastaArray = fechaHasta.split("/");
		request.setIdCuenta(idCuenta);
		request.setFechaDesde(new DateUnit(fechaDesdeArray[2] + fechaDesdeArray[1] + fechaDesdeArray[0]));
		request.setFechaHasta(new DateUnit(fechaHastaArray[2] + fechaHastaArray[1] + fechaHastaArray[0]));
		request.setEstado(estado);

		return request;
	}

	private ModificarCuentaRequest getModificarCuentaRequest(BilleteraCuentaDTO billeteraCuentaDTO, Boolean esEmpresa) throws Exception {

		/* COMUN A TODOS LOS MENSAJES */
		ModificarCuentaRequest request = getESBRequestHeader(new ModificarCuentaRequest(),
																			"TR", esEmpresa);
		// Here the birth date arrives as a Date rather than as text, so it is formatted to
		// yyyyMMdd instead of being split.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
		request.setBanco(new Numeric(BANCO_CREDICOOP));
	    request.setCanal(new Numeric("3"));
	    request.setIdCuenta(billeteraCuentaDTO.getIdCuenta());
	    request.setNombre(billeteraCuentaDTO.getNombre());
	    request.setApellido(billeteraCuentaDTO.getApellido());
	    String fechaNac = dateFormatter.format(billeteraCuentaDTO.getFechaNacimiento());
	    request.setFechaNacimiento(new DateUnit(fechaNac));
	    request.setNacionalidad(new Numeric(billeteraCuentaDTO.getNacionalidad()));
	    request.setCalle(billeteraCuentaDTO.getCalle());
	    request.setNumeroCalle(new Numeric(billeteraCuentaDTO.getNumeroCalle()));
	    request.setPiso(new Numeric(billeteraCuentaDTO.getPiso()));
	    request.setDepartamento(billeteraCuentaDTO.getDepartamento());
	    request.setCodPostal(new Numeric(billeteraCuentaDTO.getCodPostal()));
	    request.setProvincia(new Numeric(billeteraCuentaDTO.getProvincia()));
	    request.setLocalidad(new Numeric(billeteraCuentaDTO.getLocalidad()));
	    request.setTelefonoFijo(new Numeric(billeteraCuentaDTO.getTelefonoFijo()));

		return request;
	}

	/**
	 * Fills the header fields shared by every message and returns the same object, typed as its
	 * subclass so the builders can keep calling their own setters. Each call takes a fresh value
	 * from mainframe_sequence, so every request gets its own sequence number, even when the
	 * request is never sent.
	 */
	@SuppressWarnings("unchecked")
	private <T extends HeaderConsultaXmlRequest> T getESBRequestHeader(T request, String tipoMensaje, Boolean esEmpresa) throws Exception {

		// Today's date in yyyyMMdd, reused as both business date and process date.
		DateUnit fechaPF = new DateUnit(DateTimeFormat.YYYYMMDD);
		Long nroSecuencia = Sequencer.nextValue("mainframe_sequence");

		/* COMUNES CAMPOS IF2 */
		request.setTipoMensaje(tipoMensaje);
		request.setNroSecuencia(new Numeric(nroSecuencia));
		request.setFechaNegocio(fechaPF);
		request.setFechaProceso(fechaPF);
		request.setHoraProceso(new TimeUnit(DateTimeFormat.TIME_LONG));
		request.setIdOperador(new Numeric("0"));
		// The ESB id, user id and server name go out as empty strings, and the operator as 0.
		request.setIdESB("");
		request.setUserId("");
		request.setServerName("");
		// esEmpresa must not be null, since booleanValue is called on it; true selects the company
		// channel code and false the personal one.
		String idCanal = esEmpresa.booleanValue() ? CANAL_BANCA_EMPRESA : CANAL_BANCA_PERSONAL;
		request.setIdCanal(idCanal);

		return request;
	}

	/**
	 * Devuelve un mensaje de error según el código recibido.
	 */
	private String getMensajeError(String codigoMensaje) {
		// An empty result is what callers get for a blank code, an unknown key or a failed lookup,
		// so the BusinessException they throw may carry empty text.
		String result = "";
		if (!StringUtils.isEmpty(codigoMensaje)) {
			try {
				String businessPK = MENSAJE_EXTERNO_INICIO + codigoMensaje;
				// The message text takes priority; the commentary is used only when the message is
				// empty.
				ExternalSystemMessage externalSystemMessage = retrieveByBusinessPK(entityManager,ExternalSystemMessage.class,businessPK);
				if (externalSystemMessage != null) {
					if (!StringUtils.isEmpty(externalSystemMessage.getMessage())) {
						result = externalSystemMessage.getMessage();
					} else {
						result = externalSystemMessage.getCommentary();
					}
				}
			} catch (Exception e) {
				// Lookup failures are only logged, so the caller still throws its own
				// BusinessException for the original status.
				logger.error("getMensajeError()", e);
			}
		}
		return result;
	}
	
	/**
	 * Devuelve el código de Billetera correspondiente al tipo de doc.
	 */
	private String getTipoDocBilletera(String tipoDoc) {
		String codigoTipoDoc = "";
		
		// new Integer throws NumberFormatException for null or non-numeric input. Any code other
		// than 1, 2, 3, 4 or 9 leaves the empty string.
		switch (new Integer(tipoDoc)) {
		case 1: {
			codigoTipoDoc = "DNI";
			break;
		}
		case 2: {
			codigoTipoDoc = "LC";
			break;
		}
		case 3: {
			codigoTipoDoc = "LE";
			break;
		}
		case 4: {
			codigoTipoDoc = "CI"; 
			break; 
		}
		case 9: {
			codigoTipoDoc = "PAS"; 
			break; 
		}
		}
	
		return codigoTipoDoc;
	}	
	
	@SuppressWarnings("unchecked")
	private Long findCodigoPaisBilletera(String codigoPais) {
		
		// The query is created with an empty map and then given this map instead, binding pais as
		// the raw String code.
		Map parameters = CollectionFactory.createMap();
		NamedQuery query = new NamedQuery(Pais.class, "codigo.pais.billetera", CollectionFactory.createMap());
		parameters.put("pais", codigoPais);
		query.setParameters(parameters);
		List<Pais> list = (List<Pais>) executeQuery(entityManager, query, true);
		
		Long result = null;
		// Only the first matching country is used, and null is returned when none matches.
		if (list != null && list.size() > 0) {
			Pais pais = list.get(0);
			result = pais.getCodigoBilletera();
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public String findDescripcionNacionalidad(String codigoPais) throws Exception {
		
		String paisDesc = "";
		Map parameters = CollectionFactory.createMap();
		NamedQuery query = new NamedQuery(Pais.class, "pais.por.codigo.billetera", CollectionFactory.createMap());
		// Here the code is bound as a Long, so a non-numeric codigoPais fails with
		// NumberFormatException, whereas findCodigoPaisBilletera binds a String.
		parameters.put("pais", new Long(codigoPais));
		query.setParameters(parameters);
		
		List<Pais> list = (List<Pais>) executeQuery(entityManager, query, true);
		if (list != null && list.size() > 0) {
			Pais pais = list.get(0);
			paisDesc = pais.getName();
		}
		return paisDesc;
	}

	/*------------------------------------------------*/
	/*------------------Tablas de Banca---------------*/
	/*------------------------------------------------*/

	/**
	 * consultarCuenta, after which the adherente's wallet adhesion kept by Banca
	 * (BilleteraAdhesion) follows it: stored with the wallet account when the user exists, removed
	 * when he does not.
	 */
	public ConsultaCuentaDTO consultarCuentaActualizacionTablasDeBanca(String tipoDoc, String nroDoc, String sexo,
			Boolean esEmpresa, Long idAdherente) throws Exception {
		// Any failure of the remote query propagates from here, so the adhesion row is neither
		// stored nor removed in that case.
		ConsultaCuentaDTO consultaCuenta = consultarCuenta(tipoDoc, nroDoc, sexo, esEmpresa);
		// Only the first account's number is recorded. A user reported as existing but with no
		// accounts is treated as absent and loses the adhesion.
		if (consultaCuenta.isExisteUsuario() && !CollectionUtils.isEmpty(consultaCuenta.getBilleteraCuentas())) {
			actualizarBilleteraAdhesion(idAdherente, consultaCuenta.getBilleteraCuentas().get(0).getNumeroCuenta());
		} else {
			BilleteraAdhesion adhesion = findBilleteraAdhesion(idAdherente);
			if (adhesion != null) {
				remove(entityManager, adhesion);
			}
		}
		return consultaCuenta;
	}

	/**
	 * administrarMedioDePago, recording the adherente's wallet adhesion in Banca when it is not yet
	 * there.
	 */
	public void administrarMedioDePago(String idCuenta, MedioDePagoDTO medioDePago, Boolean esEmpresa, Long idAdherente)
			throws Exception {
		administrarMedioDePago(idCuenta, medioDePago, esEmpresa);
		// A null account number keeps whatever number the adhesion already has; the call only
		// creates the row when it is missing.
		actualizarBilleteraAdhesion(idAdherente, null);
	}

	/**
	 * adminitrarCBU, keeping the account of the adherente's wallet adhesion in Banca.
	 */
	public void adminitrarCBU(String idCuenta, BilleteraCuentaDTO billeteraCuentaDTO, String tipoNovedad, String cuit,
			Boolean esEmpresa, Long idAdherente) throws Exception {
		adminitrarCBU(idCuenta, billeteraCuentaDTO, tipoNovedad, cuit, esEmpresa);
		// Runs only after the CBU call succeeded, and the DTO's account number overwrites the
		// stored one even on an existing adhesion.
		actualizarBilleteraAdhesion(idAdherente, billeteraCuentaDTO.getNumeroCuenta());
	}

	/**
	 * Creates the adherente's adhesion when missing; a non-null account number replaces the stored
	 * one.
	 */
	private void actualizarBilleteraAdhesion(Long idAdherente, String nroCuenta) {
		// A new row gets the adherente id and the current time as its alta date; later calls never
		// change either value.
		BilleteraAdhesion adhesion = findBilleteraAdhesion(idAdherente);
		if (adhesion == null) {
			adhesion = new BilleteraAdhesion();
			adhesion.setIdAdherente(idAdherente);
			adhesion.setFechaAlta(new Date());
		}
		if (nroCuenta != null) {
			adhesion.setNroCuenta(nroCuenta);
		}
		// store is called for a newly created adhesion and for one already loaded alike.
		store(entityManager, adhesion);
	}

	private BilleteraAdhesion findBilleteraAdhesion(Long idAdherente) {
		// The query names the entity by its class name and binds idAdherente as a parameter. If
		// several rows match, the first one returned is used and the rest are ignored.
		List adhesiones = entityManager.createQuery("from " + BilleteraAdhesion.class.getName()
				+ " a where a.idAdherente = :idAdherente").setParameter("idAdherente", idAdherente).getResultList();
		return adhesiones.isEmpty() ? null : (BilleteraAdhesion) adhesiones.get(0);
	}
}
