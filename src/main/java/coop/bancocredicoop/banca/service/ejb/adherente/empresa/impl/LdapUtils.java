package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.utils.security.PasswordAdmin;
import coop.bancocredicoop.common.utils.security.UserLoginInfo;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.services.ldap.LDAPService;
import coop.bancocredicoop.services.ldap.domain.LDAPBasicAttributes;
import coop.bancocredicoop.services.ldap.domain.LDAPRecord;
import coop.bancocredicoop.services.ldap.filter.LDAPSearchFilter;
import coop.bancocredicoop.services.ldap.filter.LDAPSearchFilterBuilder;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Registers operators' passwords in the banking LDAP directory. The entry of an operator is keyed by
 * the uid tipoDoc-nroDoc-provincia-adherente, as PasswordAdmin keys it.
 */
public class LdapUtils {

	private static final Logger logger = Logger.getLogger(LdapUtils.class);

	private static final String LDAP_SERVICE = "BancaLDAPService";

	/**
	 * True when the directory answers a search.
	 */
	public boolean verificarComunicacionLDAP() {
		try {
			// The uid "-" is only a probe: the result is ignored, and any exception from the
			// lookup or the search counts as no communication.
			getService().findByFilter(filtroPorUid("-"));
			return true;
		} catch (Exception e) {
			logger.error("No hay comunicacion con el servicio LDAP: " + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Adds the operator's entry with the given hashed password. Returns false, and leaves the
	 * directory as it is, when the operator already has an entry.
	 */
	public boolean registrarOperadorEnLDAP(Operador operador, byte[] hashedPassword) throws ServiceException {
		LDAPService service = getService();
		String uid = getUid(operador);
		// The search runs before the write, so an operator who already has an entry keeps its
		// password and gets false.
		List existentes = service.findByFilter(filtroPorUid(uid));
		if (existentes != null && !existentes.isEmpty()) {
			return false;
		}
		new PasswordAdmin().setPassword(uid, hashedPassword);
		return true;
	}

	/**
	 * Replaces the password of the operator's entry. Returns false when the operator has no entry.
	 */
	public boolean updateOperadorEnLDAP(Operador operador, byte[] hashedPassword) throws ServiceException {
		LDAPService service = getService();
		List existentes = service.findByFilter(filtroPorUid(getUid(operador)));
		if (existentes == null || existentes.isEmpty()) {
			return false;
		}
		LDAPBasicAttributes atributos = new LDAPBasicAttributes(true);
		atributos.put("userPassword", hashedPassword);
		// Only the first match is updated; the uid is expected to name a single entry.
		service.update((LDAPRecord) existentes.get(0), atributos);
		return true;
	}

	private String getUid(Operador operador) {
		// An operator with no issuing province is keyed with PROV_EMISORA_DEFAULT. Changing this
		// default changes the uid, and entries stored under the old uid would no longer be found.
		String provincia = operador.getProvinciaEmisora() != null ? operador.getProvinciaEmisora().getBusinessPK() : PKConstants.PROV_EMISORA_DEFAULT;
		UserLoginInfo info = new UserLoginInfo(operador.getTipoDoc().getBusinessPK(), operador.getNroDoc(), provincia,
				operador.getAdherente().getIdMainframe(), new byte[0]);
		return info.getPasswordInfo();
	}

	private LDAPSearchFilter filtroPorUid(String uid) {
		return LDAPSearchFilterBuilder.newInstance().withAttribute("uid", uid).build();
	}

	private LDAPService getService() throws ServiceException {
		return (LDAPService) ServiceProvider.getInstance().lookupService(LDAP_SERVICE);
	}
}
