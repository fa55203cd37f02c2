/*
 * Rejects a filled field with MSG_NAO_PREENCHER_PVEX whenever the record's TIP_MET differs from
 * PVEX, and returns Sucesso for an empty field before the method is consulted.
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

public class RegraNaoPreencherPvex7001V2 extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        // Looked up before the empty check, so the record is queried for TIP_MET on every call.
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

    //TIP_MET deve ser diferente de PVEX
    public static boolean isNaoPreencher(String tipMet) {
        // Here "PVEX" is the only accepted value: "PVEX" returns false and allows filling, while
        // "PVE" returns true and triggers the error.
        return !tipMet.equals("PVEX");
    }
	
}
