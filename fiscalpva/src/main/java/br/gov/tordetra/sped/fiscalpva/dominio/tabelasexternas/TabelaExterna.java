/*
 * Base for the external tables. Each subclass names its table through getEnumTabela, and the
 * package and table codes derive from it unless a subclass overrides them.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.TabelaArquivoComValidade;

public abstract class TabelaExterna extends TabelaArquivoComValidade {
	
	public TabelaExterna(  ) throws ExcecaoLeituraTabelaExterna  {
		super(  );
	}

	/**
	 * Records each lookup in TabelasUtilizadasNaValidacao with the table code, package code and UF
	 * before delegating; subclasses that override getCodigoPacote or getUf change what is
	 * recorded.
	 */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		TabelasUtilizadasNaValidacao.getsingleton().inserir(getCodigoTabela(), getCodigoPacote(), getUf());
		return super.getItem(codigo);
	}
	
	protected abstract EnumTabelasExternas getEnumTabela(); 
	
	protected String getCodigoPacote() {
		return getEnumTabela().getPacote().getCod();
	}
	
	protected String getCodigoTabela() {
		return getEnumTabela().getCod();
	}
	
	/**
	 * Null unless a subclass tracks a UF.
	 */
	protected String getUf(){
		return null;
	}
	
}
