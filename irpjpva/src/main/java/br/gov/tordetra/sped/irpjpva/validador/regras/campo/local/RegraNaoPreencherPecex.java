/*
 * Permits a value in the checked field only when the record's TIP_MET is exactly "PECEx",
 * reporting MSG_NAO_PREENCHER_PECEX otherwise. An empty field is always accepted. The TIP_MET test
 * is a public static helper that callers can reuse.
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

/**
 * Só preencher se TIP_MET = PECEx.
 */
public class RegraNaoPreencherPecex extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * Reads the field's value and its record's TIP_MET, then returns Sucesso or the
	 * FabricaInconsistencia error.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipMet = registro.getCampo("TIP_MET").getValor();

		if (Campo.verificaVazio(valorCampo)) {
			return new Sucesso();
		}
		// Past the early return the field is known to be filled, so the helper alone decides.
		if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipMet)) {
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_PECEX.name(), registro, campo, null);
			return erro;
		}
		return new Sucesso();
	}

	/**
	 * True for any TIP_MET other than exactly "PECEx". The comparison includes the lowercase final
	 * letter, so "PECEX" is treated as a different method and returns true.
	 */
	public static boolean isNaoPreencher(String tipMet) {
		return !tipMet.equals("PECEx"); 
	}
}
