/*
 * Demands the field when the same record's IND_CONTROLADORA is exactly "N". A filled field always
 * passes, whatever the indicator holds.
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

public class RegraNomeControladoraObrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        // The indicator is read only when the field is empty, so a filled field returns success at
        // once.
        if (campo.verificaVazio(campo.getValor())) {
            String indControladora = registro.getCampo("IND_CONTROLADORA").getValor();
            // The comparison is exact and case-sensitive: "N" gives the error, while "n" or "S"
            // lets the empty field pass.
            if (indControladora.equals("N")) {
                String idMsg = MensagensValidador.MSG_NOME_CONTROLADORA_OBRIGATORIO.name();
                return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
            }
        }
        return new Sucesso();
    }

}
