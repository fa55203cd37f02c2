/*
 * Base class for the PVA's file-backed external tables with validity. Each subclass names its enum
 * constant, and the package and table codes used to locate and report the table are read from that
 * constant.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.ITabelaExterna;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.TabelaArquivoComValidade;

public abstract class TabelaExterna extends TabelaArquivoComValidade implements ITabelaExterna {

	public static final String PREFIXO_PACOTE = "SPEDCONTABIL_";
	
	public static final String PREFIXO_PACOTE_ECF_DINAMICA = "SPEDECF_DINAMICA_";
	public static final String PREFIXO_PACOTE_ECF = "SPEDECF_";

	public TabelaExterna() throws ExcecaoLeituraTabelaExterna 
	{
	}

	/**
	 * Each lookup first records this table's code and package in the shared set of tables used in
	 * validation, then hands the lookup to the file-backed parent.
	 */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) {

		TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());

		return super.getItem(codigo);
	}
	
	protected abstract EnumTabelasExternas getEnumTabela() ;

	protected String getCodigoPacote() {
		return getEnumTabela().getPacote().getCod();
	}

	protected String getCodigoTabela() {
		return getEnumTabela().getCod();
	}

	/**
	 * Reloading just runs the inherited inicializar again on this same instance.
	 */
	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna {
		inicializar();		
	}


}
