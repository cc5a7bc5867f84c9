/*
 * Declares the remote contract of the Cobranzas service, grouped by its own markers SOCIOS,
 * PERFIL, CLIENTE, Consultas, OPERACION and COMPROBANTE. Callers pass transport DTOs and get back
 * DTOs, collections, booleans, a String or a byte array; no state is declared here. Every method
 * declares BusinessException and java.rmi.RemoteException, so each call must handle both checked
 * exceptions. Most collections are returned as raw Collection, which leaves the element type to
 * the implementation, unlike the few declared with a generic type.
 */
package coop.bancocredicoop.banca.service.ejb.cobranzas.impl;

import com.gruposms.recenlinea.trasnporte.dtos.AdherenteSocioItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.AdhesionDTO;
import com.gruposms.recenlinea.trasnporte.dtos.CanalDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteLoginDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteSocioDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteSocioItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ComprobanteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ComprobanteItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.DetalleComprobanteParaBajaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaRelacionClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EstadoDeCuentaDeSocioDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroComprobanteParaBajaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroComprobantesPendientesDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroDetalleDeValoresPorEstadoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroDetalleRechazoDeNovedadesDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroEstadoDeCuentaConsolidadaPorGrupoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroEstadoDeCuentaEmpresaSocioDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroMedioDePagoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroOperacionesEfectuadasDelClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroOperacionesMedioDePagoCanalDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroOperacionesRecibidasDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroPerfilDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroRechazoDeNovedadesDTO;
import com.gruposms.recenlinea.trasnporte.dtos.MedioDePagoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.MediosDePagoEnPerfilSeleccionadosDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionAProcesarPorBancaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionParaConsultaDeComprobantesDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionPorBancaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionesDeComprobanteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.PagosRecibidosDTO;
import com.gruposms.recenlinea.trasnporte.dtos.PerfilDePagoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ResumenGrupoEconomicoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.cfypf.ClienteYpfDTO;
import com.gruposms.recenlinea.trasnporte.dtos.cfypf.ComprobanteYpfDTO;

import coop.bancocredicoop.common.exception.BusinessException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

public interface CobranzasService {

    //SOCIOS
    public Collection<EmpresaItemDTO> findEmpresasAdheridas(ClienteSocioItemDTO clienteSocio)throws BusinessException, RemoteException;

    /**
     * Takes the full ClienteSocioDTO, while findEmpresasAdheridas takes a ClienteSocioItemDTO. The
     * result here is typed as EmpresaRelacionClienteDTO.
     */
    public Collection<EmpresaRelacionClienteDTO> findEmpresasConOSinAdhesion(ClienteSocioDTO clienteSocio)throws BusinessException, RemoteException;

    /**
     * Raw Collection result: the signature does not fix the element type, so callers cast each
     * element to what the implementation stores.
     */
    public Collection findSubEmpresasAdherente(AdherenteSocioItemDTO adherente)throws BusinessException, RemoteException;

    /**
     * Has no return value, so any failure reaches the caller only as a thrown exception.
     */
    public void adhesionAEmpresa(AdhesionDTO adhesion)throws BusinessException, RemoteException;

    /**
     * The EmpresaItemDTO returned here has the parameter type of getEmpresa, so the two calls
     * chain from a Long id to a full EmpresaDTO.
     */
    public EmpresaItemDTO getEmpresaItemById(Long id) throws BusinessException, RemoteException;

    public EmpresaDTO getEmpresa(EmpresaItemDTO empresaItem)throws BusinessException, RemoteException;

    /**
     * Takes the same argument type as findEmpresasAdheridas but returns a raw Collection instead
     * of Collection<EmpresaItemDTO>; the same holds for the RCC method below against
     * findEmpresasConOSinAdhesion.
     */
    public Collection findEmpresasAdheridasRCC(ClienteSocioItemDTO clienteSocio)throws BusinessException, RemoteException;

    public Collection findEmpresasConOSinAdhesionRCC(ClienteSocioDTO clienteSocio)throws BusinessException, RemoteException;


    //PERFIL
    public PerfilDePagoDTO createPerfil(PerfilDePagoDTO perfil)throws BusinessException, RemoteException;

    /**
     * Deletes by a bare Long id, whereas createPerfil, updatePerfil and clonePerfil take a whole
     * PerfilDePagoDTO and return one.
     */
    public void deletePerfil(Long id) throws BusinessException, RemoteException;

    public PerfilDePagoDTO updatePerfil(PerfilDePagoDTO perfil)throws BusinessException, RemoteException;

    public PerfilDePagoDTO clonePerfil(PerfilDePagoDTO perfil) throws BusinessException, RemoteException;

    public PerfilDePagoDTO getPerfil(Long id)throws BusinessException, RemoteException;

    /**
     * Has the same parameter and return type as getPerfil, so the signature alone does not show
     * what each one fills in.
     */
    public PerfilDePagoDTO getPerfilConRestricciones(Long id)throws BusinessException, RemoteException;

