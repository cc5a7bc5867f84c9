/*
 * Collects a card, load amounts and the operation codes for an online load. The operation and
 * sub-operation codes have no setters. They are set only by the named methods below, which store
 * fixed numbers, and they stay null until one of those methods is called.
 */
package coop.bancocredicoop.dto.tarjetas.cabal.precargadas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CargaOnlineDTO implements DataTransferObject{
   
   private static final long serialVersionUID = 1L;
   
   private String tarjeta;
   private Double importeCarga;
   private Double impoirteCargaRetiro;
   private Integer codOperacion;
   private Integer subCodOperacion;
   private Integer codError;
   
   public String getTarjeta() {
      return tarjeta;
   }
   public void setTarjeta(String tarjeta) {
      this.tarjeta = tarjeta;
   }
   public Double getImporteCarga() {
      return importeCarga;
   }
   public void setImporteCarga(Double importeCarga) {
      this.importeCarga = importeCarga;
   }
   public Double getImpoirteCargaRetiro() {
      return impoirteCargaRetiro;
   }
   public void setImpoirteCargaRetiro(Double impoirteCargaRetiro) {
      this.impoirteCargaRetiro = impoirteCargaRetiro;
   }
   public Integer getCodOperacion() {
      return codOperacion;
   }
   public Integer getSubCodOperacion() {
      return subCodOperacion;
   }
   public Integer getCodError() {
      return codError;
   }
   public void setCodError(Integer codError) {
      this.codError = codError;
   }
   
   /**
    * Stores 63 in codOperacion. setDescarga stores 62 in the same field, so whichever is called
    * last wins.
    */
   public void setCarga() {
      this.codOperacion = 63;
   }
   
   public void setDescarga() {
      this.codOperacion = 62;
   }
   
   /**
    * Stores 70 in subCodOperacion, while the two account variants below store 29 in the same
    * field; the last call wins.
    */
   public void setTarjetaATarjeta() {
      this.subCodOperacion = 70;
   }

   public void setTarjetaACuenta() {
      this.subCodOperacion = 29;
   }
   
   public void setCuentaATarjeta() {
      this.subCodOperacion = 29;
   }
   
   
}
