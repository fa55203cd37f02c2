/*
 * Applies the same country and CNPJ/CPF check as the first version, but chooses the severity from
 * the start date of the file. When an inconsistency is built, the DT_INI of Registro0000 is read
 * from the session. A start date before 01102010 gives a warning and any other date gives an
 * error. The 0000 register must already be in the session under "Registro0000" before a failing
 * register is checked; validarRegistro itself never touches the session.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioCpfBraV2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCodPais = "COD_PAIS";
	private String campoCpf = "CPF";
	private String campoCnpj = "CNPJ";

	private String codPais;
	private String cpf;
	private String cnpj;

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(codPais))
			return inconsistencias;

		// Only COD_PAIS "1058" is checked; every other code returns the empty list.
		if (!codPais.equals("1058"))
			return inconsistencias;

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

		// sessao comes from ValidadorAbstrato; this lookup runs only when the rule fails, so
		// registers that pass never need it.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();

		// A start date before the fixed date gives a warning; otherwise the same message and field
		// become an error.
		if (UtilData.data1MenorData2(dtIni0000, "01102010")) {
			
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
			
		} else {
			
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
	}

	public String[] getOutrosCamposMsg() {

		String[] outrosCampos = { "COD_PAIS", "CPF" };
		return outrosCampos;
	}

}
