package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NonPrintableOperationException;
import com.dorberio.cbank.web.utils.AccountUtils;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionDTO;
import coop.bancocredicoop.banca.service.ejb.cobranzas.impl.CobranzasService;
import coop.bancocredicoop.banca.service.ejb.cobranzas.impl.CobranzasServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding="OperacionServiceEJB/remote")
@LocalBinding(jndiBinding="OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService,OperacionServiceLocal {
    static LoggerBI logger =  LoggerBI.getLogger(OperacionEJB.class);

    @PersistenceContext(unitName="A0")
    private EntityManager manager;


	
	/**
	 * Builds the printable-receipt model for one operation: a map holding "generalData" (header
	 * values chosen by operation type) and "data" (one map per TEF, holding only the field names
	 * collected in fieldsNamesList plus "state"). Any failure inside, including an unrecognised
	 * operation type, surfaces to the caller as a bare new Exception() with no message or cause;
	 * the detail is only logged.
	 */
	private Map buildGeneralDataModel(Operacion oper, boolean checkTefState) throws Exception {
		String mensaje = new String();
		String metodo = "OperacionEJB.buildGeneralDataModel";
		// Set to true on both the normal return and the catch path before leaving the try, so the
		// finally block's "session not closed" log only runs when neither of those assignments was
		// reached.
		boolean errorFinTransaccion = false;
		
		try {
            // Dereferences getTipoOperacion() before anything else, so an operation with no type
            // fails here and is rethrown as the generic Exception.
            mensaje = "La operacion id=" + oper.getId() + " es del Tipo \"" + oper.getTipoOperacion().getDescripcion() + "\"";
            logger.info(mensaje);
            
            // The creation date of the last state is what most branches print as "fecha". A null
            // result from the lookup makes the later getFechaCreacion() calls throw.
            EstadoOperacion ultimoEstado = (EstadoOperacion) retrieveByPK(manager, EstadoOperacion.class, oper.getUltimoEstadoId());

            Map generalData = CollectionFactory.createMap();
            // A Set, so the repeated adds below (codSeguridad, cuota, fechaVto,
            // tipoOperacionMonex, amount, targetBeneficiary, cantPeriodo) have no effect. Each
            // name is read from every TEF by getTefFields.
            Set fieldsNamesList = CollectionFactory.createSet();

            // Written for every operation type before branching. Example: a payment date of 5
            // March 2024 is stored as "05/03/2024".
            generalData.put("paymentDate", DateUtils.getDateTimeFormat(oper.getPaymentDate(), "dd/MM/yyyy"));
            // The type checks run in order and the first match wins. A type that matches none of
            // them and is not TIPO_OPER_TRANSFERENCIA_PAGO_HABERES reaches the throw near the end.
            if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_SERVICIOS)) {
                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGO_SERVICIO);
                this.loadSourceAccountDataOn(generalData, oper);
                generalData.put("fecha", DateUtils.getDateTimeFormat(ultimoEstado.getFechaCreacion(), "dd/MM/yyyy - HH:mm:ss"));
                fieldsNamesList.add("newAmount");
                fieldsNamesList.add("shortCode");
                fieldsNamesList.add("name");
                fieldsNamesList.add("note");
                fieldsNamesList.add("identificador");
                fieldsNamesList.add("codSeguridad");
                fieldsNamesList.add("cuota");
                fieldsNamesList.add("fechaVto");
                fieldsNamesList.add("codSeguridad");
                fieldsNamesList.add("cuota");
                fieldsNamesList.add("fechaVto");
            } else {
                // This group shares the source-account header and the base transfer fields. The
                // nested checks below only add the receipt type and the target-side fields.
                if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES) 
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA)
                 || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {

                    // A new SimpleDateFormat is created on each call because that class is not
                    // thread-safe, and a stateless bean may serve calls concurrently.
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                    generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                    DateFormat dateFormatBusinessDate = new SimpleDateFormat("dd/MM/yyyy");
                    // getFechaNegocio() must be non-null here, otherwise format() throws.
                    generalData.put("businessDate", dateFormatBusinessDate.format(oper.getFechaNegocio()));
                    generalData.put("sourceAccountId", oper.getSourceAccount().getId());
                    generalData.put("sourceAccountNumberWithFormat", oper.getSourceAccount().getNumeroCuenta());
                    generalData.put("sourceAccountShortDescription", oper.getSourceAccount().getShortDescription());
                    generalData.put("sourceAccountCurrencySymbol", oper.getSourceAccount().getCurrency().getSymbol());
                    
                    fieldsNamesList.add("amount");
                    fieldsNamesList.add("targetBeneficiary");
                    fieldsNamesList.add("observation");
                    fieldsNamesList.add("transferConceptCode");
                    fieldsNamesList.add("transferConceptObservation");
                    fieldsNamesList.add("activationDate");
                    fieldsNamesList.add("mail");

                    if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)
                     || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES)) {
                        generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_TRANSFERENCIA_TERCEROS);
                        fieldsNamesList.add("targetAccountNumberWithFormat");
                        fieldsNamesList.add("targetAccountTypeBusinesPK");
                        fieldsNamesList.add("targetAccountShortDescription");
                    } else {
                        // The third condition repeats the second, so only two type keys lead to
                        // this branch. TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS matches
                        // none of the inner checks, so it gets no "tipoComprobante" and no target
                        // fields.
                        if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS) 
                         || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS) 
                         || oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {
                            generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS);
                            fieldsNamesList.add("targetAccountCbu");
                        } else {
                            if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA)) {
                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA);
                                fieldsNamesList.add("documentTypeShortDescription");
                                fieldsNamesList.add("documentNumber");
                                fieldsNamesList.add("paymentSucursalBusinessPK");
                                fieldsNamesList.add("paymentSucursalShortDescription");
                           } else {
                               if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
                                   generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE);
                                   fieldsNamesList.add("targetAccountCbu");
                                   fieldsNamesList.add("denominacion");
                               }
                           }
                        }
                    }
                } else {
                    // The debit account is read through its raw bank, branch and number parts
                    // rather than a formatted number, so the receipt layout can compose them.
                    if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO)) {
                        generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PLAZO_FIJO);
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                        generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                        Account cuentaDebito = oper.getSourceAccount();
                        generalData.put("sourceAccountId", cuentaDebito.getId());
                        generalData.put("sourceAccountBank", cuentaDebito.getBank());
                        generalData.put("sourceAccountSucursal", cuentaDebito.getSucursal());
                        generalData.put("sourceAccountNumber", cuentaDebito.getNumber());
                        generalData.put("sourceAccountCurrencySymbol", cuentaDebito.getCurrency().getSymbol());
                        generalData.put("sourceAccountShortDescription", cuentaDebito.getShortDescription());
                        fieldsNamesList.add("amount");
                        fieldsNamesList.add("period");
                        fieldsNamesList.add("instrucction");
                        fieldsNamesList.add("interes");
                        fieldsNamesList.add("tem");
                        fieldsNamesList.add("tna");
                        fieldsNamesList.add("reembolso");
                        fieldsNamesList.add("ganancias");
                        fieldsNamesList.add("sellos");
                        fieldsNamesList.add("nroCertificadoPlazoFijo");
                        fieldsNamesList.add("fechaDeConstitucion");
                        fieldsNamesList.add("fechaDeVencimiento");
                    } else {
                        if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_COMPRA_VENTA_MONEX)) {
                            generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_MONEX);
                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                            generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                            // A MONEX receipt shows the adherent's name and document, so a missing
                            // adherent record makes this branch fail.
                            Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, oper.getAdherenteId());
                            generalData.put("razon_social", adherente.getRazonSocial());
                            generalData.put("tipoDoc", adherente.getTipoDoc().getDescription());
                            generalData.put("nroDocAdherente", adherente.getNroDoc());
                            generalData.put("amount", oper.getImporteTotal());
                            
                            // Only the first TEF is read to find the currency. "monedaOperacion"
                            // must parse as a Long business key, or Long.valueOf throws
                            // NumberFormatException. With no TEFs, "moneda" is left unset.
                            Iterator tefs = oper.getTefs().iterator();
                            if (tefs.hasNext()) {
                                Tef tef = (Tef) tefs.next();
                                Long monedaId = Long.valueOf(this.getTefField(tef, "monedaOperacion"));
                                Currency currency = (Currency) retrieveByBusinessPK(manager, Currency.class, monedaId);
                                generalData.put("moneda", currency.getSymbol());
                            }
                            
                            fieldsNamesList.add("descMonedaOperacion");
                            fieldsNamesList.add("tipoOperacionMonex");
                            fieldsNamesList.add("nroBoleto");
                            fieldsNamesList.add("cotizacion");
                            fieldsNamesList.add("importePesos");
                            fieldsNamesList.add("declaracionJuradaItem1");
                            fieldsNamesList.add("declaracionJuradaItem2");
                            fieldsNamesList.add("tipoOperacionMonex");
                            fieldsNamesList.add("actividad");
                            
                            fieldsNamesList.add("sourceAccountId");
                            fieldsNamesList.add("sourceAccountBank");
                            fieldsNamesList.add("sourceAccountSucursal");
                            fieldsNamesList.add("sourceAccountNumber");
                            fieldsNamesList.add("sourceAccountCurrencySymbol");
                            fieldsNamesList.add("sourceAccountShortDescription");
                            
                            fieldsNamesList.add("targetAccountId");
                            fieldsNamesList.add("targetAccountBank");
                            fieldsNamesList.add("targetAccountSucursal");
                            fieldsNamesList.add("targetAccountNumber");
                            fieldsNamesList.add("targetAccountCurrencySymbol");
                            fieldsNamesList.add("targetAccountShortDescription");
                            
                            fieldsNamesList.add("monexDescription");
                            fieldsNamesList.add("monexMoneyMarket");
                            fieldsNamesList.add("amount");
                            
                            fieldsNamesList.add("COC");
                            fieldsNamesList.add("estadoSolicitud");
                            fieldsNamesList.add("fechaSolicitud");
                            fieldsNamesList.add("fechaEmisionCOC");
                            
                            fieldsNamesList.add("resultadoSolicitudAFIP");
                        } else {
                            if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOL_PRESTAMO_ONLINE)) {
                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_SOLICITUD_ON_LINE);
                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                generalData.put("sourceAccountBank", oper.getSourceAccount().getBank());
                                generalData.put("sourceAccountSucursal", oper.getSourceAccount().getSucursal());
                                generalData.put("sourceAccountNumber", oper.getSourceAccount().getNumber());
                                generalData.put("sourceAccountCurrencySymbol", oper.getSourceAccount().getCurrency().getSymbol());
                                generalData.put("sourceAccountDescription", oper.getSourceAccount().getDescription());
                                generalData.put("sourceAccountShortDescription", oper.getSourceAccount().getShortDescription());
                                fieldsNamesList.add("sourceAccountId");
                                fieldsNamesList.add("amount");
                                fieldsNamesList.add("cantCuotas");
                                fieldsNamesList.add("impCuota");
                                fieldsNamesList.add("tna");
                                fieldsNamesList.add("tea");
                                fieldsNamesList.add("cft");
                                fieldsNamesList.add("tipoTasa");
                            } else {
                                if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_FACTURAS)) {
                                    generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGO_FACTURAS);
                                    generalData.put("fecha", DateUtils.getDateTimeFormat(ultimoEstado.getFechaCreacion(), "dd/MM/yyyy - HH:mm:ss"));
                                    
                                    // Invoice payments take their detail from the collections
                                    // service by banking id. The returned DTO is placed in the map
                                    // as is, and only one per-TEF field is requested.
                                    CobranzasServiceLocal cobranzasService = (CobranzasServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CobranzasService.class);
                                    OperacionDTO operacion = cobranzasService.findOperacionByBancaId(oper.getId());
                                    generalData.put("operacionCobranzas", operacion);
                                    
                                    fieldsNamesList.add("sourceAccountCurrencySymbol");

                                    this.loadSourceAccountDataOn(generalData, oper);

                                } else {
                                    if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_FONDO_DESEMPLEO_A_CTAS_DEL_BANCO)) {
                                        generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGO_FONDO_DESEMPLEO);
                                        Adherente adherente = (Adherente)retrieveByPK(manager, Adherente.class, oper.getAdherenteId());
                                        // The NamedQuery is built and given parameters, but get()
                                        // receives only the class and the map, so the query object
                                        // itself is never passed on.
                                        NamedQuery query = new NamedQuery(Sucursal.class, "sucursal.find.by.code");
                                        Map parameters = CollectionFactory.createMap();
                                        parameters.put("code", oper.getSourceAccount().getSucursal());
                                        query.setParameters(parameters);
                                        Sucursal sucursal = (Sucursal)get(manager, Sucursal.class, parameters);
                                        // The branch's province comes from the Sucursal found by
                                        // the source account's branch code. A missing branch or
                                        // province makes getProvinciaId()/getDescription() throw.
                                        Province province = (Province)retrieveByPK(manager, Province.class, sucursal.getProvinciaId());
                                        
                                        generalData.put("provinceSucursal", province.getDescription());
                                        // Assumes the adherent has a domicile with a province. The
                                        // address is street and number joined with one space, for
                                        // example "Mitre 123".
                                        generalData.put("adherentAddress", adherente.getDomicilio().getCalle() + " " + adherente.getDomicilio().getNumero());
                                        generalData.put("adherentLocalidad", adherente.getDomicilio().getLocalidad());
                                        generalData.put("adherentCp", adherente.getDomicilio().getCodigoPostal());
                                        generalData.put("adherentProvince", adherente.getDomicilio().getProvincia().getDescription());
                                        generalData.put("adherentName", adherente.getRazonSocial());
                                        generalData.put("sourceAccountSucursal", oper.getSourceAccount().getSucursal());
                                        
                                        fieldsNamesList.add("targetBeneficiary");
                                        fieldsNamesList.add("sourceAccountDescription");
                                        fieldsNamesList.add("sourceAccountBank");
                                        fieldsNamesList.add("sourceAccountSucursal");
                                        fieldsNamesList.add("amount");
                                        fieldsNamesList.add("paymentDate");
                                        fieldsNamesList.add("targetAccountNumberWithFormat");
                                        fieldsNamesList.add("targetBeneficiary");
                                        fieldsNamesList.add("docType");
                                        fieldsNamesList.add("docNumber");
                                        fieldsNamesList.add("docEmiter");
                                        fieldsNamesList.add("address");
                                        fieldsNamesList.add("postalCode");
                                        fieldsNamesList.add("localidad");
                                        fieldsNamesList.add("provincia");
                                        fieldsNamesList.add("mesAporte");
                                        fieldsNamesList.add("anioAporte");
                                        fieldsNamesList.add("nroIERIC");
                                    } else {
                                        if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO)) {
                                            generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGO_CUOTA_PRESTAMO);
                                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                            // For this type "fecha" is the moment the receipt is
                                            // built, not the state date. The state creation date
                                            // goes to "fechaPago" as a date only.
                                            generalData.put("fecha", dateFormat.format(DateUtils.getToday()));
                                            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                            generalData.put("fechaPago", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                            fieldsNamesList.add("nroOperacionCAI");
                                            fieldsNamesList.add("nroVencimiento");
                                            
                                            Account cuentaOrigen = oper.getSourceAccount();
                                            
                                            // Although the account comes from getSourceAccount(),
                                            // the result is stored under the target key. For
                                            // example, short description "CA" with formatted
                                            // number X gives "CA X".
                                            String targetAccountNumberWithFormat = cuentaOrigen.getShortDescription() + " " +
                                                                  AccountUtils.formatAccountNumber(cuentaOrigen.getBank(), cuentaOrigen.getSucursal(), cuentaOrigen.getNumber());
                                            generalData.put("moneda", cuentaOrigen.getCurrency().getSymbol());
                                            generalData.put("targetAccountNumberWithFormat", targetAccountNumberWithFormat);
                                            
                                        } else {
                                            // Most of this variant's data comes per TEF; the
                                            // header adds only the date, the receipt type and the
                                            // source currency, plus whatever
                                            // loadSourceAccountDataOn loads.
                                            if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO_T24)) {
                                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_CONSITUCION_PLAZO_FIJO);
                                                generalData.put("sourceAccountCurrencySymbol", oper.getSourceAccount().getCurrency().getSymbol());
                                                fieldsNamesList.add("period");
                                                fieldsNamesList.add("amount");
                                                fieldsNamesList.add("fechaDeConstitucion");
                                                fieldsNamesList.add("circular");
                                                fieldsNamesList.add("descripcionCircular");
                                                fieldsNamesList.add("montoAjustado");
                                                fieldsNamesList.add("instruccion");
                                                fieldsNamesList.add("renueva");
                                                fieldsNamesList.add("capitalizaIntereses");
                                                fieldsNamesList.add("reembolso");
                                                fieldsNamesList.add("plazoRenovacion");
                                                fieldsNamesList.add("cantidadRenovaciones");
                                                fieldsNamesList.add("interes");
                                                fieldsNamesList.add("tem");
                                                fieldsNamesList.add("tna");
                                                fieldsNamesList.add("fechaDeVencimiento");
                                                fieldsNamesList.add("impuestos");
                                                fieldsNamesList.add("descripcionImpuestos");
                                                fieldsNamesList.add("alicuotaImpuestos");
                                                fieldsNamesList.add("nroCertificadoPlazoFijo");
                                                fieldsNamesList.add("titulares");
                                                fieldsNamesList.add("tieneGarantia");
                                                fieldsNamesList.add("cantPeriodo");
                                                fieldsNamesList.add("tasa");
                                                fieldsNamesList.add("nombreTasa");
                                                fieldsNamesList.add("cantPeriodo");
                                                
                                                this.loadSourceAccountDataOn(generalData, oper);
                                             
                                            } else {
                                                if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PAGO_VEP)) {
                                                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                    generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                    generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGAR_VEP);

                                                    this.loadSourceAccountDataOn(generalData, oper);
                                                    
                                                    fieldsNamesList.add("cuitContribuyente");
                                                    fieldsNamesList.add("concepto");
                                                    fieldsNamesList.add("subConcepto");
                                                    fieldsNamesList.add("descripcion");
                                                    fieldsNamesList.add("nroVep");
                                                    fieldsNamesList.add("codigoSeguridad");
                                                    fieldsNamesList.add("periodoFiscal");
                                                } else {
                                                    if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO)) {
                                                        generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_TARJETA_PRECARGADA_DEPOSITO);
                                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                        generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                        this.loadSourceAccountDataOn(generalData, oper);
                                                        
                                                        fieldsNamesList.add("targetBeneficiary");
                                                        fieldsNamesList.add("nroTarjeta");
                                                        fieldsNamesList.add("observation");
                                                        fieldsNamesList.add("amount");
                                                    } else {
                                                        if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO)) {
                                                            generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_SOL_LIQUIDACION_PAGO);
                                                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                            generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                            this.loadSourceAccountDataOn(generalData, oper);
                                                            
                                                            fieldsNamesList.add("numeroOrdenPago");
                                                            fieldsNamesList.add("monedaOrdenPago");
                                                            fieldsNamesList.add("importeOrden");
                                                            fieldsNamesList.add("concepto");
                                                            fieldsNamesList.add("descripcionConcepto");
                                                            fieldsNamesList.add("importeFinan");
                                                            fieldsNamesList.add("importePrefin");
                                                            fieldsNamesList.add("importeAcredCta");
                                                            fieldsNamesList.add("instancia");
                                                            fieldsNamesList.add("nombreGenericoArchivos");
                                                            fieldsNamesList.add("amount");
                                                        } else {
                                                            if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_ADHESION_CARGA_CREDITO)) {
                                                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_ADHESION_CARGA_CREDITO);
                                                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                                this.loadSourceAccountDataOn(generalData, oper);
                                                                
                                                                fieldsNamesList.add("nombreEmpresa");
                                                                fieldsNamesList.add("nroIdentificador");
                                                                fieldsNamesList.add("anotacionPersonal");
                                                                fieldsNamesList.add("referenciaLink");
                                                                fieldsNamesList.add("amount");
                                                                fieldsNamesList.add("importeReal");
                                                            } else if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_COMPRA_CHEQUES_CUSTODIA)) {
                                                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_COMPRA_CHEQUES_CUSTODIA);
                                                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                                // The receipt shows how many TEFs the operation
                                                                // holds. Since non-printable TEFs are skipped later,
                                                                // this count can exceed the number of rows in
                                                                // "data".
                                                                generalData.put("cantTef", oper.getTefs().size());
                                                                this.loadSourceAccountDataOn(generalData, oper);
                                                                
                                                                fieldsNamesList.add("banco");
                                                                fieldsNamesList.add("sucursal");
                                                                fieldsNamesList.add("cuenta");
                                                                fieldsNamesList.add("nroCheque");
                                                                fieldsNamesList.add("fecha");
                                                                fieldsNamesList.add("amount");
                                                                fieldsNamesList.add("tasa");

                                                                // Overrides the caller's flag for cheque purchases,
                                                                // so each TEF is checked with canPrintTEF and
                                                                // unprintable ones are left off the receipt.
                                                                checkTefState = true;
                                                            } else if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_COMBINADO_FAMILIAR)) {
                                                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_SOLICITUD_SEGURO_COMBINADO_FAMILIAR);
                                                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                                generalData.put("cantTef", oper.getTefs().size());
                                                                this.loadSourceAccountDataOn(generalData, oper);
                                                                
                                                                // dateFormat includes the time, so "vigencia" is
                                                                // printed with hours, minutes and seconds, like the
                                                                // other date-time fields.
                                                                generalData.put("vigencia", dateFormat.format(oper.getFechaNegocio()));
                                                                // Exposes the business key of the last state so the
                                                                // receipt can vary with how far the request got.
                                                                generalData.put("ultimoEstado", ultimoEstado.getTipoEstado().getBusinessPK());
                                                                fieldsNamesList.add("sumaAsegurada");
                                                                fieldsNamesList.add("vigenciaDesde");
                                                                fieldsNamesList.add("costoMensual");
                                                                fieldsNamesList.add("amount");
                                                            } else if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_ADMINISTRACION_MSD)) {
                                                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_AFECTACION_DESPACHO);
                                                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                                                this.loadSourceAccountDataOn(generalData, oper);
                                                                
                                                                fieldsNamesList.add("cantidad");
                                                                fieldsNamesList.add("estado");
                                                                fieldsNamesList.add("saldo");
                                                                fieldsNamesList.add("msdId");
                                                                fieldsNamesList.add("nroOperacion");
                                                            } else if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PUNTO_EFECTIVO)) {
                            generalData.put("tipoComprobante",
                                    Constants.TIPO_COMPROBANTE_PUNTO_EFECTIVO);
                            DateFormat dateFormat = new SimpleDateFormat(
                                    "dd/MM/yyyy - HH:mm:ss");
                            generalData.put("fecha", dateFormat
                                    .format(ultimoEstado.getFechaCreacion()));
                            this.loadSourceAccountDataOn(generalData, oper);

                            fieldsNamesList.add("tipoDocumento");
                            fieldsNamesList.add("nroDocumento");
                            fieldsNamesList.add("importeADebitar");
                            fieldsNamesList.add("anotacionPersonal");
                            fieldsNamesList.add("correoElectronico");
                            fieldsNamesList.add("tipoCuenta");
                            fieldsNamesList.add("nroCuenta");
                            fieldsNamesList.add("fechaVencimiento");
                            fieldsNamesList.add("pin");
                        } else if (oper
                                .getTipoOperacion()
                                .getBusinessPK()
                                .equals(
                                        PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA)) {
                            generalData.put("tipoComprobante",
                                    Constants.TIPO_COMPROBANTE_PAGO_MERCADERIA_EMBARCADA);
                            DateFormat dateFormat = new SimpleDateFormat(
                                    "dd/MM/yyyy - HH:mm:ss");
                            generalData.put("fecha", dateFormat
                                    .format(ultimoEstado.getFechaCreacion()));
                            this.loadSourceAccountDataOn(generalData, oper);
                            fieldsNamesList.add("cantidad");
                            fieldsNamesList.add("estado");
                            fieldsNamesList.add("bpmResult");
                            fieldsNamesList.add("montoTransferir");
                            fieldsNamesList.add("pmeId");
                        } else if (oper
                                .getTipoOperacion()
                                .getBusinessPK()
                                .equals(
                                        PKConstants.TIPO_OPER_SEGUIM_ANTICIPO_PREFINANCIACION)) {
                            generalData.put("tipoComprobante",
                                    Constants.TIPO_COMPROBANTE_SEGUIMIENTO_ANTICIPO_PREFINANCIACION);
                            DateFormat dateFormat = new SimpleDateFormat(
                                    "dd/MM/yyyy - HH:mm:ss");
                            generalData.put("fecha", dateFormat
                                    .format(ultimoEstado.getFechaCreacion()));
                            this.loadSourceAccountDataOn(generalData, oper);
                            fieldsNamesList.add("cantidad");
                            fieldsNamesList.add("estado");
                            fieldsNamesList.add("bpmResult");
                            fieldsNamesList.add("importeReal");
                            fieldsNamesList.add("nroOperacionSAP");
                            fieldsNamesList.add("sappID");

		} 
		else if (oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES)){
			// This branch sets no "fecha" and loads no source-account data, unlike its neighbours.
			generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_SOLICITUD_EMISION_CHEQUES);
			fieldsNamesList.add("firmante1");
			fieldsNamesList.add("firmante2");
			fieldsNamesList.add("firmante3");
			fieldsNamesList.add("nroLote");
			fieldsNamesList.add("itemCantidad");
                            } else {
                                // Anything that reaches this point and is not a salary payment is
                                // non-printable. The exception is caught below and rethrown as the
                                // generic Exception.
                                if (!oper.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES)) {
                                    throw new Exception("Operation id=" + oper.getId() + ", No printable operation.");
                                }

                                generalData.put("tipoComprobante", Constants.TIPO_COMPROBANTE_PAGO_HABERES_BANCO);
                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                generalData.put("fecha", dateFormat.format(ultimoEstado.getFechaCreacion()));
                                fieldsNamesList.add("amount");
                                fieldsNamesList.add("observation");
                                fieldsNamesList.add("targetBeneficiary");
                                fieldsNamesList.add("targetAccountTypeBusinesPK");
                                fieldsNamesList.add("targetAccountShortDescription");
                                fieldsNamesList.add("targetAccountNumberWithFormat");
                                fieldsNamesList.add("employeeId");

                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            generalData.put("operationType", oper.getTipoOperacion().getDescripcion());
            // Computed for every type after the branch. String.valueOf turns a null amount into
            // "null" instead of failing.
            generalData.put("generalAmount", String.valueOf(this.getImporteOperacion(oper)));
            generalData.put("operationId", oper.getId().toString());

            List tefsData = new LinkedList();

            mensaje = "Iterating TEF's";

            // Each TEF becomes one row. Only NonPrintableOperationException is caught per TEF, so
            // any other failure, such as a missing EstadoTef, aborts the whole receipt.
            Iterator tefs = oper.getTefs().iterator();
            while (tefs.hasNext()) {
                Tef tef = (Tef) tefs.next();
                try {
                    if (checkTefState) {
                        // canPrintTEF is expected to throw NonPrintableOperationException for a
                        // TEF that must not appear. That TEF is then skipped with a warning and
                        // does not count as an error.
                        this.canPrintTEF(tef);
                    }
                    Map tefData = this.getTefFields(tef, fieldsNamesList);
                    
                    // The description of the TEF's last state is added under "state", so a field
                    // in fieldsNamesList named "state" would be overwritten.
                    EstadoTef estado = (EstadoTef) retrieveByPK(manager, EstadoTef.class, tef.getUltimoEstadoId());
                    String stateDescription = estado.getTipoEstado().getDescripcion();

                    tefData.put("state", stateDescription);

                    tefsData.add(tefData);
                } catch (NonPrintableOperationException e) {
                    logger.warn("La TEF " + tef.getId() + " no se puede imprimir, puede que no se encuentre en un estado valido para la impresion.");
                }
            }
            logOk(mensaje);

            Map data = CollectionFactory.createMap();
            data.put("generalData", generalData);
            data.put("data", tefsData);
            errorFinTransaccion = true;
            return data;
		} 
		catch (Exception e) {
			// Set here so the finally block does not also log the session as not closed. The
			// original exception is reduced to a log line, and the caller receives a plain
			// Exception.
			errorFinTransaccion = true;
            logger.error("Message Excpetion ["+e.getClass()+"]: "+e.getMessage());
			throw new Exception();
		} 
		finally {
			// Only reached when an Error or other Throwable that is not an Exception escapes the
			// try, since every other path sets the flag first.
			if (!errorFinTransaccion) {
				LoggerServiceLocal loggerService = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
				loggerService.loggerSessionNotClosed(metodo);
			}
		}
	}

}