    /**
     * Returns a raw Collection selected by a FiltroPerfilDTO.
     */
    public Collection findPerfilesByFiltro(FiltroPerfilDTO filtro)throws BusinessException, RemoteException;

    //otros metodos

    public boolean esPerfilValidoParaAdherente(PerfilDePagoDTO perfil, AdherenteSocioItemDTO adherente)throws BusinessException, RemoteException;

    /**
     * A boolean check pairing an adherent with a company item.
     */
    public boolean esSubEmpresaDeAdherente(AdherenteSocioItemDTO adherente, EmpresaItemDTO empresaItem)throws BusinessException, RemoteException;

    /**
     * Pairs a company item with a bare Long client id rather than a client DTO.
     */
    public boolean esClienteDeEmpresa(EmpresaItemDTO empresaItem, Long clienteId)throws BusinessException, RemoteException;

    public Collection findMediosDePagoEnConvenio(EmpresaItemDTO empresaItem)throws BusinessException, RemoteException;

    /**
     * Looks up channels for one payment-method id within a company, so the same id can give
     * different results for different companies.
     */
    public Collection findCanalesByMedioDePagoEnPerfil(Long medioDePagoId,EmpresaItemDTO empresaItem)throws BusinessException, RemoteException;

    public MedioDePagoDTO getMedioDePagoByIdAndEmpresa(Long medioDePagoId, EmpresaItemDTO empresaItem)throws BusinessException, RemoteException;

    /**
     * Takes two Long ids, the first named medioDePagoId and the second just id, plus the company
     * item. Both are Long, so swapping them still compiles.
     */
    public CanalDTO getCanalByIdAndEmpresa(Long medioDePagoId, Long id, EmpresaItemDTO empresaItem)throws BusinessException, RemoteException;

    public Collection findRestriccionesEnPerfilGraph(MediosDePagoEnPerfilSeleccionadosDTO mediosDePago)throws BusinessException, RemoteException;

    /**
     * getValoresMaximos and findMediosDePago take the same FiltroMedioDePagoDTO and both return
     * raw collections.
     */
    public Collection getValoresMaximos(FiltroMedioDePagoDTO filtro)throws BusinessException, RemoteException;

    public Collection findMediosDePago(FiltroMedioDePagoDTO filtro)throws BusinessException, RemoteException;

    //CLIENTE
    public ClienteDTO getCliente(ClienteItemDTO cliente)throws BusinessException, RemoteException;

    /**
     * createCliente and updateCliente take a ClienteDTO and return one, while deleteCliente takes
     * only a ClienteItemDTO.
     */
    public ClienteDTO createCliente(ClienteDTO cliente)throws BusinessException, RemoteException;

    public ClienteDTO updateCliente(ClienteDTO cliente)throws BusinessException, RemoteException;

    public void deleteCliente(ClienteItemDTO cliente)throws BusinessException, RemoteException;

    /**
     * Returns a String rather than void; the signature leaves its content to the implementation.
     */
    public String resetPassword(ClienteLoginDTO login)throws BusinessException, RemoteException;

    public Collection findClientesByFiltro(FiltroClienteDTO filtro)throws BusinessException, RemoteException;

    //otros metodos

    public Collection<ComprobanteDTO> findComprobantesPendientesDePago(FiltroComprobantesPendientesDTO filtro) throws BusinessException, RemoteException;

    /**
     * Takes a ClienteYpfDTO instead of the filter object used by findComprobantesPendientesDePago,
     * and returns a collection typed as ComprobanteYpfDTO.
     */
    public  Collection<ComprobanteYpfDTO> findComprobantesPendientesDePagoYpf(ClienteYpfDTO cliente) throws BusinessException, RemoteException;

    public Collection findNotasDeCredito(ClienteLoginDTO login)throws BusinessException, RemoteException;

    /**
     * validarOperacionDePago and preProcesarOperacionDePago both take an OperacionPorBancaDTO and
     * return nothing. procesarOperacionDePago takes a different type,
     * OperacionAProcesarPorBancaDTO, and returns an OperacionDTO.
     */
    public void validarOperacionDePago(OperacionPorBancaDTO operacionPorBanca)throws BusinessException, RemoteException;

    public void preProcesarOperacionDePago(OperacionPorBancaDTO operacionPorBanca)throws BusinessException, RemoteException;

    public OperacionDTO procesarOperacionDePago(OperacionAProcesarPorBancaDTO op)throws BusinessException, RemoteException;

    /**
     * Returns an OperacionDTO for a Long id. CobranzasServiceLocal declares the same signature
     * without RemoteException.
     */
    public OperacionDTO findOperacionByBancaId(Long operacionId)throws BusinessException, RemoteException;

    public Collection findDeudasPendientes(FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO filtro)throws BusinessException, RemoteException;

