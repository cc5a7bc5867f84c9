/*
 * Static builders for transport DTOs that serve as references. Each method creates one DTO and
 * fills only the value it receives, either a numeric id boxed in a Long or a string code, leaving
 * every other property as the DTO's constructor sets it. The person-style builders reuse the
 * smaller ones: createClienteSocio gets its provincia from createProvincia and its documento from
 * createDocumento, which gets its tipo de documento from createTipoDeDocumento. No state is kept
 * between calls, and every call builds new objects.
 */
package coop.bancocredicoop.dto.factory;

import com.gruposms.recenlinea.trasnporte.dtos.AdherenteSocioItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteLoginDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteSocioDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteSocioItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.DocumentoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.MedioDePagoItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.MonedaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.PerfilDePagoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.PerfilDePagoItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ProvinciaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.TipoDeDocumentoDTO;

public final class CobranzasDTOFactory {

  /**
   * A primitive long cannot be null, so the item always gets a non-null id, and new Long makes a
   * separate wrapper on each call.
   */
  public static EmpresaItemDTO createEmpresaItem(long id) {
    EmpresaItemDTO item = new EmpresaItemDTO();
    item.setId(new Long(id));
    return item;
  }

  /**
   * Strings are not checked. A null nro or code gives a documento with null fields, but the tipo
   * object is still created.
   */
  public static DocumentoDTO createDocumento(String nro, String codigoTipoDeDocumento) {
    DocumentoDTO documento = new DocumentoDTO();
    documento.setNro(nro);
    documento.setTipoDeDocumento(createTipoDeDocumento(codigoTipoDeDocumento));
    return documento;
  }

  public static TipoDeDocumentoDTO createTipoDeDocumento(String codigo) {
    TipoDeDocumentoDTO result = new TipoDeDocumentoDTO();
    result.setCodigo(codigo);
    return result;
  }

  public static ProvinciaDTO createProvincia(String codigo) {
    ProvinciaDTO result = new ProvinciaDTO();
    result.setCodigo(codigo);
    return result;
  }

  
  /**
   * Builds the provincia first, then the documento. For example, ("02", "12345678", "DNI") gives a
   * cliente whose provincia code is "02" and whose documento has nro "12345678" and a tipo coded
   * "DNI".
   */
  public static ClienteSocioDTO createClienteSocio(String codigoProvincia, String nroDocumento, String codigoTipoDocumento) {
    ClienteSocioDTO cliente = new ClienteSocioDTO();    
    cliente.setProvincia(createProvincia(codigoProvincia));
    cliente.setDocumento(createDocumento(nroDocumento, codigoTipoDocumento));
    return cliente;
  }
 
  /**
   * Builds the same structure as createClienteSocio, but on the item type. If one changes, the
   * other should change with it.
   */
  public static ClienteSocioItemDTO createClienteSocioItem(String codigoProvincia, String nroDocumento, String codigoTipoDocumento) {
    ClienteSocioItemDTO cliente = new ClienteSocioItemDTO();    
    cliente.setProvincia(createProvincia(codigoProvincia));
    cliente.setDocumento(createDocumento(nroDocumento, codigoTipoDocumento));
    return cliente;
  }
  
  public static AdherenteSocioItemDTO createAdherenteSocioItem(String codigoProvincia, String nroDocumento,
      String codigoTipoDocumento) {
    AdherenteSocioItemDTO socio = new AdherenteSocioItemDTO();
    socio.setProvincia(createProvincia(codigoProvincia));
    socio.setDocumento(createDocumento(nroDocumento, codigoTipoDocumento));
    return socio;
  }

  public static MonedaDTO createMoneda(long id) {
    MonedaDTO moneda = new MonedaDTO();
    moneda.setId(new Long(id));
    return moneda;
  }

  public static ClienteLoginDTO createClienteLogin(long id) {
    ClienteLoginDTO cliente = new ClienteLoginDTO();
    cliente.setId(new Long(id));
    return cliente;
  }

  public static ClienteItemDTO createClienteItem(long id) {
    ClienteItemDTO cliente = new ClienteItemDTO();
    cliente.setId(new Long(id));
    return cliente;
  }

  public static MedioDePagoItemDTO createMedioDePagoItem(long id) {
    MedioDePagoItemDTO dto = new MedioDePagoItemDTO();
    dto.setId(new Long(id));
    return dto;
  }

  public static EmpresaDTO createEmpresa(long id) {
    EmpresaDTO empresa = new EmpresaDTO();
    empresa.setId(new Long(id));
    return empresa;
  }

  public static PerfilDePagoDTO createPerfilDePago(long id) {
    PerfilDePagoDTO perfil = new PerfilDePagoDTO();
    perfil.setId(new Long(id));
    return perfil;
  }

  public static PerfilDePagoItemDTO createPerfilDePagoItem(long id) {
    PerfilDePagoItemDTO perfil = new PerfilDePagoItemDTO();
    perfil.setId(new Long(id));
    return perfil;
  }

}
