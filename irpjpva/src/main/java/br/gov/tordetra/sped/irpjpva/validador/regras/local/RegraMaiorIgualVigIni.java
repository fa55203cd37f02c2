/*
 * Reports one error on VIG_FIM when UtilData.data1MenorData2 says VIG_FIM comes before VIG_INI. If
 * either date is empty, the check is skipped. parse first copies both values into instance fields,
 * and the comparison then reads them from those fields. The fields therefore hold the last
 * record's dates between calls.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe resposável por validar se o a data informada no campo VIG_FIM é menor do que a data informada no campo VIG_INI
 * dentro do registro.
 */
public class RegraMaiorIgualVigIni extends ValidadorAbstrato implements IValidadorAoLerRegistro
{
	/**
	 * Overwritten by parse at the start of every validarRegistro call.
	 */
	private String vigIni;
	private String vigFim;

	public List<Inconsistencia> validarRegistro(Registro registro)
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Must run before the emptiness test, which reads the fields this sets.
		parse(registro);

		if (Campo.verificaVazio(vigIni) || Campo.verificaVazio(vigFim))
		{
			return inconsistencias;
		}
		else if (UtilData.data1MenorData2(vigFim, vigIni))
		{
			// Only one error is added, attached to VIG_FIM.
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro)
	{
		vigIni = registro.getCampo("VIG_INI").getValor();
		vigFim = registro.getCampo("VIG_FIM").getValor();
	}

	/**
	 * Builds the MSG_MAIOR_IGUAL_VIG_INI error on VIG_FIM with no message parameters.
	 */
	public Inconsistencia getInconsistencia(Registro registro)
	{
		String idMsg = MensagensValidador.MSG_MAIOR_IGUAL_VIG_INI.name();
		Campo campo = registro.getCampo("VIG_FIM");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg()
	{
		return null;
	}
}
