/*
 * Gives the web layer a local ScheduleService implementation that forwards calls to an EJB
 * reference. The reference is obtained from ServiceLocator when the delegate is constructed. The
 * constructor is the only place the reference is set, so each instance keeps one lookup result for
 * its lifetime and every forwarding method reuses it. All methods except the two execute overloads
 * pass their arguments and return values through unchanged and catch nothing. Any RemoteException
 * or other exception from the bean therefore reaches the caller exactly as thrown. The execute
 * overloads never reach the bean and throw UnsupportedOperationException instead.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.agenda.ServiciosAdheridos;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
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
 * Delegates every call to the remote {@link ScheduleService} EJB.
 */
@SuppressWarnings("unchecked")
public class ScheduleDelegate implements ScheduleService {

    /**
     * The constructor is the only place that assigns this field, and no method reassigns it. A
     * delegate that was built without an exception keeps the same reference for every call.
     */
    private ScheduleService scheduleEJB;

    /**
     * Construction fails rather than leaving the delegate without a reference. A ServiceException
     * from the lookup is printed to standard error and rethrown as a ServiceLocatorException, so
     * callers handle that type, not ServiceException. Its message names the ScheduleService
     * interface, and the original exception is passed along.
     */
    public ScheduleDelegate() throws ServiceLocatorException {
        try {
            // The cast assumes getEJBInstance returns an object implementing ScheduleService. Any
            // other type throws ClassCastException here, which the catch below does not handle.
            this.scheduleEJB = (ScheduleService) ServiceLocator.getInstance().getEJBInstance(ScheduleService.class);
        } catch (ServiceException e) {
            e.printStackTrace();
            throw new ServiceLocatorException("No se pudo obtener la referencia a [" + ScheduleService.class.getSimpleName() + "]", e);
        }
    }

    /**
     * Like the other forwarding methods, this one uses raw List and Map types, so element types
     * are whatever the bean returns and nothing is checked here. The loggerMap is neither read nor
     * changed by the delegate.
     */
    @Override
    public List getSectors(Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getSectors(loggerMap);
    }

    @Override
    public String getSectorMail(String sectorID) throws RemoteException, Exception {
        return scheduleEJB.getSectorMail(sectorID);
    }

    /**
     * The template object goes to the bean as given. No mail is built or validated in the
     * delegate.
     */
    @Override
    public void sendMail(MailTemplate template, Map loggerMap) throws RemoteException, Exception {
        scheduleEJB.sendMail(template, loggerMap);
    }

    @Override
    public List getUserProfile(String operatorID, Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getUserProfile(operatorID, loggerMap);

    }

    @Override
    public void updateUserProfile(String operatorID, Set profile, Map loggerMap) throws RemoteException, Exception {
        scheduleEJB.updateUserProfile(operatorID, profile, loggerMap);

    }

    @Override
    public String getUserMailAddress(String operatorID) throws RemoteException, Exception {
        return scheduleEJB.getUserMailAddress(operatorID);
    }

    /**
     * The seven arguments are passed by position in declared order. The two boolean flags share a
     * type, and so do the two raw Sets, so swapping either pair in the call below would still
     * compile. Keep the order aligned with the interface.
     */
    @Override
    public void sendGenericMessage(
        Set adherentIDs,
        Set adherentMails,
        String message,
        boolean bySecureMail,
        boolean bySchedule,
        String subject,
        Map loggerMap) throws RemoteException, Exception {
        scheduleEJB.sendGenericMessage(adherentIDs, adherentMails, message, bySecureMail, bySchedule, subject, loggerMap);

    }

    /**
     * The periodicidad Map is forwarded untouched. Any filtering of messages by period is done by
     * the bean, not here.
     */
    @Override
    public List getScheduleMessages(
        Long adherenteID,
        Long operatorId,
        Map periodicidad,
        Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getScheduleMessages(adherenteID, operatorId, periodicidad, loggerMap);

    }

    @Override
    public Map getScheduleMessageDetails(String messageID, Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getScheduleMessageDetails(messageID, loggerMap);
    }

    @Override
    public void updateUserMailAddress(String operatorID, String mailAddress, Map loggerMap) throws RemoteException, Exception {
        scheduleEJB.updateUserMailAddress(operatorID, mailAddress, loggerMap);

    }

