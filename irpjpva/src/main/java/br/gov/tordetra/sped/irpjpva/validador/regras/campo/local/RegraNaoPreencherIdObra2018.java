/*
 * Flags the checked field when it holds a value while the record's TIPO_BENEF is anything other
 * than "10". A blank TIPO_BENEF lets the field pass whatever it holds. A failure is reported under
 * the MSG_NAO_PREENCHER_ID_OBRA_2018 message.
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
public class RegraNaoPreencherIdObra2018 extends RegraCampo {

	/**
	 * The result is a new Sucesso, or an error that the shared FabricaInconsistencia builds from
	 * the message enum's name and the record and field in question.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		String tipoBenef = registro.getCampo("TIPO_BENEF").getValor();
		if (Campo.verificaVazio(tipoBenef)) {
			return new Sucesso();
		}
		// The equality test is exact. For example, TIPO_BENEF "7" with a filled field gives the
		// error, while TIPO_BENEF "10" or an empty field passes.
		if (!tipoBenef.equals("10") && !Campo.verificaVazio(campo.getValor())) {
			
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_ID_OBRA_2018.name(),
					registro, campo, null);
			
			return erro;
		}
		return new Sucesso();
	}

}
