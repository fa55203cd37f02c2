/*
 * Compares a non-empty field date with DT_INI of the session record "Registro0000". It reports
 * MSG_DATA_MENOR_DT_INI_0000 when the field date is on or after DT_INI. Only strictly earlier
 * dates, and empty values, return Sucesso.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Esta implementação obtém o registro 0000 via sessão.
 */
public class RegraMenorDtIni0000V2 extends ValidadorAbstrato implements
		IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String data = campo.getValor();
		if (!Campo.verificaVazio(data)) {
			Registro registro0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
			// Because data1MaiorIgualData2 is inclusive, a date equal to DT_INI already triggers
			// the error.
			if (UtilData.data1MaiorIgualData2(data, dtIni0000)) {
				String idMsg = MensagensValidador.MSG_DATA_MENOR_DT_INI_0000
						.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg,
						registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
