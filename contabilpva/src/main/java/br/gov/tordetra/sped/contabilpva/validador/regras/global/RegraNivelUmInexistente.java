/*
 * Runs the level-1-missing query against the parent record type of the given metadata, not the
 * validated type itself. Each returned record becomes an error placed on its REG field. A
 * try-with-resources block closes the iterator on every path. Persistence, file and IO failures
 * are logged at SEVERE level, and the inconsistencies gathered before the failure are returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public class RegraNivelUmInexistente extends RegraGlobal {
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Passing getMetadadosRegistroPai means the returned rows are of the parent type, and
		// errors are attached to those parent records.
		try (IIteradorRegistro registrosJ005 = registroDAO.executarPesquisa(
				metadadosRegistro.getMetadadosRegistroPai(), 
				EnumQueries.REGRA_NIVEL_1_INEXISTENTE.toString(), Collections.emptyList())) {
			for (Registro registroJ005 : registrosJ005) {
				inconsistencias.add(getInconsistencia(registroJ005));
			}
		} catch (ExcecaoAcessoPersistencia | ExcecaoArquivo | IOException ex) {
			LoggerSistema.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NIVEL_1_INEXISTENTE.name();
		// The error is placed on the REG field of each returned record.
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null rather than the empty array some sibling rules return.
		return null;
	}
}
