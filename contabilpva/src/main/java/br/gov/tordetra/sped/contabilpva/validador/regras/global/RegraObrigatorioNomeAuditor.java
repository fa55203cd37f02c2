/*
 * Global rule that turns every record returned by the REGRA_OBRIGATORIO_NOME_AUDITOR query into a
 * warning. validarRegistro runs the query for the validated record type through the registro DAO,
 * passing an empty parameter list, then iterates the results and closes the iterator.
 * getInconsistencia places each warning on the record's NOME_AUDITOR field. A persistence failure
 * is logged at SEVERE level and the warnings gathered before it are returned.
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

/**
 * Regra para validar um campo
 */
public class RegraObrigatorioNomeAuditor extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>(); 
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			// Which records come back depends entirely on the named query; this method applies no
			// further filter.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_NOME_AUDITOR.toString(), parametros);
			for (Registro registro : registros) {
				// Each returned record adds exactly one warning, so a query returning no rows
				// leaves the list empty.
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// The iterator is closed only after the loop finishes without an exception.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array, not null, so the message lists no extra fields.
		String[] outrosCampos = {};
		return outrosCampos;
	}	

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_AUDITOR.name();
		Campo campo = registro.getCampo("NOME_AUDITOR");
		// Uses getAdvertencia, so this finding is a warning rather than an error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
	
}
