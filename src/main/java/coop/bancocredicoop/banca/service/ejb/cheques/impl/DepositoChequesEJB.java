/*
 * Runs the mobile cheque-deposit flow for one adherente, taking the adherente and operator ids
 * from the context map. A capture enters through persistirOperacion, which checks the schedule and
 * the amount and count limits against the parameters in force and stores the capture as pending.
 * marcarOperacionAutorizada or rechazarOperacion then move pending records on. persistirZip writes
 * each authorized record into a zip in the configured folder and flags it as informed, so
 * authorization must come before the zip. An operator's usable accounts come from its operator
 * record and the account links persistirPermisos creates. Parameter rows stay in force while their
 * activo date is null, and updateParametros closes the current row before adding its replacement.
 */
package coop.bancocredicoop.banca.service.ejb.cheques.impl;

import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.OperadorDatosPersonales;
import com.dorberio.cbank.domain.cheques.ChequeMovilDepositos;
import com.dorberio.cbank.domain.cheques.ChequeMovilDepositosCuenta;
import com.dorberio.cbank.domain.cheques.ChequeMovilDepositosOperador;
import com.dorberio.cbank.domain.cheques.ParametrosChequeMovilDepositos;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.config.cheques.DepositoChequesConfig;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.cheques.AdministrarCuentasDepositosDTO;
import coop.bancocredicoop.dto.cheques.AdministrarOperadoresDepositosDTO;
import coop.bancocredicoop.dto.cheques.AltaCuentasDepositosDTO;
import coop.bancocredicoop.dto.cheques.CapturaChequeMovilDepositosDTO;
import coop.bancocredicoop.dto.cheques.ChequeMovilDepositosDTO;
import coop.bancocredicoop.dto.cheques.ChequeMovilDepositosOperadorDTO;
import coop.bancocredicoop.dto.cheques.CuentasPorOperadorDTO;
import coop.bancocredicoop.dto.cheques.EstadoDepositoDTO;
import coop.bancocredicoop.dto.cheques.ParametrosChequeMovilDepositosDTO;
import coop.bancocredicoop.dto.cheques.TerminosYCondicionesDTO;
import coop.bancocredicoop.dto.fiserv.CapturaChequeDTO;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Deposito de cheques por captura movil: alta de la captura con los controles de limites y
 * horario, autorizacion o rechazo por un operador, envio del lote (zip) a la interfase GUV y
 * administracion de operadores, cuentas y parametros.
 *
 * The context map is the caller's logger map: "operatorId" (Long), "adherenteID" and
 * "tipoAdherente" (String).
 */
