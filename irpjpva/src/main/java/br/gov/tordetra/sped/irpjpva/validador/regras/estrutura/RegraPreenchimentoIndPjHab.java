/*
 * Reads FORMA_TRIB and TIP_ENT from the Registro0010 record in the injected session and rejects
 * any field value other than "N" when FORMA_TRIB is exactly "8" or "9" and TIP_ENT is not "14".
 * One validar serves both the structure and the content field-validator interfaces, and it passes
 * when the session has no 0010 record.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;

import java.util.Map;

public class RegraPreenchimentoIndPjHab implements IValidadorCampoEstrutura, IValidadorCampoConteudo{

	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
	}

	public Resultado validar(Campo campo, Registro registro) {
		Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
		
		if(registro0010 != null){
			String valorCampo = campo.getValor();
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			String tipEnt = registro0010.getCampo("TIP_ENT").getValor();
			
			// Any value besides "N", an empty one included, counts as filled; e.g. "S" with
			// FORMA_TRIB "9" and TIP_ENT "03" errors, while TIP_ENT "14" lets it pass. TIP_ENT
			// uses case-sensitive equals.
			if (!valorCampo.equalsIgnoreCase("N") 
					&& (formaTrib.matches("8|9") && !tipEnt.equals("14"))) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IND_PJ_HAB.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
