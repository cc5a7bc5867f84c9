/*
 * Works out and records the workflow states of banking operations and of their TEF transfers.
 * obtenerEstado and obtenerEstadoTef map an action's business key to the state type it leads to.
 * They load that TipoEstado through the inherited lookup helpers and stamp it with the operator,
 * message code, time and PC name. The getMostAdvanced methods scan an entity's state history and
 * rank each entry against a fixed priority table, keeping the highest. The setOperationState
 * methods build no states themselves: each passes one action key and one message code, with the
 * operation and operator ids, to pushAccionsToOper on the local OperacionService.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.dto.operaciones.EstadoOperacionDTO;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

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
 * Stateless bean exposed under both a remote and a local interface, each bound at a fixed JNDI
 * name. Transactions are demarcated by the container, so each public method runs with REQUIRED
 * semantics unless it carries its own TransactionAttribute.
 */
@Stateless
@Remote(OperacionSettingsService.class)
@Local(OperacionSettingsServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionSettingsServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionSettingsServiceEJB/local")
// default values
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionSettingsEJB extends PersistenceService implements OperacionSettingsService, OperacionSettingsServiceLocal {

	/**
	 * Shared by all instances. The try blocks below log each caught exception with its stack trace
	 * and rethrow the same object, so callers still see the original exception type.
	 */
	static Logger logger = Logger.getLogger(OperacionSettingsEJB.class);

	/**
	 * Container-injected persistence context for unit A0. It is the one handed to every inherited
	 * retrieveByBusinessPK and retrieveByPK call, so all entities loaded by this bean share one
	 * transaction-scoped context.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Returns the new state records an action produces, in the order they are meant to be
	 * appended. A chain of comparisons on the action's business key picks the target TipoEstado.
	 * Most branches yield one state; signing can yield two. If no branch matches, result stays
	 * null and the method throws.
	 */
	@Override
	public EstadoOperacion[] obtenerEstado(TipoAccion accion, String messageCodeForState, String certificatedPcName, Operacion operacion,
			Operador operador) throws Exception {

		EstadoOperacion[] result = null;
		TipoEstado tipoEstado = null;

		try {

			// An operation without an id has not been persisted yet, so it always gets
			// CONFECCIONADA whatever action was passed. The passed action is still recorded on the
			// built state.
			if (operacion.getId() == null) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_CONFECCIONADA);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, tipoEstado, certificatedPcName) };
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ENVIAR_A_FIRMA.longValue()) {
				// From here on, each branch compares business keys as primitive long values, so
				// equal Long objects from different sources still match. Branches with a single
				// target build a one-element array.
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, tipoEstado, certificatedPcName) };

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_CONFIRMAR.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_CONFIRMADA);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, tipoEstado, certificatedPcName) };

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_FIRMAR.longValue()) {

				// The in-progress state is loaded before the check because both outcomes of the
				// signing branch include it.
				TipoEstado enProcesoDeFirma = retrieveByBusinessPK(entityManager, TipoEstado.class,
						PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA);

				// The scheme check counts this operator's signature as already given. When that
				// completes a scheme, the array holds EN_PROCESO_DE_FIRMA followed by FIRMADA,
				// both with the same action, operator and message, so the history records both the
				// signature and the completion.
				if (hasAnySignatureSchemeComplete(operacion, operador)) {
					TipoEstado firmada = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_FIRMADA);
					result = new EstadoOperacion[] {
							buildEstadoOperacion(accion, messageCodeForState, operador, enProcesoDeFirma, certificatedPcName),
							buildEstadoOperacion(accion, messageCodeForState, operador, firmada, certificatedPcName) };
				} else {
					result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, enProcesoDeFirma,
							certificatedPcName) };
				}

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ACTIVAR.longValue()) {
				// Postdated operations get POSTDATADA instead of ACTIVADA. Both share rank 5 in
				// the operation priority table, so either counts as the same stage when states are
				// ranked.
				if (operacion.getPostdatada()) {
					TipoEstado tipoEstadoPostdatada = retrieveByBusinessPK(entityManager, TipoEstado.class,
							PKConstants.ESTADO_OPERACION_POSTDATADA);
					result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, tipoEstadoPostdatada,
							certificatedPcName) };
				} else {
					TipoEstado tipoEstadoActivada = retrieveByBusinessPK(entityManager, TipoEstado.class,
							PKConstants.ESTADO_OPERACION_ACTIVADA);
					result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, tipoEstadoActivada,
							certificatedPcName) };
				}
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_CANCELAR.longValue()) {
				TipoEstado cancelada = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_CANCELADA);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, cancelada, certificatedPcName) };

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_RECHAZAR.longValue()) {
				TipoEstado rechazada = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_RECHAZADA);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, rechazada, certificatedPcName) };

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_RETENER.longValue()) {
				TipoEstado retenida = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_RETENIDA);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, retenida, certificatedPcName) };

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_TRANSMITIR_A_HOST.longValue()) {
				TipoEstado enProcesoDeTransmisionAHost = retrieveByBusinessPK(entityManager, TipoEstado.class,
						PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, enProcesoDeTransmisionAHost,
						certificatedPcName) };

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_CURSAR_TRANSMISION.longValue()) {
				TipoEstado enProcesamientoPorHost = retrieveByBusinessPK(entityManager, TipoEstado.class,
						PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, enProcesamientoPorHost,
						certificatedPcName) };

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ENVIAR_A_FILIAL.longValue()) {
				// ENVIAR_A_FILIAL leads to PENDIENTE_DE_AUTORIZACION, which ranks 9 together with
				// ENVIADA_A_CAMARA_COMPENSADORA.
				TipoEstado enProcesoDeTransmisionAHost = retrieveByBusinessPK(entityManager, TipoEstado.class,
						PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, enProcesoDeTransmisionAHost,
						certificatedPcName) };

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ENVIAR_A_CAMARA.longValue()) {
				TipoEstado enProcesoDeTransmisionAHost = retrieveByBusinessPK(entityManager, TipoEstado.class,
						PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA);

				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, enProcesoDeTransmisionAHost,
						certificatedPcName) };
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_RECHAZAR.longValue()) {
				TipoEstado rechazada = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_RECHAZADA);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, rechazada, certificatedPcName) };
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ANULAR.longValue()) {
				TipoEstado anulada = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ANULADA);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, anulada, certificatedPcName) };
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ENVIAR_A_BCO_DESTINO.longValue()) {
				TipoEstado enTransmisionBcoDestino = retrieveByBusinessPK(entityManager, TipoEstado.class,
						PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO);

				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, enTransmisionBcoDestino,
						certificatedPcName) };

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ACEPTAR.longValue()) {

				// Compares the number of TEFs whose last state is ACEPTADA with the total. With 3
				// TEFs, 3 accepted gives ACEPTADA, 1 accepted gives ACEPTADA_PARCIALMENTE and 0
				// gives RECHAZADA. An operation with no TEFs has 0 equal to 0 and is marked
				// ACEPTADA.
				int numberOfTefsActive = getNumberOfTefsActive(operacion);

				if (numberOfTefsActive == operacion.getTefs().size()) {

					TipoEstado aceptada = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACEPTADA);
					result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, aceptada, certificatedPcName) };

				} else if (numberOfTefsActive > 0) {

					TipoEstado parcialmenteAceptada = retrieveByBusinessPK(entityManager, TipoEstado.class,
							PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
					result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, parcialmenteAceptada,
							certificatedPcName) };

				} else {

					TipoEstado rechazada = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_RECHAZADA);
					result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, rechazada, certificatedPcName) };
				}

			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ACEPTAR_PARCIALMENTE.longValue()) {
				// Explicit partial acceptance skips the TEF count and goes straight to
				// ACEPTADA_PARCIALMENTE.
				TipoEstado rechazada = retrieveByBusinessPK(entityManager, TipoEstado.class,
						PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
				result = new EstadoOperacion[] { buildEstadoOperacion(accion, messageCodeForState, operador, rechazada, certificatedPcName) };
			}

			// Reached when the operation already has an id and its action key matched no branch.
			// The exception is logged by the catch below and passed on to the caller.
			if (result == null) {
				throw new Exception("Estado de operacion Invalido");
			}

			return result;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Builds an unsaved state in memory and persists nothing. Each call reads the clock
	 * separately, so the two states built for a completed signature may carry slightly different
	 * creation times.
	 */
	@Override
	public EstadoOperacion buildEstadoOperacion(TipoAccion accion, String messageCodeForState, Operador operador, TipoEstado tipoEstado,
			String certificatedPcName) {

		EstadoOperacion newEstado = new EstadoOperacion();
		newEstado.setFechaCreacion(new Date(System.currentTimeMillis()));
		newEstado.setOperadorInvolucrado(operador);
		newEstado.setTipoAccion(accion);
		newEstado.setTipoEstado(tipoEstado);
		newEstado.setMsg(messageCodeForState);
		newEstado.setNombrePc(certificatedPcName);
		return newEstado;
	}

	/**
	 * Tells whether the signature now being made would complete any signature scheme. It does this
	 * by adding a temporary state to the caller's operation object, asking the operation service
	 * to evaluate it, then removing that state again.
	 */
	@Override
	public boolean hasAnySignatureSchemeComplete(Operacion operacion, Operador operador) throws Exception {

		boolean result = false;

		try {

			// crea el estado
			EstadoOperacion estadoOperacionDummie = new EstadoOperacion();
			// The temporary state carries this operator, the in-progress type and the signing
			// action. This lets the operation service's check see the pending signature as part of
			// the operation's history.
			estadoOperacionDummie.setOperadorInvolucrado(operador);
			TipoEstado tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA);
			estadoOperacionDummie.setTipoEstado(tipoEstado);
			// The FIRMAR action is loaded by business key so the temporary state matches what
			// obtenerEstado records for a real signature.
			TipoAccion tipoAccion = retrieveByBusinessPK(entityManager, TipoAccion.class, PKConstants.ACCION_OPERACION_FIRMAR);
			estadoOperacionDummie.setTipoAccion(tipoAccion);
			estadoOperacionDummie.setFechaCreacion(new Date(System.currentTimeMillis()));

			// inyecta el estado
			operacion.addEstadoOperacion(estadoOperacionDummie);

			// obtiene el refierence a operacion para acceder a hasAnySignatureSchemeComplete
			OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

			// invoca al metodo en cuestion
			result = operacionEJB.hasAnySignatureSchemeComplete(operacion);

			// elimina el estado
			operacion.getEstadosOperacion().remove(estadoOperacionDummie);

			// The temporary state has already been taken out of the caller's collection here, so
			// the operation's history is returned as it was passed in.
			return result;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Builds one TEF state for an action, using a mapping like obtenerEstado but always with a
	 * single result. Signing maps straight to FIRMADA, and activation always maps to ACTIVADA with
	 * no postdated case. An action matching no branch is not an error here: the state is returned
	 * with a null type.
	 */
	@Override
	public EstadoTef obtenerEstadoTef(TipoAccion accion, String messageCodeForState, Operacion operacion, Tef tef, Operador operador)
			throws Exception {

		EstadoTef estadoTef = null;

		try {

			estadoTef = new EstadoTef();

			estadoTef.setFechaCreacion(new Date(System.currentTimeMillis()));
			estadoTef.setOperadorInvolucrado(operador);
			estadoTef.setTipoAccion(accion);
			// The message code is stored as the host message, whereas operation states keep it in
			// msg.
			estadoTef.setHostMsg(messageCodeForState);

			TipoEstado tipoEstado = null;

			// As for operations, an operation that is not yet persisted yields CONFECCIONADA
			// regardless of the action.
			if (operacion.getId() == null) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_CONFECCIONADA);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ENVIAR_A_FIRMA.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_FIRMAR.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_FIRMADA);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_RECHAZAR.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_RECHAZADA);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ACTIVAR.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACTIVADA);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ACEPTAR.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACEPTADA);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_RETENER.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_RETENIDA);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_TRANSMITIR_A_HOST.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_CURSAR_TRANSMISION.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ENVIAR_A_FILIAL.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ENVIAR_A_CAMARA.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_RECHAZAR.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_RECHAZADA);
			} else if (accion.getBusinessPK().longValue() == PKConstants.ACCION_OPERACION_ANULAR.longValue()) {
				tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ANULADA);
			}

			estadoTef.setTipoEstado(tipoEstado);

			return estadoTef;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Walks the operation's whole state set once and keeps the entry ranked highest by the
	 * operation priority table. Returns null when the set is null or empty. Among entries of equal
	 * rank, the first one met in the set's iteration order is kept, because replacement needs a
	 * strictly higher rank.
	 */
	@Override
	public EstadoOperacion getMostAdvancedOperationState(Operacion operation) throws Exception {

		EstadoOperacion mostAdvancedState = null;

		try {

			Set estados = operation.getEstadosOperacion();

			// Logging only; a null set is reported as zero states, and the scan below is skipped.
			if (estados != null)
				logger.info("La operacion id=" + operation.getId() + " tiene " + estados.size() + " estados");
			else
				logger.info("La operacion id=" + operation.getId() + " tiene 0 (cero) estados");

			if (estados != null) {
				Iterator iter = estados.iterator();
				while (iter.hasNext()) {

					EstadoOperacion currentState = (EstadoOperacion) iter.next();

					// Each state's type name is read for the log line before the state is ranked.
					logger.info("La operacion id=" + operation.getId() + " tiene el estado \"" + currentState.getTipoEstado().getNombre() + "\"");

					if (isMostAdvancedThan(currentState, mostAdvancedState)) {
						mostAdvancedState = currentState;
					}
				}
			}

			if (mostAdvancedState != null)
				logger.info("La operacion id=" + operation.getId() + " tiene como estado mas avanzado el estado " + mostAdvancedState.getId() + " y es del tipo \"" + mostAdvancedState.getTipoEstado().getNombre() + "\"");
			else
				logger.info("La operacion id=" + operation.getId() + " tiene 0 (cero) estados");

			return mostAdvancedState;
		} catch (Exception e) {
			logger.error("Message Exception: ", e);
			throw e;
		}
	}

	/**
	 * Loads the operation by primary key through the inherited helper and delegates the ranking to
	 * the entity overload.
	 */
	@Override
	public EstadoOperacion getMostAdvancedOperationState(Long operacionID) throws Exception {

		EstadoOperacion mostAdvancedOperationState = null;
		try {
			Operacion operacion = retrieveByPK(entityManager, Operacion.class, operacionID);
			mostAdvancedOperationState = getMostAdvancedOperationState(operacion);
			return mostAdvancedOperationState;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Loads the operation, ranks its states like the overloads above and returns the winning state
	 * converted through toDTO.
	 */
	@Override
	public EstadoOperacionDTO getMostAdvancedOperationStateDTO(Long operacionID) throws Exception {

		EstadoOperacion mostAdvancedOperationState = null;
		try {
			Operacion operacion = retrieveByPK(entityManager, Operacion.class, operacionID);
			mostAdvancedOperationState = getMostAdvancedOperationState(operacion);
			return mostAdvancedOperationState.toDTO();
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Same single scan as for operations, but ranked with the three-level TEF table. Any TEF state
	 * type outside that table ranks with CONFECCIONADA at the bottom.
	 */
	@Override
	public EstadoTef getMostAdvancedTefState(Tef tef) throws Exception {

		EstadoTef mostAdvancedState = null;

		try {

			Set estados = tef.getEstadosTef();
			if (estados != null)
				logger.info("La tef id=" + tef.getId() + " tiene " + estados.size() + " estados");
			else
				logger.info("La tef id=" + tef.getId() + " tiene 0 (cero) estados");
			if (estados != null) {
				Iterator iter = estados.iterator();
				while (iter.hasNext()) {

					EstadoTef currentState = (EstadoTef) iter.next();
					logger.info("La tef id=" + tef.getId() + " tiene el estado \"" + currentState.getTipoEstado().getNombre() + "\"");

					if (isMostAdvancedThan(currentState, mostAdvancedState)) {
						mostAdvancedState = currentState;
					}
				}
			}

			if (mostAdvancedState != null)
				logger.info("La tef id=" + tef.getId() + " tiene como estado mas avanzado el estado id=" + mostAdvancedState.getId() + " y es del tipo \"" + mostAdvancedState.getTipoEstado().getNombre() + "\"");
			else
				logger.info("La operacion id=" + tef.getId() + " tiene 0 (cero) estados");

			return mostAdvancedState;

		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Records activation by pushing the ACTIVAR action through the operation service; this bean
	 * only supplies ids. The action and message arrays are parallel, entry i of one pairing with
	 * entry i of the other, so both hold exactly one element here.
	 */
	@Override
	public void setOperationStateActivated(Operacion operacion, Operador operador, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {

		String message = "Actualizando el estado de la operacion id=" + operacion.getId() + " a \"ACTIVADA\"";

		Long[] actions = { PKConstants.ACCION_OPERACION_ACTIVAR };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		// The operation service is looked up through ServiceLocator on every call instead of being
		// injected.
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

		operacionEJB.pushAccionsToOper(operacion.getId(), actions, messageCodesForStateOperations, operador.getId(), loggerMap);

		logger.info(message + ".............[ OK ]\n");

	}

	/**
	 * Same push pattern with the RECHAZAR action. The OK line is logged only after
	 * pushAccionsToOper returns, because an exception skips it.
	 */
	@Override
	public void setOperationStateRejected(Operacion operacion, Operador operador, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {

		String message = "Actualizando el estado de la operacion " + operacion.getId() + " a \"RECHAZADA\"";

		Long[] actions = { PKConstants.ACCION_OPERACION_RECHAZAR };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

		operacionEJB.pushAccionsToOper(operacion.getId(), actions, messageCodesForStateOperations, operador.getId(), loggerMap);

		logOk(message);
	}

	/**
	 * Pushes ACEPTAR. In obtenerEstado that action does not fix a single state; it resolves to
	 * accepted, partially accepted or rejected from the TEF count.
	 */
	@Override
	public void setOperationStateAccepted(Operacion operacion, Operador operador, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {

		String message = "Actualizando el estado de la operacion " + operacion.getId() + " a \"ACEPTADA\"";

		Long[] actions = { PKConstants.ACCION_OPERACION_ACEPTAR };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

		operacionEJB.pushAccionsToOper(operacion.getId(), actions, messageCodesForStateOperations, operador.getId(), loggerMap);

		logOk(message);
	}

	/**
	 * Pushes ACEPTAR_PARCIALMENTE, which obtenerEstado maps straight to ACEPTADA_PARCIALMENTE
	 * without counting TEFs.
	 */
	@Override
	public void setOperationStatePartiallyAccepted(Operacion operacion, Operador operador, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {

		String message = "Actualizando el estado de la operacion " + operacion.getId() + " a \"PARCIALMENTE ACEPTADA\"";

		Long[] actions = { PKConstants.ACCION_OPERACION_ACEPTAR_PARCIALMENTE };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

		operacionEJB.pushAccionsToOper(operacion.getId(), actions, messageCodesForStateOperations, operador.getId(), loggerMap);

		logOk(message);
	}

	/**
	 * Pone el estado de la operacion en transmision a host dentro de la transaccion en curso.
	 */
	@Override
	public void setOperationStateInTransmissionToHost(Operacion operacion, Operador operador, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {

		String message = "Actualizando el estado de la operacion " + operacion.getId() + " a \"EN TRANSMISION A HOST\"";

		// TRANSMITIR_A_HOST is the same action setOperationStateSentToProcess pushes.
		// obtenerEstado maps it to EN_TRANSMISION_A_HOST, which has rank 7.
		Long[] actions = { PKConstants.ACCION_OPERACION_TRANSMITIR_A_HOST };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

		operacionEJB.pushAccionsToOper(operacion.getId(), actions, messageCodesForStateOperations, operador.getId(), loggerMap);

		logOk(message);
	}

	/**
	 * Pone el estado de la operacion en transmision a host de forma inmediata.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void setOperationStateInTransmissionToHostNow(Operacion operacion, Operador operador, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {

		// When invoked through the bean's interface, REQUIRES_NEW makes the container suspend any
		// caller transaction and open a new one. The delegation here is a plain call on this
		// instance, so it runs inside that new transaction. The catch adds the operation id to the
		// error log before rethrowing.
		try {
			setOperationStateInTransmissionToHost(operacion, operador, messageCodeForStateOperation, loggerMap);
		} catch (Exception e) {
			logger.error("Error al poner estado En transmision a Host a la operacion id=" + operacion.getId(), e);
			throw e;
		}

	}

	/**
	 * Pushes CURSAR_TRANSMISION, which obtenerEstado maps to EN_PROCESAMIENTO_POR_HOST, ranked 8.
	 */
	@Override
	public void setOperationStateInProcessingByHost(Operacion operacion, Operador operador, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {

		String message = "Actualizando el estado de la operacion " + operacion.getId() + " a \"EN PROCESAMIENTO\"";

		Long[] actions = { PKConstants.ACCION_OPERACION_CURSAR_TRANSMISION };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

		operacionEJB.pushAccionsToOper(operacion.getId(), actions, messageCodesForStateOperations, operador.getId(), loggerMap);

		logOk(message);
	}

	/**
	 * Id-based overload: loads the Operacion and the Operador by primary key with the inherited
	 * helper, then delegates to the entity version. That version sends only their ids onward.
	 */
	@Override
	public void setOperationStateRejected(Long operacionId, Long operadorId, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {
		setOperationStateRejected(retrieveByPK(entityManager, Operacion.class, operacionId),
				retrieveByPK(entityManager, Operador.class, operadorId), messageCodeForStateOperation, loggerMap);
	}

	/**
	 * Same lookup-then-delegate step for acceptance.
	 */
	@Override
	public void setOperationStateAccepted(Long operacionId, Long operadorId, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {
		setOperationStateAccepted(retrieveByPK(entityManager, Operacion.class, operacionId),
				retrieveByPK(entityManager, Operador.class, operadorId), messageCodeForStateOperation, loggerMap);
	}

	@Override
	public void setOperationStatePartiallyAccepted(Long operacionId, Long operadorId, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {
		setOperationStatePartiallyAccepted(retrieveByPK(entityManager, Operacion.class, operacionId),
				retrieveByPK(entityManager, Operador.class, operadorId), messageCodeForStateOperation, loggerMap);
	}

	@Override
	public void setOperationStateAnulada(Long operacionId, Long operadorId, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {
		setOperationStateAnulada(retrieveByPK(entityManager, Operacion.class, operacionId),
				retrieveByPK(entityManager, Operador.class, operadorId), messageCodeForStateOperation, loggerMap);
	}

	/**
	 * Pushes ANULAR, which both obtenerEstado and obtenerEstadoTef map to ANULADA.
	 */
	@Override
	public void setOperationStateAnulada(Operacion operacion, Operador operador, String messageCodeForStateOperation, Map loggerMap)
			throws Exception {

		String message = "Actualizando el estado de la operacion " + operacion.getId() + " a \"ANULADA\"";

		Long[] actions = { PKConstants.ACCION_OPERACION_ANULAR };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

		operacionEJB.pushAccionsToOper(operacion.getId(), actions, messageCodesForStateOperations, operador.getId(), loggerMap);

		logOk(message);
	}

	/**
	 * Pushes the same TRANSMITIR_A_HOST action, with the same arguments, as
	 * setOperationStateInTransmissionToHost; only the log text differs.
	 */
	@Override
	public void setOperationStateSentToProcess(Operacion operacion, Operador operador, String stateMessageCode, Map loggerMap) throws Exception {

		String message = "Actualizando estado de la operacion " + operacion.getId() + " a \"EN TRANSMISION A HOST\"";

		Long[] actions = { PKConstants.ACCION_OPERACION_TRANSMITIR_A_HOST };
		String[] messageCodesForStates = { stateMessageCode };
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

		// Actualiza el estado
		operacionEJB.pushAccionsToOper(operacion.getId(), actions, messageCodesForStates, operador.getId(), loggerMap);

		logOk(message);
	}

	/**
	 * Builds the operation ranking table. Each element is an array of state business keys, and its
	 * index in the vector is the rank, 0 lowest. Keys in the same array rank equally: ACTIVADA and
	 * POSTDATADA both rank 5, and every final outcome ranks 10. A fresh vector is built for every
	 * comparison.
	 */
	private Vector getOperationPriorityVector() {

		Long[] FIRST_PRIORITY = { PKConstants.ESTADO_OPERACION_AUTO_CONFECCIONADA, PKConstants.ESTADO_OPERACION_CONFECCIONADA };
		Long[] SECOND_PRIORITY = { PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA };
		Long[] THIRD_PRIORITY = { PKConstants.ESTADO_OPERACION_CONFIRMADA };
		Long[] FOURTH_PRIORITY = { PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA };
		Long[] FIFTH_PRIORITY = { PKConstants.ESTADO_OPERACION_FIRMADA };
		Long[] SIXTH_PRIORITY = { PKConstants.ESTADO_OPERACION_ACTIVADA, PKConstants.ESTADO_OPERACION_POSTDATADA };
		Long[] SEVENTH_PRIORITY = { PKConstants.ESTADO_OPERACION_RETENIDA };
		Long[] EIGHTH_PRIORITY = { PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST };
		Long[] NINETH_PRIORITY = { PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO };
		Long[] TENTH_PRIORITY = { PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION,
				PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA };
		Long[] ELEVENTH_PRIORITY = { PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE, PKConstants.ESTADO_OPERACION_ACEPTADA,
				PKConstants.ESTADO_OPERACION_RECHAZADA, PKConstants.ESTADO_OPERACION_ANULADA, PKConstants.ESTADO_OPERACION_CANCELADA };

		Vector PRIORITIES = new Vector();
		PRIORITIES.add(FIRST_PRIORITY);
		PRIORITIES.add(SECOND_PRIORITY);
		PRIORITIES.add(THIRD_PRIORITY);
		PRIORITIES.add(FOURTH_PRIORITY);
		PRIORITIES.add(FIFTH_PRIORITY);
		PRIORITIES.add(SIXTH_PRIORITY);
		PRIORITIES.add(SEVENTH_PRIORITY);
		PRIORITIES.add(EIGHTH_PRIORITY);
		PRIORITIES.add(NINETH_PRIORITY);
		PRIORITIES.add(TENTH_PRIORITY);
		PRIORITIES.add(ELEVENTH_PRIORITY);

		return PRIORITIES;

	}

	/**
	 * Returns true when there is no winner yet, or when currentState ranks strictly higher. For
	 * example, FIRMADA (rank 4) against a winner CONFIRMADA (rank 2) gives true. ACEPTADA against
	 * RECHAZADA, both rank 10, gives false, so the earlier state stays the winner.
	 */
	private boolean isMostAdvancedThan(EstadoOperacion currentState, EstadoOperacion mostAdvancedState) {

		Vector PRIORITIES = getOperationPriorityVector();

		boolean isCurrentMostAdvanced = false;

		if (mostAdvancedState != null) {

			int priorityCurrent = 0;
			// The break keeps the first matching group. A key found in no group leaves the rank at
			// its default of 0, the same as CONFECCIONADA.
			for (int i = 0; i < PRIORITIES.size(); i++) {
				Long[] STATES = (Long[]) PRIORITIES.elementAt(i);
				if (belongsToPriority(currentState, STATES)) {
					priorityCurrent = i;
					break;
				}
			}

			int priorityMostAdvanced = 0;
			for (int i = 0; i < PRIORITIES.size(); i++) {
				Long[] STATES = (Long[]) PRIORITIES.elementAt(i);
				if (belongsToPriority(mostAdvancedState, STATES)) {
					priorityMostAdvanced = i;
					break;
				}
			}

			// Strict comparison: an equal rank leaves the existing winner in place.
			if (priorityCurrent > priorityMostAdvanced)
				isCurrentMostAdvanced = true;
			return isCurrentMostAdvanced;
		} else {
			// there isn't most advanced yet
			isCurrentMostAdvanced = true;
			return isCurrentMostAdvanced;
		}

	}

	/**
	 * TEF ranking: CONFECCIONADA is 0, ACTIVADA is 1, and RECHAZADA and ACEPTADA are 2. Other types
	 * fall to rank 0.
	 */
	private Vector getTEFPriorityVector() {

		Long[] FIRST_PRIORITY = { PKConstants.ESTADO_OPERACION_CONFECCIONADA };
		Long[] SECOND_PRIORITY = { PKConstants.ESTADO_OPERACION_ACTIVADA };
		Long[] THIRD_PRIORITY = { PKConstants.ESTADO_OPERACION_RECHAZADA, PKConstants.ESTADO_OPERACION_ACEPTADA };

		Vector PRIORITIES = new Vector();
		PRIORITIES.add(FIRST_PRIORITY);
		PRIORITIES.add(SECOND_PRIORITY);
		PRIORITIES.add(THIRD_PRIORITY);

		return PRIORITIES;

	}

	/**
	 * Same comparison as for operations but against the TEF table. ACEPTADA (rank 2) beats
	 * ACTIVADA (rank 1), while FIRMADA, absent from that table, ranks 0.
	 */
	private boolean isMostAdvancedThan(EstadoTef currentState, EstadoTef mostAdvancedState) {

		Vector PRIORITIES = getTEFPriorityVector();

		boolean isCurrentMostAdvanced = false;

		if (mostAdvancedState != null) {

			int priorityCurrent = 0;
			for (int i = 0; i < PRIORITIES.size(); i++) {
				Long[] STATES = (Long[]) PRIORITIES.elementAt(i);
				if (belongsToPriority(currentState, STATES)) {
					priorityCurrent = i;
					break;
				}
			}

			int priorityMostAdvanced = 0;
			for (int i = 0; i < PRIORITIES.size(); i++) {
				Long[] STATES = (Long[]) PRIORITIES.elementAt(i);
				if (belongsToPriority(mostAdvancedState, STATES)) {
					priorityMostAdvanced = i;
					break;
				}
			}

			if (priorityCurrent > priorityMostAdvanced)
				isCurrentMostAdvanced = true;

			return isCurrentMostAdvanced;
		} else {
			// there isn't most advanced yet
			isCurrentMostAdvanced = true;
			return isCurrentMostAdvanced;
		}

	}

	/**
	 * Linear scan of one rank group, comparing the state type's business key with each entry as a
	 * primitive long, so equal values match even when the Long objects differ.
	 */
	private boolean belongsToPriority(EstadoOperacion estado, Long[] estados) {

		boolean belongs = false;

		for (int i = 0; i < estados.length; i++) {
			Long pkEstado = estados[i];
			if (pkEstado.longValue() == estado.getTipoEstado().getBusinessPK().longValue()) {
				belongs = true;
				break;
			}
		}

		return belongs;

	}

	/**
	 * TEF twin of the check above, reading the key from the TEF state's type.
	 */
	private boolean belongsToPriority(EstadoTef estado, Long[] estados) {

		boolean belongs = false;

		for (int i = 0; i < estados.length; i++) {
			Long pkEstado = estados[i];
			if (pkEstado.longValue() == estado.getTipoEstado().getBusinessPK().longValue()) {
				belongs = true;
				break;
			}
		}

		return belongs;

	}

	/**
	 * Appends the OK marker at info level. The setters call it only after pushAccionsToOper has
	 * returned.
	 */
	private void logOk(String message) {

		logger.info(message + ".............[ OK ]\n");
	}

	/**
	 * Error-level counterpart of logOk, with a FAIL marker.
	 */
	private void logFail(String message) {

		logger.error(message + ".............[ FAIL ]\n");
	}

	/**
	 * Each TEF carries the id of its last state. TEFs with a null id are skipped rather than
	 * counted, and every other TEF costs one primary-key lookup.
	 */
	private int getNumberOfTefsActive(Operacion operacion) {
		// Cuenta las TEF cuyo ultimo estado es ACEPTADA
		Iterator tefIterator = operacion.getTefs().iterator();
		int activeTefs = 0;

		while (tefIterator.hasNext()) {

			Tef tef = (Tef) tefIterator.next();

			Long idUltimoEstado = tef.getUltimoEstadoId();
			if (idUltimoEstado != null) {

				EstadoTef lastTefState = retrieveByPK(entityManager, EstadoTef.class, idUltimoEstado);

				// Long.equals compares values, so keys loaded separately still match the constant.
				if (lastTefState.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACEPTADA)) {
					activeTefs++;
				}
			}
		}

		return activeTefs;
	}

	/**
	 * Collects every state of the operation whose type has the same business key as tipoEstado.
	 * Keys are compared rather than entity identity, so a separately loaded TipoEstado still
	 * matches. Returns null, not an empty array, when nothing matches; the array order follows the
	 * set's iteration order.
	 */
	@Override
	public EstadoOperacion[] getEstadoOperacion(Operacion operacion, TipoEstado tipoEstado) throws Exception {
		EstadoOperacion[] estadosOperacionArray = null;
		List estadoOperacionList = new LinkedList();
		Set estadosOperacionSet = operacion.getEstadosOperacion();
		if (estadosOperacionSet != null && estadosOperacionSet.size() > 0) {
			Iterator iterEstadosOperacionSet = estadosOperacionSet.iterator();
			while (iterEstadosOperacionSet.hasNext()) {
				EstadoOperacion currentEstadoOperacion = (EstadoOperacion) iterEstadosOperacionSet.next();
				TipoEstado currentTipoEstado = currentEstadoOperacion.getTipoEstado();
				// The passed tipoEstado needs a business key here, because equals is called on the
				// current state's key with it.
				if (currentTipoEstado.getBusinessPK().equals(tipoEstado.getBusinessPK())) {
					estadoOperacionList.add(currentEstadoOperacion);
				}
			}
		}
		// Copies the matches into an array sized exactly to their count.
		if (estadoOperacionList != null && estadoOperacionList.size() > 0) {
			estadosOperacionArray = new EstadoOperacion[estadoOperacionList.size()];
			for (int i = 0; i < estadoOperacionList.size(); i++) {
				EstadoOperacion estadoOperacionEncontrado = (EstadoOperacion) estadoOperacionList.get(i);
				estadosOperacionArray[i] = estadoOperacionEncontrado;
			}
		}
		return estadosOperacionArray;
	}

	/**
	 * Pushes ENVIAR_A_BCO_DESTINO, which obtenerEstado maps to EN_BANCO_DESTINO, ranked 8
	 * alongside EN_PROCESAMIENTO_POR_HOST.
	 */
	@Override
	public void setOperationStatesSentToTargetBank(Operacion operacion, Operador operador, String messageCodeForStateOperation,
			Map loggerMap) throws Exception {
		String message = "Actualizando el estado de la operacion " + operacion.getId() + " a \"ENVIADA A BANCO DESTINO\"";
		Long[] actions = { PKConstants.ACCION_OPERACION_ENVIAR_A_BCO_DESTINO };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
		operacionEJB.pushAccionsToOper(operacion.getId(), actions, messageCodesForStateOperations, operador.getId(), loggerMap);
		logOk(message);
	}
}
