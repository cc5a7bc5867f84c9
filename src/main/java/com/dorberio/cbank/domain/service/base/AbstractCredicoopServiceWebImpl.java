package com.dorberio.cbank.domain.service.base;

import com.dorberio.cbank.error.BusinessServiceError;
import com.dorberio.cbank.service.creational.DtoBuilder;
import com.dorberio.cbank.service.crypto.CryptoService;
import com.dorberio.cbank.service.http.AbstractServiceWebImpl;
import com.dorberio.cbank.service.http.ServiceWebBuilder;
import com.dorberio.cbank.service.http.ServiceWebCaller;
import com.dorberio.cbank.service.http.ServiceWebSpec;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.CheckedException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.digester.Rules;

/**
 * Es la base para todos los servicios dependientes de Credicoop, donde contiene
 * datos y métodos generales, como por ejemplo el código del Banco, business
 * errors, etc..
 * 
 */
public abstract class AbstractCredicoopServiceWebImpl extends
		AbstractServiceWebImpl {

	// Atributos
	// Errores que no se tratan como business exeptions
	private List uncheckedBusinessErrors = CollectionFactory.createList();

	// Código identificatorio del banco
	private String bankCode;

	// tipo de protocolo de aceso http://, https://, etc.
	private String accessProtocol;

	// host (IP o alias) donde se encuentran los servicios (web service,
	// servlets, jsp, uri, etc.)
	private String serviceHost;

	// path raiz donde se encuentran los servicios (web service, servlets, jsp,
	// uri, etc.)
	private String servicePath;

	private DtoBuilder dtoBuilder;

	private String errorID;
	private CryptoService criptoService;
	
	// Métodos

	protected CryptoService getCryptoService(){
		return criptoService;
	}
	
	public void setCryptoService(CryptoService criptoService){
		this.criptoService = criptoService;
	}

	/**
	 * Todas las exceptiones de negocio tendran el formato error.idError + '.' +
	 * codigoNativo
	 * 
	 * @param errorID
	 */
	public void setErrorID(String errorID) {
		this.errorID = errorID;
	}

	protected String getErrorID() {
		// Adds the trailing dot only when errorID is set, so an unset id yields "error." + code
		// with no empty segment.
		return this.errorID != null ? this.errorID + "." : "";
	}

	// Métodos estándar (getters y setters) para inicialización de atributos por
	// parte de Jakarta Digester

	/**
	 * @return String
	 */
	public String getServicePath() {
		return servicePath;
	}

	public void setServicePath(String servicePath) {
		this.servicePath = servicePath;
	}

	/**
	 * @return String
	 */
	public String getServiceHost() {
		return serviceHost;
	}

	public void setServiceHost(String serviceHost) {
		this.serviceHost = serviceHost;
	}

	/**
	 * @return String
	 */
	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * @return String
	 */
	public String getAccessProtocol() {
		return accessProtocol;
	}

	public void setAccessProtocol(String accessProtocol) {
		this.accessProtocol = accessProtocol;
	}

	public List getUncheckedBusinessErrors() {
		return uncheckedBusinessErrors;
	}

	public void setUncheckedBusinessErrors(List checkedErrors) {
		this.uncheckedBusinessErrors = checkedErrors;
	}

	/**
	 * @return DtoBuilder
	 */
	protected DtoBuilder getDtoBuilder() {
		return dtoBuilder;
	}

	public void setDtoBuilder(DtoBuilder dtoBuilder) {
		this.dtoBuilder = dtoBuilder;
	}

	/**
	 * Es llamado para acceder a los web services dependientes del Banco, y
	 * devuelve los datos cuando se produscan sin error alguno.
	 * 
	 * @param servicio
	 * @return un Object
	 * @throws BusinessException
	 */
	protected Object sendRequest(ServiceWebSpec servicio)
			throws BusinessException {
		// The caller is looked up by the name "serviceWebCaller" on every request.
		ServiceWebCaller service = (ServiceWebCaller) getRegisteredService("serviceWebCaller");
		// Invoco al web service y recibo el flujo XML de respuesta.
		Object xmlText = service.call(servicio);
		return xmlText;
	}

	/**
	 * Es llamado para acceder a web services que ya soportan los rules de XML.
	 * 
	 * @param servicio
	 * @param clazz
	 * @param rules
	 * @return un Object
	 * @throws BusinessException
	 * @throws CheckedException
	 */
	protected Object sendRequest(ServiceWebSpec servicio, Class clazz,
			Rules rules) throws BusinessException, CheckedException {

		// The raw response is cast to String below; a caller returning another type fails with
		// ClassCastException after error checking.
		Object xmlText = sendRequest(servicio);

		// desprendo xml en caso de excepcion
		verifyAndThrowError(xmlText);

		// getBytes uses the platform default charset, so non-ASCII text in the response depends on
		// the JVM encoding.
		BufferedInputStream inputData = new BufferedInputStream(
				new ByteArrayInputStream(((String) xmlText).getBytes()));
		return this.getDtoBuilder().newInstance().buildDto(inputData, rules,
				clazz);

	}

	/**
	 * Es llamado para armar los datos necesarios y así poder realizar la
	 * invocación al web Service.
	 * 
	 * @param servicio
	 *            string que contiene el nombre del servicio que recibe el Web
	 *            Service
	 * @return un ServiceWebBuilder
	 * @throws BusinessException
	 */
	protected ServiceWebBuilder getServiceBean(String servicio)
			throws BusinessException {

		// objeto con datos sobre el Web Service al cual se invocará
		ServiceWebBuilder serviceBuilder = ServiceWebBuilder
				.newInstance(getServicePath());
		serviceBuilder.withProtocol(getAccessProtocol()).withHost(
				getServiceHost());

		// Runs after protocol and host are set, so subclasses only add the service name and
		// method.
		configureServiceBean(serviceBuilder, servicio);
		return serviceBuilder;
	}

	/**
	 * Encripta el String que se le envió con la firma digital del Banco
	 * 
	 * @param data
	 * @return un String
	 * @throws BusinessException
	 */
	protected String encriptar(String data) throws BusinessException {
		CryptoService encriptor = getCryptoService();
		// Signs the default-charset bytes of data; no crypto service configured gives a
		// NullPointerException.
		byte[] signed = encriptor.signData(data.getBytes());
		String pkcs7 = encriptor.toPKCS7(signed);
		return pkcs7;
	}

	/**
	 * @param errorCode
	 * @return boolean
	 */
	protected boolean isCheckedError(final String errorCode) {
		// Preparo el filtrado de error
		Predicate predicateContains = new Predicate() {
			public boolean evaluate(Object uncheckedError) {
				// Matches by toString equality, so list entries may be any objects whose text
				// equals the native error code.
				return uncheckedError.toString().equals(errorCode);
			}
		};

		// True when the code is listed in uncheckedBusinessErrors, which here means it is thrown
		// as CheckedException.
		return CollectionUtils.find(getUncheckedBusinessErrors(),
				predicateContains) != null;
	}

	protected abstract void configureServiceBean(
			ServiceWebBuilder serviceBuilder, String servicio);

	protected abstract BusinessServiceError getBusinessErrorImplementation(
			InputStream inputData);

	/**
	 * @param htmlText
	 * @throws BusinessException
	 * @throws CheckedException
	 */
	protected void verifyAndThrowError(Object htmlText)
			throws BusinessException, CheckedException {
		// The whole response text is parsed once as an error document before the real DTO is
		// built, so the error rules must tolerate a normal response.
		InputStream inputData = new BufferedInputStream(
				new StringBufferInputStream(htmlText.toString()));
		BusinessServiceError errorImpl = getBusinessErrorImplementation(inputData);
		// A non-null code is the only signal of failure; a response whose error rules set no code
		// passes through as data.
		if (errorImpl.getCode() != null) {
			// Codes listed in uncheckedBusinessErrors become CheckedException carrying the native
			// code; every other code becomes BusinessException. Both keys read "error." + errorID
			// + "." + code, e.g. errorID "afip" and code "12" give "error.afip.12".
			if (isCheckedError(errorImpl.getCode()))
				throw ExceptionFactory
						.createCheckedException(
								"error." + getErrorID() + errorImpl.getCode())
						.setBusinessCode(errorImpl.getCode());
			throw ExceptionFactory.createBusinessException("error."
					+ getErrorID() + errorImpl.getCode());
		}
	}
}
