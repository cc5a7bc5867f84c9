package com.dorberio.cbank.common;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BusinessDateExpiredException;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.common.text.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Builds the host messages for the different operation types (PAS activations,
 * fixed-term deposits, monex trades and other-bank transfers).
 */
public class MessageConstructor {
    static Logger logger = Logger.getLogger(MessageConstructor.class);
    private OperacionServiceLocal operacionEJB;
    private OperationUtilitiesServiceLocal operationUtilitiesEJB;
    private DataBaseHelperServiceLocal dbhsl;

    private MessageToHost activarPASSinBase(Map messageHead, Operacion operacion, Account sourceAccount)
            throws Exception {
        MessageToHost message = new MessageToHost("ACTIVAR.PAS");
        message.putAll(messageHead);
        message.put("BIQTA", "65");
        message.put("BIQFS", "38");
        message.put("BIQDBT", getNumberForMessage(NumberFormaterCBK.format(new Double(operacionEJB
                .getImporteOperacion(operacion)))));
        message.put("BIQCTAFRBANCO", sourceAccount.getBank());
        message.put("BIQCTAFRSUCURSAL", sourceAccount.getSucursal());
        message.put("BIQCTAFRCUENTA", sourceAccount.getNumber());
        Set tefsSet = operacion.getTefs();

        Iterator tefsIterator = tefsSet.iterator();
        String cuota = "0";
        if (tefsIterator.hasNext()) {
            Tef tef = (Tef) tefsIterator.next();
            // The result of this call is not used; the entity is taken from idCode below.
            operacionEJB.getTefField(tef, "entity");
            String nroPartida = operacionEJB.getTefField(tef, "idCode");
            // The first three characters of idCode are the entity code and the rest is the number,
            // so idCode must have at least 3 characters. Only the first TEF in the set is used.
            message.put("BIQNRO", nroPartida.substring(3));
            message.put("BIQCDENT", nroPartida.substring(0, 3));
            message.put("BIQCUOTA", cuota);
        }
        message.put("BIQOPC", "0");
        return message;
    }

    private MessageToHost activarPASTarjetas(Map messageHead, Operacion operacion, Account sourceAccount)
            throws Exception {
        MessageToHost message = new MessageToHost("ACTIVAR.PAS");
        message.putAll(messageHead);
        message.put("BIQTA", "65");
        message.put("BIQFS", "38");
        message.put("BIQDBT", getNumberForMessage(NumberFormaterCBK.format(new Double(operacionEJB
                .getImporteOperacion(operacion)))));

        message.put("BIQCTAFRBANCO", sourceAccount.getBank());
        message.put("BIQCTAFRSUCURSAL", sourceAccount.getSucursal());
        message.put("BIQCTAFRCUENTA", sourceAccount.getNumber());
        Set tefsSet = operacion.getTefs();

        Iterator tefsIterator = tefsSet.iterator();
        String cuota = "0";
        if (tefsIterator.hasNext()) {
            Tef tef = (Tef) tefsIterator.next();
            String entityCode = operacionEJB.getTefField(tef, "entity");
            String nroPartida = operacionEJB.getTefField(tef, "idCode");
            // Unlike activarPASSinBase, here idCode and entity are sent as they are, without
            // splitting.
            message.put("BIQNRO", nroPartida);
            message.put("BIQCDENT", entityCode);
            message.put("BIQCUOTA", cuota);
        }

        message.put("BIQOPC", "0");
        return message;
    }

    private MessageToHost activarPASTarjetasCabal(Map messageHead, Operacion operacion, Account sourceAccount)
            throws Exception {
        MessageToHost message = new MessageToHost("ACTIVAR.PAS.TARJETA.CABAL");
        message.putAll(messageHead);
        message.put("BIQTA", "26");
        message.put("BIQFS", "05");
        message.put("BIQDBT", getNumberForMessage(NumberFormaterCBK.format(new Double(operacionEJB
                .getImporteOperacion(operacion)))));

        // The debit account is sent as one concatenated field: bank, then branch, then number.
        message.put("BIQNRODB", sourceAccount.getBank() + sourceAccount.getSucursal() + sourceAccount.getNumber());
        Set tefsSet = operacion.getTefs();

        Iterator tefsIterator = tefsSet.iterator();
        if (tefsIterator.hasNext()) {
            Tef tef = (Tef) tefsIterator.next();
            String nroTarjeta = operacionEJB.getTefField(tef, "idCode");
            message.put("BIQNROTC", nroTarjeta);
        }
        return message;
    }

