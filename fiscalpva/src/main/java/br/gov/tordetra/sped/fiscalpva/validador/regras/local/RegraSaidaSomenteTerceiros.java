/*
 * A field rule on an emitter indicator: when the field holds "1" and the record's IND_OPER is
 * anything other than "0", it returns an error with the MSG_SAIDA_SOMENTE_TERCEIROS message and
 * "0" as the message value. An empty value on either side returns Sucesso.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraSaidaSomenteTerceiros extends ValidadorAbstrato implements IValidadorCampoConteudo {

    String idMsg = MensagensValidador.MSG_SAIDA_SOMENTE_TERCEIROS.name();

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String indEmit = campo.getValor();
        String indOper = registro.getCampo("IND_OPER").getValor();
        if (Campo.verificaVazio(indEmit) || Campo.verificaVazio(indOper)) {
            return new Sucesso();
        }

        // matches("0") is a whole-string regular expression match, so "00" or " 0" count as not
        // "0" and are reported.
        if (indEmit.equalsIgnoreCase("1") && !indOper.matches("0")) {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "0");
        }

        return new Sucesso();
    }

}
