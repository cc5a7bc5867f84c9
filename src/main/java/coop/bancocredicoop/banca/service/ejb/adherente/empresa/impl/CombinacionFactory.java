package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import java.util.List;

/**
 * Genera todas las combinaciones posibles de operadores de "n" elementos .
 *
 */
class CombinacionFactory implements Combinable {
	Combinable estrategiaCombinacion = null;
	private int elementosCombinacion;
	
	public CombinacionFactory(int elementosCombinacion) {  					
		this.elementosCombinacion = elementosCombinacion;
		crearEstrategiaCombinacion();
	}
		
	public Combinable crearEstrategiaCombinacion() {
		// Only sizes 1 to 4 are supported. Any other value leaves the strategy null, and combinar
		// then throws a NullPointerException.
		if (elementosCombinacion == 1) {
			estrategiaCombinacion = new CombinarOperadoresDeAUno();
		} else if (elementosCombinacion == 2){
			estrategiaCombinacion = new CombinarOperadoresDeADos();			
		} else if (elementosCombinacion == 3) {
			estrategiaCombinacion = new CombinarOperadoresDeATres();
		} else if (elementosCombinacion == 4) {
			estrategiaCombinacion = new CombinarOperadoresDeACuatro();
		}
		return estrategiaCombinacion;
	}
	
	/**
	 * @param vOp vector con elementos a ser combinados.
	 * @return combinaciones Retorna una lista con las combinaciones posibles segun elementosCombinacion.
	 */
	@Override
	public List<Combinacion> combinar(Object vOp[], int elementosCombinacion) {
		// The argument is ignored by all strategies; the size comes from the constructor.
		return estrategiaCombinacion.combinar(vOp,elementosCombinacion);
	} 

}
