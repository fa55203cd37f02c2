/*
 * Abstract rule like the plain movement rule, except that a filled field is reported only when its
 * numeric value is not zero, for TIPO_MOV BA, AT, PE or OT. The subclass names the field through
 * getCampo. parse stores TIPO_MOV and the field's text in instance fields before validarRegistro
 * tests them.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraPreenchimentoPorMovimentacaoA4E3V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String tipoMov;
	private String campo;

	public abstract String getCampo();

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		if (Campo.verificaVazio(tipoMov)) {
			return inconsistencias;
		}

		if (tipoMov.equals("BA") || tipoMov.equals("AT") || tipoMov.equals("PE") || tipoMov.equals("OT")) {
			if (!Campo.verificaVazio(campo)) {
				// A decimal comma becomes a point before parsing, so 12,50 gives an error.
				// compareTo ignores scale, so 0,00 counts as zero and gives none. Text that is not
				// a number makes BigDecimal throw NumberFormatException.
				BigDecimal bdCampo = new BigDecimal(campo.replace(',', '.'));
				if (bdCampo.compareTo(BigDecimal.ZERO) != 0) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		tipoMov = registro.getCampo("TIPO_MOV").getValor();
		campo = registro.getCampo(getCampo()).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PREENCHIMENTO_POR_MOVIMENTACAO.name();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
