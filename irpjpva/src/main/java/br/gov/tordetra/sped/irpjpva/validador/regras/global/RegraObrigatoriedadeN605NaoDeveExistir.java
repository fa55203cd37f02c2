/*
 * Reports as an error each record that the REGRA_OBRIGATORIEDADE_N605_NAO_DEVE_EXISTIR query
 * returns for the given register. The error carries a "must not be informed" message on the
 * record's REG field. validarRegistro runs the query, turns each row into one inconsistency
 * through getInconsistencia, and closes the iterator. A persistence failure is printed, and the
 * list built so far is returned.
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

public class RegraObrigatoriedadeN605NaoDeveExistir extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {

		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		IIteradorRegistro registros = null;

		try {

			// The parameter list is empty, so nothing from this class narrows the query; which
			// records come back depends on the query alone.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIEDADE_N605_NAO_DEVE_EXISTIR.toString(), parametros);

			for (Registro registro : registros)
				inconsistencias.add(getInconsistencia(registro));

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Anchors the error on the REG field, so it marks the offending record itself rather than one
	 * of its data fields.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_NAO_DEVE_SER_INFORMADO.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("REG"), null);
	}
}
