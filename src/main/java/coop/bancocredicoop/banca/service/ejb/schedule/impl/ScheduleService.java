/*
 * Remote contract for the scheduling and alert service: sector and user-profile lookups, mail and
 * message sending, agenda user configuration, service adhesion management and DEBIN notices. It
 * extends BatchOperation and redeclares both execute overloads so they can throw RemoteException.
 * Many calls take an executionContext or parametros Map alongside their business arguments, and
 * the adhesion methods near the end use typed DTO lists instead of raw Lists. Several lookups are
 * overloaded, each extra argument narrowing the key, as with getUserConfAgenda.
 */
package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.cbank.domain.agenda.ServiciosAdheridos;
import com.dorberio.cbank.domain.utils.interfaces.BatchOperation;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.dto.coelsa.debin.avisos.AvisoNuevaOperacionDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.avisos.AvisoNuevoDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.avisos.AvisoNuevoDebinResponseDTO;
import coop.bancocredicoop.dto.mensajes.alertas.AdhesionMensajeYAvisoDTO;
import coop.bancocredicoop.dto.mensajes.alertas.ConfiguracionMedioComunicacionDTO;
import coop.bancocredicoop.dto.mensajes.alertas.MedioComunicacionDTO;
import coop.bancocredicoop.dto.mensajes.alertas.OperacionAdhesionServicioDTO;
import coop.bancocredicoop.dto.mensajes.alertas.ServicioAdhesionDTO;
import coop.bancocredicoop.dto.mensajes.alertas.ServicioDisponibleDTO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inherits execute from BatchOperation, so a batch runner holding only that type can drive this
 * service.
 */
public interface ScheduleService extends BatchOperation {

    List getSectors(Map executionContext) throws java.rmi.RemoteException,Exception;

    String getSectorMail(String idSector) throws java.rmi.RemoteException,Exception;

    void sendMail(MailTemplate mailTemplate, Map executionContext) throws java.rmi.RemoteException,Exception;

