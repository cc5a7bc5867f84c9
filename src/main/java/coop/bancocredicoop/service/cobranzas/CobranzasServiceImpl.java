/*
 * Implements the CobranzasService contract by handing each call to one of six service interfaces,
 * each reached through a proxy that ProxyFactory builds with the same handler name and the flag
 * false. Most public methods pass their argument unchanged to one delegate, and a few first wrap a
 * bare id in a DTO from CobranzasDTOFactory. The rest are built in this class from its own public
 * methods and filter the returned collections in memory by a property path. Every forwarding call
 * catches any Exception, logs it and throws whatever extractBusinessException returns, which is
 * either a BusinessException found deep in the cause chain or a generic one. The only state is the
 * six delegate fields and the shared logger.
 */
package coop.bancocredicoop.service.cobranzas;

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
import com.gruposms.recenlinea.trasnporte.dtos.MedioDePagoEnConvenioDTO;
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

import coop.bancocredicoop.banca.service.ejb.cobranzas.impl.CobranzasService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.factory.CobranzasDTOFactory;
import coop.bancocredicoop.service.proxy.ProxyFactory;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

import presentacion.exposicion.ClienteService;
import presentacion.exposicion.ComprobanteService;
import presentacion.exposicion.ConsultasService;
import presentacion.exposicion.EmpresaService;
import presentacion.exposicion.OperacionService;
import presentacion.exposicion.PerfilService;

/**
 * Composite methods reach the remote services only through this class's own public forwarding
 * methods, so their failures also arrive already logged and translated.
 */
public class CobranzasServiceImpl implements CobranzasService {

    /**
     * Shared by all instances. Each catch block logs with an empty message plus the exception, so
     * the stack trace carries all the context.
     */
    private static Logger logger = Logger.getLogger(CobranzasServiceImpl.class);

    /**
     * Nothing in this class assigns the six delegate fields. Each getter below falls back to a
     * freshly built proxy whenever its field is null, and it does not store the proxy it builds.
     */
    private ConsultasService consultasService;
    private ClienteService clientesService;
    private EmpresaService empresasService;
    private PerfilService perfilesService;
    private OperacionService operacionesService;
    private ComprobanteService comprobantesService;

    /**
     * Builds a proxy from the interface class and the handler name. Because the result is not
     * kept, each delegated call builds a new proxy while the field is null. The five getters below
     * follow the same pattern and differ only in the interface.
     */
    private ConsultasService getConsultasService() {
        return consultasService != null ? consultasService : (ConsultasService) ProxyFactory.createServiceProxy(ConsultasService.class, "cobranzas.ServiceProxyInvocationHandler", false);
    }
    private ClienteService getClientesService() {
        return clientesService != null ? clientesService : (ClienteService) ProxyFactory.createServiceProxy(ClienteService.class, "cobranzas.ServiceProxyInvocationHandler", false);
    }
    private EmpresaService getEmpresasService() {
        return empresasService != null ? empresasService : (EmpresaService) ProxyFactory.createServiceProxy(EmpresaService.class, "cobranzas.ServiceProxyInvocationHandler", false);
    }
    private PerfilService getPerfilesService() {
        return perfilesService != null ? perfilesService : (PerfilService) ProxyFactory.createServiceProxy(PerfilService.class, "cobranzas.ServiceProxyInvocationHandler", false);
    }
    private OperacionService getOperacionesService() {
        return operacionesService != null ? operacionesService : (OperacionService) ProxyFactory.createServiceProxy(OperacionService.class, "cobranzas.ServiceProxyInvocationHandler", false);
    }
    private ComprobanteService getComprobantesService() {
        return comprobantesService != null ? comprobantesService : (ComprobanteService) ProxyFactory.createServiceProxy(ComprobanteService.class, "cobranzas.ServiceProxyInvocationHandler", false);
    }

