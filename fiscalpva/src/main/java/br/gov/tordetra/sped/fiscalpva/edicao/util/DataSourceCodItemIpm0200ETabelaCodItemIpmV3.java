/*
 * Checks and looks up item codes using one of three sources, chosen by comparing the UF of the
 * session's Registro0000 with a UF derived from the municipality of the panel's 1400 record. When
 * the two UFs match, the inherited IPM code table is used if it has an entry valid for the period;
 * otherwise the persisted records of the configured register are queried. When the UFs differ, the
 * codItemIpmSt table is queried for the 1400 UF instead. Each public method repeats this choice on
 * every call, reading both UFs again.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.util;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.List;

public class DataSourceCodItemIpm0200ETabelaCodItemIpmV3 extends DataSourceCodItemIpm0200ETabelaCodItemIPM{

	/**
	 * Without a 1400 panel record any code is accepted; with one, only the chosen source decides.
	 */
	@Override
	public boolean existe(String codigo) throws ExcecaoAcessoPersistencia {
		
		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf0000 = reg0000.getCampo("UF").getValor();
		String uf1400 = obterUf1400();
		if (uf1400 == null){
			return true;
		}
		if (uf0000.equals(uf1400)) {
			if (existeTabelaParaUFComCodigoDentroDaValidade()) {
				codItemIpm.setUf(uf0000);
				if (codItemIpm.existe(codigo)) {
					return true;
				} else {
					return false;
				}
			} else {
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				FiltroCampoValorComparador filtroCodigo = new FiltroCampoValorComparador(campoCodigo, codigo, EnumComparadores.IGUAL);
				filtros.add(filtroCodigo);
				if (condicao != null) {
					filtros.add(condicao);
				}
					// Counts matching records, adding the configured condicao filter when one was
					// set.
					return persistenciaEscrituracao.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros) > 0;
			}
		} else {
			// When the UFs differ, the table is queried for the 1400 UF, not the 0000 UF.
			codItemIpmSt.setUf(uf1400);
			return codItemIpmSt.existe(codigo);	
		}
	}
	
	@Override
	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Null until a source returns an item; if it stays null, a placeholder is built at the
		// end.
		IItemDataSourceComValidade item = null;
		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf0000 = reg0000.getCampo("UF").getValor();
		String uf1400 = obterUf1400();
		// No 1400 panel record yields null here, not the invalid-code placeholder.
		if (uf1400 == null){
			return null;		
		}
		if (uf0000.equals(uf1400)) {
			if (existeTabelaParaUFComCodigoDentroDaValidade()) {
				item = codItemIpm.getItem(codigo, uf0000);
				// A null from the table is not returned; it falls through to the placeholder
				// below.
				if (item != null) {
					return item;
				}
			} else {
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				FiltroCampoValorComparador filtroCodigo = new FiltroCampoValorComparador(campoCodigo, codigo, EnumComparadores.IGUAL);
				filtros.add(filtroCodigo);
				if (condicao != null) {
					filtros.add(condicao);
				}
				Registro registro = persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, filtros);
				item = getItemTabelaExterna(registro);
			}
		} else {
			item = codItemIpmSt.getItem(codigo, uf1400);
		}
		
		// Instead of null, callers get an item that carries the code with an invalid-code
		// description.
		if (item == null) {
			item = new ItemDataSourceComValidade();
			item.setCodigo(codigo);
			item.setDescricao("C\u00f3digo inv\u00e1lido.");
		}
		return item;
	}
	//obtem o atributo MUN do registro 1400 do painel e retorna a uf vinculada
	private String obterUf1400() {
		// Returns null when the panel holds no 1400 record, which makes the callers take their
		// no-1400 branch.
		Registro reg1400 = (Registro) sessao.getObjetoNaSessao("Reg1400Painel");
		if (reg1400 == null){
			return null;
		}
		String mun = reg1400.getCampo("MUN").getValor();
		//Caso encontre o código municipio então retorna a sigla da UF correspondente
		String uf1400 = null;
		// Codes shorter than two characters leave the UF null; for "1234567" the key "12" is
		// looked up and the item's description is taken as the UF.
		if (mun.length() > 1) {
			String codMun = mun.substring(0,2);
			IItemDataSourceComValidade itemCodigoSigla;
			try {
				itemCodigoSigla = UFCodigoSigla.getsingleton().getItem(codMun);
				if (itemCodigoSigla != null) {
					uf1400 = itemCodigoSigla.getDescricao();
				} 
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
			}
			
		}
		return uf1400;
	}

	@Override
	public long getQtdeItens() throws ExcecaoAcessoPersistencia {
		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf0000 = reg0000.getCampo("UF").getValor();
		String uf1400 = obterUf1400();
		
		// With a null 1400 UF, equals is false, so counting falls to the table branch rather than
		// treating it specially.
		if (uf0000.equals(uf1400)) {
			if (existeTabelaParaUFComCodigoDentroDaValidade()) {
				return getQtdeItensTabela();
			} else {
				return getQtdeItensCadastro();
			}
		} else {
			return getQtdeItensTabela();
		}
	}


	@Override
	public IItemDataSourceComValidade getItem(long indice) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		
		try {
			Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
			String uf0000 = reg0000.getCampo("UF").getValor();
			String uf1400 = obterUf1400();
			
			if (uf0000.equals(uf1400)) {
				if (existeTabelaParaUFComCodigoDentroDaValidade()) {
					return getItemTabela(indice);
				} else {
					return getItemCadastro(indice);
				}
			} else {
				return getItemTabela(indice);
			}
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
