/*
 * Holds one movement of a prepaid card: date, description, operation number, debit and credit
 * amounts, movement type and currency, and adjustment, status and rejection codes with their
 * descriptions. It has only accessors and does no checks or conversions.
 */
package coop.bancocredicoop.dto.tarjetas.cabal.precargadas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class MovimientoPrecargadaDTO implements DataTransferObject {

   private static final long serialVersionUID = 1L;
   
   private Date fecha;
	private String descripcion;
	private String nroOperacion;
	/**
	 * debito and credito are separate nullable Doubles, and each stays null when not set.
	 */
	private Double debito;
	private Double credito;

	private Long aTipoMovimiento;
	private String aMoneda;

	/**
	 * The cd-prefixed fields are plain strings stored exactly as given.
	 */
	private String cdDescAjuste;
	private String cdCodigoEstado;
	private String cdDescEstado;
	private String cdCodigoRech;
	private String cdMotivoRech;
	
	/**
	 * Explicit public no-arg constructor. If another constructor is added, Java drops the implicit
	 * default one, so this keeps a no-arg form available.
	 */
	public MovimientoPrecargadaDTO () {
	}

   public Date getFecha() {
      return fecha;
   }

   public void setFecha(Date fecha) {
      this.fecha = fecha;
   }

   public String getDescripcion() {
      return descripcion;
   }

   public void setDescripcion(String descripcion) {
      this.descripcion = descripcion;
   }

   public String getNroOperacion() {
      return nroOperacion;
   }

   public void setNroOperacion(String nroOperacion) {
      this.nroOperacion = nroOperacion;
   }

   public Double getDebito() {
      return debito;
   }

   public void setDebito(Double debito) {
      this.debito = debito;
   }

   public Double getCredito() {
      return credito;
   }

   public void setCredito(Double credito) {
      this.credito = credito;
   }

   /**
    * Named with a lower-case a, which JavaBeans introspection maps to the property
    * aTipoMovimiento. Renaming it getATipoMovimiento would change the property name to
    * ATipoMovimiento; getaMoneda follows the same pattern.
    */
   public Long getaTipoMovimiento() {
      return aTipoMovimiento;
   }

   public void setaTipoMovimiento(Long aTipoMovimiento) {
      this.aTipoMovimiento = aTipoMovimiento;
   }

   public String getaMoneda() {
      return aMoneda;
   }

   public void setaMoneda(String aMoneda) {
      this.aMoneda = aMoneda;
   }

   public String getCdDescAjuste() {
      return cdDescAjuste;
   }

   public void setCdDescAjuste(String cdDescAjuste) {
      this.cdDescAjuste = cdDescAjuste;
   }

   public String getCdCodigoEstado() {
      return cdCodigoEstado;
   }

   public void setCdCodigoEstado(String cdCodigoEstado) {
      this.cdCodigoEstado = cdCodigoEstado;
   }

   public String getCdDescEstado() {
      return cdDescEstado;
   }

   public void setCdDescEstado(String cdDescEstado) {
      this.cdDescEstado = cdDescEstado;
   }

   public String getCdCodigoRech() {
      return cdCodigoRech;
   }

   public void setCdCodigoRech(String cdCodigoRech) {
      this.cdCodigoRech = cdCodigoRech;
   }
   
   public String getCdMotivoRech() {
      return cdMotivoRech;
   }

   public void setCdMotivoRech(String cdMotivoRech) {
      this.cdMotivoRech = cdMotivoRech;
   }
	
	
	
}
