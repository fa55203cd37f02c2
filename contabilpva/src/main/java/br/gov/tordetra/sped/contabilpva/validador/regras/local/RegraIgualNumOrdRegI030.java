/*
 * Checks that NUM_ORD of the record being validated equals NUM_ORD of the RegistroI030 kept in the
 * session, ignoring letter case, and otherwise reports an error on the record's NUM_ORD field. The
 * expected value is not kept in a field; it is passed as an argument to the class's own
 * two-argument getInconsistencia, so no value survives between calls.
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

public class RegraIgualNumOrdRegI030 extends RegraRegistro {
	private static final String NUM_ORD = "NUM_ORD";
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registroI030 = (Registro)sessao.getObjetoNaSessao("RegistroI030");
		// With no RegistroI030 in the session there is nothing to compare against, so the record
		// passes.
		if (registroI030 == null) return inconsistencias;
		
		
		String numOrdI030 = registroI030.getCampo(NUM_ORD).getValor();
		String numOrdJ900 = registro.getCampo(NUM_ORD).getValor();
		if (Campo.verificaVazio(numOrdI030) || Campo.verificaVazio(numOrdJ900)) {
			return inconsistencias;
		}
		// Because of equalsIgnoreCase, 'ab12' and 'AB12' count as equal; only a real difference in
		// characters produces the error.
		if (!numOrdJ900.equalsIgnoreCase(numOrdI030)) {
			inconsistencias.add(getInconsistencia(registro, numOrdI030));
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro, String numOrd9999) {
		String idMsg = MensagensValidador.MSG_IGUAL_NUM_ORD_REGI030.name();
		Campo campo = registro.getCampo(NUM_ORD);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, numOrd9999);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
