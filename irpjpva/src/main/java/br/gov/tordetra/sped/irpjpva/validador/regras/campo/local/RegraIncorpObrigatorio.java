/*
 * Makes the validated field required when the record's TIPO_BENEF is "9", reporting an error if it
 * is left empty.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraIncorpObrigatorio extends RegraCampo {

	public Resultado validar(Campo campo, Registro registro) {
		String tipoBenef = registro.getCampo("TIPO_BENEF").getValor();
		// An empty TIPO_BENEF returns early, so no requirement applies and equals is not reached
		// on an empty value.
		if (Campo.verificaVazio(tipoBenef))
			return new Sucesso();
		// quando TIPO_BENEF for 9, então o campo deve ser obrigatório
		if (tipoBenef.equals("9") && Campo.verificaVazio(campo.getValor())) {
			// Example: TIPO_BENEF "9" with this field empty gives the error. A filled field, or
			// TIPO_BENEF "10", gives Sucesso.
			return (FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_INCORP_OBRIGATORIO.name(),
					registro, campo, null));
		} else
			return new Sucesso();
	}
}
