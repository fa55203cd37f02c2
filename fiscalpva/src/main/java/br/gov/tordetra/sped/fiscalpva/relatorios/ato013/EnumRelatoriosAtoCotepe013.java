/*
 * Lists two JasperReports designs, each with an id and an absolute classpath path to its .jrxml
 * file. Each constant compiles its design on the first getRelatorio call and keeps the compiled
 * JasperReport, so later calls reuse it without reading the file again.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013;

import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public enum EnumRelatoriosAtoCotepe013 implements IEnumRelatorios {

    RELATORIO_RECIBO_TRANSMISSAO_DADOS_ARQUIVO_ATO_013("ReciboTransmissaoDadosArquivo", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/visualizarrecibotransmissao/jrxml/ReciboTransmissaoDadosArquivo_Ato013.jrxml" )
    , RELATORIO_RECIBO_SUB_ISS("subApuracaoISS", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/visualizarrecibotransmissao/jrxml/subApuracaoISS.jrxml");

    private String id;
    private String caminhoJrxmlDoRelatorio;
    /**
     * Stays null until the first successful getRelatorio call.
     */
    private JasperReport desenhoRelatorio;

    private EnumRelatoriosAtoCotepe013(String id, String caminhoJrxml) {
        this.id = id;
        caminhoJrxmlDoRelatorio = caminhoJrxml;
    }

    public String getId() {
        return id;
    }

    public String getCaminhoRelatorio() {
        return caminhoJrxmlDoRelatorio;
    }

    public JasperReport getRelatorio() {
        if (desenhoRelatorio == null) {
            // The leading slash makes the path resolve from the classpath root rather than from
            // this class's package.
            final InputStream isRelatorio = EnumRelatoriosAtoCotepe013.class.getResourceAsStream(caminhoJrxmlDoRelatorio);
            try {
                desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
            } catch (final JRException e) {
                // On a compile failure the path is printed and the JRException is rethrown
                // unchecked. The field stays null, so the next call tries to compile again.
                System.err.println(caminhoJrxmlDoRelatorio);
                throw new RuntimeException(e);
            }
        }
        return desenhoRelatorio;
    }

}
