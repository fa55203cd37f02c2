/*
 * Rejects a filled field unless the record's TIP_MET equals PVE exactly, using
 * MSG_NAO_PREENCHER_PVEX. validar returns Sucesso for an empty field before consulting the method,
 * then leaves the decision to isNaoPreencher.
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

public class RegraNaoPreencherPvex extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        // TIP_MET is read before the emptiness test, so it is looked up on every call.
        String tipMet = registro.getCampo("TIP_MET").getValor();
        
        //Verifica se o campo está vazio
        if (Campo.verificaVazio(valorCampo)) {
            return new Sucesso();
        }
        
        //Verifica se o valor do campo está de acordo com os critérios da especificação 
        if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipMet)) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_PVEX.name(), registro, campo, null);
        }
        
        return new Sucesso();
    }

    //TIP_MET deve ser diferente de PVE
    public static boolean isNaoPreencher(String tipMet) {
        // Compares against the three-letter code "PVE". A TIP_MET of "PVEX" is not equal, so it
        // returns true and a filled field is rejected.
        return !tipMet.equals("PVE");
    }
	
}
