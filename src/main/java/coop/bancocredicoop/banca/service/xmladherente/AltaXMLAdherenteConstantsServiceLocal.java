/*
 * Holds the string keys, key fragments and fixed values for an adherent registration, grouped as
 * contract, account, operator, administrator, signature scheme and step names, so any class that
 * implements the interface can use them by simple name. Most values are plain literals and so
 * compile-time constants, which the compiler copies into each class that uses them. The three
 * document keys near the end are the exception: static methods set them when the interface is
 * initialized. A few defaults, a size limit and the STEP_ names close the file.
 */
package coop.bancocredicoop.banca.service.xmladherente;

/**
 * Fields declared in an interface are implicitly public, static and final, so the modifiers
 * written on each line change nothing; a class implementing both this and XMLAdherenteConstants
 * cannot refer by simple name to a field both declare, as the reference is ambiguous even when the
 * values are equal.
 */
public interface AltaXMLAdherenteConstantsServiceLocal {

    public static final String ADHERENTE_CUIT = "CUIT";
    public static final String ADHERENTE_INDIVIDUO_AGREGAR = "adherente_individuo_agregar";
    
    public static final String TARGET = "target_";
    /**
     * This value is also the start of ADMINISTRADORES_LIMITE_SERVICIO and
     * NO_ADMINISTRADORES_LIMITE_SERVICIO, so a startsWith test on it alone matches all three.
     */
    public static final String OPERADOR_LIMITE_SERVICIO = "limite_operacion_";
    /**
     * MODIFICACION is a prefix of MODIFICACION USUARIO, so a startsWith or contains test on it
     * also accepts the user variant; two of these values contain a space.
     */
    public static final String ALTA = "ALTA";
    public static final String BAJA_LOGICA = "BAJA LOGICA";
    public static final String MODIFICACION = "MODIFICACION";
    public static final String REHABILITACION = "REHABILITACION";
    public static final String MODIFICACION_USUARIO = "MODIFICACION USUARIO";

    public static final String ADHERENTE_NAME_RAZON_SOCIAL = "name";
    public static final String ADHERENTE_CODIGO_SUCURSAL = "codSucursal";
    public static final String ADHERENTE_SUCURSAL = "sucursal";
    /**
     * Kept as a string so the two leading zeros survive; parsed as an int it would become 1.
     */
    public static final String ADHERENTE_SUCURSAL_DEFAULT = "001";
    
    public static final String ADHERENTE_TIPO_ADHERENTE = "tipo_adherente";
    public static final String ADHERENTE_TIPO_ADHERENTE_ES_EMPRESA = "adherente_es_empresa";
    /**
     * Type codes are strings, so they match only the text "1" or "2" and never the numbers 1 or 2.
     */
    public static final String ADHERENTE_TIPO_EMPRESA = "2";
    public static final String ADHERENTE_TIPO_INDIVIDUO = "1";
    public static final String ADHERENTE_TIPOIVA = "tipoIva";

    public static final String DOMICILIO_PAIS_CODIGO = "pais";
    public static final String DOMICILIO_DIRECCION = "direccion";
    public static final String DOMICILIO_CODIGO_POSTAL = "cp";
    public static final String DOMICILIO_LOCALIDAD = "localidad";
    public static final String DOMICILIO_TELEFONO = "telefono";
    public static final String DOMICILIO_PROVINCIA_CODIGO = "codigo_provincia";
    public static final String DOMICILIO_PROVINCIA_DESCRIPCION = "provincia";

