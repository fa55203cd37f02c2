package br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Uma tabela externa (publicada pelo servidor de tabelas) usada na validação e na edição. */
public interface ITabelaExterna {

	/** O item do código dado, válido na data configurada, ou null. */
	IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia;

	/** Relê a tabela da origem. */
	void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia;
}
