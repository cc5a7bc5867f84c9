/*
 * Serializable carrier of one account's key values and the settings attached to it. It holds tipo,
 * casa and numero as ints, the cuentaComExt flag, several String identifiers, the
 * acredAutomaticaEnCuenta code and the date the enabling last changed. Each field has a plain
 * getter and setter with no checks or conversion.
 */
package coop.bancocredicoop.xt.dtos.personas;

import java.io.Serializable;
import java.util.Date;

public class CuentaDto implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * The int fields default to 0 when never set, so a zero tipo, casa or numero can't be told
    * apart from one that was never filled in.
    */
   private int tipo;
   private int casa;
   private int numero;
   private boolean cuentaComExt;
   private String idCtaCrecer;
   /**
    * An int code rather than an enum type, so any int is accepted; nothing here limits its range.
    */
   private int acredAutomaticaEnCuenta;
   /**
    * The setter stores the caller's Date object itself and the getter returns that same object, so
    * changing it outside also changes this DTO.
    */
   private Date fechaCambioHabilitacion;
   private String idConceptoExportacion;
   private String idConceptoOpEspeciales;
   private String idCtaCrecerGastos;

   public int getTipo()
   {
      return tipo;
   }

   public void setTipo( int tipo )
   {
      this.tipo = tipo;
   }

   public int getCasa()
   {
      return casa;
   }

   public void setCasa( int casa )
   {
      this.casa = casa;
   }

   public int getNumero()
   {
      return numero;
   }

   public void setNumero( int numero )
   {
      this.numero = numero;
   }

   public boolean isCuentaComExt()
   {
      return cuentaComExt;
   }

   public void setCuentaComExt( boolean cuentaComExt )
   {
      this.cuentaComExt = cuentaComExt;
   }

   public String getIdCtaCrecer()
   {
      return idCtaCrecer;
   }

   public void setIdCtaCrecer( String idCtaCrecer )
   {
      this.idCtaCrecer = idCtaCrecer;
   }

   public int getAcredAutomaticaEnCuenta()
   {
      return acredAutomaticaEnCuenta;
   }

   public void setAcredAutomaticaEnCuenta( int acredAutomaticaEnCuenta )
   {
      this.acredAutomaticaEnCuenta = acredAutomaticaEnCuenta;
   }

   public Date getFechaCambioHabilitacion()
   {
      return fechaCambioHabilitacion;
   }

   public void setFechaCambioHabilitacion( Date fechaCambioHabilitacion )
   {
      this.fechaCambioHabilitacion = fechaCambioHabilitacion;
   }

   public String getIdConceptoExportacion()
   {
      return idConceptoExportacion;
   }

   public void setIdConceptoExportacion( String idConceptoExportacion )
   {
      this.idConceptoExportacion = idConceptoExportacion;
   }

   public String getIdConceptoOpEspeciales()
   {
      return idConceptoOpEspeciales;
   }

   public void setIdConceptoOpEspeciales( String idConceptoOpEspeciales )
   {
      this.idConceptoOpEspeciales = idConceptoOpEspeciales;
   }

   public String getIdCtaCrecerGastos()
   {
      return idCtaCrecerGastos;
   }

   public void setIdCtaCrecerGastos( String idCtaCrecerGastos )
   {
      this.idCtaCrecerGastos = idCtaCrecerGastos;
   }
}
