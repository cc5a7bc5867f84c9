/*
 * Exposes the collections service as a stateless session bean, reachable through both a remote and
 * a local JNDI binding, with container-managed transactions. Each business method first calls
 * getService to look up the backing CobranzasService through ServiceProvider. It then forwards its
 * arguments unchanged and returns the callee's result as is. The bean keeps no state between calls
 * beyond the static logger, so callers need no particular call order. A failed lookup surfaces as
 * a BusinessException, and RemoteException from the backing service reaches the caller directly,
 * except in procesarOperacionDePago and findOperacionByBancaId, which log it and rethrow it
 * wrapped in a BusinessException.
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
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Implementacion de la interface remota CobranzasService.
 */
@Stateless
@Remote({CobranzasService.class})
@Local({CobranzasServiceLocal.class})
@RemoteBinding(jndiBinding = "CobranzasServiceEJB/remote")
@LocalBinding(jndiBinding = "CobranzasServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class CobranzasServiceEJB implements CobranzasService, CobranzasServiceLocal{

    // Static, so one logger is shared by every pooled instance of the bean. It is used only for
    // lookup failures and for the RemoteExceptions that the two payment-operation methods wrap.
    private static Logger logger = Logger.getLogger(CobranzasServiceEJB.class);

    // Obtiene el servicio de cobranzas al que se delegan todas las operaciones.
    public CobranzasService getService() throws BusinessException {
        // The lookup runs again on every business call instead of being kept in a field, so the
        // bean itself never holds a service reference between invocations. Any caching is left to
        // ServiceProvider.
        try {
            // The cast is not checked at compile time. If the provider returned an object of
            // another type, a ClassCastException would escape here instead of a BusinessException.
            return (CobranzasService) ServiceProvider.getInstance().lookupService(CobranzasService.class);
        } catch (ServiceException e) {
            // The ServiceException is logged with its stack trace before being translated, so the
            // underlying cause stays in the server log whatever the caller does with the business
            // exception.
            logger.error("No se pudo obtener el servicio de cobranzas de facturas ", e);
            // Only ServiceException is translated; the new BusinessException carries it as cause
            // and gets an info entry under the key cobranzas.error.acceso with an empty value.
            // Every public method below starts with getService, so each can fail this way before
            // reaching the service.
            throw ExceptionFactory.createBusinessException("Servicio de Cobranzas no disponible.", e)
                    .addInfo("cobranzas.error.acceso", "");
        }
    }

    // The id is passed through with no null check here, so any validation happens in the backing
    // service. A RemoteException from that service propagates unchanged to the caller, as in most
    // methods below.
    public EmpresaItemDTO getEmpresaItemById (Long id) throws BusinessException, RemoteException {
        return getService().getEmpresaItemById(id);
    }

    // Resolves the full EmpresaDTO from the lighter item DTO by handing the item to the service;
    // this bean reads none of its fields.
    public EmpresaDTO getEmpresa (EmpresaItemDTO empresaItem) throws BusinessException, RemoteException {
        return getService().getEmpresa(empresaItem);
    }

    // The returned PerfilDePagoDTO is whatever the backing service produces. This bean does not
    // copy anything back into the argument, so callers holding the original reference see only
    // what the service changed on it.
    public PerfilDePagoDTO createPerfil(PerfilDePagoDTO perfilDePagoDTO) throws BusinessException, RemoteException {
        return getService().createPerfil(perfilDePagoDTO);
    }

    // Returns nothing, so a failed deletion can reach the caller only as a thrown
    // BusinessException or RemoteException.
    public void deletePerfil(Long idPerfil) throws BusinessException, RemoteException {
        getService().deletePerfil(idPerfil);
    }

    public PerfilDePagoDTO updatePerfil(PerfilDePagoDTO perfil) throws BusinessException, RemoteException {
        return getService().updatePerfil(perfil);
    }

    // Like create and update, the result comes straight from the service. No comparison between
    // the argument and the returned profile is done here.
    public PerfilDePagoDTO clonePerfil(PerfilDePagoDTO perfilDePagoDTO) throws BusinessException, RemoteException {
        return getService().clonePerfil(perfilDePagoDTO);
    }

    public PerfilDePagoDTO getPerfil(Long perfilDePagoId) throws BusinessException, RemoteException {
        return getService().getPerfil(perfilDePagoId);
    }

    // Separate from getPerfil above; both pass the same id to different service methods, and this
    // bean adds no logic to choose between them.
    public PerfilDePagoDTO getPerfilConRestricciones(Long perfilDePagoId) throws BusinessException, RemoteException {
        return getService().getPerfilConRestricciones(perfilDePagoId);
    }

    // Returns a raw Collection exactly as the service builds it. The element type is not checked
    // here, so callers must cast elements themselves.
    public Collection findPerfilesByFiltro(FiltroPerfilDTO filtroPerfil) throws BusinessException, RemoteException {
        return getService().findPerfilesByFiltro(filtroPerfil);
    }

    // The boolean verdict is computed entirely by the service from both DTOs. This bean neither
    // caches nor adjusts it.
    public boolean esPerfilValidoParaAdherente(PerfilDePagoDTO perfilDePago, AdherenteSocioItemDTO adherenteSocioItem)
            throws BusinessException, RemoteException {
        return getService().esPerfilValidoParaAdherente(perfilDePago, adherenteSocioItem);
    }

    public Collection findAllFormasDePago() throws BusinessException, RemoteException {
        return getService().findAllFormasDePago();
    }

    // Both the payment method id and the company item go to the service unchanged; if either is
    // null, the outcome depends on the service.
    public Collection findCanalesByMedioDePagoEnPerfil(Long idMedioPago, EmpresaItemDTO empresa)
            throws BusinessException, RemoteException {
        return getService().findCanalesByMedioDePagoEnPerfil(idMedioPago, empresa);
    }

    public MedioDePagoDTO getMedioDePagoByIdAndEmpresa(Long idMedioPago, EmpresaItemDTO empresaItem)
            throws BusinessException, RemoteException {
        return getService().getMedioDePagoByIdAndEmpresa(idMedioPago, empresaItem);
    }

    // The argument order matches the service call: medio de pago id first, then canal id, then the
    // company item. Swapping the two Long ids would compile but query something else.
    public CanalDTO getCanalByIdAndEmpresa(Long idMedioPago, Long idCanal, EmpresaItemDTO empresaItem)
            throws BusinessException, RemoteException {
        return getService().getCanalByIdAndEmpresa(idMedioPago, idCanal, empresaItem);
    }

    public Collection findAllTiposDeDocumento() throws BusinessException, RemoteException {
        return getService().findAllTiposDeDocumento();
    }

    public Collection findAllProvincias() throws BusinessException, RemoteException {
        return getService().findAllProvincias();
    }

    public Collection findClientesByFiltro(FiltroClienteDTO filtro) throws BusinessException, RemoteException {
        return getService().findClientesByFiltro(filtro);
    }

    // Unlike the RCC variant further down, this method declares its element type, so callers get
    // Collection<EmpresaItemDTO> without casting.
    public Collection<EmpresaItemDTO> findEmpresasAdheridas(ClienteSocioItemDTO clienteSocioItem)
            throws BusinessException, RemoteException {
        return getService().findEmpresasAdheridas(clienteSocioItem);
    }

    public Collection<EmpresaRelacionClienteDTO> findEmpresasConOSinAdhesion(ClienteSocioDTO clienteSocio)
            throws BusinessException, RemoteException {
        return getService().findEmpresasConOSinAdhesion(clienteSocio);
    }

    // Returns void, so the caller learns of a rejected adhesion only through an exception thrown
    // by the lookup or the service.
    public void adhesionAEmpresa(AdhesionDTO adhesion) throws BusinessException, RemoteException {
        getService().adhesionAEmpresa(adhesion);
    }

    public Collection findSubEmpresasAdherente(AdherenteSocioItemDTO adherenteSocioItem)
            throws BusinessException, RemoteException {
        return getService().findSubEmpresasAdherente(adherenteSocioItem);
    }

    // Returns a raw Collection from the RCC lookup. Its elements are not typed here, in contrast
    // to findEmpresasAdheridas.
    public Collection findEmpresasAdheridasRCC(ClienteSocioItemDTO clienteSocioItem)
            throws BusinessException, RemoteException {
        return getService().findEmpresasAdheridasRCC(clienteSocioItem);
    }

    public Collection findEmpresasConOSinAdhesionRCC(ClienteSocioDTO clienteSocio)
            throws BusinessException, RemoteException {
        return getService().findEmpresasConOSinAdhesionRCC(clienteSocio);
    }

    public Collection findMediosDePagoEnConvenio(EmpresaItemDTO empresaItem) throws BusinessException, RemoteException {
        return getService().findMediosDePagoEnConvenio(empresaItem);
    }

    // The client item is handed over as is, and the full ClienteDTO comes back from the service.
    public ClienteDTO getCliente(ClienteItemDTO clienteItem) throws BusinessException, RemoteException {
        return getService().getCliente(clienteItem);
    }

    public ClienteDTO createCliente(ClienteDTO cliente) throws BusinessException, RemoteException {
        return getService().createCliente(cliente);
    }

    public ClienteDTO updateCliente(ClienteDTO cliente) throws BusinessException, RemoteException {
        return getService().updateCliente(cliente);
    }

    // Deletion takes the item DTO, not the full ClienteDTO that create and update use.
    public void deleteCliente(ClienteItemDTO clienteItem) throws BusinessException, RemoteException {
        getService().deleteCliente(clienteItem);
    }

    // The returned String comes unchanged from the service. Nothing here logs or inspects it.
    public String resetPassword(ClienteLoginDTO clienteLogin) throws BusinessException, RemoteException {
        return getService().resetPassword(clienteLogin);
    }

    // Returns void, so any rejection of the operation can only reach the caller as a thrown
    // exception.
    public void validarOperacionDePago(OperacionPorBancaDTO operacion) throws BusinessException, RemoteException {
        getService().validarOperacionDePago(operacion);
    }

    // Also void. Whatever pre-processing means is decided by the service, and this bean enforces
    // no order relative to validarOperacionDePago or procesarOperacionDePago.
    public void preProcesarOperacionDePago(OperacionPorBancaDTO operacion) throws BusinessException, RemoteException {
        getService().preProcesarOperacionDePago(operacion);
    }
    
    // Declares only BusinessException, so callers need not handle RemoteException: a remote
    // failure is logged and rethrown as a BusinessException with the RemoteException as cause. A
    // BusinessException from getService or from the service itself is not caught and propagates as
    // is.
    public OperacionDTO procesarOperacionDePago(OperacionAProcesarPorBancaDTO operacion) throws BusinessException {
        // Starts as null only so it can be assigned inside the try. On success the service's
        // result is returned at once; on a RemoteException the method throws, so this default is
        // never returned on its own.
        OperacionDTO operacionResultado = null;
        try {
            operacionResultado = getService().procesarOperacionDePago(operacion);
            return operacionResultado;
        } catch (RemoteException re) {
            // Logs the remote failure with its stack trace at error level before wrapping it.
            logger.error("", re);
            throw ExceptionFactory.createBusinessException("Error al procesar el pago en el sistema de Cobranzas", re);
        }
    }

    public Collection<ComprobanteDTO> findComprobantesPendientesDePago(FiltroComprobantesPendientesDTO cliente) 
            throws BusinessException, RemoteException {
        return getService().findComprobantesPendientesDePago(cliente);
    }

    public Collection<ComprobanteYpfDTO> findComprobantesPendientesDePagoYpf(ClienteYpfDTO cliente)
            throws BusinessException, RemoteException {
        return getService().findComprobantesPendientesDePagoYpf(cliente);
    }

    // The login DTO is passed as the lookup key for credit notes; the raw Collection result is
    // returned untouched.
    public Collection findNotasDeCredito(ClienteLoginDTO cliente) throws BusinessException, RemoteException {
        return getService().findNotasDeCredito(cliente);
    }

    public Collection findRestriccionesEnPerfilGraph(MediosDePagoEnPerfilSeleccionadosDTO mediosDePagoEnPerfilSeleccionados)
            throws BusinessException, RemoteException {
        return getService().findRestriccionesEnPerfilGraph(mediosDePagoEnPerfilSeleccionados);
    }

    public boolean esSubEmpresaDeAdherente(AdherenteSocioItemDTO adherenteItem, EmpresaItemDTO empresaItem)
            throws BusinessException, RemoteException {
        return getService().esSubEmpresaDeAdherente(adherenteItem, empresaItem);
    }

    // The client is identified by its raw Long id rather than a DTO, alongside the company item.
    public boolean esClienteDeEmpresa(EmpresaItemDTO empresa, Long clienteId) throws BusinessException, RemoteException {
        return getService().esClienteDeEmpresa(empresa, clienteId);
    }

    public Collection findOperacionesMedioPagoCanalByFiltro(FiltroOperacionesMedioDePagoCanalDTO filtroOperaciones) throws BusinessException, RemoteException {
        return getService().findOperacionesMedioPagoCanalByFiltro(filtroOperaciones);
    }

    public Collection findAllTiposMoneda() throws BusinessException, RemoteException {
        return getService().findAllTiposMoneda();
    }

    public Collection findAllEstados() throws BusinessException, RemoteException {
        return getService().findAllEstados();
    }

    // Returns the service's raw Collection filtered by the given DTO. Empty or null results are
    // passed on exactly as received.
    public Collection findValoresPorEstadoByFiltro(FiltroDetalleDeValoresPorEstadoDTO filtroValores) throws BusinessException, RemoteException{
        return getService().findValoresPorEstadoByFiltro(filtroValores);
    }

    public Collection findAllMediosDePagoConDetalle() throws BusinessException, RemoteException {
        return getService().findAllMediosDePagoConDetalle();
    }

    public Collection findEstadosDeCuentaDeSocioByFiltro(FiltroEstadoDeCuentaEmpresaSocioDTO filtroCuenta) throws BusinessException, RemoteException{
        return getService().findEstadosDeCuentaDeSocioByFiltro(filtroCuenta);
    }

    public Collection findPagosRecibidos(FiltroOperacionesRecibidasDTO filtro) throws BusinessException, RemoteException {
        return getService().findPagosRecibidos(filtro);
    }

    // Takes one PagosRecibidosDTO, typically obtained from findPagosRecibidos, and returns the
    // service's detail collection for it.
    public Collection findPagosRecibidosDetail(PagosRecibidosDTO pago) throws BusinessException, RemoteException {
        return getService().findPagosRecibidosDetail(pago);
    }

    public Collection findEstadosConsolidadosCuenta(FiltroEstadoDeCuentaConsolidadaPorGrupoDTO filtro) throws BusinessException, RemoteException {
        return getService().findEstadosConsolidadosCuenta(filtro);
    }

    public Collection findEstadoCuentaEmpresa(ResumenGrupoEconomicoDTO filtro) throws BusinessException, RemoteException {
        return getService().findEstadoCuentaEmpresa(filtro);
    }

    public Collection findNovedades(FiltroRechazoDeNovedadesDTO filtro) throws BusinessException, RemoteException {
        return getService().findNovedades(filtro);
    }

    // The detail lookup uses its own filter type, distinct from the FiltroRechazoDeNovedadesDTO
    // used by findNovedades.
    public Collection findNovedadesDetail(FiltroDetalleRechazoDeNovedadesDTO filtro) throws BusinessException, RemoteException {
        return getService().findNovedadesDetail(filtro);
    }

    public Collection findEstadosDeCuentaDeSocioDetalleByFiltro(EstadoDeCuentaDeSocioDTO filtroCuentaDetalle) throws BusinessException, RemoteException {
        return getService().findEstadosDeCuentaDeSocioDetalleByFiltro(filtroCuentaDetalle);
    }

    public Collection findAllCanalesPago() throws BusinessException, RemoteException {
        return getService().findAllCanalesPago();
    }

    // Follows the same pattern as procesarOperacionDePago: only RemoteException is caught, logged
    // and rethrown as a BusinessException, so callers of this method never see RemoteException.
    public OperacionDTO findOperacionByBancaId(Long bancaId) throws BusinessException {
        try {
            return getService().findOperacionByBancaId(bancaId);
        } catch (RemoteException e) {
            logger.error("", e);
            // The wrapped exception keeps the RemoteException as its cause, so the remote failure
            // can still be inspected.
            throw ExceptionFactory.createBusinessException("Sistema de Cobranzas no disponible.", e);
        }
    }

    // Uses the same FiltroMedioDePagoDTO type as findMediosDePago below; each method sends it to a
    // different service method.
    public Collection getValoresMaximos(FiltroMedioDePagoDTO filtro) throws BusinessException, RemoteException {
        return getService().getValoresMaximos(filtro);
    }

    public Collection findMediosDePago(FiltroMedioDePagoDTO filtro) throws BusinessException, RemoteException {
        return getService().findMediosDePago(filtro);
    }

    public Collection findDeudasPendientes(FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO filtro)
            throws BusinessException, RemoteException {
        return getService().findDeudasPendientes(filtro);
    }

    public Collection findPagosRealizados(FiltroOperacionesEfectuadasDelClienteDTO filtro)
            throws BusinessException, RemoteException {
        return getService().findPagosRealizados(filtro);
    }

    // Returns one OperacionParaConsultaDeComprobantesDTO rather than a collection, built by the
    // service from the given filter.
    public OperacionParaConsultaDeComprobantesDTO findPagoRealizadoDetail(OperacionesDeComprobanteDTO filtro)
            throws RemoteException, BusinessException {
        return getService().findPagoRealizadoDetail(filtro);
    }

    // The operation DTO is handed over whole, and the vouchers come back as a raw Collection.
    public Collection findComprobantesByOperacion(OperacionDTO operacion) throws BusinessException, RemoteException {
        return getService().findComprobantesByOperacion(operacion);
    }

    public Collection findAllTiposDeComprobante() throws BusinessException, RemoteException {
        return getService().findAllTiposDeComprobante();
    }

    // The created voucher returned by the service may differ from the argument. This bean does not
    // merge the two.
    public ComprobanteDTO createComprobante(ComprobanteDTO comprobante) throws BusinessException, RemoteException {
        return getService().createComprobante(comprobante);
    }

    // Returns the report as a byte array produced entirely by the service. currentDate comes from
    // the caller rather than the clock here, so this bean adds no time of its own.
    public byte[] findNovedadesDetailReport(String desEmpresa, Long idProceso, Date currentDate,
            FiltroDetalleRechazoDeNovedadesDTO filtroDetalleRechazoDeNovedadesDTO) 
            throws BusinessException, RemoteException {
        return getService().findNovedadesDetailReport(desEmpresa, idProceso, currentDate,
                filtroDetalleRechazoDeNovedadesDTO);
    }

    // Takes no argument; the set of enabled companies is decided wholly by the service.
    public Collection getEmpresasHabilitadas() throws BusinessException, RemoteException {
        return getService().getEmpresasHabilitadas();
    }

    public Collection findComprobantes(FiltroComprobanteParaBajaDTO filtro) throws BusinessException, RemoteException {
        return getService().findComprobantes(filtro);
    }

    // Returns the detail DTO for one voucher item, as built by the service from that item.
    public DetalleComprobanteParaBajaDTO findDetalleDeComprobante(ComprobanteItemDTO comprobante)
            throws BusinessException, RemoteException {
        return getService().findDetalleDeComprobante(comprobante);
    }

    // Returns the ComprobanteItemDTO handed back by the service after the removal. Whether it is
    // the same instance as the argument depends on the service.
    public ComprobanteItemDTO eliminarComprobante(ComprobanteItemDTO comprobante) throws BusinessException, RemoteException {
        return getService().eliminarComprobante(comprobante);
    }

}
