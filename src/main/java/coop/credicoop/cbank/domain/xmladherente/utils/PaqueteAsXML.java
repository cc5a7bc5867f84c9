/*
 * Copies a Package's id, business key, description, price, package and adhesion bonuses and bonus
 * deadline into plain fields. Ordering is the inherited id comparison with no content fallback, so
 * two instances compare only when both carry an id.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

public class PaqueteAsXML extends IdentificableTags {

	private String businessPK;
	private String descripcion;
	private Double precio;
	private Double bonificacionPaquete;
	private Double bonificacionAdhesion;
	private Long vencimientoBonificacion;

	/**
	 * The parameter type is fully qualified, which keeps the domain class apart from
	 * java.lang.Package, imported implicitly in every file.
	 */
	public PaqueteAsXML(com.dorberio.cbank.domain.component.Package paquete) {
		super(paquete.getId());
		this.businessPK = paquete.getBusinessPK();
		this.descripcion = paquete.getDescription();
		// Price and both bonuses are Double-to-Double copies with no unboxing, so a null from the
		// source stays null.
		this.precio = paquete.getPrice();
		this.bonificacionPaquete = paquete.getBonusPackage();
		this.bonificacionAdhesion = paquete.getBonusAdhesion();
		this.vencimientoBonificacion = paquete.getBonusDeadline();
	}

	public Double getBonificacionAdhesion() {
		return bonificacionAdhesion;
	}

	public void setBonificacionAdhesion(Double bonificacionAdhesion) {
		this.bonificacionAdhesion = bonificacionAdhesion;
	}

	public Double getBonificacionPaquete() {
		return bonificacionPaquete;
	}

	public void setBonificacionPaquete(Double bonificacionPaquete) {
		this.bonificacionPaquete = bonificacionPaquete;
	}

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Double getPrecio() {
		return precio;
	}

	public void setPrecio(Double precio) {
		this.precio = precio;
	}

	public Long getVencimientoBonificacion() {
		return vencimientoBonificacion;
	}

	public void setVencimientoBonificacion(Long vencimientoBonificacion) {
		this.vencimientoBonificacion = vencimientoBonificacion;
	}
	
	
	
	

}