    /**
     * This method takes no loggerMap, unlike most methods here, so the bean receives only the
     * alert type.
     */
    @Override
    public Set getSuscriptedOperatorsOnAlert(Long alertType) throws RemoteException, Exception {
        return scheduleEJB.getSuscriptedOperatorsOnAlert(alertType);

    }

    @Override
    public void sendAlerts() throws RemoteException, Exception {
        scheduleEJB.sendAlerts();

    }

    /**
     * This method has the same parameter list as sendPrestamosVencimientoMessage but forwards to a
     * different bean method. Mixing up the two calls would compile silently.
     */
    @Override
    public void sendVencimientoMessage(
        Set adherentID,
        String message,
        boolean bySecureMail,
        boolean bySchedule,
        Long operationId,
        Map loggerMap) throws RemoteException, Exception {
        scheduleEJB.sendVencimientoMessage(adherentID, message, bySecureMail, bySchedule, operationId, loggerMap);

    }

    @Override
    public void sendPrestamosVencimientoMessage(
        Set adherentID,
        String message,
        boolean bySecureMail,
        boolean bySchedule,
        Long operationId,
        Map loggerMap) throws RemoteException, Exception {
        scheduleEJB.sendPrestamosVencimientoMessage(adherentID, message, bySecureMail, bySchedule, operationId, loggerMap);

    }

    /**
     * The user info Map returned here has the same raw Map type that setUserInfoAgenda accepts.
     * The delegate keeps no copy between the two calls.
     */
    @Override
    public Map getUserInfoAgenda(String operatorId, Map loggerMap) throws RemoteException, Exception {

        return scheduleEJB.getUserInfoAgenda(operatorId, loggerMap);
    }

    @Override
    public void setUserInfoAgenda(Map userInfo, Map loggerMap) throws RemoteException, Exception {
        scheduleEJB.setUserInfoAgenda(userInfo, loggerMap);

    }

    @Override
    public List getEmpresasCelular(Map loggerMap) throws RemoteException, Exception {

        return scheduleEJB.getEmpresasCelular(loggerMap);
    }

    @Override
    public Map getServicioPorId(Long servicioId, Map loggerMap) throws RemoteException, Exception {

        return scheduleEJB.getServicioPorId(servicioId, loggerMap);
    }

    @Override
    public List getServiciosPorAlerta(Boolean deAlerta, Map loggerMap, Long tipoAdh) throws RemoteException, Exception {
        return scheduleEJB.getServiciosPorAlerta(deAlerta, loggerMap, tipoAdh);

    }

    /**
     * This is the first of three getUserConfAgenda overloads. Each one forwards to the bean
     * overload with the same parameters, so any narrowing by servicioId or cuentaId is decided by
     * the bean.
     */
    @Override
    public Map getUserConfAgenda(String operatorId, Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getUserConfAgenda(operatorId, loggerMap);
    }

    @Override
    public Map getUserConfAgenda(String operatorId, Long servicioId, Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getUserConfAgenda(operatorId, servicioId, loggerMap);
    }

    @Override
    public Map getUserConfAgenda(String operatorId, Long servicioId, Long cuentaId, Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getUserConfAgenda(operatorId, servicioId, cuentaId, loggerMap);
    }

    @Override
    public void setUserConfAgenda(String operatorId, Map userConf, Map loggerMap) throws RemoteException, Exception {
        scheduleEJB.setUserConfAgenda(operatorId, userConf, loggerMap);

    }

    @Override
    public List getUserServBanca(String operatorId) throws RemoteException, Exception {
        return scheduleEJB.getUserServBanca(operatorId);

    }

    @Override
    public List getUserServMail(String operatorId) throws RemoteException, Exception {
        return scheduleEJB.getUserServMail(operatorId);
    }

    /**
     * All five arguments, including the periodicidades list and the due date, are forwarded
     * unchanged, and the result list comes straight from the bean.
     */
    @Override
    public List getUserMensajesAgenda(Long adherenteID, String operatorId, List periodicidades, Date fechaVto, Map loggerMap) throws RemoteException,
        Exception {
        return scheduleEJB.getUserMensajesAgenda(adherenteID, operatorId, periodicidades, fechaVto, loggerMap);
    }

    /**
     * fechaObjetivo is typed Object and passed as is. The delegate does no date arithmetic; the
     * Boolean result is the bean's.
     */
    @Override
    public Boolean estaEnPeriodicidad(Date fechaDesde, Object fechaObjetivo, Map periodicidad) throws RemoteException, Exception {
        return scheduleEJB.estaEnPeriodicidad(fechaDesde, fechaObjetivo, periodicidad);
    }