    List getUserProfile(String idProfile, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    void updateUserProfile(String username, Set newProfileList, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    String getUserMailAddress(String username) throws java.rmi.RemoteException, Exception;

    /**
     * Recipients come from two sets, usernames and profiles; urgent and sendOriginalMail are
     * independent flags passed with the subject and body.
     */
    void sendGenericMessage(Set usernames,
                            Set profiles,
                            String subject,
                            boolean urgent,
                            boolean sendOriginalMail,
                            String body,
                            Map executionContext) throws java.rmi.RemoteException, Exception;
                            
    /**
     * Paging state and search filters travel as untyped Maps, so the keys they need are fixed only
     * by the implementation.
     */
    List getScheduleMessages(Long idUser,
    				   	  	 Long estado, 
    				   	  	 Map paginator, 
    				   	  	 Map searchMaps) throws java.rmi.RemoteException, Exception;

    Map getScheduleMessageDetails(String id,
            					  Map executionContext) throws java.rmi.RemoteException, Exception;

    void updateUserMailAddress(String username, String mailAddress, Map executionContext) throws java.rmi.RemoteException, Exception;

    Set getSuscriptedOperatorsOnAlert(Long accountId) throws java.rmi.RemoteException, Exception;

    /**
     * Takes no arguments and no context, so whatever selects the alerts to send is resolved inside
     * the implementation.
     */
    void sendAlerts() throws java.rmi.RemoteException,Exception;
    
	/**
	 * Has exactly the same parameters as sendPrestamosVencimientoMessage below; the two differ
	 * only by name, so callers choose by method, not by an argument.
	 */
	public void sendVencimientoMessage(Set usernames,String mensaje, boolean urgent, boolean sendOriginalMail, Long idServicio, Map executionContext) throws java.rmi.RemoteException,Exception;

	public void sendPrestamosVencimientoMessage(Set usernames,String mensaje, boolean urgent, boolean sendOriginalMail, Long idServicio, Map executionContext) throws java.rmi.RemoteException,Exception;
    
    public Map getUserInfoAgenda(String user, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    public void setUserInfoAgenda(Map userInfo, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    public List getEmpresasCelular(Map executionContext) throws java.rmi.RemoteException, Exception;
    
    /**
     * Overload adding a habilitado filter; the one-argument form above takes no filter.
     */
    public List getEmpresasCelular(Boolean habilitado, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    public Map getServicioPorId(Long servicioId, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    /**
     * idPaquete comes last, after the context Map, unlike most parameter lists here, so positional
     * calls must follow this order.
     */
    public List getServiciosPorAlerta(Boolean paquetePlus, Map executionContext, Long idPaquete) throws java.rmi.RemoteException, Exception;
    
    /**
     * First of three overloads keyed by user id alone; the next two add an account id, then a
     * package id placed between user and account.
     */
    public Map getUserConfAgenda(String usuarioId, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    public Map getUserConfAgenda(String usuarioId, Long cuentaId, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    public Map getUserConfAgenda(String usuarioId, Long paquete, Long cuentaId, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    public void setUserConfAgenda(String usuarioId, Map bdUserConf, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    public List getUserServBanca(String usuarioId) throws java.rmi.RemoteException, Exception;
    
    public List getUserServMail(String usuarioId) throws java.rmi.RemoteException, Exception;
    
    public List getUserMensajesAgenda(Long idClienteAgenda, String codOperador, List serviciosId, Date hasta, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    /**
     * per is typed Object, so any periodicity value compiles; which types are accepted is decided
     * only by the implementation.
     */
    public Boolean estaEnPeriodicidad(Date fechaInicio, Object per, Map executionContext) throws java.rmi.RemoteException, Exception;
    
    public Long getServicioTipoAlerta(Long idServicio) throws java.rmi.RemoteException, Exception;

    public void storeAgnServicio(Map servicio, Map executionContext) throws java.rmi.RemoteException, Exception;

    /**
     * Returns a primitive boolean, whereas the neighbouring tiene checks return Boolean, which
     * callers must guard against null before unboxing.
     */
    public boolean existAgnServicioBusinessPK(Long servicioID, Long paqueteID, Map executionContext) throws java.rmi.RemoteException, Exception;

    public List getMediosDeServicio(Long servicioID) throws java.rmi.RemoteException, Exception;

    public List getMediosConInfo(String username) throws java.rmi.RemoteException, Exception;

    /**
     * Overloaded with differing return types: without a service id it returns a Map, with one it
     * returns a List.
     */
    public Map getPeriodicValores(Map executionContext) throws java.rmi.RemoteException, Exception;

    public List getPeriodicValores(Map executionContext, Long servicioId) throws java.rmi.RemoteException, Exception;

    public List getUserConfAgendaAllServices(String usuarioId, Map executionContext, Boolean paquetePlus) throws java.rmi.RemoteException, Exception;

    public List getMediosDeServicio(Long servicioId, String usuarioId) throws java.rmi.RemoteException, Exception;

    public void deleteUserConfiguration (Long cuentaId, Long servicioId, Long interfazId) throws java.rmi.RemoteException, Exception;

    /**
     * Redeclared to add RemoteException to the inherited signature; the Map overload below does
     * the same.
     */
    @Override
    public void execute() throws java.rmi.RemoteException, Exception;

    public Boolean tieneServicioAdherido(Long servicioId, Long adhesionId, Long paqueteId) throws java.rmi.RemoteException, Exception;

    /**
     * Store takes an interface id while the matching remove takes an interface-configuration id,
     * so the two are not interchangeable keys.
     */
    public void storeAgnUserConfMedio(Long usuarioId, Long agnAdheridoId, Long interfazId) throws java.rmi.RemoteException, Exception;

    public void removeAgnUserConfMedio(Long usuarioId, Long agnAdheridoId, Long interfazConfId) throws java.rmi.RemoteException, Exception;

    public Boolean tieneServicioPorCuentaAdherido(Long servicioId, Long adhesionId, Long paqueteId, Long idCuentaEnServicio) throws java.rmi.RemoteException, Exception;

    /**
     * Parameters run account, service, package, operator; ScheduleServiceLocal's method of the
     * same name takes an interface id second instead, so arguments cannot be forwarded between
     * them unchanged.
     */
    public void storeAgnUserConfMedioCuenta(Long idCuentaEnServicio, Long servicioId, Long paqueteId, Long operadorId) throws java.rmi.RemoteException, Exception;

    public void removeAgnUserConfMedioCuenta(Long idCuentaEnServicio, Long servicioId, Long paqueteId,  Long operadorId) throws java.rmi.RemoteException, Exception;

    @Override
    public void execute(Map executionContext) throws java.rmi.RemoteException, Exception;

    public Map getServicioPorBusinessPk(Long paqueteId, Map executionmContext) throws java.rmi.RemoteException, Exception;

	/**
	 * Este metodo dado un id de cliente, retorna true si existe un servicio de
	 * agenda adherido para el mismo.
	 * 
	 * @param idCliente
	 * @return 
	 */
	public Boolean tieneAlgunServicioAdherido(Long idCliente) throws RemoteException, Exception;
	
    /**
	 * Envia un mensaje por todos los medios segun configuracion que indique
	 * que el usuario posee un nuevo pago DEBIN pendiente.
	 * 
	 * @param aviso
	 *            Datos del DEBIN recibido.
	 * @param parametros
	 *            Tiene el codigo de operador para el que se envia el aviso.
	 * @return Retorna las respuestas de los avisos enviados.
	 * @throws Exception
	 */
	public List<AvisoNuevoDebinResponseDTO> sendAvisoNuevoDEBIN(AvisoNuevoDebinDTO aviso, Map parametros) throws java.rmi.RemoteException, Exception;

	/**
	 * Envia un mensaje por todos los medios segun configuracion que indique
	 * que el usuario posee una nueva opercion DEBIN.
	 * 
	 * @param aviso
	 *            Datos del DEBIN enviado.
	 * @param parametros
	 *            Tiene el codigo de operador para el que se envia el aviso.
	 * @return Retorna la cantidad de mensajes enviados con IDMensaje diferente
	 *         de cero. Si la cantidad es menor a cero se produjo un error.
	 * @throws Exception
	 */
	public int sendAvisoNuevaOperacionDEBIN(AvisoNuevaOperacionDebinDTO aviso, Boolean tipoFactura ,Map parametros) throws java.rmi.RemoteException, Exception;


	/**
	 * This and the following adhesion methods take their inputs in one Map but return typed DTOs.
	 */
	public ServiciosAdheridos getServiciosAdheridos(Map parametros) throws RemoteException, Exception;

	public AdhesionMensajeYAvisoDTO getConsultaAdhesionMsjYAvisos(Map parametros) throws RemoteException, Exception;

	/**
	 * Returns nothing, so failures reach the caller only as exceptions; conChequera is a Boolean,
	 * so null can be passed.
	 */
	public void getAltaAdhesionMsjAvisos(List<MedioComunicacionDTO> medios, Boolean conChequera, Map parametros) throws RemoteException, Exception;

	/**
	 * Same inputs as the alta call plus an accion string.
	 */
	public void getModificacionAdhesionMsjAvisos(List<MedioComunicacionDTO> medios, Boolean conChequera, String accion, Map parametros) throws RemoteException, Exception;

	public List<ServicioAdhesionDTO> getServicioConfiguracion(String idCliente, Map executionContext) throws RemoteException, Exception;

	public ConfiguracionMedioComunicacionDTO getConfiguracionMedioComunicacion(String accion, Map executionContext) throws RemoteException, Exception;

	public List<ServicioDisponibleDTO> getServiciosDisponibles(Map executionContext) throws RemoteException, Exception;

	/**
	 * Lists Exception before RemoteException; the order has no effect, since Exception already
	 * covers it.
	 */
	public ServiciosAdheridos getServiciosAdheridosByCodigosServicios(Map parametros) throws Exception, RemoteException;

	/**
	 * Takes a whole list of OperacionAdhesionServicioDTO in one call; declaring only Exception
	 * still covers RemoteException, as it does for the method below.
	 */
	public void abmServiciosAdheridos(List<OperacionAdhesionServicioDTO> operaciones, Map executionContext) throws Exception;

	public void getBajaAdhesionMensajesyAvisos(String idCliente, Map executionContext)throws Exception;
}
