package br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import br.gov.tordetra.atualizartabela.configuracao.Configuracoes;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.TabelaArquivoComValidadeEmBanco;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Base das tabelas externas guardadas no banco embutido e lidas por um DAO: cada subclasse diz o
 * código da tabela e do pacote no servidor de tabelas. Os itens válidos na data configurada
 * (dataValidaDosCodigos) ficam na memória da base; cada consulta por código anota a tabela em
 * TabelasUtilizadasNaValidacao.
 */
public abstract class TabelaExterna extends TabelaArquivoComValidadeEmBanco implements ITabelaExterna {

	/**
	 * Null means the table lives only in memory. Set before inicializar runs, it also makes the
	 * loaded items go to the database.
	 */
	protected IDAOGenerico<IItemDataSourceComValidade> dao;
	/** Páginas da última consulta; fechadas antes de uma nova. */
	@SuppressWarnings("rawtypes")
	protected IIteradorPaginas iteradorPaginas;
	/** Ordena os itens pelo código ao carregar. */
	protected boolean ordenar = true;

	public TabelaExterna() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Sem carga: a subclasse carrega a tabela ela mesma (inicializar), quando precisar. */
	protected TabelaExterna(boolean semCarga) {
		super(semCarga);
	}

	/** Com DAO: a tabela é lida do seu arquivo para a memória e para a sua tabela no banco. */
	public TabelaExterna(IDAOGenerico<?> dao) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// The superclass is built without loading so the DAO can be set first. inicializar then
		// takes the DAO branch and also writes the items to the database.
		super(true);
		setDao(dao);
		inicializar();
	}

	/** Código da tabela no servidor de tabelas. */
	public abstract String getCodigoTabela();

	/** Código do pacote da tabela no servidor de tabelas. */
	public abstract String getCodigoPacote();

	/** A entrada da tabela na enumeração de tabelas externas do programa. */
	protected Enum<?> getEnumTabela() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDao() {
		return dao;
	}

	@SuppressWarnings("unchecked")
	public void setDao(IDAOGenerico<?> dao) {
		// The cast is not checked at run time, so a DAO of any item type is accepted here.
		this.dao = (IDAOGenerico<IItemDataSourceComValidade>) dao;
	}

	/** Filtros somados aos de validade nas consultas; por padrão, nenhum. */
	protected Collection<? extends ParametroFiltro> getFiltrosAdicionais() {
		// A new list on each call, so callers may add to it without touching other calls.
		return new ArrayList<>();
	}

	/** Nomes das colunas além de código e descrição; por padrão, nenhuma. */
	public List<String> getNomesOutrosCampos() {
		return new ArrayList<>();
	}

	/** O item do código, anotando a consulta em TabelasUtilizadasNaValidacao. */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
		// The table is recorded before the lookup, so it counts as used even when the code is
		// absent or the lookup throws.
		TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());
		return super.getItem(codigo);
	}

	/**
	 * Lookup by index does not record the table in TabelasUtilizadasNaValidacao; only lookup by
	 * code does.
	 */
	@Override
	public IItemDataSourceComValidade getItem(long indice) throws ExcecaoAcessoPersistencia {
		return super.getItem(indice);
	}

	@Override
	public long getQtdeItens() throws ExcecaoAcessoPersistencia {
		return super.getQtdeItens();
	}

	/**
	 * O arquivo da tabela na pasta de tabelas (SistemaTabelas.getCaminho) conforme o pacote e o
	 * código; null se a tabela não está na configuração ou se pacote e código ainda não são
	 * conhecidos (tabelas dinâmicas antes de definida a tabela alvo).
	 */
	@Override
	public String getNomeRecursoDataSource() {
		String codigoPacote;
		String codigoTabela;
		try {
			codigoPacote = getCodigoPacote();
			codigoTabela = getCodigoTabela();
		} catch (NullPointerException e) {
			// subclasses que derivam os códigos da tabela alvo, chamadas antes de defini-la
			return null;
		}
		// Before the configuration is loaded the table has no file name, so nothing is read.
		if (codigoPacote == null || codigoTabela == null || !Configuracoes.obterUnicaInstanciaSemCarregarConfiguracao().isCarregada()) {
			return null;
		}
		Tabela tabela = SistemaTabelas.getTabela(codigoPacote, codigoTabela);
		// A package/table pair unknown to the table system gives null, which preencherTabela
		// treats as nothing to read.
		return tabela == null ? null : SistemaTabelas.getCaminho(tabela);
	}

	/** Lê o arquivo da tabela; havendo DAO, também para o banco (preencherTabela). */
	@Override
	protected void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (dao == null) {
			super.inicializar();
		} else {
			// The memory map is emptied first because preencherTabela adds to what is already
			// there. Without this, a second load would keep every item twice.
			setElementosTabelaExternaComDataPorParametro(new LinkedHashMap<>());
			preencherTabela(getNomeRecursoDataSource());
		}
	}

	/** Esvazia a tabela (memória e banco) e a lê de novo. */
	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		inicializar();
	}

	/**
	 * Lê o arquivo da tabela (formato em TabelaArquivoComValidade) e soma os itens aos da tabela:
	 * em memória e, havendo DAO, no banco. As tabelas dinâmicas o chamam uma vez por pacote.
	 */
	protected void preencherTabela(String nomeArquivo) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// A null or empty name reads nothing and leaves memory and database as they are, with no
		// error.
		if (nomeArquivo == null || nomeArquivo.isEmpty()) {
			return;
		}
		// The file is read in full before any database write, so a read failure leaves both the
		// database and memory unchanged.
		Map<String, List<IItemDataSourceComValidade>> lidos = inicializaHashMapTabelaExterna(nomeArquivo);
		if (dao != null) {
			try {
				for (List<IItemDataSourceComValidade> itens : lidos.values()) {
					for (IItemDataSourceComValidade item : itens) {
						// If an insert fails, the rows already inserted stay in the database and
						// the memory map is not updated.
						dao.inserirObjeto(item);
					}
				}
			} catch (ExcecaoBanco e) {
				throw new ExcecaoAcessoPersistencia("Erro ao gravar a tabela externa " + nomeArquivo + " no banco: " + e.getMessage(), e);
			}
		}
		// A new map with copied lists is built so the current map is not changed in place.
		// LinkedHashMap keeps codes in first-seen order.
		Map<String, List<IItemDataSourceComValidade>> todos = new LinkedHashMap<>();
		if (hashMapTabelaExterna != null) {
			for (Map.Entry<String, List<IItemDataSourceComValidade>> entrada : hashMapTabelaExterna.entrySet()) {
				todos.put(entrada.getKey(), new ArrayList<>(entrada.getValue()));
			}
		}
		for (Map.Entry<String, List<IItemDataSourceComValidade>> entrada : lidos.entrySet()) {
			// Items of a code already present are appended. Example: code "01" with 1 item in
			// memory and 2 read gives 3 items.
			todos.computeIfAbsent(entrada.getKey(), codigo -> new ArrayList<>()).addAll(entrada.getValue());
		}
		setElementosTabelaExternaComDataPorParametro(todos);
	}

	/** Apaga os itens da tabela: em memória e, havendo DAO, no banco. */
	protected void esvaziarTabela() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (dao != null) {
			try {
				// The database is cleared before memory. If clearing fails, the memory map keeps
				// its items.
				dao.removerTodosOsObjetos();
			} catch (ExcecaoBanco e) {
				throw new ExcecaoAcessoPersistencia("Erro ao esvaziar a tabela externa no banco: " + e.getMessage(), e);
			}
		}
		setElementosTabelaExternaComDataPorParametro(new LinkedHashMap<>());
	}

	/**
	 * O item de uma linha do arquivo da tabela: da classe anotada do DAO (para ir ao banco) ou,
	 * sem DAO, um ItemDataSourceComValidade.
	 */
	@Override
	protected IItemDataSourceComValidade extraiItemArquivo(String linha) {
		IItemDataSourceComValidade item;
		if (dao instanceof DaoGenericoAbstrato && ((DaoGenericoAbstrato<?>) dao).getClasseAnotada() != null) {
			try {
				// The annotated class needs a public no-argument constructor and must implement
				// IItemDataSourceComValidade. Otherwise this throws IllegalStateException.
				item = (IItemDataSourceComValidade) ((DaoGenericoAbstrato<?>) dao).getClasseAnotada().getConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException e) {
				throw new IllegalStateException("Classe de item da tabela externa inválida: " + e.getMessage(), e);
			}
		} else {
			item = new ItemDataSourceComValidade();
		}
		return preencherItem(item, linha);
	}
}