    private MessageToHost activarCompraVentaMonex(Map messageHead, Operacion operacion, Account sourceAccount,
                                                  Account targetAccount) throws Exception {

        MessageToHost message = new MessageToHost("ACTIVAR.COMPRA.VENTA.MONEX");
        message.putAll(messageHead);
        Set tefsSet = operacion.getTefs();

        Iterator tefsIterator = tefsSet.iterator();
        if (tefsIterator.hasNext()) {
            Tef tef = (Tef) tefsIterator.next();
            String operationFlag = operacionEJB.getTefField(tef, "operationMonex");
            // Any flag other than the purchase constant, including an unrecognised one, is sent as
            // 13. With no TEF, BIQFS is not set. A null flag throws.
            if (operationFlag.equals(PKConstants.TIPO_MONEX_COMPRA.toString())) {
                message.put("BIQFS", "12");
            } else
                message.put("BIQFS", "13");
        }

        String importe = formatNumber(new Double(operacionEJB.getImporteOperacion(operacion)));
        message.put("BIQDBT", importe);
        message.put("BIQNROFRBANCO", sourceAccount.getBank());
        message.put("BIQNROFRSUCURSAL", sourceAccount.getSucursal());
        message.put("BIQNROFRCUENTA", sourceAccount.getNumber());

        message.put("BIQNROTOBANCO", targetAccount.getBank());
        message.put("BIQNROTOSUCURSAL", targetAccount.getSucursal());
        message.put("BIQNROTOCUENTA", targetAccount.getNumber());

        return message;
    }

    private MessageToHost activarConstitucionPlazoFijo(Map messageHead, Operacion operacion, Account sourceAccount)
            throws Exception {
        MessageToHost message = new MessageToHost("ACTIVAR.CONSTITUCION.PLAZO.FIJO");
        message.putAll(messageHead);

        message.put("BIQFS", "25");
        message.put("BIQTA", "59");
        String importe = formatNumber(new Double(operacionEJB.getImporteOperacion(operacion)));
        message.put("BIQIMPORTE", importe);

        message.put("BIQCTAFRBANCO", sourceAccount.getBank());
        message.put("BIQCTAFRSUCURSAL", sourceAccount.getSucursal());
        message.put("BIQCTAFRCUENTA", sourceAccount.getNumber());

        Iterator tefIterator = operacion.getTefs().iterator();
        if (tefIterator.hasNext()) {
            Tef tef = (Tef) tefIterator.next();
            message.put("BIQOPTX", operacionEJB.getTefField(tef, "codigoTramo"));

            String plazo = operacionEJB.getTefField(tef, "period");
            message.put("BIQPLAZO", plazo);

            String sellos = operacionEJB.getTefField(tef, "sellos");
            String ganancias = operacionEJB.getTefField(tef, "ganancias");
            message.put("BIQIMPUESTO2", formatNumber(ganancias));

            String circular = operacionEJB.getTefField(tef, "instrucction");
            // segun codigo de circular la posicion de sellos varia
            if ("26".equals(circular)) {
                message.put("BIQIMPUESTO3", "0");
                message.put("BIQIMPUESTO4", formatNumber(sellos));
            } else {
                message.put("BIQIMPUESTO3", formatNumber(sellos));
                message.put("BIQIMPUESTO4", "0");
            }

        }

        // Taxes 1 and 5 are always zero, and are set even when there is no TEF.
        message.put("BIQIMPUESTO1", "0");
        message.put("BIQIMPUESTO5", "0");
        return message;
    }

