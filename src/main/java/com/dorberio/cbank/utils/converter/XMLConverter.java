/*
 * Turns domain objects into compact strings and back. XStream writes the object graph as XML using
 * the uppercase element names registered in the constructor. The XML is encoded as UTF-8,
 * gzip-compressed, and carried as an ISO-8859-1 string; generateFromXML runs the same steps in
 * reverse. Every instance comes from getInstance with the full alias table. The compressing and
 * restoring methods log failures and return null rather than throwing.
 */
package com.dorberio.cbank.utils.converter;

import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.adherente.Profile;
import com.dorberio.cbank.domain.adherente.SaleChannel;
import com.dorberio.cbank.domain.adherente.Salesman;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.agenda.AgendaEntry;
import com.dorberio.cbank.domain.alertas.EstadoAlerta;
import com.dorberio.cbank.domain.alertas.TipoAlerta;
import com.dorberio.cbank.domain.alertas.TipoEstadoAlerta;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.bank.Bank;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.bank.NotWorkableDay;
import com.dorberio.cbank.domain.bank.Region;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.bank.Zone;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.ComponentType;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.FunctionOperatorProfile;
import com.dorberio.cbank.domain.component.FunctionProfile;
import com.dorberio.cbank.domain.component.FunctionType;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.PackageComponentFunction;
import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.component.contract.ContractPromotion;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.limit.LimitType;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Frecuency;
import com.dorberio.cbank.domain.operaciones.FrequencyExecution;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.OperationFrecuency;
import com.dorberio.cbank.domain.operaciones.RechazoOperacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.prestamos.Prestamos;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.AdherentAccounts;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.RechazoChequeCausa;
import com.dorberio.cbank.domain.product.cuentas.RechazoChequeCausaMotivo;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.product.pas.Payment;
import com.dorberio.cbank.domain.product.pas.PaymentEntity;
import com.dorberio.cbank.domain.product.pas.PaymentEntityType;
import com.dorberio.cbank.domain.schedule.Sector;
import com.dorberio.cbank.domain.solicitud.PedidoPIN;
import com.dorberio.cbank.domain.solicitud.TipoItemSolicitud;
import com.dorberio.cbank.domain.transferencia.TransferConcept;
import com.dorberio.cbank.domain.transferencia.TransferType;
import com.dorberio.cbank.services.logger.ConnectionLogEvent;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.security.Certificate;
import com.dorberio.cbank.services.security.IPControl;
import com.dorberio.cbank.utils.queries.View;
import com.dorberio.cbank.utils.sequencer.Sequence;
import com.thoughtworks.xstream.XStream;

import coop.bancocredicoop.domain.servicioadheridolink.ServicioAdheridoLink;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;

/**
 * Holds one configured XStream per instance; the private constructor leaves getInstance as the
 * only way to obtain one.
 */
public class XMLConverter {

    static Logger logger = Logger.getLogger(XMLConverter.class);

    /**
     * Aliases decide the element names in both directions, so renaming one means strings written
     * under the old name no longer map back to its class.
     */
    private XStream xstream = new XStream();
    /**
     * Replaced on every getInstance call, so it holds only the most recently built converter.
     */
    private static XMLConverter instance;
    // un byte por caracter, los bytes comprimidos pasan por String sin perdida
    private static String DEFAULT_CHARSET = "ISO8859_1";

    /**
     * Builds a new converter on each call, so every caller gets its own XStream and the whole
     * alias table is registered again each time.
     */
    public static XMLConverter getInstance() {
        instance = new XMLConverter();
        return instance;
    }

