/*
 * Queries the host for rate and quotation tables for an adherent. It builds a host message, sends
 * it through the message manager and returns the resulting collection. The public getters pick a
 * table code from the constants and delegate to two helpers that differ only in the message they
 * construct. Each helper logs its query parameters on a transaction log event and saves that event
 * with the A0 entity manager only after a successful send. convertTemToTna is a standalone
 * arithmetic conversion that returns its result as text.
 */
package coop.bancocredicoop.banca.service.ejb.inversion.impl;

import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

import javax.ejb.EJB;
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

@Stateless
@Remote(TasasService.class)
@Local(TasasServiceLocal.class)
@RemoteBinding(jndiBinding = "TasasServiceEJB/remote")
@LocalBinding(jndiBinding = "TasasServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class TasasServiceEJB extends PersistenceService implements TasasServiceLocal, TasasService {

	@EJB
	private MessageManagerServiceLocal facadeManagerEJB; // local

	@EJB
	private LoggerServiceLocal loggerEJB;

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/** Logger of this class. */
	static Logger logger = Logger.getLogger(TasasServiceEJB.class);

	/**
	 * Codes sent to the host as decimal strings; the dollar code goes into the quotation message,
	 * the other two into the rate message.
	 */
	public static final int TASAS_INDICATIVAS_PASIVAS = 57;
	public static final int TASAS_INDICATIVAS_ACTIVAS = 56;
	public static final int COTIZACION_DOLAR = 34;

	public Collection getTasasActivas(String adherente, String tipoDoc, String opDoc, Map loggerMap) throws Exception {
		return getTasas(adherente, TASAS_INDICATIVAS_ACTIVAS, tipoDoc, opDoc, loggerMap);
	}

	public Collection getTasasPasivas(String adherente, String tipoDoc, String opDoc, Map loggerMap) throws Exception {
		return getTasas(adherente, TASAS_INDICATIVAS_PASIVAS, tipoDoc, opDoc, loggerMap);
	}

	public Collection getCotizacionDolar(String adherente, String tipoDoc, String opDoc, Map loggerMap) throws Exception {
		return getCotizaciones(adherente, COTIZACION_DOLAR, tipoDoc, opDoc, loggerMap);
	}

	public String convertTemToTna(Double temRate) throws Exception, RemoteException {

		// scales a 30-day rate to a 365-day year
		double tnaRate = temRate * 365;
		// Multiplies first, then divides: 3.0 gives 3.0*365=1095.0, then 1095.0/30=36.5, returned
		// as "36.5". A null temRate throws NullPointerException on unboxing.
		tnaRate = tnaRate / 30;

		Double tnaRateD = new Double(tnaRate);
		// Double.toString switches to scientific notation for very small or large values, for
		// example 1.0E-4.
		return tnaRateD.toString();

	}

	/**
	 * Returns null rather than an empty collection when sending fails, because the exception is
	 * logged and swallowed, so callers of the active and passive rate getters can receive null.
	 */
	protected Collection getTasas(String adherente, int tipoTasa, String tipoDoc, String opDoc, Map loggerMap) throws Exception {

		MessageToHost outputMessage = MessageConstructor.getInstance().createConsultaTasasMessage(adherente,
			(new Integer(tipoTasa)).toString(), tipoDoc, opDoc);
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente);
		event.log("tipo-tasa", new Integer(tipoTasa));
		event.log("tipo-documento-operador", tipoDoc);
		event.log("numero-documento-operador", opDoc);
		Collection result;
		try {
			result = facadeManagerEJB.sendMessage(outputMessage, event);
		} catch (Exception e) {
			logger.error("Exception rise on getTasas: " + e.getMessage(), e);
			// Returning here skips event.save, so a failed query leaves no saved log record.
			return null;
		}
		// The log event is saved only after sendMessage has returned, having been given the same
		// event.
		event.save(entityManager);
		return result;
	}

	/**
	 * Same flow as getTasas but builds a quotation message; the parameter named tipoTasa carries
	 * the quotation code and is logged under the tipo-tasa key.
	 */
	protected Collection getCotizaciones(String adherente, int tipoTasa, String tipoDoc, String opDoc, Map loggerMap) throws Exception {

		MessageToHost outputMessage = MessageConstructor.getInstance().createConsultaCotizacionesMessage(adherente,
			(new Integer(tipoTasa)).toString(), tipoDoc, opDoc);
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente);
		event.log("tipo-tasa", new Integer(tipoTasa));
		event.log("tipo-documento-operador", tipoDoc);
		event.log("numero-documento-operador", opDoc);
		Collection result;
		try {
			result = facadeManagerEJB.sendMessage(outputMessage, event);
		} catch (Exception e) {
			logger.error("Exception rise on getCotizaciones: " + e.getMessage(), e);
			// As in getTasas, a failure yields null and no saved log event.
			return null;
		}
		event.save(entityManager);
		return result;
	}

}
