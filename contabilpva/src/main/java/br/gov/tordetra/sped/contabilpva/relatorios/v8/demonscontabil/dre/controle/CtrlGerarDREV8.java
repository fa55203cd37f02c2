/*
 * Builds the DRE report for V8 files by reusing the V7 controller and swapping in the V8 DAO and
 * data source. The constructor replaces the inherited daoDRE with the one from the V8 DAO factory.
 * criarRelatorio hands that DAO to DataSourceDREV8 and stores the search parameter as the selected
 * period. It then builds the report parameters and pairs the data source with the portrait
 * template.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.demonscontabil.dre.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dre.controle.CtrlGerarDREV7;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.demonscontabil.dre.datasource.DataSourceDREV8;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarDREV8 extends CtrlGerarDREV7 {
	public CtrlGerarDREV8(PersistenciaEntidadeDeArquivoImportado persistencia,
			EntidadeDeArquivoImportado entidade) {
		super(persistencia, entidade);
		// This runs after super(...), so it overwrites whatever daoDRE held and the V8 DAO is what
		// criarRelatorio later uses.
		daoDRE = persistencia.getFabricaDAORelatoriosV8().getDaoDre();
	}

	@Override
	protected IRelatorio criarRelatorio(IParametroPesquisa parametroPesquisa,
			ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws ExcecaoBanco {

		// The V8 DAO must be a DaoSpedContabilGenericoAbstrato here, and DataSourceDREV8 casts it
		// back to IDaoDre, so it has to be both or a ClassCastException follows.
		DataSourceDREV8 dataSource = new DataSourceDREV8((DaoSpedContabilGenericoAbstrato)daoDRE, parametroPesquisa);
		// parametroPesquisa must be a DemonsContabilREGJ005 for this cast to succeed.
		parametroCabecalhoRodape
				.setPeriodoSelecionado((DemonsContabilREGJ005) parametroPesquisa);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		JasperReport desenhoRelatorio = getTemplatePortrait();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Does not call the V7 version, so only these three additions reach the parameters.
	 */
	@Override
	protected ParametrosRelatorio getParametrosRelatorio(
			ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(
				parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		adicionarMensagemRodapeRelatorios(parametros);
		// Registers the J150 subreport template, which the main template uses for the rows built
		// by the inner data source.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.DRE_J150_8001_V1);
		return parametros;
	}
}
