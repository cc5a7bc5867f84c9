/*
 * Read-only closing-date entry; its descriptionKey decides which summary slot the entry fills.
 */
package com.dorberio.cbank.domain.creditCard.summary;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * <p>
 * Title: ClosingDate
 * </p>
 */

public interface ClosingDate extends DataTransferObject {

    public String getDescriptionKey();

    public String getClosingDate();

    public String getExpirationDate();

}
