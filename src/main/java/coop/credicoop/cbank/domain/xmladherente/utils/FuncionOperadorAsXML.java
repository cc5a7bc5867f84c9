/*
 * Holds a FunctionOperator's id, enabled flag, expiration date and function id, and orders
 * instances by id when both sides have one, otherwise by function id alone.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.FunctionOperator;

import java.util.Date;

public class FuncionOperadorAsXML extends IdentificableTags{

	private Long funcion;
	private Boolean habilitada;
	private Date fechaExpiracion;

	public FuncionOperadorAsXML(FunctionOperator func) {
		super(func.getId());
		this.habilitada = func.getEnabled();
		this.fechaExpiracion = func.getExpirationDate();
		this.funcion = func.getFunctionId();
	}

	public Long getFuncion() {
		return funcion;
	}

	public void setFuncion(Long funcion) {
		this.funcion = funcion;
	}

	public Date getFechaExpiracion() {
		return fechaExpiracion;
	}

	public void setFechaExpiracion(Date fechaExpiracion) {
		this.fechaExpiracion = fechaExpiracion;
	}

	public Boolean getHabilitada() {
		return habilitada;
	}

	public void setHabilitada(Boolean habilitada) {
		this.habilitada = habilitada;
	}
	
	public int compareTo(Object obj) {
		// The fallback runs when either id is null, and its cast needs obj to be a
		// FuncionOperadorAsXML.
		return (id != null && ((IdentificableTags)obj).getId() != null ) ? super.compareTo(obj) : compareFuncionOperador((FuncionOperadorAsXML) obj);
	}

	/**
	 * Entries with the same function id compare equal even if their enabled flag or expiry differ;
	 * function 3 against function 5 gives a negative result.
	 */
	private int compareFuncionOperador(FuncionOperadorAsXML funcOper) {
		int compFuncion = funcion.compareTo(funcOper.getFuncion());
		if (compFuncion != 0) return compFuncion;
		
		return 0;
	}
}
