/*
 * Holds one comment on a wine, with its id, user, alias, comment text, falta and idioma, all set
 * once in the constructor and read through getters.
 */
package com.eltelio.regvinos;

public class VinoComentario {

    private Long _idVino = (long)0;
    private String _usuario = null;
    private String _comentario = null;
    private String _falta = null;
    private String _idioma = null;
    private String _alias = null;

    /**
     * The parameter order (comentario, alias, falta, idioma) differs from the field order, and
     * swapping two String arguments still compiles.
     */
    public VinoComentario(Long idVino, String usuario, String comentario, String alias, String falta, String idioma)
    {
        this._idVino = idVino;
        this._usuario = usuario;
        this._falta = falta;
        this._idioma = idioma;
        this._alias = alias;
        this._comentario = comentario;
    }

    public String getAlias()  { return _alias; }
    public String getComentario() { return _comentario; }
    public String getFalta() { return  _falta; }
    public Long getIdVino() { return _idVino; }
    public String getIdioma() { return  _idioma; }
    public String getUsuario() {
        return _usuario;
    }
}
