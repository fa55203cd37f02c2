/*
 * Rejects a filled field when the record's TIP_MET is neither PIC00 nor CPL00, reporting
 * MSG_NAO_PREENCHER_PIC00_CPL00. An empty field, or either allowed method, yields Sucesso. There
 * is no separate early return; the emptiness test sits inside the single condition.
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

public class RegraNaoPreencherPic00Cpl00 extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String tipMet = registro.getCampo("TIP_MET").getValor();
        
        //Não preencher se TIP_MET for outro valor diferente de PIC00 ou CPL00
        if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipMet)) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_PIC00_CPL00.name(), registro, campo, null);
        }
        
        return new Sucesso();
    }

    //TIP_MET deve ser diferente a PIC00 e CPL00
    public static boolean isNaoPreencher(String tipMet) {
        // Both inequalities must hold to return true. For "CPL00" the second test fails, so the
        // result is false and the field may be filled; for "PRL20" both hold and the field is
        // flagged.
        return !tipMet.equals("PIC00") && !tipMet.equals("CPL00");
    }
	
}
