/*
 * Stores unemployment-fund payment operations and advances them through the operation service.
 * Both entry points follow the same sequence. They build a persistible Operacion from the DTO and
 * convert its TEF DTOs through a TefDTOVisitor. They then store the operation and push a single
 * action for the operator id taken from loggerMap. sendToSign pushes the send-to-sign action and
 * logs its timing. confirm first saves a transaction log event, then pushes the confirm action.
 */
package coop.bancocredicoop.banca.service.ejb.pago.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefPagoFondoDesempleoDTO;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.utils.dtoVisitor.TefDTOVisitor;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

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
@Remote(PagoFondoDesempleoService.class)
@Local(PagoFondoDesempleoServiceLocal.class)
@RemoteBinding(jndiBinding = "PagoFondoDesempleoServiceEJB/remote")
@LocalBinding(jndiBinding = "PagoFondoDesempleoServiceEJB/local")
@TransactionManagement( TransactionManagementType.CONTAINER )
public class PagoFondoDesempleoServiceEJB implements PagoFondoDesempleoService,PagoFondoDesempleoServiceLocal{

	@EJB
	private OperacionServiceLocal operacionEJB;
	@EJB
	private LoggerServiceLocal loggerEJB;
	static Logger logger = Logger.getLogger(PagoFondoDesempleoServiceEJB.class);
	private static String LOG_HEAD = "bcclbiservices - ";
	private long profileTimeTook = 0;
	private static int instanceCount = 0;
	@PersistenceContext(unitName = "A0")
	EntityManager manager;
	
	/**
	 * Returns the id of the stored operation. loggerMap must hold "operatorId" as a Long,
	 * otherwise the cast fails.
	 */
	@Override
	public Long sendToSign(OperacionDTO operacionDTO, Map loggerMap) throws Exception {
		
			// The TEFs are rebuilt here and replace whatever buildOperacionPersistible set,
			// because the persisted TEFs must be the visitor's output.
			Operacion operacion = this.operacionEJB.buildOperacionPersistible(operacionDTO);
            operacion.setTefs(buildTefs(operacionDTO.getTefs()));
            
            Long idTransfer = operacionEJB.storeOperacion(operacion, loggerMap);
            
            String messageCodeForStateOperation = "";
            // Actions and message codes are parallel arrays, one entry each; the single message
            // code is empty.
            Long []  acciones = {PKConstants.ACCION_OPERACION_ENVIAR_A_FIRMA};
            String [] messageCodesForStateOperations ={messageCodeForStateOperation};
            
            String message ="Changing Operation's State to \"Enviada a la Firma\"";
			logger.info(LOG_HEAD + message);
			// Only the state push is timed; the elapsed milliseconds are appended to the OK log
			// line.
			long profileTime = System.currentTimeMillis();
			operacionEJB.pushAccionsToOper(idTransfer, acciones, messageCodesForStateOperations, (Long) loggerMap.get("operatorId"), loggerMap);
			profileTime = System.currentTimeMillis() - profileTime;
			logger.info(LOG_HEAD + message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
			
            return idTransfer;        
    }

	/**
	 * Returns nothing, so the stored operation id stays internal.
	 */
	@Override
	public void confirm(OperacionDTO operacionDTO, Map loggerMap) throws Exception,NotSuportedBankException,NotSuportedSucursalException,MalformedTEFException
	{
		// The transaction log event is saved before the null check, so a null DTO still records an
		// event and stores no operation.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.save(manager);
		if (operacionDTO != null) { 
			// Read from loggerMap like in sendToSign; it must be a Long.
			Long idOperador = (Long) loggerMap.get("operatorId");
			
			Operacion operacion = this.operacionEJB.buildOperacionPersistible( operacionDTO);	            
			operacion.setTefs(buildTefs(operacionDTO.getTefs()));
			
			Long idOperacion = this.operacionEJB.storeOperacion(operacion,loggerMap);;
			String messageCodeForStateOperation = "" ;
			Long[] acciones = {PKConstants.ACCION_OPERACION_CONFIRMAR};
			String[] messageCodesForStateOperations = {messageCodeForStateOperation};
			operacionEJB.pushAccionsToOper(idOperacion, acciones, messageCodesForStateOperations, idOperador, loggerMap);
			
			
		}	
	}


	// Converts each TEF DTO into its persistible TEF through the visitor
	private Set buildTefs(Set tefs) {		
		Iterator tefIterator = tefs.iterator();
		Set persistibleTefs = CollectionFactory.createSet();
		final TefDTOVisitor visitor = new TefDTOVisitor();
			
		while (tefIterator.hasNext()){
			// Every element must be a TefPagoFondoDesempleoDTO, or the cast throws
			// ClassCastException.
			TefPagoFondoDesempleoDTO tef = (TefPagoFondoDesempleoDTO) tefIterator.next();
			tef.accept(visitor);
			// The same visitor is reused, so its TEF must be read right after each accept and
			// before the next element is visited.
			persistibleTefs.add(visitor.getTef());
		}
		return persistibleTefs;
		
	}

	
}
