/*
 * Carries the settings of one working mode for a package: an integer mode, flags for logging and
 * for adding a profile, and two untyped lists. The constructor creates both lists through
 * CollectionFactory, so they start non-null, and toString reports only the mode and the two flags,
 * e.g. Modo[2] - Agregar Perfil[true] - activar Logger[false].
 */
package coop.bancocredicoop.dto.contrato;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class ModoTrabajoDTO implements DataTransferObject{

	private static final long serialVersionUID = -6148894488633302986L;

	/**falta identificar los modos con algún tipo de constante
	*/
	private int modo;
	private long idPaq;
	private boolean logActivo;
	private List rangos;
	private List lineas;
	private boolean addPerfil;
	
	public int getModo() {
		return this.modo;
	}

	public void setModo(int modo) {
		this.modo = modo;
	}

	public long getIdPaq() {
		return idPaq;
	}
	
	public void setIdPaq(long idPaq) {
		this.idPaq = idPaq;
	}
	

	/**
	 * Creating the lists here keeps getRangos and getLineas from returning null until a setter
	 * replaces them.
	 */
	public ModoTrabajoDTO(){
		super();
		this.rangos = CollectionFactory.createList();
		this.lineas = CollectionFactory.createList();
	}
	
	public List getRangos() {
		return rangos;
	}

	public void setRangos(List rangos) {
		this.rangos = rangos;
	}

	public void addRango(){
		
	}
	
	public List getLineas() {
		return lineas;
	}

	/**
	 * Replaces the lineas list; it is the only setter in the class that writes that field.
	 */
	public void setString(List lineas) {
		this.lineas = lineas;
	}

	public boolean isAddPerfil() {
		return addPerfil;
	}

	public void setAddPerfil(boolean addPerfil) {
		this.addPerfil = addPerfil;
	}

	public boolean isLogActivo() {
		return logActivo;
	}

	public void setLogActivo(boolean logActivo) {
		this.logActivo = logActivo;
	}

	public String toString(){
		return "Modo["+this.modo+"] - Agregar Perfil["+addPerfil+"] - activar Logger["+this.logActivo+"]";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
