/*
 * Runs pending operations for a list of processors in sequence and logs each outcome. The
 * constructor fills the list with a single PrestamosDelegate, and procesarOperacionesPendientes
 * walks it, casting each element to TipoOperacionProcesable and calling procesarOperaciones. A
 * BusinessException or RemoteException from one processor is logged and the loop moves on to the
 * next, so one failing processor does not stop the rest.
 */
package coop.bancocredicoop.service.batch;

import com.dorberio.cbank.web.utils.delegates.PrestamosDelegate;

import coop.bancocredicoop.common.batch.TipoOperacionProcesable;
import coop.bancocredicoop.common.exception.BatchExecutionException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.LoggeableInformation;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class BatchOperaciones {

	/**
	 * Raw collection; every element must be a TipoOperacionProcesable, since the cast in the loop
	 * throws ClassCastException otherwise and that exception is not caught.
	 */
	private Collection delegateParaProcesar = CollectionFactory.createCollection();
	private static Logger logger = Logger.getLogger(BatchOperaciones.class);
	
	/**
	 * Any exception raised while creating the delegate propagates, and no instance is built.
	 */
	public BatchOperaciones() throws Exception{
		
			delegateParaProcesar.add(new PrestamosDelegate());
			
	}
	
	/**
	 * Procesa las operaciones pendientes de cada TipoOperacionProcesable
	 * y loggea el resultado de las operaciones de cada uno.
	 */
	public void procesarOperacionesPendientes() throws BatchExecutionException{
		
		Iterator iterOperaciones = delegateParaProcesar.iterator();
		
		while (iterOperaciones.hasNext()) {
			// Declared before the try so both catch blocks can log its class; this local hides the
			// field of the same name.
			TipoOperacionProcesable delegateParaProcesar = null;  
			try {
				delegateParaProcesar = (TipoOperacionProcesable)iterOperaciones.next();
				logger.info("Procesando las operaciones correspondientes al delegate: "+ delegateParaProcesar.getClass());
				delegateParaProcesar.procesarOperaciones();
				logger.info("Termino con exito las operaciones correspondientes al delegate: "+ delegateParaProcesar.getClass());
			}
			catch (BusinessException e) {
				logger.error("Fallo correspondientes al delegate: "+  delegateParaProcesar.getClass());
				//recuperar la informacion de la exception 
				LoggeableInformation exceptionInfo = e.getLoggeableInformation();
				
				//si la exception acumulo excepciones por operacion, se loggea cada una
				if ( e.getLoggeableInformation().getCantidadDeExcepciones() != 0) {
					// Each key in the information map is an operation id, and its value is read as
					// a BusinessException whose own information under "detalle" gives the reason
					// for that operation's failure.
					Iterator it = exceptionInfo.getInformationMap().keySet().iterator();
					
					while (it.hasNext()) {
						String businessKeyMessage = (String) it.next();
						BusinessException exception = (BusinessException) exceptionInfo.getInformationByKey(businessKeyMessage); 						
						logger.error("Fallo en el tratamiento de la operacion con el Id:"+ businessKeyMessage
								+ " por la razon siguiente: "+ exception.getLoggeableInformation().getInformationByKey("detalle").toString()); 
					}
				}
				else{ 
					// Without per-operation entries, the whole exception is logged with its stack
					// trace.
					logger.error(e.getMessage(), e);
				}	
			}		
			catch (RemoteException e) {
				
				// A communication failure is logged with its stack trace, and the loop continues
				// with the next processor.
				logger.error("Fallo la comunicacion con el delegate " + delegateParaProcesar.getClass(), e);
			}
		}
	}
	
}
