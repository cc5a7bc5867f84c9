/*
 * Holds two nullable strings, claveBup and nombre, behind accessors that store and return each
 * value unchanged, with no trimming or checks.
 */
package coop.bancocredicoop.sipct.dto;

import java.io.Serializable;

public class FirmanteDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String claveBup;
   private String nombre;

   public String getClaveBup()
   {
      return claveBup;
   }

   public void setClaveBup( String claveBup )
   {
      this.claveBup = claveBup;
   }

   public String getNombre()
   {
      return nombre;
   }

   public void setNombre( String nombre )
   {
      this.nombre = nombre;
   }
}
