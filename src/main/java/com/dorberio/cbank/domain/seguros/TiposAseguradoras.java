/*
 * Holds an insurer type with its id, business key, description and a raw Set of products, and
 * converts itself into a DTO. toDTO copies the scalar fields first, then adds one product DTO per
 * set element by calling that product's own toDTO.
 */
package com.dorberio.cbank.domain.seguros;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.dto.seguros.TiposAseguradorasDTO;

import java.util.Iterator;
import java.util.Set;

public class TiposAseguradoras implements Persistible {
	private Long id;
	private Long businessPK;
	private String descripcion;
    /**
     * Raw Set; toDTO casts every element to TiposAseguradorasProductos, so an element of any other
     * type fails with ClassCastException.
     */
    private Set productos;

    public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	public String getDescripcion() {
		return descripcion;
	}
    public Long getBusinessPK() {
        return businessPK;
    }

    public void setBusinessPK( Long businessPK ) {
        this.businessPK = businessPK;
    }

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

    public Set getProductos() {
        return productos;
    }

    public void setProductos( Set productos ) {
        this.productos = productos;
    }

    public TiposAseguradorasDTO toDTO(){
        TiposAseguradorasDTO aseguradorasDTO = new TiposAseguradorasDTO();
        aseguradorasDTO.setId( id );
        aseguradorasDTO.setBusinessPK( businessPK );
        aseguradorasDTO.setDescripcion( descripcion );
        // A null set and an empty set both give a DTO with only the three scalar fields set and no
        // addProducto calls.
        if (productos == null || productos.isEmpty()){
            return aseguradorasDTO;
        }
        for (Iterator i = productos.iterator();i.hasNext();){
            TiposAseguradorasProductos producto = ( TiposAseguradorasProductos ) i.next();
            aseguradorasDTO.addProducto( producto.toDTO() );
        }
        return aseguradorasDTO;
    }

}
