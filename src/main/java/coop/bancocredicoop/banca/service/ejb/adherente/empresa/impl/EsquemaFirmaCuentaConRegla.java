package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Signature schemes of an account with a rule matrix. Each segment of the matrix (7 digits) is a
 * rule: the digit in position i (1 to 7) is how many signers of group i sign together, group i
 * being the signers whose way of operating is i as two digits ("01" to "07"). The combinations of
 * each group needed are nodes, linked group to group; every path through them is one scheme.
 */
class EsquemaFirmaCuentaConRegla extends EsquemaFirmaServiceTemplate {

	private static Logger logger = Logger.getLogger(EsquemaFirmaCuentaConRegla.class);

	@Override
	public void crearEsquemasFirma(Account cuenta, List<Operador> operadoresFirmantes, List<String> segmentos,
			DataSourceServiceLocal dataSourceService) throws Exception {
		for (String segmento : segmentos) {
			List<List<Nodo>> niveles = new ArrayList<List<Nodo>>();
			// Group numbers come from positions: for "2010000", group 1 needs 2 signers and group
			// 3 needs 1.
			for (int grupo = 1; grupo <= segmento.length(); grupo++) {
				int cantidad = Character.digit(segmento.charAt(grupo - 1), 10);
				// Character.digit gives -1 for a non-digit, which is skipped like 0.
				if (cantidad <= 0) {
					continue;
				}
				CombinacionFactory factory = new CombinacionFactory(cantidad);
				List<Nodo> nivel = new ArrayList<Nodo>();
				// With no strategy for this count the level stays empty, and the whole rule is
				// reported below as lacking signers.
				if (factory.estrategiaCombinacion != null) {
					List<Operador> firmantesGrupo = operadoresFirmantes(
							dataSourceService.obtenerFirmantes(cuenta, String.format("'%02d'", grupo)), operadoresFirmantes);
					for (Combinacion combinacion : factory.combinar(firmantesGrupo.toArray(), cantidad)) {
						nivel.add(new Nodo(combinacion, grupo));
					}
				}
				if (!niveles.isEmpty()) {
					// Every node of the previous level links to every node of this one.
					for (Nodo anterior : niveles.get(niveles.size() - 1)) {
						anterior.getAristas().addAll(nivel);
					}
				}
				niveles.add(nivel);
			}
			// A rule needs at least one non-zero digit and a combination for every group it names;
			// otherwise it makes no scheme.
			boolean completa = !niveles.isEmpty();
			for (List<Nodo> nivel : niveles) {
				completa = completa && !nivel.isEmpty();
			}
			if (!completa) {
				logger.info("  Cuenta [" + cuenta.getDatosPrincipales() + "]: sin firmantes para la regla [" + segmento + "].");
				continue;
			}
			for (Nodo inicio : niveles.get(0)) {
				recorrer(cuenta, inicio, new ArrayList<Operador>());
			}
		}
	}

	/**
	 * Follows the links from the node; each path that reaches the last group, with no signer
	 * twice, is a scheme.
	 */
	private void recorrer(Account cuenta, Nodo nodo, List<Operador> firmantes) {
		// A copy per branch, so sibling paths never see each other's signers.
		List<Operador> camino = new ArrayList<Operador>(firmantes);
		for (Operador operador : nodo.getCombinacion().getOperadores()) {
			// A signer already on the path ends this branch: nobody signs for two groups in one
			// scheme.
			if (camino.contains(operador)) {
				return;
			}
			camino.add(operador);
		}
		// Only last-level nodes have no links, since every earlier level is linked to a non-empty
		// next level.
		if (nodo.getAristas().isEmpty()) {
			agregarEsquema(cuenta, camino);
			return;
		}
		for (Nodo siguiente : nodo.getAristas()) {
			recorrer(cuenta, siguiente, camino);
		}
	}
}
