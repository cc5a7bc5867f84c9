/*
 * Holds the data of one user transaction and builds an XML trail for it in a per-session file.
 * Callers fill the fields through setters and add entries with the log methods, which turn keys,
 * plain values and nested maps into JDOM elements kept in the shared log list. save, and
 * saveXMLAdherente for adherent updates, then read the whole file at the path made from the
 * log.files.base.system.path property and logFileName, append one new element to its root and
 * overwrite the file with the result. When the file does not exist yet, both first create it with
 * a header taken from the ConnectionLogEvent whose id is connectionID, looked up through the
 * Hibernate session behind the EntityManager.
 */
package com.dorberio.cbank.services.logger;

import coop.bancocredicoop.common.api.dtoInterfaces.Auditable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.IllegalNameException;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class TransactionLogEvent {

    /**
     * Shared by all instances; save and saveXMLAdherente report every failure here instead of
     * throwing, so a caller learns of a lost entry only from this log.
     */
    static Logger logger = Logger.getLogger(TransactionLogEvent.class);
    private Long id; // id de esta instancia de TransactionLogEvent
    private Long connectionID; // id de ConnectionLogEvent asociado a esta
    // transaccion
    private Long adherenteID; // id del adherente con el que se
    // esta operando en este momento
    private String transactionID; // identificador de la transaccion del usuario
    /**
     * Controls how much save writes: null or "0" skips save entirely, "1" writes only the function
     * code, "3" adds the host messages to the full entry list, and any other value writes the full
     * list without them. saveXMLAdherente ignores it.
     */
    private String logLevel;
    /* datos del adherente del cual se esta autenticando el usuario */
    private String emisorDocumento;
    private Long tipoDocumentoID;
    private String nroDocumento;
    private Long operatorID;// operador que corresponda a connectionID
    private Boolean isIndividuo;
    /* fin de datos del adherente del cual se esta autenticando el usuario */
    private Date fechaProceso;
    private Date fechaNegocio;
    private String sourceAccountType; // account_type elegido por el usuario
    // previamente
    private String sourceAccountNumber; // account_number elegido por el usuario
    // previamente
    private String targetAccountType; // account_type elegido por el usuario
    // previamente, 2da cuenta.
    private String targetAccountNumber; // account_number elegido por el usuario
    // previamente, 2da cuenta.
    private Long currency; // identificador currency elegido por el usuario
    // previamente
    private Double monto;
    private Double operatorServiceAcumulator; // acumulador de transacciones por
    // dia
    private Double dialyOperatorAcumulator; // acumulador de transacciones por
    // dia
    private Double bankServiceAcumulator; // acumulador de transacciones del
    // adherente
    private String hostErrorCode; // codigo de error obtenido del host
    private String adminOperatorID; // ID del operador admin. que ejecuto esta
    // transaccion
    private Date date;
    /**
     * Written by save only at log level "3", and only when this is non-null; it is then paired
     * with messageFromHost.
     */
    private String messageToHost;
    private String messageFromHost;
    private String hostSequence; // numero de transaccion en el host
    private String xmlData; // xml con mas datos de las trx
    private String previousMailAddress;
    private String newMailAddress;
    private Date login;
    private Date logout;
    /**
     * Relative name of the XML log file; it is appended straight onto the
     * log.files.base.system.path property with no separator, so that property must end with one.
     * Null makes both save methods do nothing.
     */
    private String logFileName;
    private Long operationId;
    private String medio;

    /**
     * Pending JDOM elements added by log and by save itself; nothing in this class clears it, so a
     * later save on the same instance writes earlier entries again. Raw list, expected to hold
     * only Element objects because save casts each one.
     */
    List log = new LinkedList();
    boolean xmlLogEnable;
    boolean enableLog;

    public Long getOperationId() {
        return operationId;
    }

    public void setOperationId(Long operationId) {
        this.operationId = operationId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public Long getAdherenteID() {
        return adherenteID;
    }

    public void setAdherenteID(Long adherenteID) {
        this.adherenteID = adherenteID;
    }

    public String getEmisorDocumento() {
        return emisorDocumento;
    }

    public void setEmisorDocumento(String emisorDocumento) {
        this.emisorDocumento = emisorDocumento;
    }

    public Long getTipoDocumentoID() {
        return tipoDocumentoID;
    }

    public void setTipoDocumentoID(Long tipoDocumentoID) {
        this.tipoDocumentoID = tipoDocumentoID;
    }

    public String getNroDocumento() {
        return nroDocumento;
    }

    public void setNroDocumento(String nroDocumento) {
        this.nroDocumento = nroDocumento;
    }

    public Long getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(Long operatorID) {
        this.operatorID = operatorID;
    }

    public Long getConnectionID() {
        return connectionID;
    }

    public void setConnectionID(Long connectionID) {
        this.connectionID = connectionID;
    }

    public Boolean getIsIndividuo() {
        return isIndividuo;
    }

    public void setIsIndividuo(Boolean individuo) {
        isIndividuo = individuo;
    }

    public Date getFechaProceso() {
        return fechaProceso;
    }

    public void setFechaProceso(Date fechaProceso) {
        this.fechaProceso = fechaProceso;
    }

    public Date getFechaNegocio() {
        return fechaNegocio;
    }

    public void setFechaNegocio(Date fechaNegocio) {
        this.fechaNegocio = fechaNegocio;
    }

    public String getSourceAccountType() {
        return sourceAccountType;
    }

    public void setSourceAccountType(String sourceAccountType) {
        this.sourceAccountType = sourceAccountType;
    }

    public String getSourceAccountNumber() {
        return sourceAccountNumber;
    }

    public void setSourceAccountNumber(String sourceAccountNumber) {
        this.sourceAccountNumber = sourceAccountNumber;
    }

    public String getTargetAccountType() {
        return targetAccountType;
    }

    public void setTargetAccountType(String targetAccountType) {
        this.targetAccountType = targetAccountType;
    }

    public String getTargetAccountNumber() {
        return targetAccountNumber;
    }

    public void setTargetAccountNumber(String targetAccountNumber) {
        this.targetAccountNumber = targetAccountNumber;
    }

    public Long getCurrency() {
        return currency;
    }

    public void setCurrency(Long currency) {
        this.currency = currency;
    }

    public Double getMonto() {
        return monto;
    }

    public void setMonto(Double monto) {
        this.monto = monto;
    }

    public Double getOperatorServiceAcumulator() {
        return operatorServiceAcumulator;
    }

    public void setOperatorServiceAcumulator(Double operatorServiceAcumulator) {
        this.operatorServiceAcumulator = operatorServiceAcumulator;
    }

    public Double getDialyOperatorAcumulator() {
        return dialyOperatorAcumulator;
    }

    public void setDialyOperatorAcumulator(Double dialyOperatorAcumulator) {
        this.dialyOperatorAcumulator = dialyOperatorAcumulator;
    }

    public Double getBankServiceAcumulator() {
        return bankServiceAcumulator;
    }

    public void setBankServiceAcumulator(Double bankServiceAcumulator) {
        this.bankServiceAcumulator = bankServiceAcumulator;
    }

    public String getHostErrorCode() {
        return hostErrorCode;
    }

    public void setHostErrorCode(String hostErrorCode) {
        this.hostErrorCode = hostErrorCode;
    }

    public String getAdminOperatorID() {
        return adminOperatorID;
    }

    public void setAdminOperatorID(String adminOperatorID) {
        this.adminOperatorID = adminOperatorID;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMessageToHost() {
        return messageToHost;
    }

    public void setMessageToHost(String messageToHost) {
        this.messageToHost = messageToHost;
    }

    public String getMessageFromHost() {
        return messageFromHost;
    }

    public void setMessageFromHost(String messageFromHost) {
        this.messageFromHost = messageFromHost;
    }

    public String getHostSequence() {
        return hostSequence;
    }

    public void setHostSequence(String hostSequence) {
        this.hostSequence = hostSequence;
    }

    public String getXmlData() {
        return xmlData;
    }

    public void setXmlData(String xmlData) {
        this.xmlData = xmlData;
    }

    public String getPreviousMailAddress() {
        return previousMailAddress;
    }

    public void setPreviousMailAddress(String previousMailAddress) {
        this.previousMailAddress = previousMailAddress;
    }

    public String getNewMailAddress() {
        return newMailAddress;
    }

    public void setNewMailAddress(String newMailAddress) {
        this.newMailAddress = newMailAddress;
    }

    public Date getLogin() {
        return login;
    }

    public void setLogin(Date login) {
        this.login = login;
    }

    public Date getLogout() {
        return logout;
    }

    public void setLogout(Date logout) {
        this.logout = logout;
    }

    /**
     * Log Event para actualización de adherente
     *
     * @param manager
     * @param operacion
     */
    public void saveXMLAdherente(EntityManager manager, String operacion, String xmlOrigen, String xmlDestino) {
        String PHASE = "Saving Log Event";
        logger.debug(PHASE);

        // When the property is unset, string concatenation turns the null into the text "null" at
        // the start of the path.
        String BI_LOG_FILE_PATH = System.getProperty("log.files.base.system.path");

        // Unlike save, this runs whatever logLevel is; only a null file name skips it.
        if (logFileName != null) {
            FileInputStream fis = null;
            try {
                Date date = new Date(System.currentTimeMillis());
                // Uses hh, the 12-hour field, where save uses HH; at 15:04 this prints 03:04.
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - hh:mm:ss");
                String timeStamp = formatter.format(date);

                Element tStampElement = new Element("timestamp");
                tStampElement.setText(timeStamp);
                // The timestamp goes into the shared log list and is not written by this method,
                // so it shows up in the next save on this instance.
                log.add(tStampElement);

                /*
                 * esta parte intenta abrir el archivo.Si no lo esta fallará, y
                 * sólo para ese caso, se creará el documento en cuestión
                 */
                try {
                    fis = new FileInputStream(new File(BI_LOG_FILE_PATH + logFileName));
                } catch (FileNotFoundException e) {
                    logger.warn("El archivo no ha sido creado : " + logFileName);
                    // crear el archivo y luego continuar.
                    Document doc = new Document(new Element("Bi-Log"));
                    Element tiempo = new Element("tiempo-inicio");
                    tiempo.setText(new Date(System.currentTimeMillis()).toString());
                    // Fetches the connection record by connectionID through the Hibernate Session
                    // behind the EntityManager; if none is found getHeader fails on null and the
                    // outer catch logs it, leaving no file created.
                    ConnectionLogEvent cle = ((Session) manager.getDelegate()).get(
                            ConnectionLogEvent.class, this.connectionID);

                    Element header = getHeader(cle);

                    doc.getRootElement().addContent(header);
                    doc.getRootElement().addContent(tiempo);
                    XMLOutputter serializer = new XMLOutputter();
                    serializer.setFormat(Format.getPrettyFormat());

                    // Append mode has no effect on content here because the file does not exist
                    // yet; the header document becomes its first contents.
                    FileWriter writer = new FileWriter(BI_LOG_FILE_PATH + logFileName, true);
                    serializer.output(doc, writer);
                    writer.close();
                }

                // Runs whether or not the file had to be created above, so the file is opened once
                // more here. A stream left open by the check above is closed first.
                if (fis != null) {
                    fis.close();
                }
                fis = new FileInputStream(new File(BI_LOG_FILE_PATH + logFileName));

                // preparing the SAX parser to work with the file.
                SAXBuilder saxBuilder = new SAXBuilder();
                // SAXBuilder constructs a Document.
                Document doc = saxBuilder.build(fis);
                fis.close();
                // Fallback root for a parsed document that has none; the new elements below are
                // added under the root, so one must exist.
                if (!doc.hasRootElement()) {
                    doc.setRootElement(new Element("bilog"));
                }
                // The three elements go directly under the root, not wrapped in a transaccion
                // element as save does; the two XML strings are stored as escaped text, not as
                // nested elements.
                Element cod = new Element("xml-operacion");
                cod.setText(operacion);
                doc.getRootElement().addContent(cod);
                Element datos = new Element("xml-adherente-original");
                datos.setText(xmlOrigen);
                doc.getRootElement().addContent(datos);
                Element datos2 = new Element("xml-adherente-modificado");
                datos2.setText(xmlDestino);
                doc.getRootElement().addContent(datos2);
                XMLOutputter serializer = new XMLOutputter();
                serializer.setFormat(Format.getPrettyFormat());
                // Overwrites the file with the full reparsed document plus the new elements, so
                // each call rewrites the whole file and its cost grows with the file size.
                FileWriter writer = new FileWriter(BI_LOG_FILE_PATH + logFileName, false);
                serializer.output(doc, writer);
                writer.close();
            } catch (FileNotFoundException e) {
                logger.error(e.getMessage(), e);
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            } catch (JDOMException e) {
                logger.error(e.getMessage(), e);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Log Event
     *
     * @param manager
     */
    public void save(EntityManager manager) {
        String PHASE = "Saving Log Event";
        logger.debug(PHASE);

        String BI_LOG_FILE_PATH = System.getProperty("log.files.base.system.path");

        // Runs only when a log level other than "0" and a file name are both set.
        if ((logLevel != null) && !logLevel.equals("0") && (logFileName != null)) {
            FileInputStream fis = null;
            try {
                Date date = new Date(System.currentTimeMillis());
                // HH gives 24-hour time, for example 15:04:09 after the date.
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                String timeStamp = formatter.format(date);

                Element tStampElement = new Element("timestamp");
                tStampElement.setText(timeStamp);
                // The timestamp joins the shared log list, so at levels other than "1" it is
                // written after the entries already logged and before the function code added
                // below.
                log.add(tStampElement);

                /*
                 * esta parte intenta abrir el archivo.Si no lo esta fallará, y
                 * sólo para ese caso, se creará el documento en cuestión
                 */
                try {
                    // A successful open leaves fis on the existing file, which is parsed below.
                    fis = new FileInputStream(new File(BI_LOG_FILE_PATH + logFileName));
                } catch (FileNotFoundException e) {
                    logger.warn("El archivo no ha sido creado : " + logFileName);
                    // crear el archivo y luego continuar.
                    Document doc = new Document(new Element("Bi-Log"));
                    Element tiempo = new Element("tiempo-inicio");
                    tiempo.setText(new Date(System.currentTimeMillis()).toString());
                    // Same header lookup as in saveXMLAdherente; a missing connection record ends
                    // the call in the outer catch before the file exists.
                    ConnectionLogEvent cle = ((Session) manager.getDelegate()).get(
                            ConnectionLogEvent.class, this.connectionID);

                    Element header = getHeader(cle);

                    doc.getRootElement().addContent(header);
                    doc.getRootElement().addContent(tiempo);
                    XMLOutputter serializer = new XMLOutputter();
                    serializer.setFormat(Format.getPrettyFormat());

                    FileWriter writer = new FileWriter(BI_LOG_FILE_PATH + logFileName, true);
                    serializer.output(doc, writer);
                    writer.close();

                    // Unlike saveXMLAdherente, the stream is reopened only on this path; when the
                    // first open succeeded, fis already points at the existing file.
                    fis = new FileInputStream(new File(BI_LOG_FILE_PATH + logFileName));
                }

                // preparing the SAX parser to work with the file.
                SAXBuilder saxBuilder = new SAXBuilder();
                // SAXBuilder constructs a Document.
                Document doc = saxBuilder.build(fis);
                // Closed once parsing ends so the file is not held open while it is rewritten
                // below.
                fis.close();
                if (!doc.hasRootElement()) {
                    doc.setRootElement(new Element("bilog"));
                }
                Element cod = new Element("codigo-componente-funcion");
                cod.setText(getTransactionID());
                // cod is both kept in log and, at level 1, placed as the only child of datos.
                log.add(cod);
                Element datos = new Element("transaccion");
                // Example: with transactionID "T1" and level "1" the file gains a transaccion
                // element holding only codigo-componente-funcion with text T1, and nothing added
                // through log appears.
                if (logLevel.equals("1")) {
                    datos.setContent(cod);
                } else {
                    // A JDOM element can have only one parent; entries attached to a transaccion
                    // element by an earlier save on this instance must be detached before being
                    // added again, or setContent would reject them.
                    for (Iterator it = log.iterator(); it.hasNext();) {
                        ((Element) it.next()).detach();
                    }
                    // setContent replaces any content of datos with the whole list, in insertion
                    // order.
                    datos.setContent(log);
                    // Level 3 also records the raw exchange with the host, but only when a message
                    // was sent.
                    if (logLevel.equals("3")) {
                        if (messageToHost != null) {
                            Element msgHost = new Element("mensaje-enviado-a-host");
                            msgHost.setText(messageToHost);
                            Element msgHost2 = new Element("respuesta-obtenida-de-host");
                            msgHost2.setText(messageFromHost);
                            datos.addContent(msgHost);
                            datos.addContent(msgHost2);
                        }
                    }
                }
                // All levels put their data under one new transaccion element appended after the
                // earlier content of the root.
                doc.getRootElement().addContent(datos);
                XMLOutputter serializer = new XMLOutputter();
                serializer.setFormat(Format.getPrettyFormat());

                // Append is false: the file is replaced by the reparsed document plus the new
                // entry.
                FileWriter writer = new FileWriter(BI_LOG_FILE_PATH + logFileName, false);
                serializer.output(doc, writer);
                writer.close();
            } catch (FileNotFoundException e) {
                logger.error(e.getMessage(), e);
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            } catch (JDOMException e) {
                logger.error(e.getMessage(), e);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Builds the datos-conexion header from the connection record. When an admin module operator
     * is set, only the adherent type and that operator are written; otherwise the adherent id,
     * adherent number, operator id, document type and number and IP address are written. The
     * adherent id and operator id are converted with toString, so null values there throw
     * NullPointerException, which the callers' catch blocks log.
     */
    private Element getHeader(ConnectionLogEvent cle) {
        Element header = new Element("datos-conexion");

        Element tipoAdherente = new Element("tipo-adherente");
        tipoAdherente.setText(cle.getAdherentType());
        header.addContent(tipoAdherente);

        if (cle.getOpModuloAdministrador() != null) {
            Element datos = new Element("operador-administrador");
            datos.setText(cle.getOpModuloAdministrador());
            header.addContent(datos);
        } else {

            Element id = new Element("adherente-id");
            id.setText(cle.getAdherenteID().toString());
            header.addContent(id);

            Element nroAdherente = new Element("numero-adherente");
            nroAdherente.setText(cle.getNroAdherente());
            header.addContent(nroAdherente);

            Element operador = new Element("operador-id");
            operador.setText(cle.getOperadorID().toString());
            header.addContent(operador);

            Element tipoDocumento = new Element("tipo-documento");
            tipoDocumento.setText(cle.getTipoDocumento());
            header.addContent(tipoDocumento);

            Element nroDocumento = new Element("numero-documento");
            nroDocumento.setText(cle.getNroDocumento());
            header.addContent(nroDocumento);

            Element nroIP = new Element("numero-IP");
            nroIP.setText(cle.getNroIP());
            header.addContent(nroIP);
        }
        return header;
    }

    /**
     * Adds one entry to the log list: the normalized key becomes the element name and the value
     * becomes its text or, for Auditable and Map values, nested child elements. A key that is
     * still not a legal XML name after normalizing, such as one starting with a digit, makes JDOM
     * throw IllegalNameException; the entry is then dropped and the error logged. The same holds
     * for an illegal key inside a nested map, since that exception also reaches this catch.
     */
    public void log(String chave, Object val) {

        try {
            Element paso = new Element(normalizeText(chave));
            log.add(buildLogElement(paso, val));
        }
        catch (IllegalNameException e) {
            logger.error("", e);
        }
    }

    /**
     * Fills paso from val and returns it. Auditable is tested before Map, so an object that is
     * both is written from its audit() result, which auditMap casts to Map; a non-Map result
     * throws ClassCastException, which the log methods do not catch. Other values, null included,
     * are written through String.valueOf, so null becomes the text "null".
     */
    private Element buildLogElement(Element paso, Object val) {
        if (val instanceof Auditable) {
            Auditable aud = (Auditable) val;
            return auditMap(paso, aud.audit());
        }
        if (val instanceof Map) {
            return auditMap(paso, val);
        }
        else {
            // Si el request incluye caracteres especiales los
            // normalizo
            try {
                // Values are normalized like keys, so spaces are removed from text too: "cuenta
                // corriente" is written as "cuentacorriente".
                paso.setText(normalizeText(String.valueOf(val)));
            }
            catch (Exception e) {
                // setText rejects characters not allowed in XML; the value is then replaced by a
                // single space so the element is still logged.
                logger.error(e.getMessage(), e);
                paso.setText(" ");
            }
        }
        return paso;
    }

    /**
     * Rewrites cad by applying each pair in order as replaceAll(pattern, replacement), one pass
     * per pair. Only lowercase accented vowels are mapped; uppercase ones pass through unchanged.
     * Example: "Año/Mes #1" becomes "Año-Mes #1" after the slash pair, "Año-Mes#1" after the space
     * pair, "Ano-Mes#1" after the ñ pair and "Ano-MesN1" after the # pair. None of the patterns
     * contains a regex metacharacter, so each matches literally.
     */
    private String normalizeText(String cad) {
        String[][] invalid =
                { { "\u00e1", "a" }, { "\u00e9", "e" }, { "\u00ed", "i" }, { "\u00f3", "o" }, { "\u00fa", "u" }, { "/", "-" }, { " ", "" },
                        { "\u00f1", "n" }, { "\u00d1", "N" }, { " ", "_" }, { "#", "N" } };

        for (int i = 0; i < invalid.length; i++) {
            // Reads each row as a pattern and replacement pair, advancing j by two; every row here
            // has two entries, so the inner loop runs once per row.
            for (int j = 0; j < invalid[i].length;) {
                String ch = invalid[i][j++];
                String repl = invalid[i][j++];
                cad = cad.replaceAll(ch, repl);
            }
        }
        return cad;
    }

    public boolean isXmlLogEnable() {
        return xmlLogEnable;
    }

    public void setXmlLogEnable(boolean xmlLogEnable) {
        this.xmlLogEnable = xmlLogEnable;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    /**
     * Lists most fields one per line, tab-indented; it leaves out emisorDocumento, xmlData,
     * logFileName, logLevel, operationId, medio and the log list.
     */
    @Override
    public String toString() {
        String ret = "TransactionLogEvent\n";

        ret += "\tid: " + this.id + "\n";
        ret += "\ttransactionID: " + this.transactionID + "\n";
        ret += "\tadherenteID: " + this.adherenteID + "\n";
        ret += "\ttipoDocumentoID: " + this.tipoDocumentoID + "\n";
        ret += "\tnroDocumento: " + this.nroDocumento + "\n";
        ret += "\toperatorID: " + this.operatorID + "\n";
        ret += "\tconnectionID: " + this.connectionID + "\n";
        ret += "\tisIndividuo: " + this.isIndividuo + "\n";
        ret += "\tfechaProceso: " + this.fechaProceso + "\n";
        ret += "\tfechaNegocio: " + this.fechaNegocio + "\n";
        ret += "\tsourceAccountType: " + this.sourceAccountType + "\n";
        ret += "\tsourceAccountNumber: " + this.sourceAccountNumber + "\n";
        ret += "\ttargetAccountType: " + this.targetAccountType + "\n";
        ret += "\ttargetAccountNumber: " + this.targetAccountNumber + "\n";
        ret += "\tcurrency: " + this.currency + "\n";
        ret += "\tmonto: " + this.monto + "\n";
        ret += "\toperatorServiceAcumulator: " + this.operatorServiceAcumulator + "\n";
        ret += "\tdialyOperatorAcumulator: " + this.dialyOperatorAcumulator + "\n";
        ret += "\tbankServiceAcumulator: " + this.bankServiceAcumulator + "\n";
        ret += "\thostErrorCode: " + this.hostErrorCode + "\n";
        ret += "\tadminOperatorID: " + this.adminOperatorID + "\n";
        ret += "\tdate: " + this.date + "\n";
        ret += "\tmessageToHost: " + this.messageToHost + "\n";
        ret += "\tmessageFromHost: " + this.messageFromHost + "\n";
        ret += "\thostSequence: " + this.hostSequence + "\n";
        ret += "\tpreviousMailAddress: " + this.previousMailAddress + "\n";
        ret += "\tnewMailAddress: " + this.newMailAddress + "\n";
        ret += "\tlogin: " + this.login + "\n";
        ret += "\tlogout: " + this.logout + "\n";

        return ret;

    }

    public String getLogFileName() {
        return logFileName;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public String getMedio() {
        return medio;
    }

    public void setMedio(String medio) {
        this.medio = medio;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Overload chosen when the argument's static type is Map; it behaves like log(String, Object),
     * since buildLogElement sends a Map to auditMap either way.
     */
    public void log(String chave, Map val) {
        try {
            Element paso = new Element(normalizeText(chave));
            log.add(buildLogElement(paso, val));
        }
        catch (IllegalNameException e) {
            logger.error("", e);
        }
    }

    /**
     * Adds one child element per map entry, named after the normalized key text and built
     * recursively, so nested maps become nested elements; child order follows the map's iteration
     * order. Example: key "datos" with a map holding "tipo cuenta" to "CA" yields a datos element
     * containing tipocuenta with text CA.
     */
    private Element auditMap(Element paso, Object val) {
        Map map = (Map) val;

        Iterator keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            Object value = map.get(key);
            paso.addContent(buildLogElement(new Element(normalizeText(key)), value));
        }
        return paso;
    }
}
