/*
 * Carries a state type between layers: its name, description, business key and an icon key.
 * getIcono turns the icon key into a PKConstants.TIPOS_ESTADOS_ICONOS constant by position.
 */
package coop.bancocredicoop.dto.estados;

import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;

import org.codehaus.jackson.annotate.JsonIgnore;

public class TipoEstadoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	
	private String nombre;
	private String descripcion;
	private Numeric businessPK;
	private Numeric iconoBusinessPK;
	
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
	public Numeric getBusinessPK() {
		return businessPK;
	}
	public void setBusinessPK(Numeric businessPK) {
		this.businessPK = businessPK;
	}
	public Numeric getIconoBusinessPK() {
		return iconoBusinessPK;
	}
	public void setIconoBusinessPK(Numeric iconoBusinessPK) {
		this.iconoBusinessPK = iconoBusinessPK;
	}
	
	/**
	 * Excluded from JSON so only iconoBusinessPK is serialized, and the derived enum is rebuilt
	 * from it on the receiving side.
	 */
	@JsonIgnore
	public PKConstants.TIPOS_ESTADOS_ICONOS getIcono() {
		if (iconoBusinessPK != null) {
			// The key's int value is used as an index into the enum's values(), so a key of 2
			// gives the third constant; a negative or too-large key throws
			// ArrayIndexOutOfBoundsException.
			return PKConstants.TIPOS_ESTADOS_ICONOS.values()[iconoBusinessPK.intValue()];
		} else {
			return null;
		}
	}
}
