package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import java.util.List;

/**
 * Genera todas las combinaciones posibles de operadores de "n" elementos .
 *
 */
interface Combinable {
	/**
	 * vOp must hold only Operador objects, or the cast in the strategies fails. The int argument
	 * does not pick the size; the instance already fixes it.
	 */
	public List<Combinacion> combinar(Object vOp[], int elementosCombinacion);
}
