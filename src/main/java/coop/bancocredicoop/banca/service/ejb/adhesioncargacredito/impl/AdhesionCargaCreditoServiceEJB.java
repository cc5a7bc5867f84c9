/*
 * Lists categories (rubros), companies and adhesions for a debit card, updates filiatory data,
 * sends a value recharge, deletes an adhesion and pages through past recharges, all through the
 * carga-valor SOAP port, and maps each response into a LinkResultDTO with code, description and a
 * DTO payload. Every request gets its header from getHeader and carries the fixed terminal type
 * and issuing entity. The port is built lazily, once per bean instance, with a WS-Security
 * UsernameToken and logging interceptors. Every method except recargarValor throws a
 * BusinessException when the code is not "00". getDatosAdhesionCargaCredito turns a stored
 * operation into the DTO that recargarValor sends.
 */
package coop.bancocredicoop.banca.service.ejb.adhesioncargacredito.impl;

import ar.com.link.coreservices.ws.services.PasswordCallback;
import ar.com.link.linkpagos.ws.cval.services.WSCargaValorServices;
import ar.com.link.linkpagos.ws.cval.services.WsActualizarDatosFiliatoriosRequest;
import ar.com.link.linkpagos.ws.cval.services.WsActualizarDatosFiliatoriosResponse;
import ar.com.link.linkpagos.ws.cval.services.WsConsultarComprasRequest;
import ar.com.link.linkpagos.ws.cval.services.WsConsultarComprasResponse;
import ar.com.link.linkpagos.ws.cval.services.WsCuenta;
import ar.com.link.linkpagos.ws.cval.services.WsDatoParticular;
import ar.com.link.linkpagos.ws.cval.services.WsEliminarAdhesionRequest;
import ar.com.link.linkpagos.ws.cval.services.WsEliminarAdhesionResponse;
import ar.com.link.linkpagos.ws.cval.services.WsEmpresa;
import ar.com.link.linkpagos.ws.cval.services.WsHeaderRequest;
import ar.com.link.linkpagos.ws.cval.services.WsImporteCVAL;
import ar.com.link.linkpagos.ws.cval.services.WsObtenerAdhesionesRequest;
import ar.com.link.linkpagos.ws.cval.services.WsObtenerAdhesionesResponse;
import ar.com.link.linkpagos.ws.cval.services.WsObtenerEmpresasRequest;
import ar.com.link.linkpagos.ws.cval.services.WsObtenerEmpresasResponse;
import ar.com.link.linkpagos.ws.cval.services.WsObtenerRubrosRequest;
import ar.com.link.linkpagos.ws.cval.services.WsObtenerRubrosResponse;
import ar.com.link.linkpagos.ws.cval.services.WsParametrosActualizarDatosFiliatorios;
import ar.com.link.linkpagos.ws.cval.services.WsParametrosConsultaAdhesiones;
import ar.com.link.linkpagos.ws.cval.services.WsParametrosConsultaEmpresas;
import ar.com.link.linkpagos.ws.cval.services.WsParametrosConsultaRubros;
import ar.com.link.linkpagos.ws.cval.services.WsParametrosConsultarCompras;
import ar.com.link.linkpagos.ws.cval.services.WsParametrosEliminarAdhesiones;
import ar.com.link.linkpagos.ws.cval.services.WsParametrosRecargarValor;
import ar.com.link.linkpagos.ws.cval.services.WsRecarga;
import ar.com.link.linkpagos.ws.cval.services.WsRecargarValorRequest;
import ar.com.link.linkpagos.ws.cval.services.WsRecargarValorResponse;
import ar.com.link.linkpagos.ws.cval.services.WsRubro;
import ar.com.link.linkpagos.ws.cval.services.WsUsuario;
import ar.com.link.linkpagos.ws.cval.services.impl.WSCargaValoraServicesImplService;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.security.BancaConfigService;
import com.dorberio.cbank.utils.formatter.DateFormatter;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoComprasDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoDatoParticularDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoEmpresaDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoImporteDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoRecargaDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoRecargaValorDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoRecargaValorResponseDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoRubroDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoUsuarioDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.ws.security.wss4j.WSS4JOutInterceptor;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Servicio de programas de Recarga y Adhesion
 */
