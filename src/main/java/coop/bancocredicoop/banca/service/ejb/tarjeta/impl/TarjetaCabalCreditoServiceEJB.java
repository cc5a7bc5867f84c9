/*
 * Answers read-only queries about Cabal credit card accounts by sending consultation messages over
 * the ESB and turning each XML reply into sets of DTOs. Every public query follows the same
 * sequence. It saves a transaction log event through the entity manager, builds a request with
 * getESBRequestHeader, adds the account, component and brand fields, sends it through
 * callConnector, and maps the reply list item by item. Backend error code 32 is swallowed, so the
 * query returns the empty result it started with. Any other code is rethrown with a message looked
 * up by getMensajeError. getCuentasCabal can chain into cargarInformacionCuentaEnDTO once per
 * account, and the movements query hands its three lists to private mapping helpers.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.host.ExternalSystemMessage;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.framework.exceptions.esb.BIServiceException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.connector.impl.ConnectorService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.ConnectorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.AutorizacionTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.DebitoAutomaticoTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.DisponibleTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.InformacionCuentaTarjetaCreditoCablaDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.InformeAnualConsumosTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.LimiteTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.LiquidacionTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.MovimientoCuentaTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.MovimientoTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.TarjetaCreditoCabalDTO;
import coop.bancocredicoop.esb.integration.cabal.AutorizacionCabalResponse;
import coop.bancocredicoop.esb.integration.cabal.ConsultaDebitosAutomaticosRequest;
import coop.bancocredicoop.esb.integration.cabal.ConsultaDebitosAutomaticosResponse;
import coop.bancocredicoop.esb.integration.cabal.ConsumoResponse;
import coop.bancocredicoop.esb.integration.cabal.DebitoCabalResponse;
import coop.bancocredicoop.esb.integration.cabal.InformacionCuentaCabalRequest;
import coop.bancocredicoop.esb.integration.cabal.InformacionCuentaCabalResponse;
import coop.bancocredicoop.esb.integration.cabal.InformeAnualDeConsumosRequest;
import coop.bancocredicoop.esb.integration.cabal.InformeAnualDeConsumosResponse;
import coop.bancocredicoop.esb.integration.cabal.LimiteResponse;
import coop.bancocredicoop.esb.integration.cabal.LiquidacionResponse;
import coop.bancocredicoop.esb.integration.cabal.MovimYAutorizPendientesRequest;
import coop.bancocredicoop.esb.integration.cabal.MovimYAutorizPendientesResponse;
import coop.bancocredicoop.esb.integration.cabal.MovimientoCabalResponse;
import coop.bancocredicoop.esb.integration.cabal.SeleccionCuentaResponse;
import coop.bancocredicoop.esb.integration.cabal.TCComponenteResponse;
import coop.bancocredicoop.esb.integration.cabal.TarjetaCreditoDisponiblesRequest;
import coop.bancocredicoop.esb.integration.cabal.TarjetaCreditoDisponiblesResponse;
import coop.bancocredicoop.esb.integration.cabal.TarjetaCreditoSeleccionCuentaRequest;
import coop.bancocredicoop.esb.integration.cabal.TarjetaCreditoSeleccionCuentaResponse;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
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

import org.apache.cxf.common.util.StringUtils;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Bound under fixed remote and local JNDI names with container-managed transactions; being
 * stateless it keeps no per-client state, and its only instance field is the injected entity
 * manager.
 */
