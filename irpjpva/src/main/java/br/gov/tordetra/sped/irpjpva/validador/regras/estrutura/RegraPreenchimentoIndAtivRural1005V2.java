/*
 * Rejects IND_ATIV_RURAL "S" when COD_QUALIF_PJ in the session's Registro0010 is "02" or "03". The
 * error is reported on the validated field. Without Registro0010 in the session, it passes.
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

public class RegraPreenchimentoIndAtivRural1005V2  implements IValidadorCampoEstrutura {

	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(registro0010!=null){
			// The value comes from the record's IND_ATIV_RURAL field, not from the campo argument.
			String indAtivRural = registro.getCampo("IND_ATIV_RURAL").getValor();
			String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
			
			// "S" with COD_QUALIF_PJ "02" fails, while "S" with "01" passes. "N" always passes.
			if (indAtivRural.equalsIgnoreCase("S") && (codQualifPj.equals("02") || codQualifPj.equals("03"))) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IND_ATIV_RURAL_1005_V2.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
	
}
