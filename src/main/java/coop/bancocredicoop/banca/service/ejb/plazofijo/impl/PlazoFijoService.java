package coop.bancocredicoop.banca.service.ejb.plazofijo.impl;

import com.dorberio.cbank.domain.dto.connector.esb.AltaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.CircularDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaParametrosPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Interfaz correspondiente a los metodos que componen el servicio de Plazo Fijo.
 *
 **/
public abstract interface PlazoFijoService {

    /** Tipo de procesamiento para el método, validacion */
    public static final String TIPO_PROCESAMIENTO_VALIDACION = "V";

    /** Tipo de procesamiento para el método, procesamiento */
    public static final String TIPO_PROCESAMIENTO_PROCESAMIENTO = "P";

    /** Forma de imposición cuenta */
    public static final String FORMA_IMPOSICION = "CUENTA";

    /** Tasa de Plazo fijo */
    public static final String TASA_PLAZO_FIJA = "F";

    /** Tasa de Plazo variable */
    public static final String TASA_PLAZO_VARIABLE = "V";

    /** Valor "Y" para servicio */
    public static final String SERVICE_YES_VALUE = "Y";

    /** Valor "N" para servicio */
    public static final String SERVICE_NO_VALUE = "N";

    /**
     * Obtener plazos fijos vigentes.
     *
     * @param tipoDocumento tipo de documento del cliente.
     * @param numeroDocumento numero de documento del cliente.
     * @param cuenta id de la cuenta del cliente.
     * @param parametros MAP con parametros para recuperar. Los posibles valores son:
     *        <li>"codAgencia" : codigo de la agencia donde se encuentra la cuenta.</li>
     *        <li>"codBanco" : codigo de banco.</li>
     *        <li>"codProducto" : codigo de producto.</li>
     *        <li>"codMoneda" : codigo de la moneda de la cuenta.</li>
     * @return COLECCION con objetos de <code>PlazoFijo</code>
     * @exception RemoteException
     * @exception ApplicationException
     * @exception Exception
     * @see com.dorberio.cbank.domain.bank.pf.DetalleCuentaPf
     */
    public abstract Collection getPlazosFijosVigentes(String tipoDocumento, String numeroDocumento, Long cuenta, Map parametros) throws java.rmi.RemoteException,ApplicationException,Exception;

    /**
     * Obtiene un set de tasas.
     *
     * @param tipoPlazoFijo MAP con datos que definen los parametros de los plazos fijos a tomar.
     * @param parametros MAP con parametros para recuperar.
     *        <li>"idCliente" : el identificador del cliente para el cual se quieren recuperar las tasas.</li>
     * @return COLECCION con objetos de <code>ConfigurationCirculares</code>
     * @exception RemoteException de comunicación
     * @exception Exception de comunicación
     * @see com.dorberio.cbank.domain.bank.parameterization.ConfigurationCirculares
     */
    public abstract List getTasas(Map tipoPlazoFijo,Map parametros) throws java.rmi.RemoteException,Exception;

    /**
     * Enviar operación a Firmar.
     *
     * @param tipoPlazoFijo Map con datos que definen el tipo de plazo fijo y cálculos de interes, montos, tasas, etc.
     * @param parametros Map de parametros con parametros para procesar.<br>
     *        <li>"idCliente" : identificador del usuario que va a firmar la operación.</li>
     *        <li>"metodoDebito" : parámetro correspondiente al método de debito a utilizar D indica que lo debita de la
     *                             cuenta indicada y C que lo enviar a cobrar por el connector de inversiones.</li>
     * @return el id de la operación que fue creada
     * @exception Exception de comunicación
     * @exception RemoteException de comunicación
     */
    public abstract Long sendToSign(Map tipoPlazoFijo, Map parametros) throws Exception,RemoteException;

    /**
     * Confirmar operación.
     *
     * @param tipoPlazoFijo DTO con los datos necesarios para el alta del plazoFijo.
     * @param parametros Map con parametros para procesar.<br>
     *        <li>"idUsuario" : el id del usuario que va a firmar la operación.</li>
     *        <li>"idOperacion" : id de la operación a confirmar.</li>
     * @return el resultado del procesamiento con el estado de la operación.
     * @exception RemoteException de comunicación
     * @exception Exception de comunicación
     * @see com.dorberio.cbank.domain.operaciones.Estado
     */
    public abstract Long confirm(Map tipoPlazoFijo, Map parametros) throws Exception,RemoteException;

    /**
     * Recuperar identificadores de circulares de Plazo Fijo.
     *
     * @param parametros MAP con parametros para recuperar. Los posibles valores son:
     *        <li>"vigencia" : vigencia del plazo fijo.</li>
     *        <li>"idCliente" : identificador del cliente.</li>
     * @return lista de <code>Integer</code> a partir del objeto devuelto recuperar el <code>ConfigurationCirculares</code>
     * @see com.dorberio.cbank.domain.bank.parameterization.ConfigurationCirculares
     * @exception Exception
     * @exception RemoteException
     */
    public abstract List getCirculares(Map parametros) throws Exception,RemoteException;

