/*
 * Forwards collections-service operations to a CobranzasService reference that the constructor
 * obtains once from the ServiceLocator singleton. The class implements the same CobranzasService
 * interface it wraps, so callers can use it wherever that interface is expected. Each method
 * passes its arguments through unchanged and either returns the service's result or lets the
 * service's BusinessException or RemoteException propagate untouched. The only per-instance state
 * is the looked-up reference, which is written in the constructor and only read afterwards; the
 * logger is static and shared by all instances. No method here validates, converts, caches or logs
 * arguments, so null or malformed input reaches the service exactly as the caller gave it.
 */
package coop.credicoop.banca.service.delegates.cobranzas;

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

import coop.bancocredicoop.banca.service.ejb.cobranzas.impl.CobranzasService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Each public method has the same name and parameter list as the interface method it calls, so an
 * interface change means adding one matching one-line forwarder here.
 */
public class CobranzasServiceDelegate implements CobranzasService {
	
	/**
	 * Used only on the constructor's lookup-failure path; the per-call methods never log, so call
	 * failures appear only where callers handle the propagated exceptions.
	 */
	private static Logger logger = Logger.getLogger(CobranzasServiceDelegate.class);
	/**
	 * Target of every forwarding call; assigned only in the constructor and never reassigned
	 * afterwards, although the field is not declared final.
	 */
	private CobranzasService cobranzasService;

	/**
	 * Each construction performs its own lookup, so building a new delegate per request repeats
	 * the ServiceLocator call every time. The cast assumes the located object implements
	 * CobranzasService; if it does not, the resulting ClassCastException is not caught here,
	 * because only ServiceException is handled.
	 */
	public CobranzasServiceDelegate() {
		try {
			this.cobranzasService = (CobranzasService) ServiceLocator.getInstance().getEJBInstance(CobranzasService.class);
		} catch (ServiceException excep) {
			// Logged before the rethrow so the original ServiceException and its stack trace are
			// recorded even if a caller catches the wrapped exception and does not log it.
			logger.error("", excep);
			// The constructor declares no checked exceptions, so whatever createProgramException
			// returns must be unchecked for this throw to compile; the lookup failure is kept as
			// the cause, and the message names the interface by its short class name.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(CobranzasService.class),	excep);
		}
	}
	
	/**
	 * Raw Collection results carry no element type, so callers must cast each element themselves;
	 * the delegate neither inspects the collection nor changes it.
	 */
	public Collection findEmpresasAdheridas(ClienteSocioItemDTO clienteSocioItem) throws BusinessException, RemoteException {
		return cobranzasService.findEmpresasAdheridas(clienteSocioItem);
	}
	public Collection findEmpresasConOSinAdhesion(ClienteSocioDTO clienteSocio) throws BusinessException, RemoteException {
		return cobranzasService.findEmpresasConOSinAdhesion(clienteSocio);
	}
	
