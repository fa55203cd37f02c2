/*
 * Serves the UFST table state by state. inicializar loads every table of that type into the static
 * mapCodItemIpmST, keyed by state code, and each lookup first installs one state's map into the
 * base class before delegating. The plain overrides take the state from the session's Registro0000
 * UF field, while overloads taking uf use the given state. The uf field holds the current state,
 * so calls through different paths can swap the installed table between them. Lookups other than
 * getItem(codigo, uf) return placeholder items instead of null when no items are installed.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodItemIpmST extends TabelaExterna {

	/**
	 * Static and keyed by state code; each value maps an item code to a list of items, as built by
	 * inicializaHashMapTabelaExterna.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapCodItemIpmST = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
	private static CodItemIpmST singleton;
	/**
	 * State whose map is installed now; null until the first lookup sets it.
	 */
	private String uf;

	public static synchronized CodItemIpmST getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodItemIpmST();
		}
		return singleton;
	}

	private CodItemIpmST() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas
				.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela tabela : tabelas) {
			// Strips the 11-character SPEDFISCAL_ prefix, so package code SPEDFISCAL_SP gives key
			// SP; a shorter code throws StringIndexOutOfBoundsException, and a later table with
			// the same key replaces the earlier one.
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod()
					.substring("SPEDFISCAL_".length());
			mapCodItemIpmST.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
			
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		// Swaps in the session state's map first; with nothing installed, the code is echoed back
		// as both code and description.
		setItensConformeUf();
		if (getItens() != null)
			return super.getItem(codigo);
		IItemDataSourceComValidade item = new ItemDataSourceComValidade();
		item.setCodigo(codigo);
		item.setDescricao(codigo);
		return item;
	}

	public IItemDataSourceComValidade getItem(String codigo, String uf) {
		Map<String, List<IItemDataSourceComValidade>> map = mapCodItemIpmST
				.get(uf);
		// Unlike getItem(String), a state with no loaded table gives null, and the current map and
		// state are left unchanged.
		if (map != null) {
			setElementosTabelaExterna(map);
			setUf(uf);
			return super.getItem(codigo);
		} else {
			return null;
		}
	}

	public IItemDataSourceComValidade getItemCustomizado(String codigo,
			String uf) {
		ItemDataSourceComValidade itemCustomizado = new ItemDataSourceComValidade();
		// Checks whatever map is installed now; this method never swaps maps, and only changes the
		// state through getItemSuperCustomizado.
		if (getItens() != null) {
			itemCustomizado = (ItemDataSourceComValidade) getItemSuperCustomizado(codigo, uf);
			// A lookup miss becomes an item carrying the invalid-code description, so callers
			// never get null here.
			if (null == itemCustomizado) {
				itemCustomizado = new ItemDataSourceComValidade();
				itemCustomizado.setCodigo(codigo);
				itemCustomizado.setDescricao("Código inválido.");
				return itemCustomizado;
			} else
				return itemCustomizado;
		}
		IItemDataSourceComValidade item = new ItemDataSourceComValidade();
		item.setCodigo(codigo);
		item.setDescricao(codigo);
		return item;

	}

	public IItemDataSourceComValidade getItemCustomizadoRelatorio(
			String codigo, String uf) {
		// Installs uf's map before the check; a state with no table installs null.
		setElementosTabelaExterna(mapCodItemIpmST.get(uf));
		ItemDataSourceComValidade itemCustomizado = new ItemDataSourceComValidade();
		if (getItens() != null) {
			itemCustomizado = (ItemDataSourceComValidade) getItemSuperCustomizado(codigo, uf);
			try {
				// After the lookup, rebuilds every state's map from the table system; a read
				// failure is printed and the item already found is still returned.
				inicializar();
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
			}
			if (null == itemCustomizado) {
				itemCustomizado = new ItemDataSourceComValidade();
				itemCustomizado.setCodigo(codigo);
				itemCustomizado.setDescricao("Código inválido.");
				return itemCustomizado;
			} else
				return itemCustomizado;
		}
		IItemDataSourceComValidade item = new ItemDataSourceComValidade();
		item.setCodigo(codigo);
		item.setDescricao(codigo);
		return item;

	}

	public IItemDataSourceComValidade getItemParaRelatorio(String codigo,
			String uf, Date dataFin) {
		// The report date is assigned before the map is installed through the date-taking setter,
		// the same order getMensagemTabelaPreValidacao uses.
		dataValidaDosCodigos = dataFin;
		setElementosTabelaExternaComDataPorParametro(mapCodItemIpmST
				.get(uf));
		ItemDataSourceComValidade itemCustomizado = new ItemDataSourceComValidade();
		if (getItens() != null) {
			itemCustomizado = (ItemDataSourceComValidade) getItemSuperCustomizado(codigo, uf);
			try {
				inicializar();
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
			}
			if (null == itemCustomizado) {
				itemCustomizado = new ItemDataSourceComValidade();
				itemCustomizado.setCodigo(codigo);
				itemCustomizado.setDescricao("Código inválido.");
				return itemCustomizado;
			} else
				return itemCustomizado;
		}
		IItemDataSourceComValidade item = new ItemDataSourceComValidade();
		item.setCodigo(codigo);
		item.setDescricao(codigo);
		return item;
	
	}
	private void setItensConformeUf() {
		String uf = "";
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			if (reg0000 != null)
				uf = reg0000.getCampo("UF").getValor();
		}

		// getUf() is null on the first call, so the first call always installs a map, even for the
		// empty state used when there is no session or Registro0000.
		if (!uf.equals(getUf())) {
			setUf(uf);
			setElementosTabelaExterna(mapCodItemIpmST.get(uf));
		}
	}
	
	/**
	 * uf must not be null, because equals is called on it.
	 */
	public void setItensConformeUfCustomizado(String uf) {
		// Makes uf the current state, so later session lookups swap the table back.
		if (!uf.equals(getUf())) {
			setElementosTabelaExterna(mapCodItemIpmST.get(uf));
			setUf(uf);
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		setItensConformeUf();
		if (getItens() != null)
			return super.getItem(indice);
		return new ItemDataSourceComValidade();
	}

	public IItemDataSourceComValidade getItemCustomizado(long indice, String uf) {
		setItensConformeUfCustomizado(uf);
		if (getItens() != null)
			return super.getItem(indice);
		return new ItemDataSourceComValidade();
	}

	/**
	 * Reports 1 when nothing is installed, pairing with the empty item that getItem(long) returns
	 * then.
	 */
	@Override
	public long getQtdeItens() {
		setItensConformeUf();
		if (getItens() != null)
			return super.getQtdeItens();
		else
			return 1;
	}

	/**
	 * Returns 0, not 1, when uf has no table; otherwise uf becomes the current state.
	 */
	public long getQtdeItens(String uf) {
		Map<String, List<IItemDataSourceComValidade>> map = mapCodItemIpmST
				.get(uf);

		if (map != null) {
			setElementosTabelaExterna(map);
			setUf(uf);
			return super.getQtdeItens();
		} else {
			return 0;
		}
	}

	public long getQtdeItensCustomizado(String uf) {
		setItensConformeUfCustomizado(uf);
		if (getItens() != null)
			return super.getQtdeItens();
		else
			return 1;
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_ITEM_IPM_ST";
	}

	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.UFST;
	}

	@Override
	protected String getCodigoPacote() {
		// Enum valueOf needs the state to name an EnumPacotesTabelasExternas constant exactly; the
		// empty state throws IllegalArgumentException and a null state NullPointerException.
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return uf;
	}

	protected String getUfCustomizado(String sigla) {
		return sigla;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public Map<String, Map<String, List<IItemDataSourceComValidade>>> getMapCodItemIpm(){
		return mapCodItemIpmST;
	}
	
	/**
	 * Sets the state without swapping the installed map, then runs the base lookup on that map.
	 */
	public IItemDataSourceComValidade getItemSuperCustomizado(String codigo, String uf){
		setUf(uf);
		return super.getItem(codigo);
	}
	
	/**
	 * Maps a given state to its package code without changing the current state.
	 */
	protected String getCodigoPacoteCustomizado(String uf) {
		return EnumPacotesTabelasExternas.valueOf(getUfCustomizado(uf))
				.getCod();
	}
	
	
	
}
