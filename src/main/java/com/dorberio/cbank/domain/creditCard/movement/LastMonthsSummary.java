/*
 * Read-only view pairing a DataHeader with an untyped List of months, which LastMonthsSummaryImpl
 * fills with Month objects.
 */
package com.dorberio.cbank.domain.creditCard.movement;

import com.dorberio.cbank.domain.creditCard.DataHeader;

import java.io.Serializable;
import java.util.List;

public interface LastMonthsSummary extends Serializable{

   public DataHeader getDataHeader();
   
   public List getMonths();
}
