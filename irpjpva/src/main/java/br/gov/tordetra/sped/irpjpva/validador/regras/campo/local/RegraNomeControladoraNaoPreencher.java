/*
 * Rejects a filled field when the same record's IND_CONTROLADORA holds anything other than "N". An
 * empty field always passes. It mirrors RegraNomeControladoraObrigatorio, which demands the field
 * when the indicator is "N".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraNomeControladoraNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        // The indicator is read only for a filled field, so an empty one never touches
        // IND_CONTROLADORA.
        if (!campo.verificaVazio(campo.getValor())) {
            String indControladora = registro.getCampo("IND_CONTROLADORA").getValor();
            // Only the exact text "N" allows a filled name; for example "S" or a lowercase "n"
            // yields the error.
            if (!indControladora.equals("N")) {
                String idMsg = MensagensValidador.MSG_NOME_CONTROLADORA_NAO_PREENCHER.name();
                return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
            }
        }
        return new Sucesso();
    }

}
