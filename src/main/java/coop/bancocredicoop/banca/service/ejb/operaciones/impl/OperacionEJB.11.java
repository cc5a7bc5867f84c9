package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.DomainElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsBankServiceException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsOperatorLimitException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsOperatorServiceLimitException;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.general.LimitesSegundoFactor;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorService;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorServiceLocal;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService,
		OperacionServiceLocal {
	
	static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;



	/**
	 * Obtiene los operadores que ya firmaron la operacion, segun sus estados.
	 * @param operacion operacion a firmar/aprobar
	 * @return set<Operador> con los operadores que firmaron la operacion
	 */
	private Set getOperatoresQueFirmaronLaOperacion(Operacion operacion) {
		// Only states whose action is FIRMAR count as a signature. If the operation has no states
		// at all, an empty set is returned rather than null.
		Set<EstadoOperacion> estadosOperacion = operacion
				.getEstadosOperacion();
		Set<Operador> signatoryOperatorsAlreadySignedOperationsSet = (Set<Operador>) CollectionFactory
				.createSet();

		if (estadosOperacion != null) {			

			Iterator<EstadoOperacion> estadosOperacionIterator = estadosOperacion
					.iterator();

			while (estadosOperacionIterator.hasNext()) {
				EstadoOperacion estadoOperacion = estadosOperacionIterator
						.next();

				//Obtengo los operadores que ya firmaron la operacion
				if (estadoOperacion.getTipoAccion().getBusinessPK().equals(
						PKConstants.ACCION_OPERACION_FIRMAR)) {
					Operador operadorInvolucrado = estadoOperacion
							.getOperadorInvolucrado();
					
					signatoryOperatorsAlreadySignedOperationsSet
							.add(operadorInvolucrado);

					logger.info("La Operacion id=" + operacion.getId()
							+ ", ya fue FIRMADA por el Operador id="
							+ operadorInvolucrado.getId()
							+ ", segun EstadoOperacion id="
							+ estadoOperacion.getId());

				}
			}

		}
		return signatoryOperatorsAlreadySignedOperationsSet;
	}

	/**
	 * Controla si el monto de la operacion excede el limite
	 * 
	 * @param signatureScheme
	 *            Esquema de firmas que se quiere controlar
	 * @param operationAmount
	 *            monto de la operacion
	 * @param currencyCode
	 *            codigo de la moneda, ES EL CODIGO EN STRING ej. USD
	 * @return true si el monto de la operacion excede el limite del esquema de firma,
	 *         false sino
	 */
	private boolean operationExceedSchemeLimit(SignatureScheme signatureScheme,
			Double operationAmount, String currencyCode) {

		// A scheme with no limits never counts as exceeded, so an operation under such a scheme is
		// never blocked here.
		if (CollectionUtils.isEmpty(signatureScheme.getSchemeLimits()))
			return false;

		Limit currentLimit = null;
		Iterator iter = signatureScheme.getSchemeLimits().iterator();

		while (iter.hasNext()) {

			currentLimit = (Limit) iter.next();

			logger.debug("Monto del LIMITE POR ESQUEMA DE FIRMA con id="
					+ signatureScheme.getId() + " es de "
					+ currentLimit.getCurrency().getSymbol() + " "
					+ currentLimit.getAmount());

			String limitCurrencyCode = currentLimit.getCurrency().getCode();

			//Calculo Limite del Operadese si es el mismo codigo de moneda,
			//sino no se verifica, porque si es de una moneda diferte a la del limite,
			//no deberia estar bien calular si la opracion no excede el limite ya
			//que estan calculados en monedas diferentes.
			if (limitCurrencyCode.equals(currencyCode)) {
				double limitAmount = currentLimit.getAmount().doubleValue();

				// The comparison is strict, so an amount equal to the limit does not exceed it.
				// The method returns at the first matching limit that is exceeded, so the order of
				// the limits does not change the result.
				if (operationAmount.doubleValue() > limitAmount) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Este metodo contrala el limite diario y el limite diario por servicio,
	 * del operador que esta autorizando la operacion.<br>
	 * -Lanzara excapcion si el limite diario ha sido excedido.<br>
	 * -Lanzara excapcion si el limite diario por servicio ha sido excedido.<br>
	 * 
	 * @param operador
	 *            operador
	 * @param operacionFieldsMap
	 *            con (monto y codigo de la moneda) de la operacion a firmar
	 * @param tipoOperacion Tipo de operacion
	 * @throws ExceedsOperatorLimitException
	 * @throws ExceedsOperatorServiceLimitException
	 */
	private void checkDailyLimitAndServiceLimit4Operator(Operador operador,
			Map operacionFieldsMap, TipoOperacion tipoOperacion)
			throws ExceedsOperatorLimitException,
			ExceedsOperatorServiceLimitException, Exception {

		// "importe" must be a numeric String. A missing or malformed value makes the Double
		// constructor throw before any limit is read.
		Double operationAmount = new Double((String) operacionFieldsMap
				.get("importe"));
		String operationCurrencyCode = (String) operacionFieldsMap
				.get("monedaCode");

		Set dailyLimitsSet = operador.getDailyAmountLimits();
		// Only limits of type LIMITE_DIARIO_POR_OPERADOR take part in the daily check. Other daily
		// limit types held by the operator are ignored here.
		Set operatorLimits = getLimitsByType(dailyLimitsSet,
				PKConstants.LIMITE_DIARIO_POR_OPERADOR);

		//Limites por servicios de un operador
		Set operatorServiceLimits = getServiceLimitsByOperator(operador,
				tipoOperacion);

		//Obtengo el consumo acumulado del limite diario del operador hasta el momento
		//Y por moneda
		double accumulatedDailyAmount = getAccumulatedDailyAmountByOperator(operador
				.getId(), operationCurrencyCode);

		//Obtengo el consumo acumulado del limite diario del operador por servicio, hasta el momento
		//Y por moneda
		double accumulatedDailyAmountPerOperType = getAccumulatedDailyAmountByOperatorAndOperType(
				operador.getId(), operationCurrencyCode, tipoOperacion
						.getBusinessPK());

		//Chequeo Limite Diario por Operador
		checkDailyLimit4Operator(operador.getId(), operatorLimits,
				operationCurrencyCode, operationAmount, accumulatedDailyAmount);

		//Chequeo limite Diario por Operador por Servicio
		checkServiceLimit4Operator(operador.getId(), operatorServiceLimits,
				operationCurrencyCode, operationAmount,
				accumulatedDailyAmountPerOperType);

	}

	/**
	 * Obtengo todos los limites de un determinado tipo de limite
	 * 
	 * @param allDailyLimits
	 * @param limitType
	 * @return
	 */
	private Set getLimitsByType(Set allDailyLimits, Long limitType) {

		// A null input set yields an empty set, so callers can iterate without a null check.
		Set operatorLimits = CollectionFactory.createSet();
		Limit currentLimit = null;

		if (allDailyLimits != null) {

			Iterator iter = allDailyLimits.iterator();

			while (iter.hasNext()) {
				currentLimit = (Limit) iter.next();

				if (currentLimit.getLimitType().getBusinessPK().equals(
						limitType)) {
					operatorLimits.add(currentLimit);
				}
			}
		}

		return operatorLimits;
	}

	/**
	 * 
	 * @param adherentId
	 *            Id del Adherente
	 * @param tipoOperacion
	 *            Tipo de operacion
	 * @return Set de limites maximos por servicios del adherente
	 * @throws Exception
	 */
	@Override
	public Set getServiceLimitsByAdherent(Long adherentId,
			TipoOperacion tipoOperacion) throws Exception {

		String ejecutorName = "OperacionEJB.getServiceLimitsByAdherent";
		boolean cerroSession = false;
		Set contractComponentsLimitsSet = null;
		List<ContractComponent> contractComponentsList = null;

		try {

			NamedQuery namedQuery = null;
			Map parameters = null;
			ContractComponent contractComponent = null;

			namedQuery = new NamedQuery(ContractComponent.class,
					"adherente.limites.por.servicio");

			parameters = CollectionFactory.createMap();
			parameters.put("adherentId", adherentId);
			parameters.put("componentCode", tipoOperacion
					.getComponentBusinessPK());
			namedQuery.setParameters(parameters);

			logger.info("Excecuting NamedQuery=" + namedQuery.getQueryName()
					+ ", Parameters=" + parameters);

			// The query is filtered by adherent and by the component of the operation type.
			contractComponentsList = select(manager, namedQuery);

			contractComponentsLimitsSet = (Set) CollectionFactory.createSet();

			if (!CollectionUtils.isEmpty(contractComponentsList)) {

				for (Iterator componentsOperatorIterator = contractComponentsList
						.iterator(); componentsOperatorIterator.hasNext();) {

					contractComponent = (ContractComponent) componentsOperatorIterator
							.next();

					// Each pass replaces the result instead of merging into it. With several
					// matching components, only the limits of the last one returned are kept. With
					// none, the empty set created above is returned.
					contractComponentsLimitsSet = contractComponent
							.getMaxAuthorizedLimits();
				}
			} else {

				logger.info("No se puede encotrar el ComponentOperator.component.businessPK="
						+ tipoOperacion.getComponentBusinessPK()
						+ ", para el adherente id=" + adherentId);
			}

			// The flag is set on both the return path and the catch path. The finally block
			// therefore reports an unclosed session only when a Throwable that is not an Exception
			// escapes.
			cerroSession = true;
			return contractComponentsLimitsSet;

		} catch (Exception e) {

			logger.error("Message Exception: " + e.getMessage());
			cerroSession = true;
			throw e;

		} finally {

			if (!cerroSession) {
				// This local variable shadows the static logger within the finally block only.
				LoggerServiceLocal logger = (LoggerServiceLocal) ServiceLocator
						.getInstance().getLocalEJBInstance(LoggerService.class);
				logger.loggerSessionNotClosed(ejecutorName);
			}
		}
	}

	/**
	 * Obtengo los limites por servicio de un operador para un
	 * determinado servicio
	 * 
	 * @param operador operador
	 * @param tipoOperacion Tipo de operacion
	 * @return Set de limites por servicios del operador
	 * @throws Exception
	 */
	private Set getServiceLimitsByOperator(Operador operador,
			TipoOperacion tipoOperacion) throws Exception {

		String ejecutorName = "OperacionEJB.getServiceLimitsByOperator";
		boolean cerroSession = false;
		Set componentsOperatorLimitSet = null;
		List componentsOperator = null;

		try {
			
			NamedQuery namedQuery = null;
			Map parameters = null;
			ComponentOperator componentOperator = null;

			namedQuery = new NamedQuery(ComponentOperator.class,
					"operador.limites.por.servicio");

			parameters = CollectionFactory.createMap();
			parameters.put("operadorId", operador.getId());
			parameters.put("componentCode", tipoOperacion
					.getComponentBusinessPK());
			namedQuery.setParameters(parameters);

			logger.info("Excecuting NamedQuery=" + namedQuery.getQueryName()
					+ ", Parameters=" + parameters);

			componentsOperator = select(manager, namedQuery);

			componentsOperatorLimitSet = (Set) CollectionFactory.createSet();

			// A null result is treated as "not found" and raises an exception. An empty list is
			// not: it falls through and returns an empty set, meaning no service limits apply.
			if (componentsOperator == null) {
				throw new DomainElementNotFoundException(
						"No se puede encotrar el ComponentOperator.component.businessPK="
								+ tipoOperacion.getComponentBusinessPK()
								+ ", para el operador id=" + operador.getId());
			}

			for (Iterator componentsOperatorIterator = componentsOperator
					.iterator(); componentsOperatorIterator.hasNext();) {

				//En teoria deberia existir 1 sola aistencia del ComponentOperator
				componentOperator = (ComponentOperator) componentsOperatorIterator
						.next();

				// As above, the last ComponentOperator returned wins. Its service-limit set is
				// returned as obtained, not copied.
				componentsOperatorLimitSet = componentOperator
						.getServiceLimits();
			}
			
			cerroSession = true;
			return componentsOperatorLimitSet;
			
		} catch (Exception e) {

			logger.error("Message Exception: " + e.getMessage());
			cerroSession = true;
			throw e;

		} finally {

			if (!cerroSession) {
				LoggerServiceLocal logger = (LoggerServiceLocal) ServiceLocator
						.getInstance().getLocalEJBInstance(LoggerService.class);
				logger.loggerSessionNotClosed(ejecutorName);
			}
		}
	}

	/**
	 * Controlo limite diario del operador, realizadas
	 * 
	 * @throws ExceedsOperatorLimitException :
	 *             esta excepcion se lanza cuando el operador supera sus
	 *             limites configurados para, manejar montos diaros de las
	 *             operaciones en los distintos servicios.
	 * 
	 * @param operatorId
	 *            Id del operador
	 * @param operatorLimits
	 *            limites del operador
	 * @param currencyCode
	 *            Codigo de la moneda
	 * @param operationAmount
	 *            Monto de la operacion que se pretende aprobar
	 * @param accumulatedDailyAmount
	 *            Monto diario acumulado
	 * 
	 */
	private void checkDailyLimit4Operator(Long operatorId,
			Set operatorLimits, String currencyCode, Double operationAmount,
			double accumulatedDailyAmount) throws ExceedsOperatorLimitException {

		logger.debug("Controlando LIMITE DIARIO POR OPERADOR operador id="
				+ operatorId);

		Limit currentLimit = null;
		Iterator iter = operatorLimits.iterator();

		while (iter.hasNext()) {

			currentLimit = (Limit) iter.next();

			Currency limitCurrency = currentLimit.getCurrency();

			// Calculo Limite del Operadese si es el mismo codigo de moneda,
			// sino no se verifica, porque si es de una moneda diferte a la del
			// limite,
			// no deberia estar bien calular si la opracion no excede el limite
			// ya
			// que estan calculados en monedas diferentes.
			if (limitCurrency.getCode().equals(currencyCode)) {

				// A limit with a null amount is skipped and the search goes on to the next
				// same-currency limit.
				if (currentLimit.getAmount() != null) {

					// The new operation is added to what has already been consumed today before
					// comparing. For example, 800 accumulated plus 200 gives 1000. Against a limit
					// of 1000 this passes, because the test is strictly greater; 801 accumulated
					// would fail.
					double totalAccumulatedDailyAmount = accumulatedDailyAmount
							+ operationAmount.doubleValue();

					double limitAmount = currentLimit.getAmount()
							.doubleValue();

					if (totalAccumulatedDailyAmount > limitAmount) {

						logger
								.info("LIMITE DIARIO POR OPERADOR excedido, operador id="
										+ operatorId);

						throw new ExceedsOperatorLimitException(
								"El operador no puede firmar la operacion debido"
										+ " a que supera el LIMITE DIARIO POR OPERADOR asignado, operador id="
										+ operatorId);

					}
					// The first same-currency limit that has an amount decides the outcome. Any
					// further limits in that currency are never looked at.
					break;
				}
			}
		}
		logger.debug("Controlando LIMITE DIARIO POR OPERADOR operador id="
				+ operatorId + ".............[ OK ]\n");
	}

	/**
	 * Controlo limites por servicio para el adherente.
	 * 
	 * @throws ExceedsBankServiceException :
	 *             esta excepcion se lanza cuando el monto diario acumulado
	 *             supera los limites por servicio del adherente.
	 * 
	 * @param adherentId
	 *            Id del adherente
	 * @param operadorId
	 *            Id del operador
	 * @param adherentServiceLimits
	 *            limites por servicio del adherente
	 * @param currencyCode
	 *            Codigo de la moneda
	 * @param accumulatedDailyAmountForAdherent
	 *            Monto diario acumulado del adherente
	 * @param loggerMap
	 *            datos para el log
	 * 
	 */
	private void checkServiceLimit4Adherent(Long adherentId, Long operadorId, Set adherentServiceLimits,
			String currencyCode, Double accumulatedDailyAmountForAdherent, Map loggerMap)
			throws ExceedsBankServiceException, ProgramException,
			NumberFormatException, RemoteException, BusinessException,
			ServiceException {

		logger
				.debug("Controlando LIMITES POR SERVICIO PARA EL ADHERENTE adherente id="
						+ adherentId);

		Limit currentLimit = null;
		// The adherent limits must not be null here, because this loop calls iterator() on them
		// directly.
		Iterator iter = adherentServiceLimits.iterator();

		while (iter.hasNext()) {

			currentLimit = (Limit) iter.next();

			String currentCurrencyCode = currentLimit.getCurrency().getCode();

			// Calculo Limite del Operadese si es el mismo codigo de moneda,
			// sino no se verifica, porque si es de una moneda diferte a la del
			// limite,
			// no deberia estar bien calular si la opracion no excede el limite
			// ya
			// que estan calculados en monedas diferentes.
			if (currentCurrencyCode.equals(currencyCode)) {

				if (currentLimit.getAmount() != null) {

					double limitAmount = currentLimit.getAmount()
					.doubleValue();
					
					// These services are looked up, and the adherent is retrieved, only once a
					// matching limit with an amount is found. Adherents with no such limit cause
					// no remote calls.
					AdherenteServiceLocal adherenteEJB = 
						(AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
					
					Adherente adherente = adherenteEJB
							.retrieve(adherentId);
										
					SegundoFactorServiceLocal segundoFactorServiceEJB = 
						(SegundoFactorServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(SegundoFactorService.class);
					
					// The limit is raised only for an individual adherent, only when second factor
					// is not disabled globally, and only when this operator has it active for the
					// bank. Otherwise the configured amount applies unchanged.
					if (adherente.isIndividuo() && !segundoFactorServiceEJB.isSegundoFactorDeshabilitado(loggerMap)) {
						
						// Es un operador individuo y el segundo factor no se encuentra deshabilitado.
						// Evalua si se encuentra configurado el suyo.
						if (segundoFactorServiceEJB.tieneSegundoFactorActivoBanca(operadorId, loggerMap)) {
							
							// Si se encuentra configurado el suyo para la banca se buscan
							// los porcentajes extra para
							// aplicar sobre el limite
							LimitesSegundoFactor limitesSegundoFactor = segundoFactorServiceEJB.findVigenteByCodigo("LIM_SEG_FAC_BPI");
							
							// The configured value is read as a whole percentage. A value of "20"
							// gives 0.20, and a limit of 1000 becomes 1000 + 1000 * 0.20 = 1200. A
							// non-numeric value throws NumberFormatException, which is declared by
							// this method.
							double porcentaje = Double.parseDouble(limitesSegundoFactor.getValor()) / 100;
							
							// Calculo Porcentaje
							limitAmount = limitAmount + limitAmount * porcentaje;
						}
					}																				
					
					// Unlike the operator checks, the amount of the current operation is not added
					// here. Only the accumulated figure passed in is compared, and equality
					// passes.
					if (accumulatedDailyAmountForAdherent > limitAmount) {

						logger
								.info("LIMITES POR SERVICIO PARA EL ADHERENTE excedido, adherente id="
										+ adherentId);

						throw new ExceedsBankServiceException(
								"El operador no puede Activar la operacion debido"
										+ " a que supera el LIMITES POR SERVICIO PARA EL ADHERENTE asignado, adherente id="
										+ adherentId);

					}
					// As in the operator check, the first usable limit in the currency settles the
					// result.
					break;
				}
			}
		}
		logger
				.debug("Controlando LIMITES POR SERVICIO PARA EL ADHERENTE adherente id="
						+ adherentId + ".............[ OK ]\n");
	}

	/**
	 * Controlo limite diario por Operador Por Servicio del operador, realizadas.
	 * 
	 * @throws ExceedsOperatorServiceLimitException :
	 *             esta excepcion se lanza cuando el operador supera sus
	 *             limites configurados para, manejar montos diaros de las
	 *             operaciones en los distintos servicios.
	 * 
	 * @param operatorId
	 *            Id del operador
	 * @param operatorServiceLimits
	 *            limites del operador por servicios
	 * @param currencyCode
	 *           Codigo de la moneda
	 * @param operationAmount
	 *            Monto de la operacion que se pretende aprobar
	 * @param accumulatedDailyAmount
	 *            Monto diario acumulado
	 * 
	 */
	private void checkServiceLimit4Operator(Long operatorId,
			Set operatorServiceLimits, String currencyCode,
			Double operationAmount, double accumulatedDailyAmount)
			throws ExceedsOperatorServiceLimitException {

		logger
				.debug("Controlando LIMITE DIARIO POR OPERADOR SERVICIO operador id="
						+ operatorId);

		Limit currentLimit = null;
		// The service limits must not be null here. getServiceLimitsByOperator returns an empty
		// set instead of null whenever it returns at all.
		Iterator iter = operatorServiceLimits.iterator();

		while (iter.hasNext()) {

			currentLimit = (Limit) iter.next();

			String currentCurrencyCode = currentLimit.getCurrency().getCode();

			// Calculo Limite del Operadase solo si es el mismo codigo de
			// moneda, y el importe (limite) definido sea distinto de null.
			if (currentCurrencyCode.equals(currencyCode)) {

				if (currentLimit.getAmount() != null) {

					// The same arithmetic as the daily check is used, with the total tested
					// against the per-service limit instead. For example, 300 accumulated plus 250
					// against a limit of 500 gives 550 > 500, so the exception is thrown.
					double totalAccumulatedDailyAmount = accumulatedDailyAmount
							+ operationAmount.doubleValue();

					double limitAmount = currentLimit.getAmount()
							.doubleValue();

					if (totalAccumulatedDailyAmount > limitAmount) {

						logger
								.info("LIMITE DIARIO POR OPERADOR SERVICIO excedido, operador id="
										+ operatorId);

						throw new ExceedsOperatorServiceLimitException(
								"El operador no puede firmar la operacion debido"
										+ " a que supera el LIMITE DIARIO POR OPERADOR SERVICIO asignado, operador id="
										+ operatorId);

					}
					break;
				}
			}
		}
	}

	/**
	 *  Obtengo el monto diario acumulado por el <operador> dado
	 *  para todos los servicios, en la moneda indicada.
	 *  <p>
	 *  Las operaciones Anuladas y Canceladas no inciden en este calculo.
	 *  
	 * @param idOperadorConfeccionante id del operador que confecciono las operaciones
	 * @param currencyCode
	 * @throws Exception
	 */
	public double getAccumulatedDailyAmountByOperator(
			Long idOperadorConfeccionante, String currencyCode)
			throws Exception {

		logger
				.info("Obteniendo el monto diario acumulado del operador id="
						+ idOperadorConfeccionante);

		// "Today" is taken from the server clock. The window runs from the plain start of this
		// date to its ending, as produced by DateUtils.
		Date today = new Date(System.currentTimeMillis());
		List listaOperaciones = null;

		String ejecutorName = "OperacionEJB.getAccumulatedDailyAmountByOperator";
		boolean cerroSession = false;

		try {
			logger.info("Obteniendo operaciones Confirmadas por el operador "
					+ idOperadorConfeccionante + " y Firmadas en la fecha "
					+ today + ", se descarta las Canceldas y Anuladas");
			NamedQuery namedQuery = null;
			Map parameters = null;

			// The query receives the CONFECCIONADA and FIRMADA state keys, plus CANCELADA and
			// ANULADA, so that cancelled and voided operations can be left out of the sum, as the
			// method documentation states.
			namedQuery = new NamedQuery(Operacion.class,
					"operaciones.intervinientes.para.el.calculo.limiteDiaroXOperador");

			parameters = CollectionFactory.createMap();
			parameters.put("operadorConfeccionanteId", idOperadorConfeccionante);
			parameters.put("tipoEstadoConfeccinadaBPK",
					PKConstants.ESTADO_OPERACION_CONFECCIONADA);
			parameters.put("tipoEstadoFirmadaBPK",
					PKConstants.ESTADO_OPERACION_FIRMADA);
			parameters.put("tipoEstadoCanceladaBPK",
					PKConstants.ESTADO_OPERACION_CANCELADA);
			parameters.put("tipoEstadoAnuladaBPK",
					PKConstants.ESTADO_OPERACION_ANULADA);
			// The signature date, not the creation date of the operation, bounds the window. An
			// operation prepared yesterday but signed today is therefore counted today.
			parameters.put("fechaCreacionEstadoFirmadaDesde", DateUtils
					.getPlainDate(today));
			parameters.put("fechaCreacionEstadoFirmadaHasta", DateUtils
					.getDateEnding(today));
			namedQuery.setParameters(parameters);
			logger.info("Excecuting NamedQuery=" + namedQuery.getQueryName()
					+ ", Parameters=" + parameters);
			listaOperaciones = select(manager, namedQuery);

			logger
					.info("Se encotraron "
							+ (listaOperaciones == null ? "0" : String.valueOf(listaOperaciones
									.size()))
							+ " Operaciones para calcular el LIMITE DIARIO");

			double dialyAcumulator = 0;

			// A null result is treated as no operations and the method returns 0.
			if (listaOperaciones != null) {

				Iterator operacionesIterator = listaOperaciones.iterator();

				while (operacionesIterator.hasNext()) {
					Operacion operacion = (Operacion) operacionesIterator
							.next();
					//Acumulo el importe solo si es el mismo codigo de
					//moneda,
					//sino no se incluye, porque si es de una moneda diferte a la del limite,
					//no deberia estar bien calular si la opracion no excede el limite ya
					//que estan calculados en monedas diferentes.
					if (currencyCode.equals(getOperationCurrencyCode(operacion))) {
						dialyAcumulator = dialyAcumulator
								+ getImporteOperacion(operacion);
					} else {

						logger.info("No se incluye la operacion id="
								+ operacion.getId()
								+ ", en el calculo del limite diario, porque es de una moneda diferte,"
								+ " solo se calcula para currencyCode="
								+ currencyCode);
					}
				}
			}
			
			// The flag is set before returning, so the finally block does not report an unclosed
			// session on a normal exit.
			cerroSession = true;
			logger.info("Monto acumulado por el operador id="
					+ idOperadorConfeccionante + ", es " + dialyAcumulator
					+ " currencyCode=" + currencyCode);
			return dialyAcumulator;

		} catch (Exception e) {

			logger.error("Message Exception: " + e.getMessage());
			cerroSession = true;
			throw e;

		} finally {

			if (!cerroSession) {
				LoggerServiceLocal logger = (LoggerServiceLocal) ServiceLocator
						.getInstance().getLocalEJBInstance(LoggerService.class);
				logger.loggerSessionNotClosed(ejecutorName);
			}
		}
	}
}
