/*
 * Implements the second-factor service as a stateless bean that links an operator's local
 * second-factor record to an external integration service reached through getService(). Most
 * public methods load the Operador by id and use its BUP key text as the person id. They then
 * write to a TransactionLogEvent, call the external service, and adjust the local SegundoFactor
 * record, its bypasses or the global parameters through the shared EntityManager. Successful
 * activations and the sync inside consultaSegundoFactorVigente call altaSegundoFactor, which
 * reuses the person's active record or creates one. External failures arrive as ProgramException,
 * which tratamientoException turns into BusinessException message keys; other errors are wrapped
 * with their cause and message.
 */
package coop.bancocredicoop.service.segundofactor.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.agenda.EmpresaCelular;
import com.dorberio.cbank.domain.alertas.UserAlertProfile;
import com.dorberio.cbank.domain.dto.KeyValueDTO;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.domain.dto.connector.t24.DomicilioDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.datospersonales.impl.DatosPersonalesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionEJB;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefReposicionTarjetaSegundoFactorDTO;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.SegundoFactorException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.dao.Findeable;
import coop.bancocredicoop.domain.general.LimitesSegundoFactor;
import coop.bancocredicoop.domain.general.ParametroGlobal;
import coop.bancocredicoop.domain.segundofactor.ByPass;
import coop.bancocredicoop.domain.segundofactor.SegundoFactor;
import coop.bancocredicoop.domain.segundofactor.SegundoFactorCelular;
import coop.bancocredicoop.domain.segundofactor.SegundoFactorLog;
import coop.bancocredicoop.dto.segundofactor.AdherenteSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.ByPassCombosDTO;
import coop.bancocredicoop.dto.segundofactor.ByPassDTO;
import coop.bancocredicoop.dto.segundofactor.DetalleCelularOperadorDTO;
import coop.bancocredicoop.dto.segundofactor.EstadoSegundoFactorGUIDTO;
import coop.bancocredicoop.dto.segundofactor.HistoricoEstadosSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.HistoricoSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.OperadorSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.ParametrosGlobalesSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.SegundoFactorCelularDTO;
import coop.bancocredicoop.dto.segundofactor.SegundoFactorDTO;
import coop.bancocredicoop.service.core.response.OutputMessage;
import coop.bancocredicoop.service.core.sender.backport.socket.BackportMessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.service.segundofactor.AplicacionIntegradoraSegundoFactorService;
import coop.bancocredicoop.service.segundofactor.SegundoFactorClient;
import coop.bancocredicoop.service.segundofactor.dto.ConsultaHistoricoSegundoFactorDTO;
import coop.bancocredicoop.service.segundofactor.dto.CoordenadasDTO;
import coop.bancocredicoop.service.segundofactor.dto.EstadoSegundoFactorDTO;
import coop.bancocredicoop.service.transaccion.persona.factory.T24MessageSpecFactory;
import coop.bancocredicoop.service.transaccion.persona.factory.t24.ServicioDatoBasicoSV01MessageSpec;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.ServicioDatoBasicoSV01TextBeanImpl;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import coop.credicoop.banca.service.connector.t24.T24MessageSenderDAO;
import coop.credicoop.banca.service.connector.t24.impl.DTOFactory;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

import org.apache.commons.lang.WordUtils;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Container-managed transactions apply to calls that enter through the remote or local interface
 * bound at these JNDI names. Calls made through this inside the bean, such as altaSegundoFactor
 * from activarSoftToken, do not pass through the container and run in the caller's transaction.
 */
