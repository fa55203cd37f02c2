package br.gov.tordetra.vepxml.persistencia.datasource;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Tabela externa carregada em memória a partir de um arquivo: os itens por código
 * (hashMapTabelaExterna) e, deles, os válidos na data configurada (dataValidaDosCodigos; nula =
 * todos), em lista ordenada e em mapa por código.
 * <p>
 * O arquivo da tabela (getNomeRecursoDataSource, em geral SistemaTabelas.getCaminho) é texto
 * ISO-8859-1, um item por linha, com os campos separados por "|":
 *
 * <pre>
 * codigo|descricao|dtIni|dtFin|outro1|outro2...     (primeira linha: cabeçalho, ignorado)
 * AC|Acre|01011900||12
 * </pre>
 *
 * dtIni e dtFin em ddMMyyyy, vazias = sem limite (limites inclusivos). Os campos seguintes são os
 * "outros campos" do item, com os nomes de getNomesOutrosCampos na ordem; os que passam desses
 * nomes ficam como "campo5", "campo6"... (posição na linha, a partir de 1). Campos faltando no fim
 * da linha ficam nulos; os valores são aparados; linhas em branco são ignoradas.
 */
public abstract class TabelaArquivoComValidade implements IDataSource {

	/** Chave, em parametrizar, da data de validade dos códigos (um java.util.Date). */
	public static final String CHAVE_DATA_VALIDA_DOS_CODIGOS = "dataValidaCodigos";

	/** Chave, na sessão, da data em que as fontes de dados são consultadas. */
	public static final String CHAVE_SESSAO_DATA_DATASOURCES = "DATA_DATASOURCES";

	protected SessaoVep sessao;

	/** Todos os itens, por código. */
	protected Map<String, List<IItemDataSourceComValidade>> hashMapTabelaExterna;

	/** Itens válidos na data configurada, na ordem corrente. */
	protected List<IItemDataSourceComValidade> itensValidosComADataConfigurada = new ArrayList<>();

	/** Itens válidos na data configurada, por código. */
	protected Map<String, IItemDataSourceComValidade> mapItensValidosComADataConfigurada = new HashMap<>();

	/** Data de referência da validade; nula = todos os itens valem. */
	protected Date dataValidaDosCodigos;

	/** Tamanho do maior código lido. */
	protected int tamanhoMaiorCodigo;

	/** Coluna da ordenação corrente: 0 = código, 1 = descrição. */
	protected int colunaOrdenar = 0;

	private Map<String, Object> parametros = new HashMap<>();

	/** Carrega a tabela (inicializar); falha de persistência vira ExcecaoLeituraTabelaExterna. */
	public TabelaArquivoComValidade() throws ExcecaoLeituraTabelaExterna {
		try {
			// This runs inside the superclass constructor, before subclass field initializers. A
			// subclass getNomeRecursoDataSource or getNomesOutrosCampos that reads its own fields
			// sees them unset here. sessao is also still null, so this first load never picks up
			// the session date.
			inicializar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoLeituraTabelaExterna(e);
		}
	}

	/** Sem carga: a subclasse carrega a tabela ela mesma (inicializar), quando precisar. */
	protected TabelaArquivoComValidade(boolean semCarga) {
	}

	/** Codificação dos arquivos das tabelas (a dos programas, -Dfile.encoding=ISO-8859-1). */
	public static final Charset CODIFICACAO_ARQUIVO = StandardCharsets.ISO_8859_1;

