/*
 * Flags a filled field when the record's TIP_MET is one of PRL20, PRL30 or PRL40, returning
 * MSG_NAO_PREENCHER_PRL20_PRL30_PRL40. An empty field passes at once, and any other method lets
 * the field be filled.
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

public class RegraNaoPreencherPrl20Prl30Prl40 extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        // TIP_MET is fetched before the empty check, so the record must supply it even for an
        // empty field.
        String tipMet = registro.getCampo("TIP_MET").getValor();
        
        //Verifica se o campo está vazio
        if (Campo.verificaVazio(valorCampo)) {
            return new Sucesso();
        }
        
        //Verifica se o valor do campo está de acordo com os critérios da especificação 
        if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipMet)) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_PRL20_PRL30_PRL40.name(), registro, campo, null);
        }
        
        return new Sucesso();
    }

    //TIP_MET deve ser igual a PRL20, PRL30 ou PRL40
    public static boolean isNaoPreencher(String tipMet) {
        // Returns true, meaning filling is forbidden, on an exact, case-sensitive match with any
        // of the three codes: "PRL30" gives true and an error, "PRL60" gives false and success.
        return tipMet.equals("PRL20") || tipMet.equals("PRL30") || tipMet.equals("PRL40");
    }
	
}
