package com.dorberio.cbank.service.ejb;

import com.dorberio.cbank.service.ServiceCaller;

/** Defines a <code>ServiceCaller</code> prepared to invoke EJBs.
 */
public interface ServiceEjbCaller extends ServiceCaller
{
}
