/*
 * Fetches an operator's direct-debit movements through a DB2 stored procedure and returns them as
 * maps formatted for display. Before the query, a transaction log event is taken from the logger
 * bean and given the operator's document data. The event is saved through the entity manager only
 * after the query and the formatting both succeed. Any failure is logged and rethrown as a plain
 * Exception that carries only the message.
 */
package coop.bancocredicoop.banca.service.ejb.debito.impl;

import com.dorberio.app.utilities.DB2ServerStatement;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Implements the Debito Directo Service.
 */
@Stateless
@Remote(DebitoDirectoService.class)
@Local(DebitoDirectoServiceLocal.class)
@RemoteBinding(jndiBinding = "DebitoDirectoServiceEJB/remote")
@LocalBinding(jndiBinding = "DebitoDirectoServiceEJB/local")
public class DebitoDirectoEJB implements DebitoDirectoService,DebitoDirectoServiceLocal {

	private static Logger logger = Logger.getLogger(DebitoDirectoEJB.class);
	
	@PersistenceContext(unitName="A0")
    EntityManager manager;
	
	@EJB
	private LoggerServiceLocal loggerEJB;

	/**
	 * With NOT_SUPPORTED the method runs outside any container transaction, so event.save uses the
	 * manager without one.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getMovements(String docTypeOperator,
					String docOperador, Map loggerMap) throws Exception{
		DB2ServerStatement sttmt = null;
		List result = new LinkedList();
		try { 
			TransactionLogEvent event = createAndLogEvent(docTypeOperator, docOperador, loggerMap);
			String[] mapKeys = {
					"desEmpresa","identificador","fechaVenc","moneda",
					"importe","fechaAplic","estado"};
			String[] resultKeys = {
					"DesEmpresa", "Identificador", "FechaVenc",
					"Moneda", "Importe", "FechaAplic", "Estado"};
			
			sttmt = createStatement(docTypeOperator, docOperador);
			result = sttmt.executeQueryToList(mapKeys,
					resultKeys);
			populateResult(result);
			event.save(manager);
			return result;
		} 
		catch(Exception e) {
			logger.error("",e);
			// The original exception type and stack trace are dropped here; only the log call
			// above keeps the full trace.
			throw new Exception(e.getMessage());
		} finally {
			// sttmt stays null if the failure happens before createStatement, so the null check
			// guards the close.
			if (sttmt != null)
				sttmt.close();
		}
	}

	private TransactionLogEvent createAndLogEvent(String docTypeOperator,
			String docOperador, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("tipo-documento-operador", docTypeOperator);
		event.log("numero-documento-operador", docOperador);
		return event;
	}

	private DB2ServerStatement createStatement(String docTypeOperator,
			String docOperador) throws SQLException {
		DB2ServerStatement sttmt;
		// left-pad the document number with zeros to 11 digits
		while (docOperador.length() < 11)
			docOperador= '0' + docOperador; 
		// Zero-padding means a number such as 12345 reaches the procedure as 00000012345; numbers
		// with eleven or more digits pass unchanged.
		sttmt = new DB2ServerStatement("{call SP_BI_DEBDIREC_VERMOVIMIENTOS(?, ?)}");
		sttmt.setString(1, docTypeOperator);
		sttmt.setString(2, docOperador);
		return sttmt;
	}

	private void populateResult(List result) throws ParseException {
		Iterator iter = result.iterator();
		while(iter.hasNext()) {
			Map element = (Map) iter.next();
			// The currency match ignores case; codes other than p or d are left as they came.
			if(element.get("moneda").toString().toLowerCase().equals("p"))
				element.put("moneda", "Pesos");
			if(element.get("moneda").toString().toLowerCase().equals("d"))
				element.put("moneda", "Dolares");
			// The two dates arrive in different raw forms: fechaAplic as yyyyMMdd and fechaVenc as
			// yyyy-MM-dd. Both leave as dd/MM/yyyy, and the formatters are created anew for each
			// row.
			SimpleDateFormat input = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
			element.put("fechaAplic", output.format(input.parse(element.get("fechaAplic").toString())));
			input = new SimpleDateFormat("yyyy-MM-dd");
			element.put("fechaVenc", output.format(input.parse(element.get("fechaVenc").toString())));
		}
	}

}