    /**
     * mensajes de transferencia a otros bancos, en paquetes de hasta el
     * tamano de buffer del tipo de operacion
     */
    private List activarTransferenciaOtrosBancos(Map messageHead, Operacion operacion, Account sourceAccount,
                                                 Operador operador, String transferIdentification) throws Exception {

        messageHead.put("TOBFS", "69");
        messageHead.put("TOBCTADBBANCO", sourceAccount.getBank());
        messageHead.put("TOBCTADBSUCURSAL", sourceAccount.getSucursal());
        messageHead.put("TOBCTADBCUENTA", sourceAccount.getNumber());
        String importe = formatNumber(new Double(operacionEJB.getImporteOperacion(operacion)));
        messageHead.put("TOBIMPTT", importe);

        messageHead.put("TOBTTREG", String.valueOf(operacion.getTefs().size()));
        messageHead.put("TOBREFUN", "VAR");
        messageHead.put("TOBDREFUN", "VARIOS");
        messageHead.put("FILLER", " ");

        DateFormat formatter = new SimpleDateFormat("yyMMdd");
        String fechaCompensacion = null;
        // obteniendo fecha originante de la operacion
        logger.info("Obteniendo fecha originante de la operacion");
        // This needs at least one TEF; an empty set throws NoSuchElementException here. Only the
        // first TEF in set order supplies the originating date, and its last state must exist.
        Tef tef = (Tef) operacion.getTefs().iterator().next();
        EstadoTef estadoTef = (EstadoTef) dbhsl.retrieveByPK(EstadoTef.class, tef.getUltimoEstadoId());
        Date sourceDate = estadoTef.getFechaCreacion();

        logger.info("Fecha originante: " + sourceDate);

        // se envia el codigo de mensaje segun la operacion
        // que represente alta de Haberes o Proveedores

        String messageHandlerName;

        if ("1".equals(transferIdentification)) {
            messageHandlerName = "ACTIVAR.PAGO.HABERES.OTROS.BANCOS";
        } else if ("2".equals(transferIdentification)) {
            messageHandlerName = "ACTIVAR.PAGO.PROVEEDORES.OTROS.BANCOS";
        } else {
            // por defecto se activa el mensaje de transferencia a otros bancos
            messageHandlerName = "ACTIVAR.TRANSFERENCIA.OTROS.BANCO";
        }

        // si es transferencia entre cuentas propias, la identificacion
        // debe ser 4, asi como tambien el numero de cuit del beneficiario
        // que es el cuit del adherente del operador
        boolean esEntreCuentasPropias = operacion.getOperationTypeIdentification() == null ? false : operacion
                .getOperationTypeIdentification().equals("4");

        String cuit = null;
        // For transfers between own accounts, the identification sent is forced to 4 whatever the
        // caller passed. A missing adherente CUIT becomes 11 zeros.
        if (esEntreCuentasPropias) {
            transferIdentification = "4";
            logger.info("La transferencia a otros bancos es entre cuentas propias");
            cuit = operador.getAdherente().getCuit();
            cuit = cuit == null ? formatField("0", 11, "0") : cuit;
            logger.debug("BENEFICIARIO - CUIT: " + cuit);
        }
        messageHead.put("TOBIDEN", transferIdentification);

        // If the business date has expired, the fallback recalculates the compensation date. For
        // local-currency accounts it also moves the originating date to the first workable day, so
        // TOBFECH1 changes as well.
        try {
            // se valida la fecha de negocio de la operacion
            operacionEJB.validateOperationBusinessDate(operacion.getTipoOperacion().getBusinessPK());

            // Si la cuenta origen es en dolares y es transferencia a otros bancos, se calcula la
            // fecha de compensacion con la fecha de pago
            if ((operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS))
                    && (operacion.getSourceAccount().getShortDescription().equals("CAU$S") || operacion
                    .getSourceAccount().getShortDescription().equals("CCU$S"))) {
                fechaCompensacion = formatter.format(operationUtilitiesEJB.getFirstWorkableDay(operacion
                        .getPaymentDate()));
            } else {
                fechaCompensacion = formatter.format(operationUtilitiesEJB
                        .getFirstWorkableDay(new Date(sourceDate.getTime())));
            }
        } catch (BusinessDateExpiredException e) {
            logger.error("La fecha de activacion supera a la fecha de negocio de la operacion.");
            // Si la cuenta origen es en dolares y es transferencia a otros bancos, se calcula la
            // fecha de compensacion con la primera fecha de pago para cuenta en dolares
            if ((operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS))
                    && (operacion.getSourceAccount().getShortDescription().equals("CAU$S") || operacion
                    .getSourceAccount().getShortDescription().equals("CCU$S"))) {
                fechaCompensacion = formatter.format(operationUtilitiesEJB.getFirstPaymentDateCtaDolar(operacion
                        .getTipoOperacion(), new Date()));
            } else {
                // se corre la fecha originante al primer dia habil
                sourceDate = operationUtilitiesEJB.getFirstWorkableDay(new Date(sourceDate.getTime()));
                fechaCompensacion = formatter.format(operationUtilitiesEJB
                        .getFirstWorkableDay(new Date(sourceDate.getTime())));
            }
        }

        // se formatea la fecha originante al formato especificado
        String fechaOriginante = formatter.format(new Date(sourceDate.getTime()));

        logger.info("Fecha Originante: " + fechaOriginante);
        logger.info("Fecha de Compensacion: " + fechaCompensacion);

        messageHead.put("TOBFECH1", fechaOriginante);
        messageHead.put("TOBFECH2", fechaCompensacion);

        Set tefsSet = operacion.getTefs();
        List messageList = new LinkedList();
        int numberOfTEFs = tefsSet.size();
        int bufferSize = operacion.getTipoOperacion().getMessageBufferSize().intValue();

        // ordeno los tefs de la operacion
        TreeSet tefTreeSet = new TreeSet(new TefComparator());
        tefTreeSet.addAll(tefsSet);

        int tefNumber = 0;
        int packageNumber = 0;

        Iterator tefIterator = tefTreeSet.iterator();
        // Packages needed, rounded up: 25 TEFs with a buffer of 10 give 2 full packages plus 1 for
        // the remaining 5, so 3; 20 TEFs give exactly 2. A zero buffer size throws
        // ArithmeticException here.
        int messageCount = numberOfTEFs / bufferSize + (((numberOfTEFs % bufferSize) > 0) ? 1 : 0);

        // concepto de la transferencia
        String codConcepto = "";
        String motConcepto = "";
        for (int i = 0; i < messageCount; i++) {

            MessageToHost messageItems = new MessageToHost(messageHandlerName);

            int tefCount = 0;
            while (tefIterator.hasNext() && (tefCount < bufferSize)) {

                Tef tefItem = (Tef) tefIterator.next();

                // The order number runs across all packages, not per package: with a buffer of 10,
                // the first TEF of the second package is 00011. It is written both into the
                // message and back into the TEF's hostOrderNumber attribute.
                String tefOrderNumber = String.valueOf(tefNumber + 1);
                messageItems.put("TOBORDEN" + tefCount, StringUtils
                        .leftPad(tefOrderNumber, 5, "0"));


                // se guarda el numero de orden en el atributo hostOrderNumber del tef
                Iterator tefAtrIt = tefItem.getAtributos().iterator();
                while (tefAtrIt.hasNext()) {
                    TefAtributoValue tefAtributoValue = (TefAtributoValue)tefAtrIt.next();
                    if (("hostOrderNumber".equals(tefAtributoValue.getTipoAtributo().getBeanField()))) {
                        tefAtributoValue.setValue(tefOrderNumber);
                    }
                }


                // cbu de LA TEF
                String cbu = operacionEJB.getTefField(tefItem, "targetAccountCbu");
                // le quito los guiones
                cbu = cbu.replaceAll("-", "");

                // codigo del banco del TEF: se completa con 0 a la izquierda
                String entityId = "0" + cbu.substring(0, 7);
                messageItems.put("TOBENTID" + tefCount, formatField(entityId, 8, "0"));

                // a la cuenta se le agrega por delante 000 y se completa
                // a 17 digitos
                String ctaAcred = "000" + cbu.substring(8);
                messageItems.put("TOBCBU" + tefCount, formatField(ctaAcred, 17, "0"));
                messageItems.put("TOBIMPCR" + tefCount, formatField(formatNumber(new Double(operacionEJB.getTefField(
                        tefItem, "amount"))), 10, "0"));

                // nombre del beneficiario
                String TOBBENEF = "";
                // Throws if the beneficiary field is null; names longer than 10 characters are cut
                // below.
                String beneficiary = operacionEJB.getTefField(tefItem, "targetBeneficiary").toUpperCase();
                String cuitCuil = operacionEJB.getTefField(tefItem, "cuitCuil");
                String cuitTipo = operacionEJB.getTefField(tefItem, "tipoCUIT");
                cuitCuil = cuitCuil == null ? "" : cuitCuil.trim().replaceAll("-", "");

                // sin tipo de cuit se usa el tipo nulo
                cuitTipo = cuitTipo == null ? Constants.TIPO_CUIT_CUIL_CDI_NULO.toString() : cuitTipo;
                // Haberes transfers that carry a cuit always report type 2, overriding any stored
                // type. Proveedores transfers change only a null type, to 1.
                if ("1".equals(transferIdentification) && (!"".equals(cuitCuil))) {
                    // transferencia a otro bancos HABERES - se informa tipo
                    // cuit 2 si viene con cuit
                    cuitTipo = "2";
                }
                if ("2".equals(transferIdentification) && (!"".equals(cuitCuil))) {
                    // transferencia a otro bancos PAGO PROVEEDORES - se informa
                    // tipo cuit 1 si viene con cuit y sin tipo
                    if (cuitTipo.equals(Constants.TIPO_CUIT_CUIL_CDI_NULO.toString())) {
                        cuitTipo = "1";
                    }
                }

                // entre cuentas propias sin cuit, o sin tipo de cuit, se informa
                // el cuit del ordenante con tipo 1
                if (esEntreCuentasPropias && "".equals(cuitCuil) || "".equals(cuitTipo)) {
                    cuitCuil = cuit;
                    cuitTipo = "1";
                }

                // trunca el beneficiario a 10 digitos si es necesario
                if (beneficiary.length() > 10) {
                    beneficiary = beneficiary.substring(0, 10);
                }
                // si no tengo CUIL pongo blancos
                cuitCuil = (!"".equals(cuitCuil)) ? cuitCuil : "           ";
                // con tipo de cuit nulo se informa un blanco
                TOBBENEF = ((cuitTipo.equals(Constants.TIPO_CUIT_CUIL_CDI_NULO.toString())) ? " " : cuitTipo) + cuitCuil
                        + beneficiary;
                messageItems.put("TOBBENEF" + tefCount, TOBBENEF);

                // codigo de concepto de la transferencia
                codConcepto = operacionEJB.getTefField(tefItem, "transferConceptCode");
                messageItems.put("TOBCDCON" + tefCount, codConcepto);

                // motivo del concepto de la transferencia, maximo 12 posiciones
                motConcepto = operacionEJB.getTefField(tefItem, "transferConceptObservation");
                // The observation is cut to 12 characters; it must not be null.
                if (motConcepto.length() > 12) {
                    motConcepto = motConcepto.substring(0, 12);
                }
                messageItems.put("TOBMOTIV" + tefCount, motConcepto);

                // cantidad de registros del paquete
                messageItems.put("TOBQPAQ", String.valueOf(tefCount + 1));

                tefCount++;
                tefNumber++;
            }

            // en el ultimo paquete se marca el fin de registros y se
            // completan con blancos los campos restantes
            if (!tefIterator.hasNext()) {
                // The end marker takes the slot after the last real TEF. If the last package is
                // already full (for example 20 TEFs with a buffer of 10), the marker lands at
                // index bufferSize, one past the buffer, and the blank-filling loop below does not
                // run.
                int lastTEF = tefCount++;
                messageItems.put("TOBORDEN" + lastTEF, "FFFFF");
                messageItems.put("TOBENTID" + lastTEF, "FFFFFFFF");
                messageItems.put("TOBIMPCR" + lastTEF, " ");
                messageItems.put("TOBBENEF" + lastTEF, " ");
                for (lastTEF = tefCount; lastTEF < bufferSize; lastTEF++) {
                    messageItems.put("TOBORDEN" + lastTEF, " ");
                    messageItems.put("TOBENTID" + lastTEF, " ");
                    messageItems.put("TOBIMPCR" + lastTEF, " ");
                    messageItems.put("TOBBENEF" + lastTEF, " ");
                }
            }

            // The head is merged after the per-TEF fields, so any head key with the same name
            // replaces the item value. The head map passed in by the caller is itself changed by
            // the puts above.
            messageItems.putAll(messageHead);

            messageItems.put("TOBNRPAQ", String.valueOf(i + 1));
            // TOBCORR starts at 0, while TOBNRPAQ starts at 1 for the same package.
            messageItems.put("TOBCORR", String.valueOf(packageNumber++));

            int indexRealValue = i + 1;
            // tipo de transmision: I inicial, C intermedio, F final,
            // H paquete unico
            String transmissionType = "";
            // A single package is H; otherwise the first is I, middle ones are C and the last is
            // F.
            if (indexRealValue < messageCount) {

                if (i == 0) {
                    transmissionType = "I";
                } else {
                    transmissionType = "C";
                }

            } else {

                if (i == 0) {
                    transmissionType = "H";
                } else {
                    transmissionType = "F";
                }

            }

            messageItems.put("TOBTPTRA", transmissionType);
            messageItems.put("TOBFINAL", "FFFFFFF");

            // Each package is built fresh per loop and added in order i, so the list index matches
            // TOBNRPAQ - 1.
            messageList.add(i, messageItems);
        }
        return messageList;
    }

}
