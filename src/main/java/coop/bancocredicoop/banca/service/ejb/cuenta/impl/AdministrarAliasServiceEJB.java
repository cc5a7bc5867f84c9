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
	private static final String CODIGO_OK = "00";

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	@Override
	public TokenDTO getToken(Map seguridad) throws ServiceException {
		send(nuevo("TOKEN"), "ALTK", seguridad);
		return new TokenDTO();
	}

	@Override
	public ConsultaAliasDTO consultarAliasCOELSA(TokenDTO tokenDTO, String cuentaCoelsa, Map seguridad) throws ServiceException {
		return consultarAliasCOELSA(tokenDTO, cuentaCoelsa, null, Boolean.FALSE, seguridad);
	}

	@Override
	public ConsultaAliasDTO consultarAliasCOELSA(TokenDTO tokenDTO, String cuentaCoelsa, String tipoAlias, Boolean todos, Map seguridad)
			throws ServiceException {
		send(nuevo("CONSULTAR_ALIAS").datos(cuentaCoelsa, tipoAlias, todos), "ALCO", seguridad);
		return new ConsultaAliasDTO();
	}

	@Override
	public ConsultaAliasDTO agregarAliasCOELSA(TokenDTO tokenCoelsa, AliasCuentaDTO aliasResponse, Map seguridad) throws Exception {
		send(nuevo("AGREGAR_ALIAS").datos(null, null, seguridad.get("operatorId")), "ALAG", seguridad);
		return new ConsultaAliasDTO();
	}

	/**
	 * Looks the CBU (or alias) up in COELSA with a fresh token.
	 */
	@Override
	public ConsultaAliasDTO consultarAlias(String cbu, Map seguridad) throws ServiceException {
		return consultarAliasCOELSA(getToken(seguridad), cbu, seguridad);
	}

	@Override
	public EliminarAliasDTO eliminarAliasCoelsa(TokenDTO tokenCoelsa, AliasCuentaDTO alias, Map seguridad) throws Exception {
		send(nuevo("ELIMINAR_ALIAS").datos(null, null, seguridad.get("operatorId")), "ALEL", seguridad);
		return new EliminarAliasDTO();
	}

	/**
	 * The COELSA accounts of the CUIT for the banking account given by id.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ConsultaAliasMultipleDTO obtenerCuentas(TokenDTO tokenCoelsa, Long idCuenta, String cuit, Map seguridad) throws Exception {
		Account cuenta = (Account) retrieveByPK(entityManager, Account.class, idCuenta);
		if (cuenta == null) {
			throw ExceptionFactory.createBusinessException(SystemsMessagesCodes.makeCOELSACode("ALCU99"));
		}
		send(nuevo("CUENTAS_CUIT").datos(cuenta.getNumeroCuenta(), cuenta.getType(), cuit), "ALCU", seguridad);
		return new ConsultaAliasMultipleDTO();
	}

	private static AliasRequest nuevo(String operacion) {
		return new AliasRequest(operacion);
	}

	private CoelsaResponse send(CoelsaRequest request, String prefijoError, Map seguridad) throws ServiceException {
		CoelsaResponse response;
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
		if (response.getCodigo() != null && !CODIGO_OK.equals(response.getCodigo())) {
			logger.error("COELSA rechazo " + request.getOperacion() + ": " + response.getCodigo() + " " + response.getDescripcion());
			throw ExceptionFactory.createServiceException(SystemsMessagesCodes.makeCOELSACode(prefijoError + response.getCodigo()),
					response.getCodigo());
		}
		return response;
	}

	/** The COELSA request with the alias call's values ("cuenta", "tipo", "valor"). */
	private static class AliasRequest extends CoelsaRequest {
		private static final long serialVersionUID = 1L;

		AliasRequest(String operacion) {
			setOperacion(operacion);
		}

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
