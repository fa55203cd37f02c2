/*
 * Marker interface: its callbacks all come from IInteracaoUsuario, which it extends.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir;

import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.IInteracaoUsuario;

public interface IInteracaoExcluirEscrituracao extends IInteracaoUsuario {

}
