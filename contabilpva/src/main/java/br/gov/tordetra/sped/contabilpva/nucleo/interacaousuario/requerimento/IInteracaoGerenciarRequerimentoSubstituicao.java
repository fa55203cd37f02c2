package br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento;

/**
 * Identifies the replaced book by receipt number plus a separate check digit, and the collection
 * guide by id and payment date, all as strings.
 */
public interface IInteracaoGerenciarRequerimentoSubstituicao extends IInteracaoGerenciarRequerimento {

    /**
     * Recupera o numero de recibo do livro substituido.
     * 
     * @return Uma string com o numero de recibo do livro substituido.
     */
    public String getNumeroReciboLivroSubstituido();

    /**
     * Recupera o digito verificador do recibo do livro substituido.
     * 
     * @return Uma string com o digito verificador do recibo do livro
     *         substituido.
     */
    public String getDvReciboSubstituido();

    /**
     * Recupera a data de pagamento da guia de recolhimento.
     * 
     * @return Uma string com a data de pagamento.
     */
    public String getDataPagtoGuiaRecolhimento();

    /**
     * Recupera o numero do identificador da guia de recolhimento.
     * 
     * @return Uma string com o numero do identificador da guia de recolhimento.
     */
    public String getIdGuiaRecolhimento();
}
