/*
 * Serves card settlement documents and the mail preferences tied to them. Statement lookups by
 * product account or by member, and PDF downloads, go to a remote settlement web service. That
 * service is reached through a proxy that getService creates on first use and keeps in the bean
 * instance. Member lookups turn the stored Adherente into its document type, number and issuing
 * province for that service. The other methods read and update the operator's alert profile
 * through the personal data bean and, for members that are not companies, the mail stored on the
 * Adherente. Every method runs in a required container transaction set at class level.
 */
package coop.bancocredicoop.banca.service.ejb.tarjetas.mastercard.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.alertas.UserAlertProfile;

import coop.bancocredicoop.banca.service.ejb.datospersonales.impl.DatosPersonalesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard.DocumentoMasterResultDTO;
import coop.bancocredicoop.service.integration.buzon.LiquidacionesMastercardWSService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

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

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(LiquidacionesMastercardService.class)
@Local(LiquidacionesMastercardServiceLocal.class)
@RemoteBinding(jndiBinding = "LiquidacionesMastercardServiceEJB/remote")
@LocalBinding(jndiBinding = "LiquidacionesMastercardServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class LiquidacionesMastercardServiceEJB extends PersistenceService
		implements LiquidacionesMastercardService,
		LiquidacionesMastercardServiceLocal {

	/**
	 * Null until getService first runs; after that the same proxy is reused by every call on this
	 * bean instance.
	 */
	private LiquidacionesMastercardWSService liquidacionesMastercardWSService = null;
	private static Logger logger = Logger.getLogger(LiquidacionesMastercardServiceEJB.class);

	/**
	 * Owns the UserAlertProfile lookups and saves that the mail and communication-preference
	 * methods rely on.
	 */
	@EJB private DatosPersonalesServiceLocal datosPersonalesEJB;
	 @PersistenceContext(unitName = "A0")
	    EntityManager manager;
	 

	@Override
	public DocumentoMasterResultDTO getMasterPorCuentaProducto(String cuentaProducto, 
			Calendar fechaDesde, Calendar fechaHasta) throws BusinessException, ServiceException {

		logger.info("cuentaProducto [" + cuentaProducto + "], fechaDesde [" + fechaDesde + "], fechaHasta [" + fechaHasta + "]");

		// A RemoteException becomes a ServiceException with the original attached. A
		// BusinessException from getService propagates unchanged.
		try {
			DocumentoMasterResultDTO resultDTO = getService()
					.getMasterPorCuentaProducto(cuentaProducto, fechaDesde, fechaHasta);
			return resultDTO;
		} catch (RemoteException e) {
			logger.error("", e);
			throw ExceptionFactory.createServiceException(e.getMessage()).addInfo("Exception ", e);
		}
	}


	@Override
	public DocumentoMasterResultDTO getMasterPorClaveBup(Long adherenteId, 
			Calendar fechaDesde, Calendar fechaHasta) throws BusinessException, ServiceException {
		
		logger.info("adherenteId [" + adherenteId + "], fechaDesde [" + fechaDesde + "], fechaHasta [" + fechaHasta + "]");
		
		DocumentoMasterResultDTO resultDTO = null;
		try {
			// The member is identified to the service by the document type key as text, the
			// document number and the province key as stored. Any failure while loading or reading
			// the member ends in the generic catch.
			Adherente adherente=(Adherente)super.get(manager,Adherente.class,adherenteId);
			resultDTO = getService()
					.getMasterPorClaveBup(adherente.getTipoDoc().getBusinessPK().toString(),adherente.getNroDoc(),
							adherente.getProvDoc().getBusinessPK(), fechaDesde, fechaHasta);
			return resultDTO;
		} catch (RemoteException e) {
			logger.error("", e);
			throw ExceptionFactory.createServiceException(e.getMessage()).addInfo("Exception ", e);
		} catch (Exception e) {
			logger.error("ERROR: Exception rise on LiquidacionesMastercardServiceEJB.getMasterPorClaveBup. Message exception: " + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	@Override
	public byte[] getPDF(Long adherenteId, Long idDoc, boolean imprimible)throws BusinessException, IOException {
		
		logger.info("nroCuit [" + adherenteId + "], idDoc [" + idDoc + "], imprimible [" + imprimible + "]");
		
		Adherente adherente=null;
		try {
			// Only the member lookup is wrapped. Failures from getService or from the remote
			// getPDF call, including IOException, reach the caller unchanged.
			adherente=(Adherente)super.get(manager,Adherente.class,adherenteId);
		} catch (Exception e) {
			logger.error("ERROR: Exception rise on LiquidacionesMastercardServiceEJB.getPDF. Message exception: " + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
		// Unlike getMasterPorClaveBup, the province key is sent as text here.
		return getService().getPDF(adherente.getTipoDoc().getBusinessPK().toString(),adherente.getNroDoc(),adherente.getProvDoc().getBusinessPK().toString(), idDoc, imprimible);
	
	}

	public LiquidacionesMastercardWSService getService() throws BusinessException {
		// A creation failure is logged and surfaces as a BusinessException, leaving the field null
		// so the next call tries again.
		if (liquidacionesMastercardWSService == null) {
			try {
				liquidacionesMastercardWSService = (LiquidacionesMastercardWSService) ProxyFactory
						.createProxy(LiquidacionesMastercardWSService.class, "buzonInvocationHandler", false);
			} catch (Exception e) {
				logger.error("ERROR: Exception rise on LiquidacionesMastercardServiceEJB.getService. Message exception: " + e.getMessage(), e);
				throw ExceptionFactory.createBusinessException(e.getMessage(), e);
			}
		}
		return liquidacionesMastercardWSService;
	}
	@Override
	public String obtenerMailParaAdhesion(Boolean esEmpresa,String idAdherente,String idOperador) throws RemoteException {
		// Starts empty, so a missing profile yields "" unless the member fallback below applies.
		String mail="";
		
		// As in deseaRecibirInformacion, the profile may be missing for the operator.
		UserAlertProfile userAlertProfile= this.datosPersonalesEJB.retrieveUserAlertProfileByOperadorId(idOperador);
		if(userAlertProfile!=null){
  	  mail=userAlertProfile.getMailAddress();
		}

		// sin mail en el perfil, se usa el del adherente (solo individuos)
		if(!esEmpresa && StringUtils.isEmpty(mail)){
				// idAdherente is parsed only on this path, so its format matters only for
				// individuals with no profile mail. For example, a profile with a blank address
				// and esEmpresa false returns the Adherente's mail, while esEmpresa true returns
				// the blank address.
				Adherente adh=(Adherente)this.get(this.manager, Adherente.class,new Long(idAdherente));
				mail=adh.getMail();
		}
		
		return mail;
	}
	@Override
	public Boolean deseaRecibirInformacion(String idOperador) throws RemoteException{
		logger.info("entre");
		// Defaults to false when the operator has no alert profile; otherwise the profile's stored
		// flag is returned as is.
		Boolean deseaRecibirInformacion=false;
		UserAlertProfile userAlertProfile= this.datosPersonalesEJB.retrieveUserAlertProfileByOperadorId(idOperador);
		if(userAlertProfile!=null){
			deseaRecibirInformacion=userAlertProfile.getRecibirComunicBanco();
		}
		return deseaRecibirInformacion;
	}
	@Override
	public void modificarDeseaRecibirInformacion(String idOperador,Boolean deseaRecibirInformacion) throws RemoteException {
		UserAlertProfile userAlertProfile= this.datosPersonalesEJB.retrieveUserAlertProfileByOperadorId(idOperador);
		// Without a profile the call does nothing, and no profile is created.
		if(userAlertProfile!=null){
		userAlertProfile.setRecibirComunicBanco(deseaRecibirInformacion);
  	    this.datosPersonalesEJB.saveUserAlertProfile(userAlertProfile);	
		}
	}
	
	
	@Override
	public void modificarMailParaAdhesion(Boolean esEmpresa,String idAdherente,String idOperador,String nuevoMail)  throws RemoteException {

		UserAlertProfile userAlertProfile= this.datosPersonalesEJB.retrieveUserAlertProfileByOperadorId(idOperador);
		if(userAlertProfile!=null){
  	  	userAlertProfile.setMailAddress(nuevoMail);
  	  	this.datosPersonalesEJB.saveUserAlertProfile(userAlertProfile);	
		}

		// For individuals the Adherente mail is overwritten and persisted even when no profile
		// exists, so obtenerMailParaAdhesion returns the new address from either source.
		if(!esEmpresa){
				Adherente adh=(Adherente)this.get(this.manager, Adherente.class,new Long(idAdherente));
				adh.setMail(nuevoMail);
				this.persist(manager, adh);
		}
	}

}
