package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.Operador;

import java.util.ArrayList;
import java.util.List;

/**
 * Genera todas las combinaciones posibles de operadores de a un elemento.
 *
 */
class CombinarOperadoresDeAUno implements Combinable {

	/**
	 * @param vOp vector con operadores a ser combinados.
	 * @return combinaciones Retorna una lista con las combinaciones posibles de un operador.
	 */
	@Override
	public List<Combinacion> combinar(Object vOp[], int elementosCombinacion) {
		List<Combinacion> combinaciones = new ArrayList<Combinacion>();
		
		// Each operator becomes its own single-element group, so n operators give n groups, and an
		// empty array gives an empty list.
		for (int m = 0; m < vOp.length; m++) {
			Combinacion combinacion = new Combinacion();
			combinacion.add((Operador)vOp[m]);
			combinaciones.add(combinacion);
		}
		return combinaciones;
	}
}
