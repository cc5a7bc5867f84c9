/*
 * Serves a foreign-trade banking module: most public methods open a SQLServerStatement on a stored
 * procedure or SQL text, bind the inputs and return the rows as maps or DTOs. Inputs are usually a
 * document number left-padded with zeros to 15 characters and dates turned from dd/MM/yyyy into
 * yyyyMMdd integers. Paired mapKeys/resultKeys arrays rename the columns, and many methods first
 * save a TransactionLogEvent built from the caller's loggerMap. The BCRA presentation methods work
 * on persisted Operacion entities instead: one writes uploaded files and records their names in
 * the operation's TEF, and two scan today's presentations and return a message key. The last
 * section calls remote services through proxies from getServiceTesin.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.app.utilities.DB2ServerStatement;
import com.dorberio.app.utilities.SQLServerStatement;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.framework.exceptions.ComexException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.FileUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.comex.BancoTesinDTO;
import coop.bancocredicoop.dto.comex.BoletoTesinDTO;
import coop.bancocredicoop.dto.comex.CobranzaLetraTesinDTO;
import coop.bancocredicoop.dto.comex.CondicionVentaTesinDTO;
import coop.bancocredicoop.dto.comex.CorredorTesinDTO;
import coop.bancocredicoop.dto.comex.CuentaSocioTesinDTO;
import coop.bancocredicoop.dto.comex.PermisoEmbarqueTesinDTO;
import coop.bancocredicoop.dto.comex.PresentacionDTO;
import coop.bancocredicoop.dto.comex.PrestamoFinanciacionTesinDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDatosOrdenDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoOrdenanteDTO;
import coop.bancocredicoop.dto.despachos.ConsultaDespachosDTO;
import coop.bancocredicoop.dto.despachos.ConsultaMercaderiasSinDespDTO;
import coop.bancocredicoop.dto.despachos.DespachoCertificacionPagoDTO;
import coop.bancocredicoop.dto.despachos.DespachoDTO;
import coop.bancocredicoop.dto.despachos.MercaderiaSinDespachoDTO;
import coop.bancocredicoop.dto.despachos.MovimientoDespachoDTO;
import coop.bancocredicoop.dto.comex.CuentaExteriorDTO;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;
import coop.bancocredicoop.xt.dtos.personas.CuentaDto;
import coop.bancocredicoop.xt.services.modulos.ConceptoBcraService;
import coop.bancocredicoop.xt.services.ordenespago.OrdenPagoService;
import coop.bancocredicoop.xt.services.personas.CuentaService;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless session bean with container-managed transactions, exposed remotely and locally under
 * the JNDI names below. Extending PersistenceService supplies retrieveByPK and store, which the
 * BCRA presentation methods call with the injected entityManager.
 */
@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
@Remote(ComexService.class)
@Local(ComexServiceLocal.class)
@RemoteBinding(jndiBinding = "ComexServiceEJB/remote")
@LocalBinding(jndiBinding = "ComexServiceEJB/local")
public class ComexEJB extends PersistenceService implements ComexService, ComexServiceLocal {

    /**
     * Persistence unit A0. It saves the log events and, in the BCRA methods, loads and stores
     * Operacion and EstadoOperacion entities.
     */
    @PersistenceContext(unitName = "A0")
    EntityManager entityManager;

	/**
	 * Start of every file name importarPresentacionBCRA writes. It is followed by '_' and the
	 * date, the operation id and, in the 3602 branch, the CUIL.
	 */
	private static final String PREFIJO_ARCH_TEMP_PRESENTACION_COMBCRA = "tmp";

    /**
     * Labels getPrestamosFinanciacionesPorAdherente puts on each loan DTO: tipo 1 gets the first,
     * tipo 2 the second, and any other value an empty string.
     */
    private static final String DESC_PRESTAMO_TIPO_FINANCIACION = "Financiación";
    private static final String DESC_PRESTAMO_TIPO_PREFINANCIACION = "Prefinanciación";
    
    /**
     * Copied into every PermisoEmbarqueTesinDTO built by getPermisosDeEmbarquePorAdherente,
     * whatever the row holds.
     */
    private static final String CODIGO_BCRA_PRESTAMO = "101";

    /**
     * Turns each caller's loggerMap into a TransactionLogEvent. The event collects key/value pairs
     * through log and is persisted by event.save(entityManager).
     */
    @EJB
    private LoggerServiceLocal loggerEvent;

    /**
     * Used by the two BCRA verification methods to list today's operations and read TEF fields.
     * importarPresentacionBCRA looks up its own instance through ServiceLocator instead.
     */
    @EJB
    private OperacionServiceLocal operacionEJB;

    /**
     * Only containsDenuncia uses it, to load the Adherente whose CUIT is searched.
     */
    @EJB
    private AdherenteServiceLocal adherenteEJB;

    private static Logger logger = Logger.getLogger(ComexEJB.class);


