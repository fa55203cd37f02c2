/*
 * For FORMA_TRIB exactly 8 or 9 in the session's Registro0010, the validated field must hold "N",
 * compared case-insensitively. Otherwise MSG_PREENCHIMENTO_IMUNE_ISENTA is returned. Other forms,
 * or no Registro0010, pass with any value.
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

public class RegraPreenchimentoImuneIsenta implements IValidadorCampoEstrutura, IValidadorCampoConteudo {
	
	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(registro0010!=null){
			String valorCampo = campo.getValor();
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			
			// With FORMA_TRIB "9", values "N" or "n" pass, while "S" or an empty value fail.
			// FORMA_TRIB "1" passes regardless.
			if (!valorCampo.equalsIgnoreCase("N") && formaTrib.matches("8|9")) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IMUNE_ISENTA.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
