/*
 * Sends insurance quote, policy, parameter, activation and certificate requests to a remote
 * XML-over-HTTP service and returns the parsed response DTOs. Each public operation first calls
 * buildServiceSpec, which turns a short key such as "C_AU" into a POST URL through
 * cotizadorServiceMap and the host and context of cotizadorDataInitialContext. The operation then
 * registers XML element aliases for the request and response classes, and for most quote and
 * policy requests strips special characters from the request DTO by reflection. It then hands the
 * spec to the injected ServiceWebCaller. The caller, the initial context and the service map are
 * all set through setters and must be in place before any operation runs, while the character
 * table is static and shared by every instance.
 */
package com.dorberio.cbank.service.cotizador.impl;

import com.dorberio.cbank.domain.dto.cotizador.certificado.CertificadoPolizaDTO;
import com.dorberio.cbank.domain.dto.cotizador.certificado.SolicitudCertificadoDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ActividadDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.AjusteDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.CotizacionDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.CuotaDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.IvaDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ModeloDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalHogarDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.PropietarioDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ProvinciaDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.UsoDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ViviendaDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.AcreedorDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.ActivacionPolizaDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.ActivacionPolizaResponseDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.AseguradoDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.BeneficiarioDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.DeclaracionAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PagoDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PepDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PostalDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.RiesgoAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.RiesgoDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.RiesgoFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SeguridadDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaAutomotorDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.AccesorioDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.BonificacionDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.ComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.CostoCoberturaDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.DatosAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.FamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PersonaDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PlanDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionFamiliarAbiertaDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudDatosAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.VehiculoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.VigenciaDTO;
import com.dorberio.cbank.service.ServiceEnabledImpl;
import com.dorberio.cbank.service.cotizador.configuration.CotizadorDataInitialContext;
import com.dorberio.cbank.service.http.PostMethodSpec;
import com.dorberio.cbank.service.http.ServiceWebCaller;
import com.dorberio.cbank.service.http.ServiceWebEnabled;
import com.dorberio.cbank.service.http.ServiceWebXMLSpecImpl;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.credicoop.banca.service.http.cotizador.impl.CotizadorServiceLocal;

