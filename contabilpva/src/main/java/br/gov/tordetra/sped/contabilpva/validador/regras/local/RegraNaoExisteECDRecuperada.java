/*
 * Emits a warning when three conditions hold: IND_SIT_INI_PER in the session's Registro0000 is
 * "0", the session's EnumFormaEscrituracao code is G, R or B, and the session holds no
 * RegistroC040. The warning is attached to that Registro0000 rather than to the record passed in.
 * All inputs come from the session, so the outcome depends on what earlier processing stored
 * there.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

public class RegraNaoExisteECDRecuperada extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		Registro regC040 = (Registro)sessao.getObjetoNaSessao("RegistroC040");
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);		
		String indSit = reg0000.getCampo("IND_SIT_INI_PER").getValor();
		// An empty indicator, or no forma in the session, skips the rule instead of warning.
		if (Campo.verificaVazio(indSit) || forma == null) {
			return inconsistencias;
		}
		// String.matches needs the whole code to match, so "G" passes but "GR" does not.
		if ("0".equals(indSit) && forma.getCodigo().matches("G|R|B") && regC040 == null) {
			inconsistencias.add(getInconsistencia(reg0000));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NAO_EXISTE_ECD_RECUPERADA	.name();
		// No field is passed, so the warning points at the record as a whole.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
}
