package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.ComexException;

import coop.bancocredicoop.banca.service.ejb.comex.impl.ComexService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.comex.CuentaExteriorDTO;
import coop.bancocredicoop.dto.comex.PresentacionDTO;
import coop.bancocredicoop.dto.despachos.ConsultaDespachosDTO;
import coop.bancocredicoop.dto.despachos.ConsultaMercaderiasSinDespDTO;
import coop.bancocredicoop.dto.despachos.DespachoCertificacionPagoDTO;
import coop.bancocredicoop.dto.despachos.DespachoDTO;
import coop.bancocredicoop.dto.despachos.MercaderiaSinDespachoDTO;
import coop.bancocredicoop.dto.despachos.MovimientoDespachoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Client-side delegate over the remote ComexService: it implements the same interface, so callers
 * can use it in place of the EJB, and every method forwards its arguments unchanged to the
 * instance looked up at construction.
 */
public class ComexDelegate implements ComexService {

    /**
     * Set once by init() during construction and never reassigned, so all calls on one delegate go
     * to the same looked-up instance.
     */
    private ComexService comex;

    /**
     * Construction does the EJB lookup; if the locator throws ServiceException, no delegate is
     * created and the exception reaches the caller.
     */
    public ComexDelegate() throws ServiceException {
        init();
    }

    private void init() throws ServiceException {
        ServiceLocator service = ServiceLocator.getInstance();
        // The cast relies on the locator returning an object that implements ComexService for this
        // key; a different type fails here with ClassCastException.
        comex = (ComexService) service.getEJBInstance(ComexService.class);
    }
    
    /**
     * Obtener los saldos consolidados de las operaciones de comercio exterior
     * que se encuentran pendientes
     */
    public List getSaldosConsolidados(String tipoDoc, String nroDoc, Map loggerMap)throws RemoteException, ComexException{
      // Failures come back as the service throws them, RemoteException or ComexException; nothing
      // is caught or translated here.
      return comex.getSaldosConsolidados(tipoDoc, nroDoc,loggerMap);
    }
    
    /**
     * Operaciones vigentes, o pendientes (no liquidadas)
     * Cabecera Grupo
     */
   public List getOperacionesPorGrupo(String tipoDoc, String docOperador, String codGrupo, Map loggerMap)throws RemoteException, Exception  {
     // From here on, most methods declare plain Exception, so callers must handle any checked
     // exception the service raises.
     return comex.getOperacionesPorGrupo(tipoDoc,docOperador,codGrupo,loggerMap);
   }
   
   /**
    * Operaciones vigentes, o pendientes (no liquidadas)
    * Cabecera Rubro
    */
  public List getOperacionesPorRubro(String tipoDoc, String docOperador, Integer codRubro, Map loggerMap)throws RemoteException, Exception  {
    return comex.getOperacionesPorRubro(tipoDoc,docOperador,codRubro,loggerMap);
  }
   
   /**
    * Operaciones liquidadas para Grupo
    */
  public List getOperacionesPorGrupoLiq(String tipoDoc,String docOperador,String codGrupo,String fechaDesde,String fechaHasta, Map loggerMap) throws RemoteException, Exception {
    return comex.getOperacionesPorGrupoLiq(tipoDoc,docOperador,codGrupo,fechaDesde,fechaHasta,loggerMap);
  }
  
  /**
   * Operaciones liquidadas para Rubro
   */
 public List getOperacionesPorRubroLiq(String tipoDoc,String docOperador,Integer codRubro,String fechaDesde,String fechaHasta, Map loggerMap) throws RemoteException, Exception {
   return comex.getOperacionesPorRubroLiq(tipoDoc,docOperador,codRubro,fechaDesde,fechaHasta,loggerMap);
 }
  
  /**
   * Obtener las liquidaciones realizadas sobre una operación de 
   * comercio exterior
   */
  public List getCabeceraLiquidaciones(String tdoc, String nroDoc, String clase, String nroOper, Map loggerMap) throws RemoteException, Exception {
    return comex.getCabeceraLiquidaciones(tdoc, nroDoc, clase, nroOper,loggerMap);
  }
  
  /**
   * Obtener el detalle de las liquidaciones realizadas sobre una operación de 
   * comercio exterior
   */
  public List getDetalleLiquidaciones(String tipoDoc, String nroDoc, String clase, String nroOper, String fLiquidacion, String nroLiquidacion, Map loggerMap) throws RemoteException, Exception {
    return comex.getDetalleLiquidaciones(tipoDoc, nroDoc, clase, nroOper, fLiquidacion, nroLiquidacion,loggerMap);
  }
  
  /**
   * Obtener la cabecera de los mensajes SWIFT de una operación de 
   * comercio exterior
   */
  public List getCabeceraMensajeSWIFT(String tipoDoc, String nroDoc, String clase, String nroOper, Map loggerMap) throws RemoteException, Exception {
    return comex.getCabeceraMensajeSWIFT(tipoDoc, nroDoc, clase, nroOper,loggerMap);
  }
  
