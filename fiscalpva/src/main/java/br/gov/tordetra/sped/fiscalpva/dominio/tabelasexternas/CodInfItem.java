/*
 * Serves the per-UF table of InformacoesAdicionaisItensDocumentoFiscal as a lazily created
 * singleton. inicializar fills a static map keyed by the UF suffix of each package code. Each
 * lookup first resolves the UF from the session's Registro0000, or else from the code's prefix. It
 * swaps that UF's items in only when the UF changes. Code lookups answer only when the resolved UF
 * is "PE" and return null otherwise. inicializar must run before lookups for the map to hold any
 * entries.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import com.google.inject.Inject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodInfItem extends TabelaExterna{
	
	@Inject
	protected SessaoVep sessao;
	
	/**
	 * Static and filled only by inicializar; a later table for the same UF overwrites the earlier
	 * entry.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> 
		mapCodItemInf = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static CodInfItem singleton;
	
	/**
	 * Starts null, so the first lookup always stores whatever UF it resolves.
	 */
	private String uf;

	public synchronized static CodInfItem getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodInfItem();
		}
		return singleton;
	}

	private CodInfItem() throws ExcecaoLeituraTabelaExterna {
	}

	/**
	 * Example: a package code "SPEDFISCAL_PE" gives the key "PE" after the 11-character prefix is
	 * dropped.
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas =
			SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		String uf;
		
		for (Tabela tabela : tabelas){
			// a UF vem do sufixo do código do pacote
			uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod()
				.substring("SPEDFISCAL_".length());
			mapCodItemInf.put(uf, inicializaHashMapTabelaExterna(
				SistemaTabelas.getCaminho(tabela)));
		}
	}
	
	/**
	 * The UF is resolved before the "PE" check, so with a session the code's prefix is ignored;
	 * for example, with no session, code "PE10" is searched and "SP10" returns null.
	 */
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf(codigo);
		
		if (!uf.equals("PE")){
			return null;
		}
		
		return super.getItem(codigo);
	}
	
	/**
	 * Runs the same UF resolution, "PE" check and search as getItem(String).
	 */
	public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
		setItensConformeUf(codigo);
		
		if (!uf.equals("PE")){
			return null;
		}
		
		return super.getItem(codigo);
	}
	
	private IItemDataSourceComValidade retornarItemComCodigoUfModificado(
			IItemDataSourceComValidade itemOriginal){
		
		if (itemOriginal == null){
			return null;
		}
		
		((ItemDataSourceComValidade) itemOriginal).clone();
		return itemOriginal;
				
	}
	
	/**
	 * With a session, the UF comes from field "UF" of Registro0000, or stays "" when that record
	 * is absent; without one, from the first two characters of codigo, or "" for a code shorter
	 * than 2 characters. The items are swapped only when the UF changes.
	 */
	private void setItensConformeUf(String codigo){
		String uf = "";
		if (this.sessao != null) {
			Registro reg0000 = (Registro) this.sessao
				.getObjetoNaSessao("Registro0000");
			if (reg0000 != null) {
				uf = reg0000.getCampo("UF").getValor();
			}
		} else if (codigo != null && codigo.length() >= 2) {
			uf = codigo.substring(0, 2);
		}
		
		// Comparing with the cached UF avoids reloading items when consecutive lookups resolve the
		// same UF.
		if (!uf.equals(getUf())) {
			setUf(uf);
			// A UF with no map entry passes null here.
			setElementosTabelaExterna(
				mapCodItemInf.get(uf));
		}
	}

	/**
	 * Passes "" as the code, so without a session the UF stays "".
	 */
	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		setItensConformeUf("");
		return this.retornarItemComCodigoUfModificado(super.getItem(indice));
	}

	/**
	 * Resolves the UF from the session alone, as getItem(long) does, so the count and the indexed
	 * items agree.
	 */
	@Override
	public long getQtdeItens() {
		setItensConformeUf("");
		return super.getQtdeItens();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_INF_ITEM";
	}
	
	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.InformacoesAdicionaisItensDocumentoFiscal;
	}

	/**
	 * valueOf throws IllegalArgumentException when the current UF is not a constant name.
	 */
	@Override
	protected String getCodigoPacote() {
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return uf;
	}

	protected void setUf(String uf) {
		this.uf = uf;
	}
}
