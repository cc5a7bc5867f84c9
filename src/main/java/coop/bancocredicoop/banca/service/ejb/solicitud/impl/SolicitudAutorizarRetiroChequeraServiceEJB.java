/*
 * Stores checkbook withdrawal authorizations as TEF rows attached to request operations, and reads
 * them back. storeSolicitudAutorizadoRetiroChequera splits an operation's TEFs by action. Baja
 * TEFs go to eliminarAutorizado, which finds the in-force alta TEFs for the same account and
 * document through buscarAutorizados and flags their attribute values. Every other TEF is stamped
 * by agregarAutorizado. The read methods run the same buscarAutorizados query and copy the TEFs
 * into DTOs, where an alta counts as in force until one of its attribute values has status false.
 */
package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.solicitudes.ChequeraAutorizadoDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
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
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Autorizados a retirar chequeras de una cuenta corriente. Each request operation carries one
 * TEF per person (account, name, document, action); an executed "alta" TEF gets its activation
 * date and stays in force until an executed "baja" TEF for the same account and document closes
 * it (its attributes get status false and the closing date).
 */
@Stateless
@Remote(SolicitudAutorizarRetiroChequeraService.class)
@Local(SolicitudAutorizarRetiroChequeraServiceLocal.class)
@RemoteBinding(jndiBinding = "SolicitudAutorizarRetiroChequeraServiceEJB/remote")
@LocalBinding(jndiBinding = "SolicitudAutorizarRetiroChequeraServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SolicitudAutorizarRetiroChequeraServiceEJB extends PersistenceService
		implements SolicitudAutorizarRetiroChequeraService, SolicitudAutorizarRetiroChequeraServiceLocal {

	private static Logger logger = Logger.getLogger(SolicitudAutorizarRetiroChequeraServiceEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Used only by obtenerCuentas, to fetch the operator's accounts.
	 */
	@EJB
	private OperatorServiceLocal operatorEJB;

	/**
	 * Joins operations to their TEFs and attribute values and keeps TEFs of the given operation
	 * type that have an activation date and an attribute whose lower-cased bean field equals campo
	 * and whose value is in the account list; distinct collapses the one row per matching
	 * attribute into one TEF.
	 */
	private static final String HQL_AUTORIZADOS = "select distinct t from Operacion o join o.tefs t join t.atributos v "
			+ "where o.tipoOperacion.businessPK = :tipoOperacion and t.activationDate is not null "
			+ "and lower(v.tipoAtributo.beanField) = :campo and v.value in (:cuentas)";

	/**
	 * The operator's current accounts (from the host, for the component) that are checking
	 * accounts.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Collection obtenerCuentas(Long operadorId, String componente, Map dto) throws Exception {
		// Runs outside any transaction. A null result becomes a new empty list; otherwise the
		// collection from the operator service is handed to CollectionUtils.filter with the
		// closure and that same collection object is returned.
		Collection cuentas = operatorEJB.getAccounts(operadorId, componente, Boolean.TRUE, Boolean.FALSE, dto);
		if (cuentas == null) {
			return CollectionFactory.createList();
		}
		CollectionUtils.filter(cuentas, new SolicitudAutorizarRetiroChequeraServiceEJBClosure(this));
		return cuentas;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String getDescripcionDocumento(String codigoDescripcion, Map dto) throws Exception {
		// An unknown business key returns null, and when several types match, the first one is
		// used.
		Query query = entityManager.createQuery("from TipoDocumento t where t.businessPK = :businessPK");
		query.setParameter("businessPK", codigoDescripcion);
		List tipos = query.getResultList();
		if (tipos.isEmpty()) {
			return null;
		}
		TipoDocumento tipo = (TipoDocumento) tipos.get(0);
		return tipo.getShortDescription() != null ? tipo.getShortDescription() : tipo.getDescription();
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Collection<ChequeraAutorizadoDTO> getAutorizadosByNroCuenta(String numeroCuenta, Boolean activos, Map dto)
			throws RemoteException, Exception {
		// Wraps the single account so it shares buscarAutorizados with the list variant; activos
		// false or null returns closed altas as well as those in force.
		List<String> cuentas = CollectionFactory.createList();
		cuentas.add(numeroCuenta);
		return toDTOs(buscarAutorizados(cuentas, activos));
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Collection<ChequeraAutorizadoDTO> getAutorizadosByINroCuenta(List<String> lista, Map dto) throws RemoteException, Exception {
		// A null or empty list returns an empty list without querying; any other list asks for
		// in-force authorizations only.
		if (lista == null || lista.isEmpty()) {
			return CollectionFactory.createList();
		}
		return toDTOs(buscarAutorizados(lista, Boolean.TRUE));
	}

	/**
	 * Applies the request operation: each "alta" TEF is put in force and each "baja" TEF closes
	 * the authorization it names, both as of the payment date.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void storeSolicitudAutorizadoRetiroChequera(Long operacionId, Date fecha, Map dto) throws Exception {
		// MSG1379 is also what eliminarAutorizado raises when it finds nothing to close.
		Operacion operacion = retrieveByPK(entityManager, Operacion.class, operacionId);
		if (operacion == null) {
			throw ExceptionFactory.createBusinessException("MSG1379");
		}
		// Bajas run as they are met, while altas are stamped only after the loop, so an alta of
		// this same request has no activation date yet and cannot be closed by one of its bajas.
		Set altas = CollectionFactory.createSet();
		for (Iterator it = operacion.getTefs().iterator(); it.hasNext();) {
			Tef tef = (Tef) it.next();
			if (esBaja(tef)) {
				eliminarAutorizado(operacionId, tef, fecha, dto);
			} else {
				altas.add(tef);
			}
		}
		if (!altas.isEmpty()) {
			agregarAutorizado(operacionId, altas, fecha, dto);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void agregarAutorizado(Long operacionId, Set autorizadoList, Date fecha, Map dto) throws Exception {
		for (Iterator it = autorizadoList.iterator(); it.hasNext();) {
			Tef tef = (Tef) it.next();
			// Setting the activation date is what makes the TEF match the activation condition of
			// HQL_AUTORIZADOS from then on.
			tef.setActivationDate(fecha);
			store(entityManager, tef);
			logger.info("Autorizado " + tef.getTefField("documentNumber") + " en la cuenta " + tef.getTefField("sourceAccountNumber")
					+ " (operacion " + operacionId + ")");
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void eliminarAutorizado(Long solicitudID, Tef tef, Date fecha, Map dto) throws Exception {
		// Only the account named by the baja is searched, and only altas in force; every alta
		// whose document number and type match is closed, so duplicate altas for one person close
		// together.
		List<String> cuentas = CollectionFactory.createList();
		cuentas.add(tef.getTefField("sourceAccountNumber"));
		boolean encontrado = false;
		for (Iterator it = buscarAutorizados(cuentas, Boolean.TRUE).iterator(); it.hasNext();) {
			Tef alta = (Tef) it.next();
			if (mismoDocumento(alta, tef)) {
				// Each attribute value gets status false and the closing date, after which vigente
				// reports the alta as no longer in force.
				for (Iterator atributos = alta.getAtributos().iterator(); atributos.hasNext();) {
					TefAtributoValue valor = (TefAtributoValue) atributos.next();
					valor.setStatus(Boolean.FALSE);
					valor.setFechaStatus(fecha);
				}
				store(entityManager, alta);
				encontrado = true;
			}
		}
		// With no matching alta in force, MSG1379 is raised before the baja itself is stamped.
		if (!encontrado) {
			throw ExceptionFactory.createBusinessException("MSG1379");
		}
		// The baja is stamped and matches the query from then on, but buscarAutorizados drops it
		// through esBaja.
		tef.setActivationDate(fecha);
		store(entityManager, tef);
	}

	/** The executed "alta" TEFs of the accounts; only those still in force when activos is true. */
	private List buscarAutorizados(List<String> cuentas, Boolean activos) {
		Query query = entityManager.createQuery(HQL_AUTORIZADOS);
		query.setParameter("tipoOperacion", PKConstants.TIPO_OPER_SOLICITUD_AUTORIZAR_RETIRO_CHEQUERA);
		// Lower-case to match the lower() applied to the bean field in the HQL.
		query.setParameter("campo", "sourceaccountnumber");
		query.setParameter("cuentas", cuentas);
		List result = CollectionFactory.createList();
		for (Iterator it = query.getResultList().iterator(); it.hasNext();) {
			Tef tef = (Tef) it.next();
			// Baja TEFs share the operation type and account attribute, so the query returns them
			// and they are dropped here.
			if (esBaja(tef)) {
				continue;
			}
			// Only with activos exactly TRUE are closed altas dropped; false or null keeps them.
			if (Boolean.TRUE.equals(activos) && !vigente(tef)) {
				continue;
			}
			result.add(tef);
		}
		return result;
	}

	/**
	 * A null status counts as in force, and a TEF with no attribute values is in force.
	 */
	private static boolean vigente(Tef tef) {
		for (Iterator it = tef.getAtributos().iterator(); it.hasNext();) {
			if (Boolean.FALSE.equals(((TefAtributoValue) it.next()).getStatus())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Trimmed and ignoring case, B, BAJA and ELIMINAR mean baja; null or any other value leaves
	 * the TEF treated as an alta by the callers.
	 */
	private static boolean esBaja(Tef tef) {
		String accion = tef.getTefField("tipoAccion");
		return accion != null && ("B".equalsIgnoreCase(accion.trim()) || "BAJA".equalsIgnoreCase(accion.trim())
				|| "ELIMINAR".equalsIgnoreCase(accion.trim()));
	}

	/**
	 * Same person means both document number and document type key match.
	 */
	private static boolean mismoDocumento(Tef uno, Tef otro) {
		return igual(uno.getTefField("documentNumber"), otro.getTefField("documentNumber"))
				&& igual(uno.getTefField("documentTypeBusinessPK"), otro.getTefField("documentTypeBusinessPK"));
	}

	private static boolean igual(String a, String b) {
		// Trims both sides; two nulls are equal, a null and a value are not.
		return a == null ? b == null : b != null && a.trim().equals(b.trim());
	}

	/**
	 * vigente is computed from the attribute statuses, so when callers asked for all altas, the
	 * closed ones appear with vigente false.
	 */
	private static Collection<ChequeraAutorizadoDTO> toDTOs(List tefs) {
		Collection<ChequeraAutorizadoDTO> result = CollectionFactory.createList();
		for (Iterator it = tefs.iterator(); it.hasNext();) {
			Tef tef = (Tef) it.next();
			ChequeraAutorizadoDTO autorizado = new ChequeraAutorizadoDTO();
			autorizado.setSourceAccountNumber(tef.getTefField("sourceAccountNumber"));
			autorizado.setNombreApellido(tef.getTefField("nombreApellido"));
			autorizado.setDocumentTypeBusinessPK(tef.getTefField("documentTypeBusinessPK"));
			autorizado.setDocumentTypeShortDescription(tef.getTefField("documentTypeShortDescription"));
			autorizado.setDocumentNumber(tef.getTefField("documentNumber"));
			autorizado.setActivationDate(tef.getActivationDate());
			autorizado.setVigente(Boolean.valueOf(vigente(tef)));
			result.add(autorizado);
		}
		return result;
	}
}
