/*
 * Reports an error on TIP_EXT when the record declares a payment ("P") or a receipt ("R") that the
 * 0020 record marks as absent with "N". The 0020 record is read from the session first and,
 * failing that, loaded through the persistence DAO; without it the rule yields no findings.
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

public class RegraTipExtPermitido extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public RegraTipExtPermitido() {
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// The session copy avoids a database lookup; a failed load is only printed, which leaves
		// reg0020 null.
		Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		if (reg0020 == null) {
			try {
				reg0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"),
						new ArrayList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (reg0020 == null) {
			return inconsistencias;
		} else {
			String tipExt = registro.getCampo("TIP_EXT").getValor();
			String indPgtoExt = reg0020.getCampo("IND_PGTO_EXT").getValor();
			String indRecExt = reg0020.getCampo("IND_REC_EXT").getValor();

			// Comparisons ignore case, so TIP_EXT "r" with IND_REC_EXT "n" is flagged, while "P"
			// with IND_PGTO_EXT "S" is not.
			if ((tipExt.equalsIgnoreCase("P") && indPgtoExt.equalsIgnoreCase("N")) || 
					(tipExt.equalsIgnoreCase("R") && indRecExt.equalsIgnoreCase("N"))) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
						MensagensValidador.MSG_TIPO_PERMITIDO.name(), registro, registro.getCampo("TIP_EXT"), null));
			}
		}

		return inconsistencias;
	}

}
