package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Rejects a filled field unless TIP_MET is PIC00 and TIP_IMP is 01 together; either one differing
 * is enough to flag it.
 */
public class RegraNaoPreencherPic00Bens extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String tipMet = registro.getCampo("TIP_MET").getValor();
        // Both fields are read before the empty check, so each must be present and non-null on
        // every record this rule sees.
        String tipImp = registro.getCampo("TIP_IMP").getValor();
        
        //Verifica se o campo está vazio
        if (Campo.verificaVazio(valorCampo)) {
            return new Sucesso();
        }
        
        //Verifica se o valor do campo está de acordo com os critérios da especificação 
        if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipMet, tipImp)) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_PIC00_BENS.name(), registro, campo, null);
        }
        
        return new Sucesso();
    }

    //Não preencher se TIP_MET for diferente de PIC00 ou TIP_IMP for diferente de 01
    public static boolean isNaoPreencher(String tipMet, String tipImp) {
        // Example: PIC00 with 02, or PIC01 with 01, both return true and make a filled field an
        // error; only PIC00 with 01 returns false.
        return !tipMet.equals("PIC00") || !tipImp.equals("01");
    }
	
}
