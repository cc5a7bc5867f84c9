/*
 * Represents a transfer between two accounts and converts it to and from a string-keyed Map. The
 * Map constructor parses ids and the amount, plus an optional currency and concept; when
 * transferId is absent it treats the data as a new transfer, stamped with the current time and
 * CREADA. toHashMap writes the same keys back as strings, so its output can feed that constructor
 * again. Accounts, operator and currency are each held as an id and as an object, and nothing
 * keeps the two in step.
 */
package com.dorberio.cbank.domain.transferencia;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class Transferencia implements Persistible {

	/* Estados de una tranferencia */
	public static final String STATUS_CREADA = "CREADA";
	public static final String STATUS_A_LA_FIRMA = "A_LA_FIRMA";
	public static final String STATUS_CONFIRMADA = "CONFIRMADA";
	public static final String STATUS_FIRMADA = "FIRMADA";
	public static final String STATUS_ACTIVADA = "ACTIVADA";
	public static final String STATUS_FINALIZADA = "FINALIZADA";
	public static final String STATUS_REVOCADA = "REVOCADA";
    
	protected Long idTransfer;
    protected Long sourceAccountId;
    /**
     * Setting the id never updates the object or the reverse; the same applies to targetAccount,
     * operador and currency.
     */
    protected Account sourceAccount;
    protected Long targetAccountId;
    protected Account targetAccount;
    protected java.util.Date creationDate;
    protected java.util.Date activationDate;
    protected Float transferAmount;
    protected String status;
    protected Float cost;
    protected Long operatorId;
    protected Operador operador;
    protected Long currencyId;
    protected Currency currency;
    protected Long idSignatureScheme;
    protected String transferConcept;
    
    /**
     * Separate from activationDate, with its own accessors. This field and operacion are both left
     * out of toHashMap.
     */
    private java.util.Date active;
    private Operacion operacion;
    
    /**
     * Leaves every field null, including status and creationDate, unlike the Map constructor for a
     * new transfer.
     */
    public Transferencia(){};
    
    /**
     * Each value is read through toString and then parsed, so the map may hold strings or numbers:
     * "150.5" and the Float 150.5 both give 150.5. The keys sourceAccountId, targetAccountId,
     * transferAmount and operatorId are required. A missing one throws NullPointerException, and a
     * non-numeric one throws NumberFormatException.
     */
    public Transferencia( Map data ){
    	// A present transferId marks an existing transfer. Only its id is set here, and
    	// creationDate and status stay null.
    	if( data.get("transferId") != null ){
    		setIdTransfer( new Long ( data.get("transferId").toString() ));
    	}else{
    		setCreationDate(Calendar.getInstance().getTime());
    		// Same text as STATUS_CREADA, written as a literal.
    		setStatus("CREADA");
    	}
    	setSourceAccountId( new Long( data.get("sourceAccountId").toString()  ));
    	setTargetAccountId( new Long( data.get("targetAccountId").toString()  ));
    	setTransferAmount( new Float( data.get("transferAmount").toString()  ) );
    	setOperatorId( new Long( data.get("operatorId").toString() ) );
    	
    	// Without idCurrency the currency id defaults to 1.
    	if( data.get("idCurrency") != null )
    		setCurrencyId( new Long( data.get("idCurrency").toString() ) );
    	else
    		setCurrencyId( new Long( 1L ));
    	if( data.get("transferConcept") != null )
    		setTransferConcept( data.get("transferConcept").toString() );
    }
    
    /**
     * Builds a new map on each call. Each numeric field is unboxed and appended to an empty
     * string. So idTransfer, sourceAccountId, targetAccountId, transferAmount, cost,
     * idSignatureScheme, operatorId and currencyId must all be non-null, or NullPointerException
     * is thrown. For a new transfer built from a map, idTransfer, cost and idSignatureScheme must
     * be set first.
     */
    public Map toHashMap(){
    	Map result = CollectionFactory.createMap();
    	result.put("transferId", getIdTransfer().longValue() + "");
    	result.put("sourceAccountId", getSourceAccountId().longValue() + "");
    	result.put("targetAccountId", getTargetAccountId().longValue() + "");
    	// The float is formatted as by Float.toString, so 100 becomes "100.0", which new Float
    	// parses back to the same value.
    	result.put("transferAmount", getTransferAmount().floatValue() + "");
    	result.put("transferConcept", getTransferConcept());
    	result.put("status", getStatus());
    	result.put("cost", getCost().floatValue() + "");
    	result.put("idSignatureScheme", getIdSignatureScheme().longValue() + "");
    	// Dates go in as Date objects, not strings, and may be null, as may the concept and
    	// status.
    	result.put("creationDate", getCreationDate());
    	result.put("activationDate", getActivationDate());
    	result.put("operatorId", getOperatorId().longValue() + "");
    	result.put("idCurrency", getCurrencyId().longValue() + "");
    	return result;
    }
    
    
    public Date getActivationDate() {
        return activationDate;
    }


    public Date getActive() {
        return active;
    }


    public Float getCost() {
        return cost;
    }


    public Date getCreationDate() {
        return creationDate;
    }


    public Long getIdSignatureScheme() {
        return idSignatureScheme;
    }


    public Long getIdTransfer() {
        return idTransfer;
    }


    public Long getSourceAccountId() {
        return sourceAccountId;
    }


    public String getStatus() {
        return status;
    }


    public Long getTargetAccountId() {
        return targetAccountId;
    }


    public Float getTransferAmount() {
        return transferAmount;
    }


    public String getTransferConcept() {
        return transferConcept;
    }


    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
    }


    public void setActive(Date active) {
        this.active = active;
    }


    public void setCost(Float cost) {
        this.cost = cost;
    }


    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }


    public void setIdSignatureScheme(Long idSignatureScheme) {
        this.idSignatureScheme = idSignatureScheme;
    }


    public void setIdTransfer(Long idTransfer) {
        this.idTransfer = idTransfer;
    }


    public void setSourceAccountId(Long sourceAccountId) {
        this.sourceAccountId = sourceAccountId;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    public void setTargetAccountId(Long targetAccountId) {
        this.targetAccountId = targetAccountId;
    }


    public void setTransferAmount(Float transferAmount) {
        this.transferAmount = transferAmount;
    }


    public void setTransferConcept(String transferConcept) {
        this.transferConcept = transferConcept;
    }


    public Long getOperatorId() {
        return operatorId;
    }


    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }


    public Currency getCurrency() {
        return currency;
    }


    public Operador getOperador() {
        return operador;
    }


    public Account getSourceAccount() {
        return sourceAccount;
    }


    public Account getTargetAccount() {
        return targetAccount;
    }


    public void setCurrency(Currency currency) {
        this.currency = currency;
    }


    public void setOperador(Operador operador) {
        this.operador = operador;
    }


    public void setSourceAccount(Account sourceAccount) {
        this.sourceAccount = sourceAccount;
    }


    public void setTargetAccount(Account targetAccount) {
        this.targetAccount = targetAccount;
    }

    public Operacion getOperacion() {
        return operacion;
    }


    public void setOperacion(Operacion operacion) {
        this.operacion = operacion;
    }


    public Long getCurrencyId() {
        return currencyId;
    }


    public void setCurrencyId(Long currencyId) {
        this.currencyId = currencyId;
    }
}
