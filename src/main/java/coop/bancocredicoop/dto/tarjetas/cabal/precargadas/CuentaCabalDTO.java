/*
 * Describes an account for display: number, formatted number, name, status cause and description,
 * and block date. Setting the number also derives the formatted number, and getLabel joins the
 * formatted number with the name.
 */
package coop.bancocredicoop.dto.tarjetas.cabal.precargadas;

import com.dorberio.cbank.web.utils.AccountUtils;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class CuentaCabalDTO implements DataTransferObject {

   private static final long serialVersionUID = 1L;

   /**
    * Status code value "00", exposed as a public constant named ACTIVA.
    */
   public static final String ACTIVA = "00";
   
   private String numeroCuenta;
   private String numeroCuentaFormateada;
   private String nombreCuenta;
   private String causaEstado;
   private String descripcionEstado;
   private Date fechaBloqueo = null;

   public String getNumeroCuenta() {
      return numeroCuenta;
   }

   /**
    * Also recomputes numeroCuentaFormateada through AccountUtils.getFormattedAccount, overwriting
    * any value set before. A later setNumeroCuentaFormateada replaces it again, so the order of
    * the two setters decides the result.
    */
   public void setNumeroCuenta(String numeroCuenta) {
      this.numeroCuenta = numeroCuenta;
      this.numeroCuentaFormateada = AccountUtils.getFormattedAccount(this.numeroCuenta);
   }
   
   public String getNombreCuenta() {
      return nombreCuenta;
   }

   public String getNumeroCuentaFormateada() {
      return numeroCuentaFormateada;
   }

   public void setNumeroCuentaFormateada(String numeroCuentaFormateada) {
      this.numeroCuentaFormateada = numeroCuentaFormateada;
   }

   public void setNombreCuenta(String nombreCuenta) {
      this.nombreCuenta = nombreCuenta;
   }

   public String getCausaEstado() {
      return causaEstado;
   }

   public void setCausaEstado(String causaEstado) {
      this.causaEstado = causaEstado;
   }

   public String getDescripcionEstado() {
      return descripcionEstado;
   }

   public void setDescripcionEstado(String descripcionEstado) {
      this.descripcionEstado = descripcionEstado;
   }

   public Date getFechaBloqueo() {
      return fechaBloqueo;
   }

   public void setFechaBloqueo(Date fechaBloqueo) {
      this.fechaBloqueo = fechaBloqueo;
   }

   /**
    * Null parts become empty text: a null formatted number and the name CAJA give " : CAJA".
    */
   public String getLabel() {
      return (this.numeroCuentaFormateada != null ? this.numeroCuentaFormateada : "") + " : " + (this.nombreCuenta != null ? this.nombreCuenta : "");
   }
   
   
}
