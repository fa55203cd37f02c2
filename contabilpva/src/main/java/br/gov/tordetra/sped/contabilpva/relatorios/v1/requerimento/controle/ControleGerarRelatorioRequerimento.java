/*
 * Builds the request report for the given XML path. The inherited entry point hands off to a
 * factory method, which builds the header and footer parameters, loads the main v1 design and
 * pairs both with a data source that reads the request XML. The parameters are built first because
 * the Relatorio receives the parameters, the design and the data source together at construction.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.requerimento.controle;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.requerimento.datasource.DataSourceRequerimento1_0;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioRequerimento extends ControleGerarRelatorioAbstrato {

	@Override
	public IRelatorio gerarRequerimento(String caminhoRequerimento,
			ParametroCabecalhoRodape parametroCabecalhoRodape) throws Exception {
		return this.criarRelatorio(caminhoRequerimento, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(String caminhoRequerimento,
			ParametroCabecalhoRodape parametroCabecalhoRodape) throws Exception {
		ParametrosRelatorio parametros = this.getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatorios.REQ_MODELO_REQUERIMENTO_V1.getRelatorio();
		// The data source constructor creates the XML reader, so failures in reading the file
		// surface from this call.
		return new Relatorio(new DataSourceRequerimento1_0(caminhoRequerimento), desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Default formatting is added before the two sub-report designs, so all three reach the
		// report in the same parameter object.
		adicionarFormatacaoPadrao(parametros);
		// Both nested designs are registered here; the data source supplies their rows through its
		// assinantes and itemAutorizacao fields.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.REQ_SUB_RELATORIO_ASSINANTES_V1);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.REQ_SUB_RELATORIO_ITEM_AUTORIZACAO_V1);
		return parametros;
	}
}