@Stateless
@Remote(AdhesionCargaCreditoService.class)
@Local(AdhesionCargaCreditoServiceLocal.class)
@RemoteBinding(jndiBinding = "AdhesionCargaCreditoServiceEJB/remote")
@LocalBinding(jndiBinding = "AdhesionCargaCreditoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdhesionCargaCreditoServiceEJB extends PersistenceService implements AdhesionCargaCreditoService {

    /**
     * FIID is used twice: as the issuing entity sent in every header and parameter block, and as
     * the suffix of the channel. CANAL therefore evaluates to "HB-3121", and changing FIID changes
     * both values.
     */
    private static final String FIID = "3121";
    private static final String CANAL = "HB-" + FIID;
    /**
     * Terminal type placed in the parameter block of every SOAP request built in this class.
     */
    private static final String TIPO_TERMINAL = "74";
    private static final String ENTIDAD_EMISORA = FIID;
    /**
     * CONSULTA_CARGAS and BAJA_ADHESION are passed as tipoOperacion to the rubro and company
     * lookups. consultarCompras and eliminarAdhesion run those lookups before their own request;
     * other callers pass their own tipoOperacion instead.
     */
    private static final String CONSULTA_CARGAS = "CE";
    private static final String BAJA_ADHESION = "BJ";

    /**
     * Static logger, shared by all bean instances and also used by the static getHeader.
     */
    static Logger logger = Logger.getLogger(AdhesionCargaCreditoServiceEJB.class);
    /**
     * SOAP port filled by getService and kept per bean instance. Each public SOAP method reassigns
     * it from getService, which returns this same object once it has been built.
     */
    private WSCargaValorServices wsCargaValorService = null;

    // EJBs Operacion
    @EJB
    private OperacionActivacionServiceLocal operacionActivacionEJB;

    /**
     * Entity manager for persistence unit "A0". Only getDatosAdhesionCargaCredito uses it, to load
     * the Operacion through the inherited retrieveByPK.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    /**
     * Builds the SOAP port on first use and keeps it in this bean instance, so later calls reuse
     * the same proxy and interceptors. If anything throws during setup the field is cleared, so the
     * next call builds the port again.
     */
    private WSCargaValorServices getService() throws BusinessException {
        if (wsCargaValorService == null) {
            try {
                // The port is stored in the field before the interceptors are attached. A failure
                // partway through would therefore leave a half-configured port cached, which is
                // why the catch block resets the field.
                WSCargaValoraServicesImplService ss = new WSCargaValoraServicesImplService();
                wsCargaValorService = ss.getWSCargaValoraServicesImplPort();

                org.apache.cxf.endpoint.Client cxfClient = org.apache.cxf.frontend.ClientProxy.getClient(wsCargaValorService);

                // Credentials for the WS-Security header come from the config service registered
                // as "BancaConfigServiceLink". getHeader repeats the same lookup on every request
                // to read the client IP.
                BancaConfigService bancaConfig = (BancaConfigService) ServiceProvider.getInstance().lookupService("BancaConfigServiceLink");
                String user = bancaConfig.getUserLink();
                String pass = bancaConfig.getPassLink();

                // The SAAJ interceptor goes in first, so the outgoing message is already in SAAJ
                // form when the WSS4J interceptor added next inserts the UsernameToken.
                cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());
                cxfClient.getOutInterceptors().add(createWss4jInConfiguration(user, pass));

                // This is the same CXF client as cxfClient above, because both come from the same
                // proxy. Inbound messages are pretty-printed by CXF's logger and outbound ones by
                // BancaLoggingInterceptor.
                Client client = ClientProxy.getClient(wsCargaValorService);
                LoggingInInterceptor logIn = new LoggingInInterceptor();
                logIn.setPrettyLogging(true);
                client.getInInterceptors().add(logIn);

                BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
                logOut.setPrettyLogging(true);
                client.getOutInterceptors().add(logOut);
            } catch (Exception e) {
                wsCargaValorService = null;
                logger.error("ERROR: Exception rise on AdhesionCargaCreditoServiceEJB.getService. Message exception: " + e.getMessage(), e);
                // Any setup failure, including a failed config lookup, reaches callers as a
                // BusinessException carrying the original message and cause.
                throw ExceptionFactory.createBusinessException(e.getMessage(), e);
            }
        }
        return wsCargaValorService;
    }

    /**
     * Configures WSS4J to add a UsernameToken to each outgoing message, with the password sent as
     * plain text ("PasswordText") rather than as a digest. The password is not put in the map. It
     * is handed to PasswordCallback, which WSS4J queries when it builds the token.
     */
    protected static WSS4JOutInterceptor createWss4jInConfiguration(String user, String password) {
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("action", "UsernameToken");
        props.put("passwordType", "PasswordText");
        props.put("user", user);
        props.put("passwordCallbackRef", new PasswordCallback(password));

        return new WSS4JOutInterceptor(props);
    }

    /**
     * idRequerimiento and timeStamp come from the caller, idUsuario is the card number, idEntidad
     * and canal are the constants, and ipCliente is read from the config service on each call.
     * Most callers pass a random UUID and the current time formatted by
     * DateFormatter.formatLinkTime. recargarValor passes its operation id and transfer date
     * instead.
     */
    private static WsHeaderRequest getHeader(String numeroTarjeta, String idRequerimiento, String fecha) throws ServiceException {
        WsHeaderRequest header = new WsHeaderRequest();
        header.setIdRequerimiento(idRequerimiento);

        BancaConfigService bancaConfig = (BancaConfigService) ServiceProvider.getInstance().lookupService("BancaConfigServiceLink");
        header.setIpCliente(bancaConfig.getIpNateoLink());
        header.setTimeStamp(fecha);
        header.setIdEntidad(ENTIDAD_EMISORA);
        header.setIdUsuario(numeroTarjeta);
        header.setCanal(CANAL);
        logger.info("Building Link Header ipCliente: " + header.getIpCliente() + "timeStamp: " + header.getTimeStamp() + "idRequerimiento: " + header.getIdRequerimiento());
        return header;
    }

    /**
     * Lists the rubros available to a card for a tipoOperacion, returning a List of
     * AdhesionCargaCreditoRubroDTO in resultado. obtenerAdhesiones, eliminarAdhesion and
     * consultarCompras also call it first and ignore the returned list, so only its success or
     * failure matters to them.
     */
    @Override
    public LinkResultDTO obtenerRubros(String numeroTarjeta, String tipoOperacion) throws BusinessException, ServiceException {
        wsCargaValorService = getService();
        logger.info("Invoking obtenerRubros");

        WsObtenerRubrosRequest obtenerRubrosRequest = new WsObtenerRubrosRequest();
        // A fresh UUID is generated per call, so every request, even within one composite
        // operation, has its own id.
        obtenerRubrosRequest.setCabecera(getHeader(numeroTarjeta, UUID.randomUUID().toString(), DateFormatter.formatLinkTime(Calendar.getInstance().getTime())));

        WsParametrosConsultaRubros parametrosRubrosRequest = new WsParametrosConsultaRubros();
        parametrosRubrosRequest.setIdEntidadEmisora(ENTIDAD_EMISORA);
        parametrosRubrosRequest.setNumeroTarjeta(numeroTarjeta);
        parametrosRubrosRequest.setTipoOperacion(tipoOperacion);
        parametrosRubrosRequest.setTipoTerminal(TIPO_TERMINAL);

        obtenerRubrosRequest.setDatos(parametrosRubrosRequest);

        LinkResultDTO resultDTO = new LinkResultDTO();
        WsObtenerRubrosResponse rubrosResponse = wsCargaValorService.obtenerRubros(obtenerRubrosRequest);
        logger.info("Link Response code " + rubrosResponse.getCodigoResultado());
        resultDTO.setCodigo(rubrosResponse.getCodigoResultado());
        resultDTO.setDescripcion(rubrosResponse.getDescripcionResultado());

        // Only the exact code "00" counts as success. Any other code becomes a BusinessException
        // whose key is "LINK-CV" plus the code, so "05" yields "LINK-CV05", with code and
        // description attached through addInfo. The other lookups follow the same pattern.
        if (!resultDTO.getCodigo().equals("00")) {
            BusinessException e = ExceptionFactory.createBusinessException("LINK-CV" + resultDTO.getCodigo()).addInfo(resultDTO.getCodigo(), resultDTO.getDescripcion());
            logger.error("ERROR: Exception rise on AdhesionCargaCreditoServiceEJB.obtenerRubros. Message exception: " + e.getMessage(), e);
            throw e;
        }

        // The list is mapped only after the code check passes, so a rejected response never
        // reaches the DTO payload.
        List<AdhesionCargaCreditoRubroDTO> rubros = generateRubrosList(rubrosResponse.getRubros());
        resultDTO.setResultado(rubros);

        return resultDTO;
    }

    /**
     * Copies each non-null WsRubro into a DTO of code and description, keeping response order.
     * Null entries are dropped, so an empty or all-null list yields an empty result.
     */
    private List<AdhesionCargaCreditoRubroDTO> generateRubrosList(ar.com.link.linkpagos.ws.cval.services.WsObtenerRubrosResponse.Rubros rubros) {
        List<AdhesionCargaCreditoRubroDTO> result = new ArrayList<AdhesionCargaCreditoRubroDTO>(0);
        for (WsRubro wsRubro : rubros.getRubro()) {
            if (wsRubro != null) {
                AdhesionCargaCreditoRubroDTO dto = new AdhesionCargaCreditoRubroDTO(wsRubro.getCodigo(), wsRubro.getDescripcion());
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * Lists the companies of one rubro for a card and tipoOperacion. resultado holds a List of
     * AdhesionCargaCreditoEmpresaDTO, each with whether its amounts are fixed and the amounts it
     * allows.
     */
    @Override
    public LinkResultDTO obtenerEmpresas(String numeroTarjeta, String codigoRubro, String tipoOperacion) throws BusinessException,
        ServiceException {
        wsCargaValorService = getService();
        logger.info("Invoking obtenerEmpresas");

        WsObtenerEmpresasRequest obtenerEmpresasRequest = new WsObtenerEmpresasRequest();
        obtenerEmpresasRequest.setCabecera(getHeader(numeroTarjeta, UUID.randomUUID().toString(), DateFormatter.formatLinkTime(Calendar.getInstance().getTime())));

        WsParametrosConsultaEmpresas parametrosEmpresasRequest = new WsParametrosConsultaEmpresas();
        parametrosEmpresasRequest.setTipoTerminal(TIPO_TERMINAL);
        parametrosEmpresasRequest.setIdEntidadEmisora(ENTIDAD_EMISORA);
        parametrosEmpresasRequest.setNumeroTarjeta(numeroTarjeta);
        parametrosEmpresasRequest.setCodigoRubro(codigoRubro);
        parametrosEmpresasRequest.setTipoOperacion(tipoOperacion);

        obtenerEmpresasRequest.setDatos(parametrosEmpresasRequest);

        LinkResultDTO resultDTO = new LinkResultDTO();
        WsObtenerEmpresasResponse empresasResponse = wsCargaValorService.obtenerEmpresas(obtenerEmpresasRequest);
        logger.info("Link Response code " + empresasResponse.getCodigoResultado());
        resultDTO.setCodigo(empresasResponse.getCodigoResultado());
        resultDTO.setDescripcion(empresasResponse.getDescripcionResultado());

        if (!resultDTO.getCodigo().equals("00")) {
            BusinessException e = ExceptionFactory.createBusinessException("LINK-CV" + resultDTO.getCodigo()).addInfo(resultDTO.getCodigo(), resultDTO.getDescripcion());
            logger.error("ERROR: Exception rise on AdhesionCargaCreditoServiceEJB.obtenerEmpresas. Message exception: " + e.getMessage(), e);
            throw e;
        }

        List<AdhesionCargaCreditoEmpresaDTO> empresas = generateEmpresasList(empresasResponse.getEmpresas());
        resultDTO.setResultado(empresas);

        return resultDTO;
    }

    /**
     * For each non-null WsEmpresa, builds the allowed-amounts list first and passes it into the
     * DTO together with code, description and the importesFijos flag. Null entries are skipped.
     */
    private List<AdhesionCargaCreditoEmpresaDTO> generateEmpresasList(final WsObtenerEmpresasResponse.Empresas empresas) {
        List<AdhesionCargaCreditoEmpresaDTO> result = new ArrayList<AdhesionCargaCreditoEmpresaDTO>(0);
        for (WsEmpresa wsEmpresa : empresas.getEmpresa()) {
            if (wsEmpresa != null) {
                List<AdhesionCargaCreditoImporteDTO> importesPosiblesList = getImportesList(wsEmpresa.getImportesPosibles());
                AdhesionCargaCreditoEmpresaDTO dto = new AdhesionCargaCreditoEmpresaDTO(wsEmpresa.getCodigo(), wsEmpresa.getDescripcion(), wsEmpresa.isImportesFijos(), importesPosiblesList);

                result.add(dto);
            }
        }
        return result;
    }

    /**
     * A company with no importesPosibles element gets an empty list rather than null, so callers
     * can iterate it without checks. Each non-null WsImporteCVAL keeps its raw amount, formatted
     * amount, description and code.
     */
    private List<AdhesionCargaCreditoImporteDTO> getImportesList(WsEmpresa.ImportesPosibles importesPosibles) {
        List<AdhesionCargaCreditoImporteDTO> list = new ArrayList<AdhesionCargaCreditoImporteDTO>(0);
        if (importesPosibles != null) {
            for (WsImporteCVAL wsImporteCVAL : importesPosibles.getImporteCVAL()) {
                if (wsImporteCVAL != null) {
                    AdhesionCargaCreditoImporteDTO dto = new AdhesionCargaCreditoImporteDTO(wsImporteCVAL.getImporte(), wsImporteCVAL.getImporteFormateado(), wsImporteCVAL.getDescripcion(), wsImporteCVAL.getCodigo());
                    list.add(dto);
                }
            }
        }
        return list;
    }

    /**
     * Lists the adhesions (usuarios) a card has with one company. The rubro and company lookups
     * run first with the same tipoOperacion. Their results are discarded, but if either returns a
     * code other than "00", its BusinessException propagates and this request is never sent. One
     * call therefore makes up to three SOAP requests, each with its own UUID.
     */
    @Override
    public LinkResultDTO obtenerAdhesiones(String numeroTarjeta, String codigoRubro, String codigoEmpresa, String tipoOperacion) throws BusinessException, ServiceException {
        obtenerRubros(numeroTarjeta, tipoOperacion);
        obtenerEmpresas(numeroTarjeta, codigoRubro, tipoOperacion);
        // By this point the two lookups above have already built the port, so this simply returns
        // it.
        wsCargaValorService = getService();
        logger.info("Invoking obtenerAdhesiones");

        WsObtenerAdhesionesRequest obtenerAdhesionesRequest = new WsObtenerAdhesionesRequest();

        obtenerAdhesionesRequest.setCabecera(getHeader(numeroTarjeta, UUID.randomUUID().toString(), DateFormatter.formatLinkTime(Calendar.getInstance().getTime())));

        WsParametrosConsultaAdhesiones parametrosAdhesionesRequest = new WsParametrosConsultaAdhesiones();
        parametrosAdhesionesRequest.setCodigoEmpresa(codigoEmpresa);
        parametrosAdhesionesRequest.setIdEntidadEmisora(ENTIDAD_EMISORA);
        parametrosAdhesionesRequest.setNumeroTarjeta(numeroTarjeta);
        parametrosAdhesionesRequest.setTipoOperacion(tipoOperacion);
        parametrosAdhesionesRequest.setTipoTerminal(TIPO_TERMINAL);

        obtenerAdhesionesRequest.setDatos(parametrosAdhesionesRequest);

        LinkResultDTO resultDTO = new LinkResultDTO();
        WsObtenerAdhesionesResponse adhesionesResponse = wsCargaValorService.obtenerAdhesiones(obtenerAdhesionesRequest);
        logger.info("Link Response code " + adhesionesResponse.getCodigoResultado());
        resultDTO.setCodigo(adhesionesResponse.getCodigoResultado());
        resultDTO.setDescripcion(adhesionesResponse.getDescripcionResultado());

        if (!resultDTO.getCodigo().equals("00")) {
            BusinessException e = ExceptionFactory.createBusinessException("LINK-CV" + resultDTO.getCodigo()).addInfo(resultDTO.getCodigo(), resultDTO.getDescripcion());
            logger.error("ERROR: Exception rise on AdhesionCargaCreditoServiceEJB.obtenerAdhesiones. Message exception: " + e.getMessage(), e);
            throw e;
        }

        List<AdhesionCargaCreditoUsuarioDTO> usuarios = generateUsuariosList(adhesionesResponse.getUsuarios());
        resultDTO.setResultado(usuarios);

        return resultDTO;
    }

    /**
     * Same null-skipping copy as the rubro list, taking code and description from each WsUsuario.
     */
    private List<AdhesionCargaCreditoUsuarioDTO> generateUsuariosList(WsObtenerAdhesionesResponse.Usuarios usuarios) {
        List<AdhesionCargaCreditoUsuarioDTO> result = new ArrayList<AdhesionCargaCreditoUsuarioDTO>(0);
        for (WsUsuario wsUsuario : usuarios.getUsuario()) {
            if (wsUsuario != null) {
                AdhesionCargaCreditoUsuarioDTO dto = new AdhesionCargaCreditoUsuarioDTO(wsUsuario.getCodigo(), wsUsuario.getDescripcion());
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * Sends the card, company, nroIdentificador (as usuario) and the personal note (as
     * descripcion) from the DTO. No resultado is set, so on success only the code and description
     * carry information; non-"00" codes throw as in the lookups.
     */
    @Override
    public LinkResultDTO actualizarDatosFiliatorios(AdhesionCargaCreditoRecargaValorDTO recargaValorDTO) throws BusinessException, ServiceException {
        wsCargaValorService = getService();
        logger.info("Invoking actualizarDatosFiliatorios");

        WsActualizarDatosFiliatoriosRequest actualizarDatosFiliatoriosRequest = new WsActualizarDatosFiliatoriosRequest();

        actualizarDatosFiliatoriosRequest.setCabecera(getHeader(recargaValorDTO.getNumeroTarjetaDebito(), UUID.randomUUID().toString(), DateFormatter.formatLinkTime(Calendar.getInstance().getTime())));

        WsParametrosActualizarDatosFiliatorios parametrosActualizarDatosFiliatoriosRequest = new WsParametrosActualizarDatosFiliatorios();
        parametrosActualizarDatosFiliatoriosRequest.setTipoTerminal(TIPO_TERMINAL);
        parametrosActualizarDatosFiliatoriosRequest.setIdEntidadEmisora(ENTIDAD_EMISORA);
        parametrosActualizarDatosFiliatoriosRequest.setNumeroTarjeta(recargaValorDTO.getNumeroTarjetaDebito());
        parametrosActualizarDatosFiliatoriosRequest.setCodigoEmpresa(recargaValorDTO.getCodigoEmpresa());
        parametrosActualizarDatosFiliatoriosRequest.setUsuario(recargaValorDTO.getNroIdentificador());
        parametrosActualizarDatosFiliatoriosRequest.setDescripcion(recargaValorDTO.getAnotacionPersonal());

        actualizarDatosFiliatoriosRequest.setDatos(parametrosActualizarDatosFiliatoriosRequest);

        LinkResultDTO resultDTO = new LinkResultDTO();
        WsActualizarDatosFiliatoriosResponse actualizarDatosFiliatoriosResponse = wsCargaValorService.actualizarDatosFiliatorios(actualizarDatosFiliatoriosRequest);
        logger.info("Link Response code " + actualizarDatosFiliatoriosResponse.getCodigoResultado());
        resultDTO.setCodigo(actualizarDatosFiliatoriosResponse.getCodigoResultado());
        resultDTO.setDescripcion(actualizarDatosFiliatoriosResponse.getDescripcionResultado());

        if (!resultDTO.getCodigo().equals("00")) {
            BusinessException e = ExceptionFactory.createBusinessException("LINK-CV" + resultDTO.getCodigo()).addInfo(resultDTO.getCodigo(), resultDTO.getDescripcion());
            logger.error("ERROR: Exception rise on AdhesionCargaCreditoServiceEJB.obtenerAdhesiones. Message exception: " + e.getMessage(), e);
            throw e;
        }

        return resultDTO;
    }

    /**
     * Unlike the other calls, this method returns whatever code comes back without throwing, so
     * the caller must check getCodigo. The header reuses operacionId and fechaTransfer, which ties
     * the request id to the stored operation instead of a random UUID.
     */
    @Override
    public LinkResultDTO recargarValor(AdhesionCargaCreditoRecargaValorDTO recargaValorDTO, String operacionId, String fechaTransfer) throws Exception {
        wsCargaValorService = getService();
        logger.info("Invoking recargarValor");

        WsRecargarValorRequest recargarValorRequest = new WsRecargarValorRequest();
        WsHeaderRequest header = getHeader(recargaValorDTO.getNumeroTarjetaDebito(), operacionId, fechaTransfer);
        recargarValorRequest.setCabecera(header);

        WsParametrosRecargarValor parametrosRecargarValorRequest = new WsParametrosRecargarValor();

        parametrosRecargarValorRequest.setTipoTerminal(TIPO_TERMINAL);
        parametrosRecargarValorRequest.setIdEntidadEmisora(ENTIDAD_EMISORA);
        parametrosRecargarValorRequest.setNumeroTarjeta(recargaValorDTO.getNumeroTarjetaDebito());
        // The PIN and the hbnet field are always sent as empty strings.
        parametrosRecargarValorRequest.setPin("");

        // The debit account is identified by cuentaPBF and tipoCuenta.
        // getDatosAdhesionCargaCredito builds these as bank+sucursal+number and as the padded
        // "LINK" equivalence code of the account type.
        WsCuenta cuenta = new WsCuenta();
        cuenta.setCuentaPBF(recargaValorDTO.getCuentaPBF());
        cuenta.setTipoCuenta(recargaValorDTO.getTipoCuenta());
        parametrosRecargarValorRequest.setCuenta(cuenta);

        parametrosRecargarValorRequest.setCodigoEmpresa(recargaValorDTO.getCodigoEmpresa());
        parametrosRecargarValorRequest.setUsuario(recargaValorDTO.getNroIdentificador());
        // Either codImporteCVAL or importeLibre decides the amount. For a free amount, importe is
        // the total in cents as digits, such as "1250". For a fixed amount, importe is empty and
        // the code picks the amount. The trim only strips surrounding spaces.
        parametrosRecargarValorRequest.setCodigoImporteCVAL(recargaValorDTO.getCodImporteCVAL());
        parametrosRecargarValorRequest.setImporteLibre(recargaValorDTO.getImporte().trim());
        parametrosRecargarValorRequest.setHbnet("");

        recargarValorRequest.setDatos(parametrosRecargarValorRequest);

        LinkResultDTO resultDTO = new LinkResultDTO();
        WsRecargarValorResponse recargarValorResponse = wsCargaValorService.recargarValor(recargarValorRequest);
        logger.info("Link Response code " + recargarValorResponse.getCodigoResultado());
        resultDTO.setCodigo(recargarValorResponse.getCodigoResultado());
        resultDTO.setDescripcion(recargarValorResponse.getDescripcionResultado());

        // Mapping happens whatever the result code, so on a rejected recharge the DTO holds
        // whatever fields that response contains.
        AdhesionCargaCreditoRecargaValorResponseDTO dto = createRecargaValorDTO(recargarValorResponse);
        resultDTO.setResultado(dto);

        return resultDTO;
    }

    /**
     * Copies the load date, time, terminal, transaction number and real amount straight from the
     * response, then derives referencia.
     */
    private AdhesionCargaCreditoRecargaValorResponseDTO createRecargaValorDTO(WsRecargarValorResponse recargarValorResponse) {
        AdhesionCargaCreditoRecargaValorResponseDTO dto = new AdhesionCargaCreditoRecargaValorResponseDTO();
        dto.setFechaCarga(recargarValorResponse.getFechaCarga());
        dto.setHoraCarga(recargarValorResponse.getHoraCarga());
        dto.setNumeroTerminal(recargarValorResponse.getNumeroTerminal());
        dto.setNumeroTransaccion(recargarValorResponse.getNumeroTransaccion());
        dto.setImporteReal(recargarValorResponse.getImporteReal());

        // La referencia es el numero de transaccion sin ceros a la izquierda
        String ref = recargarValorResponse.getNumeroTransaccion();
        // The loop strips every leading zero: "000123" becomes "123" and "0000" becomes "". A null
        // transaction number leaves referencia unset.
        if (ref != null) {
            while (ref.startsWith("0")) {
                ref = ref.substring(1);
            }
            dto.setReferencia(ref);
        }
        return dto;
    }

    /**
     * Deletes one adhesion, identified by card, company and codigoUsuario. The rubro and company
     * lookups run first with BAJA_ADHESION, and a failure in either stops the call before the
     * delete is sent.
     */
    @Override
    public LinkResultDTO eliminarAdhesion(String numeroTarjeta, String codigoUsuario, String codigoRubro, String codigoEmpresa) throws BusinessException,
        ServiceException {

        // The operation service is fetched up front, but it is used only on failure, to turn the
        // result code into message text.
        OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

        obtenerRubros(numeroTarjeta, BAJA_ADHESION);
        obtenerEmpresas(numeroTarjeta, codigoRubro, BAJA_ADHESION);
        wsCargaValorService = getService();
        logger.info("Invoking eliminarAdhesion");

        WsEliminarAdhesionRequest eliminarAdhesionRequest = new WsEliminarAdhesionRequest();
        eliminarAdhesionRequest.setCabecera(getHeader(numeroTarjeta, UUID.randomUUID().toString(), DateFormatter.formatLinkTime(Calendar.getInstance().getTime())));

        WsParametrosEliminarAdhesiones parametrosEliminarAdhesion = new WsParametrosEliminarAdhesiones();
        parametrosEliminarAdhesion.setTipoTerminal(TIPO_TERMINAL);
        parametrosEliminarAdhesion.setIdEntidadEmisora(ENTIDAD_EMISORA);
        parametrosEliminarAdhesion.setNumeroTarjeta(numeroTarjeta);
        parametrosEliminarAdhesion.setCodigoEmpresa(codigoEmpresa);
        parametrosEliminarAdhesion.setUsuario(codigoUsuario);

        eliminarAdhesionRequest.setDatos(parametrosEliminarAdhesion);

        LinkResultDTO resultDTO = new LinkResultDTO();
        WsEliminarAdhesionResponse eliminarAdhesionResponse = wsCargaValorService.eliminarAdhesion(eliminarAdhesionRequest);
        resultDTO.setCodigo(eliminarAdhesionResponse.getCodigoResultado());
        resultDTO.setDescripcion(eliminarAdhesionResponse.getDescripcionResultado());

        // Here the code is trimmed and compared ignoring case, so " 00" also counts as success,
        // unlike the plain equals used elsewhere. On failure, the message comes from
        // getErrorLinkDeMensajesExternos for the key "LINK-CV" plus the code, and the
        // BusinessException built above becomes the cause. Callers therefore see the looked-up
        // text rather than the key.
        if (!resultDTO.getCodigo().trim().equalsIgnoreCase("00")) {
            BusinessException e = ExceptionFactory.createBusinessException("LINK-CV" + resultDTO.getCodigo()).addInfo(resultDTO.getCodigo(), resultDTO.getDescripcion());
            String mensajeErrorLink = operacionEJB.getErrorLinkDeMensajesExternos("LINK-CV" + resultDTO.getCodigo());
            logger.error("ERROR: Exception rise on AdhesionCargaCreditoServiceEJB.eliminarAdhesion. Message exception: ", e);
            throw ExceptionFactory.createBusinessException(mensajeErrorLink, e);

        }

        return resultDTO;
    }

    /**
     * Pages through recharge history, filtered by date range, company, usuario, amount,
     * datoFiliatorio and rubro. numeroPagina and lineasPorPagina are forwarded unchanged. The
     * rubro and company lookups run first with CONSULTA_CARGAS, and a failure there prevents the
     * query.
     */
    @Override
    public LinkResultDTO consultarCompras(String numeroTarjeta, String codigoUsuario, String codigoEmpresa, String fechaDesde, String fechaHasta, String importe, String datoFiliatorio,
        String codigoRubro, int numeroPagina, int lineasPorPagina) throws BusinessException, ServiceException {

        obtenerRubros(numeroTarjeta, CONSULTA_CARGAS);
        obtenerEmpresas(numeroTarjeta, codigoRubro, CONSULTA_CARGAS);

        wsCargaValorService = getService();
        logger.info("Invoking consultarCompras");

        WsConsultarComprasRequest consultarComprasRequest = new WsConsultarComprasRequest();
        consultarComprasRequest.setCabecera(getHeader(numeroTarjeta, UUID.randomUUID().toString(), DateFormatter.formatLinkTime(Calendar.getInstance().getTime())));

        WsParametrosConsultarCompras parametrosConsultarCompras = new WsParametrosConsultarCompras();
        parametrosConsultarCompras.setTipoTerminal(TIPO_TERMINAL);
        parametrosConsultarCompras.setIdEntidadEmisora(ENTIDAD_EMISORA);
        parametrosConsultarCompras.setNumeroTarjeta(numeroTarjeta);
        parametrosConsultarCompras.setFechaDesde(fechaDesde);
        parametrosConsultarCompras.setFechaHasta(fechaHasta);
        parametrosConsultarCompras.setCodigoEmpresa(codigoEmpresa);
        parametrosConsultarCompras.setUsuario(codigoUsuario);
        // The channel constant is sent twice, in the header and again in the query parameters.
        parametrosConsultarCompras.setCanal(CANAL);
        parametrosConsultarCompras.setImporte(importe);
        parametrosConsultarCompras.setDatoFiliatorio(datoFiliatorio);
        parametrosConsultarCompras.setCodigoRubro(codigoRubro);
        parametrosConsultarCompras.setNumeroPagina(numeroPagina);
        parametrosConsultarCompras.setLineasPorPagina(lineasPorPagina);

        consultarComprasRequest.setDatos(parametrosConsultarCompras);

        LinkResultDTO resultDTO = new LinkResultDTO();
        WsConsultarComprasResponse consultarComprasResponse = wsCargaValorService.consultarCompras(consultarComprasRequest);
        resultDTO.setCodigo(consultarComprasResponse.getCodigoResultado());
        resultDTO.setDescripcion(consultarComprasResponse.getDescripcionResultado());

        if (!resultDTO.getCodigo().equals("00")) {
            BusinessException e = ExceptionFactory.createBusinessException("LINK-CV" + resultDTO.getCodigo()).addInfo(resultDTO.getCodigo(), resultDTO.getDescripcion());
            logger.error("ERROR: Exception rise on AdhesionCargaCreditoServiceEJB.consultarCompras. Message exception: " + e.getMessage(), e);
            throw e;
        }

        AdhesionCargaCreditoComprasDTO dto = generateComprasDTO(consultarComprasResponse);
        resultDTO.setResultado(dto);

        return resultDTO;
    }

    /**
     * Copies the paging totals returned by the service, then maps each recharge. A missing
     * recargas element gives an empty list. Null entries inside it are kept as blank DTOs, because
     * generateRecargaDTO does not return null, so the list size matches the response.
     */
    private AdhesionCargaCreditoComprasDTO generateComprasDTO(WsConsultarComprasResponse consultarComprasResponse) {
        AdhesionCargaCreditoComprasDTO dto = new AdhesionCargaCreditoComprasDTO();
        dto.setRegistrosTotal(consultarComprasResponse.getRegistrosTotal());
        dto.setNumeroPagina(consultarComprasResponse.getNumeroPagina());
        dto.setLineasPorPagina(consultarComprasResponse.getLineasPorPagina());

        WsConsultarComprasResponse.Recargas recargas = consultarComprasResponse.getRecargas();
        List<AdhesionCargaCreditoRecargaDTO> recargasList = new ArrayList<AdhesionCargaCreditoRecargaDTO>();
        if (recargas != null) {
            for (WsRecarga recarga : recargas.getRecarga()) {
                AdhesionCargaCreditoRecargaDTO recargaDTO = generateRecargaDTO(recarga);
                recargasList.add(recargaDTO);
            }
        }
        dto.setRecargas(recargasList);
        return dto;
    }

    /**
     * For a null recarga, returns a new DTO whose setters, including setDatosParticulares, are
     * never called.
     */
    private AdhesionCargaCreditoRecargaDTO generateRecargaDTO(WsRecarga recarga) {
        AdhesionCargaCreditoRecargaDTO dto = new AdhesionCargaCreditoRecargaDTO();
        if (recarga != null) {
            dto.setCanal(recarga.getCanal());
            dto.setEmpresa(recarga.getEmpresa());
            dto.setFechaTransaccion(recarga.getFechaTransaccion());
            dto.setImporte(recarga.getImporte());
            dto.setReferencia(recarga.getReferencia());
            dto.setTransaccion(recarga.getTransaccion());
            dto.setUsuario(recarga.getUsuario());
            List<AdhesionCargaCreditoDatoParticularDTO> datosParticulares = generateDatosParticulares(recarga.getDatosParticulares());
            dto.setDatosParticulares(datosParticulares);
        }

        return dto;
    }

    /**
     * Maps name/value pairs into DTOs. A missing container gives an empty list, and null entries
     * are skipped.
     */
    private List<AdhesionCargaCreditoDatoParticularDTO> generateDatosParticulares(WsRecarga.DatosParticulares datosParticulares) {
        List<AdhesionCargaCreditoDatoParticularDTO> list = new ArrayList<AdhesionCargaCreditoDatoParticularDTO>();
        if (datosParticulares != null) {
            for (WsDatoParticular wsDatoParticular : datosParticulares.getDatoParticular()) {
                if (wsDatoParticular != null) {
                    AdhesionCargaCreditoDatoParticularDTO dto = new AdhesionCargaCreditoDatoParticularDTO(wsDatoParticular.getNombre(), wsDatoParticular.getValor());
                    list.add(dto);
                }
            }
        }
        return list;
    }

    /**
     * Rebuilds recharge data from a stored operation. The operation is loaded by primary key,
     * fields are read from its first TEF through OperacionServiceLocal, and the account comes from
     * the operation's source account. The DTO carries the fields recargarValor reads: card,
     * company, identifier, fixed-amount code, amount, cuentaPBF and tipoCuenta.
     */
    public AdhesionCargaCreditoRecargaValorDTO getDatosAdhesionCargaCredito(Long operacionId) throws Exception {
        Operacion operacion = this.retrieveByPK(manager, Operacion.class, operacionId);
        // Only the first TEF returned by the iterator is used. An operation without TEFs makes
        // next() throw NoSuchElementException.
        Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();

        OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

        // Each value is fetched by field name from that single TEF. The names used here must match
        // the ones stored when the operation was created.
        String codigoEmpresa = operacionEJB.getTefField(uniqueTef, "empresa");
        String codigoRubro = operacionEJB.getTefField(uniqueTef, "rubro");
        String nroIdentificador = operacionEJB.getTefField(uniqueTef, "nroIdentificador");
        String numeroTarjetaDebito = operacionEJB.getTefField(uniqueTef, "numeroTarjetaDebito");
        String codImporteCVAL = operacionEJB.getTefField(uniqueTef, "codImporteCVAL");
        String anotacionPersonal = operacionEJB.getTefField(uniqueTef, "anotacionPersonal");
        Account cuenta = operacion.getSourceAccount();

        // The account type is translated to its "LINK" equivalence code, then left-padded with "0"
        // to two characters before being sent as tipoCuenta.
        String tipoCuentaLink = operacionActivacionEJB.retrieveEquivalenceCode(cuenta.getType(), "LINK");
        String tipoCuenta = StringUtils.leftPad(tipoCuentaLink, 2, "0");
        // The three parts are joined with no separator, so each part's own formatting fixes the
        // final width of cuentaPBF.
        String cuentaPBF = cuenta.getBank() + cuenta.getSucursal() + cuenta.getNumber();
        // Converts the total to cents. For example, 12.50 becomes 1250.0, and the value below is
        // rounded to the nearest cent.
        Double importeTotal = operacion.getImporteTotal() * 100;
        // Math.round matters because doubles are inexact: 0.29 * 100 gives 28.999999999999996,
        // which rounds to 29, whereas truncation would give 28. importe stays "" whenever
        // codImporteCVAL is anything but "", including null, since "".equals(null) is false.
        String importe = "";
        if ("".equals(codImporteCVAL)) {
            importe = String.valueOf(Math.round(importeTotal)); // NOTA: si es importe fijo va vacio y si es importe libre va el importe en centavos
        }

        AdhesionCargaCreditoRecargaValorDTO recargaValorDTO = new AdhesionCargaCreditoRecargaValorDTO();

        recargaValorDTO.setAnotacionPersonal(anotacionPersonal);
        recargaValorDTO.setCodigoEmpresa(codigoEmpresa);
        recargaValorDTO.setCodigoRubro(codigoRubro);
        recargaValorDTO.setCodImporteCVAL(codImporteCVAL);
        recargaValorDTO.setCuentaPBF(cuentaPBF);
        recargaValorDTO.setImporte(importe);
        recargaValorDTO.setNroIdentificador(nroIdentificador);
        recargaValorDTO.setNumeroTarjetaDebito(numeroTarjetaDebito);
        recargaValorDTO.setTipoCuenta(tipoCuenta);

        return recargaValorDTO;
    }
}
