/*
 * Reads merchant rows for a company CUIT from the BI_CABAL_COMERCIOS table and shapes them into
 * maps for display. Each public method builds a SQL string, with the CUIT passed through
 * escapeSql, runs it through a DB2ServerStatement that maps columns to map keys, and closes that
 * statement in a finally block. getVisionComercios returns a list of rows, and formatComercios
 * adds a combined label to each row. getVisionComerciosDatos folds the rows into one map through
 * formatDatosComercio, which also rewrites codes and account numbers as readable text. Exceptions
 * raised inside the try blocks are logged and not rethrown, so the caller gets null or whatever
 * the result held when the error occurred.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import com.dorberio.app.utilities.DB2ServerStatement;

import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.common.util.collections.map.MapBuilder;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.commons.collections.Closure;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean published under both a remote and a local JNDI name. Transactions are
 * container-managed and every method uses REQUIRED, so a call joins the caller's transaction or
 * starts a new one.
 */
@Stateless
@Remote(CabalComerciosService.class)
@Local(CabalComerciosServiceLocal.class)
@RemoteBinding(jndiBinding = "CabalComerciosServiceEJB/remote")
@LocalBinding(jndiBinding = "CabalComerciosServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class CabalComerciosServiceEJB implements CabalComerciosService, CabalComerciosServiceLocal {

    /**
     * Prefix at the start of every message this class logs.
     */
    private static String LOG_HEAD = "bcclbiservices - ";

	static Logger logger = Logger.getLogger(CabalComerciosServiceEJB.class);

    /**
     * <p>
     * Realiza la consulta de los comercios adheridos a una determinada empresa.
     * </p>
     * <p>
     * Las entidades que deben consultarse son: BI_CABAL_COMERCIOS.
     * </p>
     *
     * @param cuit
     *            nro del cuit de la empresa de la cual queremos ver los
     *            comercios adheridos,
     * @return un {@link List} de nombres de comercios (Filtrado por el cuit de
     *         la empresa, ordenado por nroComercio)
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getVisionComercios(String cuit) throws Exception {

        // Stays null until the query returns. The catch block returns it as it stands, so a
        // failure while building or running the query yields null. A failure inside
        // formatComercios yields the rows, some of them possibly without a label.
        List result = null;
        DB2ServerStatement sttmt = null;

        // Reassigned before each step so that the catch block can log which step failed.
        String message = "";

        try {
            StringBuffer query = new StringBuffer();
            message = "Parameters: cuit = " + cuit;

            query.append("SELECT NRO_COMERCIO,  ")
            	 .append("RTRIM(LTRIM(NOMBRE_FANTASIA)) AS NOMBRE_FANTASIA ")
                 .append("FROM BI_CABAL_COMERCIOS WHERE ");

            // The CUIT is the only caller text in this query. escapeSql doubles any single quote
            // so the value stays inside the quoted literal. A null CUIT becomes the text 'null' in
            // the SQL.
            query.append("BI_CABAL_COMERCIOS.CUIT_COMERCIO = '" + escapeSql(cuit) + "'");

            query.append("ORDER BY BI_CABAL_COMERCIOS.NRO_COMERCIO ASC");
            String sQuery = query.toString();
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");

            // Se construye el statement
            message = "Ejecutando query: " + sQuery;
            sttmt = new DB2ServerStatement(sQuery);

            // Keys for the returned maps, listed in the same order as the column names in
            // resultKeys. A change to one array needs the same change, at the same position, in
            // the other.
            String[] mapKeys = new String[] { "nroComercio", "nombreFantasia" };
            String[] resultKeys = new String[] { "NRO_COMERCIO", "NOMBRE_FANTASIA" };
            logger.debug(LOG_HEAD + "Query to execute " + sQuery);

            // Each row comes back as a Map keyed by mapKeys. formatComercios then adds a label
            // entry to each of these maps in place.
            result = sttmt.executeQueryToList(mapKeys, resultKeys);
            logger.debug(LOG_HEAD + message + ".............[ OK ]\n");
            message = "formateando los datos del comercio.";

            formatComercios(result);
            logger.debug(LOG_HEAD + message + ".............[ OK ]\n");

        } catch (Exception ex) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);

            logger.error(LOG_HEAD + "Excetion rise on CabalComerciosServicesEJB.getVisionComercios "
                        + ex.getLocalizedMessage());

            // The exception is swallowed here, and the caller sees only the value of result at the
            // point of failure.
            return result;
        } finally {
            // Runs on both the success and the failure path, so a statement that was created is
            // always closed.
            if (sttmt != null) {
                sttmt.close();
            }
        }

        return result;
    }

    /**
     * <p>
     * Realiza la consulta de los datos de comercios adheridos a una
     * determinada empresa.
     * </p>
     * <p>
     * Las entidades que deben consultarse son: BI_CABAL_COMERCIOS.
     * </p>
     *
     * @param cuit
     *            nro del cuit de la empresa de la cual queremos ver los
     *            comercios adheridos,
     * @param nroComercio
     *            Numero de comercios por el cual se quiere filtrar la busqueda.
     * @return {@link Map}
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Map getVisionComerciosDatos(final String cuit,  final String nroComercio) throws Exception {

        // Raw rows from the query. They are folded into result only when at least one row came
        // back, so a query with no match makes the method return null.
        List resultList = null;
        Map result = null;
        DB2ServerStatement sttmt = null;

        String message = "";

        try {
            StringBuffer query = new StringBuffer();
            message = "Parameters: cuit = " + cuit + " nroComercio = " + nroComercio;

            // nroComercio va sin comillas en la consulta: solo se admiten numeros
            if (nroComercio == null || !nroComercio.trim().matches("-?\\d+")) {
                // This exception is caught by the method's own catch block, logged, and the method
                // returns null. For example, "12a" or "" gives null, while " 42 " passes because
                // the check trims the value first.
                throw new IllegalArgumentException("nroComercio invalido: " + nroComercio);
            }

            query.append("SELECT NRO_COMERCIO,  ")
                 .append("RTRIM(LTRIM(NOMBRE_LEGAL)) AS NOMBRE_LEGAL, ")
                 .append("RTRIM(LTRIM(NOMBRE_FANTASIA)) AS NOMBRE_FANTASIA, ")
                 .append("RTRIM(LTRIM(DOMICILIO_COMERCIO)) AS DOMICILIO_COMERCIO, ")
                 .append("RTRIM(LTRIM(LOCALIDAD)) AS LOCALIDAD, ")
                 .append("PROVINCIA_ID, ")
                 .append("RTRIM(LTRIM(CODIGO_POSTAL)) AS CODIGO_POSTAL, ")
                 .append("TELEFONO, ")
                 .append("CUENTA_CREDITO_TIPO, ")
                 .append("CUENTA_CREDITO_BANCO, ")
                 .append("CUENTA_CREDITO_SUC, ")
                 .append("CUENTA_CREDITO_NRO, ")
                 .append("MONEDA_OPERA, ")
                 .append("ENTIDAD_PAGADORA, ")
                 .append("CUIT_COMERCIO, ")
                 .append("NRO_ING_BRUTOS, ")
                 .append("EXCEPTUADO_RG3337, ")
                 .append("COBRA_RG212,  ")
                 .append("COBRA_RG213, ")
                 .append("EXCEPTUADO_ING_BRUTOS, ")
                 .append("RTRIM(LTRIM(RAZON_SOCIAL_DERIVA_CRED)) AS RAZON_SOCIAL_DERIVA_CRED, ")
                 .append("CUENTA_DERIVA_CRED_TIPO, ")
                 .append("CUENTA_DERIVA_CRED_BANCO, ")
                 .append("CUENTA_DERIVA_CRED_SUC, ")
                 .append("CUENTA_DERIVA_CRED_NRO ")
                 .append("FROM BI_CABAL_COMERCIOS WHERE ");


            // The trailing space keeps the closing quote apart from the AND clause. nroComercio is
            // appended without quotes and relies on the digit check above.
            query.append("BI_CABAL_COMERCIOS.CUIT_COMERCIO = '" + escapeSql(cuit) + "' ");

            query.append("AND BI_CABAL_COMERCIOS.NRO_COMERCIO = " + nroComercio + "");

            String sQuery = query.toString();
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");

             //Se construye el statement
            message = "Ejecutando query: " + sQuery;
            sttmt = new DB2ServerStatement(sQuery);

            // Twenty-five keys that line up position by position with the twenty-five columns in
            // resultKeys and in the SELECT list. Adding or removing a field means changing all
            // three in the same order.
            String[] mapKeys = new String[] { "nroComercio", "nombreLegal", "nombreFantasia", 
            								  "domicilioComercio", "localidad", "provinciaId",
            								  "codigoPostal", "telefono", "cuentaCreditoTipo", "cuentaCreditoBanco",
            								  "cuentaCreditoSucursal", "cuentaCreditoNumero", "monedaOpera", "entidadPagadora",
            								  "cuitComercio", "nroIngresosBrutos", "exceptuadoRG3337", "cobraRG212",
            								  "cobraRG213", "exceptuadoIngBrutos", "razonSocialDerivaCred", "cuentaDerivaCredTipo",
            								  "cuentaDerivaCredBanco", "cuentaDerivaCredSuc", "cuentaDerivaCredNumero"
                                            };
            
            String[] resultKeys = new String[] { "NRO_COMERCIO", "NOMBRE_LEGAL", "NOMBRE_FANTASIA", 
                    							 "DOMICILIO_COMERCIO", "LOCALIDAD", "PROVINCIA_ID",
                    							 "CODIGO_POSTAL", "TELEFONO", "CUENTA_CREDITO_TIPO", "CUENTA_CREDITO_BANCO",
                    							 "CUENTA_CREDITO_SUC", "CUENTA_CREDITO_NRO", "MONEDA_OPERA", "ENTIDAD_PAGADORA",
                    							 "CUIT_COMERCIO", "NRO_ING_BRUTOS", "EXCEPTUADO_RG3337", "COBRA_RG212",
                    							 "COBRA_RG213", "EXCEPTUADO_ING_BRUTOS", "RAZON_SOCIAL_DERIVA_CRED", "CUENTA_DERIVA_CRED_TIPO",
                    							 "CUENTA_DERIVA_CRED_BANCO", "CUENTA_DERIVA_CRED_SUC", "CUENTA_DERIVA_CRED_NRO"
                                               };
            
            logger.debug(LOG_HEAD + "Query to execute " + sQuery);
            
            resultList = sttmt.executeQueryToList(mapKeys, resultKeys);
            logger.debug(LOG_HEAD + message + ".............[ OK ]\n");
            message = "formateando los datos del comercio.";
            // With an empty row list, formatDatosComercio is skipped and result stays null.
            if (!CollectionUtils.isEmpty(resultList)) {
            	result = formatDatosComercio(resultList);
            }
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");

        } catch (Exception ex) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);

            logger.error(LOG_HEAD + "Excetion rise on CCabalComerciosServiceEJB.getVisionComerciosDatos "
                                                      + ex.getLocalizedMessage());

            // This path is taken by the invalid nroComercio check and by any failure inside
            // formatDatosComercio. In both cases the method returns null, because result is
            // assigned only after formatting has succeeded.
            return result;
        } finally {
            if (sttmt != null) {
                sttmt.close();
            }
        }

        return result;
    } 

    /**
     * Duplica las comillas simples para que el valor no cierre el literal SQL.
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, so it's becomes it''s, which SQL reads back as a single
        // quote. A null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * convierte el resultado de los comercios al formato ya incluyendo
     * 'nroComercio - nombreFantasia'
     * 
     * @param result
     */
    private void formatComercios(List result) {
        // Each row map gains a label entry made from its number and fantasy name. For example,
        // nroComercio 1234 and nombreFantasia "KIOSCO" give "1234 - KIOSCO". An empty list is left
        // untouched.
        if (!CollectionUtils.isEmpty(result)) {
            CollectionUtils.forAllDo(result, new Closure() {

                public void execute(Object element) {
                    Map itemComercios = (Map) element;
                    itemComercios.put("label", itemComercios.get("nroComercio") + " - "
                                                                + itemComercios.get("nombreFantasia"));
                }
            });
        }
    }

    /**
     * une los datos por comercio en un unico mapa y les da formato para mostrarlos
     * 
     * @param resultList
     */
    private Map formatDatosComercio(final List resultList) {
         // The map is returned even when resultList is empty, so this method itself yields an
         // empty map rather than null.
         final Map result = new MapBuilder().build();

        if (!CollectionUtils.isEmpty(resultList)) {
            CollectionUtils.forAllDo(resultList, new Closure() {

                public void execute(Object element) {
                     Map item = (Map) element;

                     // All rows are merged into one map. A later row overwrites the keys of an
                     // earlier one, so when there are several rows the values of the last row win.
                     result.putAll(item);
                }
            });
            
            if(result != null && !result.isEmpty()) {
            	// Cuenta credito
            	String cuentaCreditoTipo = (String) result.get("cuentaCreditoTipo");
            	String cuentaCreditoBanco = (String) result.get("cuentaCreditoBanco");
            	String cuentaCreditoSucursal = (String) result.get("cuentaCreditoSucursal");
            	String cuentaCreditoNumero = (String) result.get("cuentaCreditoNumero");
            	// cuentaCreditoNumero must be at least 20 characters long: characters 13 to 18
            	// form the account and character 19 follows a slash. For example, tipo "CC", banco
            	// "191", sucursal "5" and numero "00000000000001234567" give "CC 191-5-123456/7".
            	// A shorter or null number throws, and the caller's catch turns that into a null
            	// result.
            	String cuentaCreditoNumeroFormatted = cuentaCreditoBanco + "-" + cuentaCreditoSucursal + "-" + cuentaCreditoNumero.substring(13, 19) + "/" + cuentaCreditoNumero.substring(19, 20);
            	String cuentaCredito = cuentaCreditoTipo + " " + cuentaCreditoNumeroFormatted;
            	
            	result.put("cuentaCredito", cuentaCredito);
            	
            	// Entidad
            	String entidadPagadora = (String) result.get("entidadPagadora");
            	// The first three characters of entidadPagadora are shown as the bank and the
            	// remainder as the branch, so "1910042" gives "Banco 191 - Sucursal 0042". The
            	// result goes under the new key entidad, while entidadPagadora keeps its raw
            	// value. A value shorter than three characters throws.
            	String entidad = "Banco " + entidadPagadora.substring(0, 3) + " - Sucursal " + entidadPagadora.substring(3);
            	
            	result.put("entidad", entidad);             	
            	
            	// Moneda Opera
            	String moneda = (String) result.get("monedaOpera");
            	
            	// P: Pesos
            	if("P".equals(moneda)) {
            		// The code is replaced under the same key. Any currency code other than P is
            		// left as the query returned it.
            		result.put("monedaOpera", "Pesos");
            	}
            	
            	// CUIT
            	String cuitCom = (String) result.get("cuitComercio");
            	// Splits an 11-character CUIT into groups of 2, 8 and 1 characters, so
            	// "20123456789" gives "20 - 12345678 - 9". The result is stored under the new key
            	// cuit, while cuitComercio keeps the raw value. A shorter value throws.
            	String cuitComercio = cuitCom.substring(0, 2) + " - " + cuitCom.substring(2, 10) + " - " + cuitCom.substring(10, 11);
            	result.put("cuit", cuitComercio);
            	
            	
            	// Ingreso Bruto
            	Integer exceptuadoIngBrutos = (Integer) result.get("exceptuadoIngBrutos");
            	
            	// 1: se debe calcular, otro valor: exento
            	if(exceptuadoIngBrutos.intValue() == 1) {
            		// This flag and the three below are each overwritten with a String under the
            		// same key. Formatting the same map a second time would therefore fail on the
            		// Integer cast. A null flag throws on intValue.
            		result.put("exceptuadoIngBrutos", "SE DEBE CALCULAR"); 
            	} else {
            		result.put("exceptuadoIngBrutos", "EXENTO");
            	}
            	
            	
            	// Exceptuado RG3337
            	Integer exceptuadoRG3337 = (Integer) result.get("exceptuadoRG3337");
            	
            	// 1: no exceptuado y se cobra RG 3337, otro valor: exceptuado y no se cobra
            	if(exceptuadoRG3337.intValue() == 1) {
            		result.put("exceptuadoRG3337", "NO EXCEPTUADO Y SI SE COBRA RG3337"); 
            	} else {
            		result.put("exceptuadoRG3337", "EXCEPTUADO Y NO SE COBRA RG3337");
            	}
            	
            	
            	// Cobra RG 212
            	Integer cobraRG212 = (Integer) result.get("cobraRG212");
            	
            	// 1: se cobra RG 212, otro valor: no se cobra
            	if(cobraRG212.intValue() == 1) {
            		result.put("cobraRG212", "SI SE COBRA RG212"); 
            	} else {
            		result.put("cobraRG212", "NO SE COBRA RG212");
            	}
            	
            	
            	// Cobra RG 213
            	Integer cobraRG213 = (Integer) result.get("cobraRG213");
            	
            	// 1: se cobra RG 213, otro valor: no se cobra
            	
            	if(cobraRG213.intValue() == 1) {
            		result.put("cobraRG213", "SI SE COBRA RG213"); 
            	} else {
            		result.put("cobraRG213", "NO SE COBRA RG213");
            	}
            }
        }

        // Holds the raw row values plus the added cuentaCredito, entidad and cuit entries.
        // monedaOpera (when P) and the four flags are replaced by display text.
        return result;
    }  
}
