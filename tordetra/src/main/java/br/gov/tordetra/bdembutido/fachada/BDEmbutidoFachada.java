package br.gov.tordetra.bdembutido.fachada;

import java.io.InputStream;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenerico;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.executorsql.ExecutorSql;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;
import br.gov.tordetra.bdembutido.gerente.sessao.Sessao;
import br.gov.tordetra.bdembutido.mysql.gerente.InicializacaoMysql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

/**
 * Ponto de entrada do banco embutido para uma configuração de conexão: DAOs, consultas, scripts,
 * sessão e gerência do servidor. A configuração é lida a cada uso (pode mudar depois de criada a
 * fachada). Criar a fachada não conecta: o servidor pode ser iniciado depois, por ela mesma.
 */
public class BDEmbutidoFachada {

	/**
	 * Matches a statement that is only a USE, e.g. " use `vendas`; " gives group 1 "vendas". Text
	 * after the semicolon, or a name with characters other than word characters and $, does not
	 * match.
	 */
	private static final Pattern USE = Pattern.compile("(?is)\\s*USE\\s+`?([\\w$]+)`?\\s*;?\\s*");

	/**
	 * Not copied: changes made to this object later, such as the port written when the server
	 * starts, affect every later call of the facade.
	 */
	private final ConfiguracoesConexao configuracoesConexao;

	private final ExecutorSql executorSql;

	private final InicializacaoMysql gerenteBancoEmbutido;

	/**
	 * Built on the first getDaoGenericoQueHerdaDeDaoAbstrato call and kept for the life of the
	 * facade.
	 */
	private Injector injetor;

	protected BDEmbutidoFachada(ConfiguracoesConexao configuracoesConexao) {
		this.configuracoesConexao = configuracoesConexao;
		this.executorSql = new ExecutorSql(configuracoesConexao);
		this.gerenteBancoEmbutido = new InicializacaoMysql(executorSql);
	}

	/** Fachada com os componentes padrão (executor de SQL, sessão, servidor MySQL). */
	public static BDEmbutidoFachada getNovaInstanciaPadrao(ConfiguracoesConexao configuracoesConexao) {
		// A null configuration gets a new default ConfiguracoesConexao, so the facade never holds
		// null.
		return new BDEmbutidoFachada(configuracoesConexao == null ? new ConfiguracoesConexao() : configuracoesConexao);
	}

	public ConfiguracoesConexao getConfiguracoesConexao() {
		return configuracoesConexao;
	}

	/** DAO genérico da classe anotada dada. */
	public <T> IDAOGenerico<T> getDaoGenerico(Class<T> classeAnotada) {
		return new DaoGenerico<T>(executorSql, classeAnotada);
	}

	/**
	 * Instancia o DAO dado (subclasse de DaoGenericoAbstrato, construtor @Inject) pelo Guice,
	 * injetando o IExecutorSql e o IGeradorSqlDoXml desta fachada.
	 */
	public synchronized <T> T getDaoGenericoQueHerdaDeDaoAbstrato(Class<T> classeDao) {
		// The method is synchronized, so two threads cannot each build an injector. The bindings
		// are instances, so every DAO from this facade shares this executor and its session.
		if (injetor == null) {
			injetor = Guice.createInjector(new AbstractModule() {
				@Override
				protected void configure() {
					bind(IExecutorSql.class).toInstance(executorSql);
					bind(IGeradorSqlDoXml.class).toInstance(executorSql.getGeradorSqlDoXml());
				}
			});
		}
		return injetor.getInstance(classeDao);
	}

	/**
	 * Executa o SQL; devolve o ResultSet quando há um (o chamador fecha a sua conexão). "USE banco"
	 * muda o banco das execuções seguintes desta fachada.
	 */
	public ResultSet executarQuery(String sql, boolean alteracao, boolean resultSetDesconectado) throws ExcecaoBanco {
		// The new database is set first, so the USE runs on a connection that does not need the
		// previous one (which may have been dropped since).
		Matcher use = USE.matcher(sql);
		// matches() needs the whole string to be the USE, so a script that starts with USE leaves
		// the database unchanged.
		if (use.matches()) {
			executorSql.usarBanco(use.group(1));
		}
		return executorSql.executar(sql, null, alteracao, resultSetDesconectado);
	}

	/** Executa a consulta nomeada do XML de consultas (formato em GeradorSqlDoXml). */
	public ResultSet executarQueryDoXml(String idQuery, ProvedorDeParametrosDoXml provedor, boolean alteracao,
			boolean resultSetDesconectado) throws ExcecaoBanco {
		return executorSql.executarQueryDoXml(idQuery, provedor, alteracao, resultSetDesconectado);
	}

	/** Executa um script SQL (comandos separados por ";"), com os parâmetros {0}, {1}... substituídos. */
	public void executarScript(InputStream script, String... parametros) throws ExcecaoBanco {
		executorSql.executarScript(script, ";", parametros);
	}

	/** Como executarScript, com o delimitador de comandos dado. */
	public void executarScriptComDelimitador(InputStream script, String delimitador, String... parametros)
			throws ExcecaoBanco {
		executorSql.executarScript(script, delimitador, parametros);
	}

	public ISessao getSessao() {
		return executorSql.getSessao();
	}

	public IGerenteSessao getGerenteSessao() {
		// The executor's session must be a Sessao, or this cast throws ClassCastException.
		return (Sessao) executorSql.getSessao();
	}

	public IGerenteBancoEmbutido getGerenteBancoEmbutido() {
		return gerenteBancoEmbutido;
	}

	/** Desfaz a transação aberta, se houver, e fecha as conexões da fachada. */
	public void fecharSessao() throws ExcecaoBanco {
		executorSql.getSessao().encerrarSessao();
	}
}
