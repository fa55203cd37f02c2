package br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento;

/**
 * Adds payment and substitute-book data to local and date; getIsLivroSubstituto returns a
 * primitive, so it cannot express "not informed".
 */
public interface IInteracaoGerenciarRequerimentoAutenticacao extends IInteracaoGerenciarRequerimento {
    
    /**
     * Recupera o documento de arrecadacao.
     * 
     * @return O documento de arrecadacao.
     */
    public String getDocumentoArrecadacao();

    /**
     * Recupera a data do pagamento.
     * 
     * @return Uma string com a data do pagamento.
     */
    public String getDataPagamento();
    
    /**
     * Tag que identifica se e a inscricao de um livro digitalizado substituto.
     * 
     * @return Booleano indicando se e substituto.
     */
    public boolean getIsLivroSubstituto();
    
    /**
     * Recupera o motivo da substituicao.
     * 
     * @return Uma string com o motivo da substituicao.
     */
    public String getMotivoSubstituicao();

}