  /**
   * Obtener el detalle de mensaje SWIFT
   */
  public List getDetalleMensajeSWIFT(String sec, Map loggerMap) throws RemoteException, Exception {
    return comex.getDetalleMensajeSWIFT(sec,loggerMap);
  }
  
  /** Devuelve una lista de grupos
   * dado un codigo de rubro.
   * @param codRubro codigo de rubro.
   * @return lista de grupos. */
  public List getGruposPorRubro(Integer codRubro, Map loggerMap) throws RemoteException, Exception{
    return comex.getGruposPorRubro(codRubro,loggerMap);
  }

  /** Devuelve si existe una denuncia para
   * un cliente dado su id.
   * @param adherenteId id del cliente.
   * @return true si tiene denuncia. */
  public boolean containsDenuncia(String adherenteId) throws RemoteException, Exception{
    return comex.containsDenuncia(adherenteId);
  }
  
  /** Devuelve una descripcion de rubro
   * dado un codigo.
   * @param codRubro codigo de rubro.
   * @return descripción del rubro. */
  public String getRubroDescripcion(Integer codRubro, Map loggerMap) throws RemoteException, Exception{
    return comex.getRubroDescripcion(codRubro,loggerMap);
  }
  
  /** @return una lista con todas las divisas tesin. */
  public List getDivisasTesin() throws RemoteException{
    // No loggerMap is passed to the catalogue lookups, unlike most other queries in this class.
    return comex.getDivisasTesin();
  }
  
  /** @return una lista de paises tesin. */
  public List getPaisesTesin() throws RemoteException{
    return comex.getPaisesTesin();
  }
  
  /** Retorna una lista de permisos de embarque
   * de un cliente dado su documento.
   * @param nroDoc numero de documento.
   * @return lista de permisos de embarque. */
  public List getPermisosEmbarque(int tipoDoc,String nroDoc,String estadoPerm,String fechaDde,String fechaHta,Map loggerMap) throws RemoteException{
    // Unlike the other document-based queries, tipoDoc is a primitive int here, so callers cannot
    // pass null for it.
    return comex.getPermisosEmbarque(tipoDoc,nroDoc,estadoPerm,fechaDde,fechaHta,loggerMap);
  }
  
  /** Devuelve una mapa de objetos representando el cabezal
   * de un permiso de embarque.
   * @param idPermiso id del permiso de embarque.
   * @return mapa del cabezal del permiso. */
  public Map getCabezalPermiso(String idPermiso) throws RemoteException{
    return comex.getCabezalPermiso(idPermiso);
  }
  
  /** Devuelve una lista con las operaciones de un permiso de emb. dado su
   * id.
   * @param idPermiso id del permiso.
   * @return la lista de operaciones. */
  public List getOperacionesPermiso(String idPermiso) throws RemoteException{
    return comex.getOperacionesPermiso(idPermiso);
  }
  
  /** Devuelve la lista de ordenes de pago.
   * @return la lista de ordenes de pago. */
  public List getOrdenesDePago(String tipoDoc,String docOperador,Map loggerMap) throws RemoteException, Exception{
    return comex.getOrdenesDePago(tipoDoc,docOperador,loggerMap);
  }
  
  /** Valida si un swift existe en la BD.
   * @param codSwift codigo swift.
   * @return true si el swift es valido. */
  public boolean isValidSwift(String codSwift) throws RemoteException, Exception{
    return comex.isValidSwift(codSwift);
  }
  
    /**
     * Declares only Exception, without RemoteException; remote failures still reach the caller
     * because RemoteException is a subclass.
     */
    public List getOrdenesPagoExportacionLiquidar(Integer tipoDoc,String docOperador, Map loggerMap) throws Exception{
      return comex.getOrdenesPagoExportacionLiquidar(tipoDoc, docOperador, loggerMap);
    }

    /**
     * Returns a boxed Boolean taken as is from the service, so callers must allow for null before
     * unboxing.
     */
    public Boolean isOrdenHabilitadaTesin(Integer clase, Integer numeroOperacion, Integer secuencia) throws RemoteException, Exception{
      return comex.isOrdenHabilitadaTesin(clase, numeroOperacion, secuencia);
    }

    public List getBancosTesin() throws RemoteException, Exception{
      return comex.getBancosTesin();
    }
    
    /**
     * The Boolean flag goes to the service without being checked; a null value reaches it
     * unchanged.
     */
    public List getBoletosBienesTesin(Boolean isBoletoCompra) throws RemoteException, Exception{
      return comex.getBoletosBienesTesin(isBoletoCompra);
    }
  
    public List getBoletosServiciosTesin(Boolean isBoletoCompra) throws RemoteException, Exception{
      return comex.getBoletosServiciosTesin(isBoletoCompra);
    }
    
