package coop.bancocredicoop.domain.servicioadheridolink;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Entidad que representa la adhesión de un Adherente a un <br/>
 * servicio de Debitación Automática.
 */
public class ServicioAdheridoLink implements Persistible {
	
	/** Identificador */
	private Long id;
	
	/**
	 * Set to the creation time by the full constructor; null after the no-argument constructor.
	 */
	private Date fechaDesde;
	
	private Date fechaHasta;
	
	/** 
	 * Id de la cuenta bancaria pertenciente al Adherente.
	 * Este es el CBU para hacer el debito */
	private String codigoIdentificacion;
	
	/**
	 * No constructor sets usuarioLP; it is filled only through other means, and there is no getter
	 * or setter here.
	 */
	private String usuarioLP;
	
	private Long adherenteId;
	
	/**
	 * Starts as an empty string for the no-argument constructor; the other constructor overwrites
	 * it, even with null.
	 */
	private String codigoAbreviado = "";
	
	private String anotacionPersonal;
	
	/** Codigo de pdv del Adherente */
	private String codigoEnte;
	
	/**  Id/razon social del Adherente */
	private String nombreEnte;
	
	
	
	/**
	 * Constructor sin parametros
	 */
	public ServicioAdheridoLink() {
	}
	
	/**
	 * Constructor
	 * @param adherenteId
	 * @param codigoEnte
	 * @param codigoIdentificacion
	 * @param codigoAbreviado
	 * @param anotacionPersonal
	 * @param nombreEnte
	 */
	public ServicioAdheridoLink(Long adherenteId,
						  String codigoEnte, 
						  String codigoIdentificacion, 
						  String codigoAbreviado, 
						  String anotacionPersonal,
						  String nombreEnte) {
		
		// The id is left null; it is expected to be assigned when the entity is persisted.
		this.adherenteId = adherenteId;
		this.codigoEnte = codigoEnte;
		this.codigoIdentificacion = codigoIdentificacion;
		this.codigoAbreviado = codigoAbreviado;
		this.anotacionPersonal = anotacionPersonal;
		// fechaDesde is the creation instant; fechaHasta stays null, so a new adhesion has no end
		// date.
		this.fechaDesde = Calendar.getInstance().getTime();
		this.fechaHasta = null;
		this.nombreEnte = nombreEnte;
	}

	/**
	 * Getter de adherenteId
	 * @return
	 */
	public Long getAdherenteId() {
		return adherenteId;
	}

	/**
	 * Setter de adherenteId
	 * @param adherenteId
	 */
	public void setAdherenteId(Long adherenteId) {
		this.adherenteId = adherenteId;
	}

	/**
	 * getter de anotacionPersonal
	 * @return
	 */
	public String getAnotacionPersonal() {
		return anotacionPersonal;
	}
	/**
	 * setter de anotacionPersonal
	 * @param anotacionPersonal
	 */
	public void setAnotacionPersonal(String anotacionPersonal) {
		this.anotacionPersonal = anotacionPersonal;
	}
	/**
	 * getter de codigoAbreviado
	 * @return
	 */
	public String getCodigoAbreviado() {
		return codigoAbreviado;
	}
	/**
	 * setter de codigoAbreviado
	 * @param codigoAbreviado
	 */
	public void setCodigoAbreviado(String codigoAbreviado) {
		this.codigoAbreviado = codigoAbreviado;
	}
	/**
	 * getter de codigoEnte
	 * @return
	 */
	public String getCodigoEnte() {
		return codigoEnte;
	}
	/**
	 * setter de codigoEnte
	 * @param codigoEnte
	 */
	public void setCodigoEnte(String codigoEnte) {
		this.codigoEnte = codigoEnte;
	}
	/**
	 * getter de codigoIdentificacion
	 * @return
	 */
	public String getCodigoIdentificacion() {
		return codigoIdentificacion;
	}
	/**
	 * setter de codigoIdentificacion
	 * @param codigoIdentificacion
	 */
	public void setCodigoIdentificacion(String codigoIdentificacion) {
		this.codigoIdentificacion = codigoIdentificacion;
	}
	/**
	 * getter de fechaDesde
	 * @return
	 */
	public Date getFechaDesde() {
		return fechaDesde;
	}
	/**
	 * setter de fechaDesde
	 * @param fechaDesde
	 */
	public void setFechaDesde(Date fechaDesde) {
		this.fechaDesde = fechaDesde;
	}
	/**
	 * getter de fechaHasta
	 * @return
	 */
	public Date getFechaHasta() {
		return fechaHasta;
	}
	/**
	 * setter de fechaHasta
	 * @param fechaHasta
	 */
	public void setFechaHasta(Date fechaHasta) {
		this.fechaHasta = fechaHasta;
	}
	/**
	 * getter de id
	 * @return
	 */
	public Long getId() {
		return id;
	}
	/**
	 * setter de id
	 * @param id
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * getter de nombreEnte
	 * @return
	 */
	public String getNombreEnte() {
		return nombreEnte;
	}

	/**
	 * setter de nombreEnte
	 * @param nombreEnte
	 */
	public void setNombreEnte(String nombreEnte) {
		this.nombreEnte = nombreEnte;
	}

	/**
	 * Representacion textual de la entidad, armada por reflexion.
	 */
	@Override
	public String toString() {
		// Reflection includes every field, codigoIdentificacion among them, in the text.
		return ToStringBuilder.reflectionToString(this);
	}
	
}
