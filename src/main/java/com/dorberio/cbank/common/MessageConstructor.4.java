package com.dorberio.cbank.common;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.web.utils.AccountUtils;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MessageConstructor {

    private OperacionServiceLocal operacionEJB;

    private DataBaseHelperServiceLocal dbhsl;

    /**
     * Builds the host messages for a transfer to third-party accounts at the same bank, returning
     * one message per block; cuentaDestinoId is not read here.
     */
    private List activarTransferenciaEntreCtasTercerosMismoBanco(
            Map messageHead, Operacion operacion, Account account,
            Set cuentaDestinoId) throws Exception {

        DataBaseHelperServiceLocal auxDB = dbhsl;

        List messages = null;

        // A single TEF is sent as one "ACTIVAR.TRANSFER.CTAS.PROPIAS" message with source and
        // target inline; two or more are split into blocks of ten
        // "ACTIVAR.TRANSFERTERCEROS.MISMOBANCO" messages.
        if (operacion.getTefs().size() == 1) {
            messages = CollectionFactory.createList();
            MessageToHost message = new MessageToHost("ACTIVAR.TRANSFER.CTAS.PROPIAS");
            message.putAll(messageHead);

            message.put("BIQFS", "11");
            // get tipo de cuenta origen
            // realizar el mapeo con la tabla de tipo de cuentas
            message.put("BIQFA", getMainfraimeAccountType(account));
            // se Obtiene el importe total de la operacion
            String importe = formatNumber(new Double(operacionEJB
                .getImporteOperacion(operacion)));
            message.put("BIQDBT", importe);
            message.put("BIQNROFRBANCO", account.getBank());
            message.put("BIQNROFRSUCURSAL", account.getSucursal());
            message.put("BIQNROFRCUENTA", account.getNumber());

            // Only reached when the set holds exactly one TEF, so the first element is the only
            // one.
            Tef tefItem = (Tef) operacion.getTefs().iterator().next();

            String targetAccount = operacionEJB.getTefField(tefItem,
                "targetAccountNumberWithFormat");

            message.put("BIQNROTOBANCO", AccountUtils.getBank(targetAccount));
            message.put("BIQNROTOSUCURSAL", AccountUtils.getSucursal(targetAccount));
            message.put("BIQNROTOCUENTA", AccountUtils.getNumber(targetAccount));

            String targetAccountType = operacionEJB.getTefField(tefItem,
                "targetAccountTypeBusinesPK");

            message.put("BIQTA", getMainfraimeAccountType4Transfer(targetAccountType));

            messages.add(message);
        } else {

            // The multi-TEF branch writes its common fields straight into messageHead, so the
            // caller's map keeps these values after the call.
            messageHead.put("BIQFS", "45");
            messageHead.put("BIQTA", "66");

            // se Obtiene el importe total de la operacion
            String importe = formatNumber(new Double(operacionEJB
                .getImporteOperacion(operacion)));
            messageHead.put("BIQTIMPT", importe);
            messageHead.put("BIQTNRODBANCO", account.getBank());
            messageHead.put("BIQTNRODSUCURSAL", account.getSucursal());
            messageHead.put("BIQTNRODCUENTA", account.getNumber());

            Set tefsSet = operacion.getTefs();
            List messageList = new LinkedList();

            int numberOfTEFs = tefsSet.size();
            int bufferSize = 10;

            // Sorting through TefComparator fixes the order in which TEFs fill the slots, so the
            // same operation always spreads its TEFs across messages and slot indexes the same
            // way.
            TreeSet tefTreeSet = new TreeSet(new TefComparator());
            tefTreeSet.addAll(tefsSet);
            Iterator tefIterator = tefTreeSet.iterator();
            // Ceiling of numberOfTEFs / 10, so a partial block still gets its own message: 23 TEFs
            // give 2 + 1 = 3 messages, the last carrying 3 real slots and 7 zero-filled ones.
            int messageCount = (numberOfTEFs / 10) + ((numberOfTEFs % 10 > 0) ? 1 : 0);
            int remainingTefs = tefsSet.size();
            int sentTefs = 0;

            for (int i = 0; i < messageCount; i++) {
                MessageToHost messageItems = new MessageToHost("ACTIVAR.TRANSFERTERCEROS.MISMOBANCO");

                Long sequenceNumber = getNextMessageSequenceNumber(operacion, i);

                // Every message always carries all ten slots, indexes 0 to 9; when the iterator is
                // exhausted the remaining slots are written as "0" so the layout stays fixed.
                for (int j = 0; j < bufferSize; j++) {
                    if (tefIterator.hasNext()) {
                        Tef tefItem = (Tef) tefIterator.next();
                        // Each TEF is stamped with the sequence number of the message that carries
                        // it and persisted right away, before its fields are read into the slot.
                        setTefSequenceNumber(tefItem, sequenceNumber);
                        auxDB.persist(tefItem);

                        String targetAccount = operacionEJB.getTefField(tefItem,
                            "targetAccountNumberWithFormat");
                        operacionEJB.getTefField(tefItem,
                            "hostSequence");

                        String targetAccountTypeBusinessPK = operacionEJB
                            .getTefField(tefItem,
                                "targetAccountTypeBusinesPK");

                        messageItems
                            .put("BIQAPL" + j,
                                getMainfraimeAccountType4Transfer(targetAccountTypeBusinessPK));
                        messageItems
                            .put("BIQNUMBANCO" + j, AccountUtils.getBank(targetAccount));
                        messageItems.put("BIQNUMSUCURSAL" + j, AccountUtils.getSucursal(targetAccount));
                        messageItems
                            .put("BIQNUMCUENTA" + j, AccountUtils.getNumber(targetAccount));
                        messageItems
                            .put("BIQIMP" + j, formatNumber(new Double(operacionEJB.getTefField(tefItem, "amount"))));

                    } else {
                        messageItems.put("BIQAPL" + j, "0");
                        messageItems.put("BIQNUMBANCO" + j, "0");
                        messageItems.put("BIQNUMSUCURSAL" + j, "0");
                        messageItems.put("BIQNUMCUENTA" + j, "0");
                        messageItems.put("BIQIMP" + j, "0");
                    }
                }
                sentTefs += 10;
                // remainingTefs only drops while more than ten are left, so on the final message
                // it holds the size of the last block: 23 TEFs go 23, 13, 3.
                remainingTefs = (remainingTefs > 10) ? remainingTefs - 10
                        : remainingTefs;

                // Every message but the last reports ten items; the last reports only the
                // remainder, e.g. 3 for 23 TEFs.
                if (tefsSet.size() - sentTefs > 0) {
                    messageItems.put("BIQTRANU", String.valueOf(10));
                } else {
                    messageItems.put("BIQTRANU", String.valueOf(remainingTefs));
                }

                // The shared head is updated with this message's sequence number before being
                // copied in, so each message gets its own BIQTRMSQ; the head map is modified in
                // place for the caller as well.
                messageHead.put("BIQTRMSQ", String.valueOf(sequenceNumber));

                // putAll runs after the slots are filled, so head keys replace any item key of the
                // same name.
                messageItems.putAll(messageHead);

                messageList.add(i, messageItems);

            }

            messages = messageList;
        }
        return messages;
    }

    /** ******************************************* */
    /** GROUP DE MESSAGE CONSTRUCTURS */
    /** ******************************************* */

    @Deprecated
    private List activarTarjetaPrecargadaDeposito(Map messageHead,
            Operacion operacion, Account account) throws Exception {

        DataBaseHelperServiceLocal auxDB = dbhsl;

        // Obtener la sumatoria de los importes de los tef's
        String importe = formatField(formatNumber(new Double(operacionEJB
            .getImporteOperacion(operacion))), 9, "0");

        // Montar el mensaje de cabecera que sera igual para todas las tefs
        // involucradas
        messageHead.put("BIQFS", "73");
        messageHead.put("BIQFA", getMainfraimeAccountType(account));
        messageHead.put("BIQTA", "66");
        messageHead.put("BIQTEST", "N");
        messageHead.put("BIQOPTX", "99");

        messageHead.put("BIQDBT", importe);

        messageHead.put("BIQTCTABANCO", account.getBank());
        messageHead.put("BIQTCTASUCURSAL", account.getSucursal());
        messageHead.put("BIQTCTANRO", account.getNumber());

        int bufferSize = ((Operacion) operacion).getTipoOperacion()
            .getMessageBufferSize().intValue();
        int tefSize = operacion.getTefs().size();

        // BIQTTREG holds the TEF count only when everything fits in one buffer; otherwise it is
        // set to "99", and every message then takes the else branch below with an "FFF" marker in
        // slot 1 and no TEF data.
        if (tefSize <= bufferSize)
            messageHead.put("BIQTTREG", String.valueOf(operacion.getTefs()
                .size()));
        else
            messageHead.put("BIQTTREG", "99");

        messageHead.put("BIQFIN", "FFF");

        Set tefsSet = operacion.getTefs();

        List messageList = new LinkedList();

        int numberOfTEFs = tefsSet.size();

        TreeSet tefTreeSet = new TreeSet(new TefComparator());
        tefTreeSet.addAll(tefsSet);
        Iterator tefIterator = tefTreeSet.iterator();
        // Ceiling of numberOfTEFs / bufferSize; a buffer size of zero from the operation type
        // makes this division throw ArithmeticException.
        int messageCount = (numberOfTEFs / bufferSize)
                + ((numberOfTEFs % bufferSize > 0) ? 1 : 0);
        // Mensajes a enviar
        int remainingTefs = tefsSet.size();
        int sentTefs = 0;

        for (int i = 0; i < messageCount; i++) {
            MessageToHost messageItems = new MessageToHost("ACTIVAR.TARJETA.PRECARGADA.DEPOSITO");

            if (!messageHead.get("BIQTTREG").equals("99")) {
                for (int j = 1; j <= (int) bufferSize; j++) {

                    if (tefIterator.hasNext()) {
                        Tef tefItem = (Tef) tefIterator.next();
                        messageItems
                            .put("BIQIMPCR" + j, formatField(formatNumber(new Double(
                                operacionEJB
                                    .getTefField(tefItem, "amount"))), 9, "0"));
                        messageItems
                            .put("BIQCTACR" + j, new String(operacionEJB
                                .getTefField(tefItem, "nroTarjeta")));
                    } else {
                        if (!tefIterator.hasNext())
                            messageItems.put("BIQIMPCR" + j, "         ");
                        messageItems.put("BIQCTACR" + j, "FFF             ");

                        for (int l = j + 1; l <= bufferSize; l++) {
                            messageItems.put("BIQIMPCR" + l, " ");
                            messageItems.put("BIQCTACR" + l, " ");
                        }
                        // Once a terminator is written, BIQFIN in the shared head is blanked, and
                        // that value is copied into this message and any later ones.
                        messageHead.put("BIQFIN", "   ");
                        // Setting j past bufferSize ends the slot loop once the "FFF" terminator
                        // and the blank trailing slots are written.
                        j = bufferSize + 1;

                    }

                }
            } else {
                messageItems.put("BIQIMPCR" + 1, "         ");
                messageItems.put("BIQCTACR" + 1, "FFF             ");
                for (int l = 2; l <= bufferSize; l++) {
                    messageItems.put("BIQIMPCR" + l, " ");
                    messageItems.put("BIQCTACR" + l, " ");
                }

                messageHead.put("BIQFIN", "   ");
            }

            Long sequenceNumber = null;

            // The first message reuses the operation's sequence number, or draws one from
            // "mainframe_sequence" and persists it on the operation if none is set; every later
            // message draws a fresh value.
            if (i == 0) {
                if (operacion.getSequenceNumber() == null) {
                    sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
                    operacion.setSequenceNumber(sequenceNumber);

                    auxDB.persist(operacion);
                } else {
                    sequenceNumber = operacion.getSequenceNumber();
                }
            } else {
                sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
            }

            messageHead.put("BIQTRMSQ", String.valueOf(sequenceNumber));

            messageItems.putAll(messageHead);

            messageList.add(i, messageItems);

        }
        return messageList;
    }

    @Deprecated
    private List activarTarjetaPrecargadaTraspaso(Map messageHead, Operacion op)
            throws Exception {
        Set cuentaDestinoId = operacionEJB.getTargetAccountIds(op);
        String cuentaOri = "";
        Iterator it = cuentaDestinoId.iterator();
        // Calls next() without checking hasNext(), so an empty target set throws
        // NoSuchElementException; only the first target id is used.
        cuentaOri = it.next().toString();

        Account cuentaDestinoEntidad = null;
        if (!cuentaOri.equals("")) {
            cuentaDestinoEntidad = (Account) dbhsl.retrieveByPK(Account.class, new Long(cuentaOri));
            messageHead.put("BIQTA", getMainfraimeAccountType(cuentaDestinoEntidad));
            messageHead.put("BIQTCTABANCO", cuentaDestinoEntidad.getBank());
            messageHead.put("BIQTCTASUCURSAL", cuentaDestinoEntidad.getSucursal());
            messageHead.put("BIQTCTANRO", cuentaDestinoEntidad.getNumber());
        }
        int bufferSize = ((Operacion) op).getTipoOperacion()
            .getMessageBufferSize().intValue();
        int tefSize = op.getTefs().size();

        messageHead.put("BIQFIN", "FFF");
        Set tefsSet = op.getTefs();
        List messageList;

        int numberOfTEFs = tefsSet.size();

        TreeSet tefTreeSet = new TreeSet(new TefComparator());
        tefTreeSet.addAll(tefsSet);

        Iterator tefIterator = tefTreeSet.iterator();
        int messageCount = (numberOfTEFs / bufferSize)
                + ((numberOfTEFs % bufferSize > 0) ? 1 : 0);

        // An empty target id leads to the card-to-card variant, which has no destination account
        // header; otherwise the header carries the destination account and agregarSecuencia is
        // used.
        if (cuentaOri.equals(""))
            messageList = agregarSecuenciaEntrePlasticos(op, bufferSize,
                messageCount, messageHead, tefIterator);
        else
            messageList = agregarSecuencia(op, bufferSize, messageCount,
                messageHead, tefIterator);

        return messageList;
    }

    private List agregarSecuenciaEntrePlasticos(Operacion operacion,
            int bufferSize, int messageCount, Map messageHead, Iterator tefIterator)
            throws NumberFormatException, Exception {
        messageHead.put("BIQTA", "66");
        messageHead.put("BIQFA", "  ");
        messageHead.put("BIQTCTABANCO", "   ");
        messageHead.put("BIQTCTASUCURSAL", "   ");
        messageHead.put("BIQTCTANRO", "      ");

        // The card-to-card variant sends a zero debit amount and blank source-account fields, with
        // 9, 3, 3 and 6 characters matching the widths used elsewhere.
        messageHead.put("BIQDBT", "000000000");

        messageHead.put("BIQFS", "73");
        messageHead.put("BIQTEST", "N");
        messageHead.put("BIQOPTX", "99");

        List messageList = new LinkedList();

        int tefSize = operacion.getTefs().size();
        // Each TEF takes two slots, source card and target card, so the count sent is twice the
        // TEF count, left-padded to two digits: 3 TEFs give "06".
        if (tefSize <= bufferSize)
            messageHead.put("BIQTTREG", StringUtils
                .leftPad(
                    String.valueOf(operacion.getTefs().size() * 2), 2, '0'));
        else
            messageHead.put("BIQTTREG", "99");

        for (int i = 0; i < messageCount; i++) {
            MessageToHost messageItems = new MessageToHost("ACTIVAR.TARJETA.PRECARGADA.TRASPASO");

            if (!messageHead.get("BIQTTREG").equals("99")) {
                // The slot index runs to twice the buffer size because every TEF fills two
                // consecutive slots; j is advanced once more inside the body for the second slot.
                for (int j = 1; j <= bufferSize * 2; j++) {

                    if (tefIterator.hasNext()) {
                        Tef tefItem = (Tef) tefIterator.next();

                        // cada tef ocupa dos posiciones: tarjeta origen y tarjeta destino
                        messageItems
                            .put("BIQIMPCR" + j, formatField(formatNumber(new Double(
                                operacionEJB
                                    .getTefField(tefItem, "amount"))), 9, "0"));
                        messageItems
                            .put("BIQCTACR" + j, new String(operacionEJB
                                .getTefField(tefItem,
                                    "sourceCreditNumberWithFormat")));
                        j++;
                        messageItems
                            .put("BIQIMPCR" + j, formatField(formatNumber(new Double(
                                operacionEJB
                                    .getTefField(tefItem, "amount"))), 9, "0"));
                        messageItems
                            .put("BIQCTACR" + j, new String(operacionEJB
                                .getTefField(tefItem, "targetCreditNumber")));

                    } else {
                        if (!tefIterator.hasNext()) {
                            messageItems.put("BIQIMPCR" + j, "         ");
                            messageItems.put("BIQCTACR" + j, "FFF             ");
                        }

                        int lastTEF;
                        // The blank fill here stops at bufferSize, not bufferSize * 2, so when the
                        // terminator lands past the first half no blank slots are added after it.
                        for (lastTEF = j + 1; lastTEF <= bufferSize; lastTEF++) {
                            messageItems.put("BIQIMPCR" + lastTEF, " ");
                            messageItems.put("BIQCTACR" + lastTEF, " ");
                        }
                        messageHead.put("BIQFIN", "   ");
                        // Leaves j at bufferSize + 1 or beyond, and the loop's own increment moves
                        // it further, which ends the slot loop whenever j is then over bufferSize
                        // * 2.
                        j = lastTEF;

                    }

                }
            } else {
                messageItems.put("BIQIMPCR" + 1, "         ");
                messageItems.put("BIQCTACR" + 1, "FFF             ");
                for (int l = 2; l <= bufferSize; l++) {
                    messageItems.put("BIQIMPCR" + l, " ");
                    messageItems.put("BIQCTACR" + l, " ");
                }

                messageHead.put("BIQFIN", "   ");
            }

            Long sequenceNumber = null;

            if (i == 0) {
                if (operacion.getSequenceNumber() == null) {
                    sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
                    operacion.setSequenceNumber(sequenceNumber);

                    dbhsl.persist(operacion);
                } else {
                    sequenceNumber = operacion.getSequenceNumber();
                }
            } else {
                sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
            }

            messageHead.put("BIQTRMSQ", String.valueOf(sequenceNumber));

            messageItems.putAll(messageHead);

            messageList.add(i, messageItems);

        }
        return messageList;
    }

    /**
     * Same block layout as the deposit builder, but each slot carries the source card number of
     * its TEF and BIQFA is fixed to "66".
     */
    private List agregarSecuencia(Operacion operacion, int bufferSize,
            int messageCount, Map messageHead, Iterator tefIterator)
            throws NumberFormatException, Exception {

        // Obtener la sumatoria de los importes de los tef's
        String importe = formatField(formatNumber(new Double(operacionEJB
            .getImporteOperacion(operacion))), 9, "0");
        messageHead.put("BIQFS", "73");
        messageHead.put("BIQFA", "66");
        messageHead.put("BIQTEST", "N");
        messageHead.put("BIQOPTX", "99");

        List messageList = new LinkedList();
        messageHead.put("BIQDBT", importe);

        int tefSize = operacion.getTefs().size();

        if (tefSize <= bufferSize)
            messageHead.put("BIQTTREG", String.valueOf(operacion.getTefs()
                .size()));
        else
            messageHead.put("BIQTTREG", "99");

        for (int i = 0; i < messageCount; i++) {
            MessageToHost messageItems = new MessageToHost("ACTIVAR.TARJETA.PRECARGADA.TRASPASO");

            if (!messageHead.get("BIQTTREG").equals("99")) {
                for (int j = 1; j <= bufferSize; j++) {

                    if (tefIterator.hasNext()) {
                        Tef tefItem = (Tef) tefIterator.next();

                        messageItems
                            .put("BIQIMPCR" + j, formatField(formatNumber(new Double(
                                operacionEJB
                                    .getTefField(tefItem, "amount"))), 9, "0"));
                        messageItems
                            .put("BIQCTACR" + j, new String(operacionEJB
                                .getTefField(tefItem,
                                    "sourceCreditNumberWithFormat")));

                    } else {
                        if (!tefIterator.hasNext())
                            messageItems.put("BIQIMPCR" + j, "         ");
                        messageItems.put("BIQCTACR" + j, "FFF             ");

                        for (int l = j + 1; l <= bufferSize; l++) {
                            messageItems.put("BIQIMPCR" + l, " ");
                            messageItems.put("BIQCTACR" + l, " ");
                        }
                        messageHead.put("BIQFIN", "   ");
                        j = bufferSize + 1;

                    }

                }
            } else {
                messageItems.put("BIQIMPCR" + 1, "         ");
                messageItems.put("BIQCTACR" + 1, "FFF             ");
                for (int l = 2; l <= bufferSize; l++) {
                    messageItems.put("BIQIMPCR" + l, " ");
                    messageItems.put("BIQCTACR" + l, " ");
                }

                messageHead.put("BIQFIN", "   ");
            }

            Long sequenceNumber = null;

            if (i == 0) {
                if (operacion.getSequenceNumber() == null) {
                    sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
                    operacion.setSequenceNumber(sequenceNumber);

                    dbhsl.persist(operacion);
                } else {
                    sequenceNumber = operacion.getSequenceNumber();
                }
            } else {
                sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
            }

            messageHead.put("BIQTRMSQ", String.valueOf(sequenceNumber));

            messageItems.putAll(messageHead);

            messageList.add(i, messageItems);

        }
        return messageList;
    }

    /**
     * Builds a single checkbook-request message; BIQFS, checkbook type and quantity come only from
     * the first TEF the set's iterator returns, and are left unset when the operation has no TEFs.
     */
    public MessageToHost activarSolicitud(Map messageHead, Operacion operacion,
        Account sourceAccount) throws Exception {

      MessageToHost message = new MessageToHost("ACTIVAR.SOLICITUD.PEDIDO.CHEQUERA");
      message.putAll(messageHead);
      message.put("BIQTA", " "); // write blank char
      message.put("FILLER", "0"); // zeros
      message.put("BEQNROFRBANCO", sourceAccount.getBank());
      message.put("BEQNROFRSUCURSAL", sourceAccount.getSucursal());
      message.put("BEQNROFRCUENTA", sourceAccount.getNumber());

      Iterator tefIterator = operacion.getTefs().iterator();
        if (tefIterator.hasNext()) {
            Tef tef = (Tef) tefIterator.next();

            String hostFS = operacionEJB.getTefField(tef, "hostFS");
            // Written after the putAll of messageHead, so the TEF's hostFS replaces any BIQFS the
            // head carries.
            message.put("BIQFS", hostFS);

            String tipoChequera = operacionEJB.getTefField(tef, "tipoChequera");
            message.put("BEQTICHQ", tipoChequera);

            String itemCantidad = operacionEJB.getTefField(tef, "itemCantidad");
            message.put("BEQCANT", itemCantidad);
        }
        
        return message;
    }
}
