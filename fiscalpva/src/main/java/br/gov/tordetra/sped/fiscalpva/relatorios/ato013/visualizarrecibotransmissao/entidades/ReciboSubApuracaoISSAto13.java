/*
 * Holds the values of one ISS sub-apportionment receipt as raw strings and returns the three
 * amounts as currency text when read. Setters store the text unchanged, and the formatting happens
 * on each get, so calling an amount getter before its setter throws NullPointerException.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.visualizarrecibotransmissao.entidades;

import br.gov.tordetra.comum.util.Formatador;

public class ReciboSubApuracaoISSAto13 {

    /**
     * Returned exactly as set; only the three amount fields are reformatted.
     */
    private String periodoOP;
    private String valorISSProprioRecolher;
    private String valorISSSubstitutoRecolher;
    private String valorISSUniProfissionalRecolher;

    public String getPeriodoOP() {
        return periodoOP;
    }

    public void setPeriodoOP(String periodoOP) {
        this.periodoOP = periodoOP;
    }

    /**
     * @return Campo formatado como moeda
     */
    public String getValorISSProprioRecolher() {
    	// The decimal comma becomes a dot before formatting, so a stored "10,50" reaches the
    	// formatter as "10.50".
    	return Formatador.formataMoeda(valorISSProprioRecolher.replace(",", "."), true);
    }

    public void setValorISSProprioRecolher(String valorISSProprioRecolher) {
        this.valorISSProprioRecolher = valorISSProprioRecolher;
    }

    public String getValorISSSubstitutoRecolher() {
     	return Formatador.formataMoeda(valorISSSubstitutoRecolher.replace(",", "."), true);
    }

    public void setValorISSSubstitutoRecolher(String valorISSSubstitutoRecolher) {
        this.valorISSSubstitutoRecolher = valorISSSubstitutoRecolher;
    }

    public String getValorISSUniProfissionalRecolher() {
    	return Formatador.formataMoeda(valorISSUniProfissionalRecolher.replace(",", "."), true);
    }

    public void setValorISSUniProfissionalRecolher(String valorISSUniProfissionalRecolher) {
        this.valorISSUniProfissionalRecolher = valorISSUniProfissionalRecolher;
    }

}
