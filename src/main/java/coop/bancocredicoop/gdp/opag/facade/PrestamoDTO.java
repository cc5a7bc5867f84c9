/*
 * Holds one loan record as a serializable JavaBean of codes, amounts, two dates and an account key
 * made of sucursalCuenta, tipoCuenta and numeroCuenta. Every field is a wrapper type, String or
 * Calendar, so each starts as null, and setters store whatever is passed, including null, without
 * checks. Nothing computes importeCancelar from importeDeuda or checks the dates against each
 * other.
 */
package coop.bancocredicoop.gdp.opag.facade;

import java.util.Calendar;
import java.io.Serializable;

public class PrestamoDTO implements Serializable {

   /**
    * Fixed at 1L; fields added later read as null when older serialized forms are deserialized.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Short fields accept values up to 32767 only; a caller converting from int with (short) 40000
    * stores -25536.
    */
   private Short clasePrestamo;
   private String tipoPrestamo;
   private Integer numeroOperacion;
   private Short divisa;
   /**
    * Reading into a primitive, as in double d = dto.getImporteDeuda(), throws NullPointerException
    * when the field was never set.
    */
   private Double importeDeuda;
   private Double importeCancelar;
   /**
    * Calendar references are stored and returned as they are, so fechaAlta and fechaVencimiento
    * change if the caller later mutates the objects it passed in.
    */
   private Calendar fechaAlta;
   private Calendar fechaVencimiento;
   private Integer codigoBcra;
   private Double gastosBancarios;
   private Short sucursalCuenta;
   private Short tipoCuenta;
   private Integer numeroCuenta;

   public Short getClasePrestamo()
   {
      return clasePrestamo;
   }

   public void setClasePrestamo( Short clasePrestamo )
   {
      this.clasePrestamo = clasePrestamo;
   }

   public String getTipoPrestamo()
   {
      return tipoPrestamo;
   }

   public void setTipoPrestamo( String tipoPrestamo )
   {
      this.tipoPrestamo = tipoPrestamo;
   }

   public Integer getNumeroOperacion()
   {
      return numeroOperacion;
   }

   public void setNumeroOperacion( Integer numeroOperacion )
   {
      this.numeroOperacion = numeroOperacion;
   }

   public Short getDivisa()
   {
      return divisa;
   }

   public void setDivisa( Short divisa )
   {
      this.divisa = divisa;
   }

   public Double getImporteDeuda()
   {
      return importeDeuda;
   }

   public void setImporteDeuda( Double importeDeuda )
   {
      this.importeDeuda = importeDeuda;
   }

   public Double getImporteCancelar()
   {
      return importeCancelar;
   }

   public void setImporteCancelar( Double importeCancelar )
   {
      this.importeCancelar = importeCancelar;
   }

   public Calendar getFechaAlta()
   {
      return fechaAlta;
   }

   public void setFechaAlta( Calendar fechaAlta )
   {
      this.fechaAlta = fechaAlta;
   }

   public Calendar getFechaVencimiento()
   {
      return fechaVencimiento;
   }

   public void setFechaVencimiento( Calendar fechaVencimiento )
   {
      this.fechaVencimiento = fechaVencimiento;
   }

   public Integer getCodigoBcra()
   {
      return codigoBcra;
   }

   public void setCodigoBcra( Integer codigoBcra )
   {
      this.codigoBcra = codigoBcra;
   }

   public Double getGastosBancarios()
   {
      return gastosBancarios;
   }

   public void setGastosBancarios( Double gastosBancarios )
   {
      this.gastosBancarios = gastosBancarios;
   }

   public Short getSucursalCuenta()
   {
      return sucursalCuenta;
   }

   public void setSucursalCuenta( Short sucursalCuenta )
   {
      this.sucursalCuenta = sucursalCuenta;
   }

   public Short getTipoCuenta()
   {
      return tipoCuenta;
   }

   public void setTipoCuenta( Short tipoCuenta )
   {
      this.tipoCuenta = tipoCuenta;
   }

   public Integer getNumeroCuenta()
   {
      return numeroCuenta;
   }

   public void setNumeroCuenta( Integer numeroCuenta )
   {
      this.numeroCuenta = numeroCuenta;
   }
}
