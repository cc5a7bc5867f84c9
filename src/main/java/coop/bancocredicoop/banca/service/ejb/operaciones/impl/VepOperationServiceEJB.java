/*
 * Runs a batch pass that reactivates VEP payment operations found by the inherited
 * buscarOperaciones. For each operation it takes the operator from the most advanced state, builds
 * a per-operator logger map and validates the payment date. It then removes the last state and
 * activates the payment. An expired payment date rejects the operation instead. The task string
 * records the current step so failure logs name it.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.PaymentDateExpiredException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(VepOperationService.class)
@Local(VepOperationServiceLocal.class)
@RemoteBinding(jndiBinding = "VepOperationServiceEJB/remote")
@LocalBinding(jndiBinding = "VepOperationServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class VepOperationServiceEJB extends OperacionesRescatadas implements VepOperationService, VepOperationServiceLocal {

	/**
	 * Operation type constant returned by getTipoOperacion.
	 */
	private Long tipoOperacion = PKConstants.TIPO_OPER_PAGO_VEP;
	
	
	/**
	 * Extends the inherited logger map with a per-operator "operacion-vep" log file name and a
	 * fixed terminal name.
	 */
	@Override
	public Map getLoggerMap(Operador operador)
	{		
		Map loggerMap =	super.getLoggerMap(operador);
		loggerMap.put("fileName", this.getLoggerEJB().getLogFileName(operador, "operacion-vep"));
		loggerMap.put("terminalName", "Activating vep operations");
		return loggerMap;
	}	
	
	
	/**
	 * Never throws. A failure on one operation is logged and the loop moves on, and a failure in
	 * the search itself is logged and ends the pass.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void activateOperations(Map parameters)
	{
		String task = "Activating vep operations";
		
		logger.info(task);
		
		try
		{
			List vepOperationList	= super.buscarOperaciones(parameters);
			Map loggerMap			= null;
			Operador operador		= null;
			task					= "Iterating results ... ";
			
			logger.info(task);
			
			Iterator opIteration = vepOperationList.iterator();
			while (opIteration.hasNext()) 
			{
				Operacion operacion	= (Operacion) opIteration.next();
				Long operacionId	= operacion.getId();
				try{
					logger.info("Dealing with operation id=" + operacion.getId());
					
					
					task	 				= "Operation id=" + operacion.getId() + ", Getting last involved operator";
					// The operator from the most advanced state is used both for logging and as
					// the actor when activating or rejecting.
					final EstadoOperacion lastOperationState = this.getSettingsEJB().getMostAdvancedOperationState(operacionId);
					operador				= lastOperationState.getOperadorInvolucrado();
				
					logger.info(task+ ".............[ OK ]\n");
					logger.info("Operation id="+ operacionId + ", Last operator involved was: Operator id=" + operador.getId());
					
					
					task				= "Building logger map element";
					loggerMap			= this.getLoggerMap(operador);
										
					logger.info(task + ".............[ OK ]\n");
					task				= "Operation id=" + operacionId + ", Validating operation payment date";
					// Validation runs before any state change, so an expired date is caught before
					// removeLastState touches the operation.
					this.operacionEJB.validateOperationPaymentDate(operacion);
					
					logger.info(task + ".............[ OK ]\n");
					task				= "Operation id=" + operacionId + ", Removing last state";
					// The reloaded operation replaces the local reference; the activation below
					// uses only its id.
					operacion			= this.operacionEJB.removeLastState(operacionId);
					
					logger.info(task + ".............[ OK ]\n");
					task				= "Activating operation id=" + operacionId;
					// The Boolean.TRUE flag is passed through to activarOperacionPagarVep.
					this.operacionActivacionEJB.activarOperacionPagarVep(operacionId, operador.getId(), loggerMap, Boolean.TRUE);
				
					logger.info(task + ".............[ OK ]\n");

					}catch (PaymentDateExpiredException e){
						// On an expired payment date, the operation is rejected with the operator
						// and loggerMap gathered earlier in this iteration.
						logger.error("Operacion id="+operacionId+", La fecha de pago expirada.  Se debe rechazar la operacion.", e);
						task				= "Rechazando Operacion id=" + operacionId;
						try{
							
							String messageCodeForStateOperation = "batch  - Payment Date Expired";
							// A failed rejection is logged separately, so it does not hide the
							// original expiry error.
							this.operacionEJB.rechazarOperacion(operacion, operador, messageCodeForStateOperation, loggerMap);
							logger.info(task+ ".............[ OK ]\n");
						}catch (Exception e1) {
							logger.error(task + ".............[ FAIL ]\n", e1);													
						}
						
					}catch (Exception e)
					{
						// Any other failure is logged with the step reached, and the operation
						// keeps whatever state it had at that point.
						logger.error(task + ".............[ FAIL ]\n", e);
					}				
			}
		} catch (Exception e)
		{
			logger.error("", e);
		}

		
	}


	@Override
	public Long getTipoOperacion(){
		return this.tipoOperacion;
	}

	
}
