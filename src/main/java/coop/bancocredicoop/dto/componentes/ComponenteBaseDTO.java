/*
 * Describes a component by numeric id, codigo, nombre and descripcion. The component accounts DTO
 * in this package names a component by its codigo and nombre, not by its id.
 */
package coop.bancocredicoop.dto.componentes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ComponenteBaseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so null means the id is not yet assigned.
	 */
	private Long id;
	private String codigo;
	private String nombre;
	private String descripcion;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
