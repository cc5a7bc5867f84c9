package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless service bean for adherents.
 */
@Stateless
@Remote({AdherenteService.class})
@RemoteBinding(jndiBinding="AdherenteServiceEJB/remote")
@Local({AdherenteServiceLocal.class})
@LocalBinding(jndiBinding="AdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdherenteEJB extends RegistroAuditoria implements AdherenteService, AdherenteServiceLocal
{
  private static String LOG_HEAD = "bcclbiservices - ";
  private static Logger logger = Logger.getLogger(AdherenteEJB.class);

  @EJB(mappedName="LoggerServiceEJB/local")
  private LoggerServiceLocal loggerEJB;

  @PersistenceContext(unitName="A0")
  private EntityManager manager;

  @Override
  public Boolean isEnabled(Adherente adherente)
    throws Exception
  {
    boolean isEnabled = false;
    try {
      EstadoAdherente estadoActual = adherente.getStatus();
      // Any status other than logical deletion counts as enabled. A null status or status type
      // throws, and the exception is logged and rethrown.
      if (!(estadoActual.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA)))
      {
        isEnabled = true;
      }
    } catch (Exception e) {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return new Boolean(isEnabled);
  }

  @Override
  public List<Map<String, Object>> getAdherentes(String idMainframe, String valorCampoRazonSocial, String numeroDocumento, String filial, Long tipoEstado)
    throws Exception
  {
    // The named query's text is extended with "and ..." clauses, so it must already end inside a
    // WHERE clause. ORDER BY and FETCH FIRST are appended last because they must follow every
    // filter.
    String query = "";
    List adherentes = new LinkedList();

    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    try {
      // The inner catch logs and rethrows, and the outer catch turns every Throwable into a normal
      // return, so callers never see an exception from this method despite the throws clause.
      try
      {
        NamedQuery nQuery = new NamedQuery(Adherente.class, "busqueda.adherente.razon.social");
        query = getQueryString(this.manager, nQuery);

        // quotes are doubled so the values cannot end the SQL string literal
        if (!("".equals(idMainframe))) {
          query = query + " and adh.ADH_ID_MAINFRAME = '" + String.valueOf(idMainframe).replace("'", "''") + "'";
        }

        if (!("".equals(numeroDocumento))) {
          query = query + " and adh.ADH_NRO_DOC = '" + String.valueOf(numeroDocumento).replace("'", "''") + "'";
        }
        if (!("".equals(valorCampoRazonSocial))) {
          query = query + " and adh.ADH_RAZON_SOCIAL like '%" + String.valueOf(valorCampoRazonSocial).replace("'", "''") + "%'";
        }
        // new Long throws NumberFormatException on non-numeric input. The catch-all below then
        // returns an empty list instead of reporting the bad branch code.
        if (!("".equals(filial))) {
          query = query + " and suc.SUCUR_BUSINESS_ID = " + new Long(filial);
        }
        if (tipoEstado != null) {
          query = query + " and tes.TE_BUSINESS_ID = " + tipoEstado;
        }
        query = query + " ORDER BY adh.adh_id_mainframe desc";

        // Results are capped at 100 rows after sorting by mainframe id descending, so only the
        // highest ids are returned.
        query = query + " FETCH FIRST 100 ROWS ONLY";

        BancaPreparedStatement bancaPreparedStatement = new BancaPreparedStatement(query);

        ResultSet rs = bancaPreparedStatement.executeQuery();
        while (rs.next()) {
          Map adherente = CollectionFactory.createMap();
          String fechaUltIngresoBI = rs.getTimestamp("ultimoIngresoBI") != null ? sdf.format(rs.getTimestamp("ultimoIngresoBI")) : "";

          String fechaUltIngresoBM = rs.getTimestamp("ultimoIngresoBM") != null ? sdf.format(rs.getTimestamp("ultimoIngresoBM")) : "";

          adherente.put("id", new Long(rs.getLong("id")));
          adherente.put("idMainframe", rs.getString("adhIDMF"));
          adherente.put("razon_social", rs.getString("razonSocial"));
          adherente.put("docCompleto", rs.getString("documento"));
          adherente.put("sucursal", rs.getString("sucursal"));
          adherente.put("status", rs.getString("estado"));
          adherente.put("statusPK", rs.getString("estadoPK"));
          // Marks the adherent for rehabilitation when its current status was created 45 or fewer
          // days before today, as measured by DateUtils.subtract. Example: a status created 30
          // days ago gives true, one created 60 days ago gives false.
          adherente.put("rehabilitacion", Boolean.valueOf(45L >= DateUtils.subtract(DateUtils.getToday(), rs.getTimestamp("estadoFechaCreacion"))));

          adherente.put("fechaUltimoIngBI", fechaUltIngresoBI);
          adherente.put("fechaUltimoIngBM", fechaUltIngresoBM);
          adherentes.add(adherente);
        }
        return adherentes;
      } catch (Exception e) {
        logger.error("", e);
        throw e;
      }
    }
    catch (Throwable e) {
      return adherentes;
    }
  }

  @Override
  public List<Map<String, Object>> getAdherentesConFechas(String idMainframe, String valorCampoRazonSocial, String numeroDocumento, String filial, Long tipoEstado, String ultIngresoBMDesde, String ultIngresoBMHasta)
    throws Exception
  {
    String query = "";
    List adherentes = new LinkedList();

    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    try {
      try
      {
        NamedQuery nQuery = new NamedQuery(Adherente.class, "busqueda.adherente.razon.social");
        query = getQueryString(this.manager, nQuery);

        // quotes are doubled so the values cannot end the SQL string literal
        if (!("".equals(idMainframe))) {
          query = query + " and adh.ADH_ID_MAINFRAME = '" + String.valueOf(idMainframe).replace("'", "''") + "'";
        }
        else {
          if (!("".equals(numeroDocumento))) {
            query = query + " and adh.ADH_NRO_DOC = '" + String.valueOf(numeroDocumento).replace("'", "''") + "'";
          }
          if (!("".equals(valorCampoRazonSocial))) {
            query = query + " and adh.ADH_RAZON_SOCIAL like '%" + String.valueOf(valorCampoRazonSocial).replace("'", "''") + "%'";
          }
          if (!("".equals(filial))) {
            query = query + " and suc.SUCUR_BUSINESS_ID = " + new Long(filial);
          }
          if (tipoEstado != null) {
            query = query + " and tes.TE_BUSINESS_ID = " + tipoEstado;
          }

          // The date range only applies when both bounds are given. The dates use dd/MM/yyyy, so
          // the upper bound is midnight at the start of that day, and logins later on that day
          // fall outside BETWEEN.
          if ((ultIngresoBMDesde != null) && (ultIngresoBMHasta != null)) {
            Date desde = sdf.parse(ultIngresoBMDesde.toString().trim());
            Date hasta = sdf.parse(ultIngresoBMHasta.toString().trim());
            Timestamp desdeT = new Timestamp(desde.getTime());
            Timestamp hastaT = new Timestamp(hasta.getTime());
            // Timestamp.toString yields yyyy-mm-dd hh:mm:ss.fffffffff. The database has to accept
            // that literal for the timestamp column.
            query = query + " and adh.adh_ultimo_ing_bm BETWEEN '" + desdeT + "'";
            query = query + " and '" + hastaT + "'";
          }

        }

        query = query + " ORDER BY adh.adh_id_mainframe desc";

        query = query + " FETCH FIRST 100 ROWS ONLY";

        BancaPreparedStatement bancaPreparedStatement = new BancaPreparedStatement(query);

        ResultSet rs = bancaPreparedStatement.executeQuery();
        while (rs.next()) {
          Map adherente = CollectionFactory.createMap();
          String fechaUltIngresoBI = rs.getTimestamp("ultimoIngresoBI") != null ? sdf.format(rs.getTimestamp("ultimoIngresoBI")) : "";

          String fechaUltIngresoBM = rs.getTimestamp("ultimoIngresoBM") != null ? sdf.format(rs.getTimestamp("ultimoIngresoBM")) : "";

          adherente.put("id", new Long(rs.getLong("id")));
          adherente.put("idMainframe", rs.getString("adhIDMF"));
          adherente.put("razon_social", rs.getString("razonSocial"));
          adherente.put("docCompleto", rs.getString("documento"));
          adherente.put("sucursal", rs.getString("sucursal"));
          adherente.put("status", rs.getString("estado"));
          adherente.put("statusPK", rs.getString("estadoPK"));
          adherente.put("rehabilitacion", Boolean.valueOf(45L >= DateUtils.subtract(DateUtils.getToday(), rs.getTimestamp("estadoFechaCreacion"))));

          adherente.put("fechaUltimoIngBI", fechaUltIngresoBI);
          adherente.put("fechaUltimoIngBM", fechaUltIngresoBM);
          adherentes.add(adherente);
        }
        return adherentes;
      } catch (Exception e) {
        logger.error("", e);
        throw e;
      }
    }
    catch (Throwable e) {
      return adherentes;
    }
  }

  @Override
  public List searchAdherentesSchedule(String mainframe_id, String razon_social, String documento, String filial, String region, String zona, String paquete, Map loggerMap)
    throws Exception
  {
    TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
    event.log("numero-adherente", mainframe_id);
    event.log("razon-social", razon_social);
    event.log("numero-documento", documento);
    event.log("sucursal", filial);
    event.log("region", region);
    event.log("zona", zona);
    event.log("paquete", paquete);
    // These marks are not used. The query flags below are built from literal 0/1 Integers, where 0
    // means the field was left empty.
    int emptyFieldMark = 0; int nonEmptyFieldMark = 1;

    List result = new LinkedList();
    String message = "";
    try
    {
      Map parameters = CollectionFactory.createMap();
      parameters.put("mainframe_id", mainframe_id);
      // The named query reads these marks so it can ignore an empty mainframe id or document. A
      // null argument throws NullPointerException here, before the query is run.
      parameters.put("mainframeIdMark", mainframe_id.equals("") ? new Integer(0) : new Integer(1));
      parameters.put("razon_social", razon_social);

      parameters.put("documento", documento);
      parameters.put("documentoMark", documento.equals("") ? new Integer(0) : new Integer(1));

      String query = ((Session)manager.getDelegate()).getNamedQuery("adherente.schedule.search.filter").getQueryString();

      StringBuffer queryString = new StringBuffer(query);

      // Each filter that is not "0" is appended as an HQL AND clause on a business key. Its value
      // must parse as a Long after trimming, otherwise NumberFormatException aborts the search.
      addQuery(filial, "adherente.sucursal.businessPK", queryString);
      addQuery(zona, "adherente.sucursal.zona.businessPK", queryString);
      addQuery(region, "adherente.sucursal.zona.region.businessPK", queryString);
      addQuery(paquete, "adherente.contract._package.id", queryString);

      ManualQuery manualQuery = new ManualQuery(Adherente.class, queryString.toString(), parameters);
      message = "Executing ManualQuery =" + manualQuery.getQuery() + "\nParameters =" + parameters.toString();

      List select = select(this.manager, manualQuery);
      AdherenteEJB.logger.info(LOG_HEAD + message + ".............[ OK ]\n");
      if ((select != null) && (!(select.isEmpty())))
      {
        Iterator iter = select.iterator();
        while (iter.hasNext()) {
          Adherente adherente = (Adherente)iter.next();
          result.add(adherente.toHashMap());
        }

        // Sorted in memory by idMainframe after the query, because the named query's own ordering
        // is not relied on.
        Collections.sort(result, new HashMapComparator("idMainframe"));
      }
    }
    catch (Exception e)
    {
      event.log("error", e.getMessage());
      AdherenteEJB.logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
      throw e;
    } finally {
      // The audit event is saved whether or not the search failed, so failures are recorded
      // together with their error message.
      event.save(this.manager);
    }

    return result;
  }

  private void addQuery(String field, String fieldPersistenceKey, StringBuffer queryString)
  {
    // "0" is the sentinel for "no filter". A null field throws NullPointerException in trim, and
    // the leading space in "AND" relies on the base query ending with whitespace.
    if (!("0".equals(field)))
      queryString.append("AND " + fieldPersistenceKey + " = ").append(Long.valueOf(field.trim())).append(" ");
  }

  @Override
  public Map getDatosAdherente(String adherente_id, Map loggerMap)
    throws Exception
  {
    Map result = null;
    try
    {
      Adherente adherente = (Adherente)retrieveByPK(this.manager, Adherente.class, new Long(adherente_id));

      result = CollectionFactory.createMap();
      result.put("adh_type", adherente.getAdherentType().getDescription());
      if (PKConstants.TIPO_ADHERENTE_EMPRESA.equals(adherente.getAdherentType().getBusinessPK()))
        result.put("adherente_es_empresa", Boolean.TRUE.toString());
      else {
        result.put("adherente_es_empresa", Boolean.FALSE.toString());
      }
      result.put("tipoDoc", adherente.getTipoDoc().getBusinessPK());
      result.put("nroDoc", adherente.getNroDoc());
      // "00" stands in for a missing document province so callers always get a value.
      result.put("provDoc", adherente.getProvDoc() != null ? adherente.getProvDoc().getBusinessPK() : "00");

      result.put("cuit", adherente.getCuit());

      result.put("idPersonaT24", adherente.getIdPersonaT24());

      result.put("idMainframe", adherente.getIdMainframe());
      result.put("razon_social", adherente.getRazonSocial());
      result.put("name", adherente.getRazonSocial());

      result.put("direccion", adherente.getDomicilio().getCalle() + " Nro: " + adherente.getDomicilio().getNumero() + " Piso: " + adherente.getDomicilio().getPiso() + " Dpto: " + adherente.getDomicilio().getDepartamento());

      result.put("telefono", adherente.getDomicilio().getTelefono());
      result.put("codigo_provincia", adherente.getDomicilio().getProvincia().getBusinessPK());
      result.put("provincia", adherente.getDomicilio().getProvincia().getDescription());
      result.put("localidad", adherente.getDomicilio().getLocalidad());
      result.put("cp", adherente.getDomicilio().getCodigoPostal());
      result.put("sucursal", adherente.getSucursal().getDescription());
      result.put("codSucursal", adherente.getSucursal().getCode());
      result.put("mail", adherente.getMail());
      result.put("limite_certificado", adherente.getMaxCertifiablePcs() != null ? adherente.getMaxCertifiablePcs().toString() : "");
      result.put("paquete", adherente.getContract().get_package().getName());
      result.put("packageId", adherente.getContract().getPackage().getId());
      // Uses a 12-hour clock with an AM/PM marker. Example: 14:05 on 3 March 2020 prints as
      // "03/03/2020 - 02:05 PM".
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - hh:mm aaa");
      if (adherente.getFechaUltimoIngreso() != null)
        result.put("last_login_date", sdf.format(adherente.getFechaUltimoIngreso()));
      else {
        result.put("last_login_date", "");
      }
      result.put("fechaUltimoIngBM", adherente.getFechaUltimoIngresoBM() == null ? "" : sdf.format(adherente.getFechaUltimoIngresoBM()));

      // A delete date is shown only for adherents in logical-deletion status. It is the date that
      // status was created.
      if (adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
        result.put("delete_date", sdf.format(adherente.getStatus().getFechaCreacion()));
      else {
        result.put("delete_date", "");
      }
      if (adherente.getCreationDate() != null)
        result.put("creation_date", sdf.format(adherente.getCreationDate()));
      else {
        result.put("creation_date", "");
      }
    }
    catch (Exception e)
    {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return result;
  }

  @Override
  public Map getDatosContrato(String adherente_id, Map loggerMap)
    throws Exception
  {
    Map result = null;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    try {
      Adherente adherente = (Adherente)retrieveByPK(this.manager, Adherente.class, new Long(adherente_id));
      Contract contrato = adherente.getContract();
      result = CollectionFactory.createMap();
      // The contract stores only the adhesion type's business key, so the Adhesion entity is
      // looked up to get its description.
      Adhesion adhesion = (Adhesion)retrieveByBusinessPK(this.manager, Adhesion.class, contrato.getAdhesionType());
      result.put("tipo_adhesion", adhesion.getDescription());
      result.put("adhesion_costo", NumberFormaterCBK.format(contrato.getAdhesionPrice()));
      result.put("adhesion_bonificacion", NumberFormaterCBK.format(contrato.getBonusAdhesion()));
      result.put("vendedor", contrato.getSalesman());
      // Campaign keys are only present when the contract has a promotion. Callers must treat
      // "campania*" as optional.
      if (contrato.getPromotion() != null) {
        result.put("campania", contrato.getPromotion().getPromotion().getDescription());
        result.put("campania_vigencia", sdf.format(contrato.getPromotion().getExpirationDate()));
        result.put("campania_bonificacion", NumberFormaterCBK.format(contrato.getPromotion().getBonusPercentage()));
      }

      result.put("precio_paquete", NumberFormaterCBK.format(contrato.getPrice()));
      result.put("porcentaje_paquete", NumberFormaterCBK.format(contrato.get_package().getBonusPackage()));
      if (contrato.getBonusExpirationDate() != null)
        result.put("contrato_vto_bonif_date", sdf.format(contrato.getBonusExpirationDate()));
      else
        result.put("contrato_vto_bonif_date", "");
    }
    catch (Exception e)
    {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return result;
  }

  @Override
  public List getComponentesContratadosYNoContratados(String adherente_id, Map loggerMap)
    throws Exception
  {
    List result = null;
    try {
      Adherente adherente = (Adherente)retrieveByPK(this.manager, Adherente.class, Long.decode(adherente_id));
      result = new LinkedList();

      Contract contrato = adherente.getContract();
      com.dorberio.cbank.domain.component.Package paquete = contrato.get_package();

      Iterator iter = paquete.getPackageComponents().iterator();
      while (iter.hasNext()) {
        PackageComponent pkgCmp = (PackageComponent)iter.next();
        Map h = CollectionFactory.createMap();
        h.put("name", pkgCmp.getComponent().getName());

        // Components the contract holds report the contract's price, option flag and limits. The
        // others fall back to the package defaults and carry no limite_ keys.
        ContractComponent contractCmp = contrato.getContractComponent(pkgCmp.getId());
        if (contractCmp != null) {
          h.put("price", contractCmp.getPrice().toString());
          h.put("optional", contractCmp.getOptional().toString());

          h.put("contratado", "true");

          Iterator iterator = contractCmp.getMaxAuthorizedLimits().iterator();
          while (iterator.hasNext()) {
            Limit limite = (Limit)iterator.next();
            // One key per currency code. If two limits share a currency, the later one overwrites
            // the earlier.
            h.put("limite_" + limite.getCurrency().getCode(), limite.getAmount().toString());
          }

        }
        else
        {
          h.put("price", pkgCmp.getPrice().toString());
          h.put("optional", pkgCmp.getOptional().toString());

          h.put("contratado", "false");
        }

        result.add(h);
      }

      Collections.sort(result, new HashMapComparator("name"));
    }
    catch (Exception e)
    {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return result;
  }

  @Override
  public List getComponentesContratados(String adherente_id, Map loggerMap)
    throws Exception
  {
    List result = new LinkedList();
    try {
      Adherente adherente = (Adherente)retrieveByPK(this.manager, Adherente.class, Long.decode(adherente_id));

      Iterator iter = adherente.getContract().getContractComponents().iterator();
      while (iter.hasNext()) {
        ContractComponent componente = (ContractComponent)iter.next();
        Map h = CollectionFactory.createMap();
        h.put("name", componente.getPackageComponent().getComponent().getName());
        h.put("price", componente.getPrice().toString());
        h.put("optional", componente.getOptional().toString());

        List limites = new LinkedList();
        String limit = "";
        Iterator iterator = componente.getMaxAuthorizedLimits().iterator();
        while (iterator.hasNext()) {
          Limit limite = (Limit)iterator.next();
          // Each entry is built as "<currencyPK>_<symbol>: <amount>" so that sorting orders the
          // entries by currency business key. The part after the first underscore is kept for
          // display.
          limites.add(new StringBuilder().append(new StringBuilder().append(limite.getCurrency().getBusinessPK().toString()).append("_").append(limite.getCurrency().getSymbol()).toString()).append(": ").append(NumberFormaterCBK.format(limite.getAmount())).toString());
        }

        Collections.sort(limites);

        if (!(limites.isEmpty())) {
          iterator = limites.iterator();
          while (iterator.hasNext()) {
            String limiteKey = (String)iterator.next();
            String[] limiteArray = limiteKey.split("_");
            // Taking element [1] drops anything after a second underscore. Example: "1_$:
            // 1.000,00" contributes "$: 1.000,00, ".
            limit = limit + limiteArray[1] + ", ";
          }

        }

        String resultadoLimit = "";
        if (!(limit.equals(""))) {
          // Strips the trailing ", " left by the loop. With no limits the value stays "".
          resultadoLimit = limit.substring(0, limit.length() - 2);
        }
        h.put("limite", resultadoLimit);

        result.add(h);
      }

      Collections.sort(result, new HashMapComparator("name"));
    }
    catch (Exception e)
    {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return result;
  }

  @Override
  public List getCuentasDebito(String adherente_id, Map loggerMap)
    throws Exception
  {
    List result = new LinkedList();
    try {
      Adherente adherente = (Adherente)retrieveByPK(this.manager, Adherente.class, Long.decode(adherente_id));

      Set cuentas = adherente.obtainLinkedAccounts();
      if (cuentas != null) {
        Iterator iter = cuentas.iterator();
        while (iter.hasNext()) {
          Account cuenta = (Account)iter.next();

          // Linked accounts without a priority order are left out of the debit list.
          if (cuenta.getPriorityOrder() != null) {
            Map h = CollectionFactory.createMap();
            h.put("orden_", cuenta.getPriorityOrder().toString());

            h.put("accountNumber", cuenta.getShortDescription() + " " + cuenta.getNumeroCuenta());

            result.add(h);
          }
        }
      }

      // orden_ holds the order as a string. If HashMapComparator compares the values as text, "10"
      // sorts before "2".
      Collections.sort(result, new HashMapComparator("orden_"));
    }
    catch (Exception e)
    {
      logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
      throw e;
    }
    return result;
  }
}