    @Override
    public Long getServicioTipoAlerta(Long tipoAlertaId) throws RemoteException, Exception {
        return scheduleEJB.getServicioTipoAlerta(tipoAlertaId);

    }

    @Override
    public void storeAgnServicio(Map servicio, Map loggerMap) throws RemoteException, Exception {
        scheduleEJB.storeAgnServicio(servicio, loggerMap);
    }

    /**
     * The primitive boolean result is returned directly. The check for whether the business key
     * exists is done entirely by the bean.
     */
    @Override
    public boolean existAgnServicioBusinessPK(Long businessPK, Long servicioId, Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.existAgnServicioBusinessPK(businessPK, servicioId, loggerMap);
    }

    @Override
    public List getMediosDeServicio(Long servicioId) throws RemoteException, Exception {
        return scheduleEJB.getMediosDeServicio(servicioId);
    }

    @Override
    public List getMediosConInfo(String operatorId) throws RemoteException, Exception {
        return scheduleEJB.getMediosConInfo(operatorId);
    }

    /**
     * There are two getPeriodicValores overloads. This one returns a Map, while the overload that
     * adds tipoPeriodic returns a List.
     */
    @Override
    public Map getPeriodicValores(Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getPeriodicValores(loggerMap);

    }

    /**
     * This overload declares only Exception, which already covers RemoteException, so callers see
     * the same checked exceptions as with the other overload.
     */
    @Override
    public List getPeriodicValores(Map loggerMap, Long tipoPeriodic) throws Exception {

        return scheduleEJB.getPeriodicValores(loggerMap, tipoPeriodic);
    }

    @Override
    public List getUserConfAgendaAllServices(String operatorId, Map loggerMap, Boolean alerta) throws RemoteException, Exception {
        return scheduleEJB.getUserConfAgendaAllServices(operatorId, loggerMap, alerta);
    }

    /**
     * This overload adds operadorId to the lookup. The single-argument form above sends only
     * servicioId.
     */
    @Override
    public List getMediosDeServicio(Long servicioId, String operadorId) throws RemoteException, Exception {
        return scheduleEJB.getMediosDeServicio(servicioId, operadorId);
    }

    /**
     * Unlike the getters that take a String operatorId, this method takes the operator id as a
     * Long. Callers must pass the numeric form.
     */
    @Override
    public void deleteUserConfiguration(Long operadorId, Long servicioId, Long cuentaId) throws RemoteException, Exception {
        scheduleEJB.deleteUserConfiguration(operadorId, servicioId, cuentaId);

    }

