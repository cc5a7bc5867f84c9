package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Creates the signature schemes of a company account from its signatory operators; the subclasses
 * differ in whether the account has a rule matrix (its segments) in the signatures database.
 */
public abstract class EsquemaFirmaServiceTemplate {

	/**
	 * segmentos are the account's rule-matrix segments, one rule each; how they are used is up to
	 * each subclass.
	 */
	public abstract void crearEsquemasFirma(Account cuenta, List<Operador> operadoresFirmantes, List<String> segmentos,
			DataSourceServiceLocal dataSourceService) throws Exception;

	/**
	 * True when the operator has the given document type, number and issuing province (business keys).
	 */
	public static boolean isMismoOperador(Operador operador, String tipoDoc, String nroDoc, String provinciaDoc) {
		// Operators without a document type or issuing province never match.
		if (operador == null || operador.getTipoDoc() == null || operador.getProvinciaEmisora() == null) {
			return false;
		}
		// Compared as strings of the business keys, so the arguments must already be trimmed and
		// unpadded.
		return String.valueOf(operador.getTipoDoc().getBusinessPK()).equals(tipoDoc)
				&& String.valueOf(operador.getNroDoc()).equals(nroDoc)
				&& String.valueOf(operador.getProvinciaEmisora().getBusinessPK()).equals(provinciaDoc);
	}

	/**
	 * The operators of the list that are the given signers of the signatures database (maps with
	 * "tipo_doc", "nume_doc" and "pcia_doc"; the number may come zero-padded), in signer order.
	 */
	protected static List<Operador> operadoresFirmantes(List firmantes, List<Operador> operadores) {
		List<Operador> resultado = new ArrayList<Operador>();
		for (Object elemento : firmantes) {
			Map firmante = (Map) elemento;
			String tipoDoc = StringUtils.trim((String) firmante.get("tipo_doc"));
			// Leading zeros are removed to match the operator's number: " 0001234 " becomes
			// "1234".
			String nroDoc = StringUtils.stripStart(StringUtils.trim((String) firmante.get("nume_doc")), "0");
			String provinciaDoc = StringUtils.trim((String) firmante.get("pcia_doc"));
			for (Operador operador : operadores) {
				// contains keeps each operator once, even when several signer rows match it.
				if (isMismoOperador(operador, tipoDoc, nroDoc, provinciaDoc) && !resultado.contains(operador)) {
					resultado.add(operador);
				}
			}
		}
		return resultado;
	}

	/**
	 * Adds to the account an enabled scheme signed by the given operators, unless the account
	 * already has one with the same operators (SignatureScheme.equals only tells that the
	 * operators of one are among the other's, so both ways). Returns whether it was added.
	 */
	protected static boolean agregarEsquema(Account cuenta, List<Operador> firmantes) {
		// Built before the comparison, so a duplicate is discarded without touching the account.
		SignatureScheme esquema = new SignatureScheme();
		for (Operador operador : firmantes) {
			esquema.addSignatoryOperator(operador);
		}
		esquema.setEnabled(Boolean.TRUE);
		// A null schemes list leaves nothing to compare against, so the scheme is added.
		if (cuenta.getSignatureSchemes() != null) {
			for (Object otro : cuenta.getSignatureSchemes()) {
				if (esquema.equals(otro) && otro.equals(esquema)) {
					return false;
				}
			}
		}
		cuenta.addSignatureScheme(esquema);
		return true;
	}
}
