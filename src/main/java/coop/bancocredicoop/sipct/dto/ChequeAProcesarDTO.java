/*
 * Mutable, serializable bean for one cheque to process: beneficiary cuit and name, payment date,
 * amount, enterprise and withdrawal branch ids, and a record id. Setters store values unchecked,
 * and every field starts null.
 */
package coop.bancocredicoop.sipct.dto;

import java.io.Serializable;

public class ChequeAProcesarDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String cuitBeneficiario;
   /**
    * The date is free text; its format is set by whoever fills it.
    */
   private String fechaPago;
   private Long idEmpresa;
   private Long idFilialRetiro;
   /**
    * An Integer, unlike the Long ids next to it.
    */
   private Integer idRegistro;
   /**
    * The amount is kept as text, so no rounding or parsing happens here; callers must convert it
    * themselves.
    */
   private String importe;
   private String nombreBeneficiario;

   public String getCuitBeneficiario()
   {
      return cuitBeneficiario;
   }

   public void setCuitBeneficiario( String cuitBeneficiario )
   {
      this.cuitBeneficiario = cuitBeneficiario;
   }

   public String getFechaPago()
   {
      return fechaPago;
   }

   public void setFechaPago( String fechaPago )
   {
      this.fechaPago = fechaPago;
   }

   public Long getIdEmpresa()
   {
      return idEmpresa;
   }

   public void setIdEmpresa( Long idEmpresa )
   {
      this.idEmpresa = idEmpresa;
   }

   public Long getIdFilialRetiro()
   {
      return idFilialRetiro;
   }

   public void setIdFilialRetiro( Long idFilialRetiro )
   {
      this.idFilialRetiro = idFilialRetiro;
   }

   public Integer getIdRegistro()
   {
      return idRegistro;
   }

   public void setIdRegistro( Integer idRegistro )
   {
      this.idRegistro = idRegistro;
   }

   public String getImporte()
   {
      return importe;
   }

   public void setImporte( String importe )
   {
      this.importe = importe;
   }

   public String getNombreBeneficiario()
   {
      return nombreBeneficiario;
   }

   public void setNombreBeneficiario( String nombreBeneficiario )
   {
      this.nombreBeneficiario = nombreBeneficiario;
   }
}
