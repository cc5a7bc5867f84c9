/*
 * Serializable holder of a currency's Long id, name, SWIFT code and the convenio flag. It offers
 * only plain getters and setters, with no checks or conversion.
 */
package coop.bancocredicoop.xt.dtos.modulos;

import java.io.Serializable;

public class DivisaDto implements Serializable {

   private static final long serialVersionUID = 1L;

   private Long id;
   private String nombre;
   private String swiftCode;
   /**
    * A primitive boolean, so a convenio never set reads as false rather than null, unlike the Long
    * id.
    */
   private boolean convenio;

   public Long getId()
   {
      return id;
   }

   public void setId( Long id )
   {
      this.id = id;
   }

   public String getNombre()
   {
      return nombre;
   }

   public void setNombre( String nombre )
   {
      this.nombre = nombre;
   }

   public String getSwiftCode()
   {
      return swiftCode;
   }

   public void setSwiftCode( String swiftCode )
   {
      this.swiftCode = swiftCode;
   }

   public boolean isConvenio()
   {
      return convenio;
   }

   public void setConvenio( boolean convenio )
   {
      this.convenio = convenio;
   }
}
