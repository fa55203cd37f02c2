package br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario;

/**
 * Classe para retorno da seleçao de uma opcao com marcador de não perguntar novamente.
 * 
 *
 */
public class RetornoSelecaoComMarcadorDeNaoPerguntarNovamente {

    /**
     * Plain holder with no validation; a new instance reports opcao 0 and perguntarNovamente false
     * until the setters run.
     */
    private int opcao;
    /**
     * Left unset, this reads false, the "do not ask again" state.
     */
    private boolean perguntarNovamente;

    /**
     * Retorna a opcao selecionada.
     * 
     * @return the opcao
     */
    public int getOpcao() {
        return opcao;
    }

    /**
     * Define a opcao selecionada.
     * 
     * @param opcao
     *            the opcao to set
     */
    public void setOpcao( int opcao ) {
        this.opcao = opcao;
    }

    /**
     * Verifica se deve-se perguntar novamente.
     * 
     * @return the perguntarNovamente
     */
    public boolean isPerguntarNovamente() {
        return perguntarNovamente;
    }

    /**
     * Define se deve-se perguntar novamente.
     * 
     * @param perguntarNovamente
     *            the perguntarNovamente to set
     */
    public void setPerguntarNovamente( boolean perguntarNovamente ) {
        this.perguntarNovamente = perguntarNovamente;
    }
}
