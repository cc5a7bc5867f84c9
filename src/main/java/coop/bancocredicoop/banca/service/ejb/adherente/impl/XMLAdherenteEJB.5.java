package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.FunctionOperatorProfile;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.Arrays;
import java.util.Calendar;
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
@RemoteBinding (jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding (jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements XMLAdherenteService, XMLAdherenteServiceLocal {
	
	private static String LOG_HEAD = "bcclbiservices - ";
	private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);
	
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;
	@EJB(mappedName="XMLAdherenteSettingsServiceEJB/local")
	private XMLAdherenteSettingsServiceLocal settings;
	@EJB(mappedName="AdherenteServiceEJB/local")
	private AdherenteServiceLocal adhEJB;
	
	private void guardarDatosIndividuo(Map datos, Adherente adherente, Map loggerMap) throws Exception {
		
		String msg = "Adherente INDIVIDUO. Inicio almacenamiento de datos especificos";
		logger.info(msg);
		
		Operador operador = obtenerOperadorIndividuoActualizado(adherente, loggerMap);
		
		// Unlinked accounts are removed before linked ones are added, and components and functions
		// are reset last, after the operator is fully rebuilt.
		actualizarCuentasNoVinculadasAdherenteIndividuo(adherente, operador);
		actualizarCuentasVinculadasAdherenteIndividuo(adherente, operador);
		actualizarComponentesYFuncionesAdherenteIndividuo(adherente, operador);
		
		adherente.addOperador(operador);
		
		logger.info("Agregando operador [" + operador.getName() + "]" + ".............[ OK ]\n");
		
		msg = "Adherente INDIVIDUO. Fin almacenamiento de datos especificos";
		logger.info(msg + ".............[ OK ]\n");
	}

	/**
	 * Actualiza las funciones y componentes del operador o adherente
	 * @param adherente
	 * @param operador
	 * @throws Exception 
	 */
	private void actualizarComponentesYFuncionesAdherenteIndividuo(
			Adherente adherente, Operador operador) throws Exception {

		logger.info(LOG_HEAD + "Allocating Default \"FunctionOperator\" at Operador id=" + operador.getId() + ", NroDoc=" + operador.getNroDoc());
		// Default functions replace whatever the operator had; components are then added one
		// enabled entry per package component.
		Set defaultFunctionOperators = adhEJB.createDefaultFunctionOperator(adherente);
		operador.setFunctionsOperator(defaultFunctionOperators);
		
		Set packageComponents = adherente.obtainPackageComponents();
		
		if (packageComponents != null) {
			Iterator iter = packageComponents.iterator();
			while (iter.hasNext()) {
				PackageComponent packageComponent = (PackageComponent) iter.next();
				Component component = packageComponent.getComponent(); 
										
				ComponentOperator componente_operador = new ComponentOperator();
				
				componente_operador.setComponent(component);
				componente_operador.setServiceLimits(CollectionFactory.createSet());
				componente_operador.setEnabled(new Boolean(true));
				
				operador.addComponent(componente_operador);
			}
		}
	
	}

	private void actualizarCuentasVinculadasAdherenteIndividuo(Adherente adherente, Operador operador) throws Exception {

		Set cuentasVinculadas = adherente.obtainLinkedAccounts();
		Set tarjetas = adherente.obtainCreditCards();
		// Credit cards are handled like linked accounts. addAll runs before the null test, so a
		// null linked-account set fails here.
		cuentasVinculadas.addAll(tarjetas);
		
		if (cuentasVinculadas != null) {
			Iterator iter = cuentasVinculadas.iterator();
			while (iter.hasNext()) {
				Account cuenta = (Account) iter.next();
				// Accounts the operator already has are left alone; new ones get a fresh, enabled
				// scheme with this operator as sole signatory, replacing any schemes on the
				// account.
				if (!operador.containsAccount(cuenta)) {

					cuenta.setSignatureSchemes(CollectionFactory.createSet());
					
					SignatureScheme esquema = new SignatureScheme();
					esquema.setEnabled(new Boolean(true));
					esquema.addSignatoryOperator(operador);
					esquema.setSchemeLimits(CollectionFactory.createSet());
					
					cuenta.addSignatureScheme(esquema);
					
					OperatorAccounts cuenta_operador = new OperatorAccounts();
					cuenta_operador.setAccount(cuenta);
					cuenta_operador.setEnabled(new Boolean(true));
					cuenta_operador.setIsReadable(new Boolean(true));
					cuenta_operador.setIsSignatory(new Boolean(true));
					cuenta_operador.setIsWritable(new Boolean(true));
				
					operador.addOperatorAccount(cuenta_operador);
					
					logger.info("Agregando cuenta [" + cuenta.getNumeroCuenta() + "]" + ".............[ OK ]\n");
				}
			}
		}
		
	}
	
	private void actualizarCuentasNoVinculadasAdherenteIndividuo(Adherente adherente, Operador operador) {
		Set cuentasNoVinculadas = adherente.obtainNonLinkedAccounts();
		// Non-linked accounts are removed from the operator's account set; nothing happens when
		// either set is null.
		if (cuentasNoVinculadas != null && operador.getOperatorAccounts() != null) {
			Iterator iterator = cuentasNoVinculadas.iterator();
			while (iterator.hasNext()) {
				Account account = (Account) iterator.next();
				Set operatorAccountsSet = operador.getOperatorAccounts();
				Iterator iterator1 = operatorAccountsSet.iterator();
				while (iterator1.hasNext()) {
					OperatorAccounts operatorAccounts = (OperatorAccounts) iterator1.next();
					if (operatorAccounts.getAccount().equals(account)) {
						logger.info(LOG_HEAD + "Removing OperatorAccounts id=" + operatorAccounts.getId() + ", with Account id=" + operatorAccounts.getAccount().getId());
						// Removal uses the inner iterator so the operator's account set can be
						// changed during the walk.
						iterator1.remove();
					}
				}
			}
		}
	}

	private Operador obtenerOperadorIndividuoActualizado(Adherente adherente, Map loggerMap) throws Exception,
			ElementNotFoundException, ApplicationException {
		// An operator matching the adherente's own document is reused; otherwise personal data are
		// fetched and a new operator is built.
		Operador operador = adherente.obtainOperadorByDocument(adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc());
		
		if (operador == null) {
			
			Map operatorMap = buscarDatosPersonalesEnARCO(adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc(),
					adherente.getProvDoc().getBusinessPK(), loggerMap);
			// toString fails when the lookup result lacks either name key.
			String operatorLastName = operatorMap.get("operador_apellido").toString();
			String operatorName = operatorMap.get("operador_nombre").toString();
		
			operador = new Operador();
			operador.setAdherente(adherente);
			operador.setName(operatorName);
			operador.setLastName(operatorLastName);
			operador.setTipoDoc(adherente.getTipoDoc());
			operador.setNroDoc(adherente.getNroDoc());
			operador.setProvinciaEmisora(adherente.getProvDoc());
			operador.setCreationDate(Calendar.getInstance().getTime());
			operador.setIsSecure(new Boolean(false));
		}
		
		// Status comes from the settings for the "next adherente registration" action.
		operador.setStatus(settings.obtenerEstadoOperador(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE)));
		operador.setActive(null);
		// Components, functions and daily limits are always reset, while existing operator
		// accounts are kept and only created when null.
		operador.setComponents(CollectionFactory.createSet());
		operador.setFunctionsOperator(CollectionFactory.createSet());
		if (operador.getOperatorAccounts() == null) {
			operador.setOperatorAccounts(CollectionFactory.createSet());
		}
		operador.setIsSignatory(new Boolean(true));
		operador.setDailyAmountLimits(CollectionFactory.createSet());
		return operador;
	}
	
	private void guardarDatosEmpresa(Map datos, Adherente adherente, TransactionLogEvent event) throws Exception {
	
		String msg = "Adherente EMPRESA. Inicio almacenamiento de datos especificos";
		logger.info(msg);
			
		// Each step runs only when its flag key is present and non-empty; the order shown is the
		// order the changes are applied.
		if (datos.get("agregar_cuenta") != null && !datos.get("agregar_cuenta").toString().equals("")) {
			agregarCuentas(datos, adherente);
		} 

		if (datos.get("agregar_operadores") != null && !datos.get("agregar_operadores").toString().equals("")) {
			guardarOperadores(datos, adherente, event);
			// Schemes are refreshed right after operators are saved, so status or signatory
			// changes from that step are applied before later steps run.
			actualizarEsquemas(adherente);
		}
		
		if (datos.get("agregar_funciones_administracion") != null && !datos.get("agregar_funciones_administracion").toString().equals("")) {
			guardarFuncionesDeAdministracion(datos, adherente);
		}
			
		if (datos.get("agregar_atributos_cuentas") != null && !datos.get("agregar_atributos_cuentas").toString().equals("")) {
			guardarAtributosCuentas(datos, adherente, event);
		}

		if (datos.get("agregar_esquema") != null && ! datos.get("agregar_esquema").toString().equals("")) {
			guardarEsquemasFirma(datos, adherente);
		}
		
		if (datos.get("agregar_funciones_no_administracion") != null && !datos.get("agregar_funciones_no_administracion").toString().equals("")) {
			guardarAtributosOperador(datos, adherente);
		}
		
		msg = "Adherente EMPRESA. Fin almacenamiento de datos especificos";
		logger.info(msg + ".............[ OK ]\n");
	}

	/**
	 * Si un operador dejo de ser firmante o ya no esta activo
	 * se lo desactiva de todos los esquemas donde aparece
	 * @param adherente
	 */
	private void actualizarEsquemas(Adherente adherente) {
		
		Set operadores = adherente.getOperadores();
		if (operadores != null) {
			Iterator iter = operadores.iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				// Only operators that are active (null active flag) and signatories keep their
				// schemes; all others are disabled in every active scheme of every account.
				if (operador.getActive() == null && operador.getIsSignatory()) {
					continue;
				} else {
					eliminarOperadorDeTodosLosEsquemasEnDondeAparece(adherente, operador);
				}
			}
		}

	}

	/**
	 * Se elimina al operador de los esquemas de esta cuenta
	 * @param operador
	 * @param cuenta
	 */
	private void eliminarOperadorDeTodosLosEsquemasDeLaCuenta(
			Operador operador, Account cuenta) {
		
		if (cuenta != null) {
			Set esquemas = cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());
			if (esquemas != null) {
				Iterator iterator = esquemas.iterator();
				while (iterator.hasNext()) {
					SignatureScheme esquema = (SignatureScheme) iterator.next();
					if (esquema.isSignatory(operador)) {
						// Schemes are disabled and given today's expiration date rather than
						// removed.
						esquema.setEnabled(new Boolean(false));
						esquema.setExpirationDate(DateUtils.getToday());
					}
				}
			}
		}
		
	}

	/**
	 * Se elimina al operador del esquema donde aparece si se desactivo o
	 * dejo de ser firmante
	 * @param adherente
	 * @param operador
	 */
	private void eliminarOperadorDeTodosLosEsquemasEnDondeAparece(
			Adherente adherente, Operador operador) {
		Set cuentas = adherente.getAccounts();
		if (cuentas != null) {
			Iterator iter = cuentas.iterator();
			while (iter.hasNext()) {
				Account cuenta = (Account) iter.next();
				eliminarOperadorDeTodosLosEsquemasDeLaCuenta(operador, cuenta);
			}
		}
	}

	private void guardarTargets(Map datos, Adherente adherente) {
		
		Set keys = datos.keySet();
		
		// Targets are replaced, not merged: every previous target is dropped before the keys are
		// read.
		adherente.setTargets(CollectionFactory.createSet());
		
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next().toString();
			if (key.startsWith("target_")) {
				// A key such as "target_42" stores "42" as the non-local key; any further
				// underscore parts are ignored.
				String datos_target[] = key.split("_");
				NonLocalId target = new NonLocalId();
				target.setApplicationDescription("CDCS Database");
				target.setTable("CDCS_TARGETS");
				target.setNonLocalKey(datos_target[1]);
				logger.info("Guardando Target [" + datos_target[1] + "]" + ".............[ OK ]\n");
				adherente.addTarget(target);
			}
		}
	}

	private void guardarAtributosOperador(Map datos, Adherente adherente) throws Exception {

		// toString throws NullPointerException when the entry is absent, so the null test below
		// only protects against a null toString result.
		String datosOperadorString = datos.get("operador_no_administrador_").toString();
		
		if (datosOperadorString != null && !datosOperadorString.equals("")) {
			// Expected format is "tipoDoc_nroDoc"; index 1 fails when there is no underscore.
			String datos_operador[] = datosOperadorString.split("_");
			Operador operador = adherente.obtainOperadorByDocument(datos_operador[0], datos_operador[1]);
			Set keys = datos.keySet();
			String[] perfiles = getPerfiles(datos);
			
			if (perfiles != null) {
				if (datos.get("tipoVista").equals("funciones")) {
					operador.cleanFuncionesNoAdministracion();
					Iterator iter = keys.iterator();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						agregarFuncionesNoAdministracionYLimitesAOperador(datos, operador, key, perfiles);
					}	
				}
				
				if (datos.get("tipoVista").equals("perfiles")) {
					actualizarFuncionesDePerfiles(adherente, operador, Boolean.FALSE, perfiles);
				}
				
				adherente.addOperador(operador);
			}
		}
		
	}
	
	private void guardarFuncionesDeAdministracion(Map datos, Adherente adherente) throws Exception {
		String datosOperadorString = datos.get("operador_administrador_").toString();
		
		// The value is expected as "tipoDoc_nroDoc"; fewer than two parts sends the flow to the
		// minimum-profile check instead.
		if (datosOperadorString != null && datosOperadorString.split("_").length >= 2) {
			String datos_operador[] = datosOperadorString.split("_");
			Operador operador = adherente.obtainOperadorByDocument(datos_operador[0], datos_operador[1]);
			
			// The operator needs its adherente set before validarPerfiles, which reads other
			// operators through it.
			if (operador.getAdherente() == null) {
				operador.setAdherente(adherente);
			}
			
			Set keys = datos.keySet();

			boolean validarMinimos = datos.get("validarPerfilesMinimosOperadores") != null ? true : false;
			String[] perfiles = getPerfiles(datos);
			// Validation runs before any function change, so a rejected profile selection leaves
			// the operator untouched.
			validarPerfiles(perfiles, operador, validarMinimos);

			if (perfiles != null) {
				if (datos.get("tipoVista").equals("funciones")) {
					operador.cleanFuncionesAdministracion();
					Iterator iter = keys.iterator();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						agregarFuncionesAdministracionYLimitesAOperador(datos, operador, key, perfiles);
					}
				}
				
				if (datos.get("tipoVista").equals("perfiles")) {
					actualizarFuncionesDePerfiles(adherente, operador, Boolean.TRUE, perfiles);
				}
				adherente.addOperador(operador);
			}
		} else if (!Boolean.valueOf(datos.get("isOperatorChange").toString())) {
			validateMinimumProfiles(adherente);
		}
		
	}

	private void actualizarPerfiles(Operador operador, String[] perfiles) {
		Set perfilesEnOperador = operador.getPerfilesEnOperador();
		
		if (perfilesEnOperador != null) {
			Iterator iter = perfilesEnOperador.iterator();
			while (iter.hasNext()) {
				PerfilEnOperador perfilEnOperador = (PerfilEnOperador)iter.next();
				boolean operadorTienePerfilSeleccionado = false;
				
				// Matched entries are nulled in the caller's array, so after this call perfiles
				// holds only profiles the operator did not already have.
				for (int i = 0; i < perfiles.length; i++) {
					if (perfiles[i] != null && perfilEnOperador.getIdProfile().toString().equals(perfiles[i])) {
						operadorTienePerfilSeleccionado = true;
						perfiles[i] = null;
					}
				}
				
				if (!operadorTienePerfilSeleccionado) {
					OperatorProfile perfil = (OperatorProfile) retrieveByPK(manager, OperatorProfile.class, perfilEnOperador.getIdProfile());
					
					Set funcionesDelPerfil = perfil.getFunctions();
					Iterator iterator = funcionesDelPerfil.iterator();
					while (iterator.hasNext()) {
						FunctionOperatorProfile funcionDelPerfil = (FunctionOperatorProfile) iterator.next();
						operador.removeFuncion(funcionDelPerfil.getFunction().getId());
					}
					// Removal goes through the iterator so the set can shrink while it is being
					// walked.
					iter.remove();
				}
			}
		}
	}

    private void validarPerfiles(String[] perfiles, Operador operador, boolean validarMinimos) throws ApplicationException {
        validateProfileBounds("ADP", perfiles, operador, validarMinimos, 3, "operator.profile.adp.error");
        validateProfileBounds("ACO", perfiles, operador, validarMinimos, 3, "operator.profile.aco.error");
    }

    private void validateProfileBounds(String profileBPK, String[] perfiles, Operador operator, boolean validarMinimos, int maxAssigned, String exceptionMessageResourceKey) throws ApplicationException {
        OperatorProfile profile = (OperatorProfile) retrieveByBusinessPK(manager, OperatorProfile.class, profileBPK);
        if (profile != null) {
            Long profileId = profile.getId();
            int operatorsWithProfile = this.assignedProfilesQuantity(profileId, operator);
            if (contains(perfiles, profileId.toString())) {
                // The limit counts other active operators only, so with maxAssigned 3 a fourth
                // operator selecting the profile is rejected, while re-saving one of the three is
                // not.
                if (operatorsWithProfile == maxAssigned) {
                    throw new ApplicationException(exceptionMessageResourceKey, new Exception());
                }
            }
            if (validarMinimos) {
                // When minimums are checked, the profile must remain on at least one operator:
                // either another active operator holds it or the operator being saved selects it.
                if ((operatorsWithProfile < 1) && !contains(perfiles, profileId.toString())) {
                    throw new ApplicationException("operator.profiles.minimum.error", new Exception());
                }
            }
        }
    }

    /**
     * @param profileId: Id del Profile
     * @param operator: operador que se esta guardando
     * @return la cantidad de operadores activos que contienen al Profile elegido,
     * sin contar al operador que se esta guardando
     */
    private int assignedProfilesQuantity(Long profileId, Operador operator) {
        int result = 0;
        Adherente adherent = operator.getAdherente();
        Set operatorsWithProfile = adherent.getActiveOperatorsWithProfile(profileId);
        Iterator iter = operatorsWithProfile.iterator();
        while (iter.hasNext()) {
            Operador operatorWithProfile = (Operador) iter.next();
            // An operator is identified by document type business key plus document number, so the
            // one being saved is excluded even when it is a separate instance.
            if (!(operatorWithProfile.getTipoDoc().getBusinessPK().equals(operator.getTipoDoc().getBusinessPK()) && operatorWithProfile.getNroDoc().equals(operator.getNroDoc()))) {
                result++;
        	}
        }
        return result;
    }

	private void validateMinimumProfiles(Adherente adherent) throws ApplicationException {
        OperatorProfile profile = (OperatorProfile) retrieveByBusinessPK(manager, OperatorProfile.class, "ADP");
        // Both ADP and ACO must each be held by at least one active operator; this check runs when
        // no administrator operator is supplied and the request is not an operator change.
        if ((adherent.getActiveOperatorsWithProfile(profile.getId()).size() < 1)) {
            throw new ApplicationException("operator.profiles.minimum.error", new Exception());
        }
        profile = (OperatorProfile) retrieveByBusinessPK(manager, OperatorProfile.class, "ACO");
        if ((adherent.getActiveOperatorsWithProfile(profile.getId()).size() < 1)) {
            throw new ApplicationException("operator.profiles.minimum.error", new Exception());
        }
	}

    private boolean contains(final String[] array, String element) {
        for (int i = 0; i < array.length; i++) {
            if (element.equals(array[i])) {
                return true;
            }
        }
        return false;
    }

	private void actualizarFuncionesDePerfiles(Adherente adherente, Operador operador, Boolean esAdministracion, String[] perfiles) throws Exception {
		Set perfilesActuales = getPerfilesOperador(operador, esAdministracion);
		List perfilesSeleccionados = Arrays.asList(perfiles);

		List perfilesActualesIds = new LinkedList();
		List perfilesBorradosIds = new LinkedList();
		
		if (perfilesActuales != null) {
			Iterator iter = perfilesActuales.iterator();
			while (iter.hasNext()) {
				PerfilEnOperador perfilOper = (PerfilEnOperador) iter.next();
				perfilesActualesIds.add(perfilOper.getIdProfile());
			}
		}
		
		Iterator iter = perfilesActualesIds.iterator();
		while (iter.hasNext()) {
			Long idPerfil = (Long) iter.next();
			// Selected profiles arrive as strings and current ids as Long, so the comparison uses
			// the id's string form; a selected "7" matches stored id 7.
			if (!perfilesSeleccionados.contains(idPerfil.toString())) {
				perfilesBorradosIds.add(idPerfil);
			}
		}
		
		perfilesSeleccionados = null;
		
		for (int i = 0; i < perfiles.length; i++) {
			// new Long throws NumberFormatException on a non-numeric profile string; a null entry
			// is skipped.
			if (perfiles[i] != null && !perfilesActualesIds.contains(new Long(perfiles[i]))) {
				
				OperatorProfile perfil = (OperatorProfile) retrieveByPK(manager, OperatorProfile.class, new Long(perfiles[i]));
				Set funcionesDelPerfil = perfil.getFunctions();

				// An existing PerfilEnOperador with this id is reused, so a profile is never
				// duplicated on the operator.
				PerfilEnOperador perfilEnOperador = operador.getPerfilEnOperador(perfil.getId());
				if (perfilEnOperador == null) {
					perfilEnOperador = new PerfilEnOperador();
					perfilEnOperador.setIdProfile(perfil.getId());
				}
				
				perfilEnOperador.setEsAdministracion(perfil.getAdministration());
				operador.addPerfil(perfilEnOperador);
				
				Iterator iter1 = funcionesDelPerfil.iterator();
				while (iter1.hasNext()) {
					FunctionOperatorProfile funcionDelPerfil = (FunctionOperatorProfile) iter1.next();
					Long idFuncionDelPerfil = funcionDelPerfil.getFunction().getId();
					// Si la funcion del perfil existe en el contrato del adherente
					if (getAltaAdherenteServiceLocal().existFunctionOnContract(adherente.getContract(), idFuncionDelPerfil)) {
						boolean agregar = true;
						// Plain profiles always grant their functions; administration or signatory
						// profiles grant them only when the operator is a signatory, so a
						// non-signatory keeps the profile record without its functions.
						if (!perfil.getAdministration() && !perfil.getFirmantes()) {
							agregarFuncionAOperador(idFuncionDelPerfil, operador);
						}
						else {
							// El perfil es de administracion o de firmantes:
							// solo se agrega la funcion si el operador es firmante
							if (operador.esFirmante()) {
								agregarFuncionAOperador(idFuncionDelPerfil, operador);
							}
						}
					}
				}
			}
		}
		// Borrado de funciones perfiles asociadas al operador
		Iterator iter1 = perfilesBorradosIds.iterator();
		while (iter1.hasNext()) {
			Long idPerfilBorrado = (Long) iter1.next();
			// Profiles dropped from the selection are processed after new ones are added, so a
			// function shared by a kept-new profile and a dropped one is removed here; the order
			// decides the final function set.
			OperatorProfile perfil = (OperatorProfile) retrieveByPK(manager, OperatorProfile.class, idPerfilBorrado);
			Set funcionesDelPerfil = perfil.getFunctions();
			
			Iterator iterator = funcionesDelPerfil.iterator();
			while (iterator.hasNext()) {
				FunctionOperatorProfile funcion = (FunctionOperatorProfile) iterator.next();
				operador.removeFuncion(funcion.getFunction().getId());
			}
			
			operador.removePerfil(idPerfilBorrado);
		}
	}
}
