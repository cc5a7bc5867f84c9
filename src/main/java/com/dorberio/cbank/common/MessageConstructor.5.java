package com.dorberio.cbank.common;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Builds the maps of host message fields for cancellation and activation operations, from the
 * operation, its source account and the requesting operator or adherent.
 */
public class MessageConstructor {

    static Logger logger = Logger.getLogger(MessageConstructor.class);
    private OperacionServiceLocal operacionEJB;
    private DataBaseHelperServiceLocal dbhsl;

    /**
     * ARMAR EL MENSAJE DE ACTIVAR OPERACION DE CANCELACION DE TRANSFERENCIAS
     *
     * @param operacionACancelar Operacion a cancelar.
     * @param operador Operador que solicita la cancelacion.
     * @return Lista de mensajes a enviar.
     * @throws Exception
     */
    public List armarMensajeAnulacionTransferencias(
            Operacion operacionACancelar, Operador operador) throws Exception {

        Account cuentaOrigen;
        String message = new String();

        try {

            Date fechaActivacion = DateUtils.getToday();

            // Seteo cuenta origen.
            String task = "Obteniedo cuenta origen de la operacion";


            // The source account id comes back as a string and is parsed as a Long. A non-numeric
            // id throws NumberFormatException, which is logged and rethrown.
            String idCuenta = this.operacionEJB.getSourceAccount(operacionACancelar);
            cuentaOrigen = (Account) this.dbhsl.retrieveByPK(Account.class,
                    new Long(idCuenta));

            logger.debug(task + ".............[ OK ]\n");

            //Seteo los parametros generales
            Map mapHead = CollectionFactory.createMap();

            try {

                //Adherente
                Adherente adherente = operador.getAdherente();
                mapHead = this.setCommonFieldHead4Message(adherente.getAdherentType(),
                        mapHead);

                String strDate = DateUtils.getDateTimeFormat(fechaActivacion,
                        "yyMMdd");

                // The date and time are taken from separate getToday() calls, so they may fall on
                // different days if the call crosses midnight.
                mapHead.put("BIQDTRCV", strDate);

                //Seteo la hora actual
                String strTime = DateUtils.getDateTimeFormat(DateUtils.getToday(),
                        "HHmmss");
                mapHead.put("BIQTMRCV", strTime);

                logger.info("Setting operation id=" + operacionACancelar.getId() +
                    " sequence number: " + operacionACancelar.getSequenceNumber() +
                    ".............[ OK ]\n");

                mapHead.put("BIQTRMSQ",
                    String.valueOf(operacionACancelar.getSequenceNumber()));

                //Seteo adherente
                mapHead.put("BIQTK2",
                    adherente.getIdMainframe());

                // The account type goes into BIQFA except for prepaid-card transfers. In both
                // cases BIQFA is overwritten with fdesde further down before the map is sent.
                if (!operacionACancelar.getTipoOperacion()
                                           .getBusinessPK()
                                           .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO)) {
                    mapHead.put("BIQFA",
                        this.getMainfraimeAccountType(cuentaOrigen));
                }

                mapHead.put("BIQFILLER", " ");
                mapHead.put("BIQTEST", "N"); // N -> Operacion Real
                mapHead.put("BIQOPTX", "00");

                // For company adherents the identity fields come from the adherent's document; for
                // everyone else they come from the requesting operator. The document number is
                // left-padded with zeros to 11 characters.
                if (adherente.getAdherentType().getBusinessPK().equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_ADHERENTE_EMPRESA)) {
                    mapHead.put("BIQOTITX",
                        adherente.getTipoDoc().getBusinessPK());
                    mapHead.put("BIQONITX",
                        formatField(adherente.getNroDoc(), 11, "0"));
                    mapHead.put("BIQOPITX",
                        adherente.getProvDoc().getBusinessPK());
                } else {
                    mapHead.put("BIQOTITX",
                        operador.getTipoDoc().getBusinessPK());
                    mapHead.put("BIQONITX",
                        formatField(operador.getNroDoc(), 11, "0"));
                    mapHead.put("BIQOPITX",
                        operador.getProvinciaEmisora().getBusinessPK());
                }

                mapHead.put("BIQDUMMY", " ");

                int nroOperador = 1;

                // Lleno los datos de las firmas que se aplican a la operación
                // Una sola firma completa, en otro caso esto tendria que cambiar.
                List firmas = this.operacionEJB.getCompleteSignatureSchemes(operacionACancelar);
                Iterator ifirmas = firmas.iterator();

                // Only the first complete signature scheme is used. With no complete scheme the
                // operator slots are not written at all.
                if (ifirmas.hasNext()) {
                    SignatureScheme sigScheme = (SignatureScheme) ifirmas.next();

                    Set operadores = sigScheme.getSignatoryOperators();
                    Iterator iterador = operadores.iterator();
                    nroOperador = 1;

                    // BIQOPE1 a BIQOPFILLER7
                    while (nroOperador < 8) {
                        if (iterador.hasNext()) {

                            Operador op = (Operador) iterador.next();

                            // The slot number is prefixed with "0", so slot 3 becomes "03"; this
                            // relies on there being at most 9 slots.
                            mapHead.put("BIQOPE".concat(
                                    String.valueOf(nroOperador)), "0" +
                                nroOperador);
                            mapHead.put("BIQOPTDOC".concat(
                                    String.valueOf(nroOperador)),
                                op.getTipoDoc().getBusinessPK());

                            mapHead.put("BIQOPNDOC".concat(
                                    String.valueOf(nroOperador)),
                                formatField(op.getNroDoc(), 11, "0"));

                            mapHead.put("BIQOPPDOC".concat(
                                    String.valueOf(nroOperador)),
                                op.getProvinciaEmisora().getBusinessPK());
                            mapHead.put("BIQOPFILLER".concat(
                                    String.valueOf(nroOperador)), " ");
                        } else {
                            mapHead.put("BIQOPE".concat(
                                    String.valueOf(nroOperador)), "00");

                            mapHead.put("BIQOPTDOC".concat(
                                    String.valueOf(nroOperador)),
                                formatField("0", 2, "0"));

                            mapHead.put("BIQOPNDOC".concat(
                                    String.valueOf(nroOperador)),
                                formatField("0", 11, "0"));

                            mapHead.put("BIQOPPDOC".concat(
                                    String.valueOf(nroOperador)),
                                formatField("0", 2, "0"));
                            mapHead.put("BIQOPFILLER".concat(
                                    String.valueOf(nroOperador)), " ");
                        }

                        nroOperador++;
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw e;
            }

            //Colección de los mensajes que se enviarán
            List colMensajes = new LinkedList();

            // message is still empty here, so only the OK marker is logged.
            logger.info(message + ".............[ OK ]\n");

            // ******************* Obtengo el tipo de operacion
            TipoOperacion tipoOperacionACancelar = null;

            tipoOperacionACancelar = operacionACancelar.getTipoOperacion();

            MessageToHost mens = new MessageToHost("ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS");

            String importeTotalOperacion = this.formatNumber(new Double(
                        this.operacionEJB.getImporteOperacion(operacionACancelar)));

            mens.put("BIQDBT", importeTotalOperacion);

            // Los BATCH no llevan importe de debito
            if (tipoOperacionACancelar.getBusinessPK().equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH) ||
                    tipoOperacionACancelar.getBusinessPK().equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
                mens.put("BIQDBT", this.formatNumber(new Double(0)));
            }

            mens.put("BIQTNRODBANCO",
                cuentaOrigen.getBank());
            mens.put("BIQTNRODSUCURSAL", cuentaOrigen.getSucursal());
            mens.put("BIQTNRODCUENTA", cuentaOrigen.getNumber());

            // BIQTIPOPROD
            String tipoProducto = "0";
            String fs = "00";
            String fdesde = "00";
            String fhasta = "00";

            // Maps the cancelled operation's type to the product code and the host
            // BIQFS/BIQFA/BIQTA values. Payroll and supplier batch types share their non-batch
            // codes and leave BIQTA blank. Transfers to other banks, to third-party accounts and
            // their payroll/supplier variants take BIQTA from the source account's host type. Any
            // other type keeps "0" and "00".
            if (tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES) ||
                    tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)) {
                tipoProducto = "1";
                fs = "70";
                fdesde = "68";
                fhasta = "  ";
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES) ||
                    tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
                tipoProducto = "2";
                fs = "70";
                fdesde = "72";
                fhasta = "  ";
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)) {
                tipoProducto = "3";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)) {
                tipoProducto = "4";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)) {
                tipoProducto = "1";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {
                tipoProducto = "2";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            }

            mens.put("BIQTIPOPROD", tipoProducto);
            message = "Getting Sequence Number of Operation to Cancel id ="+
                operacionACancelar.getId();
            // Throws NullPointerException if the operation to cancel has no sequence number yet.
            mens.put("BIQNROSEQUENCE",
                operacionACancelar.getSequenceNumber().toString());
            logger.info(message + ".............[ OK ]\n");
            // These are written after the head fields above, so they replace any earlier BIQFA set
            // from the account type.
            mapHead.put("BIQFS", fs);
            mapHead.put("BIQFA", fdesde);
            mapHead.put("BIQTA", fhasta);

            // Copio el resto de la operacion.
            mens.putAll(mapHead);

            // Agrego el mensaje recien armado a la lista de mensajes que se va a enviar.
            List colMens = new LinkedList();
            colMens.add(mens);

            return colMens;
        } catch (Exception ex) {
            logger.error(message + ".............[ FAIL ]\n");
            logger.error("Message Exception :" + ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Activa una operación de anulacion de transferencias.
     *
     * @param mapHead Campos comunes de la cabecera del mensaje.
     * @param regOperacionActivar Operacion de activacion de la anulacion.
     * @param cuentaOrigen Cuenta origen de la operacion.
     *
     * @return Lista de mensajes a enviar.
     *
     * @throws Exception
     */
    private List activarOperacionAnulacionTransferencias(Map mapHead,
        Operacion regOperacionActivar, Account cuentaOrigen)
        throws Exception {
        String message = new String();

        try {
            message = "Getting the first TEF of Operation id=" +
                regOperacionActivar.getId();

            Set tefs = regOperacionActivar.getTefs();

            Tef tefActivar = null;

            // Only the first TEF of the activation operation is read; it carries the id of the
            // operation being cancelled. If the set is empty, next() throws
            // NoSuchElementException.
            if (tefs != null) {
                tefActivar = (Tef) tefs.iterator().next();
            }

            logger.info(message + ".............[ OK ]\n");
            message = "Getting the Value of field with beanFieldKey =\"operationIdToCancel\"";

            // A null tefActivar, when the operation has no TEF set, is passed straight to
            // getTefField.
            Long operIdACancelar = new Long(this.operacionEJB.getTefField(tefActivar,
                        "operationIdToCancel").toString());
            logger.info(message + ".............[ OK ]\n");


            //Obtengo la operación que se va a anular
            message = "Searching Operation to Cancel id=" + operIdACancelar;

            Operacion operacionACancelar = (Operacion) this.dbhsl.retrieveByPK(Operacion.class,
                    operIdACancelar);

            logger.info(message + ".............[ OK ]\n");

            TipoOperacion tipoOperacionACancelar = null;

            tipoOperacionACancelar = operacionACancelar.getTipoOperacion();

            MessageToHost mens = new MessageToHost("ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS");

            String importeTotalOperacion = this.formatNumber(new Double(
                        this.operacionEJB.getImporteOperacion(operacionACancelar)));

            mens.put("BIQDBT", importeTotalOperacion);

            // Los BATCH no llevan importe de debito
            if (tipoOperacionACancelar.getBusinessPK().equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH) ||
                    tipoOperacionACancelar.getBusinessPK().equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
                mens.put("BIQDBT", this.formatNumber(new Double(0)));
            }

            mens.put("BIQTNRODBANCO",
                cuentaOrigen.getBank());
            mens.put("BIQTNRODSUCURSAL", cuentaOrigen.getSucursal());
            mens.put("BIQTNRODCUENTA", cuentaOrigen.getNumber());

            // BIQTIPOPROD
            String tipoProducto = "0";
            String fs = "00";
            String fdesde = "00";
            String fhasta = "00";

            if (tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES) ||
                    tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)) {
                tipoProducto = "1";
                fs = "70";
                fdesde = "68";
                fhasta = "  ";
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES) ||
                    tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
                tipoProducto = "2";
                fs = "70";
                fdesde = "72";
                fhasta = "  ";
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)) {
                // For transfers to other banks, the activation operation's own type identification
                // overrides the default product code "3" when present.
                tipoProducto = (regOperacionActivar.getOperationTypeIdentification() == null)
                    ? "3" : regOperacionActivar.getOperationTypeIdentification();
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)) {
                tipoProducto = "4";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)) {
                tipoProducto = "1";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {
                tipoProducto = "2";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            }

            mens.put("BIQTIPOPROD", tipoProducto);
            message = "Getting Sequence Number of Operation to Cancel id ="+
                operacionACancelar.getId();
            mens.put("BIQNROSEQUENCE",
                operacionACancelar.getSequenceNumber().toString());
            logger.info(message + ".............[ OK ]\n");
            mapHead.put("BIQFS", fs);
            mapHead.put("BIQFA", fdesde);
            mapHead.put("BIQTA", fhasta);

            // Copio el resto de la operacion.
            mens.putAll(mapHead);


            // Agrego el mensaje recien armado a la lista de mensajes que se va a enviar.
            List colMens = new LinkedList();
            colMens.add(mens);

            return colMens;
        } catch (Exception ex) {
            logger.error(message + ".............[ FAIL ]\n");
            logger.error("Message Exception :" + ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Activa una operación de transferencia por caja
     *
     * @param mapHead Campos comunes de la cabecera del mensaje.
     * @param operacion Transferencia por caja a activar
     * @param cuentaOrigen Cuenta origen de la operacion.
     * @return Lista de mensajes a enviar.
     *
     * @throws Exception
     */
    private List activarTransferenciaPorCaja(Map mapHead, Operacion operacion,
        Account cuentaOrigen) throws Exception {

        // Cash transfers use fixed BIQFS "42" and BIQTA "76". These and the amount and account
        // fields are shared through mapHead by every batch message.
        mapHead.put("BIQFS", "42");
        mapHead.put("BIQTA", "76");
        String importe = this.formatNumber(new Double(
                    this.operacionEJB.getImporteOperacion(operacion)));
        mapHead.put("BIQDBT", importe);
        mapHead.put("BIQTNRODBANCO",
            cuentaOrigen.getBank());
        mapHead.put("BIQTNRODSUCURSAL", cuentaOrigen.getSucursal());
        mapHead.put("BIQTNRODCUENTA", cuentaOrigen.getNumber());

        // Obtengo las transferencias por caja asociadas a la operacion a activar
        Set tefsSet = operacion.getTefs();

        List messageToHostL = new LinkedList();

        int totalTransferencias = tefsSet.size();
        int i = 0;
        int maxBuffer = 10;

        // The TreeSet orders the TEFs by TefComparator, so which TEF feeds each message does not
        // depend on the iteration order of the operation's set. TEFs the comparator treats as
        // equal collapse into one entry.
        TreeSet ts = new TreeSet(new TefComparator());
        ts.addAll(tefsSet);

        Iterator tefsIterator = ts.iterator();

        // Number of host messages is the ceiling of the TEF count over the batch size of 10: 25
        // TEFs give 2 + 1 = 3 messages, 20 give exactly 2, and an empty set gives 0, so an empty
        // list is returned.
        int cantMsgTrans = totalTransferencias / maxBuffer +
            ((totalTransferencias % maxBuffer > 0) ? 1 : 0);
        int totalSinTransferir = tefsSet.size();
        int totalTransferido = 0;

        while (i < cantMsgTrans) {
            // Only one TEF is taken from the sorted set per message, so for 25 TEFs only the first
            // three in TefComparator order supply beneficiary data.
            Tef tef = (Tef) tefsIterator.next();

            MessageToHost messageToHost = new MessageToHost("ACTIVAR.TRANSFERENCIA.POR.CAJA");

            //Seteo los campos de la operacion a activar
            totalTransferido = totalTransferido + maxBuffer;
            messageToHost.put("BIQSUCCOBRO",
                this.operacionEJB.getTefField(tef,
                    "paymentSucursalBusinessPK"));
            messageToHost.put("BIQTIPDOCBEN",
                this.operacionEJB.getTefField(tef,
                    "documentTypeBusinessPK"));
            messageToHost.put("BIQNUMDOCBEN",
                this.operacionEJB.getTefField(tef,
                    "documentNumber"));
            messageToHost.put("BIQPRODOCBEN",
                "00");

            String beneficiary = this.operacionEJB.getTefField(tef,
                    "targetBeneficiary");

            if (beneficiary == null) {
                beneficiary = "";
            }

            // After the null check beneficiary is never null here. The name is cut to 20
            // characters and upper-cased to fit the host field.
            if ((beneficiary != null) && (beneficiary.length() > 20)) {
                beneficiary = beneficiary.substring(0, 20);
            }

            beneficiary = beneficiary.toUpperCase();

            messageToHost.put("BIQBENEFIC",
                beneficiary);
            messageToHost.put("BIQIMPUESTO1", "0");
            messageToHost.put("BIQIMPUESTO2", "0");
            messageToHost.put("BIQIMPUESTO3", "0");
            messageToHost.put("BIQIMPUESTO4", "0");
            messageToHost.put("BIQIMPUESTO5", "0");
            messageToHost.put("BIQIMPUESTO6", "0");

            // Counts down by 10 per message but never below the last partial batch: 25 goes to 15,
            // then 5, then stays at 5.
            totalSinTransferir = (totalSinTransferir > 10)
                ? (totalSinTransferir - 10) : totalSinTransferir;

            // BIQTRANU is 10 while TEFs remain beyond the running total, otherwise the remainder.
            // With 25 TEFs the messages carry 10, 10 and 5; with exactly 20 the second message
            // hits the else branch and sends the value left in totalSinTransferir, which is 10.
            if ((tefsSet.size() - totalTransferido) > 0) {
                messageToHost.put("BIQTRANU",
                    String.valueOf(10));
            } else {
                messageToHost.put("BIQTRANU",
                    String.valueOf(totalSinTransferir));
            }

            //Settear entradas adecuadas para el mensaje
            messageToHost.putAll(mapHead);

            Long sequenceNumber = null;

            // El primer mensaje usa el numero de secuencia de la operacion
            if (i == 0) {
                if (operacion.getSequenceNumber() == null) {
                    sequenceNumber = new Long(Sequencer.nextValue(
                                "mainframe_sequence"));
                    operacion.setSequenceNumber(sequenceNumber);
                    this.dbhsl.persist(operacion);
                } else {
                    sequenceNumber = operacion.getSequenceNumber();
                }
            } else {
                sequenceNumber = new Long(Sequencer.nextValue(
                            "mainframe_sequence"));
            }

            // The sequence number is written into mapHead after mapHead has already been copied
            // into this message, so it only reaches the following messages. The first message
            // carries whatever BIQTRMSQ mapHead held on entry.
            mapHead.put("BIQTRMSQ",
                String.valueOf(sequenceNumber));

            messageToHostL.add(i, messageToHost);

            i++;
        }

        return messageToHostL;
    }

    /**
     * ACTIVAR PAS CON BASE
     * @param mapHead Campos comunes de la cabecera del mensaje.
     * @param operacion Operacion a activar.
     * @param cuentaOrigen Cuenta origen de la operacion.
     * @return Mensaje a enviar.
     * @throws Exception
     */
    @Deprecated
    private MessageToHost activarPASConBase(Map mapHead, Operacion operacion,
        Account cuentaOrigen) throws Exception {
        MessageToHost messageActivarPas = new MessageToHost("ACTIVAR.PAS");
        messageActivarPas.putAll(mapHead);
        messageActivarPas.put("BIQTA", "65");
        messageActivarPas.put("BIQFS", "31");
        messageActivarPas.put("BIQDBT",
            this.getNumberForMessage(NumberFormaterCBK.format(
                    new Double(this.operacionEJB.getImporteOperacion(
                            operacion)))));
        messageActivarPas.put("BIQCTAFRBANCO",
            cuentaOrigen.getBank());
        messageActivarPas.put("BIQCTAFRSUCURSAL",
            cuentaOrigen.getSucursal());
        messageActivarPas.put("BIQCTAFRCUENTA",
            cuentaOrigen.getNumber());

        Set tefsSet = operacion.getTefs();

        Iterator tefsIterator = tefsSet.iterator();

        if (tefsIterator.hasNext()) {
            Tef tef = (Tef) tefsIterator.next();

            // The "entity" field is read but its value is not used.
            this.operacionEJB.getTefField(tef, "entity");
            String idCode = this.operacionEJB.getTefField(tef, "idCode");
            // idCode is split after its third character: the first three characters go to BIQCDENT
            // and the rest to BIQNRO. A code shorter than 3 characters throws
            // StringIndexOutOfBoundsException.
            messageActivarPas.put("BIQNRO",
                idCode.substring(3));
            messageActivarPas.put("BIQCDENT",
                idCode.substring(0, 3));

            String cuota = this.operacionEJB.getTefField(tef,
                    "cuota");
            // Slashes are stripped from the installment, so "03/12" is sent as "0312".
            messageActivarPas.put("BIQCUOTA",
                cuota.replaceAll("/", ""));
        }

        messageActivarPas.put("BIQOPC", "0");

        return messageActivarPas;
    }

}
