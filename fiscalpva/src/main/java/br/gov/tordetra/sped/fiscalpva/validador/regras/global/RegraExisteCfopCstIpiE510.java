/*
 * Runs a stored query after every record has been read and turns each row it returns into an
 * inconsistency. validarRegistro takes the DAO from the inherited persistencia field and executes
 * the query named by REGRA_EXISTE_CFOP_CST_IPI_E510. It passes each returned Registro to
 * getInconsistencia and closes the iterator after the loop.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

/**
 * Post-read rule that reports each returned row as a warning, not an error, using the CFOP/CST IPI
 * message.
 */
public class RegraExisteCfopCstIpiE510 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {


	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The list stays empty, so the query runs with no bound values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// The query is looked up by the enum constant's string form; every row it yields
			// becomes one inconsistency.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_EXISTE_CFOP_CST_IPI_E510.toString(), parametros);

			for(Registro registro : registrosSemReferencia){
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// The failure is only printed, and the method still returns whatever was collected
			// before it, possibly an empty list.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// The message key is the enum constant's name.
		String idMsg = MensagensValidador.MSG_EXISTE_CFOP_CST_IPI.name();
		// No field is passed, so the warning is attached to the record as a whole.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array means no extra field values are supplied for the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
