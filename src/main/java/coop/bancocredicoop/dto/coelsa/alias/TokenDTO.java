/*
 * Holds one token string behind a getter and a setter; it is null until set.
 */
package coop.bancocredicoop.dto.coelsa.alias;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TokenDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
