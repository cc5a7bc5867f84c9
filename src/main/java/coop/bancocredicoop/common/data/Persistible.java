package coop.bancocredicoop.common.data;

import java.io.Serializable;

/**
 * Marks the domain classes stored through the persistence unit (serializable entities).
 */
public interface Persistible extends Serializable {
}
