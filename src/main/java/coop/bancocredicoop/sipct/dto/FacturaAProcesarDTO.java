/*
 * Mutable, serializable bean for one invoice to process: enterprise code, voucher type, number,
 * date and sequence, and three amounts. Everything except the enterprise code is a String, so
 * nothing is parsed, validated or rounded here, and every field starts null.
 */
package coop.bancocredicoop.sipct.dto;

import java.io.Serializable;

public class FacturaAProcesarDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private Long codigoEmpresa;
   /**
    * The voucher date is free text with no format enforced.
    */
   private String fechaComprobante;
   /**
    * The amount is stored as text; arithmetic on it needs conversion outside this class.
    */
   private String montoComprobante;
   private String numeroComprobante;
   private String numeroSecuencia;
   /**
    * Text like the other amounts. Nothing here checks that it agrees with montoComprobante or
    * totalRetenido.
    */
   private String sumaComprobante;
   private String tipoComprobante;
   /**
    * The retained total is text as well and may be null.
    */
   private String totalRetenido;

   public Long getCodigoEmpresa()
   {
      return codigoEmpresa;
   }

   public void setCodigoEmpresa( Long codigoEmpresa )
   {
      this.codigoEmpresa = codigoEmpresa;
   }

   public String getFechaComprobante()
   {
      return fechaComprobante;
   }

   public void setFechaComprobante( String fechaComprobante )
   {
      this.fechaComprobante = fechaComprobante;
   }

   public String getMontoComprobante()
   {
      return montoComprobante;
   }

   public void setMontoComprobante( String montoComprobante )
   {
      this.montoComprobante = montoComprobante;
   }

   public String getNumeroComprobante()
   {
      return numeroComprobante;
   }

   public void setNumeroComprobante( String numeroComprobante )
   {
      this.numeroComprobante = numeroComprobante;
   }

   public String getNumeroSecuencia()
   {
      return numeroSecuencia;
   }

   public void setNumeroSecuencia( String numeroSecuencia )
   {
      this.numeroSecuencia = numeroSecuencia;
   }

   public String getSumaComprobante()
   {
      return sumaComprobante;
   }

   public void setSumaComprobante( String sumaComprobante )
   {
      this.sumaComprobante = sumaComprobante;
   }

   public String getTipoComprobante()
   {
      return tipoComprobante;
   }

   public void setTipoComprobante( String tipoComprobante )
   {
      this.tipoComprobante = tipoComprobante;
   }

   public String getTotalRetenido()
   {
      return totalRetenido;
   }

   public void setTotalRetenido( String totalRetenido )
   {
      this.totalRetenido = totalRetenido;
   }
}
