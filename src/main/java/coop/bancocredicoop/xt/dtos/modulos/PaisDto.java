/*
 * Serializable pair of a nullable Long id and a name, set and read through plain accessors with no
 * validation.
 */
package coop.bancocredicoop.xt.dtos.modulos;

import java.io.Serializable;

public class PaisDto implements Serializable {

   private static final long serialVersionUID = 1L;

   private Long id;
   private String nombre;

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
}
