/*
 * Reports one inconsistency for every record returned by the REGRA_ANALITICA_NIVEL4 query over the
 * given record type, pointing each one at its NIVEL field. It runs after all records are read, and
 * the selection logic lives in the query. A persistence failure is printed, and the method returns
 * whatever was collected so far.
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

public class RegraAnaliticaNivel4 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
 
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The query takes no parameters, so this list stays empty.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ANALITICA_NIVEL4.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closing happens only after the loop finishes; an exception thrown inside the loop
			// skips it.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The message is identified by the enum constant's name, not by its text.
		String idMsg = MensagensValidador.MSG_ANALITICA_NIVEL4.name();
		
		// NIVEL must exist in the returned record, since it becomes the field the inconsistency
		// points to.
		Campo campo = registro.getCampo("NIVEL");
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		return inconsistencia;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
