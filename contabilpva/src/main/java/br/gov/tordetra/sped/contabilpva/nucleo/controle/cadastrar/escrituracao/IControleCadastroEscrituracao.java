/*
 * Contract for creating, deleting and updating an Escrituracao; creating one takes the entered
 * data together with a Registro named registro0000 and an import interaction, and returns an
 * Escrituracao.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.cadastrar.escrituracao;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public interface IControleCadastroEscrituracao {

    Escrituracao criarEscrituracao(Escrituracao dados, Registro registro0000, IInteracaoImportacaoEscrituracao interacao);

    void excluirEscrituracao(Escrituracao escrituracao);

    void atualizarEscrituracao(Escrituracao escrituracao);

}