	/**
	 * Lê o arquivo da tabela (getNomeRecursoDataSource) e define os itens
	 * (setElementosTabelaExterna); sem arquivo definido, a tabela fica vazia.
	 */
	protected void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		String caminho = getNomeRecursoDataSource();
		if (caminho == null || caminho.isEmpty()) {
			// An empty map rather than null means getItens returns an empty map after a load
			// without a file.
			setElementosTabelaExterna(new LinkedHashMap<>());
		} else {
			setElementosTabelaExterna(inicializaHashMapTabelaExterna(caminho));
		}
	}

	/** Relê a tabela. */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	/** Lê o arquivo da tabela no caminho dado: itens por código, na ordem do arquivo. */
	protected Map<String, List<IItemDataSourceComValidade>> inicializaHashMapTabelaExterna(String caminho)
			throws ExcecaoLeituraTabelaExterna {
		Map<String, List<IItemDataSourceComValidade>> itens = new LinkedHashMap<>();
		// try-with-resources closes the file even when reading fails partway.
		try (BufferedReader leitor = Files.newBufferedReader(Paths.get(caminho), CODIFICACAO_ARQUIVO)) {
			// a primeira linha é o cabeçalho
			leitor.readLine();
			// In an empty file both the header read and this read return null, so the result is an
			// empty map.
			for (String linha = leitor.readLine(); linha != null; linha = leitor.readLine()) {
				// Blank lines are skipped before splitting, so they never produce an item with an
				// empty código.
				if (linha.trim().isEmpty()) {
					continue;
				}
				IItemDataSourceComValidade item = extraiItemArquivo(linha);
				if (item != null && item.getCodigo() != null) {
					// Lines with the same código are grouped in file order, so one código can hold
					// several items, such as one per validity period.
					itens.computeIfAbsent(item.getCodigo(), codigo -> new ArrayList<>()).add(item);
				}
			}
		} catch (IOException | InvalidPathException e) {
			// InvalidPathException is unchecked. Catching it turns a malformed path into the same
			// ExcecaoLeituraTabelaExterna as a missing file.
			throw new ExcecaoLeituraTabelaExterna("Erro ao ler a tabela externa " + caminho + ": " + e.getMessage(), e);
		}
		return itens;
	}

	/** Converte uma linha do arquivo da tabela em item (ItemDataSourceComValidade). */
	protected IItemDataSourceComValidade extraiItemArquivo(String linha) {
		return preencherItem(new ItemDataSourceComValidade(), linha);
	}

	/** Nomes das colunas além de código, descrição e datas; por padrão, nenhuma. */
	public List<String> getNomesOutrosCampos() {
		return new ArrayList<>();
	}

	/** Preenche o item com os campos da linha (formato no comentário da classe) e o devolve. */
	protected <T extends IItemDataSourceComValidade> T preencherItem(T item, String linha) {
		// Limit -1 keeps trailing empty fields: "AC|Acre||" yields 4 fields with empty dates, not
		// 2.
		String[] campos = linha.split("\\|", -1);
		item.setCodigo(campos[0].trim());
		item.setDescricao(campos.length > 1 ? campos[1].trim() : null);
		item.setDtIni(campos.length > 2 ? UtilData.converterDataSped2Date(campos[2].trim()) : null);
		item.setDtFin(campos.length > 3 ? UtilData.converterDataSped2Date(campos[3].trim()) : null);
		List<String> nomes = getNomesOutrosCampos();
		int quantidadeNomes = nomes == null ? 0 : nomes.size();
		// The loop runs over whichever is larger, the names or the extra fields. Example:
		// "AC|Acre|01011900||12" has 5 fields. With no names it sets campo5="12"; with names
		// ["uf","x"] it sets uf="12" and x=null.
		for (int i = 0; i < Math.max(quantidadeNomes, campos.length - 4); i++) {
			// The suffix i + 5 is the 1-based column, so the fifth column becomes "campo5".
			String nome = i < quantidadeNomes ? nomes.get(i) : "campo" + (i + 5);
			item.setOutroCampo(nome, i + 4 < campos.length ? campos[i + 4].trim() : null);
		}
		return item;
	}

	/** Configuração de parametrizar que fixa a data de validade dos códigos. */
	public static Map<String, Object> getConfiguracoesDeDataValida(Date data) {
		Map<String, Object> configuracoes = new HashMap<>();
		configuracoes.put(CHAVE_DATA_VALIDA_DOS_CODIGOS, data);
		return configuracoes;
	}

	/**
	 * Guarda a configuração; a data de validade passa a ser a da chave CHAVE_DATA_VALIDA_DOS_CODIGOS
	 * (nula se ausente) e os itens válidos são recalculados.
	 */
	@Override
	public void parametrizar(Map<String, Object> configuracoes) {
		parametros = configuracoes == null ? new HashMap<>() : configuracoes;
		Object data = parametros.get(CHAVE_DATA_VALIDA_DOS_CODIGOS);
		// A missing or non-Date value clears the date, so every item counts as valid, even if a
		// session date was in use before.
		dataValidaDosCodigos = data instanceof Date ? (Date) data : null;
		// Recalculating also discards any filter applied by filtrarDataSource.
		carregarItensValidosComADataConfigurada();
	}

	@Override
	public Map<String, Object> getParametros() {
		return parametros;
	}

	/**
	 * Define os itens da tabela. A data de validade é a de parametrizar ou, se não houver, a da
	 * sessão (DATA_DATASOURCES).
	 */
	public void setElementosTabelaExterna(Map<String, List<IItemDataSourceComValidade>> itens) {
		// The date from parametrizar comes first, then the session date; with neither, the
		// previous dataValidaDosCodigos stays.
		Object data = parametros.get(CHAVE_DATA_VALIDA_DOS_CODIGOS);
		if (data instanceof Date) {
			dataValidaDosCodigos = (Date) data;
		} else if (sessao != null && sessao.getObjetoNaSessao(CHAVE_SESSAO_DATA_DATASOURCES) instanceof Date) {
			dataValidaDosCodigos = (Date) sessao.getObjetoNaSessao(CHAVE_SESSAO_DATA_DATASOURCES);
		}
		setElementosTabelaExternaComDataPorParametro(itens);
	}

	/** Define os itens da tabela, mantendo a data de validade já definida (dataValidaDosCodigos). */
	public void setElementosTabelaExternaComDataPorParametro(Map<String, List<IItemDataSourceComValidade>> itens) {
		hashMapTabelaExterna = itens;
		// The length is computed over all items, whether valid or not.
		tamanhoMaiorCodigo = 0;
		if (itens != null) {
			for (List<IItemDataSourceComValidade> lista : itens.values()) {
				for (IItemDataSourceComValidade item : lista) {
					if (item.getCodigo() != null && item.getCodigo().length() > tamanhoMaiorCodigo) {
						tamanhoMaiorCodigo = item.getCodigo().length();
					}
				}
			}
		}
		carregarItensValidosComADataConfigurada();
	}

	/**
	 * Recalcula os itens válidos na data configurada (limites inclusivos; data inicial ou final
	 * nula = sem limite) e os ordena. Com códigos repetidos, o mapa fica com o último.
	 */
	protected void carregarItensValidosComADataConfigurada() {
		// New objects are created rather than cleared, so lists and key sets handed out earlier by
		// getListaItens or obterChaves keep their old contents.
		itensValidosComADataConfigurada = new ArrayList<>();
		mapItensValidosComADataConfigurada = new HashMap<>();
		if (hashMapTabelaExterna == null) {
			return;
		}
		for (List<IItemDataSourceComValidade> lista : hashMapTabelaExterna.values()) {
			for (IItemDataSourceComValidade item : lista) {
				// Passing the same date at both ends makes this a point-in-time check. Example: an
				// item valid from 01/01/2020 to 31/12/2020 is valid on 31/12/2020 but not on
				// 01/01/2021.
				if (valeNoIntervalo(item, dataValidaDosCodigos, dataValidaDosCodigos)) {
					itensValidosComADataConfigurada.add(item);
					// With duplicate códigos, the list keeps every valid item, but the map keeps
					// only the last in file order; getItem(String) returns that one.
					mapItensValidosComADataConfigurada.put(item.getCodigo(), item);
				}
			}
		}
		// The last chosen ordering is reapplied.
		ordenarItens(colunaOrdenar);
	}

	/** A validade do item (limites inclusivos, nulos sem limite) cruza o intervalo [inicio, fim] (nulos sem limite). */
	protected static boolean valeNoIntervalo(IItemDataSourceComValidade item, Date inicio, Date fim) {
		// This is an overlap test: the item starts no later than fim and ends no earlier than
		// inicio.
		return (item.getDtIni() == null || fim == null || !item.getDtIni().after(fim))
				&& (item.getDtFin() == null || inicio == null || !item.getDtFin().before(inicio));
	}

	/** Todos os itens, por código (nulo se a tabela não foi carregada). */
	@Override
	public Map<String, List<IItemDataSourceComValidade>> getItens() {
		return hashMapTabelaExterna;
	}

	/** O item válido de código dado, ou null. */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		return codigo == null ? null : mapItensValidosComADataConfigurada.get(codigo);
	}

	/** O item válido na posição dada, ou null fora dos limites. */
	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		if (indice < 0 || indice >= itensValidosComADataConfigurada.size()) {
			return null;
		}
		// The cast is safe after the bounds check, because a list size is an int.
		return itensValidosComADataConfigurada.get((int) indice);
	}

	@Override
	public long getQtdeItens() {
		return itensValidosComADataConfigurada.size();
	}

	@Override
	public boolean existe(String codigo) {
		return getItem(codigo) != null;
	}

	@Override
	public List<IItemDataSourceComValidade> getListaItens() {
		// This returns the internal list itself. ordenarItens sorts it in place, so a caller's
		// reference sees the new order until a recalculation replaces the list.
		return itensValidosComADataConfigurada;
	}

	/** Os códigos válidos. */
	@Override
	public Set<String> obterChaves() {
		// This returns a view of the internal map, which stops tracking once a recalculation
		// replaces the map.
		return mapItensValidosComADataConfigurada.keySet();
	}

	/**
	 * Restringe a lista de itens válidos aos que começam pelo texto dado (coluna 0 = código, senão
	 * descrição); um filtro vazio restaura todos.
	 */
	@Override
	public void filtrarDataSource(String filtro, int coluna) {
		// Filtering starts again from all valid items, so filters do not accumulate: "A" followed
		// by "B" gives the items starting with "B", not none.
		carregarItensValidosComADataConfigurada();
		if (filtro == null || filtro.isEmpty()) {
			return;
		}
		List<IItemDataSourceComValidade> filtrados = new ArrayList<>();
		for (IItemDataSourceComValidade item : itensValidosComADataConfigurada) {
			// Any coluna other than 0 means description.
			String valor = coluna == 0 ? item.getCodigo() : item.getDescricao();
			// The prefix match is case-sensitive.
			if (valor != null && valor.startsWith(filtro)) {
				filtrados.add(item);
			}
		}
		// The filtered list keeps the current order. The map is not filtered, so getItem(String)
		// and existe still see every valid item.
		itensValidosComADataConfigurada = filtrados;
	}

	/** Ordena os itens válidos pelo código (coluna 0) ou pela descrição (demais). */
	@Override
	public void ordenarItens(int coluna) {
		colunaOrdenar = coluna;
		// Null values sort first. Collections.sort is stable, so items with equal keys keep their
		// file order.
		Comparator<IItemDataSourceComValidade> comparador = Comparator.comparing(
				item -> coluna == 0 ? item.getCodigo() : item.getDescricao(),
				Comparator.nullsFirst(Comparator.<String>naturalOrder()));
		Collections.sort(itensValidosComADataConfigurada, comparador);
	}

	/** Identificador da mensagem de código inexistente; as tabelas concretas o definem. */
	@Override
	public String getCodigoMensagem() {
		return null;
	}

	/** O arquivo da tabela; as tabelas concretas o definem. */
	@Override
	public String getNomeRecursoDataSource() {
		return null;
	}

	/** A tabela em memória filtra (filtrarDataSource). */
	@Override
	public boolean implementaFiltro() {
		return true;
	}

	/** Tabela em memória: nada a liberar. */
	@Override
	public void fechar() {
		// sem recursos abertos
	}
}
