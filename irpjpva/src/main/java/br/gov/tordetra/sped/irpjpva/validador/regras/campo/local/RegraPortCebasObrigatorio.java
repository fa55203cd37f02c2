/*
 * Makes the field mandatory only when TIPO_BENEF in the same record is "12", and returns an
 * MSG_PORT_CEBAS_OBRIGATORIO error when the field is empty in that case.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraPortCebasObrigatorio extends RegraCampo {

	/* 	O campo é obrigatório quando TIPO_BENEF = 12 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String valorCampo = campo.getValor();
		String tipoBenef = registro.getCampo("TIPO_BENEF").getValor();

		// A filled field passes whatever TIPO_BENEF holds. The test is string equality, so "012"
		// does not count as 12.
		if (Campo.verificaVazio(valorCampo) && tipoBenef.equals("12")) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PORT_CEBAS_OBRIGATORIO.name(), registro, campo, null);
		}

		return new Sucesso();
	}

}
