/*
 * Permits a value in the checked field only when TIP_MET is "PCI00" and DAT_UTIL is "T" on the
 * same record. Otherwise a filled field produces MSG_NAO_PREENCHER_PCI00_DAT_UTIL. An empty field
 * is accepted without looking at either indicator. The two-value test is a public static helper.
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
 * Só preencher se TIP_MET = PCI00 e DAT_UTIL = T.
 */
public class RegraNaoPreencherPci00DatUtil extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * Both indicators are read from the field's own record before the field's emptiness is
	 * checked.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipMet = registro.getCampo("TIP_MET").getValor();
		String datUtil = registro.getCampo("DAT_UTIL").getValor();

		if (Campo.verificaVazio(valorCampo)) {
			return new Sucesso();
		}
		// The field is already known to be filled here, so only the helper's verdict decides.
		if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipMet, datUtil)) {
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_PCI00_DAT_UTIL.name(), registro, campo, null);
			return erro;
		}
		return new Sucesso();
	}

	/**
	 * True unless both exact matches hold. Example: "PCI00" with "F" gives true, "PIC00" with "T"
	 * gives true, and only "PCI00" with "T" gives false.
	 */
	public static boolean isNaoPreencher(String tipMet, String datUtil) {
		return !tipMet.equals("PCI00") || !datUtil.equals("T"); 
	}
}
