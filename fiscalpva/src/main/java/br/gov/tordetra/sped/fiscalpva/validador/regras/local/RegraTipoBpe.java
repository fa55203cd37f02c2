/*
 * Limits the validated field to the values 0 and 3 when the record's COD_MOD is 63. A blank field
 * or a blank COD_MOD passes, and so does any other model.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public class RegraTipoBpe extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Inject
    protected SessaoVep sessao;
	
    /**
     * Message id resolved once for each instance and reused for every error.
     */
    String idMsg = MensagensValidador.MSG_TIPO_BPE.name();
    
    @Override
	public Resultado validar(Campo campo, Registro registro) {
    	
    	String codMod = registro.getCampo("COD_MOD").getValor();
    	String tpCtE = campo.getValor();
    	
    	// aplica regra somente se os campos tiver preenchido.
    	if (Campo.verificaVazio(tpCtE) || Campo.verificaVazio(codMod)) {
			// Without both values the rule has nothing to compare, so the record passes.
			return new Sucesso();
    	}
    	// TIPO_BPE !=  0 ou !=3 cod mod  = 63
    	if(codMod.equals("63")){
	    	// Exact text comparison: with model 63, "0" and "3" pass while "4", "1" or "03" raise
	    	// MSG_TIPO_BPE. A model such as 57 skips the check.
	    	if(!tpCtE.equals("0") && !tpCtE.equals("3")){
	    		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);				
			}
    	}
		return new Sucesso();
	}

}
