/*
 * Allows "S" in a named field only when COD_QUALIF_PJ is "01" and FORMA_TRIB is 1 to 4, both read
 * from the session's Registro0010. The field name and message id come from two overridable
 * methods. This lets subclasses reuse the same check on other fields.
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

public class RegraPreenchimentoIndLucExp implements IValidadorCampoEstrutura {
	
	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(registro0010!=null){
			// Reads the field named by getNomeCampo from the record, so a subclass changes which
			// value is tested.
			Campo c = registro.getCampo(getNomeCampo());
			String indLucExp = c.getValor();
			String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			
			// "S" requires both conditions. COD_QUALIF_PJ "01" with FORMA_TRIB "5" fails, and "02"
			// with "1" fails.
			if (indLucExp.equalsIgnoreCase("S") && (!codQualifPj.equals("01") || !formaTrib.matches("1|2|3|4"))) {
				// The error is placed on the campo argument, not on the field c that was tested.
				return FabricaInconsistencia.getSingleton().getErro(getIdMsgValidador(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
	
	/**
	 * Subclasses override this to apply the check to another field.
	 */
	protected String getNomeCampo() {
		return "IND_LUC_EXP";
	}
	
	/**
	 * Subclasses override this to report their own message.
	 */
	protected String getIdMsgValidador() {
		return MensagensValidador.MSG_PREENCHIMENTO_IND_LUC_EXP.name();
	}

}
