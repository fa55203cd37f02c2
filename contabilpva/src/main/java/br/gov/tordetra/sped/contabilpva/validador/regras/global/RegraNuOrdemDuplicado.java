/*
 * Runs the duplicate-order query for the validated record type with no parameters. Each returned
 * record becomes an error placed on its NU_ORDEM field. The iterator is closed by
 * try-with-resources. Any persistence, file or IO failure is logged at SEVERE level, and the list
 * built so far is returned.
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

public class RegraNuOrdemDuplicado extends RegraGlobal {
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Unlike the level-1 rule, the search runs on the validated metadata itself, not on its
		// parent.
		try (IIteradorRegistro registrosJ005 = registroDAO.executarPesquisa(metadadosRegistro, 
				EnumQueries.REGRA_NU_ORDEM_DUPLICADO.toString(), Collections.emptyList())) {
			// Each row the query returns is reported once, so a record repeated in the results
			// yields repeated errors.
			for (Registro registroI150 : registrosJ005) {
				inconsistencias.add(getInconsistencia(registroI150));
			}
		} catch (ExcecaoAcessoPersistencia | ExcecaoArquivo | IOException ex) {
			LoggerSistema.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NU_ORDEM_DUPLICADO.name();
		// The error is placed on the NU_ORDEM field of each returned record.
		Campo campo = registro.getCampo("NU_ORDEM");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null rather than an empty array for the extra message fields.
		return null;
	}
	
}
