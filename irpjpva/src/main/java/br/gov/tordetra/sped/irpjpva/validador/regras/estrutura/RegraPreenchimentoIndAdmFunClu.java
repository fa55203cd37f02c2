/*
 * Rejects "S" in the validated field for entities taxed under FORMA_TRIB 8 or 9. This applies
 * unless TIP_ENT in Registro0010 is 06, 11 or 12. Both codes come from the session's Registro0010,
 * and its absence skips the check.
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

public class RegraPreenchimentoIndAdmFunClu implements IValidadorCampoEstrutura {
	
	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(registro0010!=null){
			String indAdmFunClu = campo.getValor();
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			String tipEnt = registro0010.getCampo("TIP_ENT").getValor();
			
			// All three conditions must hold. "S" with FORMA_TRIB "9" and TIP_ENT "11" passes,
			// while TIP_ENT "13" fails. TIP_ENT "6" without the leading zero also fails.
			if (indAdmFunClu.equalsIgnoreCase("S") && (formaTrib.equals("8") || formaTrib.equals("9")) && !tipEnt.matches("06|11|12")) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IND_ADM_FUN_CLU.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
