/*
 * View model for remote-deposit administration. It holds the operators and the member's accounts
 * as two typed lists that a view fills and reads, and toString prints both lists for logging.
 */
package coop.bancocredicoop.dto.fiserv;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class AdministrarDepositosRemotosViewDTO implements DataTransferObject {

  private static final long serialVersionUID = -695761221419408937L;

  /**
   * Both lists start as instances from CollectionFactory, so a new DTO can take elements before
   * any setter is called.
   */
  private List<DepositoRemotoOperDTO> operadoresRemotos = CollectionFactory.createList();

  private List<DepositoRemotoCtaDTO> cuentasAdherente = CollectionFactory.createList();

  public AdministrarDepositosRemotosViewDTO() {
    super();
  }

  /**
   * @return the operadoresRemotos
   */
  public List<DepositoRemotoOperDTO> getOperadoresRemotos() {
    return operadoresRemotos;
  }

  /**
   * @param operadoresRemotos
   *          the operadoresRemotos to set
   */
  public void setOperadoresRemotos(List<DepositoRemotoOperDTO> operadoresRemotos) {
    // Accepts null. After that, toString throws NullPointerException, because it calls toString on
    // the list itself.
    this.operadoresRemotos = operadoresRemotos;
  }

  /**
   * @return the cuentasAdherente
   */
  public List<DepositoRemotoCtaDTO> getCuentasAdherente() {
    return cuentasAdherente;
  }

  /**
   * @param cuentasAdherente
   *          the cuentasAdherente to set
   */
  public void setCuentasAdherente(List<DepositoRemotoCtaDTO> cuentasAdherente) {
    this.cuentasAdherente = cuentasAdherente;
  }

  /**
   * @return the serialversionuid
   */
  public static long getSerialversionuid() {
    return AdministrarDepositosRemotosViewDTO.serialVersionUID;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Produces two lines, each from the list's own toString, so the text for each element comes
    // from DepositoRemotoOperDTO and DepositoRemotoCtaDTO.
    final StringBuffer str = new StringBuffer();

    str.append("{operadoresRemotos : " + operadoresRemotos.toString()).append(",\n");
    str.append("{cuentasAdherente : " + cuentasAdherente.toString()).append("}");
    return str.toString();

  }
}
