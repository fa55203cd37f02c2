/*
 * Reports a missing mandatory child register. The REGRA_OBRIGATORIEDADE_N605_OBRIGATORIO query
 * runs against the parent of the given register, and each parent record it returns becomes one
 * "mandatory register" error. The error is raised on the parent through getErroPai. Persistence
 * failures are printed, and whatever was collected is returned.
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

public class RegraObrigatoriedadeN605Obrigatorio extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {

		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		IIteradorRegistro registros = null;

		try {

			// A pesquisa é feita sobre o registro pai, onde o registro obrigatório está ausente
			registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_OBRIGATORIEDADE_N605_OBRIGATORIO.toString(), parametros);

			// Each returned parent row yields one error; an empty result gives an empty list.
			for (Registro registro : registros)
				inconsistencias.add(getInconsistencia(registro));

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * The id passed comes from the returned record's own metadata, that is, the parent register
	 * the query ran on, not from the register being validated.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, registro.getMetadadosRegistro().getId());
	}
}
