/*
 * Groups a SappEncabezadoDto header with a list of AplicacionDto entries named as pending; both
 * are held by reference.
 */
package coop.bancocredicoop.xt.dtos.exportacion;

import java.util.List;
import java.io.Serializable;

public class SappDto implements Serializable {

   private static final long serialVersionUID = 1L;

   private SappEncabezadoDto encabezado;
   /**
    * A null list and an empty list are two different states here; edits to the list returned by
    * the getter change this DTO's content.
    */
   private List<AplicacionDto> aplicaciconesC3602Pendientes;

   public SappEncabezadoDto getEncabezado()
   {
      return encabezado;
   }

   public void setEncabezado( SappEncabezadoDto encabezado )
   {
      this.encabezado = encabezado;
   }

   public List<AplicacionDto> getAplicaciconesC3602Pendientes()
   {
      return aplicaciconesC3602Pendientes;
   }

   public void setAplicaciconesC3602Pendientes( List<AplicacionDto> aplicaciconesC3602Pendientes )
   {
      this.aplicaciconesC3602Pendientes = aplicaciconesC3602Pendientes;
   }
}
