/*
 * Business exception with no members, built only through the implicit no-argument constructor.
 */
package com.dorberio.cbank.framework.exceptions;

public class MustBeActivatedDirectly
    extends BusinessException {

}
