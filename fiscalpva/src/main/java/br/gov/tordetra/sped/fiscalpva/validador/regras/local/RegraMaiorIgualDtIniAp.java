/*
 * Checks the content of a field: it passes when DT_INI_AP is blank or when
 * UtilData.data1MaiorIgualData2 finds the field's date greater than or equal to DT_INI_AP.
 * Otherwise it returns an error with MSG_MAIOR_IGUAL_DT_INI_AP on the validated field.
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

public class RegraMaiorIgualDtIniAp extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String dtIniAp = registro.getCampo("DT_INI_AP").getValor();

		// With no start date there is nothing to compare against, so the field passes.
		if(Campo.verificaVazio(dtIniAp)) {
			return new Sucesso();
		}

		if (!Campo.verificaVazio(dtIniAp)) {
			// The validated field is the first argument, so equal dates pass and only an earlier
			// date is reported.
			if (UtilData.data1MaiorIgualData2(campo.getValor(), dtIniAp)) {
				return new Sucesso();
			}

			final String idMsg = MensagensValidador.MSG_MAIOR_IGUAL_DT_INI_AP.name();

			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

		} else {
			return new Sucesso();
		}
	}

}
