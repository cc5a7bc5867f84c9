package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import java.util.List;

/**
 * Creates the signature schemes of a company account from its signatory operators; the subclasses
 * differ in whether the account has a rule matrix (its segments) in the signatures database.
 */
public abstract class EsquemaFirmaServiceTemplate {

	public abstract void crearEsquemasFirma(Account cuenta, List<Operador> operadoresFirmantes, List<String> segmentos,
			DataSourceServiceLocal dataSourceService) throws Exception;

	/**
	 * True when the operator has the given document type, number and issuing province (business keys).
	 */
	public static boolean isMismoOperador(Operador operador, String tipoDoc, String nroDoc, String provinciaDoc) {
		if (operador == null || operador.getTipoDoc() == null || operador.getProvinciaEmisora() == null) {
			return false;
		}
		return String.valueOf(operador.getTipoDoc().getBusinessPK()).equals(tipoDoc)
				&& String.valueOf(operador.getNroDoc()).equals(nroDoc)
				&& String.valueOf(operador.getProvinciaEmisora().getBusinessPK()).equals(provinciaDoc);
	}
}
