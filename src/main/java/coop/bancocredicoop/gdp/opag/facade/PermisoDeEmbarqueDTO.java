/*
 * Holds one permiso de embarque record as a serializable JavaBean: dates, codes, several Double
 * amounts and invoice references, each behind a plain getter and setter. No method validates,
 * converts or derives a value, so each field holds exactly what the last setter stored, and the
 * wrapper-typed fields start as null. Getters hand back the stored Calendar and List references
 * themselves, so a caller that changes them changes this object.
 */
package coop.bancocredicoop.gdp.opag.facade;

import java.util.List;
import java.util.Calendar;
import java.io.Serializable;

public class PermisoDeEmbarqueDTO implements Serializable {

   /**
    * Fixed at 1L, so Java serialization matches streams by this value alone; changing a field's
    * type without changing it makes reading older streams fail with InvalidClassException.
    */
   private static final long serialVersionUID = 1L;

   private String estado;
   /**
    * Mutable Calendar shared with the caller: after setFechaVencimiento(c), a call to
    * c.add(Calendar.DAY_OF_MONTH, 1) also moves this date.
    */
   private Calendar fechaVencimiento;
   private Integer codigoBcra;
   private String relacion;
   private String numeroPermisoEmbarque;
   private Integer banco;
   private String cond;
   /**
    * Short caps the value at 32767; an int passed through (short) 40000 arrives as -25536.
    */
   private Short divisa;
   /**
    * Amounts are binary doubles, so totals built from them carry rounding; for example, 0.1 + 0.2
    * evaluates to 0.30000000000000004.
    */
   private Double saldoFobDisponible;
   private Double fleteSeguro;
   private Double importeAplicar;
   private Double gastosBancarios;
   /**
    * facturas and factura are separate fields: setting one leaves the other unchanged, and
    * getFacturas returns the same list object that was set, which may be null.
    */
   private List<String> facturas;
   /**
    * importeAplicarFi, importeAplicarPrefi and importeAplicarCta are stored independently of
    * importeAplicar; nothing here relates or sums them.
    */
   private Double importeAplicarFi;
   private Double importeAplicarPrefi;
   private Double importeAplicarCta;
   private String factura;

   public String getEstado()
   {
      return estado;
   }

   public void setEstado( String estado )
   {
      this.estado = estado;
   }

   public Calendar getFechaVencimiento()
   {
      return fechaVencimiento;
   }

   public void setFechaVencimiento( Calendar fechaVencimiento )
   {
      this.fechaVencimiento = fechaVencimiento;
   }

   public Integer getCodigoBcra()
   {
      return codigoBcra;
   }

   public void setCodigoBcra( Integer codigoBcra )
   {
      this.codigoBcra = codigoBcra;
   }

   public String getRelacion()
   {
      return relacion;
   }

   public void setRelacion( String relacion )
   {
      this.relacion = relacion;
   }

   public String getNumeroPermisoEmbarque()
   {
      return numeroPermisoEmbarque;
   }

   public void setNumeroPermisoEmbarque( String numeroPermisoEmbarque )
   {
      this.numeroPermisoEmbarque = numeroPermisoEmbarque;
   }

   public Integer getBanco()
   {
      return banco;
   }

   public void setBanco( Integer banco )
   {
      this.banco = banco;
   }

   public String getCond()
   {
      return cond;
   }

   public void setCond( String cond )
   {
      this.cond = cond;
   }

   public Short getDivisa()
   {
      return divisa;
   }

   public void setDivisa( Short divisa )
   {
      this.divisa = divisa;
   }

   public Double getSaldoFobDisponible()
   {
      return saldoFobDisponible;
   }

   public void setSaldoFobDisponible( Double saldoFobDisponible )
   {
      this.saldoFobDisponible = saldoFobDisponible;
   }

   public Double getFleteSeguro()
   {
      return fleteSeguro;
   }

   public void setFleteSeguro( Double fleteSeguro )
   {
      this.fleteSeguro = fleteSeguro;
   }

   public Double getImporteAplicar()
   {
      return importeAplicar;
   }

   public void setImporteAplicar( Double importeAplicar )
   {
      this.importeAplicar = importeAplicar;
   }

   public Double getGastosBancarios()
   {
      return gastosBancarios;
   }

   public void setGastosBancarios( Double gastosBancarios )
   {
      this.gastosBancarios = gastosBancarios;
   }

   public List<String> getFacturas()
   {
      return facturas;
   }

   public void setFacturas( List<String> facturas )
   {
      this.facturas = facturas;
   }

   public Double getImporteAplicarFi()
   {
      return importeAplicarFi;
   }

   public void setImporteAplicarFi( Double importeAplicarFi )
   {
      this.importeAplicarFi = importeAplicarFi;
   }

   public Double getImporteAplicarPrefi()
   {
      return importeAplicarPrefi;
   }

   public void setImporteAplicarPrefi( Double importeAplicarPrefi )
   {
      this.importeAplicarPrefi = importeAplicarPrefi;
   }

   public Double getImporteAplicarCta()
   {
      return importeAplicarCta;
   }

   public void setImporteAplicarCta( Double importeAplicarCta )
   {
      this.importeAplicarCta = importeAplicarCta;
   }

   public String getFactura()
   {
      return factura;
   }

   public void setFactura( String factura )
   {
      this.factura = factura;
   }
}
