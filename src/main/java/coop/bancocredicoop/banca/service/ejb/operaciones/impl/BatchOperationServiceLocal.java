/*
 * Local batch contract that adds nothing beyond what BatchOperation declares.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.utils.interfaces.BatchOperation;

public interface BatchOperationServiceLocal extends BatchOperation{

}
