/*
 * Supplies the compiled Jasper layout for the pendências report header. It loads the layout from
 * the classpath on first request and caches it in the enum constant.
 */
package br.gov.tordetra.sped.contabilpva.validador.resultado;

import br.gov.tordetra.vepxml.validador.resultado.relatorio.jrxml.EnumRelatoriosResultado;

import java.io.IOException;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public enum EnumCabecalhoRelatorioPendencias {

    RELATORIO_CABECALHO("/relatorios/pendencias/jasper/cabecalho_relatorio_pendencias.jasper");

    private String caminhoJasper;
    /**
     * Stays null until the first getRelatorio call. Enum constants are single instances, so the
     * loaded report is shared by every caller.
     */
    private JasperReport desenhoRelatorio;

    EnumCabecalhoRelatorioPendencias(String caminhoJasper) {
        this.caminhoJasper = caminhoJasper;
    }

    public JasperReport getRelatorio() {
        if (desenhoRelatorio == null) {
            // The leading '/' makes the path absolute on the classpath, so the class used only
            // selects the class loader. Load or close failures are rethrown unchecked.
            InputStream isRelatorio = EnumRelatoriosResultado.class.getResourceAsStream(caminhoJasper);
            try {
                desenhoRelatorio = (JasperReport) JRLoader.loadObject(isRelatorio);
                isRelatorio.close();
            } catch (JRException | IOException e) {
                throw new RuntimeException(e);
            }
        }
        return desenhoRelatorio;
    }
}
