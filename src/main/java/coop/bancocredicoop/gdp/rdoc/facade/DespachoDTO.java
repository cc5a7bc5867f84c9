/*
 * Serializable bean for one element of MsdDTO's despacho list, holding a currency code, two dates,
 * text identifiers, four Double amounts and a list of Strings for attached documents. Every field
 * is boxed or a reference, so any unset value is null. Accessors store and return values unchanged
 * and never check that the amounts agree with one another.
 */
package coop.bancocredicoop.gdp.rdoc.facade;

import java.util.Calendar;

import java.util.List;
import java.io.Serializable;

public class DespachoDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Integer here, while SolicitudPIBI keeps its divisa as a primitive short.
    */
   private Integer divisa;
   /**
    * Calendars are kept by reference, so changing the caller's instance later changes the stored
    * date.
    */
   private Calendar fechaEmbarque;
   private Calendar fechaOficializacion;
   private String incoterm;
   /**
    * Amounts are binary doubles: for example 0.1 + 0.2 gives 0.30000000000000004, so exact
    * equality between derived amounts cannot be relied on.
    */
   private Double montoTotal;
   private String numero;
   private String proveedor;
   private Double saldo;
   private Double importeAfectar;
   private Double montoAfectadoMonedaDespacho;
   /**
    * The setter keeps the caller's list itself; null and an empty list are distinct values.
    */
   private List<String> listaDeDocumentosAdjuntos;

   public Integer getDivisa()
   {
      return divisa;
   }

   public void setDivisa( Integer divisa )
   {
      this.divisa = divisa;
   }

   public Calendar getFechaEmbarque()
   {
      return fechaEmbarque;
   }

   public void setFechaEmbarque( Calendar fechaEmbarque )
   {
      this.fechaEmbarque = fechaEmbarque;
   }

   public Calendar getFechaOficializacion()
   {
      return fechaOficializacion;
   }

   public void setFechaOficializacion( Calendar fechaOficializacion )
   {
      this.fechaOficializacion = fechaOficializacion;
   }

   public String getIncoterm()
   {
      return incoterm;
   }

   public void setIncoterm( String incoterm )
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

   public String getNumero()
   {
      return numero;
   }

   public void setNumero( String numero )
   {
      this.numero = numero;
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

   public Double getImporteAfectar()
   {
      return importeAfectar;
   }

   public void setImporteAfectar( Double importeAfectar )
   {
      this.importeAfectar = importeAfectar;
   }

   public Double getMontoAfectadoMonedaDespacho()
   {
      return montoAfectadoMonedaDespacho;
   }

   public void setMontoAfectadoMonedaDespacho( Double montoAfectadoMonedaDespacho )
   {
      this.montoAfectadoMonedaDespacho = montoAfectadoMonedaDespacho;
   }

   public List<String> getListaDeDocumentosAdjuntos()
   {
      return listaDeDocumentosAdjuntos;
   }

   public void setListaDeDocumentosAdjuntos( List<String> listaDeDocumentosAdjuntos )
   {
      this.listaDeDocumentosAdjuntos = listaDeDocumentosAdjuntos;
   }
}