    public static final String CONTRATO_PAQUETE = "paquete";
    public static final String CONTRATO_PAQUETE_ID = "packageId";
    /**
     * componente_ also begins ADMINISTRADORES_COMPONENTE and NO_ADMINISTRADORES_COMPONENTE, so a
     * startsWith test on it matches those keys too.
     */
    public static final String CONTRATO_PAQUETE_COMPONENTE = "componente_";
    public static final String CONTRATO_PAQUETE_COMPONENTES_BASICOS = "paquete_componentes_basicos";
    public static final String CONTRATO_PAQUETE_COMPONENTES_OPCIONALES = "paquete_componentes_opcionales";
    public static final String CONTRATO_PAQUETE_PRECIO = "precio_paquete";
    public static final String CONTRATO_PAQUETE_PORCENTAJE = "porcentaje_paquete";
    public static final String CONTRATO_PAQUETE_BONIFICA_OPCIONAL = "bonifica_opcional";

    public static final String CONTRATO_CAMPANIA = "campania";
    public static final String CONTRATO_CAMPANIA_FECHA_VIGENCIA = "campania_vigencia";
    public static final String CONTRATO_CAMPANIA_BONIFICACION = "campania_bonificacion";
    public static final String CONTRATO_VENCIMIENTO_BONIFICACION = "contrato_vto_bonif";
    public static final String CONTRATO_VENCIMIENTO_BONIFICACION_DATE = "contrato_vto_bonif_date";
    public static final String CONTRATO_VENDEDOR = "vendedor";

    public static final String CONTRATO_PAQUETE_COMPONENTE_OPCIONAL_PRECIO = "precio_";
    /**
     * limite_ also begins OPERADOR_LIMITE_SERVICIO, both administrator limit values and
     * LIMITE_CERTIFICADO, so a startsWith test on it alone cannot tell them apart.
     */
    public static final String CONTRATO_PAQUETE_COMPONENTE_LIMITE = "limite_";
    public static final String CONTRATO_PAQUETE_COMPONENTE_OPCIONAL_CONTRATADO = "contratar_";
    public static final String CONTRATO_TIPO_ADHESION = "tipo_adhesion";
    public static final String CONTRATO_COSTO_ADHESION = "adhesion_costo";
    public static final String CONTRATO_PORCENTAJE_ADHESION = "adhesion_bonificacion";

    public static final String CUENTAS_AGREGAR = "agregar_cuenta";
    public static final String CUENTAS_EXCLUSIVAS_AGREGAR = "agregar_cuenta_exclusiva";
    /**
     * cuenta_ is also the start of ESQUEMA_CUENTA, whose value is cuenta_esquema.
     */
    public static final String CUENTA_TIPO_Y_NUMERO = "cuenta_";
    public static final String CUENTA_ORDEN_DEBITO = "orden_";
    public static final String CUENTA_VINCULADA = "vincular_";
    public static final String CUENTA_FORMA_OPERAR = "forma_operar_";
    public static final String CUENTA_EXCLUSIVA = "exclusiva_";

    public static final String OPERADOR_NOMBRE = "operador_nombre";
    public static final String OPERADOR_APELLIDO = "operador_apellido";
    public static final String OPERADORES_AGREGAR = "agregar_operadores";
    public static final String OPERADOR_FIRMANTE = "operador_firmante_";
    public static final String OPERADORES_NO_FIRMANTES = "operadores";
    public static final String OPERADOR_LIMITE_DIARIO = "operador_limite_";

    public static final String ADMINISTRADORES_OPERADOR = "operador_administrador_";
    public static final String ADMINISTRADORES_FUNCION = "funcion_";
    public static final String ADMINISTRADORES_COMPONENTE = "componente_administrador_";
    public static final String ADMINISTRADORES_AGREGAR = "agregar_funciones_administracion";
    public static final String ADMINISTRADORES_LIMITE_SERVICIO = "limite_operacion_administradores_";

    public static final String ATRIBUTOS_CUENTA_AGREGAR = "agregar_atributos_cuentas";
    public static final String ATRIBUTOS_CUENTA_CONSULTA = "consulta_";
    public static final String ATRIBUTOS_CUENTA_OPERA = "opera_";

    public static final String ESQUEMA_AGREGAR = "agregar_esquema";
    public static final String ESQUEMA_FIRMA = "esquema_firma";
    public static final String ESQUEMA_CUENTA = "cuenta_esquema";

