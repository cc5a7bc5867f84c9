package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.AccountBuilder;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;

import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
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

@Stateless
@Remote ({ XMLAdherenteService.class })
@RemoteBinding (jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local ({ XMLAdherenteServiceLocal.class })
@LocalBinding (jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement (value = TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements XMLAdherenteService,
		XMLAdherenteServiceLocal {

	// Prefix added to log lines so they can be told apart in a shared log.
	private static String LOG_HEAD = "bcclbiservices - ";
	private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);
	
    @PersistenceContext(unitName="A0")
    private EntityManager manager;
    
    @EJB (mappedName = "AdherenteServiceEJB/local")
    private AdherenteServiceLocal adhEJB;
    
    @EJB (mappedName = "FunctionServiceEJB/local")
    private FunctionServiceLocal fsl;
    
	/**
	 * Dada una lista de perfiles asociados a un operador, retorna
	 * true si y solo si el operador tiene permitido ejecutar la función.
	 * solo se tienen en cuenta los perfiles en los cuales el operador no es administración.
	 * @param perfiles perfiles asociados al operador.
	 * @param functionOperator business id que contiene id de función.
	 * @return true si el operador que tiene asociados los perfiles, con alguno
	 * de esos perfiles, puede ejecutar la función.
	 */
	private boolean isFunctionInAnyNoAdministrationProfile(final Set perfiles,
			final FunctionOperator functionOperator) {
		// Resolved before the loop so the lookup runs once; if it returns null, the first
		// non-administration profile causes a NullPointerException.
		Function function = fsl.getFunction(functionOperator);
		if ( perfiles != null && !perfiles.isEmpty() ) {
			Iterator iter = perfiles.iterator();
			while ( iter.hasNext() ) {
				PerfilEnOperador perfilEnOperador = (PerfilEnOperador)iter.next();			
				//solo se tiene en cuenta si no es de administración
				if ( !perfilEnOperador.getEsAdministracion()) {
					// Each non-administration profile is reloaded by id to check its functions; a
					// missing profile throws NullPointerException.
					OperatorProfile perfil = (OperatorProfile)retrieveByPK(manager, OperatorProfile.class, 
							perfilEnOperador.getIdProfile());
					if ( perfil.containsFunction(function.getId()) ) {
						return true;
					}
				}
			}
		}
		// Also returned for a null or empty profile set.
		return false;
	}

	
	/**
	 * Metodo que obtiene componentes y funciones de administración.
	 * @param idXml ID de la tabla de adherente XML.
	 * @throws Exception
	 * @return Map con las funciones visibles y las no visibles.
	 */
	@Override
	public Map getComponentesAdministracion(String idXml, Map loggerMap) throws Exception {
		List visibleFunctionsList = new LinkedList();
		List nonVisibleFunctionsList = new LinkedList();
		String message = "";
		String executorName = "XMLAdherenteEJB.getComponentesAministracion(deprecado)";
		try {
			//retrieve adherente desde XML.
			message = "Searching XMLAdherente id = " + idXml;
			// Long.decode accepts "0x" and "#" hex and leading-zero octal forms as well, so "010"
			// becomes 8; a null or non-numeric id throws before any lookup.
			XMLAdherente xmlAdherente = (XMLAdherente)
			retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().
			generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
			//Se debe obtener solamente los componentes que contiene el adherente.
			Contract contrato = adherente.getContract();
			
			Set componentes = adhEJB.obtainComponents(adherente);
			if (componentes != null) {
				Iterator iter = componentes.iterator();
				while (iter.hasNext()) {
					Component componente = (Component) iter.next();
					//solo se considera componentes de administración.
					if ((componente.getMode().equals("Administracion")) &&  contrato.containsComponent(componente)) {
						Set funciones = componente.getFunctions();
						Iterator iterator = funciones.iterator();						
						while(iterator.hasNext()){
							Function funcion = (Function) iterator.next();
							if (funcion.getEnabled()){
								Map functionMap = CollectionFactory.createMap();
								functionMap.put("componente_codigo", componente.getCode());
								functionMap.put("componente_nombre", componente.getName());
								functionMap.put("requiere_limite", componente.getLimit().toString());
								functionMap.put("componente_id", componente.getId().toString());
								functionMap.put("funcion_id", funcion.getId().toString());
								functionMap.put("funcion_codigo", funcion.getDescription());
								// Visibility is read from the persisted Function rather than from
								// the copy rebuilt from the XML; if the id is not found, the next
								// line fails with a NullPointerException.
								Function functionFromDB = (Function)retrieveByPK(manager, Function.class, funcion.getId());
								functionMap.put("funcion_visible", 
										functionFromDB.getVisible() != null?functionFromDB.getVisible().toString()
												:Function.visibleDefaultValue.toString());
								
								// A null visibility is treated as not visible here, while the
								// "funcion_visible" value above falls back to
								// Function.visibleDefaultValue, so the list a function lands in
								// and its flag can disagree.
								if ( functionFromDB.getVisible() != null && functionFromDB.getVisible()){
									visibleFunctionsList.add(functionMap);
								} else {
									nonVisibleFunctionsList.add(functionMap);
								}
							}
						}
						Map emptyFunction = CollectionFactory.createMap();
						emptyFunction.put("componente_codigo", componente.getCode());
						emptyFunction.put("componente_nombre", componente.getName());
						emptyFunction.put("componente_id", componente.getId().toString());
						emptyFunction.put("requiere_limite", componente.getLimit().toString());
						emptyFunction.put("funcion_id", "");
						emptyFunction.put("funcion_codigo", "");
						emptyFunction.put("funcion_visible", "");
						// One row with empty function fields is added per administration
						// component, even when it has no enabled functions, so every such
						// component appears at least once in the visible list. This row always
						// carries empty function fields, never null.
						visibleFunctionsList.add(emptyFunction);
					}
				}
			}

			//Se ordena la lista de componentes
			Collections.sort(visibleFunctionsList, new HashMapComparator("componente_nombre"));
			
			//Se marca con 'primero' el primer elemento de cada componente en la lista ordenada
			if (!visibleFunctionsList.isEmpty()) {
				int anterior = 0;
				int siguiente = 1;
				Map mActual = (Map) visibleFunctionsList.get(anterior);
				mActual.put("primero","true");
				while (siguiente < visibleFunctionsList.size()) { 
					Map mSig	= (Map) visibleFunctionsList.get(siguiente);
					mActual = (Map) visibleFunctionsList.get(anterior);
					// Marks the first row of each run of equal "componente_nombre" values; this
					// only works because the list was sorted by that key just before. Example:
					// names A, A, B give "primero" on rows 0 and 2.
					if (!mSig.get("componente_nombre").toString().equals(mActual.get("componente_nombre").toString())) {
						mSig.put("primero","true");
					}
					anterior = siguiente;
					siguiente++;
				} 
			}

			Map visiblesAndNonVisiblesFunctionsMap = CollectionFactory.createMap();
			visiblesAndNonVisiblesFunctionsMap.put("visibleFunctions", visibleFunctionsList);
			visiblesAndNonVisiblesFunctionsMap.put("nonVisibleFunctions", nonVisibleFunctionsList);
			return visiblesAndNonVisiblesFunctionsMap;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n",ex);
			throw ex;
		}
	}
	
	
	/**
	 * @param idXml : id del XMLAdherente
	 * @return list
	 * @throws Exception
	 */
	@Override
	public List getCuentasVinculadasCombo(String idXml, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getCuentasVinculadasCombo";
		try {
			//retrieve adherente desde XML.
			XMLAdherente xmlAdherente = (XMLAdherente)
			retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Set cuentas = adherente.obtainLinkedAccounts();
			List resultado = new LinkedList();
			if (cuentas != null) {
				Iterator iter = cuentas.iterator();
				while (iter.hasNext()) {
					Account cuenta = (Account) iter.next();
					Map h = CollectionFactory.createMap();
					h.put("description", cuenta.getDescription() + " - " + cuenta.getNumeroCuenta());
					// The id packs number, minimum signers and type joined by "_"; an account
					// number containing "_" makes this id ambiguous to split. A null minimum
					// throws NullPointerException.
					h.put("id", cuenta.getNumeroCuenta() + "_" + cuenta.getMinOperatorsInSchema().toString() 
							+"_" + cuenta.getType());
					resultado.add(h);
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;
		} catch (Exception ex) {
			logger.error("",ex);
			throw ex;
		}
		
	}
	
	@Override
	public Map getOperadoresFirmantesYEsquemasPorCuenta(String idXml, String numero_cuenta, String tipo_cuenta, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresFirmantesYEsquemasPorCuenta";
		Map operadoresFirmantesYEsquemasPorCuenta = CollectionFactory.createMap();
		try {
			//retrieve adherente desde XML.
			XMLAdherente xmlAdherente = (XMLAdherente)
			retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

			// Only number and type are set, which is all the account lookup predicates use here.
			Account account = AccountBuilder.newInstance()
				.withNumeroCuenta(numero_cuenta)
				.withType(tipo_cuenta)
				.buildTransient();
						
			List operadoresFirmantesDeLaCuenta = obtenerOperadoresFirmantesPorCuenta(
					account, adherente);
			List esquemasDeLaCuenta = obtenerEsquemasPorCuenta(
					account, adherente);
			operadoresFirmantesYEsquemasPorCuenta.put("operadores", operadoresFirmantesDeLaCuenta);
			operadoresFirmantesYEsquemasPorCuenta.put("esquemas", esquemasDeLaCuenta);			
			
			return operadoresFirmantesYEsquemasPorCuenta;
		} catch (Exception ex) {
			logger.error("",ex);
			throw ex;
		}
		
	}
	
	
	/**
	 * Obtiene los esquemas de firma activos de la cuenta.
	 * @param account cuenta.
	 * @param adherente adherente propietario de la cuenta.
	 * @return lista de esquemas activos para la cuenta.
	 * @throws NumberFormaterCBKException si hay algún error convirtiendo
	 * los números que son los límites de los esquemas de firma.
	 */
	private List obtenerEsquemasPorCuenta(final Account account,
			final Adherente adherente) throws NumberFormaterCBKException {
		//esquemas
		List esquemasPorCuenta = new LinkedList();
		
		// The transient account built from number and type is used only as a search key; if the
		// adherente does not hold it, an empty list is returned.
		Account cuenta = adherente.findAccount(AccountPredicateFactory.makeHasAccount(account));

		if (cuenta != null) {
			Set esquemas = cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());
			if (esquemas != null) {
				Iterator iter = esquemas.iterator();
				while (iter.hasNext()) {
					SignatureScheme signatureScheme = (SignatureScheme) iter.next();
					Map h = CollectionFactory.createMap();
					String limitAmountString = "";
					try {
						Double limitAmount = null;
						if (signatureScheme.getLimit() != null){
							limitAmount = signatureScheme.getLimit().getAmount();
						}
						if (limitAmount != null) {
							// Formatted with exactly two decimals in the application locale.
							limitAmountString = NumberFormaterCBK.format(limitAmount, Constants.APPLICATION_LOCALE, 2, 2);
						}
					} catch (LazyInitializationException lex){
						logger.error(LOG_HEAD+"Message Exception: " + lex.getMessage(),lex);
					}

					h.put("limite", limitAmountString);
					// Operators are taken relative to the full account passed in, not the one
					// found in the adherente.
					h.put("operadores", signatureScheme.getOperadores(account));
					esquemasPorCuenta.add(h);
				}
			}
			// Sorted by the "operadores" value so the order is stable for the caller regardless of
			// set iteration order.
			Collections.sort(esquemasPorCuenta, new HashMapComparator("operadores"));
		}
		return esquemasPorCuenta;
	}
	
	/**
	 * Obtiene la lista de operadores firmantes de la cuenta que estan
	 * dados de alta en el adherente.
	 * @param account cuenta.
	 * @param adherente adherente propietario de la cuenta.
	 * @return lista de operadores firmantes configurados para la
	 * la cuenta.
	 * @throws Exception si ocurre cualquier error.
	 */
	private List obtenerOperadoresFirmantesPorCuenta(final Account account, final Adherente adherente)
		throws Exception {
		
		List operadoresFirmantesDeLaCuenta = new LinkedList();
		Account cuenta = adherente.findAccount (AccountPredicateFactory.makeHasAccount(account));
		if (cuenta != null) {
			//operadores firmantes
			Collection operadoresFirmantesCollection = cuenta.getSignatureOperatorsCollection();
			
			List operadoresDadosDeAltaEnHost = new LinkedList();
			if (operadoresFirmantesCollection != null) {
				Iterator iter = operadoresFirmantesCollection.iterator();
				while (iter.hasNext()) {
					
					HashMap operadorHost = (HashMap) iter.next();
					
					//Se descartan las personas juridicas.
					if (operadorHost.get("TPERSONA").toString().equals("F")) {
						
						//creo el operador
						Map operador = CollectionFactory.createMap();

						operador.put("tipo_documento", operadorHost.get("TDOCUMENTO").toString());
						TipoDocumento tipoDoc = (TipoDocumento)retrieveByBusinessPK(
								manager, 
								TipoDocumento.class, 
								operadorHost.get("TDOCUMENTO").toString());
						operador.put("tipo_documento_descripcion", tipoDoc.getDescription());
						operador.put("numero_documento", 
						new Long(operadorHost.get("NDOCUMENTO").toString()).toString()); 
						operador.put("apellido", operadorHost.get("APELLIDO").toString().trim());
						operador.put("nombre", operadorHost.get("NOMBRE").toString().trim());
						operador.put("provincia", operadorHost.get("CODPROV").toString().trim());
						String formaOperar = operadorHost.get("FORMAOPERAR").toString().trim();
						// Single-digit modes are left-padded to two digits, e.g. "3" becomes "03",
						// so later comparisons and display see a fixed width; longer values pass
						// unchanged.
						if (formaOperar.length() == 1) formaOperar = "0" + formaOperar;
						operador.put("forma_operar", formaOperar);

						//Guardo el operador en la lista solo si no esta dado de baja
						boolean dadoDeBaja = operadorDadoDeBaja(operadorHost.get("FECBAJA").toString().trim());
						// An operator is kept once per (document, data) match so host rows that
						// repeat the same person don't produce duplicate entries; rows with a
						// leave date are dropped.
						if (!dadoDeBaja && !isRepeatedOperator(operadoresDadosDeAltaEnHost, operador)) {					
							operadoresDadosDeAltaEnHost.add(operador);
						}
					}
				}
			}
			// Se crea la lista de operadores firmantes en base a la lista de operadores dados en el host,
			//obteniéndolos desde el XML
			Iterator iter = operadoresDadosDeAltaEnHost.iterator();
			while(iter.hasNext()) {
				Map opEnHost = (Map) iter.next();
				// Host operators that are not found in the XML adherente are skipped rather than
				// reported.
				Operador op = adherente.obtainOperadorByDocument(opEnHost.get("tipo_documento").toString(), opEnHost.get("numero_documento").toString());
				
				//Se agrega solo si el operador existe en el Adherente, esta activo y es firmante.
				if( (op != null) && (op.getActive() == null) && (op.getIsSignatory())){
					Map operador = CollectionFactory.createMap();
					
					operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
					operador.put("documento", op.getTipoDoc().getBusinessPK() + " " + op.getNroDoc());
					operador.put("description", op.getLastName() + ", " + op.getName());
					operador.put("forma_operar", opEnHost.get("forma_operar").toString());
					operadoresFirmantesDeLaCuenta.add(operador);
				}

			}
		}
		Collections.sort(operadoresFirmantesDeLaCuenta, new HashMapComparator("description"));
		return operadoresFirmantesDeLaCuenta;
	}
	
	@Override
	public List getOperadoresFirmantesPorCuenta(String idXml, String numero_cuenta, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresFirmantesPorCuenta(deprecated)";
		try {
			//retrieve adherente desde XML.
			XMLAdherente xmlAdherente = (XMLAdherente)
			retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			List resultado = new LinkedList();
			if (adherente.getOperadores() != null) {
				Iterator iter = adherente.getOperadores().iterator();
				while (iter.hasNext()) {
					Operador op = (Operador) iter.next();
					//solo operadores firmantes de la cuenta que no esten dados de baja.
					if( op.esFirmante(numero_cuenta) && (op.getActive() == null)){
						Map operador = CollectionFactory.createMap();
						operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
						operador.put("documento", op.getTipoDoc().getBusinessPK() + " " + op.getNroDoc());
						operador.put("description", op.getLastName() + ", " + op.getName());
						operador.put("forma_operar", op.getSchemaComposition(numero_cuenta));
						resultado.add(operador);
					}
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;
		} catch (Exception ex) {
			logger.error("",ex);
			throw ex;
		}
		
	}
	
	
	/**
	 * @param idXml : id del XMLAdherente
	 * @param numero_cuenta: numero descriptivo de la cuenta
	 * @param tipo_cuenta: tipo de la cuenta
	 * @return list
	 * @throws Exception
	 */
	@Override
	public List getEsquemasPorCuenta(String idXml, String numero_cuenta, String tipo_cuenta, Map loggerMap) throws Exception {
		String message = "Obteniendo XMLAdherente id=" + idXml;
		String executorName = "XMLAdherenteEJB.getEsquemaPorCuenta(deprecated)";
		try {
			//retrieve adherente desde XML.
			XMLAdherente xmlAdherente = (XMLAdherente)retrieveByPK(manager, 
					XMLAdherente.class, 
					Long.decode(idXml));
			logger.info(message+ ".............[ OK ]\n");
			message = "Generando Adherente a partir de XMLAdherente id="+ idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().
			generateFromXML(xmlAdherente.getXml());
			logger.info(message+ ".............[ OK ]\n");
			List resultado = new LinkedList();
			Account cuenta = adherente.obtainAccountByNumberAndType(numero_cuenta, tipo_cuenta);
			// obtainAccountByNumberAndType may yield null for an unknown account, which would
			// throw here and be rethrown wrapped with the current message.
			if (cuenta.getSignatureSchemes() != null) {
				Iterator iter = cuenta.getSignatureSchemes().iterator();
				while (iter.hasNext()) {
					SignatureScheme signatureScheme = (SignatureScheme) iter.next();
					Map h = CollectionFactory.createMap();
					String limitAmountString = "";
					try {
						Double limitAmount = null;
						if (signatureScheme.getLimit() != null){
							limitAmount = signatureScheme.getLimit().getAmount();
						}
						if (limitAmount != null) {
							limitAmountString = NumberFormaterCBK.format(limitAmount, Constants.APPLICATION_LOCALE, 2, 2);
						}
					} catch (LazyInitializationException lex){
						logger.error(LOG_HEAD+"Message Exception: " + lex.getMessage(),lex);
					}

					h.put("limite", limitAmountString);
					h.put("operadores", signatureScheme.getOperadores(numero_cuenta));
					resultado.add(h);
				}
			}
			// This message is only what gets logged and wrapped if sorting fails.
			message = "Doing the Commit of transaction in used DataBase";
			Collections.sort(resultado, new HashMapComparator("operadores"));
			return resultado;
		} catch (Exception ex) {
			logger.error(message+ ".............[ FAIL ]\n",ex);
			// The original exception is wrapped, so callers see a plain Exception whose message
			// names the failing step and id.
			throw new Exception(message + "en"+ idXml,ex);
		}
		
	}
	
	/**
	 * @param schemas: esquemas en un String, separados por '%' y con sus campos separados por '@'.
	 * @return false si hay esquemas repetidos.
	 * @throws Exception
	 */
	@Override
	public boolean validarEsquemaFirmas(String schemas, Map loggerMap) throws Exception {
		boolean flag = true;
		String executorName = "XMLAdherenteEJB.validarEsquemaFirmas";
		try {
			String msg = "Validando esquema de firmas";
			// Format is "limit@op1@op2...%limit@...". The limit field is read but not used in the
			// comparison: two lines with different limits and the same signer set count as
			// duplicates. A null input throws.
			String [] lineas_esquema = schemas.split("%");
			List esquemas = new LinkedList();
			for (int i = 0; i < lineas_esquema.length; i++) {
				String [] campos_esquema = lineas_esquema[i].split("@");
				String limite = campos_esquema[0];
				Set esquema = CollectionFactory.createSet();
				// Signers go into a set, so order and repeats within a line are ignored, e.g.
				// "A@B" equals "B@A@B".
				for (int j=1; j < campos_esquema.length; j++) {
					esquema.add(campos_esquema[j]);
				}
				esquemas.add(esquema);
			}
			for (int i = 0; i < esquemas.size(); i++) {
				// The cast assumes CollectionFactory.createSet returns a HashSet; any other Set
				// type would throw ClassCastException.
				Set esquema = (HashSet) esquemas.get(i);
				// All pairs are compared and the loop does not stop at the first match, so the
				// final log always reports "[true]" even when false is returned.
				for (int j = i+1; j < esquemas.size(); j++) {
					Set esquema_a_comparar = (HashSet) esquemas.get(j);
					if (esquema.equals(esquema_a_comparar)) {
						logger.info(msg+ ".............[ OK ]\n"+" [false]");
						flag = false;
					}
				}
			}
			logger.info(msg+ ".............[ OK ]\n"+" [true]");
			return flag;
		} catch (Exception ex) {
			logger.error("",ex);
			throw ex;
		}
	}
	

	/**
	 * @param idXml : id del XMLAdherente
	 * @return List
	 * @throws Exception
	 */
	@Override
	public List getOperadoresForComboConRestricciones(String idXml, Map loggerMap) throws Exception {
		List resultado = new LinkedList();
		String executorName = "XMLAdherenteEJB.getOperadoresForComboConRestricciones";
		try {
			//retrieve adherente desde XML.
			XMLAdherente xmlAdherente = (XMLAdherente)
			retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			
			//usado para saber si un operador tiene o no restricciones.
			boolean restringido = false;
			
			if (adherente.getOperadores() != null) {
				Iterator iter = adherente.getOperadores().iterator();
				while (iter.hasNext()) {
					Operador op = (Operador) iter.next();
					//Los operadores que estan dados de baja en xml no aparecen en la lista
					if( (op.getActive() == null)){
						// The restriction flag is packed into the id as its third "_" field, e.g.
						// "DNI_123_true", so the client can tell restricted operators without
						// another call.
						restringido = hasRestrictions(op);
						Map operador = CollectionFactory.createMap();
						operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc() + "_" + String.valueOf (restringido));
						operador.put("description", op.getNroDoc() + " - " + op.getLastName() + ", " + op.getName());
						resultado.add(operador);
					}
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;
		} catch (Exception ex) {
			logger.error("",ex);
			throw ex;
		}
	}
}