@Stateless
@Remote(DepositoChequesService.class)
@Local(DepositoChequesServiceLocal.class)
@RemoteBinding(jndiBinding = "DepositoChequesServiceEJB/remote")
@LocalBinding(jndiBinding = "DepositoChequesServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class DepositoChequesEJB extends PersistenceService implements DepositoChequesService, DepositoChequesServiceLocal {

	private static Logger logger = Logger.getLogger(DepositoChequesEJB.class);

	/**
	 * Container-injected; every lookup, query and write in this bean goes through it.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	// ------------------------------------------------------------------ operaciones

	/**
	 * Checks the capture against the parameters (schedule, amount per cheque, per day and per
	 * month, cheques per day and per month) and stores it as pending authorization.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Long persistirOperacion(ChequeMovilDepositosDTO operacion, ParametrosChequeMovilDepositosDTO parametros, Map context)
			throws Exception {
		Long adherenteId = getAdherenteId(context);
		// Limits are checked before the account, so a capture over a limit fails with the limit
		// error even when its account is also not enabled.
		validarLimites(adherenteId, operacion.getImporte(), parametros);

		Account cuenta = retrieveByPK(entityManager, Account.class, operacion.getCuentaDepositoId());
		// The account must exist and its id, as text, must be among the operator's enabled
		// accounts; getCuentasHabilitadas returns string ids, hence the toString.
		if (cuenta == null || !getCuentasHabilitadas(getOperadorId(context), adherenteId).contains(cuenta.getId().toString())) {
			throw ExceptionFactory.createBusinessException("errors.deposito.cheques.cuenta.no.habilitada");
		}

		ChequeMovilDepositos deposito = new ChequeMovilDepositos();
		deposito.setAdherenteId(adherenteId);
		deposito.setOperadorCargaId(retrieveByPK(entityManager, OperadorDatosPersonales.class, getOperadorId(context)));
		// Every capture starts pending and not yet informed; only persistirZip sets informadoGUV
		// to true.
		deposito.setEstado(PKConstants.CAPTURA_CHEQUE_PENDIENTE);
		deposito.setInformadoGUV(Boolean.FALSE);
		deposito.setImporte(operacion.getImporte());
		deposito.setCuentaDeposito(cuenta);
		// acumulado and getDeposito filter on fechaCaptura, so this timestamp places the cheque in
		// today's and this month's totals.
		deposito.setFechaCaptura(new Date());
		deposito.setCmc7Banco(operacion.getCmc7Banco());
		deposito.setCmc7Sucursal(operacion.getCmc7Sucursal());
		deposito.setCmc7CodigoPostal(operacion.getCmc7CodigoPostal());
		deposito.setCmc7Cheque(operacion.getCmc7Cheque());
		deposito.setCmc7Cuenta(operacion.getCmc7Cuenta());
		deposito.setFrenteImagen(operacion.getFrenteImagen());
		deposito.setDorsoImagen(operacion.getDorsoImagen());
		// The five CMC7 parts are joined with no separator, e.g. 11, 20, 1000, 77 and 5 give
		// 11201000775.
		deposito.setIdentificacionOperacion(operacion.getCmc7Banco() + operacion.getCmc7Sucursal()
				+ operacion.getCmc7CodigoPostal() + operacion.getCmc7Cheque() + operacion.getCmc7Cuenta());
		persist(entityManager, deposito);
		logger.info("Deposito de cheque " + deposito.getId() + " capturado por el adherente " + adherenteId);
		return deposito.getId();
	}

	/**
	 * Stores the capture; an operator who administers deposits authorizes it at once, and the
	 * authorized cheque goes to the GUV interface.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public EstadoDepositoDTO nuevaOperacion(ChequeMovilDepositosDTO operacion, Map context) throws Exception {
		// With no parameters in force this fails before anything is stored.
		ParametrosChequeMovilDepositosDTO parametros = getParametros(context);
		// Called directly on this, not through the container, so it runs in this method's
		// transaction.
		Long id = persistirOperacion(operacion, parametros, context);
		ChequeMovilDepositosOperador operador = getOperadorDepositos(getOperadorId(context), getAdherenteId(context));
		// Only an active operator record flagged as administrator gets instant authorization; any
		// other operator's capture stays pending until it is approved through autorizarOperacion.
		if (operador != null && Boolean.TRUE.equals(operador.getEsAdministrador())) {
			marcarOperacionAutorizada(id, parametros, context);
			// Must follow the authorization, since persistirZip refuses records that are not in
			// the authorized state.
			persistirZip(id, context);
		}
		// Reloaded by id so the returned state shows the authorization and deposit date when they
		// were applied.
		return estado(retrieveByPK(entityManager, ChequeMovilDepositos.class, id));
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<EstadoDepositoDTO> autorizarOperacion(List<Long> ids, Map context) throws Exception {
		ParametrosChequeMovilDepositosDTO parametros = getParametros(context);
		// Each id is authorized and zipped before the next one; the first id that is not pending,
		// falls outside the schedule or fails to write stops the loop, and the exception reaches
		// the caller.
		for (Long id : ids) {
			marcarOperacionAutorizada(id, parametros, context);
			persistirZip(id, context);
		}
		// Statuses are read back for the given ids, in the given order.
		return getEstadoDepositos(ids, context);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<EstadoDepositoDTO> rechazarOperacion(List<Long> ids, Map context) throws Exception {
		for (Long id : ids) {
			// Throws unless the record exists, belongs to the context's adherente and is still
			// pending, so a record already authorized or rejected cannot be rejected.
			ChequeMovilDepositos deposito = getDepositoPendiente(id, context);
			// Once rejected, the capture stops counting toward the daily and monthly totals, since
			// acumulado leaves that state out.
			deposito.setEstado(PKConstants.CAPTURA_CHEQUE_RECHAZADO);
			// The same field records whoever authorized or rejected the capture; the state tells
			// which of the two happened.
			deposito.setOperadorAutorizaRechazaId(retrieveByPK(entityManager, OperadorDatosPersonales.class, getOperadorId(context)));
			deposito.setFechaAutorizaRechaza(new Date());
			store(entityManager, deposito);
		}
		return getEstadoDepositos(ids, context);
	}

	/**
	 * Marks a pending capture as authorized by the context's operator, checking the limits again
	 * (the pending capture itself is not counted twice).
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void marcarOperacionAutorizada(Long id, ParametrosChequeMovilDepositosDTO parametros, Map context) throws Exception {
		ChequeMovilDepositos deposito = getDepositoPendiente(id, context);
		// Only the schedule is checked here; the amount and count limits are checked when the
		// capture is stored.
		validarHorario(parametros);
		deposito.setEstado(PKConstants.CAPTURA_CHEQUE_AUTORIZADO);
		deposito.setOperadorAutorizaRechazaId(retrieveByPK(entityManager, OperadorDatosPersonales.class, getOperadorId(context)));
		deposito.setFechaAutorizaRechaza(new Date());
		// fechaDeposito is set only on authorization; persistirZip formats it into the data line,
		// and rejected records keep it null.
		deposito.setFechaDeposito(new Date());
		store(entityManager, deposito);
	}

	/**
	 * Writes the authorized cheque (data line plus front and back images) as a zip in the GUV
	 * folder and marks it as informed.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void persistirZip(Long movimientoId, Map context) throws Exception {
		ChequeMovilDepositos deposito = retrieveByPK(entityManager, ChequeMovilDepositos.class, movimientoId);
		// A missing record and a record in any state other than authorized get the same error.
		if (deposito == null || !PKConstants.CAPTURA_CHEQUE_AUTORIZADO.equals(deposito.getEstado())) {
			throw ExceptionFactory.createBusinessException("errors.deposito.cheques.operacion.no.autorizada");
		}
		// The output folder comes from DepositoChequesConfig, looked up on each call.
		DepositoChequesConfig config = (DepositoChequesConfig) ServiceProvider.getInstance().lookupService(DepositoChequesConfig.class);
		File carpeta = new File(config.getPathGUV());
		// Creates any missing parent folders; a folder that already exists is left as it is.
		carpeta.mkdirs();
		// The name is CMD_, then the 14-digit current time to the second, then the record id, so
		// id 42 ends in _42.zip; the id keeps names distinct when two records are written in the
		// same second.
		String nombre = "CMD_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + deposito.getId() + ".zip";
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(carpeta, nombre)));
		try {
			Account cuenta = deposito.getCuentaDeposito();
			// One semicolon-separated line with 12 fields: id, adherente, branch, account type,
			// account number, amount in plain notation without an exponent, the five CMC7 parts
			// and the deposit day as yyyyMMdd, ended by a newline.
			String datos = deposito.getId() + ";" + deposito.getAdherenteId() + ";" + cuenta.getSucursal() + ";" + cuenta.getType()
					+ ";" + cuenta.getNumber() + ";" + deposito.getImporte().toPlainString() + ";" + deposito.getCmc7Banco() + ";"
					+ deposito.getCmc7Sucursal() + ";" + deposito.getCmc7CodigoPostal() + ";" + deposito.getCmc7Cheque() + ";"
					+ deposito.getCmc7Cuenta() + ";" + new SimpleDateFormat("yyyyMMdd").format(deposito.getFechaDeposito()) + "\n";
			agregarEntrada(zip, deposito.getId() + ".txt", datos.getBytes(StandardCharsets.UTF_8));
			// The image entry names are also stored on the record, as id_frente.tif and
			// id_dorso.tif.
			deposito.setFrenteNombre(deposito.getId() + "_frente.tif");
			deposito.setDorsoNombre(deposito.getId() + "_dorso.tif");
			// Images go through imagen, so a missing image becomes an empty entry rather than an
			// error.
			agregarEntrada(zip, deposito.getFrenteNombre(), imagen(deposito.getFrenteImagen()));
			agregarEntrada(zip, deposito.getDorsoNombre(), imagen(deposito.getDorsoImagen()));
		} finally {
			// Closing in finally releases the file even when an entry fails; closing also writes
			// the zip's central directory.
			zip.close();
		}
		// The record is marked as informed only after the zip is closed, so a failed write leaves
		// informadoGUV false.
		deposito.setNombreInterfase(nombre);
		deposito.setInformadoGUV(Boolean.TRUE);
		store(entityManager, deposito);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ChequeMovilDepositosDTO getOperacion(Long id, Map context) throws Exception {
		ChequeMovilDepositos deposito = retrieveByPK(entityManager, ChequeMovilDepositos.class, id);
		// A record of another adherente is returned as null, the same as a missing id.
		if (deposito == null || !deposito.getAdherenteId().equals(getAdherenteId(context))) {
			return null;
		}
		return deposito.toDTO();
	}

	/**
	 * The adherente's captures in the date range (both days included), newest first; only the
	 * pending ones when pendientesAutorizacion is true, only one operator's when operadorId is
	 * given.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<CapturaChequeMovilDepositosDTO> getDeposito(Boolean pendientesAutorizacion, Long operadorId, DateUnit desde,
			DateUnit hasta, Map context) throws Exception {
		StringBuilder hql = new StringBuilder("from ChequeMovilDepositos c where c.adherenteId = :adherenteId");
		// Each filter is appended only when its argument is given; the matching conditions below
		// bind the parameters, so the two blocks must stay in step.
		if (desde != null) {
			hql.append(" and c.fechaCaptura >= :desde");
		}
		if (hasta != null) {
			hql.append(" and c.fechaCaptura < :hasta");
		}
		if (Boolean.TRUE.equals(pendientesAutorizacion)) {
			hql.append(" and c.estado = :estado");
		}
		if (operadorId != null) {
			hql.append(" and c.operadorCargaId.id = :operadorId");
		}
		hql.append(" order by c.fechaCaptura desc");
		Query query = entityManager.createQuery(hql.toString());
		query.setParameter("adherenteId", getAdherenteId(context));
		if (desde != null) {
			// The lower bound is the plain date of desde, so captures from the start of that day
			// are included.
			query.setParameter("desde", DateUtils.getPlainDate(desde.getDate()));
		}
		if (hasta != null) {
			// The upper bound is exclusive, so the plain date of hasta is moved on by 1 through
			// DateUtils.increase to take in that whole day.
			query.setParameter("hasta", DateUtils.increase(DateUtils.getPlainDate(hasta.getDate()), 1));
		}
		if (Boolean.TRUE.equals(pendientesAutorizacion)) {
			query.setParameter("estado", PKConstants.CAPTURA_CHEQUE_PENDIENTE);
		}
		if (operadorId != null) {
			query.setParameter("operadorId", operadorId);
		}
		List<CapturaChequeMovilDepositosDTO> result = CollectionFactory.createList();
		for (Iterator it = query.getResultList().iterator(); it.hasNext();) {
			// Rows are mapped with toDTO_sinImg, not with the toDTO that getOperacion uses.
			result.add(((ChequeMovilDepositos) it.next()).toDTO_sinImg());
		}
		return result;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<EstadoDepositoDTO> getEstadoDepositos(List<Long> operaciones, Map context) throws Exception {
		List<EstadoDepositoDTO> estados = CollectionFactory.createList();
		for (Long id : operaciones) {
			ChequeMovilDepositos deposito = retrieveByPK(entityManager, ChequeMovilDepositos.class, id);
			// Unknown ids are skipped, so the result can be shorter than the input.
			if (deposito != null) {
				estados.add(estado(deposito));
			}
		}
		return estados;
	}

	// ------------------------------------------------------------------ cuentas y operadores

	/**
	 * The account's branch and number, and whether the context's operator may deposit into it.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public CapturaChequeDTO getCuentaAptoDepositos(Long cuentaId, Map context) throws Exception {
		Account cuenta = retrieveByPK(entityManager, Account.class, cuentaId);
		if (cuenta == null) {
			// A missing account gives null rather than an error.
			return null;
		}
		CapturaChequeDTO dto = new CapturaChequeDTO();
		// Branch and number are trimmed before they become Numeric values.
		dto.setSucursal(new Numeric(cuenta.getSucursal().trim()));
		dto.setCuenta(new Numeric(cuenta.getNumber().trim()));
		ChequeMovilDepositosOperador operador = getOperadorDepositos(getOperadorId(context), getAdherenteId(context));
		boolean acepta = false;
		// acepta stays false without an active operator record or linked accounts; otherwise the
		// closure built with cuentaId decides over the operator's account links.
		if (operador != null && operador.getCuentas() != null) {
			acepta = CollectionUtils.exists(operador.getCuentas(), new DepositoChequesEJBClosure2(this, cuentaId));
		}
		dto.setAceptaDeposito(Boolean.valueOf(acepta));
		return dto;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public CuentasPorOperadorDTO getCuentasPorOperador(Map context) throws Exception {
		// An operator without enabled accounts, or without a record at all, gets this error;
		// passing the check means the lookup on the next line finds the record.
		if (getCuentasHabilitadas(getOperadorId(context), getAdherenteId(context)).isEmpty()) {
			throw ExceptionFactory.createBusinessException("errors.deposito.cheques.operador.sin.cuentas");
		}
		ChequeMovilDepositosOperadorDTO operador = getOperadorDepositos(getOperadorId(context), getAdherenteId(context)).toDTO();
		CuentasPorOperadorDTO cuentas = new CuentasPorOperadorDTO();
		cuentas.setOperadorId(operador.getOperadorId());
		cuentas.setEsAdministrador(operador.getEsAdministrador());
		cuentas.setCuentas(operador.getCuentas());
		return cuentas;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<AdministrarOperadoresDepositosDTO> getOperadores(Map context) throws Exception {
		List<AdministrarOperadoresDepositosDTO> result = CollectionFactory.createList();
		// Lists only the active operator records (fechaActivo null) of the context's adherente.
		for (Iterator it = getOperadoresDepositos(getAdherenteId(context)).iterator(); it.hasNext();) {
			ChequeMovilDepositosOperador operador = (ChequeMovilDepositosOperador) it.next();
			AdministrarOperadoresDepositosDTO dto = new AdministrarOperadoresDepositosDTO();
			dto.setOperadorId(operador.getOperadorId());
			dto.setEsAdministrador(operador.getEsAdministrador());
			result.add(dto);
		}
		return result;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<AdministrarCuentasDepositosDTO> getCuentas(Long operadorId, Map context) throws Exception {
		List<AdministrarCuentasDepositosDTO> result = CollectionFactory.createList();
		// Walks the given operator's enabled accounts; their ids come back as text and are parsed
		// to Long to load each account.
		for (Iterator it = getCuentasHabilitadas(operadorId, getAdherenteId(context)).iterator(); it.hasNext();) {
			Account cuenta = retrieveByPK(entityManager, Account.class, Long.valueOf((String) it.next()));
			AdministrarCuentasDepositosDTO dto = new AdministrarCuentasDepositosDTO();
			dto.setId(cuenta.getId());
			dto.setSucursal(cuenta.getSucursal());
			dto.setNumero(cuenta.getNumber());
			dto.setDescripcion(cuenta.getDescription());
			result.add(dto);
		}
		return result;
	}

	/**
	 * Enables an operator of the adherente for deposits (a new operator record, the first of the
	 * adherente becoming its administrator) on the accounts given that it reaches, or on all of
	 * them when none are given: the operator and accounts of the request, or else the context's
	 * operator on all its accounts. The context's operator is recorded as the one who enabled them.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void persistirPermisos(AltaCuentasDepositosDTO altaCuentasDepositos, Map context) throws Exception {
		Long adherenteId = getAdherenteId(context);
		Long operadorAltaId = getOperadorId(context);
		// With no request, or no operator in it, the context's operator enables itself.
		Long operadorId = altaCuentasDepositos != null && altaCuentasDepositos.getOperadorId() != null
				? altaCuentasDepositos.getOperadorId() : operadorAltaId;
		// A null account list means every reachable account.
		List cuentasPedidas = altaCuentasDepositos != null ? altaCuentasDepositos.getCuentas() : null;
		ChequeMovilDepositosOperador operador = getOperadorDepositos(operadorId, adherenteId);
		if (operador == null) {
			operador = new ChequeMovilDepositosOperador();
			operador.setAdherenteId(adherenteId);
			operador.setOperadorId(operadorId);
			operador.setOperadorAltaId(operadorAltaId);
			// Evaluated before this record is persisted, so only the adherente's first active
			// operator becomes administrator.
			operador.setEsAdministrador(Boolean.valueOf(getOperadoresDepositos(adherenteId).isEmpty()));
			operador.setCuentas(CollectionFactory.createSet());
			persist(entityManager, operador);
		}
		Query query = entityManager.createQuery(
				"select oa.account from OperatorAccounts oa where oa.operator.id = :operadorId and oa.account.active is null");
		query.setParameter("operadorId", operadorId);
		// Read once before the loop; accounts already enabled are skipped, so a repeated call adds
		// no duplicate links.
		List habilitadas = getCuentasHabilitadas(operadorId, adherenteId);
		for (Iterator it = query.getResultList().iterator(); it.hasNext();) {
			Account cuenta = (Account) it.next();
			// cuentasPedidas is checked against the account id itself, while habilitadas holds the
			// ids as text.
			if (!habilitadas.contains(cuenta.getId().toString()) && (cuentasPedidas == null || cuentasPedidas.contains(cuenta.getId()))) {
				ChequeMovilDepositosCuenta link = new ChequeMovilDepositosCuenta();
				link.setCuenta(cuenta);
				link.setOperador(operador);
				link.setOperadorAltaId(operadorAltaId);
				persist(entityManager, link);
				// Also added to the operator's set, so getCuentasHabilitadas sees the new link
				// within the same persistence context.
				operador.getCuentas().add(link);
			}
		}
		store(entityManager, operador);
	}

	// ------------------------------------------------------------------ parametros y legales

	/**
	 * The parameters in force for the context's adherente type.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ParametrosChequeMovilDepositosDTO getParametros(Map context) throws Exception {
		ParametrosChequeMovilDepositos parametros = getParametrosVigentes(context);
		// With no row in force for the adherente type, every caller that needs parameters stops
		// here, including nuevaOperacion, autorizarOperacion and getTerminosYCondiciones.
		if (parametros == null) {
			throw ExceptionFactory.createBusinessException("errors.deposito.cheques.sin.parametros");
		}
		return parametros.toDTO();
	}

	/**
	 * The parameters in force, once the deposit account is checked to be enabled for the
	 * context's operator.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ParametrosChequeMovilDepositosDTO getParametros(Long cuentaDepositoId, Map context) throws Exception {
		// The account is checked before the parameters are read, so a disabled account fails first
		// even when no parameters exist.
		List habilitadas = getCuentasHabilitadas(getOperadorId(context), getAdherenteId(context));
		if (!CollectionUtils.exists(habilitadas, new DepositoChequesEJBClosure3(this, cuentaDepositoId))) {
			throw ExceptionFactory.createBusinessException("errors.deposito.cheques.cuenta.no.habilitada");
		}
		return getParametros(context);
	}

	/**
	 * Replaces the parameters in force for the adherente type: the current row is closed and a
	 * new one is stored.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void updateParametros(ParametrosChequeMovilDepositosDTO dto, Map context) throws Exception {
		// One timestamp both closes the old row and starts the new one, so the old row's closing
		// time equals the new row's fechaAlta.
		Date ahora = new Date();
		ParametrosChequeMovilDepositos vigentes = getParametrosVigentes(context);
		if (vigentes != null) {
			// A non-null activo takes the row out of getParametrosVigentes, which looks only for
			// rows where activo is null.
			vigentes.setActivo(ahora);
			store(entityManager, vigentes);
		}
		ParametrosChequeMovilDepositos nuevos = new ParametrosChequeMovilDepositos();
		nuevos.setHorarioInicio(dto.getHorarioInicio());
		nuevos.setHorarioFin(dto.getHorarioFin());
		// A null count or amount is stored as null, which the limit checks treat as no limit.
		nuevos.setChequesPorDia(dto.getChequesPorDia() != null ? Long.valueOf(dto.getChequesPorDia().longValue()) : null);
		nuevos.setChequesPorMes(dto.getChequesPorMes() != null ? Long.valueOf(dto.getChequesPorMes().longValue()) : null);
		nuevos.setImportePorCheque(dto.getImportePorCheque() != null ? dto.getImportePorCheque().getValue() : null);
		nuevos.setImportePorDia(dto.getImportePorDia() != null ? dto.getImportePorDia().getValue() : null);
		nuevos.setImportePorMes(dto.getImportePorMes() != null ? dto.getImportePorMes().getValue() : null);
		// Without a new legal version, the version of the row in force is carried over.
		nuevos.setVersionLegales(dto.getVersionLegales() != null ? dto.getVersionLegales()
				: (vigentes != null ? vigentes.getVersionLegales() : null));
		// The adherente type is copied from the row in force, or looked up by the context's
		// tipoAdherente key when no row is in force.
		nuevos.setTipoAdherente(vigentes != null ? vigentes.getTipoAdherente() : getTipoAdherente(context));
		nuevos.setFechaAlta(ahora);
		// Stored as the text of the operator id; a missing operatorId gives the text null.
		nuevos.setOperadorInvolucrado(String.valueOf(getOperadorId(context)));
		persist(entityManager, nuevos);
	}

	/**
	 * Records the acceptance of the terms: the context's operator gets its deposit record.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void aceptarTerminosYCondiciones(Map context) throws Exception {
		// Acceptance is recorded as the operator record itself, enabled on all its reachable
		// accounts; a second call finds the record and does nothing.
		if (getOperadorDepositos(getOperadorId(context), getAdherenteId(context)) == null) {
			persistirPermisos(null, context);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public TerminosYCondicionesDTO getTerminosYCondiciones(Map context) throws Exception {
		TerminosYCondicionesDTO terminos = new TerminosYCondicionesDTO();
		terminos.setVersionLegales(getParametros(context).getVersionLegales());
		// Accepted means an active operator record exists, whichever call created it.
		terminos.setAceptados(Boolean.valueOf(getOperadorDepositos(getOperadorId(context), getAdherenteId(context)) != null));
		return terminos;
	}

	// ------------------------------------------------------------------ helpers

	private ParametrosChequeMovilDepositos getParametrosVigentes(Map context) {
		// Newest fechaAlta first, so if several rows are left open the latest one wins.
		Query query = entityManager.createQuery("from ParametrosChequeMovilDepositos p "
				+ "where p.tipoAdherente.businessPK = :tipoAdherente and p.activo is null order by p.fechaAlta desc");
		// The context must hold tipoAdherente; its text is parsed as a Long business key.
		query.setParameter("tipoAdherente", Long.valueOf(context.get("tipoAdherente").toString()));
		List result = query.getResultList();
		return result.isEmpty() ? null : (ParametrosChequeMovilDepositos) result.get(0);
	}

	private AdherentType getTipoAdherente(Map context) {
		Query query = entityManager.createQuery("from AdherentType t where t.businessPK = :businessPK");
		query.setParameter("businessPK", Long.valueOf(context.get("tipoAdherente").toString()));
		List result = query.getResultList();
		return result.isEmpty() ? null : (AdherentType) result.get(0);
	}

	private List getOperadoresDepositos(Long adherenteId) {
		// Active records are those whose fechaActivo is null.
		Query query = entityManager.createQuery(
				"from ChequeMovilDepositosOperador o where o.adherenteId = :adherenteId and o.fechaActivo is null");
		query.setParameter("adherenteId", adherenteId);
		return query.getResultList();
	}

	private ChequeMovilDepositosOperador getOperadorDepositos(Long operadorId, Long adherenteId) {
		List operadores = getOperadoresDepositos(adherenteId);
		return (ChequeMovilDepositosOperador) CollectionUtils.find(operadores, new DepositoChequesEJBClosure(this, operadorId));
	}

	/** Ids, as text, of the accounts enabled (link not removed) for the operator. */
	private List getCuentasHabilitadas(Long operadorId, Long adherenteId) {
		List ids = CollectionFactory.createList();
		ChequeMovilDepositosOperador operador = getOperadorDepositos(operadorId, adherenteId);
		if (operador != null && operador.getCuentas() != null) {
			for (Iterator it = operador.getCuentas().iterator(); it.hasNext();) {
				ChequeMovilDepositosCuenta link = (ChequeMovilDepositosCuenta) it.next();
				// A link whose fechaActivo is set has been removed and is left out.
				if (link.getFechaActivo() == null) {
					ids.add(link.getCuenta().getId().toString());
				}
			}
		}
		return ids;
	}

	private ChequeMovilDepositos getDepositoPendiente(Long id, Map context) throws Exception {
		ChequeMovilDepositos deposito = retrieveByPK(entityManager, ChequeMovilDepositos.class, id);
		// Missing records, another adherente's records and records that are not pending all get
		// one error.
		if (deposito == null || !deposito.getAdherenteId().equals(getAdherenteId(context))
				|| !PKConstants.CAPTURA_CHEQUE_PENDIENTE.equals(deposito.getEstado())) {
			throw ExceptionFactory.createBusinessException("errors.deposito.cheques.operacion.no.pendiente");
		}
		return deposito;
	}

	private void validarLimites(Long adherenteId, BigDecimal importe, ParametrosChequeMovilDepositosDTO parametros) throws Exception {
		validarHorario(parametros);
		// Per-cheque cap: with a cap of 1000, an amount of 1000 passes and 1000.01 fails.
		if (parametros.getImportePorCheque() != null && importe.compareTo(parametros.getImportePorCheque().getValue()) > 0) {
			throw ExceptionFactory.createBusinessException("errors.deposito.cheques.importe.por.cheque");
		}
		// Day totals start at today's beginning; the month start is that same instant moved to day
		// 1, e.g. the 15th at 00:00 becomes the 1st at 00:00.
		Date hoy = DateUtils.getTodayBeginning();
		Calendar mes = Calendar.getInstance();
		mes.setTime(hoy);
		mes.set(Calendar.DAY_OF_MONTH, 1);
		Object[] delDia = acumulado(adherenteId, hoy);
		Object[] delMes = acumulado(adherenteId, mes.getTime());
		// The +1 counts the cheque being stored: with 3 allowed per day and 2 already today, 3
		// passes; with 3 already, 4 fails. Pending captures count as well as authorized ones.
		if (excede(((Number) delDia[0]).longValue() + 1, parametros.getChequesPorDia())
				|| excede(((Number) delMes[0]).longValue() + 1, parametros.getChequesPorMes())) {
			throw ExceptionFactory.createBusinessException("errors.deposito.cheques.cantidad.cheques");
		}
		// The new amount is added to the totals: with a daily cap of 5000 and 4500 so far, 500
		// passes and 600 fails.
		if (excede(suma(delDia[1]).add(importe), parametros.getImportePorDia() != null ? parametros.getImportePorDia().getValue() : null)
				|| excede(suma(delMes[1]).add(importe), parametros.getImportePorMes() != null ? parametros.getImportePorMes().getValue() : null)) {
			throw ExceptionFactory.createBusinessException("errors.deposito.cheques.importe.acumulado");
		}
	}

	private void validarHorario(ParametrosChequeMovilDepositosDTO parametros) throws Exception {
		// Times are compared as HH:mm text, which orders correctly because both sides are
		// zero-padded; the parameters must use the same form.
		String ahora = new SimpleDateFormat("HH:mm").format(new Date());
		// Both ends are inclusive to the minute: with fin 18:00, 18:00:59 still passes and 18:01
		// fails; a null end leaves that side open.
		if ((parametros.getHorarioInicio() != null && ahora.compareTo(parametros.getHorarioInicio()) < 0)
				|| (parametros.getHorarioFin() != null && ahora.compareTo(parametros.getHorarioFin()) > 0)) {
			throw ExceptionFactory.createBusinessException("errors.deposito.cheques.fuera.horario");
		}
	}

	/** Count and total of the adherente's captures since the date, rejected ones aside. */
	private Object[] acumulado(Long adherenteId, Date desde) {
		// The count comes back as 0 when nothing matches, but the sum is null then, and suma turns
		// it into zero.
		Query query = entityManager.createQuery("select count(c), sum(c.importe) from ChequeMovilDepositos c "
				+ "where c.adherenteId = :adherenteId and c.estado <> :rechazado and c.fechaCaptura >= :desde");
		query.setParameter("adherenteId", adherenteId);
		query.setParameter("rechazado", PKConstants.CAPTURA_CHEQUE_RECHAZADO);
		query.setParameter("desde", desde);
		return (Object[]) query.getSingleResult();
	}

	private static boolean excede(long valor, Numeric limite) {
		// A null limit means no limit; a value equal to the limit passes.
		return limite != null && valor > limite.longValue();
	}

	private static boolean excede(BigDecimal valor, BigDecimal limite) {
		// compareTo ignores scale, so 10.0 against 10.00 is equal and passes.
		return limite != null && valor.compareTo(limite) > 0;
	}

	private static BigDecimal suma(Object valor) {
		// A sum that is not a BigDecimal is converted through its text, keeping its digits without
		// going through double.
		return valor == null ? BigDecimal.ZERO : (valor instanceof BigDecimal ? (BigDecimal) valor : new BigDecimal(valor.toString()));
	}

	private static EstadoDepositoDTO estado(ChequeMovilDepositos deposito) {
		EstadoDepositoDTO estado = new EstadoDepositoDTO();
		estado.setId(deposito.getId());
		estado.setEstado(deposito.getEstado());
		estado.setImporte(deposito.getImporte());
		estado.setFechaDeposito(deposito.getFechaDeposito());
		return estado;
	}

	private static byte[] imagen(String contenido) {
		if (contenido == null) {
			return new byte[0];
		}
		try {
			// The MIME decoder accepts line breaks in the Base64 text; text that still isn't valid
			// Base64 is written as its raw ISO-8859-1 bytes, one byte per character.
			return Base64.getMimeDecoder().decode(contenido);
		} catch (IllegalArgumentException e) {
			return contenido.getBytes(StandardCharsets.ISO_8859_1);
		}
	}

	private static void agregarEntrada(ZipOutputStream zip, String nombre, byte[] contenido) throws Exception {
		// Each call adds one complete entry; the order of the calls is the order of the entries in
		// the zip.
		zip.putNextEntry(new ZipEntry(nombre));
		zip.write(contenido);
		zip.closeEntry();
	}

	private static Long getOperadorId(Map context) {
		Object operador = context.get("operatorId");
		// Parsed from the value's text, so a Long or a numeric String both work; a missing key
		// gives null.
		return operador == null ? null : Long.valueOf(operador.toString());
	}

	private static Long getAdherenteId(Map context) {
		Object adherente = context.get("adherenteID");
		// Same parsing as getOperadorId, under the adherenteID key.
		return adherente == null ? null : Long.valueOf(adherente.toString());
	}
}
