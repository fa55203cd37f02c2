/*
 * Reports an error on the validated field when its value is exactly the empty string, the record's
 * COD_MOD is 66 and its FIN_DOCE is 2. Any other combination returns success.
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

public class RegraObrigatorioChvDoceRef extends ValidadorAbstrato implements IValidadorCampoConteudo  {
	
	String idMsg = MensagensValidador.MSG_OBRIGATORIO_CHV_DOCE_REF_C500.name();
		
	public RegraObrigatorioChvDoceRef() {
		
	}
	
		
	@Override
	public Resultado validar(Campo campo, Registro registro) {		
		
		String finDoce = registro.getCampo("FIN_DOCE").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();
				
		
		// equals("") compares literally, so a value holding only spaces is not treated as missing
		// here. All three conditions must hold together.
		if(campo.getValor().equals("") && codMod.equals("66") && finDoce.equals("2")){
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		
		
		return new Sucesso();
		
		
	}
	
	

}
