package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.FunctionOperatorProfile;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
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
import org.hibernate.LazyInitializationException;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/** 
 * Stateless EJB que implementa los servicios de accesso a datos de un objeto Adherente
 */

@Stateless
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements
		XMLAdherenteService,
		XMLAdherenteServiceLocal {
	private static String LOG_HEAD = "bcclbiservices - ";

	// Access to logging component
	private static Logger logger = org.apache.log4j.Logger.getLogger(XMLAdherenteEJB.class);
	
    @PersistenceContext(unitName = "A0")
   	private EntityManager manager;
	@EJB(mappedName="AdherenteServiceEJB/local")
	private AdherenteServiceLocal adhEJB;

	@EJB(mappedName="LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;
	
	@EJB(mappedName="FunctionServiceEJB/local")
	private FunctionServiceLocal fsl;

	
	/**
	 * Se la pasa el id de un xmladherente, se recupera de la base, y luego el tramo con el metodo adecuado (por id o por timestamp), 
	 * se lo actualiza con el changeDate si estaba en BD, y se devuelve el tramo con esos datos 
	 */
	@Override
	public Map getContractCommissionSection(String adherente_xml_id, String tramo_id, Map loggerMap) throws Exception{
		XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
		Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
		ContractCommissionSection tramo;
		if( tramo_id.startsWith("TS") ) {
			tramo = ad.getContract().getTramoTimeStamp(tramo_id);
		} else {
			tramo = ad.getContract().getTramoId(new Long(tramo_id));
		}
		
		
        ContractCommissionSection tramoEnDB = null;
        if( tramo.getId()!=null )
        	tramoEnDB = (ContractCommissionSection) retrieveByPK(manager, ContractCommissionSection.class, tramo.getId());
        if( tramoEnDB!=null )
        	tramo.setChangeDate(tramoEnDB.getChangeDate());
		return tramo.toHashMap();
	}
	
	@Override
	public void eliminarTramos(String adherente_xml_id, String[] tramos, Map loggerMap) throws Exception{
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", adherente_xml_id);
		event.log("id", tramos);
		event.save(manager);

		String executorName = "XMLAdherenteEJB.eliminarTramos";
		
		XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
		Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
		try {
			for(int i=0; i<tramos.length; i++) {
				String msg = "Eliminando tramo [" + tramos[i] + "]";
				ContractCommissionSection tramo; 
				if( tramos[i].startsWith("TS") ) {
					tramo = ad.getContract().getTramoTimeStamp( tramos[i]);
				} else {
					tramo = ad.getContract().getTramoId( new Long(tramos[i]) );
				}
				tramo.setFechaBaja(new java.sql.Date(new Date().getTime()));
				
				msg = "Generando XMLAdherente a partir de Adherente {id=" + ad.getId() + ", nroDoc=" + ad.getNroDoc() + ", {TipoDocumento businessPK=" + ad.getTipoDoc().getBusinessPK() + "}}";
				xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(ad));
				logger.info(msg + ".............[ OK ]\n");
				
				msg = "Storing XMLAdherente " + xmlAdherente.getId();
				store(manager, xmlAdherente);
				logger.info(msg + ".............[ OK ]\n");
				
			}
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}
	
	
	@Override
	public void guardarTramos(String adherente_xml_id, Map datos, Map loggerMap) throws Exception{
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", adherente_xml_id);
		event.log("informacion-a-almacenar", datos);
		event.save(manager);
		
		XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
		Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

		ContractCommissionSection tramo = null;
		boolean update= false;
		Contract contrato= ad.getContract();
		Object idTramo= datos.get("id");
		boolean verificarDuplicado= false;
		// Si es update entonces separo tipo de id por si es
		// de timeStamp o de ID.
		if ( idTramo != null && !(idTramo.toString().equals("")) ) {
			if( idTramo.toString().startsWith("TS")) {
				tramo = ad.getContract().getTramoTimeStamp( datos.get("id").toString() );
			} else {
				tramo = ad.getContract().getTramoId(new Long ( datos.get("id").toString() ) );
			}
			tramo.update(datos);
			update= true;
		}else{
			verificarDuplicado= true;
			tramo = new ContractCommissionSection(datos);
			String componente_id = datos.get("componentId").toString();
			Component componente = (Component) retrieveByPK(manager, Component.class, Long.decode(componente_id));
			tramo.setComponent(componente);
			tramo.setPackage_( ad.getContract().getPackage());
		}		
		// si es insert (update = false), se agrega el tramo al contrato
		if(! update){
			contrato= ad.getContract();
			if (verificarDuplicado) {
				contrato.containsContractCommissionSection(tramo);
			}
			ad.getContract().addComision(tramo);
		}
		
		String msg = "Generando XMLAdherente a partir de Adherente {id=" + ad.getId() + ", nroDoc=" + ad.getNroDoc() + ", {TipoDocumento businessPK=" + ad.getTipoDoc().getBusinessPK() + "}}";
		xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(ad));
		logger.info(msg + ".............[ OK ]\n");
		
		msg = "Storing XMLAdherente " + xmlAdherente.getId();
		store(manager, xmlAdherente);
		logger.info(LOG_HEAD + msg + ".............[ OK ]\n");
	}
	
	@Override
	public List getContractCostGrid(String idXml, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getContractCostGrid";
		try {
			List result = new LinkedList();
			
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

			Contract contrato = ad.getContract();
			if (contrato != null) {
				try {
					Set grilla = contrato.getComisionesActivas();
					result = new ArrayList();
					Iterator iterator = grilla.iterator();
					while ( iterator.hasNext() ) {
						ContractCommissionSection tramo = (ContractCommissionSection) iterator.next();
						Map tramoHM = tramo.toHashMap();
						result.add(tramoHM);
					}
				} catch (LazyInitializationException lex) {
					logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);
				}
			}
			Collections.sort(result, new HashMapComparator("components"));
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Devuelve los operadores no firmantes del adherente
	 */
	@Override
	public List getOperadoresNoFirmantes(String idXml, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresNoFirmantes";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			List result = ad.obtainOperadoresNoFirmantes();
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	public List getOperadoresForCombo(String idXml, Map loggerMap)throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresForCombo";
		try{
			XMLAdherente xmlAdherente= (XMLAdherente) retrieveByPK(manager,XMLAdherente.class,Long.decode(idXml));
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			List resultado= new LinkedList();
			if (ad.getOperadores() != null) {
				Iterator iter= ad.getOperadores().iterator();
				while (iter.hasNext()) {
					Operador op = (Operador)iter.next();
					if (op.getActive() == null){
						Map operador= CollectionFactory.createMap();
						operador.put("id",op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc() + "_"+ op.getIsSignatory().toString());
						operador.put("description", op.getNroDoc() + " - "+ op.getLastName() + ", " + op.getName());
						resultado.add(operador);
					}
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;
		}catch (Exception ex){
			logger.error("",ex);
			throw ex;
		}
	}

	@Override
	public List getOperadoresFirmantesForCombo(String idXml, Map loggerMap)throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresFirmantesForCombo";
		try{
			XMLAdherente xmlAdherente= (XMLAdherente) retrieveByPK(manager,XMLAdherente.class,Long.decode(idXml));
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			List resultado= new LinkedList();
			if (ad.getOperadores() != null) {
				Iterator iter= ad.getOperadores().iterator();
				while (iter.hasNext()) {
					Operador op = (Operador)iter.next();
					if (op.getActive() == null && op.esFirmante()){
						Map operador= CollectionFactory.createMap();
						operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
						operador.put("description",op.getLastName() + ", "+ op.getName());
						resultado.add(operador);
					}
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;
		}catch (Exception ex){
			logger.error("",ex);
			throw ex;
		}
	}

	@Override
	public Map getComponentesAdministracionPorOperador(String idXml,String opTDoc, String opNDoc, Map loggerMap) throws Exception {
		String message = "";
		Map h = CollectionFactory.createMap();

		String executorName = "XMLAdherenteEJB.getComponentesAdministracionPorOperador";
		try {
			message = "Searching XMLAdherente id = " + idXml;
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			Operador operador = ad.obtainOperadorByDocument(opTDoc, opNDoc);
			
			if(operador!=null){
				try{
					Set funciones = operador.getFunctionsOperator();
					if(funciones!=null){
						Iterator iter = funciones.iterator();
						while (iter.hasNext()) {
							FunctionOperator funcionOperador = (FunctionOperator) iter.next();
							
							if(funcionOperador.getEnabled()!=null){
								Function function =	fsl.getFunction(funcionOperador);
								if(function.getComponent().getMode().equals("Administracion")){
									// es funcion de administracion
									// incluyo funcion dentro de las funciones que administro
									h.put("funcion_"+function.getId().toString(),"true");
									// busco componente_operador de la función
									ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
									// si hay componente, incluir limites seteados
									if(componente!=null){
										// limites seteados en componente
										if (componente.getServiceLimits() != null) {
											Iterator iterator = componente.getServiceLimits().iterator();
											//	cargar moneda y limite
											while (iterator.hasNext()) {
												Limit element = (Limit) iterator.next();
												h.put("limite_operacion_administradores_"+element.getCurrency().getBusinessPK().toString()+"_"+componente.getComponent().getId().toString(), element.getAmount().toString());
											}
										}
									}
								}
							}
						}
					}
				}catch (LazyInitializationException lex) {
					logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);
				}
			}

		}catch(Exception ex){
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
			throw ex;
		}
		return h;
	}

	@Override
	public Map getComponentesAdministracion(String idXml,String opTDoc, String opNDoc,String[] perfiles, Map loggerMap) throws Exception {
		
		Map funcionesAdministracion=CollectionFactory.createMap();

		String executorName = "XMLAdherenteEJB.getComponentesAdministracion";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Operador operador = ad.obtainOperadorByDocument(opTDoc, opNDoc);

			Map funcionesDeAdministracionDeOperador = obtenerFuncionesDeAdministracionDeOperador(operador);
			Map funcionesDeAdministracionDeAdherente = obtenerFuncionesSegunPerfiles(ad, perfiles);
			funcionesAdministracion.put("operador",funcionesDeAdministracionDeOperador);
			funcionesAdministracion.put("adherente",funcionesDeAdministracionDeAdherente);
		
		}catch(Exception ex){
			logger.error("", ex);
			throw ex;
		}
		return funcionesAdministracion;
	}

	private Map obtenerFuncionesSegunPerfiles(Adherente adherente,String[] perfiles) throws Exception{
		Map visiblesAndNonVisiblesFunctionsMap=CollectionFactory.createMap();
		List visibleFunctionsList=new LinkedList();
		List nonVisibleFunctionsList=new LinkedList();
		
		for (int i = 0; i < perfiles.length; i++) {
			String idProfile=perfiles[i];
			OperatorProfile profile=(OperatorProfile)retrieveByPK(manager, OperatorProfile.class,new Long(idProfile));
			Set s = profile.getFunctions();
			Iterator iterator = s.iterator();
			while (iterator.hasNext()) {
				FunctionOperatorProfile funcionPerfil=(FunctionOperatorProfile)iterator.next();
				Function funcion=funcionPerfil.getFunction();
				// Obtengo el componente dentro del paquete
        		PackageComponent packageComponent = adhEJB.obtainPackageComponent(adherente, funcion.getComponent());
        		
        		List functionsInPackageComponent = null;
        		
        		// Si el componente no esta dentro del paquete, la funcion no se incluye
        		if (packageComponent!=null)
        			functionsInPackageComponent = getAltaAdherenteServiceLocal().getFunctionsIdsContained(packageComponent);
    			
        		Map functionMap=CollectionFactory.createMap();
        		
        		if(funcion.getEnabled() && functionsInPackageComponent!=null){
        			if(functionsInPackageComponent.contains(funcion.getId())){
						functionMap.put("tipo_componente",funcion.getComponent().getComponentType().getBusinessPK());
						functionMap.put("componente_codigo",funcion.getComponent().getCode());
						functionMap.put("componente_nombre",funcion.getComponent().getName());
						functionMap.put("requiere_limite",funcion.getComponent().getLimit().toString());
						functionMap.put("componente_id",funcion.getComponent().getId().toString());
						functionMap.put("funcion_id",funcion.getId().toString());
						functionMap.put("funcion_codigo",funcion.getDescription());
						functionMap.put("funcion_preselected","true");
		
						Function functionFromDB=(Function)retrieveByPK(manager,Function.class,funcion.getId());
						functionMap.put("funcion_visible", (functionFromDB.getVisible()!=null)?functionFromDB.getVisible().toString():Function.visibleDefaultValue.toString());
						
						if(functionFromDB.getVisible()!=null && functionFromDB.getVisible()){
							visibleFunctionsList.add(functionMap);
						}else{
							nonVisibleFunctionsList.add(functionMap);
						}
        			}
        		}
			} 
		}
		Collections.sort(visibleFunctionsList, new HashMapComparator("tipo_componente", "componente_nombre"));
		
		if(! visibleFunctionsList.isEmpty()){
			//Add the first mark
			//Each visible function whose component type differs from the previous one has an attribute primero="true"
			int anterior=0;
			int siguiente=1;
			
			Map mActual = (Map) visibleFunctionsList.get(anterior);
			mActual.put("primero" , "true");
			
			while(siguiente<visibleFunctionsList.size()){
				mActual= (Map) visibleFunctionsList.get(anterior);
				Map mSig=(Map)visibleFunctionsList.get(siguiente);
				if(!mSig.get("tipo_componente").toString().equals(mActual.get("tipo_componente").toString())){
					//Marco la primera función de cada tipo de componente
					mSig.put("primero","true");
				}
				
				anterior++;
				siguiente++;
			}
		}

		visiblesAndNonVisiblesFunctionsMap.put("visibleFunctions",visibleFunctionsList);
		visiblesAndNonVisiblesFunctionsMap.put("nonVisibleFunctions",nonVisibleFunctionsList);
		return visiblesAndNonVisiblesFunctionsMap;
		
	}
	
	
	/**
	 * Obtiene todas las funciones de administración asociadas al operador
	 * @param operador
	 * @return Mapa con todas las funciones
	 */
	private Map obtenerFuncionesDeAdministracionDeOperador(Operador operador) {
		Map componentesPorOperador = CollectionFactory.createMap();
		boolean tieneFuncionesAdmin = false;
	
		if(operador!=null){
			Set perfiles = operador.getPerfilesEnOperador();
			try{
				Set funcionesDelOperador = operador.getFunctionsOperator();
				
				if(funcionesDelOperador!=null){
					Iterator iter = funcionesDelOperador.iterator();
					while (iter.hasNext()) {
						FunctionOperator functionOperator = (FunctionOperator) iter.next();
						Function function =	fsl.getFunction(functionOperator);
						if(functionOperator.getEnabled()!=null && functionOperator.getEnabled() && isFunctionInAnyAdministrationProfile(perfiles, functionOperator)){
							// es funcion de administracion
							// incluyo funcion dentro de las funciones que administro
							tieneFuncionesAdmin = true;
							componentesPorOperador.put("funcion_"+function.getId().toString(), "true");

							// busco componente_operador de la función
							ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
							// si hay componente, incluir limites seteados
							if(componente!=null){
								// limites seteados en componente
								if (componente.getServiceLimits() != null) {
									Iterator iterator = componente.getServiceLimits().iterator();
									//	cargar moneda y limite
									while (iterator.hasNext()) {
										Limit element = (Limit) iterator.next();
										if (element != null && element.getAmount() != null) {
											componentesPorOperador.put("limite_operacion_administradores_" + element.getCurrency().getBusinessPK().toString() + "_" + componente.getComponent().getId().toString(), element.getAmount().toString());
										}
									}
								}
							}
						}
					}
				}
				if (!tieneFuncionesAdmin) {
					componentesPorOperador.put("no_tiene_funciones_administracion", "true");
				}
			}catch (LazyInitializationException lex) {
				logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);
			}
		}
		
		return componentesPorOperador;		
		
	}

	private boolean isFunctionInAnyAdministrationProfile(Set perfiles,FunctionOperator functionOperator) {
		Function function = fsl.getFunction(functionOperator);
		if (perfiles != null && !perfiles.isEmpty()) {
			Iterator iter = perfiles.iterator();
			while (iter.hasNext()) {
				PerfilEnOperador perfilEnOperador = (PerfilEnOperador) iter.next();
				if (perfilEnOperador.getEsAdministracion()) {
					OperatorProfile perfil = (OperatorProfile)retrieveByPK(manager, OperatorProfile.class, perfilEnOperador.getIdProfile());
					if (perfil.containsFunction(function.getId()))
						return true;
				}
			}
		}
		return false;
	}
}
