package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.NumberFormaterCBK;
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
import com.dorberio.cbank.domain.component.PackageComponentFunction;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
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
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;

@TransactionManagement(TransactionManagementType.CONTAINER)
abstract public class AltaXMLAdherenteEJB extends RegistroAuditoria implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal {

	protected static String LOG_HEAD = "bcclbiservices - ";

	private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	@EJB(mappedName = "AdherenteServiceEJB/local")
	protected AdherenteServiceLocal adhEJB;

	@EJB(mappedName = "FunctionServiceEJB/local")
	private FunctionServiceLocal fsl;

	/**
	 * Devuelve los operadores activos y firmantes del adherente, ordenados por descripcion
	 */
	@Override
	public List getOperadoresFirmantesForCombo(String idXml, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresFirmantesForCombo";
		try {

			// Long.decode also accepts hex (0x) and octal (leading 0) forms. A leading zero
			// therefore changes the id, for example "010" becomes 8. The other lookups use new
			// Long, which reads decimal only.
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

			List resultado = new LinkedList();

			if (adherente.getOperadores() != null) {
				Iterator iter = adherente.getOperadores().iterator();
				while (iter.hasNext()) {
					Operador op = (Operador) iter.next();
					// Si el operador esta de baja no se puede mostrar
					if (op.getActive() == null) {
						// Si el operador no es firmante no se puede mostrar
						if (op.esFirmante()) {
							Map operador = CollectionFactory.createMap();
							// The id joins the document type business PK and the document number
							// with "_". It is the same pair that obtainOperadorByDocument takes.
							operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
							operador.put("description", op.getLastName() + ", " + op.getName());
							resultado.add(operador);
						}
					}
				}
			}
			// Sorting is by the "Lastname, Name" description, so two operators with the same name
			// keep no set order between them.
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Devuelve las funciones de administracion que el operador tiene activas
	 */
	@Override
	public java.util.Map getComponentesAdministracionPorOperador(String idXml, String opTDoc, String opNDoc, Map loggerMap) throws Exception {
		String message = "";
		Map h = CollectionFactory.createMap();
		String executorName = "XMLAdherenteEJB.getComponentesAdministracionPorOperador";
		try {

			message = "Searching XMLAdherente id = " + idXml;
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);

			
			// When no operator matches the document, an empty map is returned.
			if (operador != null) {
				try {
					Set funciones = operador.getFunctionsOperator();
					if (funciones != null) {
						// Iterate through operator functions
						Iterator iter = funciones.iterator();
						while (iter.hasNext()) {
							FunctionOperator funcionOperador = (FunctionOperator) iter.next();
							Function function = fsl.getFunction(funcionOperador);
							// It is not null and component is an administration component
							if (funcionOperador.getEnabled() != null && function.getComponent().getMode().equals("Administracion")) {
								h.put("funcion_" + function.getId().toString(), "true");
								ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());

								if (componente != null && componente.getServiceLimits() != null) {
									Iterator iterator = componente.getServiceLimits().iterator();
									while (iterator.hasNext()) {
										Limit element = (Limit) iterator.next();
										// The key joins the currency business PK and the component
										// id. For example, currency PK 1 and component 7 give
										// "limite_operacion_administradores_1_7". A later limit
										// with the same key overwrites the earlier one.
										h.put("limite_operacion_administradores_" + element.getCurrency().getBusinessPK().toString()
												+ "_" + componente.getComponent().getId().toString(), element.getAmount()
												.toString());
									}
								}
							}
						}
					}
				} catch (org.hibernate.LazyInitializationException lex) {
					logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);
				}
			}

			return h;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
			throw ex;
		}

	}

	/**
	 * Analisis function from operator and adherent
	 */
	@Override
	public Map getComponentesAdministracion(String idXml, String opTDoc, String opNDoc, String[] perfiles, Map loggerMap) throws Exception {

		Map resultado = CollectionFactory.createMap();
		String executorName = "XMLAdherenteEJB.getComponentesAdministracion";
		try {

			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

			Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);

			// The operator may be null here, in which case mapa0 is empty. mapa1 is still built
			// from the selected profiles.
			Map mapa0 = obtenerFuncionesDeAdministracionDeOperador(operador);// ESTA ES LA PARTE DEL OPERADOR
			Map mapa1 = obtenerFuncionesSegunPerfiles(adherente, perfiles);// ESTA ES LA PARTE DEL ADHERENTE

			resultado.put("operador", mapa0);
			resultado.put("adherente", mapa1);

			return resultado;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Obtiene las funciones pasadas por perfiles.
	 */
	private Map obtenerFuncionesSegunPerfiles(Adherente adherente, String[] perfiles) throws Exception {
		Map resultado = CollectionFactory.createMap();

		List visibles = new LinkedList();
		List noVisibles = new LinkedList();
		// hago un loop para obtener las funciones seleccionadas en cada uno de los perfiles
		for (int i = 0; i < perfiles.length; i++) {
			String idProfile = perfiles[i];
			OperatorProfile profile = (OperatorProfile) retrieveByPK(manager, OperatorProfile.class, new Long(idProfile));
			Set functions = profile.getFunctions();
			Iterator iterator = functions.iterator();
			while (iterator.hasNext()) {
				FunctionOperatorProfile functionOperatorProfile =  (FunctionOperatorProfile) iterator.next();
				Function funcion = functionOperatorProfile.getFunction();

				// obtengo el paquete que tiene este servicio
                PackageComponent packageComponent = adhEJB.obtainPackageComponent(adherente, funcion.getComponent() );
                
                //obtengo las funciones presentes en el paquete del servicio.
                List functionsInPackageComponent = null;
                // With no package for the component, functionsInPackageComponent stays null. The
                // function is then skipped below, so a profile function is listed only when the
                // adherent's package contains it.
                if(packageComponent != null)
                	functionsInPackageComponent = getFunctionsIdsContained(packageComponent); //obtengo las funciones presentes en el paquete.
                
				if (funcion.getEnabled()) {
					// The id in the list is compared with contains, which uses equals. It matches
					// only if getFunctionsIdsContained returns ids of the same type as
					// funcion.getId().
					if(functionsInPackageComponent !=null && functionsInPackageComponent.contains(funcion.getId())){
						
						Map r = CollectionFactory.createMap();
						r.put("tipo_componente", funcion.getComponent().getComponentType().getBusinessPK());
				
						r.put("componente_codigo", funcion.getComponent().getCode());
						r.put("componente_nombre", funcion.getComponent().getName());
						r.put("requiere_limite", funcion.getComponent().getLimit().toString());
						r.put("componente_id", funcion.getComponent().getId().toString());
						r.put("funcion_id", funcion.getId().toString());
						r.put("funcion_codigo", funcion.getDescription());
						r.put("funcion_preselected", "true");
						
						// Visibility is read from the Function loaded by primary key, not from the
						// profile's copy. When getVisible is null the entry reports
						// Function.visibleDefaultValue but is still filed under noVisibles.
						Function functionFromDB = (Function) retrieveByPK(manager, Function.class, funcion.getId());
						
						r.put("funcion_visible",functionFromDB.getVisible() !=null ? functionFromDB.getVisible().toString() : Function.visibleDefaultValue.toString() );
						
						if(functionFromDB.getVisible() != null && functionFromDB.getVisible()){
							visibles.add(r);
						}else{
							noVisibles.add(r);
						}
					
					}
					
				}
			}
		}
		Collections.sort(visibles, new HashMapComparator("tipo_componente", "componente_nombre"));
		// marca el primer elemento de cada tipo de componente
		if (!visibles.isEmpty()) {
			// Visibles is sorted by tipo_componente first, so entries of one type are adjacent.
			// Comparing each entry with the one just before it marks exactly one "primero" per
			// type. For example, types A, A, B sorted give the marks true, none, true.
			int anterior = 0;
			Map mActual = (Map) visibles.get(anterior);
			mActual.put("primero", "true");
			for (int siguiente = 1; siguiente < visibles.size(); siguiente++) {
				mActual = (Map) visibles.get(anterior);
				Map mSig = (Map) visibles.get(siguiente);
				if (!mSig.get("tipo_componente").toString().equals(mActual.get("tipo_componente").toString())) {
					mSig.put("primero", "true");
				}
				anterior = siguiente;
			}
		}
		
		resultado.put("visibleFunctions", visibles);
		resultado.put("nonVisibleFunctions", noVisibles);

		return resultado;
	}

	private Map obtenerFuncionesDeAdministracionDeOperador(Operador operador) {
		Map resultado = CollectionFactory.createMap();
		boolean tieneFuncionesAdmin = false;
		// The operator may be null when no operator matches the document. In that case the method
		// returns an empty map instead of failing.
		Set perfiles = operador != null ? operador.getPerfilesEnOperador() : null;
		if (operador != null) {
			try {
				Set funciones = operador.getFunctionsOperator();
				if (funciones != null) {
					// Iterate through operator functions
					Iterator iter = funciones.iterator();
					while (iter.hasNext()) {
						FunctionOperator funcionOperador = (FunctionOperator) iter.next();
						Function function = fsl.getFunction(funcionOperador);
						// It is not null and function is enabled
						if (funcionOperador.getEnabled() != null && funcionOperador.getEnabled()) {
							// Está en alguno de los perfiles de administración
							if (isFunctionInAnyAdministrationProfile(perfiles, funcionOperador)) {
								tieneFuncionesAdmin = true;
								resultado.put("funcion_" + function.getId().toString(), "true");
								ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId()
										.toString());

								if (componente != null && componente.getServiceLimits() != null) {
									Iterator iterator = componente.getServiceLimits().iterator();
									while (iterator.hasNext()) {
										Limit element = (Limit) iterator.next();
										// Limits with no amount are skipped. Two limits in the
										// same currency for the same component write the same key,
										// and the last one iterated wins.
										if (element != null && element.getAmount() != null) {
											resultado.put("limite_operacion_administradores_"
													+ element.getCurrency().getBusinessPK().toString() + "_"
													+ componente.getComponent().getId().toString(), element.getAmount().toString());
										}

									}
								}
							}
						}
					}
				}
				// This flag is set only when the function set was read without a lazy-loading
				// failure. If LazyInitializationException is thrown, the map is returned with
				// whatever was added before it. When the operator is null, the map is empty and
				// the flag is not set.
				if (!tieneFuncionesAdmin) {
					resultado.put("no_tiene_funciones_administracion", "true");
				}
			} catch (org.hibernate.LazyInitializationException lex) {
				logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);
			}
		}
		return resultado;
	}

	/**
	 * Obtain all the PackageComponentFunction objects of packageComponent
	 * and return the list of the ids of all functions.
	 * */
	@Override
	public List getFunctionsIdsContained(PackageComponent paquete){
		List res = new LinkedList();

		// The package is reloaded by id through the entity manager, so its function set is read
		// from the managed entity, not from the passed-in object.
		PackageComponent packageComponent = (PackageComponent) retrieveByPK(manager, PackageComponent.class,paquete.getId());

		Set funciones = packageComponent.getPackageComponentFunctions();
		if (funciones != null) {
			// Iterate through package functions
			Iterator iterPackageComponentFunctions = funciones.iterator();
			while (iterPackageComponentFunctions.hasNext()) {
				PackageComponentFunction packageComponentFunction = (PackageComponentFunction) iterPackageComponentFunctions.next();
				Function function = packageComponentFunction.getFunction();
				res.add(function.getId());
			}
		}				
		return res;
	}

	/**
	 * isFunctionInAnyAdministrationProfile from perfilesEnOperador
	 */
	private boolean isFunctionInAnyAdministrationProfile(Set perfiles, FunctionOperator funcionOperador) {
		// Perfiles may be null or empty, which returns false. Each administration profile is
		// loaded by id, one lookup per profile per function.
		Function function = fsl.getFunction(funcionOperador);
		if (perfiles != null && !perfiles.isEmpty()) {
			Iterator iter = perfiles.iterator();
			while (iter.hasNext()) {
				PerfilEnOperador perfilEnOperador = (PerfilEnOperador) iter.next();
				if (perfilEnOperador.getEsAdministracion()) {
					OperatorProfile perfil = (OperatorProfile) retrieveByPK(manager, OperatorProfile.class, perfilEnOperador
							.getIdProfile());

					if (perfil.containsFunction(function.getId()))
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * isFunctionInAnyNoAdministrationProfile from perfilesEnOperador
	 */
	private boolean isFunctionInAnyNoAdministrationProfile(Set perfiles, FunctionOperator funcionOperador) {
		Function function = fsl.getFunction(funcionOperador);
		if (perfiles != null && !perfiles.isEmpty()) {
			Iterator iter = perfiles.iterator();
			while (iter.hasNext()) {
				PerfilEnOperador perfilEnOperador = (PerfilEnOperador) iter.next();
				if (!perfilEnOperador.getEsAdministracion()) {
					OperatorProfile perfil = (OperatorProfile) retrieveByPK(manager, OperatorProfile.class, perfilEnOperador
							.getIdProfile());

					if (perfil.containsFunction(function.getId()))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Deprecado.
	 * */
	@Override
	public Map getComponentesAdministracion(String idXml, Map loggerMap) throws Exception {
		List visibles = new LinkedList();
		List noVisibles = new LinkedList();
		String message = "";
		String executorName = "XMLAdherenteEJB.getComponentesAministracion(deprecado)";
		try {

			message = "Searching XMLAdherente id = " + idXml;
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			Contract contrato = adherente.getContract();

			Set componentes = adhEJB.obtainComponents(adherente);
			if (componentes != null) {

				Iterator iter = componentes.iterator();
				while (iter.hasNext()) {
					Component componente = (Component) iter.next();
					if (componente.getMode().equals("Administracion")) {
						// Components outside the adherent's contract are skipped, even when they
						// are administration components.
						if (contrato.containsComponent(componente)) {
							Set funciones = componente.getFunctions();
							Iterator iterator = funciones.iterator();
							while (iterator.hasNext()) {
								Function funcion = (Function) iterator.next();
								if (funcion.getEnabled()) { 
									Map r = CollectionFactory.createMap();
									r.put("componente_codigo", componente.getCode());
									r.put("componente_nombre", componente.getName());
									r.put("requiere_limite", componente.getLimit().toString());
									r.put("componente_id", componente.getId().toString());
									r.put("funcion_id", funcion.getId().toString());
									r.put("funcion_codigo", funcion.getDescription());
									Function functionFromDB = (Function) retrieveByPK(manager, Function.class,funcion.getId());
									r.put("funcion_visible",functionFromDB.getVisible() !=null ? functionFromDB.getVisible().toString() : Function.visibleDefaultValue.toString() );
									if(functionFromDB.getVisible() != null && functionFromDB.getVisible()){
										visibles.add(r);
									}else{
										noVisibles.add(r);
									}
								}
							}	
							// Agrega una función vacia para ese componente para que en la presententación 
							// aparezcan por separados los componentes
							Map r = CollectionFactory.createMap();
							r.put("componente_codigo", componente.getCode());
							r.put("componente_nombre", componente.getName());
							r.put("componente_id", componente.getId().toString());
							r.put("requiere_limite", componente.getLimit().toString());
							r.put("funcion_id", "");
							r.put("funcion_codigo", "");
							r.put("funcion_visible", "");
							visibles.add(r);
						}
					}
				}
			}
			// Sorting by componente_nombre puts each component's entries together, including the
			// blank separator entry added above. The marking loop below relies on this, because it
			// compares only neighbouring entries.
			Collections.sort(visibles, new HashMapComparator("componente_nombre"));
			// marca el primer elemento de cada componente
			if (!visibles.isEmpty()) {
				int anterior = 0;
				Map mActual = (Map) visibles.get(anterior);
				mActual.put("primero", "true");
				for (int siguiente = 1; siguiente < visibles.size(); siguiente++) {
					mActual = (Map) visibles.get(anterior);
					Map mSig = (Map) visibles.get(siguiente);
					if (!mSig.get("componente_nombre").toString().equals(mActual.get("componente_nombre").toString())) {
						mSig.put("primero", "true");
					}
					anterior = siguiente;
				}
			}
			Map resultado = CollectionFactory.createMap();
			resultado.put("visibleFunctions", visibles);
			resultado.put("nonVisibleFunctions", noVisibles);

			return resultado;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
			throw ex;

		}
	}

	/** Retorna la lista de esquemas de la cuenta */
	protected List obtenerEsquemasPorCuenta(Account account, Adherente adherente) throws Exception {
		List resultado = new LinkedList();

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
						// Schemes without a limit or amount get an empty "limite" string. The
						// amount is formatted in the application locale with exactly two decimals.
						if (signatureScheme.getLimit() != null)
							limitAmount = signatureScheme.getLimit().getAmount();
						if (limitAmount != null)
							limitAmountString = NumberFormaterCBK.format(limitAmount, Constants.APPLICATION_LOCALE, 2, 2);
					} catch (org.hibernate.LazyInitializationException lex) {
						logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage());
					}
					h.put("limite", limitAmountString);
					h.put("operadores", signatureScheme.getOperadores(account));
					resultado.add(h);
				}
			}
			// Schemes are ordered by their "operadores" value. The list stays empty when the
			// account is not found in the adherent.
			Collections.sort(resultado, new HashMapComparator("operadores"));
		}
		return resultado;
	}

}
