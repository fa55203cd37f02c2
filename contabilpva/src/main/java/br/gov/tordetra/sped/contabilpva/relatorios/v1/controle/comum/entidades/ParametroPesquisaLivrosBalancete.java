/*
 * Holds the filter values for a report search: a parameter id, an account, an entry number and
 * single or start and end dates. Each setter except setDescricaoConta also stores its value in a
 * shared map under the field's own name, so paramentrosPesquisa returns the same values keyed by
 * name. Equality and hash code both come from chaveMestra, so two instances with the same
 * identifying values match as map keys. obterPeriodoSelecionado turns the start and end dates into
 * a period text.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;

import java.util.Date;
import java.util.HashMap;

public class ParametroPesquisaLivrosBalancete implements IParametroPesquisa {

    /**
     * Filled only by the setters, keyed by field name; a key appears only after its setter has
     * run, and setting null stores a null value under that key.
     */
    private HashMap<String, Object> paramentros = new HashMap<>();
    private String idParametro;
    private Date dataParametroInicial;
    private Date dataParametroFinal;
    private Date dataParametro;
    private String idConta;
    /**
     * Not put in the map and not part of chaveMestra, so it never affects the search values,
     * equality or hash code.
     */
    private String descricaoConta;
    private String numeroLancamento;

    /**
     * Always null; this class supplies no search id.
     */
    public String obterIdParamentroPesquisa() {
        return null;
    }

    public HashMap<String, Object> paramentrosPesquisa() {
        return paramentros;
    }

    /**
     * Concatenates the non-null identifying fields in a fixed order, with dates as epoch
     * milliseconds and null fields as nothing. For example, idParametro "7", idConta "1.01", start
     * time 1000 and end time 2000 give "71.0110002000"; with every field null the key is "".
     */
    public String chaveMestra() {
        String chave = (idParametro == null ? "" : idParametro)
                + (idConta == null ? "" : idConta)
                + (numeroLancamento == null ? "" : numeroLancamento)
                + (dataParametro == null ? "" : dataParametro.getTime())
                + (dataParametroInicial == null ? "" : dataParametroInicial.getTime())
                + (dataParametroFinal == null ? "" : dataParametroFinal.getTime());
        return chave;
    }

    /**
     * Derived from chaveMestra so it agrees with equals.
     */
    @Override
    public int hashCode() {
        return chaveMestra().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals an instance of this
        // class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        return chaveMestra().equals(((ParametroPesquisaLivrosBalancete) obj).chaveMestra());
    }

    public String getLabel() {
        return null;
    }

    public String getIdParametro() {
        return idParametro;
    }

    public void setIdParametro(String idParametro) {
        paramentros.put("idParametro", idParametro);
        this.idParametro = idParametro;

    }

    public Date getDataParametroInicial() {
        return dataParametroInicial;
    }

    public void setDataParametroInicial(Date dataParametroInicial) {
        paramentros.put("dataParametroInicial", dataParametroInicial);
        this.dataParametroInicial = dataParametroInicial;

    }

    public Date getDataParametroFinal() {
        return dataParametroFinal;
    }

    public void setDataParametroFinal(Date dataParametroFinal) {
        paramentros.put("dataParametroFinal", dataParametroFinal);
        this.dataParametroFinal = dataParametroFinal;

    }

    public Date getDataParametro() {
        return dataParametro;
    }

    public void setDataParametro(Date dataParametro) {
        paramentros.put("dataParametro", dataParametro);
        this.dataParametro = dataParametro;

    }

    public String getIdConta() {
        return idConta;
    }

    public void setIdConta(String idConta) {
        paramentros.put("idConta", idConta);
        this.idConta = idConta;

    }


    public String getDescricaoConta() {
        return descricaoConta;
    }

    public void setDescricaoConta(String descricaoConta) {
        this.descricaoConta = descricaoConta;
    }

    public String getNumeroLancamento() {
        return numeroLancamento;
    }

    public void setNumeroLancamento(String numeroLancamento) {
        paramentros.put("numeroLancamento", numeroLancamento);
        this.numeroLancamento = numeroLancamento;
    }

    /**
     * Null unless both start and end dates are set; otherwise the two dates, each formatted by
     * Formatador, joined by " a ".
     */
    public String obterPeriodoSelecionado() {
        String periodoSelecionado = null;
        if (dataParametroInicial != null && dataParametroFinal != null) {
            periodoSelecionado = Formatador.dateParaStringFormatoDDD_MM_YYYY(dataParametroInicial) + " a " + Formatador.dateParaStringFormatoDDD_MM_YYYY(dataParametroFinal);
        }
        return periodoSelecionado;
    }
}