    public List getCobranzasLetrasTesin(final Integer tipoDocumento, final String numeroDocumento) throws RemoteException, Exception{
      return comex.getCobranzasLetrasTesin(tipoDocumento, numeroDocumento);
    }
    
    public List getCondicionesDeVentaTesin() throws RemoteException, Exception{
      return comex.getCondicionesDeVentaTesin();
    }
    
    public List getCorredoresDeCambioTesin() throws RemoteException, Exception {
      return comex.getCorredoresDeCambioTesin();
    }
    
    public List getPermisosDeEmbarquePorAdherente(
        final Integer tipoDocumento, 
        final String numeroDocumento,
        final Integer divisa) throws RemoteException, Exception {
      return comex.getPermisosDeEmbarquePorAdherente(tipoDocumento, numeroDocumento, divisa);
    }
    
    public List getPrestamosFinanciacionesPorAdherente(Integer tipoDocumento, String numeroDocumento, final Integer tipo) throws RemoteException, Exception{
      return comex.getPrestamosFinanciacionesPorAdherente(tipoDocumento, numeroDocumento, tipo);
    }
  
    public List getCuentasComex(Integer tipoDocumento, String numeroDocumento) throws RemoteException, Exception {
      return comex.getCuentasComex(tipoDocumento, numeroDocumento);
    }
    
    /**
     * No return value: a successful return means the service call finished without throwing, and
     * any result stays with the service.
     */
    public void importarPresentacionBCRA(Long OperacionId, PresentacionDTO presentacion) throws RemoteException, Exception{
      comex.importarPresentacionBCRA(OperacionId, presentacion);
    }
    
    /**
     * The pre- and post-verification calls are separate remote calls; this class does not enforce
     * any order between them.
     */
    public String preVerificarOperacionesPresentadasBCRA(Long adherenteId) throws RemoteException, Exception{
      return comex.preVerificarOperacionesPresentadasBCRA(adherenteId);
    }

    public String posVerificarOperacionesPresentadasBCRA(Long adherenteId, String periodo, String tipoCUIT, String tipoPresentacion) throws RemoteException, Exception{
      return comex.posVerificarOperacionesPresentadasBCRA(adherenteId, periodo, tipoCUIT, tipoPresentacion);
    }
    
    public Map getDivisaModulo04ByCodAfip(String codAfip, Map loggerMap) throws RemoteException, Exception{
      return this.comex.getDivisaModulo04ByCodAfip(codAfip, loggerMap);
    }

	/**
	 * From here on, the overridden methods return typed DTO lists, while the older methods above
	 * return raw List and Map.
	 */
	@Override
	public List<DespachoDTO> getDespachos(ConsultaDespachosDTO consulta, Map loggerMap) throws RemoteException, Exception {
		return this.comex.getDespachos(consulta, loggerMap);
	}
	
	@Override
	public List<MovimientoDespachoDTO> getMovimientosDespachos(final String nroDespacho, Map loggerMap) throws RemoteException, Exception {
		return this.comex.getMovimientosDespachos(nroDespacho, loggerMap);
	}
	
	@Override
	public List<MercaderiaSinDespachoDTO> getMercaderiasSinDespacho(ConsultaMercaderiasSinDespDTO consulta, Map loggerMap) throws RemoteException, Exception{
	    return this.comex.getMercaderiasSinDespacho(consulta, loggerMap);
	}
	
	public List<DespachoCertificacionPagoDTO> getDespachosCertificacion(final String cuil, Map loggerMap) throws RemoteException, Exception{
      return this.comex.getDespachosCertificacion(cuil, loggerMap);
	}
	
	/**
	 * Only RemoteException is declared, and the amount is passed as a String, so any parsing of it
	 * happens in the service.
	 */
	public Double getCotizacionDivisasTesin(final String divisaOrigen, final String divisaDestino, final String importe) 
	    throws RemoteException {
	   return comex.getCotizacionDivisasTesin(divisaOrigen, divisaDestino, importe);
	}
	
    @Override
    public List<CuentaExteriorDTO> obtenerCuentasDelExterior(final String componente, Map loggerMap) throws Exception{
      return this.comex.obtenerCuentasDelExterior(componente, loggerMap);
    }
    
    @Override
    public Map<String, Object> obtenerConceptosBCRA(final String componente, Map loggerMap) throws Exception{
      return this.comex.obtenerConceptosBCRA(componente, loggerMap);
    }

      /**
       * ServiceException appears next to Exception in the throws clause, but Exception already
       * covers it for callers.
       */
      @Override
      public List<CuentaExteriorDTO> obtenerCuentasDelExteriorEnPesos(String componente, Map loggerMap) throws Exception, ServiceException {
        return this.comex.obtenerCuentasDelExteriorEnPesos(componente, loggerMap);
      }
    
}
