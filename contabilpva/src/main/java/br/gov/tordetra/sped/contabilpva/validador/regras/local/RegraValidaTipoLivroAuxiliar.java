/*
 * Checks a record's TIPO against the IND_NIRE indicator of the 0000 record held in the session:
 * when IND_NIRE is "1", TIPO must be "0", and any other TIPO yields one inconsistency.
 * validarRegistro reads both values and returns an empty list if IND_NIRE is absent or either
 * value is empty. It hands the error building to getInconsistencia.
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

public class RegraValidaTipoLivroAuxiliar extends RegraRegistro {
	
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The 0000 record comes from the session, so it must have been stored there under
		// "Registro0000" before this rule runs.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		Campo campo = registro0000.getCampo("IND_NIRE");
		if (campo == null) {
			return inconsistencias;
		}
		String indNire = campo.getValor();
		String tipo = registro.getCampo("TIPO").getValor();
		if (Campo.verificaVazio(indNire) || Campo.verificaVazio(tipo)) {
			return inconsistencias;
		}

		if (indNire.equals("1") && !tipo.equals("0"))
			inconsistencias.add(getInconsistencia(registro));

		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public void parametrizar(Map<String, Object> parametros) {}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_TIPO_LIVRO_AUXILIAR.name();
		Campo campo = registro.getCampo("TIPO");
		// Passes "0", the only TIPO accepted when IND_NIRE is "1", as the expected value of the
		// error raised on field TIPO.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "0");
	}
	
}