    private XMLConverter() {
        // An object reached more than once is written once, and later occurrences point to it by
        // id. Shared objects and cycles in the domain graph therefore come back as the same
        // instance.
        xstream.setMode(XStream.ID_REFERENCES);

        // Each alias maps an element name to a class for both writing and reading.
        xstream.alias("TIPO-ADHERENTE", AdherentType.class);

        xstream.alias("ADHERENTE", Adherente.class);
        xstream.alias("PROVINCIA", Province.class);
        xstream.alias("DOMICILIO", Domicilio.class);
        xstream.alias("OPERADOR", Operador.class);
        xstream.alias("ESTADO-OPERADOR", EstadoOperador.class);
        xstream.alias("TIPO-DOCUMENTO", TipoDocumento.class);
        xstream.alias("ADHERENTE-XML", XMLAdherente.class);
        xstream.alias("ESTADO-ADHERENTE-XML", EstadoXMLAdherente.class);
        xstream.alias("COMPONENTE-OPERADOR", ComponentOperator.class);
        xstream.alias("AGENDA", AgendaEntry.class);
        xstream.alias("ESTADO-ADHERENTE", EstadoAdherente.class);
        xstream.alias("CONTRATO-COMPONENTE", ContractComponent.class);
        xstream.alias("CONTRATO", Contract.class);
        xstream.alias("CONTRATO-PROMOCION", ContractPromotion.class);
        xstream.alias("PROMOCION", Promotion.class);
        xstream.alias("TRAMO", CommissionSection.class);
        xstream.alias("CONTRATO-TRAMO", ContractCommissionSection.class);
        xstream.alias("PERFIL", Profile.class);
        xstream.alias("PERFIL-FUNCION", FunctionProfile.class);
        xstream.alias("FUNCION", Function.class);
        xstream.alias("TIPO-FUNCION", FunctionType.class);
        xstream.alias("OPERADOR-FUNCION", FunctionOperator.class);
        xstream.alias("COMPONENTE", Component.class);
        xstream.alias("TIPO-COMPONENTE", ComponentType.class);
        // Fully qualified because the simple name Package would resolve to java.lang.Package,
        // which every file imports implicitly.
        xstream.alias("PAQUETE", com.dorberio.cbank.domain.component.Package.class);
        xstream.alias("PAQUETE-COMPONENTE", PackageComponent.class);
        xstream.alias("PAQUETE-COMPONENTE-FUNCION", PackageComponentFunction.class);
        xstream.alias("CLAVE-EXTERNA", NonLocalId.class);
        xstream.alias("CONTROL-IP", IPControl.class);
        xstream.alias("ESTADO-OPERACION", EstadoOperacion.class);
        xstream.alias("ESTADO-TEF", EstadoTef.class);
        xstream.alias("OPERACION", Operacion.class);
        xstream.alias("OPERACION-RECHAZO", RechazoOperacion.class);
        xstream.alias("TEF", Tef.class);
        xstream.alias("TEF-ATRIBUTO-DEFINICION", TefAtributoDef.class);
        xstream.alias("TEF-ATRIBUTO-VALOR", TefAtributoValue.class);
        xstream.alias("TIPO-ACCION", TipoAccion.class);
        xstream.alias("TIPO-ESTADO", TipoEstado.class);
        xstream.alias("TIPO-OPERACION", TipoOperacion.class);
        xstream.alias("TIPO-TEF", TipoTef.class);

        xstream.alias("FRECUENCIA", Frecuency.class);
        xstream.alias("FRECUENCIA-OPERACION", OperationFrecuency.class);
        xstream.alias("FRECUENCIA-EJECUCION", FrequencyExecution.class);
        xstream.alias("TIPO-TRANSFERENCIA", TransferType.class);
        xstream.alias("EQUIVALENCIA-TIPO-CUENTA", AccountTypeEquivalence.class);
        xstream.alias("CUENTA", Account.class);
        xstream.alias("CUENTA-ADHERENTE", AdherentAccounts.class);
        xstream.alias("CUENTA-OPERADOR", OperatorAccounts.class);
        xstream.alias("CUENTA-TERCERO", ThirdPartyAccount.class);
        xstream.alias("ESQUEMA-FIRMA", SignatureScheme.class);
        xstream.alias("LIMITE", Limit.class);
        xstream.alias("TIPO-LIMITE", LimitType.class);
        xstream.alias("CERTIFICADO", Certificate.class);
        xstream.alias("MONEDA", Currency.class);
        xstream.alias("REGION", Region.class);
        xstream.alias("ZONA", Zone.class);
        xstream.alias("PAGO", Payment.class);
        xstream.alias("ENTIDAD-PAGO", PaymentEntity.class);
        xstream.alias("TIPO-ENTIDAD-PAGO", PaymentEntityType.class);
        xstream.alias("PAS", ServicioAdheridoLink.class);
        xstream.alias("TIPO-SOLICITUD-ITEM", TipoItemSolicitud.class);
        xstream.alias("PEDIDO-PIN", PedidoPIN.class);
        xstream.alias("SECUENCIA", Sequence.class);
        xstream.alias("VISTA", View.class);
        xstream.alias("SUCURSAL", Sucursal.class);
        xstream.alias("DIA-NO-LABORABLE", NotWorkableDay.class);
        xstream.alias("TRANSFERENCIA-CONCEPTO", TransferConcept.class);
        xstream.alias("RECHAZO-CHEQUES-CAUSA", RechazoChequeCausa.class);
        xstream.alias("RECHAZO-CHEQUES-CAUSA-MOTIVO", RechazoChequeCausaMotivo.class);
        xstream.alias("BANCO", Bank.class);
        xstream.alias("SECTOR", Sector.class);

        xstream.alias("TIPO-ALERTA", TipoAlerta.class);
        xstream.alias("ESTADO-ALERTA", EstadoAlerta.class);
        xstream.alias("TIPO-ESTADO-ALERTA", TipoEstadoAlerta.class);
        xstream.alias("CONEXION", ConnectionLogEvent.class);
        xstream.alias("TRANSACCION", TransactionLogEvent.class);
        xstream.alias("PRESTAMO", Prestamos.class);
        xstream.alias("VENDEDOR", Salesman.class);
        xstream.alias("CANAL-VENTA", SaleChannel.class);

        xstream.alias("PERFIL-OPERADOR", OperatorProfile.class);
        xstream.alias("FUNCION-PERFIL-OPERADOR", FunctionOperatorProfile.class);
        xstream.alias("PERFIL-EN-OPERADOR", PerfilEnOperador.class);

    }