    /**
     * The catch takes every Exception, checked or unchecked, including a RemoteException from the
     * proxy. It rethrows the result of extractBusinessException, so a RemoteException from the
     * delegate never leaves this method as such, although the throws clause lists it. Every
     * forwarding method below behaves the same way.
     */
    public Collection findAllTiposDeDocumento() throws BusinessException, RemoteException{
        try {
            return getConsultasService().findAllTiposDeDocumento();
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findAllProvincias() throws BusinessException, RemoteException{
        try {
            return getConsultasService().findAllProvincias();
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findAllTiposMoneda() throws BusinessException, RemoteException{
        try {
            return getConsultasService().findAllTiposMoneda();
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findAllCanalesPago() throws BusinessException, RemoteException{
        try {
            return getConsultasService().findAllCanalesPago();
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findAllEstados() throws BusinessException, RemoteException{
        try {
            return getConsultasService().findAllEstados();
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findAllFormasDePago() throws BusinessException, RemoteException{
        try {
            return getConsultasService().findAllFormasDePago();
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findAllMediosDePagoConDetalle() throws BusinessException, RemoteException{
        try {
            return getConsultasService().findAllMediosDePagoConDetalle();
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }


    /**
     * The filter goes to the delegate untouched. A null filter reaches the delegate as null, and
     * any check of its fields happens there.
     */
    public Collection findEstadoCuentaEmpresa(ResumenGrupoEconomicoDTO filtro) throws BusinessException, RemoteException {
        try {
            return getConsultasService().findEstadoCuentaEmpresa(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findEstadosConsolidadosCuenta(FiltroEstadoDeCuentaConsolidadaPorGrupoDTO filtro) throws BusinessException, RemoteException {
        try {
            return getConsultasService().findEstadosConsolidadosCuenta(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findEstadosDeCuentaDeSocioByFiltro(FiltroEstadoDeCuentaEmpresaSocioDTO filtro) throws BusinessException, RemoteException {
        try {
            return getConsultasService().findEstadosDeCuentaDeSocioByFiltro(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }
    public Collection findEstadosDeCuentaDeSocioDetalleByFiltro(EstadoDeCuentaDeSocioDTO filtro) throws BusinessException, RemoteException {
        try {
            return getConsultasService().findEstadosDeCuentaDeSocioDetalleByFiltro(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }
    public Collection findValoresPorEstadoByFiltro(FiltroDetalleDeValoresPorEstadoDTO filtro) throws BusinessException, RemoteException {
        try {
            return getConsultasService().findValoresPorEstadoByFiltro(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }
    public Collection findNovedades(FiltroRechazoDeNovedadesDTO filtro) throws BusinessException, RemoteException {
        try {
            return getConsultasService().findNovedades(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }
    public Collection findNovedadesDetail(FiltroDetalleRechazoDeNovedadesDTO filtro) throws BusinessException, RemoteException {
        try {
            return getConsultasService().findNovedadesDetail(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findDeudasPendientes(FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO filtro) throws BusinessException, RemoteException {
        try {
            return getConsultasService().findDeudasPendientes(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Returns a single DTO rather than a collection, with the same log-and-translate handling as
     * the finders.
     */
    public OperacionParaConsultaDeComprobantesDTO findPagoRealizadoDetail(OperacionesDeComprobanteDTO filtro) throws RemoteException, BusinessException {
        try{
            return getConsultasService().findPagoRealizadoDetail(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findPagosRealizados(FiltroOperacionesEfectuadasDelClienteDTO filtro) throws BusinessException, RemoteException{
        try{
            return getConsultasService().findPagosRealizados(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findPagosRecibidos(FiltroOperacionesRecibidasDTO filtro) throws BusinessException, RemoteException{
        try{
            return getConsultasService().findPagosRecibidos(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findPagosRecibidosDetail(PagosRecibidosDTO pagos) throws BusinessException, RemoteException {
        try{
            return getConsultasService().findPagosRecibidosDetail(pagos);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findOperacionesMedioPagoCanalByFiltro(FiltroOperacionesMedioDePagoCanalDTO filtro) throws BusinessException, RemoteException{
        try{
            return getConsultasService().findOperacionesMedioPagoCanalByFiltro(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Wraps the bare id with CobranzasDTOFactory.createEmpresaItem so callers need only the key.
     * The factory runs inside the try, so a failure there is logged and translated too.
     */
    public EmpresaItemDTO getEmpresaItemById(Long id) throws BusinessException, RemoteException{
        try{
            return getEmpresasService().getEmpresaItemById(CobranzasDTOFactory.createEmpresaItem(id));
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public EmpresaDTO getEmpresa(EmpresaItemDTO empresaItem) throws BusinessException, RemoteException{
        try{
            return getEmpresasService().getEmpresa(empresaItem);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * esClienteDeEmpresa also calls this, with a filter that has only the company set.
     */
    public Collection findClientesByFiltro(FiltroClienteDTO filtro) throws BusinessException, RemoteException{
        try{
            return getEmpresasService().findClientesByFiltro(filtro);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Returns a typed collection, while most finders here return a raw Collection.
     */
    public Collection<EmpresaRelacionClienteDTO> findEmpresasConOSinAdhesion(ClienteSocioDTO clienteSocio) throws BusinessException, RemoteException{
        try{
            return getEmpresasService().findEmpresasConOSinAdhesion(clienteSocio);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection<EmpresaItemDTO> findEmpresasAdheridas(ClienteSocioItemDTO clienteSocioItem) throws BusinessException, RemoteException {
        try{
            return getEmpresasService().findEmpresasAdheridas(clienteSocioItem);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findEmpresasAdheridasRCC(ClienteSocioItemDTO clienteSocioItem) throws BusinessException, RemoteException{
        try{
            return getEmpresasService().findEmpresasAdheridasRCC(clienteSocioItem);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findEmpresasConOSinAdhesionRCC(ClienteSocioDTO clienteSocio) throws BusinessException, RemoteException{
        try{
            return getEmpresasService().findEmpresasConOSinAdhesionRCC(clienteSocio);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }


    /**
     * Returns nothing. The only sign of success is that no exception is thrown.
     */
    public void adhesionAEmpresa(AdhesionDTO adhesion) throws BusinessException, RemoteException{
        try{
            getEmpresasService().adhesionAEmpresa(adhesion);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * esSubEmpresaDeAdherente calls this, and esPerfilValidoParaAdherente reaches it through that
     * method.
     */
    public Collection findSubEmpresasAdherente(AdherenteSocioItemDTO adherenteSocioItem) throws BusinessException, RemoteException{
        try{
            return getEmpresasService().findSubEmpresasAdherente(adherenteSocioItem);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Has no try of its own and relies on the translation inside findSubEmpresasAdherente.
     */
    public boolean esSubEmpresaDeAdherente(AdherenteSocioItemDTO adherente, EmpresaItemDTO empresa) throws BusinessException, RemoteException{
        Collection subEmpresasAdherente = findSubEmpresasAdherente(adherente);
        // A non-null result from CollectionUtils.find for property "id" and the company's id
        // counts as a match. A null empresa raises NullPointerException here, outside any catch,
        // so it is not translated.
        return CollectionUtils.find(subEmpresasAdherente, "id", empresa.getId()) != null;
    }

    public ClienteDTO createCliente(ClienteDTO cliente) throws BusinessException, RemoteException{
        try{
            return getClientesService().createCliente(cliente);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public ClienteDTO getCliente(ClienteItemDTO clienteItem) throws BusinessException, RemoteException{
        try{
            return getClientesService().getCliente(clienteItem);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public ClienteDTO updateCliente(ClienteDTO cliente) throws BusinessException, RemoteException{
        try{
            return getClientesService().updateCliente(cliente);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public String resetPassword(ClienteLoginDTO clienteLogin) throws BusinessException, RemoteException {
        try{
            return getClientesService().resetPassword(clienteLogin);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public void deleteCliente(ClienteItemDTO clienteItem) throws BusinessException, RemoteException{
        try{
            getClientesService().deleteCliente(clienteItem);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection<ComprobanteDTO> findComprobantesPendientesDePago(FiltroComprobantesPendientesDTO filtro) throws BusinessException, RemoteException{
        try{
            return getClientesService().findComprobantesPendientesDePago(filtro);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * The client-service method it calls orders the words of its name differently, and it takes a
     * client DTO as its filter.
     */
    public Collection<ComprobanteYpfDTO> findComprobantesPendientesDePagoYpf(ClienteYpfDTO filtro) throws BusinessException, RemoteException{
        try{
            return getClientesService().findComprobantesYpfPendientesDePago(filtro);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public Collection findNotasDeCredito(ClienteLoginDTO cliente) throws BusinessException, RemoteException{
        try{
            return getClientesService().findNotasDeCredito(cliente);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Fetches the whole client list for the company in one remote call and then scans it locally,
     * so the cost grows with the number of the company's clients.
     */
    public boolean esClienteDeEmpresa(EmpresaItemDTO empresa, Long clienteId) throws BusinessException, RemoteException{
        // Only the company is set, and every other filter field keeps the value the
        // FiltroClienteDTO constructor gives it.
        FiltroClienteDTO filtro = new FiltroClienteDTO();
        filtro.setEmpresa(empresa);
        // A non-null match on property "id" means the client belongs to the company. clienteId is
        // passed to find as it is, null included.
        return CollectionUtils.find(findClientesByFiltro(filtro), "id", clienteId) != null;
    }

    public PerfilDePagoDTO createPerfil(PerfilDePagoDTO perfilDePago) throws BusinessException, RemoteException{
        try{
            return getPerfilesService().createPerfil(perfilDePago);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Wraps the id with createPerfilDePago, while deletePerfil wraps its id with
     * createPerfilDePagoItem, because the two delegate methods take different argument types.
     */
    public PerfilDePagoDTO getPerfil(Long perfilId) throws BusinessException, RemoteException{
        try{
            return getPerfilesService().getPerfil(CobranzasDTOFactory.createPerfilDePago(perfilId));
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public PerfilDePagoDTO updatePerfil(PerfilDePagoDTO perfil) throws BusinessException, RemoteException{
        try{
            return getPerfilesService().updatePerfil(perfil);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Returns nothing. A missing or undeletable profile is reported only through the translated
     * BusinessException.
     */
    public void deletePerfil(Long idPerfil) throws BusinessException, RemoteException{
        try{
            getPerfilesService().deletePerfil(CobranzasDTOFactory.createPerfilDePagoItem(idPerfil));
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public PerfilDePagoDTO clonePerfil(PerfilDePagoDTO perfil) throws BusinessException, RemoteException{
        try{
            return getPerfilesService().clonePerfil(perfil);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }


    /**
     * findMediosDePago builds its projection on this result.
     */
    public Collection getValoresMaximos(FiltroMedioDePagoDTO filtro) throws BusinessException, RemoteException{
        try{
            return getPerfilesService().getValoresMaximos(filtro);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Devuelve solo los medios de pago de los valores maximos del filtro.
     */
    public Collection findMediosDePago(FiltroMedioDePagoDTO filtro) throws BusinessException, RemoteException{
        // Makes the one remote call. The projection below is done locally.
        Collection valoresMaximos = getValoresMaximos(filtro);
        // Collects the "medioDePago" property of each maximum-value element, so callers get the
        // payment media without their limits.
        return CollectionUtils.collect(valoresMaximos, "medioDePago");
    }

    /**
     * Resolves the channels of one payment medium under the company's agreement. It adds no catch
     * of its own and relies on findMediosDePagoEnConvenio for translation.
     */
    public Collection findCanalesByMedioDePagoEnPerfil(Long medioDePagoId, EmpresaItemDTO empresa) throws BusinessException, RemoteException{

        Collection mediosEnConvenio = findMediosDePagoEnConvenio(empresa);
        // Searches the agreement entries by the nested path "medioDePago.id". For example, with
        // entries whose media have ids 3 and 5 and a medioDePagoId of 5, the entry with medium 5
        // is the one sought.
        MedioDePagoEnConvenioDTO medioEnConvenio = (MedioDePagoEnConvenioDTO) CollectionUtils.find(mediosEnConvenio, "medioDePago.id", medioDePagoId);

        // When no entry matches, it returns a new empty collection from CollectionFactory instead
        // of null, so getCanalByIdAndEmpresa can search the result without a null check.
        // getMedioDePagoByIdAndEmpresa returns null in the same case.
        return medioEnConvenio != null ? medioEnConvenio.getCanales() : CollectionFactory.createCollection();


    }

    /**
     * findCanalesByMedioDePagoEnPerfil and getMedioDePagoByIdAndEmpresa share this lookup. Each
     * calls it anew, so nothing is cached between calls.
     */
    public Collection findMediosDePagoEnConvenio(EmpresaItemDTO empresa) throws BusinessException, RemoteException{

        // Copies only the id into a fresh item DTO, so no other field the caller set on empresa
        // reaches the delegate. This step runs before the try, so a null empresa throws an
        // untranslated NullPointerException.
        EmpresaItemDTO empresaItemFinal = new EmpresaItemDTO();
        empresaItemFinal.setId(empresa.getId());

        try {
            return getPerfilesService().findMediosDePagoEnConvenio(empresaItemFinal);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * @return Perfil Completo con sus restricciones
     */
    public PerfilDePagoDTO getPerfilConRestricciones(Long perfilId) throws BusinessException, RemoteException{

        // Must come first, because the restriction filter below is built from this profile's own
        // media and company. If the delegate returns null, the next statements raise
        // NullPointerException, which is not translated.
        PerfilDePagoDTO perfilDePago = getPerfil(perfilId);

        // The filter carries the media already selected in the stored profile and the profile's
        // company, so restrictions are looked up for exactly that selection.
        MediosDePagoEnPerfilSeleccionadosDTO mediosSeleccionados = new MediosDePagoEnPerfilSeleccionadosDTO();
        mediosSeleccionados.setMediosDePagoEnPerfil(perfilDePago.getMediosDePagoParaPerfilConImputacion());
        mediosSeleccionados.setEmpresa(perfilDePago.getEmpresa());


        // Overwrites the media list on the fetched DTO with the collection from
        // findRestriccionesEnPerfilGraph. The caller gets the same object back, changed in place.
        perfilDePago.setMediosDePagoParaPerfilConImputacion(findRestriccionesEnPerfilGraph(mediosSeleccionados));


        // The method makes two remote calls. If either fails, a translated BusinessException is
        // thrown and no half-filled profile is returned.
        return perfilDePago;
    }

    public Collection findPerfilesByFiltro(FiltroPerfilDTO filtro) throws BusinessException, RemoteException{
        try{
            return getPerfilesService().findPerfilesByFiltro(filtro);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * getPerfilConRestricciones calls this with a filter built from a stored profile.
     */
    public Collection findRestriccionesEnPerfilGraph(MediosDePagoEnPerfilSeleccionadosDTO filtro) throws BusinessException, RemoteException{
        try{
            return getPerfilesService().findRestriccionesEnPerfilGraph(filtro);
        }
        catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * A profile is valid for an adherent exactly when the profile's company is among the
     * adherent's sub-companies, which takes one remote call for each check.
     */
    public boolean esPerfilValidoParaAdherente(PerfilDePagoDTO perfil, AdherenteSocioItemDTO adherente) throws BusinessException, RemoteException{
        return esSubEmpresaDeAdherente(adherente, perfil.getEmpresa());
    }

    /**
     * Does two lookups: first the channels of the medium in the company's agreement, then the
     * channel whose id matches. If the medium is not in the agreement, the second search runs over
     * an empty collection.
     */
    public CanalDTO getCanalByIdAndEmpresa(Long medioPagoId, Long canalId, EmpresaItemDTO empresa) throws BusinessException, RemoteException{
        Collection canales = findCanalesByMedioDePagoEnPerfil(medioPagoId, empresa);
        // The cast assumes the channel collection holds CanalDTO elements. Whatever find yields is
        // returned as it is, so callers must handle the no-match case.
        return (CanalDTO) CollectionUtils.find(canales, "id", canalId);
    }

    /**
     * Repeats the agreement lookup from findCanalesByMedioDePagoEnPerfil, with one more remote
     * call.
     */
    public MedioDePagoDTO getMedioDePagoByIdAndEmpresa(Long medioPagoId, EmpresaItemDTO empresa) throws BusinessException, RemoteException{
        Collection mediosPagoConvenio = findMediosDePagoEnConvenio(empresa);
        MedioDePagoEnConvenioDTO medioPagoConvenio = (MedioDePagoEnConvenioDTO) CollectionUtils.find(mediosPagoConvenio, "medioDePago.id", medioPagoId);

        // When no entry matches, it returns null rather than throwing, so callers must check the
        // result.
        return medioPagoConvenio != null ? medioPagoConvenio.getMedioDePago() : null;
    }

    /**
     * Looks up the operation by its banking-side id. The raw Long goes straight to the delegate
     * without a DTO wrapper.
     */
    public OperacionDTO findOperacionByBancaId(Long opBancaId) throws BusinessException, RemoteException{
        try {
            return getOperacionesService().findOperacionByBancaId(opBancaId);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Returns nothing. A failed validation reaches the caller only as the translated
     * BusinessException.
     */
    public void validarOperacionDePago(OperacionPorBancaDTO operacion) throws BusinessException, RemoteException{
        try {
            getOperacionesService().validarOperacionDePago(operacion);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Returns nothing, with the same log-and-translate handling. The shown code does not require
     * this to follow validarOperacionDePago.
     */
    public void preProcesarOperacionDePago(OperacionPorBancaDTO operacion) throws BusinessException, RemoteException{
        try {
            getOperacionesService().preProcesarOperacionDePago(operacion);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Returns the OperacionDTO that the delegate produces for the processed operation.
     */
    public OperacionDTO procesarOperacionDePago(OperacionAProcesarPorBancaDTO operacion) throws BusinessException, RemoteException{
        try {
            return getOperacionesService().procesarOperacionDePago(operacion);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Takes the full operation DTO rather than an id.
     */
    public Collection findComprobantesByOperacion(OperacionDTO operacion) throws BusinessException, RemoteException{
        try {
            return getOperacionesService().findComprobantesByOperacion(operacion);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    // Toma la BusinessException anidada en el tercer nivel de causas; si no la hay, crea una generica.
    private BusinessException extractBusinessException(Exception programException) {
        try{
            // Unwraps exactly three levels of cause and casts the result. A null at the first two
            // levels raises NullPointerException, and a null at the third falls back to the
            // generic one. A different exception type raises
            // ClassCastException. Both are caught below, so this method never throws. It returns
            // only the BusinessException that sits at exactly that depth. One at another depth is
            // not found and falls back to the generic one.
            BusinessException businessException = (BusinessException) programException.getCause().getCause().getCause();
            if (businessException != null) {
                return businessException;
            }
        } catch (Exception e) {
            // Runs when unwrapping throws. A failure that ends in the generic exception is then
            // logged twice, once by the calling method with the original exception and once here
            // with the unwrapping error.
            logger.error("",e);
        }
        // Used when the third-level cause is null or unwrapping threw. programException is kept as
        // the cause, so the original trace stays reachable, and an info entry is added under the
        // key "banca.generic.error.message".
        return ExceptionFactory.createBusinessException("Error en el Sistema de Cobranzas, no capturado como BusinessException.", programException).
                        addInfo("banca.generic.error.message", "Error en Cobranzas.");
    }

    public Collection findAllTiposDeComprobante() throws BusinessException, RemoteException {
        try{
            return getComprobantesService().findAllTiposDeComprobante();
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    public ComprobanteDTO createComprobante(ComprobanteDTO comprobante) throws BusinessException, RemoteException {
        try{
            return getComprobantesService().createComprobante(comprobante);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Returns the report as raw bytes. The four arguments are forwarded in the same order, and the
     * caller supplies the date.
     */
    public byte[] findNovedadesDetailReport(
            String desEmpresa,
            Long idProceso,
            Date currentDate,
            FiltroDetalleRechazoDeNovedadesDTO filtroDetalleRechazoDeNovedadesDTO)
            throws BusinessException, RemoteException {
        try{
            return getConsultasService().findNovedadesDetailReport(desEmpresa, idProceso, currentDate, filtroDetalleRechazoDeNovedadesDTO);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Takes no argument, so the delegate alone decides which companies qualify.
     */
    public Collection getEmpresasHabilitadas() throws BusinessException, RemoteException {
        try{
            return getEmpresasService().getEmpresasHabilitadas();
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Uses the comprobante delegate, not the query one, with a filter meant for the deletion flow.
     */
    public Collection findComprobantes(FiltroComprobanteParaBajaDTO filtro) throws BusinessException, RemoteException {
        try{
            return getComprobantesService().findComprobantes(filtro);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }

    /**
     * Returns one detail DTO for the given item, with the usual translation of failures.
     */
    public DetalleComprobanteParaBajaDTO findDetalleDeComprobante(ComprobanteItemDTO comprobante) throws BusinessException, RemoteException {
        try{
            return getComprobantesService().findDetalleDeComprobante(comprobante);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }

    }

    /**
     * Returns the item DTO that the delegate gives back after the deletion, rather than void.
     */
    public ComprobanteItemDTO eliminarComprobante(ComprobanteItemDTO comprobante) throws BusinessException, RemoteException {
        try{
            return getComprobantesService().eliminarComprobante(comprobante);
        } catch (Exception e) {
            logger.error("",e);
            throw extractBusinessException(e);
        }
    }
}
