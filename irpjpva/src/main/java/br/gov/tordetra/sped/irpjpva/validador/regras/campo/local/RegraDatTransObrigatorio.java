/*
 * Requires the field when the record's TIP_MET is "PECEx" and its DAT_UTIL is "T", the exact pair
 * under which RegraDatTransNaoPreencher allows a value. validar returns success or an error under
 * MSG_DAT_TRANS_OBRIGATORIO.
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

public class RegraDatTransObrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String tipMet = registro.getCampo("TIP_MET").getValor();
        String datUtil = registro.getCampo("DAT_UTIL").getValor();

        // An empty DAT_UTIL makes the field optional regardless of TIP_MET.
        if (Campo.verificaVazio(datUtil)) {
            return new Sucesso();
        }
        else if (Campo.verificaVazio(valorCampo) && tipMet.equals("PECEx") && datUtil.equals("T")) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DAT_TRANS_OBRIGATORIO.name(), registro, campo, null);
        }
        return new Sucesso();
    }
}