    public Collection findPagosRealizados(FiltroOperacionesEfectuadasDelClienteDTO filtro)throws BusinessException, RemoteException;

    /**
     * Lists RemoteException before BusinessException, unlike the other methods; the order of a
     * throws clause has no effect.
     */
    public OperacionParaConsultaDeComprobantesDTO findPagoRealizadoDetail(OperacionesDeComprobanteDTO operacion)throws RemoteException, BusinessException;

    public Collection findPagosRecibidos(FiltroOperacionesRecibidasDTO filtro)throws BusinessException, RemoteException;

    /**
     * Takes a PagosRecibidosDTO rather than a filter, and returns a raw Collection.
     */
    public Collection findPagosRecibidosDetail(PagosRecibidosDTO pagoRecibido)throws BusinessException, RemoteException;

    //Consultas
    public Collection findEstadosConsolidadosCuenta(FiltroEstadoDeCuentaConsolidadaPorGrupoDTO filtro)throws BusinessException, RemoteException;

    /**
     * Takes a ResumenGrupoEconomicoDTO rather than a filter object.
     */
    public Collection findEstadoCuentaEmpresa(ResumenGrupoEconomicoDTO resumenGrupo)throws BusinessException, RemoteException;

    public Collection findNovedades(FiltroRechazoDeNovedadesDTO filtro)throws BusinessException, RemoteException;

    /**
     * The detail query takes its own filter type, FiltroDetalleRechazoDeNovedadesDTO, the same
     * type that the byte-array report method takes as its last argument.
     */
    public Collection findNovedadesDetail(FiltroDetalleRechazoDeNovedadesDTO filtro)throws BusinessException, RemoteException;

    /**
     * From here through findAllCanalesPago the lookups take no arguments and return raw
     * collections, so only the implementation fixes their element types.
     */
    public Collection findAllTiposDeDocumento()throws BusinessException, RemoteException;

    public Collection findAllProvincias()throws BusinessException, RemoteException;

    public Collection findAllEstados()throws BusinessException, RemoteException;

    public Collection findAllFormasDePago()throws BusinessException, RemoteException;

    public Collection findAllTiposMoneda()throws BusinessException, RemoteException;

    public Collection findAllMediosDePagoConDetalle()throws BusinessException, RemoteException;

    public Collection findAllCanalesPago()throws BusinessException, RemoteException;

    /**
     * findOperacionesMedioPagoCanalByFiltro, findValoresPorEstadoByFiltro and
     * findEstadosDeCuentaDeSocioByFiltro each take their own filter DTO type and return a raw
     * Collection.
     */
    public Collection findOperacionesMedioPagoCanalByFiltro(FiltroOperacionesMedioDePagoCanalDTO filtro)throws BusinessException, RemoteException;

    public Collection findValoresPorEstadoByFiltro(FiltroDetalleDeValoresPorEstadoDTO filtro)throws BusinessException, RemoteException;

    public Collection findEstadosDeCuentaDeSocioByFiltro(FiltroEstadoDeCuentaEmpresaSocioDTO filtro)throws BusinessException, RemoteException;

    /**
     * Takes an EstadoDeCuentaDeSocioDTO rather than a filter, and returns a raw Collection.
     */
    public Collection findEstadosDeCuentaDeSocioDetalleByFiltro(EstadoDeCuentaDeSocioDTO estadoCuentaDeSocio)throws BusinessException, RemoteException;

    //OPERACION
    public Collection findComprobantesByOperacion(OperacionDTO operacion)throws BusinessException, RemoteException;

    //COMPROBANTE
    public Collection findAllTiposDeComprobante()throws BusinessException, RemoteException;

    /**
     * Takes a ComprobanteDTO and returns one.
     */
    public ComprobanteDTO createComprobante(ComprobanteDTO comprobante)throws BusinessException, RemoteException;

    //otros metodos

    public byte[] findNovedadesDetailReport(String contentType, Long tipoImportacion, Date fecha, FiltroDetalleRechazoDeNovedadesDTO filtro )throws BusinessException, RemoteException;

    /**
     * Takes no arguments and returns a raw Collection.
     */
    public Collection getEmpresasHabilitadas() throws BusinessException, RemoteException;
    
    public Collection findComprobantes(FiltroComprobanteParaBajaDTO filtro) throws BusinessException, RemoteException;
    
    /**
     * findComprobantes takes a FiltroComprobanteParaBajaDTO, while this method and
     * eliminarComprobante take a ComprobanteItemDTO.
     */
    public DetalleComprobanteParaBajaDTO findDetalleDeComprobante(ComprobanteItemDTO comprobante ) throws BusinessException, RemoteException;

    /**
     * Has no public modifier, but interface methods are implicitly public, so it is as callable as
     * the other methods.
     */
    ComprobanteItemDTO eliminarComprobante(ComprobanteItemDTO comprobante) throws BusinessException, RemoteException;

}
