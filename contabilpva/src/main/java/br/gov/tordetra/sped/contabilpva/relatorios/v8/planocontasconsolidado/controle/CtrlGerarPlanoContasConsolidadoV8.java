package br.gov.tordetra.sped.contabilpva.relatorios.v8.planocontasconsolidado.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoPlanoDeContasConsolidado;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.planocontasconsolidado.datasource.DataSourcePlanoContasConsolidadoV8;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Builds the Plano de Contas Consolidado report, using a DAO taken from the persistence factory
 * when the controller is created.
 */
public class CtrlGerarPlanoContasConsolidadoV8 extends ControleGerarRelatorioAbstrato {

	private IDaoPlanoDeContasConsolidado daoPlanoContasConsolidado;

	/**
	 * Construtor da classe principal
	 * 
	 * @param persistencia
	 *            persistencia qual operações sobre a base deverão ser
	 *            realizadas
	 */
	public CtrlGerarPlanoContasConsolidadoV8(
			PersistenciaEntidadeDeArquivoImportado persistencia) {

		// Looked up once here; every report this instance builds reuses the same DAO.
		daoPlanoContasConsolidado = persistencia.getFabricaDAORelatoriosV8()
				.getDaoPlanoContasConsolidado();
	}

	/**
	 * Cria o relatório Plano de Contas Consolidado
	 * 
	 * @param parametroCabecalhoRodape
	 *            objeto que contém redundâncias do cabeçalho e/ou rodapé
	 * @throws ExcecaoBanco
	 * @return {@link IRelatorio} {@link IRelatorio} criado pela Classe
	 */
	public IRelatorio gerarRelatorioPlanoContasConsolidado(
			ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws ExcecaoBanco {
		// Delegates to the protected criarRelatorio, so a subclass overriding it changes what this
		// method returns.
		return criarRelatorio(parametroCabecalhoRodape);
	}

	/**
	 * Cria um relatório para o Plano de Contas Consolidado.
	 * 
	 * @param parametroCabecalhoRodape
	 *            objeto que contém redundâncias do cabeçalho e/ou rodapé
	 * 
	 * @return o relatório criado a partir do template LANDSCAPE SEM CABEÇALHO
	 * 
	 * @throws ExcecaoBanco
	 */
	protected IRelatorio criarRelatorio(
			ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws ExcecaoBanco {

		// Each call creates its own data source instance.
		DataSourcePlanoContasConsolidadoV8 dataSource = new DataSourcePlanoContasConsolidadoV8(
				daoPlanoContasConsolidado);
		ParametrosRelatorio parametros = getParametrosRelatorio(
				parametroCabecalhoRodape);
		// The main design is the landscape template without a header.
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE_SEM_CABECALHO
				.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Gera os parâmetros relativos para a criação do relatório, com a
	 * formatação padrão e o sub-relatório do Plano de Contas Consolidado.
	 * 
	 * @param parametroCabecalhoRodape
	 *            objeto que contém redundâncias do cabeçalho e/ou rodapé
	 * 
	 * @return {@link ParametrosRelatorio}
	 */
	protected ParametrosRelatorio getParametrosRelatorio(
			ParametroCabecalhoRodape parametroCabecalhoRodape) {

		ParametrosRelatorio parametros = new ParametrosRelatorio(
				parametroCabecalhoRodape);
		// The parameters carry the header and footer data, the default formatting and the
		// PLANO_CONTAS_CONSOLIDADO sub-report entry.
		adicionarFormatacaoPadrao(parametros);

		adicionarSubRelatorioNosParametros(parametros,
				EnumRelatorios.PLANO_CONTAS_CONSOLIDADO);

		return parametros;
	}

}
