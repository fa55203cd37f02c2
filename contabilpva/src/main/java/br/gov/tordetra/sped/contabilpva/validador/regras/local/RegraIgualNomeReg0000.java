/*
 * Compares the NOME of the record being validated with the NOME of the Registro0000 kept in the
 * session. A mismatch is reported as a warning, not as an error as in the CNPJ rule.
 * validarRegistro stores the Registro0000 name in nome0000, which getInconsistencia passes to the
 * warning, so the two must be called in that order on one instance.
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

public class RegraIgualNomeReg0000 extends RegraRegistro {

	private String nome0000;
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		nome0000 = registro0000.getCampo("NOME").getValor();
		String nome = registro.getCampo("NOME").getValor();
		// An empty value on either side means no check; otherwise the comparison is exact and
		// case-sensitive, so 'Loja' against 'LOJA' raises a warning.
		if (Campo.verificaVazio(nome0000) || Campo.verificaVazio(nome)) {
			return inconsistencias;
		}
		if (!nome.equals(nome0000)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_IGUAL_NOME_REG0000.name();
		Campo campo = registro.getCampo("NOME");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, nome0000);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
