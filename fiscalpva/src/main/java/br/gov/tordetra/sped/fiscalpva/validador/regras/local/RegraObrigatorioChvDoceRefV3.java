/*
 * Reports an error when the validated field is exactly empty, the referenced model in
 * COD_MOD_DOC_REF is 66 and FIN_DOCE is 2. Any other case returns success.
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

public class RegraObrigatorioChvDoceRefV3 extends ValidadorAbstrato implements IValidadorCampoConteudo  {
	
	String idMsg = MensagensValidador.MSG_OBRIGATORIO_CHV_DOCE_REF_C500.name();
		
	@Override
	public Resultado validar(Campo campo, Registro registro) {		
		
		String finDoce = registro.getCampo("FIN_DOCE").getValor();
		// The model comes from COD_MOD_DOC_REF, not COD_MOD, so the record's own model has no
		// effect on this check.
		String codMod = registro.getCampo("COD_MOD_DOC_REF").getValor();
		
		
		// A value holding only spaces is not equal to "" and so is not reported.
		if(campo.getValor().equals("") && codMod.equals("66") && finDoce.equals("2")){
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		
		return new Sucesso();		
		
	}
	
	

}
