/*
 * Abstract rule that reports a field, named by the subclass through getCampo, when it is filled on
 * a record whose TIPO_MOV is BA, AT, PE or OT. parse stores TIPO_MOV and the field's text in
 * instance fields, and validarRegistro then tests them. An empty TIPO_MOV yields no error. The
 * value is not parsed, so the test rests only on Campo.verificaVazio.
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

public abstract class RegraPreenchimentoPorMovimentacao extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String tipoMov;
	private String campo;

	public abstract String getCampo();

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		if (Campo.verificaVazio(tipoMov)) {
			return inconsistencias;
		}
		// Example: TIPO_MOV AT with the field filled gives one error; any other movement code, or
		// an empty field, gives none.
		if (!Campo.verificaVazio(campo) && (tipoMov.equals("BA") || tipoMov.equals("AT") || tipoMov.equals("PE") || tipoMov.equals("OT"))) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		tipoMov = registro.getCampo("TIPO_MOV").getValor();
		campo = registro.getCampo(getCampo()).getValor();
	}

	/**
	 * The message id is the same for every subclass; only the field the error points at changes.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PREENCHIMENTO_POR_MOVIMENTACAO.name();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
