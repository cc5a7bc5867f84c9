/*
 * Carries one function entry together with the component it belongs to, as identifiers, codes and
 * descriptions with no logic of their own. Every field starts null and stays null until its setter
 * is called.
 */
package coop.bancocredicoop.dto.funciones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;

public class FuncionDTO implements DataTransferObject {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Component and function ids use the project's Numeric type rather than a primitive, so an
	 * unset id reads as null instead of zero.
	 */
	private Numeric idComponente = null;

	private String codComponente = null;

	private String descripComponente = null;

	private Numeric idFuncion = null;

	private String codFuncion = null;

	/**
	 * Kept as a free-form string; nothing here checks, parses or runs it.
	 */
	private String execFuncion= null;

	private String descripFuncion= null;

	
	
	public Numeric getIdComponente() {
		return idComponente;
	}

	public void setIdComponente(Numeric idComponente) {
		this.idComponente = idComponente;
	}

	public String getCodComponente() {
		return codComponente;
	}

	public void setCodComponente(String codComponente) {
		this.codComponente = codComponente;
	}

	public String getDescripComponente() {
		return descripComponente;
	}

	public void setDescripComponente(String descripComponente) {
		this.descripComponente = descripComponente;
	}

	public Numeric getIdFuncion() {
		return idFuncion;
	}

	public void setIdFuncion(Numeric idFuncion) {
		this.idFuncion = idFuncion;
	}

	public String getCodFuncion() {
		return codFuncion;
	}

	public void setCodFuncion(String codFuncion) {
		this.codFuncion = codFuncion;
	}

	public String getExecFuncion() {
		return execFuncion;
	}

	public void setExecFuncion(String execFuncion) {
		this.execFuncion = execFuncion;
	}

	public String getDescripFuncion() {
		return descripFuncion;
	}

	public void setDescripFuncion(String descripFuncion) {
		this.descripFuncion = descripFuncion;
	}

}
