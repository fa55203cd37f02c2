/*
 * Forbids the field unless the record's TIP_IMP is "01", "02" or "03". A filled field under any
 * other code, an empty-string one included, yields an error, and an empty field passes.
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

public class RegraTipMetNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo{
	

	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipImp = registro.getCampo("TIP_IMP").getValor();
		
		// TIP_IMP "02" with a filled field passes. "04" with a filled field gives the error.
		if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipImp))
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TIP_MET_NAO_PREENCHER.name(), registro, campo, null);
		
		
		return new Sucesso();
		
	}
	
	
	/**
	 * Returns true for any code outside the three allowed ones. Leading zeros matter, so "1" is
	 * outside, and tipImp must be non-null.
	 */
	public static boolean isNaoPreencher(String tipImp)
	{
		return !tipImp.equals("01") && !tipImp.equals("02") && !tipImp.equals("03");
	}
}
