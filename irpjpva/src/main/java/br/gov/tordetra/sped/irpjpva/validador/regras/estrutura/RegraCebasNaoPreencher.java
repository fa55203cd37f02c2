/*
 * Rejects a filled field when the same record's POSSUI_CEBAS is "N", returning a
 * MSG_CAMPO_NAO_PREENCHER error. An empty field, or any other POSSUI_CEBAS value, yields Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraCebasNaoPreencher extends RegraCampo implements IValidadorCampoEstrutura {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String conteudo = campo.getValor();
    	
    	if(!Campo.verificaVazio(conteudo)){
    		String possuiCebas = registro.getCampo("POSSUI_CEBAS").getValor();
    		// Calling equals on the literal keeps a null POSSUI_CEBAS from failing. Only an exact
    		// uppercase "N" triggers the error, so "n" passes.
    		if ("N".equals(possuiCebas)){
    			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CAMPO_NAO_PREENCHER.name(), registro, campo, null);
    		};
    	}
        return new Sucesso(); 
	}
}
