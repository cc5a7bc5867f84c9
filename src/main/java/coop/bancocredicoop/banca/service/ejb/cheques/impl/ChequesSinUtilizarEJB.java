/*
 * Queries an ESB service, through a message-sender DAO, for an account's unused checkbooks and for
 * the unused check ranges inside one checkbook. Request DTOs are turned into XML request objects,
 * and the responses are mapped back into DTOs. Both public queries work the same way: build a
 * request, send it, map the first page, then re-send while the response's continuation flag is not
 * "N". Each follow-up request is seeded from the last item already collected. The DAO is created
 * lazily on first use and kept in an instance field. The builders stamp every message with the
 * current date, time and a new sequence number.
 */
package coop.bancocredicoop.banca.service.ejb.cheques.impl;

import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.dto.cheques.ChequeraDTO;
import coop.bancocredicoop.dto.cheques.ConsultaChequerasSinUtilizarDTO;
import coop.bancocredicoop.dto.cheques.ConsultaChequesSinUtilizarDTO;
import coop.bancocredicoop.dto.cheques.RangoChequesDTO;
import coop.bancocredicoop.esb.integration.chequera.Chequera;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequerasResponse;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequerasXmlRequest;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequesDeChequeraResponse;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequesDeChequeraXmlRequest;
import coop.bancocredicoop.esb.integration.chequera.MonedaChequera;
import coop.bancocredicoop.esb.integration.chequera.RangoCheque;
import coop.credicoop.banca.service.connector.esb.ChequesSinUtilizarMessageSenderDAO;
import coop.credicoop.banca.service.connector.esb.impl.ChequesSinUtilizarMessageSenderDAOImpl;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
@TransactionManagement(value = TransactionManagementType.CONTAINER)
@Remote(ChequesSinUtilizarService.class)
@Local(ChequesSinUtilizarServiceLocal.class)
@RemoteBinding(jndiBinding = "ChequesSinUtilizarServiceEJB/remote")
@LocalBinding(jndiBinding = "ChequesSinUtilizarServiceLocalEJB/local")
public class ChequesSinUtilizarEJB extends PersistenceService implements ChequesSinUtilizarService, ChequesSinUtilizarServiceLocal {

	@PersistenceContext(unitName = "A0")
	EntityManager entityManager;

	private static Logger logger = Logger.getLogger(ChequesSinUtilizarEJB.class);

	/**
	 * Created on demand by getChequeras or getCheques when still null, then reused by later calls
	 * on the same bean instance.
	 */
	private ChequesSinUtilizarMessageSenderDAO chequesSinUsoDAO;

	/**
	 * Compared against the DTO's getMoneda(): only an exact match with "9" selects
	 * MonedaChequera.DOLAR, and any other value, including an empty string, selects PESO.
	 */
	private String TIPO_CUENTA_CUENTA_CORRIENTE_DOLAR = "9";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConsultaChequerasSinUtilizarDTO getChequeras( ConsultaChequerasSinUtilizarDTO consultaChequeras )
			throws ServiceException, BusinessException {

		// Lazy creation, so neither public method depends on the field having been set beforehand.
		if (chequesSinUsoDAO == null) {
			chequesSinUsoDAO = new ChequesSinUtilizarMessageSenderDAOImpl();
		}
		ConsultaChequerasXmlRequest request = buildRequestConsultaChequeras(consultaChequeras);
		ConsultaChequerasResponse response = chequesSinUsoDAO.getChequeras(request);

		ConsultaChequerasSinUtilizarDTO respuestaConsultaDTO = new ConsultaChequerasSinUtilizarDTO();
		// The checkbook count comes from the first response only; later pages add to the list but
		// never update this count.
		respuestaConsultaDTO.setCantChequeras(response.getCantChequeras().intValue());

		List<ChequeraDTO> listaChequeras = new ArrayList<ChequeraDTO>();
		listaChequeras.addAll(getListaChequerasFromResponse(response));

		// Paging loop: it stops only when the flag equals "N", so a null flag from the service
		// would throw NullPointerException here.
		String flagContinuacion = response.getFlagContinuacion();
		while (!flagContinuacion.equals("N")) {
			// A new request is built on every page so that it gets its own sequence number and
			// timestamp; its blank tipoChequera is then replaced by the flag value returned by the
			// service.
			request = buildRequestConsultaChequeras(consultaChequeras);
			request.setTipoChequera(flagContinuacion);

			// The next page starts from the number of the last checkbook collected so far. If no
			// checkbook has been collected yet, get(-1) throws IndexOutOfBoundsException.
			ChequeraDTO ultimaChequera = listaChequeras.get(listaChequeras.size() - 1);
			request.setNumChequeraDesde(new Numeric(ultimaChequera.getNumChequera()));

			response = chequesSinUsoDAO.getChequeras(request);
			listaChequeras.addAll(getListaChequerasFromResponse(response));
			flagContinuacion = response.getFlagContinuacion();
		}
		respuestaConsultaDTO.setListaChequeras(listaChequeras);
		return respuestaConsultaDTO;
	}

