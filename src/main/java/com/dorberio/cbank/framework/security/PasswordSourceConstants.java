/*
 * String constants naming password sources; each value equals its constant's name, so compare them
 * with equals.
 */
package com.dorberio.cbank.framework.security;

public class PasswordSourceConstants {
    public static final String CABAL = "CABAL";
    public static final String TAS = "TAS";
    public static final String CAJERO = "CAJERO";
    public static final String BATCH = "BATCH";
    public static final String MIGRACION = "MIGRACION";
}
