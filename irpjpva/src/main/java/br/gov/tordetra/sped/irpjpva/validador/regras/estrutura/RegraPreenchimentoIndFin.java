/*
 * Allows "S" in the validated field only when FORMA_TRIB in the session's Registro0010 is 1, 2, 3
 * or 4. Otherwise it returns MSG_PREENCHIMENTO_IND_FIN. Without Registro0010, it passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;

import java.util.Map;

public class RegraPreenchimentoIndFin implements IValidadorCampoEstrutura {
	
	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(registro0010!=null){
			String indFin = campo.getValor();
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			
			// "S" (any case) with FORMA_TRIB "5" fails, and with "2" passes. Any value other than
			// "S" passes under every form.
			if (indFin.equalsIgnoreCase("S") && !formaTrib.matches("1|2|3|4")) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IND_FIN.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
