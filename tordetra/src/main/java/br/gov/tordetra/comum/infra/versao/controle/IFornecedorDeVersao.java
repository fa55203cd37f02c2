package br.gov.tordetra.comum.infra.versao.controle;

/** Um objeto que informa a que módulo pertence e em que versão dele está. */
public interface IFornecedorDeVersao {

	String getNomeModulo();

	/**
	 * Versions are plain ints, so they compare numerically rather than as text.
	 */
	int getVersao();
}
