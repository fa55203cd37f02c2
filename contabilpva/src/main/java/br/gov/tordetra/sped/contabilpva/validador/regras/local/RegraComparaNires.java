/*
 * Reports an error when the record's NIRE equals NIRE_SUBST of record 0000, which must already be
 * stored in the session under "Registro0000". The inconsistency is attached to record 0000 and its
 * NIRE_SUBST field, not to the record being validated.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraComparaNires extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String nire = registro.getCampo("NIRE")
				.getValor();

		// An empty NIRE cannot match anything, so record 0000 is not even read.
		if (Campo.verificaVazio(nire)) {
			return inconsistencias;
		}

		Registro registro0000 = (Registro) sessao
				.getObjetoNaSessao("Registro0000");
		Campo campo = registro0000.getCampo("NIRE_SUBST");
		// se o campo não existe
		if (campo == null) {
			return inconsistencias;
		}

		String nireSubst = campo.getValor();
		// se o campo estiver vazio
		if (Campo.verificaVazio(nireSubst)) {
			return inconsistencias;
		}

		// This is an exact string comparison, so values that differ only in spacing or padding
		// count as different.
		if (nire.equals(nireSubst)) {
			inconsistencias.add(getInconsistencia(registro0000));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_NIRES.name();
		Campo campo = registro.getCampo("NIRE_SUBST");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
