/*
 * Serves the additional-information table per UF as a lazily created singleton. inicializar fills
 * a static map keyed by the UF suffix of each package code. setItensConformeUf chooses the UF from
 * the session's Registro0000, or else from the code's prefix, and swaps that UF's items in only
 * when it changes. Each code lookup also requires the code's first two characters to match that
 * UF. The item it returns is a clone whose prefix is rewritten to the current UF. The current UF
 * starts as "" and is instance state that every lookup may change.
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

public class CodInfAdic extends TabelaExterna{
	
	@Inject
	protected SessaoVep sessao;
	
	/**
	 * Static and filled only by inicializar; a later table for the same UF overwrites the earlier
	 * entry.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> 
		mapInformacoesAdicionaisApuracao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static CodInfAdic singleton;
	
	/**
	 * Starting at "" means that a call resolving "" (no session and no usable code) swaps nothing
	 * in.
	 */
	private String uf = "";

	public synchronized static CodInfAdic getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodInfAdic();
		}
		return singleton;
	}

	private CodInfAdic() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas =
			SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		String uf;
		
		for (Tabela tabela : tabelas){
			// a UF vem do sufixo do código do pacote
			uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod()
				.substring("SPEDFISCAL_".length());
			mapInformacoesAdicionaisApuracao.put(uf, inicializaHashMapTabelaExterna(
				SistemaTabelas.getCaminho(tabela)));
		}
	}
	
	/**
	 * Example: with session UF "SP", code "SP123" is searched in SP's items, while "RJ123" returns
	 * null; a null or 1-character code also returns null.
	 */
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf(codigo);
		
		if (codigo != null && codigo.length() >= 2){
			String uf = codigo.substring(0, 2);
			
			// With a session, the resolved UF can differ from the code's prefix, and such codes
			// are rejected.
			if (!uf.equals(getUf())){
				return null;
			}
			
			// This reloads the matching UF's items on every call, even when setItensConformeUf has
			// just done so.
			setElementosTabelaExterna(
				mapInformacoesAdicionaisApuracao.get(uf));
			// Guards against a UF whose items did not load, so nothing is searched.
			if (getItens()==null) {
				return null;
			}
		} else {
			return null;
		}
		
		return retornarItemComCodigoUfModificado(super.getItem(codigo));
	}
	
	/**
	 * Same checks as getItem(String), but the items are loaded through the dated variant.
	 */
	public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
		setItensConformeUf(codigo);
		
		if (codigo != null && codigo.length() >= 2){
			String uf = codigo.substring(0, 2);
			
			if (!uf.equals(getUf())){
				return null;
			}
			// Parameters are reset and the validity date is set only after the UF check passes;
			// dataValidaDosCodigos keeps dataFin after the call returns.
			parametrizar(new HashMap<>());
			dataValidaDosCodigos = dataFin;
			
			setElementosTabelaExternaComDataPorParametro(
				mapInformacoesAdicionaisApuracao.get(uf));
			if (getItens()==null) {
				return null;
			}
		} else {
			return null;
		}
		return retornarItemComCodigoUfModificado(super.getItem(codigo));
	}
	
	private IItemDataSourceComValidade retornarItemComCodigoUfModificado(
			IItemDataSourceComValidade itemOriginal){
		
		if (itemOriginal == null){
			return null;
		}
		
		// Example: with current UF "SP", a stored code "XY0001" comes back as "SP0001"; a stored
		// code shorter than 2 characters throws StringIndexOutOfBoundsException.
		IItemDataSourceComValidade item =
			((ItemDataSourceComValidade) itemOriginal).clone();
		// troca o prefixo de UF do código pela UF atual
		item.setCodigo(getUf() + 
			item.getCodigo().substring(2));
		return item;
				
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
		
		// Skips the reload when the UF is unchanged, so repeated lookups for one UF reuse the
		// loaded items.
		if (!uf.equals(getUf())) {
			setUf(uf);
			setElementosTabelaExterna(
				mapInformacoesAdicionaisApuracao.get(uf));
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
	 * Resolves the UF the same way getItem(long) does, so the count matches the indexed items.
	 */
	@Override
	public long getQtdeItens() {
		setItensConformeUf("");
		return super.getQtdeItens();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_INF_ADIC";
	}
	
	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.InformacoesAdicionaisApuracao;
	}

	/**
	 * valueOf throws IllegalArgumentException when the current UF is not a constant name, such as
	 * the initial "".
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