    /**
     * Returns the consolidated balances as maps keyed by mapKeys. Unlike most query methods below,
     * it saves the log event in finally, so the record is written on failure too, and it adds the
     * exception message under 'error'. Any failure becomes a ComexException instead of a null
     * result.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getSaldosConsolidados(String docTypeOperator, String docOperador, Map loggerMap) throws ComexException {

        TransactionLogEvent event = null;
        SQLServerStatement sttmt = null;
        List result = null;

        try {
            event = loggerEvent.getTransactionLogEvent(loggerMap);
            event.log("tipo-documento-operador", docTypeOperator);
            event.log("numero-documento-operador", docOperador);
            event.log("descripcion-proceso", "Busqueda de operaciones de comercio exterior consolidadas");

            // Parsed before the document is padded, so a non-numeric type throws
            // NumberFormatException, which the catch turns into a ComexException.
            int tipoDocumento = Integer.parseInt(docTypeOperator);
            // Left-pads with zeros to 15 characters; e.g. '20123' becomes ten zeros followed by
            // '20123'. A value of 15 or more characters is passed unchanged. The same loop recurs
            // in the older query methods below.
            while (docOperador.length() < 15) {
                docOperador = '0' + docOperador;
            }

            sttmt = new SQLServerStatement("{call USP_BI_OPERACIONESCONSOLIDADAS (?, ?)}");
            sttmt.setInt(1, tipoDocumento);
            sttmt.setString(2, docOperador);

            // Claves usadas para guardar los datos en un Map
            String[] mapKeys = {"rubro", "producto", "operacion", "moneda", "importe", "fechaVencimiento"};
            // Columnas que devuelve el procedimiento
            String[] resultKeys = {"Rubro", "Producto", "Operacion", "Divisa", "Importe", "FechaVencimiento"};
            // executeQueryToList reads each row's resultKeys[i] column and stores it under
            // mapKeys[i], so both arrays must keep the same length and order.
            result = sttmt.executeQueryToList(mapKeys, resultKeys);
            return result;
        } catch (Exception e) {
            if (event != null) {
                event.log("error", e.getMessage());
            }
            logger.error("Se produjo un error obteniendo los saldos consolidados ", e);
            throw new ComexException();
        } finally {
            // Closing in finally releases the statement whether or not the query succeeded. The
            // null check covers a failure before the statement was created.
            if (sttmt != null)
                sttmt.close();
            if (event != null) {
                event.save(entityManager);
            }
        }
    }

    /**
     * Busca las operaciones de un importador para un grupo
     * 
     * @param tipoDoc tipo de doc de una empresa importadora
     * @param docOperador numero de documento de una empresa importadora
     * @param codGrupoSTR codigo del grupo pedido
     * 
     * @return lista de operaciones, o null si se produce un error
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getOperacionesPorGrupo(String tipoDoc, String docOperador, String codGrupoSTR, Map loggerMap) throws Exception {
        // The event is saved before the query runs, so the audit record exists even when the query
        // fails. A failure inside the try below is only logged and yields a null list, while a
        // failure while logging propagates out of the method.
        TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
        event.log("tipo-documento-operador", tipoDoc);
        event.log("numero-documento-operador", docOperador);
        event.log("grupo", codGrupoSTR);
        event.save(entityManager);

        String[] mapKeys = {"clase", "tipoOperacion", "nroOperacion", "fechaIngreso", "moneda", "importe",
                "fechaVencimiento", "banco", "tasa", "interes", "estadoLiq"};

        // Columnas que devuelve el procedimiento
        String[] resultKeys = {"Clase", "DesClase", "Operacion", "FIngreso", "Divisa", "Importe", "FVencimiento",
                "Banco", "Tasa", "Interes", "EstadoLiq"};

        List result = null;
        SQLServerStatement sttmt = null;

        try {
            while (docOperador.length() < 15) {
                docOperador = '0' + docOperador;
            }
            // Both codes must be decimal integers. Otherwise NumberFormatException is caught below
            // and the method returns null.
            int tipoDocumento = Integer.parseInt(tipoDoc);
            int codGrupo = Integer.parseInt(codGrupoSTR);

            sttmt = new SQLServerStatement("{call usp_bi_operacionesporgrupo(?, ?, ?)}");
            sttmt.setInt(1, tipoDocumento);
            sttmt.setString(2, docOperador);
            sttmt.setInt(3, codGrupo);
            // Eleven columns are mapped: 'DesClase' lands under 'tipoOperacion' and 'Operacion'
            // under 'nroOperacion', so callers must read the mapKeys names, not the column names.
            result = sttmt.executeQueryToList(mapKeys, resultKeys);
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }

    /**
     * Busca las ordenes de pago para un importador
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getOrdenesDePago(String tipoDoc, String docOperador, Map loggerMap) throws Exception {
        // Same flow as getOperacionesPorGrupo without a group code: log, pad the document to 15
        // characters, call the procedure, and return the mapped rows or null if anything in the
        // try fails.
        TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
        event.log("tipo-documento-operador", tipoDoc);
        event.log("numero-documento-operador", docOperador);
        event.save(entityManager);

        // The same keys as the group query, minus 'estadoLiq'.
        String[] mapKeys = {"clase", "tipoOperacion", "nroOperacion", "fechaIngreso", "moneda", "importe",
                "fechaVencimiento", "banco", "tasa", "interes"};

        // Columnas que devuelve el procedimiento
        String[] resultKeys = {"Clase", "DesClase", "Operacion", "FIngreso", "Divisa", "Importe", "FVencimiento",
                "Banco", "Tasa", "Interes"};

        List result = null;
        SQLServerStatement sttmt = null;

        try {
            while (docOperador.length() < 15) {
                docOperador = '0' + docOperador;
            }
            int tipoDocumento = Integer.parseInt(tipoDoc);
            sttmt = new SQLServerStatement("{call usp_bi_ordenesDePago(?, ?)}");
            sttmt.setInt(1, tipoDocumento);
            sttmt.setString(2, docOperador);
            result = sttmt.executeQueryToList(mapKeys, resultKeys);
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }

    /**
     * Busca las operaciones de un importador para un rubro
     * 
     * @param tipoDoc tipo doc de un importador
     * @param docOperador nro doc de un importador
     * @return lista de operaciones, o null si se produce un error
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getOperacionesPorRubro(String tipoDoc, String docOperador, Integer codRubro, Map loggerMap) throws Exception {
        // Unlike the group variant, the rubro code arrives as an Integer and is bound without
        // parsing. Logging, padding and null-on-error follow getOrdenesDePago.
        TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
        event.log("tipo-documento-operador", tipoDoc);
        event.log("numero-documento-operador", docOperador);
        event.log("rubro", codRubro);
        event.save(entityManager);

        String[] mapKeys = {"clase", "tipoOperacion", "nroOperacion", "fechaIngreso", "moneda", "importe",
                "fechaVencimiento", "banco", "tasa", "interes"};

        // Columnas que devuelve el procedimiento
        String[] resultKeys = {"Clase", "DesClase", "Operacion", "FIngreso", "Divisa", "Importe", "FVencimiento",
                "Banco", "Tasa", "Interes"};

        List result = null;
        SQLServerStatement sttmt = null;

        try {
            while (docOperador.length() < 15) {
                docOperador = '0' + docOperador;
            }
            int tipoDocumento = Integer.parseInt(tipoDoc);

            sttmt = new SQLServerStatement("{call usp_bi_operacionesporrubro(?, ?, ?)}");
            sttmt.setInt(1, tipoDocumento);
            sttmt.setString(2, docOperador);
            sttmt.setInt(3, codRubro);
            result = sttmt.executeQueryToList(mapKeys, resultKeys);
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getOperacionesPorGrupoLiq(String tipoDoc, String docOperador, String codGrupo, String fechaDesde, String fechaHasta, Map loggerMap) throws Exception {
        // Adds a date range: fechaDesde and fechaHasta, both dd/MM/yyyy, become yyyyMMdd integers
        // through fechaStringToIntReverso and are bound as the fourth and fifth parameters. A date
        // that cannot be parsed is caught and logged, and the method returns null.
        TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);

        event.log("tipo-documento-operador", tipoDoc);
        event.log("numero-documento-operador", docOperador);
        event.log("grupo", codGrupo);
        event.log("fecha-desde", fechaDesde);
        event.log("fecha-hasta", fechaHasta);
        event.save(entityManager);

        List result = null;

        SQLServerStatement sttmt = null;
        try {
            int tipoDocumento = Integer.parseInt(tipoDoc);
            int codigoGrupo = Integer.parseInt(codGrupo);
            // Converted before the document is padded, so a bad date stops the method before any
            // statement is created and leaves sttmt null in finally.
            int fDesde = fechaStringToIntReverso(fechaDesde);
            int fHasta = fechaStringToIntReverso(fechaHasta);

            String[] mapKeys = {"clase", "tipoOperacion", "nroOperacion", "fechaIngreso", "moneda", "importe",
                    "fechaVencimiento", "banco", "tasa", "interes"};

            String[] resultKeys = {"Clase", "DesClase", "Operacion", "FIngreso", "Divisa", "Importe", "FVencimiento",
                    "Banco", "Tasa", "Interes"};

            while (docOperador.length() < 15) {
                docOperador = '0' + docOperador;
            }

            sttmt = new SQLServerStatement("{call usp_bi_operacionesporgrupoliq(?,?,?,?,?)}");
            sttmt.setInt(1, tipoDocumento);
            sttmt.setString(2, docOperador);
            sttmt.setInt(3, codigoGrupo);
            sttmt.setInt(4, fDesde);
            sttmt.setInt(5, fHasta);
            result = sttmt.executeQueryToList(mapKeys, resultKeys);

        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getOperacionesPorRubroLiq(String tipoDoc, String docOperador, Integer codRubro, String fechaDesde, String fechaHasta, Map loggerMap) throws Exception {
        // Rubro counterpart of getOperacionesPorGrupoLiq: the same range conversion and padding,
        // with codRubro bound as the third parameter.
        TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);

        event.log("tipo-documento-operador", tipoDoc);
        event.log("numero-documento-operador", docOperador);
        event.log("rubro", codRubro);
        event.log("fecha-desde", fechaDesde);
        event.log("fecha-hasta", fechaHasta);
        event.save(entityManager);

        List result = null;

        SQLServerStatement sttmt = null;
        try {
            int tipoDocumento = Integer.parseInt(tipoDoc);
            int fDesde = fechaStringToIntReverso(fechaDesde);
            int fHasta = fechaStringToIntReverso(fechaHasta);

            String[] mapKeys = {"clase", "tipoOperacion", "nroOperacion", "fechaIngreso", "moneda", "importe",
                    "fechaVencimiento", "banco", "tasa", "interes"};

            String[] resultKeys = {"Clase", "DesClase", "Operacion", "FIngreso", "Divisa", "Importe", "FVencimiento",
                    "Banco", "Tasa", "Interes"};

            while (docOperador.length() < 15) {
                docOperador = '0' + docOperador;
            }

            sttmt = new SQLServerStatement("{call usp_bi_operacionesporrubroliq(?,?,?,?,?)}");
            sttmt.setInt(1, tipoDocumento);
            sttmt.setString(2, docOperador);
            sttmt.setInt(3, codRubro);
            sttmt.setInt(4, fDesde);
            sttmt.setInt(5, fHasta);
            result = sttmt.executeQueryToList(mapKeys, resultKeys);

        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getCabeceraLiquidaciones(String tdoc, String nroDoc, String clase, String nroOper, Map loggerMap) throws Exception {
        // Each input is trimmed before parsing, so ' 12 ' is accepted. The operation number is
        // parsed as a long and bound with setLong.
        TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
        event.log("tipo-documento-operador", tdoc);
        event.log("numero-documento-operador", nroDoc);
        event.log("operacion-id", nroOper);
        event.log("clase", clase);
        event.save(entityManager);

        List result = null;

        SQLServerStatement sttmt = null;
        try {
            int tipoDocumento = Integer.parseInt(tdoc.trim());
            int nroClase = Integer.parseInt(clase.trim());
            long numeroOperacion = Long.parseLong(nroOper.trim());

            String[] mapKeys = {"clase", "descClase", "nroOper", "fechaLiquidacion", "nroLiquidacion", "fechaIngreso",
                    "divisa", "importe", "fechaVencimiento", "tratamiento", "sucursal", "tCuenta", "nCuenta", "mercado",
                    "corresponsal"};

            String[] resultKeys = {"Clase", "DesClase", "Operacion", "Fliquidacion", "NroLiquidacion", "FIngreso",
                    "Divisa", "Importe", "Fvencimiento", "Tratamiento", "Sucursal", "TCuenta", "NCuenta", "Mercado",
                    "Corresponsal"};

            while (nroDoc.length() < 15) {
                nroDoc = '0' + nroDoc;
            }

            // The procedure takes six arguments, but the last two are written as SQL null literals
            // in the call text, so only four placeholders are bound.
            sttmt = new SQLServerStatement("{call usp_bi_liquidaciones_cab(?,?,?,?, null, null)}");
            sttmt.setInt(1, tipoDocumento);
            sttmt.setString(2, nroDoc);
            sttmt.setInt(3, nroClase);
            sttmt.setLong(4, numeroOperacion);
            result = sttmt.executeQueryToList(mapKeys, resultKeys);

        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getDetalleLiquidaciones(String tipoDoc, String nroDoc, String clase, String nroOper, String fLiquidacion, String nroLiquidacion, Map loggerMap) throws Exception {
        // Here only nroOper is trimmed, and it goes through Integer.parseInt, so it must fit in an
        // int. fLiquidacion and nroLiquidacion must already be integer strings; no dd/MM/yyyy
        // conversion is applied to them.
        TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
        event.log("tipo-documento-operador", tipoDoc);
        event.log("numero-documento-operador", nroDoc);
        event.log("operacion-id", nroOper);
        event.log("clase", clase);
        event.save(entityManager);

        List result = null;

        SQLServerStatement sttmt = null;
        try {
            int tipoDocumento = Integer.parseInt(tipoDoc);
            int numeroClase = Integer.parseInt(clase);
            int numeroOperacion = Integer.parseInt(nroOper.trim());
            int fechaLiquidacion = Integer.parseInt(fLiquidacion);
            int numeroLiquidacion = Integer.parseInt(nroLiquidacion);

            while (nroDoc.length() < 15) {
                nroDoc = '0' + nroDoc;
            }

            sttmt = new SQLServerStatement("{call usp_bi_liquidaciones_det(?,?,?,?,?,?)}");
            sttmt.setInt(1, tipoDocumento);
            sttmt.setString(2, nroDoc);
            sttmt.setInt(3, numeroClase);
            sttmt.setInt(4, numeroOperacion);
            sttmt.setInt(5, fechaLiquidacion);
            sttmt.setInt(6, numeroLiquidacion);

            // Each detail row maps five columns into keys named like the columns but starting in
            // lower case.
            String[] mapkeys = {"linea", "concepto", "tipoLiquidacion", "tipoCambio", "importe"};
            String[] resulKeys = {"Linea", "Concepto", "TipoLiquidacion", "TipoCambio", "Importe"};
            result = sttmt.executeQueryToList(mapkeys, resulKeys);
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }


    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getCabeceraMensajeSWIFT(String tipoDoc, String nroDoc, String clase, String nroOper, Map loggerMap) throws Exception {
        // Returns one map per SWIFT message, with its sequence under 'sec'. getDetalleMensajeSWIFT
        // takes such a value as a string to fetch the message lines.
        TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
        event.log("tipo-documento-operador", tipoDoc);
        event.log("numero-documento-operador", nroDoc);
        event.log("operacion-id", nroOper);
        event.log("clase", clase);
        event.save(entityManager);

        List result = null;

        SQLServerStatement sttmt = null;
        try {
            int tipoDocumento = Integer.parseInt(tipoDoc.trim());
            int numeroClase = Integer.parseInt(clase.trim());
            long numeroOperacion = Long.parseLong(nroOper.trim());

            while (nroDoc.length() < 15) {
                nroDoc = '0' + nroDoc;
            }

            sttmt = new SQLServerStatement("{call usp_bi_swift_cab(?,?,?,?)}");
            sttmt.setInt(1, tipoDocumento);
            sttmt.setString(2, nroDoc);
            sttmt.setInt(3, numeroClase);
            sttmt.setLong(4, numeroOperacion);

            String[] mapKeys = {"sec", "mensaje", "descMensaje"};

            String[] resultKeys = {"Sec", "Mensaje", "DesMensaje"};
            result = sttmt.executeQueryToList(mapKeys, resultKeys);

        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;

    }

    @Override
    public List getCaumeroOperabeceraMensajeSWIFT(String tipoDoc, String nroDoc, String clase, String nroOper, Map loggerMap) throws Exception {
    	List l = null;
        return l;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getDetalleMensajeSWIFT(String sec, Map loggerMap) throws Exception {
        List result = null;
        SQLServerStatement sttmt = null;
        try {
            int secNumber = Integer.parseInt(sec);
            sttmt = new SQLServerStatement("{call usp_bi_swift_det(?)}");
            sttmt.setInt(1, secNumber);

            String[] mapKeys = {"nroLinea", "idMensaje", "cantLineas", "texto"};
            // Columns Sec1, Tag and Sec2 land under nroLinea, idMensaje and cantLineas, so the
            // DTO-facing names do not follow the column names.
            String[] resultKeys = {"Sec1", "Tag", "Sec2", "Texto"};
            result = sttmt.executeQueryToList(mapKeys, resultKeys);

        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getGruposPorRubro(Integer codRubro, Map loggerMap) throws Exception {
        List result = null;
        SQLServerStatement sttmt = null;
        try {
            sttmt = new SQLServerStatement("select CodGrupo, DesGrupo from dbo.BiGrupos where CodRub=?");
            sttmt.setInt(1, codRubro);

            String[] mapKeys = {"CodGrupo", "DesGrupo"};
            String[] resultKeys = {"CodGrupo", "DesGrupo"};
            result = sttmt.executeQueryToList(mapKeys, resultKeys);
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Map getDivisaModulo04ByCodAfip(String codAfip, Map loggerMap) throws Exception {
        List result = null;
        SQLServerStatement sttmt = null;
        try {
            sttmt = new SQLServerStatement("select M04Pri, M04Bcra, M04Swif, M04AFIP from modulo04 where M04AFIP=? AND (M04Pri<81 OR M04Pri>97)");
            sttmt.setInt(1, new Integer(codAfip));

            String[] mapKeys = {"M04Pri", "M04Bcra", "M04Swif", "M04AFIP"};
            String[] resultKeys = {"M04Pri", "M04Bcra", "M04Swif", "M04AFIP"};
            result = sttmt.executeQueryToList(mapKeys, resultKeys);
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        
        // Only the first row is returned even if several match the code.
        if (!result.isEmpty()) {
            return (Map) result.get(0);
        } else {
            return null;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public boolean containsDenuncia(String adherenteId) throws Exception {
        
        Adherente adherente = this.adherenteEJB.retrieve(Long.valueOf(adherenteId));
        String adhCuit = adherente.getCuit();
        if(StringUtils.isEmpty(adhCuit) || StringUtils.isBlank(adhCuit)){
            throw ExceptionFactory.createBusinessException("El cuit del adherente es null: " + adherenteId); 
        }

        ResultSet rs = null;
        SQLServerStatement sttmt = null;
        try {
            sttmt = new SQLServerStatement("select count (*) FROM dbo.crxtPADenuncias where CuitCli=?");
            sttmt.setString(1, adherente.getCuit());

            rs = sttmt.executeQuery();

            int result;
            // COUNT(*) without GROUP BY yields a row even for zero matches, so the else branch
            // only covers an empty result set.
            if (rs.next()) {
                result = rs.getInt(1);
            } else {
                return false;
            }

            if (result > 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return false;
    }

    @Override
    public String getRubroDescripcion(Integer codRubro, Map loggerMap) throws Exception {
        List result = null;
        SQLServerStatement sttmt = null;
        try {
            sttmt = new SQLServerStatement("select DesRub from dbo.BiRubros where CodRub=?");
            sttmt.setInt(1, codRubro);

            String[] mapKeys = {"DesRub"};
            String[] resultKeys = {"DesRub"};
            result = sttmt.executeQueryToList(mapKeys, resultKeys);
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }

        Map resu = null;
        String codRub = "";
        if (result != null && !result.isEmpty())
            resu = (Map) result.get(0);
        if (resu != null)
            codRub = (String) resu.get("DesRub");

        return codRub;
    }

    /**
     * Parses dd/MM/yyyy and reprints it as yyyyMMdd, so day d, month m of year y becomes y*10000 +
     * m*100 + d and the integers sort chronologically. SimpleDateFormat is lenient by default, so
     * an out-of-range day rolls into the next month instead of failing. A new formatter is built
     * on each call because SimpleDateFormat is not thread-safe.
     */
    private int fechaStringToIntReverso(String fecha) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = sdf.parse(fecha);
        sdf = new SimpleDateFormat("yyyyMMdd");
        String reverseDateString = sdf.format(date);
        return Integer.parseInt(reverseDateString);
    }

    // --------------------------------------------------------------------------------------------------------------
    // ---------------------------- METODOS DE PERMISOS DE EMBARQUE -------------------------------------------------
    // --------------------------------------------------------------------------------------------------------------

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getDivisasTesin() {
        SQLServerStatement sttmt = null;

        try {
            sttmt = new SQLServerStatement("{call usp_bi_divisas ()}");
            String[] mapKeys = {"codDivisa", "desDivisa", "siglaDivisa", "cotizacion", "codSwift"};
            String[] resultKeys = {"CodDivisa", "DesDivisa", "SiglaDivisa", "Cotizacion", "CodSwift"};
            return sttmt.executeQueryToList(mapKeys, resultKeys);
        } catch (Exception e) {
            logger.error("", e);
            throw ExceptionFactory.createProgramException("Error en la Busqueda de las divisas en TESIN", e);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Double getCotizacionDivisasTesin(String divisaOrigen, String divisaDestino, String importe) {
        SQLServerStatement sttmt = null;
        try {
            sttmt = new SQLServerStatement("{call usp_bi_ConversorDivisa(?, ?, ?)}");
            String[] mapKeys = {"divisaOrigen", "tPaseOrigen", "importeOrigen", "divisaDestino", "tPaseDestino", "importeDestino"};
            String[] resultKeys = {"DivisaOrigen", "TPaseOrigen", "ImporteOrigen", "DivisaDestino", "TPaseDestino", "ImporteDestino"};
            sttmt.setInt(1, new Integer(divisaOrigen));
            sttmt.setDouble(2, new Double(importe));
            sttmt.setInt(3, new Integer(divisaDestino));
            List result = sttmt.executeQueryToList(mapKeys, resultKeys);
            Double importeCotizado = 0d;
            if (!result.isEmpty()) {
                Map resultMap = (Map) result.get(0);
                // ImporteDestino must arrive as a BigDecimal. Any other type fails the cast and is
                // rethrown as a program exception.
                importeCotizado = ((BigDecimal) resultMap.get("importeDestino")).doubleValue();
            }
            return importeCotizado;
        } catch (Exception e) {
            logger.error("", e);
            throw ExceptionFactory.createProgramException("Error en la Busqueda de las divisas en TESIN", e);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getPaisesTesin() {
        SQLServerStatement sttmt = null;
        try {
            sttmt = new SQLServerStatement("{call usp_bi_paises ()}");
            String[] mapKeys = {"codPais", "desPais", "codSwift"};
            String[] resultKeys = {"CodPais", "DesPais", "CodSwift"};
            return sttmt.executeQueryToList(mapKeys, resultKeys);
        } catch (Exception e) {
            logger.error("", e);
            throw ExceptionFactory.createProgramException("Error en la Busqueda de las divisas en TESIN", e);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getPermisosEmbarque(int tipoDoc, String nroDoc, String estadoPerm, String fechaDde, String fechaHta, Map loggerMap) {

        List result;
        SQLServerStatement sttmt;

        try {
            // registro en el log de la operacion los datos del usuario
            TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
            event.log("tipo-documento-operador", new Integer(tipoDoc));
            event.log("numero-documento-operador", nroDoc);
            event.log("descripcion-proceso", "Busqueda de permiso de embarque por documento");
            event.save(entityManager);

            // Both are assigned inside the first try so they are definitely assigned for the
            // second try's finally and for the return. The catch always throws, so that path never
            // reaches them.
            result = null;
            sttmt = null;
        } catch (Exception e) {
            logger.error("", e);
            throw ExceptionFactory.createProgramException("Error en la carga del LogEvent", e);
        }

        try {
            int fDesde = fechaStringToIntReverso(fechaDde);
            int fHasta = fechaStringToIntReverso(fechaHta);

            while (nroDoc.length() < 15) {
                nroDoc = '0' + nroDoc;
            }

            String[] mapKeys = {"numero", "fechaCumplido", "impTotal"};
            // Columnas que devuelve el procedimiento
            String[] resultKeys = {"Numero", "FecCum", "ImpTot"};

            sttmt = new SQLServerStatement("{call usp_bi_permisos_por_documento(?,?,?,?,?)}");
            sttmt.setInt(1, tipoDoc);
            sttmt.setString(2, nroDoc);
            sttmt.setString(3, estadoPerm);
            sttmt.setInt(4, fDesde);
            sttmt.setInt(5, fHasta);
            result = sttmt.executeQueryToList(mapKeys, resultKeys);

        } catch (Exception ex) {
            logger.error("", ex);
            throw ExceptionFactory.createProgramException("Error en la Busqueda de los permisos de embarque en TESIN", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }

    /**
     * Runs in a transaction of its own (REQUIRES_NEW), unlike the neighbouring queries. Returns an
     * empty map when the permit has no header row, so callers can read keys without a null check,
     * and the first row otherwise.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public Map getCabezalPermiso(String idPermiso) {
        List result = null;
        SQLServerStatement sttmt = null;

        try {
            String[] mapKeys = {"marca", "numCumplido", "numIncumplido", "impFobTotal", "impFleteTotal",
                    "saldoTotal", "divisa", "fecVto", "fecCumplido", "banco", "condVenta", "descBanco"};

            String[] resultKeys = {"Marca", "NumCum", "NumInc", "ImpFobTot", "ImpFleTot", "SaldoTot", "Divisa",
                    "FecVto", "FecCum", "Banco", "CondVta", "DesBanco"};

            sttmt = new SQLServerStatement("{call usp_bi_permiso_cab(?)}");
            sttmt.setString(1, idPermiso);
            result = sttmt.executeQueryToList(mapKeys, resultKeys);
        } catch (Exception ex) {
            logger.error("", ex);
            throw ExceptionFactory.createProgramException("Error en la Busqueda de los permisos en TESIN", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }

        if (result.isEmpty())
            return CollectionFactory.createMap();
        else
            return (Map) result.iterator().next();
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getOperacionesPermiso(String idPermiso) {
        List result = null;
        SQLServerStatement sttmt = null;

        try {
            String[] mapKeys = {"nrOperacion", "codOperacion", "fechaPago", "entidad", "descEntidad", "importe", "descOperacion"};
            String[] resultKeys = {"NumOpe", "CodOpe", "FecPag", "Banco", "DesBanco", "Importe", "DesOpe"};
            sttmt = new SQLServerStatement("{call usp_bi_permiso_det(?)}");
            sttmt.setString(1, idPermiso);
            result = sttmt.executeQueryToList(mapKeys, resultKeys);
        } catch (Exception ex) {
            logger.error("", ex);
            throw ExceptionFactory.createProgramException("Error en la Busqueda de los permisos de embarque en TESIN", ex);
        } finally {
            if (sttmt != null)
                sttmt.close();
        }
        return result;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public boolean isValidSwift(String codSwift) {

        ResultSet rs = null;
        SQLServerStatement sttmt = null;
        try {

            codSwift = codSwift.toUpperCase();

            sttmt = new SQLServerStatement("{call usp_bi_bcos_swift(?)}");
            sttmt.setString(1, codSwift);
            rs = sttmt.executeQuery();

            String result;
            if (rs.next()) {
                result = rs.getString(1);
            } else {
                return false;
            }

            if (!result.equals(codSwift)) {
                return false;
            } else {
                return true;
            }

        } catch (SQLException e) {
            logger.error("", e);
            throw ExceptionFactory.createProgramException("Error en la Busqueda del codigo SWIFT", e);
        } finally {
            sttmt.close();
        }
    }

    // --------------------------------------------------------------------------------------------------------------
    // ----------------------------- METODOS DE SOL LIQUIDACION ORDEN DE PAGO ---------------------------------------
    // --------------------------------------------------------------------------------------------------------------
    
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getOrdenesPagoExportacionLiquidar(Integer tipoDoc, String docOperador, Map loggerMap) throws Exception {

    	List ordenesDePago = null;

        TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
        // When no event is produced for the loggerMap, logging is skipped and the query still
        // runs.
        if (event != null){
            event.log("tipo-documento-operador", tipoDoc);
            event.log("numero-documento-operador", docOperador);
            event.log("descripcion-proceso", "Busqueda de ordenes de pago de exportacion para liquidar");
            event.save(entityManager);
        }

        String[] mapKeys = {"claseSolicitud", "clase", "desClase", "nroOperacion", "codDivisa", "desDivisa", "simbDivisa", 
        		"importe", "secuencia", "fechalimite", "fechaDispFondos", "importador", "fechaAlta" };
        String[] resultKeys = {"claseSolicitud", "Clase", "DesClase", "Operacion", "CodDivisa", "DesDivisa", "simbDivisa", 
        		"Importe", "Secuencia", "fechalimite", "FechaDispFondos", "Importador", "FechaAlta"};

        SQLServerStatement stmt = null;
        try {
        	// leftPad gives the same 15-character zero padding as the loops in the older methods.
        	docOperador = StringUtils.leftPad(docOperador, 15, '0');

            stmt = new SQLServerStatement("{call usp_bi_ordenesdepagoaliquidarIDV(?, ?)}");

            stmt.setInt(1, tipoDoc);
            stmt.setString(2, docOperador);
            List result = stmt.executeQueryToList(mapKeys, resultKeys);
            if(!CollectionUtils.isEmpty(result)) {
            	ordenesDePago = CollectionFactory.createList();
                for (Iterator iterator = result.iterator(); iterator.hasNext();) {
                    Map resultMap = (Map) iterator.next();                    
                    
                    SolLiquidacionOrdenPagoDatosOrdenDTO ordenDTO = new SolLiquidacionOrdenPagoDatosOrdenDTO();
                    
                    // String.valueOf turns a null column into the text 'null', whose length of 4
                    // is not 8, so a missing date becomes a null Date. Only an 8-character
                    // yyyyMMdd value is parsed.
                    String fechalimiteStr = StringUtils.trimToEmpty(String.valueOf(resultMap.get("fechalimite")));
                	Date fechalimite = (fechalimiteStr.length() == 8 ? DateUtils.getDateFromString(fechalimiteStr.toString(), DateUtils.DATE_FORMAT_PLAIN_INVERSE) : null); 
                	String fechaDispStr = StringUtils.trimToEmpty(String.valueOf(resultMap.get("fechaDispFondos")));
                	Date fechaDispFondos = (fechaDispStr.length() == 8 ? DateUtils.getDateFromString(fechaDispStr.toString(), DateUtils.DATE_FORMAT_PLAIN_INVERSE) : null);                    
                	String fechaAltaStr = StringUtils.trimToEmpty(String.valueOf(resultMap.get("fechaAlta")));
                	Date fechaAltaPago = (fechaAltaStr.length() == 8 ? DateUtils.getDateFromString(fechaAltaStr.toString(), DateUtils.DATE_FORMAT_PLAIN_INVERSE) : null);
                	
                    // These casts and toString calls require non-null columns of the expected
                    // types. A mismatch throws ClassCastException or NullPointerException out of
                    // the method.
                    ordenDTO.setClaseSolicitud((Integer) resultMap.get("claseSolicitud"));
                    ordenDTO.setClase((Integer) resultMap.get("clase"));
                    ordenDTO.setNumeroOperacion((Integer) resultMap.get("nroOperacion"));
                    ordenDTO.setCodDivisa(resultMap.get("codDivisa").toString());
                    ordenDTO.setDescDivisa(resultMap.get("desDivisa").toString());
                    ordenDTO.setSimbDivisa(resultMap.get("simbDivisa").toString());
                    ordenDTO.setImporte((BigDecimal) resultMap.get("importe"));
                    ordenDTO.setSecuencia((Integer) resultMap.get("secuencia"));
                    ordenDTO.setFechaLimite(fechalimite);
                    ordenDTO.setFechaDisponibilidad(fechaDispFondos);
                    ordenDTO.setFechaAlta(fechaAltaPago);
                    ordenDTO.setDescripcionClase(resultMap.get("desClase").toString());
                    String ordenante = StringUtils.trimToEmpty((String) resultMap.get("importador"));
                    SolLiquidacionOrdenPagoOrdenanteDTO ordenanteDTO = new SolLiquidacionOrdenPagoOrdenanteDTO();
                    //separo el ordenante (campos separados por '|') en denominacion, direccion y pais
                    try {
                    	if(ordenante.length() > 0) {
                        	// split takes a regular expression, hence the escaped pipe, and it
                        	// drops trailing empty fields, so 'A|B||' yields two elements. Index 0
                        	// is the name, 1 the address and 3 the country; index 2 is not used.
                        	// E.g. 'N|D|X|P' sets name N, address D and country P, while 'N|D'
                        	// leaves the country unset.
                        	String[] ordenanteArr = ordenante.split("\\|");
                        	ordenanteDTO.setDenominacionOrdenante(ordenanteArr[0]);
                        	if(ordenanteArr.length > 1) {
                            	ordenanteDTO.setDireccionOrdenante(ordenanteArr[1]);
                        	}
                        	if(ordenanteArr.length > 3) { 
                            	ordenanteDTO.setPaisOrdenante(ordenanteArr[3]);
                        	}
                        	ordenDTO.setOrdenante(ordenanteDTO);
                    	}                    	
                    }catch(Exception e) {
                    	// Any failure while splitting falls back to the whole text as the name. An
                    	// empty importador skips the try's body, leaving the order without an
                    	// ordenante DTO.
                    	logger.error("", e);
                    	ordenanteDTO = new SolLiquidacionOrdenPagoOrdenanteDTO();
                    	ordenanteDTO.setDenominacionOrdenante(ordenante);
                    	ordenDTO.setOrdenante(ordenanteDTO);
                    }
                    ordenesDePago.add(ordenDTO);
                }
            }
        } finally {
            if(stmt != null) {
                stmt.close();
            }
        }

        return ordenesDePago;
    }
  //Metodos de persistencia para presentacion de operaciones a BCRA en TEF
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void importarPresentacionBCRA(Long OperacionId, PresentacionDTO presentacion) throws BusinessException {
        try {
            Operacion operacion = retrieveByPK(entityManager, Operacion.class, OperacionId);
            // The operation must have at least one TEF. On an empty set iterator().next() throws
            // NoSuchElementException, which the catch rewraps.
            Tef uniqueTef = (Tef)operacion.getTefs().iterator().next();
            // This local variable shadows the injected operacionEJB field and is fetched through
            // ServiceLocator instead.
            OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
	        String tipoPresentacion = presentacion.getTipoPresentacion();
	        // Only the exact text Com "A" 3602 selects the seven-file branch. Any other
	        // tipoPresentacion, not just 4237, takes the single-file branch.
	        if ("Com \"A\" 3602".equals(tipoPresentacion)) {
	        	
	        	String pathDestino = presentacion.getRutaDestino();
	        	// The destination folder must already exist; neither branch creates it.
	        	if (!new File(pathDestino).exists()) {
	        		String mensaje = "No existe la carpeta de destino: " + pathDestino + " para guardar la importacion de Presentacion 3602 BCRA";
	        		logger.error(mensaje);
	        		throw ExceptionFactory.createBusinessException(mensaje);
	        	}
	        	
		    	// fechaPresentacion must be dd/MM/yyyy: splitting on '/' and reversing the parts
		    	// gives yyyy-MM-dd for the file name. Fewer than three parts throws
		    	// ArrayIndexOutOfBoundsException, which the catch rewraps.
		    	String[] nuevaFechaSplit = presentacion.getFechaPresentacion().split("/");
		    	String nuevaFecha = nuevaFechaSplit[2]+"-"+nuevaFechaSplit[1]+"-"+nuevaFechaSplit[0];
		    	String idOperacion = String.valueOf(OperacionId);
		    	String AdherenteCUIL = presentacion.getAdherenteCUIL();
		    	
		    	// ARCHIVO 1
		        String nombreArchivo1 = presentacion.getArchivo1().getNombreArchivo();
		        // The name is tmp, the yyyy-MM-dd date, the operation id, the CUIL and the
		        // original name, joined by '_'. E.g. operation 42 with CUIL C and file f.txt gives
		        // tmp_<yyyy-MM-dd>_42_C_f.txt.
		        String nuevoNombreArchivo1 = PREFIJO_ARCH_TEMP_PRESENTACION_COMBCRA+"_"+nuevaFecha+"_"+idOperacion+"_"+AdherenteCUIL+"_"+nombreArchivo1;
		        // ISO-8859-1 maps each byte to exactly one char, so the String holds the uploaded
		        // bytes one for one.
		        String contenido1 = new String(presentacion.getArchivo1().getArchivo(), "ISO-8859-1");
		        // Checked before saving, so a name whose resolved path falls outside pathDestino
		        // is rejected before anything is written.
		        verificarArchivoEnCarpeta(pathDestino, nuevoNombreArchivo1);
		        // The file is written before its name is recorded. Files written here live outside
		        // the transaction and stay on disk if a later step throws.
		        FileUtils.saveFile(pathDestino, nuevoNombreArchivo1, contenido1);
		        // Stores the generated name in the TEF under nombreArchivo1. Files 2 to 7 below
		        // repeat this with keys nombreArchivo2 to nombreArchivo7.
		        operacionEJB.setTefField(uniqueTef, "nombreArchivo1", nuevoNombreArchivo1);
		        
		        // ARCHIVO 2
		        String nombreArchivo2 = presentacion.getArchivo2().getNombreArchivo();
		        String nuevoNombreArchivo2 = PREFIJO_ARCH_TEMP_PRESENTACION_COMBCRA+"_"+nuevaFecha+"_"+idOperacion+"_"+AdherenteCUIL+"_"+nombreArchivo2;
		        String contenido2 = new String(presentacion.getArchivo2().getArchivo(), "ISO-8859-1");
		        verificarArchivoEnCarpeta(pathDestino, nuevoNombreArchivo2);
		        FileUtils.saveFile(pathDestino, nuevoNombreArchivo2, contenido2);
		        operacionEJB.setTefField(uniqueTef, "nombreArchivo2", nuevoNombreArchivo2);
		        
		        // ARCHIVO 3
		        String nombreArchivo3 = presentacion.getArchivo3().getNombreArchivo();
		        String nuevoNombreArchivo3 = PREFIJO_ARCH_TEMP_PRESENTACION_COMBCRA+"_"+nuevaFecha+"_"+idOperacion+"_"+AdherenteCUIL+"_"+nombreArchivo3;
		        String contenido3 = new String(presentacion.getArchivo3().getArchivo(), "ISO-8859-1");
		        verificarArchivoEnCarpeta(pathDestino, nuevoNombreArchivo3);
		        FileUtils.saveFile(pathDestino, nuevoNombreArchivo3, contenido3);
		        operacionEJB.setTefField(uniqueTef, "nombreArchivo3", nuevoNombreArchivo3);
		        
		        // ARCHIVO 4
		        String nombreArchivo4 = presentacion.getArchivo4().getNombreArchivo();
		        String nuevoNombreArchivo4 = PREFIJO_ARCH_TEMP_PRESENTACION_COMBCRA+"_"+nuevaFecha+"_"+idOperacion+"_"+AdherenteCUIL+"_"+nombreArchivo4;
		        String contenido4 = new String(presentacion.getArchivo4().getArchivo(), "ISO-8859-1");
		        verificarArchivoEnCarpeta(pathDestino, nuevoNombreArchivo4);
		        FileUtils.saveFile(pathDestino, nuevoNombreArchivo4, contenido4);
		        operacionEJB.setTefField(uniqueTef, "nombreArchivo4", nuevoNombreArchivo4);
		        
		        // ARCHIVO 5
		        String nombreArchivo5 = presentacion.getArchivo5().getNombreArchivo();
		        String nuevoNombreArchivo5 = PREFIJO_ARCH_TEMP_PRESENTACION_COMBCRA+"_"+nuevaFecha+"_"+idOperacion+"_"+AdherenteCUIL+"_"+nombreArchivo5;
		        String contenido5 = new String(presentacion.getArchivo5().getArchivo(), "ISO-8859-1");
		        verificarArchivoEnCarpeta(pathDestino, nuevoNombreArchivo5);
		        FileUtils.saveFile(pathDestino, nuevoNombreArchivo5, contenido5);
		        operacionEJB.setTefField(uniqueTef, "nombreArchivo5", nuevoNombreArchivo5);
		        
		        // ARCHIVO 6
		        String nombreArchivo6 = presentacion.getArchivo6().getNombreArchivo();
		        String nuevoNombreArchivo6 = PREFIJO_ARCH_TEMP_PRESENTACION_COMBCRA+"_"+nuevaFecha+"_"+idOperacion+"_"+AdherenteCUIL+"_"+nombreArchivo6;
		        String contenido6 = new String(presentacion.getArchivo6().getArchivo(), "ISO-8859-1");
		        verificarArchivoEnCarpeta(pathDestino, nuevoNombreArchivo6);
		        FileUtils.saveFile(pathDestino, nuevoNombreArchivo6, contenido6);
		        operacionEJB.setTefField(uniqueTef, "nombreArchivo6", nuevoNombreArchivo6);
		        
		        // ARCHIVO 7
		        String nombreArchivo7 = presentacion.getArchivo7().getNombreArchivo();
		        String nuevoNombreArchivo7 = PREFIJO_ARCH_TEMP_PRESENTACION_COMBCRA+"_"+nuevaFecha+"_"+idOperacion+"_"+AdherenteCUIL+"_"+nombreArchivo7;
		        String contenido7 = new String(presentacion.getArchivo7().getArchivo(), "ISO-8859-1");
		        verificarArchivoEnCarpeta(pathDestino, nuevoNombreArchivo7);
		        FileUtils.saveFile(pathDestino, nuevoNombreArchivo7, contenido7);
		        operacionEJB.setTefField(uniqueTef, "nombreArchivo7", nuevoNombreArchivo7);
	    	   
	        
				// The operation ends up with a TEF set holding only the updated TEF before store
				// persists it.
				Set nuevotefs = CollectionFactory.createSet();
				nuevotefs.add(uniqueTef);
				operacion.setTefs(nuevotefs);
	            store(entityManager, operacion);
	        	
	        }else {
	        	
	        	// Single-file branch: it uses archivo8, stores the name under the key
	        	// 'nombreArchivo', and builds a file name without the CUIL part.
	        	String pathDestino = presentacion.getRutaDestino();
	        	if (!new File(pathDestino).exists()) {
	        		String mensaje = "No existe la carpeta de destino: " + pathDestino + " para guardar la importacion de Presentacion 4237 BCRA";
	        		logger.error(mensaje);
	        		throw ExceptionFactory.createBusinessException(mensaje);
	        	}
	        	
		    	String[] nuevaFechaSplit = presentacion.getFechaPresentacion().split("/");
		    	String nuevaFecha = nuevaFechaSplit[2]+"-"+nuevaFechaSplit[1]+"-"+nuevaFechaSplit[0];
		    	String idOperacion = String.valueOf(OperacionId);
		    	
		    	// ARCHIVO 8
		        String nombreArchivo = presentacion.getArchivo8().getNombreArchivo();
		        // E.g. operation 42 and file f.txt give tmp_<yyyy-MM-dd>_42_f.txt.
		        String nuevoNombreArchivo = PREFIJO_ARCH_TEMP_PRESENTACION_COMBCRA+"_"+nuevaFecha+"_"+idOperacion+"_"+nombreArchivo;
		        String contenido = new String(presentacion.getArchivo8().getArchivo(), "ISO-8859-1");
		        verificarArchivoEnCarpeta(pathDestino, nuevoNombreArchivo);
		        FileUtils.saveFile(pathDestino, nuevoNombreArchivo, contenido);
		        operacionEJB.setTefField(uniqueTef, "nombreArchivo", nuevoNombreArchivo);
			        
			    Set nuevotefs = CollectionFactory.createSet();
				nuevotefs.add(uniqueTef);
				operacion.setTefs(nuevotefs);
	    	    store(entityManager, operacion);
	        }
            
        } catch (Exception e){
         	logger.error("", e);
         	throw ExceptionFactory.createBusinessException(e.getMessage(), e);
         }        
    }
    
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String preVerificarOperacionesPresentadasBCRA(Long adherenteId) throws Exception {
		try {
			Collection operaciones = operacionEJB.retrieveOperacionesByDiaByTipoByAdherente(adherenteId, new Date(), com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_PRESENTACION_COM_BCRA);
    		for (Iterator it = operaciones.iterator(); it.hasNext();) {
    			Operacion operacion = (Operacion) it.next();
            	// Only the first TEF of each operation is read.
            	Tef uniqueTef = (Tef)operacion.getTefs().iterator().next();
    			String tipoPresentacion = operacionEJB.getTefField(uniqueTef, "tipoPresentacion");
    			String fechaPresentacion = operacionEJB.getTefField(uniqueTef, "fechaPresentacion");
    	    	// Today is formatted as dd/MM/yyyy so it can be compared as text with the stored
    	    	// fechaPresentacion. The stored field must use that exact format for the match to
    	    	// work.
    	    	SimpleDateFormat fechaHoy = new SimpleDateFormat("dd/MM/yyyy");
    	    	String fechaHoyConFormato = fechaHoy.format(new Date());
    			// The last state is loaded by the operation's ultimoEstadoId and checked through
    			// its tipo's business key.
    			EstadoOperacion estado = retrieveByPK(entityManager, EstadoOperacion.class, operacion.getUltimoEstadoId());
        		if ("Com \"A\" 3602".equals(tipoPresentacion)) {
                	if (com.dorberio.cbank.domain.utils.PKConstants.ESTADO_OPERACION_FIRMADA.equals(estado.getTipoEstado().getBusinessPK()) ||
                		com.dorberio.cbank.domain.utils.PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA.equals(estado.getTipoEstado().getBusinessPK()) ||
                		com.dorberio.cbank.domain.utils.PKConstants.ESTADO_OPERACION_CONFIRMADA.equals(estado.getTipoEstado().getBusinessPK()) ||
                		com.dorberio.cbank.domain.utils.PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA.equals(estado.getTipoEstado().getBusinessPK())) {
                		return "comex.presentacion.comunicacion.bcra.MSG0952";
                	}else if (fechaHoyConFormato.equals(fechaPresentacion)) {
                		return "comex.presentacion.comunicacion.bcra.MSG0953";
                	}
        		}
			}
    		return "";
		} catch (Exception e) {
			logger.error("", e);
				throw e;
		}
	}
	
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String posVerificarOperacionesPresentadasBCRA(Long adherenteId, String periodo, String tipoCUIT,
			String tipoPresentacion) throws Exception {
		// Like preVerificarOperacionesPresentadasBCRA, but it considers only operations of the
		// requested tipoPresentacion. Its blocking states are firmada, enviada a firma and en
		// proceso de firma, without confirmada. Returns the first matching key or an empty string,
		// and exceptions propagate without being logged here.
		Collection operaciones = operacionEJB.retrieveOperacionesByDiaByTipoByAdherente(adherenteId, new Date(), com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_PRESENTACION_COM_BCRA);
		for (Iterator it = operaciones.iterator(); it.hasNext();) {
			Operacion operacion = (Operacion) it.next();
        	Tef uniqueTef = (Tef)operacion.getTefs().iterator().next();
        	String tipoPresentacionTef = operacionEJB.getTefField(uniqueTef, "tipoPresentacion");
        	String fechaPresentacion = operacionEJB.getTefField(uniqueTef, "fechaPresentacion");
	    	SimpleDateFormat fechaHoy = new SimpleDateFormat("dd/MM/yyyy");
	    	String fechaHoyConFormato = fechaHoy.format(new Date());
    		// Operations whose TEF holds another presentation type are skipped without loading
    		// their state.
    		if (tipoPresentacionTef.equals(tipoPresentacion)) {
        		EstadoOperacion estado = retrieveByPK(entityManager, EstadoOperacion.class, operacion.getUltimoEstadoId());
        		// A 4237 operation only counts when both the periodo and the tipoCUIT stored in
        		// its TEF match the request. E.g. a same-day 4237 for another period is ignored.
        		if ("Com \"A\" 4237".equals(tipoPresentacion)) {
        				String periodoTef = operacionEJB.getTefField(uniqueTef, "periodo");
        				String tipoCUITTef = operacionEJB.getTefField(uniqueTef, "tipoCUIT");
        				if (periodo.equals(periodoTef) && tipoCUIT.equals(tipoCUITTef)) {
            				if (com.dorberio.cbank.domain.utils.PKConstants.ESTADO_OPERACION_FIRMADA.equals(estado.getTipoEstado().getBusinessPK()) ||
            					com.dorberio.cbank.domain.utils.PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA.equals(estado.getTipoEstado().getBusinessPK()) ||
            					com.dorberio.cbank.domain.utils.PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA.equals(estado.getTipoEstado().getBusinessPK())) {
            					return "comex.presentacion.comunicacion.bcra.MSG0952";
            				} else {
            					// Not blocked by its state, an operation presented today still
            					// returns MSG0953.
            					if (fechaHoyConFormato.equals(fechaPresentacion)) {
                            		return "comex.presentacion.comunicacion.bcra.MSG0953";
                            	}else {
                            		continue;
                            	}
            				}
                		} else continue;
            	} else {
	    			// Any type other than 4237 is judged on state and date alone, ignoring periodo
	    			// and tipoCUIT.
	    			if (com.dorberio.cbank.domain.utils.PKConstants.ESTADO_OPERACION_FIRMADA.equals(estado.getTipoEstado().getBusinessPK()) ||
                		com.dorberio.cbank.domain.utils.PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA.equals(estado.getTipoEstado().getBusinessPK()) ||
                		com.dorberio.cbank.domain.utils.PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA.equals(estado.getTipoEstado().getBusinessPK())) {
                		return "comex.presentacion.comunicacion.bcra.MSG0952";
                	} else if (fechaHoyConFormato.equals(fechaPresentacion)) {
                		return "comex.presentacion.comunicacion.bcra.MSG0953";
                	}else {
                		continue;
                	}
            	}
    		}
		}
		return "";
	}



	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List<DespachoDTO> getDespachos(ConsultaDespachosDTO consulta, Map loggerMap) throws Exception {
		List<DespachoDTO> listaDespachos = new ArrayList<DespachoDTO>();
		
		TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
        if (event != null){
            event.log("cuit", consulta.getCuit());
            event.log("descripcion-proceso", "Consulta de Despachos");
            event.save(entityManager);
        }
        SQLServerStatement stmt = null;
        try{
        	String[] mapKeys = {"despacho", "fechaOfic", "fechaEmbarque", "proveedor", "incoterm", "divisa", "montoTotal", "saldo", "estado", "djai"};
	        String[] resultKeys = {"despacho", "fecofic", "fecembmerc", "nbreexp", "condventa", "fobdiv", "montotal", "saldo", "estado", "djai"};
	        
	        stmt = new SQLServerStatement("{call usp_bi_consulta_despachos(?,?,?,?,?,?,?)}");
	        stmt.setString(1, consulta.getCuit());
	        // An empty dispatch number is bound as SQL null rather than as an empty string.
	        if (StringUtils.isEmpty(consulta.getNroDespacho())) {
	        	stmt.setString(2, null);
	        }  else {
	        	stmt.setString(2, consulta.getNroDespacho());
	        }
	        // Only the 'desde' value decides. When it is empty both bounds are 0; otherwise both
	        // are converted, so a 'hasta' date is required whenever a 'desde' is given.
	        if (StringUtils.isEmpty(consulta.getFechaOficDesde())) {
	        	stmt.setInt(3, 0);
	        	stmt.setInt(4, 0);
	        } else {
	        	stmt.setInt(3, fechaStringToIntReverso(consulta.getFechaOficDesde()));
	        	stmt.setInt(4, fechaStringToIntReverso(consulta.getFechaOficHasta()));
	        }
	        // Shipment dates are bound as yyyyMMdd strings or null, while the fechaOfic bounds go
	        // as integers with 0 for none. The same 'desde'-decides rule applies.
	        if (StringUtils.isEmpty(consulta.getFechaEmbarqueDesde())) {
	        	stmt.setString(5, null);
	        	stmt.setString(6, null);
	        } else {
	        	String reverseDesdeEmb = cambiarFormatoFechaString(consulta.getFechaEmbarqueDesde(), "dd/MM/yyyy", "yyyyMMdd");
	        	stmt.setString(5, reverseDesdeEmb);
	        	String reverseHastaEmb = cambiarFormatoFechaString(consulta.getFechaEmbarqueHasta(), "dd/MM/yyyy", "yyyyMMdd");
	        	stmt.setString(6, reverseHastaEmb);
	        }
	        // An empty estado or the '-' placeholder is bound as null.
	        if (StringUtils.isEmpty(consulta.getEstado()) || consulta.getEstado().equals("-")) { 
	        	stmt.setString(7, null);
	        } else {
	        	stmt.setString(7, consulta.getEstado());
	        }
	        List result = stmt.executeQueryToList(mapKeys, resultKeys);
			if(!CollectionUtils.isEmpty(result)){
				for (Iterator iterator = result.iterator(); iterator.hasNext();) {
					Map despachoMap = (Map) iterator.next();
					DespachoDTO despacho = new DespachoDTO();
					// The currency code must arrive as an Integer. ComexUtils.getDivisa picks its
					// map out of the list from getDivisasTesin, which costs one more procedure
					// call per row.
					Integer codDivisa = (Integer) despachoMap.get("divisa");
					despacho.setDivisaCod(codDivisa.toString());
					Map divisaMap = ComexUtils.getDivisa(codDivisa, getDivisasTesin());
					despacho.setDivisa(divisaMap.get("desDivisa").toString());
					// fechaEmbarque is cast to String, while fechaOfic is converted with toString
					// and may come back as a number. Both are reprinted as dd/MM/yyyy.
					String fechaEmbarque = cambiarFormatoFechaString((String) despachoMap.get("fechaEmbarque"), "yyyyMMdd", "dd/MM/yyyy");
					despacho.setFechaEmbarque(fechaEmbarque);
					String fechaOfic = cambiarFormatoFechaString(despachoMap.get("fechaOfic").toString(), "yyyyMMdd", "dd/MM/yyyy");
					despacho.setFechaOfic(fechaOfic);
					despacho.setIncoterm((String) despachoMap.get("incoterm"));
					despacho.setMontoTotal(((BigDecimal) despachoMap.get("montoTotal")).doubleValue());
					despacho.setProveedor((String) despachoMap.get("proveedor"));
					despacho.setSaldo(((BigDecimal) despachoMap.get("saldo")).doubleValue());
					despacho.setNroDespacho((String) despachoMap.get("despacho"));
					despacho.setEstado((String) despachoMap.get("estado"));
					String djai = (String) despachoMap.get("djai");
					// A null DJAI becomes an empty string; otherwise surrounding spaces are
					// trimmed.
					despacho.setNroDJAI(djai != null ? djai.trim(): "");
					listaDespachos.add(despacho);
				}
			}
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw e;
        } finally {
        	if (stmt != null) {
        		stmt.close();
        	}
        }
		return listaDespachos;
	}

	/**
	 * Resolves both paths canonically, which removes '.' and '..' and follows symbolic links, and
	 * accepts the name only if the result lies strictly inside the folder. E.g. folder base with
	 * name '../x' resolves outside base and throws BusinessException, while 'f.txt' resolves to
	 * base/f.txt and passes. Appending the separator keeps a sibling such as base2 from passing
	 * the prefix test.
	 */
	private void verificarArchivoEnCarpeta(String carpeta, String nombreArchivo) throws IOException, BusinessException {
		File base = new File(carpeta).getCanonicalFile();
		File destino = new File(base, nombreArchivo).getCanonicalFile();
		if (!destino.getPath().startsWith(base.getPath() + File.separator)) {
			throw ExceptionFactory.createBusinessException("Nombre de archivo invalido: " + nombreArchivo);
		}
	}

	/**
	 * Parses fecha with formatoEntrada and prints it with formatoSalida. It is used both ways:
	 * dd/MM/yyyy to yyyyMMdd for parameters, and back for results. Text that does not match the
	 * input pattern throws ParseException.
	 */
	private String cambiarFormatoFechaString(String fecha, String formatoEntrada, String formatoSalida) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(formatoEntrada);
    	Date desdeEmb = sdf.parse(fecha);
    	sdf = new SimpleDateFormat(formatoSalida);
    	return sdf.format(desdeEmb);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List<MovimientoDespachoDTO> getMovimientosDespachos(String nroDespacho, Map loggerMap) throws Exception {
		List<MovimientoDespachoDTO> listaMovimientos = new ArrayList<MovimientoDespachoDTO>();
		
		OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
		
		TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
		if (event != null){
            event.log("numero-despacho", nroDespacho);
            event.log("descripcion-proceso", "Consulta de Movimientos de Despachos");
            event.save(entityManager);
        }
        SQLServerStatement stmt = null;
        try{
        	String[] mapKeys = {"operacion", "divisa", "montoImputado", "bancoEmisor", "bancoReceptor", "fecha", "sumarDiaHabil", "msd", "mulc"};
	        String[] resultKeys = {"operacion", "divcertif", "moncertif", "entemi", "entrec", "fecha", "sumaUnoAFecha", "msd", "mulc"};
	        
	        stmt = new SQLServerStatement("{call usp_bi_consulta_mvtos_despacho(?)}");
	        stmt.setString(1, nroDespacho);
	        List result = stmt.executeQueryToList(mapKeys, resultKeys);
			if(!CollectionUtils.isEmpty(result)){
				// The bank list is loaded once per call, only when there are rows, and reused for
				// every movement.
				List listaBancos = getBancosTesin();
				for (Iterator iterator = result.iterator(); iterator.hasNext();) {
					Map movDespachoMap = (Map) iterator.next();
					MovimientoDespachoDTO movimiento= new MovimientoDespachoDTO();
					movimiento.setOperacion( movDespachoMap.get("operacion").toString().trim());
					Integer codDivisa = (Integer) movDespachoMap.get("divisa");
					Map divisaMap = ComexUtils.getDivisa(codDivisa, getDivisasTesin());
					movimiento.setDivisa(divisaMap.get("desDivisa").toString());
					movimiento.setMontoImputado(((BigDecimal) movDespachoMap.get("montoImputado")).doubleValue());
					String bancoEmisor = movDespachoMap.get("bancoEmisor").toString();
					String bancoReceptor = movDespachoMap.get("bancoReceptor").toString();
					// Codes are compared as text: getCodigo() is an Integer, so its text has no
					// leading zeros and must equal the column's text exactly. When no bank
					// matches, the description stays unset.
					for (Iterator itBancosE = listaBancos.iterator(); itBancosE.hasNext();) {
						BancoTesinDTO banco = (BancoTesinDTO)itBancosE.next();
						if (banco.getCodigo().toString().equals(bancoEmisor)) {
							movimiento.setBancoEmisor(banco.getDescripcion());
							break;
						}
					}
					for (Iterator itBancosR = listaBancos.iterator(); itBancosR.hasNext();) {
						BancoTesinDTO banco = (BancoTesinDTO) itBancosR.next();
						if (banco.getCodigo().toString().equals(bancoReceptor)) {
							movimiento.setBancoReceptor(banco.getDescripcion());
							break;
						}
					}	
					String fechaMovimiento = movDespachoMap.get("fecha").toString();
					// A date of '0' means the row has none, and it is shown as an empty string.
					if (!fechaMovimiento.equals("0")) {
						// When sumarDiaHabil is '1', the yyyyMMdd date is moved one day forward,
						// passed to getFirstWorkableDay, and the result is printed as dd/MM/yyyy.
						// Any other flag value only reformats the stored date.
						Boolean sumarDiaHabil = movDespachoMap.get("sumarDiaHabil").toString().equals("1") ? true : false;
						if (sumarDiaHabil) {
							Date fecha = DateUtils.getDateFromString(fechaMovimiento, "yyyyMMdd");
							Date fechaMasUno = DateUtils.increase(fecha, 1); 
							Date fechaMasUnoHabil = operationUtilitiesEJB.getFirstWorkableDay(fechaMasUno);
							fechaMovimiento = DateUtils.getStringFromPattern(fechaMasUnoHabil, "dd/MM/yyyy");
						} else {
							fechaMovimiento = cambiarFormatoFechaString(fechaMovimiento, "yyyyMMdd", "dd/MM/yyyy");
						}
					} else {
						fechaMovimiento = "";
					}
					movimiento.setFecha(fechaMovimiento);
					// A flag of '1' shows as SI and any other value as NO.
					movimiento.setMsd(movDespachoMap.get("msd").toString().equals("1") ? "SI" : "NO");
					movimiento.setMulc(movDespachoMap.get("mulc").toString().equals("1") ? "SI" : "NO");
	        		listaMovimientos.add(movimiento);
				}
			}
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw e;
        } finally {
        	if (stmt != null) {
        		stmt.close();
        	}
        }
		return listaMovimientos;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List<MercaderiaSinDespachoDTO> getMercaderiasSinDespacho(ConsultaMercaderiasSinDespDTO consulta, Map loggerMap) throws Exception {
		List<MercaderiaSinDespachoDTO> listaMercaderias = new ArrayList<MercaderiaSinDespachoDTO>();
		
		TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
		if (event != null){
            event.log("descripcion-proceso", "Consulta de Despachos");
            event.save(entityManager);
        }
        SQLServerStatement stmt = null;
        logger.debug("ComexEJB.getMercaderiasSinDespacho ingresando a la consulta");
        try{
        	String[] mapKeys = {"nroMSD", "fechaPago", "fechaVto", "nroOper", "proveedor", "concepto", "divisa", "monto", "saldo", "estado"};
	        String[] resultKeys = {"nromsd", "fecpago", "fecvto", "noper", "nbreexp", "codigo", "divpago", "monpago", "saldor", "Estado"};
	        
	        stmt = new SQLServerStatement("{call usp_bi_consulta_msd(?,?,?)}");
	        logger.debug("ComexEJB.getMercaderiasSinDespacho obteniendo parametros para la consulta de mercaderias sin despacho");
	        stmt.setString(1, consulta.getCuit());
	        if (consulta.getEstado().equals("-")) {
	        	stmt.setString(2, null);
	        } else {
	        	stmt.setString(2, consulta.getEstado());
	        }
	        if (!StringUtils.isEmpty(consulta.getOperacion())) {
	        	stmt.setInt(3, Integer.parseInt(consulta.getOperacion()));
	        } else {
	        	stmt.setInt(3, 0);
	        }
	        logger.debug("ComexEJB.getMercaderiasSinDespacho ejecutando store procedure");
	        List result = stmt.executeQueryToList(mapKeys, resultKeys);
			logger.debug("ComexEJB.getMercaderiasSinDespacho obteniendo resultados");
	        if(!CollectionUtils.isEmpty(result)){
				for (Iterator iterator = result.iterator(); iterator.hasNext();) {
					Map mercaderiasMap = (Map) iterator.next();
					MercaderiaSinDespachoDTO mercaderia = new MercaderiaSinDespachoDTO();
					// The dates are parsed with toString on the column, so a numeric yyyyMMdd
					// value works as well as a string one.
					mercaderia.setNroMsd((String) mercaderiasMap.get("nroMSD"));
			        // Las fechas vienen de la BD en formato inverso (yyyyMMdd)
			        Date fechaPagoDate = DateUtils.getDateFromString(mercaderiasMap.get("fechaPago").toString(),DateUtils.DATE_FORMAT_PLAIN_INVERSE);
			        Date fechaVencimientoDate = DateUtils.getDateFromString(mercaderiasMap.get("fechaVto").toString(),DateUtils.DATE_FORMAT_PLAIN_INVERSE);
			        mercaderia.setFechaPago(fechaPagoDate);
			        mercaderia.setFechaVencimiento(fechaVencimientoDate);
					mercaderia.setNroOperacion(mercaderiasMap.get("nroOper").toString());
					mercaderia.setProveedor((String) mercaderiasMap.get("proveedor"));
					// concepto is filled from the procedure's 'codigo' column.
					mercaderia.setConcepto(mercaderiasMap.get("concepto").toString());
					Integer divisaCod = (Integer) mercaderiasMap.get("divisa");	
					mercaderia.setDivisaCod(divisaCod.toString());
					// The currency list is fetched again for every row, as in getDespachos.
					Map divisaMap = ComexUtils.getDivisa(divisaCod, getDivisasTesin());
					mercaderia.setDivisaDesc((String) divisaMap.get("desDivisa"));
					mercaderia.setImporteOriginal(((BigDecimal) mercaderiasMap.get("monto")).doubleValue());
					mercaderia.setSaldo(((BigDecimal) mercaderiasMap.get("saldo")).doubleValue());
					mercaderia.setEstado((String) mercaderiasMap.get("estado"));
					listaMercaderias.add(mercaderia);
				}
			}
        } catch (Exception e) {
        	logger.error("", e);
        	throw e;
        } finally {
        	if (stmt != null) {
        		stmt.close();
        	}
        }
		return listaMercaderias;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List<DespachoCertificacionPagoDTO> getDespachosCertificacion(String cuil, Map loggerMap) throws RemoteException, Exception {
		TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
		if (event != null){
            event.log("cuit", cuil);
            event.log("descripcion-proceso", "Consulta de Certificaciones Recibidas");
            event.save(entityManager);
        }
		List<DespachoCertificacionPagoDTO> lista = new ArrayList<>();
		SQLServerStatement stmt = null;
	    String[] mapKeys = {"nroDespacho", "fechaEmbarque", "fechaEmision", "entidadEmisora", "fechaVencimiento", "beneficiario", "divisa", "importe", "nroDJAI", "saldo", "estado"};
	    String[] resultKeys = {"despacho", "fecembmerc", "feccertif", "entemi", "fecvto", "nbreexp", "divcertif", "moncertif", "NroDJAI", "saldo", "estado"};
	    
        try {
		    stmt = new SQLServerStatement("{call usp_bi_Certificaciones_recibidas(?)}");
		    logger.debug("ComexEJB.getDespachosCertificacion obteniendo parametros para la consulta de despacho Lista de certificaciones para pago recibidos de otros bancos");
		    stmt.setString(1, cuil);
		    List result = stmt.executeQueryToList(mapKeys, resultKeys);
			if(!CollectionUtils.isEmpty(result)) {
				for (Iterator iterator = result.iterator(); iterator.hasNext();) {
					Map despachoMap = (Map) iterator.next();
					DespachoCertificacionPagoDTO despacho = new DespachoCertificacionPagoDTO();
					despacho.setNroDespacho((String) despachoMap.get("nroDespacho"));
					String fechaEmbarque = cambiarFormatoFechaString((String) despachoMap.get("fechaEmbarque"), "yyyyMMdd", "dd/MM/yyyy");
					despacho.setFechaEmbarque(fechaEmbarque);
					String fechaEmision = cambiarFormatoFechaString(((Integer) despachoMap.get("fechaEmision")).toString(), "yyyyMMdd", "dd/MM/yyyy");
					despacho.setFechaEmision(fechaEmision);
					String fechaVencimiento = cambiarFormatoFechaString(((Integer) despachoMap.get("fechaVencimiento")).toString(), "yyyyMMdd", "dd/MM/yyyy");
					despacho.setFechaVencimiento(fechaVencimiento);
					// The bank list is reloaded inside the loop, once per certification row. The
					// first bank whose code text equals the entidadEmisora value fills both the
					// description and the code.
					List listaBancos = getBancosTesin();
					for (Iterator itBancosE = listaBancos.iterator(); itBancosE.hasNext();) {
						BancoTesinDTO banco = (BancoTesinDTO)itBancosE.next();
						if (banco.getCodigo().toString().equals(((Integer)despachoMap.get("entidadEmisora")).toString())) {
							despacho.setDescripcionEntidadEmisora(banco.getDescripcion());
							despacho.setCodEntidadEmisora(banco.getCodigo().toString());
							break;
						}
					}
					despacho.setBeneficiario((String) despachoMap.get("beneficiario"));
					Integer codDivisa = (Integer) despachoMap.get("divisa");
					despacho.setDivisaCod(codDivisa.toString());
					Map divisaMap = ComexUtils.getDivisa(codDivisa, getDivisasTesin());
					despacho.setDivisa(divisaMap.get("desDivisa").toString());
					despacho.setMonto(((BigDecimal) despachoMap.get("importe")).doubleValue());
					String nroDJAI = (String) despachoMap.get("nroDJAI");
					despacho.setNumeroDJAI(nroDJAI != null ? nroDJAI.trim() : "");
					despacho.setSaldo(((BigDecimal) despachoMap.get("saldo")).doubleValue());
					despacho.setEstado((String) despachoMap.get("estado"));
					lista.add(despacho);
				}
			}
        } catch (Exception e) {
        	logger.error("", e);
        	throw e;
        } finally {
            if (stmt != null) {
            	stmt.close();
            }
        }
        return lista;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getCuentasComex(Integer tipoDocumento, String numeroDocumento) throws RemoteException, Exception {
        SQLServerStatement stmt = null;
        List cuentas = null;

        try {
            String[] mapKeys = {"sucursal", "tipo", "numero"};
            String[] resultKeys = {"d2casa", "d2tcta", "d2ncta"};
            numeroDocumento = StringUtils.leftPad(numeroDocumento, 15, '0');
            stmt = new SQLServerStatement("{call usp_bi_cuentas_cliente(?,?)}");
            stmt.setInt(1, tipoDocumento);
            stmt.setString(2, numeroDocumento);
            List result = stmt.executeQueryToList(mapKeys, resultKeys);

            if(!CollectionUtils.isEmpty(result)) {
                cuentas = CollectionFactory.createList();
                for(Iterator it = result.iterator(); it.hasNext();) {
                    Map cuentaMap = (Map)it.next();
                    CuentaSocioTesinDTO cuentaTesinDTO = new CuentaSocioTesinDTO();
                    cuentaTesinDTO.setTipo(Integer.valueOf(cuentaMap.get("tipo").toString()));
                    cuentaTesinDTO.setSucursal(Integer.valueOf(cuentaMap.get("sucursal").toString()));
                    cuentaTesinDTO.setNumero(Long.valueOf(cuentaMap.get("numero").toString()));
                    cuentas.add(cuentaTesinDTO);
                }
            }

        } catch(Exception e){
            logger.error("", e);
        }finally{
            if(stmt != null){
                stmt.close();
            }
        }

        return cuentas;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getBancosTesin() throws Exception {
    	List bancosTesin = null;
    	SQLServerStatement stmt = null;

    	try {

    		String[] mapKeys = {"codigo", "descripcion"};
    		String[] resultKeys = {"Codigo", "Descripcion"};
            stmt = new SQLServerStatement("{call usp_bi_bancos()}");
            List result = stmt.executeQueryToList(mapKeys, resultKeys);

            // el banco 191 queda siempre primero en la lista
            BancoTesinDTO bancoCredicoopDTO = new BancoTesinDTO();
            if(!CollectionUtils.isEmpty(result)) {
            	bancosTesin = CollectionFactory.createList();
		    	// The placeholder DTO is added first and filled in place when its row comes up,
		    	// which keeps that bank at index 0 whatever the row order.
		    	bancosTesin.add(bancoCredicoopDTO);

                for(Iterator it = result.iterator(); it.hasNext();) {
                    Map resultMap = (Map)it.next();
                    String codigo = resultMap.get("codigo").toString().trim();
                    String descripcion = resultMap.get("descripcion").toString().trim();
                    // Codes are trimmed and compared as text with the entity constant before being
                    // parsed into Integer.
                    if (!com.dorberio.cbank.domain.utils.PKConstants.BANCO_CREDICOOP_ENTITY_CODE.equals(codigo)) {
                        BancoTesinDTO bancoDTO = new BancoTesinDTO();
                        bancoDTO.setCodigo(Integer.valueOf(codigo));
                        bancoDTO.setDescripcion(descripcion);
                        bancosTesin.add(bancoDTO);
                    } else {
                    	bancoCredicoopDTO.setCodigo(Integer.valueOf(codigo));
                    	bancoCredicoopDTO.setDescripcion(descripcion);
                    }
                }
            }

    	} finally {
            if(stmt != null){
                stmt.close();
            }
        }

        return bancosTesin;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getBoletosBienesTesin(Boolean isBoletoCompra) throws Exception {
    	// Delegates to getBoletosTesin with the goods procedure name.
    	return this.getBoletosTesin(isBoletoCompra, "usp_bi_boletosbienes");
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getBoletosServiciosTesin(Boolean isBoletoCompra) throws Exception {
    	// Delegates to getBoletosTesin with the services procedure name.
    	return this.getBoletosTesin(isBoletoCompra, "usp_bi_boletosservicios");
    }

    /**
     * The call text is built from the procedure name, so only the fixed names passed by the two
     * public wrappers belong here. The flag becomes two 0/1 parameters bound venta first: true
     * sends (0, 1) and false sends (1, 0). isBoletoCompra must not be null, since unboxing it
     * would throw. The result passes through filtrarBoletos, so callers get an empty list instead
     * of null.
     */
    private List getBoletosTesin(Boolean isBoletoCompra, String procedure) throws Exception {
    	List boletosTesin = null;
    	SQLServerStatement stmt = null;

    	try {

    		int compra = 0;
    		int venta = 0;

    		if (isBoletoCompra) {
    			compra = 1;
    		} else {
    			venta = 1;
    		}

    		String[] mapKeys = {"codigo", "descripcion"};
    		String[] resultKeys = {"Codigo", "Descripcion"};
            stmt = new SQLServerStatement("{call " + procedure + "(?,?)}");
            stmt.setInt(1, venta);
            stmt.setInt(2, compra);
            List result = stmt.executeQueryToList(mapKeys, resultKeys);

            if(!CollectionUtils.isEmpty(result)) {
            	boletosTesin = CollectionFactory.createList();

                for(Iterator it = result.iterator(); it.hasNext();) {
                    Map resultMap = (Map)it.next();
                    BoletoTesinDTO boletoDTO = new BoletoTesinDTO();
                    boletoDTO.setCodigo(Integer.valueOf(resultMap.get("codigo").toString()));
                    boletoDTO.setDescripcion(resultMap.get("descripcion").toString());
                    boletosTesin.add(boletoDTO);
                }
            }

    	} finally {
            if(stmt != null){
                stmt.close();
            }
        }

        return this.filtrarBoletos(boletosTesin);
    }

    // quita de la lista el boleto de codigo 106
    private List filtrarBoletos(List boletosTesin) {
        // A null list, from a query with no rows, becomes an empty list.
        if (boletosTesin == null) {
            return CollectionFactory.createList();
        }
        for (Iterator it = boletosTesin.iterator(); it.hasNext();) {
            BoletoTesinDTO boletoTesinDTO = (BoletoTesinDTO)it.next();
            if (boletoTesinDTO.getCodigo() == 106) {
                // Removing through the iterator avoids ConcurrentModificationException. The list
                // is changed in place and returned.
                it.remove();
            }
        }
        return boletosTesin;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getCorredoresDeCambioTesin() throws Exception {
        List corredoresTesin = null;
        SQLServerStatement stmt = null;

        try {

            String[] mapKeys = {"codigo", "nombre"};
            String[] resultKeys = {"Codigo", "Nombre"};
            stmt = new SQLServerStatement("{call usp_bi_corredoresdecambio()}");
            List result = stmt.executeQueryToList(mapKeys, resultKeys);

            if(!CollectionUtils.isEmpty(result)) {
            	corredoresTesin = CollectionFactory.createList();

                for(Iterator it = result.iterator(); it.hasNext();) {
                    Map resultMap = (Map)it.next();
                    CorredorTesinDTO corredorDTO = new CorredorTesinDTO();
                    corredorDTO.setCodigo(Integer.valueOf(resultMap.get("codigo").toString()));
                    corredorDTO.setNombre(resultMap.get("nombre").toString());
                    corredoresTesin.add(corredorDTO);
                }
            }

        } finally {
            if(stmt != null){
                stmt.close();
            }
        }

        return corredoresTesin;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getCobranzasLetrasTesin(Integer tipoDocumento, String numeroDocumento) throws Exception {
    	List cobranzasTesin = null;
    	SQLServerStatement stmt = null;

    	try {

    		String[] mapKeys = {"clase", "numero"};
    		String[] resultKeys = {"Clase", "Numero"};
            numeroDocumento = StringUtils.leftPad(numeroDocumento, 15, '0');
            stmt = new SQLServerStatement("{call usp_bi_cobranzasletras(?, ?)}");
            stmt.setInt(1, tipoDocumento);
            stmt.setString(2, numeroDocumento);
            List result = stmt.executeQueryToList(mapKeys, resultKeys);

            if(!CollectionUtils.isEmpty(result)) {
            	cobranzasTesin = CollectionFactory.createList();

                for(Iterator it = result.iterator(); it.hasNext();) {
                    Map resultMap = (Map)it.next();
                    CobranzaLetraTesinDTO cobranzaLetraDTO = new CobranzaLetraTesinDTO();
                    cobranzaLetraDTO.setClase((Integer) resultMap.get("clase"));
                    cobranzaLetraDTO.setNroOperacion((Integer) resultMap.get("numero"));
                    cobranzasTesin.add(cobranzaLetraDTO);
                }
            }

    	} finally {
            if (stmt != null) {
                stmt.close();
            }
        }

        return cobranzasTesin;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getPermisosDeEmbarquePorAdherente(Integer tipoDocumento, String numeroDocumento, Integer divisa) throws Exception {
    	List permisosEmbarqueTesin = null;
    	SQLServerStatement stmt = null;

    	try {

    		String[] mapKeys = {"nroPermiso", "banco", "cond", "fecVto", "estado", "codDivisa", "desDivisa", "simbDivisa", "importeFOB", "importeFlete", "saldoFOB", "saldoFlete"};
    		String[] resultKeys = {"NroPermiso", "Banco", "Cond", "FecVto", "Estado", "CodDivisa", "DesDivisa", "SimbDivisa", "ImporteFOB", "ImporteFlete", "saldoFOB", "saldoFlete"};
            numeroDocumento = StringUtils.leftPad(numeroDocumento, 15, '0');
            stmt = new SQLServerStatement("{call usp_bi_permisosdeembarqueporadherente(?,?,?)}");
            stmt.setInt(1, tipoDocumento);
            stmt.setString(2, numeroDocumento);
            stmt.setInt(3, divisa);
            List result = stmt.executeQueryToList(mapKeys, resultKeys);

            if(!CollectionUtils.isEmpty(result)) {
            	permisosEmbarqueTesin = CollectionFactory.createList();
                List listaBancos = getBancosTesin();
                for(Iterator it = result.iterator(); it.hasNext();) {
                    Map resultMap = (Map)it.next();
                    PermisoEmbarqueTesinDTO permisoDTO = new PermisoEmbarqueTesinDTO();
                    permisoDTO.setNumeroPermiso(resultMap.get("nroPermiso").toString());

                    String codBanco = resultMap.get("banco").toString();
                    permisoDTO.setBanco(codBanco);

                    boolean bancoEncontrado = false;
                    // For the entity code in the constant the label is fixed text. Any other code
                    // is looked up as 'code - description', or 'N/D' when the list has no such
                    // bank; e.g. code 7 with description D gives '7 - D'. The cast inside the loop
                    // requires the banco column to be an Integer.
                    if (!codBanco.equals(com.dorberio.cbank.domain.utils.PKConstants.BANCO_CREDICOOP_ENTITY_CODE)) {
                    	for (Iterator itBancosE = listaBancos.iterator(); itBancosE.hasNext();) {
                    		BancoTesinDTO banco = (BancoTesinDTO)itBancosE.next();
                    		if (banco.getCodigo().toString().equals(((Integer)resultMap.get("banco")).toString())) {
                    			permisoDTO.setBancoDescripcion(codBanco + " - " + banco.getDescripcion());
                    			bancoEncontrado = true;
                    			break;
                    		}
                    	}
                    	if (!bancoEncontrado) {
                        	permisoDTO.setBancoDescripcion("N/D");
                    	}
                    } else {
                    	permisoDTO.setBancoDescripcion("191 - Entidad Ejemplo");
                    }

                    permisoDTO.setCond(resultMap.get("cond").toString());
                    permisoDTO.setCodDivisa(resultMap.get("codDivisa").toString());
                    permisoDTO.setDescDivisa(resultMap.get("desDivisa").toString());
                    permisoDTO.setSimbDivisa(resultMap.get("simbDivisa").toString());
                    permisoDTO.setSaldoFOBDisponible(resultMap.get("saldoFOB").toString());
                    permisoDTO.setFlete(resultMap.get("importeFlete").toString());
                    permisoDTO.setCodBCRA(CODIGO_BCRA_PRESTAMO);

                    // fecVto goes from the plain inverse format to DateUtils.DATE_FORMAT_KEY. A
                    // null or empty value becomes an empty string, and so does estado below.
                    if (resultMap.get("fecVto") != null && !resultMap.get("fecVto").toString().isEmpty()) {
                    	permisoDTO.setFechaVencimiento(DateUtils.changeDateFormat(resultMap.get("fecVto").toString(),DateUtils.DATE_FORMAT_PLAIN_INVERSE, DateUtils.DATE_FORMAT_KEY));
                    } else {
                    	permisoDTO.setFechaVencimiento("");
                    }
                    if (resultMap.get("estado") != null && !resultMap.get("estado").toString().isEmpty()) {
                    	permisoDTO.setEstado(resultMap.get("estado").toString());
                    } else {
                    	permisoDTO.setEstado("");
                    }

                    permisosEmbarqueTesin.add(permisoDTO);
                }
            }

    	} finally {
            if (stmt != null) {
                stmt.close();
            }
        }

        return permisosEmbarqueTesin;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getCondicionesDeVentaTesin() throws Exception {
        List condicionesTesin = null;
        DB2ServerStatement stmt = null;

        try {
            final String query = "SELECT * FROM SLO_SOLICITUD_LIQUIDACION_ORDEN_PAGO_COND_VENTA";
            stmt = new DB2ServerStatement(query, "DB2BancaDS");

            String[] mapKeys = {"codigo", "descripcion"};
            String[] resultKeys = {"codigo", "descripcion"};
            List condicionesVenta = stmt.executeQueryToList(mapKeys, resultKeys);
            if (!CollectionUtils.isEmpty(condicionesVenta)) {
                condicionesTesin = CollectionFactory.createList();

                for(Iterator it = condicionesVenta.iterator(); it.hasNext();) {
                    Map resultMap = (Map)it.next();
                    CondicionVentaTesinDTO condicionDTO = new CondicionVentaTesinDTO();
                    condicionDTO.setCodigo(resultMap.get("codigo").toString());
                    condicionDTO.setDescripcion(resultMap.get("descripcion").toString());
                    condicionesTesin.add(condicionDTO);
                }
            }

        } catch(Exception e) {
            logger.error("", e);
        }finally{
            stmt.close();
        }

        return condicionesTesin;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List getPrestamosFinanciacionesPorAdherente(Integer tipoDocumento, String numeroDocumento, Integer tipo) throws Exception {
        List prestamosFinanciacionesTesin = null;
        SQLServerStatement stmt = null;

        try {

            String[] mapKeys = {"numero", "clase", "codDivisa", "desDivisa", "simbDivisa", "importe", "fechaAlta", "fechaVto"};
            String[] resultKeys = {"numero", "clase", "CodDivisa", "DesDivisa", "SimbDivisa", "importe", "fechaAlta", "fechaVto"};
            numeroDocumento = StringUtils.leftPad(numeroDocumento, 15, '0');
            stmt = new SQLServerStatement("{call usp_bi_prestamosfinanciaciones(?,?,?)}");
            stmt.setInt(1, tipoDocumento);
            stmt.setString(2, numeroDocumento);
            stmt.setInt(3, tipo);
            String tipoPrestamo = "";
            // equals compares values, so any Integer holding 1 matches, not only one particular
            // instance.
            if ((tipo != null) && (new Integer(1)).equals(tipo)) {
            	tipoPrestamo = DESC_PRESTAMO_TIPO_FINANCIACION;
            } else if ((tipo != null) && (new Integer(2)).equals(tipo)) {
            	tipoPrestamo = DESC_PRESTAMO_TIPO_PREFINANCIACION;
            }

            List result = stmt.executeQueryToList(mapKeys, resultKeys);
            if(!CollectionUtils.isEmpty(result)) {
                prestamosFinanciacionesTesin = CollectionFactory.createList();

                for(Iterator it = result.iterator(); it.hasNext();) {
                    Map resultMap = (Map)it.next();
                    PrestamoFinanciacionTesinDTO prestamoFinDTO = new PrestamoFinanciacionTesinDTO();
                    prestamoFinDTO.setClase((Integer) resultMap.get("clase"));
                    prestamoFinDTO.setNumero((Integer) resultMap.get("numero"));
                    prestamoFinDTO.setTipoPrestamo(tipo);
                    prestamoFinDTO.setDescTipoPrestamo(tipoPrestamo);
                    prestamoFinDTO.setCodDivisa(resultMap.get("codDivisa").toString());
                    prestamoFinDTO.setDescDivisa(resultMap.get("desDivisa").toString());
                    prestamoFinDTO.setSimbDivisa(resultMap.get("simbDivisa").toString());
                    // importe is parsed from its text, so it works whatever numeric type the
                    // column comes back as.
                    prestamoFinDTO.setImporteDeuda(Double.valueOf(resultMap.get("importe").toString()));

                    Object fecha = resultMap.get("fechaAlta");
                    // Dates are set only for 8-character yyyyMMdd values; anything else leaves the
                    // field unset.
                    if (fecha != null && fecha.toString().length() == 8) {
                    	prestamoFinDTO.setFechaAlta(DateUtils.getDateFromString(fecha.toString(), DateUtils.DATE_FORMAT_PLAIN_INVERSE));
                    }

                    fecha = resultMap.get("fechaVto");
                    if (fecha != null && fecha.toString().length() == 8) {
                    	prestamoFinDTO.setFechaVto(DateUtils.getDateFromString(fecha.toString(), DateUtils.DATE_FORMAT_PLAIN_INVERSE));
                    }

                    prestamosFinanciacionesTesin.add(prestamoFinDTO);
                }
            }
        } catch(Exception e) {
            logger.error("", e);
        }finally{
            if (stmt != null) {
                stmt.close();
            }
        }

        return prestamosFinanciacionesTesin;
    }

    // --------------------------------------------------------------------------------------------------------------
    // ---------------------------- CUENTAS DEL EXTERIOR, CONCEPTOS BCRA Y ORDENES DE PAGO EN TESIN -----------------
    // --------------------------------------------------------------------------------------------------------------

    private static final String TESIN_INVOCATION_HANDLER = "tesinInvocationHandler";

    /**
     * Asks TESIN whether the payment order (class, number, sequence) is enabled to be settled.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Boolean isOrdenHabilitadaTesin(Integer clase, Integer numeroOperacion, Integer secuencia) throws Exception {
        // A new proxy is created on every call. All three Integers are unboxed, so none may be
        // null. Only the service's ServiceException is rewrapped; other failures propagate
        // unchanged.
        OrdenPagoService service = (OrdenPagoService) getServiceTesin(OrdenPagoService.class);
        try {
            return Boolean.valueOf(service.isHabilitadaParaLiquidar(clase.intValue(), numeroOperacion.intValue(),
                    secuencia.intValue()));
        } catch (coop.bancocredicoop.xt.services.ServiceException e) {
            logger.error("Error al consultar en TESIN la orden de pago " + clase + "/" + numeroOperacion + "/" + secuencia, e);
            throw ExceptionFactory.createServiceException("Error al consultar la orden de pago en TESIN", e);
        }
    }

    /**
     * The client's accounts that TESIN holds enabled for foreign trade, with their accreditation
     * mode and their BCRA concepts.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List<CuentaExteriorDTO> obtenerCuentasDelExterior(String codigoCliente, Map parametros) throws Exception {
        // A failure to build the proxy surfaces as the BusinessException from getServiceTesin,
        // before any remote call.
        CuentaService service = (CuentaService) getServiceTesin(CuentaService.class);
        List<CuentaDto> cuentasTesin;
        try {
            cuentasTesin = service.getCuentasByCliente(codigoCliente);
        } catch (coop.bancocredicoop.xt.services.ServiceException e) {
            logger.error("Error al obtener de TESIN las cuentas del cliente " + codigoCliente, e);
            throw ExceptionFactory.createServiceException("Error al obtener las cuentas del exterior en TESIN", e);
        }
        List<CuentaExteriorDTO> cuentas = new ArrayList<CuentaExteriorDTO>();
        for (CuentaDto cuentaTesin : cuentasTesin) {
            // Accounts that isCuentaComExt does not flag are left out of the result.
            if (!cuentaTesin.isCuentaComExt()) {
                continue;
            }
            CuentaExteriorDTO cuenta = new CuentaExteriorDTO();
            cuenta.setIdCtaCrecer(cuentaTesin.getIdCtaCrecer());
            cuenta.setTipoCuenta(getTipoCuentaDesc(String.valueOf(cuentaTesin.getTipo())));
            // The number is padded to 7 digits and split before its last digit, and the branch is
            // padded to 3. E.g. branch 7 and number 12345 give '0012345' and then '007-001234/5'.
            String numero = StringUtils.leftPad(String.valueOf(cuentaTesin.getNumero()), 7, '0');
            cuenta.setNroCuenta(StringUtils.leftPad(String.valueOf(cuentaTesin.getCasa()), 3, '0') + "-"
                    + numero.substring(0, numero.length() - 1) + "/" + numero.substring(numero.length() - 1));
            cuenta.setAcredAutomaticaEnCuenta(cuentaTesin.getAcredAutomaticaEnCuenta());
            cuenta.setFechaCambioHabilitacion(cuentaTesin.getFechaCambioHabilitacion());
            cuenta.setIdconceptoExportacion(cuentaTesin.getIdConceptoExportacion());
            cuenta.setIdconceptoOpEspeciales(cuentaTesin.getIdConceptoOpEspeciales());
            // Each non-empty concept id costs one more remote call through obtenerConceptosBCRA,
            // which builds a new proxy each time. An empty id leaves the description unset.
            if (!StringUtils.isEmpty(cuentaTesin.getIdConceptoExportacion())) {
                cuenta.setConceptoExportacion((String) obtenerConceptosBCRA(cuentaTesin.getIdConceptoExportacion(),
                        parametros).get("descripcion"));
            }
            if (!StringUtils.isEmpty(cuentaTesin.getIdConceptoOpEspeciales())) {
                cuenta.setConceptoOpEspeciales((String) obtenerConceptosBCRA(cuentaTesin.getIdConceptoOpEspeciales(),
                        parametros).get("descripcion"));
            }
            cuenta.setIdCtaCrecerGastos(cuentaTesin.getIdCtaCrecerGastos());
            cuentas.add(cuenta);
        }
        return cuentas;
    }

    /**
     * The accounts of obtenerCuentasDelExterior in pesos (CC$ and CA$).
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List<CuentaExteriorDTO> obtenerCuentasDelExteriorEnPesos(String codigoCliente, Map parametros) throws Exception {
        // CollectionUtils.filter from commons-collections removes, in place, the elements its
        // predicate rejects. The predicate is a ComexEJBClosure2 built with this bean.
        List<CuentaExteriorDTO> cuentas = obtenerCuentasDelExterior(codigoCliente, parametros);
        org.apache.commons.collections.CollectionUtils.filter(cuentas, new ComexEJBClosure2(this));
        return cuentas;
    }

    /**
     * The BCRA concept as a map: "codigo" and "descripcion".
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Map<String, Object> obtenerConceptosBCRA(String codigoConcepto, Map parametros) throws Exception {
        ConceptoBcraService service = (ConceptoBcraService) getServiceTesin(ConceptoBcraService.class);
        // The code is stored before the remote call, but a failure throws, so callers never get a
        // map holding only the code.
        Map<String, Object> concepto = CollectionFactory.createMap();
        try {
            concepto.put("codigo", codigoConcepto);
            concepto.put("descripcion", service.getDescripcion(codigoConcepto));
        } catch (coop.bancocredicoop.xt.services.ServiceException e) {
            logger.error("Error al obtener de TESIN el concepto BCRA " + codigoConcepto, e);
            throw ExceptionFactory.createServiceException("Error al obtener el concepto BCRA en TESIN", e);
        }
        return concepto;
    }

    // Short description of an account type code, as the pages show it.
    private String getTipoCuentaDesc(String tipo) {
        // Compares the code text with four account-type constants and returns a short label. Any
        // other code is returned unchanged, so an unknown type is shown as its raw code.
        if (com.dorberio.cbank.domain.utils.PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE.equals(tipo)) {
            return "CC$";
        } else if (com.dorberio.cbank.domain.utils.PKConstants.TIPO_CUENTA_CAJA_AHORRO.equals(tipo)) {
            return "CA$";
        } else if (com.dorberio.cbank.domain.utils.PKConstants.TIPO_CUENTA_CAJA_AHORRO_US.equals(tipo)) {
            return "CAU$S";
        } else if (com.dorberio.cbank.domain.utils.PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US.equals(tipo)) {
            return "CCU$S";
        }
        return tipo;
    }

    /*
     * Obtener Proxy Tesin
     */
    private Object getServiceTesin(Class service) throws BusinessException {
        // Every failure, checked or not, is logged and rethrown as a BusinessException. The public
        // callers declare throws Exception, so it reaches their callers as is.
        try {
            return ProxyFactory.createProxy(service, TESIN_INVOCATION_HANDLER, false);
        } catch (Exception e) {
            logger.error("Se produjo un error al intentar conectar Servicio de Tesin", e);
            throw ExceptionFactory.createBusinessException("Error al instanciar el servicio de Tesin", e);
        }
    }

}
