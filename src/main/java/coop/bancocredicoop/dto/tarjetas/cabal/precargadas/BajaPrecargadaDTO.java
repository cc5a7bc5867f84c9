/*
 * Carries a request to cancel a prepaid card: the card number and the cause, both plain strings
 * stored without checks or formatting.
 */
package coop.bancocredicoop.dto.tarjetas.cabal.precargadas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class BajaPrecargadaDTO implements DataTransferObject {

   private static final long serialVersionUID = 1L;

   private String numeroTarjeta;
   private String causa;
   
   public String getNumeroTarjeta() {
      return numeroTarjeta;
   }
   public void setNumeroTarjeta(String numeroTarjeta) {
      this.numeroTarjeta = numeroTarjeta;
   }
   
   public String getCausa() {
      return causa;
   }
   public void setCausa(String causa) {
      this.causa = causa;
   }
   
   
}
