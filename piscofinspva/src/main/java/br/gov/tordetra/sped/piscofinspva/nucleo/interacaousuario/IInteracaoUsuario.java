package br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario;

import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;

/**
 * Interface que define o contrato genérico necessário para efetuar a interação
 * com o usuário. As concretizações desta interface devem permitir realizar as
 * ações descritas por ela, considerando que a interação com o usuário pode ser
 * realizada de diversas formas (por exemplo, gráfica, linha de comando ou
 * webservice).
 */
public interface IInteracaoUsuario {

    /**
     * Exibe uma mensagem de aviso para o usuário.
     *
     * @param mensagem Mensagem que será exibida ao usuário.
     */
    void exibirMensagemAviso(MensagensSistema mensagem);

    /**
     * Exibe uma mensagem de erro para o usuário.
     *
     * @param mensagem Mensagem que será exibida ao usuário.
     */
    void exibirMensagemErro(MensagensSistema mensagem);

    /**
     * Questiona o usuário acerca da confirmação de uma operação.
     * 
     * @param mensagem - mensagem de confirmação
     * 
     * @return <code>true</code> se a confirmação for <code>Sim</code>. </p><code>false</code> caso
     *         a operação não seja confirmada.
     */
    boolean solicitarConfirmacao(String mensagem);

}