@Stateless
@Remote(SegundoFactorService.class)
@Local(SegundoFactorServiceLocal.class)
@RemoteBinding(jndiBinding = "SegundoFactorServiceEJB/remote")
@LocalBinding(jndiBinding = "SegundoFactorServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SegundoFactorServiceEJB extends PersistenceService implements SegundoFactorService,
		SegundoFactorServiceLocal {

	/**
	 * Turns each caller's loggerMap into a TransactionLogEvent. Most methods log into that event
	 * and save it through manager in a finally block, so the entry is stored whether the call
	 * succeeds or fails.
	 */
	@EJB
	private LoggerServiceLocal loggerEJB;

	/**
	 * Source of UserAlertProfile records, which hold the operator's mobile area code, number,
	 * carrier and certification data used by the phone and soft-token methods.
	 */
	@EJB
	private DatosPersonalesServiceLocal datosPersonalesEJB;

	/**
	 * Used only by vincularTarjetaCoordenadas, to record the fee operation for a replacement
	 * coordinate card.
	 */
	@EJB
	private OperacionServiceLocal operacionServiceEJB;

	/**
	 * Lists the operators that share a document type, number and issuing province. This is how the
	 * several adherentes of one person are found.
	 */
	@EJB
	private OperatorServiceLocal operatorServiceEJB;

	private static Logger logger = Logger.getLogger(SegundoFactorServiceEJB.class);

	/**
	 * Client for the external second-factor service, filled on first use by getService(). Each
	 * pooled bean instance keeps its own copy.
	 */
	private AplicacionIntegradoraSegundoFactorService segundoFactorService = null;

	/**
	 * Passed to agregarTodosLosByPassListaYactual to say whether the record's active bypass may
	 * become the reported current one.
	 */
	private Boolean SEGUNDO_FACTOR_ACTUAL = true;
	private Boolean SEGUNDO_FACTOR_NO_ACTUAL = false;
	
	/**
	 * Persistence context of unit A0. Every lookup, query and store in this bean, and every log
	 * event save, goes through it.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager manager;

	/**
	 * Reuses the person's active record or creates one, then stamps a new fecha de alta. Worked
	 * cases for the first-card flag: an existing record with the flag true that activates TOKEN
	 * keeps true, and one that activates TARJETA_COORDENADAS switches to false. Once the flag is
	 * false, no call here sets it back to true. A new record activated with TOKEN starts true.
	 * After saving, a SegundoFactorLog row links the person id to the log event's connection id,
	 * but only when an event exists.
	 */
	@Override
	public void altaSegundoFactor(Long operadorId, String tipoSegundoFactor, Map loggerMap) throws BusinessException {
		// Obtenemos el operador que posee al segundo factor.
		Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
		String personaId = operador.getClaveBupText();
		// Si ya existe un segundo factor activo se actualiza su fecha de alta; el flag
		// 'primera tarjeta de coordenadas' solo se modifica mientras siga en verdadero.
		SegundoFactor segundoFactor = findActivoByPersonaId(personaId);
		Boolean primeraTarjetaCoordenada = new Boolean(true);
		if("TARJETA_COORDENADAS".equals(tipoSegundoFactor) ) {
			primeraTarjetaCoordenada = new Boolean(false);
		}
		if(segundoFactor != null) {
			segundoFactor.setFechaAlta(new Date());

			if(segundoFactor.getPrimeraTarjetaCoordenada()) {
				segundoFactor.setPrimeraTarjetaCoordenada(primeraTarjetaCoordenada);
			}

		} else {
			segundoFactor = new SegundoFactor(personaId, primeraTarjetaCoordenada);
		}

		// The record is stored before the log step, and only the log step is inside the try. An
		// error from save therefore reaches the caller as the ProgramException that save throws,
		// not as a BusinessException.
		this.save(segundoFactor);
		try {
			TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			if (event != null)
				guardarSegundoFactorLog(segundoFactor, event);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Asks the external service for the coordinate pairs the user must type. The number of pairs
	 * comes from global parameter CANT_COORD, stored as text and parsed with new Long, so a stored
	 * "3" requests three pairs. A non-numeric value throws NumberFormatException, which the
	 * generic catch wraps as a BusinessException.
	 */
	@Override
	public Collection obtenerCoordenadas(Long operadorId, Map loggerMap) throws BusinessException {

		TransactionLogEvent event = null;
		CoordenadasDTO coordenadasDTO = null;

		try {

			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.obtenerCoordenadas");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			String personaId = operador.getClaveBupText();
			String cantidadPares = this.findParametroGlobalByCodigo("CANT_COORD").getValor();

			coordenadasDTO = this.getService().obtenerParesCoordenadas(personaId, new Long(cantidadPares));


		} catch (ProgramException e) {
			// tratamientoException always throws, so after a ProgramException control never
			// reaches the return at the end of the method.
			tratamientoException(e);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			// Saved in finally so the attempt is recorded even when the external call fails.
			if (event != null)
				event.save(this.manager);
		}

		// Read only after a normal exit from the try, because both catch branches throw.
		return coordenadasDTO.getCoordenadas();
	}

	/**
	 * Registers a new coordinate card for the person with the external service, with Banca Web as
	 * origin. The local SegundoFactor record is not written here; that happens once the card is
	 * activated through activarTarjetaCoordenada.
	 */
	@Override
	public void altaTarjetaCoordenadas(Long operadorId, Map loggerMap) throws BusinessException {
		TransactionLogEvent event = null;

		try {
			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.altaTarjetaCoordenadas");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);

			// Passing null makes formatearOperadorInvolucrado build the label from the operator's
			// own document number and name.
			String operadorInvolucrado = formatearOperadorInvolucrado(operadorId, null);

			event.log("operadorInvolucrado", operadorInvolucrado);

			String personaId = operador.getClaveBupText();
			this.getService().altaTarjetaCoordenadas(personaId, operadorInvolucrado, "Banca Web");
		} catch (ProgramException e) {
			tratamientoException(e);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}

	}

	/**
	 * Only the record returned by findActivoByPersonaId is touched. Other records and their
	 * bypasses stay as they are, and a person with no active record gets no write.
	 */
	private void bajaLogicaSegundoFactor(Long operadorId, Map loggerMap) throws BusinessException {

		// Obtenemos el operador.
		Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
		String personaId = operador.getClaveBupText();
		// Si el adherente ya posee un segundo factor activo lo damos de baja de
		// manera lógica (asigno fecha de baja).
		SegundoFactor segundoFactor = findActivoByPersonaId(personaId);
		if (segundoFactor != null) {
			// asigno fecha de baja.
			segundoFactor.setFechaBaja(new Date());
			this.save(segundoFactor);
		}

	}

	/**
	 * Fetches the second factors currently in force from the external service, wraps each
	 * EstadoSegundoFactorDTO in an EstadoSegundoFactorGUIDTO, then syncs the local record. The
	 * result stays null when the service returns nothing or an empty history, and in that case the
	 * sync does nothing. A non-blank operadorInvolucrado from the caller is used as given;
	 * otherwise the operator's own label is built.
	 */
	@Override
	public HistoricoEstadosSegundoFactorDTO consultaSegundoFactorVigente(Long operadorId,
			String operadorInvolucrado, String aplicacionOrigen, Map loggerMap) throws BusinessException {

		HistoricoEstadosSegundoFactorDTO consultaSegundoFactorVigente = null;
		TransactionLogEvent event = null;
		try {
			String operadorInvolucradoFormat = formatearOperadorInvolucrado(operadorId, operadorInvolucrado);
			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.consultaSegundoFactorVigente");
			event.log("operadorInvolucrado", operadorInvolucradoFormat);

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			String personaId = operador.getClaveBupText();

			ConsultaHistoricoSegundoFactorDTO consultaVigentesAI = this.getService().consultaVigentes(personaId,
					operadorInvolucradoFormat, aplicacionOrigen);
			if (consultaVigentesAI != null && consultaVigentesAI.getHistorialEstados() != null
					&& !consultaVigentesAI.getHistorialEstados().isEmpty()) {

				Iterator historialEstadosAIIt = consultaVigentesAI.getHistorialEstados().iterator();

				EstadoSegundoFactorGUIDTO estadoSegundoFactor;
				EstadoSegundoFactorDTO estadoSegundoFactorDTO;
				Collection historialEstados = new ArrayList<EstadoSegundoFactorDTO>();

				consultaSegundoFactorVigente = new HistoricoEstadosSegundoFactorDTO();
				while (historialEstadosAIIt.hasNext()) {
					estadoSegundoFactorDTO = (EstadoSegundoFactorDTO) historialEstadosAIIt.next();
					estadoSegundoFactor = new EstadoSegundoFactorGUIDTO(estadoSegundoFactorDTO);
					historialEstados.add(estadoSegundoFactor);
				}
				consultaSegundoFactorVigente.setHistorialEstados(historialEstados);
			}
			// Runs after the conversion because sincronizarSegundoFactor reads the GUI DTOs. If
			// the service reports an ACTIVO entry and the bank has no active local record, one is
			// created with that entry's type.
			this.sincronizarSegundoFactor(operadorId, consultaSegundoFactorVigente, loggerMap);
		} catch (ProgramException e) {
			tratamientoException(e);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}
		return consultaSegundoFactorVigente;
	}

	/**
	 * Adds a bypass to the person's active record with the reason, duration in hours, admin label
	 * and allowed operation count; SegundoFactor.addByPass decides how these are stored. There is
	 * no ProgramException branch here. Every failure, including the several-active-records error
	 * from findActivoByPersonaId, therefore reaches the caller as a BusinessException built from
	 * cause and message, not as a mapped message key.
	 */
	@Override
	public void generarByPass(Long operadorId, String operadorInvolucrado, String motivo, Long nroHoras,
			Long nroOperacionesAutorizadas, Map loggerMap) throws BusinessException {
		TransactionLogEvent event = null;
		try {
			String operadorInvolucradoFormat = formatearOperadorInvolucrado(operadorId, operadorInvolucrado);

			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.generarByPass");
			event.log("operadorInvolucrado", operadorInvolucradoFormat);
			event.log("motivo", motivo);
			event.log("nroHoras", nroHoras);
			event.log("nroOperacionesAutorizadas", nroOperacionesAutorizadas);

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			SegundoFactor segundoFactor = findActivoByPersonaId(operador.getClaveBupText());
			segundoFactor.addByPass(motivo, nroHoras, operadorInvolucradoFormat, nroOperacionesAutorizadas);
			this.save(segundoFactor);

		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}
	}

	/**
	 * Builds the operator screen data: name and identity fields, document and branch, the
	 * first-card flag, and one entry for each adherente of every operator sharing the same
	 * document. With conDatosIdentificacion, name, address, phone, CUIT, marital status and birth
	 * date come from getDatosBasicos. Without it, only the operator's stored name and last name
	 * are used.
	 */
	@Override
	public OperadorSegundoFactorDTO getDatosOperador(Long operadorId, boolean conDatosIdentificacion, Map loggerMap)
			throws BusinessException {
		// Tomo un id de operador y se construye la información del operador y
		// de sus adherentes
		OperadorSegundoFactorDTO operadorSegundoFactorDTO = new OperadorSegundoFactorDTO();
		TransactionLogEvent event = null;
		try {
			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			this.logInitialData(operadorId, event);

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			// Accepts any record of the person, not only the active one. When there is none, the
			// flag is reported as true in the else branch below.
			SegundoFactor segundoFactorBanca = retrieveSegundoFactorByPersonaId(operador.getClaveBupText());

			if (conDatosIdentificacion) {
				DatosBasicosDTO result = this.getDatosBasicos(new Integer(operador.getTipoDoc().getBusinessPK()),
						new Long(operador.getNroDoc()), new Integer(operador.getProvinciaEmisora().getBusinessPK()));

				operadorSegundoFactorDTO.setApellido(result.getApellido());
				operadorSegundoFactorDTO.setNombre(result.getNombre());

				DomicilioDTO dom = result.getDomicilio();

				// Example: calle "Mitre", numero "450", piso "3", departamento "B" gives "Mitre
				// 450 P3 DPTO.B". With blank piso and departamento the result is "Mitre 450 ",
				// with a trailing space.
				String direccion = dom.getCalle() + " " + dom.getNumero() + " "
						+ ((StringUtils.isNotBlank(dom.getPiso())) ? "P" + dom.getPiso() + " " : "")
						+ ((StringUtils.isNotBlank(dom.getDepartamento())) ? "DPTO." + dom.getDepartamento() : "");

				operadorSegundoFactorDTO.setDireccion(direccion);
				operadorSegundoFactorDTO.setProvincia(dom.getProvincia());
				operadorSegundoFactorDTO.setLocalidad(dom.getLocalidad());
				operadorSegundoFactorDTO.setCodigoPostal(dom.getCodigoPostal());
				// Area code, a spaced hyphen, then the number; for example 11 and 45551234 give
				// "11 - 45551234".
				operadorSegundoFactorDTO
						.setTelefono(result.getTelefonoLinea().getCodArea() + " - "
								+ result.getTelefonoLinea().getNumero());
				operadorSegundoFactorDTO.setCuit((String) CuitFormatter.format(result.getNumeroCUI()));
				operadorSegundoFactorDTO.setEstadoCivil(result.getEstadoCivil());
				operadorSegundoFactorDTO.setFechaNacimiento(result.getFechaNacimiento());
			} else {
				operadorSegundoFactorDTO.setApellido(operador.getLastName());
				operadorSegundoFactorDTO.setNombre(operador.getName());
			}
			// The pattern forces at least three integer digits and groups by thousands: 12345678
			// gives 12,345,678 and 7 gives 007. The grouping symbol follows the JVM's default
			// locale.
			operadorSegundoFactorDTO.setNroDocumento(new DecimalFormat("###,###,###,000").format(new BigDecimal(operador.getNroDoc())));
			operadorSegundoFactorDTO.setTipoDocumento(operador.getTipoDoc().getDescription());
			operadorSegundoFactorDTO.setEmisorDocumento(operador.getProvinciaEmisora()
					.getDescription());
			// The branch is shown as its business key, a spaced hyphen and its description.
			operadorSegundoFactorDTO.setFilial(operador.getAdherente().getSucursal()
					.getBusinessPK()
					+ " - " + operador.getAdherente().getSucursal().getDescription());

			if (segundoFactorBanca != null) {
				operadorSegundoFactorDTO.setPrimeraTarjetaCoordenada(segundoFactorBanca.getPrimeraTarjetaCoordenada());
			} else {
				operadorSegundoFactorDTO.setPrimeraTarjetaCoordenada(new Boolean(true));
			}

			// Each operator with the same document type, number and issuing province stands for
			// the same person acting for a different adherente. Each one becomes one
			// AdherenteSegundoFactorDTO.
			List obtenerListaOperadores = this.operatorServiceEJB.obtenerListaOperadores(
					operador.getTipoDoc().getBusinessPK(), operador.getNroDoc(), operador.getProvinciaEmisora()
							.getBusinessPK());

			operadorSegundoFactorDTO.setTieneAdherenteEmpresa(new Boolean(false));
			Iterator iterOperadores = obtenerListaOperadores.iterator();
			while (iterOperadores.hasNext()) {

				Operador operadorAdherente = (Operador) iterOperadores.next();
				UserAlertProfile userAlertProfile = this.datosPersonalesEJB
						.retrieveUserAlertProfileByOperadorId(operadorAdherente.getId().toString());
				// True only when the operator has an alert profile with a non-blank mobile number.
				boolean tieneAlertProfile = userAlertProfile != null
						&& StringUtils.isNotBlank(userAlertProfile.getCelularNumero());

				Adherente adherente = operadorAdherente.getAdherente();
				// The identification text is document type key, document number and province key
				// joined by spaced hyphens. The plan description comes from the adherente's
				// contract package.
				operadorSegundoFactorDTO.getAdherentesDTO().add(
						new AdherenteSegundoFactorDTO(adherente.getIdMainframe(), adherente.getRazonSocial(), adherente
								.getTipoDoc().getBusinessPK()
								+ " - "
								+ adherente.getNroDoc() + " - " + adherente.getProvDoc().getBusinessPK(),
								operadorAdherente.getAdherente().getContract().get_package().getDescription(),
								String.valueOf(operadorAdherente.getId()), tieneAlertProfile));

				// Set to true as soon as any listed adherente is a company, and never reset within
				// the loop.
				if (operadorAdherente.getAdherente().isEmpresa())
					operadorSegundoFactorDTO.setTieneAdherenteEmpresa(new Boolean(true));
			}
		} catch (Exception e) {
			// Wrapped with the message only, not with the cause prefix that most other methods
			// add.
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}

		return operadorSegundoFactorDTO;
	}

	/**
	 * Same data as by operator id, for the first operator holding the person's BUP key.
	 */
	@Override
	public OperadorSegundoFactorDTO getDatosOperador(ClaveBup claveBup, boolean conDatosIdentificacion, Map loggerMap)
			throws BusinessException {
		List operadores;
		try {
			// Document type and province are left-padded to two characters. The document number
			// goes through Numeric and is passed as its plain text.
			operadores = this.operatorServiceEJB.obtenerListaOperadores(claveBup.getTipoDocumento().plainValue().leftPad(2),
					new Numeric(claveBup.getNumeroDocumento()).plainValue().asString(), claveBup.getCodProvincia().plainValue().leftPad(2));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
		// A null or empty list means no operator holds this key, and a BusinessException naming
		// the key is thrown. Otherwise the first operator's id goes to the id-based overload,
		// which then lists every operator sharing the document anyway.
		if (operadores == null || operadores.isEmpty())
			throw ExceptionFactory.createBusinessException("No existe operador para la clave BUP [" + claveBup.getText() + "]");
		return getDatosOperador(((Operador) operadores.get(0)).getId(), conDatosIdentificacion, loggerMap);
	}

	/**
	 * Unlike the other methods, this helper accepts a null event and then logs nothing.
	 */
	private void logInitialData(Long operadorId, TransactionLogEvent event) {
		if (event == null)
			return;
		event.log("operador-id-log", operadorId);
		event.log("descripcion-proceso", "SegundoFactorServiceEJB.getDatosOperador");
	}

	/**
	 * Combines the local bypass history with the external state history. Bypasses of the active
	 * record, plus those of the record returned by retrieveSegundoFactorByPersonaId when it is a
	 * different one, go into one list. The active record may supply the current bypass. Each
	 * external state becomes a SegundoFactorDTO. The service's active state, when present, becomes
	 * the current second factor and also carries its unlock date.
	 */
	@Override
	public HistoricoSegundoFactorDTO getHistoricoSegundoFactor(Long operadorId,String operadorInvolucrado,String aplicacionOrigen, Map loggerMap) throws BusinessException {

		HistoricoSegundoFactorDTO historicoSegundoFactorDTO = new HistoricoSegundoFactorDTO();
		// Obtenemos los byPass viejos y el actual si es que tiene
		Collection byPasses = CollectionFactory.createCollection();
		ByPassDTO byPassActual = null;
		TransactionLogEvent event = null;
		try {
			String operadorInvolucradoFormat = formatearOperadorInvolucrado(operadorId,null);

			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("operadorInvolucrado", operadorInvolucradoFormat);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.getHistoricoSegundoFactor");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			String personaId = operador.getClaveBupText();
			SegundoFactor segundoFactor = null;

			// Agregamos los byPass del activo
			segundoFactor = findActivoByPersonaId(personaId);
			// Only this call passes SEGUNDO_FACTOR_ACTUAL, so byPassActual can come only from the
			// active record. It stays null when there is no active record or the record has no
			// active bypass.
			byPassActual = agregarTodosLosByPassListaYactual(byPasses, segundoFactor, SEGUNDO_FACTOR_ACTUAL);

			// Agregamos los byPass del inactivos
			SegundoFactor segundoFactorActivo = segundoFactor;
			segundoFactor = retrieveSegundoFactorByPersonaId(personaId);
			// retrieveSegundoFactorByPersonaId returns the first match of its query. Unless it is
			// the active record, its bypasses are added to the same list, and
			// SEGUNDO_FACTOR_NO_ACTUAL keeps it from replacing byPassActual.
			if (segundoFactor != segundoFactorActivo)
				agregarTodosLosByPassListaYactual(byPasses, segundoFactor,SEGUNDO_FACTOR_NO_ACTUAL);

			//consultaHistorico en CentralDeSeguridad
			Collection historicoSegundoFactor = CollectionFactory.createCollection();

			ConsultaHistoricoSegundoFactorDTO consultaHistorico = this.getService().consultaHistorico(personaId,
					operadorInvolucradoFormat, aplicacionOrigen);
			Iterator iterEstadosSegundoFactor = consultaHistorico.getHistorialEstados().iterator();
			while (iterEstadosSegundoFactor.hasNext()) {

				EstadoSegundoFactorDTO estadoSegundoFactorDTO = (EstadoSegundoFactorDTO) iterEstadosSegundoFactor
						.next();

				historicoSegundoFactor.add(new SegundoFactorDTO(estadoSegundoFactorDTO.getTipo(),
						estadoSegundoFactorDTO.getNumero(), estadoSegundoFactorDTO.getEstado(),
						estadoSegundoFactorDTO.getFechaInicio(), estadoSegundoFactorDTO.getOperador(),
						estadoSegundoFactorDTO.getOrigen(),
						estadoSegundoFactorDTO.getAdherenteComision()));
			}

			SegundoFactorDTO segundoFactorDTO = null;
			EstadoSegundoFactorDTO estadoActivo = consultaHistorico.getEstadoSegundoFactorActivo();

			if (estadoActivo != null) {
				segundoFactorDTO = new SegundoFactorDTO(estadoActivo.getTipo(), estadoActivo.getNumero(), estadoActivo
						.getEstado(), estadoActivo.getFechaInicio(), estadoActivo.getOperador(), estadoActivo
						.getOrigen(), estadoActivo.getFechaDesbloqueo(), estadoActivo.getAdherenteComision());
			}
			historicoSegundoFactorDTO = new HistoricoSegundoFactorDTO(segundoFactorDTO, byPassActual,
					historicoSegundoFactor, byPasses);

		} catch (ProgramException e) {
			tratamientoException(e);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}
		return historicoSegundoFactorDTO;
	}

	// Agrega a la lista los byPass del segundo factor y devuelve el activo si se pide el actual
	private ByPassDTO agregarTodosLosByPassListaYactual(Collection byPasses, SegundoFactor segundoFactor, Boolean actual) {
		ByPassDTO byPassActual = null;
		if (segundoFactor != null) {
			DateUtils.getToday();

			if (!CollectionUtils.isEmpty(segundoFactor.getByPass())) {
				Iterator iterByPass = segundoFactor.getByPass().iterator();
				while (iterByPass.hasNext()) {
					ByPass byPass = (ByPass) iterByPass.next();
					byPasses.add(new ByPassDTO(byPass.getFechaDesde(), byPass.getFechaHasta(),
							byPass.getMotivo(), byPass.getUsuarioAdmin(), byPass
									.getNroOperacionesAutorizadas(), byPass.getNroOperacionesRealizadas()));

					if (actual && byPass.isActivo()) {
						byPassActual = new ByPassDTO(byPass.getFechaDesde(), byPass.getFechaHasta(),
								byPass.getMotivo(), byPass.getUsuarioAdmin(), byPass
										.getNroOperacionesAutorizadas(), byPass.getNroOperacionesRealizadas());
					}
				}
			}
		}
		return byPassActual;
	}

	/**
	 * Sends the pairs typed by the user to the external activation call. On success,
	 * altaSegundoFactor creates or refreshes the local record with type TARJETA_COORDENADAS, which
	 * also clears the first-card flag. A false result leaves local data untouched and is returned
	 * as is. The result is unboxed in the if, so a null answer from the service ends in the
	 * generic catch.
	 */
	@Override
	public Boolean activarTarjetaCoordenada(Long operadorId, Collection paresCoordenadas, Map loggerMap)
			throws BusinessException {

		Boolean resultadoActivacion = null;
		TransactionLogEvent event = null;
		try {
			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.activarTarjetaCoordenada");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			String operadorInvolucrado = formatearOperadorInvolucrado(operadorId, null);
			event.log("operadorInvolucrado", operadorInvolucrado);
			String personaId = operador.getClaveBupText();

			resultadoActivacion = this.getService().activar(personaId, paresCoordenadas, operadorInvolucrado,
					"Banca Web");

			if (resultadoActivacion) {
				this.altaSegundoFactor(operadorId, "TARJETA_COORDENADAS", loggerMap);
			}

		} catch (ProgramException e) {
			tratamientoException(e);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}

		return resultadoActivacion;
	}

	/**
	 * Stores a row linking the person id to the log event's connection id, so a second-factor
	 * registration can be traced to the logged transaction.
	 */
	private void guardarSegundoFactorLog(SegundoFactor segundoFactor, TransactionLogEvent tle) {
		SegundoFactorLog segundoFactorLog = new SegundoFactorLog();
		segundoFactorLog.setPersonaId(segundoFactor.getPersonaId());
		segundoFactorLog.setSegFactorConnectionId(tle.getConnectionID());

		this.store(this.manager, segundoFactorLog);
	}

	/**
	 * Same flow as activarTarjetaCoordenada, except that the typed token is wrapped in a
	 * one-element collection for the shared activar call. A success registers type TOKEN, which
	 * leaves an existing record's first-card flag unchanged and starts a new record with the flag
	 * true.
	 */
	@Override
	public Boolean activarSoftToken(Long operadorId, String tokenIngresado, Map loggerMap) throws BusinessException {

		Boolean resultadoActivacion = null;
		TransactionLogEvent event = null;
		try {

			String operadorInvolucrado = formatearOperadorInvolucrado(operadorId, null);

			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.activarSoftToken");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			event.log("operadorInvolucrado", operadorInvolucrado);

			String personaId = operador.getClaveBupText();

			Collection token = CollectionFactory.createCollection();
			token.add(tokenIngresado);

			resultadoActivacion = this.getService().activar(personaId, token, operadorInvolucrado, "Banca Web");

			if (resultadoActivacion) {
				this.altaSegundoFactor(operadorId, "TOKEN", loggerMap);
			}
		} catch (ProgramException e) {
			tratamientoException(e);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}

		return resultadoActivacion;
	}

	/**
	 * Checks typed coordinate pairs against the external service without touching local records.
	 * The service's Boolean is returned directly from inside the try.
	 */
	@Override
	public Boolean validarParesCoordenadas(Long operadorId, Collection paresCoordenadas, Map loggerMap)
			throws BusinessException {
		TransactionLogEvent event = null;
		try {

			String operadorInvolucrado = formatearOperadorInvolucrado(operadorId, null);

			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.validarParesCoordenadas");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			String personaId = operador.getClaveBupText();
			event.log("operadorInvolucrado", operadorInvolucrado);

			return this.getService().validar(personaId, paresCoordenadas, operadorInvolucrado, "Banca Web");

		} catch (ProgramException e) {
			tratamientoException(e);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}

		// Not reached at run time: the try returns and every catch throws, because
		// tratamientoException always throws. The statement exists only because the compiler
		// requires a return.
		return new Boolean(false);
	}

	/**
	 * Token version of validarParesCoordenadas. The token is wrapped in a one-element collection
	 * for the same validar call, and the trailing return is likewise never reached.
	 */
	@Override
	public Boolean validarToken(Long operadorId, String tokenIngresado, Map loggerMap) throws BusinessException {
		TransactionLogEvent event = null;
		try {
			String operadorInvolucrado = formatearOperadorInvolucrado(operadorId, null);

			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.validarToken");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			event.log("operadorInvolucrado", operadorInvolucrado);

			String personaId = operador.getClaveBupText();

			Collection token = CollectionFactory.createCollection();
			token.add(tokenIngresado);

			return this.getService().validar(personaId, token, operadorInvolucrado, "Banca Web");

		} catch (ProgramException e) {
			tratamientoException(e);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}

		return new Boolean(false);
	}

	/**
	 * Links a physical coordinate card to the person by serial number in the external service,
	 * with Banca Admin as origin. The card counts as the first one when the person has no local
	 * record or the record's flag is still true, and then nothing is charged. Otherwise a debit
	 * account must be found before linking. After linking, a zero-amount fee operation of type
	 * TIPO_OPER_COMISION_REPOSICION_TARJETA is created for the adherente against that account.
	 */
	@Override
	public void vincularTarjetaCoordenadas(Long operadorId, String operadorInvolucrado, String numeroSerieTC,
			Map loggerMap) throws BusinessException {
		TransactionLogEvent event = null;

		try {
			String operadorInvolucradoFormateado = formatearOperadorInvolucrado(operadorId, operadorInvolucrado);

			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("operadorInvolucrado", operadorInvolucradoFormateado);
			event.log("numeroSerieTC", numeroSerieTC);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.vincularTarjetaCoordenadas");


			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);

			String personaId = operador.getClaveBupText();
			SegundoFactor segundoFactor = this.retrieveSegundoFactorByPersonaId(personaId);

			boolean isPrimeraTarjeta = true;
			if(segundoFactor != null){
				isPrimeraTarjeta = segundoFactor.getPrimeraTarjetaCoordenada();
			}
			String adherenteComision = "";
			Long cuentaId = null;
			Date fechaNegocio = new Date();
			Long adherenteId = operador.getAdherente().getId();
			Long operatorId = operador.getId();

			Adherente adherente = operador.getAdherente();

			if(!isPrimeraTarjeta){

				// Label for the charge; for example id 1234 and razon social "COOP EJEMPLO LTDA"
				// give "1234 - Coop Ejemplo Ltda".
				adherenteComision = adherente.getIdMainframe() + " - "
						+ WordUtils.capitalizeFully(StringUtils.lowerCase(adherente.getRazonSocial()));
				int min = 0;

				// Candidate accounts have a null getActive(), are linked, and are peso debit
				// accounts. The first candidate is kept as the default. The loop stops as soon as
				// a candidate with a priority order is found, because cuentaId is then no longer
				// null. Example: candidates A (no priority), B (priority 3) and C (priority 1), in
				// that order, give B, and C is never read. With only A, the default A is used.
				if (adherente.getAccounts() != null) {
					Long cuentaIdPorDefault = null;
					Iterator iter = adherente.getAccounts().iterator();
					while (iter.hasNext() && cuentaId == null) {
						Account cuenta = (Account) iter.next();
						if (cuenta.getActive() == null) {
							if (cuenta.getLinked() != null && cuenta.getLinked()) {
								if (cuenta.isCuentaDebitoPesos()) {
									if (cuentaIdPorDefault == null)
										cuentaIdPorDefault = cuenta.getId();
									if (cuenta.getPriorityOrder() != null
											&& (cuenta.getPriorityOrder().intValue() <= min || min == 0)) {
										min = cuenta.getPriorityOrder().intValue();
										cuentaId = cuenta.getId();

									}
								}
							}
						}
					}
					cuentaId = (cuentaId != null) ? cuentaId : cuentaIdPorDefault;
				}
			}

			// Checked before the external link, so a replacement with no chargeable account fails
			// without registering the card.
			if (!isPrimeraTarjeta && cuentaId == null) {
				String mensajeError = "No existen cuentas de debito validas para el cobro de la reposition de tarjeta de coordenadas del adherente con id: "
						+ adherenteId;
				logger.error(mensajeError);
				throw ExceptionFactory.createBusinessException(mensajeError);
			}

			this.getService().vincularTarjetaCoordenadas(personaId, numeroSerieTC, operadorInvolucradoFormateado,
					"Banca Admin", adherenteComision);
			

			// The fee operation is created only after the service call returned normally, so a
			// card the service rejected is not charged.
			if (!isPrimeraTarjeta) {

				OperacionDTO operacionDTO = new OperacionDTO();
				Set tefs = CollectionFactory.createSet();
				tefs.add(new TefReposicionTarjetaSegundoFactorDTO());

				operacionDTO.setIsBatch(new Boolean(false));
				operacionDTO.setImporteTotal(new Double(0.0));
				operacionDTO.setAdherenteId(adherenteId);
				operacionDTO.setSourceAccountId(cuentaId);
				operacionDTO.setIsPostdatada(new Boolean(false));
				operacionDTO.setTipoOperacion(PKConstants.TIPO_OPER_COMISION_REPOSICION_TARJETA);
				operacionDTO.setFechaNegocio(new java.sql.Date(fechaNegocio.getTime()));
				operacionDTO.setOperadorId(operatorId);
				operacionDTO.setTefs(tefs);

				this.operacionServiceEJB.createOperacionAccepted(operacionDTO, loggerMap);
			}
		} catch (ProgramException e) {
			// The service error is read two causes deep. Code "00003" becomes the message key for
			// a card number that was already entered; every other case goes through
			// tratamientoException.
			SegundoFactorException segundoFactorException = (SegundoFactorException) e.getCause()
					.getCause();

			if (segundoFactorException != null) {
				// tratamiento especial para numero de tarjeta ya ingresado
				if ("00003".equals(segundoFactorException.getCodigoError())) {
					String exceptionMessage = "segundo.factor.error.numero.tarjeta.ya.ingresado";
					throw ExceptionFactory.createBusinessException(exceptionMessage);
				}else{
					this.tratamientoException(e);
				}
			}else{
				this.tratamientoException(e);
			}
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}
	}

	/**
	 * Collects phone data for each operator sharing the given operator's document. Operators whose
	 * alert profile is missing, or whose mobile number is blank, are left out. After the first
	 * lookup, the operador variable is reused as the loop variable.
	 */
	public Collection getListaCelularesOperador(Long operadorId, Map loggerMap) throws BusinessException {
		Collection operadores = CollectionFactory.createCollection();
		Collection listaDatosCelularOperador = CollectionFactory.createCollection();
		TransactionLogEvent event = null;
		try {
			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.getListaCelularesOperador");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);

			operadores = operatorServiceEJB.obtenerListaOperadores(operador.getTipoDoc().getBusinessPK(), operador
					.getNroDoc(), operador.getProvinciaEmisora().getBusinessPK());

			Iterator operadoresIt = operadores.iterator();
			while (operadoresIt.hasNext()) {
				operador = (Operador) operadoresIt.next();
				DetalleCelularOperadorDTO detalleCelularOperador = getDetalleCelularOperador(operador, loggerMap);
				if (detalleCelularOperador != null)
					listaDatosCelularOperador.add(detalleCelularOperador);
			}
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}
		return listaDatosCelularOperador;
	}

	/**
	 * Each carrier row arrives as a map. Its businessPK and description values become the key and
	 * value of a KeyValueDTO, in the order datosPersonalesEJB returned them.
	 */
	@Override
	public Collection getEmpresasCelulares(Map loggerMap) throws BusinessException {

		List empresasDTO = CollectionFactory.createList();

		try {
			List empresasCelular = this.datosPersonalesEJB.obtenerListaCompaniasCel();
			Iterator iterEmpresas = empresasCelular.iterator();
			while (iterEmpresas.hasNext()) {
				Map empresaCelular = (Map) iterEmpresas.next();
				empresasDTO
						.add(new KeyValueDTO(empresaCelular.get("businessPK").toString(),
								empresaCelular.get("description").toString()));
			}

			return empresasDTO;
		} catch (Exception e) {
			logger.error("Error al recuperar las empresas de celulares" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Requests a soft-token application from the external service. The mobile number is sent as
	 * the trimmed area code followed directly by the trimmed number, so " 11 " and "45551234" give
	 * "1145551234". The call also sends the carrier's getSegundoFactorCelId, the PIN chosen by the
	 * user and the operator's own label. The operator must already have an alert profile holding
	 * these fields.
	 */
	@Override
	public void solicitarAplicacionSoftToken(Long operadorId, String tokenPin, Map loggerMap)
			throws BusinessException {
		TransactionLogEvent event = null;
		try {
			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.solicitarAplicacionSoftToken");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);

			UserAlertProfile userAlertProfile = this.datosPersonalesEJB
					.retrieveUserAlertProfileByOperadorId(operador.getId().toString());

			String personaId = operador.getClaveBupText();
			this.getService().altaSoftToken(
					personaId,
					userAlertProfile.getCelularCodArea().trim()
							+ userAlertProfile.getCelularNumero().trim(),
					String.valueOf(userAlertProfile.getCelularEmpresa().getSegundoFactorCelId()), tokenPin,
					formatearOperadorInvolucrado(operadorId, null), "Banca Web");

		} catch (ProgramException e) {
			this.tratamientoException(e);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}
	}

	/**
	 * Returns null when the operator has no alert profile or its mobile number is blank; callers
	 * use this to skip operators without a phone. Area and number are trimmed. The carrier id is
	 * filled only when it is non-null and not zero, so a zero id leaves companiaId unset.
	 */
	private DetalleCelularOperadorDTO getDetalleCelularOperador(Operador operador, Map loggerMap) {
		DetalleCelularOperadorDTO datosCelularOperador = null;
		UserAlertProfile userAlertProfile = this.datosPersonalesEJB
				.retrieveUserAlertProfileByOperadorId(operador.getId().toString());
		if (userAlertProfile != null && StringUtils.isNotBlank(userAlertProfile.getCelularNumero())) {

			datosCelularOperador = new DetalleCelularOperadorDTO();
			datosCelularOperador.setNroAdherente(operador.getAdherente().getIdMainframe());
			datosCelularOperador.setRazonSocial(operador.getAdherente().getRazonSocial());
			datosCelularOperador.setOperador(operador.getId());

			if (StringUtils.isNotBlank(userAlertProfile.getCelularCodArea()))
				datosCelularOperador.setArea(userAlertProfile.getCelularCodArea().trim());

			if (StringUtils.isNotBlank(userAlertProfile.getCelularNumero()))
				datosCelularOperador.setNumero(userAlertProfile.getCelularNumero().trim());

			if (userAlertProfile.getCelularEmpresa() != null) {
				if (StringUtils.isNotBlank(userAlertProfile.getCelularEmpresa().getDescripcion()))
					datosCelularOperador.setCompania(userAlertProfile.getCelularEmpresa().getDescripcion());

				if ((userAlertProfile.getCelularEmpresa().getId() != null )&& (userAlertProfile.getCelularEmpresa().getId().longValue() != 0L))
					datosCelularOperador.setCompaniaId(String.valueOf(userAlertProfile.getCelularEmpresa().getId()));

			}

			datosCelularOperador.setCertificado(userAlertProfile.getCertificado());
			datosCelularOperador.setOperadorInvolucrado(userAlertProfile.getOperadorInvolucrado());
			datosCelularOperador.setUserAlertProfileId(userAlertProfile.getId());
		}
		return datosCelularOperador;
	}

	/**
	 * Looks up the client through ServiceProvider by SegundoFactorClient on first use and keeps it
	 * in the instance field for later calls on the same bean instance. A failed lookup becomes a
	 * BusinessException and leaves the field null, so the next call tries again.
	 */
	private AplicacionIntegradoraSegundoFactorService getService() throws BusinessException {
		if (this.segundoFactorService == null) {
			try {
				this.segundoFactorService = (AplicacionIntegradoraSegundoFactorService) ServiceProvider.getInstance()
						.lookupService(SegundoFactorClient.class);
			} catch (ServiceException e) {
				throw ExceptionFactory.createBusinessException("Error al instanciar el servicio de segundoFactor", e);
			}
		}
		return this.segundoFactorService;
	}

	/**
	 * Deactivates the person's second factor in the external service, with Banca Admin as origin.
	 * The local SegundoFactor record is not changed here.
	 */
	@Override
	public void bajaSegundoFactor(Long operadorId, String operadorInvolucrado, Map loggerMap) throws BusinessException {

		TransactionLogEvent event = null;
		try {
			String operadorInvolucradoFormateado = formatearOperadorInvolucrado(operadorId, operadorInvolucrado);

			event = this.loggerEJB.getTransactionLogEvent(loggerMap);

			event.log("operador-id-log", operadorId);
			event.log("operadorInvolucrado", operadorInvolucradoFormateado);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.bajaSegundoFactor");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			String personaId = operador.getClaveBupText();
			this.getService().bajaSegundoFactor(personaId, operadorInvolucradoFormateado, "Banca Admin");
		} catch (ProgramException e) {
			this.tratamientoException(e);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}

	}

	/**
	 * Answers from local data only: true when findActivoByPersonaId finds the person's active
	 * record. If several active records exist, the ProgramException that lookup throws is wrapped
	 * as a BusinessException.
	 */
	@Override
	public boolean tieneSegundoFactorActivoBanca(Long operadorId, Map loggerMap) throws BusinessException {

		boolean tieneSegundoFactorActivo = false;
		try {
			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			String personaId = operador.getClaveBupText();
			tieneSegundoFactorActivo = this.tieneSegundoFactorActivo(personaId);
		} catch (Exception e) {
			logger.error(e.getCause() + "-" + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getCause() + "-" + e.getMessage(), e);
		}

		return tieneSegundoFactorActivo;
	}

	/**
	 * Creates or updates the operator's alert profile from the DTO. It sets the trimmed area and
	 * number, the certification value, the carrier found by its code, the operator id and the
	 * admin label, then saves the profile through datosPersonalesEJB.
	 */
	@Override
	public void certificarTelefono(DetalleCelularOperadorDTO detalleCelularOperadorDTO, Map loggerMap)
			throws BusinessException {

		TransactionLogEvent event = null;
		try {
			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", detalleCelularOperadorDTO.getOperador());
			event.log("operadorInvolucrado", detalleCelularOperadorDTO.getOperadorInvolucrado());
			event.log("companiaId", detalleCelularOperadorDTO.getCompaniaId());
			event.log("numero", detalleCelularOperadorDTO.getNumero());
			event.log("area", detalleCelularOperadorDTO.getArea());
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.certificarTelefono");

			UserAlertProfile userAlertProfile = this.datosPersonalesEJB
					.retrieveUserAlertProfileByOperadorId(detalleCelularOperadorDTO.getOperador()
							.toString());

			if (userAlertProfile == null)
				userAlertProfile = new UserAlertProfile();

			userAlertProfile.setCelularCodArea(detalleCelularOperadorDTO.getArea().trim());
			userAlertProfile.setCelularNumero(detalleCelularOperadorDTO.getNumero().trim());
			userAlertProfile.setCertificado(detalleCelularOperadorDTO.getCertificado());

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("codigoT24", detalleCelularOperadorDTO.getCompaniaId());
			List<EmpresaCelular> empresasCelular = this.select(manager, "empresa.celular.codigo.T24", params);

			// The first matching carrier is used. An empty result makes get(0) throw, and the
			// catch below turns that into a BusinessException.
			userAlertProfile.setCelularEmpresa(empresasCelular.get(0));
			userAlertProfile.setOperador(detalleCelularOperadorDTO.getOperador());
			userAlertProfile.setOperadorInvolucrado(detalleCelularOperadorDTO.getOperadorInvolucrado());

			this.datosPersonalesEJB.saveUserAlertProfile(userAlertProfile);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the id of the first operator matching the document type and number, or null when
	 * none matches.
	 */
	@Override
	public Long getOperadorId(String tipoDocumento, String numeroDocumento, Map loggerMap) throws BusinessException {

		Long operadorId = null;

		try {
			List operadores = this.operatorServiceEJB.obtenerOperadores(tipoDocumento, numeroDocumento);
			Operador operador;
			Iterator iterOper = operadores.iterator();
			if (iterOper.hasNext()) {
				operador = (Operador) iterOper.next();
				operadorId = operador.getId();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
		return operadorId;
	}

	/**
	 * Both option lists are looked up by name through ServiceProvider. The DTO constructor takes
	 * the operations list first and the hours list second.
	 */
	@Override
	public ByPassCombosDTO getCombosByPass(Map loggerMap) throws BusinessException {
		Collection segundoFactorComboHoras = null;
		Collection segundoFactorComboOperaciones = null;
		try {
			segundoFactorComboHoras = (Collection) ServiceProvider.getInstance().lookupService("segundoFactorComboHoras");
			segundoFactorComboOperaciones = (Collection) ServiceProvider.getInstance().lookupService("segundoFactorComboOperaciones");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
		return new ByPassCombosDTO(segundoFactorComboOperaciones, segundoFactorComboHoras);
	}

	/**
	 * False when the person has no active record; otherwise SegundoFactor.isByPassed decides.
	 */
	@Override
	public boolean isSegundoFactorByPass(Long operadorId, Map loggerMap) throws BusinessException {
		try {
			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			String personaId = operador.getClaveBupText();
			SegundoFactor segundoFactor = this.findActivoByPersonaId(personaId);
			if (segundoFactor == null)
				return false;
			else
				return segundoFactor.isByPassed();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Only the exact text TRUE counts, so "true", "FALSE" or any other value gives false. When the
	 * parameter row is missing, findParametroGlobalByCodigo returns null, and the getValor call on
	 * it throws; the catch wraps that exception.
	 */
	@Override
	public boolean isSegundoFactorDeshabilitado(Map loggerMap) throws BusinessException {
		try {
			ParametroGlobal parametroGlobal = this.findParametroGlobalByCodigo("SEG_FAC_DESHABILITADO");
			return ("TRUE".equals(parametroGlobal.getValor()) ? true : false);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Same reading rule as isSegundoFactorDeshabilitado, applied to code SEG_FAC_OBLIG.
	 */
	@Override
	public boolean isSegundoFactorObligatorio(Map loggerMap) throws BusinessException {
		try {
			ParametroGlobal parametroGlobal = this.findParametroGlobalByCodigo("SEG_FAC_OBLIG");
			return ("TRUE".equals(parametroGlobal.getValor()) ? true : false);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}


	/**
	 * Uses retrieveSegundoFactorByPersonaId, not findActivoByPersonaId, which is the lookup behind
	 * tieneSegundoFactorActivoBanca.
	 */
	@Override
	public boolean tuvoSegundoFactor(Long operadorId, Map loggerMap) throws BusinessException {
		try {
			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			String personaId = operador.getClaveBupText();
			return this.tieneSegundoFactor(personaId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Checks that a new batch fits in the active bypass: allowed when autorizadas >= realizadas +
	 * cantidad. Example: 10 authorized and 7 done accept 3 more (10 >= 10) but not 4 (10 >= 11
	 * fails). A null authorized count means no limit and returns true.
	 */
	@Override
	public boolean isCantidadOperacionesByPassPermitidas(Long operadorId, Long cantidadOperaciones, Map loggerMap) throws BusinessException {
		TransactionLogEvent event = null;
		try {
			event = this.loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("cantidadOperaciones", cantidadOperaciones);
			event.log("descripcion-proceso", "SegundoFactorServiceEJB.isCantidadOperacionesByPassPermitidas");

			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
			String personaId = operador.getClaveBupText();
			SegundoFactor segundoFactor = this.findActivoByPersonaId(personaId);
			ByPass byPassActivo = segundoFactor.getByPassActivo();

			if(byPassActivo.getNroOperacionesAutorizadas() == null)
				return true;
			return byPassActivo.getNroOperacionesAutorizadas().intValue() >= (byPassActivo.getNroOperacionesRealizadas().intValue() + cantidadOperaciones.intValue());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		} finally {
			if (event != null)
				event.save(this.manager);
		}
	}
	
	/**
	 * Adds cantidadOperaciones to the active bypass's count of performed operations and saves the
	 * owning record; for example 7 done plus 3 gives 10. No limit is checked here; that check is
	 * isCantidadOperacionesByPassPermitidas.
	 */
	@Override
	public void agregarOperacionesRealizadasByPass(Long operadorId, Long cantidadOperaciones, Map loggerMap) throws BusinessException {
	    TransactionLogEvent event = null;
        try {
            event = this.loggerEJB.getTransactionLogEvent(loggerMap);
            event.log("operador-id-log", operadorId);
            event.log("cantidadOperaciones", cantidadOperaciones);
            event.log("descripcion-proceso", "SegundoFactorServiceEJB.agregarOperacionesRealizadasByPass");

            Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
            String personaId = operador.getClaveBupText();
            SegundoFactor segundoFactor = this.findActivoByPersonaId(personaId);
            ByPass byPassActivo = segundoFactor.getByPassActivo();            
            byPassActivo.setNroOperacionesRealizadas(new Long(byPassActivo.getNroOperacionesRealizadas().intValue() + cantidadOperaciones.intValue()));
            this.save(segundoFactor);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        } finally {
            if (event != null)
                event.save(this.manager);
        }
    }

	/**
	 * Takes the ACTIVO entry from the in-force list, the last one if there are several. When the
	 * bank has no active local record, it creates one with that entry's type through
	 * altaSegundoFactor. Nothing happens for a null or empty list, when no entry is ACTIVO, or
	 * when a local active record already exists, so repeated queries do not create a second
	 * record.
	 */
	private void sincronizarSegundoFactor(Long operadorId, HistoricoEstadosSegundoFactorDTO listaSegundoFactorVigentes, Map loggerMap) throws BusinessException{

		EstadoSegundoFactorGUIDTO segundoFactorActivo = null;

		if(listaSegundoFactorVigentes != null && listaSegundoFactorVigentes.getHistorialEstados() != null
				&& !listaSegundoFactorVigentes.getHistorialEstados().isEmpty()){

			Iterator listaSegundoFactorVigentesIt = listaSegundoFactorVigentes.getHistorialEstados().iterator();
			while(listaSegundoFactorVigentesIt.hasNext()){

				EstadoSegundoFactorGUIDTO segundoFactor = (EstadoSegundoFactorGUIDTO)listaSegundoFactorVigentesIt.next();
				if("ACTIVO".equals((segundoFactor.getEstado()))){
					segundoFactorActivo = segundoFactor;
				}
			}
		}

		//dar de alta el mismo tipo de segundo factor activo para ese operador en banca
		// si no lo tiene dado de alta 

		if(segundoFactorActivo != null && ! this.tieneSegundoFactorActivoBanca(operadorId, loggerMap)){
			this.altaSegundoFactor(operadorId, segundoFactorActivo.getTipo(), loggerMap);
		}
	}

	/**
	 * Always throws. When the cause's cause is a SegundoFactorException, its codes choose a
	 * message key: error code "00004" gives BLOQUEADO, and four VU codes give specific keys. The
	 * checks run in order and a later match overwrites an earlier one, so an error carrying both
	 * "00004" and "softtoken.449" ends with the resync key. Any other ProgramException gets the
	 * generic error.message key, with the original exception as cause.
	 */
	private void tratamientoException(ProgramException e) throws BusinessException {
		String exceptionMessage =  "error.message";

		if (e.getCause() != null && e.getCause().getCause() != null
				&& e.getCause().getCause() instanceof SegundoFactorException) {// caso consumo servicios segundo factor

			SegundoFactorException segundoFactorException = (SegundoFactorException) e.getCause().getCause();

			logger.error(segundoFactorException.getCodigoError() + "-" + segundoFactorException.getMessage(),
					segundoFactorException);

			if ("00004".equals(segundoFactorException.getCodigoError())){
				exceptionMessage = "BLOQUEADO";
			}
			if("softtoken.449".equals(segundoFactorException.getCodigoErrorVU())){
				exceptionMessage = "errors.segundo.factor.softtoken.resincronizacion";
			}

			if("detect.gridcard.806".equals(segundoFactorException.getCodigoErrorVU())){
				exceptionMessage = "errors.segundo.factor.activar.tarjeta.coordenada.invalida";
			}

			if("detect.gridcard.802".equals(segundoFactorException.getCodigoErrorVU())){
				exceptionMessage = "errors.segundo.factor.activar.tarjeta.coordenada.anomalia";
			}

			if("softtoken.412".equals(segundoFactorException.getCodigoErrorVU())){
				exceptionMessage = "errors.segundo.factor.activar.softtoken.sms.activacion";
			}

			throw ExceptionFactory.createBusinessException(exceptionMessage, segundoFactorException);
		}
		logger.error(e.getCause() + "-" + e.getMessage(), e);
		throw ExceptionFactory.createBusinessException(exceptionMessage, e);
	}

	/**
	 * Uses the supplied label when it is not blank. Otherwise it builds "document number - Name"
	 * from the operator, capitalizing each word of the lower-cased complete name, or uses an empty
	 * string when the operator is not found.
	 */
	private String formatearOperadorInvolucrado(Long operadorInvolucradoId, String operadorInvolucrado) {
		String operadorInvolucradoFormateado ="";

		if (StringUtils.isNotBlank(operadorInvolucrado)) {
			operadorInvolucradoFormateado = operadorInvolucrado;
		} else {
			Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorInvolucradoId);
			operadorInvolucradoFormateado = operador != null ? operador.getNroDoc()
					+ " - "
					+ WordUtils.capitalizeFully(StringUtils.lowerCase(operador
							.getCompleteName())) :  "";
		}

		// Labels of 60 characters or more are cut with substring(0, 59), which keeps 59
		// characters. A 75-character label therefore becomes 59 characters, and a 59-character
		// label is kept whole.
		return  (operadorInvolucradoFormateado.length() < 60 ? operadorInvolucradoFormateado : operadorInvolucradoFormateado.substring(0, 59));


	}

	/**
	 * Reads both switches with the same exact-TRUE rule as isSegundoFactorDeshabilitado and
	 * returns them in one DTO.
	 */
	@Override
	public ParametrosGlobalesSegundoFactorDTO getParametrosGlobales() throws BusinessException {

		try {
			ParametrosGlobalesSegundoFactorDTO parametrosGlobalesSegundoFactorDTO = new ParametrosGlobalesSegundoFactorDTO();
			ParametroGlobal parametroGlobal = this.findParametroGlobalByCodigo("SEG_FAC_DESHABILITADO");
			parametrosGlobalesSegundoFactorDTO.setDeshabilitacionSegundoFactor(("TRUE".equals(parametroGlobal
					.getValor()) ? true : false));

			parametroGlobal = this.findParametroGlobalByCodigo("SEG_FAC_OBLIG");
			parametrosGlobalesSegundoFactorDTO
					.setHabilitacionObligatoriaSegundoFactor(("TRUE".equals(parametroGlobal.getValor()) ? true
							: false));

			return parametrosGlobalesSegundoFactorDTO;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}

	}

	/**
	 * A null or false flag in the DTO is stored as FALSE; only true is stored as TRUE. Both rows
	 * are looked up before either is saved. The saves go through saveParametroGlobal, whose null
	 * check fails when a row is missing.
	 */
	@Override
	public void actualizarParametrosGlobales(ParametrosGlobalesSegundoFactorDTO parametrosGlobalesSegundoFactorDTO)
			throws BusinessException {

		try {
			ParametroGlobal parametroGlobalSegundoFactorObligatorio = this.findParametroGlobalByCodigo("SEG_FAC_OBLIG");

			if (parametrosGlobalesSegundoFactorDTO.getHabilitacionObligatoriaSegundoFactor() != null
					&& parametrosGlobalesSegundoFactorDTO.getHabilitacionObligatoriaSegundoFactor()) {
				parametroGlobalSegundoFactorObligatorio.setValor("TRUE");
			} else {
				parametroGlobalSegundoFactorObligatorio.setValor("FALSE");
			}

			ParametroGlobal parametroGlobalSegundoFactorDeshabilitado = this
					.findParametroGlobalByCodigo("SEG_FAC_DESHABILITADO");

			if (parametrosGlobalesSegundoFactorDTO.getDeshabilitacionSegundoFactor() != null
					&& parametrosGlobalesSegundoFactorDTO.getDeshabilitacionSegundoFactor()) {
				parametroGlobalSegundoFactorDeshabilitado.setValor("TRUE");
			} else {
				parametroGlobalSegundoFactorDeshabilitado.setValor("FALSE");
			}

			this.saveParametroGlobal(parametroGlobalSegundoFactorDeshabilitado);
			this.saveParametroGlobal(parametroGlobalSegundoFactorObligatorio);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * For each signing operator of the adherente that has no active local record, creates one with
	 * the first-card flag already false. A later coordinate-card link for that person therefore
	 * counts as a replacement and is charged. Operators that already have an active record are
	 * left unchanged.
	 */
	@Override
	public void habilitarOperadoresFirmantes(Long adherenteId) throws BusinessException {
		try {
			// The adherente bean is obtained through ServiceLocator, not by injection.
			AdherenteServiceLocal adherenteServiceLocal = (AdherenteServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(AdherenteService.class);
			// Obtengo los operadores firmantes del adherente
			logger.info("Obteniendo operadores firmantes para el adherenteId= " + adherenteId);
			Set operadores = adherenteServiceLocal.findOperadoresFirmantesByAdherentes(CollectionFactory
					.createSet(adherenteId));
			if (operadores != null && !operadores.isEmpty()) {
				logger.info("Verificando segundo factor para los operadores firmantes del socio= " + adherenteId);
				Iterator op = operadores.iterator();
				while (op.hasNext()) {
					// Each element is cast to a Long operator id. The empty map fills the logger
					// parameter, which tieneSegundoFactorActivoBanca does not read.
					long operadorId = ((Long) op.next()).longValue();
					if (!tieneSegundoFactorActivoBanca(operadorId, CollectionFactory.createMap())) {
						// Inexistente --> Insertar
						logger.info("Insertando Segundo Factor para el operador " + operadorId);
						Operador operador = this.retrieveByPK(this.manager, Operador.class, operadorId);
						String personaId = operador.getClaveBupText();
						SegundoFactor segundoFactor = new SegundoFactor(personaId, Boolean.FALSE);
						this.save(segundoFactor);
					}
				}
			} else {
				logger.info("El Adherente " + adherenteId + " no posee operadores firmantes");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Primary-key lookup; any failure is rethrown as a ProgramException with the id in its
	 * message.
	 */
	@Override
	public SegundoFactor retrieve(Long segundoFactorId) throws ProgramException {
		SegundoFactor segundoFactor = null;
		try {
			segundoFactor = this.retrieveByPK(this.manager, SegundoFactor.class, segundoFactorId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la operacion con id: "
					+ segundoFactorId + ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return segundoFactor;
	}

	/**
	 * Returns the first row of named query segundo.factor.by.persona.id, or null when there is
	 * none. Unlike findActivoByPersonaId, it accepts several rows.
	 */
	@Override
	public SegundoFactor retrieveSegundoFactorByPersonaId(final String personaId) throws ProgramException {

		Collection segundoFactor = null;
		try {
			segundoFactor = find(new Findeable() {
				@Override
				public void addParameters(Map parameters) {
					parameters.put("personaId", personaId);
				}

				@Override
				public IQuery buildQuery(Map parameters) {
					return buildNamedQuery(Operacion.class, "segundo.factor.by.persona.id", parameters);
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory
					.createProgramException("Se produjo una falla al intentar recuperar el segundoFactor correspondiente al id de persona: "
							+ personaId + " - " + ClassUtils.getShortName(SegundoFactorServiceEJB.class), e);
		}
		if (segundoFactor == null || segundoFactor.isEmpty())
			return null;
		return (SegundoFactor) segundoFactor.iterator().next();
	}

	/**
	 * Returns the single row of named query segundo.factor.activo.by.persona.id, or null when
	 * there is none. Two or more rows raise a ProgramException, so every method built on this
	 * lookup fails for a person with duplicate active records.
	 */
	@Override
	public SegundoFactor findActivoByPersonaId(final String personaId) throws ProgramException {

		Collection segundoFactor = null;
		try {
			segundoFactor = find(new Findeable() {
				@Override
				public void addParameters(Map parameters) {
					parameters.put("personaId", personaId);
				}

				@Override
				public IQuery buildQuery(Map parameters) {
					return buildNamedQuery(Operacion.class, "segundo.factor.activo.by.persona.id", parameters);
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory
					.createProgramException("Se produjo una falla al intentar recuperar el segundoFactor correspondiente al id de persona: "
							+ personaId + " - " + ClassUtils.getShortName(SegundoFactor.class), e);
		}
		if (segundoFactor == null || segundoFactor.isEmpty())
			return null;

		if (segundoFactor.size() > 1)
			throw ExceptionFactory
					.createProgramException("Se encontraron más de un registro vigente al intentar recuperar el segundoFactor correspondiente al id de persona: "
							+ personaId + " - " + ClassUtils.getShortName(SegundoFactor.class));

		return (SegundoFactor) segundoFactor.iterator().next();
	}

	/**
	 * A null record throws inside the try, so the caller receives the outer ProgramException
	 * wrapping the null message. Store failures are wrapped the same way.
	 */
	@Override
	public void save(SegundoFactor segundoFactor) {
		try {
			if (segundoFactor == null) {
				String mensaje = "El segundo factor a guardar es nulo.";
				logger.error(mensaje);
				throw ExceptionFactory.createProgramException(mensaje);
			}
			this.store(this.manager, segundoFactor);

		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar guardar el segundo factor: "
					+ segundoFactor + " - " + ClassUtils.getShortName(SegundoFactor.class), e);
		}
	}

	@Override
	public boolean tieneSegundoFactor(String personaId) throws ProgramException {

		return (this.retrieveSegundoFactorByPersonaId(personaId) != null);
	}

	@Override
	public boolean tieneSegundoFactorActivo(String personaId) throws ProgramException {

		return (this.findActivoByPersonaId(personaId) != null);
	}

	/**
	 * Builds a named query for the class passed in, with the filled parameter map. Every
	 * named-query lookup in this bean passes Operacion.class.
	 */
	@Override
	protected IQuery buildNamedQuery(Class persistentClass, String queryName, Map parameters) {
		NamedQuery namedQuery = new NamedQuery(persistentClass, queryName);
		namedQuery.setParameters(parameters);
		return namedQuery;
	}

	/**
	 * Wraps a literal query string and its parameters in a ManualQuery for the given class.
	 */
	protected IQuery buildManualQuery(Class persistentClass, String queryString, Map parameters) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(queryString);
		ManualQuery manualQuery = new ManualQuery(persistentClass, stringBuffer.toString(), parameters);
		return manualQuery;
	}

	/**
	 * Shared path for the lookups. The Findeable fills a fresh parameter map and builds the query
	 * from it, and select runs that query on this bean's manager.
	 */
	protected List find(Findeable findeable) {
		Map parameters = CollectionFactory.createMap();
		findeable.addParameters(parameters);
		IQuery iQuery = findeable.buildQuery(parameters);
		return this.select(this.manager, iQuery);
	}

	public ParametroGlobal retrieveParametroGlobalbyId(Long parametroGlobalId) throws ProgramException {
		ParametroGlobal parametroGlobal = null;
		try {
			parametroGlobal = this.retrieveByPK(this.manager, ParametroGlobal.class, parametroGlobalId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la operacion con id: "
					+ parametroGlobalId + ClassUtils.getShortName(Operacion.class), e);
		}
		return parametroGlobal;
	}

	/**
	 * Returns the first ParametroGlobal with the given code, or null when none exists. The switch
	 * readers above depend on the row existing.
	 */
	public ParametroGlobal findParametroGlobalByCodigo(final String codigo) throws ProgramException {

		Collection parametroGlobal = null;
		try {
			parametroGlobal = find(new Findeable() {
				@Override
				public void addParameters(Map parameters) {
					parameters.put("codigo", codigo);
				}

				@Override
				public IQuery buildQuery(Map parameters) {
					return buildNamedQuery(Operacion.class, "parametro.global.by.codigo", parameters);
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory
					.createProgramException("Se produjo una falla al intentar recuperar el parametroGlobal correspondiente al codigo: "
							+ codigo + " - " + ClassUtils.getShortName(ParametroGlobal.class), e);
		}
		if (parametroGlobal == null || parametroGlobal.isEmpty())
			return null;
		return (ParametroGlobal) parametroGlobal.iterator().next();
	}

	/**
	 * Same null check and wrapping as save, applied to global parameters.
	 */
	public void saveParametroGlobal(ParametroGlobal parametroGlobal) {
		try {
			if (parametroGlobal == null) {
				String mensaje = "El parametro global a guardar es nulo.";
				logger.error(mensaje);
				throw ExceptionFactory.createProgramException(mensaje);
			}
			this.store(this.manager, parametroGlobal);

		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory
					.createProgramException("Se produjo una falla al intentar guardar el parametroGlobal: "
							+ parametroGlobal + " - " + ClassUtils.getShortName(ParametroGlobal.class), e);
		}
	}

	/**
	 * Sends a basic-data request keyed by a BUP key built from document type, number and issuing
	 * province, deserializes the response and maps it to DatosBasicosDTO. Returns null when the
	 * response carries no data.
	 */
	public DatosBasicosDTO getDatosBasicos(Integer tipoDoc, Long numeroDoc, Integer emisor)
			throws ServiceException, Exception {
		DatosBasicosDTO datosBasicos = null;
		MessageSpec spec = buildClaveBupMessageSpec(tipoDoc, numeroDoc, emisor);

		BackportMessageSender t24MessageSenderService = (BackportMessageSender) ServiceProvider.getInstance().lookupService(T24MessageSenderDAO.class);
		OutputMessage output = t24MessageSenderService.send(spec);
		// The sender's output data is text. XStreamSerializer turns it into a ResponseTO before
		// any field is read.
		ResponseTO response = XStreamSerializer.getInstance().deserializeResponse((String) output.getData());

		if (response.hasData()) {
			ServicioDatoBasicoSV01TextBeanImpl result = (ServicioDatoBasicoSV01TextBeanImpl) response.dataFromXML();
			datosBasicos = new DTOFactory().setDatosBasicos(result);
		}

		return datosBasicos;
	}

	/**
	 * Builds the person basic-data spec from the factory, sets the BUP key from the three numeric
	 * parts and marks the spec parseable before it is sent.
	 */
	private ServicioDatoBasicoSV01MessageSpec buildClaveBupMessageSpec(Integer tipoDoc, Long numeroDoc, Integer emisor) {
		ServicioDatoBasicoSV01MessageSpec spec = (ServicioDatoBasicoSV01MessageSpec) new T24MessageSpecFactory()
				.getServicioPerDatosBasicos();
		spec.withClaveBup(new ClaveBup(new Numeric(tipoDoc), new Numeric(numeroDoc), new Numeric(emisor)));
		spec.setParseable(true);
		return spec;
	}

	@Override
	public LimitesSegundoFactor retrieveLimiteSegundoFactor(Long limitesSegundoFactorId) throws ProgramException {

		LimitesSegundoFactor limitesSegundoFactor = null;
		try {
			limitesSegundoFactor = this.retrieveByPK(this.manager, LimitesSegundoFactor.class, limitesSegundoFactorId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar el porcentaje limite con id: "
					+ limitesSegundoFactorId + ClassUtils.getShortName(SegundoFactorServiceEJB.class), e);
		}
		return limitesSegundoFactor;
	}

	/**
	 * Returns every row of limites.segundo.factor.by.codigo. findVigenteByCodigo, by contrast,
	 * keeps only the first row of its own query.
	 */
	@Override
	public Collection findByCodigo(final String codigo) throws ProgramException {

		Collection limitesSegundoFactor = null;
		try {
			limitesSegundoFactor = find(new Findeable() {
				@Override
				public void addParameters(Map parameters) {
					parameters.put("codigo", codigo);
				}

				@Override
				public IQuery buildQuery(Map parameters) {
					return buildNamedQuery(Operacion.class, "limites.segundo.factor.by.codigo", parameters);
				}
			});			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar el porcentaje limite correspondiente al codigo: "
					+ codigo + " - " + ClassUtils.getShortName(LimitesSegundoFactor.class), e);
		}
		return limitesSegundoFactor;
	}

	/**
	 * First row of limites.segundo.factor.vigente.by.codigo, or null when there is none.
	 */
	@Override
	public LimitesSegundoFactor findVigenteByCodigo(final String codigo) throws ProgramException {

		Collection limitesSegundoFactor = null;
		try {
			limitesSegundoFactor = find(new Findeable() {
				@Override
				public void addParameters(Map parameters) {
					parameters.put("codigo", codigo);
				}

				@Override
				public IQuery buildQuery(Map parameters) {
					return buildNamedQuery(Operacion.class, "limites.segundo.factor.vigente.by.codigo", parameters);
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar el porcentaje limite correspondiente al codigo: "
					+ codigo + " - " + ClassUtils.getShortName(LimitesSegundoFactor.class), e);
		}

		if (limitesSegundoFactor == null || limitesSegundoFactor.isEmpty())
			return null;

		return (LimitesSegundoFactor) limitesSegundoFactor.iterator().next();

	}

	/**
	 * Like findVigenteByCodigo, but the query also receives fechaDesde; returns its first row or
	 * null.
	 */
	@Override
	public LimitesSegundoFactor findLimitesSegundoFactorByCodigoFecha(final String codigo, final Date fechaDesde)
			throws ProgramException {

		Collection limitesSegundoFactor = null;
		try {
			limitesSegundoFactor = find(new Findeable() {
				@Override
				public void addParameters(Map parameters) {
					parameters.put("codigo", codigo);
					parameters.put("fechaDesde", fechaDesde);
				}

				@Override
				public IQuery buildQuery(Map parameters) {
					return buildNamedQuery(Operacion.class, "limites.segundo.factor.by.codigo.fecha", parameters);
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar el porcentaje limite correspondiente al codigo: "
					+ codigo + " - " + ClassUtils.getShortName(LimitesSegundoFactor.class), e);
		}

		if (limitesSegundoFactor == null || limitesSegundoFactor.isEmpty())
			return null;

		return (LimitesSegundoFactor) limitesSegundoFactor.iterator().next();
	}

	/**
	 * Runs the SQL of named query userProfile.celulares.alta.softtoken as a prepared statement.
	 * Its three positional parameters are, in order, the operator's document type key, document
	 * number and issuing province key. Each row becomes a DetalleCelularOperadorDTO filled from
	 * columns idOperador, empresaCelular, codAreaCelular and numeroCelular.
	 */
	@Override
	public Collection findCelularesAltaSoftToken(Long idOperador, Boolean soloActivo, Boolean loSolicito, Map loggerMap) throws BusinessException {

		ArrayList<DetalleCelularOperadorDTO> resultado = new ArrayList<DetalleCelularOperadorDTO>();

		try {
			Operador operador = this.retrieveByPK(this.manager, Operador.class, idOperador);
			NamedQuery namedQuery = new NamedQuery(UserAlertProfile.class, "userProfile.celulares.alta.softtoken");
			String query = getQueryString(this.manager, namedQuery);

			BancaPreparedStatement statement = new BancaPreparedStatement(query);

			statement.setString(1, operador.getTipoDoc().getBusinessPK());
			statement.setString(2, operador.getNroDoc());
			statement.setString(3, operador.getProvinciaEmisora().getBusinessPK());

			logger.info("Obteniendo celulares habilitados para alta de softoken para el operador "+idOperador.toString());
			ResultSet rs = statement.executeQuery();

			while (rs.next()) {
				DetalleCelularOperadorDTO detalleCelular = new DetalleCelularOperadorDTO();
				detalleCelular.setOperador(rs.getLong("idOperador"));
				detalleCelular.setCompania(rs.getString("empresaCelular"));
				detalleCelular.setArea(rs.getString("codAreaCelular"));
				detalleCelular.setNumero(rs.getString("numeroCelular"));				
				resultado.add(detalleCelular);
			}
			return resultado;
		} catch (Exception e) {
			logger.error("SegundoFactorServiceEJB " + e.getMessage() + ".............[ FAIL ]\n", e);

			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * The phones registered under the person's BUP key; with soloActivo only those marked active.
	 */
	@Override
	public List<SegundoFactorCelularDTO> findCelularesAltaSoftToken(ClaveBup claveBup, Boolean soloActivo, Boolean loSolicito, Map loggerMap) throws BusinessException {

		List<SegundoFactorCelularDTO> resultado = new ArrayList<SegundoFactorCelularDTO>();

		try {
			Map parameters = new HashMap();
			parameters.put("claveBup", claveBup.getText());
			List celulares = select(this.manager, new Query(SegundoFactorCelular.class, parameters));
			for (Object item : celulares) {
				SegundoFactorCelular celular = (SegundoFactorCelular) item;
				// Keeps every phone unless soloActivo is TRUE. In that case only phones whose
				// getActivo() is non-null are kept, whatever that value is. A null soloActivo
				// behaves like false.
				if (!Boolean.TRUE.equals(soloActivo) || celular.getActivo() != null)
					resultado.add(celular.toDTO());
			}
			return resultado;
		} catch (Exception e) {
			logger.error("SegundoFactorServiceEJB " + e.getMessage() + ".............[ FAIL ]\n", e);

			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * The type of the first second factor in force for the operator, or null when none is.
	 */
	@Override
	public String getTipoSegundoFactorVigente(Long operadorId, Map loggerMap) throws Exception {
		// Calls consultaSegundoFactorVigente with no admin label and Banca Web as origin, so the
		// sync there may also create the local record.
		HistoricoEstadosSegundoFactorDTO vigentes = consultaSegundoFactorVigente(operadorId, null, "Banca Web", loggerMap);
		if (vigentes == null)
			return null;
		// A non-null result always holds a non-empty list, so next() always finds an entry. The
		// type comes from the first entry, which need not be the ACTIVO one.
		return ((EstadoSegundoFactorGUIDTO) vigentes.getHistorialEstados().iterator().next()).getTipo();
	}

}
