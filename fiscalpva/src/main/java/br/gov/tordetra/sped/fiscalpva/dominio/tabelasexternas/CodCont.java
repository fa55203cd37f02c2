/*
 * Keeps one account-code table per UF in a lazily created singleton. inicializar loads every table
 * of this type into a static map keyed by UF. Before each lookup, setItensConformeUf picks the UF,
 * from the session's Registro0000 or else from the code's prefix, and swaps that UF's items into
 * the base table. The current UF is instance state, so each lookup can change what later calls
 * see. inicializar must run before lookups, or the map has no entry for any UF.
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

public class CodCont extends TabelaExterna{
	@Inject
	protected SessaoVep sessao;
	
	/**
	 * Static and filled only by inicializar; one entry per UF, and a later table for the same UF
	 * replaces the earlier entry.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> 
		mapCodigoContasCOSIF = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static CodCont singleton;
	
	private String uf;

	/**
	 * synchronized so that concurrent first calls build a single instance; the constructor loads
	 * nothing, so inicializar remains a separate step.
	 */
	public synchronized static CodCont getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodCont();
		}
		return singleton;
	}

	private CodCont() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas =
			SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		String uf;
		
		// Example: a package code "SPEDFISCAL_DF" minus the 11-character prefix gives the key
		// "DF"; a code shorter than the prefix throws StringIndexOutOfBoundsException.
		for (Tabela tabela : tabelas){
			// a UF vem do sufixo do código do pacote
			uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod()
				.substring("SPEDFISCAL_".length());
			mapCodigoContasCOSIF.put(uf, inicializaHashMapTabelaExterna(
				SistemaTabelas.getCaminho(tabela)));
		}
	}
	
	/**
	 * The UF is resolved before the check, so with a session the code's own prefix does not choose
	 * the table.
	 */
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf(codigo);
		// Only DF is answered here; for any other resolved UF it returns null without searching.
		if (!getUf().equalsIgnoreCase("DF")){
			return null;
		}
		return super.getItem(codigo);
	}
	
	/**
	 * Same UF resolution as getItem(String) but without the DF restriction, so whatever UF was
	 * selected is searched.
	 */
	public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
		setItensConformeUf(codigo);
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
		
		// Comparing with the cached UF avoids reloading items on repeated lookups for the same UF;
		// the field starts null, so the first resolved UF is always stored.
		if (!uf.equals(getUf())) {
			setUf(uf);
			// A UF with no map entry passes null, for example a code shorter than 2 characters
			// when there is no session.
			setElementosTabelaExterna(
				mapCodigoContasCOSIF.get(uf));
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
	 * Resolves the UF the same way getItem(long) does, so the count and the indexed items come
	 * from the same UF.
	 */
	@Override
	public long getQtdeItens() {
		setItensConformeUf("");
		return super.getQtdeItens();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_CONT";
	}
	
	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.CodigoContasCOSIF;
	}

	/**
	 * valueOf throws IllegalArgumentException when the current UF is not a constant name, such as
	 * "".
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
