/*
 * Builds the version 2 requirement report. The public entry point delegates to criarRelatorio,
 * which first assembles the parameter set (default formatting plus the two sub-report designs),
 * then pairs the compiled main design with a data source that reads the requirement XML at the
 * given path.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.requerimento.controle;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.requerimento.datasource.DataSourceRequerimento2_0;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioRequerimento extends ControleGerarRelatorioAbstrato {

	@Override
	public IRelatorio gerarRequerimento(String caminhoRequerimento, ParametroCabecalhoRodape parametroCabecalhoRodape) throws Exception {
		return criarRelatorio(caminhoRequerimento, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(String caminhoRequerimento, ParametroCabecalhoRodape parametroCabecalhoRodape) throws Exception {
		// Parameters are built before the data source, so the sub-report designs are already
		// registered when the Relatorio is assembled.
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		JasperReport desenhoRelatorio = EnumRelatorios.REQ_MODELO_REQUERIMENTO_V2.getRelatorio();

		// The data source constructor reads the XML file, so a missing or unreadable path fails
		// here with the exception propagating to the caller.
		return new Relatorio(new DataSourceRequerimento2_0(caminhoRequerimento), desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		// The signer and authorization-item sub-report designs are passed as parameters; the main
		// data source supplies their rows through its assinantes and itemAutorizacao fields.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.REQ_SUB_RELATORIO_ASSINANTES_V2);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.REQ_SUB_RELATORIO_ITEM_AUTORIZACAO_V2);
		return parametros;
	}

}
