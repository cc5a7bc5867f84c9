/*
 * Forwards each ServicioAdheridoService call to a remote instance, which the constructor looks up
 * once through ServiceLocator, so callers can use this delegate wherever the interface is
 * expected. The lookup must succeed before any method runs: if it fails, the constructor throws a
 * ServiceException that wraps the cause, and no delegate is produced. Every method passes its
 * arguments, including loggerMap, straight to the remote instance and returns its result
 * unchanged. Only adherirPASConBase converts RemoteException into ApplicationException. The
 * service field is the only shared state, and only init writes it.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.PaymentException;

import coop.bancocredicoop.banca.service.ejb.product.impl.ServicioAdheridoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ServiciosAdheridosDelegate implements ServicioAdheridoService{

	/**
	 * Remote implementation behind every method; it is assigned only in init and never replaced
	 * afterwards.
	 */
	private ServicioAdheridoService service;

	/**
	 * Because the lookup runs here, a failure surfaces at construction rather than on the first
	 * business call.
	 */
	public ServiciosAdheridosDelegate() throws ServiceException {
		init();
	}

	private void init() throws ServiceException {

		try {

			// The instance is requested by its interface class; only ServiceException is caught,
			// so a failing cast would escape as ClassCastException.
			service = (ServicioAdheridoService) ServiceLocator.getInstance().getEJBInstance(
					ServicioAdheridoService.class);

		} catch (ServiceException e) {
			e.printStackTrace();
			// The new exception names the interface by its simple name and keeps the original
			// exception as its cause.
			throw ExceptionFactory.createServiceException("No se pudo obtener la instancia de ["
					+ ServicioAdheridoService.class.getSimpleName() + "]", e);
		}
	}

	public void addPayment(Map payment,long serviceId, Map loggerMap) throws RemoteException, Exception {
		service.addPayment(payment,serviceId, loggerMap);
	}

	public boolean canBeStored(Map payment,long adherentId, Map loggerMap) throws RemoteException, Exception {
		return service.canBeStored(payment,adherentId, loggerMap);
	}

	public List getUsedEntitiesByAdherent(long adherentId, Map loggerMap) throws RemoteException, Exception {
		return service.getUsedEntitiesByAdherent(adherentId, loggerMap);
	}

	/**
	 * The parameter named service hides the field, so this.service is needed to reach the remote
	 * instance; without the prefix the name would resolve to the Map and the call would not
	 * compile.
	 */
	public String storePas(Map service, long adherentId, Map loggerMap) throws RemoteException, Exception {
		return this.service.storePas(service, adherentId, loggerMap);
	}

	public boolean canBeDeleted(long componentId, Map loggerMap) throws RemoteException, Exception {
		return service.canBeDeleted(componentId, loggerMap);
	}

	public void delete(long componentId, Map loggerMap) throws RemoteException, Exception {
		service.delete(componentId, loggerMap);
	}

	public void edit(Map component, Map loggerMap) throws RemoteException, Exception {
		service.edit(component, loggerMap);
	}

	public Map search(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		return service.search(searchParameters, loggerMap);
	}

	public List searchAll(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		return service.searchAll(searchParameters, loggerMap);
	}

	public void store(Map component, Map loggerMap) throws RemoteException, Exception {
		service.store(component, loggerMap);
	}

	public List searchByAdherentId(long adherentId, Map loggerMap) throws RemoteException, Exception {
		return service.searchByAdherentId(adherentId, loggerMap);
	}

	public Map getOperatorPreference(Long operatorId,Map loggerMap) throws RemoteException, Exception{
		return service.getOperatorPreference(operatorId,loggerMap);
	}
	
	public void setOperatorPreference(Map data,Long operatorId,Map loggerMap) throws RemoteException,Exception{
		service.setOperatorPreference(data,operatorId,loggerMap);
			
	}

	public Long confirm(Map pasMap, Map loggerMap) throws RemoteException, Exception {
		return service.confirm(pasMap, loggerMap);
	}

	public Long sendToSign(Map pasMap, Map loggerMap) throws RemoteException, Exception {
		return service.sendToSign(pasMap, loggerMap);
	}

	public String adherirPASConBase(String adherente, String ente, String codigo, String tipoDoc, String opDoc,
			Map loggerMap) throws ApplicationException, Exception {

		try {
			// Unlike the other methods, this one catches RemoteException and rethrows it as
			// ApplicationException with the same message and the original as cause; any other
			// exception passes through unchanged.
			return this.service.adherirPASConBase(adherente, ente, codigo, tipoDoc, opDoc, loggerMap);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new ApplicationException(e.getMessage(), e);
		}

	}

	/**
	 * Overload of store that also takes an adherent id; its parameter hides the field too, hence
	 * this.service.
	 */
	public void store(Map service, long adherentId, Map loggerMap) throws RemoteException, Exception {
		this.service.store(service, adherentId, loggerMap);
	}

	public Map searchPASByIdCode(String adherente, String code, Map loggerMap) throws Exception, RemoteException {
		return this.service.searchPASByIdCode(adherente, code, loggerMap);
	}

	public Collection getDeudaPAS(String adherente, String ente, String codigo, String tipoDoc, String opDoc,
			Map loggerMap) throws Exception, ApplicationException, RemoteException {
		return this.service.getDeudaPAS(adherente, ente, codigo, tipoDoc, opDoc, loggerMap);
	}

	public void deletePAS(Long serviceId, String adhMainFrameId, String codigo_corto, String tipoDoc, String opDoc,
			Map loggerMap) throws Exception, RemoteException {
		this.service.deletePAS(serviceId, adhMainFrameId, codigo_corto, tipoDoc, opDoc, loggerMap);
	}

	public Collection getPayments(String adhId, String codigo_corto, Map loggerMap) throws ApplicationException,
			Exception, RemoteException {
		return this.service.getPayments(adhId, codigo_corto, loggerMap);
	}

	public Map getPayment(String paymentId, Map loggerMap) throws Exception, ApplicationException, RemoteException {
		return this.service.getPayment(paymentId, loggerMap);
	}

	/**
	 * Declares only PaymentException and RemoteException, so callers need not handle the generic
	 * Exception that most other methods here declare.
	 */
	public void storePayment(Map payment, Map loggerMap) throws PaymentException, RemoteException {
		this.service.storePayment(payment, loggerMap);
	}
	
}
