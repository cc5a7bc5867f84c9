package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.monex.MonexAnulacionDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.utils.OperacionUtils;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BusinessDateExpiredException;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.PaymentDateExpiredException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.comex.impl.LiquidacionOrdenPagoService;
import coop.bancocredicoop.banca.service.ejb.comex.impl.LiquidacionOrdenPagoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoService;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoMercaderiaEmbarcadaService;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoMercaderiaEmbarcadaServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.SeguimientoAnticPrefinServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleService;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetaTitularService;
import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetaTitularServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.service.afip.AfipMonexService;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

/**
 * Implements the service that handles the Operaciones objects.
 */
@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria
		implements OperacionService, OperacionServiceLocal {

	/**
	 * Logger instance.
	 */
	static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

	/**
	 * JPA entity manager.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validateOperationPaymentDate(Operacion operacion)
			throws PaymentDateExpiredException, OperationPostdatedException,
			BusinessDateExpiredException, ParseException, Exception {
		logger.info("Validando fecha de pago de la operacion id="
				+ operacion.getId());

		// Get the Activation date
		Calendar activationDateCalendar = Calendar.getInstance();
		// A copy of the payment date is taken, so the checks below never work on the Date object
		// held by the operation.
		final Date paymentBusinessDate = new Date(operacion.getPaymentDate()
				.getTime());
		final Date activationDate = activationDateCalendar.getTime();

		final OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(
						OperationUtilitiesService.class);
		// The activation business date comes from the operation type and today's date, so it can
		// differ from the activation date; the batch and other-bank checks compare against it, the
		// same-bank checks against the plain activation date.
		final Date activationBusinessDate = operationUtilitiesEJB
				.getFirstBusinessDate(operacion.getTipoOperacion(),
						activationDate);

		logger.info("Operation id=" + operacion.getId()
				+ ", has Payment Business date: " + paymentBusinessDate);
		logger.info("Operation id=" + operacion.getId()
				+ ", has Activation date: " + activationDate);
		logger.info("Operation id=" + operacion.getId()
				+ ", has Activation Business date: " + activationBusinessDate);

		logger.info("operacion id=" + operacion.getId() + ", es del tipo: "
				+ operacion.getTipoOperacion().getShortDescription());

		final Long tipoOperacion = operacion.getTipoOperacion()
				.getBusinessPK();

		// si la fecha de pago es menor a la fecha actual
		// se lanza PaymentDateExpiredException
		if (OperacionUtils.isAfter(paymentBusinessDate, activationDate)
				|| OperacionUtils.isSameDate(paymentBusinessDate,
						activationDate)) {
			// Batch salary and supplier payments need a working day strictly after the activation
			// business date; a payment date equal to it is rejected as expired, not accepted.
			if (tipoOperacion
					.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
				// la fecha de pago debe ser dia habil
				if (!operationUtilitiesEJB.isWorkableDay(paymentBusinessDate)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", la fecha de pago es un feriado. Se considera vencida.");

					throw new PaymentDateExpiredException();
				}

				// la fecha de pago no puede coincidir con la fecha de negocio
				// de activacion
				if (OperacionUtils.isSameDate(paymentBusinessDate,
						activationBusinessDate)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", fecha de pago igual a la fecha de negocio de activacion. Se considera vencida.");

					throw new PaymentDateExpiredException();
				}

			} else if (tipoOperacion
					.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {

				// la fecha de pago debe ser dia habil
				if (!operationUtilitiesEJB.isWorkableDay(paymentBusinessDate)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", la fecha de pago es un feriado. Se considera vencida.");
					throw new PaymentDateExpiredException();
				}

				// posterior a la fecha de negocio de activacion: postdatada
				if (OperacionUtils.isAfter(paymentBusinessDate,
						activationBusinessDate)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", Es postdatada.");
					throw new OperationPostdatedException();
				}

			} else if (tipoOperacion
					.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES)
					|| tipoOperacion
							.equals(PKConstants.TIPO_OPER_PAGO_FONDO_DESEMPLEO_A_CTAS_DEL_BANCO)) {
				// posterior a la fecha de activacion: postdatada
				if (OperacionUtils.isAfter(paymentBusinessDate, activationDate)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", Es postdatada.");
					throw new OperationPostdatedException();
				}

			} else if (tipoOperacion
					.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
				// la fecha de pago debe ser dia habil
				if (!operationUtilitiesEJB.isWorkableDay(paymentBusinessDate)) {

					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", la fecha de pago es un feriado. Se considera vencida.");

					throw new PaymentDateExpiredException();
				}

				// el horario de activacion debe ser valido para el tipo de
				// operacion
				if (!operacion.getTipoOperacion().horarioActivacionValido(
						activationDateCalendar)) {
					logger.warn("Operacion id="
							+ operacion.getId()
							+ ", el horario para cursar la operacion es invalido. Se considera vencida.");
					throw new PaymentDateExpiredException();
				}
			}
		} else {

			logger.warn("Operacion id="
					+ operacion.getId()
					+ ", fecha de pago anterior a la de activacion. Se considera vencida.");

			throw new PaymentDateExpiredException();
		}
	}

	/**
	 * Will validate the Constitution date.
	 * <p>
	 * The validations will be for any operation that has a field called
	 * constitution date.
	 * 
	 * @param operacion
	 *            the operation.
	 * @return true if everything is correct
	 * @throws ParseException
	 *             if there is any problem formatting the date.
	 * @throws Exception
	 *             a nice and beautiful generic exception.
	 */
	@Override
	@Deprecated
	public boolean validateOperationConstitutionDate(Operacion operacion)
			throws ParseException, Exception {
		logger.info("Validando fecha de emision de la operacion id="
				+ operacion.getId());
		Map operationFieldsMap = getBasicFields(operacion);

		// Get the Activation date
		Calendar activationDateCalendar = Calendar.getInstance();

		String constitutionDateString = (String) operationFieldsMap
				.get("fechaConstitucion");

		// The constitution date is first read as a plain day; if that fails, the day-with-time
		// layout is tried, and a second failure throws ParseException out of this method.
		DateFormat dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy");
		Date constitutionBusinessDate = null;
		try {
			constitutionBusinessDate = dayTimeFormatter
					.parse(constitutionDateString);
		} catch (ParseException pe) {
			dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
			constitutionBusinessDate = dayTimeFormatter
					.parse(constitutionDateString);
		}

		final Date activationDate = activationDateCalendar.getTime();
		final OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(
						OperationUtilitiesService.class);
		// Returns the first business date established by the specified
		// operation type
		// to the date received as second parameter
		final Date activationBusinessDate = operationUtilitiesEJB
				.getFirstBusinessDate(operacion.getTipoOperacion(),
						activationDate);

		logger.info("Operation id=" + operacion.getId()
				+ ", has Constitution Business date: " + constitutionBusinessDate);
		logger.info("Operation id=" + operacion.getId()
				+ ", has Activation date: " + activationDate);
		logger.info("Operation id=" + operacion.getId()
				+ ", has Activation Business date: " + activationBusinessDate);

		logger.info("operacion id=" + operacion.getId() + ", es del tipo: "
				+ operacion.getTipoOperacion().getShortDescription());

		// A constitution date of today or later is valid only on a working day; an earlier date,
		// or a non-working day, returns false and nothing is thrown.
		if (OperacionUtils.isAfter(constitutionBusinessDate, activationDate)
				|| OperacionUtils.isSameDate(constitutionBusinessDate,
						activationDate)) {

			if (!operationUtilitiesEJB.isWorkableDay(constitutionBusinessDate)) {
				logger
						.warn("Operacion id="
								+ operacion.getId()
								+ ", la fecha de constitucion es un feriado. Se considera vencida.");

				return false;
			}

			return true;
		} else {
			logger.warn("Operacion id="
					+ operacion.getId()
					+ ", fecha de constitucion anterior a la de activacion. Se considera vencida.");

			return false;
		}
	}

	/**
	 * Will validate the transfer other banks payment date.
	 * <p>
	 * Compares the payment date with the activation date; any validation
	 * failure is logged and not propagated.
	 * 
	 * @param operacion
	 *            the operation.
	 */
	public void validateTransferOtherBanksPaymentDate(Operacion operacion) {
		// Every failure here, including the postdated and expired results, is caught and only
		// logged, so callers never find out whether the payment date was accepted.
		try {
			Map operationFieldsMap = getBasicFields(operacion);
			// Get the Activation date
			Calendar activationDateCalendar = Calendar.getInstance();

			DateFormat dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy");
			String paymentDateString = (String) operationFieldsMap
					.get("fechaPago");
			Date paymentDate = dayTimeFormatter.parse(paymentDateString);
			logger.info("Operation id=" + operacion.getId()
					+ ", has Transfer Other Banks PAYMENT DATE: " + paymentDate);

			Date now = activationDateCalendar.getTime();

			logger.info("Operation id=" + operacion.getId()
					+ ", has Activation Date: " + now);

			if (OperacionUtils.isAfter(paymentDate, now)
					|| OperacionUtils.isSameDate(paymentDate, now)) {

				// A payment date after today is thrown as postdated; only a payment date of
				// exactly today goes on to the business-date check of the operation type.
				if (!OperacionUtils.isSameDate(paymentDate, now)) {
					logger
							.info("La fecha de pago es posterior a la fecha de activacion(fecha actual). "
									+ " \nLa operacion se activa pero no se manda a host. "
									+ " \nDespues un proceso levanta las operaciones activadas y las reenvia al host");
					throw new OperationPostdatedException();
				}
				logger
						.info("En la Operacion id="
								+ operacion.getId()
								+ " La fecha de pago es igual a la fecha de activacion");
				validateOperationBusinessDate(operacion.getTipoOperacion());

			} else {
				throw new PaymentDateExpiredException();
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eliminarOperacion(Long idOperador, Long idOperacion,
			Map loggerMap) throws Exception {
		// registramos el evento
		TransactionLogEvent event = ((LoggerServiceLocal) (ServiceLocator
				.getInstance()).getLocalEJBInstance(LoggerService.class))
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id", idOperador);
		event.log("operacion-id", idOperacion);
		event.log("descripcion-proceso",
				"ELIMINANDO_OPERACION");
		// The log event is saved before the operation is read, so an attempt to delete it is
		// recorded even when a later step fails.
		event.save(manager);
		final String executorName = "OperacionEJB.eliminarOperacion";
		boolean wasClosedTransaction = false;
		logger.info("Eliminando la operacion " + idOperacion
				+ " por el operador " + idOperador);
		String messageCodeForStateOperation = "";
		try {
			Operacion operacion = (Operacion) this.retrieveByPK(
					manager, Operacion.class, idOperacion);
			// TODO si hay otros tipos de operaciones que necesitan logica
			// especial, hacerlo aca
			if (operacion.getTipoOperacion().getBusinessPK().equals(
					PKConstants.TIPO_OPER_PAGO_ANTICIPADO)) {
				PagoAnticipadoServiceLocal pagoAnticipadoEJB =
						(PagoAnticipadoServiceLocal) ServiceLocator
								.getInstance().getLocalEJBInstance(
										PagoAnticipadoService.class);
				pagoAnticipadoEJB.sendDeactivToBPM(operacion, loggerMap);
			} else if (operacion.getTipoOperacion().getBusinessPK()
					.equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR)) {
				TarjetaTitularServiceLocal tarjetaTitularEJB =
						(TarjetaTitularServiceLocal) ServiceLocator
								.getInstance().getLocalEJBInstance(
										TarjetaTitularService.class);
				String tipoDoc = this.getAtribTefValue(idOperacion.toString(),
						"tipoDoc");
				String nroDoc = this.getAtribTefValue(idOperacion.toString(),
						"nroDoc");
				String marca = this.getAtribTefValue(idOperacion.toString(),
						"marca");
				tarjetaTitularEJB.removeTarjeta(tipoDoc, nroDoc, marca);

			} else if (operacion.getTipoOperacion().getBusinessPK()
					.equals(PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO)) {
				LiquidacionOrdenPagoServiceLocal liquidacionOrdenPagoEJB =
						(LiquidacionOrdenPagoServiceLocal) ServiceLocator
								.getInstance().getLocalEJBInstance(
										LiquidacionOrdenPagoService.class);

				// atributo TEF - instancia
				Tef tef = (Tef) CollectionUtils
						.get(operacion.getTefs(), 0);
				String instanciaStr = this.getTefField(tef, "instancia");
				// desactivar la instancia BPM si esta pendiente de activacion
				try {
					logger.info("Desactivando la operacion " + idOperacion
							+ " por el operador " + idOperador);
					// obtener la instancia de la orden de pagos
					if (StringUtils.isNotEmpty(instanciaStr)) {
						Long instancia = Long.valueOf(instanciaStr);
						Boolean isPendienteActivacion =
								liquidacionOrdenPagoEJB
										.isPendienteDeActivacion(instancia);
						if (isPendienteActivacion) {
							liquidacionOrdenPagoEJB.activarOrdenPagoBPM(
									instancia, Boolean.FALSE);
						}
					}
				} catch (Exception e) {
					logger
							.error("Error al desactivar la instancia de la orden de pago "
									+ instanciaStr);
				}
			} else if (operacion.getTipoOperacion().getBusinessPK().
					equals(PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA)) {

				PagoMercaderiaEmbarcadaServiceLocal pagoMercaderiaEmbarcada =
						(PagoMercaderiaEmbarcadaServiceLocal) ServiceLocator
								.getInstance().getLocalEJBInstance(
										PagoMercaderiaEmbarcadaService.class);

				Tef tef = (Tef) CollectionUtils
						.get(operacion.getTefs(), 0);
				String instancia = tef.getTefField("bpmResult");
				if (StringUtils.isNotEmpty(instancia)) {
					pagoMercaderiaEmbarcada
							.searchPagoMercaderiaEmbarcadaByOperationId(operacion.getId());
					pagoMercaderiaEmbarcada.activarInstanciaBPM(new Long(
							instancia), false);
				}

			} else if (operacion.getTipoOperacion().getBusinessPK().
					equals(PKConstants.TIPO_OPER_COMPRA_VENTA_MONEX)) {
				// Only a purchase is annulled through the Monex service; other values of
				// descTipoOperacion go straight to the cancel step.
				Tef tef = (Tef) operacion.getTefs().iterator().
						next();
				String tipoDeOperacion = this.getTefField(tef,
						"descTipoOperacion");
				if (tipoDeOperacion.equals("compra")) {
					Long idAdherente = operacion.getAdherenteId();
					Adherente adherente =
							(Adherente) this
							.retrieveByPK(manager,
									Adherente.class,
									idAdherente);
					String idMainframe = adherente.getIdMainframe();
					String cuit = adherente.getCuit();
					String coc = this.getTefField(tef,
							"COC");

					MonexAnulacionDTO anulacionDTO =
							new MonexAnulacionDTO(idMainframe,
									cuit,
									coc);

					AfipMonexService afipMonexService =
							(AfipMonexService) ServiceLocator
							.getInstance().getEJBInstance(
									AfipMonexService.class);

					afipMonexService.anularCompraVentaMonex(
							anulacionDTO, loggerMap);
				}
                // desactivar la instancia BPM del seguimiento de anticipo
            } else if (operacion.getTipoOperacion().getBusinessPK().
                        equals(PKConstants.TIPO_OPER_SEGUIM_ANTICIPO_PREFINANCIACION)) {
                Tef tef = (Tef) CollectionUtils
                        .get(operacion.getTefs(), 0);
                String instancia = tef.getTefField("bpmResult");

                if (StringUtils.isNotEmpty(instancia)) {
                    SeguimientoAnticPrefinServiceLocal seguimientoAnticipoEJB =
                            (SeguimientoAnticPrefinServiceLocal) ServiceLocator
                            .getInstance().getEJBInstanceByName(
                                    "SeguimientoAnticPrefinServiceEJB/local");
                    seguimientoAnticipoEJB.activarInstanciaBPM(new Long(
                            instancia), false, loggerMap);
                }
            }

			// The message code for the cancel action is always the empty string set above.
			Long[] actions = { PKConstants.ACCION_OPERACION_CANCELAR };
			String[] messageCodesForStateOperations = {
					messageCodeForStateOperation };
			this.pushAccionsToOper(idOperacion, actions,
					messageCodesForStateOperations, idOperador, loggerMap);

			// The flag tracks whether each block finished; when it is false, the finally block
			// reports the executor name as a session that was not closed, and the exception still
			// goes up.
			wasClosedTransaction = true;
		} catch (Exception e) {
			wasClosedTransaction = false;
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator
						.getInstance()
						.getLocalEJBInstance(
								LoggerService.class)).loggerSessionNotClosed(
													executorName);
			}
		}
		// desactivamos los mensajes programados de la operacion
		if (wasClosedTransaction) {
			try {
				wasClosedTransaction = false;
				NamedQuery query = new NamedQuery(
						ScheduleMessage.class, "mensajes.por.operacion");
				Map parameters = CollectionFactory.createMap();
				parameters.put("operationId", idOperacion);
				query.setParameters(parameters);
				List mensajes =
						select(manager, query);
				if (mensajes != null && !mensajes.isEmpty()) {
					Iterator iter = mensajes.iterator();
					while (iter.hasNext()) {
						ScheduleMessage mensaje =
								(ScheduleMessage) iter.next();
						mensaje.setActive(new Date());
						this.store(manager, mensaje);
					}
				}
				wasClosedTransaction = true;
			} catch (Exception e) {
				wasClosedTransaction = false;
				throw e;
			} finally {
				if (!wasClosedTransaction) {
					((LoggerServiceLocal) ServiceLocator
							.getInstance()
							.getLocalEJBInstance(
									LoggerService.class)).loggerSessionNotClosed(
																executorName);
				}
			}
		}
		logger.info("La operacion " + idOperacion
				+ " ha sido eliminada por el operador " + idOperador);
		// TODO: enviar mensajes por las instancias bpm en la cual actua
	}

	/**
	 *{@inheritDoc}
	 */
	@Override
	public void sendMessageToSignatoryOperators(Long idOperador,
			Long idOperacion, String sender, String subject, String message,
			Long idTipoMensaje, Map loggerMap) throws Exception {
		// registramos el evento
		TransactionLogEvent event = ((LoggerServiceLocal) (ServiceLocator
				.getInstance()).getLocalEJBInstance(LoggerService.class))
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id", idOperador);
		event.log("operacion-id", idOperacion);
		event.log("mensaje", message);
		event.log("descripcion-proceso",
				"ENVIANDO_MENSAJE_A_OPERADORES_FIRMANTES");
		event.save(manager);

		String executorName = "OperacionEJB.sendMessageToSignatoryOperators";
		boolean wasClosedTransaction = false;
		try {
			logger.info("Enviando mensaje '" + message + " a todos los "
					+ "firmantes de la operacion " + idOperacion
					+ " por el operador " + idOperador);
			Operacion operacion = (Operacion) this.retrieveByPK(
					manager, Operacion.class, idOperacion);

			// obtenemos el conjunto de operadores firmantes para la operacion
			Set signatoryOperator = this.
					getOperatorsWhoPerformed(operacion,
							PKConstants.ACCION_OPERACION_FIRMAR);
			Iterator signatoryIterator = signatoryOperator.iterator();
			Set signatoryOperatorIds = CollectionFactory.createSet();
			while (signatoryIterator.hasNext()) {
				signatoryOperatorIds.add(((Operador) signatoryIterator.next()).
						getId());
			}

			// Only the activation date change notice is actually sent; any other message type, or
			// a null one, just logs the event and returns.
			if (idTipoMensaje != null && idTipoMensaje.equals(
					PKConstants.TIPO_MENSAJE_AVISO_CAMBIO_FECHA_ACTIVACION)) {
				ScheduleServiceLocal scheduleEJB = (ScheduleServiceLocal)
						ServiceLocator.getInstance().getLocalEJBInstance(
								ScheduleService.class);
				scheduleEJB.sendPaymentDateChangeMessage(signatoryOperatorIds,
						sender, subject, message, loggerMap);
			}

			wasClosedTransaction = true;
			logger.info("El mensaje fue enviado a todos los operadores");

		} catch (Exception e) {
			wasClosedTransaction = false;
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator
						.getInstance()
						.getLocalEJBInstance(
								LoggerService.class)).loggerSessionNotClosed(
													executorName);
			}
		}
	}

}
