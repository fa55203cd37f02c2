/*
 * Allows the checked field only on records whose COD_MOD is 66. A filled value with any other
 * model returns MSG_NAO_INFORMAR_FIN_DOCE for the field.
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

/**
 * Valida que o campo FIN_DOCE esteja vazio quando COD_MOD for diferente de 66.
 */
public class RegraNaoInformarFinDoce extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	String idMsg = MensagensValidador.MSG_NAO_INFORMAR_FIN_DOCE.name();
	

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String codMod = registro.getCampo("COD_MOD").getValor();
		
		// The field counts as filled when its value is not exactly "", and COD_MOD must be exactly
		// "66". For example, model "55" with a filled field fails, while model "66" or an empty
		// field passes.
		if (!campo.getValor().equals("") && !codMod.equals("66")){			
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}

}
