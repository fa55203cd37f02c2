/*
 * Serves the credit usage type table separately for each UF. inicializar fills a static map with
 * one code-to-items map per UF package, plus the generic table under the key "UF". The four lookup
 * methods first call setItensConformeUf, which takes the UF from the session's Registro0000 or
 * from the code's first two characters. If that UF has no table of its own, it switches to the
 * generic one. Generic lookups replace the code's first two characters with "UF". Found items come
 * back as clones whose code prefix is rewritten to the current UF. Lookups depend on inicializar
 * having filled the shared map first.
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

/**
 * Obtem os itens existentes na Tabela de Tipo de Utilização de Crédito.
 * 
 * 
 */
public class TipUtilCredito extends TabelaExterna {

	/**
	 * Keyed by UF, or by "UF" for the generic table, and built by inicializaHashMapTabelaExterna.
	 * It is static, so every instance shares what inicializar loads.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapTipoUtilizacaoCreditosFiscais = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static TipUtilCredito singleton;
	/**
	 * Current UF. setItensConformeUf reloads the elements only when it changes.
	 */
	private String uf;
	/**
	 * True while the current UF has no table of its own. setUf clears it and setItensConformeUf
	 * sets it again when the map lacks that UF.
	 */
	private boolean usaTabelaGenerica;

	/**
	 * Retorna singleton da entidade.
	 * 
	 * @return singleton
	 * @throws ExcecaoLeituraTabelaExterna
	 */
	public static synchronized TipUtilCredito getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TipUtilCredito();
		}
		return singleton;
	}

	private TipUtilCredito() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(this.getEnumTabela().getCod());

		for (Tabela tabela : tabelas) {
			// Strips the package prefix to get the map key; a package code "SPEDFISCAL_XX" yields
			// "XX".
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
			mapTipoUtilizacaoCreditosFiscais.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
		}

		// The generic table is stored under the literal key "UF", which is the same key that
		// getItem and setItensConformeUf fall back to.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
		mapTipoUtilizacaoCreditosFiscais.put("UF", inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		// Trace with a generic UF: code "XX123" becomes "UF123" and is searched in the "UF" map.
		// The found item comes back as a clone coded "XX123" again. Codes shorter than two
		// characters give null.
		setItensConformeUf(codigo);
		if (codigo != null && codigo.length() >= 2) {
			String uf = getUf();
			if (usaTabelaGenerica) {
				uf = "UF";
				codigo = uf + codigo.substring(2);
			}
			// Reloads the elements because uf may have been switched to the generic key.
			setElementosTabelaExterna(mapTipoUtilizacaoCreditosFiscais.get(uf));
			return retornarItemComCodigoUfModificado(super.getItem(codigo));
		} else {
			return null;
		}
	}

	/**
	 * Gives null unless the code has three or more characters and its prefix equals the UF chosen
	 * by setItensConformeUf. It clears the parameters and sets the validity date to dataFin before
	 * loading the date-filtered elements.
	 */
	public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
		setItensConformeUf(codigo);
		if (codigo != null && codigo.length() >= 3) {
			String uf = codigo.substring(0, 2);
			if (uf.equals(getUf())) {
				if (usaTabelaGenerica) {
					uf = "UF";
					codigo = uf + codigo.substring(2);
				}
				parametrizar(new HashMap<String, Object>());
				dataValidaDosCodigos = dataFin;
				setElementosTabelaExternaComDataPorParametro(mapTipoUtilizacaoCreditosFiscais.get(uf));
				return retornarItemComCodigoUfModificado(super.getItem(codigo));
			}
		}
		return null;
	}
	
	/**
	 * The code is rewritten on a clone, so the item held in the shared map keeps its stored code;
	 * "UF123" comes back as the current UF plus "123".
	 */
	private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
		if(itemOriginal == null)
			return null;
		IItemDataSourceComValidade itemModificado = ((ItemDataSourceComValidade)itemOriginal).clone();
		itemModificado.setCodigo(getUf() + itemModificado.getCodigo().substring(2));
		return itemModificado;
	}

	private void setItensConformeUf(String codigo) {
		
		// Sem tabela propria para a UF, usa a tabela generica.
		
		String uf = "";
		// The session Registro0000 UF takes precedence over the code's prefix. Without a session,
		// a code shorter than two characters leaves it empty.
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			if (reg0000 != null) {
				uf = reg0000.getCampo("UF").getValor();
			}
		} else if (codigo != null && codigo.length() >= 2) {
			uf = codigo.substring(0, 2);
		}

		// Nothing happens when the UF is unchanged, so the previous generic flag and loaded
		// elements stay in effect.
		if (!uf.equals(getUf())) {
			setUf(uf);
			if (!mapTipoUtilizacaoCreditosFiscais.containsKey(uf)) {
				uf = "UF";
				usaTabelaGenerica = true;
			}
			setElementosTabelaExterna(mapTipoUtilizacaoCreditosFiscais.get(uf));
		}

	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		// An empty code is passed here, so without a session the UF is empty.
		setItensConformeUf("");
		// The index is applied to whatever elements the last UF switch loaded.
		return retornarItemComCodigoUfModificado(super.getItem(indice));
	}

	@Override
	public long getQtdeItens() {
		setItensConformeUf("");
		return super.getQtdeItens();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_TIP_UTIL_CREDITO";
	}

	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TipoUtilizacaoCreditosFiscais;
	}

	@Override
	protected String getCodigoPacote() {
		// Enum valueOf throws IllegalArgumentException when no package constant has the UF's name.
		if (usaTabelaGenerica) {
			return EnumPacotesTabelasExternas.Generico.getCod();
		} else {
			return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
		}
	}

	/*
	 * Sets e Gets
	 */

	@Override
	protected String getUf() {
		return uf;
	}

	protected void setUf(String uf) {
		this.uf = uf;
		// Every UF change starts from the UF's own table; the map check in setItensConformeUf may
		// set the flag back.
		usaTabelaGenerica = false;
	}

}
