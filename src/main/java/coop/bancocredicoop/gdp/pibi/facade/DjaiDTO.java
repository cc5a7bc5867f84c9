/*
 * Holds estado, moneda, monto, montoAfectarDjai and numero as a serializable bean with unchecked
 * accessors.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class DjaiDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String estado;
   /**
    * An int, so moneda starts at 0 and cannot be null.
    */
   private int moneda;
   private Double monto;
   /**
    * Stored independently of monto, and nothing here compares the two; a null value throws
    * NullPointerException if unboxed to double.
    */
   private Double montoAfectarDjai;
   /**
    * numero is a String, so leading zeros are kept as given.
    */
   private String numero;

   public String getEstado()
   {
      return estado;
   }

   public void setEstado( String estado )
   {
      this.estado = estado;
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

   public Double getMontoAfectarDjai()
   {
      return montoAfectarDjai;
   }

   public void setMontoAfectarDjai( Double montoAfectarDjai )
   {
      this.montoAfectarDjai = montoAfectarDjai;
   }

   public String getNumero()
   {
      return numero;
   }

   public void setNumero( String numero )
   {
      this.numero = numero;
   }
}
