/*
 * Serializable bean with most of PeAfecDTO's fields, including documentacion3602, declared in a
 * different order. In place of idAfectaAplica it adds documentacionFactura and documentacionPE.
 * Accessors only store and return values, and no rule ties importeAplic, saldo and gastos
 * together.
 */
package coop.bancocredicoop.gdp.sapb.facade;

import java.io.Serializable;

public class PeAplicDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String numero;
   /**
    * banco and flete are boxed and null when unset.
    */
   private Integer banco;
   /**
    * fecha is plain text; its format is not checked or converted here.
    */
   private String fecha;
   private Integer flete;
   private String condicion;
   /**
    * float cannot hold every integer above 2^24: 16777217 set here reads back as 16777216, so
    * large amounts are rounded.
    */
   private float saldo;
   private float gastos;
   private float importeAplic;
   /**
    * The three documentacion fields are free Strings and may be null.
    */
   private String documentacionFactura;
   private String documentacion3602;
   private String documentacionPE;

   public String getNumero()
   {
      return numero;
   }

   public void setNumero( String numero )
   {
      this.numero = numero;
   }

   public Integer getBanco()
   {
      return banco;
   }

   public void setBanco( Integer banco )
   {
      this.banco = banco;
   }

   public String getFecha()
   {
      return fecha;
   }

   public void setFecha( String fecha )
   {
      this.fecha = fecha;
   }

   public Integer getFlete()
   {
      return flete;
   }

   public void setFlete( Integer flete )
   {
      this.flete = flete;
   }

   public String getCondicion()
   {
      return condicion;
   }

   public void setCondicion( String condicion )
   {
      this.condicion = condicion;
   }

   public float getSaldo()
   {
      return saldo;
   }

   public void setSaldo( float saldo )
   {
      this.saldo = saldo;
   }

   public float getGastos()
   {
      return gastos;
   }

   public void setGastos( float gastos )
   {
      this.gastos = gastos;
   }

   public float getImporteAplic()
   {
      return importeAplic;
   }

   public void setImporteAplic( float importeAplic )
   {
      this.importeAplic = importeAplic;
   }

   public String getDocumentacionFactura()
   {
      return documentacionFactura;
   }

   public void setDocumentacionFactura( String documentacionFactura )
   {
      this.documentacionFactura = documentacionFactura;
   }

   public String getDocumentacion3602()
   {
      return documentacion3602;
   }

   public void setDocumentacion3602( String documentacion3602 )
   {
      this.documentacion3602 = documentacion3602;
   }

   public String getDocumentacionPE()
   {
      return documentacionPE;
   }

   public void setDocumentacionPE( String documentacionPE )
   {
      this.documentacionPE = documentacionPE;
   }
}
