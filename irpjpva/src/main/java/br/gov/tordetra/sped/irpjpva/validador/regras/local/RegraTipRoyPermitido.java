/*
 * Reports an error on TIP_ROY when the record declares paid ("P") or received ("R") royalties that
 * the 0020 record marks with "N" in IND_ROY_PAG or IND_ROY_REC. The 0020 record comes from the
 * session when present and is otherwise loaded through the persistence DAO; if neither yields it,
 * no findings are returned.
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

public class RegraTipRoyPermitido extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public RegraTipRoyPermitido() {
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// A load failure is printed and swallowed, so reg0020 stays null and the rule passes
		// silently.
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
			String tipRoy = registro.getCampo("TIP_ROY").getValor();
			String indRoyPag = reg0020.getCampo("IND_ROY_PAG").getValor();
			String indRoyRec = reg0020.getCampo("IND_ROY_REC").getValor();

			// Both sides compare case-insensitively: TIP_ROY "p" with IND_ROY_PAG "N" is flagged,
			// and a TIP_ROY other than P or R never is.
			if ((tipRoy.equalsIgnoreCase("P") && indRoyPag.equalsIgnoreCase("N"))
					|| (tipRoy.equalsIgnoreCase("R") && indRoyRec.equalsIgnoreCase("N"))) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
						MensagensValidador.MSG_TIPO_PERMITIDO.name(), registro, registro.getCampo("TIP_ROY"), null));
			}
		}

		return inconsistencias;
	}

}
