/*
 * Field-content validator that rejects a filled field unless the same record's TIP_MET is exactly
 * PIC00. validar passes any empty field at once, otherwise asks isNaoPreencher whether the method
 * forbids filling, and returns either an MSG_NAO_PREENCHER_PIC00 error or Sucesso.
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

public class RegraNaoPreencherPic00 extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        // TIP_MET is read before the empty check, so the record must contain that field even when
        // the validated field is empty.
        String tipMet = registro.getCampo("TIP_MET").getValor();
        
        //Verifica se o campo está vazio
        if (Campo.verificaVazio(valorCampo)) {
            return new Sucesso();
        }
        
        //Não preencher se TIP_MET for outro valor diferente de PIC00
        if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipMet)) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_PIC00.name(), registro, campo, null);
        }
        
        return new Sucesso();
    }

    //TIP_MET deve ser diferente de PIC00
    public static boolean isNaoPreencher(String tipMet) {
        // Case-sensitive exact match: "PIC00" allows the field, while "pic00" or "PIC01" return
        // true and cause the error.
        return !tipMet.equals("PIC00");
    }
	
}
