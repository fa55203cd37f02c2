/*
 * Maps each ATO 011 report to a string id and a classpath path to its layout file, and compiles
 * that layout into a JasperReport the first time it is requested. Callers read the id and path
 * directly, and call getRelatorio to get the compiled design. That design is held in a field of
 * the enum constant, so every caller in the process shares one compiled copy per constant. When
 * compilation fails, the path is printed to standard error and the error is rethrown unchecked.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011;

import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Enum de relatórios para ATO 011.
 */
public enum EnumRelatoriosAtoCotepe011 implements IEnumRelatorios {
    /**
     * Each constant's first argument becomes the id returned by getId and the second becomes the
     * path returned by getCaminhoRelatorio and compiled by getRelatorio.
     */
    RELATORIO_BASE_DIFAL("RelatorioBaseDIFAL",
            "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/registroapuracao/icms/difal/jrxml/RelatorioDIFAL.jrxml"),

    DIFALCORPORELATORIO("DifalCorpoRelatorio", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/registroapuracao/jrxml/DifalCorpoRelatorio.jrxml"),

    DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_DIFAL("DemonstrativoValorTotalAjustesCreditosDifal",
        "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/registroapuracao/jrxml/DemonstrativoValorTotalAjustesCreditosDifal.jrxml"),

    DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_DIFAL("DemonstrativoValorTotalAjustesDebitoDifal",
            "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/registroapuracao/jrxml/DemonstrativoValorTotalAjustesDebitoDifal.jrxml"),

    DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_DIFAL("DemonstrativoValorTotalDeducoesDifal",
            "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/registroapuracao/jrxml/DemonstrativoValorTotalDeducoesDifal.jrxml"),

    DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_DIFAL("DemonstrativoValorTotalDebitosEspeciaisDifal",
            "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/registroapuracao/jrxml/DemonstrativoValorTotalDebitosEspeciaisDifal.jrxml"),

    DEMONSTRATIVO_DEBITOS_EXTEMPORANEOS_DIFAL_PROV_DOCS_FISCAIS("DemonstrativosDebitosExtemporaneosDifalProvDocsFiscais",
        "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/registroapuracao/jrxml/DemonstrativosDebitosExtemporaneosDifalProvDocsFiscais.jrxml"),

    /**
     * The RCPE reports come in groups of three: a master layout, its subreport layout, and a path
     * to the subreport's .jasper file. Their ids end in master, sub or jasper to match.
     */
    DESMONTAGEMMERCADORIA("desmontagemMercadoriamaster","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/DesmontagemMercadoria.jrxml"),

    SUBREPORTDESMONTAGEMMERCADORIA("desmontagemMercadoriasub","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/subReportDesmontagemMercadoria.jrxml"),

    SUBREPORTDESMONTAGEMMERCADORIA_JASPER("desmontagemMercadoriajasper","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/subReportDesmontagemMercadoria.jasper"),

    REPROCESSAMENTO("reprocessamentomaster","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/Reprocessamento.jrxml"),

    SUBREPORTREPROCESSAMENTO("reprocessamentosub","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/subReportReprocessamento.jrxml"),

    SUBREPORTREPROCESSAMENTO_JASPER("reprocessamentojasper","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/subReportReprocessamento.jasper"),

    CORRECAOAPONTAMENTO("correcaoApontamentomaster","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/CorrecaoApontamento.jrxml"),

    SUBREPORTCORRECAOAPONTAMENTO("correcaoApontamentosub","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/subReportCorrecaoApontamento.jrxml"),

    SUBREPORTCORRECAOAPONTAMENTO_JASPER("correcaoApontamentojasper","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/subReportCorrecaoApontamento.jasper"),

    /**
     * These three ids repeat the ids of the CORRECAOAPONTAMENTO group, so an id alone cannot tell
     * the stock variant from the plain one; only the constant and its path differ.
     */
    CORRECAOAPONTAMENTOESTOQUE("correcaoApontamentomaster","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/CorrecaoApontamentoEstoque.jrxml"),

    SUBREPORTCORRECAOAPONTAMENTOESTOQUE("correcaoApontamentosub","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/subReportCorrecaoApontamentoEstoque.jrxml"),

    SUBREPORTCORRECAOAPONTAMENTOESTOQUE_JASPER("correcaoApontamentojasper","/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/rcpe/jrxml/subReportCorrecaoApontamentoEstoque.jasper"),

    // relatório recibo - início
    RELATORIO_RECIBO_TRANSMISSAO("ReciboTransmissao", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/visualizarrecibotransmissao/jrxml/ReciboTransmissaoDadosArquivo.jrxml"),
    /**
     * This constant uses the same path as RELATORIO_RECIBO_TRANSMISSAO under a different id. The
     * cache is per constant, so each of the two compiles its own copy of that layout.
     */
    RELATORIO_RECIBO_TRANSMISSAO_DADOS_ARQUIVO("ReciboTransmissaoDadosArquivo", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/visualizarrecibotransmissao/jrxml/ReciboTransmissaoDadosArquivo.jrxml"),
    RELATORIO_RECIBO_SUBAPURACAOICMSOPERACOESPROPRIAS("subApuracaoIcmsOperacoesProprias", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/visualizarrecibotransmissao/jrxml/subApuracaoIcmsOperacoesProprias.jrxml"),
    RELATORIO_RECIBO_SUBAPURACAOIPI("subapuracaoIPI", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/visualizarrecibotransmissao/jrxml/subapuracaoIPI.jrxml"),
    RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO("subReciboDadosTransmissao", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/visualizarrecibotransmissao/jrxml/subReciboDadosTransmissao.jrxml"),
    RELATORIO_RECIBO_SUBSUBSTITUICAOTRIBUTARIA("subSubstituicaoTributaria", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/visualizarrecibotransmissao/jrxml/subSubstituicaoTributaria.jrxml"),
    RELATORIO_RECIBO_SUBFCP("subApuracaoIcmsFCP", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato011/visualizarrecibotransmissao/jrxml/subApuracaoIcmsFCP.jrxml");
    // relatório recibo - fim


    private String id;
    private String caminhoJrxmlDoRelatorio;
    /**
     * Stays null until the first successful getRelatorio call, and is then reused for as long as
     * the enum class stays loaded.
     */
    private JasperReport desenhoRelatorio;

    private EnumRelatoriosAtoCotepe011(String id, String caminhoJrxml){
        this.id = id;
        this.caminhoJrxmlDoRelatorio = caminhoJrxml;
    }

    /**
     * Retorna identificador do relatório.
     */
    public String getId() {
        return id;
    }

    /**
     * Retorna caminho do jrxml do relatório.
     */
    public String getCaminhoRelatorio() {
        return caminhoJrxmlDoRelatorio;
    }

    /**
     * Retorna relatório compilado
     */
    public JasperReport getRelatorio() {
        // Compiles only on first use, so a broken layout surfaces when its report is first
        // requested, not when the class loads.
        if (desenhoRelatorio ==null){
            // The leading slash makes the path absolute from the classpath root rather than
            // relative to this class's package.
            InputStream isRelatorio = EnumRelatoriosAtoCotepe011.class.getResourceAsStream(caminhoJrxmlDoRelatorio);
            try {
                desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
            } catch (JRException e) {
                // Because the field is still null after a failure, the next call tries to compile
                // again instead of returning a stale result.
                System.err.println(caminhoJrxmlDoRelatorio);
                throw new RuntimeException(e);
            }
        }
        return desenhoRelatorio;
    }

}
