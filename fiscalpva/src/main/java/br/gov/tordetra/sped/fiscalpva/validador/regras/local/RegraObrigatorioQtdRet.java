/*
 * Field-level check: the validated field must be filled whenever the same record's DT_RET is
 * filled. A filled field, or an empty one with an empty DT_RET, returns Sucesso.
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

public class RegraObrigatorioQtdRet extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        if (Campo.verificaVazio(campo.getValor())) {
            // DT_RET is read only when the validated field is empty.
            String dtRet = registro.getCampo("DT_RET").getValor();
            if (!Campo.verificaVazio(dtRet)) {
                String idMsg = MensagensValidador.MSG_OBRIGATORIO_QTD_RET.name();
                // The error is anchored on the validated field, not on DT_RET.
                return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
            }
        }
        return new Sucesso();
    }
}
