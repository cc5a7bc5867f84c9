package coop.bancocredicoop.common.data.dto;

import java.io.Serializable;

/**
 * Marks the data transfer objects that cross the bean and service boundaries (serializable).
 */
public interface DataTransferObject extends Serializable {
}
