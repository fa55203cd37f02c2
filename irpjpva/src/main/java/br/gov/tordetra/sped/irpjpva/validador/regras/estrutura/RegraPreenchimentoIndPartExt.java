/*
 * Checks the field against FORMA_TRIB and OPT_REFIS of the Registro0010 record that the injected
 * SessaoVep holds under the key "Registro0010". When that record is absent from the session, the
 * field passes without being looked at.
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

public class RegraPreenchimentoIndPartExt implements IValidadorCampoEstrutura{

	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
	}

	public Resultado validar(Campo campo, Registro registro) {
		
		Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
		if(registro0010 != null){
			String indPartExt = campo.getValor();
			String optRefis = registro0010.getCampo("OPT_REFIS").getValor();
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			
			if (indPartExt.equalsIgnoreCase("S")) {
				// matches needs the whole string to equal one alternative, so FORMA_TRIB "8" or
				// "9" rejects an "S" outright, while "5" or "7" reject it only when OPT_REFIS is
				// "N"; e.g. "5" with OPT_REFIS "S" passes, and "58" matches neither pattern.
				if (formaTrib.matches("8|9") || (formaTrib.matches("5|7") && optRefis.equalsIgnoreCase("N"))) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IND_PART_EXT.name(), registro, campo, null);
				}
			}
		}
		return new Sucesso();
	}

}
