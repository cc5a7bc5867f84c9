/*
 * Requests a token from the Fiserv service. Before the request is sent, its company is given the
 * cut-off hour read from the fiservConfig service, and the reply is parsed into a TokenResponse.
 * getTokenCP only logs its extra map and then runs the same path.
 */
package coop.credicoop.banca.service.ws.fiserv.impl;

import coop.bancocredicoop.common.annotation.sender.AnnotationMessageSender;
import coop.bancocredicoop.common.annotation.sender.fiserv.FiServHttpParser;
import coop.bancocredicoop.common.annotation.service.fiserv.token.TokenRequest;
import coop.bancocredicoop.common.annotation.service.fiserv.token.TokenResponse;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.service.ws.fiserv.FiservConfig;

import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean whose methods all run in a required container transaction, set by the class-level
 * attribute.
 */
@Stateless
@Remote(FiservService.class)
@Local(FiservServiceLocal.class)
@RemoteBinding(jndiBinding = "FiservServiceEJB/remote")
@LocalBinding(jndiBinding = "FiservServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class FiservServiceEJB implements FiservServiceLocal, FiservService {
	private static Logger logger = Logger.getLogger(FiservServiceEJB.class);
	/**
	 * Looked up afresh on each getToken call and kept in this field, so it only holds what the
	 * last call on this instance found.
	 */
	private AnnotationMessageSender sender;
	private XStreamSerializer parser;
    private static String LOG_HEAD = "banca-container-ejb3 - ";

    @Override
    public TokenResponse getToken(TokenRequest request)  throws Exception{
    	logger.debug(LOG_HEAD + FiservServiceEJB.class + " metodo = getToken " + "usuario = [" + request.getUsuario().getDni() + "]");
    	TokenResponse receivedResponse = null;
    	try {
    	    sender = (AnnotationMessageSender) ServiceProvider.getInstance().lookupService("FiservMessageSender");
    	    logger.debug(LOG_HEAD + FiservServiceEJB.class + " obteniendo hora de corte");
    	    FiservConfig fiservConfig =  (FiservConfig) ServiceProvider.getInstance().lookupService("fiservConfig");
    	    String horarioCorte = fiservConfig.getHorarioCorte();
    	    logger.debug(LOG_HEAD + FiservServiceEJB.class + " Horario de corte de la operatoria " + horarioCorte);
    	    // The horarioCorte text is wrapped in a TimeUnit and set on the request's empresa, so
    	    // the configured cut-off goes out with every token request.
    	    request.getEmpresa().setHorario(new TimeUnit(horarioCorte));
    	    // The processed form of the request is built for this log line even when debug output
    	    // is off, because the argument is evaluated before logger.debug runs.
    	    logger.debug(LOG_HEAD + FiservServiceEJB.class + " enviando mensaje request=  " + sender.getProcessor().process(request));
    	    receivedResponse = (TokenResponse) sender.send(request, TokenResponse.class,  new FiServHttpParser(),false);    
    	    return receivedResponse;
    	}catch (Exception e) {
    		logger.error("Error recibiendo respuesta de fiserv", e);
    		throw e;
    	}
    }

    /**
     * loggerMap is only written to the debug log; the token itself comes from getToken.
     */
    @Override
    public TokenResponse getTokenCP(TokenRequest request, Map loggerMap) throws Exception{
    	logger.debug(LOG_HEAD + FiservServiceEJB.class + " metodo = getTokenCP " + "loggerMap = [" + loggerMap + "]");
    	return getToken(request);
    }
}
