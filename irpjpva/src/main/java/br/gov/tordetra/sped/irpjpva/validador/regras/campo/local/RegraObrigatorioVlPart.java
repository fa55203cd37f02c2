/*
 * Requires the field when COND_DECL of the RegistroY640 stored in the shared session is "1".
 * validar hands the field value to valida and turns a false answer into a MSG_OBRIGATORIO_VL_PART
 * error. The sessao field is filled by Guice injection, so instances need to come from the
 * injector.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

public class RegraObrigatorioVlPart implements IValidadorCampoConteudo {
	
	@Inject
	protected SessaoVep sessao;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String valorString = campo.getValor();	
		
		if(valida(valorString, registro)){
			return new Sucesso(); 
		}
		
		return FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_OBRIGATORIO_VL_PART.name(),
				registro, campo, null);
	
	}
	
	public boolean valida(String campo, Registro registro) {
	
		// COND_DECL comes from the session's RegistroY640, not from the record passed in, so that
		// record must already be stored under this key.
		Registro registroY640 = (Registro) sessao.getObjetoNaSessao("RegistroY640");
	
		String condDecl = registroY640.getCampo("COND_DECL").getValor();
		
		if (Campo.verificaVazio(condDecl)) {
			return true;
		}
		
		// Example: COND_DECL "1" with an empty value gives false; COND_DECL "2" gives true.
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
