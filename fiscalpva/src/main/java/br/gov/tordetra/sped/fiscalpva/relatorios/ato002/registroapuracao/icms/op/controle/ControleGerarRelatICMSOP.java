package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datamodule.DMRegFiscalApuracaoOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datamodule.IDMRegFiscalApuracaOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datasources.DSResumoApuracaoOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datasources.DataSourceApuracaoOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

/**
 * 
 * Controller para a geração do relatório de apuração do icms de operações próprias
 * 
 * 
 **/
public class ControleGerarRelatICMSOP extends ControleGerarRelatorioAbstrato {

	private IDaoRegistrosFiscaisApuracao daoRegFiscaisApuracaoICMSOP;

	public ControleGerarRelatICMSOP(PersistenciaEscrituracaoFiscal persistencia) {
		// The DAO is taken once per controller and shared by every data module this controller
		// creates.
		daoRegFiscaisApuracaoICMSOP = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoRegistrosFiscaisApuracaoICMS();
	}

	public IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSOP(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// This is the public entry point. It only delegates, so subclasses can change
		// criarRelatorio without changing callers.
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// Cria um Data Module e pede para o mesmo realizar as pesquisas e queries
		IDMRegFiscalApuracaOP dm = new DMRegFiscalApuracaoOP(daoRegFiscaisApuracaoICMSOP, parametroPesquisa.getID());

		// Cria o DataSource para o Relatório.
		// Seta o Data Module para a DataSourc poder delegar as consulta.
		// Informa se o extratar detalhado ou simples
		// A Datasource tem o comportamento para navegar entre os subDataSoures
		DataSourceRelatorioObservable dataSource;
		// With document detail, the analytic data source also supplies every demonstrativo.
		// Without it, the summary data source supplies only the report body.
		if (parametroPesquisa.isExibirDetalheDocumentos()) {
			dataSource = new DataSourceApuracaoOP(dm);
		} else {
			dataSource = new DSResumoApuracaoOP(dm);
		}

		// This is asked again here, although both data sources already asked it in their
		// constructors.
		boolean semRegistro = dm.existeApuracaoICMSOP();

		// Cria os parâmetros que serão utilizados no relatório
		// Esses parâmetros são utilizados pelos elementos do relatório
		// como sub-relatórios, imagens ou labels, ou mesm pelo Datasource
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// The variable semRegistro actually holds whether an apuração exists, so the negation
		// stores true in the "semRegistro" parameter only when there is nothing to show. The
		// report design reads this parameter under that meaning.
		parametros.getParametros().put("semRegistro", !semRegistro);

		// The period label is added only when no apuração exists (semRegistro holds whether one exists);
		// the design shows it only in that case. A null label becomes an empty
		// suffix, so the text still starts with "Período de Apuração: ".
		if (!semRegistro) {
			parametros.getParametros().put("dataApuracao", "Período de Apuração: " + (parametroPesquisa.getLabel() != null ? parametroPesquisa.getLabel() : ""));
		}

		// Busca o relatorio a ser exibido pela fábrica de relatórios
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_ICMS_OPERACOES_PROPRIAS.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * This is a hook for subclasses to add or replace parameters. Callers always get back a new
	 * instance built from the header and footer parameters.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}

}
