/*
 * Flattens an upper-limit entity into a serializable set of plain values. The copying constructor
 * reads the entity once and replaces the related adherent and operation type with their ids, plus
 * the type's description. The setters then let callers fill in or change each value. Amounts for
 * pesos and dollars are held as separate limit and available pairs. No value is recomputed or
 * compared with another, so nothing here keeps an available amount within its limit.
 */
package coop.bancocredicoop.dto.limitestransitorios;

import com.dorberio.cbank.domain.limit.LimiteSuperior;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Representa un Limite Superior de una cuenta
 * 
 */
public class LimiteSuperiorDTO implements Serializable {

    private static final long serialVersionUID = 2306991621854289624L;
    
    private Long id;
    private Long idAdherente;
    private Long idTipoOperacion;
    /**
     * The request time is held as a Timestamp while the other two dates use java.util.Date,
     * matching the types the entity getters supply.
     */
    private Timestamp fechaSolicitud;
    private java.util.Date fechaDisponibilidad;
    private BigDecimal limitePesos;
    private BigDecimal limiteDolar;
    private BigDecimal disponiblePesos;
    private BigDecimal disponibleDolar;
    private java.util.Date fechaActualizacion;
    
    /**
     * Description of the operation type, copied at construction alongside its id so it can be read
     * without the related entity.
     */
    private String descTipoOperacion;
    
	/**
	 * Leaves every field null; values then arrive only through the setters.
	 */
	public LimiteSuperiorDTO() {}
	
	/**
	 * A null entity gives the same all-null state as the empty constructor. A non-null entity must
	 * have its adherent and operation type set, since both are dereferenced to read their ids and
	 * the type's description.
	 */
	public LimiteSuperiorDTO(LimiteSuperior limiteSuperior) {
		
        if (limiteSuperior != null) {
            this.id = limiteSuperior.getId();
			// Only the adherent's id is kept, as a Long, not the related entity itself.
			this.idAdherente = limiteSuperior.getAdherente().getId();
			this.idTipoOperacion = limiteSuperior.getTipoOperacion().getId();
			this.fechaSolicitud = limiteSuperior.getFechaSolicitud();
			this.fechaDisponibilidad = limiteSuperior.getFechaDisponibilidad ();
			this.limitePesos = limiteSuperior.getLimitePesos ();
			this.limiteDolar = limiteSuperior.getLimiteDolar ();
			this.disponiblePesos = limiteSuperior.getDisponiblePesos();
			this.disponibleDolar = limiteSuperior.getDisponibleDolar();
			this.fechaActualizacion = limiteSuperior.getFechaActualizacion ();
			this.descTipoOperacion = limiteSuperior.getTipoOperacion().getDescripcion();
        }
    }
	

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }


	public Long getIdAdherente() {
		return idAdherente;
	}


	public void setIdAdherente(Long idAdherente) {
		this.idAdherente = idAdherente;
	}


	public Long getIdTipoOperacion() {
		return idTipoOperacion;
	}


	public void setIdTipoOperacion(Long idTipoOperacion) {
		this.idTipoOperacion = idTipoOperacion;
	}


	public Timestamp getFechaSolicitud() {
		return fechaSolicitud;
	}


	public void setFechaSolicitud(Timestamp fechaSolicitud) {
		this.fechaSolicitud = fechaSolicitud;
	}


	public java.util.Date getFechaDisponibilidad() {
		return fechaDisponibilidad;
	}


	public void setFechaDisponibilidad(java.util.Date fechaDisponibilidad) {
		this.fechaDisponibilidad = fechaDisponibilidad;
	}


	public BigDecimal getLimitePesos() {
		return limitePesos;
	}


	public void setLimitePesos(BigDecimal limitePesos) {
		this.limitePesos = limitePesos;
	}


	public BigDecimal getLimiteDolar() {
		return limiteDolar;
	}


	public void setLimiteDolar(BigDecimal limiteDolar) {
		this.limiteDolar = limiteDolar;
	}


	public BigDecimal getDisponiblePesos() {
		return disponiblePesos;
	}


	public void setDisponiblePesos(BigDecimal disponiblePesos) {
		this.disponiblePesos = disponiblePesos;
	}


	public BigDecimal getDisponibleDolar() {
		return disponibleDolar;
	}


	public void setDisponibleDolar(BigDecimal disponibleDolar) {
		this.disponibleDolar = disponibleDolar;
	}


	public java.util.Date getFechaActualizacion() {
		return fechaActualizacion;
	}


	public void setFechaActualizacion(java.util.Date fechaActualizacion) {
		this.fechaActualizacion = fechaActualizacion;
	}


	
	public String getDescTipoOperacion() {
		return descTipoOperacion;
	}

	public void setDescTipoOperacion(String descTipoOperacion) {
		this.descTipoOperacion = descTipoOperacion;
	}
	
}
