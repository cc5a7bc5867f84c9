/*
 * Serializable bean listed in MessageBuscarConvenios results, holding idConvenio, filialConvenio
 * and a three-part account made of cuentaEmpresaSistema, cuentaEmpresaSuc and cuentaEmpresaNumero.
 */
package coop.bancocredicoop.masivas.dto.xsd;

import java.io.Serializable;

public class ConvenioDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * All fields are boxed, so any of them may be null when the service leaves it out, and unboxing
    * such a null throws NullPointerException.
    */
   private Long idConvenio;
   private Integer filialConvenio;
   /**
    * The account parts are kept as separate fields, and no combined form is built here.
    */
   private String cuentaEmpresaSistema;
   private Integer cuentaEmpresaSuc;
   private Long cuentaEmpresaNumero;

   public Long getIdConvenio()
   {
      return idConvenio;
   }

   public void setIdConvenio( Long idConvenio )
   {
      this.idConvenio = idConvenio;
   }

   public Integer getFilialConvenio()
   {
      return filialConvenio;
   }

   public void setFilialConvenio( Integer filialConvenio )
   {
      this.filialConvenio = filialConvenio;
   }

   public String getCuentaEmpresaSistema()
   {
      return cuentaEmpresaSistema;
   }

   public void setCuentaEmpresaSistema( String cuentaEmpresaSistema )
   {
      this.cuentaEmpresaSistema = cuentaEmpresaSistema;
   }

   public Integer getCuentaEmpresaSuc()
   {
      return cuentaEmpresaSuc;
   }

   public void setCuentaEmpresaSuc( Integer cuentaEmpresaSuc )
   {
      this.cuentaEmpresaSuc = cuentaEmpresaSuc;
   }

   public Long getCuentaEmpresaNumero()
   {
      return cuentaEmpresaNumero;
   }

   public void setCuentaEmpresaNumero( Long cuentaEmpresaNumero )
   {
      this.cuentaEmpresaNumero = cuentaEmpresaNumero;
   }
}
