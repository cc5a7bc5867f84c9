/*
 * Common read-only shape of balances, payments and rates: a description plus pesos and dollars
 * values, all as strings.
 */
package com.dorberio.cbank.domain.creditCard.summary;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * <p>
 * Title: SummaryTollable
 * </p>
 */

public interface SummaryTollable extends DataTransferObject {

    public String getDescription();

    public String getPesos();

    public String getDollars();
}
