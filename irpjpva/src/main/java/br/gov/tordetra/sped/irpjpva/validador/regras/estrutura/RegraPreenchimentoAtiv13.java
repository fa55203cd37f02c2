/*
 * Rejects the field when TIP_ENT in the session's Registro0010 is "13" and the value is not "N" in
 * either case. Any other TIP_ENT, or no Registro0010 in the session, passes.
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

public class RegraPreenchimentoAtiv13 implements IValidadorCampoEstrutura {
	
	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(registro0010!=null){
			String valorCampo = campo.getValor();
			String tipEnt = registro0010.getCampo("TIP_ENT").getValor();
			// An empty value also fails under TIP_ENT "13", since it is not "N". TIP_ENT is
			// compared exactly, so "013" does not trigger the rule.
			if (!valorCampo.equalsIgnoreCase("N") && tipEnt.equals("13")) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_ATIV_13.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
