package br.gov.tordetra.vepxml.persistencia.datasource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumOrdenacao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametrosOrdenacao;

/**
 * Fonte de valores formada pelos registros de um tipo gravados na escrituração (ex. os códigos de
 * item do 0200). Configuração (descritor): "registro", "campoCodigo", "campoDescricao", "codMsg",
 * "validar" ("false" desliga a validação) e "condicao" ("campo|COMPARADOR|valor", várias separadas
 * por ";").
 */
public class DataSourcePersistenciaVep implements IDataSource {

	/** Registros lidos por vez na lista rolável. */
	protected static final int TAMANHO_PAGINA = 100;

	/**
	 * Guice injects these after construction, so parametrizar must run after injection; otherwise
	 * descritorEscrituracao is null and metadadosRegistro stays null.
	 */
	@Inject
	protected SessaoVep sessao;

	@Inject
	protected DescritorEscrituracao descritorEscrituracao;

	@Inject
	protected IPersistencia persistenciaEscrituracao;

	protected MetadadosRegistro metadadosRegistro;

	protected String campoCodigo;

	protected String campoDescricao;

	protected String codMsg;

	protected boolean validar = true;

	/** Condições fixas da configuração, somadas a todo filtro. */
	protected List<FiltroCampoValorComparador> filtrosCondicao = new ArrayList<>();

	protected ParametrosOrdenacao parametrosOrdenacao;

	protected int colunaOrdenar = 0;

	/** Lista rolável corrente (ordenada e filtrada). */
	protected IIteradorRegistroScrollable scroll;

	private Map<String, Object> parametros = new HashMap<>();

	public DataSourcePersistenciaVep() {
	}

	@Override
	public void parametrizar(Map<String, Object> configuracoes) {
		parametros = configuracoes == null ? new HashMap<>() : configuracoes;
		String registro = (String) parametros.get("registro");
		metadadosRegistro = registro == null || descritorEscrituracao == null ? null
				: descritorEscrituracao.getMetadadosRegistro(registro);
		campoCodigo = (String) parametros.get("campoCodigo");
		campoDescricao = (String) parametros.get("campoDescricao");
		// Only the String "false" turns validation off; a Boolean false or any other value,
		// including an absent one, keeps it on.
		validar = !"false".equals(parametros.get("validar"));
		// With validation off the message code is the empty string, not null.
		codMsg = validar ? (String) parametros.get("codMsg") : "";
		// The list is rebuilt on every call, so conditions from an earlier configuration do not
		// pile up.
		filtrosCondicao = new ArrayList<>();
		String condicao = (String) parametros.get("condicao");
		if (condicao != null) {
			for (String item : condicao.split(";")) {
				// Example: "TIPO|IGUAL|01; COD|LIKE|A%" gives two filters, and trimming the item
				// drops the space after ";". Items with fewer than three parts are skipped, and
				// parts past the third are ignored.
				String[] partes = item.trim().split("\\|");
				if (partes.length >= 3) {
					// valueOf throws IllegalArgumentException for a name that is not an
					// EnumComparadores constant, so one misspelled comparator aborts parametrizar.
					filtrosCondicao.add(new FiltroCampoValorComparador(partes[0], partes[2],
							EnumComparadores.valueOf(partes[1])));
				}
			}
		}
	}

	@Override
	public Map<String, Object> getParametros() {
		return parametros;
	}

	public MetadadosRegistro getMetadadosRegistro() {
		return metadadosRegistro;
	}

	public String getCampoCodigo() {
		return campoCodigo;
	}

	/** false quando a configuração desliga a validação do valor. */
	public boolean isValidar() {
		return validar;
	}

	/** O filtro dado (se não nulo) mais as condições da configuração. */
	protected List<FiltroCampoValorComparador> getListaFiltros(FiltroCampoValorComparador filtro) {
		// Each call builds a new list, so a caller can add to it without touching filtrosCondicao.
		List<FiltroCampoValorComparador> filtros = new ArrayList<>();
		if (filtro != null) {
			filtros.add(filtro);
		}
		filtros.addAll(filtrosCondicao);
		return filtros;
	}

