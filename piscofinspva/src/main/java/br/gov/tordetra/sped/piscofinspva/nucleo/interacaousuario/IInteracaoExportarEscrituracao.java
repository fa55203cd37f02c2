package br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

/**
 * Interface que define o contrato necessário para exportar uma escrituração.
 * As concretizações desta interface devem permitir realizar as acões descritas
 * por ela, considerando que a interação com o usuário pode ser realizada de
 * diversas formas (por exemplo, gráfica, linha de comando ou webservice).
 */
public interface IInteracaoExportarEscrituracao extends IInteracaoUsuario {

    /**
     * Recupera qual a escrituração que será exportada
     * 
     * @return Escrituracao
     */
    Escrituracao getEscrituracaoQueSeraExportada();

    /**
     * Recupera o caminho completo que indica onde a escrituração será gravada
     * 
     * @return String com o caminho completo do diretório onde a escrituração será gravada
     */
    String getCaminhoEmQueAEscrituracaoSeraGravada(Escrituracao escrituracao);
}
