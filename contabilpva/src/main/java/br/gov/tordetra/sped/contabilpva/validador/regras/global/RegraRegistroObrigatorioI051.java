/*
 * Warns once when the database holds no I051 record, attaching a parent-level warning to the I010
 * record cached in the session and naming I051 as the expected child. If any I051 exists, or I010
 * is not in the session, nothing is reported. Count failures are logged and also produce nothing.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraRegistroObrigatorioI051 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			long qtd = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("I051"));
			// Any positive count, even one, satisfies the rule.
			if(qtd != 0){
				return inconsistencias;
			}
			Registro registroI010 = (Registro) sessao.getObjetoNaSessao("RegistroI010");
			if (registroI010 != null)
				inconsistencias.add(getInconsistencia(registroI010));
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_I051.name();
		// The third argument names the record type whose absence is reported under the I010
		// parent.
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "I051");
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