    /**
     * Same pipeline as convertToXML, except that the uncompressed XML is written to the debug log
     * first and failures are logged with an empty message.
     */
    public String getXMLForLog(Object object) {
        try {
            String xml = xstream.toXML(object);

            logger.debug("XML: " + xml);

            // UTF-8 here must match the charset generateFromXML uses when it reads the
            // decompressed stream.
            byte[] input = xml.getBytes("UTF-8");
            ByteArrayOutputStream array = new ByteArrayOutputStream();

            GZIPOutputStream out = new GZIPOutputStream(array);
            out.write(input);
            // Closing finishes the gzip stream and writes its trailer; the bytes must be taken
            // only after this, or the stored string would not decompress.
            out.close();

            byte[] output = array.toByteArray();
            // ISO-8859-1 maps each byte to one character, so the compressed data survives as a
            // String.
            String outputString = new String(output, DEFAULT_CHARSET);
            return outputString;

        } catch (Exception e) {
            logger.error("", e);
            // Null signals a failed conversion, so callers have to check for it.
            return null;
        }
    }

    /**
     * Returns plain XML with no compression. Unlike the other methods it catches nothing, so
     * XStream errors reach the caller.
     */
    public String getXML(Object o) {
        return xstream.toXML(o);
    }

    /**
     * Returns the gzip-compressed XML as a string, logging its size before and after compression,
     * or null on any exception.
     */
    public String convertToXML(Object object) {
        try {
            String xml = xstream.toXML(object);

            // Sizes count characters of the XML, not UTF-8 bytes, and use integer division:
            // 2,500,000 characters logs as 2441 Kb and 2 Mb.
            logger.info("Tamano del Adherente convertido a String: " + xml.length() +
                " bytes, " + xml.length() / 1024 + " Kb, " + xml.length() / 1024 / 1024 +
                " Mb");

            byte[] input = xml.getBytes("UTF-8");
            ByteArrayOutputStream array = new ByteArrayOutputStream();

            GZIPOutputStream out = new GZIPOutputStream(array);
            out.write(input);
            out.close();

            byte[] output = array.toByteArray();
            String outputString = new String(output, DEFAULT_CHARSET);

            // After the ISO-8859-1 step the string length equals the compressed byte count, so
            // this figure is the real compressed size.
            logger.info("Tamano del Adherente convertido a String y Zippeado: " +
                outputString.length() + " bytes, " + outputString.length() / 1024 +
                " Kb, " + outputString.length() / 1024 / 1024 + " Mb");

            return outputString;

        } catch (Exception e) {
            logger.error(
                "Exception rise on XMLComvert.convertToXML, Message Exception =" +
                    e.getMessage(), e);
            return null;
        }
    }

    /**
     * Expects a string from convertToXML or getXMLForLog and returns the rebuilt object, which the
     * caller must cast. Input that is not gzip data, or any other failure, yields null.
     */
    public Object generateFromXML(String output) {
        try {
            ByteArrayInputStream array =
                new ByteArrayInputStream(output.getBytes(DEFAULT_CHARSET));
            // The GZIPInputStream constructor reads the header at once, so input that is not gzip
            // data fails here and ends in the catch below.
            GZIPInputStream in = new GZIPInputStream(array);
            BufferedReader zipReader =
                new BufferedReader(new InputStreamReader(in, "UTF-8"));
            // Reading relies on the same aliases and id-reference mode that were in effect when
            // the XML was written.
            return xstream.fromXML(zipReader);

        } catch (Exception e) {
            logger.error("", e);
            return null;
        }
    }
}
