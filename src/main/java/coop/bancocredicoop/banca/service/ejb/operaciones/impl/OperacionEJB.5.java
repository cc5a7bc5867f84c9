package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;
import com.dorberio.cbank.web.utils.AccountUtils;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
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

import org.apache.commons.collections.Closure;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal {

	static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

	// Para obtener un EntityManager.
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;


    /**
     * Permite el guardado en el journal de un depósito de tarjetas precargadas.
     * Pueden tener 1 o mas TEFs.
     * 
     * @param transfers Está compuesta de una lista con maps que poseen los siguientes datos:
     * <br>operatorId - Id del Operador que genera la operación.
     * <br>targetBeneficiary - Description del beneficiario destino.
     * <br>sourceAccountId - Id de la Cuenta Origen.
     * <br>nroTarjeta - Nro de Tarjeta. 
     * <br>amount - monto de la Tef.
     * <br>observation - Observaciones de la originante.
     * @param paymentDate Fecha de efectivización de las TEFs
     * @param certificatedPcName Nombre de la PC certificada.
     * @return Periódico de Transferencias con un Depósito de Tarjeta Precargada realizado.
     */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	private Operacion storeTarjetaPrecargadaDeposito(List transfers, Date paymentDate, String certificatedPcName)
			throws NotSuportedBankException, NotSuportedSucursalException, Exception {

        logger.info("Guardando DEPOSITO DE TARJETAS PRECARGADAS: ");
        
        String executorName = "OperacionEJB.storeTarjetaPrecargadasDeposito";
        boolean wasClosedTransaction = false;
        
        try {

            // Obtiene el Tipo de TEF para un depósito de tarjetas precargadas.
            TipoTef tipo_tef = (TipoTef) retrieveByBusinessPK(this.manager, TipoTef.class, PKConstants.TIPO_TEF_TARJETA_PRECARGADA_DEPOSITO);

            //Instancian la nueva Operacion.
            Operacion operacion = new Operacion();

            //Recorren las TEFs
            Iterator transfersIterator = transfers.iterator();
            logger.info("El deposito de tarjeta precargada tiene " + transfers.size() + " TEFs");
            
            Long operatorId = null;					// Identificación del Operador de la Operacion.
            Operador operador = null;				// Operador de la Operacion.
            
            //Seteo de Acción y del tipo de operación a crear.
            TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(this.manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
            TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(this.manager, TipoOperacion.class, PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO);
            operacion.setTipoOperacion(tipoOperacion);
            double importeTotalOperacion = 0.0;
            logger.info("El deposito de tarjeta pregargada es del tipo \"" + tipoOperacion.getShortDescription() + "\" con businessPK=" + tipoOperacion.getBusinessPK());
            
            // obtención de servicios de operaciones
            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);			
            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

            //****************************************           EFECTIVIZACION
            //Se calcula la fecha de negocio.
           Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, paymentDate);
           String businesDateFormattedToString = formatDate(businessDate);
           
            // Set la fecha de negocio en el journal de transferencias.
            operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));
            
            //****************************************
            
            
            // Recorre las TEFs.
            while (transfersIterator.hasNext()) {
            	
            	Map transfer = (Map) transfersIterator.next();
            	
                // Keys here must match the beanField of the TipoTef attribute definitions; a key
                // with no definition is never stored, and a definition with no key gets the text
                // "null".
                Map mapaPlanchado = CollectionFactory.createMap(); // Repositorio de valores para las TEF.

                // Obtiene informacion del Operador.
                if (operatorId == null || operador == null) {
                    // The operator is read only from the first transfer that reaches here;
                    // "operatorId" in later maps is ignored, so every TEF and the operation state
                    // use that one Operador.
                    operatorId = new Long(transfer.get("operatorId").toString());
                    operador = (Operador) this.retrieveByPK(this.manager, Operador.class, operatorId);
                    logger.info("El deposito de tarjeta precargada fue generado por el Operador " + operador.getId());
                }

    	        //****************************************           CUENTA DE ORIGEN
                // Obtiene la Cuenta Origen
                Long sourceAccountId = new Long(transfer.get("sourceAccountId").toString());
                Account sourceAccount = (Account) this.retrieveByPK(this.manager, Account.class, sourceAccountId);
                
                mapaPlanchado.put("sourceAccountId", sourceAccount.getId().toString());
                mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
                mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());    
                mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
                String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(sourceAccount.getBank(), sourceAccount.getSucursal(), sourceAccount.getNumber());
                mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
                mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
                mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
                Currency currency = sourceAccount.getCurrency();
                mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
                mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
                mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
                mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());
                
                //****************************************           DATOS DE FECHAS

                //Se setea la fecha de activación.
                mapaPlanchado.put("activationDate", formatActivationDate(paymentDate));

                //Se setea la fecha de TEF en el mapa para realizar el planchado.
                mapaPlanchado.put("paymentDate", formatPaymentDate(paymentDate));
                
                mapaPlanchado.put("nroTarjeta", transfer.get("nroTarjeta").toString());
                //****************************************           DATOS DEL BENEFICIARIO

                //Se setea el nro de orden de host en N/A.
                mapaPlanchado.put("hostOrderNumber", new String("N/A"));

                // Se planchan el monto de la TEF.
                String amountString = new DecimalFormat("#.#####").format(transfer.get("amount")).replaceAll("\\,", "\\.");
                // The total is summed from the rounded strings, not the raw amounts, so it matches
                // the per-TEF values that were stored.
                importeTotalOperacion += Double.parseDouble(amountString);
                mapaPlanchado.put("amount", amountString);
                
                //  Se planchan el Beneficiario Destino.
                mapaPlanchado.put("targetBeneficiary", transfer.get("targetBeneficiary").toString());

                // Planchar el dato 'observation' (Observaciones de la TEF)
                mapaPlanchado.put("observation", transfer.get("observation").toString());
                mapaPlanchado.put("businessDate", businesDateFormattedToString );
                
                //****************************************           TEF
                
                //Construye la TEF, con toda la información cargada en el mapaPlanchado.
                Tef tef = this.construirTef(mapaPlanchado, tipo_tef, paymentDate);                
                
                // Obtiene el Estado de la TEF.
                String messageCodeForState = "";
                // The EstadoTef is stored before it is linked, so its id exists when it is copied
                // into ultimoEstadoId on the next lines.
                EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
                this.store(this.manager, estadoTef);

                // Asocia el nuevo Estado a la TEF, Y el ultimo estado si obtenido previamente.
                tef.addEstadoTef(estadoTef);
                tef.setUltimoEstadoId(estadoTef.getId());
                
                //****************************************           FINAL DEL LOOP

                // Agrega la TEF al journal de transferencias.
                operacion.addTef(tef);
            }
            
            //****************************************           ESTADO DE LA OPERACION
            
            String messageCodeForStateOperation = "";
            // The empty array is overwritten at once; the state is attached only when
            // obtenerEstado returns exactly one element, otherwise the operation is returned with
            // no EstadoOperacion and no ultimoEstadoId.
            EstadoOperacion[] estadoOp = new EstadoOperacion[0];
            estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, certificatedPcName, operacion, operador);
            // With an empty transfers list the loop never runs and operador stays null, so
            // obtenerEstado receives a null operator and the total stays 0.0.
            if(estadoOp.length == 1) {
            	operacion.addEstadoOperacion(estadoOp[0]);
            	operacion.setUltimoEstadoId(estadoOp[0].getId());
            }
            
            operacion.setImporteTotal(new Double(importeTotalOperacion));
    		// Set on both the normal and the exception path, so the finally block only reports an
    		// unclosed session when neither one was reached.
    		wasClosedTransaction = true;
            return operacion; // Devuelve el periódico de Transferencias.
            
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;
        } finally {
            // Reached true on every path shown; the flag guards the finally block against an exit
            // that skips both assignments.
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }        
	}


    /** Permite el guardado en el journal de un traspaso de saldo de tarjetas precargadas.
     * Pueden tener 1 o más TEFs.
     * 
     * @param transfers Está compuesta de una lista con maps que poseen los siguientes datos:
     * <br>operatorId - Id del Operador que genera la operación.
     * <br>origen - Nro de la Tarjeta Origen.
     * <br>moneda - businessPK de la Moneda de la Cuenta Destino (vacío si el destino es una tarjeta).
     * <br>tipoCuentaDestino - businessPK del tipo de cuenta destino.
     * <br>nroCuentaDestino - Nro de Cuenta Destino.
     * <br>cuentaDestinoId - Id de Cuenta Destino.
     * <br>tarjetaDestino - Nro de Tarjeta Destino.
     * <br>amount - monto de la Tef.
     * @param paymentDate Fecha de efectivización de las TEFs
     * @param certificatedPcName Nombre de la PC certificada.
     * @return Periódico de Transferencias con un Traspaso de Saldo de Tarjeta Precargada realizado.
     */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	private Operacion storeTarjetaPrecargadaTraspaso(List transfers, Date paymentDate, String certificatedPcName)
			throws NotSuportedBankException, NotSuportedSucursalException, Exception {

        logger.info("Guardando TRASPASO DE SALDO DE TARJETAS PRECARGADAS: ");
        
        String executorName = "OperacionEJB.storeTarjetaPrecargadaTraspaso";
        boolean wasClosedTransaction = false;
        
        try {

            // Obtiene el Tipo de TEF para un TRASPASO de tarjetas precargadas.
            TipoTef tipo_tef = (TipoTef) retrieveByBusinessPK(this.manager, TipoTef.class, PKConstants.TIPO_TEF_TARJETA_PRECARGADA_TRASPASO);

            //Instancian la nueva Operacion.
            Operacion operacion = new Operacion();

            //Recorren las TEFs
            Iterator transfersIterator = transfers.iterator();
            logger.info("El traspaso de saldo de tarjeta precargada tiene " + transfers.size() + " TEFs");
            
            Long operatorId = null;					// Identificación del Operador de la Operacion.
            Operador operador = null;				// Operador de la Operacion.
            
            //Seteo de Acción y del tipo de operación a crear.
            TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(this.manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
            TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(this.manager, TipoOperacion.class, PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO);
            operacion.setTipoOperacion(tipoOperacion);
            double importeTotalOperacion = 0.0;
            logger.info("El traspaso de saldo de tarjeta pregargada es del tipo \"" + tipoOperacion.getShortDescription() + "\" con businessPK=" + tipoOperacion.getBusinessPK());
            
            // obtención de servicios de operaciones
            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

            // Recorre las TEFs.
            while (transfersIterator.hasNext()) {
            	
            	Map transfer = (Map) transfersIterator.next();
            	
                Map mapaPlanchado = CollectionFactory.createMap(); // Repositorio de valores para las TEF.

                // Obtiene informacion del Operador.
                if (operatorId == null || operador == null) {
                    // Same rule as in the deposit: only the first transfer supplies the operator
                    // for the whole operation.
                    operatorId = new Long(transfer.get("operatorId").toString());
                    operador = (Operador) this.retrieveByPK(this.manager, Operador.class, operatorId);
                    logger.info("El traspaso de saldo de tarjeta precargada fue generado por el Operador " + operador.getId());
                }

    	        //****************************************           CUENTA DE ORIGEN
                mapaPlanchado.put("sourceCreditNumberWithFormat", transfer.get("origen").toString());
                
                //CUENTA DESTINO
                String sucursal = "";
                String currencyCode = "";
                String currencyCountry = "";
                String currencySymbol = "";
                String currencyDescription = "";
                String tipoCuentaDestino = "";
                String nroCuentaDestino = "";
                String tarjetaDestino = "";
                String cuentaDestinoId = "";
                
                // A blank "moneda" means the destination is a card. Then the currency is set to
                // Pesos/"$" and the account fields stay empty; otherwise "tipoCuentaDestino",
                // "nroCuentaDestino" and "cuentaDestinoId" must all be present, or toString on a
                // missing key throws NullPointerException.
                if(!transfer.get("moneda").toString().trim().equals("")) {
                	Long moneda = new Long(transfer.get("moneda").toString());
                    Currency currency = (Currency) retrieveByBusinessPK(this.manager, Currency.class, moneda);
                    currencyCode =  currency.getCode();
                    currencyCountry = currency.getCountry(); 
                    currencySymbol = currency.getSymbol(); 
                    currencyDescription =  currency.getDescription();   
                    tipoCuentaDestino= transfer.get("tipoCuentaDestino").toString();
                    nroCuentaDestino = transfer.get("nroCuentaDestino").toString();
                	cuentaDestinoId = transfer.get("cuentaDestinoId").toString();
                }else {
                	// la cuenta destino es una tarjeta
                    tarjetaDestino = transfer.get("tarjetaDestino").toString();
                	currencyDescription = new String("Pesos");
                	currencySymbol = new String("$");
                }
                
                // Always the empty string; no destination branch is set here.
                mapaPlanchado.put("targetAccountSucursal", sucursal);
                mapaPlanchado.put("targetAccountCurrencyCode", currencyCode);
                mapaPlanchado.put("targetAccountCurrencyCountry", currencyCountry);
                mapaPlanchado.put("targetAccountCurrencySymbol", currencySymbol);  
                // The source is a card and carries no currency of its own, so it takes the
                // destination currency symbol and description.
                mapaPlanchado.put("sourceAccountCurrencySymbol", currencySymbol);                  
                mapaPlanchado.put("targetAccountCurrencyDescription", currencyDescription); 
                mapaPlanchado.put("sourceAccountCurrencyDescription", currencyDescription);
                
                //****************************************           DATOS DE FECHAS

                //Se setea la fecha de activación.
                mapaPlanchado.put("activationDate", formatActivationDate(paymentDate));

                //Se setea la fecha de TEF en el mapa para realizar el planchado.
                mapaPlanchado.put("paymentDate", formatPaymentDate(paymentDate));
                
                //****************************************           DATOS DEL BENEFICIARIO

                mapaPlanchado.put("targetAccountTypeBusinesPK", tipoCuentaDestino);
                mapaPlanchado.put("targetAccountNumber", nroCuentaDestino);
                mapaPlanchado.put("targetAccountId", cuentaDestinoId);

                // Se planchan el monto de la TEF.
                String amountString = new DecimalFormat("#.#####").format(transfer.get("amount")).replaceAll("\\,", "\\.");
                importeTotalOperacion += Double.parseDouble(amountString);
                mapaPlanchado.put("amount", amountString);
                
                //  Se plancha la Tarjeta Destino.
                mapaPlanchado.put("targetCreditNumber", tarjetaDestino);
                
                //****************************************           TEF
                
                //Construye la TEF, con toda la información cargada en el mapaPlanchado.
                Tef tef = this.construirTef(mapaPlanchado, tipo_tef, paymentDate);                
                
                // Obtiene el Estado de la TEF.
                String messageCodeForState = "";
                EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
                this.store(this.manager, estadoTef);

                // Asocia el nuevo Estado a la TEF, Y el ultimo estado si obtenido previamente.
                tef.addEstadoTef(estadoTef);
                tef.setUltimoEstadoId(estadoTef.getId());
                
                //****************************************           FINAL DEL LOOP

                // Agrega la TEF al journal de transferencias.
                operacion.addTef(tef);
            }
            
            //****************************************           ESTADO DE LA OPERACION
            
            String messageCodeForStateOperation = "";
            EstadoOperacion[] estadoOp = new EstadoOperacion[0];
            // As in the deposit, an empty list leaves operador null and the state is attached only
            // when exactly one is returned.
            estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, certificatedPcName, operacion, operador);
            if(estadoOp.length == 1) {
            	operacion.addEstadoOperacion(estadoOp[0]);
            	operacion.setUltimoEstadoId(estadoOp[0].getId());
            }
            
            operacion.setImporteTotal(new Double(importeTotalOperacion));
    		// Same close-tracking rule as in the deposit: the finally block logs only if neither
    		// path set the flag.
    		wasClosedTransaction = true;
            return operacion; // Devuelve el periódico de Transferencias.
            
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;
        } finally {
            if (!wasClosedTransaction) {
                ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }        
	}



	/**
	 * Construye una TEF del tipo indicado con los valores del mapa planchado.
	 * 
	 * @param mapa valores de la TEF, por beanField
	 * @param tipo_tef tipo de la TEF a construir
	 * @param activationDate fecha de activación de la TEF
	 * @return la TEF construida
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	private Tef construirTef(Map mapa, TipoTef tipo_tef, Date activationDate) {
		logger.info("");
		logger.info("Creando  TEF con  TipoTef.shortDescription=\"" + tipo_tef.getShortDescription() + "\"  TipoTef.businessPK=" + tipo_tef.getBusinessPK());
		// Builds one attribute value per definition of the TEF type, not per map entry; map keys
		// with no matching definition are dropped.
		Set defAtributos = tipo_tef.getDefAtributosAsociados();

		// crea los valores que almacenan los datos de la TEF.
		Set valoresAtributos = CollectionFactory.createSet();
		
		Iterator iterDefAtributos = defAtributos.iterator();
		while (iterDefAtributos.hasNext()) {

			// por cada atributo definido por la TEF, recupera su valor.
			TefAtributoDef def = (TefAtributoDef) iterDefAtributos.next();
			TefAtributoValue value = new TefAtributoValue();
			value.setFechaStatus(new Date(System.currentTimeMillis()));
			value.setStatus(new Boolean(true));
			value.setTipoAtributo(def);

			// busca el atributo en el mapa planchado.
			Object valorObj = mapa.get(def.getBeanField());
			// String.valueOf turns a missing key into the text "null", not an empty value.
			value.setValue(String.valueOf(valorObj));
			logger.info("Creando TEF con    TefAtributoDef.beanField=\"" + def.getBeanField() + "\"     TefAtributoValue.value=\"" + value.getValue() + "\"");
			valoresAtributos.add(value);// se agrega el valor a la tef.
		}

		// Se completa la carga de la TEF.
		Tef tef = new Tef();
		tef.setAtributos(valoresAtributos);
		tef.setTipoTef(tipo_tef);
		// Both store methods pass paymentDate here, not the computed business date.
		tef.setActivationDate(activationDate);
		
		logger.info("TEF creada con " + valoresAtributos.size() + " Atributos");
		return tef;
	}

	/** 
	 * Asigna el valor al atributo de la TEF con el beanField indicado, creándolo si el tipo de TEF lo define.
	 * Devuelve false si el tipo de TEF no define ese atributo.
	 */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public boolean actualizarTEF(Tef tef, String beanField, String value){
		TefAtributoValue myValue = null;
		TefAtributoDef def = null;
		Set values = tef.getAtributos();
		Iterator iter = values.iterator();
		while(iter.hasNext()){
			TefAtributoValue currentValue = (TefAtributoValue) iter.next();
			def = currentValue.getTipoAtributo();			
			// Values with no attribute definition are skipped; the first value whose beanField
			// matches is updated in place.
			if(def!=null && currentValue.getTipoAtributo().getBeanField().equals(beanField)){
				myValue = currentValue;
				break;
			}	
		}
		// No value exists yet; one is created only if the TipoTef defines the beanField.
		if(myValue==null){
			TefAtributoDef newAtribDef = null;
			Set defs = tef.getTipoTef().getDefAtributosAsociados();
			Iterator iterDefs = defs.iterator();
			while(iterDefs.hasNext()){
				TefAtributoDef currentDef = (TefAtributoDef) iterDefs.next();
				if(currentDef.getBeanField().equals(beanField)){
					newAtribDef = currentDef;
					break;
				}
			}
			if(newAtribDef==null){
				return false;
			}else{
		        myValue = new TefAtributoValue();
		        myValue.setFechaStatus(new Date(System.currentTimeMillis()));
		        myValue.setStatus(new Boolean(true));
		        myValue.setTipoAtributo(newAtribDef);
				// Added to the TEF's own attribute set, so a later call with the same beanField
				// finds and updates this value.
				tef.getAtributos().add(myValue);
			}			
		}
        myValue.setValue(value);
		return true;		
	}


    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void actualizarNumeroOrdenHostDeTEFS(Long operacionId){
		// Loads the operation by id and numbers its TEFs inside the same REQUIRED transaction.
		Operacion operacion = (Operacion)retrieveByPK(manager, Operacion.class, operacionId);
		actualizarNumeroOrdenHostDeTEFS(operacion);
	}    
    
    /**
	 * Numera las TEFs de la operación en orden, asignando a cada una un número de orden de host de 5 dígitos.
	 */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void actualizarNumeroOrdenHostDeTEFS(Operacion operacion){
    	final String hostOrderNumber = "hostOrderNumber";
		// The TreeSet orders the TEFs by TefComparator so numbering follows that order, not the
		// set's iteration order; TEFs the comparator ranks as equal collapse into one entry, and
		// only one of them gets a number.
		Collection tefs = new TreeSet<Tef>(new TefComparator());
		tefs.addAll(operacion.getTefs());
		CollectionUtils.forAllDo(tefs, new Closure(){
			private int tefNumber = 0;			
			private String format(){
				// Pads on the left with zeros to at least five digits: the 3rd TEF gets "00003". A
				// number above 99999 keeps all its digits and comes out longer than five.
				StringBuffer retVal = new StringBuffer(String.valueOf(this.tefNumber));
				while(retVal.length()<5){
					retVal.insert(0, "0");
				}
				return retVal.toString();
			}
			public void execute(Object obj) {
				//Aumenta el número de orden en uno
				Tef theTef = (Tef) obj;
				// Incremented before formatting, so numbering starts at "00001", not "00000".
				this.tefNumber++;
				// Returns false without changing the TEF when its TipoTef defines no
				// "hostOrderNumber" attribute; that result is ignored here, so such TEFs stay
				// unnumbered.
				actualizarTEF(theTef, hostOrderNumber, format());
			}});
		
	}

}
