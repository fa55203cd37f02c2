/*
 * Builds the pre-validation report from a header/footer parameter object and the web service
 * return. gerarRelatorioPreValidacao adds a labelled version line and a boolean transmission flag
 * to the parameters. criarRelatorio then pairs them with the compiled RELATORIO_PRE_VALIDACAO
 * design and a single-row data source over the return.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizaprevalidacao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizaprevalidacao.controle.datasources.DataSourceRelatorioPreValidacao;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioPreValidacao extends
		ControleGerarRelatorioAbstrato {
	
	private EscrituracaoFiscal escrituracaoFiscal;
	private String siglaUf = "";

	/**
	 * Método que ira gerar o relatorio Ato 002 Pre Validacao
	 * 
	 * @param parametrosCabecalhoRodape
	 * @param retornoWsPreValidacao
	 */
	public IRelatorio gerarRelatorioPreValidacao(
			ParametroCabecalhoRodape parametrosCabecalhoRodape,
			RetornoWSPreValidacao retornoWsPreValidacao) throws ExcecaoBanco {
		

		
		ParametroFiltro filtro = new ParametroFiltro("sigla", siglaUf,
				EnumComparadores.IGUAL);
		List<ParametroFiltro> lista = new ArrayList<ParametroFiltro>();
		lista.add(filtro);
		// Stores under "versao" the label followed by getVersao(); this changes the caller's
		// parameter object, not a copy made here.
		parametrosCabecalhoRodape.put("versao", "Versão Sped Fiscal:  "
				+ parametrosCabecalhoRodape.getVersao());

		//alterando valor do campo indicadorPossibilidadeTransmissao 

		parametrosCabecalhoRodape.put("indicadorPossibilidadeTransmissao", retornoWsPreValidacao.getIndicadorPossibilidadeTransmissao() != 0);

		
		return criarRelatorio(parametrosCabecalhoRodape,retornoWsPreValidacao);
	}
	
	
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametrosCabecalhoRodape,RetornoWSPreValidacao retorno) throws ExcecaoBanco {

		// The header/footer object is wrapped in ParametrosRelatorio, so every entry put above
		// reaches the report as a parameter.
		ParametrosRelatorio parametros = new ParametrosRelatorio(
				parametrosCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_PRE_VALIDACAO
				.getRelatorio();

		// The data source yields exactly one row, so the design renders the return as a single
		// record.
		IRelatorio relatorio = new Relatorio(
				new DataSourceRelatorioPreValidacao(retorno), desenhoRelatorio,
				parametros);
		return relatorio;
	}

}
