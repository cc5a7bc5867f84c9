package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Signature schemes of an account with no rule matrix: every group of as many of the account's
 * signers (among the given operators) as the account's minimum of operators in a scheme (one when
 * unset) signs on its own.
 */
class EsquemaFirmaCuentaSinRegla extends EsquemaFirmaServiceTemplate {

	private static Logger logger = Logger.getLogger(EsquemaFirmaCuentaSinRegla.class);

	@Override
	public void crearEsquemasFirma(Account cuenta, List<Operador> operadoresFirmantes, List<String> segmentos,
			DataSourceServiceLocal dataSourceService) throws Exception {
		// segmentos is not used; the signers come from consultarFirmantes, kept only when they are
		// among the given operators.
		List<Operador> firmantes = operadoresFirmantes(dataSourceService.consultarFirmantes(cuenta), operadoresFirmantes);
		// A null, zero or negative minimum means one signer per scheme.
		int firmantesPorEsquema = cuenta.getMinOperatorsInSchema() != null && cuenta.getMinOperatorsInSchema().intValue() > 0
				? cuenta.getMinOperatorsInSchema().intValue() : 1;
		CombinacionFactory factory = new CombinacionFactory(firmantesPorEsquema);
		// No strategy for that size: a warning is logged and the account gets no schemes.
		if (factory.estrategiaCombinacion == null) {
			logger.warn("  Cuenta [" + cuenta.getDatosPrincipales() + "]: no se combinan esquemas de " + firmantesPorEsquema + " firmantes.");
			return;
		}
		for (Combinacion combinacion : factory.combinar(firmantes.toArray(), firmantesPorEsquema)) {
			// A combination matching an existing scheme is skipped by agregarEsquema.
			agregarEsquema(cuenta, combinacion.getOperadores());
		}
	}
}
