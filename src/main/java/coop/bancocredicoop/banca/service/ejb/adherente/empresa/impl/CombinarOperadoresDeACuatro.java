package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.Operador;

import java.util.ArrayList;
import java.util.List;

/**
 * Genera todas las combinaciones posibles de operadores de a cuatro elementos.
 *
 */
class CombinarOperadoresDeACuatro implements Combinable {

	/**
	 * @param vOp vector con operadores a ser combinados.
	 * @return combinaciones Retorna una lista con las combinaciones posibles de cuatro operadores.
	 */
	@Override
	public List<Combinacion> combinar(Object vOp[], int elementosCombinacion) {
		List<Combinacion> combinaciones = new ArrayList<Combinacion>();
		
		// The indices rise strictly, so each group appears once and in input order. C(n,4) groups
		// result, for example 5 operators give 5, and fewer than 4 give an empty list.
		for (int m = 0; m < vOp.length; m++) {
			for (int n = m + 1; n < vOp.length; n++) {
				for (int p = n + 1; p < vOp.length; p++) {
					for (int k = p + 1; k < vOp.length; k++) {
					Combinacion combinacion = new Combinacion();
					combinacion.add((Operador)vOp[m]);
					combinacion.add((Operador)vOp[n]);
					combinacion.add((Operador)vOp[p]);
					combinacion.add((Operador)vOp[k]);
					combinaciones.add(combinacion);
					}
				}
			}
		}
		return combinaciones;
	}

}
