/*
 * Permits a value in the checked field only when the record's TIP_MET is exactly "PCI00",
 * reporting MSG_NAO_PREENCHER_PCI00 otherwise. An empty field always passes. The TIP_MET test
 * lives in a public static helper, so it can be used without an instance.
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
 * Só preencher se TIP_MET = PCI00.
 */
public class RegraNaoPreencherPci00 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * TIP_MET is read before the field's emptiness is checked, although it is consulted only when
	 * the field has a value.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipMet = registro.getCampo("TIP_MET").getValor();

		if (Campo.verificaVazio(valorCampo)) {
			return new Sucesso();
		}
		// Past the early return the field is known to be filled, so the outcome rests on
		// isNaoPreencher alone.
		if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipMet)) {
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_PCI00.name(), registro, campo, null);
			return erro;
		}
		return new Sucesso();
	}

	/**
	 * True when TIP_MET is anything but exactly "PCI00". Example: "PIC00" returns true, and so
	 * does "pci00", since equals is case-sensitive.
	 */
	public static boolean isNaoPreencher(String tipMet) {
		return !tipMet.equals("PCI00"); 
	}
}
