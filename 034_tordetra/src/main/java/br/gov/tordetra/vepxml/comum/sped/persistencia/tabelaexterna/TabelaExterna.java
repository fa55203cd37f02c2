package br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.TabelaArquivoComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Base das tabelas externas guardadas no banco embutido e lidas por um DAO: cada subclasse diz o
 * código da tabela e do pacote no servidor de tabelas. Os itens válidos na data configurada
 * (dataValidaDosCodigos) ficam na memória da base; cada consulta por código anota a tabela em
 * TabelasUtilizadasNaValidacao.
 */
public abstract class TabelaExterna extends TabelaArquivoComValidade implements ITabelaExterna {

	protected IDAOGenerico<IItemDataSourceComValidade> dao;
	/** Páginas da última consulta; fechadas antes de uma nova. */
	@SuppressWarnings("rawtypes")
	protected IIteradorPaginas iteradorPaginas;
	/** Ordena os itens pelo código ao carregar. */
	protected boolean ordenar = true;

	public TabelaExterna() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	public TabelaExterna(IDAOGenerico<?> dao) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		setDao(dao);
	}

	/** Código da tabela no servidor de tabelas. */
	public abstract String getCodigoTabela();

	/** Código do pacote da tabela no servidor de tabelas. */
	public abstract String getCodigoPacote();

	public IDAOGenerico<IItemDataSourceComValidade> getDao() {
		return dao;
	}

	@SuppressWarnings("unchecked")
	public void setDao(IDAOGenerico<?> dao) {
		this.dao = (IDAOGenerico<IItemDataSourceComValidade>) dao;
	}

	/** Filtros somados aos de validade nas consultas; por padrão, nenhum. */
	protected Collection<? extends ParametroFiltro> getFiltrosAdicionais() {
		return new ArrayList<>();
	}

	/** Nomes das colunas além de código e descrição; por padrão, nenhuma. */
	public List<String> getNomesOutrosCampos() {
		return new ArrayList<>();
	}

	/** O item do código, anotando a consulta em TabelasUtilizadasNaValidacao. */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
		TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());
		return super.getItem(codigo);
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) throws ExcecaoAcessoPersistencia {
		return super.getItem(indice);
	}

	@Override
	public long getQtdeItens() throws ExcecaoAcessoPersistencia {
		return super.getQtdeItens();
	}

	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Carrega no banco os itens do arquivo da tabela. */
	protected void preencherTabela(String nomeArquivo) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Apaga do banco os itens da tabela. */
	protected void esvaziarTabela() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** O item de uma linha do arquivo da tabela. */
	protected IItemDataSourceComValidade extraiItemArquivo(String linha) {
		throw new UnsupportedOperationException("TODO");
	}
}
