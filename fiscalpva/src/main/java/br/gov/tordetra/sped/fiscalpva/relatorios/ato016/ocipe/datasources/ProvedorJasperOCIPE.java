package br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.EnumRelatoriosAtoCotepe016;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.entidades.OCIPEDemonstrativoPojo;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

/**
 * 
 * Provedor base para Relatorio de OCIPE
 */

public abstract class ProvedorJasperOCIPE extends DataSourceRelatorioObservable {

    private int index = -1;
    private boolean existeRegistroParaExibir;

    /**
     * Compiled report layouts are fetched from the enum when each instance is built; subclasses
     * may replace them through the setters before filling.
     */
    private JasperReport demonstrativoOCIPE = EnumRelatoriosAtoCotepe016.OCIPE_DEMONSTRATIVO.getRelatorio();
    private JasperReport relatorioOCIPE = EnumRelatoriosAtoCotepe016.OCIPE_RELATORIO.getRelatorio();

    protected ProvedorJasperOCIPE(boolean existeRegistroParaExibir) {
    }

    protected ProvedorJasperOCIPE(HashMap<String, OCIPEDemonstrativoPojo> subDataSource) {
    }

    /**
     * Getter para demonstrativoOCIPE
     * @return the demonstrativoOCIPE
     */
    public JasperReport getDemonstrativoOCIPE() {
        return demonstrativoOCIPE;
    }

    /**
     * Setter para demonstrativoOCIPE
     * @param demonstrativoOCIPE the demonstrativoOCIPE to set
     */
    public void setDemonstrativoOCIPE(JasperReport demonstrativoOCIPE) {
        this.demonstrativoOCIPE = demonstrativoOCIPE;
    }

    /**
     * Getter para relatorioOCIPE
     * @return the relatorioOCIPE
     */
    public JasperReport getRelatorioOCIPE() {
        return relatorioOCIPE;
    }

    /**
     * Setter para relatorioOCIPE
     * @param relatorioOCIPE the relatorioOCIPE to set
     */
    public void setRelatorioOCIPE(JasperReport relatorioOCIPE) {
        this.relatorioOCIPE = relatorioOCIPE;
    }

    /**
     * Logs the message and the class name to standard error, prints the trace, then always
     * rethrows as JRException so the report engine stops with the original message and cause.
     */
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
        System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
        e.printStackTrace();
        throw new JRException(e.getMessage(), e);
    }

    /**
     * Yields at most one row: the first call returns true whether or not there is data, so the
     * report always has one row to print its fixed layout. Every later call returns false.
     */
    @Override
    public boolean next() throws JRException {

        // The index starts at -1, so the first call moves it to 0. Each call advances it, so the
        // class cannot be rewound for a second pass.
        index++;
        if (!existeRegistroParaExibir && index == 0) {
            // Mesmo que não exista registro para exibir é necessario o retorno de pelo menos um registro
            return true;
        } else {
            // With data present, only index 0 passes "index < 1". For example, calls 1, 2 and 3
            // see index 0, 1 and 2 and return true, false, false.
            return (existeRegistroParaExibir && index < 1);
        }
    }

}
