/*
 * Checks and reports, account by account, how funds from abroad are credited.
 * validarCuentasModifPendientes collects the source account numbers of the given TEFs and runs one
 * JPQL query for open operations of the accreditation-mode type that already carry any of those
 * accounts; a match raises a business error. informarAcreditacionCta calls a stored procedure once
 * per TEF. Both methods read TEF values only through getCampo, which accepts a stored Tef entity
 * or the web-tier DTO, so either kind of set can be passed.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.app.utilities.SQLServerStatement;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefModalidadAcreditacionExteriorDTO;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
 * Modalidad de acreditacion de fondos del exterior por cuenta: valida que las cuentas no tengan
 * otra modificacion en curso e informa la modalidad elegida a TESIN.
 *
 * The sets hold the operation's TEFs, either as TefModalidadAcreditacionExteriorDTO (from the
 * web tier) or as stored Tef entities.
 */
@Stateless
@Remote(ModalidadAcreditacionCtaExteriorService.class)
@Local(ModalidadAcreditacionCtaExteriorServiceLocal.class)
@RemoteBinding(jndiBinding = "ModalidadAcreditacionCtaExteriorServiceEJB/remote")
@LocalBinding(jndiBinding = "ModalidadAcreditacionCtaExteriorServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ModalidadAcreditacionCtaExteriorServiceEJB extends PersistenceService
		implements ModalidadAcreditacionCtaExteriorService, ModalidadAcreditacionCtaExteriorServiceLocal {

	private static Logger logger = Logger.getLogger(ModalidadAcreditacionCtaExteriorServiceEJB.class);

	/**
	 * Container-injected persistence context for unit A0; the pending-accounts query runs through
	 * it inside the caller's transaction.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/** Operations still open: sent to sign, confirmed, being signed or signed, not yet sent to the host. */
	private static final List<Long> ESTADOS_PENDIENTES = Arrays.asList(
			PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,
			PKConstants.ESTADO_OPERACION_CONFIRMADA,
			PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,
			PKConstants.ESTADO_OPERACION_FIRMADA);

	/**
	 * Keeps operations of the given type whose latest state (joined through o.ultimoEstadoId) has
	 * a type in :estados. It returns the distinct TEF attribute values whose bean field, once
	 * lowercased, equals :campo and which are among :cuentas.
	 */
	private static final String HQL_CUENTAS_PENDIENTES =
			"select distinct valor.value from Operacion o join o.tefs t join t.atributos valor, EstadoOperacion e "
			+ "where e.id = o.ultimoEstadoId and o.tipoOperacion.businessPK = :tipoOperacion "
			+ "and e.tipoEstado.businessPK in (:estados) and lower(valor.tipoAtributo.beanField) = :campo "
			+ "and valor.value in (:cuentas)";

	/**
	 * Throws a BusinessException naming the accounts that already have a pending change of
	 * accreditation mode in another open operation.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void validarCuentasModifPendientes(final Set cuentasSet, final Map parametros) throws Exception {
		// Null or empty account numbers are skipped so they never enter the IN list.
		List<String> cuentas = CollectionFactory.createList();
		for (Iterator it = cuentasSet.iterator(); it.hasNext();) {
			String cuenta = getCampo(it.next(), "sourceAccountNumber");
			if (!StringUtils.isEmpty(cuenta)) {
				cuentas.add(cuenta);
			}
		}
		// With no account numbers there is nothing to check, so the method returns without
		// querying and the set passes.
		if (cuentas.isEmpty()) {
			return;
		}
		Query query = entityManager.createQuery(HQL_CUENTAS_PENDIENTES);
		query.setParameter("tipoOperacion", PKConstants.TIPO_OPER_MODALIDAD_ACREDITACION_FDOS_EXTERIOR);
		query.setParameter("estados", ESTADOS_PENDIENTES);
		// Given in lowercase because only the column side is lowered in the query; the camel-case
		// name would match nothing.
		query.setParameter("campo", "sourceaccountnumber");
		query.setParameter("cuentas", cuentas);
		List pendientes = query.getResultList();
		// Any hit aborts; the exception text is the key followed by the list's toString, e.g. the
		// key plus "[123, 456]".
		if (!pendientes.isEmpty()) {
			logger.info("Cuentas con modificacion de modalidad de acreditacion pendiente: " + pendientes);
			throw ExceptionFactory.createBusinessException(
					"errors.modalidad.acreditacion.cuentas.modificacion.pendiente " + pendientes);
		}
	}

	/**
	 * Informs TESIN, account by account, of the accreditation mode and its concepts.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void informarAcreditacionCta(final Set cuentas, final Map parametros) throws Exception {
		// Each TEF gets its own statement and call. A failure stops the loop, so TEFs earlier in
		// the iteration have already been informed and later ones have not.
		for (Iterator it = cuentas.iterator(); it.hasNext();) {
			Object tef = it.next();
			SQLServerStatement sttmt = null;
			try {
				sttmt = new SQLServerStatement("{call usp_bi_acreditacion_cuenta(?, ?, ?, ?, ?, ?)}");
				sttmt.setString(1, getCampo(tef, "sourceAccountNumber"));
				sttmt.setString(2, getCampo(tef, "idCtaCrecer"));
				String modalidad = getCampo(tef, "acreditacionFondosExterior");
				// An empty or missing mode is sent as 0. Otherwise the trimmed text must parse as
				// an int, e.g. " 2 " becomes 2; non-numeric text fails into the catch below.
				sttmt.setInt(3, StringUtils.isEmpty(modalidad) ? 0 : Integer.parseInt(modalidad.trim()));
				sttmt.setString(4, getCampo(tef, "idConceptoExportacion"));
				sttmt.setString(5, getCampo(tef, "idConceptoOpEspeciales"));
				sttmt.setString(6, getCampo(tef, "idCtaCrecerGastos"));
				sttmt.executeUpdate();
			} catch (Exception e) {
				logger.error("Error al informar la modalidad de acreditacion de la cuenta "
						+ getCampo(tef, "sourceAccountNumber"), e);
				// Every failure, the parse included, is logged with the account and rethrown as a
				// ServiceException wrapping the cause.
				throw ExceptionFactory.createServiceException("errors.modalidad.acreditacion.informar", e);
			} finally {
				if (sttmt != null) {
					sttmt.close();
				}
			}
		}
	}

	/**
	 * A Tef answers through getTefField. Any other object is cast to the DTO, and the name picks
	 * one of six getters. Other names give null for a DTO, and an object of neither type fails on
	 * the cast. Values come back through toString, so numeric DTO fields arrive as text.
	 */
	private static String getCampo(Object tef, String campo) {
		if (tef instanceof Tef) {
			return ((Tef) tef).getTefField(campo);
		}
		VisitableTefModalidadAcreditacionExteriorDTO dto = (VisitableTefModalidadAcreditacionExteriorDTO) tef;
		Object valor = null;
		if ("sourceAccountNumber".equals(campo)) {
			valor = dto.getSourceAccountNumber();
		} else if ("idCtaCrecer".equals(campo)) {
			valor = dto.getIdCtaCrecer();
		} else if ("acreditacionFondosExterior".equals(campo)) {
			valor = dto.getAcreditacionFondosExterior();
		} else if ("idConceptoExportacion".equals(campo)) {
			valor = dto.getIdConceptoExportacion();
		} else if ("idConceptoOpEspeciales".equals(campo)) {
			valor = dto.getIdConceptoOpEspeciales();
		} else if ("idCtaCrecerGastos".equals(campo)) {
			valor = dto.getIdCtaCrecerGastos();
		}
		return valor != null ? valor.toString() : null;
	}
}
