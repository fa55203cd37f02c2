/*
 * Generates the requerimento report for the V3 layout from the path of an XML file. The public
 * entry point passes straight to criarRelatorio, which builds the parameter map, picks the V3
 * requerimento design and wraps a data source for that path. The parameters combine the header and
 * footer values, the default formatting and two V3 sub-report designs.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v3.requerimento.controle;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v3.requerimento.datasource.DataSourceRequerimento3_0;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioRequerimentoV3 extends ControleGerarRelatorioAbstrato {

	@Override
	public IRelatorio gerarRequerimento(String caminhoRequerimento, ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws Exception {
		return criarRelatorio(caminhoRequerimento, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(String caminhoRequerimento, ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws Exception {
		ParametrosRelatorio parametros;
		parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatorios.REQ_MODELO_REQUERIMENTO_V3.getRelatorio();
		// The data source constructor declares Exception, which reaches the caller of
		// gerarRequerimento unchanged.
		return new Relatorio(new DataSourceRequerimento3_0(caminhoRequerimento), desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		// Both V3 sub-report designs go into the same map that the main design receives, after the
		// default formatting.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.REQ_SUB_RELATORIO_ASSINANTES_V3);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.REQ_SUB_RELATORIO_ITEM_AUTORIZACAO_V3);
		return parametros;
	}
}
