package br.gov.tordetra.bdembutido.fachada;

import java.io.InputStream;
import java.sql.ResultSet;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

/**
 * Ponto de entrada do banco embutido para uma configuração de conexão: DAOs, consultas, scripts,
 * sessão e gerência do servidor.
 */
public class BDEmbutidoFachada {

	private final ConfiguracoesConexao configuracoesConexao;

	protected BDEmbutidoFachada(ConfiguracoesConexao configuracoesConexao) {
		this.configuracoesConexao = configuracoesConexao;
	}

	/** Fachada com os componentes padrão (executor de SQL, sessão, servidor MySQL). */
	public static BDEmbutidoFachada getNovaInstanciaPadrao(ConfiguracoesConexao configuracoesConexao) {
		throw new UnsupportedOperationException("TODO");
	}

	public ConfiguracoesConexao getConfiguracoesConexao() {
		return configuracoesConexao;
	}

	/** DAO genérico da classe anotada dada. */
	public <T> IDAOGenerico<T> getDaoGenerico(Class<T> classeAnotada) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Instancia o DAO dado (subclasse de DaoGenericoAbstrato), injetando o executor de SQL. */
	public <T> T getDaoGenericoQueHerdaDeDaoAbstrato(Class<T> classeDao) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Executa o SQL; devolve o ResultSet quando há um (o chamador o fecha). */
	public ResultSet executarQuery(String sql, boolean alteracao, boolean resultSetDesconectado) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	/** Executa a consulta nomeada do XML de consultas. */
	public ResultSet executarQueryDoXml(String idQuery, ProvedorDeParametrosDoXml provedor, boolean alteracao,
			boolean resultSetDesconectado) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	/** Executa um script SQL (comandos separados por ";"), com os parâmetros {0}, {1}... substituídos. */
	public void executarScript(InputStream script, String... parametros) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	/** Como executarScript, com o delimitador de comandos dado. */
	public void executarScriptComDelimitador(InputStream script, String delimitador, String... parametros)
			throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	public ISessao getSessao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IGerenteSessao getGerenteSessao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IGerenteBancoEmbutido getGerenteBancoEmbutido() {
		throw new UnsupportedOperationException("TODO");
	}

	public void fecharSessao() throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}
}
