/*
 * Holds the cuenta of an OrdenDePagoDTO: the three ...CuentaAcreditar fields, importeAcreditar,
 * two codes, gastosBancarios and a list of PermisoDeEmbarqueDTO entries. Every field is a boxed
 * value or a reference, so each may be null. No setter validates or copies its argument.
 */
package coop.bancocredicoop.gdp.opag.facade;

import java.util.List;
import java.io.Serializable;

public class CuentaDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private Short sucursalCuentaAcreditar;
   private String tipoCuentaAcreditar;
   /**
    * An Integer caps the number at 2147483647, unlike the Long account numbers in the nomi
    * package.
    */
   private Integer numeroCuentaAcreditar;
   /**
    * A boxed Double, so an unset amount is null rather than 0.0. Unboxing null throws
    * NullPointerException.
    */
   private Double importeAcreditar;
   private Short codigoInstrumento;
   private Integer codigoBcra;
   private Double gastosBancarios;
   /**
    * The list is stored by reference. Java serialization of this DTO needs a serializable list
    * such as ArrayList.
    */
   private List<PermisoDeEmbarqueDTO> permisosDeEmbarque;

   public Short getSucursalCuentaAcreditar()
   {
      return sucursalCuentaAcreditar;
   }

   public void setSucursalCuentaAcreditar( Short sucursalCuentaAcreditar )
   {
      this.sucursalCuentaAcreditar = sucursalCuentaAcreditar;
   }

   public String getTipoCuentaAcreditar()
   {
      return tipoCuentaAcreditar;
   }

   public void setTipoCuentaAcreditar( String tipoCuentaAcreditar )
   {
      this.tipoCuentaAcreditar = tipoCuentaAcreditar;
   }

   public Integer getNumeroCuentaAcreditar()
   {
      return numeroCuentaAcreditar;
   }

   public void setNumeroCuentaAcreditar( Integer numeroCuentaAcreditar )
   {
      this.numeroCuentaAcreditar = numeroCuentaAcreditar;
   }

   public Double getImporteAcreditar()
   {
      return importeAcreditar;
   }

   public void setImporteAcreditar( Double importeAcreditar )
   {
      this.importeAcreditar = importeAcreditar;
   }

   public Short getCodigoInstrumento()
   {
      return codigoInstrumento;
   }

   public void setCodigoInstrumento( Short codigoInstrumento )
   {
      this.codigoInstrumento = codigoInstrumento;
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

   public List<PermisoDeEmbarqueDTO> getPermisosDeEmbarque()
   {
      return permisosDeEmbarque;
   }

   public void setPermisosDeEmbarque( List<PermisoDeEmbarqueDTO> permisosDeEmbarque )
   {
      this.permisosDeEmbarque = permisosDeEmbarque;
   }
}