    /**
     * Calcula la TNA a partir de una lista de tramos maximo y un monto menor a este
     *
     * @param tramos lista de TramoDTO con los tramos
     * @param monto cientifico con el monto
     * @param sizeTramos tamaño de la lista de tramos
     * @throws Exception de Servicio
     * @return tna double con el valor de la TNA del tramo maximo
     */
    public abstract double getTNA(List tramos, double monto, int sizeTramos) throws Exception, RemoteException;
    
    /**
     * Obtener los circulares vigentes en pesos, dándole el código y terminal de una agencia.
     *
     * @param codigoAgencia código de la agencia donde se quiere obtener la circular.
     * @param codProducto
     * @param fecha fecha en la que se quiere obtener la circular.
     * @param parametros MAP con parametros dinamicos para recuperar circulares.
     *        <li>"codMoneda" : el id de la moneda para la cuál se quiere recuperar la circular.</li>
     * @exception Exception
     * @exception RemoteException
     * @return <code>ConfigurationCircularPF</code> correspondiente al plazo fijo configurado para ese producto.
     * @see com.dorberio.cbank.domain.bank.parameterization.ConfigurationCircularPF
     *
     */
    public abstract List getTasasPesos(String codigoAgencia, String codProducto, String fecha, Map parametros) throws Exception, RemoteException;

    /**
     * Obtener los circulares vigentes en dolares, dándole el código y terminal de una agencia.
     *
     * @param codigoAgencia código de la agencia donde se quiere obtener la circular.
     * @param codProducto
     * @param fecha fecha en la que se quiere obtener la circular.
     * @param parametros MAP con parametros dinamicos para recuperar circulares.
     * @exception Exception
     * @exception RemoteException
     * @return <code>ConfigurationCircularPF</code> correspondiente al plazo fijo configurado para ese producto.
     * @see com.dorberio.cbank.domain.bank.parameterization.ConfigurationCircularPF
     */
    public abstract List getTasasDolares(String codigoAgencia, String codProducto, String fecha, Map parametros) throws Exception,RemoteException;

    /**
     * Obtener los parametros configurados para Plazo Fijo.
     *
     * @param parametros parametros que se desean recuperar.
     * @exception Exception
     * @exception RemoteException
     * @return <code>PlazoFijo</code> correspondiente al objeto configurado para los parametros pedidos.
     * @see com.dorberio.cbank.domain.bank.pf.PlazoFijo
     */
    public abstract Collection getParametrosPlazoFijo(ConsultaParametrosPlazoFijoDTO parametros) throws Exception, RemoteException;


    /**
     * Realiza la constitucion de un plazo fijo
     *
     * @param parametros con los datos necesarios para hacer la liquidacion
     * @return <code>PlazoFijoDTO</code>
     * @throws Exception de Servicio
     */
    public abstract PlazoFijoDTO constituirPlazoFijo(AltaPlazoFijoDTO parametros) throws Exception, RemoteException;

    /**
     * Obtener las operaciones pendientes y alta dependiendo so tipo Servicio.
     *
     * @param parametros
     * @throws Exception de Servicio
     * @return <code>ConsultaOperacionPlazoFijoDTO</code> correspondiente a cada operacion del usuario.
     */
    public abstract Collection getPlazosFijosVigentes(ConsultaPlazoFijoDTO parametros) throws Exception, RemoteException;
    
    /**
     * Calcula la TNA correspondiente al plazo
     *
     * @param tramos collection de <code>TramoDTO</code>
     * @param plazos collection de plazos
     * @param plazo PLAZO en dias correspondiente al tramo
     * @param monto monto correspondiente al tramo
     * @return TNA BigDecimal con el valor de la TNA
     * @throws Exception de Servicio
     */
    @Deprecated
    public abstract BigDecimal findTNAByPlazo(Collection tramos, Collection plazos, Integer plazo, Double monto) throws Exception, RemoteException;

    /**
     * Obtiene una collection de plazos para un circular
     *
     * @param circular DTO con el circular
     * @throws Exception de Servicio
     * @return Collection de Integer con los plazos se puede dar el caso de collection vacia
     */
    public abstract Collection makePlazoSet(CircularDTO circular) throws Exception, RemoteException;

    /**
     * Arma un SET de Montos de caja de ahorro en pesos para el circular dado
     *
     * @param circular DTO con los datos del circular
     * @throws Exception de Servicio
     * @return coleccion de Double con los montos pueden ser vacio
     */
    public abstract Collection makeMontoSet(CircularDTO circular) throws Exception, RemoteException;

    /**
     * Arma la lista de tramos del circular para los plazos dados.
     *
     * @param plazos collection de Integer con los plazos
     * @param circular DTO con la circular
     * @throws Exception de Servicio
     * @return Collection de <code>TramoDTO</code> con los datos de los tramos
     */
    public abstract Collection makeTramoList(Collection plazos, CircularDTO circular) throws Exception, RemoteException;
    
    /**
     * Busca los tramos
     *
     * @param circular DTO con el circular a obtener
     * @param plazo plazo en dias
     * @throws Exception de Servicio
     * @return lista con los periodos en dias
     */
    public abstract Collection findSubPeriodoListByPlazo(CircularDTO circular, Integer plazo) throws Exception, RemoteException;
}
