/*
 * Holds a Long id alongside a String numero, an Integer banco, a condVenta string, a DivisaDto, a
 * Double saldoFob and a cumplido Date, each stored and returned without checks or copies.
 */
package coop.bancocredicoop.xt.dtos.exportacion;

import java.util.Date;
import coop.bancocredicoop.xt.dtos.modulos.DivisaDto;
import java.io.Serializable;

public class PermisoEmbarqueDto implements Serializable {

   private static final long serialVersionUID = 1L;

   private Long id;
   /**
    * numero is a String kept apart from the Long id; neither is derived from the other.
    */
   private String numero;
   private Integer banco;
   private String condVenta;
   /**
    * DivisaDto is kept by reference, so edits made through getDivisa affect every holder of that
    * same object.
    */
   private DivisaDto divisa;
   private Double saldoFob;
   /**
    * A mutable Date held by reference, so setTime on the returned value alters this DTO.
    */
   private Date cumplido;

   public Long getId()
   {
      return id;
   }

   public void setId( Long id )
   {
      this.id = id;
   }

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

   public String getCondVenta()
   {
      return condVenta;
   }

   public void setCondVenta( String condVenta )
   {
      this.condVenta = condVenta;
   }

   public DivisaDto getDivisa()
   {
      return divisa;
   }

   public void setDivisa( DivisaDto divisa )
   {
      this.divisa = divisa;
   }

   public Double getSaldoFob()
   {
      return saldoFob;
   }

   public void setSaldoFob( Double saldoFob )
   {
      this.saldoFob = saldoFob;
   }

   public Date getCumplido()
   {
      return cumplido;
   }

   public void setCumplido( Date cumplido )
   {
      this.cumplido = cumplido;
   }
}