	/** Item com código, descrição e os demais campos do registro; null se o registro é nulo. */
	protected IItemDataSourceComValidade getItemTabelaExterna(Registro registro) {
		if (registro == null) {
			return null;
		}
		ItemDataSourceComValidade item = new ItemDataSourceComValidade();
		item.setCodigo(registro.getCampo(campoCodigo).getValor());
		// Without campoDescricao the item's description stays null.
		if (campoDescricao != null) {
			item.setDescricao(registro.getCampo(campoDescricao).getValor());
		}
		return item;
	}

	@Override
	public boolean existe(String codigo) throws ExcecaoAcessoPersistencia {
		FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(campoCodigo, codigo, EnumComparadores.IGUAL);
		// This counts rows instead of loading them, so no Registro is built just to answer.
		return persistenciaEscrituracao.getRegistroDAO().selecionarQuantidade(metadadosRegistro, getListaFiltros(filtro)) > 0;
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(campoCodigo, codigo, EnumComparadores.IGUAL);
		// When several registros share the código, the one with the lowest ID wins.
		Registro registro = persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro,
				getListaFiltros(filtro));
		return getItemTabelaExterna(registro);
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// The index refers to the current scroll, which comes from the last ordenarItens or
		// filtrarDataSource call.
		return getItemTabelaExterna(getScroll().indice(indice));
	}

	@Override
	public long getQtdeItens() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return getScroll().getQuantidade();
	}

	/** Os registros não são mantidos em memória: sem mapa de itens. */
	@Override
	public Map<String, List<IItemDataSourceComValidade>> getItens() {
		// Callers get null here, not an empty map.
		return null;
	}

	/** Os registros não são mantidos em memória: sem lista de itens. */
	@Override
	public List<IItemDataSourceComValidade> getListaItens() {
		return null;
	}

	/** Os registros não são mantidos em memória: sem conjunto de códigos. */
	@Override
	public Set<String> obterChaves() {
		return null;
	}

	@Override
	public String getCodigoMensagem() {
		return codMsg;
	}

	/** Os itens vêm da escrituração, não de um arquivo. */
	@Override
	public String getNomeRecursoDataSource() {
		return null;
	}

	@Override
	public boolean implementaFiltro() {
		return true;
	}

	/** Lista rolável dos registros cujo código (coluna 0) ou descrição começa pelo texto dado. */
	@Override
	public void filtrarDataSource(String filtro, int coluna) throws ExcecaoAcessoPersistencia {
		// The previous cursor is closed before a new one is opened, so it is never left open.
		fechar();
		// The ordering from a previous ordenarItens is kept; if there was none, the list is
		// ordered by código.
		if (parametrosOrdenacao == null) {
			parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, campoCodigo);
		}
		// Any coluna other than 0 searches campoDescricao.
		String campo = coluna == 0 ? campoCodigo : campoDescricao;
		// This is a prefix match: "01" becomes LIKE "01%", so both "010" and "01A" match.
		FiltroCampoValorComparador filtroPrefixo = new FiltroCampoValorComparador(campo, filtro + "%", EnumComparadores.LIKE);
		scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro,
				getListaFiltros(filtroPrefixo), Collections.singletonList(parametrosOrdenacao), TAMANHO_PAGINA);
	}

	/** Lista rolável ordenada pelo código (coluna 0) ou pela descrição (coluna 1). */
	@Override
	public void ordenarItens(int coluna) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		fechar();
		colunaOrdenar = coluna;
		// Coluna 1 without campoDescricao falls back to código. A filter set by filtrarDataSource
		// is dropped here; only the configured conditions still apply.
		if (coluna == 1 && campoDescricao != null) {
			parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, campoDescricao);
		} else {
			parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, campoCodigo);
		}
		scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro,
				getListaFiltros(null), Collections.singletonList(parametrosOrdenacao), TAMANHO_PAGINA);
	}

	/** A lista rolável corrente, criada (ordenada) se ainda não existe. */
	protected IIteradorRegistroScrollable getScroll() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// The cursor is created lazily on the first index or count, unfiltered, in the last chosen
		// column.
		if (scroll == null) {
			ordenarItens(colunaOrdenar);
		}
		return scroll;
	}

	@Override
	public void fechar() throws ExcecaoAcessoPersistencia {
		if (scroll != null) {
			scroll.fechar();
			// Setting it to null makes the next getScroll open a fresh cursor instead of reusing
			// the closed one.
			scroll = null;
		}
	}
}
