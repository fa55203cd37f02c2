package br.gov.tordetra.vepxml.persistenciabd.dao.registro;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.List;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;

/** DAO de registros sobre MySQL: SQL gerado das tabelas reg_<ID> e do XML de consultas. */
public class RegistroDAO implements IRegistroDAO {

	/**
	 * Se true (cadastro de contribuintes), as consultas não são filtradas pela escrituração
	 * aberta. Vale para todas as instâncias.
	 */
	protected static boolean ehCadastroContribuintes;

	public RegistroDAO() {
	}

	public static void setEhCadastroContribuintes(boolean ehCadastroContribuintes) {
		RegistroDAO.ehCadastroContribuintes = ehCadastroContribuintes;
	}

	@Override
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String idQuery, int maximoRegistros, List<?> parametros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistro executarPesquisa(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistro executarPesquisa(String idQuery, int maximoRegistros, List<?> parametros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public ResultSet executarPesquisaScrollable(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void executarAlteracao(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public String getSql(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public String getNomeBanco() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, long id) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Registro selecionarPrimeiroRegistro(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistro selecionarRegistrosFilhos(MetadadosRegistro metadadosRegistroFilho, long idPai, List<?> filtros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistro selecionarTodosFilhos(MetadadosRegistro metadadosRegistroFilho, long idPai, List<? extends ParametrosOrdenacao> ordenacao) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public List<Registro> selecionarRegistrosAscendentes(Registro registro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistro selecionar(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistro selecionar(MetadadosRegistro metadadosRegistro, List<?> filtros, List<? extends ParametrosOrdenacao> ordenacao) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistro selecionarTodos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistro selecionarTodos(MetadadosRegistro metadadosRegistro, List<? extends ParametrosOrdenacao> ordenacao) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistroScrollable selecionarTodosScrollable(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistroScrollable selecionarScrollable(MetadadosRegistro metadadosRegistro, List<?> filtros, List<? extends ParametrosOrdenacao> ordenacao, long tamanhoBloco) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IIteradorRegistroScrollable selecionarScrollable(MetadadosRegistro metadadosRegistro, String idQuery, List<?> parametros, long tamanhoBloco) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public long selecionarQuantidade(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public long selecionarQuantidade(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public long selecionarQuantidadeRegistros(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public BigDecimal selecionarSoma(MetadadosRegistro metadadosRegistro, String idCampo, List<?> filtros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public long selecionarMaiorIdDeUmRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void inserir(Registro registro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void atualizar(Registro registro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void atualizarCampo(Registro registro, String idCampo, String valor) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void remover(Registro registro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void removerTodos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void removerTodos(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void importarRegistro(long idPai, Registro registro, IRegistroDAO daoOrigem) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void abrirTransacao() throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void commitTransacao() throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void rollBackTransacao() throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public boolean isTransacaoAberta() {
		throw new UnsupportedOperationException("TODO");
	}
}
