/*
 * Flags the checked field when it is filled while the record's TIPO_BENEF holds a value other than
 * "9". An empty TIPO_BENEF skips the rule. A breach is reported as MSG_NAO_PREENCHER_INCORP.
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
 * Só adicionar se Tipo benef for 9.
 */
public class RegraNaoPreencherIncorp extends RegraCampo {

	/**
	 * Returns a new Sucesso, or the error the FabricaInconsistencia singleton builds for this
	 * record and field.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		String tipoBenef = registro.getCampo("TIPO_BENEF").getValor();
		if (Campo.verificaVazio(tipoBenef)) {
			return new Sucesso();
		}
		// Exact match: TIPO_BENEF "09" does not count as "9", so a filled field with "09" is
		// reported.
		if (!tipoBenef.equals("9") && !Campo.verificaVazio(campo.getValor())) {
			
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_INCORP.name(),
					registro, campo, null);
			
			return erro;
		}
		return new Sucesso();
	}

}
