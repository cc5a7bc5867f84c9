/*
 * Serializable bean of ten fields: text identifiers, two Integer codes, a date held as a String,
 * three float amounts and an int identifier. Accessors store and return values unchanged, with no
 * parsing or range checks.
 */
package coop.bancocredicoop.gdp.sapb.facade;

import java.io.Serializable;

public class PeAfecDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String numero;
   /**
    * banco and flete are boxed Integers and may be null.
    */
   private Integer banco;
   private Integer flete;
   private String condicion;
   /**
    * The date is a String, so its format is whatever the sender supplies; nothing here parses or
    * validates it.
    */
   private String fecha;
   /**
    * float amounts keep about seven significant digits: 1234567.89f is stored as 1234567.875, so
    * larger amounts lose cents.
    */
   private float importeAplic;
   private float saldo;
   private float gastos;
   private String documentacion3602;
   /**
    * Primitive int, so an unset identifier reads as 0.
    */
   private int idAfectaAplica;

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

   public String getFecha()
   {
      return fecha;
   }

   public void setFecha( String fecha )
   {
      this.fecha = fecha;
   }

   public float getImporteAplic()
   {
      return importeAplic;
   }

   public void setImporteAplic( float importeAplic )
   {
      this.importeAplic = importeAplic;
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

   public String getDocumentacion3602()
   {
      return documentacion3602;
   }

   public void setDocumentacion3602( String documentacion3602 )
   {
      this.documentacion3602 = documentacion3602;
   }

   public int getIdAfectaAplica()
   {
      return idAfectaAplica;
   }

   public void setIdAfectaAplica( int idAfectaAplica )
   {
      this.idAfectaAplica = idAfectaAplica;
   }
}