@Stateless
@Remote(TarjetaCabalCreditoService.class)
@Local(TarjetaCabalCreditoServiceLocal.class)
@RemoteBinding(jndiBinding = "TarjetaCabalCreditoServiceEJB/remote")
@LocalBinding(jndiBinding = "TarjetaCabalCreditoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TarjetaCabalCreditoServiceEJB extends PersistenceService
		implements TarjetaCabalCreditoService, TarjetaCabalCreditoServiceLocal {

	/**
	 * Persistence context for unit A0, used both to save each query's transaction log event and,
	 * in getMensajeError, to load the text of an external system message.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Message type written into the header of every request this class builds; all the queries
	 * here pass this value.
	 */
	private static String TIPO_MENSAJE_CONSULTA = "CO";
	/**
	 * Brand code sent as codigoMarca in every request built here.
	 */
	private static String MARCA_CONSULTA = "01";
	/**
	 * Channel id that getESBRequestHeader writes into every header.
	 */
	private static String ID_ESB_CANAL = "BI";
	/**
	 * Sender id handed to ConnectorService.sendMessageESB with every message sent from this class.
	 */
	private static String TARJETA_CREDITO_MESSAGE_SENDER = "tarjetaCreditoCabal";
	/**
	 * Prefix concatenated in front of the component before it is parsed as Numeric, so component 1
	 * is sent from the text "01" and component 12 from "012".
	 */
	private static String CERO_CONSULTA = "0";

	/**
	 * Class-wide logger; the query methods pass loggerMap along with each entry they write.
	 */
	private static LoggerBI logger = LoggerBI.getLogger(TarjetaCabalCreditoServiceEJB.class);

	/**
	 * Convenience form that always attaches per-account information, so it makes one extra ESB
	 * call for every account it returns.
	 */
	@Override
	public Set<TarjetaCreditoCabalDTO> getCuentasCabal(Map loggerMap, String nroDocAdherente,
			String tipoDocAdherente) throws Exception {
		return this.getCuentasCabal(loggerMap, nroDocAdherente, tipoDocAdherente, Boolean.TRUE);
	}

	/**
	 * Lists the accounts held by a document type and number. It saves a transaction log event,
	 * then sends one account-selection request, and each returned item with a non-null account
	 * number becomes a TarjetaCreditoCabalDTO. The holder name is read from the reply root, not
	 * from the item, so every DTO in one result gets the same name. When adjuntarLimites is true,
	 * each kept account triggers a nested cargarInformacionCuentaEnDTO call, so three accounts
	 * cost four ESB round trips.
	 */
	@Override
	public Set<TarjetaCreditoCabalDTO> getCuentasCabal(Map loggerMap, String nroDocAdherente,
			String tipoDocAdherente, Boolean adjuntarLimites) throws Exception {
		LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(LoggerService.class);
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		// Saved before the request is built and sent, so the log entry is written even when the
		// ESB call later fails.
		event.save(this.entityManager);

		logger.info("Llamando al servicio de Seleccion de cuenta ESB->getCuentasCabal",
				loggerMap);
		// A null operator makes the header take its operator key from loggerMap, and null signers
		// become an empty list.
		TarjetaCreditoSeleccionCuentaRequest request = getESBRequestHeader(
				new TarjetaCreditoSeleccionCuentaRequest(), TIPO_MENSAJE_CONSULTA, null,
				null, loggerMap);

		// Both document fields arrive as strings and are parsed into Numeric here, before any
		// network call.
		request.setTipoDocumento(new Numeric(tipoDocAdherente));
		request.setNumeroDocumento(new Numeric(nroDocAdherente));
		request.setCodigoMarca(new Numeric(MARCA_CONSULTA));
		// A HashSet holds the result, so the reply's order is lost, and whether two similar
		// accounts collapse into one depends on the DTO's equals and hashCode.
		Set<TarjetaCreditoCabalDTO> listaCuentaDTO = new HashSet<TarjetaCreditoCabalDTO>();
		try {
			ResponseTO responseTo = this.callConnector(request, null);
			TarjetaCreditoSeleccionCuentaResponse response = (TarjetaCreditoSeleccionCuentaResponse) responseTo
					.dataFromXML();
			// Raw list from the reply; each element is cast to SeleccionCuentaResponse, so an
			// element of any other type would throw ClassCastException.
			List itemsCuentas = response.getRespmsg().getRespxml().getCuentas();
			Iterator i = itemsCuentas.iterator();
			while (i.hasNext()) {
				SeleccionCuentaResponse cuenta = (SeleccionCuentaResponse) i.next();
				TarjetaCreditoCabalDTO cuentaDTO = new TarjetaCreditoCabalDTO();
				// Items without an account number are dropped entirely, and none of their other
				// fields are read.
				if (cuenta.getNroCuenta() != null) {
					cuentaDTO.setApellidoNombre(response.getRespmsg().getRespxml().getNombre());
					cuentaDTO.setNroCuitTitular(cuenta.getNroCuit().toString());
					cuentaDTO.setNumeroCuenta(cuenta.getNroCuenta().toString());

					// Each optional field below is copied only when the reply carries it, so an
					// absent field leaves the DTO's own default in place.
					if (cuenta.getDescomponente() != null) {
						cuentaDTO.setTipoUsuario(cuenta.getDescomponente());
					}

					if (cuenta.getDesEntidadEmisora() != null) {
						cuentaDTO.setEntidadEmisora(cuenta.getDesEntidadEmisora());
					}
				
					if  (cuenta.getCtaKadicard() != null){
						cuentaDTO.setTieneCuentaCtaKadicard( cuenta.getCtaKadicard());
					}

					if (cuenta.getTipoCta() != null) {
						cuentaDTO.setTipoCuenta(cuenta.getTipoCta());
					}

				
					if (cuenta.getDesSucEmisora() != null) {
						cuentaDTO.setSucursalEmisora(cuenta.getDesSucEmisora());
					}

					// The issuer entity, branch and component codes are Numeric in the reply and
					// are narrowed to int with intValue before being stored.
					if (cuenta.getCodEntidadEmisora() != null) {
						cuentaDTO.setCodEntidadEmisoraEmisora(cuenta
								.getCodEntidadEmisora().intValue());
					}
				

				
					
					if (cuenta.getCodSucEmisora() != null) {
						cuentaDTO.setCodSocursalEmisora(cuenta.getCodSucEmisora()
								.intValue());
					}

					if (cuenta.getComponente() != null) {
						cuentaDTO.setComponente(cuenta.getComponente().intValue());
					}
					
					// adjuntarLimites is unboxed here, so a null argument throws
					// NullPointerException. The nested call receives the DTO built so far, which
					// already holds the account number that call needs.
					if (adjuntarLimites) {
						/*Por cuenta llamamos a getInformacionCuenta para obtener los saldos, limites y demas*/
						cuentaDTO.setInformacionCuentaDTO(cargarInformacionCuentaEnDTO(loggerMap, cuentaDTO));
					}
					// Added only after the optional nested lookup succeeds; if that lookup throws,
					// the exception leaves the loop and the accounts collected so far are not
					// returned.
					listaCuentaDTO.add(cuentaDTO);
				}
			}
		} catch (BackendErrorException e) {
			logger.error(
					"Servicio de Seleccion de cuenta ESB -> getCuentasCabal; Error Code: "
							+ e.getErrorCode(), loggerMap, e);
			// Code 32 is tolerated: the catch ends without throwing and the method returns the set
			// as filled so far, which is empty when the selection call itself failed. A
			// non-numeric code makes Integer.valueOf throw NumberFormatException from inside the
			// catch.
			if (Integer.valueOf(e.getErrorCode()).intValue() != 32) {
				// This method and getInformacionCuenta, whose error reaches the catch above, pass
				// the raw error code into the new exception; the other queries pass only the
				// message text.
				throw ExceptionFactory
						.createBackendErrorException(getMensajeError(SystemsMessagesCodes
								.makeCabalTPCode(String.valueOf(Integer.valueOf(
										e.getErrorCode()).intValue()))), e
								.getErrorCode());
			}

		} catch (ConnectionException e) {
			// The ConnectionException is logged and rethrown unchanged; its sendStatus, set in
			// callConnector, tells the caller whether the message was ever handed over.
			logger.error(
					"Error de comunicacion, estado de la operacion desconocida (consulta): getCuentasCabal.",
					loggerMap, e);
			throw e;
		}
		return  listaCuentaDTO;
	
	
	}


	/**
	 * Fetches the annual consumption report of one account. For each row it copies the purchase
	 * count, currency, period and the formatted amounts into an
	 * InformeAnualConsumosTarjetaCreditoCabalDTO. The result set is named after automatic debits
	 * but holds these consumption rows.
	 */
	@Override
	public Set<InformeAnualConsumosTarjetaCreditoCabalDTO> cargarInformeAnualConsumos(
			Map loggerMap, TarjetaCreditoCabalDTO tarjetaCreditoCabalDTO)
			throws Exception, RemoteException {
		LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(LoggerService.class);
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		// The account number is logged under datos-confeccion-operacion before saving, as every
		// per-account query here does.
		event.log("datos-confeccion-operacion", tarjetaCreditoCabalDTO
				.getNumeroCuenta());
		event.save(this.entityManager);

		logger
				.info(
						"Llamando al servicio de Informe Anual de Consumos de la cuenta ESB->cargarInformeAnualConsumos",
						loggerMap);
		logger
				.debug(
						"Procesando ESB->cargarInformeAnualConsumos con la cuenta : "
								+ tarjetaCreditoCabalDTO.getNumeroCuenta(),
						loggerMap);
		InformeAnualDeConsumosRequest request = getESBRequestHeader(
				new InformeAnualDeConsumosRequest(), TIPO_MENSAJE_CONSULTA, null,
				null, loggerMap);

		// Only the account number and brand are sent; this report takes no component and no date
		// range.
		request.setNumeroCuenta(new Numeric(tarjetaCreditoCabalDTO.getNumeroCuenta()));
		request.setCodigoMarca(new Numeric(MARCA_CONSULTA));
		Set<InformeAnualConsumosTarjetaCreditoCabalDTO> listaDebitosAutomaticos = new HashSet<InformeAnualConsumosTarjetaCreditoCabalDTO>();
		try {
			ResponseTO responseTo = this.callConnector(request, null);
			InformeAnualDeConsumosResponse response = (InformeAnualDeConsumosResponse) responseTo
					.dataFromXML();
			List itemsInformeAnualConsumos = response.getRespmsg().getRespxml()
					.getInformeAnualConsumos();
			Iterator i = itemsInformeAnualConsumos.iterator();
			while (i.hasNext()) {
				ConsumoResponse consumo = (ConsumoResponse) i.next();
				InformeAnualConsumosTarjetaCreditoCabalDTO informeAnualConsumosDTO = new InformeAnualConsumosTarjetaCreditoCabalDTO();
				// The purchase count is narrowed to int, while each monetary field goes through
				// NumberFormaterCBK.fomarterDoubleDosDecimal before it is stored.
				informeAnualConsumosDTO.setCantCompras(consumo.getCantCompras()
						.intValue());
				informeAnualConsumosDTO.setImporteCuotas(NumberFormaterCBK
						.fomarterDoubleDosDecimal(consumo.getImporteCuotas()));
				informeAnualConsumosDTO.setIntereses(NumberFormaterCBK
						.fomarterDoubleDosDecimal(consumo.getIntereses()));
				informeAnualConsumosDTO.setLimite(NumberFormaterCBK
						.fomarterDoubleDosDecimal(consumo.getLimite()));
				informeAnualConsumosDTO.setMoneda(consumo.getMoneda());
				informeAnualConsumosDTO.setPagoMinimo(NumberFormaterCBK
						.fomarterDoubleDosDecimal(consumo.getPagoMin()));
				informeAnualConsumosDTO.setPagos(NumberFormaterCBK
						.fomarterDoubleDosDecimal(consumo.getPagos()));
				informeAnualConsumosDTO.setPeriodo(consumo.getPeriodo());
				informeAnualConsumosDTO.setSaldo(NumberFormaterCBK
						.fomarterDoubleDosDecimal(consumo.getSaldo()));
				listaDebitosAutomaticos.add(informeAnualConsumosDTO);
			}
		} catch (BackendErrorException e) {
			logger
					.error(
							"Informe Anual de Consumos de Tarjeta de Credito Cabal de la cuenta ESB -> cargarInformeAnualConsumos; Error Code: "
									+ e.getErrorCode(), loggerMap, e);
			// Same rule as the other queries: code 32 returns the empty set, and any other code
			// becomes a new exception whose text getMensajeError resolves from the Cabal code.
			if (Integer.valueOf(e.getErrorCode()).intValue() != 32) {
				throw ExceptionFactory
						.createBackendErrorException(getMensajeError(SystemsMessagesCodes
								.makeCabalTPCode(String.valueOf(Integer.valueOf(
										e.getErrorCode()).intValue()))));
			}

		} catch (ConnectionException e) {
			logger
					.error(
							"Error de comunicacion, estado de la operacion desconocida (consulta): cargarInformeAnualConsumos.",
							loggerMap, e);
			throw e;
		}
		return listaDebitosAutomaticos;
	}

	/**
	 * Lists the automatic debits of one account and component, optionally bounded by the DTO's
	 * from and to dates. Each bound is sent only when set, so either end of the range can be left
	 * open. Each debit field is copied only when the reply carries it.
	 */
	@Override
	public Set<DebitoAutomaticoTarjetaCreditoCabalDTO> cargarDebitosAutomaticos(
			Map loggerMap, TarjetaCreditoCabalDTO tarjetaCreditoCabalDTO)
			throws Exception, RemoteException {
		LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(LoggerService.class);
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("datos-confeccion-operacion", tarjetaCreditoCabalDTO.getNumeroCuenta());
		event.save(this.entityManager);

		logger.info("Llamando al servicio de Debitos Automaticos de la cuenta ESB->cargarDebitosAutomaticos",
				loggerMap);
		logger.debug("Procesando ESB->cargarDebitosAutomaticos con la cuenta : "
				+ tarjetaCreditoCabalDTO.getNumeroCuenta(), loggerMap);
		ConsultaDebitosAutomaticosRequest request = getESBRequestHeader(
				new ConsultaDebitosAutomaticosRequest(), TIPO_MENSAJE_CONSULTA, null, null, loggerMap);

		request.setNumeroCuenta(new Numeric(tarjetaCreditoCabalDTO.getNumeroCuenta()));
		// The component is sent with the zero prefix, so component 3 goes out as Numeric built
		// from "03".
		request.setComponente(new Numeric(CERO_CONSULTA + tarjetaCreditoCabalDTO.getComponente()));
		request.setCodigoMarca(new Numeric(MARCA_CONSULTA));

		// Each bound is rendered with the YYYYMMDD pattern into an eight-digit string and then
		// wrapped in DateUnit.
		if (tarjetaCreditoCabalDTO.getFechaDesdeConsultaDebito() != null) {
			String fechaDesde = DateUtils.getDateTimeFormat(tarjetaCreditoCabalDTO.getFechaDesdeConsultaDebito(),
					DateTimeFormat.YYYYMMDD.getFormat());
			request.setFechaDesde(new DateUnit(fechaDesde));
		}

		if (tarjetaCreditoCabalDTO.getFechaHastaConsultaDebito() != null) {
			String fechaHasta = DateUtils.getDateTimeFormat(tarjetaCreditoCabalDTO.getFechaHastaConsultaDebito(),
					DateTimeFormat.YYYYMMDD.getFormat());
			request.setFechaHasta(new DateUnit(fechaHasta));
		}

		Set<DebitoAutomaticoTarjetaCreditoCabalDTO> listaDebitosAutomaticos = new HashSet<DebitoAutomaticoTarjetaCreditoCabalDTO>();
		try {
			ResponseTO responseTo = this.callConnector(request, null);
			ConsultaDebitosAutomaticosResponse response = (ConsultaDebitosAutomaticosResponse) responseTo
			.dataFromXML();
        List itemsDebitosAutomaticos = response.getRespmsg().getRespxml().getDebitosAutomaticos();
        Iterator i = itemsDebitosAutomaticos.iterator();
        while (i.hasNext()) {
            // Each element is cast to DebitoCabalResponse, and the merchant and billing fields
            // below are copied one by one when non-null.
            DebitoCabalResponse      debitoAutomatico   = (DebitoCabalResponse) i.next();
            DebitoAutomaticoTarjetaCreditoCabalDTO debitoAutomaticoDTO = new DebitoAutomaticoTarjetaCreditoCabalDTO();
            if (debitoAutomatico.getDesRubro() != null) {
		  debitoAutomaticoDTO.setDescripcionRubroComercio(debitoAutomatico.getDesRubro());
		   }
		   if (debitoAutomatico.getDomi() != null) {
						debitoAutomaticoDTO.setDomicilioComercio(debitoAutomatico
								.getDomi());
					}

					if (debitoAutomatico.getFecha() != null) {
						debitoAutomaticoDTO.setFechaFacturacion(debitoAutomatico
								.getFecha().getDate());
					}

					if (debitoAutomatico.getImporte() != null) {
						debitoAutomaticoDTO.setImporte(NumberFormaterCBK
								.fomarterDoubleDosDecimal(debitoAutomatico
										.getImporte()));
					}

					if (debitoAutomatico.getNomFantasia() != null) {
						debitoAutomaticoDTO.setNombreComercio(debitoAutomatico
								.getNomFantasia());
					}

					if (debitoAutomatico.getNroComercio() != null) {
						debitoAutomaticoDTO.setNroComercio(debitoAutomatico
								.getNroComercio());
					}

					if (debitoAutomatico.getNroTel() != null) {
						// The phone number is stored as text through toString, while the card
						// value is narrowed to int with intValue.
						debitoAutomaticoDTO.setNroTelComercio(debitoAutomatico
								.getNroTel().toString());
					}

					if (debitoAutomatico.getTarjeta() != null) {
						debitoAutomaticoDTO
								.setTarjetaUltimosCuatroNum(debitoAutomatico
										.getTarjeta().intValue());
					}
					if (debitoAutomatico.getNombre() != null) {
						debitoAutomaticoDTO.setNombre(debitoAutomatico.getNombre());
					}
					

				// Added even when every field was null, so an empty row in the reply still yields
				// a DTO.
				listaDebitosAutomaticos.add(debitoAutomaticoDTO);
			}
		} catch (BackendErrorException e) {
			logger
					.error(
							"Debitos Automaticos TarjetaCredito Cabal de la cuenta ESB -> cargarDebitosAutomaticos; Error Code: "
									+ e.getErrorCode(), loggerMap, e);
			// Code 32 returns the empty set; any other code is replaced by a new exception
			// carrying the looked-up message text.
			if (Integer.valueOf(e.getErrorCode()).intValue() != 32) {
				throw ExceptionFactory
						.createBackendErrorException(getMensajeError(SystemsMessagesCodes
								.makeCabalTPCode(String.valueOf(Integer.valueOf(
										e.getErrorCode()).intValue()))));
			}

		} catch (ConnectionException e) {
			logger
					.error(
							"Error de comunicacion, estado de la operacion desconocida (consulta): cargarDebitosAutomaticos.",
							loggerMap, e);
			throw e;
		}
		return listaDebitosAutomaticos;
	}

	/**
	 * Returns one DisponibleTarjetaCreditoCabalDTO per component row of the availability reply.
	 * Each row carries up to eight peso and dollar amounts, and each is converted with
	 * fomarterDoubleDosDecimal only when present. The request names account, component and brand,
	 * like the debit and movement queries.
	 */
	@Override
	public Set<DisponibleTarjetaCreditoCabalDTO> cargarDatosDisponiblesDeLaCuenta(
			Map loggerMap, TarjetaCreditoCabalDTO tarjetaCreditoCabalDTO) throws Exception, RemoteException {
		LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(LoggerService.class);
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("datos-confeccion-operacion", tarjetaCreditoCabalDTO
				.getNumeroCuenta());
		event.save(this.entityManager);

		logger
				.info(
						"Llamando al servicio de Informacion de la cuenta ESB->cargarDatosDisponiblesDeLaCuenta",
						loggerMap);
		logger
				.debug(
						"Procesando ESB->cargarDatosDisponiblesDeLaCuenta con la cuenta : "
								+ tarjetaCreditoCabalDTO.getNumeroCuenta(),
						loggerMap);
		TarjetaCreditoDisponiblesRequest request = getESBRequestHeader(
				new TarjetaCreditoDisponiblesRequest(), TIPO_MENSAJE_CONSULTA, null,
				null, loggerMap);
		Set<DisponibleTarjetaCreditoCabalDTO> listaDisponibleDTO = new HashSet<DisponibleTarjetaCreditoCabalDTO>();
		request.setNumeroCuenta(new Numeric(tarjetaCreditoCabalDTO
				.getNumeroCuenta()));
		request.setComponente(new Numeric(CERO_CONSULTA + tarjetaCreditoCabalDTO
				.getComponente()));
		request.setCodigoMarca(new Numeric(MARCA_CONSULTA));

		try {
			ResponseTO responseTo = this.callConnector(request, null);
			TarjetaCreditoDisponiblesResponse response = (TarjetaCreditoDisponiblesResponse) responseTo
					.dataFromXML();
			List itemsDisponibles = response.getRespmsg().getRespxml()
					.getDisponiblesCuenta();
			// Declared outside the loop but reassigned on each pass, so every row gets its own DTO
			// object.
			DisponibleTarjetaCreditoCabalDTO disponibleDTO = null;
			Iterator i = itemsDisponibles.iterator();
			while (i.hasNext()) {
				TCComponenteResponse disponible = (TCComponenteResponse) i.next();
				disponibleDTO = new DisponibleTarjetaCreditoCabalDTO();
				if (disponible.getTitTarjeta() != null) {
					disponibleDTO.setTitularTarjeta(disponible.getTitTarjeta());
				}

				if (disponible.getTarjeta() != null) {
					// Card and component numbers are kept as strings through toString, not
					// narrowed to int.
					disponibleDTO.setNumeroTarjeta(disponible.getTarjeta().toString());
				}

				if (disponible.getNumeroComponente() != null) {
					disponibleDTO.setNumeroComponente(disponible
							.getNumeroComponente().toString());
				}

				if (disponible.getImpDisPes() != null) {
					disponibleDTO.setImportePesosCompra(NumberFormaterCBK
							.fomarterDoubleDosDecimal(disponible.getImpDisPes()));
				}

				if (disponible.getImpDisPesCuo() != null) {
					disponibleDTO.setImportePesosCompraCuotas(NumberFormaterCBK
							.fomarterDoubleDosDecimal(disponible.getImpDisPesCuo()));
				}

				if (disponible.getImpDisPesAnt() != null) {
					disponibleDTO.setImportePesosAnticipo(NumberFormaterCBK
							.fomarterDoubleDosDecimal(disponible.getImpDisPesAnt()));
				}

				if (disponible.getImpDisPesAntCuo() != null) {
					disponibleDTO.setImportePesosAnticipoCuotas(NumberFormaterCBK
							.fomarterDoubleDosDecimal(disponible
									.getImpDisPesAntCuo()));
				}

				if (disponible.getImpDisDol() != null) {
					disponibleDTO.setImporteDolaresCompra(NumberFormaterCBK
							.fomarterDoubleDosDecimal(disponible.getImpDisDol()));
				}

				if (disponible.getImpDisDolCuo() != null) {
					disponibleDTO.setImporteDolaresCompraCuotas(NumberFormaterCBK
							.fomarterDoubleDosDecimal(disponible.getImpDisDolCuo()));
				}

				if (disponible.getImpDisDolAnt() != null) {
					disponibleDTO.setImporteDolaresAnticipo(NumberFormaterCBK
							.fomarterDoubleDosDecimal(disponible.getImpDisDolAnt()));
				}

				if (disponible.getImpDisDolAntCuo() != null) {
					disponibleDTO.setImporteDolaresAnticipoCuotas(NumberFormaterCBK
							.fomarterDoubleDosDecimal(disponible
									.getImpDisDolAntCuo()));
				}

				listaDisponibleDTO.add(disponibleDTO);
			}
		} catch (BackendErrorException e) {
			logger
					.error(
							"Servicio Disponible TarjetaCredito Cabal de la cuenta ESB -> cargarDatosDisponiblesDeLaCuenta; Error Code: "
									+ e.getErrorCode(), loggerMap, e);
			// Code 32 returns the empty set; other codes are rethrown with the message text only.
			if (Integer.valueOf(e.getErrorCode()).intValue() != 32) {
				throw ExceptionFactory
						.createBackendErrorException(getMensajeError(SystemsMessagesCodes
								.makeCabalTPCode(String.valueOf(Integer.valueOf(
										e.getErrorCode()).intValue()))));
			}

		} catch (ConnectionException e) {
			logger
					.error(
							"Error de comunicacion, estado de la operacion desconocida (consulta): cargarDatosDisponiblesDeLaCuenta.",
							loggerMap, e);
			throw e;
		}
		return listaDisponibleDTO;

	}

	/**
	 * Reads one account's settlement and limit data from a single information reply. Settlements
	 * and limits are mapped into two sets, and each set is stored on the result only when it holds
	 * at least one entry. getCuentasCabal calls this once per account when limits are requested,
	 * and each call writes its own transaction log event.
	 */
	@Override
	public InformacionCuentaTarjetaCreditoCablaDTO cargarInformacionCuentaEnDTO(
			Map loggerMap, TarjetaCreditoCabalDTO tarjetaCreditoCabalDTO)
			throws Exception, RemoteException {
		LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(LoggerService.class);
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("datos-confeccion-operacion", tarjetaCreditoCabalDTO
				.getNumeroCuenta());
		event.save(this.entityManager);

		logger.info("Llamando al servicio de Informacion de la cuenta ESB->getInformacionCuenta",
				loggerMap);
		logger.debug("Procesando ESB->getInformacionCuenta con la cuenta : "
				+ tarjetaCreditoCabalDTO.getNumeroCuenta(), loggerMap);
		InformacionCuentaCabalRequest request = getESBRequestHeader(
				new InformacionCuentaCabalRequest(), TIPO_MENSAJE_CONSULTA, null,
				null, loggerMap);
		InformacionCuentaTarjetaCreditoCablaDTO informacionCuenta = new InformacionCuentaTarjetaCreditoCablaDTO();
		// Only the account number and brand are sent, so the reply covers the whole account rather
		// than one component.
		request.setNumeroCuenta(new Numeric(tarjetaCreditoCabalDTO
				.getNumeroCuenta()));
		request.setCodigoMarca(new Numeric(MARCA_CONSULTA));

		try {
			ResponseTO responseTo = this.callConnector(request, null);
			InformacionCuentaCabalResponse response = (InformacionCuentaCabalResponse) responseTo
					.dataFromXML();
			// Settlements and limits are both read from the same getInformacionDeLaCuenta node of
			// one reply.
			List itemsLiquidacion = response.getRespmsg().getRespxml().
					getInformacionDeLaCuenta().getLiquidaciones();
			LiquidacionTarjetaCreditoCabalDTO liquidacionDTO = null;
			Set<LiquidacionTarjetaCreditoCabalDTO> listaLiquidacionDTOs = new HashSet<LiquidacionTarjetaCreditoCabalDTO>();
			Iterator i = itemsLiquidacion.iterator();
			while (i.hasNext()) {
				LiquidacionResponse liquidacion = (LiquidacionResponse) i.next();
				liquidacionDTO = new LiquidacionTarjetaCreditoCabalDTO();
				// Closing and due dates are taken through getDate only when present; the four peso
				// and dollar amounts follow the same rule.
				if (liquidacion.getFecCierre() != null) {
					liquidacionDTO.setFechaCierre(liquidacion.getFecCierre()
							.getDate());
				}

				if (liquidacion.getFecVencimiento() != null) {
					liquidacionDTO.setFechaVencimiento(liquidacion
							.getFecVencimiento().getDate());
				}

				if (liquidacion.getImporteSaldoPes() != null) {
					liquidacionDTO.setSaldoPesos(NumberFormaterCBK
							.fomarterDoubleDosDecimal(liquidacion
									.getImporteSaldoPes()));
				}

				if (liquidacion.getImporteSaldoDol() != null) {
					liquidacionDTO.setSaldoDolares(NumberFormaterCBK
							.fomarterDoubleDosDecimal(liquidacion
									.getImporteSaldoDol()));
				}

				if (liquidacion.getPagoMinImportePes() != null) {
					liquidacionDTO.setPagoMinimoPesos(NumberFormaterCBK
							.fomarterDoubleDosDecimal(liquidacion
									.getPagoMinImportePes()));
				}

				if (liquidacion.getPagoMinImporteDol() != null) {
					liquidacionDTO.setPagoMinimoDolares(NumberFormaterCBK
							.fomarterDoubleDosDecimal(liquidacion
									.getPagoMinImporteDol()));
				}
				// The settlement description is copied without a null check, so a missing desLiq
				// leaves the DTO field null.
				liquidacionDTO.setLiquidacion(liquidacion.getDesLiq());
				listaLiquidacionDTOs.add(liquidacionDTO);
			}
			// An empty set is never stored, so with no settlements the DTO keeps whatever its
			// constructor gave that field.
			if (listaLiquidacionDTOs.size() > 0) {
				informacionCuenta
						.setListaLiquidacionTarjetaCreditoCabalDTOs(listaLiquidacionDTOs);
			}

			List itemsLimites = response.getRespmsg().getRespxml().
				getInformacionDeLaCuenta().getLimites();
			Set<LimiteTarjetaCreditoCabalDTO> listaLimiteTarjeta = new HashSet<LimiteTarjetaCreditoCabalDTO>();
			LimiteTarjetaCreditoCabalDTO limiteTarjetaCreditoCabalDTO = null;
			// The iterator variable from the settlement loop is reused for the limit list.
			i = itemsLimites.iterator();
			while (i.hasNext()) {
				LimiteResponse limite = (LimiteResponse) i.next();
				limiteTarjetaCreditoCabalDTO = new LimiteTarjetaCreditoCabalDTO();
				// The limit description is copied unconditionally, while the amount is converted
				// only when present.
				limiteTarjetaCreditoCabalDTO.setDesripcionLimite(limite.getDesLimite());
				if (limite.getImporte() != null) {
					limiteTarjetaCreditoCabalDTO.setLimite(NumberFormaterCBK
							.fomarterDoubleDosDecimal(limite.getImporte()));
				}
				listaLimiteTarjeta.add(limiteTarjetaCreditoCabalDTO);
			}
			if (listaLimiteTarjeta.size() > 0) {
				informacionCuenta
						.setListaLimiteTarjetaCreditoCabalDTOs(listaLimiteTarjeta);
			}

		} catch (BackendErrorException e) {
			logger
					.error(
							"Servicio de Informacion de la cuenta ESB -> getInformacionCuenta; Error Code: "
									+ e.getErrorCode(), loggerMap, e);
			// With code 32 the newly built DTO is returned with neither set attached, so
			// getCuentasCabal still adds the account, just without this data.
			if (Integer.valueOf(e.getErrorCode()).intValue() != 32) {
				throw ExceptionFactory
						.createBackendErrorException(getMensajeError(SystemsMessagesCodes
								.makeCabalTPCode(String.valueOf(Integer.valueOf(
										e.getErrorCode()).intValue()))), e
								.getErrorCode());
			}

		} catch (ConnectionException e) {
			logger
					.error(
							"Error de comunicacion, estado de la operacion desconocida (consulta): getInformacionCuenta.",
							loggerMap, e);
			throw e;
		}
		return  informacionCuenta;
	}

	/**
	 * One ESB call returns pending authorizations, pending instalments and next-period movements.
	 * Each list is mapped by its own helper into a fresh HashSet and stored on a single
	 * MovimientoTarjetaCreditoCabalDTO. With error 32 the DTO is returned with none of the three
	 * lists set.
	 */
	@Override
	public MovimientoTarjetaCreditoCabalDTO cargarDatosMovimientosAutorizacionesPendientes(
			Map loggerMap, TarjetaCreditoCabalDTO tarjetaCreditoCabalDTO) throws Exception, RemoteException {
		LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(LoggerService.class);
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("datos-confeccion-operacion", tarjetaCreditoCabalDTO
				.getNumeroCuenta());
		event.save(this.entityManager);

		logger
				.info(
						"Llamando al servicio Movimientos y Autorizaciones Pendientes de la cuenta ESB->cargarDatosMovimientosAutorizacionesPendintes",
						loggerMap);
		logger
				.debug(
						"Procesando ESB->cargarDatosMovimientosAutorizacionesPendintes con la cuenta : "
								+ tarjetaCreditoCabalDTO.getNumeroCuenta(),
						loggerMap);
		MovimYAutorizPendientesRequest request = getESBRequestHeader(
				new MovimYAutorizPendientesRequest(), TIPO_MENSAJE_CONSULTA, null,
				null, loggerMap);

		request.setNumeroCuenta(new Numeric(tarjetaCreditoCabalDTO
				.getNumeroCuenta()));
		// The component is sent with the zero prefix, as in the debit and availability queries.
		request.setComponente(new Numeric(CERO_CONSULTA + tarjetaCreditoCabalDTO
				.getComponente()));
		request.setCodigoMarca(new Numeric(MARCA_CONSULTA));
		MovimientoTarjetaCreditoCabalDTO movimientoTarjetaCreditoCabalDTO = new MovimientoTarjetaCreditoCabalDTO();
		try {
			ResponseTO responseTo = this.callConnector(request, null);
			MovimYAutorizPendientesResponse response = (MovimYAutorizPendientesResponse) responseTo
					.dataFromXML();

			// getMovimientosCuentas is read three times from the same reply, once for each list
			// below.
			List itemsAutorizacionesPendientes = response.getRespmsg().getRespxml()
					.getMovimientosCuentas()
					.getAutsPend();
			Set<AutorizacionTarjetaCreditoCabalDTO> listaAutorizacionesPenDTO =
				new HashSet<AutorizacionTarjetaCreditoCabalDTO>();
			// Pending authorizations and pending instalments use the same response and DTO types,
			// and differ only in the reply list they come from.
			movimientoTarjetaCreditoCabalDTO
					.setListaAutorizacionesPendientesDTO(cargarAutorizaciones(
							itemsAutorizacionesPendientes,
						listaAutorizacionesPenDTO));

			List itemsCuotasPendientes = response.getRespmsg().getRespxml()
					.getMovimientosCuentas()
					.getCuotasPend();
			Set<AutorizacionTarjetaCreditoCabalDTO> listaCuotasPenDTO = new HashSet<AutorizacionTarjetaCreditoCabalDTO>();
			movimientoTarjetaCreditoCabalDTO.setListaCuotasPendientesDTO(cargarCuotasPendientes(
					itemsCuotasPendientes, listaCuotasPenDTO));

			// The movements list is mapped by cargarMovimientosCuenta into
			// MovimientoCuentaTarjetaCreditoCabalDTO, a different DTO from the two lists above.
			List itemsMovimientosCuenta
				= response.getRespmsg().getRespxml().getMovimientosCuentas().getMovsProxRes();
			Set<MovimientoCuentaTarjetaCreditoCabalDTO> listaMovimientosCuentaDTO = 
				new HashSet<MovimientoCuentaTarjetaCreditoCabalDTO>();
			movimientoTarjetaCreditoCabalDTO
					.setListaMovimientosProximosRestantesDTO(cargarMovimientosCuenta(
							itemsMovimientosCuenta,
						listaMovimientosCuentaDTO));

		} catch (BackendErrorException e) {
			logger
					.error(
							"Servicio de  Movimientos y Autorizaciones Pendientes de la cuenta ESB -> cargarDatosMovimientosAutorizacionesPendintes; Error Code: "
									+ e.getErrorCode(), loggerMap, e);
			// Code 32 leaves the DTO as constructed; any other code is rethrown with the looked-up
			// message text only.
			if (Integer.valueOf(e.getErrorCode()).intValue() != 32) {
				throw ExceptionFactory
						.createBackendErrorException(getMensajeError(SystemsMessagesCodes
								.makeCabalTPCode(String.valueOf(Integer.valueOf(
										e.getErrorCode()).intValue()))));
			}

		} catch (ConnectionException e) {
			logger
					.error(
							"Error de comunicacion, estado de la operacion desconocida (consulta): cargarDatosMovimientosAutorizacionesPendintes.",
							loggerMap, e);
			throw e;
		}
		return movimientoTarjetaCreditoCabalDTO;
	}

	/**
	 * Fills and returns the caller's set rather than a new one, so the same reference ends up on
	 * the DTO. Each item is cast to MovimientoCabalResponse and only non-null fields are copied. A
	 * formatter exception stops the loop and propagates, leaving the set partly filled.
	 */
	private Set<MovimientoCuentaTarjetaCreditoCabalDTO> cargarMovimientosCuenta(
			List itemsMovimientosCuenta,
			Set<MovimientoCuentaTarjetaCreditoCabalDTO> listaMovimientosCuentaDTO) throws NumberFormaterCBKException {

		Iterator i = itemsMovimientosCuenta.iterator();
		while (i.hasNext()) {
			MovimientoCabalResponse movimientoCuenta = (MovimientoCabalResponse) i
					.next();
			MovimientoCuentaTarjetaCreditoCabalDTO movimientoCuentaDTO = new MovimientoCuentaTarjetaCreditoCabalDTO();

			if (movimientoCuenta.getTitTarjeta() != null) {
				movimientoCuentaDTO.setTitTarjeta(movimientoCuenta.getTitTarjeta());
			}

			if (movimientoCuenta.getTarjeta() != null) {
				movimientoCuentaDTO.setNroTarjeta(movimientoCuenta.getTarjeta().toString());
			}

			if (movimientoCuenta.getFecha() != null) {
				movimientoCuentaDTO.setFechaMovimiento(movimientoCuenta.getFecha()
						.getDate());
			}

			// The merchant number is narrowed to int, while card and phone numbers are stored as
			// strings.
			if (movimientoCuenta.getNroComercio() != null) {
				movimientoCuentaDTO
						.setNroComercio(movimientoCuenta.getNroComercio().intValue());
			}

			if (movimientoCuenta.getNomFantasia() != null) {
				movimientoCuentaDTO.setNombreComercio(movimientoCuenta
						.getNomFantasia());
			}

			if (movimientoCuenta.getMoneda() != null) {
				movimientoCuentaDTO.setMoneda(movimientoCuenta.getMoneda());
			}

			if (movimientoCuenta.getImporte() != null) {
				movimientoCuentaDTO.setImporte(NumberFormaterCBK
						.fomarterDoubleDosDecimal(movimientoCuenta.getImporte()));
			}

			if (movimientoCuenta.getDesRubro() != null) {
				movimientoCuentaDTO
						.setDescripcionRubroComercio(movimientoCuenta.getDesRubro());
			}

			if (movimientoCuenta.getNroTel() != null) {
				movimientoCuentaDTO
						.setNroTelComercio(movimientoCuenta.getNroTel().toString());
			}

			if (movimientoCuenta.getDomi() != null) {
				movimientoCuentaDTO.setDomicilioComercio(movimientoCuenta.getDomi());
			}

			

			listaMovimientosCuentaDTO.add(movimientoCuentaDTO);
		}
		return listaMovimientosCuentaDTO;
	}

	/**
	 * Maps the pending instalment list with exactly the same field copies as cargarAutorizaciones;
	 * a field change made in only one of the two leaves them out of step. The supplied set is
	 * filled and returned as the same reference.
	 */
	private Set<AutorizacionTarjetaCreditoCabalDTO> cargarCuotasPendientes(
			List itemsCuotasPendientes,
			Set<AutorizacionTarjetaCreditoCabalDTO> listaCuotasPenDTO) throws NumberFormaterCBKException {
		Iterator i = itemsCuotasPendientes.iterator();
		while (i.hasNext()) {
			AutorizacionCabalResponse cuotaPendiente = (AutorizacionCabalResponse) i
					.next();
			AutorizacionTarjetaCreditoCabalDTO autorizacionDTO = new AutorizacionTarjetaCreditoCabalDTO();
			// Remaining and total instalment counts and the authorization number are narrowed to
			// int, while card and phone numbers are stored as strings.
			if (cuotaPendiente.getCuoR() != null) {
				autorizacionDTO.setCuotasRestantes(cuotaPendiente.getCuoR()
						.intValue());
			}

			if (cuotaPendiente.getDesRubro() != null) {
				autorizacionDTO.setDescripcionRubroComercio(cuotaPendiente
						.getDesRubro());
			}

			if (cuotaPendiente.getDomi() != null) {
				autorizacionDTO.setDomicilioComercio(cuotaPendiente.getDomi());
			}

			if (cuotaPendiente.getFecha() != null) {
				autorizacionDTO.setFechaMovimiento(cuotaPendiente.getFecha()
						.getDate());
			}

			// Amount, remaining amount and total amount each pass through
			// fomarterDoubleDosDecimal, and its exception is not caught here.
			if (cuotaPendiente.getImporte() != null) {
				autorizacionDTO.setImporte(NumberFormaterCBK
						.fomarterDoubleDosDecimal(cuotaPendiente.getImporte()));
			}

			if (cuotaPendiente.getImporteRest() != null) {
				autorizacionDTO.setImporteRestante(NumberFormaterCBK
						.fomarterDoubleDosDecimal(cuotaPendiente.getImporteRest()));
			}

			if (cuotaPendiente.getImporteTot() != null) {
				autorizacionDTO.setImporteTotal(NumberFormaterCBK
						.fomarterDoubleDosDecimal(cuotaPendiente.getImporteTot()));
			}

			if (cuotaPendiente.getMoneda() != null) {
				autorizacionDTO.setMoneda(cuotaPendiente.getMoneda());
			}

			if (cuotaPendiente.getNomFantasia() != null) {
				autorizacionDTO.setNombreComercio(cuotaPendiente
						.getNomFantasia());
			}

			if (cuotaPendiente.getnumAut() != null) {
				autorizacionDTO
						.setNroAutorizacion(cuotaPendiente.getnumAut().intValue());
			}

			if (cuotaPendiente.getTarjeta() != null) {
				autorizacionDTO.setNroTarjeta(cuotaPendiente.getTarjeta()
						.toString());
			}

			if (cuotaPendiente.getNroTel() != null) {
				autorizacionDTO.setNroTelComercio(cuotaPendiente.getNroTel()
						.toString());
			}

			if (cuotaPendiente.getTitTarjeta() != null) {
				autorizacionDTO.setTitTarjeta(cuotaPendiente.getTitTarjeta());
			}

			if (cuotaPendiente.gettCuo() != null) {
				autorizacionDTO
						.setTotalCuotas(cuotaPendiente.gettCuo().intValue());
			}

			listaCuotasPenDTO.add(autorizacionDTO);
		}
		return listaCuotasPenDTO;
	}

	/**
	 * Maps each AutorizacionCabalResponse of the pending authorization list into the supplied set
	 * and returns that same set. The DTO variable is declared outside the loop but recreated for
	 * every item, so no two entries share an object.
	 */
	private Set<AutorizacionTarjetaCreditoCabalDTO> cargarAutorizaciones(
			List itemsAutorizacionesPendientes,
			Set<AutorizacionTarjetaCreditoCabalDTO> listaAutorizacionesPenDTO) throws NumberFormaterCBKException {
		AutorizacionTarjetaCreditoCabalDTO autorizacionDTO;
		Iterator i = itemsAutorizacionesPendientes.iterator();
		while (i.hasNext()) {
			AutorizacionCabalResponse autorizacionPendiente = (AutorizacionCabalResponse) i
					.next();
			autorizacionDTO = new AutorizacionTarjetaCreditoCabalDTO();
			if (autorizacionPendiente.getCuoR() != null) {
				autorizacionDTO.setCuotasRestantes(autorizacionPendiente.getCuoR()
						.intValue());
			}

			if (autorizacionPendiente.getDesRubro() != null) {
				autorizacionDTO.setDescripcionRubroComercio(autorizacionPendiente
						.getDesRubro());
			}

			if (autorizacionPendiente.getDomi() != null) {
				autorizacionDTO.setDomicilioComercio(autorizacionPendiente
						.getDomi());
			}

			if (autorizacionPendiente.getFecha() != null) {
				autorizacionDTO.setFechaMovimiento(autorizacionPendiente
						.getFecha().getDate());
			}

			if (autorizacionPendiente.getImporte() != null) {
				autorizacionDTO.setImporte(NumberFormaterCBK
						.fomarterDoubleDosDecimal(autorizacionPendiente
								.getImporte()));
			}

			if (autorizacionPendiente.getImporteRest() != null) {
				autorizacionDTO
						.setImporteRestante(NumberFormaterCBK
								.fomarterDoubleDosDecimal(autorizacionPendiente
										.getImporteRest()));
			}

			if (autorizacionPendiente.getImporteTot() != null) {
				autorizacionDTO.setImporteTotal(NumberFormaterCBK
						.fomarterDoubleDosDecimal(autorizacionPendiente
								.getImporteTot()));
			}

			if (autorizacionPendiente.getMoneda() != null) {
				autorizacionDTO.setMoneda(autorizacionPendiente.getMoneda());
			}

			if (autorizacionPendiente.getNomFantasia() != null) {
				autorizacionDTO.setNombreComercio(autorizacionPendiente
						.getNomFantasia());
			}

			if (autorizacionPendiente.getnumAut() != null) {
				autorizacionDTO.setNroAutorizacion(autorizacionPendiente
						.getnumAut().intValue());
			}

			if (autorizacionPendiente.getTarjeta() != null) {
				autorizacionDTO.setNroTarjeta(autorizacionPendiente.getTarjeta()
						.toString());
			}

			if (autorizacionPendiente.getNroTel() != null) {
				autorizacionDTO.setNroTelComercio(autorizacionPendiente.getNroTel()
						.toString());
			}

			if (autorizacionPendiente.getTitTarjeta() != null) {
				autorizacionDTO.setTitTarjeta(autorizacionPendiente
						.getTitTarjeta());
			}

			if (autorizacionPendiente.gettCuo() != null) {
				autorizacionDTO.setTotalCuotas(autorizacionPendiente.gettCuo()
						.intValue());
			}

			listaAutorizacionesPenDTO.add(autorizacionDTO);
		}

		return listaAutorizacionesPenDTO;
	}

	/**
	 * Fills the common header of any HeaderConsultaXmlRequest and returns the same object, typed
	 * as the caller's subclass so specific setters can follow. Each call draws a new sequence
	 * number, so building a header uses up a value even if the message is never sent. The operator
	 * key comes from the Operador when one is given and otherwise from loggerMap. Every caller in
	 * this class passes null for both the operator and the signers.
	 */
	public <T extends HeaderConsultaXmlRequest> T getESBRequestHeader(T request,
			String tipoMensaje, Operador operador, List<FirmanteImpl> firmantes,
			Map loggerMap) {
		// Business and process dates use the no-argument DateUnit constructor, and the process
		// time uses TimeUnit with the TIME_SHORT format.
		request.setFechaNegocio(new DateUnit());
		request.setFechaProceso(new DateUnit());
		request.setHoraProceso(new TimeUnit(DateTimeFormat.TIME_SHORT));
		request.setTipoMensaje(tipoMensaje);
		request.setNroSecuencia(getMainFrameSequenceNextValue());
		// Either overload yields the 24-digit operator key described on getAdhMainframe_ClaveBup,
		// which is then parsed into Numeric.
		if (operador != null) {
			request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(operador)));
		} else {
			request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(loggerMap)));
		}
		request.setIdCanal(ID_ESB_CANAL);
		// Null signers are replaced with a new empty list, so the header never carries a null
		// firmantes.
		request.setFirmantes(firmantes == null ? new ArrayList<FirmanteImpl>()
				: firmantes);
		return request;
	}

	/**
	 * Draws the next value of the mainframe_sequence counter through Sequencer and wraps it in
	 * Numeric; getESBRequestHeader calls it once per header.
	 */
	private Numeric getMainFrameSequenceNextValue() {
		Numeric nroSecuencia = new Numeric(
				Sequencer.nextValue("mainframe_sequence"));
		return nroSecuencia;
	}

	/**
	 * Builds a 24-character operator key by concatenating zero-padded fields of 9, 2, 11 and 2
	 * digits. For example, adherente 1234, document type 1, document number 20123456 and province
	 * 2 give "000001234" + "01" + "00020123456" + "02". The document number is parsed with Long.valueOf
	 * and the other fields with Integer.valueOf; a value that is not numeric throws NumberFormatException.
	 */
	private String getAdhMainframe_ClaveBup(Operador operador) {
		StringBuffer sb = new StringBuffer();
		sb.append(
				String.format("%09d", Integer.valueOf(operador.getAdherente()
						.getIdMainframe()))).append(
				String.format("%02d", Integer.valueOf(operador.getTipoDoc()
						.getBusinessPK()))).append(
				String.format("%011d", Long.valueOf(operador.getNroDoc())))
				.append(
						String.format("%02d", Integer.valueOf(operador
								.getProvinciaEmisora().getBusinessPK())));

		return sb.toString();
	}

	/**
	 * Builds the same 9+2+11+2 digit layout as the Operador overload, from the loggerMap keys
	 * nroAdherente, tipoDocumento, nroDocumento and emisorDocumento. Each value is cast to String,
	 * so a value of another type throws ClassCastException, and a missing or non-numeric value
	 * throws NumberFormatException. A null map skips the appends entirely.
	 */
	private String getAdhMainframe_ClaveBup(Map loggerMap) {
		StringBuffer sb = new StringBuffer();
		if (loggerMap != null) {

			sb
					.append(
							String.format("%09d", Integer.valueOf((String) loggerMap
									.get("nroAdherente")))).append(
							String.format("%02d", Integer.valueOf((String) loggerMap
									.get("tipoDocumento")))).append(
							String.format("%011d", Long.valueOf((String) loggerMap
									.get("nroDocumento")))).append(
							String.format("%02d", Integer.valueOf((String) loggerMap
									.get("emisorDocumento"))));
		}
		return sb.toString();
	}

	/**
	 * Turns a Cabal message code into display text by loading ExternalSystemMessage with the code
	 * as business key. The message field is preferred, and the commentary is used when the message
	 * is empty. Lookup exceptions are logged and swallowed rather than propagated.
	 */
	private String getMensajeError(String codigoMensaje) {
		String result = "";
		// A null or empty code skips the database lookup and reaches the final return unchanged.
		if (!StringUtils.isEmpty(codigoMensaje)) {
			try {
				ExternalSystemMessage externalSystemMessage = retrieveByBusinessPK(
						this.entityManager,
						com.dorberio.cbank.domain.host.ExternalSystemMessage.class,
						codigoMensaje);
				if (externalSystemMessage != null) {
					if (!StringUtils.isEmpty(externalSystemMessage.getMessage())) {
						result = externalSystemMessage.getMessage();
					} else {
						result = externalSystemMessage.getCommentary();
					}
				}
			} catch (Exception e) {
				logger.error("getMensajeError()", e);
			}

		}
		// When result was never replaced, because nothing was found or the lookup failed, the code
		// itself is returned as the message.
		return "".equals(result) ? codigoMensaje : result;
	}

	/**
	 * Sends a message through ConnectorService and folds failures into the exception types the
	 * query methods handle. If the connector EJB cannot be located, it throws a
	 * ConnectionException with sendStatus 1 and noConnectionToHost set, since the message was
	 * never handed over. BackendWarningException and BIServiceException become a
	 * ConnectionException with sendStatus 2, where the outcome is unknown.
	 * ASSETBackendErrorException is logged and rethrown. BackendErrorException passes through
	 * untouched to the query methods' code-32 handling.
	 */
	public <T extends Message> ResponseTO callConnector(T messageToSend,
			TransactionLogEvent transactionLogger) throws BackendErrorException,
			ConnectionException, ASSETBackendErrorException {
		ConnectorServiceLocal connector;
		try {
			connector = (ConnectorServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(
							ConnectorService.class);
		} catch (Exception e) {
			logger.error(
					"Error obteniendo la instancia de ConnectorServiceEJB  ", e);
			ConnectionException connectionException = new ConnectionException(
					null, false, e);
			// Status 1 marks a failure before sending, as opposed to status 2 below for a failure
			// after the message went out.
			connectionException.setSendStatus(1);
			connectionException.setNoConnectionToHost(true);
			throw connectionException;
		}
		try {
			// Every message goes out under TARJETA_CREDITO_MESSAGE_SENDER, and transactionLogger
			// is forwarded as received; every caller in this class passes null.
			return connector.sendMessageESB(messageToSend,
					TARJETA_CREDITO_MESSAGE_SENDER, transactionLogger);
		} catch (ASSETBackendErrorException assetServiceException)

		{
			logger.error("", assetServiceException);
			throw assetServiceException;

		} catch (BackendWarningException be) {
			// A warning from the backend is wrapped, not rethrown, so callers see a
			// ConnectionException with the original as its cause.
			ConnectionException e = new ConnectionException(null, false, be);
			e.setSendStatus(2);
			logger
					.error(
							"Problema de recepcion de la respuesta de backend. Estado de la transaccion desconocido  ",
							be);
			throw e;
		} catch (BIServiceException biServiceException) {
			// Treated the same as a backend warning: wrapped with sendStatus 2 and logged as a
			// reply problem with an unknown transaction state.
			ConnectionException e = new ConnectionException(null, false,
					biServiceException);
			e.setSendStatus(2);
			logger
					.error(
							"Problema de recepcion de la respuesta de backend. Estado de la transaccion desconocido  ",
							biServiceException);
			throw e;
		}
	}

	private MessageSender getMessageSenderInstanceESB(String idSender)
			throws ServiceException {
		return (MessageSender) ServiceProvider.getInstance().lookupService(
				idSender);
	}

}
