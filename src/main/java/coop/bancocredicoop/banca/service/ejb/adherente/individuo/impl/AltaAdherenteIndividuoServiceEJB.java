/*
 * Runs the automatic enrollment of individual adherents. It loads pending
 * AltaAutomaticaAdherenteBPI requests and checks each one against an ordered list of
 * preconditions. For each request that passes, it builds an Adherente with its contract, accounts,
 * cards, operator and signature schemes from data read through DataSourceServiceLocal, stores it
 * and stamps the request. altaAutomaticaBancaPersonal drives the batch and calls procesarAltasBPI
 * through the local EJB view, so each request runs in its own new transaction, while a static flag
 * shows the batch is running. Separate entry points cancel old requests in bulk and list processed
 * ones as DTOs.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.individuo.impl;

import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.Salesman;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.limit.LimitType;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.AltaAutomaticaAdherente;
import coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceService;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteSettingsServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.dto.adherente.FiltroAltaAutomaticaDTO;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.banca.domain.location.Province;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * The bean has both a remote and a local view. altaAutomaticaBancaPersonal looks up the local view
 * so that calls to procesarAltasBPI pass through the container and get its REQUIRES_NEW attribute.
 */
@Stateless
@Remote(AltaAdherenteIndividuoService.class)
@RemoteBinding(jndiBinding = "AltaAdherenteIndividuoServiceEJB/remote")
@Local(AltaAdherenteIndividuoServiceLocal.class)
@LocalBinding(jndiBinding = "AltaAdherenteIndividuoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AltaAdherenteIndividuoServiceEJB extends AltaAutomaticaAdherente implements
		AltaAdherenteIndividuoService, AltaAdherenteIndividuoServiceLocal {

	/**
	 * log4J Logger.
	 */
	private static Logger logger = Logger.getLogger(AltaAdherenteIndividuoServiceEJB.class);

	/**
	 * EntityManager for persistence unit A0. Every retrieveByPK, retrieveByBusinessPK, store,
	 * select and executeUpdate in this class goes through it, so all entities built for one
	 * request join the transaction of the calling method.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	/**
	 * Supplies personal data, accounts, cards, email and enablement status, each keyed by document
	 * type, number and issuing province. It is also handed to three of the preconditions built in
	 * generarListaPrecondiciones.
	 */
	@EJB(mappedName = "DataSourceServiceEJB/local")
	private DataSourceServiceLocal dataSourceServiceEJB;

	@EJB(mappedName = "ContratoServiceEJB/local")
	private ContratoServiceLocal contratoServiceEJB;

	/**
	 * Used only by crearComponentesContrato to get the component lists of a package.
	 */
	@EJB(mappedName = "CommonQueriesServiceEJB/local")
	private CommonQueriesServiceLocal cqsEJB;

	/**
	 * Used by crearOperador to resolve the initial operator status for a TipoAccion.
	 */
	@EJB(mappedName = "AltaXMLAdherenteSettingsServiceEJB/local")
	protected AltaXMLAdherenteSettingsServiceLocal settings;

	/**
	 * Semaforo para registrar si se esta ejecutando el proceso de alta automatica de adherentes
	 */
	private static boolean semaforo = false;

	/**
	 * Obtiene los ids de las solicitudes de alta automatica BPI NO procesadas segun el
	 * criterio determinado en el query alta.automatica.search.no.procesados.
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<Long> obtenerContratosPorProcesar() throws Exception {
		try {
			// The named query is given an empty parameter map. Its rows are cast to List<Long>, so
			// it must select request ids; procesarAltasBPI later loads each request from its id.
			NamedQuery query = new NamedQuery(AltaAutomaticaAdherenteBPI.class,
					"alta.automatica.search.no.procesados");

			Map<String, Object> parameters = CollectionFactory.createMap();
			query.setParameters(parameters);

			return (List<Long>) select(this.manager, query);
		} catch (Exception ex) {
			logger.error("Excepcion en metodo obtenerContratosPorProcesar() - " + ex.getMessage(),
					ex);
			// Rethrown after logging, so altaAutomaticaBancaPersonal also logs the failure and
			// still resets the flag in its finally block.
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean procesoActivo() {
		// Reads the static flag, which is shared by every instance of this bean in the JVM. It is
		// true from the start of altaAutomaticaBancaPersonal until its finally block runs,
		// including when the batch ends with an exception.
		return semaforo;
	}

	/**
	 * Metodo principal de procesamiento de altas.
	 * 
	 * @throws Exception
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void altaAutomaticaBancaPersonal() throws Exception {
		// The flag is set inside the try, so the finally block clears it even when loading the ids
		// or building the preconditions fails.
		try {
			// Marcando el Semaforo como Verdadero porque esta corriendo el proceso de alta
			// automatica
			semaforo = true;

			logger.info("COMIENZA EL PROCESO DE ALTA AUTOMATICA DE ADHERENTES INDIVIDUO");

			// Ids are read once, before any request is processed. Requests that arrive after this
			// point wait for the next run.
			List<Long> idSolicitudes = obtenerContratosPorProcesar();
			// One precondition list is built and shared by every request. Its order matters
			// because cumpleCondiciones stops at the first check that fails.
			List<? extends Precondicion> precondiciones = generarListaPrecondiciones();

			// Las transacciones de cada alta se administran en procesarAltasBPI.
			if (!CollectionUtils.isEmpty(idSolicitudes)) {
				logger.info("Cantidad de altas a procesar: " + idSolicitudes.size());
				for (Long idSolicitud : idSolicitudes) {
					try {
						// Calling procesarAltasBPI through the looked-up local bean, rather than
						// on this, makes the container start a new transaction for each request. A
						// failing request then rolls back only its own adherent, XML and request
						// update.
						AltaAdherenteIndividuoServiceLocal aaisl = (AltaAdherenteIndividuoServiceLocal) ServiceLocator
								.getInstance().getLocalEJBInstance(
										AltaAdherenteIndividuoService.class);
						aaisl.procesarAltasBPI(precondiciones, idSolicitud);
					} catch (Exception ex) {
						// Each per-request exception is logged with its id and swallowed, so the
						// loop goes on with the remaining ids.
						logger.error(
								"Metodo procesarAltasBPI lanza exception procesando idSolicitud["
										+ idSolicitud + "]", ex);
					}
				}
			} else {
				logger.info("NO SE ENCONTRARON SOLICITUDES DE ALTAS INDIVIDUO PARA PROCESAR");
			}

		} catch (Exception ex) {
			logger.error("SE PRODUCE UNA EXCEPTION EN EL PROCESO DE ALTA AUTOMATICA DE ADHERENTES INDIVIDUO");
			logger.error("Error en el metodo altaAutomaticaBancaPersonal() causado por esta exception: ",
					ex);
			// Only errors outside the per-request loop reach this point, for example from loading
			// ids. They are rethrown after logging.
			throw ex;
		} finally {
			logger.info("FINALIZA EL PROCESO DE ALTA AUTOMATICA DE ADHERENTES INDIVIDUO");
			// Devolviendo el Semaforo como Falso porque finaliza el proceso de alta automatica
			semaforo = false;
		}
	}

	/**
	 * Analiza que el adherente individuo cumpla las condiciones necesarias para entrar en el
	 * proceso de alta automatica y la procesa.
	 * 
	 * @param precondiciones
	 * @param idSolicitud
	 * @throws Exception
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void procesarAltasBPI(List<? extends Precondicion> precondiciones, Long idSolicitud)
			throws Exception {
		// The request is loaded by primary key inside the new transaction. If any precondition
		// fails, nothing is written and the request stays unprocessed.
		AltaAutomaticaAdherenteBPI solicitud = retrieveByPK(
				this.manager, AltaAutomaticaAdherenteBPI.class, idSolicitud);
		if (cumpleCondiciones(precondiciones, solicitud)) {
			// crearAdherente builds the whole object graph in memory and throws instead of
			// returning null, so the stores below always get a complete adherent.
			Adherente adherente = crearAdherente(solicitud.getTipoDoc().getBusinessPK(),
					solicitud.getNroDoc(), solicitud.getProvDoc().getBusinessPK());
			// Stores run in this order: the adherent, then the XML the superclass builds from it,
			// then the updated request. All of them share this REQUIRES_NEW transaction.
			store(this.manager, adherente);
			store(this.manager, super.crearXMLAdherente(this.manager, adherente));
			solicitud.setFechaProcesoAlta(DateUtils.getToday());
			// The message field receives the mainframe id that crearAdherente drew from
			// adherent_sequence as its last step.
			solicitud.setMsgProcesoAlta(adherente.getIdMainframe());
			store(this.manager, solicitud);
			// registrarSegundoFactor runs after the stores but in the same transaction. If it
			// throws, the adherent, its XML and the request stamp are all rolled back.
			super.registrarSegundoFactor(adherente);
			logger.info("SE COMPLETA EL PROCESO DE ALTA PARA: "
					+ adherente.getRazonSocial()
					+ " - DOCUMENTO: "
					+ solicitud.getTipoDoc().getBusinessPK().trim()
					+ "-"
					+ solicitud.getNroDoc().trim()
					+ "-"
					+ solicitud.getProvDoc().getBusinessPK()
					+ " - ADHERENTE BANCA:["
					+ adherente.getId()
					+ "]"
					+ " - ADHERENTE MAINFRAME:[" + adherente.getIdMainframe() + "]");
		}
	}

	/**
	 * Genera el adherente individuo completando los datos necesarios
	 * 
	 * @param tipoDocumento
	 * @param numeroDocumento
	 * @param emisorDocumento
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Adherente crearAdherente(String tipoDocumento, String numeroDocumento,
			String emisorDocumento) throws Exception {
		Adherente adherente = null;

		// The map must hold the keys apellido and nombre, which are trimmed below, plus cuit and
		// sucursal. The same map is passed to crearDomicilioAdherente and crearSucursal.
		Map<String, String> datosPersonales = (Map<String, String>) this.dataSourceServiceEJB
				.obtenerDatosPersonalesEnBUP(tipoDocumento, numeroDocumento, emisorDocumento);

		List<Map<String, Object>> cuentasBUP = null;
		cuentasBUP = this.dataSourceServiceEJB.obtenerCuentasPersonaFisica(tipoDocumento,
				numeroDocumento, emisorDocumento);

		// With no accounts, no adherent is built and the else branch throws. With accounts, the
		// adherent is filled in the order below.
		if (!CollectionUtils.isEmpty(cuentasBUP)) {
			adherente = new Adherente();

			adherente.setCreationDate(new Timestamp(DateUtils.getToday().getTime()));
			adherente.setTipoDoc(retrieveByBusinessPK(this.manager,
					TipoDocumento.class, tipoDocumento));
			adherente.setNroDoc(numeroDocumento);
			adherente.setProvDoc(retrieveByBusinessPK(this.manager, Province.class,
					emisorDocumento));
			// For example, apellido "PEREZ  " and nombre " JUAN" give razonSocial "PEREZ JUAN".
			String razonSocial = datosPersonales.get("apellido").trim() + " "
					+ datosPersonales.get("nombre").trim();
			logger.info("CREANDO ADHERENTE INDIVIDUO PARA: " + razonSocial + " CON DOCUMENTO: "
					+ tipoDocumento + "-" + numeroDocumento + "-" + emisorDocumento);
			adherente.setRazonSocial(razonSocial);
			adherente.setCuit(datosPersonales.get("cuit"));
			adherente.setDomicilio(super.crearDomicilioAdherente(this.manager, datosPersonales));
			
			adherente.setSucursal(crearSucursal(datosPersonales));
			
			AdherentType tipoAdherente = crearTipoAdherente();
			adherente.setAdherentType(tipoAdherente);
			adherente.setStatus(super.crearEstadoAdherente(this.manager));

			// crearContrato must run before crearInformacionAdicional, which reads the contract
			// salesman to set the channel. It must also run before the account and operator steps,
			// which read the contract components.
			crearContrato(adherente);

			crearInformacionAdicional(adherente);

			// The enablement status is read from the stored document fields of the adherent and
			// passed on to crearCuentas.
			String estadoHabilitacionAdherente = this.dataSourceServiceEJB.obtenerEstadoHabilitacionPersona(adherente.getTipoDoc()
					.getBusinessPK(), adherente.getNroDoc(), adherente.getProvDoc()
					.getBusinessPK());

			// If crearCuentas returns false, the whole request fails with a message saying no
			// account was created because they all belong to the bank's internal branches.
			if (!super.crearCuentas(this.manager, cuentasBUP, adherente,
					estadoHabilitacionAdherente, null, null, null))
				throw ExceptionFactory.createProgramException("Error en la creacion de cuentas para la persona["
						+ adherente.getTipoDoc().getBusinessPK()
						+ "-"
						+ adherente.getNroDoc()
						+ "-"
						+ adherente.getProvDoc().getBusinessPK()
						+ "]"
						+ " - No se crea ninguna cuenta por pertenecer a sucursales internas del Banco");

			// Each account of an allowed type triggers crearComponentesCuentas. That method links
			// all of the adherent's accounts, not only this one, to every contract component.
			for (Account cuenta : (Set<Account>) adherente.getAccounts()) {
				if (super.cuentaPerteneceATiposPermitidos(cuenta))
					crearComponentesCuentas(adherente);
			}

			// Cards are fetched with the same document triple, and the superclass turns them into
			// entities on the adherent.
			List<Map<String, Object>> tarjetasBUP = this.dataSourceServiceEJB.obtenerTarjetasCabal(
					adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc(), adherente
							.getProvDoc().getBusinessPK());

			super.crearTarjetasCabal(this.manager, adherente, tarjetasBUP);

			// The operator is created after the accounts and the contract, because crearOperador
			// grants it access to every account and derives its components and functions from the
			// contract.
			crearOperador(adherente, datosPersonales.get("nombre").trim(),
					datosPersonales.get("apellido").trim());

			// Accounts of type "3" get no signature scheme. Every other account gets one whose
			// only signatory is the first operator in the set, the one crearOperador just added.
			for (Account cuenta : (Set<Account>) adherente.getAccounts()) {
				if (!(String.valueOf("3").equals(cuenta.getType())))
					crearEsquemaFirma(cuenta, (Operador) adherente.getOperadores().iterator().next());
			}

			// The mainframe id is the next adherent_sequence value, taken as the last step. A
			// request that fails at any earlier step never draws a number.
			adherente.setIdMainframe(String
					.valueOf(((SequenceServiceLocal) ServiceLocator
							.getInstance()
							.getLocalEJBInstance(SequenceService.class)).getNextSequenceNumber("adherent_sequence")));

		} else {
			// Reached when the data source returns null or an empty account list for the document.
			String msg = "Error en altaAutomaticaBancaPersonal: No existen cuentas para TipoDoc:"
					+ tipoDocumento
					+ " - NroDoc:"
					+ numeroDocumento
					+ " - ProvDoc:"
					+ emisorDocumento;
			logger.error(msg);
			throw ExceptionFactory.createProgramException(msg);
		}

		return adherente;
	}

	/**
	 * Obtiene la sucursal parametrizada
	 * 
	 * @param datosPersonales
	 *            datos personales de BUP
	 * @return sucursal seleccionada
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Sucursal crearSucursal(Map<String, String> datosPersonales) throws Exception {
		try {

			// The branch is looked up by the code found under the key sucursal in the personal
			// data.
			NamedQuery query = new NamedQuery(Sucursal.class, "sucursal.find.by.code");
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("code", datosPersonales.get("sucursal"));

			query.setParameters(parameters);
			List<Map<String, Object>> resultado = (List<Map<String, Object>>) this.select(
					this.manager, query);
			Iterator<Map<String, Object>> itSucursales = resultado.iterator();

			// If no branch has that code, the request fails instead of creating an adherent
			// without a branch.
			if (!itSucursales.hasNext()) {
				String msg = "Error en altaAutomaticaBancaPersonal: No tiene sucursal valida: "
						+ datosPersonales.get("sucursal");
				logger.error(msg);
				throw ExceptionFactory.createProgramException(msg);
			}

			// The query elements are Sucursal entities despite the declared map element type. When
			// several rows match, only the first is used.
			Sucursal sucursal = (Sucursal) itSucursales.next();

			return (sucursal);

		} catch (Exception ex) {
			logger.error("Excepcion en metodo crearSucursal - " + ex.getMessage(), ex);
			throw ex;
		}

	}

	/**
	 * Obtiene el tipo de adherente asociado
	 * 
	 * @return tipo de adherente
	 * @throws Exception
	 */
	private AdherentType crearTipoAdherente() throws Exception {
		try {
			// The adherent type is the record with business key 1L, decoded from the string "1".
			AdherentType tipoAdherente = retrieveByBusinessPK(this.manager,
					AdherentType.class, Long.decode("1"));

			return tipoAdherente;

		} catch (Exception ex) {
			logger.error("Excepcion en metodo - " + ex.getMessage(), ex);
			throw ex;
		}

	}

	/**
	 * Crea el contrato para el adherente seleccionado
	 * 
	 * @param adherente
	 * @throws Exception
	 *             en caso de error
	 */
	private void crearContrato(Adherente adherente) throws Exception {
		try {
			Contract contrato = new Contract();

			// The contract is based on the package with key PKConstants.PAQUETE_BANCA_INDIVIDUO,
			// and its current price is copied onto the contract.
			com.dorberio.cbank.domain.component.Package paquete = retrieveByPK(
					this.manager, com.dorberio.cbank.domain.component.Package.class,
					PKConstants.PAQUETE_BANCA_INDIVIDUO);
			contrato.setPackage(paquete);
			contrato.setPrice(paquete.getPrice());
			contrato.setPurchaseDate((Calendar.getInstance()).getTime());
			// The superclass fills in the adhesion data, with the flag "S", for this contract.
			super.crearAdhesion(this.manager, contrato, "S");
			contrato.setBonusPackage(contrato.getPackage().getBonusPackage());
			contrato.setBonusOptionalsComponents(new Boolean(false));
			// The salesman business key "GENERICO" is later resolved to a Salesman entity in
			// crearInformacionAdicional, so a Salesman with that key must exist or that step
			// fails.
			contrato.setSalesman("GENERICO");

			// Components are added before commissions are computed. Commissions come from the
			// contract service and depend only on the package.
			crearComponentesContrato(contrato);

			contrato.setComisiones(this.contratoServiceEJB.crearComisionesContrato(paquete));

			// Once added, the contract is what adherente.getContract() returns to the later steps
			// of crearAdherente.
			adherente.addContract(contrato);

		} catch (Exception ex) {
			logger.error("Excepcion en metodo crearContrato - " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Genera la informacion adicional del adherente
	 * 
	 * @param adherente
	 * @throws SQLException
	 *             en caso de error
	 */
	private void crearInformacionAdicional(Adherente adherente) throws SQLException {
		// The email is read from the data source by the stored document fields of the adherent and
		// may be whatever that source returns.
		String email = this.dataSourceServiceEJB.obtenerEMailPersona(adherente.getTipoDoc()
				.getBusinessPK(), adherente.getNroDoc(), adherente.getProvDoc().getBusinessPK());

		adherente.setMail(email);
		// The adherent starts with zero certifiable PCs.
		adherente.setMaxCertifiablePcs(Short.decode("0"));

		// Each adherent gets one NonLocalId target with a fixed application, table and key.
		NonLocalId target = new NonLocalId();
		target.setApplicationDescription("CDCS Database");
		target.setTable("CDCS_TARGETS");
		target.setNonLocalKey("ADHERENTEBI");

		adherente.addTarget(target);
		adherente.setSegment("4");

		// Relies on crearContrato having run, because getContract() must return the contract with
		// the salesman set.
		String salesmanBPK = adherente.getContract().getSalesman();

		Salesman salesman = retrieveByBusinessPK(this.manager, Salesman.class,
				salesmanBPK);
		// The adherent channel is the business key of the channel of the resolved salesman.
		adherente.setChannel(salesman.getChannel().getBusinessPK());
	}

	/**
	 * Crea los componentes del contrato
	 * 
	 * @param contract
	 * @throws Exception
	 *             en caso de error
	 */
	@SuppressWarnings("unchecked")
	private void crearComponentesContrato(Contract contract) throws Exception {
		try {
			// The package id is passed as a string, and the result is a map of component lists.
			Map<String, Object> componentesPaqueteMap = this.cqsEJB.getComponentsFromPackage(contract
					.getPackage().getId().toString());

			// Only the basic_components entry is read. Each element is a map whose id value is a
			// String, converted to Long in the loop.
			List<Map<String, Object>> componentesPaqueteBasicos = (List<Map<String, Object>>) componentesPaqueteMap
					.get("basic_components");

			for (Map<String, Object> cp : componentesPaqueteBasicos) {
				String id = (String) cp.get("id");
				// Each basic component is loaded as a PackageComponent entity and turned into one
				// contract component.
				PackageComponent componentePaquete = retrieveByPK(this.manager,
						PackageComponent.class, new Long(id));
				contract.addContractComponent(crearComponenteContrato(componentePaquete));
			}

		} catch (Exception ex) {
			logger.error("Excepcion en metodo crearComponentesContrato - " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Crea los componentes asociados al contrato
	 * 
	 * @param componentePaquete
	 * @return contractComponent
	 */
	@SuppressWarnings("unchecked")
	private ContractComponent crearComponenteContrato(PackageComponent componentePaquete) {
		ContractComponent contractComponent = new ContractComponent();
		// The optional flag and the price are copied from the package component, and the purchase
		// date is now.
		contractComponent.setPackageComponent(componentePaquete);
		contractComponent.setOptional(componentePaquete.getOptional());
		contractComponent.setPrice(componentePaquete.getPrice());
		contractComponent.setPurchaseDate((Calendar.getInstance()).getTime());

		// Each bank limit of the package component becomes a new limit on the contract component.
		for (Limit lcp : (Set<Limit>) componentePaquete.getBankLimits()) {
			contractComponent.addLimit(crearLimiteComponenteContrato(lcp));
		}

		return contractComponent;

	}

	/**
	 * Crea un limite de componente de contrato a partir del limite del componente de paquete
	 * 
	 * @param lcp
	 * @return limite
	 */
	private Limit crearLimiteComponenteContrato(Limit lcp) {

		Limit limite = new Limit();
		// Each new limit gets type PKConstants.LIMITE_BANCO_POR_SERVICIO whatever the type of the
		// source limit. The currency is looked up again by business key, and the amount is copied.
		limite.setLimitType(retrieveByBusinessPK(this.manager, LimitType.class,
				PKConstants.LIMITE_BANCO_POR_SERVICIO));
		limite.setCurrency(retrieveByBusinessPK(this.manager, Currency.class, lcp
				.getCurrency().getBusinessPK()));
		limite.setAmount(lcp.getAmount());

		return limite;
	}

	/**
	 * Crea el esquema de firma para la cuenta dada
	 * 
	 * @param cuenta
	 * @param operador
	 */
	private void crearEsquemaFirma(Account cuenta, Operador operador) {

		Set<SignatureScheme> esquemasFirma = new HashSet<SignatureScheme>();

		// The scheme is enabled, has a single signatory and starts with an empty limit set before
		// it is attached to the account.
		SignatureScheme esquema = new SignatureScheme();
		esquema.setEnabled(new Boolean(true));
		esquema.addSignatoryOperator(operador);
		esquema.setSchemeLimits(new HashSet<Limit>());

		esquemasFirma.add(esquema);

		cuenta.addSignatureScheme(esquema);
	}

	/**
	 * Crea los componentes asociados a cada cuenta
	 * 
	 * @param adherente
	 */
	@SuppressWarnings("unchecked")
	private void crearComponentesCuentas(Adherente adherente) {
		// Every account is linked to every contract component in both directions. For example, two
		// accounts and three components give six links.
		Set<Account> cuentas = adherente.obtenerCuentas();
		Set<ContractComponent> componentes = adherente.getContract().getContractComponents();

		for (Account cuenta : cuentas) {

			// The account component set is replaced with an empty one before linking, so
			// components attached earlier to that account are dropped.
			cuenta.setComponents(CollectionFactory.createSet());

			for (ContractComponent componente : componentes) {
				cuenta.addComponent(componente);
				componente.addAccount(cuenta);
			}
		}
	}

	/**
	 * Crea el operador
	 * 
	 * @param adherente
	 * @param nombre
	 * @param apellido
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void crearOperador(Adherente adherente, String nombre, String apellido)
			throws Exception {
		Operador operador = new Operador();
		// The operator copies the document type, number and issuing province of the adherent.
		operador.setAdherente(adherente);
		operador.setName(nombre);
		operador.setLastName(apellido);
		operador.setTipoDoc(adherente.getTipoDoc());
		operador.setNroDoc(adherente.getNroDoc());
		operador.setProvinciaEmisora(adherente.getProvDoc());
		operador.setCreationDate((Calendar.getInstance()).getTime());
		operador.setIsSecure(new Boolean(true));
		// The last password change is set to 1 January 1900, because GregorianCalendar months
		// start at 0.
		operador.setFechaUltCambioClave(new GregorianCalendar(1900, 0, 1).getTime());

		// The initial status is the one the settings service returns for the action
		// PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE.
		TipoAccion tipoAccion = retrieveByBusinessPK(this.manager, TipoAccion.class,
				PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE);
		operador.setStatus(this.settings.obtenerEstadoOperador(tipoAccion));
		operador.setActive(null);
		// The collections start empty and are replaced below by the account, component and
		// function sets.
		operador.setComponents(CollectionFactory.createSet());
		operador.setFunctionsOperator(CollectionFactory.createSet());
		operador.setOperatorAccounts(new HashSet<OperatorAccounts>());
		operador.setIsSignatory(new Boolean(true));
		operador.setDailyAmountLimits(new HashSet<Limit>());

		// One OperatorAccounts entry is created for each account of the adherent, and the set then
		// replaces the empty one.
		Set<OperatorAccounts> cuentasOperador = new HashSet<OperatorAccounts>();
		for (Account cuentaAdherente : (Set<Account>) adherente.getAccounts()) {
			crearCuentasOperador(cuentasOperador, operador, cuentaAdherente);
		}

		operador.setOperatorAccounts(cuentasOperador);

		// Components come from the package components of the adherent, and functions come from the
		// contract components.
		crearComponentesOperador(adherente, operador);

		crearFuncionesOperador(adherente, operador);

		// The operator is attached last. crearAdherente then reads it as the first element of
		// getOperadores().
		adherente.addOperador(operador);
	}

	/**
	 * Asocia las cuentas al operador
	 * 
	 * @param cuentasOperador
	 * @param operador
	 * @param cuentaAdherente
	 */
	private void crearCuentasOperador(Set<OperatorAccounts> cuentasOperador, Operador operador,
			Account cuentaAdherente) {
		OperatorAccounts oac = new OperatorAccounts();
		// The operator gets read, write and sign rights on the account, with the link enabled and
		// no expiration date.
		oac.setIsReadable(new Boolean(true));
		oac.setIsWritable(new Boolean(true));
		oac.setIsSignatory(new Boolean(true));
		oac.setEnabled(new Boolean(true));
		oac.setExpirationDate(null);
		oac.setSchemaComposition(null);
		oac.setOperator(null);
		oac.setOperator(operador);
		oac.setAccount(cuentaAdherente);

		cuentasOperador.add(oac);

	}

	/**
	 * Crea los componentes asociados al operador
	 * 
	 * @param adherente
	 * @param operador
	 * @throws Exception
	 *             en caso de error
	 */
	private void crearComponentesOperador(Adherente adherente, Operador operador)
			throws Exception {

		// One enabled ComponentOperator with an empty service-limit set is created for each
		// package component of the adherent.
		Set<PackageComponent> packageComponents = adherente.obtainPackageComponents();

		for (PackageComponent pc : packageComponents) {
			ComponentOperator co = new ComponentOperator();
			co.setComponent(pc.getComponent());
			co.setServiceLimits(CollectionFactory.createSet());
			co.setEnabled(new Boolean(true));
			operador.addComponent(co);
		}
	}

	/**
	 * Crea las funciones para el operador dado
	 * 
	 * @param adherente
	 * @param operador
	 * @throws Exception
	 *             en caso de error
	 */
	@SuppressWarnings("unchecked")
	private void crearFuncionesOperador(Adherente adherente, Operador operador) throws Exception {
		// One enabled FunctionOperator without expiration is built for each function of each
		// contract component. The resulting set replaces the operator's current function set.
		Set<FunctionOperator> funcionesOperador = new HashSet<FunctionOperator>();
		for (ContractComponent cc : (Set<ContractComponent>) adherente.getContract().getContractComponents()) {
			for (Function f : (Set<Function>) cc.getPackageComponent().getComponent().getFunctions()) {
				FunctionOperator funcionOperator = new FunctionOperator();
				funcionOperator.setEnabled(new Boolean(true));
				funcionOperator.setExpirationDate(null);
				funcionOperator.setFunction(f);

				funcionesOperador.add(funcionOperator);
			}
		}
		operador.setFunctionsOperator(funcionesOperador);
	}

	/**
	 * Genera una lista de precondiciones
	 * 
	 * @return List<Precondicion>
	 */
	private List<? extends Precondicion> generarListaPrecondiciones() {
		// The checks run in this order: active banking, person in BUP, accounts in BUP, then BCRA
		// disqualification. The last three query the data source.
		List<Precondicion> precondiciones = new ArrayList<Precondicion>();

		Precondicion analisisExistenciaBancaActiva = new AnalisisExistenciaBancaActiva();
		precondiciones.add(analisisExistenciaBancaActiva);

		Precondicion analisisExistenciaPersonaEnBUP = new AnalisisExistenciaPersonaEnBUP(
				this.dataSourceServiceEJB);
		precondiciones.add(analisisExistenciaPersonaEnBUP);

		Precondicion analisisExistenciaCuentasEnBUP = new AnalisisExistenciaCuentasEnBUP(
				this.dataSourceServiceEJB);
		precondiciones.add(analisisExistenciaCuentasEnBUP);

		Precondicion analisisPersonaInhabilitadaBCRA = new AnalisisPersonaInhabilitadaBCRA(
				this.dataSourceServiceEJB);
		precondiciones.add(analisisPersonaInhabilitadaBCRA);

		return precondiciones;
	}

	/**
	 * Verifica si se cumplen las condiciones para una solicitud de alta automatica
	 * 
	 * @param precondiciones
	 * @param adherenteIndividuo
	 * @throws Exception
	 */
	private boolean cumpleCondiciones(List<? extends Precondicion> precondiciones,
			AltaAutomaticaAdherenteBPI adherenteIndividuo) throws Exception {
		// The loop stops at the first failing check and returns false. An empty list returns true.
		// Exceptions thrown by a check reach procesarAltasBPI and end that request.
		for (Precondicion precondicion : precondiciones) {
			if (!precondicion.check(adherenteIndividuo)) {
				return (false);
			}
		}
		return (true);
	}

	/**
	 * Registra en AltaAutomaticaAdherenteBPI resultado del proceso (adherente creado o error en
	 * proceso).
	 * 
	 * @param adherenteIndividuo
	 */
	public void registrarProcesoAlta(AltaAutomaticaAdherenteBPI adherenteIndividuo) {
		try {
			// Stores in the caller's transaction. Failures are only logged, so the caller is not
			// told that the store failed.
			store(this.manager, adherenteIndividuo);
		} catch (Exception ex) {
			logger.error("Excepcion en registrarProcesoAlta:" + ex.getMessage(), ex);
		}
	}

	/**
	 * Cancela las solicitudes que tengan fecha de alta anterior a la pasada como parametro para
	 * todas aquellas solicitudes NO GENERADAS
	 * 
	 * @param fechaTrabajo
	 *            fecha en la que se ejecuta actualmente el proceso
	 * @param distancia
	 *            en meses de la fecha contra la que se deben evaluar las solicitudes cargadas
	 * @return int cantidad de solicitudes canceladas
	 * @throws RemoteException
	 * @throws Exception
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public int cancelarSolicitudes(Date fechaTrabajo, int distancia) throws RemoteException,
			Exception {

		int cantidadCancelaciones = 0;
		// The formatter is used only for the log line.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			logger.info("COMIENZA LA CANCELACION DE SOLICITUDES HISTORICAS EN EL PROCESO DE ALTA AUTOMATICA DE ADHERENTES INDIVIDUO");
			Map<String, Object> parameters = CollectionFactory.createMap();
			parameters.put("fechaActual", fechaTrabajo);
			// The limit date is fechaTrabajo moved back by distancia months. For example,
			// distancia 6 makes the limit six months before fechaTrabajo.
			parameters.put("fechaLimite", DateUtils.increaseMonths(fechaTrabajo, -distancia));
			parameters.put("mensaje", "Anulacion: Solicitud Historica");

			// The named update applies both dates and the cancellation message and returns the
			// number of rows it changed.
			cantidadCancelaciones = executeUpdate(this.manager,
					"alta.automatica.cancelar.solicitudes", parameters);

			// The limit date is computed again here only to log it.
			logger.info("PARAMETROS: FECHA DE TRABAJO [" + sdf.format(fechaTrabajo)
					+ "] - MESES ANTICIPACION [" + distancia + "] "
					+ "=> FECHA LIMITE DEFINIDA ["
					+ sdf.format(DateUtils.increaseMonths(fechaTrabajo, -distancia)) + "]");

			logger.info("SE CANCELAN [" + cantidadCancelaciones
					+ "] SOLICITUDES POR EXCESO DE FECHA LIMITE DEFINIDA");
			logger.info("FINALIZA LA CANCELACION DE SOLICITUDES HISTORICAS EN EL PROCESO DE ALTA AUTOMATICA DE ADHERENTES INDIVIDUO");

			return cantidadCancelaciones;
		} catch (Exception e) {
			logger.error("Excepcion en metodo cancelarSolicitudes()", e);

			throw e;
		}
	}

	/**
	 * Altas automaticas BPI processed between the filter dates (dd/MM/yyyy), optionally by
	 * document number (LIKE, the caller supplies any wildcards).
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Collection find(FiltroAltaAutomaticaDTO filtro) throws Exception {
		Map<String, Object> parameters = CollectionFactory.createMap();
		// Both dates are parsed as dd/MM/yyyy and compared on fechaProcesoAlta with BETWEEN, which
		// includes both ends.
		parameters.put("fechaDesde", DateUtils.getDateFromString(filtro.getFechaDesde(), "dd/MM/yyyy"));
		parameters.put("fechaHasta", DateUtils.getDateFromString(filtro.getFechaHasta(), "dd/MM/yyyy"));
		String query = "FROM AltaAutomaticaAdherenteBPI alta WHERE alta.fechaProcesoAlta BETWEEN :fechaDesde AND :fechaHasta";
		// The document filter is added only when nroDoc is neither null nor empty. The value is
		// used as given in the LIKE.
		if (filtro.getNroDoc() != null && !filtro.getNroDoc().equals("")) {
			parameters.put("nroDoc", filtro.getNroDoc());
			query = query + " AND alta.nroDoc LIKE :nroDoc";
		}
		List altas = CollectionFactory.createList();
		// Each matching request is converted to a DTO, so callers receive DTOs instead of
		// entities.
		for (Object alta : select(this.manager, new ManualQuery(AltaAutomaticaAdherenteBPI.class, query, parameters))) {
			altas.add(BancaPersistible2DTO.convertToAltaAdherenteIndividuoDTO((AltaAutomaticaAdherenteBPI) alta));
		}
		return altas;
	}
}
