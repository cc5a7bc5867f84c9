/*
 * Read-only limit entry: a descriptionKey and a value, both plain strings.
 */
package com.dorberio.cbank.domain.creditCard.summary;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * <p>
 * Title: Limit
 * </p>
 */

public interface Limit extends DataTransferObject {


    public String getDescriptionKey();

    public String getValue();
}
