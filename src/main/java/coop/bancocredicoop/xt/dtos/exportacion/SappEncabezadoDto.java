/*
 * Carries a header record with a Long id, the Integers operacion and tipoOperacion, and an
 * acreedor string. It also holds DivisaDto and PaisDto references, the Doubles importeOriginal and
 * saldoAfectado, and three Dates: fechaIngreso, fechaVencimiento and fechaLimite. Accessors store
 * and return references without copies or validation, and SappDto pairs one of these headers with
 * its application list.
 */
package coop.bancocredicoop.xt.dtos.exportacion;

import coop.bancocredicoop.xt.dtos.modulos.PaisDto;
import coop.bancocredicoop.xt.dtos.modulos.DivisaDto;
import java.util.Date;
import java.io.Serializable;

public class SappEncabezadoDto implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * operacion and tipoOperacion are separate Integers; setting one never changes the other.
    */
   private Integer tipoOperacion;
   private DivisaDto divisa;
   private Date fechaIngreso;
   private PaisDto pais;
   /**
    * saldoAfectado is not computed from importeOriginal, so a saldoAfectado above importeOriginal
    * is accepted as given.
    */
   private Double saldoAfectado;

   private Long id;
   private Integer operacion;
   private String acreedor;
   private Double importeOriginal;
   private Date fechaVencimiento;
   /**
    * No ordering is enforced among the three dates, so a fechaLimite earlier than fechaIngreso is
    * stored as given.
    */
   private Date fechaLimite;

   public Long getId()
   {
      return id;
   }

   public void setId( Long id )
   {
      this.id = id;
   }

   public Integer getOperacion()
   {
      return operacion;
   }

   public void setOperacion( Integer operacion )
   {
      this.operacion = operacion;
   }

   public String getAcreedor()
   {
      return acreedor;
   }

   public void setAcreedor( String acreedor )
   {
      this.acreedor = acreedor;
   }

   public Double getImporteOriginal()
   {
      return importeOriginal;
   }

   public void setImporteOriginal( Double importeOriginal )
   {
      this.importeOriginal = importeOriginal;
   }

   public Date getFechaVencimiento()
   {
      return fechaVencimiento;
   }

   public void setFechaVencimiento( Date fechaVencimiento )
   {
      this.fechaVencimiento = fechaVencimiento;
   }

   public Date getFechaLimite()
   {
      return fechaLimite;
   }

   public void setFechaLimite( Date fechaLimite )
   {
      this.fechaLimite = fechaLimite;
   }

   public Integer getTipoOperacion()
   {
      return tipoOperacion;
   }

   public void setTipoOperacion( Integer tipoOperacion )
   {
      this.tipoOperacion = tipoOperacion;
   }

   public DivisaDto getDivisa()
   {
      return divisa;
   }

   /**
    * Stores the caller's DivisaDto itself, so later changes made to that object appear in this
    * header too.
    */
   public void setDivisa( DivisaDto divisa )
   {
      this.divisa = divisa;
   }

   public Date getFechaIngreso()
   {
      return fechaIngreso;
   }

   public void setFechaIngreso( Date fechaIngreso )
   {
      this.fechaIngreso = fechaIngreso;
   }

   public PaisDto getPais()
   {
      return pais;
   }

   public void setPais( PaisDto pais )
   {
      this.pais = pais;
   }

   public Double getSaldoAfectado()
   {
      return saldoAfectado;
   }

   public void setSaldoAfectado( Double saldoAfectado )
   {
      this.saldoAfectado = saldoAfectado;
   }
}
