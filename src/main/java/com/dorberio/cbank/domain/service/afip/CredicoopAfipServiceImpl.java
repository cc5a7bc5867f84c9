/*
 * Builds and sends AFIP requests for the bank. login signs an XML header of type AUTE, then posts
 * it to GenTokenAfip.asp with the bank code, a fixed product, the request number and the TEST
 * flag. The inherited sendRequest first parses the reply through getBusinessErrorImplementation to
 * look for an AFIP error code, then maps it to a VisaClientSessionImpl. canal, test and the
 * inherited bank code, host and path must be set before login, since they feed the header, URL and
 * parameters. The three VEP operations throw UnsupportedOperationException.
 */
package com.dorberio.cbank.domain.service.afip;

import com.dorberio.cbank.domain.client.VisaClientSessionImpl;
import com.dorberio.cbank.domain.service.base.AbstractCredicoopServiceWebImpl;
import com.dorberio.cbank.domain.service.creational.CredicoopAfipXmlRuleFactoryImpl;
import com.dorberio.cbank.error.BusinessServiceError;
import com.dorberio.cbank.service.http.ServiceWebBuilder;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.CheckedException;
import coop.bancocredicoop.common.util.DateUtils;

import java.io.InputStream;
import java.util.Collection;

import org.apache.commons.digester.Rules;

public class CredicoopAfipServiceImpl extends AbstractCredicoopServiceWebImpl
		implements AfipService {
	//	 Atributos
	private String canal;

	// TEST flag sent with each login: "SI" in a test environment, "NO" in production
	private String test = "NO";

	/**
	 * Wraps the AUTE header in Mensaje_Entidad and returns the inherited crypto service's PKCS7
	 * signature of it. Because the header embeds the current date and time, the signed text
	 * changes from one second to the next.
	 */
	private String generateAutentificationLogin(Long nroSolicitud, String cuitUsuario, String cuitCliente) throws BusinessException {
		String signar =      "<Mensaje_Entidad>\r\n"+
							getHeaderXMLMsg("AUTE", nroSolicitud,cuitUsuario,cuitCliente) +
							"</Mensaje_Entidad>\r\n";
		return encriptar(signar);
	}
	
	private String getHeaderXMLMsg(String tipoSolicitud, Long nroSolicitud, String cuitUsuario,	String cuitCliente) {
		String fecha;
		String hora;
		fecha = DateUtils.getDateTimeFormat	(DateUtils.getToday(),DateUtils.YEAR_LONG_FORMAT + "-" + DateUtils.MONTH_LONG_FORMAT + "-" + DateUtils.DAY_LONG_FORMAT);
		hora = DateUtils.getDateTimeFormat(DateUtils.getToday(),
				DateUtils.HOUR_FORMAT + ":" + DateUtils.MINUTE_LONG_FORMAT
						+ ":" + DateUtils.SECOND_LONG_FORMAT);
		
		// Values are concatenated as they are, so a null canal or bank code is written as the text
		// "null". A null nroSolicitud throws NullPointerException at toString.
		String xmlHeader = "<Header>\r\n" + 			  
						   "\t<CuitUsuario>" + cuitUsuario + "</CuitUsuario>\r\n" +
						   "\t<CuitCliente>" + cuitCliente + "</CuitCliente>\r\n" +
						   "\t<Canal>"	   + getCanal()	 + "</Canal>\r\n" +
						   "\t<Banco>"	   + getBankCode()+ "</Banco>\r\n" +
						   "\t<Fecha>"	   + fecha + "</Fecha>\r\n" +
						   "\t<Hora>"		   + hora + "</Hora>\r\n" +
						   "\t<TipoSolicitud>" + tipoSolicitud + "</TipoSolicitud>\r\n" +
						   "\t<NroSolicitud>"+ nroSolicitud.toString()  + "</NroSolicitud>\r\n" +
						   "</Header>\r\n";
		return xmlHeader;
	}
	
	/**
	 * Builds an unsigned CONS message that asks for at most 5 VEPs with an empty DesdeVep start.
	 * Unlike the AUTE message, it has no CRLF line breaks.
	 */
	private String generateConsulta(Long nroSolicitud, String cuitUsuario, String cuitCliente){

		String msg = "<Mensaje_Entidad>" +
							getHeaderXMLMsg("CONS", nroSolicitud,cuitUsuario,cuitCliente) + 
							"   <Detalle>" +
							"\t   <DesdeVep></DesdeVep>" +
							"\t   <MaxCantidad>5</MaxCantidad>" +
							"   </Detalle>" +
					   "</Mensaje_Entidad>";
		return msg;
	}
		
	public Object login(String cuitUsuario, String cuitCliente, Long nroSolicitud) throws BusinessException,CheckedException
	{
		Rules rules = CredicoopAfipXmlRuleFactoryImpl.getInstance().createErrorRules();
		// getServiceBean sets the protocol and host, then calls configureServiceBean below to add
		// the service name and POST.
		ServiceWebBuilder builder = getServiceBean("GenTokenAfip.asp");
		// producto is a fixed value; NroSolicitud is the one in the signed header.
		builder
			.withParameter("token", generateAutentificationLogin(nroSolicitud,cuitUsuario,cuitCliente))
			.withParameter("banco", getBankCode())
			.withParameter("producto", "43")			
			.withParameter("NroSolicitud", nroSolicitud.toString())
			.withParameter("TEST",getTest());
		// Throws CheckedException for codes listed as unchecked business errors and
		// BusinessException for any other code. Otherwise it returns the DTO that Digester builds
		// from the reply.
		return sendRequest(builder.build(),	VisaClientSessionImpl.class, rules);		
	}
	
	public Collection findVEPToPay() throws BusinessException {
		throw  new UnsupportedOperationException("OperationNotSupported");		
	}
	
	public void payVEP(){
		throw  new UnsupportedOperationException("OperationNotSupported");
	}
	
	
	public void deleteVEP(){
		throw  new UnsupportedOperationException("OperationNotSupported");
	}

	public String getName() {
		return this.getClass().getName();
	}

	public String getCanal() {
		return canal;
	}

	public void setCanal(String canal) {
		this.canal = canal;
	}

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

	@Override
	protected void configureServiceBean(ServiceWebBuilder serviceBuilder,String servicio) {
		// For example, a servicePath of "afip" gives the name "afip/GenTokenAfip.asp".
		String serviceName = getServicePath() + "/" + servicio;
		serviceBuilder.withServiceName(serviceName).withPostWebMethod();		
	}
	
	@Override
	protected BusinessServiceError getBusinessErrorImplementation(InputStream inputData) {
		Rules errorRules = CredicoopAfipXmlRuleFactoryImpl.getInstance()
				.createErrorRules();
		// A parsed code of null means the reply carries no error, so verifyAndThrowError lets the
		// request continue.
		AfipErrorImpl afipError = (AfipErrorImpl) getDtoBuilder()
				.newInstance().buildDto(inputData, errorRules,
						AfipErrorImpl.class);
		return afipError;
	}
}
