/*
 * Checks that IND_PROJ is one of the codes allowed for the record's IND_ATIV, and reports one
 * error on IND_ATIV otherwise. Both fields are read as integers, and an empty value counts as 0.
 * An IND_ATIV outside 1 to 11, including an empty one, matches no case and is never flagged.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraIndProjAceito extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String strIndAtiv = registro.getCampo("IND_ATIV").getValor();
		String strIndProj = registro.getCampo("IND_PROJ").getValor();

		// An empty value becomes 0. Non-numeric text makes parseInt throw NumberFormatException,
		// which is not caught here.
		int indAtiv = Campo.verificaVazio(strIndAtiv) ? 0 : Integer.parseInt(strIndAtiv);
		int indProj = Campo.verificaVazio(strIndProj) ? 0 : Integer.parseInt(strIndProj);
		boolean inconsistente = false;

		// Each case lists the IND_PROJ codes that IND_ATIV accepts, and 99 is accepted by all
		// eleven. Example: IND_ATIV 2 with IND_PROJ 3 sets inconsistente to true, because 3 is
		// neither 7 nor 99.
		switch (indAtiv) {
		case 1:
			// Activity 1 accepts 1 to 4, 6, 8 to 11 and 99, so 5 and 7 are rejected.
			inconsistente = (indProj != 1) && (indProj != 2) && (indProj != 3) && (indProj != 4) && (indProj != 6) &&
			(indProj != 8) && (indProj != 9) && (indProj != 10) && (indProj != 11) && (indProj != 99);
			break;

		case 2:
			inconsistente = (indProj != 7) && (indProj != 99);
			break;

		case 3:
			// Activity 3 accepts the same set as activity 7: 1 to 4 and 99.
			inconsistente = (indProj != 1) && (indProj != 2) && (indProj != 3) && (indProj != 4) && (indProj != 99);
			break;

		case 4:
			inconsistente = (indProj != 1) && (indProj != 99);
			break;

		case 5:
			// Activity 5 accepts 3, 5 and 99.
			inconsistente = (indProj != 3) && (indProj != 5) && (indProj != 99);
			break;

		case 6:
			inconsistente = (indProj != 3) && (indProj != 99);
			break;

		case 7:
			inconsistente = (indProj != 1) && (indProj != 2) && (indProj != 3) && (indProj != 4) && (indProj != 99);
			break;

		case 8:
			inconsistente = (indProj != 5) && (indProj != 99);
			break;

		// Activities 9, 10 and 11 accept only 99, so every other code is flagged.
		case 9:
			inconsistente = (indProj != 99);
			break;

		case 10:
			inconsistente = (indProj != 99);
			break;

		case 11:
			inconsistente = (indProj != 99);
			break;

		}

		// At most one error is produced, however many codes fail.
		if( inconsistente )
		{
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_IND_PROJ_ACEITO.name(),
					registro, registro.getCampo("IND_ATIV"), null));
		}


		return inconsistencias;
	}

}
