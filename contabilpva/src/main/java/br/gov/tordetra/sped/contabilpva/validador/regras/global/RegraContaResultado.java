/*
 * Reports one error for each row of the fixed conta resultado query, run with no parameters and no
 * error limit. Each error points at the row's COD_CTA field. Persistence failures are logged at
 * SEVERE and do not stop the caller; whatever errors were collected before the failure are
 * returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraContaResultado extends RegraGlobal {

	/**
	 * Iterates the query result, builds an error from each row through getInconsistencia, and
	 * closes the iterator once the loop ends.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros =
				registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONTA_RESULTADO.toString(), parametros);
			for(Registro registro : registros){
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CONTA_RESULTADO.name();
		// The error is attached to COD_CTA, so it points at the offending account itself.
		Campo campo = registro.getCampo("COD_CTA");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array means the message takes no extra fields.
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