	public Collection findSubEmpresasAdherente(AdherenteSocioItemDTO adherenteSocioItem) throws BusinessException, RemoteException {
		return cobranzasService.findSubEmpresasAdherente(adherenteSocioItem);
	}
    public EmpresaItemDTO getEmpresaItemById(Long id) throws BusinessException, RemoteException {
		return cobranzasService.getEmpresaItemById(id);
	}
    public EmpresaDTO getEmpresa(EmpresaItemDTO empresaItem) throws BusinessException, RemoteException {
		return cobranzasService.getEmpresa(empresaItem);
	}
    /**
     * Takes the same argument type as findEmpresasAdheridas but calls a separate service
     * operation; the delegate treats the two the same way, so any difference in results comes from
     * the service.
     */
    public Collection findEmpresasAdheridasRCC(ClienteSocioItemDTO clienteSocioItem) throws BusinessException, RemoteException {
		return cobranzasService.findEmpresasAdheridasRCC(clienteSocioItem);
	}
    public Collection findEmpresasConOSinAdhesionRCC(ClienteSocioDTO clienteSocio) throws BusinessException, RemoteException {
		return cobranzasService.findEmpresasConOSinAdhesionRCC(clienteSocio);
	}
    /**
     * The result is whatever DTO the service returns; the delegate never copies values back into
     * the argument, so callers that need the created profile must use the return value, not the
     * object they passed.
     */
    public PerfilDePagoDTO createPerfil(PerfilDePagoDTO perfilDePagoDTO) throws BusinessException, RemoteException {
		return cobranzasService.createPerfil(perfilDePagoDTO);
	}
    /**
     * Returns nothing, so success is signalled only by the absence of an exception; a missing or
     * null id is forwarded as is.
     */
    public void deletePerfil(Long idPerfil) throws BusinessException, RemoteException {
    	cobranzasService.deletePerfil(idPerfil);
	}
	public PerfilDePagoDTO updatePerfil(PerfilDePagoDTO perfil) throws BusinessException, RemoteException {
		return cobranzasService.updatePerfil(perfil);
	}
	/**
	 * Like createPerfil and updatePerfil, the returned DTO comes straight from the service, and
	 * the argument object is not modified by this class.
	 */
	public PerfilDePagoDTO clonePerfil(PerfilDePagoDTO perfilDePagoDTO) throws BusinessException, RemoteException {
		return cobranzasService.clonePerfil(perfilDePagoDTO);
	}
    public PerfilDePagoDTO getPerfil(Long perfilDePagoId) throws BusinessException, RemoteException {
		return cobranzasService.getPerfil(perfilDePagoId);
	}
    /**
     * Calls a different service operation from getPerfil with the same id argument; picking one
     * over the other decides which service method runs, nothing more happens here.
     */
    public PerfilDePagoDTO getPerfilConRestricciones(Long perfilDePagoId) throws BusinessException, RemoteException {
		return cobranzasService.getPerfilConRestricciones(perfilDePagoId);
	}	
    public Collection findPerfilesByFiltro(FiltroPerfilDTO filtroPerfil) throws BusinessException, RemoteException {
		return cobranzasService.findPerfilesByFiltro(filtroPerfil);
	}
    /**
     * A false result and a thrown BusinessException are distinct outcomes from the service; the
     * delegate does not merge them.
     */
    public boolean esPerfilValidoParaAdherente(PerfilDePagoDTO perfilDePago, AdherenteSocioItemDTO adherenteSocioItem) throws BusinessException, RemoteException {
		return cobranzasService.esPerfilValidoParaAdherente(perfilDePago, adherenteSocioItem);
	}
    public Collection findAllTiposDeDocumento() throws BusinessException, RemoteException {
		return cobranzasService.findAllTiposDeDocumento();
	}
    public Collection findAllProvincias() throws BusinessException, RemoteException {
		return cobranzasService.findAllProvincias();
	}
	/**
	 * The filter DTO is forwarded without any check, so an empty or null filter reaches the
	 * service unchanged.
	 */
	public Collection findClientesByFiltro(FiltroClienteDTO filtro) throws BusinessException, RemoteException {
		return cobranzasService.findClientesByFiltro(filtro);
	}
	public Collection findMediosDePagoEnConvenio(EmpresaItemDTO empresaItem) throws BusinessException, RemoteException {
		return cobranzasService.findMediosDePagoEnConvenio(empresaItem);
	}
    /**
     * Void operation; as with every method here, a failed adhesion shows up only as a propagated
     * BusinessException or RemoteException.
     */
    public void adhesionAEmpresa(AdhesionDTO adhesionDto) throws BusinessException, RemoteException {
		cobranzasService.adhesionAEmpresa(adhesionDto);
	}
    public ClienteDTO getCliente(ClienteItemDTO clienteItem) throws BusinessException, RemoteException {
		return cobranzasService.getCliente(clienteItem);
	}
    public ClienteDTO createCliente(ClienteDTO cliente) throws BusinessException, RemoteException {
		return cobranzasService.createCliente(cliente);
	}
    public ClienteDTO updateCliente(ClienteDTO cliente) throws BusinessException, RemoteException {
		return cobranzasService.updateCliente(cliente);
	}
    public void deleteCliente(ClienteItemDTO clienteItem) throws BusinessException, RemoteException {
		cobranzasService.deleteCliente(clienteItem);
	}
    /**
     * The returned String is handed back to the caller as received, without being logged or
     * inspected here.
     */
    public String resetPassword(ClienteLoginDTO clienteLogin) throws BusinessException, RemoteException {
		return cobranzasService.resetPassword(clienteLogin);
	}
    /**
     * Validation, pre-processing and processing are three separate forwards; this class imposes no
     * order between them and keeps no state linking one call to the next.
     */
    public void validarOperacionDePago(OperacionPorBancaDTO operacion) throws BusinessException, RemoteException {
		cobranzasService.validarOperacionDePago(operacion);
	}
    public void preProcesarOperacionDePago(OperacionPorBancaDTO operacion) throws BusinessException, RemoteException {
		cobranzasService.preProcesarOperacionDePago(operacion);
	}
    /**
     * Unlike the two preceding steps, this one takes an OperacionAProcesarPorBancaDTO and returns
     * the resulting OperacionDTO from the service.
     */
    public OperacionDTO procesarOperacionDePago(OperacionAProcesarPorBancaDTO operacion) throws BusinessException, RemoteException {
		return cobranzasService.procesarOperacionDePago(operacion);
	}
    /**
     * One of the few methods with a typed Collection, so its elements need no cast by the caller,
     * unlike the raw-typed finders elsewhere in this class.
     */
    public Collection<ComprobanteDTO> findComprobantesPendientesDePago(FiltroComprobantesPendientesDTO cliente) throws BusinessException, RemoteException {
		return cobranzasService.findComprobantesPendientesDePago(cliente);
	}
    public Collection<ComprobanteYpfDTO> findComprobantesPendientesDePagoYpf(ClienteYpfDTO cliente) throws BusinessException, RemoteException {
		return cobranzasService.findComprobantesPendientesDePagoYpf(cliente);
	}
    public OperacionDTO findOperacionByBancaId(Long bancaId) throws BusinessException, RemoteException {
		return cobranzasService.findOperacionByBancaId(bancaId);
	}
	public Collection findRestriccionesEnPerfilGraph(MediosDePagoEnPerfilSeleccionadosDTO mediosDePagoEnPerfilSeleccionados) throws BusinessException, RemoteException {
		return cobranzasService.findRestriccionesEnPerfilGraph(mediosDePagoEnPerfilSeleccionados);
	}
	public Collection findNotasDeCredito(ClienteLoginDTO cliente) throws BusinessException, RemoteException {
		return cobranzasService.findNotasDeCredito(cliente);
	}
    /**
     * The medio-de-pago id and the company item are passed in the same order the service expects;
     * a null id is not rejected here.
     */
    public Collection findCanalesByMedioDePagoEnPerfil(Long idMedioPago, EmpresaItemDTO empresa) throws BusinessException, RemoteException {
		return cobranzasService.findCanalesByMedioDePagoEnPerfil(idMedioPago, empresa);
	}
    public MedioDePagoDTO getMedioDePagoByIdAndEmpresa(Long idMedioPago, EmpresaItemDTO empresaItem) throws BusinessException, RemoteException {
		return cobranzasService.getMedioDePagoByIdAndEmpresa(idMedioPago, empresaItem);
	}
    /**
     * Three arguments are forwarded in declaration order, so swapping idMedioPago and idCanal at a
     * call site compiles but sends the wrong ids.
     */
    public CanalDTO getCanalByIdAndEmpresa(Long idMedioPago, Long idCanal, EmpresaItemDTO empresaItem) throws BusinessException, RemoteException {
		return cobranzasService.getCanalByIdAndEmpresa(idMedioPago, idCanal, empresaItem);
	}
    /**
     * Lookup methods with no arguments hit the service on every call; nothing is cached in the
     * delegate between calls.
     */
    public Collection findAllFormasDePago() throws BusinessException, RemoteException {
		return cobranzasService.findAllFormasDePago();
	}
    public Collection findAllEstados() throws BusinessException, RemoteException {
		return cobranzasService.findAllEstados();
	}
    public Collection findAllMediosDePagoConDetalle() throws BusinessException, RemoteException {
		return cobranzasService.findAllMediosDePagoConDetalle();
	}
    public Collection findAllCanalesPago() throws BusinessException, RemoteException {
		return cobranzasService.findAllCanalesPago();
	}
    public Collection getValoresMaximos(FiltroMedioDePagoDTO comprobantes) throws BusinessException, RemoteException {
		return cobranzasService.getValoresMaximos(comprobantes);
	}
    public Collection findMediosDePago(FiltroMedioDePagoDTO filtro) throws BusinessException, RemoteException {
		return cobranzasService.findMediosDePago(filtro);
	}
    public boolean esSubEmpresaDeAdherente(AdherenteSocioItemDTO adherenteItem, EmpresaItemDTO empresaItem) throws BusinessException, RemoteException {
		return cobranzasService.esSubEmpresaDeAdherente(adherenteItem, empresaItem);
	}
	public boolean esClienteDeEmpresa(EmpresaItemDTO empresa, Long clienteId) throws BusinessException, RemoteException {
		return cobranzasService.esClienteDeEmpresa(empresa, clienteId);
	}
    public Collection findOperacionesMedioPagoCanalByFiltro(FiltroOperacionesMedioDePagoCanalDTO filtroOperaciones) throws BusinessException, RemoteException {
		return cobranzasService.findOperacionesMedioPagoCanalByFiltro(filtroOperaciones);
	}
    public Collection findAllTiposMoneda() throws BusinessException, RemoteException {
		return cobranzasService.findAllTiposMoneda();
	}
    /**
     * Query forwarders from here on take a filter DTO and return the service's Collection
     * unchanged; paging, ordering and empty-result handling all come from the service.
     */
    public Collection findDeudasPendientes(FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO filtro) throws BusinessException, RemoteException {
		return cobranzasService.findDeudasPendientes(filtro);
	}
    public Collection findPagosRealizados(FiltroOperacionesEfectuadasDelClienteDTO filtro) throws BusinessException, RemoteException {
		return cobranzasService.findPagosRealizados(filtro);
	}
    /**
     * Declares the same two exceptions as the other methods, only listed in a different order,
     * which has no effect on callers.
     */
    public OperacionParaConsultaDeComprobantesDTO findPagoRealizadoDetail(OperacionesDeComprobanteDTO filtro) throws RemoteException, BusinessException {
		return cobranzasService.findPagoRealizadoDetail(filtro);
	}
    public Collection findValoresPorEstadoByFiltro(FiltroDetalleDeValoresPorEstadoDTO filtroValores) throws BusinessException, RemoteException {
		return cobranzasService.findValoresPorEstadoByFiltro(filtroValores);
	}
    public Collection findPagosRecibidos(FiltroOperacionesRecibidasDTO filtro) throws BusinessException, RemoteException {
		return cobranzasService.findPagosRecibidos(filtro);
	}
    /**
     * Detail lookup that receives a PagosRecibidosDTO, so callers typically pass an item taken
     * from an earlier findPagosRecibidos result; nothing here enforces that pairing.
     */
    public Collection findPagosRecibidosDetail(PagosRecibidosDTO pagos) throws BusinessException, RemoteException {
		return cobranzasService.findPagosRecibidosDetail(pagos);
	}
    public Collection findEstadosConsolidadosCuenta(FiltroEstadoDeCuentaConsolidadaPorGrupoDTO filtro) throws BusinessException, RemoteException {
		return cobranzasService.findEstadosConsolidadosCuenta(filtro);
	}
    public Collection findEstadoCuentaEmpresa(ResumenGrupoEconomicoDTO filtro) throws BusinessException, RemoteException {
		return cobranzasService.findEstadoCuentaEmpresa(filtro);
	}
    public Collection findEstadosDeCuentaDeSocioByFiltro(FiltroEstadoDeCuentaEmpresaSocioDTO filtroCuenta) throws BusinessException, RemoteException {
		return cobranzasService.findEstadosDeCuentaDeSocioByFiltro(filtroCuenta);
	}
    public Collection findEstadosDeCuentaDeSocioDetalleByFiltro(EstadoDeCuentaDeSocioDTO filtroCuentaDetalle) throws BusinessException, RemoteException {
		return cobranzasService.findEstadosDeCuentaDeSocioDetalleByFiltro(filtroCuentaDetalle);
	}
    public Collection findNovedades(FiltroRechazoDeNovedadesDTO filtro) throws BusinessException, RemoteException {
		return cobranzasService.findNovedades(filtro);
	}
    public Collection findNovedadesDetail(FiltroDetalleRechazoDeNovedadesDTO filtro) throws BusinessException, RemoteException {
		return cobranzasService.findNovedadesDetail(filtro);
	}
    public Collection findComprobantesByOperacion(OperacionDTO operacion) throws BusinessException, RemoteException {
		return cobranzasService.findComprobantesByOperacion(operacion);
	}
    public Collection findAllTiposDeComprobante() throws BusinessException, RemoteException {
		return cobranzasService.findAllTiposDeComprobante();
	}
    /**
     * The created ComprobanteDTO is the service's return value; the argument passed in is not
     * updated by this class.
     */
    public ComprobanteDTO createComprobante(ComprobanteDTO comprobante) throws BusinessException, RemoteException {
		return cobranzasService.createComprobante(comprobante);
	}
    /**
     * The four arguments are forwarded in the same order; currentDate is supplied by the caller
     * rather than computed here, so the date used for the report follows the caller's clock. The
     * byte array is returned as received without inspection.
     */
    public byte[] findNovedadesDetailReport(String desEmpresa, Long idProceso, Date currentDate, FiltroDetalleRechazoDeNovedadesDTO filtroDetalleRechazoDeNovedadesDTO) throws BusinessException, RemoteException {
		return cobranzasService.findNovedadesDetailReport(desEmpresa, idProceso, currentDate, filtroDetalleRechazoDeNovedadesDTO);
	}
    /**
     * No arguments and no caching, so every call reaches the service.
     */
    public Collection getEmpresasHabilitadas() throws BusinessException, RemoteException {
		return cobranzasService.getEmpresasHabilitadas();
    }
    /**
     * Search, detail and removal of comprobantes are three independent forwards; the delegate does
     * not require findDetalleDeComprobante to be called before eliminarComprobante.
     */
    public Collection findComprobantes(FiltroComprobanteParaBajaDTO filtro) throws BusinessException, RemoteException {
		return cobranzasService.findComprobantes(filtro);
	}
	public DetalleComprobanteParaBajaDTO findDetalleDeComprobante(ComprobanteItemDTO comprobante) throws BusinessException, RemoteException {
		return cobranzasService.findDetalleDeComprobante(comprobante);
	}
	/**
	 * Returns the ComprobanteItemDTO the service hands back after removal, not the argument
	 * object.
	 */
	public ComprobanteItemDTO eliminarComprobante(ComprobanteItemDTO comprobante) throws BusinessException, RemoteException {
		return cobranzasService.eliminarComprobante(comprobante);
	}

}
