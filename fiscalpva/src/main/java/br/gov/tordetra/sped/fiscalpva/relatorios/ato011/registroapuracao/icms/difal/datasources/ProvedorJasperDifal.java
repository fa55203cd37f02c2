/*
 * Abstract JasperReports data source base for the DIFAL report pages. Each constructor loads five
 * compiled sub-report designs from EnumRelatoriosAtoCotepe011. The designs, the map of
 * DemonstrativoAjustes and the display flag are exposed through getters to the concrete subclass
 * that implements getFieldValue. The boolean constructor records only whether records exist to
 * show, while the map constructor receives the keyed demonstratives and leaves that flag false.
 * next() walks a cursor shared with getIndex.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosAtoCotepe011;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

public abstract class ProvedorJasperDifal extends DataSourceRelatorioObservable {

    /**
     * Starts as an empty map, so getSubDataSource returns a non-null map when the boolean
     * constructor is used. The map constructor replaces it with the caller's map reference.
     */
    private HashMap<String, DemonstrativoAjustes> subDataSource = new HashMap<String, DemonstrativoAjustes>();
    /**
     * Cursor for next(). It starts at -1 so that the first increment lands on row 0.
     */
    private int index = -1;

    private JasperReport demonstrativo_valor_total_ajustes_creditos_difal;
    private JasperReport demonstrativo_valor_total_ajustes_debito_difal;
    private JasperReport demonstrativo_valor_total_deducoes_difal;
    private JasperReport demonstrativo_valor_total_debitos_especiais_difal;
    private JasperReport demonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais;

    /**
     * Only the boolean constructor sets this flag. In next() both values lead to the same single
     * row.
     */
    private boolean exiteRegistroParaExibir = false;

    public ProvedorJasperDifal(boolean exiteRegistroParaExibir) {
        this.demonstrativo_valor_total_ajustes_creditos_difal = EnumRelatoriosAtoCotepe011.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_DIFAL.getRelatorio();
        this.demonstrativo_valor_total_ajustes_debito_difal = EnumRelatoriosAtoCotepe011.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_DIFAL.getRelatorio();
        this.demonstrativo_valor_total_deducoes_difal = EnumRelatoriosAtoCotepe011.DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_DIFAL.getRelatorio();
        this.demonstrativo_valor_total_debitos_especiais_difal = EnumRelatoriosAtoCotepe011.DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_DIFAL.getRelatorio();

        this.demonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais = EnumRelatoriosAtoCotepe011.DEMONSTRATIVO_DEBITOS_EXTEMPORANEOS_DIFAL_PROV_DOCS_FISCAIS.getRelatorio();

        this.exiteRegistroParaExibir = exiteRegistroParaExibir;
    }

    /**
     * Does not touch exiteRegistroParaExibir, so instances built this way report false from
     * isExiteRegistroParaExibir.
     */
    public ProvedorJasperDifal(HashMap<String, DemonstrativoAjustes> subDataSource) throws JRException {
        this.subDataSource = subDataSource;
        this.demonstrativo_valor_total_ajustes_creditos_difal = EnumRelatoriosAtoCotepe011.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_DIFAL.getRelatorio();
        this.demonstrativo_valor_total_ajustes_debito_difal = EnumRelatoriosAtoCotepe011.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_DIFAL.getRelatorio();
        this.demonstrativo_valor_total_deducoes_difal = EnumRelatoriosAtoCotepe011.DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_DIFAL.getRelatorio();
        this.demonstrativo_valor_total_debitos_especiais_difal = EnumRelatoriosAtoCotepe011.DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_DIFAL.getRelatorio();
        this.demonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais = EnumRelatoriosAtoCotepe011.DEMONSTRATIVO_DEBITOS_EXTEMPORANEOS_DIFAL_PROV_DOCS_FISCAIS.getRelatorio();
    }

    public abstract Object getFieldValue(final JRField campo) throws JRException;

    /**
     * Writes the message, prefixed with the concrete subclass name, to standard error and prints
     * the stack trace. It then always throws a JRException that keeps the original throwable as
     * its cause, so a caller never continues past this call.
     */
    @SuppressWarnings("deprecation")
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
        System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
        e.printStackTrace();
        throw new JRException(e.getMessage(), e);
    }

    public HashMap<String, DemonstrativoAjustes> getSubDataSource() {
        return this.subDataSource;
    }

    /**
     * Returns -1 before iteration and 0 while the single row is current. It keeps growing with
     * each further next() call.
     */
    public int getIndex() {
        return this.index;
    }

    public JasperReport getDemonstrativo_valor_total_ajustes_creditos_difal() {
        return this.demonstrativo_valor_total_ajustes_creditos_difal;
    }

    public JasperReport getDemonstrativo_valor_total_ajustes_debito_difal() {
        return this.demonstrativo_valor_total_ajustes_debito_difal;
    }

    public JasperReport getDemonstrativo_valor_total_deducoes_difal() {
        return this.demonstrativo_valor_total_deducoes_difal;
    }

    public JasperReport getDemonstrativo_valor_total_debitos_especiais_difal() {
        return this.demonstrativo_valor_total_debitos_especiais_difal;
    }

    public JasperReport getDemonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais() {
        return this.demonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais;
    }

    public boolean isExiteRegistroParaExibir() {
        return this.exiteRegistroParaExibir;
    }

    // The data source always yields exactly one row.
    public boolean next() throws JRException {
        // The index advances on every call, even after the last row, so repeated calls past the
        // end keep returning false.
        ++this.index;

        // Example with the flag false: the first call moves the index from -1 to 0 and returns
        // true. The second call gives 1 and falls through to false.
        if ((!this.exiteRegistroParaExibir) && (this.index == 0)) {
            return true;
        }

        // With the flag true, index < 1 after the increment can only mean index 0, the same single
        // row as the branch above. A second call gives 1 and returns false.
        if ((this.exiteRegistroParaExibir) && (this.index < 1)) {
            return true;
        }

        return false;
    }

}
