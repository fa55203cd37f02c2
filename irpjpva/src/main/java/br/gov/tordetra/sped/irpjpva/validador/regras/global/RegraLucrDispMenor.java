/*
 * Runs one fixed query with no parameters and reports each returned row as an error on LUCR_DISP.
 * The message shows the lower bound that the row's VALOR_ESPERADO column gives. The query name is
 * written directly into validarRegistro rather than coming from a hook, so switching it means
 * editing that method. Every row must carry LUCR_DISP and VALOR_ESPERADO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraLucrDispMenor extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The list stays empty and is passed only because executarPesquisa takes a parameter list.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros;

			registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_LUCR_DISP_MENOR.toString(), parametros);
			// Each returned row gives one error, so a query with no rows leaves the list empty.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure prints its trace, and the errors collected so far are returned
			// instead of throwing.
			e.printStackTrace();
		}

		return inconsistencias;

	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_LUCR_DISP_MENOR.name();
		Campo campo = registro.getCampo("LUCR_DISP");

		// The expected value is shown as a lower bound: a VALOR_ESPERADO of 150.00 gives the text
		// ">= 150.00". Dots are left as they are, unlike the two-parameter messages.
		String valorEsperado = ">= "+registro.getCampo("VALOR_ESPERADO").getValor();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, valorEsperado);
	}

	/**
	 * Returns null, not an empty array, so no other fields are named.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
