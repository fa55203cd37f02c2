/*
 * Checks the content of a field, requiring its date to be on or after DT_SAIDA. It passes when
 * either date is blank, and otherwise fails with MSG_MAIOR_IGUAL_DT_SAIDA.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraMaiorIgualDtSaida extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
                
		String dtSaida = registro.getCampo("DT_SAIDA").getValor();
		
		// Both blank cases are handled first, so the test on dtSaida below only ever sees a filled
		// value.
		if(Campo.verificaVazio(dtSaida) || Campo.verificaVazio(campo.getValor())) {
			return new Sucesso();
		} 
		if (!Campo.verificaVazio(dtSaida)) {
			if (UtilData.data1MaiorIgualData2(campo.getValor(), dtSaida)) {
				return new Sucesso();
			}

			final String idMsg = MensagensValidador.MSG_MAIOR_IGUAL_DT_SAIDA.name();

			// The extra text names the limit: a field earlier than a DT_SAIDA value d is reported
			// with "Maior ou igual a " followed by d.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "Maior ou igual a " + dtSaida);

		} else {
			return new Sucesso();
		}

	}
}