    /**
     * This call is not forwarded. Both execute overloads throw UnsupportedOperationException, so
     * code that may hold this delegate as a ScheduleService must not call them.
     */
    @Override
    public void execute() throws RemoteException, Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void execute(Map parameters) throws RemoteException, Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * This method and the store/remove pair below take the same three keys in the same order:
     * operator, service business key, medium business key.
     */
    @Override
    public Boolean tieneServicioAdherido(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws RemoteException, Exception {
        return scheduleEJB.tieneServicioAdherido(operadorId, servicioBusinessPK, medioBusinessPk);
    }

    @Override
    public void storeAgnUserConfMedio(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws RemoteException, Exception {

        scheduleEJB.storeAgnUserConfMedio(operadorId, servicioBusinessPK, medioBusinessPk);
    }

    @Override
    public void removeAgnUserConfMedio(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws RemoteException, Exception {

        scheduleEJB.removeAgnUserConfMedio(operadorId, servicioBusinessPK, medioBusinessPk);

    }

    /**
     * This is the per-account variant of the adhesion check. It adds cuentaId as the fourth
     * argument and declares only Exception.
     */
    @Override
    public Boolean tieneServicioPorCuentaAdherido(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk, Long cuentaId) throws Exception {

        return scheduleEJB.tieneServicioPorCuentaAdherido(operadorId, servicioBusinessPK, medioBusinessPk, cuentaId);
    }

    @Override
    public void removeAgnUserConfMedioCuenta(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk, Long cuentaId) throws RemoteException, Exception {

        scheduleEJB.removeAgnUserConfMedioCuenta(operadorId, servicioBusinessPK, medioBusinessPk, cuentaId);

    }

    @Override
    public void storeAgnUserConfMedioCuenta(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk, Long cuentaId) throws RemoteException, Exception {

        scheduleEJB.storeAgnUserConfMedioCuenta(operadorId, servicioBusinessPK, medioBusinessPk, cuentaId);

    }

    @Override
    public Map getServicioPorBusinessPk(Long businessPK, Map loggerMap) throws RemoteException, Exception {

        return scheduleEJB.getServicioPorBusinessPk(businessPK, loggerMap);
    }

    @Override
    public Boolean tieneAlgunServicioAdherido(Long operadorId) throws RemoteException, Exception {

        return scheduleEJB.tieneAlgunServicioAdherido(operadorId);
    }

    /**
     * This overload adds the toDTO flag, while the other getEmpresasCelular overload sends only
     * loggerMap. Which form of result the bean builds is not decided here.
     */
    @Override
    public List getEmpresasCelular(Boolean toDTO, Map loggerMap) throws RemoteException, Exception {

        return scheduleEJB.getEmpresasCelular(toDTO, loggerMap);
    }

    @Override
    public AdhesionMensajeYAvisoDTO getConsultaAdhesionMsjYAvisos(Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getConsultaAdhesionMsjYAvisos(loggerMap);
    }

    @Override
    public ServiciosAdheridos getServiciosAdheridos(Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getServiciosAdheridos(loggerMap);
    }

    /**
     * The method returns nothing. The caller learns of a failure only through an exception
     * propagated from the bean.
     */
    @Override
    public void getAltaAdhesionMsjAvisos(List<MedioComunicacionDTO> mediosComunicacion, Boolean aceptaPublicidad, Map loggerMap) throws Exception {
        scheduleEJB.getAltaAdhesionMsjAvisos(mediosComunicacion, aceptaPublicidad, loggerMap);
    }

    @Override
    public void getModificacionAdhesionMsjAvisos(
        List<MedioComunicacionDTO> mediosComunicacion,
        Boolean aceptaPublicidad,
        String idAdhesion,
        Map loggerMap) throws Exception {

        scheduleEJB.getModificacionAdhesionMsjAvisos(mediosComunicacion, aceptaPublicidad, idAdhesion, loggerMap);
    }

    @Override
    public List<ServicioAdhesionDTO> getServicioConfiguracion(String codigoServicio, Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getServicioConfiguracion(codigoServicio, loggerMap);
    }

    @Override
    public ConfiguracionMedioComunicacionDTO getConfiguracionMedioComunicacion(String codigoMedio, Map loggerMap) throws RemoteException,
        Exception {
        return scheduleEJB.getConfiguracionMedioComunicacion(codigoMedio, loggerMap);
    }

    @Override
    public List<ServicioDisponibleDTO> getServiciosDisponibles(Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.getServiciosDisponibles(loggerMap);
    }

    @Override
    public ServiciosAdheridos getServiciosAdheridosByCodigosServicios(Map loggerMap) throws Exception, RemoteException {
        return scheduleEJB.getServiciosAdheridosByCodigosServicios(loggerMap);
    }

    /**
     * The whole operation list goes to the bean in one remote call instead of one call per
     * operation.
     */
    @Override
    public void abmServiciosAdheridos(List<OperacionAdhesionServicioDTO> listaOperaciones, Map loggerMap) throws Exception {
        scheduleEJB.abmServiciosAdheridos(listaOperaciones, loggerMap);
    }

    @Override
    public void getBajaAdhesionMensajesyAvisos(String idAdhesion, Map loggerMap) throws Exception {
        scheduleEJB.getBajaAdhesionMensajesyAvisos(idAdhesion, loggerMap);
    }

    @Override
    public List<AvisoNuevoDebinResponseDTO> sendAvisoNuevoDEBIN(AvisoNuevoDebinDTO debin, Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.sendAvisoNuevoDEBIN(debin, loggerMap);
    }

    /**
     * The comprador Boolean is passed as an object, so it is not unboxed here. The int the bean
     * returns is handed back unchanged.
     */
    @Override
    public int sendAvisoNuevaOperacionDEBIN(AvisoNuevaOperacionDebinDTO debin, Boolean comprador, Map loggerMap) throws RemoteException, Exception {
        return scheduleEJB.sendAvisoNuevaOperacionDEBIN(debin, comprador, loggerMap);
    }

}
