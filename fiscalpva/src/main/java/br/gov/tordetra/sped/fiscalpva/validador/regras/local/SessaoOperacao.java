/*
 * For records whose metadata "outros" map has the key "defineoperacao", turns IND_OPER into an
 * Operacao and stores it in the session under Operacao.class so later rules can read it. Other
 * records leave the session as it is, so the last stored operation stays in effect. It never
 * reports inconsistencies.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class SessaoOperacao extends ValidadorAbstrato implements IValidadorAoLerRegistro  {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		Operacao operacao = null;
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		// getOutros is checked for null before containsKey, so records with no extra metadata are
		// skipped.
		if (metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().containsKey("defineoperacao")) {
			operacao = Operacao.getTipoOperacao(registro.getCampo("IND_OPER").getValor());
			// Each matching record replaces any operation stored earlier.
			this.sessao.putObjetoNaSessao(Operacao.class, operacao);
		}
		return new ArrayList<Inconsistencia>();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
