/*
 * Serves the per-UF items table as a lazily created singleton, backed by a static map that
 * inicializar fills with one entry per UF suffix of each package code. Session-driven lookups
 * resolve the UF from Registro0000 only, with no fallback to the code's prefix. Other variants
 * take the UF as an argument and make it current. Because they change the current UF, later
 * session lookups reload their own UF. When no items are loaded, most lookups return a placeholder
 * instead of null, and counts report 1. The report variants call inicializar after searching,
 * which reloads every table.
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

public class CodItemIpm extends TabelaExterna{
	
	/**
	 * Static and also returned by getMapCodItemIpm, so callers share this instance.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> 
		mapCodItemIpm = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static CodItemIpm singleton;
	
	private String uf;

	public synchronized static CodItemIpm getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodItemIpm();
		}
		return singleton;
	}

	private CodItemIpm() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {
			List<Tabela> tabelas =
			SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		String uf;
		
		for (Tabela tabela : tabelas){
			// a UF vem do sufixo do código do pacote
			uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod()
				.substring("SPEDFISCAL_".length());
			mapCodItemIpm.put(uf, inicializaHashMapTabelaExterna(
				SistemaTabelas.getCaminho(tabela)));
		}
	}
	
	
	/**
	 * When items are loaded it returns the search result, which may be null; when none are loaded
	 * it returns a placeholder whose code and description are both codigo.
	 */
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf();
	
			if (getItens()!=null) {
				return super.getItem(codigo);
			}
		
		IItemDataSourceComValidade item = new ItemDataSourceComValidade();
		item.setCodigo(codigo);
		item.setDescricao(codigo);
		return item;
	}
	
	
	/**
	 * Returns null for a UF with no map; otherwise it loads that UF's items, makes it current and
	 * searches them.
	 */
	public IItemDataSourceComValidade getItem(String codigo, String uf) {
		Map<String, List<IItemDataSourceComValidade>> map = mapCodItemIpm.get(uf);
		
		if (map != null){
			setElementosTabelaExterna(mapCodItemIpm.get(uf));
			setUf(uf);
			return super.getItem(codigo);
		}
		
		return null;
	}

	/**
	 * Does not load uf's items; it makes uf current and searches whatever items are loaded. A
	 * missing code yields an item described as "Código inválido.", and no loaded items yields a
	 * placeholder echoing codigo.
	 */
	public IItemDataSourceComValidade getItemCustomizado(String codigo, String uf) {
		
		ItemDataSourceComValidade item = new ItemDataSourceComValidade();
			
			if (getItens()!=null) {
				item = (ItemDataSourceComValidade) this.getItemSuperCustomizado(codigo,uf);
				if(null == item){
					item = new ItemDataSourceComValidade();
					item.setCodigo(codigo);
					item.setDescricao("Código inválido.");
				}else{
					return item;
				}
			} else {
				IItemDataSourceComValidade item2 = new ItemDataSourceComValidade();
				item2.setCodigo(codigo);
				item2.setDescricao(codigo);
				return item2;
			}
			return item;
	}
	
	public IItemDataSourceComValidade getItemCustomizadoRelatorio(String codigo, String uf) {
		
		ItemDataSourceComValidade item = new ItemDataSourceComValidade();
			
			// Loads uf's items first, unlike getItemCustomizado.
			setElementosTabelaExterna(mapCodItemIpm.get(uf));
			
			if (getItens()!=null) {
				item = (ItemDataSourceComValidade) this.getItemSuperCustomizado(codigo,uf);
				try {
					// Runs after the search, so the result comes from the items loaded above; a
					// load failure is only printed, and the result is still returned.
					this.inicializar();
				} catch (ExcecaoLeituraTabelaExterna e) {
					e.printStackTrace();
				}
				if(null == item){
					item = new ItemDataSourceComValidade();
					item.setCodigo(codigo);
					item.setDescricao("Código inválido.");
				}else{
					return item;
				}
			} else {
				IItemDataSourceComValidade item2 = new ItemDataSourceComValidade();
				item2.setCodigo(codigo);
				item2.setDescricao(codigo);
				return item2;
			}
			return item;
	}
	
	/**
	 * Like getItemCustomizadoRelatorio, but it loads through the dated variant;
	 * dataValidaDosCodigos keeps dataFin after the call.
	 */
	public IItemDataSourceComValidade getItemParaRelatorio(String codigo, String uf, Date dataFin) {
		dataValidaDosCodigos = dataFin;
		ItemDataSourceComValidade item = new ItemDataSourceComValidade();
			
			setElementosTabelaExternaComDataPorParametro(mapCodItemIpm.get(uf));
			
			if (getItens()!=null) {
				item = (ItemDataSourceComValidade) this.getItemSuperCustomizado(codigo,uf);
				try {
					this.inicializar();
				} catch (ExcecaoLeituraTabelaExterna e) {
					e.printStackTrace();
				}
				if(null == item){
					item = new ItemDataSourceComValidade();
					item.setCodigo(codigo);
					item.setDescricao("Código inválido.");
				}else{
					return item;
				}
			} else {
				IItemDataSourceComValidade item2 = new ItemDataSourceComValidade();
				item2.setCodigo(codigo);
				item2.setDescricao(codigo);
				return item2;
			}
			return item;
	}
	
	private void setItensConformeUf(){
		String uf = "";
		
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao
				.getObjetoNaSessao("Registro0000");
			if (reg0000 != null) {
				uf = reg0000.getCampo("UF").getValor();
			}
		}
		// Without a session or Registro0000 the resolved UF is "", and that value is compared and
		// stored like any other.
		if (!uf.equals(getUf())) {
			setUf(uf);
			setElementosTabelaExterna(
				mapCodItemIpm.get(uf));
		}
	}

	
	/**
	 * Loads the items of uf and makes it the current UF, so later session lookups swap back.
	 */
	public void setItensConformeUfCustomizado(String uf){

		// Skips the reload when uf is already current.
		if (!uf.equals(getUf())) {
			setUf(uf);
			setElementosTabelaExterna(
				mapCodItemIpm.get(uf));
		}
	
	}
	
	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		setItensConformeUf();
		// Returns an empty item instead of null when no items are loaded.
		if (getItens()!=null) {
			return super.getItem(indice);
		}
			
		
		return new ItemDataSourceComValidade();
	}
	
	/**
	 * Reads the table of uf.
	 */
	public IItemDataSourceComValidade getItemCustomizado(long indice, String uf) {
		
		setItensConformeUfCustomizado(uf);
	
			if (getItens()!=null) {
				return super.getItem(indice);
			}
			
		
		return new ItemDataSourceComValidade();
	}

	@Override
	public long getQtdeItens() {
		setItensConformeUf();
		if (getItens()!=null) {
			
			return super.getQtdeItens();
		}
		
		// Reports 1 when nothing is loaded, so a caller iterating by index gets the single empty
		// item from getItem(long).
		return 1;
	}
	
	/**
	 * Returns 0 for a UF with no map; otherwise makes that UF current for later calls.
	 */
	public long getQtdeItens(String uf) {
		Map<String, List<IItemDataSourceComValidade>> map = mapCodItemIpm.get(uf);
		
		if (map != null){
			setElementosTabelaExterna(mapCodItemIpm.get(uf));
			setUf(uf);
			return super.getQtdeItens();
		}
		
		return 0;
	}
	
	/**
	 * Counts the items of uf; returns 1 when none are loaded.
	 */
	public long getQtdeItensCustomizado(String uf) {
		setItensConformeUfCustomizado(uf);
		if (getItens()!=null) {
			return super.getQtdeItens();
		}
		
		return 1;
	}
	
	
	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_ITEM_IPM";
	}
	
	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.ItensPropriaUnidadeFederacao;
	}

	@Override
	protected String getCodigoPacote() {
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return uf;
	}
	
	/**
	 * Returns its argument unchanged.
	 */
	protected String getUfCustomizado(String ufa) {
		
		
		return ufa;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}
	
	public Map<String, Map<String, List<IItemDataSourceComValidade>>> getMapCodItemIpm() {
		return mapCodItemIpm;
	}


	/**
	 * Changes only the current UF; the items searched stay the ones last loaded.
	 */
	public IItemDataSourceComValidade getItemSuperCustomizado(String codigo, String uf) {
		setUf(uf);
		return super.getItem(codigo);
	}
	
	/**
	 * valueOf throws IllegalArgumentException for a UF that is not a constant name.
	 */
	protected String getCodigoPacoteCustomizado(String uf) {
		return EnumPacotesTabelasExternas.valueOf(getUfCustomizado(uf)).getCod();
	}
	
}
