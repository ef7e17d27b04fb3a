package com.eltelio.regvinos;

/**
 * Clase Java (POJO) que modela la información sobre un comentario de un usuario para un vino concreto
 */
public class ComentarioUsuario {
	public ComentarioUsuario(UserCredentials user,String idioma,Long idvino){
		
	}
	private UserCredentials _user = null;
	/**
	 * Each field starts as null, so every getter may return null and callers must check.
	 */
	public UserCredentials getUser() {
		return _user;
	}
	private String _idioma=null;
	public String getIdioma() {
		return _idioma;
	}
	private Long _idvino=null;
	public Long getIdVino() {
		return _idvino;
	}

}
