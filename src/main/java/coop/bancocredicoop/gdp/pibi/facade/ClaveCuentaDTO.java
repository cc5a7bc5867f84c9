/*
 * Holds the parts of an account key (banco, filial, moneda, numeroCuenta and tipoCuenta) as a
 * serializable bean with plain accessors.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class ClaveCuentaDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * The short fields take -32768 to 32767, so setBanco((short) 40000) stores -25536; the numeric
    * fields start at 0 and tipoCuenta starts at null.
    */
   private short banco;
   private short filial;
   private short moneda;
   /**
    * An int, so an unset numeroCuenta reads as 0, not null.
    */
   private int numeroCuenta;
   private String tipoCuenta;

   public short getBanco()
   {
      return banco;
   }

   public void setBanco( short banco )
   {
      this.banco = banco;
   }

   public short getFilial()
   {
      return filial;
   }

   public void setFilial( short filial )
   {
      this.filial = filial;
   }

   public short getMoneda()
   {
      return moneda;
   }

   public void setMoneda( short moneda )
   {
      this.moneda = moneda;
   }

   public int getNumeroCuenta()
   {
      return numeroCuenta;
   }

   public void setNumeroCuenta( int numeroCuenta )
   {
      this.numeroCuenta = numeroCuenta;
   }

   public String getTipoCuenta()
   {
      return tipoCuenta;
   }

   public void setTipoCuenta( String tipoCuenta )
   {
      this.tipoCuenta = tipoCuenta;
   }
}