import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CotizadorServiceImpl extends ServiceEnabledImpl
        implements ServiceWebEnabled, CotizadorServiceLocal {
    private static Logger logger = Logger.getLogger(CotizadorServiceImpl.class);

    /**
     * Executes every spec built here and returns the already parsed response object; setCaller and
     * setServiceWebCaller both write this same field, so whichever runs last wins.
     */
    private ServiceWebCaller caller;
    /**
     * Supplies the host and context path used both for service URLs in buildServiceSpec and for
     * certificate PDF URLs in makeUrlCertificado.
     */
    private CotizadorDataInitialContext cotizadorDataInitialContext;
    /**
     * Maps operation keys such as "C_AU" or "PARAM_CF" to service names; a key that is absent here
     * makes every operation using it fail with a BusinessException before anything is sent.
     */
    private Map cotizadorServiceMap;
    /**
     * Passed to the ServiceWebXMLSpecImpl constructor for every spec; the actual endpoint comes
     * from the key lookup, not from this value.
     */
    private final String SERVICE_NAME = "cotizadorService";
    /**
     * Built once at class load and only read afterwards. None of the replacement values is itself
     * a key, so the result of filtrar does not depend on the HashMap iteration order.
     */
    private static final Map caracateresAFilrar = createMap();

    /**
     * Caracteres especiales a reemplazar en los Strings de los dtos.
     *
     * @return el mapa de cada caracter especial con su reemplazo.
     */
    private static Map createMap() {
        Map mapaCracteresValidos = new HashMap();

        // The ten escapes from here down map lowercase and uppercase accented vowels to their
        // plain ASCII letters.
        mapaCracteresValidos.put("\u00e1", "a");
        mapaCracteresValidos.put("\u00e9", "e");
        mapaCracteresValidos.put("\u00ed", "i");
        mapaCracteresValidos.put("\u00f3", "o");
        mapaCracteresValidos.put("\u00fa", "u");
        mapaCracteresValidos.put("\u00c1", "A");
        mapaCracteresValidos.put("\u00c9", "E");
        mapaCracteresValidos.put("\u00cd", "I");
        mapaCracteresValidos.put("\u00d3", "O");
        mapaCracteresValidos.put("\u00da", "U");
        // Both & and ' have special meaning in XML; & is turned into the letter Y and ' is deleted
        // outright through its empty replacement.
        mapaCracteresValidos.put("&", "Y");
        // The lowercase and uppercase forms on these two lines both become "#", so the case of
        // that letter is lost after filtering.
        mapaCracteresValidos.put("\u00f1", "#");
        mapaCracteresValidos.put("\u00d1", "#");
        mapaCracteresValidos.put("'", "");
        return mapaCracteresValidos;
    }

    /**
     * Quotes a car insurance policy. Aliases tie XML element names to classes: "cotizaau" is the
     * request root on the way out and maps to PresupuestoAutoDTO on the way back, and the response
     * echoes the request under "ingresoau". Only a ClassCastException is translated here, when the
     * parsed root is not a PresupuestoAutoDTO. Anything else raised by caller.call passes through
     * unchanged.
     */
    @Override
    public PresupuestoAutoDTO solicitarCotizacionSeguroAutomotor(
            SolicitudCotizacionAutoDTO xml)
            throws BusinessException {
        // Runs first because it can throw a BusinessException for an unknown key, and nothing else
        // in the method is then attempted.
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "C_AU");
        spec.addRequestAlias("cotizaau", SolicitudCotizacionAutoDTO.class);
        spec.addRequestAlias("vigencia", VigenciaDTO.class);
        spec.addRequestAlias("vehiculo", VehiculoDTO.class);
        spec.addRequestAlias("accesorio", AccesorioDTO.class);
        spec.addRequestAlias("persona", PersonaDTO.class);
        spec.addResponseAlias("cotizaau", PresupuestoAutoDTO.class);
        spec.addResponseAlias("cobertura", CoberturaAutoDTO.class);
        spec.addResponseAlias("ingresoau", SolicitudCotizacionAutoDTO.class);
        spec.addResponseAlias("vigencia", VigenciaDTO.class);
        spec.addResponseAlias("vehiculo", VehiculoDTO.class);
        spec.addResponseAlias("accesorio", AccesorioDTO.class);
        spec.addResponseAlias("persona", PersonaDTO.class);
        // Rewrites String fields of the caller's own DTO in place through reflection, so the
        // object passed in carries the replaced text after this call returns. It must run before
        // addXMLParameter so the serialized request is already filtered.
        filtrarCaracteresEspeciales(xml);
        spec.addXMLParameter("xml", xml);
        logger.info("Llamando al servicio de Cotizacion de Automotor");
        logger.info(xml);
        try {
            Object response = caller.call(spec);
            logger.info("Respuesta del servicio de Cotizacion de Automotor");
            logger.info(response);
            return (PresupuestoAutoDTO) response;
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    /**
     * Quotes integral business insurance in the same order of steps as the car quote. The request
     * root is "cotizaic" and the response returns PresupuestoComercioDTO, with the original
     * request echoed under "ingresoic".
     */
    @Override
    public PresupuestoComercioDTO getCotizacionIntegralComercio(
            SolicitudCotizacionComercioDTO xml)
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "C_IC");
        spec.addRequestAlias("cotizaic", SolicitudCotizacionComercioDTO.class);
        spec.addRequestAlias("vigencia", VigenciaDTO.class);
        spec.addRequestAlias("comercio", ComercioDTO.class);
        spec.addRequestAlias("cobertura", CoberturaDTO.class);
        spec.addRequestAlias("bonificacion", BonificacionDTO.class);
        spec.addResponseAlias("cotizaic", PresupuestoComercioDTO.class);
        spec.addResponseAlias("ingresoic", SolicitudCotizacionComercioDTO.class);
        spec.addResponseAlias("vigencia", VigenciaDTO.class);
        spec.addResponseAlias("comercio", ComercioDTO.class);
        spec.addResponseAlias("cobertura", CoberturaDTO.class);
        spec.addResponseAlias("bonificacion", BonificacionDTO.class);
        filtrarCaracteresEspeciales(xml);
        spec.addXMLParameter("xml", xml);

        logger.info("Llamando al servicio de Cotizacion de Automotor");
        logger.info(xml);
        try {
            Object response = caller.call(spec);
            logger.info("Respuesta del servicio de Cotizacion de Comercio");
            logger.info(response);
            return (PresupuestoComercioDTO) response;
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    /**
     * Quotes combined household insurance. The request root class depends on the quotation type,
     * and the response adds plans and per-coverage costs.
     */
    @Override
    public PresupuestoFamiliarDTO solicitarCotizacionSeguroCombinadoFamiliar(
            SolicitudCotizacionFamiliarDTO xml)
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "C_CF");
        // Requires xml.getCotizacion() and its tipo to be non-null, otherwise a
        // NullPointerException escapes. Tipo "1" serializes the root as
        // SolicitudCotizacionFamiliarDTO; any other value, including an empty string, uses the
        // open variant.
        if (xml.getCotizacion().getTipo().equals("1")) {
            spec.addRequestAlias("cotizacf", SolicitudCotizacionFamiliarDTO.class);
        } else {// tipo de cotizacion Abierta
            spec.addRequestAlias("cotizacf", SolicitudCotizacionFamiliarAbiertaDTO.class);
        }
        spec.addRequestAlias("vigencia", VigenciaDTO.class);
        spec.addRequestAlias("cotizacion", FamiliarDTO.class);
        spec.addRequestAlias("cobertura", CoberturaDTO.class);
        // Request "bonificacion" uses the parametros BonificacionDTO while the response alias
        // below uses the presupuesto one. "cobertura" is crossed the other way round, so the same
        // element name parses into different classes in each direction.
        spec.addRequestAlias("bonificacion", com.dorberio.cbank.domain.dto.cotizador.parametros.BonificacionDTO.class);
        //Response
        spec.addResponseAlias("cotizacf", PresupuestoFamiliarDTO.class);
        spec.addResponseAlias("cobertura", com.dorberio.cbank.domain.dto.cotizador.parametros.CoberturaDTO.class);
        spec.addResponseAlias("plan", PlanDTO.class);
        spec.addResponseAlias("costoCobertura", CostoCoberturaDTO.class);
        spec.addResponseAlias("bonificacion", BonificacionDTO.class);
        spec.addResponseAlias("ingresocf", SolicitudCotizacionFamiliarDTO.class);
        filtrarCaracteresEspeciales(xml);
        spec.addXMLParameter("xml", xml);
        // Unlike the car and business quotes, the outgoing request is not logged here; only the
        // response is.
        try {
            Object response = caller.call(spec);
            logger.info("Respuesta del servicio de Cotizacion de Familiar");
            logger.info(response);
            return (PresupuestoFamiliarDTO) response;
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    /**
     * Issues a car insurance policy from a quoted request. Only the root "polizaau" and the echoed
     * "ingresoau" have response aliases. Nested response elements rely on whatever the caller does
     * for unaliased names.
     */
    @Override
    public PolizaAutoDTO solicitarPolizaSeguroAutomotor(
            SolicitudPolizaAutomotorDTO xml)
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "P_AU");
        spec.addRequestAlias("polizaau", SolicitudPolizaAutomotorDTO.class);
        spec.addRequestAlias("riesgo", RiesgoAutoDTO.class);
        spec.addRequestAlias("asegurado", AseguradoDTO.class);
        spec.addRequestAlias("postal", PostalDTO.class);
        spec.addRequestAlias("pago", PagoDTO.class);
        spec.addRequestAlias("declaracion", DeclaracionAutoDTO.class);
        spec.addResponseAlias("polizaau", PolizaAutoDTO.class);
        spec.addResponseAlias("ingresoau", SolicitudPolizaAutomotorDTO.class);
        filtrarCaracteresEspeciales(xml);
        spec.addXMLParameter("xml", xml);
        try {
            return (PolizaAutoDTO) caller.call(spec);
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    /**
     * Issues an integral business policy. "declaracion" is bound to SeguridadDTO in both
     * directions, and every nested element is aliased on the response side as well as the request
     * side.
     */
    @Override
    public PolizaComercioDTO getPolizaIntegralComercio(
            SolicitudPolizaComercioDTO xml)
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "P_IC");
        spec.addRequestAlias("polizaic", SolicitudPolizaComercioDTO.class);
        spec.addRequestAlias("riesgo", RiesgoDTO.class);
        spec.addRequestAlias("asegurado", AseguradoDTO.class);
        spec.addRequestAlias("postal", PostalDTO.class);
        spec.addRequestAlias("pago", PagoDTO.class);
        spec.addRequestAlias("declaracion", SeguridadDTO.class);
        spec.addRequestAlias("acreedor", AcreedorDTO.class);
        spec.addResponseAlias("polizaic", PolizaComercioDTO.class);
        spec.addResponseAlias("ingresoic", SolicitudPolizaComercioDTO.class);
        spec.addResponseAlias("riesgo", RiesgoDTO.class);
        spec.addResponseAlias("asegurado", AseguradoDTO.class);
        spec.addResponseAlias("postal", PostalDTO.class);
        spec.addResponseAlias("pago", PagoDTO.class);
        spec.addResponseAlias("declaracion", SeguridadDTO.class);
        spec.addResponseAlias("acreedor", AcreedorDTO.class);
        filtrarCaracteresEspeciales(xml);
        spec.addXMLParameter("xml", xml);
        try {
            return (PolizaComercioDTO) caller.call(spec);
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    /**
     * Issues a combined household policy. Unlike the other operations, it also catches any other
     * Exception from caller.call, including a BusinessException, and rethrows it under the same
     * generic message. The specific cause then survives only in the log.
     */
    @Override
    public PolizaFamiliarDTO solicitarPolizaSeguroCombinadoFamiliar(
            SolicitudPolizaFamiliarDTO xml)
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "P_CF");
        spec.addRequestAlias("polizacf", SolicitudPolizaFamiliarDTO.class);
        spec.addRequestAlias("riesgo", RiesgoFamiliarDTO.class);
        spec.addRequestAlias("asegurado", AseguradoDTO.class);
        spec.addRequestAlias("postal", PostalDTO.class);
        spec.addRequestAlias("pago", PagoDTO.class);
        spec.addRequestAlias("acreedor", AcreedorDTO.class);
        spec.addRequestAlias("beneficiario", BeneficiarioDTO.class);
        spec.addRequestAlias("pep", PepDTO.class);
        //Response
        spec.addResponseAlias("polizacf", PolizaFamiliarDTO.class);
        spec.addResponseAlias("ingresocf", SolicitudPolizaFamiliarDTO.class);
        spec.addResponseAlias("riesgo", RiesgoFamiliarDTO.class);
        spec.addResponseAlias("asegurado", AseguradoDTO.class);
        spec.addResponseAlias("postal", PostalDTO.class);
        spec.addResponseAlias("pago", PagoDTO.class);
        spec.addResponseAlias("acreedor", AcreedorDTO.class);
        spec.addResponseAlias("beneficiario", BeneficiarioDTO.class);
        spec.addResponseAlias("pep", PepDTO.class);

        filtrarCaracteresEspeciales(xml);
        spec.addXMLParameter("xml", xml);
        PolizaFamiliarDTO polizaFamiliarDTO = null;
        try {
            polizaFamiliarDTO = (PolizaFamiliarDTO) caller.call(spec);
        } catch (ClassCastException e) {
            logger.error("Error en la estructura de respuesta del servicio", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        } catch (Exception e) {
            logger.error("Error en la estructura de respuesta del servicio", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");

        }
        return polizaFamiliarDTO;
    }

    /**
     * Fetches the reference lists for car quotes. No request body is added, so the spec carries
     * only the resolved URL. "accesorio" here maps to the parametros AccesorioDTO, not the
     * presupuesto one used in the quote request.
     */
    @Override
    public ParametroGlobalAutoDTO getParametrosAutomotor()
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "PARAM_AU");
        spec.addResponseAlias("paramau", ParametroGlobalAutoDTO.class);
        spec.addResponseAlias("uso", UsoDTO.class);
        spec.addResponseAlias("iva", IvaDTO.class);
        spec.addResponseAlias("accesorio", com.dorberio.cbank.domain.dto.cotizador.parametros.AccesorioDTO.class);
        spec.addResponseAlias("provincia", ProvinciaDTO.class);
        spec.addResponseAlias("cuota", CuotaDTO.class);
        spec.addResponseAlias("ajuste", AjusteDTO.class);
        try {
            return (ParametroGlobalAutoDTO) caller.call(spec);
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    /**
     * Fetches the reference lists for business quotes (activities, coverages, discounts, VAT). It
     * sends no request body, as with the car parameters.
     */
    @Override
    public ParametroGlobalComercioDTO getParametrosIntegralComercio()
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "PARAM_IC");
        spec.addResponseAlias("paramic", ParametroGlobalComercioDTO.class);
        spec.addResponseAlias("actividad", ActividadDTO.class);
        spec.addResponseAlias("cobertura", com.dorberio.cbank.domain.dto.cotizador.parametros.CoberturaDTO.class);
        spec.addResponseAlias("bonificacion", com.dorberio.cbank.domain.dto.cotizador.parametros.BonificacionDTO.class);
        spec.addResponseAlias("iva", IvaDTO.class);
        try {
            return (ParametroGlobalComercioDTO) caller.call(spec);
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    /**
     * Fetches the reference lists for household quotes, including dwelling, owner and quotation
     * types. It also sends no request body.
     */
    @Override
    public ParametroGlobalHogarDTO getParametrosCombinadoFamiliar()
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "PARAM_CF");
        spec.addResponseAlias("paramcf", ParametroGlobalHogarDTO.class);
        spec.addResponseAlias("cobertura", com.dorberio.cbank.domain.dto.cotizador.parametros.CoberturaDTO.class);
        spec.addResponseAlias("bonificacion", com.dorberio.cbank.domain.dto.cotizador.parametros.BonificacionDTO.class);
        spec.addResponseAlias("vivienda", ViviendaDTO.class);
        spec.addResponseAlias("propietario", PropietarioDTO.class);
        spec.addResponseAlias("cotizacion", CotizacionDTO.class);
        try {
            return (ParametroGlobalHogarDTO) caller.call(spec);
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    /**
     * Asks for the vehicle data matching the request. Each "anio" element is parsed as an Integer.
     * This request is not passed through filtrarCaracteresEspeciales, so its strings are sent
     * unchanged.
     */
    @Override
    public DatosAutoDTO getAniosFromDatosAutomotor(SolicitudDatosAutoDTO xml)
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "AU_DATOS");
        spec.addRequestAlias("datosau", SolicitudDatosAutoDTO.class);
        spec.addResponseAlias("datosau", DatosAutoDTO.class);
        spec.addResponseAlias("anio", Integer.class);
        spec.addXMLParameter("xml", xml);
        try {
            return (DatosAutoDTO) caller.call(spec);
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    /**
     * Activates a previously issued policy. The response echoes the request under "ingreso", and
     * like the vehicle data call the request is sent unfiltered.
     */
    @Override
    public ActivacionPolizaResponseDTO activarPoliza(
            ActivacionPolizaDTO xml) throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "ACT_POLIZA");
        spec.addRequestAlias("activarPoliza", ActivacionPolizaDTO.class);
        spec.addResponseAlias("activarPoliza", ActivacionPolizaResponseDTO.class);
        spec.addResponseAlias("ingreso", ActivacionPolizaDTO.class);
        spec.addXMLParameter("xml", xml);
        try {
            return (ActivacionPolizaResponseDTO) caller.call(spec);
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    /**
     * Shared by both public certificate operations. The URL is computed by the caller before the
     * request and is stored on the parsed response, so it never depends on what the service
     * returns.
     */
    private CertificadoPolizaDTO solicitarCertificado(
            SolicitudCertificadoDTO xml, String urlCertificado)
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = buildServiceSpec(SERVICE_NAME, "CERTIFICADO");
        spec.addRequestAlias("certificado", SolicitudCertificadoDTO.class);
        spec.addResponseAlias("consulta", CertificadoPolizaDTO.class);
        spec.addResponseAlias("ingreso", SolicitudCertificadoDTO.class);
        spec.addXMLParameter("xml", xml);
        try {
            CertificadoPolizaDTO response =
                    (CertificadoPolizaDTO) caller.call(spec);
            response.setUrlCertificado(urlCertificado);
            return response;
        } catch (ClassCastException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    "Error en la estructura de respuesta del servicio");
        }
    }

    private String makeUrlCertificado(String certificadoFileName) {
        StringBuffer url = new StringBuffer();
        url.append(cotizadorDataInitialContext.getHost());
        url.append('/');
        url.append(cotizadorDataInitialContext.getContext());
        url.append('/');
        url.append("pdf");
        url.append('/');
        url.append(certificadoFileName);
        url.append('.');
        url.append("pdf");
        return url.toString();
    }

    private ServiceWebXMLSpecImpl buildServiceSpec(String serviceName, String key)
            throws BusinessException {
        ServiceWebXMLSpecImpl spec = new ServiceWebXMLSpecImpl(serviceName);
        String url = cotizadorDataInitialContext.getHost();
        String serviceToExec = getServiceToExecute(key);
        spec.setHost(url);
        spec.setName(serviceToExec);
        spec.setWebMethodSpec(new PostMethodSpec(url + "/" + serviceToExec));
        return spec;
    }

    /**
     * A null, blank or unmapped key, or a key mapped to null, ends with the same
     * BusinessException. A mapped value is cast to String, so the map must hold String values. The
     * context from the initial context is prefixed with a slash.
     */
    private String getServiceToExecute(String _serviceMapKey)
            throws BusinessException {
        String serviceToExecute = null;
        if (_serviceMapKey != null
                && _serviceMapKey.trim().length() > 0
                && cotizadorServiceMap.containsKey(_serviceMapKey)) {
            serviceToExecute = (String) cotizadorServiceMap.get(_serviceMapKey);
        }
        if (serviceToExecute == null) {
            throw ExceptionFactory.createBusinessException(
                    "Error al intentar instanciar el servicio de cotizacion, la clave del servicio es incorrecta");
        }
        return cotizadorDataInitialContext.getContext()
                + "/"
                + serviceToExecute;
    }

    public CotizadorDataInitialContext getCotizadorDataInitialContext() {
        return cotizadorDataInitialContext;
    }

    public void setCotizadorDataInitialContext(
            CotizadorDataInitialContext cotizadorDataInitialContext) {
        this.cotizadorDataInitialContext = cotizadorDataInitialContext;
    }

    public ServiceWebCaller getCaller() {
        return caller;
    }

    public void setCaller(ServiceWebCaller caller) {
        this.caller = caller;
    }

    /**
     * Uses the runtime class, so a subclass reports its own fully qualified name rather than this
     * one.
     */
    @Override
    public String getName() {
        return getClass().getName();
    }

    /**
     * Writes the same field as setCaller; it exists to satisfy ServiceWebEnabled.
     */
    @Override
    public void setServiceWebCaller(ServiceWebCaller serviceWebCaller) {
        caller = serviceWebCaller;
    }

    public Map getCotizadorServiceMap() {
        return cotizadorServiceMap;
    }

    public void setCotizadorServiceMap(Map cotizadorServiceMap) {
        this.cotizadorServiceMap = cotizadorServiceMap;
    }

    @Override
    public List findMarcas() throws BusinessException {
        return null;
    }

    @Override
    public List findSegurcoopProvinces() throws BusinessException {
        return null;
    }

    public List findCondicionesFiscales() throws BusinessException {
        return null;
    }

    public String findSegurcoopCode4CondicionFiscal(String t24)
            throws BusinessException {
        return null;
    }

    public List findModelosByMarca(String marca) throws BusinessException {
        return null;
    }

    public ModeloDTO findModeloAutomotorByMarcaModelo(String marca, String modelo)
            throws BusinessException {
        return null;
    }

    public List findLocalidadesSegurcoopByCodigoPostal(String codigoPostal)
            throws BusinessException {
        return null;
    }

    public boolean isSolicitudSeguroOperation(Long operationId)
            throws BusinessException, RemoteException {
        return false;
    }

    public CertificadoPolizaDTO solicitarCertificado(Long operationId)
            throws BusinessException {
        return null;
    }

    /**
     * Uses the operation number as the PDF file name, so xml.getOperacion() must be non-null. An
     * operation of 4521 yields ".../pdf/4521.pdf" as the certificate URL.
     */
    @Override
    public CertificadoPolizaDTO solicitarCertificadoSolicitud(
            SolicitudCertificadoDTO xml) throws BusinessException {
        String certificadoFileName = xml.getOperacion().toString();
        String urlCertificado = makeUrlCertificado(certificadoFileName);
        return solicitarCertificado(xml, urlCertificado);
    }

    /**
     * Follows exactly the same steps and sends the same request as solicitarCertificadoSolicitud;
     * the two differ only in which interface method the caller uses.
     */
    @Override
    public CertificadoPolizaDTO solicitarCertificadoCobertura(
            SolicitudCertificadoDTO xml) throws BusinessException {
        String certificadoFileName = xml.getOperacion().toString();
        String urlCertificado = makeUrlCertificado(certificadoFileName);
        return solicitarCertificado(xml, urlCertificado);
    }

    // ---------------- Metodos para filtrar los dtos de caracteres especiales -----------------

    private void filtrarCaracteresEspeciales(
            Object dto) {
        // Walks the DTO graph depth first. Only fields declared by the runtime class are visited,
        // so fields inherited from a superclass are left untouched. Strings are replaced in place,
        // nested DataTransferObjects are recursed into, and each element of a Collection is
        // recursed into. Maps and arrays are not descended into. A null dto is ignored.
        if (dto != null) {
            try {
                Field[] fields = dto.getClass().getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    // Needed so private DTO fields can be read and written without getters or
                    // setters.
                    field.setAccessible(true);
                    Object valorDelField = field.get(dto);
                    if (valorDelField instanceof String) {
                        if (requiereFiltro((String) valorDelField)) {
                            // Writes the field only when a replacement is actually needed, which
                            // leaves unchanged strings as the same object.
                            field.set(dto, filtrar((String) valorDelField));
                        }
                    } else if (valorDelField instanceof DataTransferObject) {
                        filtrarCaracteresEspeciales(valorDelField);
                    } else if (valorDelField != null
                            && Collection.class.isAssignableFrom(valorDelField.getClass())) {
                        Iterator itColeccion = ((Collection) valorDelField).iterator();
                        while (itColeccion.hasNext()) {
                            Object objInCollection = itColeccion.next();
                            filtrarCaracteresEspeciales(objInCollection);
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("", e);
            }
        }
    }

    /**
     * Callers pass only values already known to be Strings, so the value is non-null here. An
     * empty string returns false at once. Otherwise the keys are checked until the first match:
     * "O'Brien" returns true as soon as "'" is found, while "Perez" returns false after all
     * fourteen keys.
     */
    private boolean requiereFiltro(
            String valorDelField) {

        if (valorDelField != null && "".equals(valorDelField)) {
            return false;
        }
        boolean requiereFiltro = false;
        String caracter;
        Iterator itClaves = caracateresAFilrar.keySet().iterator();
        while (!requiereFiltro && itClaves.hasNext()) {
            caracter = (String) itClaves.next();
            requiereFiltro = valorDelField.contains(caracter);
        }
        return requiereFiltro;
    }

    /**
     * Replaces every occurrence of each key in turn. replaceAll treats the key as a regular
     * expression, which works here because no key is a regex metacharacter and no replacement
     * contains $ or a backslash. For example, "O'Brien & Cia" becomes "OBrien Y Cia".
     */
    private String filtrar(
            String cadenaOriginal) {
        String valorAFiltrar = new String(cadenaOriginal);
        String clave;
        Iterator itCaracteresValidos = caracateresAFilrar.keySet().iterator();
        while (itCaracteresValidos.hasNext()) {
            clave = (String) itCaracteresValidos.next();
            valorAFiltrar = valorAFiltrar.replaceAll(clave,
                    (String) caracateresAFilrar.get(clave));
        }
        return valorAFiltrar;

    }
}
