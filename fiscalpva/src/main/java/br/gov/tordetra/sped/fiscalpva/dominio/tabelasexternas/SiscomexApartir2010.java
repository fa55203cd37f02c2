/*
 * Siscomex table that reads the same data file as Siscomex, but existe is inherited, so codes are
 * checked against the file. Its message code is MSG_EXISTE_PAIS_SISCOMEX, and a comparator orders
 * rows by numeric code.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Comparator;

public class SiscomexApartir2010 extends TabelaExterna {
	
	static private SiscomexApartir2010 singleton = null;
	
	public synchronized static SiscomexApartir2010 getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new SiscomexApartir2010();
		}
		return singleton;
	}
	
	private SiscomexApartir2010() throws ExcecaoLeituraTabelaExterna {
	}
	
	public String getCodigoMensagem() {
		return "MSG_EXISTE_PAIS_SISCOMEX";
	}

	/**
	 * Path comes from the Siscomex enum entry, exactly as in the Siscomex class.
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
