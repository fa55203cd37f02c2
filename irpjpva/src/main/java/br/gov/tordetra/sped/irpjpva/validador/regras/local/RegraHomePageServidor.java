/*
 * Flags a record when IND_HOME_DISP and IND_SERV_DISP both hold N, in either letter case. It then
 * adds one error tied to IND_HOME_DISP. Any other pair of values yields an empty list.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraHomePageServidor extends ValidadorAbstrato implements IValidadorAoLerRegistro
{

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String indHomeDisp = registro.getCampo("IND_HOME_DISP").getValor();
		String indServDisp = registro.getCampo("IND_SERV_DISP").getValor();

		// Both fields must be N for the error. A single N, or any other value, passes.
		if( indHomeDisp.equalsIgnoreCase("N") && indServDisp.equalsIgnoreCase("N") )
		{
			// The error is attached to IND_HOME_DISP only, even though both fields decide it, and
			// it carries no extra parameters.
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_HOMEPAGE_SERVIDOR.name(),
					registro, registro.getCampo("IND_HOME_DISP"), null));
		}

		return inconsistencias;
	}

}