    public static final String NO_ADMINISTRADORES_OPERADOR = "operador_no_administrador_";
    /**
     * no_funcion_ contains funcion_, so a contains test on ADMINISTRADORES_FUNCION also matches
     * it, while startsWith does not.
     */
    public static final String NO_ADMINISTRADORES_FUNCION = "no_funcion_";
    public static final String NO_ADMINISTRADORES_COMPONENTE = "componente_no_administrador_";
    public static final String NO_ADMINISTRADORES_AGREGAR = "agregar_funciones_no_administracion";
    public static final String NO_ADMINISTRADORES_LIMITE_SERVICIO = "limite_operacion_no_administradores_";

    public static final String MAIL_SEGURO = "mail";
    public static final String LIMITE_CERTIFICADO = "limite_certificado";
    public static final String SEGMENTO = "segmento";
    public static final String CANAL_DE_VENTA = "canal";
    public static final String CANAL_DE_VENTA_VENDEDOR = "canal_vendedor";
    public static final String PERFIL_OPERADOR = "perfil_";

    /**
     * These three fields are typed Object and set by calling the methods below, so unlike the
     * literals above they are not compile-time constants: callers read them at run time instead of
     * holding a copy, they cannot be switch case labels, and they need a cast to be used as a
     * String, though equals and Map lookups take them as they are.
     */
    public static final Object ADHERENTE_NRO_DOCUMENTO = adherenteNroDocumento();
    /**
     * Static interface methods are not inherited by implementing classes, so elsewhere they must
     * be called through the interface name; each returns the same literal on every call.
     */
    static Object adherenteNroDocumento()
    {
        return "nroDoc";
    };

    public static final Object ADHERENTE_TIPO_DOCUMENTO = adherenteTipoDocumento();
    static Object adherenteTipoDocumento()
    {
        return "tipoDoc";
    };

    public static final Object ADHERENTE_EMISOR_DOCUMENTO = adherenteEmisorDocumento();
    static Object adherenteEmisorDocumento()
    {
        return "provDoc";
    };

    /**
     * The only int in the interface, so it can go straight into arithmetic or a length comparison,
     * unlike the numeric-looking strings around it.
     */
    public static final int ALTA_AUTOMATICA_ERR_MSG_MAX_SIZE = 1024;

    /**
     * Both certificate defaults are strings, "0" here and "10" below; a caller needing a number
     * must parse them, for example Integer.parseInt("10") gives 10.
     */
    public static final String DEFAULT_LIMITE_CERTIFICADOS_IND = "0";

    public static final String DEFAULT_LIMITE_CERTIFICADOS_EMP = "10";

    public static final String ALTA_AUTOMATICA_OPERADOR = "00000400 - operadorInvolucrado";

    /**
     * Step names are camelCase, unlike the snake_case keys above.
     */
    public static final String STEP_ING_SOCIO = "ingresarSocio";
    public static final String STEP_INF_CONT = "informacionContrato";
    public static final String STEP_CTA_SOCIO = "cuentasSocio";
    public static final String STEP_CTA_EXC = "cuentasExclusivas";
    public static final String STEP_OPER_EMP = "operadoresEmpresa";
    public static final String STEP_OPER_ADMIN_EMP = "operadoresAdministradoresEmpresa";
    public static final String STEP_ATTR_CTA_EMP = "atributosCuentasEmpresa";
    public static final String STEP_ATTR_OPER_EMP = "atributosOperadorEmpresa";
    public static final String STEP_INF_ADI = "informacionAdicional";
    public static final String STEP_ESQ_FIRMA = "esquemaFirmaEmpresa";

    public static final String STEP_FULL_MAP = "";
    /**
     * STEP_NONE holds the text none, not null, so it is compared with equals like any other step
     * name.
     */
    public static final String STEP_NONE = "none";
}
