/*
 * Wraps an automatic debit as a DataHeader plus an AutomaticDebitContent, each stored by its
 * setter and returned by its getter. Both setters log at info level. toString joins the header's
 * and the content's own text and prints a placeholder for whichever one is unset.
 */
package com.dorberio.cbank.domain.creditCard.debit;

import com.dorberio.cbank.domain.creditCard.DataHeader;

import org.apache.log4j.Logger;

public class AutomaticDebitImpl implements AutomaticDebit {

	private static Logger logger = Logger.getLogger( AutomaticDebitImpl.class );

	private DataHeader dataHeader;
	private AutomaticDebitContent automaticDebitContent;

	public DataHeader getDataHeader() {
		return dataHeader;
	}
    
    /**
     * @param dataHeader The dataHeader to set.
     */
    public void setDataHeader( DataHeader dataHeader ) {
        // The concatenation calls dataHeader.toString() to build the log message, or prints null
        // when the header is null.
        logger.info( "AutomaticDebitImpl.setDataHeader dataHeader = "+ dataHeader );
        this.dataHeader = dataHeader;
    }
    
    /**
     * @return automaticDebitContent.
     */
    public AutomaticDebitContent getAutomaticDebitContent() {
        return this.automaticDebitContent;
    }
    
    /**
     * Sets the automaticDebitContent
     * @param automaticDebitContent The automaticDebitContent to set
     */
    public void setAutomaticDebitContent( AutomaticDebitContent automaticDebitContent ) {
        // The log line reports the header already stored, so it shows null if setDataHeader has
        // not been called yet.
        logger.info( "AutomaticDebitImpl.setAutomaticDebitContent dataHeader = "+ this.dataHeader );
        this.automaticDebitContent = automaticDebitContent;
    }

	/**
	 * for debugging purposes
	 */
	public String toString(){
		
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append("\n AutomaticDebitImpl \n");
		
		// The null checks keep toString from throwing when either part has not been set.
		if ( dataHeader != null ) {
			stringBuffer.append( dataHeader.toString() );
		} else {
			stringBuffer.append("\n dataHeader = nulllllll");
		}
		
		if ( automaticDebitContent != null ) {
			stringBuffer.append( automaticDebitContent.toString() );
		} else {
			stringBuffer.append("\n automaticDebitContent = nulllllll");
		}
		
		return stringBuffer.toString();
	}
    

}
