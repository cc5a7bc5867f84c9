/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorberio.cbank.domain.comex.pagoanticipado;

public class PABIInvocator {

}
