/*
 * Persistent record grouping counts, codes, a Component reference, an enabled flag, two dates, an
 * image name and a display-order value. Every accessor reads or writes its field directly, so
 * nothing here checks ranges, date order or nulls.
 */
package coop.bancocredicoop.domain.puntagondola;

import com.dorberio.cbank.domain.component.Component;
import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.util.Date;

public class PuntaGondola implements Serializable, Persistible {

	/**
	 * Pinned so Java serialization uses this value instead of one computed from the class
	 * structure; editing the fields does not change it on its own.
	 */
	private static final long serialVersionUID = 1L;

	private Long cantIngresos;
	/**
	 * A Double while cantIngresos is a Long, so it can hold fractions; comparisons on it should
	 * allow for floating-point rounding.
	 */
	private Double cantRecuadros;
	private Long codCertificado;
	private Long codMoneda;
	private String codPaquete;
	private String codSegmento;
	/**
	 * The getter hands back this same Component object, so changes made through it are seen by
	 * this record.
	 */
	private Component componente;
	/**
	 * Boxed Boolean with three states, null until set; code such as if (getEnabled()) throws
	 * NullPointerException on null.
	 */
	private Boolean enabled;
	private Date fechaFinalizacion;
	private Date fechaVigencia;
	private Long id;
	private String nombreImagen;
	private String opInvolucrado;
	private Short ordenVisualizacion;

	public Long getCantIngresos() {
		return cantIngresos;
	}

	public void setCantIngresos(Long cantIngresos) {
		this.cantIngresos = cantIngresos;
	}

	public Double getCantRecuadros() {
		return cantRecuadros;
	}

	public void setCantRecuadros(Double cantRecuadros) {
		this.cantRecuadros = cantRecuadros;
	}

	public Long getCodCertificado() {
		return codCertificado;
	}

	public void setCodCertificado(Long codCertificado) {
		this.codCertificado = codCertificado;
	}

	public Long getCodMoneda() {
		return codMoneda;
	}

	public void setCodMoneda(Long codMoneda) {
		this.codMoneda = codMoneda;
	}

	public String getCodPaquete() {
		return codPaquete;
	}

	public void setCodPaquete(String codPaquete) {
		this.codPaquete = codPaquete;
	}

	public String getCodSegmento() {
		return codSegmento;
	}

	public void setCodSegmento(String codSegmento) {
		this.codSegmento = codSegmento;
	}

	public Component getComponente() {
		return componente;
	}

	public void setComponente(Component componente) {
		this.componente = componente;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that mutates it alters this record;
	 * fechaVigencia behaves the same way.
	 */
	public Date getFechaFinalizacion() {
		return fechaFinalizacion;
	}

	public void setFechaFinalizacion(Date fechaFinalizacion) {
		this.fechaFinalizacion = fechaFinalizacion;
	}

	public Date getFechaVigencia() {
		return fechaVigencia;
	}

	public void setFechaVigencia(Date fechaVigencia) {
		this.fechaVigencia = fechaVigencia;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNombreImagen() {
		return nombreImagen;
	}

	public void setNombreImagen(String nombreImagen) {
		this.nombreImagen = nombreImagen;
	}

	public String getOpInvolucrado() {
		return opInvolucrado;
	}

	public void setOpInvolucrado(String opInvolucrado) {
		this.opInvolucrado = opInvolucrado;
	}

	public Short getOrdenVisualizacion() {
		return ordenVisualizacion;
	}

	public void setOrdenVisualizacion(Short ordenVisualizacion) {
		this.ordenVisualizacion = ordenVisualizacion;
	}
}
