package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.DoesNotBelongToAnySignatureSchemeException;
import com.dorberio.cbank.framework.exceptions.PermissionDeniedToPerformActionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.utils.queries.View;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.service.load.ServiceProvider;
import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@SuppressWarnings({ "serial", "unchecked" })
@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal {
    static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

    @PersistenceContext(unitName = "A0")
	private EntityManager manager;


	/**
	 * Comparador de Operaciones al revés, es decir, que ordene de mayor a menor
	 */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	private class ReversedOperationComparator implements Comparator
	{
		@Override
		public int compare(Object o1,Object o2)
		{
			// Both maps must carry "nroOperacion" as a numeric String, which getBasicFields puts
			// first. The comparison is numeric, not textual: "10" sorts before "9" here.
			Map m1 = (Map)o1;
			Map m2 = (Map)o2;

			long nro1 = new Long((String)m1.get("nroOperacion")).longValue();
			long nro2 = new Long((String)m2.get("nroOperacion")).longValue();

			if (nro1 < nro2) return 1;
			if (nro1 > nro2) return -1;
			return 0;
		}
	}

      
    
     
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public List obtenerOperacionesPendientesDeFirma(
				Long idAdherente, Long idOperador, Date fechaDesde, Date fechaHasta, Map loggerMap
	) throws Exception
	{
		String message = "";
		long profileTime = 0;
		String executorName = "OperacionEJB.obtenerOperacionesPendientesDeFirma";
		List result = null;

		try
		{
            NamedQuery query = new NamedQuery(View.class, "view.operaciones.parafirmar");
			Map parameters = CollectionFactory.createMap();
			
			parameters.put("tipoEstadoConfirmada",       PKConstants.ESTADO_OPERACION_CONFIRMADA);
			parameters.put("tipoEstadoEnviadaALaFirma",  PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA);
			parameters.put("tipoEstadoEnProcesoFirma",   PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA);
			parameters.put("fechaDesde",                 DateUtils.getPlainDate(fechaDesde));
			parameters.put("fechaHasta",                 DateUtils.getDateEnding(fechaHasta));
			parameters.put("tipoEstadoFirmada",          PKConstants.ESTADO_OPERACION_FIRMADA);
			
			// A null adherent is bound as 0. The reassigned value is also what the second overload
			// receives and logs.
			if (idAdherente == null) idAdherente = new Long(0);
			parameters.put("adherenteId",                idAdherente);

			logger.debug("Parametros de la consulta: "+ parameters.toString());

			query.setParameters(parameters);
			message = "Executing NamedQuery ";
			profileTime = System.currentTimeMillis();
			
			logger.info(message);
			result = select(manager, query);

			message += " =" + query.getQueryName() + "\nParameters =" + parameters.toString();

			profileTime = System.currentTimeMillis() - profileTime;
			logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n", loggerMap);
			logger.info("Cantidad de operaciones pendientes de firma antes del filtro [" + result.size() + "]", loggerMap);
		}
		catch (Exception e)
		{
			logger.error("", loggerMap, e);
			throw e;
		}
		
		// The raw query result is filtered and decorated per operator by the overload below. It
		// gets the adherent id after the null-to-0 substitution.
		return obtenerOperacionesPendientesDeFirma(idAdherente, idOperador, result, loggerMap);
	}


    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List obtenerOperacionesPendientesDeFirma(Long idAdherente, Long idOperador, List operaciones, Map loggerMap)
			throws Exception
	{
		TransactionLogEvent event = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		event.log("adherente-id", idAdherente);
		event.log("descripcion-proceso", "OBTENIENDO_OPERACIONES_PENDIENTES_DE_FIRMA");
		// The log event is saved before any operation is read, so it is recorded even if the
		// filtering later throws.
		event.save(manager);

		logger.info("Obteniendo operaciones pendientes de firma para el Adherente id = " + idAdherente);
		OperatorServiceLocal operatorEJB = (OperatorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);
		String executorName = "OperacionEJB.obtenerOperacionesPendientesDeFirma";
		boolean closedTransaction = false;

		try
		{
			Operador operador = (Operador) retrieveByPK(manager, Operador.class, idOperador);
			Map functionsOperator4SignOperation = operatorEJB.getFunctionsOperator4SignOperation(idOperador);
			// "tipoAdherente" must be present in loggerMap. It is compared at each permission
			// check, and a missing value there would throw NullPointerException.
			String tipoAdherente = (String)loggerMap.get("tipoAdherente");
			// Caches the signature-scheme result per source account id, so each account is checked
			// once per call. Card-transfer and request types may have an empty or null id. Those
			// all share one key, so the first such operation's result is reused for the later
			// ones.
			Map sourceAccountsIds = CollectionFactory.createMap(); 

			// Ordered by ReversedOperationComparator, so the result lists the highest operation
			// number first. Two maps with the same "nroOperacion" compare as equal, and the
			// TreeSet keeps only the first one added.
			TreeSet viewResult = new TreeSet(new ReversedOperationComparator());
			Iterator operacionesIterator = operaciones.iterator();
			CipherService cipherService = (CipherService)ServiceProvider.getInstance().lookupService(CipherService.class);
			int i = 0;
			while (operacionesIterator.hasNext())
			{
				Operacion operacion = (Operacion)operacionesIterator.next();
				Map viewElement = getBasicFields(operacion);
                
				/**
                 * La vista pasa a mostrar el id encriptado
                 */
                String encodedOperationId = encodeOperationId(cipherService, operacion.getId());
                // The view gets the encrypted id, while "nroOperacion" keeps the plain id that
                // ordering relies on.
                viewElement.put("operacionID", encodedOperationId);

				EstadoOperacion estado = (EstadoOperacion)retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());

				String sourceAccountId = getSourceAccount(operacion);
				// Only operations with a positive source account id, or of the five card and
				// request types, get real flags. All others fall to the else branch with every
				// flag false.
				if ( (!StringUtils.isEmpty(sourceAccountId) && Long.parseLong(sourceAccountId) > 0) ||
					operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO) ||
                    operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR) ||
                    operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL) ||
                    operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA) ||
                    operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES) )

				{
					/* Inicio del primer filtro FASE I */

					viewElement.put(
							"isConfirmable",
							estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA) ? Boolean.TRUE
									: Boolean.FALSE);
					// The flag is TRUE only when the state is CONFIRMADA, EN_PROCESO_DE_FIRMA or
					// ENVIADA_A_FIRMA and is not ACTIVADA. Example: a FIRMADA operation gives
					// isSignable FALSE and isActivable TRUE.
					viewElement
							.put(
									"isSignable",
									(!estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CONFIRMADA)
											&& !estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA) &&
                                            !estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA))
											|| estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACTIVADA) ? Boolean.FALSE : Boolean.TRUE);

					viewElement.put(
							"isActivable",
							estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_FIRMADA) ? Boolean.TRUE
									: Boolean.FALSE);
					// Fin del primer filtro FASE I 

					// Segundo filtro FASE I
					if (sourceAccountsIds.get(sourceAccountId) == null) {

                        // Para traspasos de tarjeta y solicitudes no se usa la cuenta origen:
                        // el esquema de firma se verifica sobre la operacion.

						if (!operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO) &&
                            !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR) &&
                            !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL) &&
                            !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA) &&
                            !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES) )

                        {
                            Account sourceAccount = operacion.getSourceAccount();
                            try {
                                // A missing scheme membership is recorded as FALSE instead of
                                // propagating, so one account does not abort the whole listing.
                                checkIfOperatorBelongsToSomeSignatureScheme(operador, sourceAccount);
                                sourceAccountsIds.put(sourceAccountId, Boolean.TRUE);
                            } catch (DoesNotBelongToAnySignatureSchemeException e) {
                                sourceAccountsIds.put(sourceAccountId, Boolean.FALSE);
                            }
                        } else {
                            try {
                                // These types have no usable source account, so membership is
                                // checked against the operation itself. The result is cached under
                                // the same source-account key.
                                checkIfOperatorBelongsToSomeSignatureScheme(operador, operacion);
                                sourceAccountsIds.put(sourceAccountId, Boolean.TRUE);
                            } catch (DoesNotBelongToAnySignatureSchemeException e) {
                                sourceAccountsIds.put(sourceAccountId, Boolean.FALSE);
                            }
                        }

					}
					// Always non-null here, because the block above fills the key whenever it was
					// absent.
					viewElement.put("operatorBelongsToSomeSignatureScheme", sourceAccountsIds.get(sourceAccountId));
					// Fin del segundo filtro FASE I

					Boolean operatorHasPermissionToSignOperation = null;
					try
					{
						// Solo para adherentes empresa se verifican los permisos de firma
						// del operador sobre el tipo de operacion.
						if(tipoAdherente.equals(PKConstants.TIPO_ADHERENTE_EMPRESA.toString())){
						checkIfOperatorHasPermissionToSignOperation(operador.getId(),
								functionsOperator4SignOperation, operacion
										.getTipoOperacion());
						}
						// Reached only when the check did not throw, or was skipped.
						operatorHasPermissionToSignOperation = Boolean.TRUE;
					} catch (PermissionDeniedToPerformActionException pde)
					{
						operatorHasPermissionToSignOperation = Boolean.FALSE;
					}

					viewElement.put("operatorHasPermissionToSignOperation", operatorHasPermissionToSignOperation);
				} else
				{
					viewElement.put("isConfirmable", Boolean.FALSE);
					viewElement.put("isSignable", Boolean.FALSE);
					viewElement.put("isActivable", Boolean.FALSE);
					viewElement.put("operatorBelongsToSomeSignatureScheme", Boolean.FALSE);
					viewElement.put("operatorHasPermissionToSignOperation", Boolean.FALSE);
				}

                // Tipo de operacion, para que la vista pueda identificarla
                viewElement.put("operationTypeBusinessPK", operacion.getTipoOperacion().getBusinessPK());

				viewResult.add(viewElement);
				
				i++;
			}

			logger.debug("Lista de operaciones: " + operaciones);

			// Set before returning so that the finally block reports an unclosed session only when
			// something other than an Exception escapes, such as an Error.
			closedTransaction = true;
			List returnList = new LinkedList(viewResult);
			logger.info("Cantidad de operaciones pendientes de firma despues del filtro [" + returnList.size() + "]");
			return returnList;
		} catch (Exception e){
			logger.error("Message Exception :", e);
			closedTransaction = true;
			throw e;
		} finally
		{
			// closedTransaction is false only when neither the return nor the catch ran.
			if (!closedTransaction) ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
		}
	}



    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
	public Map getBasicFields(Operacion operacion) throws Exception{
	
                    Map viewElement = CollectionFactory.createMap();
			// map que devuelve este metodo
			String executorName = "OperacionEJB.getBasicFields";
			boolean closedTransaction = false;
			try
			{
				// Stored as a String because the comparator parses it back to a long.
				viewElement.put("nroOperacion", operacion.getId().toString());
				String descripcion = operacion.getTipoOperacion().getDescripcion();
				String adding = null;
                // For cancellations, the description gets the id of the operation being cancelled,
                // read from the Tef attribute "operationIdToCancel". If several attributes match,
                // the last one iterated wins.
                if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_ANULAR_OPERACION) ) {
					Set tef = operacion.getTefs();
					Iterator iter = tef.iterator();
					while (iter.hasNext()){
						Tef element = (Tef) iter.next();
						Iterator iterator =  element.getAtributos().iterator();
						while(iterator.hasNext()){
							TefAtributoValue tefAtributes = (TefAtributoValue) iterator.next();
							TefAtributoDef def = tefAtributes.getTipoAtributo();
                            if(def != null && def.getBeanField().equals("operationIdToCancel")){
								logger.info("Se agrega el siguiente valor para el atributo " + def.getBeanField() + ": " + tefAtributes.getValue());
                                adding = tefAtributes.getValue();
							}
						}
					}
					// Example: "Anular [1234]" when the attribute is found, or "Anular [987*]"
					// with the operation's own id and an asterisk when it is not.
					descripcion = descripcion + " [" + (adding!=null?adding:operacion.getId()+"*") +"]";
				}
				viewElement.put("descripcion", descripcion);
				viewElement.put("moneda", this.getOperationCurrency(operacion));
				viewElement.put("monedaCode", this.getOperationCurrencyCode(operacion));
				String importe = String.valueOf(getImporteOperacion(operacion));
				viewElement.put("importe", importe);

				// Uses the operation's latest state. Its involved operator must be non-null, or
				// the map stops filling at that point.
				EstadoOperacion estado = (EstadoOperacion)retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());
				
				viewElement.put("estado", estado.getTipoEstado().getDescripcion());
				viewElement.put("estadoBusinessPK", estado.getTipoEstado().getBusinessPK());
				viewElement.put("estadoMensaje", estado.getMsg());
				viewElement.put("fechaActivacion", this.getActivationDate(operacion));
				viewElement.put("fechaPago", this.getPaymentDate(operacion));
				viewElement.put("operadorActivacion", estado.getOperadorInvolucrado().getId());

				// The constitution date is added only for both fixed-term deposit types.
				if(operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO) ||
                   operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO_T24)) {
					viewElement.put("fechaConstitucion", this.getConstitutionDate(operacion));
				}
                
				String currencySymbol = this.getSourceAccountCurrencySymbol(operacion);
				// With no source account the symbol is "", and the key is left out rather than
				// stored empty.
				if(!currencySymbol.equals("")) {
                    viewElement.put("currencySymbol", currencySymbol);
                }

				if(operacion.getTipoOperacion()!=null){
					viewElement.put("tipoOperacion", operacion.getTipoOperacion().getBusinessPK());
				}
				viewElement.put("veDetalleBcaMovil", operacion.getTipoOperacion().getVeDetalleBcaMovil());
				
				// Cuenta Debito de la operacion
				if (operacion.getSourceAccount() != null){
					viewElement.put("idCuentaDebito", operacion.getSourceAccount().getId());
					viewElement.put("tipoCuentaDebito", operacion.getSourceAccount().getShortDescription());
					viewElement.put("cuentaDebito", operacion.getSourceAccount().getNumeroCuenta());
				}
				
				// Every exception below is swallowed and the map is returned with only the keys
				// put before the failure. Callers must tolerate missing keys.
				closedTransaction = true;
		
			}
			catch (RemoteException e)
			{
    
				e.printStackTrace();
				
				logger.error("No se puede obtener la fecha de activacion de la operacion de la Operacion id=" + operacion.getId());
				closedTransaction = true;
	            // Returns whatever was gathered so far instead of rethrowing.
	            return viewElement;
	
			} catch (Exception e)
			{
				logger.error((Object)e.getClass() + "ERROR: " + e.getMessage());
				closedTransaction = true;
	            return viewElement;
	
			} finally
			{
	
				if (!closedTransaction) ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
			
			return viewElement;
	    }




    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private String getSourceAccountCurrencySymbol(Operacion operacion) {
        Account sourceAccount = operacion.getSourceAccount();
        String currencySymbol = "";
        if(sourceAccount != null) {
            currencySymbol = sourceAccount.getCurrency().getSymbol();
        }
        return currencySymbol;
    }



    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
	public List getOperationBasicFields(String operationId) throws Exception
	{
		String executorName = "OperacionEJB.getOperationBasicFields";
		boolean closedTransaction = false;
		List returnList = new LinkedList();

		try
		{
			// The id must parse as a long, otherwise NumberFormatException is propagated to the
			// caller.
			Operacion operacion = (Operacion)retrieveByPK(manager, Operacion.class, new Long(operationId));
			Map operationMap = getBasicFields(operacion);

			returnList.add(operationMap);
			closedTransaction = true;
			return returnList;
		}
		catch (Exception e)
		{
			closedTransaction = true;
			throw e;
		}
		finally
		{
			if (!closedTransaction) ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
		}
	}



    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
    public List getOperationBasicFields(Set operationIDs) throws Exception
	{
		String executorName = "OperacionEJB.getOperationBasicFields";
		boolean closedTransaction = false;
		List returnList = new LinkedList();

		try
		{
			Iterator operationIdIterator = operationIDs.iterator();
			while (operationIdIterator.hasNext())
			{
				// Elements of the set must be numeric Strings. The result order follows the set's
				// iteration order.
				String operationId = (String)operationIdIterator.next();
				Operacion operacion = (Operacion)retrieveByPK(manager, Operacion.class, new Long(operationId));
				// A failing operation still yields a, possibly partial, map from getBasicFields,
				// so the list has one entry per id.
				Map operationMap = getBasicFields(operacion);
				returnList.add(operationMap);
			}
			closedTransaction = true;
			return returnList;
		}
		catch (Exception e)
		{
			closedTransaction = true;
			throw e;
		}
		finally
		{
			if (!closedTransaction) ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
		}
	}

    @Override
    public double getImporteOperacion(Operacion operacion) {
		long profileTime = System.currentTimeMillis();
		String message = "Obteniendo importe de la operacion id=" + operacion.getId();

		logger.info(message);
		
			double importe = 0;

			try
			{				
				// Any failure leaves the amount at 0, and the timing is still logged.
				importe = operacion.getImporteTotal();

			} catch (NumberFormatException e)
			{
				logger.error("No se puede obtener el importe de la operacion " + operacion.getId());
			} catch (Exception e)
			{
				logger.error (e.getMessage());
			}

		profileTime = System.currentTimeMillis() - profileTime;
		logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

		return importe;    
	}

	
    @Override
	public String getOperationCurrency(Operacion operacion) throws Exception{

			logger.debug("Obteniendo moneda de la operacion...");
        String moneda="";

        // The currency is shown only for operation types allowed by visualizaMoneda that also have
        // a source account.
        if(visualizaMoneda(operacion.getTipoOperacion().getBusinessPK())) {
			Account sourceAccount = operacion.getSourceAccount();

            if (sourceAccount != null) {
                moneda = operacion.getSourceAccount().getCurrency().getDescription();
            }
        }
        // Types without a displayed currency, or without an account, report "N/D".
        moneda = StringUtils.isEmpty(moneda)?"N/D":moneda;
        logger.debug("Moneda: " + moneda);

			return moneda;
		
	}

    private String getOperationMonetarySign(Operacion operation) throws Exception {

        logger.debug("Obteniendo el signo monetario de la operacion...");

        String sign = "";

        // Returns "" when the type shows no currency or there is no source account.
        if(visualizaMoneda(operation.getTipoOperacion().getBusinessPK())) {
            Account sourceAccount = operation.getSourceAccount();
            if (sourceAccount != null) {
                sign = operation.getSourceAccount().getCurrency().getSymbol();
            }
            logger.debug("Signo: " + sign);
        }

        return sign;
    }

}
