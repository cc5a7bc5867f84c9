/*
 * Request sent through NomiFacade.crearInstancia: one ContactoDTO, one ConvenioDTO, identifying
 * ids, the usuarioBanca name and a list of RegistroDTO rows. Fields are set through plain setters
 * with no checks, and the nested objects and the list are held by reference.
 */
package coop.bancocredicoop.gdp.nomi.facade;

import java.util.List;
import java.io.Serializable;

public class SolicitudBancarizacionDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private ContactoDTO contacto;
   private ConvenioDTO convenio;
   /**
    * Boxed ids, null until set.
    */
   private Long idOperacionBanca;
   private Long idPersona;
   /**
    * Java serialization of this DTO needs the stored List to be a serializable implementation such
    * as ArrayList. A null list is kept as null.
    */
   private List<RegistroDTO> registros;
   /**
    * Primitive, so it reads false unless set to true.
    */
   private boolean indicadorExtranjeros;
   private String usuarioBanca;

   public ContactoDTO getContacto()
   {
      return contacto;
   }

   public void setContacto( ContactoDTO contacto )
   {
      this.contacto = contacto;
   }

   public ConvenioDTO getConvenio()
   {
      return convenio;
   }

   public void setConvenio( ConvenioDTO convenio )
   {
      this.convenio = convenio;
   }

   public Long getIdOperacionBanca()
   {
      return idOperacionBanca;
   }

   public void setIdOperacionBanca( Long idOperacionBanca )
   {
      this.idOperacionBanca = idOperacionBanca;
   }

   public Long getIdPersona()
   {
      return idPersona;
   }

   public void setIdPersona( Long idPersona )
   {
      this.idPersona = idPersona;
   }

   public List<RegistroDTO> getRegistros()
   {
      return registros;
   }

   public void setRegistros( List<RegistroDTO> registros )
   {
      this.registros = registros;
   }

   public boolean isIndicadorExtranjeros()
   {
      return indicadorExtranjeros;
   }

   public void setIndicadorExtranjeros( boolean indicadorExtranjeros )
   {
      this.indicadorExtranjeros = indicadorExtranjeros;
   }

   public String getUsuarioBanca()
   {
      return usuarioBanca;
   }

   public void setUsuarioBanca( String usuarioBanca )
   {
      this.usuarioBanca = usuarioBanca;
   }
}
