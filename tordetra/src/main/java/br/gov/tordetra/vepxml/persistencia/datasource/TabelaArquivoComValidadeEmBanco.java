package br.gov.tordetra.vepxml.persistencia.datasource;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * Tabela externa com validade cujos itens ficam numa tabela do banco (lidos por DAO) em vez de só
 * em memória. Base das tabelas externas lidas do banco (vepxml.comum.sped TabelaExterna).
 */
public abstract class TabelaArquivoComValidadeEmBanco extends TabelaArquivoComValidade {

	/**
	 * Loads the table through the superclass constructor, so creating an instance can fail with
	 * ExcecaoLeituraTabelaExterna.
	 */
	public TabelaArquivoComValidadeEmBanco() throws ExcecaoLeituraTabelaExterna {
		super();
	}

	/** Sem carga: a subclasse carrega a tabela ela mesma (inicializar), quando precisar. */
	protected TabelaArquivoComValidadeEmBanco(boolean semCarga) {
		super(semCarga);
	}
}
