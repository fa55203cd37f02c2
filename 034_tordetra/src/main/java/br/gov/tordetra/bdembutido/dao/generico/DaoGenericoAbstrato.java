package br.gov.tordetra.bdembutido.dao.generico;

import java.sql.ResultSet;
import java.util.List;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;

/**
 * Base dos DAOs: o CRUD genérico da classe anotada e a execução das consultas nomeadas do XML de
 * consultas. As subclasses recebem o executor de SQL por injeção.
 */
public abstract class DaoGenericoAbstrato<T> implements IDAOGenerico<T> {

	protected IExecutorSql executorSql;

	private Class<?> classeAnotada;

	public DaoGenericoAbstrato(IExecutorSql executorSql) {
		this.executorSql = executorSql;
	}

	/** A classe anotada (@Tabela) que este DAO persiste. */
	public Class<?> getClasseAnotada() {
		return classeAnotada;
	}

	public void setClasseAnotada(Class<?> classeAnotada) {
		this.classeAnotada = classeAnotada;
	}

	/** Executa a consulta nomeada do XML com os parâmetros dados; o ResultSet é do chamador. */
	public ResultSet executarQueryDoXmlSemConversaoEmObjetoDoDominio(String idQuery, ProvedorDeParametrosDoXml provedor)
			throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	/** Executa o SQL dado; o ResultSet é do chamador. */
	public ResultSet executarQuerySemConversaoEmObjetoDoDominio(String sql) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	/** Executa a consulta nomeada do XML, página a página. */
	public IIteradorPaginas<?> executarQueryDoXmlPaginada(String idQuery, ProvedorDeParametrosDoXml provedor,
			Long registrosPorPagina) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void inserirObjeto(T objeto) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void atualizar(T objeto) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void removerObjeto(T objeto) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void removerObjeto(List<ParametroFiltro> filtros) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void removerTodosOsObjetos() throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public List<T> selecionarTodosOsObjetos() throws ExcecaoBanco, ExcecaoRegistroCorrompido {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public List<T> selecionarTodosOsObjetos(boolean verificarIntegridade) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public List<T> selecionarObjetosComFiltro(List<ParametroFiltro> filtros) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public List<T> selecionarObjetos(List<String> campos, List<ParametroFiltro> filtros, Long inicio, Long quantidade,
			List<ParametrosOrdenacao> ordenacao) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorPaginas<T> selecionarObjetosComPaginacao(Long paginaInicial, Long registrosPorPagina,
			List<ParametroFiltro> filtros, List<ParametrosOrdenacao> ordenacao, List<String> campos, String agrupamento)
			throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public ISessao getSessao() {
		throw new UnsupportedOperationException("TODO");
	}
}
