/*
 * Siscomex table whose existe returns true for every code, so its validation never rejects a
 * value. Its data file path is resolved through SistemaTabelas from the Siscomex enum entry's
 * package and table codes, and a comparator orders rows by numeric code.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Comparator;

public class Siscomex extends TabelaExterna {

	
	static private Siscomex singleton = null;
	
	public synchronized static Siscomex getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new Siscomex();
		}
		return singleton;
	}
	
	private Siscomex() throws ExcecaoLeituraTabelaExterna {
	}
	
	public String getCodigoMensagem() {
		return null;
	}

	@Override
	public boolean existe(String codigo) {
		return true;
	}
	
	/**
	 * Looks up the table by the enum's package code and table code, then returns its file path.
	 */
	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = EnumTabelasExternas.Siscomex;
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod() );
		return SistemaTabelas.getCaminho(tabela);
	}
	
	public boolean implementaFiltro() {
		return false;
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.Siscomex;
	}

	/**
	 * Orders rows by code parsed as int; equal codes give -1 rather than 0, and a non-numeric code
	 * throws NumberFormatException.
	 */
	public Comparator<IItemDataSourceComValidade> getComparadorCodigo() {

		return new Comparator<IItemDataSourceComValidade>() {

			@Override
			public int compare(IItemDataSourceComValidade o1, IItemDataSourceComValidade o2) {
				Integer cod1 = Integer.parseInt(o1.getCodigo());
				Integer cod2 = Integer.parseInt(o2.getCodigo());
				return cod1 > cod2 ? 1 : -1;
			}
		};
	}
}
