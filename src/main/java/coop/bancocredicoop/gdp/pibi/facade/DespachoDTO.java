/*
 * Holds one despacho record as a serializable JavaBean: a currency code, three Calendar dates,
 * amounts, document numbers, proveedor and an exception code. All fields are wrapper types,
 * Calendar or String, so each starts as null, and getters return exactly what was set. No method
 * derives saldo from montoTotal and importeAfectado; each is stored independently.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.util.Calendar;
import java.io.Serializable;

public class DespachoDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * An Integer here, while DjaiDTO and CertificacionDTO keep moneda as a primitive int; copying a
    * null moneda into those through int unboxing throws NullPointerException.
    */
   private Integer moneda;
   /**
    * The three Calendar fields share references with callers and are not checked against each
    * other.
    */
   private Calendar fechaEmbarque;
   private Calendar fechaEntrega;
   private Calendar fechaOficializacion;
   private Double importeAfectado;
   /**
    * The accessors are named getINCOTERM and setINCOTERM, so JavaBeans introspection exposes the
    * property as INCOTERM, not incoterm, and name-based mappers must use that spelling.
    */
   private String incoterm;
   private Double montoTotal;
   private String numeroDespacho;
   private String numeroDjai;
   private String proveedor;
   private Double saldo;
   /**
    * An Integer, so it can hold null, which the int codExcepcionDJAI in CertificacionDTO cannot.
    */
   private Integer codExcepcionDJAI;

   public Integer getMoneda()
   {
      return moneda;
   }

   public void setMoneda( Integer moneda )
   {
      this.moneda = moneda;
   }

   public Calendar getFechaEmbarque()
   {
      return fechaEmbarque;
   }

   public void setFechaEmbarque( Calendar fechaEmbarque )
   {
      this.fechaEmbarque = fechaEmbarque;
   }

   public Calendar getFechaEntrega()
   {
      return fechaEntrega;
   }

   public void setFechaEntrega( Calendar fechaEntrega )
   {
      this.fechaEntrega = fechaEntrega;
   }

   public Calendar getFechaOficializacion()
   {
      return fechaOficializacion;
   }

   public void setFechaOficializacion( Calendar fechaOficializacion )
   {
      this.fechaOficializacion = fechaOficializacion;
   }

   public Double getImporteAfectado()
   {
      return importeAfectado;
   }

   public void setImporteAfectado( Double importeAfectado )
   {
      this.importeAfectado = importeAfectado;
   }

   public String getINCOTERM()
   {
      return incoterm;
   }

   public void setINCOTERM( String incoterm )
   {
      this.incoterm = incoterm;
   }

   public Double getMontoTotal()
   {
      return montoTotal;
   }

   public void setMontoTotal( Double montoTotal )
   {
      this.montoTotal = montoTotal;
   }

   public String getNumeroDespacho()
   {
      return numeroDespacho;
   }

   public void setNumeroDespacho( String numeroDespacho )
   {
      this.numeroDespacho = numeroDespacho;
   }

   public String getNumeroDjai()
   {
      return numeroDjai;
   }

   public void setNumeroDjai( String numeroDjai )
   {
      this.numeroDjai = numeroDjai;
   }

   public String getProveedor()
   {
      return proveedor;
   }

   public void setProveedor( String proveedor )
   {
      this.proveedor = proveedor;
   }

   public Double getSaldo()
   {
      return saldo;
   }

   public void setSaldo( Double saldo )
   {
      this.saldo = saldo;
   }

   public Integer getCodExcepcionDJAI()
   {
      return codExcepcionDJAI;
   }

   public void setCodExcepcionDJAI( Integer codExcepcionDJAI )
   {
      this.codExcepcionDJAI = codExcepcionDJAI;
   }
}