	/**
	 * Método que busca la lista de chequeras dentro de la respuesta del servicio, y genera
	 * una lista de DTOs con las mismas.
	 * @param response
	 * @return
	 */
	private List<ChequeraDTO> getListaChequerasFromResponse( ConsultaChequerasResponse response ) {
		List<ChequeraDTO> listaChequeras = new ArrayList<ChequeraDTO>();
		// A null checkbook list in the response yields an empty list instead of an exception, so
		// the caller can always addAll the result.
		if (response.getChequeras()!=null) {
			for (Chequera chequera : response.getChequeras()) {
				ChequeraDTO chequeraDTO = new ChequeraDTO();
				chequeraDTO.setChequesDisponibles(chequera.getChequesDisponibles().longValue());
				// fechaAlta is the service's date type, and getDate() converts it to the Date
				// stored in the DTO.
				chequeraDTO.setFechaAlta(chequera.getFechaAlta().getDate());
				chequeraDTO.setNumChequera(chequera.getNumChequera().longValue());
				chequeraDTO.setTipoChequera(chequera.getTipoChequera());
				chequeraDTO.setTotalCheques(chequera.getTotalCheques().longValue());
				listaChequeras.add(chequeraDTO);
			}
		}
		return listaChequeras;
	}

	/**
	 * Método que construye el request para el mensaje de consulta de chequeras sin uso.
	 * @param consultaChequeras
	 * @return
	 * @throws BusinessException
	 */
	private ConsultaChequerasXmlRequest buildRequestConsultaChequeras( ConsultaChequerasSinUtilizarDTO consultaChequeras ) throws BusinessException {
		ConsultaChequerasXmlRequest request = new ConsultaChequerasXmlRequest();
		try {
			Date today = DateUtils.getToday();
			// The date and time strings come from the same Date instance, so the business date,
			// process date and process time all describe one instant.
			String fecha = DateTimeFormat.YYYYMMDD.format(today);
			String hora = DateTimeFormat.TIME_LONG.format(today);
			request.setTipoMensaje("CO");
			// Every built request draws a new value from the "mainframe_sequence" sequencer, and
			// that includes each follow-up page request.
			request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
			request.setFechaNegocio(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
			request.setFechaProceso(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
			request.setHoraProceso(new TimeUnit(hora, DateTimeFormat.TIME_LONG));
			// The operator id is the DTO's claveBup converted to a string; a null claveBup throws
			// NullPointerException here.
			request.setIdOperador(new Numeric(consultaChequeras.getClaveBup().toString()));
			request.setIdCanal("BI");
			// Convierte las fechas de dd/MM/yyyy a yyyyMMdd
			String fechaDesdeFormateada = consultaChequeras.getFechaDesde();
			// The dd/MM/yyyy input is reordered by fixed positions: characters 6 onward give the
			// year, 3 to 4 give the month and 0 to 1 give the day. The input must therefore use
			// two-digit day and month with "/" separators. An empty or null value is passed
			// unchanged to DateUnit below.
			if (!StringUtils.isEmpty(fechaDesdeFormateada)) {
				fechaDesdeFormateada = fechaDesdeFormateada.substring(6) + fechaDesdeFormateada.substring(3, 5) + fechaDesdeFormateada.substring(0, 2);
			}
			String fechaHastaFormateada = consultaChequeras.getFechaHasta();
			if (!StringUtils.isEmpty(fechaHastaFormateada)) {
				fechaHastaFormateada = fechaHastaFormateada.substring(6) + fechaHastaFormateada.substring(3, 5) + fechaHastaFormateada.substring(0, 2);
			}
			request.setSucursal(new Numeric(consultaChequeras.getSucursal()));
			request.setCuenta(new Numeric(consultaChequeras.getNumeroCuenta()));
			request.setFechaDesde(new DateUnit(fechaDesdeFormateada, DateTimeFormat.YYYYMMDD));
			request.setFechaHasta(new DateUnit(fechaHastaFormateada, DateTimeFormat.YYYYMMDD));
			// The first request always sends a blank checkbook type; only paging requests fill it,
			// with the continuation flag.
			request.setTipoChequera("");
			request.setNumChequeraDesde(new Numeric(consultaChequeras.getNumChequeraDesde()));
			request.setNumChequeraHasta(new Numeric(consultaChequeras.getNumChequeraHasta()));
			// Calling equals on getMoneda() means a null currency throws NullPointerException
			// rather than falling back to PESO.
			if (consultaChequeras.getMoneda().equals(TIPO_CUENTA_CUENTA_CORRIENTE_DOLAR)) {
				request.setMoneda(MonedaChequera.DOLAR);
			}
			else {
				request.setMoneda(MonedaChequera.PESO);
			}
			return request;
		}
		catch( ParseException e ) {
			logger.error("Error al construir el request para el envio al servicio de Consulta de Chequeras", e);
			throw ExceptionFactory.createBusinessException("Error al construir el request para el envio al servicio de Consulta de Chequeras", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConsultaChequesSinUtilizarDTO getCheques( ConsultaChequesSinUtilizarDTO consultaCheques )
			throws ServiceException, BusinessException {

		if (chequesSinUsoDAO == null) {
			chequesSinUsoDAO = new ChequesSinUtilizarMessageSenderDAOImpl();
		}
		ConsultaChequesDeChequeraXmlRequest request = buildRequestConsultaChequesDeChequeras(consultaCheques);
		ConsultaChequesDeChequeraResponse response = chequesSinUsoDAO.getChequesDeChequeras(request);

		ConsultaChequesSinUtilizarDTO respuesta = new ConsultaChequesSinUtilizarDTO();
		// These header fields come from the first response only; pages fetched later contribute
		// ranges but never overwrite them.
		respuesta.setCantRangosCheques(response.getCantRangosCheques().intValue());
		respuesta.setChequesDisponibles(response.getChequesDisponibles().longValue());
		respuesta.setTipoChequera(response.getTipoChequera());
		respuesta.setTotalCheques(response.getTotalCheques().longValue());
		respuesta.setNumChequera(response.getNumChequera().longValue());

		List<RangoChequesDTO> listaRangos = new ArrayList<RangoChequesDTO>();
		listaRangos.addAll(getListaRangosChequesFromResponse(response));

		String flagContinuacion = response.getFlagContinuacion();
		// Same paging contract as getChequeras, except that only the starting check number changes
		// between pages; the checkbook and other filters are rebuilt from the original DTO.
		while (!flagContinuacion.equals("N")) {
			request = buildRequestConsultaChequesDeChequeras(consultaCheques);

			// The next page starts at the "desde" number of the last range collected so far. An
			// empty list at this point makes get(-1) throw IndexOutOfBoundsException.
			RangoChequesDTO ultimoRango = listaRangos.get(listaRangos.size() - 1);
			request.setChequeDesde(new Numeric(ultimoRango.getNumChequeDesde()));

			response = chequesSinUsoDAO.getChequesDeChequeras(request);
			listaRangos.addAll(getListaRangosChequesFromResponse(response));
			flagContinuacion = response.getFlagContinuacion();
		}
		respuesta.setListaRangoCheques(listaRangos);
		return respuesta;
	}

	/**
	 * Método que busca la lista de rangos de cheques dentro de la respuesta del servicio, y genera
	 * una lista de DTOs con las mismas.
	 * @param response
	 * @return
	 */
	private List<RangoChequesDTO> getListaRangosChequesFromResponse( ConsultaChequesDeChequeraResponse response ) {
		List<RangoChequesDTO> lista = new ArrayList<RangoChequesDTO>();
		// A null range list yields an empty list, so a page that returns no ranges adds nothing.
		if (response.getRangos()!=null) {
			for (RangoCheque rangoCheque : response.getRangos()) {
				RangoChequesDTO dto = new RangoChequesDTO();
				dto.setNumChequeDesde(rangoCheque.getNumChequeDesde().asString());
				String rangoHasta = rangoCheque.getNumChequeHasta().asString();
				// A blank "hasta" (empty after trim) marks a single-check range. For example,
				// desde "1234" with hasta "   " becomes the range 1234 to 1234.
				if (StringUtils.isEmpty(rangoHasta.trim())) {
					dto.setNumChequeHasta(rangoCheque.getNumChequeDesde().asString());
				}
				else {
					dto.setNumChequeHasta(rangoHasta);
				}
				lista.add(dto);
			}
		}
		return lista;
	}

	/**
	 * Método que construye el request para el mensaje de consulta de cheques sin uso.
	 * @param consultaCheques
	 * @return
	 * @throws BusinessException
	 */
	private ConsultaChequesDeChequeraXmlRequest buildRequestConsultaChequesDeChequeras( ConsultaChequesSinUtilizarDTO consultaCheques ) throws BusinessException {
		ConsultaChequesDeChequeraXmlRequest request = new ConsultaChequesDeChequeraXmlRequest();
		try {
			Date today = DateUtils.getToday();
			String fecha = DateTimeFormat.YYYYMMDD.format(today);
			String hora = DateTimeFormat.TIME_LONG.format(today);
			request.setTipoMensaje("CO");
			// As in the checkbook builder, every request, each paging call included, takes a new
			// sequence value.
			request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
			request.setFechaNegocio(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
			request.setFechaProceso(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
			request.setHoraProceso(new TimeUnit(hora, DateTimeFormat.TIME_LONG));
			request.setIdOperador(new Numeric(consultaCheques.getClaveBup().toString()));
			request.setIdCanal("BI");
			// Branch, account and checkbook number identify which checkbook's ranges are
			// requested, and the desde and hasta values bound the check numbers.
			request.setSucursal(new Numeric(consultaCheques.getSucursal()));
			request.setCuenta(new Numeric(consultaCheques.getNumeroCuenta()));
			request.setNumChequera(new Numeric(consultaCheques.getNumeroChequera()));
			request.setChequeDesde(new Numeric(consultaCheques.getNumChequeDesde()));
			request.setChequeHasta(new Numeric(consultaCheques.getNumChequeHasta()));
			// The same currency rule as the checkbook request: only "9" maps to DOLAR, and a null
			// currency throws NullPointerException.
			if (consultaCheques.getMoneda().equals(TIPO_CUENTA_CUENTA_CORRIENTE_DOLAR)) {
				request.setMoneda(MonedaChequera.DOLAR);
			}
			else {
				request.setMoneda(MonedaChequera.PESO);
			}
			return request;
		}
		catch( ParseException e ) {
			// The log text and exception message are the same as in the checkbook builder, so the
			// message alone does not tell which query failed; the stack trace does.
			logger.error("Error al construir el request para el envio al servicio de Consulta de Chequeras", e);
			throw ExceptionFactory.createBusinessException("Error al construir el request para el envio al servicio de Consulta de Chequeras", e);
		}
	}

}
