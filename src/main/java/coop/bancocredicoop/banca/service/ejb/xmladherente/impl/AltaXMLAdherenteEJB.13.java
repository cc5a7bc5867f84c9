package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.adherente.Salesman;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.adherente.WizardExclusiveAccount;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.FunctionOperatorProfile;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoService;
import coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;

/**
 * Session Bean implementation class AltaXMLAdherenteEJB
 */
@TransactionManagement(TransactionManagementType.CONTAINER)
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal {
	

	/**
	 * Logger
	 */
	private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);


	/**
	 * Entity manager 
	 */
	@PersistenceContext( unitName="A0" )
	private EntityManager manager;
	
	
	
	/**
	 * Adherente Service
	 */
	@EJB(mappedName = "AdherenteServiceEJB/local")
	protected AdherenteServiceLocal adhEJB;
	

	/**
	 * Logger Service
	 */
	@EJB(mappedName = "LoggerServiceEJB/local")
	protected LoggerServiceLocal loggerEJB;
	

	/**
	 * Settings Service
	 */
	@EJB(mappedName = "AltaXMLAdherenteSettingsServiceEJB/local")
	protected AltaXMLAdherenteSettingsServiceLocal settings;

	/**
	 * Function Service
	 */
	@EJB(mappedName = "FunctionServiceEJB/local")
	private FunctionServiceLocal fsl;

	private Map adherenteToHashMapCtaExclusiva(Adherente adh) {
		Map h = CollectionFactory.createMap();
		if ((adh.getAdherentType() != null) && (adh.getAdherentType().getBusinessPK() != null)) {
			h.put("tipo_adherente", adh.getAdherentType().getBusinessPK().toString());
		}
		// A lazy-loading failure on the wizard items is logged and swallowed; the map then holds
		// only the adherent type.
		try {
			Set settings = adh.getWizardItems();
			if (settings != null) {
				for (Iterator iterator = settings.iterator(); iterator.hasNext();) {
					WizardExclusiveAccount setting = (WizardExclusiveAccount) iterator.next();
					// Every wizard item present is stored with the value "true"; the absence of a
					// key means the item is not selected.
					h.put(setting.getKey(), String.valueOf(true));
				}
			}
		} catch (LazyInitializationException lex) {
			logger.error("", lex);
		}		
		return h;
	}

	@Override
	public Map obtenerMapaDeOperadoresFirmantes(Long adherenteId, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id",adherenteId);
		Adherente adherente = null;
		Map firmantes = null;
		String executorName = "AltaXMLAdherenteEJB.obtenerMapaDeOperadoresFirmantes";
		try {
			adherente = adhEJB.retreive(adherenteId,loggerMap);
			firmantes = adherenteToHashMapOperadoresEmpresa(adherente);
		}
		catch(Exception e) {
			logger.error ( e,e );
			throw e;
		}
		finally {
			// The log event is saved whether retrieval succeeds or fails.
			event.save(manager);
		}
		return firmantes;
	}
	
	
	private Map adherenteToHashMapOperadoresEmpresa(Adherente adh) {
		Map h = CollectionFactory.createMap();
		
		if ((adh.getAdherentType() != null) && (adh.getAdherentType().getBusinessPK() != null)) {
			h.put("tipo_adherente", adh.getAdherentType().getBusinessPK().toString());
		}
		
		if (adh.getOperadores() != null) {
			Iterator iter = adh.getOperadores().iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				// Only operators with no active flag set and marked as signatories are exported;
				// operators with any non-null active value are skipped.
				if (operador.getActive() == null && operador.getIsSignatory()){
					
					TipoDocumento tipoDoc = operador.getTipoDoc();
					String tipoDocBusinessPK = tipoDoc.getBusinessPK();
			
					Province provinciaEmisora = operador.getProvinciaEmisora();
					String provEmisoraBusinessPK = provinciaEmisora.getBusinessPK(); 
					
					// The key joins document type, document number, name, last name, issuing
					// province and CUIL/T with underscores, so a name containing an underscore
					// cannot be split back unambiguously. The issuing province and document type
					// must be non-null or this throws.
					h.put("operador_firmante_" + tipoDocBusinessPK + "_" + 
								operador.getNroDoc() + "_" +
								operador.getName() + "_" +
								operador.getLastName() + "_" +
								provEmisoraBusinessPK + "_" +
								operador.getCuilt(),
							 "true");
					// A lazy-loading failure on the limits is logged and swallowed, so the
					// signatory entries are still returned without their limits.
					try {
						Set limites = operador.getDailyAmountLimits();
						Iterator iterator = limites.iterator();
						while (iterator.hasNext()) {
							Limit limite = (Limit) iterator.next();
							// One entry per limit currency per operator, keyed by currency,
							// document type and number; a second limit in the same currency for
							// the same operator overwrites the first.
							h.put("operador_limite_" +
									limite.getCurrency().getBusinessPK() + "_" +
									operador.getTipoDoc().getBusinessPK().toString() + "_" +
									operador.getNroDoc() 
									, limite.getAmount().toString());
						}
					} catch (LazyInitializationException lex) {
						logger.error("", lex);
					}		
				}
			}
		}
		return h;
	}

	private Map adherenteToHashMapOperadoresEmpresaAdmin(Adherente adh) {
		Map h = CollectionFactory.createMap();
		
		if (adh.getOperadores() != null) {
			Iterator iter = adh.getOperadores().iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getActive() == null) {
					Set perfiles = operador.getPerfilesEnOperador();
					if (perfiles != null) {
						for (Iterator iterator = perfiles.iterator(); iterator.hasNext();) {
							PerfilEnOperador perfil = (PerfilEnOperador) iterator.next();
							TipoDocumento tipoDoc = operador.getTipoDoc();
							String tipoDocBusinessPK = tipoDoc.getBusinessPK();
							h.put("perfil_" + perfil.getIdProfile() + "_" + 
										tipoDocBusinessPK + "_" +
									operador.getNroDoc(), "true");
						}
					}
				}
			}
		}
		return h;
	}

	@Override
	public Map adherenteToHashMapAtributosCtaEmpresa(Adherente adh) {
		Map h = CollectionFactory.createMap();
		
		if (adh.getOperadores() != null) {
			Iterator iter = adh.getOperadores().iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getActive() == null) {
					Set cuentas = operador.getOperatorAccounts();
					if (cuentas != null) {
						for (Iterator iterator = cuentas.iterator(); iterator.hasNext();) {
							OperatorAccounts cuenta = (OperatorAccounts) iterator.next();
							// Only account links without an expiration date are exported; each
							// yields a pair of "consulta_" and "opera_" entries with the readable
							// and writable flags as strings.
							if (cuenta.getExpirationDate() == null) {
								Account cta = cuenta.getAccount();
								TipoDocumento tipoDoc = operador.getTipoDoc();
								// Both flags are converted with toString, so a null readable or
								// writable flag throws here.
								h.put("consulta_" + cta.getNumeroCuenta() 
											+ "_" + tipoDoc.getBusinessPK() 
										 	+ "_" + operador.getNroDoc()
										 	+ "_" + operador.getProvinciaEmisora().getBusinessPK()
										 	+ "_" + cta.getType()
								, cuenta.getIsReadable().toString());
								h.put("opera_" + cta.getNumeroCuenta() 
											+ "_" + tipoDoc.getBusinessPK().toString() 
											+ "_" + operador.getNroDoc()
											+ "_" + operador.getProvinciaEmisora().getBusinessPK()
											+ "_" + cta.getType()
										, cuenta.getIsWritable().toString());
								}
						}
					}
				}
			}
		}
		return h;
	}
	
	private Map adherenteToHashMapAtributosOperEmpresa(Adherente adh) {
		Map h = CollectionFactory.createMap();
		
		if (adh.getOperadores() != null) {
			Iterator iter = adh.getOperadores().iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getActive() == null) {
					Set perfiles = operador.getPerfilesEnOperador();
					if (perfiles != null) {
						for (Iterator iterator = perfiles.iterator(); iterator.hasNext();) {
							PerfilEnOperador perfil = (PerfilEnOperador) iterator.next();
							
							TipoDocumento tipoDoc = operador.getTipoDoc();
							String tipoDocBusinessPK = tipoDoc.getBusinessPK();
							
							h.put("perfil_" + 
									perfil.getIdProfile() + "_" + 
									tipoDocBusinessPK + "_" + 
									operador.getNroDoc() 
							  , "true");
						}
					}
				}
			}
		}
		return h;
	}	
	
	private Map adherenteToHashMapInfoAdicional(Adherente adh) {
		Map h = CollectionFactory.createMap();
		
		//Copiar el canal del vendedor al xml
		String auxChannel = null;
		// The salesman channel is copied only when the contract, its package and the package id
		// are all present and the salesman code resolves to a stored salesman.
		if (adh.getContract() != null) {
			if (adh.getContract().get_package() != null) {
				if (adh.getContract().get_package().getId() != null) {
					if (adh.getContract().getSalesman() != null){
						Salesman salesman = (Salesman) retrieveByBusinessPK(manager,Salesman.class,adh.getContract().getSalesman());
						if (salesman != null) {
							if (salesman.getChannel() != null) {
								auxChannel = salesman.getChannel().getBusinessPK();
								h.put("canal_vendedor",auxChannel);								
							}
						}
					}
	
				}
			}
		}
		
		if (adh.getSucursal() != null) {
			h.put("codSucursal",adh.getSucursal().getBusinessPK());
		}
		if (adh.getMail() != null) {
			h.put("mail",adh.getMail());
		}
		if (adh.getMaxCertifiablePcs() != null) {
			h.put("limite_certificado", adh.getMaxCertifiablePcs().toString());
		}
		if (adh.getSegment() != null) {
			h.put("segmento", adh.getSegment());
		}
		if (adh.getChannel() != null) {
			h.put("canal", adh.getChannel());
		}
		Set allTargets = adh.getTargets();
		boolean wasAnError = false;
		if (allTargets != null) {
			Iterator iterAllTargets = null;
			try {
				iterAllTargets = allTargets.iterator();
			}
			catch(LazyInitializationException lie) {
				logger.error("",lie);
				wasAnError = true;
			}
			Adherente adherente = adh;
			// If the lazy targets could not be read from the detached entity, the adherent is
			// reloaded by id through the entity manager and its targets are read from that managed
			// copy instead.
			if (wasAnError) {
				adherente =
					(Adherente) retrieveByPK(manager, Adherente.class, adh.getId());
			}
			allTargets = adherente.getTargets();
			if (allTargets != null) { 
				iterAllTargets = allTargets.iterator();
				while ( iterAllTargets.hasNext() ) {
					NonLocalId target = (NonLocalId)iterAllTargets.next();
					// Each target becomes a "target_<key>" entry; a null key yields the single key
					// "target_", so several keyless targets collapse into one entry.
					h.put("target_" + 
								(target.getNonLocalKey() != null ? 
									target.getNonLocalKey() : ""), 
								"true");
				}
			}
		}
		
		return h;
	}

	
	@Override
	public void actualizarPerfiles(String idXML, String[] datos_operador, String[] perfiles, Map loggerMap ) throws RemoteException,Exception {
		
		TransactionLogEvent event = null;
		String executorName = this.getClass().toString() + "guardarAdherente";
		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			//Obtenemos el XML
			XMLAdherente xmlAdherente =(XMLAdherente) retrieveByPK(manager, XMLAdherente.class,  new Long(idXML));
	
			//Parseo datos a las clases del dominio de Operador
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			// The operator is looked up by document type and number in the adherent parsed from
			// the stored XML; changes go only to that parsed copy and are persisted by
			// re-serialising it back into the XML record.
			Operador operador = adherente.obtainOperadorByDocument(datos_operador[0], datos_operador[1]);
			
			actualizarFuncionesDePerfiles(adherente, operador, new Boolean(false), perfiles);			

			// The modified operator is added back to the adherent before re-serialising so its new
			// functions end up in the XML.
			adherente.addOperador(operador);
	
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			store(manager, xmlAdherente);
			
		}
		catch (Exception ex) {
			// The event is fetched inside the try, so if getTransactionLogEvent itself fails the
			// event is null and this line and the finally throw NullPointerException instead.
			event.log("error", ex.getMessage());
			ex.printStackTrace();
			throw ex;
			
		}
		finally {
			event.save(manager);			
		}
		
	}

	
	@Override
	public void actualizarFuncionDeOperador(String idXML, String[] datos_operador, List idFunctions, String idPerfil, Map loggerMap) throws RemoteException, Exception {

		TransactionLogEvent event = null;
		String executorName = this.getClass().toString() + "actualizarFuncionDeOperador";

		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			
			//Obtenemos el XML
			XMLAdherente xmlAdherente =(XMLAdherente) retrieveByPK(manager, XMLAdherente.class,  new Long(idXML));
	
			//Parseo datos a las clases del dominio de Operador
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Operador operador = adherente.obtainOperadorByDocument(datos_operador[0], datos_operador[1]);
			String[] perfil = new String[1];
			perfil[0] = idPerfil;
			// Only the single profile given is used; visible and non-visible functions are merged
			// into one list before being compared with the requested ids.
			Map funcionesDelPerfil = obtenerFuncionesSegunPerfiles( adherente, perfil);
			List funciones =(List) funcionesDelPerfil.get("visibleFunctions");
			funciones.addAll((List) funcionesDelPerfil.get("nonVisibleFunctions"));
			String idFunction = null;
			Set funcionesOperador = operador.getFunctionsOperator();
			
			for( Iterator i=funciones.iterator(); i.hasNext(); ){	
				HashMap funcionMap = (HashMap) i.next();
				idFunction = (String) funcionMap.get("funcion_id");
				Function function = (Function) retrieveByPK(manager, Function.class, new Long(idFunction));

				// Requested ids are added only when the operator lacks them and the function is
				// administrable.
				if (idFunctions.contains(idFunction)) {
					if (!existeFuncion(funcionesOperador, function)) {
						if( function.getAdministrable() ) agregarFuncionAOperador(new Long(idFunction), operador);
					}
				}
				else {
					// Unrequested functions are removed only if they are administrable, visible
					// and not in the "Administración" component type, so administration and hidden
					// functions always survive.
					if (existeFuncion(funcionesOperador, function))
					{	
						if (!function.getComponent().getComponentType().getBusinessPK().equals("Administración") 
								&& function.getAdministrable() && function.getVisible()) {
							operador.removeFuncion(new Long(idFunction));
						}
					}
				}
			}
			
			adherente.addOperador(operador);
	
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			store(manager, xmlAdherente);
			
		}
		catch (Exception ex){
			event.log("error", ex.getMessage());
			logger.error("",ex);
			throw ex;
			
		}
		finally {
			event.save(manager);			
		}
	}
	
	/**
	 * Obtiene los las funciones de un operador para el perfil indicado
	 */
	@Override
	public List getDatosFuncionDeOperador(String idXml, String opTDoc, String opNDoc, String[] perfiles, Map loggerMap) throws Exception {
		TransactionLogEvent event = null;
		String executorName = this.getClass().toString() + "getDatosFuncionDeOperador";
		List datosFunciones = CollectionFactory.createList();
		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			XMLAdherente xmlAdherente =(XMLAdherente) retrieveByPK(manager, XMLAdherente.class,  new Long(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);
			Set funciones = operador.getFunctionsOperator();
			String idFunction = null;
					
			//Obtenemos las funciones del primer perfil 
			String idProfile = perfiles[0];
			OperatorProfile profile = (OperatorProfile) retrieveByPK(manager, OperatorProfile.class, new Long(idProfile));
			Set functions = profile.getFunctions();
			Iterator iterator = functions.iterator();
			while (iterator.hasNext()) { 		
				//obtengo el componente a partir de la función
				Function funcion = ((FunctionOperatorProfile) iterator.next()).getFunction();
				if (existeFuncion(funciones, funcion))
				{
					//Si el componente no está en el paquete la funcion(if) no debe ser presentada
	         		PackageComponent packageComponent = adhEJB.obtainPackageComponent(adherente, funcion.getComponent());
					//Obtenemos el id de las funciones del componente si esta en el paquete
					//Ids de las funciones que están incluidas dentro del paquete asociado a un Adherente		
					List functionsInPackageComponent = null;
					if (packageComponent != null)
						functionsInPackageComponent = getFunctionsIdsContained(packageComponent);
					if (funcion.getEnabled() && functionsInPackageComponent!=null &&
							functionsInPackageComponent.contains(funcion.getId())){
		         
						Map functionMap = CollectionFactory.createMap();
						functionMap.put("tipo_componente",funcion.getComponent().getComponentType().getBusinessPK());
						functionMap.put("componente_codigo",funcion.getComponent().getCode());
						functionMap.put("componente_nombre",funcion.getComponent().getName());
						functionMap.put("requiere_limite", funcion.getComponent().getLimit().toString() );
						functionMap.put("componente_id", funcion.getComponent().getId().toString());
						functionMap.put("funcion_id", funcion.getId().toString());
						functionMap.put("funcion_codigo", funcion.getDescription());
						functionMap.put("funcion_preselected", "true");
		         	
						// Visibility is read from a fresh load by id, falling back to the class
						// default when the stored value is null.
						Function functionFromDB = 
							(Function) retrieveByPK(
									manager, Function.class, funcion.getId());
						
						functionMap.put("funcion_visible", 
								functionFromDB.getVisible() != null ? 
										functionFromDB.getVisible().toString() : 
									Function.visibleDefaultValue.toString());
		         	
						datosFunciones.add(functionMap);
					}
				}
			}
			
			// Results are ordered by component type and then component name.
			Collections.sort(datosFunciones, new HashMapComparator("tipo_componente", "componente_nombre"));
			
			return datosFunciones;
		}
		catch(Exception ex) {
			logger.error("",ex);
			throw ex;
		}
	}		
	
	@Override
	public void guardarCambiosOperador(String idXml, Map loggerMap, String operadorInvolucrado) throws RemoteException,
			Exception {
		logger.info("Actualizando adherente [" + idXml + "].........." );
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("descripcion-proceso", "Actualizando Adherente");
		event.log("xml-adherente-id", idXml);
		String executorName = "XMLAdherenteEJB.guardarCambiosOperador";

		try {
			logger.info("Activando Adherente [" + idXml + "].........." +
						"Buscando Adherente en XML");
			
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));

			// The XML record gets the status for the authorise-registration action and the parsed
			// adherent gets the matching adherent status; both are then stored.
			TipoAccion action = getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR);
			xmlAdherente.addStatus(settings.obtenerEstado(action, operadorInvolucrado));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());			
			EstadoAdherente estado = settings.obtenerEstadoAdherente(action);
			adherente.setStatus(estado);
			// The package id is copied from the XML contents onto the record, so a contract or
			// package missing from the XML throws here.
			xmlAdherente.setPaqueteAdherente(adherente.getContract().getPackage().getId());  
			store(manager, xmlAdherente);
			store(manager, adherente);
			
			logger.info("Actualizando Adherente [" + idXml + "].........." +
						"[OK]" );
		} 
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("Actualizando Adherente [" + idXml + "].........." +
						"[FAIL] ERROR: " + ex.getMessage(),ex );
			throw ex;

		} 
		finally {
			event.save(manager);
		}		
		
	}
	
	/**
	 * Matches by comparing ids as strings; each operator function is resolved through the function
	 * service on every call, so the cost grows with the operator's functions.
	 */
	private boolean existeFuncion(Set funciones, Function funcion){
		// verifico si ya existe la funcion en el operador
		for (Iterator i = funciones.iterator(); i.hasNext();){
			FunctionOperator funcionOperador = (FunctionOperator) i.next();
			Function function = fsl.getFunction(funcionOperador);
			if (function.getId().toString().equals(funcion.getId().toString())){
				return true;
			}
		}
		return false;
	}

	
	@Override
	public void setState(String idXml, Map loggerMap, String operadorInvolucrado, Long action) throws Exception {
		logger.info("Actualizando adherente [" + idXml + "].........." );
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("descripcion-proceso", "Actualizando stado de Adherente");
		event.log("xml-adherente-id", idXml);
		String executorName = "XMLAdherenteEJB.setAuthorizedState";
	
		try {
			logger.info("Activando Adherente [" + idXml + "].........." +
						"Buscando Adherente en XML");
			
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			// Unlike guardarCambiosOperador, only the XML record is updated here; the parsed
			// adherent is used just to read the package id.
			xmlAdherente.setPaqueteAdherente(adherente.getContract().getPackage().getId());
			TipoAccion actionType = 
				getTipoAccion(action);
			xmlAdherente.addStatus(
					settings.obtenerEstado(actionType, operadorInvolucrado));
			store(manager, xmlAdherente);
			logger.info("Actualizando Adherente [" + idXml + "].........." +
						"[OK]" );
		} 
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("Actualizando Adherente [" + idXml + "].........." +
						"[FAIL] ERROR: " + ex.getMessage(),ex );
			throw ex;
		} 
		finally {
			event.save(manager);
		}		
	}

	private AnularOperationServiceLocal getCancelOperationService() throws ServiceException
	{
		return (AnularOperationServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
				AnularOperationService.class);
	}

	private ContratoServiceLocal getContratoService() throws ServiceException {
		return (ContratoServiceLocal ) ServiceLocator.getInstance().getLocalEJBInstance(
				ContratoService.class);
	}
	
}
