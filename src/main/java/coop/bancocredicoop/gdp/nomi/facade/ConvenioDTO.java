/*
 * Carries the convenio part of SolicitudBancarizacionDTO: a nested CuentaDTO plus three codes. All
 * are boxed, so each can be null when unset.
 */
package coop.bancocredicoop.gdp.nomi.facade;

import java.io.Serializable;

public class ConvenioDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private CuentaDTO cuenta;
   /**
    * Short wrappers hold -32768 to 32767, so a code outside that range cannot be stored here.
    */
   private Short filial;
   private Short tipoDePersonal;
   /**
    * A Long, unlike the two Short codes beside it.
    */
   private Long tipoOperacionMasiva;

   public CuentaDTO getCuenta()
   {
      return cuenta;
   }

   public void setCuenta( CuentaDTO cuenta )
   {
      this.cuenta = cuenta;
   }

   public Short getFilial()
   {
      return filial;
   }

   public void setFilial( Short filial )
   {
      this.filial = filial;
   }

   public Short getTipoDePersonal()
   {
      return tipoDePersonal;
   }

   public void setTipoDePersonal( Short tipoDePersonal )
   {
      this.tipoDePersonal = tipoDePersonal;
   }

   public Long getTipoOperacionMasiva()
   {
      return tipoOperacionMasiva;
   }

   public void setTipoOperacionMasiva( Long tipoOperacionMasiva )
   {
      this.tipoOperacionMasiva = tipoOperacionMasiva;
   }
}
