package br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega;

/**
 * Exceção não checada que representa um erro na última operação executada, ou seja, a criação
 * do arquivo para entrega.
 */
public class ExcecaoNaoChecadaGerarArquivo extends RuntimeException {

    private static final long serialVersionUID = 1258714093178435389L;

    public ExcecaoNaoChecadaGerarArquivo(String msg, Throwable causa) {
        super(msg, causa);
    }

}
