/*
 * Holds one wine record and its sharing counters in private fields that have getters and no
 * setters, so values are fixed once a constructor finishes. The four constructors differ in the
 * trailing values they accept: the two-argument form sets only id and user; the others set every
 * descriptive field plus either numvinos, numbotellas, or numbotellas with comment and vote
 * counts. Fields a constructor skips keep their declared defaults.
 */
package com.eltelio.regvinos;

public class Vino {

    /**
     * Every constructor overwrites this 0; the Long constructors accept null, so getIdVino can
     * return null.
     */
    private Long _idVino = (long) 0;
    private String _nombre = null;
    private String _color = null;
    private String _usuario = null;
    /**
     * Primitive floats, so an unset score, price or alcohol reads as 0 and never as null.
     */
    private float _puntuacion = 0;
    private String _bodega = null;
    /**
     * A boxed Integer, so an unknown year stays null and callers that unbox getAnyo must check
     * first.
     */
    private Integer _anyo = null;
    private String _tipo = null;
    private String _uvas = null;
    private float _precio = 0;
    private float _alcohol = 0;
    private String _dorigen = null;
    private String _pais = null;
    private String _comentarios = null;
    private String _falta = null;
    private String _idioma = null;
    private String _imgF = null;
    private String _imgT = null;
    private String _alias = null;
    private String _compartido = null;
    private String _cbarras = null;
    private String _numbotellas = null;
    /**
     * Comment and vote counts stay 0 unless the longest constructor sets them, and its Integer
     * arguments may still pass null.
     */
    private Integer _numcomentarios = 0;
    private Integer _numvotos = 0;
    /**
     * Timestamps in epoch milliseconds; they stay 0 when the two-argument constructor is used.
     */
    private long _finsert = 0;
    private long _fmodif = 0;
    /**
     * Only the constructor ending in Integer numvinos sets this; every other constructor leaves it
     * at 0.
     */
    private Integer _numvinos = 0;

    /**
     * Sets only the id and user, boxing the primitive id, and leaves all other fields at their
     * defaults, including both timestamps at 0.
     */
    public Vino(long idVino, String usuario) {
        this._idVino = idVino;
        this._usuario = usuario;
    }

    /**
     * Ends with Integer numvinos, so numbotellas stays null and the comment and vote counts stay
     * 0.
     */
    public Vino(Long idVino, String usuario, String nombre, String color,
                   float puntuacion, String bodega, Integer anyo, String tipo, String uvas,
                   float precio, float alcohol, String dorigen, String pais, String comentarios, String falta, String idioma, String imgF, String imgT,
                   String alias, String compartido, String cbarras, Integer numvinos) {

        this._imgF = imgF;
        this._imgT = imgT;
        this._idVino = idVino;
        this._usuario = usuario;
        this._nombre = nombre;
        this._color = color;
        this._puntuacion = puntuacion;
        this._bodega = bodega;
        this._anyo = anyo;
        this._tipo = tipo;
        this._uvas = uvas;
        this._precio = precio;
        this._alcohol = alcohol;
        this._dorigen = dorigen;
        this._pais = pais;
        this._comentarios = comentarios;
        this._falta = falta;
        this._idioma = idioma;
        // These are two separate clock reads, so finsert and fmodif can differ by a millisecond;
        // both record when the object was built.
        this._finsert = System.currentTimeMillis();
        this._fmodif = System.currentTimeMillis();
        this._alias = alias;
        this._compartido = compartido;
        this._cbarras = cbarras;
        this._numvinos = numvinos;
    }

