package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.util.Collections;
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
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements
		XMLAdherenteService, XMLAdherenteServiceLocal {
	private static String LOG_HEAD =  "bcclbiservices - ";
	
	private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);
	
	
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;
	
	@EJB(mappedName = "FunctionServiceEJB/local")
	private FunctionServiceLocal fsl;
	
	/**
	 * Método que verifica si el operador tiene restricciones.
	 */
	private boolean hasRestrictions(Operador op) throws Exception{
		// Every code in this array is checked, and every component that code returns; one mismatch
		// anywhere is enough to report a restriction.
		String[] componentes_restrictivos = PKConstants.COMPONENTES_ADMINISTRACION_RESTRICTIVO;
		boolean ok = true;
		String executorName = "XMLAdherenteEJB.hasRestrictions";
		try {
			for(int i=0;i< componentes_restrictivos.length;i++){
				NamedQuery query = new NamedQuery(Component.class, "component.search.by.code");
				Map parameter = CollectionFactory.createMap();
				parameter.put("code", componentes_restrictivos[i]);
				query.setParameters(parameter);
				List componentes = select(manager, query);
				
				if (componentes != null && !componentes.isEmpty()){
					Iterator iter = componentes.iterator();
					while (iter.hasNext()){
						Component componente = (Component) iter.next();
						// A pair is compared only when both the component and the operator have
						// operation functions for that code. If either side is empty the code is
						// skipped, so an operator with no functions under a code counts as
						// unrestricted for it.
						if (!componente.funcionesDeOperacion().isEmpty() && !op.funcionesDeOperacionPorComponente(componentes_restrictivos[i]).isEmpty())
						ok = ok && componente.funcionesDeOperacion().equals(op.funcionesDeOperacionPorComponente(componentes_restrictivos[i]));
					}
				}
			}	
		} catch (Exception ex) {
			logger.error("", ex);
					
			throw ex;
		}
		
		
		// ok stays true while every compared pair of function sets is equal, so this returns true
		// only when at least one set differs. When nothing is compared, including when no codes or
		// components are found, the result is false.
		return !ok;
	}
	
	/**
	 * Obtiene las funciones propias del operador no contenidas en un perfil de administración
	 * (clave "operador") y las funciones del adherente según los perfiles (clave "adherente").
	 * En las funciones del operador el key es no_funcion_función_id_funcionpadre_id
	 * y el value es true.
	 */
	@Override
	public Map getComponentesNoAdministracion(String idXml,String opTDoc,String opNDoc, String[] perfiles, Map loggerMap) throws Exception{
		Map componentesNoAdministracion = CollectionFactory.createMap();
		String executorName = "XMLAdherenteEJB.getCOmponentesNoAdministracion";
		
		try {
			//Obtengo xml de Adherente
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml)); 
			
			//Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			// The operator map is built before the profile map, but each is computed on its own
			// from the same Adherente, so swapping the two calls gives the same result.
			Map componentesDelOperador = obtenerComponentesNoAdministracionDelOperador(adherente, opTDoc, opNDoc);
			Map componentesDelAdherente = obtenerFuncionesSegunPerfiles(adherente, perfiles);
			componentesNoAdministracion.put("adherente", componentesDelAdherente);
			componentesNoAdministracion.put("operador", componentesDelOperador);
			return componentesNoAdministracion;
		} catch (Exception ex) {
			logger.error("", ex);
			
			throw ex;
		}
	}

	/**
	 * Returns an empty map when no operator matches the document type and number, so a caller sees
	 * no "no_tiene_funciones" flag in that case. The flag is set only for an operator that was
	 * found and had no qualifying function.
	 */
	private Map obtenerComponentesNoAdministracionDelOperador(Adherente adherente,String opTDoc,String opNDoc) {
		Operador operador = adherente.obtainOperadorByDocument(opTDoc,opNDoc);
		Map componentesDelOperador = CollectionFactory.createMap();
		
		Set perfiles = operador != null ? operador.getPerfilesEnOperador() : null;
		// Flag para comprobar que el operador tiene por lo menos alguna funcion no de administracion
		boolean tieneFuncionesNoAdmin = false;
		if (operador != null){
			Set functionsOperator =  operador.getFunctionsOperator();
			if (functionsOperator != null && !functionsOperator.isEmpty()){
				Iterator iter = functionsOperator.iterator();
				while (iter.hasNext()){
					FunctionOperator functionOperator = (FunctionOperator) iter.next();
					Function function = fsl.getFunction(functionOperator);
					// A function counts only when its enabled flag is non-null and true, and it
					// belongs to a non-administration profile of the operator. A null enabled flag
					// is skipped rather than unboxed, which would throw.
					if (functionOperator.getEnabled() != null 
							&& functionOperator.getEnabled() 
							&& isFunctionInAnyNoAdministrationProfile(perfiles, functionOperator)
						){
							// El operador tiene por lo menos una función no de administración
							tieneFuncionesNoAdmin = true;
							// The key is built from the function id and its parent id, with "0"
							// for a root. A function 12 under parent 4 gives "no_funcion_12_4",
							// and a root function 7 gives "no_funcion_7_0".
							String key = "no_funcion_";
							key = key + function.getId().toString() + "_";
							key = key + (function.getMother() != null ? function.getMother().getId().toString() : "0");
							componentesDelOperador.put(key, "true");
							
							// Limits are taken from the operator's entry for the function's
							// component, so several functions of one component write the same
							// limit keys again with the same values.
							ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
							if (componente != null && componente.getServiceLimits() != null){
								Iterator iterator = componente.getServiceLimits().iterator();
								while (iterator.hasNext()){
									Limit element = (Limit) iterator.next();
									if (element != null && element.getAmount() != null){
										// One key per currency and component, for example
										// "limite_operacion_no_administradores_<currencyPK>_<componentId>".
										// A later limit in the same currency overwrites an earlier
										// one. Limits with no amount are skipped, so the
										// empty-string fallback is never reached here.
										componentesDelOperador.put(	"limite_operacion_no_administradores_" + 
																	element.getCurrency().getBusinessPK().toString() + "_" + 
																	componente.getComponent().getId().toString(), 
																	(element.getAmount() != null ? element.getAmount().toString() : ""));
									}
								}
							}
					}
						
				}
				
			}
			// Si a esta altura tieneFuncionesNoAdmin es false, entonces el operador no tiene funciones no-administración
			// Para el caso en que el perfil de un operador de una cta ordinaria sea de "administración" o "no tiene perfiles", el operador no tiene funciones.
			if (!tieneFuncionesNoAdmin){
				componentesDelOperador.put("no_tiene_funciones", "true");
			}
		}
		return componentesDelOperador;
	}

	@Override
	public Map getComponentesNoAdministracionPorOperador(String idXml, String opTDoc, String opNDoc, Map loggerMap) throws Exception{
		String message = "";
		Map h = CollectionFactory.createMap();
		String executorName = "XMLAdherenteEJB.getComponentesNoAdministracionPorOperador(deprecated)";
		try {
			//Obtengo xml de Adherente
			message = "Searching XMLAdherente id = " + idXml;
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
	
			//Generando Adherente desde XMLAdherente
			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
	
			Operador operador = adherente.obtainOperadorByDocument(opTDoc,opNDoc);
			// "empty" starts as "false" and becomes "true" once any function with a non-null
			// enabled flag is recorded. Its value is the opposite of what the name suggests, so
			// callers must read "true" as meaning functions were found.
			h.put("empty", "false");
			if (operador != null){
				Set functionsOperator =  operador.getFunctionsOperator();
				if (functionsOperator != null){
					Iterator iter = functionsOperator.iterator();
					while (iter.hasNext()){
						FunctionOperator functionOperator = (FunctionOperator) iter.next();
						Function function = fsl.getFunction(functionOperator);
						// Only the enabled flag being non-null is checked, so disabled functions
						// are listed too. This differs from the per-profile variant above, which
						// also requires the flag to be true.
						if (functionOperator.getEnabled() != null){
							h.put("empty", "true");
							String key = "no_funcion_";
							key = key + function.getId().toString() + "_";
							key = key + (function.getMother() != null ? function.getMother().getId().toString() : "0");
							h.put(key, "true");
							
							ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
							if (componente != null && componente.getServiceLimits() != null){
								Iterator iterator = componente.getServiceLimits().iterator();
								while (iterator.hasNext()){
									Limit element = (Limit) iterator.next();
									// Unlike the variant above, limits with a null amount are
									// still written here, with an empty-string value. A null
									// element or currency would throw inside the try and be logged
									// as a failure.
									h.put("limite_operacion_no_administradores_" +
										element.getCurrency().getBusinessPK().toString() + "_" +
										componente.getComponent().getId().toString(), (element.getAmount() != null ? element.getAmount().toString() : ""));
								}
							}
						}
							
					}
			
				}
			}
			return h;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
			
			throw ex;
		}
	}

	/**
	 * Devuelve las funciones habilitadas de los componentes no de administración del contrato,
	 * separadas en visibles ("visibleFunctions") y no visibles ("nonVisibleFunctions").
	 */
	@Override
	public Map getComponentesNoAdministracion(String idXml, Map loggerMap) throws Exception{
		List visibleFunctionsList = new LinkedList();
		List nonVisibleFunctionsList = new LinkedList();
		
		String message = "";
		String executorName = "XMLAdherenteEJB.getComponentesNoAdministracion(deprecated)";
		try {
			message = "Searching XMLAdherente id = " + idXml;
			// Obtengo xml de Adherente
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// Generando Adherente desde XMLAdherente
			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			Contract contrato = adherente.getContract();
			
			Set packageComponentes = adherente.obtainPackageComponents();
			if (packageComponentes != null) {
				Iterator iter = packageComponentes.iterator();
				while (iter.hasNext()) {
					PackageComponent packageComponent = (PackageComponent) iter.next();
					List functionsIdsContainedList = getAltaAdherenteServiceLocal().getFunctionsIdsContained(packageComponent);
					Component component = packageComponent.getComponent();
					
					// Hay que sacar funciones de componentes Administración
					if (!component.getMode().equals("Administracion"))
						// En contrato no pueden contener funciones del componente Información al Adherente.
						if (contrato.containsComponent(component))
						{	
							Set funciones = component.getFunctions();
							Iterator iterator = funciones.iterator();
							while (iterator.hasNext()) 
							{
								Function funcion = (Function) iterator.next();
								String functionIdValue = "";
								// Only enabled functions become rows. getEnabled is unboxed here,
								// so a null flag throws.
								if (funcion.getEnabled()) 
								{
									Map functionMap = CollectionFactory.createMap();
									functionMap.put("componente_codigo", component.getCode());
									functionMap.put("componente_nombre", component.getName());
									functionMap.put("componente_id", component.getId().toString());
									functionMap.put("requiere_limite", component.getLimit().toString());
									
									functionIdValue = funcion.getId().toString() + "_";
									functionIdValue = functionIdValue + (funcion.getMother() != null ? funcion.getMother().getId().toString() : "0");
									functionMap.put("funcion_id", functionIdValue);
									functionMap.put("funcion_codigo", funcion.getDescription());
									functionMap.put("funcion_restringida", String.valueOf(funcion.isRestrictedFunction()));
									functionMap.put("funcion_tipo", funcion.getType() != null ? funcion.getType().getBusinessPK().toString() : PKConstants.TIPO_FUNCION_DEFAULT.toString());
									boolean functionContained = functionsIdsContainedList.contains(funcion.getId());
									// Si la función está incluida en el paquete seleccionado para exportar
									functionMap.put("funcion_contained", Boolean.toString(functionContained));
									
									// Visibility is read from the stored Function and not from the
									// copy parsed out of the XML, so the database value decides
									// which list a row goes to. A null visibility sends the row to
									// the non-visible list.
									Function functionFromDB = (Function) retrieveByPK(manager, Function.class, funcion.getId());
									functionMap.put("funcion_visible", functionFromDB.getVisible() != null ? functionFromDB.getVisible().toString() : Function.visibleDefaultValue.toString());
									
									if (functionFromDB.getVisible() == null || !functionFromDB.getVisible()) {
										nonVisibleFunctionsList.add(functionMap);
									} else {
										visibleFunctionsList.add(functionMap);
									}
								}
							}
							
							// Cuando se llega aquí para un componente, no hay ninguna función presente en la sesión para el mismo, o bien, 
							// se declara todo el componente (con toddas sus funciones) y se le ponen todas las funciones en su valor por defecto.
							Map emptyFunction = CollectionFactory.createMap();
							emptyFunction.put("componente_codigo", component.getCode());
							emptyFunction.put("componente_nombre", component.getName());
							emptyFunction.put("componente_id", component.getId().toString());
							emptyFunction.put("requiere_limite", "false");
							emptyFunction.put("funcion_id", "");
							emptyFunction.put("funcion_codigo", "");
							emptyFunction.put("funcion_restringida", "");
							emptyFunction.put("funcion_tipo", PKConstants.TIPO_FUNCION_DEFAULT.toString());
							emptyFunction.put("funcion_contained", "");
							emptyFunction.put("funcion_visible", ""); // an empty value for indicating there is no functionVisible remarked.
							visibleFunctionsList.add(emptyFunction); // It MUST ADD TO VISIBLE FUNCTIONS LIST BECAUSE VISIBLE FUNCTIONS LIST HAS COMPONENTS THAT CAN BE CHECKED!!
						}
				}
			}
			
			// The sort by component name has to come before the marking loop, which relies on rows
			// with the same name sitting next to each other.
			Collections.sort(visibleFunctionsList, new HashMapComparator("componente_nombre"));
            // This marks the first row of each run of equal component names with "primero"="true".
            // For names A, A, B, the rows at index 0 and 2 are marked. Rows that are not first get
            // no "primero" key at all.
            if(!visibleFunctionsList.isEmpty()){
            	int anterior = 0;
            	Map mActual = (Map)visibleFunctionsList.get(anterior);
            	mActual.put("primero","true");
            	
            	for(int siguiente = 1 ;siguiente < visibleFunctionsList.size();siguiente++){
            		mActual = (Map)visibleFunctionsList.get(anterior);
            		Map mSig = (Map)visibleFunctionsList.get(siguiente);
            		if(!mSig.get("componente_nombre").toString().equals(mActual.get("componente_nombre").toString())){
            			mSig.put("primero","true");
            		}
            		anterior = siguiente;
            	}
            }
	
			Map visiblesAndNonVisiblesFunctionsMap = CollectionFactory.createMap();
			visiblesAndNonVisiblesFunctionsMap.put("visibleFunctions", visibleFunctionsList);
			visiblesAndNonVisiblesFunctionsMap.put("nonVisibleFunctions", nonVisibleFunctionsList);
			
			return visiblesAndNonVisiblesFunctionsMap;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);

			throw ex;
		}
	}

	/**
	 * Devuelve true si el operador (identificado por tipo y numero de documento) de la cooperativa 
	 * con el idXml especificado tiene al menos una cuenta en la cual puede operar
	 */
	@Override
	public boolean puedeOperar(String idXml, String opTDoc, String opNDoc) throws Exception {
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.puedeOperar";

		try {
					
			//Obtengo xml de Adherente
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml)); 
			
			//Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			Operador operador = adherente.obtainOperadorByDocument(opTDoc,opNDoc);
			
			if (operador != null){
				Set cuentas = operador.getOperatorAccounts();
				
				if (cuentas != null)
				{
					Iterator iter = cuentas.iterator();
					while (iter.hasNext())
					{
						OperatorAccounts cuenta = (OperatorAccounts) iter.next();
						
						// flag is never reset once set, so the result is true if any account is
						// writable. The loop still visits every account, and a null flag from
						// getIsWritable throws on unboxing.
						if (cuenta.getIsWritable())
							flag = true;
					}			
				}
			}
			return flag;
			
		}catch (Exception ex) {
			logger.error("", ex);
					
			throw ex;
		}
	}
	
	/**
	 * Devuelve true si el operador (identificado por tipo y numero de documento) de la cooperativa 
	 * con el idXml especificado es firmante en al menos una cuenta
	 */
	@Override
	public boolean esFirmante(String idXml,String opTDoc,String opNDoc) throws Exception{
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esFirmante";
		
		try {
					
			//Obtengo xml de Adherente
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml)); 
			
			//Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			Operador operador = adherente.obtainOperadorByDocument(opTDoc,opNDoc);
			
			if (operador != null){
				Set cuentas = operador.getOperatorAccounts();
				
				if (cuentas != null)
				{
					Iterator iter = cuentas.iterator();
					while (iter.hasNext())
					{
						OperatorAccounts cuenta = (OperatorAccounts) iter.next();
						
						// This returns true if the operator signs on any account. A null flag from
						// getIsSignatory throws on unboxing.
						if (cuenta.getIsSignatory())
							flag = true;
					}			
				}
			}
			return flag;
			
		}catch (Exception ex) {
			logger.error("", ex);
					
			throw ex;
		}
	}
	@Override
	public boolean tieneOperadores(String idXml, Map loggerMap)
			throws Exception {
		String executorName = "XMLAdherenteEJB.tieneOperadores";
		
		try {

			// Obtengo xml de Adherente
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			
			// Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			// A null or empty set of active operators is treated the same way and both return
			// false.
			Set operadores = adherente.obtainActiveOperators();
			if (operadores != null && !operadores.isEmpty())
				return true;
			
			return false;

		} catch (Exception ex) {
			logger.error("", ex);
			
			throw ex;
		}
	}

	/**
	 * Devuelve los nombres (apellido, nombre) de los operarios que no tienen ninguna linea de cuenta asignada. 
	 * Recibe como parametro el idXML del adherente contenido en la sesion
	 */
	@Override
	public List tieneOperadoresSinCuentas(String idXml,Map loggerMap) throws Exception {

		String executorName = "XMLAdherenteEJB.tieneOperadoresSinCuentas";
		
		try {
			List result = new LinkedList();
			// Obtengo xml de Adherente
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			
			// Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			Set operadores = adherente.obtainActiveOperators();

			// There is no null check here, unlike tieneOperadores. A null set of active operators
			// throws and is logged and rethrown.
			Iterator iter = operadores.iterator();
			while (iter.hasNext()){
				
				Operador operador = (Operador) iter.next();
				
				if (!operador.tieneCuentas()){
					StringBuffer operatorName = new StringBuffer();
					// A missing last name drops the comma too. Last name "Perez" with name "Ana"
					// gives "Perez, Ana", while only "Ana" gives "Ana". When both are null an
					// empty string is still added.
					operatorName.append((operador.getLastName() != null ? operador.getLastName() + ", " : ""));
					operatorName.append((operador.getName() != null ? operador.getName() : ""));
					
					result.add(operatorName.toString());
				}
			}
			return result;

		} catch (Exception ex) {
			logger.error("", ex);
			
			throw ex;
		}	
	}

	/**
	 * Devuelve el numero de las cuentas que no esten asignadas a algun operador
	 */
	@Override
	public List tieneCuentasSinOperadores(String idXml, Map loggerMap) throws Exception {	
		String executorName = "XMLAdherenteEJB.tieneCuentasSinOperadores";
		
		try {
			List result = new LinkedList();
			// Obtengo xml de Adherente
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			
			// Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Set cuentas = adherente.obtainLinkedAccounts();
			Set operadores = adherente.obtainActiveOperators();
			
			if (cuentas != null){
				Iterator iter = cuentas.iterator();
				
				while (iter.hasNext()){
					Account cuenta = (Account) iter.next();
					boolean estaEnAlgunOperador = false;
					// The set of active operators is not null-checked. If it is null and there are
					// linked accounts, this throws.
					Iterator iterator = operadores.iterator();
					String numero =  cuenta.getNumeroCuenta();
					// The inner loop stops at the first operator that can reach the account, so
					// each account number is added at most once per occurrence in the set.
					while (iterator.hasNext() && !estaEnAlgunOperador){
						Operador operador = (Operador) iterator.next();
						//Busco la cuenta de forma accesible solo con numero y tipo porque el NumeroCuenta de la cuenta es
						//el mismo tanto para la operaWEBL como para la TESORERIA
						if(operador.getAccesibleAccountByNumberAndType(numero,cuenta.getType()) != null){
							estaEnAlgunOperador = true;
						}
					}
					if (!estaEnAlgunOperador){
						result.add(numero);
					}
				}
			}
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			
			throw ex;
		}		
	}


}
