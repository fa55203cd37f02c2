package br.gov.tordetra.sped.contabilpva.dominio.entidade;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

@Tabela(nome = "escrituracao_auxiliar")
public class EscrituracaoAuxiliar extends ObjetoPersistente {

    private static final long serialVersionUID = -6671933384980348730L;

    @Campo(nome = "idResumida", tipo = EnumTiposDeCampo.BIGINT)
    private Long idResumida;

    @Campo(nome = "idI012", tipo = EnumTiposDeCampo.BIGINT)
    private Long idI012;

    @Campo(nome = "codHashAux", tipo = EnumTiposDeCampo.CHAR)
    private String codHashAux;

    @Campo(nome = "numero", tipo = EnumTiposDeCampo.VARCHAR)
    private String numero;

    @Campo(nome = "natureza", tipo = EnumTiposDeCampo.VARCHAR)
    private String natureza;

    @Campo(nome = "valido", tipo = EnumTiposDeCampo.BOOLEAN)
    private Boolean isValido;

    @Campo(nome = "localizacaoArquivo", tipo = EnumTiposDeCampo.VARCHAR)
    private String localizacao;

    /**
     * Not annotated with Campo, so it stays out of the table columns.
     */
    private Boolean isEmBanco;

    /**
     * Back reference to the owning book; not annotated with Campo, so it is not stored as a
     * column.
     */
    private Escrituracao escrituracao;

    public EscrituracaoAuxiliar() {
    }

    @Override
    protected String[] buscarAtributosDoObjeto() {
        // Order follows configurarAtributosDoObjeto's column order. A null isValido throws on
        // unboxing, so it must be set before persisting; null id and number become "0".
        return configurarAtributosDoObjeto(new String[] { 
            codHashAux,
            idResumida == null ? "0" : idResumida + "",
            numero == null ? "0" : numero + "",
            localizacao,
            natureza, 
            isValido ? "true" : "false"
        });
    }

    public Long getIdResumida() {
        return idResumida;
    }

    public void setIdResumida(Long idResumida) {
        this.idResumida = idResumida;
    }

    /**
     * @return the codHashAux
     */
    public String getCodHashAux() {
        return codHashAux;
    }

    /**
     * @param codHashAux the codHashAux to set
     */
    public void setCodHashAux(String codHashAux) {
        this.codHashAux = codHashAux;
    }

    /**
     * Retorna o valor do atributo numero
     *
     * @return o numero
     */
    public String getNumero() {
        return numero;
    }

    /**
     * Atualizar o atributo numero
     *
     * @param numero o numero a ser atualizado
     */
    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * Retorna o valor do atributo natureza
     *
     * @return o natureza
     */
    public String getNatureza() {
        return natureza;
    }

    /**
     * Atualizar o atributo natureza
     *
     * @param natureza o natureza a ser atualizado
     */
    public void setNatureza(String natureza) {
        this.natureza = natureza;
    }

    /**
     * Retorna o valor do atributo isValido
     *
     * @return o isValido
     */
    public Boolean getIsValido() {
        return isValido;
    }

    /**
     * Same value as getIsValido.
     */
    public Boolean isIsValido() {
        return isValido;
    }

    /**
     * Atualizar o atributo isValido
     *
     * @param isValido o isValido a ser atualizado
     */
    public void setIsValido(Boolean isValido) {
        this.isValido = isValido;
    }

    /**
     * Retorna o valor do atributo localizacao
     *
     * @return o localizacao
     */
    public String getLocalizacao() {
        return localizacao;
    }

    /**
     * Atualizar o atributo localizacao
     *
     * @param localizacao o localizacao a ser atualizado
     */
    public void setLocalizacao(String localizacao) {
        this.localizacao = localizacao;
    }

    public Boolean getIsEmBanco() {
        return isEmBanco;
    }

    public void setIsEmBanco(Boolean isEmBanco) {
        this.isEmBanco = isEmBanco;
    }

    public void setIdI012(Long idI012) {
        this.idI012 = idI012;
    }

    public Long getIdI012() {
        return idI012;
    }

    public void setEscrituracao(Escrituracao escrituracao) {
        this.escrituracao = escrituracao;
    }

    public Escrituracao getEscrituracao() {
        return escrituracao;
    }
}
