/*
 * Holds two configuration path strings, pathGUV and pathGUVOffLine, as a serializable bean with
 * plain getters and setters; nothing here checks or reads the paths.
 */
package coop.bancocredicoop.banca.config.cheques;

import java.io.Serializable;

public class DepositoChequesConfig implements Serializable{
	private static final long serialVersionUID = 1L;
	private String pathGUV;
	private String pathGUVOffLine;
	public String getPathGUV() {
		return pathGUV;
	}
	public void setPathGUV(String pathGUV) {
		this.pathGUV = pathGUV;
	}
	public String getPathGUVOffLine() {
		return pathGUVOffLine;
	}
	public void setPathGUVOffLine(String pathGUVOffLine) {
		this.pathGUVOffLine = pathGUVOffLine;
	}
}
