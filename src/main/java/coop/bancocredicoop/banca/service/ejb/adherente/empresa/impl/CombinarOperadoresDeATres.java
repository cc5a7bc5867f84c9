package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.Operador;

import java.util.ArrayList;
import java.util.List;

/**
 * Genera todas las combinaciones posibles de operadores de a tres elementos.
 *
 */
class CombinarOperadoresDeATres implements Combinable {

	/**
	 * @param vOp vector con operadores a ser combinados.
	 * @return combinaciones Retorna una lista con las combinaciones posibles de tres operadores.
	 */
	@Override
	public List<Combinacion> combinar(Object vOp[], int elementosCombinacion) {
		List<Combinacion> combinaciones = new ArrayList<Combinacion>();
		
		// C(n,3) groups result, for example 5 operators give 10, and fewer than 3 give an empty
		// list.
		for (int m = 0; m < vOp.length; m++) {
			for (int n = m + 1; n < vOp.length; n++) {
				for (int p = n + 1; p < vOp.length; p++) {
					Combinacion combinacion = new Combinacion();
					combinacion.add((Operador)vOp[m]);
					combinacion.add((Operador)vOp[n]);
					combinacion.add((Operador)vOp[p]);
					combinaciones.add(combinacion);
				}
			}
		}
		return combinaciones;
	}

}
