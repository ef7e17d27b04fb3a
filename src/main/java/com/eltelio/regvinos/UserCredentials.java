package com.eltelio.regvinos;

/**
 * The local user as stored in vinos_usuario (id_usuario, alias, password). getId() gives the user
 * id, which the callers send to the shared-wines service.
 */
public class UserCredentials {
	private final String idUsuario;

	public UserCredentials(String idUsuario, String alias, String password) {
		this.idUsuario = idUsuario;
	}

	public String getId() {
		return idUsuario;
	}
}
