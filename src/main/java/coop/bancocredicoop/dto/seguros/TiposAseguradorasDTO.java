/*
 * Carries an insurer type with its id, business key, description and a list of product entries.
 * The list can be replaced whole through setProductos or grown one entry at a time through
 * addProducto.
 */
package coop.bancocredicoop.dto.seguros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.List;

public class TiposAseguradorasDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long businessPK;
	private String descripcion;
	private List<TiposAseguradorasProductosDTO> productos;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public List<TiposAseguradorasProductosDTO> getProductos() {
		return productos;
	}

	public void setProductos(List<TiposAseguradorasProductosDTO> productos) {
		this.productos = productos;
	}

	/**
	 * Creates the list on the first add, so a new instance holds null productos until then. Adding
	 * after setProductos mutates the caller's own list, and an unmodifiable list would throw
	 * UnsupportedOperationException.
	 */
	public void addProducto(TiposAseguradorasProductosDTO producto) {
		if (this.productos == null) {
			this.productos = new ArrayList<TiposAseguradorasProductosDTO>();
		}
		this.productos.add(producto);
	}
}
