/*
 * A graph node: it carries a Combinacion, an integer group and a list of adjacent nodes, and it
 * sorts by group.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import java.util.ArrayList;
import java.util.List;

class Nodo implements Comparable<Nodo> {

	private Combinacion combinacion = null;
	private int group;
	/**
	 * The getter returns this same list object, so callers add edges to it directly.
	 */
	private List<Nodo> aristas = new ArrayList<Nodo>();

	public Nodo(Combinacion combinacion, int group){
		this.combinacion = combinacion;
		this.group = group;
	}
	
	public Combinacion getCombinacion() {
		return combinacion;
	}

	public void setCombinacion(Combinacion combinacion) {
		this.combinacion = combinacion;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public List<Nodo> getAristas() {
		return aristas;
	}

	public void setAristas(List<Nodo> aristas) {
		this.aristas = aristas;
	}

	/**
	 * Only the group is compared, so nodes with different combinations but the same group compare
	 * as 0, and a sort puts nodes in ascending group order.
	 */
	public int compareTo(Nodo n) {
		return new Integer(group).compareTo(new Integer(n.getGroup()));
	}
}
