/*
 * Forbids the field unless the record's TIP_EXP is "01", "02", "03" or "05". A filled field under
 * any other code yields an error, and an empty field passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraTotOperNaoPreencherX300 extends ValidadorAbstrato implements IValidadorCampoConteudo{
	

	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipExp = registro.getCampo("TIP_EXP").getValor();
		
		// TIP_EXP is not checked for emptiness first, so an empty-string TIP_EXP with a filled
		// field is reported too.
		if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipExp))		
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TOT_OPER_NAO_PREENCHER_X300.name(), registro, campo, null);
		
		
		return new Sucesso();
		
	}
	
	
	/**
	 * "04" is absent from the allowed set, so it returns true and a filled field fails; "05"
	 * returns false. tipExp must be non-null.
	 */
	public static boolean isNaoPreencher(String tipExp)
	{
		return !tipExp.equals("01") && !tipExp.equals("02") && !tipExp.equals("03") && !tipExp.equals("05");
	}
}
