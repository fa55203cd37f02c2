package br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento;

/**
 * Base for authentication and substitution requests; both inherit local and date as strings.
 */
public interface IInteracaoGerenciarRequerimento {
    
    /**
     * Recupera o local.
     * 
     * @return Uma string com o local.
     */
    public String getLocal();

    /**
     * Recupera a data de referencia.
     * 
     * @return Uma string com a data.
     */
    public String getData();

}
