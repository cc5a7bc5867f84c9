/*
 * Carries one application record: a Long id, an Integer banco, an embarque string, the Double
 * amounts importeFob, importeFlete and saldoPermisoEmbarque, and a fechaCumplido Date. SappDto
 * holds a list of these as its pending applications.
 */
package coop.bancocredicoop.xt.dtos.exportacion;

import java.util.Date;
import java.io.Serializable;

public class AplicacionDto implements Serializable {

   private static final long serialVersionUID = 1L;

   private Long id;
   private Integer banco;
   private String embarque;
   private Double importeFob;
   private Double importeFlete;
   /**
    * The balance is set on its own and never derived here from importeFob or importeFlete, so the
    * three values may disagree.
    */
   private Double saldoPermisoEmbarque;
   /**
    * Date is mutable and kept by reference: the getter returns the same object, so calling setTime
    * on it changes this DTO.
    */
   private Date fechaCumplido;

   public Long getId()
   {
      return id;
   }

   public void setId( Long id )
   {
      this.id = id;
   }

   public Integer getBanco()
   {
      return banco;
   }

   public void setBanco( Integer banco )
   {
      this.banco = banco;
   }

   public String getEmbarque()
   {
      return embarque;
   }

   public void setEmbarque( String embarque )
   {
      this.embarque = embarque;
   }

   public Double getImporteFob()
   {
      return importeFob;
   }

   public void setImporteFob( Double importeFob )
   {
      this.importeFob = importeFob;
   }

   public Double getImporteFlete()
   {
      return importeFlete;
   }

   public void setImporteFlete( Double importeFlete )
   {
      this.importeFlete = importeFlete;
   }

   public Double getSaldoPermisoEmbarque()
   {
      return saldoPermisoEmbarque;
   }

   public void setSaldoPermisoEmbarque( Double saldoPermisoEmbarque )
   {
      this.saldoPermisoEmbarque = saldoPermisoEmbarque;
   }

   public Date getFechaCumplido()
   {
      return fechaCumplido;
   }

   public void setFechaCumplido( Date fechaCumplido )
   {
      this.fechaCumplido = fechaCumplido;
   }
}
