/*
 * Runs the stored query REGRA_CODIGO_PARTICIPANTE through the persistence layer's record DAO and
 * turns every record it returns into a warning attached to that record's COD_PART field.
 * validarRegistro runs the search, passes each record to getInconsistencia and closes the iterator
 * after the loop. If a persistence exception occurs, it is logged at SEVERE and the warnings
 * gathered up to that point are returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public class RegraCodigoParticipante extends RegraGlobal {

	public List <Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// The row limit comes from the configured maximum number of warnings, which fits
			// getInconsistencia producing warnings; an empty parameter list is passed because the
			// query takes no values.
			IIteradorRegistro registros = this.persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CODIGO_PARTICIPANTE.toString(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), Collections.emptyList());

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}
	 
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CODIGO_PARTICIPANTE.name();
		Campo campo = registro.getCampo("COD_PART");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	/**
	 * Returns an empty array, so this rule adds no extra fields to its message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
