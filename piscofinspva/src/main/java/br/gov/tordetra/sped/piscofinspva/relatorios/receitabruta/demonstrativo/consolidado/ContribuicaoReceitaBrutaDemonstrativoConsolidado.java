/*
 * Holds one row of the consolidated gross revenue contribution statement. The period is
 * reformatted when it is set. The four amounts are stored as raw strings and formatted only when
 * read, so each getter builds a new display string on every call.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.receitabruta.demonstrativo.consolidado;

import br.gov.tordetra.comum.util.UtilString;

import java.text.DecimalFormat;

public class ContribuicaoReceitaBrutaDemonstrativoConsolidado {

    private String periodoReferencia;
    private String valorApurado;
    private String ajustesAdicao;
    private String ajustesReducao;
    private String valorRecolher;
    /**
     * The pattern gives two fixed decimals and groups of three digits. Separators come from the
     * default locale, so 1234567.5 prints as 1,234,567.50 with English symbols and as 1.234.567,50
     * with Brazilian ones.
     */
    private DecimalFormat formatador = new DecimalFormat("#,###,###,###,##0.00");

    public String getPeriodoReferencia() {
        return periodoReferencia;
    }

    public void setPeriodoReferencia(String periodoReferencia) {
        // Inserts a slash after the first two characters, so "112233" becomes "11/2233". The value
        // must be non-null and have at least two characters, or substring throws.
        this.periodoReferencia = periodoReferencia.substring(0, 2) + "/" + periodoReferencia.substring(2);
    }

    public String getValorApurado() {
        // The stored string goes through UtilString to BigDecimal, then to double, before
        // formatting. The other three amount getters follow the same steps.
        return formatador.format(UtilString.converteToBigDecimal(valorApurado).doubleValue());
    }

    public void setValorApurado(String valorApurado) {
        this.valorApurado = valorApurado;
    }

    public String getAjustesAdicao() {
        return formatador.format(UtilString.converteToBigDecimal(ajustesAdicao).doubleValue());
    }

    public void setAjustesAdicao(String ajustesAdicao) {
        this.ajustesAdicao = ajustesAdicao;
    }

    public String getAjustesReducao() {
        return formatador.format(UtilString.converteToBigDecimal(ajustesReducao).doubleValue());
    }

    public void setAjustesReducao(String ajustesReducao) {
        this.ajustesReducao = ajustesReducao;
    }

    public String getValorRecolher() {
        return formatador.format(UtilString.converteToBigDecimal(valorRecolher).doubleValue());
    }

    public void setValorRecolher(String valorRecolher) {
        this.valorRecolher = valorRecolher;
    }
}
