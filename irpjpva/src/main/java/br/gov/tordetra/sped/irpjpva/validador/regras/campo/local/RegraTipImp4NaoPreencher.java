/*
 * Forbids the field unless the record's TIP_IMP is exactly "04". A filled field under any other
 * code yields an error, while an empty field always passes.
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

public class RegraTipImp4NaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo{
	

	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipImp = registro.getCampo("TIP_IMP").getValor();
		
		// TIP_IMP itself is not checked for emptiness, so a filled field next to an empty-string
		// TIP_IMP is reported as well.
		if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipImp))
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TIP_IMP_4_NAO_PREENCHER.name(), registro, campo, null);
		
		
		return new Sucesso();
		
	}
	
	
	/**
	 * "04" returns false, so the value is allowed; "03" or "4" returns true. equals is called on
	 * tipImp, so it must be non-null.
	 */
	public static boolean isNaoPreencher(String tipImp)
	{
		return !tipImp.equals("04");
	}
}
