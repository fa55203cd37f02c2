/*
 * Reports an error when a filled field date falls outside the period DT_INI to DT_FIN of the K030
 * record held in the session. Any empty date among the three makes the rule pass.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

public class RegraDataPeriodoK030 extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String data = campo.getValor();

		// The session must already hold the K030 record under "RegistroK030", because its fields
		// are read without a null check.
		final Registro regK030 = (Registro) sessao.getObjetoNaSessao("RegistroK030");
		String dataIniK030 = regK030.getCampo("DT_INI").getValor();
		String dataFinK030 = regK030.getCampo("DT_FIN").getValor();

		if (data.equals("") || dataIniK030.equals("") || dataFinK030.equals("")) {
			return new Sucesso();
		} else if (UtilData.data1MenorIgualData2(dataIniK030, data) && UtilData.data1MenorIgualData2(data, dataFinK030)) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo, null);
		}
	}

	/**
	 * Overriding this changes only the message id reported; the range check itself stays the same.
	 */
	protected String getMensagem() {
		return MensagensValidador.MSG_DATA_PERIODO_K030.name();
	}

	/**
	 * Não é necessário resetar o estado do Validador
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
		// Nao eh necessario parametros
	}
}
