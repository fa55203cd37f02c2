/*
 * Rejects a filled field when the record's TIP_IMP is anything but 01, reporting
 * MSG_NAO_PREENCHER_X320_BENS. There is no separate early return: an empty field fails the first
 * half of the condition and gets Sucesso.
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

public class RegraNaoPreencherX320Bens extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        // TIP_IMP is read on every call, including those where the field turns out empty.
        String tipImp = registro.getCampo("TIP_IMP").getValor();

        //Verifica se o valor do campo está de acordo com os critérios da especificação 
        if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipImp)) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_X320_BENS.name(), registro, campo, null);
        }

        return new Sucesso();
    }

    //TIP_IMP deve ser diferente de 01
    public static boolean isNaoPreencher(String tipImp) {
        // Exact string comparison: "01" allows filling, while "02" or "1" return true and cause
        // the error.
        return !tipImp.equals("01");
    }

}
