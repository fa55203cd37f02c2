/*
 * Adapts the bdembutido generic DAO of one annotated class to the program's InterfaceDAO. Each
 * method forwards to the generic DAO and rewraps its ExcecaoBanco as ExcecaoAcessoPersistencia.
 * selecionar first converts the program's filters into bdembutido ParametroFiltro objects.
 */
package br.gov.tordetra.vepxml.persistenciabd.dao;

import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

/**
 * InterfaceDAO de uma classe anotada (@Tabela/@Campo) guardada no banco da escrituração, sobre o
 * DAO genérico do bdembutido. Filtros: IGUAL, LIKE, MAIORIGUAL e MENORIGUAL.
 */
public class DaoObjetos<T> implements InterfaceDAO<T> {

	/**
	 * The generic DAO from the façade; PersistenciaBD.getDao creates the table before building
	 * this wrapper.
	 */
	private final IDAOGenerico<T> dao;

	public DaoObjetos(IDAOGenerico<T> dao) {
		this.dao = dao;
	}

	@Override
	public void inserir(T objeto) throws ExcecaoAcessoPersistencia {
		try {
			dao.inserirObjeto(objeto);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public void atualizar(T objeto) throws ExcecaoAcessoPersistencia {
		try {
			dao.atualizar(objeto);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public void remover(T objeto) throws ExcecaoAcessoPersistencia {
		try {
			dao.removerObjeto(objeto);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public void removerTodos() throws ExcecaoAcessoPersistencia {
		try {
			dao.removerTodosOsObjetos();
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	/** Sem verificar o hash das linhas (o bdembutido verifica só a pedido). */
	@Override
	public List<T> selecionarTodos() throws ExcecaoAcessoPersistencia {
		try {
			return dao.selecionarTodosOsObjetos(false);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public List<T> selecionar(List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia {
		List<ParametroFiltro> convertidos = new ArrayList<>();
		// A null filter list is treated as empty, so no ParametroFiltro is sent.
		for (FiltroCampoValorComparador f : filtros == null ? List.<FiltroCampoValorComparador>of() : filtros) {
			br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores comparador;
			// A filter without a comparator counts as IGUAL.
			switch (f.getComparador() == null ? br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores.IGUAL : f.getComparador()) {
			case IGUAL:
				// IGUAL with a null value is sent as the NULO comparator; for example (cod, null,
				// no comparator) becomes ParametroFiltro(cod, null, NULO) instead of a comparison
				// with a null value.
				comparador = f.getValor() == null ? br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.NULO
						: br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.IGUAL;
				break;
			case LIKE:
				comparador = br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.LIKE;
				break;
			case MAIORIGUAL:
				comparador = br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.MAIORIGUAL;
				break;
			case MENORIGUAL:
				comparador = br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.MENORIGUAL;
				break;
			// Any other comparator of the program's enum, such as DIFERENTE, has no counterpart
			// here and stops the whole query before anything is run.
			default:
				throw new ExcecaoAcessoPersistencia("Comparador não suportado em " + f);
			}
			// The filter id is passed as the field name, and all converted filters go to the
			// generic DAO together in one call below.
			convertidos.add(new ParametroFiltro(f.getId(), f.getValor(), comparador));
		}
		try {
			return dao.selecionarObjetosComFiltro(convertidos);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public IIteradorPaginas<T> selecionarTodosPaginado(long tamanhoPagina) throws ExcecaoAcessoPersistencia {
		try {
			// Asks for page 1 with tamanhoPagina rows per page and passes null for the generic
			// DAO's four remaining paging arguments.
			return dao.selecionarObjetosComPaginacao(1L, tamanhoPagina, null, null, null, null);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}
}