    /**
     * Matches the previous form except for a String numBotellas at the end; the type of that last
     * argument picks the overload, and a bare null literal there does not compile because it is
     * ambiguous.
     */
    public Vino(Long idVino, String usuario, String nombre, String color,
                   float puntuacion, String bodega, Integer anyo, String tipo, String uvas,
                   float precio, float alcohol, String dorigen, String pais, String comentarios, String falta, String idioma,
                   String imgF, String imgT, String alias, String compartido, String cbarras, String numBotellas) {

        this._imgF = imgF;
        this._imgT = imgT;
        this._idVino = idVino;
        this._usuario = usuario;
        this._nombre = nombre;
        this._color = color;
        this._puntuacion = puntuacion;
        this._bodega = bodega;
        this._anyo = anyo;
        this._tipo = tipo;
        this._uvas = uvas;
        this._precio = precio;
        this._alcohol = alcohol;
        this._dorigen = dorigen;
        this._pais = pais;
        this._comentarios = comentarios;
        this._falta = falta;
        this._idioma = idioma;
        this._finsert = System.currentTimeMillis();
        this._fmodif = System.currentTimeMillis();
        this._alias = alias;
        this._compartido = compartido;
        this._cbarras = cbarras;
        this._numbotellas = numBotellas;
    }

    /**
     * Adds comment and vote counts after numbotellas; numvinos stays 0.
     */
    public Vino(Long idVino, String usuario, String nombre, String color,
                   float puntuacion, String bodega, Integer anyo, String tipo, String uvas,
                   float precio, float alcohol, String dorigen, String pais, String comentarios, String falta, String idioma,
                   String imgF, String imgT, String alias, String compartido, String cbarras, String numbotellas,
                   Integer numcomentarios, Integer numvotos) {

        this._imgF = imgF;
        this._imgT = imgT;
        this._idVino = idVino;
        this._usuario = usuario;
        this._nombre = nombre;
        this._color = color;
        this._puntuacion = puntuacion;
        this._bodega = bodega;
        this._anyo = anyo;
        this._tipo = tipo;
        this._uvas = uvas;
        this._precio = precio;
        this._alcohol = alcohol;
        this._dorigen = dorigen;
        this._pais = pais;
        this._comentarios = comentarios;
        this._falta = falta;
        this._idioma = idioma;
        this._finsert = System.currentTimeMillis();
        this._fmodif = System.currentTimeMillis();
        this._alias = alias;
        this._compartido = compartido;
        this._cbarras = cbarras;
        this._numbotellas = numbotellas;
        this._numcomentarios = numcomentarios;
        this._numvotos = numvotos;

    }

    /**
     * Boxes the primitive into a Float, so the result is never null; getPrecio behaves the same
     * way.
     */
    public Float getAlcohol() {
        return _alcohol;
    }

    public String getAlias()  { return _alias; }

    public Integer getAnyo() {
        return _anyo;
    }

    public String getBodega() {
        return _bodega;
    }

    public String getCBarras() { return _cbarras; }

    public String getColor() {
        return _color;
    }

    public String getComentarios() {
        return _comentarios;
    }

    public String getCompartido() { return _compartido; }

    public long getFModif() { return  _fmodif; }

    public String getFalta() { return  _falta; }

    public long getFinsert() { return  _finsert; }

    public Long getIdVino() {
        return _idVino;
    }

    public String getIdioma() { return  _idioma; }

    public String getImgF() {
        return _imgF;
    }

    public String getImgT() {
        return _imgT;
    }

    public String getNombre() {
        return _nombre;
    }

    public String getNumBotellas() { return _numbotellas; }

    public Integer getNumComentarios() { return _numcomentarios; }

    public Integer getNumVinos() { return _numvinos; }

    public Integer getNumVotos() { return _numvotos; }

    public String getOrigen() {
        return _dorigen;
    }

    public String getPais() {
        return _pais;
    }

    public Float getPrecio() {
        return _precio;
    }

    /**
     * Unlike getAlcohol and getPrecio, this returns the primitive float unboxed.
     */
    public float getPuntuacion() {
        return _puntuacion;
    }

    public String getTipo() {
        return _tipo;
    }

    public String getUsuario() { return _usuario; }

    public String getUvas() {
        return _uvas;
    }

}
