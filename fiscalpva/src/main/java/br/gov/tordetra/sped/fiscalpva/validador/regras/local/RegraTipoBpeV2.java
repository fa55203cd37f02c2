/*
 * Same check as RegraTipoBpe but also accepts 4. When COD_MOD is 63 the field must be 0, 3 or 4,
 * and it reports under MSG_TIPO_BPE_V2.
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

public class RegraTipoBpeV2 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	
    String idMsg = MensagensValidador.MSG_TIPO_BPE_V2.name();
    
    @Override
	public Resultado validar(Campo campo, Registro registro) {
    	
    	String codMod = registro.getCampo("COD_MOD").getValor();
    	String tpCtE = campo.getValor();
    	
    	// aplica regra somente se os campos tiver preenchido.
    	if (Campo.verificaVazio(tpCtE) || Campo.verificaVazio(codMod)) {
			// A blank field or a blank COD_MOD passes without being checked.
			return new Sucesso();
    	}
    	// TIPO_BPE !=  0 ou !=3 ou !=4 cod mod  = 63
    	if(codMod.equals("63")){
	    	// matches requires the whole value to be one of the alternatives, so "4" passes here,
	    	// while "34" or "03" fail.
	    	if(!tpCtE.matches("0|3|4")){
	    		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);				
			}
    	}
		return new Sucesso();
	}

}
