/*
 * Requires the field when the same record's COND_DECL is "1". validar passes the field value and
 * the record to valida, which makes the decision, and turns a false answer into a
 * MSG_OBRIGATORIO_VL_CONS error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraObrigatorioVlCons implements IValidadorCampoConteudo {
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String valorString = campo.getValor();	
		
		if(valida(valorString, registro)){
			return new Sucesso(); 
		}
		
		return FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_OBRIGATORIO_VL_CONS.name(),
				registro, campo, null);
	
	}
	
	/**
	 * Returns false only when COND_DECL is "1" and the value is empty. An empty COND_DECL, any
	 * other code such as "2", or a filled value all give true.
	 */
	public boolean valida(String campo, Registro registro) {
		
		String condDecl = registro.getCampo("COND_DECL").getValor();
		
		if (Campo.verificaVazio(condDecl)) {
			return true;
		}
		
		if (condDecl.equals("1")) {
			if (Campo.verificaVazio(campo)) {
					return false;
			}
		}
		
		return true;
	}

	public void parametrizar(Map<String, Object> parametros) {
		
	}
}
