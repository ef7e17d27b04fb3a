/*
 * Carries three shared-wine counts (wines, comments and votes) fixed at construction; each is a
 * boxed Integer that may be null, so callers that unbox must check.
 */
package com.eltelio.regvinos;

public class VinosCompartidos {

    private Integer _NumVinos = null;
    private Integer _NumComentarios = null;
    private Integer _NumVotos = null;

    public VinosCompartidos(Integer vinos, Integer comentarios, Integer votos)
    {
        _NumVinos = vinos;
        _NumComentarios = comentarios;
        _NumVotos = votos;
    }

    public Integer getNumComentarios() { return _NumComentarios; }
    public Integer getNumVinos() {
        return _NumVinos;
    }
    public Integer getNumVotos() {
        return _NumVotos;
    }

}
