package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.utils.interfaces.BatchOperation;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.agenda.Periodicidad;
import coop.bancocredicoop.dto.coelsa.debin.avisos.AvisoNuevaOperacionDebinDTO;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local view of the schedule service, holding operations such as ftp and the operation mails that
 * the remote interface lacks.
 */
public interface ScheduleServiceLocal extends BatchOperation{
    // Start Operation Stuff
 
    Map getPeriodicValores(Map executionContext) throws Exception;

    List getSectors(Map executionContext) throws Exception;

    List getUserProfile(String idProfile, Map executionContext) throws Exception;

    void updateUserProfile(String username, Set newProfileList, Map executionContext) throws Exception;

    /**
     * Declares no exception at all, so any failure of the transfer must arrive unchecked or be
     * handled inside.
     */
    void ftp(File toSend, String fileName, String remoteDir, String url, String version);
    
    String getUserMailAddress(String username) throws Exception;
    
    void sendGenericMessage(Set usernames,
                            Set profiles,
                            String subject,
                            boolean urgent,
                            boolean sendOriginalMail,
                            String body,
                            Map executionContext) throws Exception;

    /**
     * Posdated operation notice; the variant that carries the payment date is
     * sendPosdatedOperationMessageWithDate.
     */
    void sendPosdatedOperationMessage(Set usernames, String subject, boolean urgent, boolean sendOriginalMail, Long idTipoOperacion, Map executionContext) throws Exception;

    /**
     * Both dates are passed as preformatted Strings and inserted into the message as given.
     */
    void sendPaymentDateChangeMessage (Set usernames, String sFechaVieja, String sFechaNueva, String accountNumber, Map executionContext) throws Exception;

    void sendMail(MailTemplate mailTemplate, Map executionContext) throws Exception;

    void sendVencimientoMessage(Set usernames,String mensaje, boolean urgent, boolean sendOriginalMail, Long idServicio, Map executionContext) throws Exception;

    void sendPrestamosVencimientoMessage(Set usernames,String mensaje, boolean urgent, boolean sendOriginalMail, Long idServicio, Map executionContext) throws Exception;
    
    void sendPosdatedOperationMessageWithDate(Set usernames, String subject, boolean urgent, Long idTipoOperacion, Date fechaPago, Map executionContext) throws Exception;

    List getUserConfAgendaAllServices(String usuarioId, Map executionContext, Boolean paquetePlus) throws Exception;

    List getMediosDeServicio(Long servicioId, String usuarioId) throws Exception;

    /**
     * period and initialDate are Strings; serviceID chooses the agenda service the notice belongs
     * to.
     */
    void sendOperationFrequencyMessage(Set userNames, String mensaje, String period, String initialDate, Long serviceID, Map executionContext) throws Exception;
    
    // End Operation Stuff
    
    public Map getUserInfoAgenda(String user, Map executionContext) throws Exception;
    
    public void setUserInfoAgenda(Map userInfo, Map executionContext) throws Exception;
    
    public List getEmpresasCelular(Map executionContext) throws Exception;
   
    public Map getServicioPorId(Long servicioId, Map executionContext) throws Exception;
    
    public List getServiciosPorAlerta(Boolean paquetePlus, Map executionContext, Long idPaquete) throws Exception;
    
    public Map getUserConfAgenda(String usuarioId, Map executionContext) throws Exception;

    public Map getUserConfAgenda(String usuarioId, Long cuentaId, Map executionContext) throws Exception;
    
    public Map getUserConfAgenda(String usuarioId, Long paquete, Long cuentaId, Map executionContext) throws Exception;
    
    public void setUserConfAgenda(String usuarioId, Map bdUserConf, Map executionContext) throws Exception;
    
    public List getUserServBanca(String usuarioId) throws Exception;
    
    public List getUserServMail(String usuarioId) throws Exception;
    
