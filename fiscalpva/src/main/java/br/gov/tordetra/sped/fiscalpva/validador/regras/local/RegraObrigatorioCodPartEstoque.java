/*
 * Requires COD_PART when IND_EST is "1" or "2". validarRegistro loads IND_EST and COD_PART with
 * parse and then tests them. It returns either an empty list or one error on COD_PART with the
 * MSG_OBRIGATORIO_COD_PART_ESTOQUE message, naming IND_EST as the other field.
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

public class RegraObrigatorioCodPartEstoque extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "COD_PART";
	private String codPart;
	private String indEst;
	public boolean temVazio = false;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		// Any other IND_EST, including "0" or an empty string, passes whatever COD_PART holds;
		// example: IND_EST "2" with an empty COD_PART fails.
		if ((indEst.equals("1") || indEst.equals("2")) && Campo.verificaVazio(codPart)) {
			inconsistencias.add(getInconsistencia(registro));

		}
		return inconsistencias;
	}

	/**
	 * Fields are overwritten on each call, so the test in validarRegistro sees the current
	 * register.
	 */
	private void parse(Registro registro) {
		this.indEst = registro.getCampo("IND_EST").getValor();
		this.codPart = registro.getCampo("COD_PART").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_PART_ESTOQUE.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "IND_EST" };
		return outrosCampos;
	}
}
