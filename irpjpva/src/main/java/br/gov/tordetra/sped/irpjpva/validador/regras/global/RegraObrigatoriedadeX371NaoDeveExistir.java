/*
 * Flags as an error each record that the query named by getQuery returns for the given register,
 * with a "must not be informed" message on its REG field. getQuery is the single point subclasses
 * override to use another query. The loop, the iterator close and the message are shared by all of
 * them. A persistence failure is printed, and the list built so far is returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraObrigatoriedadeX371NaoDeveExistir extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {

		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		IIteradorRegistro registros = null;

		try {

			// The query name comes from getQuery, so an override changes which records are flagged
			// without touching this loop.
			registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registros)
				inconsistencias.add(getInconsistencia(registro));

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	// Subclasses trocam a consulta usada pela regra
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIEDADE_X371_NAO_DEVE_EXISTIR.toString();
	}
	
	/**
	 * Each returned record yields a new error pointing at its REG field.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_NAO_DEVE_SER_INFORMADO.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("REG"), null);
	}
}
