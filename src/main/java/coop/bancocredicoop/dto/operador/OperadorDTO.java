/*
 * Mutable bean for an operator: a boxed id, nombre, apellido and cuil strings, and the clave BUP
 * held twice, once as a String and once as a ClaveBupDTO from the crecer package. The two forms
 * are independent fields, so setting one never updates the other.
 */
package coop.bancocredicoop.dto.operador;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.crecer.ClaveBupDTO;

/**
 * Operator identification: names and the clave BUP of the person.
 */
public class OperadorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long operadorId;
	private String nombre;
	private String apellido;
	private String cuil;
	/**
	 * Independent of claveBupDTO below; code that sets only one of them must read that same one.
	 */
	private String claveBup;
	private ClaveBupDTO claveBupDTO;

	public Long getOperadorId() {
		return operadorId;
	}

	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public String getCuil() {
		return cuil;
	}

	public void setCuil(String cuil) {
		this.cuil = cuil;
	}

	public String getClaveBup() {
		return claveBup;
	}

	public void setClaveBup(String claveBup) {
		this.claveBup = claveBup;
	}

	public ClaveBupDTO getClaveBupDTO() {
		return claveBupDTO;
	}

	public void setClaveBupDTO(ClaveBupDTO claveBupDTO) {
		this.claveBupDTO = claveBupDTO;
	}
}
