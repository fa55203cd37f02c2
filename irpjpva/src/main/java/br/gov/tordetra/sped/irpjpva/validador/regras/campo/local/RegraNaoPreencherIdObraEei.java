/*
 * Rejects a filled field whenever the record's TIPO_BENEF is set and differs from "11". Failures
 * are reported through MSG_NAO_PREENCHER_ID_OBRA_EEI. The only input read besides the field is the
 * TIPO_BENEF value of the same record.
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
 * Só adicionar se Tipo benef for 11.
 */
public class RegraNaoPreencherIdObraEei extends RegraCampo {

	/**
	 * Builds either a new Sucesso or a FabricaInconsistencia error tied to the record and the
	 * field.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		String tipoBenef = registro.getCampo("TIPO_BENEF").getValor();
		if (Campo.verificaVazio(tipoBenef)) {
			return new Sucesso();
		}
		// The comparison is exact, so "11" passes and "011" does not. A field with a value under
		// TIPO_BENEF "10" is therefore reported.
		if (!tipoBenef.equals("11") && !Campo.verificaVazio(campo.getValor())) {
			
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_ID_OBRA_EEI.name(),
					registro, campo, null);
			
			return erro;
		}
		return new Sucesso();
	}

}
