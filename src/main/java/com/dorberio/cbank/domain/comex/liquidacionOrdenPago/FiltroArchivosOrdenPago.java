/*
 * Accepts a file name only when the whole name matches the regular expression given at
 * construction.
 */
package com.dorberio.cbank.domain.comex.liquidacionOrdenPago;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class FiltroArchivosOrdenPago implements FilenameFilter {

	private String pattern = null;

	public FiltroArchivosOrdenPago(String nombreArchivoGenerico) {
		this.pattern = nombreArchivoGenerico;
	}

	@Override
	public boolean accept(File dir, String name) {
		// The pattern is recompiled on every call, and the directory is ignored, so only the bare
		// name decides.
		boolean result = Pattern.matches(pattern, name);
		return result;
	}

}
