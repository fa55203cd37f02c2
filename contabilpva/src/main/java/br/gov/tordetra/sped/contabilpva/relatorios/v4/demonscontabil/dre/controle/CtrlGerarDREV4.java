/*
 * Builds the DRE report for version 4 files. It keeps the version 1 controller's flow, but reads
 * from the version 4 DAO factory and feeds a version 4 data source. criarRelatorio pairs that data
 * source with the search parameter, stores the parameter as the selected period in the header and
 * footer parameters, builds the report parameters and uses the portrait template.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.dre.controle.CtrlGerarDRE;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;
import br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.datasource.DataSourceDREV4;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Este controle manipula a geração do relatório dre para o arquivo de versao 4 .
 * Usa as definições da version 1 de CtrlGerarDRE
 */
public class CtrlGerarDREV4 extends CtrlGerarDRE {

	public CtrlGerarDREV4(PersistenciaEntidadeDeArquivoImportado persistencia, EntidadeDeArquivoImportado entidade) {
		super(persistencia, entidade);
		// Replaces the DAO set by the parent constructor, so the data source built in
		// criarRelatorio queries the version 4 DRE DAO.
		daoDRE = persistencia.getFabricaDAORelatoriosV4().getDaoDre();
	}

	@Override
	protected IRelatorio criarRelatorio(IParametroPesquisa parametroPesquisa,
			ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		DataSourceDREV4 dataSource = new DataSourceDREV4(daoDRE, parametroPesquisa);
		// The cast requires the search parameter to be a DemonsContabilREGJ005; any other
		// IParametroPesquisa fails here with ClassCastException. The period is set before the
		// parameters are built so the header carries it.
		parametroCabecalhoRodape.setPeriodoSelecionado((DemonsContabilREGJ005) parametroPesquisa);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = getTemplatePortrait();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}
	
	@Override
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		adicionarMensagemRodapeRelatorios(parametros);
		// Registers only the J150 DRE sub-report, after the default formatting and footer message.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.DRE_J150_4001_V1);
		return parametros;
	}

}
