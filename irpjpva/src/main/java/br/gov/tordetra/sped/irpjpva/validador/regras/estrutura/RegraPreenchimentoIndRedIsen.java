/*
 * Accepts the field as "S" only when the session's Registro0010 has OPT_REFIS "S", COD_QUALIF_PJ
 * exactly "01" and FORMA_TRIB "5" or "7". A value other than "S", or a session without a 0010
 * record, passes.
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

public class RegraPreenchimentoIndRedIsen implements IValidadorCampoEstrutura{
	
	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
	}

	public Resultado validar(Campo campo, Registro registro) {
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(registro0010 != null){
			String indRedIsen = campo.getValor();
			String optRefis = registro0010.getCampo("OPT_REFIS").getValor();
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
			
			// One failing condition is enough: OPT_REFIS "S", COD_QUALIF_PJ "1" and FORMA_TRIB "5"
			// gives the error, because exact equals does not treat "1" as "01".
			if (indRedIsen.equalsIgnoreCase("S")
					&& (!optRefis.equalsIgnoreCase("S") || (!codQualifPj
							.equals("01")) || !formaTrib.matches("5|7"))) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IND_RED_ISEN.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
