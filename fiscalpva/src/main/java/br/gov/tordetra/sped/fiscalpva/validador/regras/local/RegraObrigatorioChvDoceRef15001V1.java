/*
 * Returns a warning, built by getAdvertencia rather than an error, when the validated field is
 * exactly empty while COD_MOD is 66 and FIN_DOCE is 2. Otherwise it returns success. The message
 * id is the same C500 one used by the error-level rules.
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

public class RegraObrigatorioChvDoceRef15001V1 extends ValidadorAbstrato implements IValidadorCampoConteudo{
	
	String idMsg = MensagensValidador.MSG_OBRIGATORIO_CHV_DOCE_REF_C500.name();
		
	@Override
	public Resultado validar(Campo campo, Registro registro) {		
		
		String finDoce = registro.getCampo("FIN_DOCE").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();		

		
		// Example: COD_MOD "66", FIN_DOCE "2" and an empty field give the warning, while FIN_DOCE
		// "1" with the same values gives success.
		if(campo.getValor().equals("") && codMod.equals("66") && finDoce.equals("2")){
			
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		
		}
			
		
		return new Sucesso();
		
		
	}
	
	

}
