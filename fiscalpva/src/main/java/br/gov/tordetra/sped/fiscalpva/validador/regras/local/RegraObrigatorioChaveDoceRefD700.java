/*
 * Validates a field's key against the record's COD_MOD_DOC_REF. With model 62 the key must be
 * filled, and with any other model it must be empty; each breach yields an error built with the
 * same message id.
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

public class RegraObrigatorioChaveDoceRefD700 extends ValidadorAbstrato implements IValidadorCampoConteudo{
	
	String idMsg = MensagensValidador.MSG_OBRIGATORIO_CHAVE_DOCE_REF_D700.name();
		
	@Override
	public Resultado validar(Campo campo, Registro registro) {		
		
		String codModDocRef = registro.getCampo("COD_MOD_DOC_REF").getValor();
		String chvDoceRef = campo.getValor();
		
				
		// Example: COD_MOD_DOC_REF "01" with a key present fails in the else branch, while "62"
		// with a key present returns success.
		if(codModDocRef.equals("62")){
			if(Campo.verificaVazio(chvDoceRef)){
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
			else {
				return new Sucesso();
			}
		
		}
		else {
			if(!Campo.verificaVazio(chvDoceRef)){
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
			
		}
			
		
		// Reached only by a model other than 62 with an empty key.
		return new Sucesso();
		
		
	}
	
	

}
