package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.Operador;

import java.util.ArrayList;
import java.util.List;

/**
 * Genera todas las combinaciones posibles de operadores de a dos elementos.
 *
 */
class CombinarOperadoresDeADos implements Combinable {

	/**
	 * @param vOp vector con operadores a ser combinados.
	 * @return combinaciones Retorna una lista con las combinaciones posibles de dos operadores.
	 */
	@Override
	public List<Combinacion> combinar(Object vOp[], int elementosCombinacion) {
		List<Combinacion> combinaciones = new ArrayList<Combinacion>();
		
		// The indices rise strictly, so there are no repeats and no self-pairs. C(n,2) pairs
		// result, for example 4 operators give 6.
		for (int m = 0; m < vOp.length; m++) {
			for (int n = m + 1; n < vOp.length; n++) {
				Combinacion combinacion = new Combinacion();
				combinacion.add((Operador)vOp[m]);   
				combinacion.add((Operador)vOp[n]);
				combinaciones.add(combinacion);
			}
		}
		return combinaciones;
	}    

}
