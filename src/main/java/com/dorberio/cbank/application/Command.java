/*
 * A unit of work run through execute, which returns a result or throws.
 */
package com.dorberio.cbank.application;

public interface Command {
    public Object execute() throws Exception;
}
