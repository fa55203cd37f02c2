/*
 * Opens an embedded-database facade on one bookkeeping's database, set up with the reports queries
 * file, and builds a report DAO factory on that facade; fecharPersistencia ends its session and
 * closes the data source. Static helpers build the persistence-layer connection configuration for
 * the same database and choose the fetch size by mode.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.FabricaDAORelatorios;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;

/** O banco de uma escrituração e os DAOs dos relatórios sobre ele. */
public class PersistenciaEscrituracao {

	public static final String XML_QUERIES_RELATORIOS = "/relatorios/queries/queries.relatorio.xml";

	private final BDEmbutidoFachada bdEmbutido;
	private final FabricaDAORelatorios fabricaDaoRelatorios;

	public PersistenciaEscrituracao(Escrituracao escrituracao) {
		ConfiguracoesConexao configs = PersistenciaPVA.getConfiguracoesConexao(escrituracao.getNomeBD());
		// This replaces the queries path from the shared connection settings with the reports
		// file, for this facade only.
		configs.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, XML_QUERIES_RELATORIOS);
		bdEmbutido = BDEmbutidoFachada.getNovaInstanciaPadrao(configs);
		fabricaDaoRelatorios = new FabricaDAORelatorios(bdEmbutido);
	}

	public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(Escrituracao escrituracao) {
		return getConfiguracaoCamadaPersistenciaVep(escrituracao, false);
	}

	/** Como a anterior, mas com o resultado lido em blocos de 1000 linhas em vez de linha a linha. */
	public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(Escrituracao escrituracao) {
		return getConfiguracaoCamadaPersistenciaVep(escrituracao, true);
	}

	private static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(Escrituracao escrituracao,
			boolean resultSetDesconectado) {
		// A null database name is passed on as empty text. The bookkeeping's own queries path
		// replaces the default only when it is set.
		ConfiguracoesConexao configs = PersistenciaPVA.getConfiguracoesConexao(escrituracao.getNomeBD() == null ? "" : escrituracao.getNomeBD());
		if (escrituracao.getCaminhoXmlQueries() != null) {
			configs.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, escrituracao.getCaminhoXmlQueries());
		}
		// Integer.MIN_VALUE is the fetch size that the MySQL driver treats as streaming rows one
		// at a time.
		configs.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE,
				resultSetDesconectado ? "1000" : String.valueOf(Integer.MIN_VALUE));
		ConfiguracaoConexaoPersistencia configuracao = new ConfiguracaoConexaoPersistencia();
		configuracao.adicionarConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD, configs);
		return configuracao;
	}

	public FabricaDAORelatorios getFabricaDAORelatorios() {
		return fabricaDaoRelatorios;
	}

	/**
	 * The session is ended first, then the data source manager it was obtained from is closed.
	 */
	public void fecharPersistencia() throws ExcecaoBanco {
		bdEmbutido.getSessao().encerrarSessao();
		bdEmbutido.getSessao().getGerenteDataSource().fechar();
	}
}
