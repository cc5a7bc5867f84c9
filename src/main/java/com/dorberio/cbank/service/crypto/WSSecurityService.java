package com.dorberio.cbank.service.crypto;

/** Defines the behaviour needed by the service receptor that is publishing services
 * by SOAP protocol
 */
public interface WSSecurityService
{
}
