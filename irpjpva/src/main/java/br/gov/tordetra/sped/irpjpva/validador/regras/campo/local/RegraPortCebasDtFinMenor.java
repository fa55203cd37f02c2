/*
 * Reports an error when the field, read as the end date, is earlier than DT_INI_PORT_CEBAS in the
 * same record. The comparison itself is delegated to UtilData.data1MenorData2.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraPortCebasDtFinMenor extends RegraCampo {

	/* 	A data final do período deve ser maior ou igual a data inicial */
	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String dtIniPortCebas = registro.getCampo("DT_INI_PORT_CEBAS").getValor();
		String dtFinPortCebas = campo.getValor();

		// If either date is empty, the rule does not apply and returns success.
		if (Campo.verificaVazio(dtIniPortCebas) || Campo.verificaVazio(dtFinPortCebas)) {
			return new Sucesso();
		}

		// Argument order matters: the end date goes first, so a true result means the end comes
		// before the start.
		if (UtilData.data1MenorData2(dtFinPortCebas,dtIniPortCebas)) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PORT_CEBAS_DT_FIN_MENOR.name(), registro, campo, null);
		}
		return new Sucesso();
	}

}
