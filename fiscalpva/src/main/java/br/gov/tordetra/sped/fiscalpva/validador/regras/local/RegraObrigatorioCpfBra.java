/*
 * Warns when a register with COD_PAIS "1058" has neither CNPJ nor CPF filled. validarRegistro
 * loads the three values through parse and leaves as soon as the country is empty or any other
 * code. Otherwise it adds one inconsistency if both identifiers are empty. The inconsistency is
 * attached to CNPJ, with COD_PAIS and CPF as the other message fields.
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

public class RegraObrigatorioCpfBra extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCodPais = "COD_PAIS";
	private String campoCpf = "CPF";
	private String campoCnpj = "CNPJ";

	private String codPais;
	private String cpf;
	private String cnpj;

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Testing for empty before equals skips the rule for a blank country code.
		if (Campo.verificaVazio(codPais))
			return inconsistencias;

		if (!codPais.equals("1058"))
			return inconsistencias;

		// Either identifier alone satisfies the rule; example: COD_PAIS "1058", CNPJ empty and CPF
		// filled passes.
		if (Campo.verificaVazio(cnpj) && Campo.verificaVazio(cpf)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {

		codPais = registro.getCampo(campoCodPais).getValor();
		cpf = registro.getCampo(campoCpf).getValor();
		cnpj = registro.getCampo(campoCnpj).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CPF_BRA.name();
		Campo campo = registro.getCampo("CNPJ");
		// getAdvertencia builds a warning, so in this class a failure is never reported as an
		// error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		
	}

	public String[] getOutrosCamposMsg() {

		String[] outrosCampos = { "COD_PAIS", "CPF" };
		return outrosCampos;
	}

}
