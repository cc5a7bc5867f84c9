/*
 * Implements SecurityManagerService by forwarding each call to a SecurityManagerService EJB looked
 * up through ServiceLocator. The covered calls include login, password, captcha, user maintenance
 * and login logging. The lookup runs once per instance in init, and the resulting reference is
 * kept in a single field that every forwarding method reads. Each method passes its arguments and
 * the bean's result through unchanged and catches nothing. The declared LoginException,
 * ExpiredPasswordException, BancaSecurityException and others therefore reach the caller as the
 * bean throws them.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.framework.exceptions.ExpiredPasswordException;
import com.dorberio.cbank.framework.exceptions.LoginException;
import com.dorberio.cbank.framework.exceptions.security.BancaSecurityException;
import com.dorberio.cbank.framework.exceptions.security.DuplicateLogedUserException;
import com.dorberio.cbank.framework.exceptions.security.NewPasswordException;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.security.SecurityManagerService;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.dto.seguridad.UsuarioOperadorDTO;

import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;

public class SecurityManagerServiceDelegate implements SecurityManagerService {

    /**
     * Assigned only in init, which runs once from the constructor. No method reassigns it
     * afterwards.
     */
    private SecurityManagerService security;

    /**
     * Unlike ScheduleDelegate, this constructor does not wrap or print a lookup failure. The
     * ServiceException from init propagates to the caller as is.
     */
    public SecurityManagerServiceDelegate() throws ServiceException {
        this.init();
    }

    @SuppressWarnings("synthetic-access")
    private void init() throws ServiceException {
        // The cast assumes the located object implements SecurityManagerService. Any other type
        // throws ClassCastException from the constructor.
        this.security = (SecurityManagerService) ServiceLocator.getInstance().getEJBInstance(SecurityManagerService.class);
    }

    /**
     * The login data, certificate array, functionality id and access medium go to the bean in this
     * order. Nothing is validated here, so a null or empty certificate array reaches the bean
     * unchanged.
     */
    @Override
    public Map obtenerOperadorValidado(Map datosLogin, X509Certificate[] certificados, Long idFuncionalidad, MediosDeAccesoConstantes.MEDIOS medio) throws RemoteException,
        LoginException,
        ExpiredPasswordException,
        Exception {
        return this.security.obtenerOperadorValidado(datosLogin, certificados, idFuncionalidad, medio);
    }

    @Override
    public Map obtenerOperadorValidadoAdmin(Map datosLogin) throws Exception, CreateException, LoginException, ExpiredPasswordException,
        RemoteException {
        return this.security.obtenerOperadorValidadoAdmin(datosLogin);
    }

    @Override
    public Map obtenerOperatorToSim(Map datosSimulacion) throws ServiceException, CreateException, LoginException, RemoteException, Exception {
        return this.security.obtenerOperatorToSim(datosSimulacion);
    }

    @Override
    public Map obtenerOperadorByID(Long idOperador) throws RemoteException, Exception {
        return this.security.obtenerOperadorByID(idOperador);
    }

    @Override
    public void ingresarOperToLDAP(String idOperador, String password, String passConfirm, Map loggerMap) throws RemoteException, Exception {

        this.security.ingresarOperToLDAP(idOperador, password, passConfirm, loggerMap);

    }

    /**
     * The method returns nothing, so a wrong password can only reach the caller as a thrown
     * exception, such as the declared BancaSecurityException.
     */
    @Override
    public void checkOperatorPassword(Long idOperador, String receivedPassword, Long idAdherente, String idSession, Long idFuncionalidad, MediosDeAccesoConstantes.MEDIOS medio)
        throws BancaSecurityException, RemoteException, Exception {
        this.security.checkOperatorPassword(idOperador, receivedPassword, idAdherente, idSession, idFuncionalidad, medio);
    }

    @Override
    public Map checkAdminPassword(String user, String receivedPassword) throws BancaSecurityException, RemoteException, Exception {
        return this.security.checkAdminPassword(user, receivedPassword);
    }

    @Override
    public Map admin(Map datosLogin) throws Exception, CreateException, LoginException, ExpiredPasswordException, RemoteException {
        return this.security.admin(datosLogin);
    }

    @Override
    public void cambiarPassword(
        Map datosLogin,
        Map loggerMap,
        Long idAdherente,
        String idSession,
        EstadoOperador estadoOperador,
        Long idFuncionalidad) throws Exception, LoginException, ExpiredPasswordException, NewPasswordException, RemoteException {
        this.security.cambiarPassword(datosLogin, loggerMap, idAdherente, idSession, estadoOperador, idFuncionalidad);
    }

    @Override
    public void checkCertificateStatus(X509Certificate[] certificados) throws RemoteException, LoginException, ExpiredPasswordException, Exception {
        this.security.checkCertificateStatus(certificados);
    }

    @Override
    public void cambiarPasswordOperadorPrimerIngreso(
        Map datosLoginOperador,
        Map loggerMap,
        Long idFuncionalidad) throws LoginException, ExpiredPasswordException, NewPasswordException, Exception, RuntimeException {
        this.security.cambiarPasswordOperadorPrimerIngreso(datosLoginOperador, loggerMap, idFuncionalidad);
    }

    /**
     * The LoginException lex is passed to the bean as ordinary data, not thrown. The nine
     * arguments are positional, so their order must match the interface.
     */
    @Override
    public void actualizarIntentosFallidos(
        Long operadorId,
        Map datosLogin,
        List errorMSGs,
        Long idAdherente,
        String idSession,
        Long idFuncionalidad,
        MediosDeAccesoConstantes.MEDIOS medio,
        LoginException lex,
        Boolean captchaValidado) throws Exception, RemoteException {

        this.security.actualizarIntentosFallidos(operadorId, datosLogin, errorMSGs, idAdherente, idSession, idFuncionalidad, medio, lex, captchaValidado);

    }

    /**
     * The delegate keeps no captcha state, so the caller must carry what this returns into
     * validarCaptcha.
     */
    @Override
    public String crearCaptcha() throws Exception, RemoteException {
        return this.security.crearCaptcha();
    }

    /**
     * Both strings are forwarded in the order given. Swapping them would still compile because
     * they share a type.
     */
    @Override
    public Boolean validarCaptcha(String bcclcatch, String bccltext) throws Exception, RemoteException {

        return this.security.validarCaptcha(bcclcatch, bccltext);
    }

    /**
     * This call and the crear, cambiar and eliminar user methods below each take the same
     * UsuarioOperadorDTO and loggerMap pair and forward them untouched.
     */
    @Override
    public Boolean checkUsuario(UsuarioOperadorDTO usuarioOperador, Map loggerMap) throws Exception {
        return this.security.checkUsuario(usuarioOperador, loggerMap);

    }

    @Override
    public Boolean isUsuarioHabilitado(UsuarioOperadorDTO usuarioOperador, Map loggerMap) throws Exception {
        return this.security.isUsuarioHabilitado(usuarioOperador, loggerMap);
    }

    @Override
    public void crearUsuario(UsuarioOperadorDTO usuarioOperador, Map loggerMap) throws Exception {
        this.security.crearUsuario(usuarioOperador, loggerMap);

    }

    @Override
    public void cambiarUsuario(UsuarioOperadorDTO usuarioOperador, Map loggerMap) throws Exception {
        this.security.cambiarUsuario(usuarioOperador, loggerMap);

    }

    @Override
    public void eliminarUsuario(UsuarioOperadorDTO usuarioOperador, Map loggerMap) throws Exception {
        this.security.eliminarUsuario(usuarioOperador, loggerMap);

    }

    @Override
    public void monitorearLogin(Map datosLogin, Map obtenerOperador, MediosDeAccesoConstantes.MEDIOS medio) throws Exception {
        this.security.monitorearLogin(datosLogin, obtenerOperador, medio);

    }

    /**
     * This takes the same four arguments as obtenerOperadorValidado but forwards to a different
     * bean method.
     */
    @Override
    public Map obtenerOperador(Map datosLogin, X509Certificate[] certificados, Long idFuncionalidad, MediosDeAccesoConstantes.MEDIOS medio) throws LoginException,
        ExpiredPasswordException,
        Exception {
        return this.security.obtenerOperador(datosLogin, certificados, idFuncionalidad, medio);
    }

    /**
     * The five String parameters (browser, os, serverNameJsessionId, versionBM, tecnologiaBM) are
     * positional and share a type, so a swap compiles silently. A DuplicateLogedUserException from
     * the bean propagates unchanged.
     */
    @Override
    public Long obtenerLogId(
        Long operatorID,
        Long adherenteId,
        String browser,
        String os,
        String serverNameJsessionId,
        MediosDeAccesoConstantes.MEDIOS medio,
        String versionBM,
        String tecnologiaBM) throws Exception, DuplicateLogedUserException {

        return this.security.obtenerLogId(operatorID, adherenteId, browser, os, serverNameJsessionId, medio, versionBM, tecnologiaBM);
    }

}
