package com.dorberio.cbank.service.paymentProvidersCheck.configuration;

/**
 * this class is a injected dependence that has the information
 * that is necesary to make the call to the payment providers check service
 */
public class PaymentProvidersCheckDataInitialContext {

  /**
   * Plain configuration holder filled through setters; every field keeps its default until
   * injected.
   */
  private String endPointURL;
  private String operationNamespaceURI;
  /**
   * Defaults to zero until set; the unit and the meaning of zero are decided by whoever reads it.
   */
  private long timeout;

  /**
   * @return endPointURL
   */
  public String getEndPointURL() {
    return this.endPointURL;
  }

  /**
   * @param endPointURL The endPointURL to set.
   */
  public void setEndPointURL(String endPointURL) {
    this.endPointURL = endPointURL;
  }

  /**
   * @return Returns the operationNamespaceURI.
   */
  public String getOperationNamespaceURI() {
    return this.operationNamespaceURI;
  }

  /**
   * @param operationNamespaceURI The operationNamespaceURI to set.
   */
  public void setOperationNamespaceURI(String operationNamespaceURI) {
    this.operationNamespaceURI = operationNamespaceURI;
  }

  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public long getTimeout() {
    return timeout;
  }
}
