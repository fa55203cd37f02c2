/*
 * Lists the report templates as constants, each pairing an id string with the classpath location
 * of a JasperReports JRXML design. getRelatorio compiles a constant's design the first time it is
 * asked for and keeps the compiled JasperReport in that constant, so later calls get the same
 * object without recompiling. Because each enum constant is a single instance, this cache is
 * shared by every caller and lives as long as the enum class. Ids repeat across constants while
 * every path is distinct, so each constant compiles its own file.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public enum EnumRelatorios implements IEnumRelatorios {
	/**
	 * Paths start with a slash, so Class.getResourceAsStream resolves them from the classpath
	 * root, not relative to this package.
	 */
	RELATORIO_RECIBO_TRANSMISSAO("ReciboTransmissao", "/br/gov/tordetra/sped/piscofinspva/relatorios/visualizarrecibotransmissao/jrxml/ReciboTransmissaoMaed1aPage.jrxml"),
	/**
	 * This and the next constant share the id SubApuracao but load different files,
	 * SubApuracao.jrxml and SubApuracaoCP.jrxml, so the id alone cannot tell them apart.
	 */
	RELATORIO_RECIBO_SUBAPURACAO("SubApuracao", "/br/gov/tordetra/sped/piscofinspva/relatorios/visualizarrecibotransmissao/jrxml/SubApuracao.jrxml"),
	RELATORIO_RECIBO_SUBAPURACAO_CP("SubApuracao", "/br/gov/tordetra/sped/piscofinspva/relatorios/visualizarrecibotransmissao/jrxml/SubApuracaoCP.jrxml"),
	/**
	 * The only id here that starts in lower case; it matches its file name exactly.
	 */
	RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO("subReciboDadosTransmissao", "/br/gov/tordetra/sped/piscofinspva/relatorios/visualizarrecibotransmissao/jrxml/subReciboDadosTransmissao.jrxml"),
	/**
	 * The id is plural while the file name is singular; ids and file names are independent
	 * strings, and only the path decides what gets compiled.
	 */
	RELATORIO_DADOS_ASSINATURA("InformacoesAssinaturas", "/br/gov/tordetra/sped/piscofinspva/relatorios/informacoesassinaturas/jrxml/InformacoesAssinatura.jrxml"),
	VISUALIZAR_SITUACAO_ESCRITURACAO("VisualizarSituacaoEscrituracao", "/br/gov/tordetra/sped/piscofinspva/relatorios/controlevisualizarsituacao/jrxml/VisualizarDadosConsultaSituacao.jrxml"),
	/**
	 * Four constants, this one, the next two and RELATORIO_REGISTROS_FISCAIS2, return the id
	 * RegistrosFiscaisConsolidado while pointing at four different JRXML files, the last three
	 * prefixed sub.
	 */
	RELATORIO_REGISTROS_FISCAIS("RegistrosFiscaisConsolidado", "/br/gov/tordetra/sped/piscofinspva/relatorios/controle/relatorioregistrosfiscais/RegistrosFiscaisConsolidado.jrxml"),
	RELATORIO_REGISTROS_FISCAIS_3001_V1("RegistrosFiscaisConsolidado", "/br/gov/tordetra/sped/piscofinspva/relatorios/controle/relatorioregistrosfiscais/subRegistrosFiscaisConsolidado3001V1.jrxml"),
	/**
	 * Shares its id with the registros fiscais constants even though its file sits in the
	 * relatorioreceitabruta folder.
	 */
	RELATORIO_RECEITA_BRUTA("RegistrosFiscaisConsolidado", "/br/gov/tordetra/sped/piscofinspva/relatorios/controle/relatorioreceitabruta/subReceitaBrutaConsolidado.jrxml"),
	/**
	 * The id drops the sub prefix that the file name carries; the consolidacaoblocoi entries below
	 * also lack it.
	 */
	RELATORIO_CONSOLIDACAO_PIS_PASEP_PERIODO("ConsolidacaoPisPasepPeriodo", "/br/gov/tordetra/sped/piscofinspva/relatorios/leiaute001/consolidacaocontribuicaosocial/jrxml/subConsolidacaoPisPasepPeriodo.jrxml"),
	/**
	 * This pair lives in one folder, and the sub-report constant's id keeps its Sub prefix,
	 * matching its file.
	 */
	RELATORIO_DEMONSTRACAO_CREDITOS_APURADOS_PERIODO("DemostracaoCreditosApuradosPeriodo", "/br/gov/tordetra/sped/piscofinspva/relatorios/leiaute001/demonstcreditosapuradosperiodo/jrxml/DemostracaoCreditosApuradosPeriodo.jrxml"),
	SUB_RELATORIO_DEMONSTRACAO_CREDITOS_APURADOS_PERIODO("SubDemostracaoCreditosApuradosPeriodo", "/br/gov/tordetra/sped/piscofinspva/relatorios/leiaute001/demonstcreditosapuradosperiodo/jrxml/SubDemostracaoCreditosApuradosPeriodo.jrxml"),
	/**
	 * The id equals the file name without its leading sub and the .jrxml extension.
	 */
	RELATORIO_CRBDC("DemonstrativoConsolidadoContribuicaoSobreReceitaBruta", "/br/gov/tordetra/sped/piscofinspva/relatorios/receitabruta/demonstrativo/consolidado/subDemonstrativoConsolidadoContribuicaoSobreReceitaBruta.jrxml"),
	RELATORIO_REGISTROS_FISCAIS2("RegistrosFiscaisConsolidado", "/br/gov/tordetra/sped/piscofinspva/relatorios/controle/relatorioregistrosfiscais/subRegistrosFiscaisConsolidado2.jrxml"),
	/**
	 * The five constants from here to RELATORIO_CONSOLIDACAO_RECEITAS_DEDUCOES_PERIODO_I300 load
	 * files from the consolidacaoblocoi folder, and each id differs from its file name by more
	 * than the sub prefix, e.g. ConsolidadoOperacoesCST against subConsolidacaoOperacoesCST.
	 */
	RELATORIO_CONSOLIDACAO_OPERACOES_CST("ConsolidadoOperacoesCST","/br/gov/tordetra/sped/piscofinspva/relatorios/consolidacaoblocoi/jrxml/subConsolidacaoOperacoesCST.jrxml"),
	/**
	 * The I200 and I300 entries follow one pattern, a composicao file and a consolidacao file per
	 * suffix, each with its own cached compiled design.
	 */
	RELATORIO_COMPOSICAO_RECEITAS_DEDUCOES_PERIODO_I200("ComposicaoReceitasPeriodoI200", "/br/gov/tordetra/sped/piscofinspva/relatorios/consolidacaoblocoi/jrxml/subComposicaoReceitasDeducoesPeriodoI200.jrxml"),
	RELATORIO_CONSOLIDACAO_RECEITAS_DEDUCOES_PERIODO_I200("ConsolidadoReceitasDeducoesPeriodoI200", "/br/gov/tordetra/sped/piscofinspva/relatorios/consolidacaoblocoi/jrxml/subConsolidacaoReceitasDeducoesPeriodoI200.jrxml"),
	RELATORIO_COMPOSICAO_RECEITAS_DEDUCOES_PERIODO_I300("ComposicaoReceitasPeriodoI300", "/br/gov/tordetra/sped/piscofinspva/relatorios/consolidacaoblocoi/jrxml/subComposicaoReceitasDeducoesPeriodoI300.jrxml"),
	RELATORIO_CONSOLIDACAO_RECEITAS_DEDUCOES_PERIODO_I300("ConsolidadoReceitasDeducoesPeriodoI300", "/br/gov/tordetra/sped/piscofinspva/relatorios/consolidacaoblocoi/jrxml/subConsolidacaoReceitasDeducoesPeriodoI300.jrxml"),
	/**
	 * The four template constants read from the comum folder; their ids start upper case while the
	 * file names start lower case.
	 */
	TEMPLATE_ITENS_BLOCO_M("TemplateItensBlocoM", "/br/gov/tordetra/sped/piscofinspva/relatorios/comum/jrxml/templateItensBlocoM.jrxml"),
	TEMPLATE_BLOCO_I("TemplateBlocoI", "/br/gov/tordetra/sped/piscofinspva/relatorios/comum/jrxml/templateBlocoI.jrxml"),
	TEMPLATE_FISCAIS("TemplateFiscais", "/br/gov/tordetra/sped/piscofinspva/relatorios/comum/jrxml/templateFiscais.jrxml"),
	/**
	 * Shares the id TemplateFiscais with TEMPLATE_FISCAIS but loads
	 * templateFiscaisLeiauteIII.jrxml, so the two compile and cache separately.
	 */
	TEMPLATE_FISCAIS_LEIAUTE_III("TemplateFiscais", "/br/gov/tordetra/sped/piscofinspva/relatorios/comum/jrxml/templateFiscaisLeiauteIII.jrxml"),
	
	/**
	 * This and the next constant share the id RegistrosFiscaisCstAliqBloco; the second loads the
	 * file with the _consolidado suffix.
	 */
	RELATORIO_REGISTROS_FISCAIS_CST_ALIQ_BLOCO_3001_V1("RegistrosFiscaisCstAliqBloco", "/br/gov/tordetra/sped/piscofinspva/relatorios/controle/relatorioregistrosfiscais/cstaliquotabloco/subRegFiscaisCstAliqBloco3001V1.jrxml"),
	RELATORIO_REGISTROS_FISCAIS_CST_ALIQ_BLOCO_3001_V1_CONSOLIDADO("RegistrosFiscaisCstAliqBloco", "/br/gov/tordetra/sped/piscofinspva/relatorios/controle/relatorioregistrosfiscais/cstaliquotabloco/subRegFiscaisCstAliqBloco3001V1_consolidado.jrxml"),
	/**
	 * From here through RELATORIO_TOTAIS_BLOCOS_CFOP, each id equals its file name without the
	 * .jrxml extension.
	 */
	RELATORIO_CREDITO_ACUMULADO_PERIODOS_ANTERIORES("CreditoAcumuladoPeriodosAnteriores", "/br/gov/tordetra/sped/piscofinspva/relatorios/creditosacumulados/CreditoAcumuladoPeriodosAnteriores.jrxml"),
	RELATORIO_BLOCO_REGISTRO_CST("RelatorioBlocoRegistroCst", "/br/gov/tordetra/sped/piscofinspva/relatorios/blocoregistrocst/RelatorioBlocoRegistroCst.jrxml"),
	RELATORIO_TOTAIS_BLOCOS_CFOP("RelatorioTotaisBlocosCfop", "/br/gov/tordetra/sped/piscofinspva/relatorios/totaisblocoscfop/RelatorioTotaisBlocosCfop.jrxml"),
	/**
	 * All 33 constants from here to the I100 entry use the itensutlizadosblocom folder, and each
	 * id equals its file name without extension, ending in the same code as the constant name.
	 */
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_A170("RelatorioItensUtilizadosBlocoM_A170", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_A170.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C170("RelatorioItensUtilizadosBlocoM_C170", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C170.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C175("RelatorioItensUtilizadosBlocoM_C175", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C175.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C181("RelatorioItensUtilizadosBlocoM_C181", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C181.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C185("RelatorioItensUtilizadosBlocoM_C185", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C185.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C191("RelatorioItensUtilizadosBlocoM_C191", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C191.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C195("RelatorioItensUtilizadosBlocoM_C195", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C195.jrxml"),
	/**
	 * A combined code such as C381_C491 points at a single JRXML file, so both codes share one
	 * compiled design.
	 */
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C381_C491("RelatorioItensUtilizadosBlocoM_C381_C491", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C381_C491.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C385_C495("RelatorioItensUtilizadosBlocoM_C385_C495", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C385_C495.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C396("RelatorioItensUtilizadosBlocoM_C396", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C396.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C481("RelatorioItensUtilizadosBlocoM_C481", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C481.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C485("RelatorioItensUtilizadosBlocoM_C485", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C485.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C501("RelatorioItensUtilizadosBlocoM_C501", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C501.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C505("RelatorioItensUtilizadosBlocoM_C505", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C505.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C601("RelatorioItensUtilizadosBlocoM_C601", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C601.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C605("RelatorioItensUtilizadosBlocoM_C605", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C605.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C870("RelatorioItensUtilizadosBlocoM_C870", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C870.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_C880("RelatorioItensUtilizadosBlocoM_C880", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_C880.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_D101_D501("RelatorioItensUtilizadosBlocoM_D101_D501", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_D101_D501.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_D105_D505("RelatorioItensUtilizadosBlocoM_D105_D505", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_D105_D505.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_D201("RelatorioItensUtilizadosBlocoM_D201", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_D201.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_D205("RelatorioItensUtilizadosBlocoM_D205", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_D205.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_D300("RelatorioItensUtilizadosBlocoM_D300", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_D300.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_D350("RelatorioItensUtilizadosBlocoM_D350", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_D350.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_D601("RelatorioItensUtilizadosBlocoM_D601", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_D601.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_D605("RelatorioItensUtilizadosBlocoM_D605", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_D605.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_F100("RelatorioItensUtilizadosBlocoM_F100", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_F100.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_F120_F130("RelatorioItensUtilizadosBlocoM_F120_F130", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_F120_F130.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_F150("RelatorioItensUtilizadosBlocoM_F150", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_F150.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_F200("RelatorioItensUtilizadosBlocoM_F200", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_F200.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_F500_F550("RelatorioItensUtilizadosBlocoM_F500_F550", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_F500_F550.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_F510_F560("RelatorioItensUtilizadosBlocoM_F510_F560", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_F510_F560.jrxml"),
	RELATORIO_ITENS_UTILIZADOS_BLOCO_M_I100("RelatorioItensUtilizadosBlocoM_I100", "/br/gov/tordetra/sped/piscofinspva/relatorios/itensutlizadosblocom/RelatorioItensUtilizadosBlocoM_I100.jrxml"),
	/**
	 * The detail and totals constants share a folder; the totals id ends in Total while its file
	 * ends in Totais.
	 */
	CONTRIBUICOES_EXIGIBILIDADE_SUSPENSA("ContribuicoesExigibilidadeSuspensa", "/br/gov/tordetra/sped/piscofinspva/relatorios/contribuicoesexigibilidadesuspensa/ContribuicoesExigibilidadeSuspensa.jrxml"),
	CONTRIBUICOES_EXIGIBILIDADE_SUSPENSA_TOTAIS("ContribuicoesExigibilidadeSuspensaTotal", "/br/gov/tordetra/sped/piscofinspva/relatorios/contribuicoesexigibilidadesuspensa/ContribuicoesExigibilidadeSuspensaTotais.jrxml");
	
	private String id;
	/**
	 * Read only by getRelatorio, as an absolute classpath resource name.
	 */
	private String caminhoJrxmlDoRelatorio;
	/**
	 * Null until getRelatorio first compiles successfully; it stays null after a failed compile,
	 * so the next call tries again.
	 */
	private JasperReport desenhoRelatorio;

	/**
	 * Constants pass the id first and the resource path second; swapping them would make
	 * getRelatorio look up the id as a path.
	 */
	private EnumRelatorios(String id, String caminhoJrxml) {
		this.id = id;
		this.caminhoJrxmlDoRelatorio = caminhoJrxml;
	}

	public String getId() {
		return id;
	}

	public JasperReport getRelatorio() {
		if (desenhoRelatorio == null) {
			// Reads the JRXML text from the classpath on each attempt; the compiled report, not
			// the stream, is what gets cached.
			InputStream isRelatorio = EnumRelatorios.class.getResourceAsStream(caminhoJrxmlDoRelatorio);
			try {
				// compileReport parses and compiles the design into a JasperReport, the costly
				// step the cache keeps from repeating.
				desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
			} catch (JRException e) {
				// The checked JRException leaves as an unchecked RuntimeException, so callers need
				// no throws clause, and the field is not assigned.
				throw new RuntimeException(e);
			}
		}
		return desenhoRelatorio;
	}

}
