/*
 * Serializable request bean taken by SapbFacade.crearInstancia, holding identifiers, an amount, a
 * balance, a currency code, date strings, a country, documentation text and two lists of
 * PeAplicDTO and PeAfecDTO items. Every accessor reads or writes its field directly, with no
 * validation, conversion or copying.
 */
package coop.bancocredicoop.gdp.sapb.facade;

import java.util.List;
import java.io.Serializable;

public class SapbDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Boxed Long, so it can be null when unset, unlike the primitive idOperacionSapb below.
    */
   private Long idPersona;
   /**
    * Primitive int: 0 is both the default and a possible value, so an unset id cannot be told
    * apart from 0.
    */
   private int idOperacionSapb;
   /**
    * numOpeOP and idOperacionBanca are boxed, so null means no value was set.
    */
   private Integer numOpeOP;
   private Long idOperacionBanca;
   private String acreedor;
   /**
    * Primitive float, defaulting to 0.0f when not set; the same holds for saldoAplicacion.
    */
   private float importeOriginal;
   /**
    * No range check is made on this int, and it defaults to 0.
    */
   private int moneda;
   /**
    * Dates travel as plain strings, so their format is whatever the caller writes and no parsing
    * happens here; the same holds for fechaEmbarcar.
    */
   private String fechaLiquidacion;
   private String fechaEmbarcar;
   private String paisAcreedor;
   private float saldoAplicacion;
   private String documentacionOtros;
   /**
    * Both lists may be null, and the setters keep the caller's list reference, so later changes to
    * that list show through this object.
    */
   private List<PeAplicDTO> pendienteEmbarqueAplicar;
   private List<PeAfecDTO> pendienteEmbarqueAfectado;

   public Long getIdPersona()
   {
      return idPersona;
   }

   public void setIdPersona( Long idPersona )
   {
      this.idPersona = idPersona;
   }

   public int getIdOperacionSapb()
   {
      return idOperacionSapb;
   }

   public void setIdOperacionSapb( int idOperacionSapb )
   {
      this.idOperacionSapb = idOperacionSapb;
   }

   public Integer getNumOpeOP()
   {
      return numOpeOP;
   }

   public void setNumOpeOP( Integer numOpeOP )
   {
      this.numOpeOP = numOpeOP;
   }

   public Long getIdOperacionBanca()
   {
      return idOperacionBanca;
   }

   public void setIdOperacionBanca( Long idOperacionBanca )
   {
      this.idOperacionBanca = idOperacionBanca;
   }

   public String getAcreedor()
   {
      return acreedor;
   }

   public void setAcreedor( String acreedor )
   {
      this.acreedor = acreedor;
   }

   public float getImporteOriginal()
   {
      return importeOriginal;
   }

   public void setImporteOriginal( float importeOriginal )
   {
      this.importeOriginal = importeOriginal;
   }

   public int getMoneda()
   {
      return moneda;
   }

   public void setMoneda( int moneda )
   {
      this.moneda = moneda;
   }

   public String getFechaLiquidacion()
   {
      return fechaLiquidacion;
   }

   public void setFechaLiquidacion( String fechaLiquidacion )
   {
      this.fechaLiquidacion = fechaLiquidacion;
   }

   public String getFechaEmbarcar()
   {
      return fechaEmbarcar;
   }

   public void setFechaEmbarcar( String fechaEmbarcar )
   {
      this.fechaEmbarcar = fechaEmbarcar;
   }

   public String getPaisAcreedor()
   {
      return paisAcreedor;
   }

   public void setPaisAcreedor( String paisAcreedor )
   {
      this.paisAcreedor = paisAcreedor;
   }

   public float getSaldoAplicacion()
   {
      return saldoAplicacion;
   }

   public void setSaldoAplicacion( float saldoAplicacion )
   {
      this.saldoAplicacion = saldoAplicacion;
   }

   public String getDocumentacionOtros()
   {
      return documentacionOtros;
   }

   public void setDocumentacionOtros( String documentacionOtros )
   {
      this.documentacionOtros = documentacionOtros;
   }

   public List<PeAplicDTO> getPendienteEmbarqueAplicar()
   {
      return pendienteEmbarqueAplicar;
   }

   /**
    * Accepts null or an empty list alike; the stored list is the one passed in.
    */
   public void setPendienteEmbarqueAplicar( List<PeAplicDTO> pendienteEmbarqueAplicar )
   {
      this.pendienteEmbarqueAplicar = pendienteEmbarqueAplicar;
   }

   public List<PeAfecDTO> getPendienteEmbarqueAfectado()
   {
      return pendienteEmbarqueAfectado;
   }

   public void setPendienteEmbarqueAfectado( List<PeAfecDTO> pendienteEmbarqueAfectado )
   {
      this.pendienteEmbarqueAfectado = pendienteEmbarqueAfectado;
   }
}
