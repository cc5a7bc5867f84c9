/*
 * Mutable ClosingDate bean holding three strings with plain accessors; the dates stay as strings
 * with no parsing or format checks. AccountSummaryContentImpl.allocateClosingDates reads
 * descriptionKey and expects exactly proximo, ultimo or anterior, so setDescriptionKey must
 * receive those values unprefixed.
 */
package com.dorberio.cbank.domain.creditCard.summary;

/**
 * <p>
 * Title: ClosingDateImpl
 * </p>
 */


public class ClosingDateImpl implements ClosingDate
{

    private String descriptionKey;
    private String closingDate;
    private String expirationDate;

    public String getDescriptionKey(){return descriptionKey;}
    public void setDescriptionKey(String descriptionKey)
    {
        this.descriptionKey = descriptionKey;
    }

    public String getClosingDate()
    {
        return closingDate;
    }

    public void setClosingDate(String closingDate)
    {
        this.closingDate = closingDate;
    }

    public String getExpirationDate()
    {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate)
    {
        this.expirationDate = expirationDate;
    }

    /**
     * Lists expirationDate before closingDate, and unset fields print as null.
     */
    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();
        
        stringBuffer.append("\n");
        stringBuffer.append("\t ClosingDateImpl: \n");
        stringBuffer.append("\t\t expirationDate=" + expirationDate + "\n");
        stringBuffer.append("\t\t closingDate=" + closingDate + "\n");
        stringBuffer.append("\t\t descriptionKey=" + descriptionKey + "\n");
        return stringBuffer.toString();
    }
}
