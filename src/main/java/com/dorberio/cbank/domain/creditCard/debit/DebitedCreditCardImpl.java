/*
 * Holds one debited card's total, name and debit lines;
 * AutomaticDebitContentImpl.addDebitedCreditCard gathers these into its collection. Debits arrive
 * either as a whole collection through setDebits or one at a time through addDebit, which creates
 * the collection on first use. toString prints the total, name and debits, with placeholders for
 * unset parts.
 */
package com.dorberio.cbank.domain.creditCard.debit;

import com.dorberio.cbank.domain.creditCard.movement.Total;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;

import org.apache.log4j.Logger;

public class DebitedCreditCardImpl implements DebitedCreditCard{
    
    private static Logger logger = Logger.getLogger( DebitedCreditCardImpl.class );

    /**
     * attributes
     */
    public Total creditCardTotal ;
    
    public String name;
    
    /**
     * Null until setDebits or addDebit runs, so getDebits may return null.
     */
    public Collection debits;
    
    /**
     * returns creditCardTotal
     * @return
     */
    public Total getCreditCardTotal() {
        return creditCardTotal;
    }
    
    /**
     * sets creditCardTotal
     * @param creditCardTotal
     */
    public void setCreditCardTotal( Total creditCardTotal ) {
        this.creditCardTotal = creditCardTotal;
    }
    
    /**
     * Returns name
     * @return
     */
    public String getName() {
        return name;
    }
    
    /**
     * Sets name
     * @param name
     */
    public void setName( String name ) {
        this.name = name;
    }
    
	/**
	 * returns debits
	 * @return
	 */
	public Collection getDebits() {
		return debits;
	}
	
	/**
	 * sets debits
	 * @param debits
	 */
	public void setDebits( Collection debits ) {
		this.debits = debits;
	}
	
	/**
	 * adds an element to the collection of debits object
	 * @param debit
	 */
	public void addDebit( Debit debit ) {
	    // Writes one info-level log line for each debit added.
	    logger.info("~~~~ addDebits");
	    // Creating the collection lazily means a new card needs no setDebits call before its first
	    // addDebit. If setDebits stored a collection, the debit is added to that same object.
	    if ( debits == null ) {
	        debits = CollectionFactory.createCollection();
	    }
	    debits.add( debit );
	}

    /**
     * for debugging purposes
     */
    public String toString(){
        StringBuffer stringBuffer = new StringBuffer();
        
        stringBuffer.append("\n DebitedCreditCardImpl \n");

        // The total is null-checked before calling its toString(). The name goes through
        // concatenation, which prints null when it is unset.
        if ( creditCardTotal != null ) {
            stringBuffer.append( creditCardTotal.toString() );
        } else {
            stringBuffer.append("\n creditCardTotal = nulllllll");
        }
        
        stringBuffer.append("\n name = " + name);
        
        if ( debits != null ) {
            stringBuffer.append("\ndebits=" + debits.toString());
        } else {
            stringBuffer.append("\n debits = nulllllll");
        }
        
        return stringBuffer.toString();
    }

	
}
