/*
 * Requires the checked field to be empty unless the record's TIPO_BENEF equals "10". It reports
 * MSG_NAO_PREENCHER_ID_OBRA_2020 when a value appears under any other TIPO_BENEF. A blank
 * TIPO_BENEF skips the check entirely.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

/**
 * Só adicionar se Tipo benef for 10.
 */
public class RegraNaoPreencherIdObra2020 extends RegraCampo {

	/**
	 * Returns a fresh Sucesso when the rule holds. Otherwise it returns the error that the
	 * FabricaInconsistencia singleton builds for this record and field.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		String tipoBenef = registro.getCampo("TIPO_BENEF").getValor();
		if (Campo.verificaVazio(tipoBenef)) {
			return new Sucesso();
		}
		// The error needs both conditions: TIPO_BENEF "3" with a filled field fails, and "3" with
		// an empty field passes.
		if (!tipoBenef.equals("10") && !Campo.verificaVazio(campo.getValor())) {
			
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_ID_OBRA_2020.name(),
					registro, campo, null);
			
			return erro;
		}
		return new Sucesso();
	}

}
