/*
 * Builds the outgoing movement list for an operation from its TEFs. Once a reply list comes back,
 * it marks each TEF and then the whole operation through the local activation and settings beans.
 * Replies are matched against a list rebuilt from the same TEFs by the same builder, so both sides
 * share the DTO keys. It also reports how many TEFs an operation has and which branch numbers it
 * touches. Every lookup by operation id goes through getOperacion, which refuses unknown ids.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountService;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

/**
 * Multiple transfers sent to Crecer in one message: one credit movement per TEF of the
 * operation (target account in Crecer format, amount), and the per-account reply turned into
 * TEF and operation states.
 */
@Stateless
@Remote(TransferenciaMultipleCrecerService.class)
@Local(TransferenciaMultipleCrecerServiceLocal.class)
@RemoteBinding(jndiBinding = "TransferenciaMultipleCrecerServiceEJB/remote")
@LocalBinding(jndiBinding = "TransferenciaMultipleCrecerServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TransferenciaMultipleCrecerServiceEJB extends PersistenceService implements TransferenciaMultipleCrecerService,
		TransferenciaMultipleCrecerServiceLocal {

	private static Logger logger = Logger.getLogger(TransferenciaMultipleCrecerServiceEJB.class);

	/** Message code of an accepted movement. */
	private static final String CODIGO_ACEPTADA = "ASSET-0";

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * An unknown id becomes a service exception here instead of a null that would fail later on
	 * getTefs().
	 */
	private Operacion getOperacion(Long idOperacion) throws Exception {
		Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
		if (operacion == null) {
			throw ExceptionFactory.createServiceException("No existe la operacion id=" + idOperacion);
		}
		return operacion;
	}

	public List<MovimientoTransferenciaMultipleDTO> buildListadoMovimientosTransferenciasMultiples(Long idOperacion) throws Exception {
		AccountServiceLocal accountEJB = (AccountServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AccountService.class);
		List<MovimientoTransferenciaMultipleDTO> result = new ArrayList<MovimientoTransferenciaMultipleDTO>();
		for (Iterator it = getOperacion(idOperacion).getTefs().iterator(); it.hasNext();) {
			Tef tef = (Tef) it.next();
			// Crecer format: type equivalence (SBL), branch in 3 digits, number in 7.
			String accountType = accountEJB.retrieveEquivalenceCode(tef.getTefField("targetAccountTypeBusinesPK"), "SBL");
			// Example: equivalence code "CA", branch "45" and number "123" give "CA" + "045" +
			// "0000123" = "CA0450000123". Both numeric fields are parsed first, so a missing or
			// non-numeric value throws NumberFormatException and the whole list fails. A number
			// longer than seven digits is not cut; it only widens the field.
			String cuentaCredito = String.format("%1$s%2$03d%3$07d", accountType, Integer.parseInt(tef.getTefField("targetAccountSucursal")),
					Long.parseLong(tef.getTefField("targetAccountNumber")));
			// Amounts are fixed to two decimals with half-up rounding, e.g. "100.005" becomes
			// 100.01 and "100" becomes 100.00.
			BigDecimal importe = new BigDecimal(tef.getTefField("amount")).setScale(2, BigDecimal.ROUND_HALF_UP);
			// The TEF id travels in the DTO so that actualizarEstados can reload the TEF from each
			// rebuilt movement.
			result.add(new MovimientoTransferenciaMultipleDTO(tef.getId(), cuentaCredito, importe));
		}
		return result;
	}

	/**
	 * Each TEF takes the state its movement got in the reply (matched by amount and account);
	 * the operation ends accepted, partially accepted or rejected.
	 */
	public void actualizarEstados(Long idOperacion, Long idUsuario, List<MovimientoTransferenciaMultipleDTO> movimientos,
			String observacion, Map<String, Object> parametros) throws Exception {
		Operacion operacion = getOperacion(idOperacion);
		Operador operador = retrieveByPK(entityManager, Operador.class, idUsuario);
		OperacionActivacionServiceLocal activacionEJB = (OperacionActivacionServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(OperacionActivacionService.class);
		OperacionSettingsServiceLocal settingsEJB = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(OperacionSettingsService.class);

		// Replies are grouped under their getId() key in arrival order. A key shared by several
		// replies keeps a list, so repeated movements with the same key are answered one reply
		// each instead of all by the first.
		Map<String, List<MovimientoTransferenciaMultipleDTO>> respuestas = new HashMap<String, List<MovimientoTransferenciaMultipleDTO>>();
		for (MovimientoTransferenciaMultipleDTO movimiento : movimientos) {
			List<MovimientoTransferenciaMultipleDTO> lista = respuestas.get(movimiento.getId());
			if (lista == null) {
				lista = new ArrayList<MovimientoTransferenciaMultipleDTO>();
				respuestas.put(movimiento.getId(), lista);
			}
			lista.add(movimiento);
		}
		int aceptadas = 0;
		int total = 0;
		// The sent list is rebuilt from the operation here rather than taken from the caller.
		// total counts every TEF, answered or not.
		for (MovimientoTransferenciaMultipleDTO enviado : buildListadoMovimientosTransferenciasMultiples(idOperacion)) {
			total++;
			Tef tef = retrieveByPK(entityManager, Tef.class, enviado.getIdTef());
			List<MovimientoTransferenciaMultipleDTO> candidatas = respuestas.get(enviado.getId());
			// remove(0) hands out the oldest unused reply for the key. With two sent movements and
			// two replies under one key, each movement gets one; a third movement finds the list
			// empty and counts as unanswered.
			MovimientoTransferenciaMultipleDTO respuesta = candidatas == null || candidatas.isEmpty() ? null : candidatas.remove(0);
			String codigo = respuesta == null ? observacion : respuesta.getMensaje();
			// A TEF is accepted only when a reply exists and its message is null, empty or
			// CODIGO_ACEPTADA. With no reply the code falls back to observacion and the TEF is
			// always rejected, even when observacion holds the accepted code.
			if (respuesta != null && (codigo == null || codigo.length() == 0 || CODIGO_ACEPTADA.equals(codigo))) {
				// A null message is recorded as CODIGO_ACEPTADA; an empty one is passed on as the
				// empty string.
				activacionEJB.setOperationTefAccepted(operacion, tef, operador, codigo == null ? CODIGO_ACEPTADA : codigo, parametros);
				aceptadas++;
			} else {
				activacionEJB.setOperationTefRejected(operacion, tef, operador, codigo, parametros);
			}
		}
		logger.info("Operacion " + idOperacion + ": " + aceptadas + " de " + total + " movimientos aceptados");
		// Example: 3 TEFs with 2 accepted ends partially accepted, and 0 accepted ends rejected.
		// The equality test runs first, so an operation with no TEFs (0 of 0) ends accepted.
		if (aceptadas == total) {
			settingsEJB.setOperationStateAccepted(operacion, operador, observacion, parametros);
		} else if (aceptadas == 0) {
			settingsEJB.setOperationStateRejected(operacion, operador, observacion, parametros);
		} else {
			settingsEJB.setOperationStatePartiallyAccepted(operacion, operador, observacion, parametros);
		}
	}

	/**
	 * Distinct branches of the target accounts, in TEF order.
	 */
	public List<Long> getSucursalesCuentasDestino(Operacion operacion) throws Exception {
		// A list rather than a set keeps first-seen order, e.g. branches "12", " 7", "12" give
		// [12, 7]. TEFs with no branch field are skipped, and a non-numeric one throws
		// NumberFormatException.
		List<Long> sucursales = new ArrayList<Long>();
		for (Iterator it = operacion.getTefs().iterator(); it.hasNext();) {
			String sucursal = ((Tef) it.next()).getTefField("targetAccountSucursal");
			if (sucursal != null) {
				Long value = Long.valueOf(sucursal.trim());
				if (!sucursales.contains(value)) {
					sucursales.add(value);
				}
			}
		}
		return sucursales;
	}

	public int getCantidadTefs(Long idOperacion) throws Exception {
		// An unknown operation throws through getOperacion instead of counting 0.
		return getOperacion(idOperacion).getTefs().size();
	}

	/**
	 * The source account's branch and the target accounts' branches.
	 */
	public List<Long> getSucursalesInvolucradas(Long idOperacion) throws Exception {
		Operacion operacion = getOperacion(idOperacion);
		List<Long> sucursales = getSucursalesCuentasDestino(operacion);
		// The source branch is put first only when it is absent; if it is also a target branch, it
		// keeps its target position. Example: targets [12, 7] with source 3 give [3, 12, 7], and
		// with source 7 stay [12, 7].
		if (operacion.getSourceAccount() != null && operacion.getSourceAccount().getSucursal() != null) {
			Long origen = Long.valueOf(operacion.getSourceAccount().getSucursal().trim());
			if (!sucursales.contains(origen)) {
				sucursales.add(0, origen);
			}
		}
		return sucursales;
	}
}
