package br.gov.tordetra.sped.irpjpva.nucleo.controle.gerarArquivoEntrega;

/**
* Exceção genérica do módulo de geração de arquivo para entrega.
*
*/
public class ExcecaoNaoChecadaGerarArquivo extends RuntimeException {

	private static final long serialVersionUID = 1258714093178435389L;

	public ExcecaoNaoChecadaGerarArquivo(final String msg, final Throwable causa) {
    super(msg, causa);
  }

}
