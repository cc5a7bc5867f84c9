/*
 * Request payload passed to RdocFacade.crearInstancia. It holds scalar fields describing the
 * record, a nested ClaveBupDTO key and a list of DespachoDTO elements, all as boxed or reference
 * types, so any value not set is null. Accessors only store and return values, and nothing here
 * relates saldo to importeOriginal or to the despacho amounts. The fields sit in two groups, and
 * the first group's accessors come last in the class.
 */
package coop.bancocredicoop.gdp.rdoc.facade;

import java.util.List;
import java.util.Calendar;
import java.io.Serializable;

public class MsdDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Double amounts are held as binary floating point, so decimals like 0.1 are stored only
    * approximately.
    */
   private Double importeOriginal;
   private String numero;
   private String proveedorMsd;
   private String razonSocial;
   private Double saldo;

   /**
    * Nested key object kept by reference, so edits to it after setClaveBup show up in this
    * request.
    */
   private ClaveBupDTO claveBup;
   private Long idPersona;
   private String numeroDeInscripcion;
   private Integer divisa;
   /**
    * Both dates are mutable Calendars stored by reference, not copied.
    */
   private Calendar fechaDeVencimiento;
   private Calendar fechaPago;
   /**
    * idOperacionBanca and numeroDeOperacion are separate Long values, and neither is derived from
    * the other here.
    */
   private Long idOperacionBanca;
   private Long numeroDeOperacion;
   /**
    * Boxed Short, so an unset branch is null rather than 0, unlike SolicitudPIBI's primitive
    * sucursalReferencia.
    */
   private Short sucursalDeReferencia;
   /**
    * Stays null until setDespacho is called; the setter keeps the caller's list itself.
    */
   private List<DespachoDTO> despacho;

   public ClaveBupDTO getClaveBup()
   {
      return claveBup;
   }

   public void setClaveBup( ClaveBupDTO claveBup )
   {
      this.claveBup = claveBup;
   }

   public Long getIdPersona()
   {
      return idPersona;
   }

   public void setIdPersona( Long idPersona )
   {
      this.idPersona = idPersona;
   }

   public String getNumeroDeInscripcion()
   {
      return numeroDeInscripcion;
   }

   public void setNumeroDeInscripcion( String numeroDeInscripcion )
   {
      this.numeroDeInscripcion = numeroDeInscripcion;
   }

   public Integer getDivisa()
   {
      return divisa;
   }

   public void setDivisa( Integer divisa )
   {
      this.divisa = divisa;
   }

   public Calendar getFechaDeVencimiento()
   {
      return fechaDeVencimiento;
   }

   public void setFechaDeVencimiento( Calendar fechaDeVencimiento )
   {
      this.fechaDeVencimiento = fechaDeVencimiento;
   }

   public Calendar getFechaPago()
   {
      return fechaPago;
   }

   public void setFechaPago( Calendar fechaPago )
   {
      this.fechaPago = fechaPago;
   }

   public Long getIdOperacionBanca()
   {
      return idOperacionBanca;
   }

   public void setIdOperacionBanca( Long idOperacionBanca )
   {
      this.idOperacionBanca = idOperacionBanca;
   }

   public Long getNumeroDeOperacion()
   {
      return numeroDeOperacion;
   }

   public void setNumeroDeOperacion( Long numeroDeOperacion )
   {
      this.numeroDeOperacion = numeroDeOperacion;
   }

   public Short getSucursalDeReferencia()
   {
      return sucursalDeReferencia;
   }

   public void setSucursalDeReferencia( Short sucursalDeReferencia )
   {
      this.sucursalDeReferencia = sucursalDeReferencia;
   }

   public List<DespachoDTO> getDespacho()
   {
      return despacho;
   }

   public void setDespacho( List<DespachoDTO> despacho )
   {
      this.despacho = despacho;
   }

   public Double getImporteOriginal()
   {
      return importeOriginal;
   }

   public void setImporteOriginal( Double importeOriginal )
   {
      this.importeOriginal = importeOriginal;
   }

   /**
    * numero is a String, so any leading zeros are kept as sent.
    */
   public String getNumero()
   {
      return numero;
   }

   public void setNumero( String numero )
   {
      this.numero = numero;
   }

   public String getProveedorMsd()
   {
      return proveedorMsd;
   }

   public void setProveedorMsd( String proveedorMsd )
   {
      this.proveedorMsd = proveedorMsd;
   }

   public String getRazonSocial()
   {
      return razonSocial;
   }

   public void setRazonSocial( String razonSocial )
   {
      this.razonSocial = razonSocial;
   }

   public Double getSaldo()
   {
      return saldo;
   }

   public void setSaldo( Double saldo )
   {
      this.saldo = saldo;
   }
}
