/*
 * Gathers an applicant's data for opening a prepaid card account: name, personal and document
 * data, CUIT, address, phone, class, and account and card numbers, plus the outcome in altaOk,
 * error codes and messages. Several accessors reshape values instead of passing them through. The
 * combined name is split into surname and first name, and the birth date is parsed from yyyyMMdd
 * text. CUIT dashes are stripped, error codes are split on spaces, and the address floor and unit
 * are trimmed.
 */
package coop.bancocredicoop.dto.tarjetas.cabal.precargadas;

import com.dorberio.cbank.common.NumberFormaterCBK;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AltaPrecargadaDTO implements DataTransferObject {
   
   private static final long serialVersionUID = 1L;
   
   private String apellido;
   private String nombre;
   /**
    * Optional combined form surname/first name; when it is null, the getter rebuilds it from
    * apellido and nombre.
    */
   private String apellidoYNombre; 
   private String sexo;
   private String estadoCivil;
   private java.util.Date fechaNacimiento;
   private String tipoDocumento;
   private String numeroDocumento;
   private String provDocumento;
   private String cuit;
   private String msg4taLinea;
   private String profesion;
   private String clase;
   private String nroCuentaCabal;
   private String nroTarjeta;
   
   private String codigoError;
   private String[] codigoErrorArray;
   private List<String> msgErrorArray;
   /**
    * Starts false and stays false until a caller marks the opening as done.
    */
   private boolean altaOk = false;
   
   private String direccionNro;
   private String direccionCalle;
   private String direccionPiso;
   private String direccionDepto;
   private String direccionLocalidad;
   private String direccionPcia;
   private String direccionCodPostal;
   private String telefonoCodArea;
   private String telefonoNro;
   
   public String getApellido() {
      return apellido;
   }
   public void setApellido(String apellido) {
      this.apellido = apellido;
   }
   
   public String getNombre() {
      return nombre;
   }
   public void setNombre(String nombre) {
      this.nombre = nombre;
   }
   
   
   
   /**
    * Returns the stored combined name if set, otherwise joins surname and first name with a slash:
    * PEREZ and JUAN give PEREZ/JUAN. A null part appears as the text null.
    */
   public String getApellidoYNombre() {
      return this.apellidoYNombre != null ? this.apellidoYNombre : this.apellido + "/" + this.nombre;
   }
 
   /**
    * The argument must not be null, since contains is called on it. With a slash, the first part
    * becomes apellido and the second becomes nombre: PEREZ/JUAN gives PEREZ and JUAN. PEREZ/ gives
    * PEREZ and an empty nombre, because split drops trailing empty strings. Without a slash, only
    * the combined field changes and apellido and nombre keep their old values.
    */
   public void setApellidoYNombre(String apellidoYNombre) {
      this.apellidoYNombre = apellidoYNombre;
      if (apellidoYNombre.contains("/")) {
         String[] nombres = apellidoYNombre.split("/");
         this.apellido = nombres[0];
         this.nombre = nombres.length > 1 ? nombres[1] : "";
      }
   }
 
 

   public String getSexo() {
      return sexo;
   }
   public void setSexo(String sexo) {
      this.sexo = sexo;
   }
   
   public String getEstadoCivil() {
      return estadoCivil;
   }
   public void setEstadoCivil(String estadoCivil) {
      this.estadoCivil = estadoCivil;
   }
   
   public java.util.Date getFechaNacimiento() {
      return fechaNacimiento;
   }
   /**
    * Formats the birth date through DateTimeFormat.YYYYMMDD, so a birth date must have been set
    * first.
    */
   public String getFechaNacimientoStr() {
      return DateTimeFormat.YYYYMMDD.format(this.fechaNacimiento);
   }
   public void setFechaNacimiento(java.util.Date fechaNacimiento) {
      this.fechaNacimiento = fechaNacimiento;
   }
   /**
    * Concatenates the year with the month and day, each passed through
    * NumberFormaterCBK.formatField with width 2 and "0", then parses the result as yyyyMMdd text.
    */
   public void setFechaNacimiento(String anio, String mes, String dia) throws ParseException {
      setFechaNacimiento(anio + NumberFormaterCBK.formatField(mes, 2, "0") + NumberFormaterCBK.formatField(dia, 2, "0"));
   }
   /**
    * SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into the
    * next month or year instead of failing. Unparseable text throws ParseException, which the
    * catch rethrows unchanged.
    */
   public void setFechaNacimiento(String fecha) throws ParseException {
      DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
      try {
         this.fechaNacimiento = dateFormat.parse(fecha);
      } catch ( ParseException e ) {
         throw e; 
      }
   }
   
   public String getTipoDocumento() {
      return tipoDocumento;
   }
   public void setTipoDocumento(String tipoDocumento) {
      this.tipoDocumento = tipoDocumento;
   }
   
   public String getNumeroDocumento() {
      return numeroDocumento;
   }
   public void setNumeroDocumento(String numeroDocumento) {
      this.numeroDocumento = numeroDocumento;
   }
   
   public String getProvDocumento() {
      return provDocumento;
   }
   public void setProvDocumento(String provDocumento) {
      this.provDocumento = provDocumento;
   }
   
   public String getCuit() {
      return cuit;
   }
   /**
    * Removes every dash, so 20-12345678-3 becomes 20123456783. cuit must be set, or replace throws
    * NullPointerException.
    */
   public String getCuitSinGuiones() {
   	return cuit.replace("-", "");
   }
   public void setCuit(String cuit) {
      this.cuit = cuit;
   }
   
   public String getMsg4taLinea() {
      return msg4taLinea;
   }
   public void setMsg4taLinea(String msg4taLinea) {
      this.msg4taLinea = msg4taLinea;
   }

   /**
    * Returns profesion passed through NumberFormaterCBK.formatField with width 2 and "0", not the
    * raw stored value.
    */
   public String getProfesion() {
      return NumberFormaterCBK.formatField(this.profesion, 2, "0");
   }
   public void setProfesion(String profesion) {
      this.profesion = profesion;
   }
   
   public String getClase() {
      return clase;
   }
   public void setClase(String clase) {
      this.clase = clase;
   }
   
   public String getNroCuentaCabal() {
      return nroCuentaCabal;
   }
   public void setNroCuentaCabal(String nroCuentaCabal) {
      this.nroCuentaCabal = nroCuentaCabal;
   }
   
   
   public String getNroTarjeta() {
      return nroTarjeta;
   }
   public void setNroTarjeta(String nroTarjeta) {
      this.nroTarjeta = nroTarjeta;
   }
   
   public String getCodigoError() {
      return codigoError;
   }
   /**
    * Null becomes an empty codigoError and leaves codigoErrorArray as it was. Otherwise the
    * trimmed text is stored, and the array is split on single spaces from the untrimmed input:
    * "E01 E02" gives E01 and E02.
    */
   public void setCodigoError(String codigoError) {
      this.codigoError = codigoError == null ? "" : codigoError.trim();
      if (codigoError != null) {
         this.codigoErrorArray = codigoError.split(" ");
      }
   }
   
   /**
    * Lazily creates an empty list, so callers never get null and can add messages directly to the
    * returned list.
    */
   public List<String> getMsgErrorArray() {
      if (msgErrorArray == null) {
         msgErrorArray = new ArrayList<String>();
      }
      return msgErrorArray;
   }
   public void setMsgErrorArray(List<String> msgErrorArray) {
      this.msgErrorArray = msgErrorArray;
   }
   
   /**
    * Null until setCodigoError receives a non-null value.
    */
   public String[] getCodigoErrorArray() {
      return codigoErrorArray;
   }
   
   public boolean isAltaOk() {
      return altaOk;
   }
   public void setAltaOk(boolean altaOk) {
      this.altaOk = altaOk;
   }
   public String getDireccionNro() {
      return direccionNro;
   }
   public void setDireccionNro(String direccionNro) {
      this.direccionNro = direccionNro;
   }
   public String getDireccionCalle() {
      return direccionCalle;
   }
   public void setDireccionCalle(String direccionCalle) {
      this.direccionCalle = direccionCalle;
   }
   public String getDireccionPiso() {
      return direccionPiso;
   }
   public void setDireccionPiso(String direccionPiso) {
      // Trims the floor and keeps null as null; setDireccionDepto below does the same.
      this.direccionPiso = direccionPiso != null ? direccionPiso.trim() : null;
   }
   public String getDireccionDepto() {
      return direccionDepto;
   }
   public void setDireccionDepto(String direccionDepto) {
      this.direccionDepto = direccionDepto != null ? direccionDepto.trim() : null;
   }
   public String getDireccionLocalidad() {
      return direccionLocalidad;
   }
   public void setDireccionLocalidad(String direccionLocalidad) {
      this.direccionLocalidad = direccionLocalidad;
   }
   public String getDireccionPcia() {
      return direccionPcia;
   }
   public void setDireccionPcia(String direccionPcia) {
      this.direccionPcia = direccionPcia;
   }
   public String getDireccionCodPostal() {
      return direccionCodPostal;
   }
   public void setDireccionCodPostal(String direccionCodPostal) {
      this.direccionCodPostal = direccionCodPostal;
   }
   public String getTelefonoCodArea() {
      return telefonoCodArea;
   }
   public void setTelefonoCodArea(String telefonoCodArea) {
      this.telefonoCodArea = telefonoCodArea;
   }
   public String getTelefonoNro() {
      return telefonoNro;
   }
   public void setTelefonoNro(String telefonoNro) {
      this.telefonoNro = telefonoNro;
   }
   
   
}
