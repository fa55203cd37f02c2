/*
 * Global rule that reports one error for every record returned by the REGRA_OCO_UNICA_NIVEL_1
 * query. validarRegistro runs that query for the validated record type with no parameters through
 * the registro DAO. It then passes each result to getInconsistencia, which attaches the error to
 * the record's NIVEL_AGL field. The iterator is closed by try-with-resources, and failures during
 * the query, the iteration or the close are logged at SEVERE level.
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

/**
 * Regra para verificar se não possui repetição nos registros
 */
public class RegraOcoUnicaNivelUm extends RegraGlobal {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		// Try-with-resources closes the iterator even when the loop exits through an exception.
		try (IIteradorRegistro registrosJ005 = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OCO_UNICA_NIVEL_1.toString(), Collections.emptyList())) {
			for (Registro registroJ005 : registrosJ005) {
				// Each returned row is one finding, so the query alone decides which records count
				// as repeated.
				inconsistencias.add(this.getInconsistencia(registroJ005));
			}
		} catch (ExcecaoAcessoPersistencia | ExcecaoArquivo | IOException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OCO_UNICA_NIVEL_1.name();
		Campo campo = registro.getCampo("NIVEL_AGL");
		// Builds an error, not a warning, positioned on the NIVEL_AGL field of the offending
		// record.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Null here means the message names no extra fields.
		return null;
	}
}
