/*
 * Carries out alias operations (token, query, add, remove, accounts of a CUIT) as JSON request and
 * reply calls through the connector registered as debitoInmediatoSenderConnector. Each public
 * operation builds an AliasRequest with nuevo and datos, passes it to send with a four-letter
 * error prefix, and maps the reply's datos map into a DTO through alias or cuentas. send turns a
 * transport failure, a null reply or a non-"00" code into a ServiceException. A rejected code is
 * joined to the operation's prefix, so code "15" on a query gives makeCOELSACode("ALCO15"). No
 * state is kept between calls apart from the entity manager used by obtenerCuentas.
 */
package coop.bancocredicoop.banca.service.ejb.cuenta.impl;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.banca.connector.BISenderConnector;
import coop.bancocredicoop.banca.connector.message.BIJSONMessage;
import coop.bancocredicoop.banca.service.ejb.debin.impl.AdministrarDebinServiceEJB.CoelsaRequest;
import coop.bancocredicoop.banca.service.ejb.debin.impl.AdministrarDebinServiceEJB.CoelsaResponse;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasDTO;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasMultipleDTO;
import coop.bancocredicoop.dto.coelsa.alias.EliminarAliasDTO;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.cuenta.AliasCuentaDTO;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
 * Alias CBU through COELSA: token, alias query, creation and removal, and the accounts of a CUIT.
 * The calls go to COELSA as JSON messages through the same COELSA connector the DEBIN service
 * uses; a business code other than "00" becomes an exception with the COELSA message code.
 */
