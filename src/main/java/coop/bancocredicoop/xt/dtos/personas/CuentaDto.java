package coop.bancocredicoop.xt.dtos.personas;

import java.io.Serializable;

public class CuentaDto implements Serializable {

   private static final long serialVersionUID = 1L;

   private int tipo;
   private int casa;
   private int numero;
   private boolean cuentaComExt;

   public int getTipo()
   {
      return tipo;
   }

   public void setTipo( int tipo )
   {
      this.tipo = tipo;
   }

   public int getCasa()
   {
      return casa;
   }

   public void setCasa( int casa )
   {
      this.casa = casa;
   }

   public int getNumero()
   {
      return numero;
   }

   public void setNumero( int numero )
   {
      this.numero = numero;
   }

   public boolean isCuentaComExt()
   {
      return cuentaComExt;
   }

   public void setCuentaComExt( boolean cuentaComExt )
   {
      this.cuentaComExt = cuentaComExt;
   }
}
