/*
 * Holds the log and rejection texts for the automatic enrollment of company members (adherentes
 * empresa) as public static strings, so every step of the process reports with the same wording.
 * The texts fall into groups: start and end markers for the whole run, missing-field messages,
 * rejection reasons from the analysis checks, completion notices for each stage, account-filtering
 * notices, and markers for the separate key-registration run.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

/**
 * Contendrá los mensajes de logging a utilizar en el proceso de alta
 * automatica de Adherente Empresa.
 */
public class MensajesProcesoAltaAutomaticaEmpresa {

    /**
     * Paired with MENSAJE_FIN_PROCESO_ALTA further down, so that a run's log lines sit between
     * these two markers.
     */
    public static String MENSAJE_COMIENZO_PROCESO_ALTA = "COMIENZA EL PROCESO DE ALTA AUTOMATICA DE ADHERENTES EMPRESA";
    
    /**
     * Each NULL_ text names one required input of the record (document, account, package, secure
     * email or sale data) that arrived without a value.
     */
    public static String NULL_DOCUMENTO_TIPO = "El tipo de documento de este adherente no tiene valor";
    public static String NULL_DOCUMENTO_NUMERO = "El numero de documento de este adherente no tiene valor";    
    public static String NULL_DOCUMENTO_PROVINCIA_EMISORA = "La provicia emisora del documento de este adherente no tiene valor";    
    public static String NULL_CUENTA_BANCO = "El banco de la cuenta informada no tiene valor";
    public static String NULL_CUENTA_TIPO = "El tipo de la cuenta informada no tiene valor";
    public static String NULL_CUENTA_SUCURSAL = "La sucursal de la cuenta informada no tiene valor";    
    public static String NULL_CUENTA_NUMERO = "El numero de la cuenta informada no tiene valor";
    public static String NULL_CUENTA_FECHA_ALTA = "La fecha de alta de la cuenta informada no tiene valor";
    public static String NULL_PAQUETE_BANCA = "El paquete informado para la creacion del adherente no tiene valor";    
    public static String NULL_EMAIL_SEGURO = "La direccion de correo del adherente no tiene valor";    
    public static String NULL_VENTA_SEGMENTO = "El segmento de venta informado para este adherente no tiene valor";    
    public static String NULL_VENTA_CANAL = "El canal de venta informado para este adherente no tiene valor";
    public static String NULL_VENTA_VENDEDOR = "El vendedor informado para este adherente no tiene valor";    
    /**
     * The ANALISIS_ texts are the rejection reasons used when a record has every field but fails a
     * business check against BUP, the signature schemes or the member's current state.
     */
    public static String ANALISIS_TIPO_CUENTA = "La cuenta informada debe ser una CA$ o CC$";
    public static String ANALISIS_PESONA_FISICA_CREDICUENTA = "La persona es una persona fisica y se intenta dar de alta una Credicuenta";
    public static String ANALISIS_CUENTA_NO_EXISTE_EN_BUP = "La cuenta informada no existe en BUP";
    public static String ANALISIS_CUENTA_NO_DIGITALIZADA = "No se encontraron esquemas de firma definidos para la cuenta";
    public static String ANALISIS_BANCA_ACTIVA = "El adherente tiene Banca Empresa Activa";
    public static String ANALISIS_PERSONA_SIN_CUENTAS_EN_BUP = "La persona no tiene cuentas definidas en BUP";    
    public static String ANALISIS_PERSONA_NO_REGISTRADA_EN_BUP = "No se encontraron datos en BUP";        
    public static String ANALISIS_PERSONA_INHABILITADA_BCRA = "Persona inhabilitada por BCRA con cuenta fuera de rango 597000/X";        

    /**
     * These four close the stages in order: operators, signature schemes on the member's accounts,
     * the single member, and the whole run.
     */
    public static String MENSAJE_FIN_OPERADORES = "Se completa el alta de los operadores - [OK]";
    public static String MENSAJE_FIN_ESQUEMAS_FIRMA = "Se completa el alta de los esquemas de firma a las cuentas del adherente - [OK]";    
    public static String MENSAJE_FIN_PROCESO = "Se completa el alta de adherente empresa";    
    public static String MENSAJE_FIN_PROCESO_ALTA = "FINALIZA EL PROCESO DE ALTA AUTOMATICA DE ADHERENTES EMPRESA";

    /**
     * These start with a tab, so they print indented under the surrounding lines as sub-steps of
     * the account filtering.
     */
    public static String MENSAJE_FILTRANDO_CUENTAS = "\tFiltrando la lista de cuentas antes del proceso";
    public static String MENSAJE_FILTRANDO_TARJETAS = "\tQuitando cuentas de tipo Tarjetas de Credito";
    public static String MENSAJE_FILTRANDO_CUENTAS_NO_EXISTAN_BUP = "\tQuitando cuentas que no existen en BUP";
    public static String MENSAJE_FILTRANDO_CUENTAS_NO_EXISTAN_FIRMAS = "\tQuitando cuentas que no existen en base Firmas";

    /**
     * These markers bracket the key-registration run for operators of newly created members,
     * separately from the enrollment run.
     */
    public static String MENSAJE_COMIENZO_REGISTRO_CLAVES = "COMIENZA EL PROCESO DE REGISTRO DE CLAVES A OPERADORES DE ADHERENTE NUEVOS";
    public static String MENSAJE_FIN_REGISTRO_CLAVES = "FINALIZA EL PROCESO DE REGISTRO DE CLAVES A OPERADORES DE ADHERENTE NUEVOS";


}
