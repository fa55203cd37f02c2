/*
 * Allows a value in the checked field only when the record's TIP_MET is one of "PCI00", "PIC00" or
 * "CPL00". A filled field under any other TIP_MET is reported as
 * MSG_NAO_PREENCHER_PCI00_PIC00_CPL00.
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
 * Só preencher se TIP_MET for PCI00, PIC00 ou CPL00.
 */
public class RegraNaoPreencherPci00Pic00Cpl00 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * Unlike the sibling rules, there is no early return for an empty field; the combined
	 * condition below covers it.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipMet = registro.getCampo("TIP_MET").getValor();

		// && short-circuits, so an empty field stops the test before TIP_MET is compared. Example:
		// a filled field with TIP_MET "PECEx" fails, while the same field with "CPL00" passes.
		if (!Campo.verificaVazio(valorCampo)
				&& !tipMet.equals("PCI00")
				&& !tipMet.equals("PIC00")
				&& !tipMet.equals("CPL00")) {
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_PCI00_PIC00_CPL00.name(), registro, campo, null);
			return erro;
		}
		return new Sucesso();
	}
}
