/*
 * Holds one group of operators built by a combining strategy, kept in insertion order; the
 * no-argument constructor starts an empty list that add appends to.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.Operador;

import java.util.ArrayList;
import java.util.List;

/**
 * Contiene una lista de operadores que representan a una combinación. 
 * 
 *
 */
class Combinacion {
	List<Operador> operadores;
	
	public Combinacion() {  		
		operadores = new ArrayList<Operador>();
	}
	
	/**
	 * Keeps a reference to the given list, so the caller's later changes to it show here.
	 */
	public Combinacion(ArrayList<Operador>  operadores) {
		this.operadores = operadores;
	}
	
	public List<Operador> getOperadores() {
		return operadores;
	}

	public void add(Operador operador) {
		operadores.add(operador);
	}
	
	public void setOperadores(List<Operador> operadores) {
		this.operadores = operadores;
	}
}
