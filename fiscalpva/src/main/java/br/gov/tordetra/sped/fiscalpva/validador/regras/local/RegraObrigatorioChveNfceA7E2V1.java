/*
 * Reports an error on CHV_NFE when the model is "65", the situation is not "05" and the key is
 * empty. Records with an empty model are skipped.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioChveNfceA7E2V1 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String chvNfe = registro.getCampo("CHV_NFE").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();
		// CHV_NFE, COD_MOD and COD_SIT are read unchecked, so all three fields must exist in the
		// record.
		String codSit = registro.getCampo("COD_SIT").getValor();

		// An empty model is skipped before codSit is used. A null codSit with model 65 is treated
		// as not "05".
		if (Campo.verificaVazio(codMod)) {
			return inconsistencias;
		}
		
		// Example: model "65", situation "05" and an empty key give no entry; the same record with
		// situation "00" gives one.
		if (codMod.equals("65") && !"05".equals(codSit) && Campo.verificaVazio(chvNfe)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Uses its own message constant, separate from the one used by the rule without the
		// situation test.
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CHVE_NFCE_A7E2V1.name();
		Campo campo = registro.getCampo("CHV_NFE");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
