package br.gov.tordetra.vepxml.edicao.tratamentoexcecao;

/** Trata as exceções ocorridas nas telas de edição. */
public interface ITratadorExcecao {

	/**
	 * Receives runtime exceptions caught in the editing facade and the error listener, in place of
	 * propagation.
	 */
	void tratarExcecao(Throwable e);
}
