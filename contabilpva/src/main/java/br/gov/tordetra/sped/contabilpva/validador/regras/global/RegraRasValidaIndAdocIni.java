/*
 * Reports every record of the checked record type that a stored query flags for its IND_ADOC_INI
 * field, but only when UtilRegistro.isLivroRAS holds for the current session and the record type
 * has that field. The rule is an IValidadorAoTerminarLeituraDeTodosRegistros, so it queries the
 * persistence layer once after all records are read rather than inspecting each record as it
 * arrives. The selection criteria live entirely in the query named by
 * EnumQueries.REGRA_RAS_VALIDA_IND_ADOC_INI, which runs with an empty parameter list.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.regras.estrutura.RegraValidaConteudoLivroRasAbstrata;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraRasValidaIndAdocIni extends RegraValidaConteudoLivroRasAbstrata implements IValidadorAoTerminarLeituraDeTodosRegistros{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The query takes no bound values here; the list stays empty and is passed only because
		// executarPesquisa requires one.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Checking the field metadata first keeps criarInconsistencia from asking for a field the
		// layout lacks; when either test fails the method returns an empty list without touching
		// the database.
		if (UtilRegistro.isLivroRAS(sessao, persistencia, descritor) && metadadosRegistro.getMetadadosCampo("IND_ADOC_INI") != null) {
			try {
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_RAS_VALIDA_IND_ADOC_INI.toString(), parametros);
				for(Registro registro : registros){		
					inconsistencias.add(criarInconsistencia(registro));
				}
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return inconsistencias;
	}	
	
	private Inconsistencia criarInconsistencia(Registro registro) {
		// The error is attached to IND_ADOC_INI so the message points at that field of the
		// offending record.
		Campo campo = registro.getCampo("IND_ADOC_INI");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_RAS_VALIDA_IND_ADOC_INI.name(), registro, campo, null);
	}	
	
}
