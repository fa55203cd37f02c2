package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

/**
 * Mesma verificação de RegraCnpjDiferente, com a mensagem específica para CNPJ de SCP.
 *
 */
public class RegraCnpjDiferenteScp extends RegraCnpjDiferente {
    
    /**
     * The comparison is the same as in the parent class. Only the message identifier differs.
     */
    @Override
    protected String getMensagem() {
        return MensagensValidador.MSG_CNPJ_DIFERENTE_SCP.name() ;
    }
    
}