    public List getUserMensajesAgenda(Long idClienteAgenda, String codOperador, List serviciosId, Date hasta, Map executionContext) throws Exception;
    
    public Boolean estaEnPeriodicidad(Date fechaInicio, Object per, Map executionContext) throws Exception;

    /**
     * Typed overload that checks a date against a Periodicidad beginning at availableSince.
     */
    public Boolean estaEnPeriodicidad(Date date, Date availableSince, Periodicidad periodicity) throws Exception;
    
    public Long getServicioTipoAlerta(Long idServicio) throws Exception;

    public void storeAgnServicio(Map servicio, Map executionContext) throws Exception;

    public boolean existAgnServicioBusinessPK(Long servicioID, Long paqueteID, Map executionContext) throws Exception;

    public List getMediosDeServicio(Long servicioID) throws Exception;

    public List getMediosConInfo(String username) throws Exception;

    public List getPeriodicValores(Map executionContext, Long servicioId) throws Exception;

    public void deleteUserConfiguration (Long cuentaId, Long servicioId, Long interfazId) throws Exception;

    public Boolean tieneServicioAdherido(Long servicioId, Long adhesionId, Long paqueteId) throws Exception;

    public void storeAgnUserConfMedio(Long usuarioId, Long agnAdheridoId, Long interfazId) throws Exception;

    public void removeAgnUserConfMedio(Long usuarioId, Long agnAdheridoId, Long interfazConfId) throws Exception;

    public Boolean tieneServicioPorCuentaAdherido(Long servicioId, Long adhesionId, Long paqueteId, Long idCuentaEnServicio) throws Exception;

    /**
     * The parameter order differs from the remote interface, which takes account, service,
     * package, operator.
     */
    public void storeAgnUserConfMedioCuenta(Long idCuentaEnServicio, Long interfazId, Long servicioId, Long paqueteId) throws Exception;

    public void removeAgnUserConfMedioCuenta(Long idCuentaEnServicio, Long interfazId, Long servicioId, Long paqueteId) throws Exception;

    public Map getServicioPorBusinessPk(Long paqueteId, Map executionmContext) throws Exception;

    

    /**
     * Envia el aviso de compra de cheques de una operacion.
     * 
     * @param operationId
     *            Id de la operacion realizada.
     * @param executionContext
     *            Tiene el codigo de operador para el que se envia el aviso.
     * @throws Exception
     */
    public void sendMailAvisoDeCompraCheques(Long operationId, Map executionContext) throws Exception;

    /**
	 * Este método dado un id de cliente, retorna true si existe un servicio de
	 * agenda adherido para el mismo.
	 * 
	 * @param idCliente
	 * @return 
	 */
	public Boolean tieneAlgunServicioAdherido(Long idCliente) throws Exception;

	/**
	 * Notice for a Punto Efectivo payment, identified by its payment id.
	 */
	public void sendMailPuntoEfectivo(Long idPago, Map executionContext) throws Exception;
	
	/**
	 * Mail for an operation that was retained; the operation is looked up by id.
	 */
	public void sendRetainedOperationMail(Long operationId, Map executionContext) throws Exception;
	
	/**
     * Envía un mensaje a un operador informando que se terminó una operación 
     * y se lo acepto.
     * @param idOperation
     * @param idOperator
     * @throws Exception
     */
    public void sendConfirmationMail(Long idOperation, Long idOperator, boolean urgent, Map executionContext) throws Exception;
    

	/**
	 * Overloads that take domain objects instead of ids; the boolean overload adds an aux flag.
	 */
	public void sendConfirmationMail(Operacion operation, Operador operator, Map executionContext) throws Exception;

	public void sendConfirmationMail(Operacion operation, Operador operator, boolean aux, Map executionContext) throws Exception;

    
    /**
     * M?todo que permite enviar un aviso de rechazo de un operador
     * @param idOperacion
     * @throws Exception
     */
    public void sendAvisoRechazo(Long idOperacion)
    throws Exception;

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

}