@Stateless
@Remote(AdministrarAliasService.class)
@Local(AdministrarAliasServiceLocal.class)
@RemoteBinding(jndiBinding = "AdministrarAliasServiceEJB/remote")
@LocalBinding(jndiBinding = "AdministrarAliasServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdministrarAliasServiceEJB extends PersistenceService implements AdministrarAliasService, AdministrarAliasServiceLocal {

	private static Logger logger = Logger.getLogger(AdministrarAliasServiceEJB.class);

	private static final String COELSA_MESSAGE_SENDER = "debitoInmediatoSenderConnector";
	/**
	 * A reply with a null code passes as success in send; only a non-null code other than this one
	 * is rejected.
	 */
	private static final String CODIGO_OK = "00";

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	@Override
	public TokenDTO getToken(Map seguridad) throws ServiceException {
		TokenDTO token = new TokenDTO();
		// The token is read from the reply's datos under "token". It is null if that key is
		// absent, and a rejection carries the ALTK prefix.
		token.setToken((String) send(nuevo("TOKEN"), "ALTK", seguridad).getDatos().get("token"));
		return token;
	}

	@Override
	public ConsultaAliasDTO consultarAliasCOELSA(TokenDTO tokenDTO, String cuentaCoelsa, Map seguridad) throws ServiceException {
		return consultarAliasCOELSA(tokenDTO, cuentaCoelsa, null, Boolean.FALSE, seguridad);
	}

	@Override
	public ConsultaAliasDTO consultarAliasCOELSA(TokenDTO tokenDTO, String cuentaCoelsa, String tipoAlias, Boolean todos, Map seguridad)
			throws ServiceException {
		// No cuenta is set here, so the value to look up goes under "valor", and "tipo" is added
		// only when tipoAlias is given.
		AliasRequest request = nuevo("CONSULTAR_ALIAS").datos(null, tipoAlias, cuentaCoelsa);
		if (todos != null) {
			request.getDatos().put("todos", todos);
		}
		return alias(send(request, "ALCO", seguridad).getDatos());
	}

	@Override
	public ConsultaAliasDTO agregarAliasCOELSA(TokenDTO tokenCoelsa, AliasCuentaDTO aliasResponse, Map seguridad) throws Exception {
		// The CBU goes under "cuenta" and the alias under "valor", with no "tipo". The reply is
		// mapped the same way as a query reply.
		return alias(send(nuevo("AGREGAR_ALIAS").datos(aliasResponse.getCbu(), null, aliasResponse.getAlias()), "ALAG", seguridad)
				.getDatos());
	}

	/**
	 * Looks the CBU (or alias) up in COELSA with a fresh token.
	 */
	@Override
	public ConsultaAliasDTO consultarAlias(String cbu, Map seguridad) throws ServiceException {
		// This makes two remote calls, token then query, and a failure in either one surfaces as a
		// ServiceException.
		return consultarAliasCOELSA(getToken(seguridad), cbu, seguridad);
	}

	@Override
	public EliminarAliasDTO eliminarAliasCoelsa(TokenDTO tokenCoelsa, AliasCuentaDTO alias, Map seguridad) throws Exception {
		// Only "alias" and "cbu" are read from the reply, and either stays null if the reply lacks
		// it.
		Map datos = send(nuevo("ELIMINAR_ALIAS").datos(alias.getCbu(), null, alias.getAlias()), "ALEL", seguridad).getDatos();
		EliminarAliasDTO eliminado = new EliminarAliasDTO();
		eliminado.setAlias((String) datos.get("alias"));
		eliminado.setCbu((String) datos.get("cbu"));
		return eliminado;
	}

	/**
	 * The COELSA accounts of the CUIT for the banking account given by id.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ConsultaAliasMultipleDTO obtenerCuentas(TokenDTO tokenCoelsa, Long idCuenta, String cuit, Map seguridad) throws Exception {
		Account cuenta = retrieveByPK(entityManager, Account.class, idCuenta);
		if (cuenta == null) {
			// A missing account fails before any remote call, with a code built the same way as
			// send's rejection codes.
			throw ExceptionFactory.createBusinessException(SystemsMessagesCodes.makeCOELSACode("ALCU99"));
		}
		// The account number goes under "cuenta", the account type under "tipo" and the CUIT under
		// "valor".
		return cuentas(send(nuevo("CUENTAS_CUIT").datos(cuenta.getNumeroCuenta(), cuenta.getType(), cuit), "ALCU", seguridad).getDatos());
	}

	/** The account that a COELSA reply names: its alias, CBU, owner's CUIT and name. */
	public static ConsultaAliasDTO alias(Map datos) {
		ConsultaAliasDTO alias = new ConsultaAliasDTO();
		// Each value is cast to String, so a reply holding another type under these keys throws a
		// ClassCastException.
		alias.setAlias((String) datos.get("alias"));
		alias.setCbu((String) datos.get("cbu"));
		alias.setCuit((String) datos.get("cuit"));
		alias.setTitular((String) datos.get("titular"));
		return alias;
	}

	/** The accounts listed in a COELSA reply. */
	public static ConsultaAliasMultipleDTO cuentas(Map datos) {
		ConsultaAliasMultipleDTO cuentas = new ConsultaAliasMultipleDTO();
		cuentas.setCuentas(new ArrayList<ConsultaAliasDTO>());
		// A reply without "cuentas" gives an empty list, never null. Each element of the list must
		// be a map shaped like a single-alias reply.
		if (datos.get("cuentas") != null) {
			for (Object cuenta : (List) datos.get("cuentas")) {
				cuentas.getCuentas().add(alias((Map) cuenta));
			}
		}
		return cuentas;
	}

	private static AliasRequest nuevo(String operacion) {
		return new AliasRequest(operacion);
	}

	private CoelsaResponse send(CoelsaRequest request, String prefijoError, Map seguridad) throws ServiceException {
		CoelsaResponse response;
		// The try covers both the connector lookup and the send, so a missing connector also
		// becomes a ServiceException carrying the cause's message.
		try {
			BIJSONMessage message = new BIJSONMessage();
			message.setRequest(request);
			message.setResponseClazz(CoelsaResponse.class);
			BISenderConnector sender = (BISenderConnector) ServiceProvider.getInstance().lookupService(COELSA_MESSAGE_SENDER);
			response = (CoelsaResponse) sender.sendMessage(message, seguridad);
		} catch (Exception e) {
			logger.error("Error en la consulta a COELSA " + request.getOperacion(), e);
			throw ExceptionFactory.createServiceException(e.getMessage(), e);
		}
		if (response == null) {
			throw ExceptionFactory.createServiceException("COELSA no respondio " + request.getOperacion());
		}
		// The rejected code is passed both inside the message code and as the exception's
		// argument, after the code and description are logged.
		if (response.getCodigo() != null && !CODIGO_OK.equals(response.getCodigo())) {
			logger.error("COELSA rechazo " + request.getOperacion() + ": " + response.getCodigo() + " " + response.getDescripcion());
			throw ExceptionFactory.createServiceException(SystemsMessagesCodes.makeCOELSACode(prefijoError + response.getCodigo()),
					response.getCodigo());
		}
		return response;
	}

	/** The COELSA request with the alias call's values ("cuenta": a CBU or account, "tipo", "valor": the alias, CBU or CUIT). */
	private static class AliasRequest extends CoelsaRequest {
		private static final long serialVersionUID = 1L;

		AliasRequest(String operacion) {
			setOperacion(operacion);
		}

		/**
		 * A null argument is skipped, so its key is absent rather than mapped to null. Returning
		 * this lets the request be built in one chained expression.
		 */
		AliasRequest datos(String cuenta, String tipo, Object valor) {
			if (cuenta != null) {
				getDatos().put("cuenta", cuenta);
			}
			if (tipo != null) {
				getDatos().put("tipo", tipo);
			}
			if (valor != null) {
				getDatos().put("valor", valor);
			}
			return this;
		}
	}
}
