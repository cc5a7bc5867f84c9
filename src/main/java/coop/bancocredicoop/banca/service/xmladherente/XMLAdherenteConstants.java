/*
 * Carries the same kind of string keys and key fragments as AltaXMLAdherenteConstantsServiceLocal,
 * and every name the two interfaces share has the same value in both. It adds
 * ADMINISTRADORES_TIPO_COMPONENTE, while CONTRATO_PAQUETE_ID, CANAL_DE_VENTA_VENDEDOR, the type
 * codes, the STEP_ names and the closing defaults and size limit appear only in the other
 * interface. As there, the three document keys are Object fields filled by static methods, and the
 * rest are literals the compiler copies into each class that uses them.
 */
package coop.bancocredicoop.banca.service.xmladherente;

/**
 * Interface fields are implicitly public, static and final; a class implementing this and
 * AltaXMLAdherenteConstantsServiceLocal together cannot use a shared field name unqualified, as
 * the reference is ambiguous even though the values match.
 */
public interface XMLAdherenteConstants {

    public static final String ADHERENTE_CUIT = "CUIT";
    public static final String ADHERENTE_INDIVIDUO_AGREGAR = "adherente_individuo_agregar";
    
    public static final String TARGET = "target_";
    /**
     * Also the start of both administrator limit values, so a startsWith test on it alone matches
     * all three keys.
     */
    public static final String OPERADOR_LIMITE_SERVICIO = "limite_operacion_";
    /**
     * MODIFICACION is a prefix of MODIFICACION USUARIO, so only an exact equals comparison keeps
     * the two apart.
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
     * A string keeps the leading zeros; as an int the value would read 1.
     */
    public static final String ADHERENTE_SUCURSAL_DEFAULT = "001";
    
    public static final String ADHERENTE_TIPO_ADHERENTE = "tipo_adherente";
    public static final String ADHERENTE_TIPO_ADHERENTE_ES_EMPRESA = "adherente_es_empresa";
    public static final String ADHERENTE_TIPOIVA = "tipoIva";

    public static final String DOMICILIO_PAIS_CODIGO = "pais";
    public static final String DOMICILIO_DIRECCION = "direccion";
    public static final String DOMICILIO_CODIGO_POSTAL = "cp";
    public static final String DOMICILIO_LOCALIDAD = "localidad";
    public static final String DOMICILIO_TELEFONO = "telefono";
    public static final String DOMICILIO_PROVINCIA_CODIGO = "codigo_provincia";
    public static final String DOMICILIO_PROVINCIA_DESCRIPCION = "provincia";

    public static final String CONTRATO_PAQUETE = "paquete";
    /**
     * componente_ begins ADMINISTRADORES_COMPONENTE and NO_ADMINISTRADORES_COMPONENTE too, so a
     * startsWith test on it accepts those keys as well.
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
     * limite_ also begins OPERADOR_LIMITE_SERVICIO, the administrator limits and
     * LIMITE_CERTIFICADO, so a startsWith test on it alone cannot separate them.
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
    /**
     * tipo_componente_administrador_ ends with componente_administrador_, so a contains or
     * endsWith test on ADMINISTRADORES_COMPONENTE also matches this key, though startsWith does
     * not.
     */
    public static final String ADMINISTRADORES_TIPO_COMPONENTE = "tipo_componente_administrador_";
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
     * no_funcion_ contains funcion_, so a contains test on ADMINISTRADORES_FUNCION matches it as
     * well, while startsWith does not.
     */
    public static final String NO_ADMINISTRADORES_FUNCION = "no_funcion_";
    public static final String NO_ADMINISTRADORES_COMPONENTE = "componente_no_administrador_";
    public static final String NO_ADMINISTRADORES_AGREGAR = "agregar_funciones_no_administracion";
    public static final String NO_ADMINISTRADORES_LIMITE_SERVICIO = "limite_operacion_no_administradores_";

    public static final String MAIL_SEGURO = "mail";
    public static final String LIMITE_CERTIFICADO = "limite_certificado";
    public static final String SEGMENTO = "segmento";
    public static final String CANAL_DE_VENTA = "canal";
    public static final String PERFIL_OPERADOR = "perfil_";

    /**
     * Typed Object and set by a method call, so these three are not compile-time constants: they
     * cannot be switch case labels and need a cast to be used as a String, though equals and Map
     * lookups accept them directly.
     */
    public static final Object ADHERENTE_NRO_DOCUMENTO = adherenteNroDocumento();
    /**
     * Static interface methods are not inherited, so code outside the interface calls them through
     * its name; each returns the same literal every time.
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
}
