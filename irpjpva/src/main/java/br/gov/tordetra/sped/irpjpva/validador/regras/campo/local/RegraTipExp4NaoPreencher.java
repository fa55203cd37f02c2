/*
 * Forbids the field unless the record's TIP_EXP is exactly "04". A filled field with any other
 * code gives an error, and an empty field passes.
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

public class RegraTipExp4NaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo{
	

	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipExp = registro.getCampo("TIP_EXP").getValor();
		
		// TIP_EXP is not tested for emptiness first. A filled field with an empty-string TIP_EXP
		// therefore also fails, since that value differs from "04".
		if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipExp))
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TIP_EXP_4_NAO_PREENCHER.name(), registro, campo, null);
		
		
		return new Sucesso();
		
	}
	
	
	/**
	 * The comparison is exact, so only "04" allows the value. "4", "4 " and "05" do not, and
	 * tipExp must be non-null.
	 */
	public static boolean isNaoPreencher(String tipExp)
	{
		return !tipExp.equals("04");
	}
}
