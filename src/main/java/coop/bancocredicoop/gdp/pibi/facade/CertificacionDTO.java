/*
 * Holds one certification record as a serializable JavaBean: party and document identifiers, four
 * Calendar dates, and amounts. Setters store values as given and getters return them unchanged,
 * with no check on dates, amounts or codes. codExcepcionDJAI, entidadEmisora and moneda are
 * primitive ints and start at 0, while the Double and object fields start as null, so an unset
 * value can be told apart from a zero only in the wrapper fields.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.util.Calendar;
import java.io.Serializable;

public class CertificacionDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String beneficiario;
   /**
    * An int cannot be null, so a caller cannot tell an unset code from an explicit 0.
    */
   private int codExcepcionDJAI;
   private int entidadEmisora;
   private String estadoDJAI;
   /**
    * Each Calendar getter returns the stored object, and no order is enforced among the four
    * dates, so fechaVencimiento may fall before fechaEmision.
    */
   private Calendar fechaEmbarque;
   private Calendar fechaEmision;
   private Calendar fechaEntregaMercaderias;
   private Calendar fechaVencimiento;
   /**
    * importeAfectar and monto are stored independently; nothing here compares them.
    */
   private Double importeAfectar;
   private int moneda;
   /**
    * Unboxing getMonto() into a double throws NullPointerException while monto is still null.
    */
   private Double monto;
   private String numeroDespacho;
   private String numeroDJAI;

   public String getBeneficiario()
   {
      return beneficiario;
   }

   public void setBeneficiario( String beneficiario )
   {
      this.beneficiario = beneficiario;
   }

   public int getCodExcepcionDJAI()
   {
      return codExcepcionDJAI;
   }

   public void setCodExcepcionDJAI( int codExcepcionDJAI )
   {
      this.codExcepcionDJAI = codExcepcionDJAI;
   }

   public int getEntidadEmisora()
   {
      return entidadEmisora;
   }

   public void setEntidadEmisora( int entidadEmisora )
   {
      this.entidadEmisora = entidadEmisora;
   }

   public String getEstadoDJAI()
   {
      return estadoDJAI;
   }

   public void setEstadoDJAI( String estadoDJAI )
   {
      this.estadoDJAI = estadoDJAI;
   }

   public Calendar getFechaEmbarque()
   {
      return fechaEmbarque;
   }

   public void setFechaEmbarque( Calendar fechaEmbarque )
   {
      this.fechaEmbarque = fechaEmbarque;
   }

   public Calendar getFechaEmision()
   {
      return fechaEmision;
   }

   public void setFechaEmision( Calendar fechaEmision )
   {
      this.fechaEmision = fechaEmision;
   }

   public Calendar getFechaEntregaMercaderias()
   {
      return fechaEntregaMercaderias;
   }

   public void setFechaEntregaMercaderias( Calendar fechaEntregaMercaderias )
   {
      this.fechaEntregaMercaderias = fechaEntregaMercaderias;
   }

   public Calendar getFechaVencimiento()
   {
      return fechaVencimiento;
   }

   public void setFechaVencimiento( Calendar fechaVencimiento )
   {
      this.fechaVencimiento = fechaVencimiento;
   }

   public Double getImporteAfectar()
   {
      return importeAfectar;
   }

   public void setImporteAfectar( Double importeAfectar )
   {
      this.importeAfectar = importeAfectar;
   }

   public int getMoneda()
   {
      return moneda;
   }

   public void setMoneda( int moneda )
   {
      this.moneda = moneda;
   }

   public Double getMonto()
   {
      return monto;
   }

   public void setMonto( Double monto )
   {
      this.monto = monto;
   }

   public String getNumeroDespacho()
   {
      return numeroDespacho;
   }

   public void setNumeroDespacho( String numeroDespacho )
   {
      this.numeroDespacho = numeroDespacho;
   }

   public String getNumeroDJAI()
   {
      return numeroDJAI;
   }

   public void setNumeroDJAI( String numeroDJAI )
   {
      this.numeroDJAI = numeroDJAI;
   }
}
